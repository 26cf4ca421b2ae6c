package ralnolia;

import javax.swing.JInternalFrame;

public class JSaveFrame extends JInternalFrame {
    public JSaveFrame(Ralnolia r, String s) { }
}
