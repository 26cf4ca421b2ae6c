package ralnolia;

import javax.swing.JPanel;

public class JViewPanel extends JPanel {
    public JViewPanel(JBoardPane b, String s) { }
    public void setTextString(String s) { }
}
