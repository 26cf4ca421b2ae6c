/*
 * Drives a JBoardPane with synthetic mouse events in many construction modes and checks the
 * elements it builds. board() packs the pane into a 400 x 300 frame and sets a mode. sx and sy
 * turn user coordinates into pixels, so click, drag and mouse can address the board in user units.
 * at, last, member, shown and popup read the results back, and the dialog tests find the open
 * window by class and fire its OK action directly. close runs after every test so that no popup or
 * frame carries over.
 */
package ralnolia;

import static org.junit.Assert.*;

import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JTextField;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

/** Constructing with the mouse in every mode, the dialogs and editing. */
public class JBoardPaneModesTest {

    /**
     * Clearing the menu selection first closes any open error, list or edit popup; then every
     * window is disposed, all on the event thread.
     */
    @After
    public void close() throws Exception {
        edt(() -> {
            MenuSelectionManager.defaultManager().clearSelectedPath();
            for (Window w : Window.getWindows()) w.dispose();
        });
    }

    /**
     * Runs r on the event dispatch thread and waits for it, so the next assertion sees the state
     * after the event was handled; an exception from r comes back wrapped in
     * InvocationTargetException.
     */
    static void edt(Runnable r) throws Exception { SwingUtilities.invokeAndWait(r); }

    /** A board of 400 x 300 pixels on the screen: the origin is at 200, 150, one unit 40 pixels. */
    JBoardPane board(int mode) throws Exception {
        JBoardPane b = new JBoardPane("0");
        edt(() -> {
            JFrame f = new JFrame();
            b.setPreferredSize(new Dimension(400, 300));
            f.getContentPane().add(b);
            // pack gives the pane its preferred 400 x 300 size, which the fixed origin and scale
            // in sx and sy depend on.
            f.pack();
            f.setVisible(true);
            b.setModus(mode);
        });
        return b;
    }

    /**
     * The origin is at pixel 200 and one unit is 40 pixels, so x = 2.2 gives 200 + 88 = 288.
     */
    static int sx(double x) { return (int) Math.round(200 + 40 * x); }
    /**
     * Screen y grows downward, so user y is subtracted: y = -0.9 gives 150 + 36 = 186.
     */
    static int sy(double y) { return (int) Math.round(150 - 40 * y); }

    /**
     * Sends the event straight to b.jep, not through the event queue. Button 3 carries the BUTTON3
     * down mask and works as a right click; any other number carries BUTTON1. The click count is 1
     * and the event is not a popup trigger.
     */
    static void mouse(JBoardPane b, int id, double x, double y, int button) throws Exception {
        edt(() -> b.jep.dispatchEvent(new MouseEvent(b.jep, id, 0, button == 3 ? InputEvent.BUTTON3_DOWN_MASK
            : InputEvent.BUTTON1_DOWN_MASK, sx(x), sy(y), 1, false, button)));
    }

    /** Clicks at the user positions x0, y0, x1, y1, ... */
    static void click(JBoardPane b, double... c) throws Exception {
        // Coordinates are read in pairs, so c needs an even length. Each pair becomes a press and
        // a release at the same pixel.
        for (int i = 0; i < c.length; i += 2) {
            mouse(b, MouseEvent.MOUSE_PRESSED, c[i], c[i + 1], 1);
            mouse(b, MouseEvent.MOUSE_RELEASED, c[i], c[i + 1], 1);
        }
    }

    /**
     * Sends a press, one drag at the halfway point, a drag at the end and a release; 0,0 to 1,2
     * passes through 0.5,1.
     */
    static void drag(JBoardPane b, double x0, double y0, double x1, double y1) throws Exception {
        mouse(b, MouseEvent.MOUSE_PRESSED, x0, y0, 1);
        mouse(b, MouseEvent.MOUSE_DRAGGED, (x0 + x1) / 2, (y0 + y1) / 2, 1);
        mouse(b, MouseEvent.MOUSE_DRAGGED, x1, y1, 1);
        mouse(b, MouseEvent.MOUSE_RELEASED, x1, y1, 1);
    }

    /**
     * One pixel is 0.025 units, so the 1e-6 tolerance only passes for positions that land exactly
     * on the expected values.
     */
    static void at(Point p, double x, double y) {
        assertEquals(x, p.getUserX(), 1e-6);
        assertEquals(y, p.getUserY(), 1e-6);
    }

    /**
     * Throws NoSuchElementException on an empty vector, so each use needs at least one element of
     * that kind.
     */
    static Element last(Vector v) { return (Element) v.lastElement(); }

