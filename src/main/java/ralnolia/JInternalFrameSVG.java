/*
 * Builds a dialog that exports a board pane to an SVG file, either at window size (1:1) or scaled
 * to a length typed in centimetres. Each constructor builds the same two radio options, scale
 * field and buttons, in different layouts; the second also fixes the target filename. On "ok",
 * actionPerformed parses the scale if that option is chosen, finds the target path (a file chooser
 * when no filename was given), and hands path, scale and the option flag to board.toSVG.
 */
package ralnolia;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.AbstractButton;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JFileChooser;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;

class JInternalFrameSVG extends JInternalFrame
	             implements ActionListener
{
	public JBoardPane board;
	public JTextField unit;
	public javax.swing.JButton okButton;
	public javax.swing.JButton cancelButton;
	/**
	 * Both options sit in the group mode and screenButton starts selected, so only one is on;
	 * cmButton.isSelected() becomes the scale flag passed to toSVG.
	 */
	JRadioButton screenButton;
	JRadioButton cmButton;
	ButtonGroup mode;
	/**
	 * Scale in cm parsed from unit; stays 0.0 until a parse succeeds and otherwise keeps the last
	 * parsed value.
	 */
	double dunit;
	/**
	 * Null makes actionPerformed ask for the target file with a chooser.
	 */
	String svgFilename=null;

    /**
     * Leaves svgFilename null and stacks screen option, scale option with field, ok and cancel as
     * four grid rows.
     */
    public JInternalFrameSVG(String name,JBoardPane board)
    {
	this.board=board;
	this.setTitle(name);
	this.setResizable(true);
	this.setClosable(true);
	this.getContentPane().setLayout(new GridLayout(4,1,5,5));
	mode = new ButtonGroup();
	screenButton = new JRadioButton("Fenstergröße (1:1)");
	screenButton.setSelected(true);
	cmButton = new JRadioButton("mit Maßstab");
	mode.add(screenButton);
	mode.add(cmButton);
	Container p=new JPanel();
	p.setLayout(new FlowLayout(FlowLayout.LEFT,3,3));
	p.add(screenButton);
	this.getContentPane().add(p);
	p=new JPanel();
	p.setLayout(new FlowLayout(FlowLayout.LEFT,3,3));
	p.add(cmButton);
	unit= new JTextField(5);
	p.add(unit);
	p.add(new JLabel("in cm"));
	this.getContentPane().add(p);
	okButton = new javax.swing.JButton("Weiter");
	okButton.setName("ok");
	okButton.addActionListener(this);
	this.getContentPane().add(okButton);
	cancelButton = new javax.swing.JButton("Abbrechen");
	cancelButton.setName("cancel");
	cancelButton.addActionListener(this);
	this.getContentPane().add(cancelButton);
    }

    /**
     * Stores the target filename and puts the options in a centre panel with ok and cancel side by
     * side below.
     */
    public JInternalFrameSVG(String name,
			 JBoardPane board,String svgFilename)
    {
	this.svgFilename=svgFilename;
	this.board=board;
	this.setTitle(name);
	this.setResizable(false);
	this.setClosable(true);
	this.getContentPane().setLayout(new BorderLayout());
	Container centerPanel  = new JPanel();
	centerPanel.setLayout(new VerticalFlowLayout(VerticalFlowLayout.LEFT,5,5));
	Container modePanel=new JPanel();
	modePanel.setLayout(new BoxLayout(modePanel,BoxLayout.Y_AXIS));
	mode = new ButtonGroup();
	screenButton = new JRadioButton("Fenstergröße (1:1)");
	screenButton.setSelected(true);
	cmButton = new JRadioButton("mit Maßstab");
	mode.add(screenButton);
	mode.add(cmButton);
	Container p=new JPanel();
	p.setLayout(new FlowLayout(FlowLayout.LEFT,3,3));
	p.add(screenButton);
	modePanel.add(p);
	p=new JPanel();
	p.setLayout(new FlowLayout(FlowLayout.LEFT,3,3));
	p.add(cmButton);
	unit= new JTextField(5);
	p.add(unit);
	p.add(new JLabel("in cm"));
	modePanel.add(p);
	centerPanel.add(modePanel);
	this.getContentPane().add(centerPanel,BorderLayout.CENTER);
	p=new JPanel();
	okButton = new javax.swing.JButton("Weiter");
	okButton.setName("ok");
	okButton.addActionListener(this);
	p.add(okButton);
	cancelButton = new javax.swing.JButton("Abbrechen");
	cancelButton.setName("cancel");
	cancelButton.addActionListener(this);
	p.add(cancelButton);
	this.getContentPane().add(p,BorderLayout.SOUTH);
    }

    /**
     * The frame is hidden first; a click on any button not named "ok" does nothing more.
     */
    public void actionPerformed(ActionEvent e) {
	JFileChooser chooser;
	this.setVisible(false);
	if (((AbstractButton)e.getSource()).getName() == "ok") {
	    if (cmButton.isSelected()) {
		try{
		    // For example "2.5" gives 2.5, while "abc" or an empty field throws.
		    dunit=new Double(unit.getText()).doubleValue();
		}
		catch (Exception ex) {
		    // On a bad number the frame is shown again with an error popup, and the return skips
		    // writing so the user can correct the field and retry.
		    this.setVisible(true);
		    JPopupMenu menu=new JPopupError(unit.getText()+" ist keine korrekte Angabe.\nBitte geben Sie eine Länge an.");
		    this.getContentPane().add(menu);
		    menu.show(this,10,10);
		    return;
		}
	    }
	    if (svgFilename==null) {
		// The chooser starts in the user's home directory with geonet.svg preselected; cancelling
		// it writes nothing.
		chooser=new JFileChooser();
		chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
		chooser.setCurrentDirectory(new File(System.getProperty("user.home")));
		chooser.setMultiSelectionEnabled(false);
		chooser.addChoosableFileFilter(new GeonetFileFilter("svg","SVG"));
		chooser.setSelectedFile(new File("geonet.svg"));
		if (chooser.showSaveDialog(this) ==JFileChooser.APPROVE_OPTION){
		    board.toSVG(chooser.getSelectedFile().getPath(),dunit,cmButton.isSelected());
		}
	    }
	    else {
		board.toSVG(svgFilename,dunit,cmButton.isSelected());
	    }
	}
	try{finalize();}catch(Throwable t){};
    }
}
