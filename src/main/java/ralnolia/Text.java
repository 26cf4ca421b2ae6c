package ralnolia;

public class Text extends Element {
    public Text() { super(); }
}
