package ralnolia;

import java.util.Vector;

public class Group extends Element {
    public Vector group = new Vector();
    public Group() { super(); }
}
