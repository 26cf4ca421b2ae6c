/*
 * Builds one text in the constructor and shows it read-only in a scrolling plain-text pane. The
 * text is each board's write() output, in the order of ralnolia.board, followed by writeControl(),
 * all wrapped in RALNOLIA tags. The checkbox and the close button share one listener: the close
 * button disposes the window, and any other source switches the pane between the plain text and
 * Compression.encode of it. The text is never rebuilt, so board changes made while the window is
 * open do not appear.
 */
package ralnolia;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Save window for when RalnoLia lacks the permissions to write files: it shows the source of all
 * boards with the toolbar settings, plain or compressed, to be copied into an editor.
 */
class JSaveFrame extends JFrame implements ActionListener {
    Ralnolia ralnolia;
    JEditorPane source;
    JCheckBox compress;
    javax.swing.JButton closeButton;
    /**
     * Keeps the uncompressed text, so each toggle encodes from this original and switching back
     * and forth never encodes an already encoded text.
     */
    String construction;

    public JSaveFrame(Ralnolia ralnolia, String titel) {
        this.ralnolia = ralnolia;
        setTitle(titel);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        construction = "<RALNOLIA>\n";
        for (int i = 0; i < ralnolia.board.size(); i++)
            construction += ((JBoard) ralnolia.board.get(i)).board.write();
        construction += ralnolia.writeControl() + "</RALNOLIA>";

        JPanel t = new JPanel(new BorderLayout(10, 10));
        JPanel p1 = new JPanel(new GridLayout(2, 1));
        p1.add(new JLabel("Da RalnoLia nicht die erforderlichen Berechtigungen besitzt, ist das Speichern nur in einem Textfenster möglich."));
        p1.add(new JLabel("Kopieren Sie den Quelltext bitte aus folgendem Fenster in einen Editor."));
        t.add(BorderLayout.NORTH, p1);
        source = new JEditorPane("text/plain", construction);
        source.setEditable(false);
        JScrollPane scrollPane = new JScrollPane(source);
        // The text area takes the label panel's preferred width, which the grid sets from the
        // wider of the two messages, and a fixed height of 300.
        scrollPane.setPreferredSize(new Dimension(p1.getPreferredSize().width, 300));
        t.add(BorderLayout.CENTER, scrollPane);
        JPanel buttonPanel = new JPanel(new FlowLayout());
        compress = new JCheckBox("komprimieren", false);
        compress.addActionListener(this);
        buttonPanel.add(compress);
        closeButton = new javax.swing.JButton("Schließen");
        closeButton.addActionListener(this);
        buttonPanel.add(closeButton);
        t.add(BorderLayout.SOUTH, buttonPanel);
        getContentPane().add(t);
        setSize(getPreferredSize());
    }

    public void actionPerformed(ActionEvent e) {
        // Any other event can only come from the checkbox, so its current state picks the text
        // shown.
        if (e.getSource() == closeButton) dispose();
        else source.setText(compress.isSelected() ? Compression.encode(construction) : construction);
    }
}
