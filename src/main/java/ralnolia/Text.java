package ralnolia;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.util.Vector;

import com.pririlix.expression.HObject;
import com.pririlix.lib.C;

/**
 * A text at a place or attached to an element e (then user is the offset from e's text anchor).
 * <value>expr</value> shows the value of expr; <arc>, <overline> and <arrow> draw an arc, a bar or
 * an arrow over the enclosed text.
 */
public class Text extends Element {

    public String text;

    // Element, an dem der Text haengt (oder null)
    public Element e;

    // Ort (Benutzerkoordinaten), bei e der Abstand zu dessen Textanker
    public Coordinates user;

    public static final String[] TAGS = { "value", "arc", "overline", "arrow" };

    public Text() {
	this(0, 0, "", null);
    }

    /**
     * x, y: the place in user coordinates.
     */
    public Text(double x, double y, String text, Element e) {
	super();
	this.text = text;
	this.e = e;
	user = new Coordinates(x, y);
	if (e != null) {
	    Coordinates a = e.getTextAnchor();
	    user = new Coordinates(x - a.getWidth(), y - a.getHeight());
	}
	dataVector = new Vector();
	stroke = Color.black;
	lighting = Color.red;
    }

    /** Collects the elements the values name. */
    public void calculate() {
	dataVector = new Vector();
	String s = text;
	int i;
	while ((i = s.indexOf("<value>")) >= 0) {
	    int j = s.indexOf("</value>", i);
	    if (j < 0)
		break;
	    CASPoint.parse(s.substring(i + 7, j), board, this);
	    s = s.substring(j + 8);
	}
    }

    public Vector data() {
	Vector result = new Vector(dataVector);
	if (e != null)
	    result.addElement(e);
	return (result);
    }

    public void draw(Graphics g) {
	int x = (int) Math.round(getScreenX()), y = (int) Math.round(getScreenY());
	g.setColor(isDraft() ? getDraftColor() : getStroke());
	int w = drawString(g, text, x, y, board);
	if (isMode()) {
	    FontMetrics fm = g.getFontMetrics();
	    g.setColor(getLighting());
	    g.drawRect(x - 2, y - fm.getAscent() - 6, w + 4, fm.getHeight() + 8);
	}
    }

    /**
     * Draws s at x, y (base line) in the current colour and font: plain text, <value>expr</value>
     * as the value of expr on board's elements (rounded like its digits), and <arc>, <overline>,
     * <arrow> as the enclosed text with an arc, a bar or an arrow over it. Returns the width drawn.
     */
    public static int drawString(Graphics g, String s, int x, int y, JBoardPane board) {
	FontMetrics fm = g.getFontMetrics();
	int x0 = x;
	while (s.length() > 0) {
	    int t = -1, i = s.length();
	    for (int k = 0; k < TAGS.length; k++) {
		int j = s.indexOf("<" + TAGS[k] + ">");
		if (j >= 0 && j < i && s.indexOf("</" + TAGS[k] + ">", j) >= 0) {
		    i = j;
		    t = k;
		}
	    }
	    g.drawString(s.substring(0, i), x, y);
	    x += fm.stringWidth(s.substring(0, i));
	    if (t < 0)
		break;
	    int j = s.indexOf("</" + TAGS[t] + ">", i);
	    String inner = s.substring(i + TAGS[t].length() + 2, j);
	    s = s.substring(j + TAGS[t].length() + 3);
	    if (t == 0) {
		String v = value(inner, board);
		g.drawString(v, x, y);
		x += fm.stringWidth(v);
	    } else {
		int w = drawString(g, inner, x, y, board), top = y - fm.getAscent() - 2;
		if (t == 1) {
		    g.drawArc(x, top - 3, w, 8, 0, 180);
		} else {
		    g.drawLine(x, top, x + w, top);
		    if (t == 3) {
			g.drawLine(x + w - 4, top - 3, x + w, top);
			g.drawLine(x + w - 4, top + 3, x + w, top);
		    }
		}
		x += w;
	    }
	}
	return (x - x0);
    }

    public boolean exists() {
	return (e == null || e.exists());
    }

    /** Current place in user coordinates. */
    public Coordinates getPlace() {
	if (e == null)
	    return (user);
	Coordinates a = e.getTextAnchor();
	return (new Coordinates(a.getWidth() + user.getWidth(), a.getHeight() + user.getHeight()));
    }

    public double getScreenX() {
	return (Point.toScreenX(board, getPlace().getWidth()));
    }

    public double getScreenY() {
	return (Point.toScreenY(board, getPlace().getHeight()));
    }

    /**
     * The text as shown, values filled in, without the tags.
     */
    public String getString() {
	String s = text, result = "";
	int i;
	while ((i = s.indexOf('<')) >= 0) {
	    result += s.substring(0, i);
	    int j = s.indexOf('>', i);
	    if (j < 0) {
		s = s.substring(i);
		break;
	    }
	    String tag = s.substring(i + 1, j);
	    s = s.substring(j + 1);
	    if (tag.equals("value") && s.indexOf("</value>") >= 0) {
		result += value(s.substring(0, s.indexOf("</value>")), board);
		s = s.substring(s.indexOf("</value>") + 8);
	    } else if (!(tag.startsWith("/") || java.util.Arrays.asList(TAGS).contains(tag))) {
		result += "<" + tag + ">";
	    }
	}
	return (result + s);
    }

    public String svg() {
	String result = "";
	if (exists() && isVisible()) {
	    Color c = isDraft() ? getDraftColor() : getStroke();
	    result = "<text x=\"" + (int) Math.round(getScreenX()) + "\" y=\"" + (int) Math.round(getScreenY())
		    + "\" style=\"font-family: Arial; font-size: 12 pt; fill:" + rgb2svgrgb(c) + "; fill-opacity:"
		    + (c.getAlpha() / 255.0) + "\">"
		    + getString().replaceAll("&", "&amp;").replaceAll("<", "&lt;").replaceAll(">", "&gt;") + "</text>\n";
	}
	return (result);
    }

    /**
     * The value of the CAS expression s on board's elements: a number rounded like digits, else the
     * result as written, "?" when s does not parse.
     */
    public static String value(String s, JBoardPane board) {
	HObject o = CASPoint.parse(s, board, null);
	if (o == null)
	    return ("?");
	double d = CASPoint.value(o);
	if (!Double.isNaN(d))
	    return (Point.digits(board, d));
	try {
	    return (C.EV(o).toString());
	} catch (RuntimeException ex) {
	    return ("?");
	}
    }
}
