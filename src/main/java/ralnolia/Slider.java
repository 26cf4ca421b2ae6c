/*
 * Defines a point that slides along a host circle or line. The position field holds either a
 * fraction from A to B or an angle in radians. run() steps the position between start and stop,
 * counting down loop and optionally reversing direction, and setUser() maps the position back to
 * user coordinates, clamping to line endpoints where required. setPosition(Coordinates) performs
 * the inverse mapping from a dragged location. A free slider takes coordinates as given instead of
 * following its host.
 */
package ralnolia;

import java.awt.Color;
import java.util.Vector;

class Slider extends Point {

    // Hauptelement, auf dem der Slider liegt
    public Element e;

    // ist der Slider frei (nicht an das Element gebunden)?
    public boolean free;

    // wird der Slider animiert?
    public boolean animated;

    // Position auf dem Gebilde (Gerade: relativ zu A/B, Kreis: Winkel)
    public double position = 0;

    // Richtung: vor=true, rueck=false
    public boolean direction = false;

    // Anzahl der Wiederholungen
    public int loop = 1;

    // Startposition auf der Animation
    public double start = 0;

    // Endposition auf der Animation
    public double stop = 1;

    // Schrittweite der Animation
    public double speed = 1;

    // Sollen Slider am Ende wieder ruecklaeufig werden?
    public boolean back = false;

    public Slider() {
	super();
	stroke = new Color(255, 150, 0);
	lighting = Color.green;
	label = Color.black;
    }

    public Slider(String group, int n) {
	super(group, n);
	stroke = new Color(255, 150, 0);
	lighting = Color.green;
	label = Color.black;
    }

    /**
     * For a circle host, the animation covers one full turn in 120 steps of π/60; for a line host
     * it covers positions 0..1 in 60 steps; other hosts keep the field defaults.
     */
    public Slider(String group, int n, Element e) {
	super(group, n);
	this.e = e;
	setParent(this.e);
	stroke = new Color(255, 150, 0);
	lighting = Color.green;
	label = Color.black;
	if (this.e instanceof Circle) {
	    back = false;
	    start = 0;
	    stop = 2 * Math.PI;
	    speed = Math.PI / 60;
	    // run() only decrements loop and stops at exactly 0, so starting from -1 the circle
	    // animation never ends.
	    loop = -1;
	} else if (this.e instanceof Line) {
	    // On a line the animation runs from A to B in 60 steps.
	    speed = 1.0 / 60;
	}
    }

    /**
     * User coordinates must be re-derived from position before user2sphere uses them.
     */
    public void calculate() {
	setUser();
	user2sphere();
    }

    /**
     * Besides what super.copy() carries over, this sets animated and free explicitly.
     */
    public Element copy() {
	Slider result = (Slider) super.copy();
	result.animated = animated;
	result.free = free;
	// The copy stays bound to the same host element, so it follows it.
	result.e = e;
	return (result);
    }

    public Vector data() {
	Vector result = new Vector();
	result.addElement(getE());
	return (result);
    }

    /**
     * Existence follows the host alone, so e must be non-null.
     */
    public boolean exists() {
	if (e.exists()) {
	    return (true);
	} else {
	    return (false);
	}
    }

    /**
     * 
     * 
     * set/get methods
     * 
     * 
     */

    public Element getE() {
	return (e);
    }

    public int getLoop() {
	return (loop);
    }

    public double getPosition() {
	return (position);
    }

    public double getSpeed() {
	return (speed);
    }

    public double getStart() {
	return (start);
    }

    public double getStop() {
	return (stop);
    }

    public boolean isAnimated() {
	return (animated);
    }

    public boolean isBack() {
	return (back);
    }

    public boolean isDirection() {
	return (direction);
    }

    public boolean isFree() {
	return (free);
    }

    /**
     * One animation step on a circle or a line. Moving forward, position grows
     * by speed until it would pass stop. It then uses up one loop and either turns round (back) or
     * jumps to start. When loop is 0, nothing moves.
     */
    public void run() {
	// Only circle and line hosts animate; for other hosts this step does nothing.
	if (e instanceof Circle || e instanceof Line) {
	    if (getLoop() != 0) {
		if (isDirection()) {
		    // E.g. forward on a line with speed 1/60 ≈ 0.0167: position 0.98 steps to about
		    // 0.9967, but 0.99 fails the test, so loop drops by one and the slider either turns
		    // round in place or jumps back to start.
		    if (getPosition() <= getStop() - getSpeed()) {
			setPosition(getPosition() + getSpeed());
		    } else {
			setLoop(getLoop() - 1);
			if (isBack()) {
			    setDirection(false);
			} else {
			    setPosition(getStart());
			}
		    }
		} else {
		    // Mirror of the forward case: the slider steps down while a full step still stays at
		    // or above start, otherwise it uses up a loop and reverses or jumps to stop.
		    if (getPosition() >= getStart() + getSpeed()) {
			setPosition(getPosition() - getSpeed());
		    } else {
			setLoop(getLoop() - 1);
			if (isBack()) {
			    setDirection(true);
			} else {
			    setPosition(getStop());
			}
		    }

		}
	    }
	}
    }

