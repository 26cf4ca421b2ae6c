package ralnolia;

public class CASPoint extends Point {
    public String sx, sy;
    public CASPoint() { super(); }
    public String getSx() { return sx; }
    public String getSy() { return sy; }
}
