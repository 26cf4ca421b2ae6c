package ralnolia;

import javax.swing.JPanel;

public class JEditItem extends JPanel {
    public JEditItem(Object element, String property, String label) { }
}
