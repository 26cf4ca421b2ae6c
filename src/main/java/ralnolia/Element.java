/*
 * Holds the common state of a drawable board element: identity strings, five colors (stroke, fill,
 * lighting, label, draft), display flags and links to a parent, a text anchor and a board, with
 * getters and setters over them. Here calculate, draw and the mouse callbacks do nothing, while
 * data, exists and svg return fixed defaults. copy duplicates the base fields into a new plain
 * Element. Two helpers build SVG text: one turns a Color into an rgb() string, the other turns an
 * underscore-separated name into nested subscript tspans.
 */
package ralnolia;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Both MouseMotionListener callbacks are empty here, so registering a plain Element as a listener
 * has no effect.
 */
public class Element implements MouseMotionListener {

    /**
     * The default fill has alpha 50 out of 255, so filled areas are translucent green.
     */
    public Color stroke, fill, lighting, label;
    public String id, name, info;
    public boolean mode, visible, active, draft, composition,
	showInfo, trace;
    public Color draftColor;
    public String loadID;
    public Element parent; // parent element which determines
			      // the appearing;
    public Vector dataVector;
    public Coordinates textAnchor;
    public JBoardPane board; // board whose view gives the screen position

    /**
     * trace starts false by Java default. loadID, parent, dataVector, textAnchor and board start
     * null, so callers reading them must allow for null.
     */
    public Element() {
	id = "-1";
	name = "";
	info = "";
	showInfo = false;
	mode = false;
	active = true;
	stroke = new Color(0, 0, 255);
	fill = new Color(0, 255, 0, 50);
	lighting = new Color(0, 0, 0);
	label = new Color(0, 0, 0);
	visible = true;
	draft = false;
	composition = false;
	draftColor = new Color(200, 200, 200, 100);
    }

    /**
     * The id joins the group and the index with fixed letters; for example, group "A" and n 3 give
     * "gAe3". All other defaults match the no-argument constructor.
     */
    public Element(String group, int n) {
	id = "g"+ group + "e" + n;
	name = "";
	info = "";
	showInfo = false;
	mode = false;
	active = true;
	stroke = new Color(0, 0, 255);
	fill = new Color(0, 255, 0, 50);
	lighting = new Color(0, 0, 0);
	label = new Color(0, 0, 0);
	visible = true;
	draft = false;
	composition = false;
	draftColor = new Color(200, 200, 200, 100);
    }

			
    public void calculate() {

    }

    /**
     * Returns a plain Element even when called on a subclass. Colors and strings are shared by
     * reference, while parent (if set) is copied recursively through its own copy().
     */
    public Element copy() {
	// dataVector, textAnchor and board are not copied, so they stay null in the copy.
	Element copyElement = new Element();
	copyElement.id = id;
	copyElement.name = name;
	copyElement.info = info;
	copyElement.showInfo = showInfo;
	copyElement.mode = mode;
	copyElement.active = active;
	copyElement.stroke = stroke;
	copyElement.fill = fill;
	copyElement.lighting = lighting;
	copyElement.label = label;
	copyElement.visible = visible;
	copyElement.draft = draft;
	copyElement.composition = composition;
	copyElement.trace = trace;
	copyElement.draftColor = draftColor;
	copyElement.loadID = loadID;
	copyElement.parent = parent == null ? null : parent.copy();
	return copyElement;
    }

    public void draw(Graphics g) {

    }

    /**
     * Builds a new empty Vector on each call instead of returning the dataVector field.
     */
    public Vector data(){
	return new Vector();
    }

    public boolean exists(){
	return true;
    }

    public void mouseMoved(MouseEvent event){

    }
    public void mouseDragged(MouseEvent event){

    };

