package ralnolia;

import java.awt.Color;
import java.util.Vector;

import com.pririlix.expression.HDouble;
import com.pririlix.expression.HObject;
import com.pririlix.lib.C;
import com.pririlix.lib.Scanner;
import com.pririlix.lib.SessionData;

/**
 * A point whose x and y are CAS expressions; the elements they name are its dataVector. It does
 * not exist while an expression has no number.
 */
public class CASPoint extends Point {

    public String sx, sy;

    public CASPoint() {
	this("", "");
    }

    public CASPoint(String sx, String sy) {
	super();
	this.sx = sx;
	this.sy = sy;
	dataVector = new Vector();
	stroke = new Color(150, 0, 150);
    }

    public void calculate() {
	dataVector = new Vector();
	double x = value(parse(sx, board, this)), y = value(parse(sy, board, this));
	defined = !Double.isNaN(x) && !Double.isNaN(y) && !Double.isInfinite(x) && !Double.isInfinite(y);
	if (defined)
	    user.setSize(x, y);
	user2sphere();
    }

    public Vector data() {
	return (dataVector);
    }

    public String getSx() {
	return (sx);
    }

    public String getSy() {
	return (sy);
    }

    /**
     * Parses s with the elements of board b; with e given, the elements s names go into e's
     * dataVector. null when s does not parse.
     */
    static HObject parse(String s, JBoardPane b, Element e) {
	try {
	    SessionData d = SessionData.currentSessionData();
	    if (b != null)
		d.elementSet = b.element;
	    if (e != null)
		d.currentElement = e;
	    return (new Scanner(s, e != null).start());
	} catch (RuntimeException ex) {
	    return (null);
	}
    }

    /** The numeric value of o, NaN when it has none. */
    static double value(HObject o) {
	try {
	    HObject r = C.NEV(o);
	    if (r instanceof HDouble)
		return (((HDouble) r).value());
	} catch (RuntimeException ex) {
	}
	return (Double.NaN);
    }
}