    public void setAnimated(boolean animated) {
	this.animated = animated;
    }

    public void setBack(boolean back) {
	this.back = back;
    }

    public void setDirection(boolean direction) {
	this.direction = direction;
    }

    public void setE(Element e) {
	this.e = e;
    }

    public void setFree(boolean free) {
	this.free = free;
    }

    public void setLoop(int loop) {
	this.loop = loop;
    }

    public void setPosition(double position) {
	this.position = position;
    }

    /**
     * Inverse of setUser: turns a user location into the position parameter for the host.
     */
    public void setPosition(Coordinates position) {
	if (this.e instanceof Circle) {
	    Circle c = (Circle) this.e;
	    Coordinates position_on_circle = c.user2circle(position);
	    Coordinates position_zero_point = new Coordinates(position_on_circle
		    .getWidth(), c.getM().getUserY());
	    double w = (position_on_circle.getWidth() - c.getM().getUserX())
		    / position_on_circle.distance(c.getM().getUser());
	    double z = (position_on_circle.getHeight() - position_zero_point
		    .getHeight())
		    / position_on_circle.distance(c.getM().getUser());
	    // acos gives 0..π from the x offset over the radius; a point below the centre (z < 0) is
	    // mirrored to 2π minus that value, so straight below yields 3π/2.
	    this.position = Math.acos(w);
	    if (z < 0) {
		this.position = 2 * Math.PI - this.position;
	    }
	} else {
	    if (this.e instanceof Line) {
		Line l = (Line) this.e;
		Coordinates position_on_line = l.user2line(position);
		// Fraction along the x extent of the line, e.g. A=(0,0), B=(4,2) and projected point
		// (1,0.5) give 0.25; a vertical line falls back to the y extent.
		if (l.getB().getUserX() - l.getA().getUserX() != 0) {
		    this.position = (position_on_line.getWidth() - l.getA()
			    .getUserX())
			    / (l.getB().getUserX() - l.getA().getUserX());
		} else {
		    if (l.getB().getUserY() - l.getA().getUserY() != 0) {
			this.position = (position_on_line.getHeight() - l.getA()
				.getUserY())
				/ (l.getB().getUserY() - l.getA().getUserY());
		    } else {
			// A and B coincide, so position is pinned to A.
			this.position = 0;
		    }
		}
	    }
	}
    }

    public void setSpeed(double speed) {
	this.speed = speed;
    }

    /**
     * Whole-number speed, e.g. 1 becomes 1.0.
     */
    public void setSpeed(int speed) {
	this.speed = speed;
    }

    public void setStart(double start) {
	this.start = start;
    }

    public void setStop(double stop) {
	this.stop = stop;
    }

    /**
     * Re-applies the current coordinates, which for a bound slider recomputes them from position.
     */
    public void setUser() {
	setUser(user);
    }

    public void setUser(double x, double y) {
	user.setSize(x, y);
    }

    /**
     * When bound to a line, the result comes from position along A to B rather than from the
     * argument.
     */
    public void setUser(Coordinates user) {
	if (!free) {
	    if (this.e instanceof Line) {
		Line l = (Line) this.e;
		l.user2line(user);
		this.user = new Coordinates((l.getA().getUserX() + this.position
			* (l.getB().getUserX() - l.getA().getUserX())), (l.getA()
			.getUserY() + position
			* (l.getB().getUserY() - l.getA().getUserY())));
		// If the line is not first and the point lies beyond A (farther from B than the segment
		// length and nearer A), it snaps to A; e.g. A=(0,0), B=(4,0), position -0.5 gives (-2,0),
		// distance 6 > 4 from B, so it snaps to (0,0).
		if (!l.isFirst()) {
		    if (l.getB().getUser().distance(this.user) > l.getA().getUser().distance(l.getB().getUser())) {
			if (l.getA().getUser().distance(this.user) < l.getB().getUser().distance(this.user)) {
			    this.user = new Coordinates(l.getA().getUserX(), l.getA().getUserY());
			}
		    }

		}

		if (!l.isLast()) {
		    if (l.getA().getUser().distance(this.user) > l.getA().getUser().distance(l.getB().getUser())) {
			if (l.getA().getUser().distance(this.user) > l.getB().getUser().distance(this.user)) {

			    this.user = new Coordinates(l.getB().getUserX(), l.getB().getUserY());
			}
		    }

		}

	    } else {
		if (this.e instanceof Circle) {
		    // Builds a point 10 units from the centre at the angle position and lets user2circle
		    // place it on the circle.
		    this.user = ((Circle) e)
			    .user2circle(new Coordinates(((Circle) this.e)
				    .getM().getUserX()
				    + 10
				    * Math.cos(this.position), ((Circle) e)
				    .getM().getUserY()
				    + 10 * Math.sin(this.position)));

		}
	    }
	} else {
	    // A free slider stores the given Coordinates object itself.
	    this.user = user;
	}
    }

    /**
     * Changes x in place on the existing user object and keeps y.
     */
    public void setUserX(double userX) {
	this.user.setSize(userX, this.user.getHeight());
    }

    public void setUserY(double userY) {
	this.user.setSize(this.user.getWidth(), userY);
    }
}
