package ralnolia;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JDesktopPane;
import javax.swing.JEditorPane;
import javax.swing.JInternalFrame;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.text.DefaultCaret;
import javax.swing.undo.UndoManager;

public class JBoardPane extends JPanel implements MouseMotionListener, KeyListener, MouseListener {
    public String name;
    public ElementSet element = new ElementSet();
    public Vector selection = new Vector();
    public JEditorPane jep = new View();
    public UndoManager undo = new Snapshots();
    public int modus;
    public Data data = new Data();
    public JInternalFrame edit;
    public boolean coord, coordGrid, toCoord;
    /** View: screen position of the user origin, pixels of one user unit at 100 %, zoom factor. */
    public double xOrigin, yOrigin, zoom = 1;
    public int unit = 40;

    public JBoardPane(String name, String source) { this(name); readSource(source); }

    public void keyReleased(KeyEvent e) { }
    public void keyTyped(KeyEvent e) { }

    // ===== The board panel, painting, the mouse in every mode, the dialogs, creating
    // and editing elements =====

    /** Kinds of picks (masks): point, line (arrows too), circle, graph, arrow; ALL for editing. */
    static final int PT = 1, LN = 2, CI = 4, GR = 8, AR = 16, ALL = -1;
    /** Mouse handling is on (false: view only, or the HTML background is edited). */
    public boolean control = true;
    /** True while JPopupList asks which element is meant. */
    public boolean listStatus;
    /** The origin has been placed in the middle (first layout). */
    boolean centered;
    /** User position of the last click (where a slider is put). */
    Coordinates click = new Coordinates();
    /** The group that GROUPON fills, null until its first point. */
    Group group;
    /** MOVE: the dragged points and their user positions at the press. */
    Vector dragged = new Vector(), draggedFrom = new Vector();
    /** Mouse position and origin at the press (ORIGIN, MOVE, ZOOMBOX). */
    int pressX, pressY;
    double pressXOrigin, pressYOrigin;
    /** ZOOMBOX: the rectangle dragged so far. */
    Rectangle box;

    /** What the current mode still needs: the kinds of the picks to come, in their order. */
    public class Data {
        Vector types = new Vector();

        /** The needs of the current mode, nothing picked yet. */
        void start() {
            types = new Vector();
            int[] t = needs(modus);
            for (int i = 0; i < t.length; i++) types.addElement(new Integer(t[i]));
        }

        /** The kind the next pick must be of, 0 when nothing is needed. */
        int next() { return types.size() == 0 ? 0 : ((Integer) types.get(0)).intValue(); }

        /**
         * e has been picked (and added to selection). A polygon needs points until its first
         * point is picked again after two others.
         */
        public void refreshDataTypes(Element e) {
            if (modus == BoardEvent.POLYGON) {
                if (selection.size() > 3 && e == selection.get(0)) types.clear();
            } else if (types.size() > 0 && fits(e, next())) types.removeElementAt(0);
        }

        public int getDataTypes() { return types.size(); }
    }

    /** The kinds a mode picks, in their order. */
    static int[] needs(int m) {
        switch (m) {
            case BoardEvent.MIDPOINT: case BoardEvent.STRAIGHTLINE: case BoardEvent.LINE:
            case BoardEvent.LINEOVERLAST: case BoardEvent.CIRCLE: case BoardEvent.ARROW:
                return new int[] {PT, PT};
            case BoardEvent.CIRCUMCENTERPOINT: case BoardEvent.PARALLELPOINT:
            case BoardEvent.ANGLEDIVIDER: case BoardEvent.CIRCUMCENTER:
                return new int[] {PT, PT, PT};
            case BoardEvent.FOOTPOINT: case BoardEvent.LOT: case BoardEvent.CIRCLERADIUS:
                return new int[] {PT, LN};
            case BoardEvent.PERPENDICULAR: case BoardEvent.PARALLEL: return new int[] {LN, PT};
            case BoardEvent.ARROWCLONE: return new int[] {AR, PT};
            case BoardEvent.SLIDER: return new int[] {LN | CI | GR};
            case BoardEvent.INTERSECTION: return new int[] {LN | CI, LN | CI};
            case BoardEvent.POLYGON: case BoardEvent.GROUPON: case BoardEvent.GROUPOFF: return new int[] {PT};
            case BoardEvent.EDIT: return new int[] {ALL};
        }
        return new int[0];
    }

    static boolean fits(Element e, int kind) {
        return kind == ALL || (kind & PT) != 0 && e instanceof Point || (kind & LN) != 0 && e instanceof Line
            || (kind & CI) != 0 && e instanceof Circle || (kind & GR) != 0 && e instanceof Graph
            || (kind & AR) != 0 && e instanceof Arrow;
    }

    /** jep: the (HTML) content with the construction painted over it. */
    class View extends JEditorPane {
        protected void paintComponent(Graphics g) {
            super.paintComponent(g);
            paintConstruction(g);
        }

        /** The popups give the board back its motion events, some twice: it listens once. */
        public void addMouseMotionListener(MouseMotionListener l) {
            removeMouseMotionListener(l);
            super.addMouseMotionListener(l);
        }
    }

    public JBoardPane(String name) {
        this.name = name;
        setLayout(new BorderLayout());
        jep.setContentType("text/html");
        jep.setEditable(false);
        jep.setCaret(new DefaultCaret() { // caret and text selection only while the HTML is edited
            public void paint(Graphics g) { if (getComponent().isEditable()) super.paint(g); }
            public void mouseDragged(MouseEvent e) { if (getComponent().isEditable()) super.mouseDragged(e); }
        });
        add(jep, BorderLayout.CENTER);
        jep.addMouseListener(this);
        jep.addMouseMotionListener(this);
        jep.addKeyListener(this);
        addKeyListener(this);
        edit = new JInternalFrame("Eigenschaften", true, true);
        edit.setDefaultCloseOperation(JInternalFrame.HIDE_ON_CLOSE);
        data.start();
    }

    /** On the first layout the origin goes to the middle (unless a source placed it). */
    public void doLayout() {
        super.doLayout();
        if (!centered && jep.getWidth() > 0) {
            centered = true;
            if (xOrigin == 0 && yOrigin == 0) {
                xOrigin = jep.getWidth() / 2;
                yOrigin = jep.getHeight() / 2;
            }
        }
    }

    /** Grid and axes, then every element in the order of construction, polygons first. */
    void paintConstruction(Graphics g) {
        ((Graphics2D) g).setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        paintAxes(g);
        calculateElements();
        for (int k = 0; k < 2; k++)
            for (int i = 0; i < element.elements.size(); i++) {
                Element e = (Element) element.elements.get(i);
                if ((e instanceof Polygon) == (k == 0) && e.exists() && e.isVisible()) e.draw(g);
            }
        if (box != null) {
            g.setColor(Color.gray);
            g.drawRect(box.x, box.y, box.width, box.height);
        }
    }

