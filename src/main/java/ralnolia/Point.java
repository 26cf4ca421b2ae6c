package ralnolia;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.util.Vector;

/**
 * A point in user coordinates; its screen position comes from the view of its board.
 */
public class Point extends Element {

    // Position in Benutzerkoordinaten
    public Coordinates user = new Coordinates();

    // Gruppen, zu denen der Punkt gehoert
    public Vector groups = new Vector();

    // Spur: fruehere Positionen (Benutzerkoordinaten), solange trace an ist
    public Vector traceVector = new Vector();

    public boolean fix, coordinates;

    // ist der Punkt im Moment definiert (Schnitt, Makro, CAS-Ausdruck)?
    public boolean defined = true;

    public Point() {
	super();
	stroke = new Color(0, 0, 150);
	lighting = Color.red;
    }

    public Point(String group, int n) {
	super(group, n);
	stroke = new Color(0, 0, 150);
	lighting = Color.red;
    }

    public void calculate() {
	user2sphere();
    }

    public void clearTrace() {
	traceVector = new Vector();
    }

    public boolean exists() {
	return (defined);
    }

    /**
     * Paints the point and, when set, its trace, name and coordinates.
     */
    public void draw(Graphics g) {
	int x = (int) Math.round(getScreenX()), y = (int) Math.round(getScreenY());
	Color c = isDraft() ? getDraftColor() : getStroke();
	g.setColor(c);
	for (int i = 0; i < traceVector.size(); i++) {
	    Coordinates t = (Coordinates) traceVector.get(i);
	    g.fillRect((int) Math.round(toScreenX(board, t.x)) - 1, (int) Math.round(toScreenY(board, t.y)) - 1, 2, 2);
	}
	if (isMode()) {
	    g.setColor(getLighting());
	    draw(g, x, y, 1);
	}
	g.setColor(c);
	draw(g, x, y, 0);
	String s = "";
	if (isCoordinates())
	    s = "(" + digits(board, getUserX()) + " ; " + digits(board, getUserY()) + ")";
	drawLabel(g, this, x + 6, y - 6, s);
    }

    /**
     * The point mark at x, y in the current colour: style 0 a filled dot, otherwise a ring.
     */
    public void draw(Graphics g, int x, int y, int style) {
	if (style == 0) {
	    g.fillOval(x - 3, y - 3, 7, 7);
	} else {
	    g.drawOval(x - 6, y - 6, 12, 12);
	    g.drawOval(x - 5, y - 5, 10, 10);
	}
    }

    public double getScreenX() {
	return (toScreenX(board, user.x));
    }

    public double getScreenY() {
	return (toScreenY(board, user.y));
    }

    public Coordinates getTextAnchor() {
	return (new Coordinates(user.x, user.y));
    }

    public Coordinates getUser() {
	return (user);
    }

    public double getUserX() {
	return (user.getWidth());
    }

    public double getUserY() {
	return (user.getHeight());
    }

    public boolean isCoordinates() {
	return (coordinates);
    }

    public boolean isFix() {
	return (fix);
    }

    public boolean isIntersection() {
	return (getParent() instanceof Intersection);
    }

    public void setCoordinates(boolean c) {
	coordinates = c;
    }

    public void setFix(boolean f) {
	fix = f;
    }

    public void setUser(Coordinates c) {
	user = new Coordinates(c.getWidth(), c.getHeight());
    }

    public void setUser(double x, double y) {
	user.setSize(x, y);
    }

    public String svg() {
	String result = "";
	if (exists() && isVisible()) {
	    Color c = isDraft() ? getDraftColor() : getStroke();
	    result = "<circle cx=\"" + (int) Math.round(getScreenX()) + "\" cy=\"" + (int) Math.round(getScreenY())
		    + "\" r=\"3\" style=\"stroke-width:1; stroke:" + rgb2svgrgb(c) + "; fill:" + rgb2svgrgb(c)
		    + "; stroke-opacity:" + (c.getAlpha() / 255.0) + "; fill-opacity:" + (c.getAlpha() / 255.0) + "\"/>\n"
		    + svgText(this, getScreenX() + 6, getScreenY() - 6, generateSVGName(getName(), 12));
	}
	return (result);
    }

    /**
     * The screen position follows the user position through the board's view (getScreenX/Y); a
     * trace keeps each new position.
     */
    public void user2sphere() {
	if (isTrace() && exists()) {
	    if (traceVector.size() == 0 || ((Coordinates) traceVector.lastElement()).distance(user) > 0)
		traceVector.addElement(new Coordinates(user.x, user.y));
	}
    }

    // ---- Umrechnung und Hilfen fuer alle Elemente ----

    /** Pixels of one user unit (unit 40 and zoom 1 without a board). */
    static double scale(JBoardPane b) {
	return (b == null ? 40 : b.unit * b.zoom);
    }

    static double toScreenX(JBoardPane b, double x) {
	return ((b == null ? 0 : b.xOrigin) + x * scale(b));
    }

    static double toScreenY(JBoardPane b, double y) {
	return ((b == null ? 0 : b.yOrigin) - y * scale(b));
    }

    static double toUserX(JBoardPane b, double x) {
	return ((x - (b == null ? 0 : b.xOrigin)) / scale(b));
    }

    /** Visible width and height of the board in pixels (800 x 600 without one). */
    static int[] view(JBoardPane b) {
	int w = b == null ? 0 : b.getWidth(), h = b == null ? 0 : b.getHeight();
	return (new int[] { w > 0 ? w : 800, h > 0 ? h : 600 });
    }

    /** A number rounded like the board's digits, without ".0" on whole numbers. */
    static String digits(JBoardPane b, double d) {
	d = b == null ? Math.round(d * 100) / 100.0 : b.digits(d);
	if (d == Math.rint(d) && Math.abs(d) < 1e15)
	    return ("" + (long) d);
	return ("" + d);
    }

    /** The name (each "_" starts a lower subscript) and an extra text in the label colour. */
    static void drawLabel(Graphics g, Element e, int x, int y, String extra) {
	if (e.getLabel().getAlpha() == 0)
	    return;
	g.setColor(e.isDraft() ? e.getDraftColor() : e.getLabel());
	String[] parts = e.getName().split("_");
	Font f = g.getFont();
	for (int i = 0; i < parts.length; i++) {
	    if (i == 1)
		g.setFont(f.deriveFont(f.getSize2D() - 2));
	    g.drawString(parts[i], x, y + 4 * i);
	    x += g.getFontMetrics().stringWidth(parts[i]);
	}
	g.setFont(f);
	if (extra.length() > 0)
	    g.drawString(extra, x + 4, y);
    }

    static String svgText(Element e, double x, double y, String s) {
	Color c = e.isDraft() ? e.getDraftColor() : e.getLabel();
	if ("".equals(s))
	    return ("");
	return ("<text x=\"" + (int) Math.round(x) + "\" y=\"" + (int) Math.round(y) + "\""
		+ " style=\"font-family: Arial; font-size: 12 pt; fill:" + e.rgb2svgrgb(c) + ";"
		+ " fill-opacity:" + (c.getAlpha() / 255.0) + "\">" + s + "</text>\n");
    }
}