    // Each "_" starts a nested subscript tspan.
    public String generateSVGName(String s) {
	// The early return matters: nextToken on a tokenizer with no tokens throws
	// NoSuchElementException. StringTokenizer skips empty tokens, so "a__b" gives the same result
	// as "a_b".
	String res = "";
	if ("".equals(s))
	    return res;
	StringTokenizer st = new StringTokenizer(s, "_");
	res = st.nextToken();
	String tmp = "";
	int number = 0;
	// For "x_1_2" this builds "x", then opens a tspan before "1" and another before "2", so each
	// later token is a subscript of the one before it.
	while(st.hasMoreTokens()) {
	    tmp =  st.nextToken();
	    res += "<tspan style=\"baseline-shift:sub\">" + tmp;
	    number++;
	}
	// Closes exactly as many tspans as the loop opened, which keeps the SVG markup balanced.
	for (int i=0; i<number; i++)
	    res += "</tspan>";
	return res;
    }


    public String generateSVGName(String s, int fontsize) {
	String res = "";
	if ("".equals(s))
	    return res;
	StringTokenizer st = new StringTokenizer(s, "_");
	res = st.nextToken();
	String tmp = "";
	int number = 0;
	while(st.hasMoreTokens()) {
	    tmp =  st.nextToken();
	    // Every level uses the same size of fontsize-2, so a fontsize of 12 gives 10pt at each
	    // depth rather than shrinking further with nesting.
	    res += "<tspan style=\"baseline-shift:sub; font-size:" + (fontsize-2) + "pt\">" + tmp;
	    number++;
	}
	for (int i=0; i<number; i++)
	    res += "</tspan>";
	return res;
    }

    public Color getDraftColor() {
	return draftColor;
    }
    public Color getFill() {
	return fill;
    }

    public String getId() {
	return id;
    }

    public String getInfo() {
	return info;
    }

    public Color getLabel() {
	return label;
    }

    public Color getLighting() {
	return lighting;
    }

    public String getLoadID() {
	return loadID;
    }

    public String getName() {
	return name;
    }
    public Element getParent() {
	return parent;
    }

    public Color getStroke() {
	return stroke;
    }

    public Coordinates getTextAnchor() {
	return textAnchor;
    }

    public boolean isActive() {
	return active;
    }

    public boolean isComposition() {
	return composition;
    }

    public boolean isDraft() {
	return draft;
    }

    public boolean isMode() {
	return mode;
    }

    public boolean isShowInfo() {
	return showInfo;
    }

    public boolean isTrace() {
	return trace;
    }

    public boolean isVisible() {
	return visible;
    }

    /**
     * Alpha is dropped, so the default fill (0,255,0,50) becomes "rgb(0,255,0)". A null color
     * gives "none", the SVG keyword for no paint.
     */
    public String rgb2svgrgb(Color c)
    {
	String rgb;
	if(c!=null)
	    rgb = "rgb(" + c.getRed() + "," + c .getGreen() + ","
		    + c.getBlue() + ")";
	else
	    rgb = "none";
	return rgb;
    }

    public void setActive(boolean state) {
	active = state;
    }

    /**
     * Null arguments leave the matching color unchanged, so callers can update only some of the
     * colors in one call.
     */
    public void setColor(Color s, Color l, Color f, Color p, Color d) {
	if(s!=null) stroke = s;
	if(l!=null) lighting = l;
	if(f!=null) fill = f;
	if(p!=null) label = p;
	if(d!= null) draftColor = d;
    }

    public void setComposition(boolean c) {
	composition = c;
    }

    public void setDraft(boolean d) {
	draft = d;
    }

    public void setDraftColor(Color s) {
	draftColor = s;
    }

    public void setFill(Color f) {
	fill = f;
    }

    public void setId(String i) {
	id = i;
    }

    public void setInfo(String i) {
	info = i;
    }

    public void setLabel(Color p) {
	label = p;
    }

    public void setLighting(Color l) {
	lighting = l;
    }

    public void setLoadID(String s) {
	loadID = s;
    }

    public void setMode(boolean m) {
	mode = m;
    }

    public void setName(String n) {
	name = n;
    }

    public void setParent(Element e) {
	parent = e;
    }

    public void setShowInfo(boolean i) {
	showInfo = i;
    }

    public void setStroke(Color s) {
	stroke = s;
    }

    public void setTextAnchor(Coordinates t) {
	textAnchor = t;
    }

    public void setTrace(boolean t) {
    	trace = t;
    }
    public void setVisible(boolean v) {
	visible = v;
    }	

    public String svg() {
	return null;
    }
}
