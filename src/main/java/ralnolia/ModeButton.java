package ralnolia;

import javax.swing.Icon;
import javax.swing.JToggleButton;

/**
 * Toolbar button that switches the boards into the mode of its event.
 */
public class ModeButton extends JToggleButton {
    public BoardEvent bEvent;

    public ModeButton(Icon icon, BoardEvent bEvent) {
        super(icon);
        this.bEvent = bEvent;
    }
}