    /** The first member of the last macro. */
    static Element member(JBoardPane b) { return (Element) ((Composition) last(b.element.composition)).elements.get(0); }

    /**
     * Window.getWindows also returns windows that are hidden but not yet disposed, so only a
     * visible one counts; returns null if there is none.
     */
    static Window shown(Class c) {
        for (Window w : Window.getWindows()) if (c.isInstance(w) && w.isVisible()) return w;
        return null;
    }

    /**
     * While a popup menu is open, its path starts with the popup itself; an empty path means
     * nothing is open.
     */
    static Object popup() {
        MenuElement[] p = MenuSelectionManager.defaultManager().getSelectedPath();
        return p.length > 0 ? p[0] : null;
    }

    @Test
    public void pointAtTheClickOnTheGridWhenSnapping() throws Exception {
        JBoardPane b = board(BoardEvent.POINT);
        // 1,1 maps exactly to pixel 240,110, so the point sits at 1,1 even without snapping. It is
        // the first point, so it gets the name A and an undo entry.
        click(b, 1, 1);
        Point p = (Point) b.element.elements.get(0);
        at(p, 1, 1);
        assertEquals("A", p.getName());
        assertTrue(b.undo.canUndo());
        // With toCoord on, 2.2,-0.9 (pixel 288,186) snaps to the nearest grid point 2,-1, and the
        // point is named B.
        b.toCoord = true;
        click(b, 2.2, -0.9);
        at((Point) last(b.element.point), 2, -1);
        assertEquals("B", last(b.element.point).getName());
    }

    @Test
    public void moveDragsFreePointsAndWhatIsBuiltOnThem() throws Exception {
        JBoardPane b = board(BoardEvent.MIDPOINT);
        click(b, 0, 0, 2, 0);
        Point A = (Point) b.element.point.get(0), B = (Point) b.element.point.get(1), M = (Point) member(b);
        B.setFix(true);
        b.setModus(BoardEvent.MOVE);
        // A(0,0) is dragged to 1,2. The second drag presses on the fixed point B and leaves it at
        // 2,0. The third drag presses on M, which is built, not free, so M does not move. M
        // follows its parents to ((1+2)/2, (2+0)/2) = (1.5, 1).
        drag(b, 0, 0, 1, 2);
        drag(b, 2, 0, 3, 3);
        drag(b, 1.5, 1, 0, 0);
        at(A, 1, 2);
        at(B, 2, 0);
        at(M, 1.5, 1);
    }

    @Test
    public void pointMacros() throws Exception {
        JBoardPane b = board(BoardEvent.CIRCUMCENTERPOINT);
        // The circumcenter of (0,0), (2,0) and (0,2) is 1,1; the clicks make the free points A, B
        // and C.
        click(b, 0, 0, 2, 0, 0, 2);
        at((Point) member(b), 1, 1);
        assertEquals("Umkreismittelpunkt", b.typeString(last(b.element.composition)));
        b.setModus(BoardEvent.PARALLELPOINT);
        // The same three clicks reuse A, B and C. The parallel point is A - B + C = (0-2+0, 0-0+2)
        // = (-2, 2).
        click(b, 0, 0, 2, 0, 0, 2);
        at((Point) member(b), -2, 2);
        b.setModus(BoardEvent.MIDPOINT);
        click(b, 0, 0, 3, 3);
        at((Point) member(b), 1.5, 1.5);
        b.setModus(BoardEvent.LINE);
        click(b, -4, -2, 4, -2);
        b.setModus(BoardEvent.FOOTPOINT);
        // 3,3 reuses the midpoint's second point, and 1,-2 lies on the segment y = -2, so the foot
        // is 3,-2.
        click(b, 3, 3, 1, -2);
        at((Point) member(b), 3, -2);
        // Six free points were clicked in all (0,0; 2,0; 0,2; 3,3; -4,-2; 4,-2), because clicks on
        // existing points reuse them. Each of the four macros adds one point to the point vector
        // on top of them.
        assertEquals(6, b.element.point.size() - b.element.composition.size());
    }

