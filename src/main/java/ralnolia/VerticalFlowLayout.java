package ralnolia;

import java.awt.FlowLayout;

public class VerticalFlowLayout extends FlowLayout {
    public VerticalFlowLayout() { }
    public VerticalFlowLayout(int align, int hgap, int vgap) { }
}
