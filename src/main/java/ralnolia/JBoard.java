package ralnolia;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JInternalFrame;

/**
 * A construction window on the desktop: holds a board and the board's bottom toolbars, and
 * reports its activation and closing to the applet.
 */
public class JBoard extends JInternalFrame {
    public String name;
    public JBoardPane board;
    public JBottomToolBar activeBottomToolBar;
    public Vector bottomToolBar = new Vector();

    public JBoard(Ralnolia r, String name, String title, int w, int h) {
        this(r, name, title, w, h, new JBoardPane(name));
    }

    public JBoard(Ralnolia r, String name, String title, int w, int h, String source) {
        this(r, name, title, w, h, new JBoardPane(name, source));
    }

    JBoard(Ralnolia r, String name, String title, int w, int h, JBoardPane board) {
        super(title, true, true, true, true);
        this.name = name;
        this.board = board;
        setName(name);
        setFrameIcon(new ImageIcon(getClass().getResource("geologona.gif")));
        getContentPane().add(board, BorderLayout.CENTER);
        setSize(w, h);
        setPreferredSize(new Dimension(w, h));
        addInternalFrameListener(r);
        setVisible(true);
    }

    /**
     * The active board is selected (the desktop then reports the activation) and gets the active
     * frame icon.
     */
    public void setActive(boolean a) {
        setFrameIcon(new ImageIcon(getClass().getResource(a ? "geologoa.gif" : "geologona.gif")));
        try {
            setSelected(a);
            if (a) toFront();
        } catch (java.beans.PropertyVetoException e) {
        }
    }

    /**
     * Places the boards anew after the applet changed its size.
     */
    public void resize() {
        if (getDesktopPane() instanceof RalnoliaDesktopPane)
            ((RalnoliaDesktopPane) getDesktopPane()).reallyDoLayout();
    }
}
