package ralnolia;

public class Circle extends Element {
    public Point M, P;
    public Circle() { super(); }
    public Point getM() { return M; }
    public Coordinates user2circle(Coordinates c) { return c; }
}