    @Test
    public void linesCirclesAndArrowsFromTwoPoints() throws Exception {
        JBoardPane b = board(BoardEvent.STRAIGHTLINE);
        click(b, 0, 0, 1, 0);
        b.setModus(BoardEvent.LINE);
        // Only 0,1 is new here, and both clicks of LINEOVERLAST land on existing points, which
        // gives the three points asserted below.
        click(b, 0, 0, 0, 1);
        b.setModus(BoardEvent.LINEOVERLAST);
        click(b, 0, 1, 1, 0);
        String kinds = "";
        for (int i = 0; i < 3; i++) kinds += b.typeString((Line) b.element.line.get(i)) + " ";
        assertEquals("Gerade Strecke Halbgerade ", kinds);
        Line ray = (Line) b.element.line.get(2);
        assertFalse(ray.isFirst());
        assertTrue(ray.isLast());
        assertEquals(3, b.element.point.size());
        assertEquals("a", ((Line) b.element.line.get(0)).getName());
        b.setModus(BoardEvent.CIRCLE);
        // The click on 0,0 takes point 0 as the center; the second click at distance 1 sets the
        // radius.
        click(b, 0, 0, 0, 1);
        Circle k = (Circle) last(b.element.circle);
        assertSame(b.element.point.get(0), k.M);
        assertEquals(1, k.getRadius(), 1e-9);
        b.setModus(BoardEvent.ARROW);
        // 1,0 is point 1 and becomes the arrow's start; 3,3 is a new point at the tip.
        click(b, 1, 0, 3, 3);
        Arrow v = (Arrow) last(b.element.arrow);
        assertSame(b.element.point.get(1), v.A);
        at(v.B, 3, 3);
    }

    @Test
    public void lineMacros() throws Exception {
        JBoardPane b = board(BoardEvent.STRAIGHTLINE);
        click(b, -4, 0, 4, 0);
        b.setModus(BoardEvent.PERPENDICULAR);
        // The first click lies on the line y = 0. The perpendicular through the new point 1,2 is x
        // = 1.
        click(b, 1, 0, 1, 2);
        Line l = (Line) ((Composition) last(b.element.composition)).elements.get(1);
        assertEquals(1, l.user2line(new Coordinates(1, -5)).x, 1e-9);
        b.setModus(BoardEvent.PARALLEL);
        // -2,0 picks the line y = 0, so the parallel runs through the new point 0,3 at y = 3.
        click(b, -2, 0, 0, 3);
        l = (Line) ((Composition) last(b.element.composition)).elements.get(1);
        assertEquals(3, l.user2line(new Coordinates(7, 0)).y, 1e-9);
        b.setModus(BoardEvent.LOT);
        // From the new point -3,1 down to the line the click at -2,0 picks: the segment runs from
        // -3,1 to its foot -3,0.
        click(b, -3, 1, -2, 0);
        l = (Line) ((Composition) last(b.element.composition)).elements.get(1);
        at(l.A, -3, 1);
        at(l.B, -3, 0);
        b.setModus(BoardEvent.ANGLEDIVIDER);
        // The vertex is -4,0, with legs in the directions (1,0) and (0,1). The bisector is y = x +
        // 4, which has y = 2 at x = -2.
        click(b, 4, 0, -4, 0, -4, 3);
        l = (Line) ((Composition) last(b.element.composition)).elements.get(1);
        assertEquals(2, l.user2line(new Coordinates(-2, 2)).y, 1e-9);
        b.setModus(BoardEvent.CIRCLERADIUS);
        // -3,0.5 is the middle of the length-1 segment from the step before; the circle about the
        // new point 2,2 takes that length as its radius.
        click(b, 2, 2, -3, 0.5);
        Circle k = (Circle) ((Composition) last(b.element.composition)).elements.get(1);
        at(k.M, 2, 2);
        assertEquals(1, k.getRadius(), 1e-9);
        b.setModus(BoardEvent.CIRCUMCENTER);
        // The circumcenter of (4,0), (-4,0) and (0,4) is 0,0, since each is 4 away.
        click(b, 4, 0, -4, 0, 0, 4);
        k = (Circle) ((Composition) last(b.element.composition)).elements.get(1);
        at(k.M, 0, 0);
        b.setModus(BoardEvent.ARROW);
        click(b, 1, 1, 2, 3);
        b.setModus(BoardEvent.ARROWCLONE);
        // 1.5,2 is the middle of the arrow from 1,1 to 2,3. The clone keeps the vector (1,2) and
        // starts at 3,-3, so it ends at 4,-1.
        click(b, 1.5, 2, 3, -3);
        Arrow v = (Arrow) ((Composition) last(b.element.composition)).elements.get(1);
        at(v.A, 3, -3);
        at(v.B, 4, -1);
    }

