/*
 * Offers a window where construction source text is pasted and read in, for when RalnoLia cannot
 * read files itself. The window shows two hint labels, an editable text pane and one button;
 * pressing it calls readSource, which passes the text to the owning Ralnolia, resizes its
 * components and disposes the window.
 */
package ralnolia;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Load window for pasting construction source text, for when RalnoLia lacks the permissions to read
 * files.
 */
class JLoadFrame extends JFrame implements WindowListener,ActionListener
{
	Ralnolia ralnolia;
	/**
	 * Holds the pasted text that readSource passes on.
	 */
	JEditorPane source;
    JScrollPane scrollPane;
	javax.swing.JButton okButton;

    /**
     * Leaves ralnolia and source unset, so readSource can only work after the other constructor.
     */
    public JLoadFrame()
    {
    }

    /**
     * Needs a non-null ralnolia, as readSource calls it.
     */
    public JLoadFrame(Ralnolia ralnolia,String titel)
    {
	this.ralnolia=ralnolia;
	this.setTitle(titel);
	Container t=new JPanel();
	t.setLayout(new BorderLayout(10,10));
	this.getContentPane().setLayout(new VerticalFlowLayout(VerticalFlowLayout.CENTER,20,20));
	JPanel p1=new JPanel();
	p1.setLayout(new GridLayout(2,1));
	JLabel label=new JLabel();
	label.setText("Da RalnoLia nicht die erforderlichen Berechtigungen besitzt, ist das Laden nur in einem Textfenster möglich.");
	p1.add(label);
	label=new JLabel();
	label.setText("Kopieren Sie den Quelltext bitte aus einem Editor zum Einlesen in folgendes Fenster.");
	p1.add(label);
	t.add(BorderLayout.NORTH,p1);
	source=new JEditorPane("text/plain","");
	scrollPane=new JScrollPane(source);
	source.setEditable(true);
	t.add(BorderLayout.CENTER,scrollPane);
	JPanel buttonPanel=new JPanel();
	buttonPanel.setLayout(new FlowLayout());
	okButton = new javax.swing.JButton("Einlesen");
	okButton.addActionListener(this);
	buttonPanel.add(okButton);
	t.add(BorderLayout.SOUTH,buttonPanel);
	this.getContentPane().add(t);
	// The first layout pass gives p1 a real width, which the preferred sizes below copy, with a
	// fixed height of 200.
	synchronized (getTreeLock()) { this.validateTree(); }
	scrollPane.setPreferredSize(new Dimension(p1.getWidth(),200));
	source.setPreferredSize(new Dimension(p1.getWidth(),200));
	// A second pass applies the new preferred sizes before components and frame are sized to them.
	synchronized (getTreeLock()) { this.validateTree(); }
	scrollPane.setSize(scrollPane.getPreferredSize());
	source.setSize(source.getPreferredSize());
	this.setSize(this.getPreferredSize());
    }

     public void actionPerformed(ActionEvent e)
    {
	readSource();
    }

    /**
     * The frame is disposed only after the text is read and the components resized.
     */
    public void readSource()
    {
	ralnolia.readRalnolia(source.getText());
	ralnolia.resizeComponents();
	this.dispose();
    }

    /**
     * The window listener methods are all empty.
     */
    public void windowActivated (WindowEvent w)
    {
    }

    public void windowClosed(WindowEvent w)
    {
    }

    public void windowClosing(WindowEvent w)
    {
    }

    public void windowDeactivated (WindowEvent w)
    {
    }

    public void windowDeiconified(WindowEvent w)
    {
    }

    public void windowIconified(WindowEvent w)
    {
    }

    public void windowOpened(WindowEvent w)
    {
    }
}
