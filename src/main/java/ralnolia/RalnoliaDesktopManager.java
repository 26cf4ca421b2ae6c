package ralnolia;

import javax.swing.DefaultDesktopManager;

public class RalnoliaDesktopManager extends DefaultDesktopManager {
    public RalnoliaDesktopManager(RalnoliaDesktopPane p) { }
}