    /** Distance of ticks and grid lines in user units: 1, 2 or 5 times a power of ten, 30 pixels or more. */
    double step() {
        double s = unit * zoom, d = Math.pow(10, Math.floor(Math.log(30 / s) / Math.log(10)));
        if (d * s < 30) d *= 2;
        if (d * s < 30) d *= 2.5;
        if (d * s < 30) d *= 2;
        return d;
    }

    void paintAxes(Graphics g) {
        int w = jep.getWidth(), h = jep.getHeight();
        double d = step(), s = d * unit * zoom;
        if (coordGrid) {
            g.setColor(new Color(220, 220, 220));
            for (double x = xOrigin - Math.floor(xOrigin / s) * s; x < w; x += s) g.drawLine((int) x, 0, (int) x, h);
            for (double y = yOrigin - Math.floor(yOrigin / s) * s; y < h; y += s) g.drawLine(0, (int) y, w, (int) y);
        }
        if (coord) {
            g.setColor(Color.black);
            int x0 = (int) xOrigin, y0 = (int) yOrigin;
            g.drawLine(0, y0, w, y0);
            g.drawLine(x0, 0, x0, h);
            for (long i = (long) Math.ceil(-xOrigin / s); xOrigin + i * s < w; i++) {
                int x = (int) (xOrigin + i * s);
                g.drawLine(x, y0 - 3, x, y0 + 3);
                if (i != 0) g.drawString(Point.digits(this, i * d), x - 3, y0 + 15);
            }
            for (long i = (long) Math.ceil(-yOrigin / s); yOrigin + i * s < h; i++) {
                int y = (int) (yOrigin + i * s);
                g.drawLine(x0 - 3, y, x0 + 3, y);
                if (i != 0) g.drawString(Point.digits(this, -i * d), x0 + 6, y + 4);
            }
        }
    }

    public void setModus(int m) {
        modus = m;
        reset();
    }

    /** Forgets the picks, the group being filled and any drag of the mode. */
    public void reset() {
        clearSelection();
        group = null;
        box = null;
        dragged = new Vector();
        listStatus = false;
        jep.repaint();
    }

    void clearSelection() {
        Vector v = withParts(element);
        for (int i = 0; i < v.size(); i++) ((Element) v.get(i)).setMode(false);
        for (int i = 0; i < selection.size(); i++) ((Element) selection.get(i)).setMode(false);
        selection = new Vector();
        data.start();
    }

    public void setControl(boolean c) { control = c; }

    public void setListStatus(boolean b) { listStatus = b; }

    /** e is picked: it is shown highlighted. */
    public void setSelectedElement(Element e) {
        e.setMode(true);
        jep.repaint();
    }

    /** The last n picked elements. */
    public Vector getSelectedElements(int n) {
        Vector v = new Vector();
        for (int i = Math.max(0, selection.size() - n); i < selection.size(); i++) v.addElement(selection.get(i));
        return v;
    }

    public void calculateElements() {
        for (int i = 0; i < element.elements.size(); i++) ((Element) element.elements.get(i)).calculate();
    }

    public double digits(double d) { return Math.round(d * 100) / 100.0; }

    public double screen2userX(double x) { return (x - xOrigin) / (unit * zoom); }

    public double screen2userY(double y) { return (yOrigin - y) / (unit * zoom); }

    /** Whether e is seen at the screen position x, y (points 6, lines 4 pixels around). */
    boolean hit(Element e, int x, int y) {
        if (!e.exists() || !e.isVisible()) return false;
        if (e instanceof Point) {
            Point p = (Point) e;
            return Math.hypot(Point.toScreenX(this, p.getUserX()) - x, Point.toScreenY(this, p.getUserY()) - y) <= 6;
        }
        if (e instanceof Line) {
            Line l = (Line) e;
            double t = l.parameter(new Coordinates(screen2userX(x), screen2userY(y)));
            if (!l.isFirst()) t = Math.max(t, 0);
            if (!l.isLast()) t = Math.min(t, 1);
            double ux = l.A.getUserX() + t * (l.B.getUserX() - l.A.getUserX());
            double uy = l.A.getUserY() + t * (l.B.getUserY() - l.A.getUserY());
            return Math.hypot(Point.toScreenX(this, ux) - x, Point.toScreenY(this, uy) - y) <= 4;
        }
        if (e instanceof Circle) {
            Circle c = (Circle) e;
            double d = Math.hypot(Point.toScreenX(this, c.M.getUserX()) - x, Point.toScreenY(this, c.M.getUserY()) - y);
            return Math.abs(d - c.getRadius() * unit * zoom) <= 4;
        }
        if (e instanceof Graph) return Math.abs(Point.toScreenY(this, ((Graph) e).value(screen2userX(x))) - y) <= 4;
        if (e instanceof Polygon) return new java.awt.Polygon(((Polygon) e).getX(), ((Polygon) e).getY(), ((Polygon) e).getLength()).contains(x, y);
        if (e instanceof Text) {
            Text t = (Text) e;
            java.awt.FontMetrics fm = jep.getFontMetrics(jep.getFont());
            double tx = t.getScreenX(), ty = t.getScreenY();
            return x >= tx - 2 && x <= tx + fm.stringWidth(t.getString()) + 2 && y >= ty - fm.getAscent() - 4 && y <= ty + 4;
        }
        return false;
    }

    /**
     * The elements of the kind at x, y (cut points, members and borders too). Points come before
     * all else, and polygons only where nothing else is hit, since points and lines lie on them.
     */
    Vector hits(int x, int y, int kind) {
        Vector v = withParts(element), h = new Vector();
        for (int k = 0; k < 3 && h.size() == 0; k++)
            for (int i = 0; i < v.size(); i++) {
                Element e = (Element) v.get(i);
                if ((e instanceof Point ? 0 : e instanceof Polygon ? 2 : 1) == k && fits(e, kind) && hit(e, x, y)) h.addElement(e);
            }
        return h;
    }

    public void mousePressed(MouseEvent ev) {
        if (!control || listStatus) return;
        jep.requestFocus();
        int x = ev.getX(), y = ev.getY();
        pressX = x;
        pressY = y;
        pressXOrigin = xOrigin;
        pressYOrigin = yOrigin;
        click = new Coordinates(screen2userX(x), screen2userY(y));
        if (SwingUtilities.isRightMouseButton(ev)) {
            Vector h = hits(x, y, ALL);
            if (h.size() > 0) {
                clearSelection();
                selection.addElement(h.get(0));
                new JPopupEdit(this).show(jep, x, y);
            }
            return;
        }
        switch (modus) {
            case BoardEvent.MOVE: grab(x, y); break;
            case BoardEvent.POINT: freePoint(x, y); break;
            case BoardEvent.CASPOINT: open(new JPopupCAS(this, "CAS-Punkt"), x, y); break;
            case BoardEvent.GRAPH: open(new JPopupGraph(this, "Graph"), x, y); break;
            case BoardEvent.TEXT: open(new JPopupText(this, "Text", x, y), x, y); break;
            case BoardEvent.ZOOMBOX: box = new Rectangle(x, y, 0, 0); break;
            case BoardEvent.ORIGIN: break;
            default: pick(x, y);
        }
        jep.repaint();
    }

