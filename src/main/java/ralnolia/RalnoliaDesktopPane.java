package ralnolia;

import java.awt.Component;
import java.awt.Dimension;
import java.util.Vector;

import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;

/**
 * The desktop keeps the windows where the user puts them: a layout manager never moves them. Only
 * reallyDoLayout places the boards, side by side in rows in the order they were added, at their
 * preferred sizes; a board that no longer fits below goes over the others, slightly offset. A new
 * board is placed that way, on top of the other windows.
 */
public class RalnoliaDesktopPane extends JDesktopPane {
    Vector boards = new Vector();

    public void doLayout() {
    }

    public void reallyDoLayout() {
        int gap = 5, x = gap, y = gap, row = 0, over = 0;
        for (int i = 0; i < boards.size(); i++) {
            JBoard b = (JBoard) boards.get(i);
            if (b.isClosed()) boards.remove(i--);
            if (b.getParent() != this || b.isMaximum()) continue;
            Dimension d = b.getPreferredSize();
            if (x > gap && x + d.width > getWidth()) {
                x = gap;
                y += row + gap;
                row = 0;
            }
            if (y > gap && y + d.height > getHeight()) {
                over++;
                b.setBounds(gap + 25 * over, gap + 25 * over, d.width, d.height);
            } else {
                b.setBounds(x, y, d.width, d.height);
                x += d.width + gap;
                row = Math.max(row, d.height);
            }
        }
        repaint();
    }

    /**
     * A new window comes on top of the others (a JLayeredPane puts it below them).
     */
    protected void addImpl(Component comp, Object constraints, int index) {
        super.addImpl(comp, constraints, index < 0 && comp instanceof JInternalFrame ? 0 : index);
        if (comp instanceof JBoard && !boards.contains(comp)) {
            boards.addElement(comp);
            reallyDoLayout();
        }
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
        Vector v = new Vector();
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
