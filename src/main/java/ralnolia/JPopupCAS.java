/*
 * Shows a small window with x and y text fields, a Spurmodus checkbox and an OK button, and turns
 * the entered values into a CAS point on the board. Pressing Enter in either field or clicking OK
 * runs actionPerformed, which hides the window, passes both texts and the checkbox state to
 * board.createCASPoint, adds the board back as mouse-motion listener on jep and repaints.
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

/**
 * Dialog for entering the coordinates of a CAS point.
 */

class JPopupCAS extends JFrame implements ActionListener {

    public JList list;
    public Element selection;
    public Vector data;
    public JBoardPane board;
    public javax.swing.JTextField xInput, yInput;
    public javax.swing.JButton okButton;
    public boolean spur = false;
    JCheckBox spurCheck;

    public JPopupCAS() {
        super();
    }

    public JPopupCAS(JBoardPane _board, String title) {
        super();
        board = _board;
        this.setTitle(title);
        JPanel panel = new JPanel();
        panel.setLayout(new VerticalFlowLayout(VerticalFlowLayout.CENTER, 10, 10));
        getContentPane().setLayout(new VerticalFlowLayout(VerticalFlowLayout.CENTER, 10, 10));

        JPanel inputPanel = new JPanel();
        inputPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 3, 3));
        inputPanel.add(new JLabel("x ="));
        xInput = new javax.swing.JTextField(25);
        xInput.addActionListener(this);
        inputPanel.add(xInput);
        panel.add(inputPanel);
        inputPanel.requestFocus();

        JPanel inputPanel2 = new JPanel();
        inputPanel2.setLayout(new FlowLayout(FlowLayout.LEFT, 3, 3));
        inputPanel2.add(new JLabel("y ="));
        yInput = new JTextField(25);
        yInput.addActionListener(this);
        inputPanel2.add(yInput);
        panel.add(inputPanel2);

        JPanel spu = new JPanel();
        spu.setLayout(new FlowLayout(FlowLayout.LEFT, 3, 3));
        spu.add(new JLabel("Spurmodus"));
        spurCheck = new JCheckBox();
        spu.add(spurCheck);
        // The checkbox starts from spur, which is false when this constructor runs, so it begins
        // unticked.
        spurCheck.setSelected(spur);
        panel.add(spu);

        okButton = new javax.swing.JButton("OK");
        okButton.addActionListener(this);
        panel.add(okButton);
        getContentPane().add(panel);

        // Sizes the frame to its preferred size and validates under the AWT tree lock so the
        // layout is complete before the window is shown.
        setSize(getPreferredSize());

        synchronized (getTreeLock()) { validateTree(); }
    }

    public void actionPerformed(ActionEvent e) {
        setVisible(false);
        // Both texts are passed unparsed, and the trace flag is read from the checkbox at the
        // moment of confirmation, not from spur.
        board.createCASPoint(xInput.getText(), yInput.getText(), null, spurCheck.isSelected());
        board.jep.addMouseMotionListener(board);
        board.repaint();
    }


    public void setBoard(JBoardPane _board) {
        board = _board;
    }
}