    @Test
    public void intersectionAndPolygon() throws Exception {
        JBoardPane b = board(BoardEvent.STRAIGHTLINE);
        // Two lines that cross at 1,1; the clicks at 0.5,0.5 and 1.5,0.5 below pick them.
        click(b, 0, 0, 2, 2, 0, 2, 2, 0);
        b.setModus(BoardEvent.INTERSECTION);
        click(b, 0.5, 0.5, 1.5, 0.5);
        Intersection s = (Intersection) last(b.element.intersection);
        at(s.getA(), 1, 1);
        assertTrue(b.getUsedNames().contains(s.getA().getName()));
        b.setModus(BoardEvent.POLYGON);
        // The second -3,-3 hits the vertex just made and adds no vertex; the last click returns to
        // the first vertex and closes the polygon with 3 vertices.
        click(b, -3, -3, -3, -3, -1, -3, -1, -1, -3, -3);
        Polygon p = (Polygon) last(b.element.polygon);
        assertEquals(3, p.getLength());
        assertEquals("Dreieck", b.typeString(p));
        assertSame(p, last(b.element.line).getParent());
    }

    @Test
    public void sliderStaysOnItsLine() throws Exception {
        JBoardPane b = board(BoardEvent.LINE);
        click(b, -2, 0, 2, 0);
        b.setModus(BoardEvent.SLIDER);
        // 0.05 units is 2 pixels off the segment; the slider is put on it at 1,0.
        click(b, 1, 0.05);
        Slider s = (Slider) last(b.element.slider);
        assertSame(last(b.element.line), s.getE());
        at(s, 1, 0);
        b.setModus(BoardEvent.MOVE);
        // The drag pulls toward 0.5,1, but the slider stays on its line at x = 0.5.
        drag(b, 1, 0, 0.5, 1);
        at(s, 0.5, 0);
    }

    @Test
    public void groupsMoveTogether() throws Exception {
        JBoardPane b = board(BoardEvent.POINT);
        click(b, 0, 0, 1, 0, 3, 3);
        Point A = (Point) b.element.point.get(0), B = (Point) b.element.point.get(1);
        b.setModus(BoardEvent.GROUPON);
        // A and B join the group; the click at 2,-2 hits nothing and creates no point, so the
        // group has 2 members and there are still 3 points.
        click(b, 0, 0, 1, 0, 2, -2);
        assertEquals(2, ((Group) last(b.element.group)).group.size());
        assertEquals(3, b.element.point.size());
        b.setModus(BoardEvent.MOVE);
        // Dragging A by (1,1) moves its group member B by the same amount; the third point is not
        // in the group and stays.
        drag(b, 0, 0, 1, 1);
        at(A, 1, 1);
        at(B, 2, 1);
        at((Point) b.element.point.get(2), 3, 3);
        b.setModus(BoardEvent.GROUPOFF);
        // GROUPOFF at B's new place 2,1 takes B out of the group, so the drag that moves A back
        // leaves B where it is.
        click(b, 2, 1);
        b.setModus(BoardEvent.MOVE);
        drag(b, 1, 1, 0, 0);
        at(B, 2, 1);
    }

    @Test
    public void casPointDialogAndRefusedEntry() throws Exception {
        JBoardPane b = board(BoardEvent.CASPOINT);
        click(b, 0, 0);
        JPopupCAS d = (JPopupCAS) shown(JPopupCAS.class);
        edt(() -> {
            d.xInput.setText("1+1");
            d.yInput.setText("3");
            // The x text 1+1 is evaluated, so the CAS point lands at 2,3.
            d.actionPerformed(new ActionEvent(d.okButton, 0, "OK"));
        });
        at((CASPoint) last(b.element.point), 2, 3);
        click(b, 0, 0);
        JPopupCAS e = (JPopupCAS) shown(JPopupCAS.class);
        edt(() -> {
            e.xInput.setText("abc");
            e.yInput.setText("");
            // abc and an empty y are refused: no element is added, and an error popup shows
            // instead.
            e.actionPerformed(new ActionEvent(e.okButton, 0, "OK"));
        });
        assertEquals(1, b.element.elements.size());
        assertTrue(popup() instanceof JPopupError);
    }

    @Test
    public void graphDialog() throws Exception {
        JBoardPane b = board(BoardEvent.GRAPH);
        click(b, 0, 0);
        JPopupGraph d = (JPopupGraph) shown(JPopupGraph.class);
        edt(() -> {
            // The graph of x*x gives value(2) = 2 * 2 = 4.
            d.yInput.setText("x*x");
            d.actionPerformed(new ActionEvent(d.okButton, 0, "OK"));
        });
        assertEquals(4, ((Graph) last(b.element.graph)).value(2), 1e-9);
    }

