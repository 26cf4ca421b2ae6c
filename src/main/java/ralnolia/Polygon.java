/*
 * Represents a polygon element as an ordered array of vertex points plus an array of border lines
 * built from consecutive vertices. It converts the vertices to rounded screen coordinates, then
 * paints them with AWT in this order: fill, outline, a label at the bounding-box centre, then each
 * border line. svg() writes the same shape as an SVG polygon and text element. The two
 * mouse-motion callbacks are empty.
 */
package ralnolia;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.util.Vector;

public class Polygon extends Element implements MouseMotionListener {

    /**
     * Vertices in drawing order; getters, draw and svg dereference every slot, so each entry must
     * be non-null.
     */
    Point[] points;
    /**
     * Separate Line elements over the vertices, drawn after the polygon itself; how many there are
     * depends on which constructor built the polygon.
     */
    Line[] border;

    public Polygon() {
	points = new Point[0];
	border = new Line[0];
	// Alpha 0 hides the outline and label, and the fill is green at alpha 50 of 255, so the shape
	// shows as a faint tint.
	stroke = new Color(0, 0, 255, 0);
	fill = new Color(0, 255, 0, 50);
	lighting = Color.pink;
	label = new Color(0, 0, 0, 0);
    }

    /**
     * Builds an open chain: k points give k-1 border lines from point i to point i+1, with no
     * closing edge, so the vector must hold at least one point or the array size is negative.
     */
    public Polygon(String group, int n, Vector points) {
	super(group, n);
	this.points = new Point[points.size()];
	for (int i = 0; i < points.size(); i++) {
	    this.points[i] = (Point) points.get(i);
	}
	border = new Line[points.size() - 1];
	for (int i = 0; i < border.length; i++) {
	    // Every border line gets the same group, group + n + "l", and its index as n.
	    border[i] = new Line(group + n + "l", i, (Point) points.get(i),
		    (Point) points.get(i + 1));
	}
	stroke = new Color(0, 0, 255, 0);
	fill = new Color(0, 255, 0, 50);
	lighting = Color.pink;
	label = new Color(0, 0, 0, 0);

    }

    /**
     * Builds a closed ring: k points give k border lines, the first k-1 joining neighbours and the
     * last joining the final point back to the first.
     */
    public Polygon(Vector points, int i) {
	super("P" + i, i);
	this.points = new Point[points.size()];
	for (int j = 0; j < points.size(); j++) {
	    this.points[j] = (Point) points.get(j);
	}
	border = new Line[points.size()];
	for (int j = 0; j < points.size() - 1; j++) {
	    border[j] = new Line("", 0, (Point) points.get(j), (Point) points
		    .get(j + 1));
	}

	// Closing edge from the first to the last point; with a single point this is a zero-length
	// line from that point to itself.
	border[points.size() - 1] = new Line("", 0, (Point) points.get(0),
		(Point) points.lastElement());

	stroke = new Color(0, 0, 255, 0);
	fill = new Color(153, 204, 51);
	lighting = Color.pink;
	label = new Color(0, 0, 0, 0);
    }

    /**
     * Only the vertices are copied one by one; the border array is the same object as in the
     * original, so its lines still reference the original points.
     */
    public Element copy() {
	Polygon p = (Polygon) super.copy();
	p.border = border;
	p.points = new Point[points.length];
	for (int i = 0; i < points.length; i++) {
	    p.points[i] = (Point) points[i].copy();
	}
	return (p);
    }

    public Vector data() {
	Vector result = new Vector();
	for (int i = 0; i < points.length; i++) {
	    result.addElement(points[i]);
	}
	return (result);
    }

    /**
     * True only when every vertex exists; an empty polygon yields true.
     */
    public boolean exists() {
	for (int i = 0; i < points.length; i++) {
	    if (points[i].exists()) {
		continue;
	    }
	    return (false);
	}
	return (true);
    }

    /**
     * set/get methods
     * 
     */

    public int getLength() {
	return (points.length);
    }

    public Point[] getPoints() {
	return (points);
    }

    /**
     * Centre of the axis-aligned bounding box in user coordinates, e.g. vertices (0,0), (4,2),
     * (1,6) span x 0..4 and y 0..6, giving (2,3); seeding from points[0] means an empty array
     * throws.
     */
    public Coordinates getTextAnchor() {
	double max_x = 0.0, max_y = 0.0;
	double min_x = 0.0, min_y = 0.0;
	max_x = min_x = points[0].getUserX();
	max_y = min_y = points[0].getUserY();

	for (int i = 0; i < points.length; i++) {

	    if (points[i].getUserX() < min_x) {
		min_x = points[i].getUserX();
	    }
	    if (points[i].getUserX() > max_x) {
		max_x = points[i].getUserX();
	    }
	    if (points[i].getUserY() > max_y) {
		max_y = points[i].getUserY();
	    }
	    if (points[i].getUserY() < min_y) {
		min_y = points[i].getUserY();
	    }

	}

	return (new Coordinates((min_x + max_x) / 2, (max_y + min_y) / 2));
    }

