package ralnolia;

import javax.swing.Icon;

/**
 * Entry of the toolbar tree in the toolbar settings: text, icon and description of a toolbar
 * element (the tree shows them; kind and place are not read).
 */
public class ModeLabel {
    String text, description;
    Icon icon;

    public ModeLabel(String text, Icon icon, String description, int type, int[] index) {
        this.text = text;
        this.icon = icon;
        this.description = description;
    }

    public String toString() {
        return text;
    }
}
