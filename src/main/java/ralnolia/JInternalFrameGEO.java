package ralnolia;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.FileWriter;

import javax.swing.AbstractButton;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JInternalFrame;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

class JInternalFrameGEO extends JInternalFrame
	             implements ActionListener
{
	public JBoardPane board;
	public JTextField unit;
	public javax.swing.JButton okButton;
	public javax.swing.JButton cancelButton;
	JRadioButton currentButton;
	JRadioButton allButton;
	ButtonGroup mode;
	String geoFilename=null;
	Ralnolia ralnolia;
	JCheckBox compress;
	String type;

	public static String html1=
"<HTML>\n  <HEAD>\n    <TITLE>RalnoLia</TITLE>\n  </HEAD>\n  <BODY>\n    <CENTER>\n";

	public static String html2=
"<OBJECT classid=\"clsid:8AD9C840-044E-11D1-B3E9-00805F499D93\" WIDTH = ";
	public static String html3=" HEIGHT = ";

	public static String html4=
" codebase=\"http://java.sun.com/products/plugin/1.3/jinstall-13-win32.cab#Version=1,3,0,0\">\n        <PARAM NAME = \"CODE\" VALUE = \"ralnolia/Ralnolia.class\">\n        <PARAM NAME = \"ARCHIVE\" VALUE = \"ralnolia.jar\">\n        <PARAM NAME=\"type\" VALUE=\"application/x-java-applet;version=1.3\">\n        <PARAM NAME =\"CODEBASE\" VALUE=\".\" >\n        <PARAM NAME = \"scriptable\" VALUE =\"false\">\n        <PARAM NAME = \"ralnolia\" VALUE =\"";

	public static String html5=
"\">\n        <COMMENT>\n          <EMBED type=\"application/x-java-applet;version=1.3\"  CODE =\"ralnolia/Ralnolia.class\" ARCHIVE =\"ralnolia.jar\" CODEBASE=\".\" WIDTH =";
	public static String html6=" HEIGHT = ";
	public static String html7=" scriptable = \"false\"  pluginspage=\"http://java.sun.com/products/plugin/1.3/plugin-install.html\" ralnolia=\"";
	public static String html8=
"\">\n          <NOEMBED>\n          </COMMENT>\n          No Java 2 SDK, Standard Edition v 1.3 support for APPLET!!\n          </NOEMBED></EMBED>\n      </OBJECT>\n      <P>\n       (C) 2001 Example Institute\n    </CENTER>\n";

	public static String html9=
"  </BODY>\n</HTML>";
	public static String warning1=
"\n<!-- CAUTION:\n  The following lines include the construction source of a RalnoLia-Applet.\n  Please do not edit the code manually.\n  Editing the code may cause destruction of construction data!\n-->\n";
	public static String warning2=
"\n<!-- End of RalnoLia-Applet -->\n";
	
    public JInternalFrameGEO(String name,
			 Ralnolia ralnolia,String geoFilename,String type)
    {
	this.ralnolia=ralnolia;
	this.geoFilename=geoFilename;
	this.type=type;
	this.setTitle(name);
	this.setResizable(false);
	this.setClosable(true);
	this.getContentPane().setLayout(new BorderLayout());
	mode = new ButtonGroup();
	currentButton = new JRadioButton("aktuelles Fenster");
	currentButton.setSelected(true);
	allButton = new JRadioButton("alle Fenster");
	mode.add(currentButton);
	mode.add(allButton);
	Container centerPanel  = new JPanel();
	centerPanel.setLayout(new VerticalFlowLayout(VerticalFlowLayout.CENTER,10,10));
	Container modePanel=new JPanel();
	modePanel.setLayout(new BoxLayout(modePanel,BoxLayout.Y_AXIS));
	modePanel.add(currentButton);
	modePanel.add(allButton);
	centerPanel.add(modePanel);
	compress = new JCheckBox("komprimieren",false);
	centerPanel.add(compress);
	this.getContentPane().add(centerPanel,BorderLayout.CENTER);
	JPanel buttonPanel=new JPanel();
	buttonPanel.setLayout(new GridLayout(1,2,5,5));
	okButton = new javax.swing.JButton("Weiter");
	okButton.setName("ok");
	okButton.addActionListener(this);
	buttonPanel.add(okButton);
	cancelButton = new javax.swing.JButton("Abbrechen");
	cancelButton.setName("cancel");
	cancelButton.addActionListener(this);
	buttonPanel.add(cancelButton);
	buttonPanel.setBorder(new EmptyBorder(5,5,5,5));
	this.getContentPane().add(buttonPanel,BorderLayout.SOUTH);
    }

    public void actionPerformed(ActionEvent e) {
	this.setVisible(false);
	if (((AbstractButton)e.getSource()).getName() == "ok") {
	    String construction="";
	    if ((type.equals("geo")) ||
		(type.equals("html"))) {
		if (!currentButton.isSelected()) {
		    construction+="<RALNOLIA>\n";
		    for (int i=0;i<ralnolia.board.size();i++)
			construction+=((JBoard)ralnolia.board.get(i)).board.write();
		    construction+=ralnolia.writeControl()+"</RALNOLIA>";
		}
		else {
		    construction+="<RALNOLIA>\n"+ralnolia.activeBoard.board.write()+
			           ralnolia.writeControl()+"</RALNOLIA>";
		}
		if (compress.isSelected()) {
		    construction=Compression.encode(construction);
		}
		if (type.equals("html")) {
		    construction=html1+warning1+
			         html2+"620"+html3+"580"+
			         html4+construction+
			         html5+"620"+html6+"580"+
			         html7+construction+html8+
			         warning2+
			         html9;
		}
		save(construction);
	    }
	}
	try{finalize();}catch(Throwable t){};
    }

    public void save(String text) {
	try (FileWriter geo=new FileWriter(geoFilename)) {
	    geo.write(text,0,text.length());
	}
	catch (Exception e) {
	    // shown after the click's pending events: selecting this frame on the click closes any popup
	    javax.swing.SwingUtilities.invokeLater(() ->
		new JPopupError("Speichern fehlgeschlagen:\n"+e.getMessage()).show(ralnolia.desktopPane,10,10));
	}
    }
}
