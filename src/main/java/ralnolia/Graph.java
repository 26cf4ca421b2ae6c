package ralnolia;

public class Graph extends Element {
    public String sy;
    public Graph() { super(); }
}
