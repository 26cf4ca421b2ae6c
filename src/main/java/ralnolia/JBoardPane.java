package ralnolia;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.util.Vector;

import javax.swing.JEditorPane;
import javax.swing.JInternalFrame;
import javax.swing.JPanel;
import javax.swing.undo.UndoManager;

public class JBoardPane extends JPanel implements MouseMotionListener, KeyListener {
    public String name;
    public ElementSet element = new ElementSet();
    public Vector selection = new Vector();
    public JEditorPane jep = new JEditorPane();
    public UndoManager undo = new UndoManager();
    public int modus;
    public Data data = new Data();
    public JInternalFrame edit;
    public boolean coord, coordGrid, toCoord;
    /** View: screen position of the user origin, pixels of one user unit at 100 %, zoom factor. */
    public double xOrigin, yOrigin, zoom = 1;
    public int unit = 40;

    /** What the current mode still needs. */
    public class Data {
        public void refreshDataTypes(Element e) { }
        public int getDataTypes() { return 0; }
    }

    public JBoardPane(String name) { this.name = name; }
    public JBoardPane(String name, String source) { this(name); readSource(source); }

    public void keyPressed(KeyEvent e) { }
    public void keyReleased(KeyEvent e) { }
    public void keyTyped(KeyEvent e) { }
    public void mouseMoved(MouseEvent e) { }
    public void mouseDragged(MouseEvent e) { }

    public void setModus(int m) { modus = m; }
    public void reset() { }
    public void setControl(boolean c) { }
    public String write() { return "<board></board>"; }
    public void readSource(String s) { }
    public void importConstruction(String type, String block) { }
    public void toSVG(String path, double unit, boolean cm) { }
    public Point createPoint(double x, double y, String name, boolean trace) { return null; }
    public Line createLine(Point A, Point B, String name, boolean trace) { return null; }
    public Circle createCircle(Point M, Point P, String name, boolean trace) { return null; }
    public Intersection createIntersection(Element e, Element f, String name, boolean trace) { return null; }
    public Element createElement(Vector v, String name, boolean trace) { return null; }
    public CASPoint createCASPoint(String sx, String sy, String name, boolean trace) { return null; }
    public Graph createGraph(String term) { return null; }
    public Text createText(double x, double y, String text, Element e) { return null; }
    public void calculateElements() { }
    public ElementSet copyElementSet(ElementSet s) { return s; }
    public Vector getSelectedElements(int i) { return new Vector(); }
    public void setSelectedElement(Element e) { }
    public void setListStatus(boolean b) { }
    public Vector getUsedNames() { return new Vector(); }
    public String typeString(Element e) { return ""; }
    public String changeChar(String s) { return s; }
    public String getNumberSting(int n) { return ""; }
    public double digits(double d) { return d; }
    public double screen2userX(double x) { return x; }
    public double screen2userY(double y) { return y; }
}
