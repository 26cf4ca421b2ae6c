package ralnolia;

import javax.swing.tree.DefaultTreeCellRenderer;

public class ImageTreeCellRenderer extends DefaultTreeCellRenderer {
}
