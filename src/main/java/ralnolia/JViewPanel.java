package ralnolia;

import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JPanel;

/**
 * Preview of a text as the board will show it (values of the board's elements, arcs, bars and
 * arrows), drawn the way Text draws.
 */
public class JViewPanel extends JPanel {
    JBoardPane board;
    String textString;

    public JViewPanel(JBoardPane b, String s) {
        board = b;
        textString = s;
        setPreferredSize(new Dimension(250, 80));
    }

    public void setTextString(String s) {
        textString = s;
        repaint();
    }

    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        g.setColor(getForeground());
        Text.drawString(g, textString, getInsets().left + 10, getHeight() / 2 + g.getFontMetrics().getAscent() / 2, board);
    }
}
