package ralnolia;

public class Arrow extends Line {
    public Arrow() { super(); }
}
