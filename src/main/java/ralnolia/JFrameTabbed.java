package ralnolia;

import java.util.Vector;
import javax.swing.JInternalFrame;

public class JFrameTabbed extends JInternalFrame {
    public int actLeftToolBar;
    public Vector allToolBarVectors;
    public int buttonSize = 24;
    public JFrameTabbed(String title, Ralnolia r) { }
    public void exit(boolean ok, ToolBarVector v) { }
    public void validateTree() { }
}