    /** A new free point at the screen position x, y (on the grid when snapping), an undo step. */
    Point freePoint(int x, int y) {
        double sx = x, sy = y;
        if (toCoord) {
            double d = step();
            sx = Point.toScreenX(this, Math.round(screen2userX(x) / d) * d);
            sy = Point.toScreenY(this, Math.round(screen2userY(y) / d) * d);
        }
        Point p = createPoint(sx, sy, null, false);
        undo.addEdit(copyElementSet(element));
        return p;
    }

    /** A dialog at the mouse; it gives the board back its motion events when it is done. */
    void open(java.awt.Window w, int x, int y) {
        jep.removeMouseMotionListener(this);
        if (jep.isShowing()) {
            java.awt.Point o = jep.getLocationOnScreen();
            w.setLocation(o.x + x, o.y + y);
        }
        w.setVisible(true);
    }

    /**
     * The pick of the mode at x, y: one element of the kind needed next is taken, a choice of
     * several goes to JPopupList, and where a point is needed and none is there a free point is
     * made. An element picked already is not taken again (a polygon closes on its first point).
     */
    void pick(int x, int y) {
        if (selection.size() == 0) data.start(); // picks dropped elsewhere (undo, JPopupEdit)
        int kind = data.next();
        if (kind == 0) return;
        Vector h = hits(x, y, kind), v = new Vector();
        for (int i = 0; i < h.size(); i++)
            if (!selection.contains(h.get(i)) || modus == BoardEvent.POLYGON && selection.size() > 2 && h.get(i) == selection.get(0))
                v.addElement(h.get(i));
        if (v.size() == 1) choose((Element) v.get(0));
        else if (v.size() > 1) {
            JPopupList l = new JPopupList(v, this);
            setListStatus(true);
            l.show(jep, x, y);
        } else if (h.size() == 0 && kind == PT && modus != BoardEvent.GROUPON && modus != BoardEvent.GROUPOFF)
            choose(freePoint(x, y));
    }

    /** e is picked, as JPopupList does it; with all picks there, the mode builds its element. */
    void choose(Element e) {
        selection.addElement(e);
        setSelectedElement(e);
        data.refreshDataTypes(e);
        if (data.getDataTypes() == 0) createElement(selection, null, false);
    }

    /** MOVE: a free point, a slider or the points of the groups of a point under the mouse. */
    void grab(int x, int y) {
        dragged = new Vector();
        draggedFrom = new Vector();
        Vector h = hits(x, y, PT);
        for (int i = h.size() - 1; i >= 0 && dragged.size() == 0; i--) {
            Point p = (Point) h.get(i);
            if (p.groups.size() == 0) drag(p);
            for (int j = 0; j < p.groups.size(); j++) {
                Vector g = ((Group) p.groups.get(j)).group;
                for (int k = 0; k < g.size(); k++) drag((Point) g.get(k));
            }
        }
    }

    void drag(Point p) {
        if (!p.isFix() && (p instanceof Slider || p.getClass() == Point.class && p.getParent() == null) && !dragged.contains(p)) {
            dragged.addElement(p);
            draggedFrom.addElement(new Coordinates(p.getUserX(), p.getUserY()));
        }
    }

    public void mouseDragged(MouseEvent ev) {
        if (!control || listStatus) return;
        int x = ev.getX(), y = ev.getY();
        if (modus == BoardEvent.MOVE && dragged.size() > 0) {
            double dx = (x - pressX) / (unit * zoom), dy = (pressY - y) / (unit * zoom), d = step();
            for (int i = 0; i < dragged.size(); i++) {
                Point p = (Point) dragged.get(i);
                Coordinates c = (Coordinates) draggedFrom.get(i);
                c = new Coordinates(c.x + dx, c.y + dy);
                if (toCoord && dragged.size() == 1) c = new Coordinates(Math.round(c.x / d) * d, Math.round(c.y / d) * d);
                if (p instanceof Slider) ((Slider) p).setPosition(c);
                p.setUser(c);
            }
        } else if (modus == BoardEvent.ZOOMBOX && box != null)
            box = new Rectangle(Math.min(x, pressX), Math.min(y, pressY), Math.abs(x - pressX), Math.abs(y - pressY));
        else if (modus == BoardEvent.ORIGIN) {
            xOrigin = pressXOrigin + x - pressX;
            yOrigin = pressYOrigin + y - pressY;
        } else return;
        calculateElements();
        jep.repaint();
    }

    /** ZOOMBOX: the dragged rectangle fills the board. */
    public void mouseReleased(MouseEvent ev) {
        dragged = new Vector();
        if (modus != BoardEvent.ZOOMBOX || box == null) return;
        Rectangle r = box;
        box = null;
        if (r.width > 4 && r.height > 4) {
            double cx = screen2userX(r.getCenterX()), cy = screen2userY(r.getCenterY());
            zoom *= Math.min((double) jep.getWidth() / r.width, (double) jep.getHeight() / r.height);
            xOrigin = jep.getWidth() / 2.0 - cx * unit * zoom;
            yOrigin = jep.getHeight() / 2.0 + cy * unit * zoom;
            calculateElements();
        }
        jep.repaint();
    }

    public void mouseClicked(MouseEvent ev) { }
    public void mouseEntered(MouseEvent ev) { }
    public void mouseExited(MouseEvent ev) { }
    public void mouseMoved(MouseEvent ev) { }

    /** Puts e on the board under name (a new one when null) with the board set, returns it. */
    Element put(Element e, String name, boolean trace) {
        e.board = this;
        e.setName(name != null ? name : newName(e));
        e.setTrace(trace);
        element.add(e);
        return e;
    }

    /**
     * A name no element has: points A to Z, then A1 to Z1 and so on, lines a to z likewise,
     * hidden helper points h1, h2, ..., circles k1, ..., polygons F1, ..., graphs f1, ..., texts
     * T1, ..., groups G1, ..., cuts S1, ..., other macros M1, ...
     */
    String newName(Element e) {
        Vector used = getUsedNames();
        String p = e instanceof Point ? (e.isVisible() ? "A" : "h") : e instanceof Line ? "a" : e instanceof Circle ? "k"
            : e instanceof Polygon ? "F" : e instanceof Graph ? "f" : e instanceof Text ? "T" : e instanceof Group ? "G"
            : e instanceof Intersection ? "S" : "M";
        for (int i = 0; ; i++) {
            if (p.equals("A") || p.equals("a"))
                for (int k = 0; k < 26; k++) {
                    String s = (char) (p.charAt(0) + k) + (i == 0 ? "" : "" + i);
                    if (!used.contains(s)) return s;
                }
            else if (i > 0 && !used.contains(p + i)) return p + i;
        }
    }

