package ralnolia;

import java.util.Vector;
import javax.swing.JToolBar;

public class JBottomToolBar {
    public String name;
    public JToolBar toolBar = new JToolBar();
    public JBottomToolBar() { }
    public JBottomToolBar(Ralnolia r, String name, Vector v) { this.name = name; }
    public void changeMode(JBoard b) { }
    public void changeState(JBoard b) { }
    public void showAllComponents() { }
}
