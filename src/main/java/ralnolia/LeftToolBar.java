package ralnolia;

import javax.swing.JToolBar;

public class LeftToolBar {
    public JToolBar toolBar = new JToolBar();
    public int standardMode;
    public LeftToolBar(ToolBarVector v, Ralnolia r) { }
    public void changeMode(JBoard b) { }
    public void showAllComponents() { }
}