    /** The names of all elements (cut points, members and borders too). */
    public Vector getUsedNames() {
        Vector v = new Vector(), e = withParts(element);
        for (int i = 0; i < e.size(); i++) {
            String s = ((Element) e.get(i)).getName();
            if (s != null && s.length() > 0 && !v.contains(s)) v.addElement(s);
        }
        return v;
    }

    /** A free point at the screen position x, y. */
    public Point createPoint(double x, double y, String name, boolean trace) {
        Point p = new Point(this.name, element.getCounter());
        p.setUser(screen2userX(x), screen2userY(y));
        put(p, name, trace);
        p.calculate();
        return p;
    }

    public Line createLine(Point A, Point B, String name, boolean trace) {
        return (Line) put(new Line(this.name, element.getCounter(), A, B), name, trace);
    }

    public Circle createCircle(Point M, Point P, String name, boolean trace) {
        return (Circle) put(new Circle(this.name, element.getCounter(), M, P), name, trace);
    }

    /** The cut of e and f (named name) and its points, two where two cuts can exist. */
    public Intersection createIntersection(Element e, Element f, String name, boolean trace) {
        Intersection s = new Intersection(e, f);
        put(s, name, false);
        s.calculate();
        put(s.getA(), null, trace);
        if (s.getType() != 0) put(s.getB(), null, trace);
        return s;
    }

    /**
     * Builds the element of the current mode from the picks v, named name (new names when null),
     * records an undo step and starts the picks anew. EDIT opens the edit window for the last pick.
     */
    public Element createElement(Vector v, String name, boolean trace) {
        Element r = null, e = (Element) v.get(0);
        Point A = e instanceof Point ? (Point) e : null, B = v.size() > 1 && v.get(1) instanceof Point ? (Point) v.get(1) : null;
        switch (modus) {
            case BoardEvent.EDIT:
                edit();
                clearSelection();
                return (Element) v.lastElement();
            case BoardEvent.STRAIGHTLINE: case BoardEvent.LINE: case BoardEvent.LINEOVERLAST:
                Line l = createLine(A, B, name, trace);
                l.setFirst(modus == BoardEvent.STRAIGHTLINE);
                l.setLast(modus != BoardEvent.LINE);
                r = l;
                break;
            case BoardEvent.CIRCLE: r = createCircle(A, B, name, trace); break;
            case BoardEvent.ARROW: r = put(new Arrow(this.name, element.getCounter(), A, B), name, trace); break;
            case BoardEvent.INTERSECTION: r = createIntersection(e, (Element) v.get(1), name, trace); break;
            case BoardEvent.SLIDER:
                Slider s = e instanceof Graph ? new GraphSlider(this.name, element.getCounter(), e) : new Slider(this.name, element.getCounter(), e);
                s.board = this;
                s.setPosition(click);
                s.calculate();
                r = put(s, name, trace);
                break;
            case BoardEvent.POLYGON:
                Vector p = new Vector(v);
                p.removeElementAt(p.size() - 1);
                Polygon q = new Polygon(p, element.polygonCounter + 1);
                r = put(q, name, false);
                for (int i = 0; i < q.border.length; i++) {
                    q.border[i].setComposition(true);
                    q.border[i].setParent(q);
                    put(q.border[i], null, false);
                }
                break;
            case BoardEvent.GROUPON:
                if (group == null) {
                    group = (Group) put(new Group(), name, false);
                    element.group.addElement(group);
                }
                if (!group.group.contains(A)) {
                    group.add(A);
                    r = group;
                }
                break;
            case BoardEvent.GROUPOFF:
                if (A.groups.size() > 0) r = A;
                while (A.groups.size() > 0) {
                    Group g = (Group) A.groups.get(0);
                    g.remove(A);
                    if (g.group.size() == 0) element.remove(g);
                }
                break;
            default:
                Composition c = new Composition(modus, v);
                r = put(c, null, false);
                for (int i = 0; i < c.elements.size(); i++) put((Element) c.elements.get(i), i == 0 ? name : null, trace);
                c.calculate();
        }
        if (r != null) undo.addEdit(copyElementSet(element));
        clearSelection();
        jep.repaint();
        return r;
    }

    /**
     * The CAS point with the expressions sx and sy. An expression without a number leaves the
     * construction as it was and says so.
     */
    public CASPoint createCASPoint(String sx, String sy, String name, boolean trace) {
        CASPoint p = new CASPoint(sx, sy);
        p.board = this;
        p.calculate();
        if (!p.exists()) {
            error("Die Koordinaten ergeben keine Zahl: x = " + sx + ", y = " + sy);
            return null;
        }
        put(p, name, trace);
        undo.addEdit(copyElementSet(element));
        jep.repaint();
        return p;
    }

    /** The graph of y = term; a term that gives no number anywhere on the board is refused. */
    public Graph createGraph(String term) {
        Graph g = new Graph(term);
        g.board = this;
        g.calculate();
        if (!g.exists() || g.runs().size() == 0) {
            error("Der Term ergibt keinen Graphen: y = " + term);
            return null;
        }
        put(g, null, false);
        undo.addEdit(copyElementSet(element));
        jep.repaint();
        return g;
    }

    /** The text at the screen position x, y, attached to e (or free with e null); empty text is refused. */
    public Text createText(double x, double y, String text, Element e) {
        if (text.trim().length() == 0) {
            error("Der Text ist leer.");
            return null;
        }
        Text t = (Text) put(new Text(screen2userX(x), screen2userY(y), text, e), null, false);
        undo.addEdit(copyElementSet(element));
        jep.repaint();
        return t;
    }

    /** The message of a refused entry, at the last click. */
    void error(String s) {
        JPopupError p = new JPopupError(s);
        if (jep.isShowing()) p.show(jep, pressX, pressY);
    }

    /** EDIT: the edit window with the picks selected in PropertyPanel. */
    void edit() {
        edit.getContentPane().removeAll();
        edit.getContentPane().add(new PropertyPanel(this));
        edit.pack();
        JDesktopPane d = (JDesktopPane) SwingUtilities.getAncestorOfClass(JDesktopPane.class, this);
        if (edit.getParent() == null && d != null) d.add(edit, JLayeredPane.PALETTE_LAYER);
        edit.setVisible(true);
        edit.toFront();
    }

