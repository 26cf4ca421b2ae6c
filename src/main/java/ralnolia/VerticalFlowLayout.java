package ralnolia;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;

/**
 * Stacks the components from top to bottom at their preferred sizes; align places each one in its
 * column (LEFT, CENTER or RIGHT as in FlowLayout). When the container has a height and the next
 * component does not fit below, a new column starts to the right. The preferred size is one
 * column.
 */
public class VerticalFlowLayout extends FlowLayout {

    public VerticalFlowLayout() {
        this(LEFT, 5, 5);
    }

    public VerticalFlowLayout(int align, int hgap, int vgap) {
        super(align, hgap, vgap);
    }

    public Dimension preferredLayoutSize(Container target) {
        return size(target, true);
    }

    public Dimension minimumLayoutSize(Container target) {
        return size(target, false);
    }

    Dimension size(Container target, boolean preferred) {
        synchronized (target.getTreeLock()) {
            Insets in = target.getInsets();
            int w = 0, h = getVgap();
            for (int i = 0; i < target.getComponentCount(); i++) {
                Component c = target.getComponent(i);
                if (!c.isVisible()) continue;
                Dimension d = preferred ? c.getPreferredSize() : c.getMinimumSize();
                w = Math.max(w, d.width);
                h += d.height + getVgap();
            }
            return new Dimension(w + 2 * getHgap() + in.left + in.right, h + in.top + in.bottom);
        }
    }

    public void layoutContainer(Container target) {
        synchronized (target.getTreeLock()) {
            Insets in = target.getInsets();
            int bottom = target.getHeight() - in.bottom;
            int x = in.left + getHgap(), y = in.top + getVgap(), first = 0, width = 0, n = target.getComponentCount();
            for (int i = 0; i <= n; i++) {
                Component c = i < n ? target.getComponent(i) : null;
                if (c != null && !c.isVisible()) continue;
                Dimension d = c == null ? null : c.getPreferredSize();
                // Spalte abschließen: am Ende oder wenn die Komponente unten nicht mehr hineinpasst
                if (c == null || (i > first && target.getHeight() > 0 && y + d.height > bottom)) {
                    for (int j = first; j < i; j++) {
                        Component cj = target.getComponent(j);
                        if (!cj.isVisible()) continue;
                        int free = width - cj.getWidth();
                        cj.setLocation(x + (getAlignment() == CENTER ? free / 2 : getAlignment() == RIGHT || getAlignment() == TRAILING ? free : 0), cj.getY());
                    }
                    if (c == null) break;
                    x += width + getHgap();
                    y = in.top + getVgap();
                    first = i;
                    width = 0;
                }
                c.setBounds(x, y, d.width, d.height);
                width = Math.max(width, d.width);
                y += d.height + getVgap();
            }
        }
    }
}
