/*
 * Builds geometric elements directly, with no board for most of them, and checks their user
 * coordinates after calculate: Composition macros for midpoints, feet, bisectors, parallels and
 * circles, intersections of lines and circles, polygon anchors, sliders, traces, the screen
 * mapping and SVG output, and the CAS-driven CASPoint, Text and Graph. Elements depend on other
 * elements, so after an input point moves each test calls calculate again before reading a result.
 * An element whose construction has no solution reports exists() as false, and a midpoint built on
 * it is absent too.
 */
package ralnolia;

import static org.junit.Assert.*;

import java.awt.image.BufferedImage;
import java.util.Arrays;
import java.util.Vector;

import org.junit.Test;

public class GeometryTest {

    /**
     * A point with no board, placed at user coordinates.
     */
    static Point p(double x, double y) {
	Point p = new Point();
	p.setUser(x, y);
	return p;
    }

    /**
     * true makes the line run past both points, and false keeps the segment between them, which
     * the intersection tests depend on.
     */
    static Line line(Point a, Point b, boolean straight) {
	Line l = new Line("", 0, a, b);
	l.setFirst(straight);
	l.setLast(straight);
	return l;
    }

    /**
     * Builds the macro for a BoardEvent mode from its inputs and calculates it once so its results
     * can be read straight away.
     */
    static Composition macro(int modus, Object... in) {
	Composition c = new Composition(modus, new Vector(Arrays.asList(in)));
	c.calculate();
	return c;
    }

    /**
     * The first element of a macro is taken as its resulting point.
     */
    static Point member(Composition c) {
	return (Point) c.elements.get(0);
    }

    @Test
    public void midpointFollowsItsPoints() {
	Point a = p(0, 0), b = p(4, 2);
	Composition c = macro(BoardEvent.MIDPOINT, a, b);
	assertEquals("Mittelpunkt", c.typeString());
	assertTrue(member(c).isComposition());
	assertSame(c, member(c).getParent());
	// A copy of a member keeps a parent.
	assertNotNull(member(c).copy().getParent());
	// The midpoint of (0,0) and (4,2) is (2,1); after b moves to (-2,6) and calculate runs, it is
	// (-1,3).
	assertEquals(2, member(c).getUserX(), 1e-9);
	assertEquals(1, member(c).getUserY(), 1e-9);
	b.setUser(-2, 6);
	c.calculate();
	assertEquals(-1, member(c).getUserX(), 1e-9);
	assertEquals(3, member(c).getUserY(), 1e-9);
    }

    @Test
    public void footOnALine() {
	Line l = line(p(0, 0), p(4, 4), false);
	// The foot of (4,0) on y = x is (2,2); user2line projects (0,4) onto the same spot, with
	// getWidth and getHeight as its x and y.
	Composition c = macro(BoardEvent.FOOTPOINT, p(4, 0), l);
	assertEquals(2, member(c).getUserX(), 1e-9);
	assertEquals(2, member(c).getUserY(), 1e-9);
	Coordinates f = l.user2line(new Coordinates(0, 4));
	assertEquals(2, f.getWidth(), 1e-9);
	assertEquals(2, f.getHeight(), 1e-9);
    }

    @Test
    public void macrosBuildTheirLinesAndCircles() {
	Point a = p(2, 0), b = p(0, 0), c = p(0, 2);
	Line w = (Line) macro(BoardEvent.ANGLEDIVIDER, a, b, c).elements.get(1);
	// The bisector of the right angle at b is y = x, so (1,0) projects to (0.5,0.5).
	assertEquals(1, w.user2line(new Coordinates(1, 0)).getWidth() * 2, 1e-9);
	Composition pp = macro(BoardEvent.PARALLELPOINT, a, b, c);
	// The fourth corner a + c - b is (2,2).
	assertEquals(2, member(pp).getUserX(), 1e-9);
	assertEquals(2, member(pp).getUserY(), 1e-9);
	Circle u = (Circle) macro(BoardEvent.CIRCUMCENTER, a, b, c).elements.get(1);
	// The circle through (2,0), (0,0) and (0,2) has centre (1,1) and radius sqrt 2.
	assertEquals(Math.sqrt(2), u.getRadius(), 1e-9);
	Circle r = (Circle) macro(BoardEvent.CIRCLERADIUS, b, line(a, c, false)).elements.get(1);
	// Centre b with the length of segment a-c as radius, sqrt(4+4).
	assertEquals(Math.sqrt(8), r.getRadius(), 1e-9);
	Line s = (Line) macro(BoardEvent.PERPENDICULAR, line(b, a, true), c).elements.get(1);
	// The perpendicular to the x axis through c is x = 0, so (5,7) projects to x 0; the parallel
	// through c is y = 2.
	assertEquals(0, s.user2line(new Coordinates(5, 7)).getWidth(), 1e-9);
	Line q = (Line) macro(BoardEvent.PARALLEL, line(b, a, true), c).elements.get(1);
	assertEquals(2, q.user2line(new Coordinates(5, 7)).getHeight(), 1e-9);
    }

