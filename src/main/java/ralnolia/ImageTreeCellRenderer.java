/*
 * Renders tree cells. Nodes holding a ModeLabel get its icon and its description as tooltip, and
 * nodes with no user object, or that are not DefaultMutableTreeNodes, are labelled "Toolbar".
 */
package ralnolia;

import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Draws the ModeLabel of a tree node with its icon and gives its description as tooltip.
 */
public class ImageTreeCellRenderer extends DefaultTreeCellRenderer {
    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded,
            boolean leaf, int row, boolean hasFocus) {
        // The default renderer runs first to set text, colours and selection look, which the lines
        // below then override.
        super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
        Object o = value instanceof DefaultMutableTreeNode ? ((DefaultMutableTreeNode) value).getUserObject() : null;
        if (o instanceof ModeLabel) {
            setIcon(((ModeLabel) o).icon);
            setToolTipText(((ModeLabel) o).description);
        } else if (o == null)
            setText("Toolbar");
        return this;
    }
}
