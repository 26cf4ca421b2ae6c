package ralnolia;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.util.Vector;

import com.pririlix.expression.HDouble;
import com.pririlix.expression.HObject;
import com.pririlix.expression.HSymbol;
import com.pririlix.lib.C;

/**
 * The graph of y = sy, a term in x, drawn across the visible width; gaps where the term has no
 * real value.
 */
public class Graph extends Element {

    // Term in x
    public String sy;

    // der eingelesene Term
    HObject term;

    public Graph() {
	this("");
    }

    public Graph(String sy) {
	super();
	this.sy = sy;
	dataVector = new Vector();
	stroke = new Color(200, 0, 0);
	lighting = Color.red;
    }

    public void calculate() {
	dataVector = new Vector();
	term = CASPoint.parse(sy, board, this);
    }

    public Vector data() {
	return (dataVector);
    }

    public void draw(Graphics g) {
	Graphics2D g2 = (Graphics2D) g;
	Vector runs = runs();
	if (isMode()) {
	    g2.setColor(getLighting());
	    g2.setStroke(new BasicStroke(4));
	    drawRuns(g2, runs);
	    g2.setStroke(new BasicStroke(1));
	}
	g2.setColor(isDraft() ? getDraftColor() : getStroke());
	drawRuns(g2, runs);
	// the name at the first point of the graph that is on the board
	for (int i = 0; i < runs.size(); i++) {
	    double[] r = (double[]) runs.get(i);
	    for (int j = 0; j < r.length; j += 2)
		if (r[j + 1] >= 15 && r[j + 1] <= Point.view(board)[1]) {
		    Point.drawLabel(g, this, (int) r[j] + 4, (int) r[j + 1] - 4, "");
		    return;
		}
	}
    }

    void drawRuns(Graphics g, Vector runs) {
	for (int i = 0; i < runs.size(); i++) {
	    double[] r = (double[]) runs.get(i);
	    for (int j = 2; j < r.length; j += 2)
		g.drawLine((int) Math.round(r[j - 2]), (int) Math.round(r[j - 1]), (int) Math.round(r[j]), (int) Math
			.round(r[j + 1]));
	}
    }

    public boolean exists() {
	return (term != null);
    }

    /**
     * Screen points {x0, y0, x1, y1, ...} of the pieces of the graph across the visible width, in
     * steps of 2 pixels; a piece ends where the term has no value or jumps off the board.
     */
    public Vector runs() {
	Vector result = new Vector();
	if (term == null)
	    return (result);
	int[] v = Point.view(board);
	double[] r = new double[2 * (v[0] / 2 + 2)];
	int n = 0;
	for (int px = 0; px <= v[0] + 1; px += 2) {
	    double py = Point.toScreenY(board, value(Point.toUserX(board, px)));
	    py = Math.max(-10 * v[1], Math.min(11 * v[1], py));
	    if (Double.isNaN(py) || (n > 0 && Math.abs(py - r[n - 1]) > v[1])) {
		if (n > 2)
		    result.addElement(trim(r, n));
		n = 0;
		if (Double.isNaN(py))
		    continue;
	    }
	    r[n++] = px;
	    r[n++] = py;
	}
	if (n > 2)
	    result.addElement(trim(r, n));
	return (result);
    }

    double[] trim(double[] r, int n) {
	double[] result = new double[n];
	System.arraycopy(r, 0, result, 0, n);
	return (result);
    }

    public String svg() {
	String result = "";
	if (exists() && isVisible()) {
	    Color c = isDraft() ? getDraftColor() : getStroke();
	    Vector runs = runs();
	    for (int i = 0; i < runs.size(); i++) {
		double[] r = (double[]) runs.get(i);
		result += "<polyline points=\"";
		for (int j = 0; j < r.length; j += 2)
		    result += (int) Math.round(r[j]) + "," + (int) Math.round(r[j + 1]) + " ";
		result += "\" style=\"stroke-width:1; stroke:" + rgb2svgrgb(c) + "; stroke-opacity:" + (c.getAlpha() / 255.0)
			+ "; fill:none\"/>\n";
	    }
	}
	return (result);
    }

    /**
     * The value of the term at x, NaN where it has no real value.
     */
    public double value(double x) {
	if (term == null)
	    return (Double.NaN);
	try {
	    HObject r = C.NEV(term, HSymbol.get("x"), x);
	    if (r instanceof HDouble)
		return (((HDouble) r).value());
	} catch (RuntimeException ex) {
	}
	return (Double.NaN);
    }
}
