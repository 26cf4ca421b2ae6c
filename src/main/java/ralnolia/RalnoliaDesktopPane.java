package ralnolia;

import javax.swing.JDesktopPane;

public class RalnoliaDesktopPane extends JDesktopPane {
    public void reallyDoLayout() { }
    public void tileWindows() { }
    public void cascadeWindows() { }
}