    @Test
    public void textDialogAttachesToTheChosenElement() throws Exception {
        JBoardPane b = board(BoardEvent.POINT);
        click(b, 1, 1);
        b.setModus(BoardEvent.TEXT);
        click(b, 2, 1);
        JPopupText d = (JPopupText) shown(JPopupText.class);
        edt(() -> {
            d.textField.setText("Hallo");
            // The test expects combo index 1 to attach the text to point 0 rather than leave it
            // free.
            d.elementComboBox.setSelectedIndex(1);
            d.actionPerformed(new ActionEvent(d.okButton, 0, "ok"));
        });
        Text t = (Text) last(b.element.text);
        assertSame(b.element.point.get(0), t.e);
        // The click at 2,1 is 1 unit right of the point. When the point moves to 0,0 the text
        // keeps that offset, so its x becomes 1.
        assertEquals(2, t.getPlace().x, 1e-9);
        ((Point) b.element.point.get(0)).setUser(0, 0);
        assertEquals(1, t.getPlace().x, 1e-9);
    }

    @Test
    public void editWindowAndRightClickEditPopup() throws Exception {
        JBoardPane b = board(BoardEvent.POINT);
        click(b, 0, 0, 2, 0);
        b.setModus(BoardEvent.EDIT);
        // In EDIT mode a click on B opens the edit window with B selected, and its delete button
        // removes B.
        click(b, 2, 0);
        assertTrue(b.edit.isVisible());
        PropertyPanel p = (PropertyPanel) b.edit.getContentPane().getComponent(0);
        assertEquals(b.element.point.get(1), p.selectedElements.get(0));
        edt(() -> p.delete.doClick());
        assertEquals(1, b.element.point.size());
        // A right press on A opens the edit popup and makes A the last selected element.
        mouse(b, MouseEvent.MOUSE_PRESSED, 0, 0, 3);
        assertTrue(popup() instanceof JPopupEdit);
        assertSame(b.element.point.get(0), b.selection.lastElement());
    }

    @Test
    public void editRowRefusesAnExpressionWithoutNumberAndAUsedName() throws Exception {
        JBoardPane b = board(BoardEvent.POINT);
        click(b, 0, 0);
        // The board's first point got the name A, so this CAS point is named B.
        CASPoint c = b.createCASPoint("X(A)+1", "2", null, false);
        JEditItem x = new JEditItem(c, "sx", "x"), n = new JEditItem(c, "name", "Name");
        // Both entries are refused: abc has no number, so the x text goes back to X(A)+1, and A is
        // a name already in use, so the name stays B.
        edt(() -> {
            ((JTextField) x.editor).setText("abc");
            ((JTextField) x.editor).postActionEvent();
            ((JTextField) n.editor).setText("A");
            ((JTextField) n.editor).postActionEvent();
        });
        assertTrue(c.exists());
        assertEquals("X(A)+1", ((JTextField) x.editor).getText());
        assertEquals("B", c.getName());
    }

    @Test
    public void zoomBoxFillsTheBoardAndOriginMovesTheView() throws Exception {
        JBoardPane b = board(BoardEvent.ZOOMBOX);
        // The box spans 100 x 50 pixels. The 400 x 300 board fits it by the smaller factor, 400 /
        // 100 = 4 (not 300 / 50 = 6). The box center 1.25,-0.625 moves to pixels 200,150.
        drag(b, 0, 0, 2.5, -1.25);
        assertEquals(4, b.zoom, 1e-9);
        assertEquals(1.25, b.screen2userX(200), 1e-9);
        assertEquals(-0.625, b.screen2userY(150), 1e-9);
        b.setModus(BoardEvent.ORIGIN);
        // sx still counts 40 pixels per unit, so the drag moves 40 pixels, which is 40 / 160 =
        // 0.25 units at zoom 4; the center shifts to 1.0.
        drag(b, 0, 0, 1, 0);
        assertEquals(1.25 - 40 / 160.0, b.screen2userX(200), 1e-9);
    }

    @Test
    public void ambiguousPickAsksWithTheList() throws Exception {
        JBoardPane b = board(BoardEvent.POINT);
        click(b, 0, 0, 0.1, 0);
        b.setModus(BoardEvent.MIDPOINT);
        // The points at 0,0 and 0.1,0 are 4 pixels apart, so 0.05,0 hits both and a list asks
        // which one.
        click(b, 0.05, 0);
        JPopupList l = (JPopupList) popup();
        assertEquals(2, l.data.size());
        assertTrue(b.listStatus);
        // Choosing entry 1 picks 0.1,0 and ends the list state. The midpoint with 2.1,2 is then
        // (1.1, 1).
        edt(() -> l.list.setSelectedIndex(1));
        assertFalse(b.listStatus);
        click(b, 2.1, 2);
        at((Point) member(b), 1.1, 1);
    }
}
