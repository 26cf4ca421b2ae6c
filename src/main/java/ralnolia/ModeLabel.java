package ralnolia;

import javax.swing.Icon;

public class ModeLabel {
    public ModeLabel(String text, Icon icon, String description, int type, int[] index) { }
}
