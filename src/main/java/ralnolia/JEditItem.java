package ralnolia;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * One row of the edit popup: a label and the editor of one property of an element (name, sx, sy,
 * visible, info, label, stroke, fill, fix). A change applies at once and the board is redrawn.
 * Without element or where the element lacks the property, the row stays empty.
 */
public class JEditItem extends JPanel implements ActionListener {
    Element element;
    String property;
    JComponent editor;

    public JEditItem(Object element, String property, String label) {
        setLayout(new GridLayout(1, 2, 5, 5));
        if (!(element instanceof Element) || property == null) return;
        this.element = (Element) element;
        this.property = property;
        boolean point = element instanceof Point;
        if (property.equals("visible") || property.equals("fix") && point) {
            JCheckBox check = new JCheckBox();
            check.setSelected(property.equals("visible") ? this.element.isVisible() : ((Point) element).isFix());
            editor = check;
        } else if (property.equals("label") || property.equals("stroke") || property.equals("fill")) {
            JButton button = new JButton();
            button.setPreferredSize(new Dimension(40, 18));
            button.setBackground(color());
            editor = button;
        } else if (property.equals("name") || property.equals("info") || point && (property.equals("sx") || property.equals("sy"))) {
            JTextField field = new JTextField(text(), 8);
            field.addFocusListener(new FocusAdapter() {
                public void focusLost(FocusEvent e) {
                    apply();
                }
            });
            editor = field;
        } else
            return;
        if (editor instanceof JTextField) ((JTextField) editor).addActionListener(this);
        else ((javax.swing.AbstractButton) editor).addActionListener(this);
        add(new JLabel(label));
        add(editor);
    }

    String text() {
        if (property.equals("name")) return element.getName();
        if (property.equals("info")) return element.getInfo();
        if (element instanceof CASPoint) return property.equals("sx") ? ((CASPoint) element).getSx() : ((CASPoint) element).getSy();
        Point p = (Point) element;
        return "" + (property.equals("sx") ? p.getUserX() : p.getUserY());
    }

    Color color() {
        return property.equals("label") ? element.getLabel() : property.equals("stroke") ? element.getStroke() : element.getFill();
    }

    public void actionPerformed(ActionEvent e) {
        if (editor instanceof JButton) {
            Color c = JColorChooser.showDialog(this, ((JLabel) getComponent(0)).getText(), color());
            if (c == null) return;
            // die Füllfarbe behält ihre Transparenz
            if (property.equals("fill")) c = new Color(c.getRed(), c.getGreen(), c.getBlue(), element.getFill().getAlpha());
            if (property.equals("label")) element.setLabel(c);
            else if (property.equals("stroke")) element.setStroke(c);
            else element.setFill(c);
            editor.setBackground(c);
        }
        apply();
    }

    /**
     * Takes the editor's value into the element; a number that is none leaves the element as it
     * was and shows its value again.
     */
    void apply() {
        if (editor instanceof JCheckBox) {
            boolean b = ((JCheckBox) editor).isSelected();
            if (property.equals("visible")) element.setVisible(b);
            else ((Point) element).setFix(b);
        } else if (editor instanceof JTextField) {
            String s = ((JTextField) editor).getText().trim();
            if (property.equals("name")) {
                // a name that is empty or another element's stays unset, as in PropertyPanel
                if (s.length() > 0 && (s.equals(element.getName()) || element.board == null || !element.board.getUsedNames().contains(s))) element.setName(s);
                else ((JTextField) editor).setText(text());
            } else if (property.equals("info")) element.setInfo(s);
            else if (element instanceof CASPoint) {
                CASPoint c = (CASPoint) element;
                String old = text();
                if (property.equals("sx")) c.sx = s;
                else c.sy = s;
                c.calculate();
                if (!c.exists()) { // an expression without a number leaves the point as it was
                    if (property.equals("sx")) c.sx = old;
                    else c.sy = old;
                    ((JTextField) editor).setText(old);
                }
            } else {
                Point p = (Point) element;
                try {
                    double d = Double.parseDouble(s.replace(',', '.'));
                    p.setUser(property.equals("sx") ? d : p.getUserX(), property.equals("sx") ? p.getUserY() : d);
                } catch (NumberFormatException ex) {
                    ((JTextField) editor).setText(text());
                }
            }
        }
        if (element.board != null) {
            element.board.calculateElements();
            element.board.repaint();
        }
    }
}
