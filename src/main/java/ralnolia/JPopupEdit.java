/*
 * Popup menu listing editable properties of the most recently selected board element, one
 * JEditItem per property in a ten-row grid. While it is open the board gets no mouse-motion events
 * from jep; when it closes or is cancelled, the board's list status is switched off, its selection
 * is replaced with an empty Vector and the listener is added back.
 */
package ralnolia;

import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
 * Class for editing the elements on the board.
 */

class JPopupEdit extends JPopupMenu implements PopupMenuListener, ListSelectionListener {

    public JBoardPane board;

    public JPopupEdit() {
        super();
        this.setLayout(new GridLayout(3, 1, 0, 0));
    }

    /**
     * Requires board.selection to be non-empty, since every item reads lastElement(), which throws
     * on an empty Vector. The ninth row is a JEditItem built from nulls, placed between the colour
     * items and the fix item.
     */
    public JPopupEdit(JBoardPane _board) {
        super();
        this.setSize(100, 100);
        JPanel panel = new JPanel();
        this.setLayout(new FlowLayout());
        panel.setLayout(new GridLayout(10, 1, 5, 5));

        board = _board;

        panel.add(new JEditItem(board.selection.lastElement(), "name", "Name"));
        panel.add(new JEditItem(board.selection.lastElement(), "sx", "x-Koordinate"));
        panel.add(new JEditItem(board.selection.lastElement(), "sy", "y-Koordinate"));
        panel.add(new JEditItem(board.selection.lastElement(), "visible", "Sichtbar"));
        panel.add(new JEditItem(board.selection.lastElement(), "info", "Beschreibung"));

        panel.add(new JEditItem(board.selection.lastElement(), "label", "Textfarbe"));
        panel.add(new JEditItem(board.selection.lastElement(), "stroke", "Zeichenfarbe"));
        panel.add(new JEditItem(board.selection.lastElement(), "fill", "Füllfarbe"));
        panel.add(new JEditItem(null, null, null));

        panel.add( new JEditItem(board.selection.lastElement(), "fix", "Fixpunkt") );

        this.add(panel);

        // pack() replaces the earlier setSize(100, 100) with the size the panel needs.
        this.pack();
        this.addPopupMenuListener(this);
    }

    public JBoardPane getBoard() {
        return board;
    }

    public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
        board.jep.removeMouseMotionListener(board);
    }

    public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
        board.setListStatus(false);
        board.selection = new Vector();
        board.jep.addMouseMotionListener(board);
    }

    /**
     * Performs the same reset as popupMenuWillBecomeInvisible.
     */
    public void popupMenuCanceled(PopupMenuEvent e) {
        board.setListStatus(false);
        board.selection = new Vector();
        board.jep.addMouseMotionListener(board);
    }

    public void setBoard(JBoardPane _board) {
        board = _board;
    }

    public void valueChanged(ListSelectionEvent e) {
        board.jep.addMouseMotionListener(board);
    }
}
