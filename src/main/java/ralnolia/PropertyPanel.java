/*
 * Builds a Swing property editor for the objects on a JBoardPane: a list of every listed object on
 * the left, and on the right the fields, colour palettes, sliders, checkboxes and tabs that show
 * and change the selected objects. generateListVector creates the list rows and, alongside them,
 * the vector elements, so a list index leads straight to its object. Selecting rows runs
 * valueChanged, which rebuilds selectedElements and calls setProperties to pick the visible tabs
 * and load the values of a single selected object. The edit handlers write the new value into each
 * selected object and ask the board to recalculate or repaint. Deleting and renaming rebuild the
 * list through refreshList.
 */
package ralnolia;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Graphics;
import java.awt.ItemSelectable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Acts as its own listener for buttons and text fields (actionPerformed), sliders (stateChanged),
 * the object list (valueChanged) and checkboxes (itemStateChanged). Sources are told apart by
 * action command or by object identity.
 */
class PropertyPanel extends JPanel implements ActionListener, ChangeListener, ListSelectionListener, ItemListener {
	// ****************** Klassendeklaration ****************
	public JTabbedPane tp; // Karteikarten
	Ralnolia ralnolia;
	/**
	 * Board that supplies the element tree, the used-names list, the undo manager,
	 * calculateElements and repaint; only the one-argument constructor sets it, and every handler
	 * dereferences it.
	 */
	JBoardPane jbp;
	/**
	 * Shared palette for the stroke, fill and label grids: six rows of six colours. The button in
	 * row i, column j of each 6x6 grid shows col[i][j] and carries the digits i and j at the start
	 * of its action command.
	 */
	public Color col[][]
		= {
					{
							new Color(0, 0, 0),
							new Color(255, 0, 0),
							new Color(255, 255, 0),
							new Color(0, 255, 0),
							new Color(0, 255, 255),
							new Color(255, 255, 255),
					},
					{
							new Color(0, 0, 0),
							new Color(50, 50, 50),
							new Color(100, 100, 100),
							new Color(150, 150, 150),
							new Color(200, 200, 200),
							new Color(255, 255, 255),
					},
					{
							new Color(0, 0, 150),
							new Color(0, 0, 200),
							new Color(0, 0, 255),
							new Color(0, 150, 255),
							new Color(0, 200, 255),
							new Color(0, 255, 255),
					},
					{
							new Color(0, 100, 0),
							new Color(0, 150, 0),
							new Color(0, 200, 0),
							new Color(0, 255, 0),
							new Color(150, 255, 150),
							new Color(200, 255, 200),
					},
					{
							new Color(100, 0, 100),
							new Color(150, 0, 150),
							new Color(200, 0, 200),
							new Color(255, 0, 255),
							new Color(255, 175, 255),
							new Color(255, 225, 225),
					},
					{
							new Color(175, 0, 0),
							new Color(255, 0, 0),
							new Color(255, 150, 0),
							new Color(255, 200, 0),
							new Color(255, 255, 0),
							new Color(255, 255, 200),
					}
			};
	/**
	 * strokeAlpha and fillAlpha give transparency in percent, where 0 is opaque and 100 invisible;
	 * widthSlider sets a line width from 0 to 10. createPropertyPanel replaces the fillAlpha and
	 * widthSlider instances created here with the ones it registers.
	 */
	public JSlider alpha = new JSlider(), areaSlider = new JSlider(), fillAlpha = new JSlider(), widthSlider = new JSlider(); // Transparenz- und Breitenregler
	/**
	 * Each radio button sets the first and last flags of every selected Line: ra sets both, rb
	 * only last, rc only first, rd neither. setProperties selects the button that matches a single
	 * selected line.
	 */
	public JRadioButton ra, rd, rc, rb; // Radioknoepfe fuer die Darstellung von Linien
	public JScrollPane scrollList; // die Liste der Objekte
	JPanel left = new JPanel(), main = new JPanel(); // Linke Spalte, Hauptpanel
	public JSlider strokeAlpha = new JSlider(), speedSlider = new JSlider(); // Transparenz- und Geschwindigkeitsregler
	/**
	 * Holds the panel returned by createPropertyPanel under the titled border for the chosen
	 * object.
	 */
	public JPanel center = new JPanel(); // Rechte Spalte, hierunter sitzen alle folgenden Panels
	/**
	 * Its set of tabs changes with every selection, because setProperties adds and removes tabs
	 * according to the selected types.
	 */
	public JTabbedPane tabbedPane; // Karteikarten unter der rechten Spalte
	/**
	 * visibleCheckBox works inverted: checked means the selected objects are hidden
	 * (setVisible(false)).
	 */
	public JCheckBox draftCheckBox = new JCheckBox(""), animatedCheckBox = new JCheckBox("Animiert"), visibleCheckBox = new JCheckBox(""), // Entwurf, animiert, verstecken
		freeCheckBox = new JCheckBox("Frei"), fixCheckBox = new JCheckBox("Fix"), labelCheckBox = new JCheckBox("Ausblenden"), // frei, fix, Beschriftung ausblenden
		traceCheckBox = new JCheckBox("Spur"), backCheckBox = new JCheckBox("Pendeln"), showCoordinatesCheckBox = new JCheckBox("Koordinaten anzeigen"); // Spur, pendeln, Koordinaten
	/**
	 * Replaced in createPropertyPanel by a swatch label. Its foreground colour, alpha included, is
	 * the current stroke colour that the palette and slider handlers copy into the elements.
	 */
	public JLabel selectedStrokeColor = new JLabel(); // selektierte Farbe
	public JPanel propertyPanel = new JPanel();
	public JPanel labelColorPanel = new JPanel(), fillColorPanel = new JPanel(), strokeColorPanel = new JPanel(), widthPanel = new JPanel(); // Panels fuer Farbenwahl
	public JButton delete = new JButton("L\u00f6schen", new ImageIcon(getClass().getResource("16/delete.gif"))); // Loescht selektierte Elemente
	/**
	 * The field checkPanel is the trace/coordinates/fix/free tab. animationFieldPanel holds the
	 * loop, start, stop and step fields, which setProperties shows only for sliders whose parent
	 * is a Circle.
	 */
	public JPanel checkPanel = new JPanel(), imagePanel = new JPanel(), modePanel = new JPanel(), animationPanel = new JPanel(), animationFieldPanel = new JPanel(); // Panel mit Checkboxen
	public JTextField nameTextField = new JTextField(), stepTextField = new JTextField(), infoTextField = new JTextField();
	public JList list; // in der Liste stehen die Objektnamen
	public JTextField graphTextField = new JTextField(), typeTextField = new JTextField(), loopTextField = new JTextField(), startTextField = new JTextField(), stopTextField = new JTextField();
	public JLabel selectedFillColor = new JLabel(); // selektierte Fuellfarbe
	public JLabel selectedLabelColor = new JLabel(); // selektierte Labelfarbe
	/**
	 * elements holds the object behind each list row at the same index. selectedElements holds the
	 * objects currently selected in the list and is rebuilt by valueChanged. Handlers cast its
	 * entries to the class their control belongs to.
	 */
	public Vector elements = new Vector(), selectedElements = new Vector(); // zugeordnete Elemente
	/**
	 * One raised etched border shared by the text fields, palette buttons and swatches.
	 */
	Border border = new javax.swing.border.EtchedBorder(EtchedBorder.RAISED, Color.gray, Color.white); // Umrandung

	// ************ public Property *****************
	public PropertyPanel() {
	}

