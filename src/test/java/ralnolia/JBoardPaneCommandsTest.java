/*
 * Drives a whole JBoardPane the way a user would: elements come from setModus and createElement,
 * keys go through keyPressed and clicks through mousePressed. The tests then inspect the board's
 * ElementSet, its write() text, its undo history and the exported SVG. construction() builds one
 * board holding every element kind with changed properties; several tests start from it and
 * compare write() output before and after an action. At the default zoom the scale is 40 pixels a
 * unit, as point B made at screen x 360 reads user x 4.
 */
package ralnolia;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Event;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Vector;

import org.junit.Test;

/** The board's commands, saving and reading, SVG export. */
public class JBoardPaneCommandsTest {

    /**
     * A 400 by 300 board with its origin at the centre, so screen (200,150) is user (0,0).
     */
    static JBoardPane board() {
        JBoardPane b = new JBoardPane("0");
        b.setSize(400, 300);
        b.xOrigin = 200;
        b.yOrigin = 150;
        return b;
    }

    /**
     * Sends a key-pressed event with the given modifiers and key code straight to the board's
     * listener.
     */
    static void key(JBoardPane b, int modifiers, int code) {
        b.keyPressed(new KeyEvent(b, KeyEvent.KEY_PRESSED, 0, modifiers, code));
    }

    static void click(JBoardPane b, int x, int y) {
        // A left-button press at screen (x,y), sent with jep as source.
        b.mousePressed(new MouseEvent(b.jep, MouseEvent.MOUSE_PRESSED, 0, 0, x, y, 1, false, MouseEvent.BUTTON1));
    }

    /** What mode m builds from the picks, as the board builds it. */
    static Element make(JBoardPane b, int m, Object... picks) {
        // The mode is set first because createElement takes no mode argument.
        b.setModus(m);
        return b.createElement(new Vector(Arrays.asList(picks)), null, false);
    }

    /** Every element kind with changed properties, the view and an HTML background. */
    static JBoardPane construction() {
        JBoardPane b = board();
        // At 40 pixels a unit, A is (0,0), B is (4,0) and C is (0,3).
        Point a = b.createPoint(200, 150, "A", false), c = b.createPoint(360, 150, "B", false), d = b.createPoint(200, 30, "C", true);
        a.fix = true;
        c.coordinates = true;
        d.stroke = new Color(10, 20, 30, 40);
        d.draft = true;
        Line l = (Line) make(b, BoardEvent.STRAIGHTLINE, a, c);
        l.width = 3;
        make(b, BoardEvent.ARROW, a, d).visible = false;
        Circle k = (Circle) make(b, BoardEvent.CIRCLE, a, d);
        k.fill = new Color(1, 2, 3, 4);
        ((Intersection) make(b, BoardEvent.INTERSECTION, l, k)).A.name = "S_1";
        make(b, BoardEvent.MIDPOINT, a, c);
        // Index 8 in the element list, after A, B, C, the line, arrow, circle, intersection and
        // midpoint; X(B)+1 = 5.
        b.put(new CASPoint("X(B)+1", "2"), null, false);
        b.click = new Coordinates(0, -3);
        Slider q = (Slider) make(b, BoardEvent.SLIDER, k);
        q.animated = true;
        q.speed = 0.5;
        Graph g = (Graph) b.put(new Graph("x^2"), null, false);
        b.put(new GraphSlider("", 0, g), null, false);
        // The info holds quotes and a semicolon, yet write() must emit no double quote and read
        // the info back unchanged.
        make(b, BoardEvent.POLYGON, a, c, d, a).info = "Dreieck; \"ABC\"";
        b.put(new Text(1, 1, "AB = <value>Dist(A,B)</value>", l), null, false);
        // GROUPON makes a group with A, the next createElement adds C, and Z made later joins as
        // well, so the group holds three points.
        make(b, BoardEvent.GROUPON, a);
        b.createElement(new Vector(Arrays.asList(d)), null, false);
        // a point made after the group joins it
        b.createElement(new Vector(Arrays.asList(b.createPoint(240, 150, "Z", false))), null, false);
        b.coord = true;
        b.toCoord = true;
        b.zoom = 1.5;
        b.html = "<p class=\"x\">Hinweis</p>";
        b.calculateElements();
        return b;
    }

