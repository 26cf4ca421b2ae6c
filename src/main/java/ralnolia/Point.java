package ralnolia;

import java.awt.Graphics;
import java.util.Vector;

public class Point extends Element {
    public Coordinates user = new Coordinates();
    public Vector groups = new Vector();
    public JBoardPane board;
    public boolean fix, coordinates;
    public Point() { super(); }
    public Point(String group, int n) { super(group, n); }
    public Coordinates getUser() { return user; }
    public void setUser(Coordinates c) { user = c; }
    public void setUser(double x, double y) { user.setSize(x, y); }
    public void user2sphere() { }
    public double getUserX() { return user.getWidth(); }
    public double getUserY() { return user.getHeight(); }
    public double getScreenX() { return 0; }
    public double getScreenY() { return 0; }
    public boolean isIntersection() { return false; }
    public boolean isFix() { return fix; }
    public void setFix(boolean f) { fix = f; }
    public boolean isCoordinates() { return coordinates; }
    public void setCoordinates(boolean c) { coordinates = c; }
    public void draw(Graphics g, int x, int y, int style) { }
}
