package ralnolia;

import java.awt.Graphics;
import java.util.Vector;

/**
 * The cut of two lines or circles: point A, and B where two cuts can exist. A point without a cut
 * is not defined and comes back when the cut exists again.
 */
public class Intersection extends Element {

    // geschnittene Elemente
    public Element e, f;

    // Schnittpunkte
    public Point A, B;

    public Intersection() {
	super();
	A = new Point();
	B = new Point();
	A.setParent(this);
	B.setParent(this);
    }

    public Intersection(Element e, Element f) {
	this();
	this.e = e;
	this.f = f;
	B.setActive(getType() != 0);
    }

    public void calculate() {
	A.defined = false;
	B.defined = false;
	if (exists()) {
	    if (e instanceof Line && f instanceof Line) {
		cut((Line) e, (Line) f);
	    } else if (e instanceof Line && f instanceof Circle) {
		cut((Line) e, (Circle) f);
	    } else if (e instanceof Circle && f instanceof Line) {
		cut((Line) f, (Circle) e);
	    } else if (e instanceof Circle && f instanceof Circle) {
		cut((Circle) e, (Circle) f);
	    }
	}
	A.board = board;
	B.board = board;
	A.calculate();
	B.calculate();
    }

    /** Two lines: one point, none when they are parallel or miss on a segment or ray. */
    void cut(Line l, Line m) {
	double ax = l.A.getUserX(), ay = l.A.getUserY(), dx = l.B.getUserX() - ax, dy = l.B.getUserY() - ay;
	double bx = m.A.getUserX(), by = m.A.getUserY(), ex = m.B.getUserX() - bx, ey = m.B.getUserY() - by;
	double det = dx * ey - dy * ex;
	if (Math.abs(det) <= 1e-12 * Math.sqrt((dx * dx + dy * dy) * (ex * ex + ey * ey)))
	    return;
	double t = ((bx - ax) * ey - (by - ay) * ex) / det, s = ((bx - ax) * dy - (by - ay) * dx) / det;
	set(A, ax + t * dx, ay + t * dy, l.inRange(t) && m.inRange(s));
    }

    /** Line and circle: A before B in the direction of the line. */
    void cut(Line l, Circle c) {
	Coordinates foot = l.user2line(c.getM().getUser());
	double h = foot.distance(c.getM().getUser()), r = c.getRadius();
	double d = l.A.getUser().distance(l.B.getUser());
	if (h > r * (1 + 1e-12))
	    return;
	double k = Math.sqrt(Math.max(0, r * r - h * h));
	double ux = (l.B.getUserX() - l.A.getUserX()) / d, uy = (l.B.getUserY() - l.A.getUserY()) / d;
	Coordinates p = new Coordinates(foot.x - k * ux, foot.y - k * uy), q = new Coordinates(foot.x + k * ux, foot.y + k * uy);
	set(A, p.x, p.y, l.inRange(l.parameter(p)));
	set(B, q.x, q.y, l.inRange(l.parameter(q)));
    }

    /** Two circles: A left of the way from the first centre to the second, B right of it. */
    void cut(Circle c, Circle k) {
	Coordinates m = c.getM().getUser(), n = k.getM().getUser();
	double d = m.distance(n), r = c.getRadius(), s = k.getRadius();
	if (d == 0 || d > (r + s) * (1 + 1e-12) || d < Math.abs(r - s) * (1 - 1e-12))
	    return;
	double a = (r * r - s * s + d * d) / (2 * d), h = Math.sqrt(Math.max(0, r * r - a * a));
	double ux = (n.x - m.x) / d, uy = (n.y - m.y) / d;
	set(A, m.x + a * ux - h * uy, m.y + a * uy + h * ux, true);
	set(B, m.x + a * ux + h * uy, m.y + a * uy - h * ux, true);
    }

    public Vector data() {
	Vector result = new Vector();
	result.addElement(e);
	result.addElement(f);
	return (result);
    }

    /** Draws the points that exist and are visible. */
    public void draw(Graphics g) {
	if (A.exists() && A.isVisible())
	    A.draw(g);
	if (getType() != 0 && B.exists() && B.isVisible())
	    B.draw(g);
    }

    public boolean exists() {
	return (e.exists() && f.exists());
    }

    public Point getA() {
	return (A);
    }

    public Point getB() {
	return (B);
    }

    public Element getE() {
	return (e);
    }

    public Element getF() {
	return (f);
    }

    /** 0: one point (two lines), 1: two points. */
    public int getType() {
	return ((e instanceof Line && f instanceof Line) ? 0 : 1);
    }

    void set(Point p, double x, double y, boolean defined) {
	p.setUser(x, y);
	p.defined = defined;
    }

    public String svg() {
	return (A.svg() + (getType() != 0 ? B.svg() : ""));
    }
}