    @Test
    public void writtenBoardReadsBackEqual() {
        JBoardPane b = construction();
        String s = b.write();
        assertTrue(s.startsWith("<board>"));
        assertEquals(-1, s.indexOf('"'));
        JBoardPane r = new JBoardPane("1", s);
        // Reading the text back must give the same text, and every element list must have the same
        // size.
        assertEquals(s, r.write());
        ElementSet x = b.element, y = r.element;
        Vector[] u = {x.elements, x.point, x.line, x.arrow, x.circle, x.intersection, x.polygon, x.composition, x.slider, x.graph, x.text, x.group};
        Vector[] v = {y.elements, y.point, y.line, y.arrow, y.circle, y.intersection, y.polygon, y.composition, y.slider, y.graph, y.text, y.group};
        for (int i = 0; i < u.length; i++) assertEquals(u[i].size(), v[i].size());
        assertEquals(1.5, r.zoom, 0);
        assertTrue(r.coord && r.toCoord && !r.coordGrid);
        assertEquals(b.html, r.html);
        // B at user x 4, plus 1.
        assertEquals(5, ((CASPoint) y.elements.get(8)).getUserX(), 1e-9);
        assertEquals(3, ((Group) y.group.get(0)).group.size());
        // The text stays bound to the line at index 3, by identity after reading.
        assertSame(y.elements.get(3), ((Text) y.text.get(0)).e);
        assertEquals(40, ((Point) y.search("C")).stroke.getAlpha());
        assertEquals("Dreieck; \"ABC\"", ((Element) y.polygon.get(0)).info);
        // the copy is built on its own elements: its midpoint follows its own B
        Point m = (Point) ((Composition) y.composition.get(0)).elements.get(0);
        assertEquals(2, m.getUserX(), 1e-9);
        ((Point) y.search("B")).setUser(8, 0);
        r.calculateElements();
        // Moving the copy's B to (8,0) puts the copy's midpoint at 4, while the first board's
        // midpoint stays at 2.
        assertEquals(4, m.getUserX(), 1e-9);
        assertEquals(2, ((Point) ((Composition) x.composition.get(0)).elements.get(0)).getUserX(), 1e-9);
    }

    @Test
    public void elementSetCopyFindsPointsListedAfterAPolygon() {
        JBoardPane b = board();
        Point a = b.createPoint(200, 150, "A", false), c = b.createPoint(360, 150, "B", false), d = b.createPoint(200, 30, "C", false);
        make(b, BoardEvent.POLYGON, a, c, d, a);
        make(b, BoardEvent.LINE, a, b.createPoint(240, 150, "D", false));
        // D is made after the polygon, and the copied line must still resolve its end to D.
        Line l = (Line) b.element.copy("1").line.lastElement();
        assertEquals("A", l.A.getName());
        assertEquals("D", l.B.getName());
    }

    @Test
    public void undoThenRedoGoesStepByStep() {
        JBoardPane b = board();
        b.setModus(BoardEvent.POINT);
        // Two points at user (0,0) and (4,0), then a line clicked on the same spots, give three
        // elements.
        click(b, 200, 150);
        click(b, 360, 150);
        b.setModus(BoardEvent.LINE);
        click(b, 200, 150);
        click(b, 360, 150);
        assertEquals(3, b.element.elements.size());
        Point B = (Point) b.element.elements.get(1);
        key(b, Event.CTRL_MASK, KeyEvent.VK_Z);
        assertEquals(2, b.element.elements.size());
        key(b, Event.CTRL_MASK, KeyEvent.VK_Z);
        assertEquals(1, b.element.elements.size());
        key(b, Event.CTRL_MASK, KeyEvent.VK_Z);
        assertEquals(0, b.element.elements.size());
        // A fourth undo at the empty start changes nothing, so two redos bring back both points.
        key(b, Event.CTRL_MASK, KeyEvent.VK_Z);
        key(b, Event.CTRL_MASK, KeyEvent.VK_Y);
        key(b, Event.CTRL_MASK, KeyEvent.VK_Y);
        assertEquals(2, b.element.elements.size());
        Point restored = (Point) b.element.elements.get(1);
        // Redo restores copies, not the original objects.
        assertNotSame(B, restored);
        assertEquals(B.name, restored.name);
        restored.setUser(9, 9);
        // The last redo brings back the line with the snapshot's own B at x 4, in place of the
        // copy moved to (9,9).
        key(b, Event.CTRL_MASK, KeyEvent.VK_Y);
        // the snapshots keep their own elements: the line stands on the board's points as they were
        Line l = (Line) b.element.line.get(0);
        assertSame(b.element.elements.get(1), l.B);
        assertEquals(4, l.B.getUserX(), 0);
        assertFalse(b.undo.canRedo());
    }

