/*
 * Popup menu that shows an error text: a FEHLER heading, the message in a read-only text area, and
 * an OK button that hides the popup. The message is also handed to JPopupMenu as its label, and
 * the popup-menu callbacks do nothing.
 */
package ralnolia;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTextArea;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.text.JTextComponent;

/**
 * Popup showing an error message.
 */

class JPopupError extends JPopupMenu implements PopupMenuListener, ActionListener {


    javax.swing.JButton okButton;

    public JPopupError() {
        super();
    }

    public JPopupError(String errormsg) {
        super(errormsg);
        this.setLayout(new VerticalFlowLayout(VerticalFlowLayout.CENTER, 10, 10));
        JPanel panel2 = new JPanel();
        panel2.setLayout(new GridLayout(1, 1, 5, 5));
        panel2.add(new JLabel("FEHLER"));
        this.add(panel2);

        JPanel panel = new JPanel();
        panel.setLayout(new GridLayout(1, 1, 5, 5));
        JTextComponent comp = new JTextArea();
        // Read-only, so the message can be selected but not changed.
        comp.setEditable(false);
        comp.setText(errormsg);
        panel.add(comp);
        this.add(panel);
        okButton = new javax.swing.JButton("OK");
        okButton.addActionListener(this);
        this.add(okButton);

    }

    public void actionPerformed(ActionEvent ae) {
        // Hiding is the only visible effect of OK; any Throwable from the following call is
        // swallowed.
        this.setVisible(false);
        try {
            finalize();
        } catch (Throwable e) {
        }
    }

    public void popupMenuWillBecomeVisible(PopupMenuEvent e) {

    }

    public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
    }

    public void popupMenuCanceled(PopupMenuEvent e) {
    }
}