    @Test
    public void circumcenterOfCollinearPointsDoesNotExist() {
	Point c = p(1, 1);
	// Three collinear points give no circle; moving c to (2,0) gives centre (1,1), sqrt 2 from all
	// three points.
	Composition u = macro(BoardEvent.CIRCUMCENTER, p(0, 0), p(2, 2), c);
	assertFalse(((Circle) u.elements.get(1)).exists());
	c.setUser(2, 0);
	u.calculate();
	assertTrue(((Circle) u.elements.get(1)).exists());
	assertEquals(1, member(u).getUserX(), 1e-9);
	assertEquals(1, member(u).getUserY(), 1e-9);
    }

    @Test
    public void cutsOfCircleAndLine() {
	Circle k = new Circle("", 0, p(0, 0), p(0, 5));
	Intersection i = new Intersection(line(p(-1, 3), p(1, 3), true), k);
	i.calculate();
	// The circle of radius 5 about the origin meets y = 3 at x = -4 for A and x = 4 for B.
	assertEquals(1, i.getType());
	assertTrue(i.getA().isIntersection());
	assertEquals(-4, i.getA().getUserX(), 1e-9);
	assertEquals(4, i.getB().getUserX(), 1e-9);
	assertEquals(3, i.getB().getUserY(), 1e-9);
	// a segment that reaches only one of them, and a line that misses the circle
	Line seg = line(p(0, 3), p(6, 3), false);
	i = new Intersection(k, seg);
	i.calculate();
	// The segment from x 0 to 6 contains only x = 4, so A is missing and B exists.
	assertFalse(i.getA().exists());
	assertTrue(i.getB().exists());
	seg.getA().setUser(0, 6);
	seg.getB().setUser(1, 6);
	seg.setFirst(true);
	seg.setLast(true);
	i.calculate();
	// The line y = 6 lies outside radius 5, so neither point exists.
	assertFalse(i.getA().exists() || i.getB().exists());
    }

    @Test
    public void cutOfParallelsIsMissingUntilTheyTurn() {
	Point d = p(1, 1);
	// y = 0 and y = 1 are parallel, so there is no cut, the SVG string is empty, and the midpoint
	// built on the missing point does not exist either.
	Intersection i = new Intersection(line(p(0, 0), p(1, 0), true), line(p(0, 1), d, true));
	i.calculate();
	Composition m = macro(BoardEvent.MIDPOINT, i.getA(), p(1, 4));
	assertFalse(member(m).exists());
	assertEquals(0, i.getType());
	assertFalse(i.getA().exists());
	assertEquals("", i.svg());
	// Moving d to (1,2) makes the second line y = x + 1, which meets y = 0 at (-1,0); after its
	// own calculate, the midpoint with (1,4) has y = 2.
	d.setUser(1, 2);
	i.calculate();
	assertTrue(i.getA().exists());
	assertEquals(-1, i.getA().getUserX(), 1e-9);
	assertEquals(0, i.getA().getUserY(), 1e-9);
	m.calculate();
	assertTrue(member(m).exists());
	assertEquals(2, member(m).getUserY(), 1e-9);
	assertTrue(i.svg().startsWith("<circle"));
    }

    @Test
    public void cutsOfTwoCircles() {
	// Both radii are 5 and the centres are 8 apart, giving x = 4 and y = ±3.
	Intersection i = new Intersection(new Circle("", 0, p(0, 0), p(5, 0)), new Circle("", 0, p(8, 0), p(3, 0)));
	i.calculate();
	assertEquals(4, i.getA().getUserX(), 1e-9);
	assertEquals(3, i.getA().getUserY(), 1e-9);
	assertEquals(-3, i.getB().getUserY(), 1e-9);
    }

    @Test
    public void polygonAnchor() {
	Vector v = new Vector(Arrays.asList(p(0, 0), p(4, 2), p(1, 6)));
	Polygon g = new Polygon(v, 1);
	// The anchor is the middle of the x range 0..4 and the y range 0..6; once the third vertex
	// moves to (1,8) it becomes (2,4), and the text first at (3,4) keeps its offset (1,1).
	assertEquals(2, g.getTextAnchor().getWidth(), 1e-9);
	assertEquals(3, g.getTextAnchor().getHeight(), 1e-9);
	Text t = new Text(3, 4, "P", g);
	((Point) v.get(2)).setUser(1, 8);
	assertEquals(3, t.getPlace().getWidth(), 1e-9);
	assertEquals(5, t.getPlace().getHeight(), 1e-9);
    }