    /** The German word for the kind of e, as the panels show it. */
    public String typeString(Element e) {
        if (e instanceof Slider) return "Gleiter";
        if (e instanceof CASPoint) return "CAS-Punkt";
        if (e instanceof Point) return e.getParent() instanceof Intersection ? "Schnittpunkt" : "Punkt";
        if (e instanceof Arrow) return "Pfeil";
        if (e instanceof Line) {
            Line l = (Line) e;
            return l.isFirst() && l.isLast() ? "Gerade" : l.isFirst() || l.isLast() ? "Halbgerade" : "Strecke";
        }
        if (e instanceof Circle) return "Kreis";
        if (e instanceof Polygon) return getNumberSting(((Polygon) e).border.length) + "eck";
        if (e instanceof Intersection) return "Schnitt";
        if (e instanceof Composition) return ((Composition) e).typeString();
        if (e instanceof Graph) return "Graph";
        if (e instanceof Text) return "Text";
        if (e instanceof Group) return "Gruppe";
        return "Element";
    }

    /** Umlauts and sharp s written as HTML entities become the letters. */
    public String changeChar(String s) {
        String[] c = {"&auml;", "\u00e4", "&ouml;", "\u00f6", "&uuml;", "\u00fc", "&Auml;", "\u00c4", "&Ouml;", "\u00d6",
            "&Uuml;", "\u00dc", "&szlig;", "\u00df"};
        for (int i = 0; i < c.length; i += 2) s = s.replaceAll(c[i], c[i + 1]);
        return s;
    }

    /** The number word that starts a German compound: 3 gives the "Drei" of "Dreieck". */
    public String getNumberSting(int n) {
        String[] w = {"Null", "Ein", "Zwei", "Drei", "Vier", "F\u00fcnf", "Sechs", "Sieben", "Acht", "Neun", "Zehn",
            "Elf", "Zw\u00f6lf"};
        return n >= 0 && n < w.length ? w[n] : n + "-";
    }

    // ===== View and edit commands, undo, store/recall, animation, HTML background,
    // saving and reading (write/readSource/importConstruction), SVG export =====

    /** The construction kept by Ctrl+F (button storeBoard), null while none is kept. */
    public String storedBoard;
    /** The text behind the construction (Ctrl+J), null while there is none. */
    public String html;
    /** True while jep is edited as the HTML background instead of the construction. */
    public boolean htmlBackground;
    /** The construction before the first undo snapshot (null: empty). */
    ElementSet base;
    javax.swing.Timer timer;
    /** Animated sliders and their position, loop and direction when the animation started. */
    Hashtable animationStart;

    /** Undo list of construction snapshots; the one last done is the construction now. */
    class Snapshots extends UndoManager {
        ElementSet now() { return (ElementSet) editToBeUndone(); }
    }

    /**
     * Commands of the toolbar buttons (sent by Ralnolia.actionPerformed) and of the keyboard. A
     * view-only board (modus WOT) only zooms, moves and animates.
     */
    public void keyPressed(KeyEvent e) {
        int k = e.getKeyCode();
        if (htmlBackground && e.getSource() == jep && !(e.isControlDown() && k == KeyEvent.VK_J)) return;
        if (!e.isControlDown()) {
            if (k == KeyEvent.VK_PLUS || k == KeyEvent.VK_ADD || e.getKeyChar() == '+') zoom(1.25);
            if (k == KeyEvent.VK_MINUS || k == KeyEvent.VK_SUBTRACT || e.getKeyChar() == '-') zoom(0.8);
            if (k == KeyEvent.VK_LEFT) pan(-20, 0);
            if (k == KeyEvent.VK_RIGHT) pan(20, 0);
            if (k == KeyEvent.VK_UP) pan(0, -20);
            if (k == KeyEvent.VK_DOWN) pan(0, 20);
            return;
        }
        switch (k) {
            case KeyEvent.VK_5: zoom(1 / zoom); return;
            case KeyEvent.VK_A: zoomAll(); return;
            case 5000: case 5001: case 5002: animate(k); return;
        }
        if (modus == BoardEvent.WOT) return;
        switch (k) {
            case 316321: coord = !coord; break;
            case KeyEvent.VK_W: coordGrid = !coordGrid; break;
            case KeyEvent.VK_E: toCoord = !toCoord; break;
            case 123594: clearTraces(); break;
            case KeyEvent.VK_Z:
                if (undo.canUndo()) { undo.undo(); restore(((Snapshots) undo).now()); }
                break;
            case KeyEvent.VK_Y:
                if (undo.canRedo()) { undo.redo(); restore(((Snapshots) undo).now()); }
                break;
            case KeyEvent.VK_F: storedBoard = write(); break;
            case KeyEvent.VK_R:
                if (storedBoard != null) {
                    read(storedBoard);
                    undo.addEdit(copyElementSet(element));
                }
                break;
            case KeyEvent.VK_J: switchHtmlBackground(); break;
        }
        // the toggle buttons show the board also after a key from the keyboard
        Ralnolia r = (Ralnolia) SwingUtilities.getAncestorOfClass(Ralnolia.class, this);
        if (r != null && r.activeBoard != null && r.activeBoard.board == this) {
            r.topToolBar.changeState();
            r.activeBottomToolBar.changeState(r.activeBoard);
        }
        jep.repaint();
    }

    /** Zooms by the factor f around the middle of the board. */
    void zoom(double f) {
        double cx = getWidth() / 2.0, cy = getHeight() / 2.0;
        xOrigin = cx - (cx - xOrigin) * f;
        yOrigin = cy - (cy - yOrigin) * f;
        zoom *= f;
        refreshView();
    }

    void pan(double dx, double dy) {
        xOrigin += dx;
        yOrigin += dy;
        refreshView();
    }

    /** Zooms and moves the view so that every point and circle fits, 20 pixels off the border. */
    void zoomAll() {
        double[] b = {Double.MAX_VALUE, Double.MAX_VALUE, -Double.MAX_VALUE, -Double.MAX_VALUE};
        for (int i = 0; i < element.point.size(); i++) {
            Point p = (Point) element.point.get(i);
            if (p.exists()) bound(b, p.getUserX(), p.getUserY(), 0);
        }
        for (int i = 0; i < element.circle.size(); i++) {
            Circle c = (Circle) element.circle.get(i);
            if (c.exists()) bound(b, c.M.getUserX(), c.M.getUserY(), c.getRadius());
        }
        if (b[0] > b[2]) return;
        double z = Math.min((getWidth() - 40) / (unit * (b[2] - b[0])), (getHeight() - 40) / (unit * (b[3] - b[1])));
        if (z > 0 && !Double.isInfinite(z)) zoom = z;
        xOrigin = getWidth() / 2.0 - (b[0] + b[2]) / 2 * unit * zoom;
        yOrigin = getHeight() / 2.0 + (b[1] + b[3]) / 2 * unit * zoom;
        refreshView();
    }

    static void bound(double[] b, double x, double y, double r) {
        b[0] = Math.min(b[0], x - r);
        b[1] = Math.min(b[1], y - r);
        b[2] = Math.max(b[2], x + r);
        b[3] = Math.max(b[3], y + r);
    }

