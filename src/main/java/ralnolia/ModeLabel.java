package ralnolia;

import javax.swing.Icon;

/**
 * Entry of the toolbar tree in the toolbar settings: text, icon and description of a toolbar
 * element, its kind and its place {section, element} (element -1 for the section itself).
 */
public class ModeLabel {
    String text, description;
    Icon icon;
    int type;
    int[] index;

    public ModeLabel(String text, Icon icon, String description, int type, int[] index) {
        this.text = text;
        this.icon = icon;
        this.description = description;
        this.type = type;
        this.index = index;
    }

    public String toString() {
        return text;
    }
}
