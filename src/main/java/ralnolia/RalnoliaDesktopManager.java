package ralnolia;

import java.awt.Dimension;

import javax.swing.DefaultDesktopManager;
import javax.swing.JComponent;

/**
 * Keeps a window's title bar on the desktop while it is dragged, and a resized window at its new
 * size when the desktop lays out the boards again.
 */
public class RalnoliaDesktopManager extends DefaultDesktopManager {
    RalnoliaDesktopPane desktopPane;

    public RalnoliaDesktopManager(RalnoliaDesktopPane p) {
        desktopPane = p;
    }

    public void dragFrame(JComponent f, int x, int y) {
        x = Math.max(x, 40 - f.getWidth());
        x = Math.min(x, desktopPane.getWidth() - 40);
        y = Math.max(0, Math.min(y, desktopPane.getHeight() - 20));
        super.dragFrame(f, x, y);
    }

    public void endResizingFrame(JComponent f) {
        super.endResizingFrame(f);
        f.setPreferredSize(new Dimension(f.getWidth(), f.getHeight()));
    }
}
