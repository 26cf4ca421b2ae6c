package ralnolia;

import java.awt.Dimension;
import javax.swing.JEditorPane;
import javax.swing.JScrollPane;

public class JHtmlPane extends JEditorPane {
    public JHtmlPane() { }
    public JHtmlPane(String file, String title, Dimension d) throws Exception { }
    public JScrollPane getScrollPane() { return new JScrollPane(this); }
}
