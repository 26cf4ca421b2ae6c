/*
 * Small window asking for a function term after y =, with an OK button; Enter in the field or a
 * click on OK hides the window, hands the text to board.createGraph, adds the board back as
 * mouse-motion listener on jep and repaints. Its popup-menu callbacks remove that listener when a
 * menu opens and add it back when one closes or is cancelled, matching the edit popup.
 */
package ralnolia;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
 * Dialog for entering the term of a function graph.
 */

class JPopupGraph extends JFrame implements PopupMenuListener, ActionListener {

    public JList list;
    public Element selection;
    public Vector data;
    public JBoardPane board;
    public javax.swing.JTextField xInput, yInput;
    public javax.swing.JButton okButton;
    public boolean spur = false;
    JCheckBox spurCheck;

    public JPopupGraph() {
        super();
    }

    public JPopupGraph(JBoardPane _board, String title) {
        super();
        board = _board;
        this.setTitle(title);
        JPanel panel = new JPanel();
        panel.setLayout(new VerticalFlowLayout(VerticalFlowLayout.CENTER, 10, 10));
        getContentPane().setLayout(new VerticalFlowLayout(VerticalFlowLayout.CENTER, 10, 10));

        JPanel inputPanel2 = new JPanel();
        inputPanel2.setLayout(new FlowLayout(FlowLayout.LEFT, 3, 3));
        inputPanel2.add(new JLabel("y ="));
        yInput = new JTextField(25);
        yInput.addActionListener(this);
        inputPanel2.add(yInput);
        panel.add(inputPanel2);

        okButton = new javax.swing.JButton("OK");
        okButton.addActionListener(this);
        panel.add(okButton);
        getContentPane().add(panel);

        // Sizes to the preferred size and validates under the tree lock so the layout is ready
        // before the window is shown.
        setSize(getPreferredSize());

        synchronized (getTreeLock()) { validateTree(); }
    }

    public void actionPerformed(ActionEvent e) {
        setVisible(false);
        // The raw field text is passed on; interpreting the term is left to the board.
        board.createGraph(this.yInput.getText());
        board.jep.addMouseMotionListener(board);
        board.repaint();
    }

    public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
        board.jep.removeMouseMotionListener(board);
    }

    public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
        board.jep.addMouseMotionListener(board);
    }

    public void popupMenuCanceled(PopupMenuEvent e) {
        board.jep.addMouseMotionListener(board);
    }

    public void setBoard(JBoardPane _board) {
        board = _board;
    }

}