    /**
     * Same bounding-box centre as getTextAnchor but in screen coordinates; draw and svg place the
     * label here.
     */
    public Coordinates getTextAnchorScreen() {
	double max_x = 0.0, max_y = 0.0;
	double min_x = 0.0, min_y = 0.0;
	max_x = min_x = points[0].getScreenX();
	max_y = min_y = points[0].getScreenY();

	for (int i = 0; i < points.length; i++) {

	    if (points[i].getScreenX() < min_x) {
		min_x = points[i].getScreenX();
	    }
	    if (points[i].getScreenX() > max_x) {
		max_x = points[i].getScreenX();
	    }
	    if (points[i].getScreenY() > max_y) {
		max_y = points[i].getScreenY();
	    }
	    if (points[i].getScreenY() < min_y) {
		min_y = points[i].getScreenY();
	    }

	}

	return (new Coordinates((min_x + max_x) / 2, (max_y + min_y) / 2));
    }

    /**
     * Screen x values rounded half up by Math.round, so 2.5 becomes 3 and -2.5 becomes -2.
     */
    public int[] getX() {
	int[] result = new int[points.length];
	for (int i = 0; i < result.length; i++) {
	    result[i] = (int) Math.round((points[i].getScreenX()));
	}
	return (result);
    }

    public int[] getY() {
	int[] result = new int[points.length];
	for (int i = 0; i < result.length; i++) {
	    result[i] = (int) Math.round((points[i].getScreenY()));
	}
	return (result);
    }

    /**
     * Fills the polygon, draws its outline and label, then its border lines.
     */
    public void draw(Graphics g) {
	int[] x = getX(), y = getY();
	Coordinates t = getTextAnchorScreen();
	g.setColor(isDraft() ? getDraftColor() : getFill());
	g.fillPolygon(x, y, points.length);
	// Highlight mode wins over draft, which wins over the normal stroke colour.
	g.setColor(isMode() ? getLighting() : isDraft() ? getDraftColor() : getStroke());
	g.drawPolygon(x, y, points.length);
	Point.drawLabel(g, this, (int) t.getWidth(), (int) t.getHeight(), "");
	for (int i = 0; i < border.length; i++) {
	    // Each border line is given this polygon's board before its exists check and drawing, so
	    // it renders on the same board.
	    border[i].board = board;
	    if (border[i].exists() && border[i].isVisible())
		border[i].draw(g);
	}
    }

    public void mouseDragged(MouseEvent e) {
    }

    public void mouseMoved(MouseEvent e) {
    }

    public void setPoints(Point[] points) {
	this.points = points;
    }

    /**
     * Returns an empty string unless the polygon exists and is visible; opacity is alpha/255, so
     * the default fill alpha of 50 becomes about 0.196.
     */
    public String svg() {
	String result = new String();
	if (exists() && isVisible()) {
	    if (!isDraft()) {
		result = result
			+ "<polygon style=\"stroke-width:1;"
			+ " stroke:"
			+ rgb2svgrgb(getStroke())
			+ ";"
			+ " fill:"
			+ rgb2svgrgb(getFill())
			+ ";"
			+ " stroke-opacity:"
			+ (((double) getStroke().getAlpha()) / 255)
			+ ";"
			+ " fill-opacity:"
			+ (((double) getFill().getAlpha()) / 255)
			+ "\""
			+ " points=\"";
		// Emits "x,y " pairs in vertex order from the rounded screen coordinates, with a trailing
		// space.
		for (int j = 0; j < this.points.length; j++) {
		    result = result + getX()[j] + "," + getY()[j] + " ";
		}

		result = result
			+ "\"/>\n"
			+

			"<text x=\""
			+ (int) getTextAnchorScreen().getWidth()
			+ "\" y=\""
			+ (int) getTextAnchorScreen().getHeight()
			+ "\""
			+ " style=\"font-family: Arial; font-size: 12 pt; fill:"
			+ rgb2svgrgb(getLabel())
			+ ";"
			+ " fill-opacity:"
			+ (((double) getLabel().getAlpha()) / 255)
			+ "\">"

			+ generateSVGName(getName(), 12) + "</text>\n";
	    } else {
		// Draft form uses the draft colour for stroke and fill, and its alpha also sets the label
		// text opacity, while the label fill colour stays getLabel().
		result = result + "<polygon style=\"stroke-width:1;" +

		" stroke:" + rgb2svgrgb(getDraftColor()) + ";" + " fill:"
			+ rgb2svgrgb(getDraftColor()) + ";" + " stroke-opacity:"
			+ (((double) getDraftColor().getAlpha()) / 255)
			+ ";" + " fill-opacity:"
			+ (((double) getDraftColor().getAlpha()) / 255)
			+ "\"" + " points=\"";
		for (int j = 0; j < this.points.length; j++) {
		    result = result + getX()[j] + "," + getY()[j] + " ";
		}

		result = result
			+ "\"/>\n"
			+ "<text x=\""
			+ (int) getTextAnchorScreen().getWidth()
			+ "\" y=\""
			+ (int) getTextAnchorScreen().getHeight()
			+ "\""
			+ " style=\"font-family: Arial; font-size: 12 pt; fill:"
			+ rgb2svgrgb(getLabel())
			+ ";"
			+ " fill-opacity:"
			+ (((double) getDraftColor().getAlpha()) / 255)
			+ "\">"

			+ generateSVGName(getName(), 12) + "</text>\n";
	    }

	}
	return (result);
    }

    public String toString() {
	return (super.toString());
    }

}