	/**
	 * Builds the object list, then the property controls, then the layout, and finally preselects
	 * objects. The list listener is attached before the controls exist, but the selection only
	 * changes in selectList at the end, so setProperties always finds the controls built.
	 */
	public PropertyPanel (JBoardPane jbp) {
		super();
		// Keeps the inherited font family and size but forces plain style.
		setFont (new Font (getFont().getName(), Font.PLAIN, getFont().getSize()));
		this.jbp = jbp;
		elements = new Vector();
		main.setLayout (new BorderLayout (10, 10));
		main.setBorder (new EmptyBorder (10, 10, 10, 10));
		// Gib die Liste aller Objekte aus
		list = createElementList();
		scrollList = new JScrollPane (list);
		scrollList.setPreferredSize(new Dimension(150, 100));
		// erstelle Panel fuer das Auswaehlen von Farben, Namen, Objekten, Checkboxes, ...
		left.setLayout (new BorderLayout (5, 5));
		left.setBorder (new TitledBorder(new EmptyBorder (0, 0, 0, 0), "Liste der Objekte", TitledBorder.LEFT, TitledBorder.ABOVE_TOP));
		left.add ("Center", scrollList);
		left.add ("South", delete);
		center.setLayout (new GridLayout (1, 1));
		center.setBorder (new javax.swing.border.TitledBorder(new javax.swing.border.EtchedBorder(), "Gew\u00e4hltes Objekt", javax.swing.border.TitledBorder.LEFT, javax.swing.border.TitledBorder.ABOVE_TOP));
		center.add (createPropertyPanel());
		main.add ("West", left);
		main.add ("Center", center);
		// With no board selection from getSelectedElements(15), selects the board's first
		// top-level element instead. This requires the board to hold at least one element, because
		// get(0) runs outside any try.
		if (jbp.getSelectedElements (15).size() == 0) {
			Vector v = new Vector();
			v.addElement (jbp.element.elements.get (0));
			selectList (v);
		} else selectList (jbp.getSelectedElements (15));
		// Only main is added to this panel; left and center sit inside it.
		add (main); // Panel mit allem was dazugehoert
	}

	// ************ public actionPerformed *****************
	public void actionPerformed (ActionEvent Ev) {
		// The action command picks the branch. The final else treats any other command as a
		// palette button.
		String ss = Ev.getActionCommand();
		// Renaming applies to the first selected object only.
		if (ss.equals ("nameTextField")) {
			// Captured before refreshList, because setListData replaces the list model and so
			// clears the selection.
			int c[] = list.getSelectedIndices();
			String name = nameTextField.getText();
			// Empty names, names already in the board's used-names list and names containing a
			// comma are rejected by putting the current name back into the field.
			if (name.equals ("") || jbp.getUsedNames().contains (name)) nameTextField.setText (((Element) selectedElements.get (0)).getName());
			else if (name.indexOf (",") != -1) nameTextField.setText (((Element) selectedElements.get (0)).getName());
			else {
				// The old name is removed from the used names before the rename and the new one is
				// added afterwards, so the list always holds each current name.
				jbp.getUsedNames().remove (((Element) selectedElements.get (0)).getName());
				((Element) selectedElements.get (0)).setName (name);
				refreshList();
				// Restoring the indices fires valueChanged, which rebuilds selectedElements and
				// reloads the fields from the renamed object.
				list.setSelectedIndices (c);
				jbp.getUsedNames().addElement (name);
			}
		} else if (ss.equals ("animation")) {
			// Enter in any of the four animation fields applies all four values to every selected
			// Slider.
			try {
				// An empty loop field stores -1, which setProperties shows again as an empty
				// field. Non-integer text throws on the first parse, so no loop count changes.
				if (loopTextField.getText().equals ("")) for (int i = 0; i < selectedElements.size(); i++) ((Slider) selectedElements.get (i)).setLoop (-1);
				else for (int i = 0; i < selectedElements.size(); i++) ((Slider) selectedElements.get (i)).setLoop (Integer.parseInt (loopTextField.getText()));
			} catch (Exception ex) {
			}
			;
			// Unparsable start text falls back to 0 degrees and unparsable stop text to 360, so an
			// empty stop field means a full turn.
			double start = 0, stop = 0, st;
			try {
				start = Double.parseDouble (startTextField.getText());
			} catch (Exception ex) {
				start = 0;
			}
			;
			try {
				stop = Double.parseDouble (stopTextField.getText());
			} catch (Exception ex) {
				stop = 360;
			}
			;
			// Grad in Bogenmass
			start = 2 * Math.PI * start / 360.0;
			stop = 2 * Math.PI * stop / 360.0;
			// Each slider restarts at the start angle. Direction is true only when start < stop;
			// for example start 270 and stop 90 give false.
			for (int i = 0; i < selectedElements.size(); i++) {
				((Slider) selectedElements.get (i)).setPosition (start);
				((Slider) selectedElements.get (i)).setStart (start);
				((Slider) selectedElements.get (i)).setStop (stop);
				if (start < stop) ((Slider) selectedElements.get (i)).setDirection (true);
				else ((Slider) selectedElements.get (i)).setDirection (false);
			}
			// The step is converted the same way, so 5 degrees becomes about 0.0873 radians.
			// Unparsable step text leaves every speed as it was.
			try {
				st = 2 * Math.PI * Double.parseDouble (stepTextField.getText()) / 360.0;
				for (int i = 0; i < selectedElements.size(); i++)((Slider) selectedElements.get (i)).setSpeed (st);
			} catch (Exception ex1) {
			}
			;
		} else if (ss.equals ("delete")) {
			// Deletion works in three passes. v collects the objects to remove, g collects
			// container parents, and then the members of those containers are dropped from v.
			Vector v = new Vector();
			for (int i = 0; i < selectedElements.size(); i++) {
				Element e = (Element) selectedElements.get (i);
				// A Polygon is not put into v. Its first border line is appended to
				// selectedElements instead, so this loop reaches that line later, and the parent
				// pass below adds the polygon back through it.
				if (e instanceof Polygon) selectedElements.addElement (((Polygon) e).border[0]);
				else v.addElement (e);
				// Objects depending on each non-Text element, as reported by getSubElements, are
				// added without duplicates.
				if (! (e instanceof Text)) {
					Vector sub = jbp.element.getSubElements (e);
					for (int j = 0; j < sub.size(); j++) if (! v.contains (sub.get (j))) v.addElement (sub.get (j));
				}
			}
			Vector g = new Vector();
			// v can grow during this loop, so a container parent added here is itself checked for
			// a container parent.
			for (int i = 0; i < v.size(); i++) {
				Element e = (Element) v.get (i), f = e.getParent();
				if (! (f instanceof Text)) {
					if (f instanceof Intersection || f instanceof Composition || f instanceof Polygon) {
						if (! g.contains (f)) g.addElement (f);
						if (! v.contains (f)) v.addElement (f);
					}
				}
			}
			// Removing the members of each Intersection, Composition and Polygon from v leaves
			// only the container itself to be passed to remove.
			for (int i = 0; i < g.size(); i++) {
				if (g.get (i) instanceof Intersection) {
					v.remove (((Intersection) g.get (i)).getA());
					v.remove (((Intersection) g.get (i)).getB());
				}
				if (g.get (i) instanceof Composition) for (int j = 0; j < ((Composition) g.get (i)).elements.size(); j++) v.remove (((Composition) g.get (i)).elements.get (j));
				if (g.get (i) instanceof Polygon) for (int j = 0; j < ((Polygon) g.get (i)).border.length; j++) v.remove (((Polygon) g.get (i)).border[j]);
			}
			for (int i = 0; i < v.size(); i++) jbp.element.remove ((Element) v.get (i));
			// The undo snapshot copies the board's element set after the removal, and only when
			// something was selected.
			if (selectedElements.size() > 0) jbp.undo.addEdit (jbp.copyElementSet (jbp.element));
			refreshList();
		} else if (ss.equals ("ra")) {
			// Gerade: both first and last are set.
			for (int i = 0; i < selectedElements.size(); i++) {
				((Line) selectedElements.get (i)).setFirst (true);
				((Line) selectedElements.get (i)).setLast (true);
			}
		} else if (ss.equals ("rb")) {
			// Only last is set, matching the preview with the line running past the right point.
			for (int i = 0; i < selectedElements.size(); i++) {
				((Line) selectedElements.get (i)).setFirst (false);
				((Line) selectedElements.get (i)).setLast (true);
			}
		} else if (ss.equals ("rc")) {
			// Only first is set, matching the preview with the line running past the left point.
			for (int i = 0; i < selectedElements.size(); i++) {
				((Line) selectedElements.get (i)).setFirst (true);
				((Line) selectedElements.get (i)).setLast (false);
			}
		} else if (ss.equals ("rd")) {
			// Strecke: neither flag is set, so the preview draws the segment between the two
			// points.
			for (int i = 0; i < selectedElements.size(); i++) {
				((Line) selectedElements.get (i)).setFirst (false);
				((Line) selectedElements.get (i)).setLast (false);
			}
		} else try { // Farbwahl aus den Paletten
			// The first two characters give the palette row and column, for example "23fill" gives
			// i=2 and j=3. Commands without two leading digits, such as infoTextField, throw here
			// and are silently skipped, so they only reach the recalculation at the end.
			int i = new Integer (Ev.getActionCommand().substring (0, 1)).intValue();
			int j = new Integer (Ev.getActionCommand().substring (1, 2)).intValue();
			// The alpha comes from the transparency slider: round(255 − 2.55·v), so v=0 gives 255,
			// v=40 gives 153 and v=100 gives 0.
			if (Ev.getActionCommand().endsWith ("stroke")) { // Umrandungsfarbe
				selectedStrokeColor.setForeground (new Color (col[i][j].getRed(), col[i][j].getGreen(), col[i][j].getBlue(), (int) Math.abs (Math.round (255 - 2.55 * strokeAlpha.getValue()))));
				// i is reused as the loop counter. The three endsWith tests exclude each other, so
				// no later block reads it as a row.
				for (i = 0; i < selectedElements.size(); i++) ((Element) selectedElements.get (i)).setStroke (selectedStrokeColor.getForeground());
			}
			if (Ev.getActionCommand().endsWith ("fill")) { // Fuellfarbe
				selectedFillColor.setForeground (new Color (col[i][j].getRed(), col[i][j].getGreen(), col[i][j].getBlue(), (int) Math.abs (Math.round (255 - 2.55 * fillAlpha.getValue()))));
				for (i = 0; i < selectedElements.size(); i++) ((Element) selectedElements.get (i)).setFill (selectedFillColor.getForeground());
			}
			if (Ev.getActionCommand().endsWith ("label")) { // Beschriftungsfarbe
				// Label colours are always opaque. Unchecking labelCheckBox fires itemStateChanged
				// when the box was checked, which restores alpha 255 before this loop sets the new
				// colour.
				selectedLabelColor.setForeground (new Color (col[i][j].getRed(), col[i][j].getGreen(), col[i][j].getBlue()));
				labelCheckBox.setSelected (false);
				for (i = 0; i < selectedElements.size(); i++) ((Element) selectedElements.get (i)).setLabel (selectedLabelColor.getForeground());
			}
			jbp.repaint();
		} catch (Exception ex) {
		}
		;
		// Runs after every branch, including rejected names and skipped commands, so the board is
		// recalculated and repainted on any action.
		jbp.calculateElements();
		jbp.repaint();
	}

