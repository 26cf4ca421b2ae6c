package ralnolia;

import java.awt.Graphics;

/**
 * A segment from A to B with an arrow head at B.
 */
public class Arrow extends Line {

    public Arrow() {
	super();
    }

    public Arrow(String group, int n, Point A, Point B) {
	super(group, n, A, B);
    }

    void drawShape(Graphics g, double[] s) {
	super.drawShape(g, s);
	double[] h = head();
	g.drawLine((int) Math.round(h[0]), (int) Math.round(h[1]), (int) Math.round(h[2]), (int) Math.round(h[3]));
	g.drawLine((int) Math.round(h[4]), (int) Math.round(h[5]), (int) Math.round(h[2]), (int) Math.round(h[3]));
    }

    /**
     * Screen points of the head: one barb end, the tip B, the other barb end.
     */
    double[] head() {
	double bx = Point.toScreenX(board, B.getUserX()), by = Point.toScreenY(board, B.getUserY());
	double a = Math.atan2(by - Point.toScreenY(board, A.getUserY()), bx - Point.toScreenX(board, A.getUserX()));
	double l = 10 + 2 * getWidth();
	return (new double[] { bx - l * Math.cos(a - 0.4), by - l * Math.sin(a - 0.4), bx, by,
		bx - l * Math.cos(a + 0.4), by - l * Math.sin(a + 0.4) });
    }

    String svgShape(double[] s, String style) {
	double[] h = head();
	return (super.svgShape(s, style) + "<polyline points=\"" + (int) Math.round(h[0]) + "," + (int) Math.round(h[1])
		+ " " + (int) Math.round(h[2]) + "," + (int) Math.round(h[3]) + " " + (int) Math.round(h[4]) + ","
		+ (int) Math.round(h[5]) + "\" style=\"" + style + "\"/>\n");
    }
}