    @Test
    public void lineSliderRunsBetweenStartAndStop() {
	Line l = line(p(0, 0), p(4, 0), false);
	Slider s = new Slider("", 0, l);
	// Speed 0.5 on a segment of length 4: one run gives x = 2, and two more runs reach the end at
	// x = 4 with the direction turned.
	s.setSpeed(0.5);
	s.setDirection(true);
	s.setBack(true);
	s.setLoop(-1);
	s.run();
	s.calculate();
	assertEquals(2, s.getUserX(), 1e-9);
	s.run();
	s.run();
	s.calculate();
	assertFalse(s.isDirection());
	assertEquals(4, s.getUserX(), 1e-9);
    }

    @Test
    public void traceKeepsPastPositions() {
	Point a = p(0, 0);
	a.setTrace(true);
	// Three calculates over two places are expected to leave two trace entries.
	a.calculate();
	a.calculate();
	a.setUser(1, 1);
	a.calculate();
	assertEquals(2, a.traceVector.size());
	a.clearTrace();
	assertEquals(0, a.traceVector.size());
    }

    @Test
    public void drawsAndExportsOnTheView() {
	JBoardPane b = new JBoardPane("t");
	b.xOrigin = 100;
	b.yOrigin = 100;
	b.unit = 10;
	b.zoom = 2;
	Point a = p(1, 1);
	a.board = b;
	// Screen x = 100 + 1*10*2 = 120; screen y counts downward, so it is 100 - 20 = 80.
	assertEquals(120, a.getScreenX(), 1e-9);
	assertEquals(80, a.getScreenY(), 1e-9);
	Line l = line(a, p(2, 1), true);
	l.board = b;
	// The straight line through (1,1) and (2,1) is drawn past both points, from x -20 to 820; once
	// hidden it writes no SVG.
	assertTrue(l.svg().startsWith("<line x1=\"-20\" y1=\"80\" x2=\"820\""));
	l.setVisible(false);
	assertEquals("", l.svg());
	BufferedImage img = new BufferedImage(200, 200, BufferedImage.TYPE_INT_ARGB);
	a.draw(img.getGraphics());
	// Drawing the point must colour the pixel at its screen position.
	assertTrue(img.getRGB(120, 80) != 0);
    }

    /**
     * Names the point A and adds it to the board's elements so CAS terms such as X(A) can find it.
     */
    static JBoardPane boardWith(Point a) {
	JBoardPane b = new JBoardPane("t");
	a.setName("A");
	a.board = b;
	b.element.add(a);
	return b;
    }

    @Test
    public void casPointFollowsAPoint() {
	Point a = p(2, 3);
	JBoardPane b = boardWith(a);
	// X(A)+1 = 3 and Y(A)*2 = 6, and A is listed in data(); after A moves to (-1,1), the values
	// become 0 and 2.
	CASPoint c = new CASPoint("X(A)+1", "Y(A)*2");
	c.board = b;
	c.calculate();
	assertTrue(c.exists());
	assertEquals(3, c.getUserX(), 1e-9);
	assertEquals(6, c.getUserY(), 1e-9);
	assertTrue(c.data().contains(a));
	a.setUser(-1, 1);
	c.calculate();
	assertEquals(0, c.getUserX(), 1e-9);
	assertEquals(2, c.getUserY(), 1e-9);
    }

    @Test
    public void casPointWithoutNumberDoesNotExist() {
	JBoardPane b = boardWith(p(0, 0));
	// An unknown point, an unclosed bracket and a free symbol each leave the coordinate without a
	// number, so the point does not exist.
	for (String s : new String[] { "X(B)", "(1", "q+1" }) {
	    CASPoint c = new CASPoint(s, "1");
	    c.board = b;
	    c.calculate();
	    assertFalse(s, c.exists());
	}
    }

    @Test
    public void textShowsAValue() {
	Point a = p(3, 4);
	JBoardPane b = boardWith(a);
	// Dist(A,A) + sqrt(9+16) = 5 replaces the value tag, while the overline tag is dropped and its
	// AB kept.
	Text t = new Text(0, 0, "d = <value>Dist(A,A)+Sqrt(X(A)^2+Y(A)^2)</value> <overline>AB</overline>", null);
	t.board = b;
	t.calculate();
	assertEquals("d = 5 AB", t.getString());
	assertTrue(t.data().contains(a));
    }

    @Test
    public void graphHasGapsWhereTheTermHasNoValue() {
	// Sqrt(x) is 2 at 4 and NaN at -4, and the sampled values are expected to form a single run.
	Graph g = new Graph("Sqrt(x)");
	g.calculate();
	assertEquals(2, g.value(4), 1e-9);
	assertTrue(Double.isNaN(g.value(-4)));
	assertEquals(1, g.runs().size());
    }
}
