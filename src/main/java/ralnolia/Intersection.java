package ralnolia;

public class Intersection extends Element {
    public Element e, f;
    public Point A, B;
    public Intersection() { super(); }
    public Point getA() { return A; }
    public Point getB() { return B; }
    public Element getE() { return e; }
    public Element getF() { return f; }
    public int getType() { return 0; }
}