	// ****************** public createElementList *******************
	public JList createElementList() {
		// Reset here and again inside generateListVector, so the rows and elements start empty
		// together.
		elements = new Vector();
		Vector v = generateListVector();
		JList jl = new JList (v);
		// This panel's valueChanged receives every selection change, both from the user and from
		// setSelectedIndices.
		jl.addListSelectionListener (this);
		return jl;
	}

	// ****************** public createPropertyPanel *******************
	public JPanel createPropertyPanel() {
		// Builds all the editing controls once and registers this object as their listener. The
		// tabs start as Umriss, Beschriftung, Darstellung, Breite and "Spur ..."; the fill and
		// animation tabs appear only when setProperties adds them.
		JPanel p = new JPanel();
		p.setLayout (new BorderLayout (10, 10));
		delete.setActionCommand ("delete");
		delete.setToolTipText ("L\u00f6schen der markierten Objekte");
		delete.addActionListener (this);
		// Typ, Name und Info des selektierten Objekts
		typeTextField.setEditable (false);
		typeTextField.setBorder (border);
		nameTextField.setActionCommand ("nameTextField");
		nameTextField.addActionListener (this);
		nameTextField.setEditable (true);
		nameTextField.setBorder (border);
		infoTextField.setActionCommand ("infoTextField");
		infoTextField.addActionListener (this);
		infoTextField.setEditable (false);
		infoTextField.setBorder (border);
		draftCheckBox.addItemListener (this);
		traceCheckBox.addItemListener (this);
		showCoordinatesCheckBox.addItemListener (this);
		visibleCheckBox.addItemListener (this);
		freeCheckBox.addItemListener (this);
		animatedCheckBox.addItemListener (this);
		fixCheckBox.addItemListener (this);
		labelCheckBox.addItemListener (this);
		// Felder und Beschriftungen im oberen Bereich
		Container box = new JPanel(), box2 = new JPanel();
		// Five rows on the right side, aligned with the five label rows in box2.
		box.setLayout (new GridLayout (5, 1, 2, 2));
		box.add (typeTextField);
		box.add (nameTextField);
		box.add (infoTextField);
		box.add (draftCheckBox);
		box.add (visibleCheckBox);
		box2.setLayout (new GridLayout (5, 1, 2, 2));
		box2.add (new JLabel ("Typ", JLabel.LEFT));
		box2.add (new JLabel ("Name", JLabel.LEFT));
		box2.add (new JLabel ("Info", JLabel.LEFT));
		box2.add (new JLabel ("Entwurf", JLabel.LEFT));
		box2.add (new JLabel ("Verstecken", JLabel.LEFT));
		JPanel topPane = new JPanel();
		topPane.setBorder (new EmptyBorder (10, 10, 10, 10));
		topPane.setLayout (new BorderLayout (10, 10));
		topPane.add ("West", box2);
		topPane.add ("Center", box);
		p.add ("North", topPane);
		// Farbpaletten fuer Umriss, Fuellung und Beschriftung
		JPanel strokePal = new JPanel();
		strokePal.setBorder (new EmptyBorder (0, 0, 0, 0));
		strokePal.setLayout (new GridLayout (6, 6, 2, 2));
		JPanel fillPal = new JPanel();
		fillPal.setBorder (new EmptyBorder (0, 0, 0, 0));
		fillPal.setLayout (new GridLayout (6, 6, 2, 2));
		JPanel labelPal = new JPanel();
		labelPal.setBorder (new EmptyBorder (0, 0, 0, 0));
		labelPal.setLayout (new GridLayout (6, 6, 2, 2));
		ButtonGroup bg1 = new ButtonGroup(), bg2 = new ButtonGroup(), bg3 = new ButtonGroup();
		JButton b1[][] = new JButton[6][6], b2[][] = new JButton[6][6], b3[][] = new JButton[6][6];
		// The grid fills row by row, so the button at row i and column j shows col[i][j] and sends
		// "ij" followed by the kind of palette.
		for (int i = 0; i < 6; i++) for (int j = 0; j < 6; j++) {
				b1[i][j] = new JButton();
				b1[i][j].setPreferredSize(new Dimension (15, 15));
				b1[i][j].setActionCommand ("" + i + "" + j + "stroke");
				b1[i][j].addActionListener (this);
				b1[i][j].setBorder (border);
				b1[i][j].setBackground (col[i][j]);
				b1[i][j].setForeground (col[i][j]);
				bg1.add (b1[i][j]);
				strokePal.add (b1[i][j]);
			}
		for (int i = 0; i < 6; i++) for (int j = 0; j < 6; j++) {
				b2[i][j] = new JButton();
				b2[i][j].setPreferredSize(new Dimension (15, 15));
				b2[i][j].setActionCommand ("" + i + "" + j + "fill");
				b2[i][j].addActionListener (this);
				b2[i][j].setBorder (border);
				b2[i][j].setBackground (col[i][j]);
				b2[i][j].setForeground (col[i][j]);
				bg2.add (b2[i][j]);
				fillPal.add (b2[i][j]);
			}
		for (int i = 0; i < 6; i++) for (int j = 0; j < 6; j++) {
				b3[i][j] = new JButton();
				b3[i][j].setPreferredSize(new Dimension (15, 15));
				b3[i][j].setActionCommand ("" + i + "" + j + "label");
				b3[i][j].addActionListener (this);
				b3[i][j].setBorder (border);
				b3[i][j].setBackground (col[i][j]);
				b3[i][j].setForeground (col[i][j]);
				bg3.add (b3[i][j]);
				labelPal.add (b3[i][j]);
			}
		// selected Color - label shows selected color
		selectedStrokeColor = new JLabel (new ImageIcon (getClass().getResource ("gni.gif"))) {
			public void paint(Graphics g) {
				g.setColor (Color.white);
				g.fillRect (0, 0, getWidth(), getHeight());
				super.paint (g);
				g.setColor (getForeground());
				g.fillRect (2, 2, getWidth() - 4, getHeight() - 4);
			}
		};
		selectedStrokeColor.setBackground (Color.white);
		selectedStrokeColor.setPreferredSize(new Dimension (15, 32));
		selectedStrokeColor.setBorder (border);
		//
		selectedFillColor = new JLabel (new ImageIcon (getClass().getResource ("gni.gif"))) {
			public void paint(Graphics g) {
				g.setColor (Color.white);
				g.fillRect (0, 0, getWidth(), getHeight());
				super.paint (g);
				g.setColor (getForeground());
				g.fillRect (2, 2, getWidth() - 4, getHeight() - 4);
			}
		};
		selectedFillColor.setBackground (Color.white);
		selectedFillColor.setPreferredSize(new Dimension (15, 32));
		selectedFillColor.setBorder (border);
		// ausgeblendete Beschriftung wird als Kreuz gezeichnet
		selectedLabelColor = new JLabel() {
			public void paint(Graphics g) {
				g.setColor (Color.white);
				g.fillRect (0, 0, getWidth(), getHeight());
				super.paint (g);
				g.setColor (Color.black);
				if (getForeground().getAlpha() == 0) {
					g.setColor (Color.black);
					g.drawLine (2, 2, getWidth() - 4, getHeight() - 4);
					g.drawLine (2, getHeight() - 4, getWidth() - 4, 2);
				} else {
					g.setColor (getForeground());
					g.fillRect (2, 2, getWidth() - 4, getHeight() - 4);
				}
			}
		};
		selectedLabelColor.setBackground (Color.white);
		selectedLabelColor.setPreferredSize(new Dimension (15, 32));
		selectedLabelColor.setBorder (border);
		// Stroke - set the transparency for the stroke
		strokeAlpha = new JSlider (JSlider.HORIZONTAL, 0, 100, 0);
		strokeAlpha.addChangeListener (this);
		strokeAlpha.setMajorTickSpacing (25);
		strokeAlpha.setMinorTickSpacing (5);
		strokeAlpha.setPaintTicks (true);
		strokeAlpha.setPaintLabels (true);
		strokeAlpha.setBorder (new TitledBorder(new EmptyBorder (0, 0, 0, 0), "Transparenz in %", TitledBorder.LEFT, TitledBorder.TOP));
		// Transparenz der Fuellung
		fillAlpha = new JSlider (JSlider.HORIZONTAL, 0, 100, 0);
		fillAlpha.addChangeListener (this);
		fillAlpha.setMajorTickSpacing (25);
		fillAlpha.setMinorTickSpacing (5);
		fillAlpha.setPaintTicks (true);
		fillAlpha.setPaintLabels (true);
		fillAlpha.setBorder (new TitledBorder(new EmptyBorder (0, 0, 0, 0), "Transparenz in %", TitledBorder.LEFT, TitledBorder.TOP));
		// Farbanzeige mit Transparenzregler
		Container strokeAlphaPan = new JPanel();
		strokeAlphaPan.setLayout (new BorderLayout (10, 10));
		strokeAlphaPan.add ("North", selectedStrokeColor);
		strokeAlphaPan.add ("Center", strokeAlpha);
		// Farbanzeige mit Transparenzregler
		Container fillAlphaPan = new JPanel();
		fillAlphaPan.setLayout (new BorderLayout (10, 10));
		fillAlphaPan.add ("North", selectedFillColor);
		fillAlphaPan.add ("Center", fillAlpha);
		// Farbanzeige mit Ausblenden-Checkbox
		Container labelAlphaPan = new JPanel();
		labelAlphaPan.setLayout (new BorderLayout (10, 10));
		labelAlphaPan.add ("North", selectedLabelColor);
		// The label tab has a hide checkbox instead of a transparency slider, because label
		// colours are either opaque or fully transparent.
		labelAlphaPan.add ("Center", labelCheckBox);
		// Karteikarten fuer Farben zusammenstellen
		strokeColorPanel.setLayout (new BorderLayout (10, 10));
		strokeColorPanel.setBorder (new EmptyBorder (10, 10, 10, 10));
		strokeColorPanel.add ("West", strokePal);
		strokeColorPanel.add ("Center", strokeAlphaPan);
		fillColorPanel.setLayout (new BorderLayout (10, 10));
		fillColorPanel.setBorder (new EmptyBorder (10, 10, 10, 10));
		fillColorPanel.add ("West", fillPal);
		fillColorPanel.add ("Center", fillAlphaPan);
		labelColorPanel.setLayout (new BorderLayout (10, 10));
		labelColorPanel.setBorder (new EmptyBorder (10, 10, 10, 10));
		labelColorPanel.add ("West", labelPal);
		labelColorPanel.add ("Center", labelAlphaPan);
		tabbedPane = new JTabbedPane();
		tabbedPane.setBorder (new EmptyBorder (10, 10, 10, 10));
		tabbedPane.addTab ("Umriss", strokeColorPanel);
		tabbedPane.addTab ("Beschriftung", labelColorPanel);
		// We define the Modus panel
		modePanel.setLayout (new GridLayout (4, 2));
		modePanel.setBorder (new EmptyBorder (10, 10, 10, 10));
		ButtonGroup bgr = new ButtonGroup();
		ra = new JRadioButton ("Gerade");
		ra.addActionListener (this);
		ra.setActionCommand ("ra");
		rb = new JRadioButton ("Halbgerade");
		rb.addActionListener (this);
		rb.setActionCommand ("rb");
		rc = new JRadioButton ("Halbgerade");
		rc.addActionListener (this);
		rc.setActionCommand ("rc");
		rd = new JRadioButton ("Strecke");
		rd.addActionListener (this);
		rd.setActionCommand ("rd");
		bgr.add (ra);
		bgr.add (rb);
		bgr.add (rc);
		bgr.add (rd);
		modePanel.add (ra);
		// Each preview draws two points at x=35 and x=width−35 and a blue line. Which ends of the
		// line run past the points shows the first and last flags of that mode.
		modePanel.add (new JLabel() {
			public void paint(Graphics g) {
				g.setColor (Color.blue);
				g.drawLine (0, getHeight() / 2, getWidth(), getHeight() / 2);
				Point e;
				g.setColor (Color.darkGray);
				e = new Point();
				e.draw (g, 35, getHeight() / 2, 0);
				e.draw (g, getWidth() - 35, getHeight() / 2, 0);
			}
		});
		modePanel.add (rb);
		modePanel.add (new JLabel() {
			public void paint(Graphics g) {
				g.setColor (Color.blue);
				g.drawLine (35, getHeight() / 2, getWidth(), getHeight() / 2);
				Point e;
				g.setColor (Color.darkGray);
				e = new Point();
				e.draw (g, 35, getHeight() / 2, 0);
				e.draw (g, getWidth() - 35, getHeight() / 2, 0);
			}
		});
		modePanel.add (rc);
		modePanel.add (new JLabel() {
			public void paint(Graphics g) {
				g.setColor (Color.blue);
				g.drawLine (0, getHeight() / 2, getWidth() - 35, getHeight() / 2);
				Point e;
				g.setColor (Color.darkGray);
				e = new Point();
				e.draw (g, 35, getHeight() / 2, 0);
				e.draw (g, getWidth() - 35, getHeight() / 2, 0);
			}
		});
		modePanel.add (rd);
		modePanel.add (new JLabel() {
			public void paint(Graphics g) {
				g.setColor (Color.blue);
				g.drawLine (35, getHeight() / 2, getWidth() - 35, getHeight() / 2);
				Point e;
				g.setColor (Color.darkGray);
				e = new Point();
				e.draw (g, 35, getHeight() / 2, 0);
				e.draw (g, getWidth() - 35, getHeight() / 2, 0);
			}
		});
		tabbedPane.addTab ("Darstellung", modePanel);
		widthPanel.setLayout (new GridLayout (1, 1));
		widthPanel.setBorder (new EmptyBorder (10, 10, 10, 10));
		// Width from 0 to 10, starting at 1, and snapping to whole steps through the minor tick
		// spacing of 1.
		widthSlider = new JSlider (JSlider.HORIZONTAL, 0, 10, 1);
		widthSlider.addChangeListener (this);
		widthSlider.setMajorTickSpacing (5);
		widthSlider.setMinorTickSpacing (1);
		widthSlider.setPaintTicks (true);
		widthSlider.setPaintLabels (true);
		widthSlider.setSnapToTicks (true);
		widthSlider.setSize (200, 25);
		widthPanel.add (widthSlider);
		tabbedPane.addTab ("Breite", widthPanel);
		// Checkboxen fuer Spur, Koordinaten, fix und frei
		checkPanel.setLayout (new BoxLayout (checkPanel, BoxLayout.Y_AXIS));
		checkPanel.setBorder (new EmptyBorder (10, 10, 10, 10));
		checkPanel.add (traceCheckBox);
		checkPanel.add (showCoordinatesCheckBox);
		checkPanel.add (fixCheckBox);
		checkPanel.add (freeCheckBox);
		tabbedPane.addTab ("Spur ...", checkPanel);
		imagePanel.setLayout (new BorderLayout (10, 10));
		imagePanel.setBorder (new EmptyBorder (10, 10, 10, 10));
		Container imageLine = new JPanel();
		imageLine.setLayout (new BorderLayout (5, 5));
		imageLine.add ("West", new JCheckBox ("Bild"));
		imageLine.add ("Center", new JTextField());
		imageLine.add ("East", new JButton (new ImageIcon (getClass().getResource ("16/open.gif"))));
		imagePanel.add ("North", imageLine);
		animationPanel = new JPanel();
		animationPanel.setLayout (new BorderLayout (5, 5));
		animationPanel.setBorder (new EmptyBorder (10, 10, 10, 10));
		// All four fields share the command "animation", so Enter in any of them applies all four
		// values.
		loopTextField.setActionCommand ("animation");
		loopTextField.addActionListener (this);
		loopTextField.setEditable (true);
		loopTextField.setBorder (border);
		startTextField.setActionCommand ("animation");
		startTextField.addActionListener (this);
		startTextField.setEditable (true);
		startTextField.setBorder (border);
		stopTextField.setActionCommand ("animation");
		stopTextField.addActionListener (this);
		stopTextField.setEditable (true);
		stopTextField.setBorder (border);
		stepTextField.setActionCommand ("animation");
		stepTextField.addActionListener (this);
		stepTextField.setEditable (true);
		stepTextField.setBorder (border);
		speedSlider = new JSlider (JSlider.HORIZONTAL, 0, 10, 5);
		speedSlider.addChangeListener (this);
		speedSlider.setMajorTickSpacing (5);
		speedSlider.setMinorTickSpacing (1);
		speedSlider.setPaintTicks (true);
		speedSlider.setPaintLabels (true);
		speedSlider.setBorder (new TitledBorder(new EmptyBorder (0, 0, 0, 0), "Schrittweite", TitledBorder.LEFT, TitledBorder.TOP));
		// This local checkPanel hides the field of the same name; the animated and back boxes go
		// into this local panel, not into the "Spur" tab.
		Container checkPanel = new JPanel();
		checkPanel.setLayout (new GridLayout (2, 1, 0, 0));
		checkPanel.add (animatedCheckBox);
		// Checkbox mit Pendel-Symbol
		backCheckBox = new JCheckBox() {
			public void paint(Graphics g) {
				super.paint (g);
				g.setColor (Color.black);
				g.drawLine (25, getHeight() / 2 - 5, 55, getHeight() / 2 - 5);
				g.drawLine (25, getHeight() / 2 + 5, 55, getHeight() / 2 + 5);
				g.drawArc (20, getHeight() / 2 - 5, 10, 10, 90, 180);
				g.drawArc (50, getHeight() / 2 - 5, 10, 10, 270, 180);
				g.drawLine (35, getHeight() / 2 - 6, 35, getHeight() / 2 - 4);
				g.drawLine (36, getHeight() / 2 - 7, 36, getHeight() / 2 - 3);
				g.drawLine (37, getHeight() / 2 - 8, 37, getHeight() / 2 - 2);
				g.drawLine (45, getHeight() / 2 + 6, 45, getHeight() / 2 + 4);
				g.drawLine (44, getHeight() / 2 + 7, 44, getHeight() / 2 + 3);
				g.drawLine (43, getHeight() / 2 + 8, 43, getHeight() / 2 + 2);
			}
		};
		backCheckBox.addItemListener (this);
		checkPanel.add (backCheckBox);
		Container startPanel = new JPanel();
		startPanel.setLayout (new BorderLayout (10, 10));
		startPanel.add ("North", checkPanel);
		animationFieldPanel = new JPanel();
		// Two rows of four: captions above the loop, start, stop and step fields.
		animationFieldPanel.setLayout (new GridLayout (2, 4, 5, 0));
		animationFieldPanel.add (new JLabel ("Anzahl"));
		animationFieldPanel.add (new JLabel ("Start"));
		animationFieldPanel.add (new JLabel ("Stopp"));
		animationFieldPanel.add (new JLabel ("Schrittweite"));
		animationFieldPanel.add (loopTextField);
		animationFieldPanel.add (startTextField);
		animationFieldPanel.add (stopTextField);
		animationFieldPanel.add (stepTextField);
		animationPanel.add ("Center", startPanel);
		animationPanel.add ("South", animationFieldPanel);
		p.add ("South", tabbedPane);
		// Uses the tree-locked validateTree defined in this class.
		validateTree();
		return p;
	}

