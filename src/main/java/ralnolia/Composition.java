/*
 * Builds the members of a macro from a mode and the picked inputs, then recomputes them from the
 * inputs on each calculate. The constructor copies the inputs and, for each mode it knows, adds a
 * point as the first member, sometimes followed by a line, circle or arrow through it. calculate
 * moves that first point by the mode's formula and marks it defined or not. It then gives every
 * member the board and recalculates it. draw and svg pass on to the members, while exists looks
 * only at the inputs.
 */
package ralnolia;

import java.awt.Graphics;
import java.util.Vector;

/**
 * A macro: member points, lines and circles that follow the picked inputs. modus is the mode of
 * BoardEvent that built it.
 */
public class Composition extends Element {

    // Bestandteile (composition, parent ist das Makro)
    public Vector elements = new Vector();

    // gewaehlte Elemente in der Reihenfolge der Auswahl
    public Vector inputs = new Vector();

    public int modus = -1;

    public Composition() {
	super();
    }

    public Composition(int modus, Vector inputs) {
	super();
	this.modus = modus;
	// The inputs are copied, so the caller's vector can be cleared or reused without changing
	// them.
	this.inputs = new Vector(inputs);
	Point q;
	switch (modus) {
	case BoardEvent.MIDPOINT:
	case BoardEvent.FOOTPOINT:
	case BoardEvent.CIRCUMCENTERPOINT:
	case BoardEvent.PARALLELPOINT:
	    add(new Point());
	    break;
	case BoardEvent.ANGLEDIVIDER:
	    // A line from the vertex point(1) through a hidden point that calculate places on the
	    // bisector.
	    q = hidden();
	    add(line(point(1), q, true));
	    break;
	case BoardEvent.PERPENDICULAR:
	case BoardEvent.PARALLEL:
	    q = hidden();
	    add(line(point(0), q, true));
	    break;
	// For LOT the foot is a visible member, joined to point(0) by a segment.
	case BoardEvent.LOT:
	    q = new Point();
	    add(q);
	    add(line(point(0), q, false));
	    break;
	case BoardEvent.CIRCLERADIUS:
	    q = hidden();
	    // The centre is point(0), and the hidden point is put at the picked line's length to the
	    // right of it.
	    add(new Circle("", 0, point(0), q));
	    break;
	case BoardEvent.CIRCUMCENTER:
	    q = hidden();
	    // The centre is the hidden circumcentre, and the circle passes through point(0).
	    add(new Circle("", 0, q, point(0)));
	    break;
	case BoardEvent.ARROWCLONE:
	    q = hidden();
	    add(new Arrow("", 0, point(0), q));
	    break;
	}
    }

    /**
     * Every member is flagged as part of a composition and gets this macro as parent.
     */
    void add(Element m) {
	m.setComposition(true);
	m.setParent(this);
	elements.addElement(m);
    }

    Point hidden() {
	Point q = new Point();
	q.setVisible(false);
	add(q);
	return (q);
    }

    /**
     * With straight true both first and last are set, so the line runs past both points; with
     * false it stays a segment between them.
     */
    Line line(Point a, Point b, boolean straight) {
	Line l = new Line("", 0, a, b);
	l.setFirst(straight);
	l.setLast(straight);
	return (l);
    }

    /** The i-th point among the inputs. */
    Point point(int i) {
	// i counts down only on points, because && skips the decrement for other inputs. For example,
	// with inputs {line, P, Q}, point(0) is P, point(1) is Q and point(2) is null.
	for (int j = 0; j < inputs.size(); j++)
	    if (inputs.get(j) instanceof Point && i-- == 0)
		return ((Point) inputs.get(j));
	return (null);
    }

    /** The first line (or arrow) among the inputs. */
    Line line() {
	for (int j = 0; j < inputs.size(); j++)
	    if (inputs.get(j) instanceof Line)
		return ((Line) inputs.get(j));
	return (null);
    }