    /** The view has changed: screen positions follow it. */
    void refreshView() {
        calculateElements();
        jep.repaint();
    }

    /** The board holds a copy of the snapshot s (null: the construction before all snapshots). */
    void restore(ElementSet s) {
        element = copyElementSet(s != null ? s : base != null ? base : new ElementSet());
        reset();
        refreshView();
    }

    /**
     * Ctrl+5000 starts the animation of the sliders marked animated, Ctrl+5002 pauses it, Ctrl+5001
     * stops it and puts the sliders back where they were at its start.
     */
    void animate(int k) {
        if (k == 5000) {
            if (timer == null) timer = new javax.swing.Timer(50, new ActionListener() {
                public void actionPerformed(ActionEvent a) { animationStep(); }
            });
            if (animationStart == null) {
                animationStart = new Hashtable();
                for (int i = 0; i < element.slider.size(); i++) {
                    Slider s = (Slider) element.slider.get(i);
                    animationStart.put(s, new double[] {s.position, s.loop, s.direction ? 1 : 0});
                }
            }
            timer.start();
            return;
        }
        if (timer != null) timer.stop();
        if (k == 5001 && animationStart != null) {
            for (Enumeration en = animationStart.keys(); en.hasMoreElements();) {
                Slider s = (Slider) en.nextElement();
                double[] d = (double[]) animationStart.get(s);
                s.position = d[0];
                s.loop = (int) d[1];
                s.direction = d[2] == 1;
            }
            animationStart = null;
            refreshView();
        }
    }

    /** One animation step: every animated slider moves on, and all is recomputed. */
    void animationStep() {
        for (int i = 0; i < element.slider.size(); i++)
            if (((Slider) element.slider.get(i)).animated) ((Slider) element.slider.get(i)).run();
        refreshView();
    }

    /** Ctrl+J: jep is edited as the text behind the construction, or the construction again. */
    void switchHtmlBackground() {
        htmlBackground = !htmlBackground;
        if (!htmlBackground) html = jep.getText();
        jep.setEditable(htmlBackground);
        setControl(!htmlBackground);
    }

    /** Ctrl+123594: every point forgets its trace. */
    void clearTraces() {
        Vector v = withParts(element);
        for (int i = 0; i < v.size(); i++)
            if (v.get(i) instanceof Point) ((Point) v.get(i)).clearTrace();
    }

    /** The elements of s with the parts that belong to them (intersection points, members, borders). */
    static Vector withParts(ElementSet s) {
        Vector v = new Vector();
        for (int i = 0; i < s.elements.size(); i++) {
            v.addElement(s.elements.get(i));
            v.addAll(parts((Element) s.elements.get(i)));
        }
        return v;
    }

    static Vector parts(Element e) {
        Vector v = new Vector();
        if (e instanceof Intersection) {
            v.addElement(((Intersection) e).A);
            v.addElement(((Intersection) e).B);
        }
        if (e instanceof Composition) v.addAll(((Composition) e).elements);
        if (e instanceof Polygon) v.addAll(java.util.Arrays.asList(((Polygon) e).border));
        return v;
    }

    /** A snapshot of s for undo: a new set with a copy of every element, on this board. */
    public ElementSet copyElementSet(ElementSet s) {
        ElementSet c = new ElementSet();
        readElements(writeElements(s), c);
        return c;
    }

    /**
     * The whole board as &lt;board&gt;...&lt;/board&gt;: the view, every element with its properties
     * and the HTML background, without double quotes (SAVE puts it into an HTML attribute).
     */
    public String write() {
        if (htmlBackground) html = jep.getText();
        return "<board>\n<view>xorigin=" + xOrigin + ";yorigin=" + yOrigin + ";zoom=" + zoom + ";coord=" + coord
            + ";grid=" + coordGrid + ";snap=" + toCoord + "</view>\n" + writeElements(element)
            + (html != null ? "<background>" + esc(html) + "</background>\n" : "") + "</board>\n";
    }

    /**
     * One line per element, &lt;kind&gt;id=n;key=value;...&lt;/kind&gt;, in the order of s.elements,
     * each followed by its parts as &lt;part&gt;id=n.j;...&lt;/part&gt;; others are named by id. An
     * element built on something not written is left out.
     */
    String writeElements(ElementSet s) {
        Hashtable refs = new Hashtable();
        StringBuffer b = new StringBuffer();
        int n = 0;
        // groups last: a point may join a group after it
        for (int i = 0; i < 2 * s.elements.size(); i++) {
            Element e = (Element) s.elements.get(i % s.elements.size());
            if (e instanceof Group != i >= s.elements.size()) continue;
            String t = kind(e), f;
            try {
                f = fields(e, refs);
            } catch (RuntimeException ex) {
                continue;
            }
            refs.put(e, "" + n);
            b.append('<').append(t).append(">id=").append(n).append(f).append(props(e)).append("</").append(t).append(">\n");
            Vector p = parts(e);
            for (int j = 0; j < p.size(); j++) {
                refs.put(p.get(j), n + "." + j);
                b.append("<part>id=").append(n).append('.').append(j).append(props((Element) p.get(j))).append("</part>\n");
            }
            n++;
        }
        return b.toString();
    }

    static String kind(Element e) {
        if (e instanceof GraphSlider) return "graphslider";
        if (e instanceof Slider) return "slider";
        if (e instanceof CASPoint) return "caspoint";
        if (e instanceof Point) return "point";
        if (e instanceof Arrow) return "arrow";
        if (e instanceof Line) return "line";
        if (e instanceof Circle) return "circle";
        if (e instanceof Intersection) return "intersection";
        if (e instanceof Composition) return "composition";
        if (e instanceof Polygon) return "polygon";
        if (e instanceof Graph) return "graph";
        if (e instanceof Text) return "text";
        return "group";
    }