	// ************* public exit *****************
	public void exit (boolean t, ToolBarVector tbv) {
		// Hides the panel and calls finalize; any Throwable is caught and ignored.
		try {
			setVisible (false);
			finalize();
		} catch (Throwable ex) {
		}
		;
	}

	// ***************** public generateListVector ***************
	public Vector generateListVector() {
		// Flattens the board's top-level elements into list rows. A Composition contributes its
		// members but not itself. An Intersection of type 0 contributes only A, otherwise A and B.
		// A Polygon contributes itself followed by each border line. Any other element contributes
		// itself. Each row is added to v and its object to elements at the same index, which
		// valueChanged and selectList rely on.
		elements = new Vector();
		Vector v = new Vector();
		for (int i = 0; i < jbp.element.elements.size(); i++)
			if (jbp.element.elements.get (i) instanceof Composition) {
				Composition f = (Composition) jbp.element.elements.get (i);
				for (int j = 0; j < f.elements.size(); j++) {
					elements.addElement (f.elements.get (j));
					// Row text is the board's type string, a space, and the name passed through
					// changeChar.
					v.addElement (jbp.typeString ((Element) f.elements.get (j)) + " " + jbp.changeChar (((Element) f.elements.get (j)).getName()));
				}
			} else if (jbp.element.elements.get (i) instanceof Intersection) {
				Intersection f = (Intersection) jbp.element.elements.get (i);
				if (f.getType() == 0) {
					elements.addElement (f.getA());
					v.addElement (jbp.typeString (f.getA()) + " " + jbp.changeChar (f.getA().getName()));
				} else {
					elements.addElement (f.getA());
					v.addElement (jbp.typeString (f.getA()) + " " + jbp.changeChar (f.getA().getName()));
					elements.addElement (f.getB());
					v.addElement (jbp.typeString (f.getB()) + " " + jbp.changeChar (f.getB().getName()));
				}
			}
			else if (jbp.element.elements.get (i) instanceof Polygon) {
				Polygon f = (Polygon) jbp.element.elements.get (i);
				elements.addElement (f);
				// A polygon row uses the board's number word for its border count followed by
				// "eck".
				v.addElement (jbp.getNumberSting (f.border.length) + "eck " + jbp.changeChar (f.getName()));
				for (int j = 0; j < f.border.length; j++) {
					elements.addElement (f.border[j]);
					v.addElement (jbp.typeString (f.border[j]) + " " + jbp.changeChar (f.border[j].getName()));
				}
			}
			else {
				elements.addElement (jbp.element.elements.get (i));
				v.addElement (jbp.typeString ((Element) jbp.element.elements.get (i)) + " " + jbp.changeChar (((Element) jbp.element.elements.get (i)).getName()));
			}
		return v;
	}

