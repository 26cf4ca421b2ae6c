package ralnolia;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.util.Vector;

/**
 * The line through A and B: a segment, runs on past A when first is set and past B when last is
 * set (both: a straight line).
 */
public class Line extends Element {

    public Point A, B;

    // Gerade laeuft ueber A (first) bzw. ueber B (last) hinaus
    public boolean first, last;

    // Strichbreite
    public int width = 1;

    public Line() {
	super();
	lighting = Color.red;
    }

    public Line(String group, int n, Point A, Point B) {
	super(group, n);
	this.A = A;
	this.B = B;
	lighting = Color.red;
    }

    public Vector data() {
	Vector result = new Vector();
	result.addElement(A);
	result.addElement(B);
	return (result);
    }

    public void draw(Graphics g) {
	double[] s = screenLine();
	if (s == null)
	    return;
	Graphics2D g2 = (Graphics2D) g;
	Stroke old = g2.getStroke();
	if (isMode()) {
	    g2.setColor(getLighting());
	    g2.setStroke(new BasicStroke(getWidth() + 4));
	    drawShape(g2, s);
	}
	g2.setColor(isDraft() ? getDraftColor() : getStroke());
	g2.setStroke(new BasicStroke(getWidth()));
	drawShape(g2, s);
	g2.setStroke(old);
	Point.drawLabel(g, this, (int) ((s[0] + s[2]) / 2) + 4, (int) ((s[1] + s[3]) / 2) - 4, "");
    }

    void drawShape(Graphics g, double[] s) {
	g.drawLine((int) Math.round(s[0]), (int) Math.round(s[1]), (int) Math.round(s[2]), (int) Math.round(s[3]));
    }

    public boolean exists() {
	return (A.exists() && B.exists() && A.getUser().distance(B.getUser()) > 0);
    }

    public Point getA() {
	return (A);
    }

    public Point getB() {
	return (B);
    }

    /** Middle of A and B. */
    public Coordinates getTextAnchor() {
	return (new Coordinates((A.getUserX() + B.getUserX()) / 2, (A.getUserY() + B.getUserY()) / 2));
    }

    public int getWidth() {
	return (width);
    }

    /**
     * Whether the parameter t (A at 0, B at 1) lies on the drawn part.
     */
    public boolean inRange(double t) {
	return ((isFirst() || t >= -1e-9) && (isLast() || t <= 1 + 1e-9));
    }

    public boolean isFirst() {
	return (first);
    }

    public boolean isLast() {
	return (last);
    }

    /**
     * The parameter of the foot of c: A gives 0, B gives 1.
     */
    public double parameter(Coordinates c) {
	double dx = B.getUserX() - A.getUserX(), dy = B.getUserY() - A.getUserY();
	double l = dx * dx + dy * dy;
	if (l == 0)
	    return (0);
	return (((c.getWidth() - A.getUserX()) * dx + (c.getHeight() - A.getUserY()) * dy) / l);
    }

    /**
     * Screen end points {x1, y1, x2, y2} of the visible part, null when nothing is to be seen.
     */
    public double[] screenLine() {
	double ax = Point.toScreenX(board, A.getUserX()), ay = Point.toScreenY(board, A.getUserY());
	double dx = Point.toScreenX(board, B.getUserX()) - ax, dy = Point.toScreenY(board, B.getUserY()) - ay;
	if (dx == 0 && dy == 0)
	    return (null);
	int[] v = Point.view(board);
	double t0 = Double.NEGATIVE_INFINITY, t1 = Double.POSITIVE_INFINITY;
	double[] p = { ax, ay }, d = { dx, dy };
	for (int i = 0; i < 2; i++) {
	    double lo = -20, hi = v[i] + 20;
	    if (d[i] == 0) {
		if (p[i] < lo || p[i] > hi)
		    return (null);
	    } else {
		double u = (lo - p[i]) / d[i], w = (hi - p[i]) / d[i];
		t0 = Math.max(t0, Math.min(u, w));
		t1 = Math.min(t1, Math.max(u, w));
	    }
	}
	if (!isFirst())
	    t0 = Math.max(t0, 0);
	if (!isLast())
	    t1 = Math.min(t1, 1);
	if (t0 > t1)
	    return (null);
	return (new double[] { ax + t0 * dx, ay + t0 * dy, ax + t1 * dx, ay + t1 * dy });
    }

    public void setFirst(boolean f) {
	first = f;
    }

    public void setLast(boolean l) {
	last = l;
    }

    public void setWidth(int w) {
	width = w;
    }

    public String svg() {
	String result = "";
	double[] s = screenLine();
	if (exists() && isVisible() && s != null) {
	    Color c = isDraft() ? getDraftColor() : getStroke();
	    result = svgShape(s, "stroke-width:" + getWidth() + "; stroke:" + rgb2svgrgb(c) + "; stroke-opacity:"
		    + (c.getAlpha() / 255.0) + "; fill:none")
		    + Point.svgText(this, (s[0] + s[2]) / 2 + 4, (s[1] + s[3]) / 2 - 4, generateSVGName(getName(), 12));
	}
	return (result);
    }

    String svgShape(double[] s, String style) {
	return ("<line x1=\"" + (int) Math.round(s[0]) + "\" y1=\"" + (int) Math.round(s[1]) + "\" x2=\""
		+ (int) Math.round(s[2]) + "\" y2=\"" + (int) Math.round(s[3]) + "\" style=\"" + style + "\"/>\n");
    }

    /**
     * The foot of c on the (endless) line; A itself when A and B coincide.
     */
    public Coordinates user2line(Coordinates c) {
	double t = parameter(c);
	return (new Coordinates(A.getUserX() + t * (B.getUserX() - A.getUserX()), A.getUserY() + t
		* (B.getUserY() - A.getUserY())));
    }
}