    @Test
    public void storeThenRecall() {
        JBoardPane b = construction();
        String before = b.write();
        assertNull(b.storedBoard);
        key(b, Event.CTRL_MASK, KeyEvent.VK_F);
        assertNotNull(b.storedBoard);
        b.element.remove((Element) b.element.elements.lastElement());
        // After storing, Z is removed and recorded as an undo step, then the grid is toggled;
        // recalling restores the stored text, grid state included.
        b.undo.addEdit(b.copyElementSet(b.element));
        key(b, Event.CTRL_MASK, KeyEvent.VK_W);
        assertTrue(b.coordGrid);
        key(b, Event.CTRL_MASK, KeyEvent.VK_R);
        assertEquals(before, b.write());
        // recalling is a step that can be undone
        key(b, Event.CTRL_MASK, KeyEvent.VK_Z);
        // Undoing the recall returns the board with Z removed: 15 elements and a group of two.
        assertEquals(15, b.element.elements.size());
        assertNull(b.element.search("Z"));
        assertEquals(2, ((Group) b.element.group.get(0)).group.size());
    }

    @Test
    public void zoomAndPanMoveTheView() {
        JBoardPane b = board();
        b.createPoint(600, -50, "A", false);
        b.createPoint(120, 190, "B", false);
        // User coordinates of screen (300,100) are kept to check that each key and its opposite
        // cancel out.
        double x = b.screen2userX(300), y = b.screen2userY(100);
        key(b, 0, KeyEvent.VK_PLUS);
        // Zooming in keeps screen x 200 at user 0 and pulls screen 300 toward it.
        assertEquals(0, b.screen2userX(200), 1e-9);
        assertTrue(b.screen2userX(300) < x);
        key(b, 0, KeyEvent.VK_MINUS);
        assertEquals(x, b.screen2userX(300), 1e-9);
        key(b, 0, KeyEvent.VK_LEFT);
        assertTrue(b.screen2userX(300) > x);
        key(b, 0, KeyEvent.VK_RIGHT);
        key(b, 0, KeyEvent.VK_UP);
        key(b, 0, KeyEvent.VK_DOWN);
        assertEquals(y, b.screen2userY(100), 1e-9);
        key(b, 0, KeyEvent.VK_PLUS);
        key(b, Event.CTRL_MASK, KeyEvent.VK_5);
        assertEquals(1, b.zoom, 1e-9);
        key(b, Event.CTRL_MASK, KeyEvent.VK_A);
        // every point fits: A and B lie within the board, one of them 20 pixels off its border
        for (int i = 0; i < 2; i++) {
            Point p = (Point) b.element.point.get(i);
            assertTrue(p.getScreenX() >= 19.99 && p.getScreenX() <= 380.01 && p.getScreenY() >= 19.99 && p.getScreenY() <= 280.01);
        }
        // A is at user (10,5) and B at (-2,-1); fitting centres their 12 by 6 box at (4,2), and
        // the 12 units fill 400 - 2*20 = 360 pixels, so B lands at x 20.
        assertEquals(20, ((Point) b.element.search("B")).getScreenX(), 1e-6);
        assertEquals(4, b.screen2userX(200), 1e-9);
        assertEquals(2, b.screen2userY(150), 1e-9);
    }

    @Test
    public void svgFileHoldsTheElements() throws Exception {
        JBoardPane b = construction();
        File f = File.createTempFile("board", ".svg");
        f.deleteOnExit();
        // The first export passes scale 2; the second, with 0 and false, gives its size in plain
        // pixels.
        b.toSVG(f.getPath(), 2, true);
        String s = new String(Files.readAllBytes(f.toPath()), "UTF-8");
        assertTrue(s.startsWith("<?xml"));
        assertTrue(s.contains("<svg") && s.trim().endsWith("</svg>"));
        // 400 x 300 pixels at 60 pixels a unit, one unit 2 cm
        assertTrue(s, s.contains("width=\"13.33") && s.contains("height=\"10.0cm\""));
        assertTrue(s.contains("<polygon") && s.contains("<circle") && s.contains(">A</text>"));
        // 1 + 3 = 4, and the hidden arrow adds no line.
        assertEquals("the straight line and the polygon's border", 4, s.split("<line").length - 1);
        b.toSVG(f.getPath(), 0, false);
        s = new String(Files.readAllBytes(f.toPath()), "UTF-8");
        assertTrue(s.contains("width=\"400\" height=\"300\""));
    }

    @Test
    public void axesGridSnapToggleAndTracesAreCleared() {
        JBoardPane b = construction();
        // The three presses must take the construction's coord, coordGrid and toCoord from true,
        // false, true to false, true, false.
        key(b, Event.CTRL_MASK, 316321);
        key(b, Event.CTRL_MASK, KeyEvent.VK_W);
        key(b, Event.CTRL_MASK, KeyEvent.VK_E);
        assertTrue(!b.coord && b.coordGrid && !b.toCoord);
        Point c = (Point) b.element.search("C");
        c.setUser(1, 5);
        b.calculateElements();
        // Moving C and recalculating leaves trace entries, which the next key clears.
        assertFalse(c.traceVector.isEmpty());
        key(b, Event.CTRL_MASK, 123594);
        assertTrue(c.traceVector.isEmpty());
    }