	// *************** public itemStateChanged ***************
	public void itemStateChanged (ItemEvent ie) {
		// Checkboxes are told apart by identity. Each branch casts the selected objects to the
		// class the box belongs to; setProperties only shows the box when every selected object
		// has a class the type test accepts.
		ItemSelectable is = ie.getItemSelectable();
		if (is == draftCheckBox) { // Entwurf
			for (int i = 0; i < selectedElements.size(); i++) ((Element) selectedElements.get (i)).setDraft (((JCheckBox) is).isSelected());
		} else if (is == visibleCheckBox) { // nicht sichtbar
			// Inverted, because the checkbox means hidden.
			for (int i = 0; i < selectedElements.size(); i++) ((Element) selectedElements.get (i)).setVisible (! ((JCheckBox) is).isSelected());
		} else if (is == fixCheckBox) {
			for (int i = 0; i < selectedElements.size(); i++) ((Point) selectedElements.get (i)).setFix (((JCheckBox) is).isSelected());
		} else if (is == freeCheckBox) {
			// After changing the free flag, setUser is called with the slider's own current value,
			// which applies that value again under the new mode.
			for (int i = 0; i < selectedElements.size(); i++) {
				((Slider) selectedElements.get (i)).setFree (((JCheckBox) is).isSelected());
				((Slider) selectedElements.get (i)).setUser (((Slider) selectedElements.get (i)).getUser());
			}
		} else if (is == animatedCheckBox) {
			// Switching animation on loads the fields from the first selected slider, with radians
			// shown as truncated degrees: π/2 shows 90 and 0.0873 shows 5.
			if (((JCheckBox) is).isSelected()) {
				backCheckBox.setEnabled (true);
				backCheckBox.setSelected (((Slider) selectedElements.get (0)).isBack());
				loopTextField.setEditable (true);
				if (((Slider) selectedElements.get (0)).getLoop() < 0) loopTextField.setText ("");
				else loopTextField.setText ("" + (((Slider) selectedElements.get (0)).getLoop()));
				startTextField.setEditable (true);
				startTextField.setText ("" + ((int) (360 * (((Slider) selectedElements.get (0)).getStart() / (2 * Math.PI)))));
				stopTextField.setEditable (true);
				stopTextField.setText ("" + ((int) (360 * (((Slider) selectedElements.get (0)).getStop() / (2 * Math.PI)))));
				stepTextField.setEditable (true);
				stepTextField.setText ("" + ((int) (360 * (((Slider) selectedElements.get (0)).getSpeed() / (2 * Math.PI)))));
			} else {
				// Switching it off disables the back box and clears and locks all four fields.
				backCheckBox.setEnabled (false);
				backCheckBox.setSelected (false);
				loopTextField.setEditable (false);
				loopTextField.setText ("");
				startTextField.setEditable (false);
				startTextField.setText ("");
				stopTextField.setEditable (false);
				stopTextField.setText ("");
				stepTextField.setEditable (false);
				stepTextField.setText ("");
			}
			for (int i = 0; i < selectedElements.size(); i++) ((Slider) selectedElements.get (i)).setAnimated (((JCheckBox) is).isSelected());
		} else if (is == backCheckBox) {
			for (int i = 0; i < selectedElements.size(); i++) ((Slider) selectedElements.get (i)).setBack (((JCheckBox) is).isSelected());
		} else if (is == traceCheckBox) {
			for (int i = 0; i < selectedElements.size(); i++) ((Point) selectedElements.get (i)).setTrace (((JCheckBox) is).isSelected());
		} else if (is == showCoordinatesCheckBox) {
			for (int i = 0; i < selectedElements.size(); i++) ((Point) selectedElements.get (i)).setCoordinates (((JCheckBox) is).isSelected());
		} else if (is == labelCheckBox) {
			// Hiding sets alpha 0 and showing sets alpha 255, keeping RGB for both the swatch and
			// each selected object's label colour.
			if (((JCheckBox) is).isSelected()) selectedLabelColor.setForeground (new Color (selectedLabelColor.getForeground().getRed(), selectedLabelColor.getForeground().getGreen(), selectedLabelColor.getForeground().getBlue(), 0));
			else selectedLabelColor.setForeground (new Color (selectedLabelColor.getForeground().getRed(), selectedLabelColor.getForeground().getGreen(), selectedLabelColor.getForeground().getBlue(), 255));
			for (int i = 0; i < selectedElements.size(); i++) if (((JCheckBox) is).isSelected()) ((Element) selectedElements.get (i)).setLabel (new Color (((Element) selectedElements.get (i)).getLabel().getRed(), ((Element) selectedElements.get (i)).getLabel().getGreen(), ((Element) selectedElements.get (i)).getLabel().getBlue(), 0));
			else ((Element) selectedElements.get (i)).setLabel (new Color (((Element) selectedElements.get (i)).getLabel().getRed(), ((Element) selectedElements.get (i)).getLabel().getGreen(), ((Element) selectedElements.get (i)).getLabel().getBlue(), 255));
		}
		jbp.repaint();
	}

