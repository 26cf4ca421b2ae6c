package ralnolia;

import java.util.Vector;

/**
 * Points that move together.
 */
public class Group extends Element {

    // Punkte der Gruppe
    public Vector group = new Vector();

    public Group() {
	super();
    }

    /** p joins the group (and lists it among its groups). */
    public void add(Point p) {
	if (!group.contains(p)) {
	    group.addElement(p);
	    p.groups.addElement(this);
	}
    }

    /** Moves every point of the group that is not fix by dx, dy (user units). */
    public void move(double dx, double dy) {
	for (int i = 0; i < group.size(); i++) {
	    Point p = (Point) group.get(i);
	    if (!p.isFix())
		p.setUser(p.getUserX() + dx, p.getUserY() + dy);
	}
    }

    /** p leaves the group. */
    public void remove(Point p) {
	group.remove(p);
	p.groups.remove(this);
    }
}
