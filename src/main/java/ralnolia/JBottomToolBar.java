package ralnolia;

import java.awt.FlowLayout;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JToolBar;

/**
 * A bottom toolbar of a board. Each board has its own, so that the toggle buttons show the
 * settings of their board.
 */
public class JBottomToolBar {
    public String name;
    public JToolBar toolBar = new JToolBar();

    public JBottomToolBar() {
        toolBar.setFloatable(false);
    }

    public JBottomToolBar(Ralnolia r, String name, Vector v) {
        this();
        this.name = name;
        toolBar.setName(name);
        toolBar.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
        LeftToolBar.addElements(toolBar, v, r);
    }

    public void changeMode(JBoard b) {
        LeftToolBar.changeMode(toolBar, b);
        changeState(b);
    }

    /**
     * Toggle buttons with a board variable show the value of that boolean field of the board.
     */
    public void changeState(JBoard b) {
        for (int i = 0; i < toolBar.getComponentCount(); i++) {
            if (!(toolBar.getComponent(i) instanceof AbstractButton)) continue;
            AbstractButton button = (AbstractButton) toolBar.getComponent(i);
            Object variable = button.getClientProperty("boardVariable");
            if (variable == null) continue;
            try {
                button.setSelected(JBoardPane.class.getField((String) variable).getBoolean(b.board));
                button.setBorderPainted(button.isSelected());
            } catch (Exception e) {
            }
        }
    }

    public void showAllComponents() {
        if (toolBar.getParent() != null)
            LeftToolBar.wrap(toolBar, false, toolBar.getParent().getWidth());
    }
}