	// **************** public refreshList **************
	public void refreshList() {
		// Rebuilds rows and elements from the current board. The list selection is cleared by
		// setListData, so callers that need it must restore it.
		elements = new Vector();
		list.setListData (generateListVector());
		left.repaint();
		validateTree();
	}

	// **************** public selectList **************
	public void selectList (Vector v) {
		try {
			// When both the list's current selection and v are non-empty, the selected objects are
			// appended to the caller's v. This changes v and adds to the selection instead of
			// replacing it.
			int p[] = list.getSelectedIndices();
			if (p == null || v.size() == 0);
			else for (int i = 0; i < p.length; i++) if (! v.contains (elements.get (p[i]))) v.addElement (elements.get (p[i]));
			p = new int[v.size()];
			// Objects that have no row, such as a Composition itself, give index −1. Exceptions
			// from bad indices are caught and ignored, leaving the selection unchanged.
			for (int i = 0; i < v.size(); i++) p[i] = elements.indexOf (v.get (i));
			list.setSelectedIndices (p);
		} catch (Exception ex) {
		}
		;
		validateTree();
	}

	// ********************* public setProperties ********************
	public void setProperties() {
		// Fuellung nur fuer Objekte mit Flaeche
		if (type (false, false, false, false, false, false, true, false, true, true, false, true, false)) {
			// Flag order in type calls: point, casPoint, slider, graphSlider, line, arrow, circle,
			// graph, polygon, composition, intersection, group, text. The fill tab appears only
			// when every selected object is exactly a Circle, Polygon or Group.
			if (tabbedPane.indexOfComponent (fillColorPanel) == -1) tabbedPane.addTab ("F\u00fcllung", fillColorPanel);
		} else tabbedPane.remove (fillColorPanel);
		// The display and width tabs are shown only for plain Lines. All four radio buttons are
		// cleared first, so a multiple selection shows no mode.
		if (type (false, false, false, false, true, false, false, false, false, true, false, false, false)) {
			ra.setSelected (false);
			rb.setSelected (false);
			rc.setSelected (false);
			rd.setSelected (false);
			if (tabbedPane.indexOfComponent (modePanel) == -1) tabbedPane.addTab ("Darstellung", modePanel);
			if (tabbedPane.indexOfComponent (widthPanel) == -1) tabbedPane.addTab ("Breite", widthPanel);
			// Sizes the slider to its parent right away, before the next layout pass.
			widthSlider.setSize (widthSlider.getParent().getSize());
		} else {
			tabbedPane.remove (modePanel);
			tabbedPane.remove (widthPanel);
		}
		// Manche Checkboxen gibt es nur fuer bestimmte Objekttypen
		if (type (true, true, true, true, false, false, false, false, false, true, true, false, false)) {
			if (type (false, false, true, false, false, false, false, false, false, false, false, false, false)) checkPanel.add (freeCheckBox);
			else checkPanel.remove (freeCheckBox);
			if (type (true, false, false, false, false, false, false, false, false, false, false, false, false)) checkPanel.add (fixCheckBox);
			else checkPanel.remove (fixCheckBox);
			checkPanel.repaint();
			if (tabbedPane.indexOfComponent (checkPanel) == -1) tabbedPane.addTab ("Spur & Co", checkPanel);
		} else {
			tabbedPane.remove (checkPanel);
			tabbedPane.remove (imagePanel);
		}
		// The animation tab appears only when every selected object is exactly a Slider; macro
		// members are allowed.
		if (type (false, false, true, false, false, false, false, false, false, true, false, false, false)) {
			if (tabbedPane.indexOfComponent (animationPanel) == -1) tabbedPane.addTab ("Animation", animationPanel);
		} else {
			tabbedPane.remove (animationPanel);
		}

		// Field values are loaded only for exactly one selected object; tab visibility above also
		// applies to multiple selections.
		if (selectedElements.size() == 1) { // Setze Name, Farben, und moegliche checkbox
			Element e = (Element) selectedElements.get (0);
			typeTextField.setText (jbp.typeString (e));
			nameTextField.setText (e.getName());
			nameTextField.setEditable (true);
			infoTextField.setText ("");
			// Info text depends on the class. A macro parent then overrides it in the next step.
			if (e instanceof Graph) infoTextField.setText (((Graph) e).sy);
			else if (e instanceof Slider) infoTextField.setText ("Gleiter liegt auf " + ((Slider) e).getE().getName());
			else if (e instanceof CASPoint) infoTextField.setText ("x : " + ((CASPoint) e).getSx() + "     y : " + ((CASPoint) e).getSy());
			else if (e instanceof ralnolia.Point) {
				if (e.getParent() instanceof Intersection) infoTextField.setText ("Schnitt von " + ((Intersection) e.getParent()).getE().getName() + " und " + ((Intersection) e.getParent()).getF().getName());
				else infoTextField.setText ("Freier Punkt");
			} else if (e instanceof Line) {
				if (e.getParent() instanceof Polygon) infoTextField.setText (jbp.getNumberSting (((Polygon) e.getParent()).border.length) + "ecksseite, definiert durch " + ((Line) e).getA().getName() + " und " + ((Line) e).getB().getName());
				else infoTextField.setText ("Definiert durch " + ((Line) e).getA().getName() + " und " + ((Line) e).getB().getName());
			} else if (e instanceof Polygon) infoTextField.setText (jbp.getNumberSting (((Polygon) e).border.length) + "eck");
			if (e.getParent() instanceof Composition) infoTextField.setText ("Makro " + ((Composition) e.getParent()).typeString());
			draftCheckBox.setSelected (e.isDraft());
			visibleCheckBox.setSelected (! e.isVisible());
			selectedStrokeColor.setForeground (e.getStroke());
			selectedFillColor.setForeground (e.getFill());
			selectedLabelColor.setForeground (e.getLabel());
			// Inverse of the alpha formula, with truncation: alpha 153 gives 153/255·100 = 60, so
			// the slider shows 40.
			strokeAlpha.setValue (100 - (int) (e.getStroke().getAlpha() / 255.0 * 100.0));
			strokeAlpha.setSize (strokeAlpha.getParent().getSize());
			fillAlpha.setValue (100 - (int) (e.getFill().getAlpha() / 255.0 * 100.0));
			fillAlpha.setSize (strokeAlpha.getParent().getSize());
			if (e.getLabel().getAlpha() == 0) labelCheckBox.setSelected (true);
			else labelCheckBox.setSelected (false);
			// The line mode follows from the flags, for example first false and last true selects
			// rb.
			if (type (false, false, false, false, true, false, false, false, false, true, false, false, false)) {
				Line l = (Line) e;
				if (l.isFirst() && l.isLast()) ra.setSelected (true);
				else ra.setSelected (false);
				if (! l.isFirst() && l.isLast()) rb.setSelected (true);
				else rb.setSelected (false);
				if (l.isFirst() && ! l.isLast()) rc.setSelected (true);
				else rc.setSelected (false);
				if (! l.isFirst() && ! l.isLast()) rd.setSelected (true);
				else rd.setSelected (false);
				widthSlider.setValue (((Line) e).getWidth());
			}
			// Same class test as the trace tab but without intersection members, so the casts to
			// Point below apply to points, CAS points, sliders and graph sliders.
			if (type (true, true, true, true, false, false, false, false, false, true, false, false, false)) {
				traceCheckBox.setSelected (((Point) e).isTrace());
				showCoordinatesCheckBox.setSelected (((Point) e).isCoordinates());
				if (type (false, false, true, false, false, false, false, false, false, false, false, false, false)) {
					freeCheckBox.setSelected (((Slider) e).isFree());
					animatedCheckBox.setSelected (((Slider) e).isAnimated());
					if (((Slider) e).isAnimated()) {
						backCheckBox.setEnabled (true);
						backCheckBox.setSelected (((Slider) e).isBack());
						loopTextField.setEditable (true);
						if (((Slider) e).getLoop() < 0) loopTextField.setText ("");
						else loopTextField.setText ("" + (((Slider) e).getLoop()));
						startTextField.setEditable (true);
						startTextField.setText ("" + ((int) (360 * (((Slider) e).getStart() / (2 * Math.PI)))));
						stopTextField.setEditable (true);
						stopTextField.setText ("" + ((int) (360 * (((Slider) e).getStop() / (2 * Math.PI)))));
						stepTextField.setEditable (true);
						stepTextField.setText ("" + ((int) (360 * (((Slider) e).getSpeed() / (2 * Math.PI)))));
					} else {
						backCheckBox.setEnabled (false);
						backCheckBox.setSelected (false);
						loopTextField.setEditable (false);
						loopTextField.setText ("");
						startTextField.setEditable (false);
						startTextField.setText ("");
						stopTextField.setEditable (false);
						stopTextField.setText ("");
						stepTextField.setEditable (false);
						stepTextField.setText ("");
					}
					// Start/Stopp-Felder nur fuer Gleiter auf Kreisen
					if (((Slider) e).getParent() instanceof Circle) {
						animationPanel.remove (animationFieldPanel);
						animationPanel.add ("South", animationFieldPanel);
					} else {
						animationPanel.remove (animationFieldPanel);
					}
				}
				if (type (true, false, false, false, false, false, false, false, false, false, false, false, false)) {
					fixCheckBox.setSelected (((Point) e).isFix());
				}
			}
		} else if (selectedElements.size() == 0) {
			// With no selection the name cannot be edited.
			typeTextField.setText ("");
			nameTextField.setText ("");
			nameTextField.setEditable (false);
			infoTextField.setText ("Kein Objekt gew\u00e4hlt");
		} else {
			// With several objects selected, only the type, name and info fields are reset; the
			// swatches, sliders and checkboxes keep the values of the last single selection.
			typeTextField.setText ("");
			nameTextField.setText ("");
			nameTextField.setEditable (false);
			infoTextField.setText ("Mehrere Objekte gew\u00e4hlt");
		}
		validateTree();

	}

