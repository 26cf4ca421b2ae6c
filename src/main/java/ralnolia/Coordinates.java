package ralnolia;

import java.awt.geom.Dimension2D;

public class Coordinates extends Dimension2D {
    public double x, y;
    public Coordinates() { }
    public Coordinates(double x, double y) { this.x = x; this.y = y; }
    public double getWidth() { return x; }
    public double getHeight() { return y; }
    public void setSize(double x, double y) { this.x = x; this.y = y; }
    public double distance(Coordinates c) { return Math.hypot(x - c.x, y - c.y); }
}
