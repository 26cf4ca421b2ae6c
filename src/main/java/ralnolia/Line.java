package ralnolia;

public class Line extends Element {
    public Point A, B;
    public boolean first, last;
    public int width = 1;
    public Line() { super(); }
    public Line(String group, int n, Point A, Point B) { super(group, n); this.A = A; this.B = B; }
    public Point getA() { return A; }
    public Point getB() { return B; }
    public boolean isFirst() { return first; }
    public boolean isLast() { return last; }
    public void setFirst(boolean f) { first = f; }
    public void setLast(boolean l) { last = l; }
    public int getWidth() { return width; }
    public void setWidth(int w) { width = w; }
    public Coordinates user2line(Coordinates c) { return c; }
}