	// ********************** public StateChanged *******************
	public void stateChanged (ChangeEvent ce) {
		// Every registered slider reaches this handler. Sliders other than the three tested here
		// only cause a repaint.
		JSlider is = (JSlider) ce.getSource();
		// Acts only once dragging has ended, so a single change is applied per drag.
		if (! is.getValueIsAdjusting()) {
			if (is == widthSlider) for (int i = 0; i < selectedElements.size(); i++) ((Line) selectedElements.get (i)).setWidth (widthSlider.getValue());
			else if (is == strokeAlpha) {
				// Same mapping as the palette branch: 40 percent gives alpha 153. The swatch keeps
				// its RGB, and each selected element gets the swatch colour.
				int alpha = (int) Math.abs (Math.round (255 - 2.55 * strokeAlpha.getValue()));
				selectedStrokeColor.setForeground (new Color (selectedStrokeColor.getForeground().getRed(), selectedStrokeColor.getForeground().getGreen(), selectedStrokeColor.getForeground().getBlue(), alpha));
				for (int i = 0; i < selectedElements.size(); i++) ((Element) selectedElements.get (i)).setStroke (selectedStrokeColor.getForeground());
			} else if (is == fillAlpha) {
				int alpha = (int) Math.abs (Math.round (255 - 2.55 * fillAlpha.getValue()));
				selectedFillColor.setForeground (new Color (selectedFillColor.getForeground().getRed(), selectedFillColor.getForeground().getGreen(), selectedFillColor.getForeground().getBlue(), alpha));
				for (int i = 0; i < selectedElements.size(); i++) ((Element) selectedElements.get (i)).setFill (selectedFillColor.getForeground());
			}
			jbp.repaint();
		}
	}

