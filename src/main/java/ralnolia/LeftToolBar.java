package ralnolia;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;

/**
 * The left toolbar, built from the sections of a ToolBarVector. It also holds what the three
 * toolbars share: building the buttons from FrontendElements, showing the active mode and wrapping
 * the buttons so that all stay visible.
 */
public class LeftToolBar {
    public JToolBar toolBar = new JToolBar(JToolBar.VERTICAL);
    /** The mode the boards get when this toolbar is set. */
    public int standardMode;

    public LeftToolBar(ToolBarVector v, Ralnolia r) {
        toolBar.setName("leftToolBar");
        toolBar.setFloatable(false);
        toolBar.setLayout(new VerticalFlowLayout(FlowLayout.LEFT, 0, 0));
        standardMode = -1;
        for (int i = 0; i < v.size(); i++) {
            Vector section = (Vector) v.get(i);
            addElements(toolBar, section, r);
            // ohne eigenen Standardmodus gilt der erste Modus der Leiste
            for (int j = 0; j < section.size() && standardMode < 0; j++)
                if ("ModeButton".equals(((FrontendElement) section.get(j)).getType()))
                    standardMode = ((FrontendElement) section.get(j)).getBEvent().key;
        }
        int own = new BoardEvent(v.getStandardMode(), null).key;
        if (own >= 0) standardMode = own;
        if (standardMode < 0) standardMode = BoardEvent.MOVE;
    }

    public void changeMode(JBoard b) {
        changeMode(toolBar, b);
    }

    public void showAllComponents() {
        Container p = toolBar.getParent();
        if (p == null || !(p.getLayout() instanceof BorderLayout)) return;
        BorderLayout l = (BorderLayout) p.getLayout();
        // die Höhe zwischen oberer und unterer Leiste
        wrap(toolBar, true, p.getHeight() - across(l.getLayoutComponent(BorderLayout.NORTH), p.getWidth())
                - across(l.getLayoutComponent(BorderLayout.SOUTH), p.getWidth()));
    }

    /**
     * Adds one button per FrontendElement ("ModeButton", "JToggleButton", otherwise a JButton) and
     * a separator for "Separator". Buttons carry the action name as component name, the
     * description as tooltip, and report clicks and the mouse to the applet.
     */
    static void addElements(JToolBar tb, Vector v, Ralnolia r) {
        for (int i = 0; i < v.size(); i++) {
            FrontendElement fe = (FrontendElement) v.get(i);
            if ("Separator".equals(fe.getType())) {
                tb.addSeparator();
                continue;
            }
            AbstractButton b;
            if ("ModeButton".equals(fe.getType())) b = new ModeButton(fe.getIcon(), fe.getBEvent());
            else if ("JToggleButton".equals(fe.getType())) b = new JToggleButton(fe.getIcon());
            else b = new JButton(fe.getIcon());
            b.setName(fe.getActionName());
            b.setToolTipText(fe.getDescription());
            b.setMargin(new Insets(0, 0, 0, 0));
            b.setBorderPainted(false);
            b.setFocusable(false);
            b.putClientProperty("boardVariable", fe.boardVariable);
            b.addActionListener(r);
            b.addMouseListener(r);
            tb.add(b);
        }
    }

    /**
     * The button of the board's mode is selected and shows its border, the other mode buttons not.
     */
    static void changeMode(JToolBar tb, JBoard b) {
        for (int i = 0; i < tb.getComponentCount(); i++)
            if (tb.getComponent(i) instanceof ModeButton) {
                ModeButton m = (ModeButton) tb.getComponent(i);
                m.setSelected(m.bEvent.key == b.board.modus);
                m.setBorderPainted(m.isSelected());
            }
    }

    /**
     * Thickness a toolbar needs when its components wrap within the given length: the height of
     * all rows of a horizontal toolbar, the width of all columns of a vertical one.
     */
    static int across(Component c, int length) {
        if (!(c instanceof JToolBar)) return c == null ? 0 : c.getPreferredSize().height;
        JToolBar tb = (JToolBar) c;
        boolean vertical = tb.getOrientation() == JToolBar.VERTICAL;
        Insets in = tb.getInsets();
        length -= vertical ? in.top + in.bottom : in.left + in.right;
        int sum = 0, line = 0, thick = 0;
        for (int i = 0; i < tb.getComponentCount(); i++) {
            Dimension d = tb.getComponent(i).getPreferredSize();
            int along = vertical ? d.height : d.width;
            if (line > 0 && line + along > length) {
                sum += thick;
                line = thick = 0;
            }
            line += along;
            thick = Math.max(thick, vertical ? d.width : d.height);
        }
        return sum + thick + (vertical ? in.left + in.right : in.top + in.bottom);
    }

    /**
     * Makes the toolbar as thick as its wrapped buttons need at the given length (its preferred
     * size is left alone while nothing is laid out yet).
     */
    static void wrap(JToolBar tb, boolean vertical, int length) {
        if (length <= 0) return;
        int t = across(tb, length);
        tb.setPreferredSize(vertical ? new Dimension(t, length) : new Dimension(length, t));
        tb.revalidate();
        tb.repaint();
    }
}
