package ralnolia;

import java.util.Vector;
import javax.swing.JInternalFrame;

public class JBoard extends JInternalFrame {
    public String name;
    public JBoardPane board;
    public JBottomToolBar activeBottomToolBar;
    public Vector bottomToolBar = new Vector();
    public JBoard(Ralnolia r, String name, String title, int w, int h) { this.name = name; board = new JBoardPane(name); }
    public JBoard(Ralnolia r, String name, String title, int w, int h, String source) { this.name = name; board = new JBoardPane(name, source); }
    public void setActive(boolean a) { }
    public void resize() { }
}