	// **************** public boolean type **************
	// Prueft, ob alle selektierten Elemente zu den angegebenen Klassen gehoeren
	public boolean type (boolean point, boolean casPoint, boolean slider, boolean graphSlider, boolean line, boolean arrow, boolean circle, boolean graph, boolean polygon, boolean composition, boolean intersection, boolean group, boolean text) {
		// Returns true only when the selection is non-empty and every selected object passes.
		// composition and intersection do not add classes; they allow macro members and children
		// of an Intersection.
		boolean t = true;
		Vector u = new Vector();
		// Builds the list of allowed classes from throwaway instances, one for each set flag.
		if (point)
			u.addElement (new ralnolia.Point().getClass());
		if (casPoint) u.addElement (new ralnolia.CASPoint().getClass());
		if (slider) u.addElement (new ralnolia.Slider().getClass());
		if (graphSlider) u.addElement (new ralnolia.GraphSlider().getClass());
		if (line) u.addElement (new ralnolia.Line().getClass());
		if (arrow) u.addElement (new ralnolia.Arrow().getClass());
		if (circle) u.addElement (new ralnolia.Circle().getClass());
		if (graph) u.addElement (new ralnolia.Graph().getClass());
		if (polygon) u.addElement (new ralnolia.Polygon().getClass());
		if (text) u.addElement (new ralnolia.Text().getClass());
		if (group) u.addElement (new ralnolia.Group().getClass());
		// An empty selection is never accepted, so every tab guarded by this method disappears.
		if (selectedElements.size() == 0) t = false;
		else {
			for (int n = 0; n < selectedElements.size(); n++) {
				Element l = (Element) selectedElements.get (n);
				// The test is an exact class match, not instanceof. An Arrow, for example, fails a
				// test that sets only the line flag.
				if (! u.contains (l.getClass())) t = false;
				else if (! composition && l.isComposition()) t = false;
				else if (! intersection && l.getParent() instanceof Intersection) t = false;
			}
		}
		return t;
	}

	// ************* public validateTree *******
	public void validateTree() {
		// Container.validateTree expects the AWT tree lock to be held, so this wrapper takes it
		// before delegating.
		synchronized (getTreeLock()) { super.validateTree(); }
	}

	// **************** public valueChanged ****************
	public void valueChanged (ListSelectionEvent lie) {
		// Rebuilds selectedElements from the selected row indices, mapping each through elements,
		// then reloads the property controls.
		JList s = (JList) lie.getSource();
		int c[] = s.getSelectedIndices();
		selectedElements = new Vector();
		if (c != null) {
			// The indices map through elements, so they are only valid while the rows and elements
			// come from the same generateListVector run.
			for (int i = 0; i < c.length; i++) selectedElements.addElement (elements.get (c[i]));
			setProperties();
			validateTree();
		}
	}
} // Ende Eigenschaftenbox
