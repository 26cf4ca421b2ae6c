/*
 * Represents a circle given by its centre M and a point P on it, so the radius is the user-space
 * distance between them and follows both points as they move. draw and svg turn that radius into
 * pixels with Point.scale(board), paint the fill, an optional highlight ring and the outline, and
 * put the label at 0.71 of the radius up and right of the centre, roughly at 45 degrees. The
 * circle exists only while both points do, and data reports M and P as the elements it depends on.
 */
package ralnolia;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.util.Vector;

/**
 * The circle with centre M through P.
 */
public class Circle extends Element {

    public Point M, P;

    public Circle() {
	super();
	fill = new Color(0, 255, 0, 0);
	lighting = Color.red;
    }

    public Circle(String group, int n, Point M, Point P) {
	super(group, n);
	this.M = M;
	this.P = P;
	fill = new Color(0, 255, 0, 0);
	lighting = Color.red;
    }

    public Vector data() {
	Vector result = new Vector();
	result.addElement(M);
	result.addElement(P);
	return (result);
    }

    public void draw(Graphics g) {
	int x = (int) Math.round(M.getScreenX()), y = (int) Math.round(M.getScreenY());
	// Pixel radius: a user radius of 2 at scale 40 gives r 80, so the oval's box spans 160 pixels
	// around the centre.
	int r = (int) Math.round(getRadius() * Point.scale(board));
	Graphics2D g2 = (Graphics2D) g;
	g2.setColor(isDraft() ? getDraftColor() : getFill());
	g2.fillOval(x - r, y - r, 2 * r, 2 * r);
	if (isMode()) {
	    g2.setColor(getLighting());
	    g2.setStroke(new BasicStroke(4));
	    g2.drawOval(x - r, y - r, 2 * r, 2 * r);
	    g2.setStroke(new BasicStroke(1));
	}
	g2.setColor(isDraft() ? getDraftColor() : getStroke());
	g2.drawOval(x - r, y - r, 2 * r, 2 * r);
	Point.drawLabel(g, this, x + (int) (r * 0.71) + 4, y - (int) (r * 0.71) - 4, "");
    }

    public boolean exists() {
	return (M.exists() && P.exists());
    }

    public Point getM() {
	return (M);
    }

    public double getRadius() {
	return (M.getUser().distance(P.getUser()));
    }

    /** The point of the circle up and to the right of M. */
    public Coordinates getTextAnchor() {
	return (new Coordinates(M.getUserX() + getRadius() * 0.71, M.getUserY() + getRadius() * 0.71));
    }

    public String svg() {
	String result = "";
	if (exists() && isVisible()) {
	    Color s = isDraft() ? getDraftColor() : getStroke(), f = isDraft() ? getDraftColor() : getFill();
	    double r = getRadius() * Point.scale(board);
	    result = "<circle cx=\"" + (int) Math.round(M.getScreenX()) + "\" cy=\"" + (int) Math.round(M.getScreenY())
		    + "\" r=\"" + (int) Math.round(r) + "\" style=\"stroke-width:1; stroke:" + rgb2svgrgb(s) + "; fill:"
		    + rgb2svgrgb(f) + "; stroke-opacity:" + (s.getAlpha() / 255.0) + "; fill-opacity:"
		    + (f.getAlpha() / 255.0) + "\"/>\n"
		    + Point.svgText(this, M.getScreenX() + r * 0.71 + 4, M.getScreenY() - r * 0.71 - 4,
			    generateSVGName(getName(), 12));
	}
	return (result);
    }

    /**
     * The point of the circle nearest to c; with c on M, the point to the right of M.
     */
    public Coordinates user2circle(Coordinates c) {
	double r = getRadius(), d = c.distance(M.getUser());
	if (d == 0)
	    return (new Coordinates(M.getUserX() + r, M.getUserY()));
	// Scales the vector from M to c to length r: with M (0,0), r 2 and c (3,4), d is 5 and the
	// result is (1.2, 1.6).
	return (new Coordinates(M.getUserX() + r * (c.getWidth() - M.getUserX()) / d, M.getUserY() + r
		* (c.getHeight() - M.getUserY()) / d));
    }
}
