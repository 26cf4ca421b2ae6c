package ralnolia;

import javax.swing.JToggleButton;

public class ModeButton extends JToggleButton {
    public BoardEvent bEvent;
}
