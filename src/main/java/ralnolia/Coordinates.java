package ralnolia;

import java.awt.geom.Dimension2D;

/**
 * A position in user coordinates: width is x, height is y (y upward).
 */
public class Coordinates extends Dimension2D {

    public double x, y;

    public Coordinates() {
    }

    public Coordinates(double x, double y) {
	this.x = x;
	this.y = y;
    }

    public double distance(Coordinates c) {
	return (Math.sqrt((x - c.x) * (x - c.x) + (y - c.y) * (y - c.y)));
    }

    public double getHeight() {
	return (y);
    }

    public double getWidth() {
	return (x);
    }

    public void setSize(double x, double y) {
	this.x = x;
	this.y = y;
    }
}
