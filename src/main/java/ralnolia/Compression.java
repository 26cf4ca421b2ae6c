package ralnolia;

public class Compression {
    public static String encode(String s) { return s; }
    public static String decode(String s) { return s; }
}
