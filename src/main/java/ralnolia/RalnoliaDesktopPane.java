package ralnolia;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;

/**
 * The desktop keeps the windows where the user puts them: its layout (a FlowLayout set by the
 * applet) runs only through reallyDoLayout, which places the boards at their preferred sizes. A
 * new board is placed that way, on top of the other windows.
 */
public class RalnoliaDesktopPane extends JDesktopPane {

    public void doLayout() {
    }

    /**
     * Lays out the boards; other windows, maximised boards and icons stay where they are.
     */
    public void reallyDoLayout() {
        if (getLayout() == null) return;
        Component[] c = getComponents();
        Rectangle[] r = new Rectangle[c.length];
        for (int i = 0; i < c.length; i++) r[i] = c[i].getBounds();
        super.doLayout();
        for (int i = 0; i < c.length; i++)
            if (!(c[i] instanceof JBoard) || ((JBoard) c[i]).isMaximum()) c[i].setBounds(r[i]);
        repaint();
    }

    /**
     * A new window comes on top of the others (a JLayeredPane puts it below them).
     */
    protected void addImpl(Component comp, Object constraints, int index) {
        super.addImpl(comp, constraints, index < 0 && comp instanceof JInternalFrame ? 0 : index);
        if (comp instanceof JBoard) reallyDoLayout();
    }

    /**
     * Puts the open windows side by side in a grid that fills the desktop.
     */
    public void tileWindows() {
        JInternalFrame[] f = openFrames();
        if (f.length == 0) return;
        int cols = (int) Math.ceil(Math.sqrt(f.length)), rows = (f.length + cols - 1) / cols;
        int w = getWidth() / cols, h = getHeight() / rows;
        for (int i = 0; i < f.length; i++)
            place(f[i], (i % cols) * w, (i / cols) * h, w, h);
    }

    /**
     * Lays the open windows over each other, each 25 pixels lower and further right.
     */
    public void cascadeWindows() {
        JInternalFrame[] f = openFrames();
        int d = 25 * (f.length - 1);
        for (int i = 0; i < f.length; i++) {
            place(f[i], 25 * i, 25 * i, Math.max(200, getWidth() - d), Math.max(150, getHeight() - d));
            f[i].toFront();
        }
    }

    JInternalFrame[] openFrames() {
        JInternalFrame[] all = getAllFrames();
        java.util.Vector v = new java.util.Vector();
        // getAllFrames liefert die oberste zuerst; angeordnet wird von unten nach oben
        for (int i = all.length - 1; i >= 0; i--)
            if (all[i].isVisible() && !all[i].isIcon()) v.addElement(all[i]);
        return (JInternalFrame[]) v.toArray(new JInternalFrame[v.size()]);
    }

    void place(JInternalFrame f, int x, int y, int w, int h) {
        try {
            f.setMaximum(false);
        } catch (java.beans.PropertyVetoException e) {
        }
        f.setBounds(x, y, w, h);
        f.setPreferredSize(new Dimension(w, h));
        f.validate();
    }
}