    @Test
    public void appletBlockIsImported() {
        JBoardPane b = board();
        // The three PARAM values use double quotes, single quotes, and no quotes with
        // entity-escaped brackets; all three must be read into elements.
        b.importConstruction("GEONET", "<APPLET code=geonet.class width=300 height=200>\n"
            + "<PARAM NAME=p1 VALUE=\"<point>id=0;name=A;x=1.0;y=2.0</point><point>id=1;name=B;x=3.0;y=2.0</point>\">\n"
            + "<param name='p2' value='<line>id=2;a=0;b=1;name=g</line>'>\n"
            + "<param name=p3 value=&lt;circle&gt;id=3;m=0;p=1;name=k&lt;/circle&gt;>\n</APPLET>");
        // Points A and B, line g and circle k; the circle's centre is the same A object.
        assertEquals(4, b.element.elements.size());
        Line g = (Line) b.element.search("g");
        assertEquals(3, g.B.getUserX(), 0);
        assertSame(b.element.search("A"), ((Circle) b.element.search("k")).M);
    }

    @Test
    public void unknownOrBrokenElementsAreSkipped() {
        // An unknown tag, a point with a non-numeric x, elements that refer to missing ids 2 and
        // 9, and a truncated last point are dropped; only A, C and h remain, and h's id 5 still
        // reaches C.
        JBoardPane b = new JBoardPane("0", "<point>id=0;name=A;x=1;y=1</point><spline>id=1;name=s</spline>"
            + "<point>id=2;name=B;x=zwei;y=1</point><line>id=3;a=0;b=2;name=g</line><circle>id=4;m=0;p=9</circle>"
            + "<point>id=5;name=C;x=2;y=0</point><line>id=6;a=0;b=5;name=h</line><point>id=7;name=D;x=0");
        assertEquals(3, b.element.elements.size());
        assertNull(b.element.search("B"));
        assertSame(b.element.search("C"), ((Line) b.element.search("h")).B);
    }

    @Test
    public void animationRunsPausesAndStops() throws Exception {
        JBoardPane b = construction();
        Slider q = (Slider) b.element.slider.get(0);
        double start = q.position, x = q.getUserX();
        // The slider must have moved after 400 ms; after the second key its position must hold for
        // another 200 ms, and the last two keys return position and coordinate to their start
        // values.
        key(b, Event.CTRL_MASK, 5000);
        Thread.sleep(400);
        key(b, Event.CTRL_MASK, 5002);
        Thread.sleep(100);
        double paused = q.position;
        assertTrue(paused != start);
        assertTrue(q.getUserX() != x);
        Thread.sleep(200);
        assertEquals(paused, q.position, 0);
        key(b, Event.CTRL_MASK, 5000);
        key(b, Event.CTRL_MASK, 5001);
        assertEquals(start, q.position, 0);
        assertEquals(x, q.getUserX(), 1e-9);
    }

    @Test
    public void htmlBackgroundIsEditedAndKept() {
        JBoardPane b = board();
        // The first Ctrl+J makes jep editable with control off; the second leaves editing and
        // turns control back on.
        key(b, Event.CTRL_MASK, KeyEvent.VK_J);
        assertTrue(b.jep.isEditable());
        assertFalse(b.control);
        b.jep.setText("<html><body>Aufgabe 1</body></html>");
        key(b, Event.CTRL_MASK, KeyEvent.VK_J);
        assertFalse(b.jep.isEditable());
        assertTrue(b.control);
        // The edited HTML survives writing and reading back.
        JBoardPane r = new JBoardPane("1", b.write());
        assertTrue(r.jep.getText().contains("Aufgabe 1"));
        assertEquals(b.write(), r.write());
    }

    @Test
    public void viewOnlyBoardTakesNoEdits() {
        JBoardPane b = construction();
        // In WOT mode with control off, none of these keys may change the written board or make
        // jep editable.
        b.modus = BoardEvent.WOT;
        b.setControl(false);
        String s = b.write();
        int[] keys = {KeyEvent.VK_Z, KeyEvent.VK_J, KeyEvent.VK_W, KeyEvent.VK_E, 316321};
        for (int i = 0; i < keys.length; i++) key(b, Event.CTRL_MASK, keys[i]);
        assertEquals(s, b.write());
        assertFalse(b.jep.isEditable());
    }
}
