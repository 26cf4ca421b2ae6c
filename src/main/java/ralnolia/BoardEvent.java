package ralnolia;

/** An event name of a toolbar element and the board mode number it stands for. */
public class BoardEvent {
    public static final int MOVE = 0, POINT = 1, MIDPOINT = 2, FOOTPOINT = 3, CIRCUMCENTERPOINT = 4,
        PARALLELPOINT = 5, CASPOINT = 6, SLIDER = 7, STRAIGHTLINE = 8, LINE = 9, LINEOVERLAST = 10,
        ANGLEDIVIDER = 11, PERPENDICULAR = 12, LOT = 13, PARALLEL = 14, CIRCLE = 15, CIRCLERADIUS = 16,
        CIRCUMCENTER = 17, ARROW = 18, ARROWCLONE = 19, INTERSECTION = 20, POLYGON = 21, GRAPH = 22,
        TEXT = 23, GROUPON = 24, GROUPOFF = 25, EDIT = 26, ZOOMBOX = 27, ORIGIN = 28, WOT = 1000;
    static final String[] NAMES = {"MOVE", "POINT", "MIDPOINT", "FOOTPOINT", "CIRCUMCENTERPOINT",
        "PARALLELPOINT", "CASPOINT", "SLIDER", "STRAIGHTLINE", "LINE", "LINEOVERLAST", "ANGLEDIVIDER",
        "PERPENDICULAR", "LOT", "PARALLEL", "CIRCLE", "CIRCLERADIUS", "CIRCUMCENTER", "ARROW",
        "ARROWCLONE", "INTERSECTION", "POLYGON", "GRAPH", "TEXT", "GROUPON", "GROUPOFF", "EDIT",
        "ZOOMBOX", "ORIGIN"};
    public String event, modifier;
    /** The mode number of the event, -1 for events that are no mode. */
    public int key = -1;

    public BoardEvent(String event, String modifier) {
        this.event = event;
        this.modifier = modifier;
        for (int i = 0; i < NAMES.length; i++)
            if (NAMES[i].equals(event)) key = i;
    }
}
