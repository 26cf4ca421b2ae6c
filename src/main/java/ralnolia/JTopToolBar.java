package ralnolia;

import javax.swing.JToolBar;

public class JTopToolBar {
    public JToolBar toolBar = new JToolBar();
    public JTopToolBar(Ralnolia r) { }
    public void changeState() { }
    public void showAllComponents() { }
}
