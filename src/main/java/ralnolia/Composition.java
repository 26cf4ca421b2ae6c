package ralnolia;

import java.util.Vector;

public class Composition extends Element {
    public Vector elements = new Vector();
    public Composition() { super(); }
    public String typeString() { return ""; }
}