    /** What e is built on and what only its kind holds; throws when it names something unwritten. */
    static String fields(Element e, Hashtable refs) {
        if (e instanceof Slider) {
            Slider s = (Slider) e;
            return ";e=" + ref(refs, s.e) + ";position=" + s.position + ";free=" + s.free + ";animated=" + s.animated
                + ";direction=" + s.direction + ";loop=" + s.loop + ";start=" + s.start + ";stop=" + s.stop
                + ";speed=" + s.speed + ";back=" + s.back;
        }
        if (e instanceof CASPoint) return ";sx=" + esc(((CASPoint) e).sx) + ";sy=" + esc(((CASPoint) e).sy);
        if (e instanceof Line) return ";a=" + ref(refs, ((Line) e).A) + ";b=" + ref(refs, ((Line) e).B);
        if (e instanceof Circle) return ";m=" + ref(refs, ((Circle) e).M) + ";p=" + ref(refs, ((Circle) e).P);
        if (e instanceof Intersection) return ";e=" + ref(refs, ((Intersection) e).e) + ";f=" + ref(refs, ((Intersection) e).f);
        if (e instanceof Composition) return ";modus=" + ((Composition) e).modus + ";inputs=" + refs(refs, ((Composition) e).inputs);
        if (e instanceof Polygon) {
            Polygon p = (Polygon) e;
            return ";points=" + refs(refs, p.data()) + ";closed=" + (p.border.length == p.points.length);
        }
        if (e instanceof Graph) return ";term=" + esc(((Graph) e).sy);
        if (e instanceof Group) {
            Vector v = new Vector(((Group) e).group);
            v.retainAll(refs.keySet()); // a point deleted from the board leaves its groups
            return ";points=" + refs(refs, v);
        }
        if (e instanceof Text) {
            Text t = (Text) e;
            return ";text=" + esc(t.text) + ";e=" + (t.e != null ? ref(refs, t.e) : "") + ";x=" + t.user.x + ";y=" + t.user.y;
        }
        return "";
    }

    static String ref(Hashtable refs, Object e) {
        String r = (String) refs.get(e);
        if (r == null) throw new IllegalArgumentException();
        return r;
    }

    static String refs(Hashtable refs, Vector v) {
        String r = "";
        for (int i = 0; i < v.size(); i++) r += (i > 0 ? "," : "") + ref(refs, v.get(i));
        return r;
    }

    /** The properties every element has, and those of points and lines. */
    static String props(Element e) {
        String s = ";name=" + esc(e.name) + ";info=" + esc(e.info) + ";showinfo=" + e.showInfo + ";visible=" + e.visible
            + ";draft=" + e.draft + ";trace=" + e.trace + ";stroke=" + rgba(e.stroke) + ";fill=" + rgba(e.fill)
            + ";lighting=" + rgba(e.lighting) + ";label=" + rgba(e.label) + ";draftcolor=" + rgba(e.draftColor);
        if (e instanceof Point) {
            Point p = (Point) e;
            s += ";x=" + p.user.x + ";y=" + p.user.y + ";fix=" + p.fix + ";coordinates=" + p.coordinates;
        }
        if (e instanceof Line) s += ";first=" + ((Line) e).first + ";last=" + ((Line) e).last + ";width=" + ((Line) e).width;
        return s;
    }

    static String rgba(Color c) {
        return c == null ? "" : c.getRed() + "," + c.getGreen() + "," + c.getBlue() + "," + c.getAlpha();
    }