    public void calculate() {
	if (elements.size() == 0)
	    return;
	boolean ok = exists();
	// The cast holds because every mode the constructor knows adds a point first; for any other
	// mode elements is empty and the method has already returned.
	Point p = (Point) elements.get(0);
	if (ok) {
	    // b and c stay null when fewer points were picked; only the modes that pick them read
	    // them.
	    Coordinates a = point(0).getUser(), b = point(1) != null ? point(1).getUser() : null;
	    Coordinates c = point(2) != null ? point(2).getUser() : null;
	    Line l = line();
	    double dx = 0, dy = 0;
	    if (l != null) {
		// dx, dy is the direction from the line's A to its B, not normalised.
		dx = l.B.getUserX() - l.A.getUserX();
		dy = l.B.getUserY() - l.A.getUserY();
	    }
	    switch (modus) {
	    case BoardEvent.MIDPOINT:
		p.setUser((a.x + b.x) / 2, (a.y + b.y) / 2);
		break;
	    case BoardEvent.FOOTPOINT:
	    case BoardEvent.LOT:
		p.setUser(l.user2line(a));
		break;
	    case BoardEvent.CIRCUMCENTERPOINT:
	    case BoardEvent.CIRCUMCENTER:
		// d is zero when the three points are collinear. For example, with a=(0,0), b=(2,0),
		// c=(0,2), d=8, both numerators are 8, and the centre is (1,1).
		double d = 2 * (a.x * (b.y - c.y) + b.x * (c.y - a.y) + c.x * (a.y - b.y));
		ok = Math.abs(d) > 1e-12;
		if (ok)
		    p.setUser(((a.x * a.x + a.y * a.y) * (b.y - c.y) + (b.x * b.x + b.y * b.y) * (c.y - a.y) + (c.x
			    * c.x + c.y * c.y)
			    * (a.y - b.y))
			    / d, ((a.x * a.x + a.y * a.y) * (c.x - b.x) + (b.x * b.x + b.y * b.y) * (a.x - c.x) + (c.x
			    * c.x + c.y * c.y)
			    * (b.x - a.x))
			    / d);
		break;
	    case BoardEvent.PARALLELPOINT:
		// This gives the vertex opposite b. For example, a=(0,0), b=(1,0), c=(1,1) gives (0,1).
		p.setUser(a.x + c.x - b.x, a.y + c.y - b.y);
		break;
	    case BoardEvent.ANGLEDIVIDER:
		double u = a.distance(b), w = c.distance(b);
		ok = u > 0 && w > 0;
		if (ok) {
		    // Adding the unit vectors from b towards a and towards c gives the bisector's
		    // direction.
		    dx = (a.x - b.x) / u + (c.x - b.x) / w;
		    dy = (a.y - b.y) / u + (c.y - b.y) / w;
		    // gestreckter Winkel: die Senkrechte in B
		    if (Math.abs(dx) + Math.abs(dy) < 1e-12) {
			dx = -(a.y - b.y) / u;
			dy = (a.x - b.x) / u;
		    }
		    p.setUser(b.x + dx, b.y + dy);
		}
		break;
	    case BoardEvent.PERPENDICULAR:
		// (dx, dy) is turned a quarter turn counter-clockwise, so the line through a is
		// perpendicular to the picked one.
		p.setUser(a.x - dy, a.y + dx);
		break;
	    case BoardEvent.PARALLEL:
	    case BoardEvent.ARROWCLONE:
		p.setUser(a.x + dx, a.y + dy);
		break;
	    case BoardEvent.CIRCLERADIUS:
		p.setUser(a.x + Math.sqrt(dx * dx + dy * dy), a.y);
		break;
	    }
	}
	// The flag is set even when the inputs are missing or the case is degenerate, and the members
	// are recalculated after it.
	p.defined = ok;
	for (int i = 0; i < elements.size(); i++) {
	    ((Element) elements.get(i)).board = board;
	    ((Element) elements.get(i)).calculate();
	}
    }

    public Vector data() {
	return (inputs);
    }

    /** Draws the members that exist and are visible. */
    public void draw(Graphics g) {
	for (int i = 0; i < elements.size(); i++) {
	    Element m = (Element) elements.get(i);
	    if (m.exists() && m.isVisible())
		m.draw(g);
	}
    }

    /** True while every input exists. */
    public boolean exists() {
	for (int i = 0; i < inputs.size(); i++)
	    if (!((Element) inputs.get(i)).exists())
		return (false);
	return (true);
    }

    public String svg() {
	String result = "";
	for (int i = 0; i < elements.size(); i++)
	    result += ((Element) elements.get(i)).svg();
	return (result);
    }

    /**
     * Modes without a German name give "Makro".
     */
    public String typeString() {
	switch (modus) {
	case BoardEvent.MIDPOINT:
	    return ("Mittelpunkt");
	case BoardEvent.FOOTPOINT:
	    return ("Lotfu\u00dfpunkt");
	case BoardEvent.CIRCUMCENTERPOINT:
	    return ("Umkreismittelpunkt");
	case BoardEvent.PARALLELPOINT:
	    return ("Parallelogrammpunkt");
	case BoardEvent.ANGLEDIVIDER:
	    return ("Winkelhalbierende");
	case BoardEvent.PERPENDICULAR:
	    return ("Senkrechte");
	case BoardEvent.LOT:
	    return ("Lot");
	case BoardEvent.PARALLEL:
	    return ("Parallele");
	case BoardEvent.CIRCLERADIUS:
	    return ("Kreis mit Radius");
	case BoardEvent.CIRCUMCENTER:
	    return ("Umkreis");
	case BoardEvent.ARROWCLONE:
	    return ("Stellvertreter");
	}
	return ("Makro");
    }
}