    /** %xx for the characters that would break the format or an HTML attribute. */
    static String esc(String s) {
        if (s == null) return "";
        StringBuffer b = new StringBuffer();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if ("%<>\"'&;=,\n\r".indexOf(c) >= 0) b.append('%').append(Integer.toHexString(0x100 | c).substring(1));
            else b.append(c);
        }
        return b.toString();
    }

    static String unesc(String s) {
        StringBuffer b = new StringBuffer();
        for (int i = 0; i < s.length(); i++) {
            if (s.charAt(i) == '%' && i + 2 < s.length()) {
                b.append((char) Integer.parseInt(s.substring(i + 1, i + 3), 16));
                i += 2;
            } else
                b.append(s.charAt(i));
        }
        return b.toString();
    }

    /** Reads a board (with or without the &lt;board&gt; tags) and starts its undo list. */
    public void readSource(String s) {
        read(s);
        undo.discardAllEdits();
        base = copyElementSet(element);
    }

    /** The board takes the construction, view and HTML background of the source s. */
    void read(String s) {
        ElementSet es = new ElementSet();
        html = null;
        readElements(s, es);
        element = es;
        jep.setText(html != null ? html : "");
        reset();
        refreshView();
    }

    /**
     * Adds the elements of the source to s, one tag after the other; an unknown tag, or an element
     * that is broken or names an element that is not there, is skipped.
     */
    void readElements(String src, ElementSet s) {
        Hashtable ids = new Hashtable();
        ElementSet old = element;
        element = s; // the CAS finds the names among the elements read
        int i;
        while ((i = src.indexOf('<')) >= 0) {
            int j = src.indexOf('>', i), k;
            if (j < 0) break;
            String t = src.substring(i + 1, j);
            if ((k = src.indexOf("</" + t + ">", j)) < 0) {
                src = src.substring(j + 1);
                continue;
            }
            String c = src.substring(j + 1, k);
            src = src.substring(k + t.length() + 3);
            try {
                if (t.equalsIgnoreCase("board")) readElements(c, s);
                else readElement(t.toLowerCase(), c, ids, s);
            } catch (RuntimeException ex) {
            }
        }
        element = old;
    }

    /** One tag: an element of kind t with the fields c, its parts, the view or the background. */
    void readElement(String t, String c, Hashtable ids, ElementSet s) {
        if (t.equals("background")) {
            html = unesc(c);
            return;
        }
        Hashtable h = new Hashtable();
        String[] f = c.split(";");
        for (int i = 0; i < f.length; i++)
            if (f[i].indexOf('=') > 0) h.put(f[i].substring(0, f[i].indexOf('=')).trim(), unesc(f[i].substring(f[i].indexOf('=') + 1)));
        if (t.equals("view")) {
            xOrigin = dbl(h, "xorigin");
            yOrigin = dbl(h, "yorigin");
            zoom = dbl(h, "zoom");
            coord = bool(h, "coord");
            coordGrid = bool(h, "grid");
            toCoord = bool(h, "snap");
            return;
        }
        if (t.equals("part")) {
            setProps(get(ids, h.get("id")), h);
            return;
        }
        Element e = build(t, h, ids);
        Vector p = parts(e);
        e.board = this;
        for (int j = 0; j < p.size(); j++) ((Element) p.get(j)).board = this;
        setProps(e, h);
        e.calculate();
        // listed as the board's create methods list them
        s.add(e);
        if (e instanceof Group) s.group.addElement(e);
        ids.put(h.get("id"), e);
        for (int j = 0; j < p.size(); j++) {
            ids.put(h.get("id") + "." + j, p.get(j));
            if (e instanceof Polygon) {
                ((Element) p.get(j)).setComposition(true);
                ((Element) p.get(j)).setParent(e);
            }
            if (j == 0 || !(e instanceof Intersection) || ((Intersection) e).getType() != 0) s.add((Element) p.get(j));
        }
    }

    /** A new element of kind t built on the elements h names. */
    Element build(String t, Hashtable h, Hashtable ids) {
        if (t.equals("point")) return new Point();
        if (t.equals("line") || t.equals("arrow")) {
            Line l = t.equals("line") ? new Line() : new Arrow();
            l.A = (Point) el(ids, h, "a");
            l.B = (Point) el(ids, h, "b");
            return l;
        }
        if (t.equals("circle")) {
            Circle c = new Circle();
            c.M = (Point) el(ids, h, "m");
            c.P = (Point) el(ids, h, "p");
            return c;
        }
        if (t.equals("slider") || t.equals("graphslider")) {
            Slider s = t.equals("slider") ? new Slider("", 0, el(ids, h, "e")) : new GraphSlider("", 0, el(ids, h, "e"));
            s.position = dbl(h, "position");
            s.free = bool(h, "free");
            s.animated = bool(h, "animated");
            s.direction = bool(h, "direction");
            s.loop = Integer.parseInt((String) h.get("loop"));
            s.start = dbl(h, "start");
            s.stop = dbl(h, "stop");
            s.speed = dbl(h, "speed");
            s.back = bool(h, "back");
            return s;
        }
        if (t.equals("caspoint")) return new CASPoint((String) h.get("sx"), (String) h.get("sy"));
        if (t.equals("intersection")) return new Intersection(el(ids, h, "e"), el(ids, h, "f"));
        if (t.equals("composition")) return new Composition(Integer.parseInt((String) h.get("modus")), els(ids, h, "inputs"));
        if (t.equals("text")) {
            Text x = new Text(0, 0, (String) h.get("text"), "".equals(h.get("e")) ? null : el(ids, h, "e"));
            x.user = new Coordinates(dbl(h, "x"), dbl(h, "y"));
            return x;
        }
        if (t.equals("polygon")) {
            Vector v = els(ids, h, "points");
            if (bool(h, "closed")) return new Polygon(v, 0);
            return new Polygon("", 0, v);
        }
        if (t.equals("graph")) return new Graph((String) h.get("term"));
        if (t.equals("group")) {
            Group g = new Group();
            Vector v = els(ids, h, "points");
            for (int i = 0; i < v.size(); i++) g.add((Point) v.get(i));
            return g;
        }
        throw new IllegalArgumentException(t);
    }

    static Element el(Hashtable ids, Hashtable h, String key) {
        return get(ids, h.get(key));
    }

    static Element get(Hashtable ids, Object id) {
        Element e = id == null ? null : (Element) ids.get(id);
        if (e == null) throw new IllegalArgumentException("" + id);
        return e;
    }

    static Vector els(Hashtable ids, Hashtable h, String key) {
        Vector v = new Vector();
        String[] r = ((String) h.get(key)).split(",");
        for (int i = 0; i < r.length; i++) if (r[i].length() > 0) v.addElement(get(ids, r[i]));
        return v;
    }

    static double dbl(Hashtable h, String key) {
        return Double.parseDouble((String) h.get(key));
    }

    static boolean bool(Hashtable h, String key) {
        return "true".equals(h.get(key));
    }

    /** Sets the properties that props wrote; a missing key leaves the property as it is. */
    static void setProps(Element e, Hashtable h) {
        if (h.containsKey("name")) e.name = (String) h.get("name");
        if (h.containsKey("info")) e.info = (String) h.get("info");
        if (h.containsKey("showinfo")) e.showInfo = bool(h, "showinfo");
        if (h.containsKey("visible")) e.visible = bool(h, "visible");
        if (h.containsKey("draft")) e.draft = bool(h, "draft");
        if (h.containsKey("trace")) e.trace = bool(h, "trace");
        if (h.containsKey("stroke")) e.stroke = color((String) h.get("stroke"));
        if (h.containsKey("fill")) e.fill = color((String) h.get("fill"));
        if (h.containsKey("lighting")) e.lighting = color((String) h.get("lighting"));
        if (h.containsKey("label")) e.label = color((String) h.get("label"));
        if (h.containsKey("draftcolor")) e.draftColor = color((String) h.get("draftcolor"));
        if (e instanceof Point && h.containsKey("x")) {
            Point p = (Point) e;
            p.user = new Coordinates(dbl(h, "x"), dbl(h, "y"));
            p.fix = bool(h, "fix");
            p.coordinates = bool(h, "coordinates");
        }
        if (e instanceof Line && h.containsKey("width")) {
            ((Line) e).first = bool(h, "first");
            ((Line) e).last = bool(h, "last");
            ((Line) e).width = Integer.parseInt((String) h.get("width"));
        }
    }

    static Color color(String s) {
        if (s.length() == 0) return null;
        String[] c = s.split(",");
        return new Color(Integer.parseInt(c[0]), Integer.parseInt(c[1]), Integer.parseInt(c[2]), Integer.parseInt(c[3]));
    }
    /**
     * Reads the construction that the &lt;param name=... value=...&gt; values of an applet block
     * carry in this board's element tags (values quoted or not, HTML entities decoded).
     */
    public void importConstruction(String type, String block) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile(
            "(?is)<param\\b[^>]*?\\bvalue\\s*=\\s*(?:\"([^\"]*)\"|'([^']*)'|([^\\s>]*))").matcher(block);
        String s = "";
        while (m.find())
            s += m.group(1) != null ? m.group(1) : m.group(2) != null ? m.group(2) : m.group(3);
        readSource(s.replaceAll("&lt;", "<").replaceAll("&gt;", ">").replaceAll("&quot;", "\"").replaceAll("&amp;", "&"));
    }

    /**
     * Writes the visible construction as an SVG file: the board's size in pixels, or with cm true
     * one user unit as u cm. Areas first, then lines and circles, points and texts on top.
     */
    public void toSVG(String path, double u, boolean cm) {
        int[] v = Point.view(this);
        int w = v[0], h = v[1];
        double f = cm ? u / (unit * zoom) : 0;
        StringBuffer b = new StringBuffer("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<svg xmlns=\"http://www.w3.org/2000/svg\" ");
        b.append(cm ? "width=\"" + w * f + "cm\" height=\"" + h * f + "cm\"" : "width=\"" + w + "\" height=\"" + h + "\"");
        b.append(" viewBox=\"0 0 " + w + " " + h + "\">\n");
        for (int layer = 0; layer < 3; layer++)
            for (int i = 0; i < element.elements.size(); i++) {
                Element e = (Element) element.elements.get(i);
                int l = e instanceof Polygon || e instanceof Graph ? 0 : e instanceof Point || e instanceof Text ? 2 : 1;
                String s = l == layer ? e.svg() : null;
                if (s != null) b.append(s);
                for (int j = 0; layer == 1 && e instanceof Polygon && j < ((Polygon) e).border.length; j++)
                    b.append(((Polygon) e).border[j].svg()); // the border lines, drawn with the polygon
            }
        b.append("</svg>\n");
        try (java.io.Writer out = new java.io.OutputStreamWriter(new java.io.FileOutputStream(path), "UTF-8")) {
            out.write(b.toString());
        } catch (java.io.IOException ex) {
            // after the click's pending events, which close a popup shown at once (see JInternalFrameGEO)
            SwingUtilities.invokeLater(() -> error("Speichern fehlgeschlagen:\n" + ex.getMessage()));
        }
    }
}
