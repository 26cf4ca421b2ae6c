package ralnolia;

import java.awt.BorderLayout;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JTabbedPane;

/**
 * Window of the toolbar settings. OK sets the chosen toolbar on the left and its standard mode on
 * every board; cancel changes nothing.
 */
public class JFrameTabbed extends JFrame {
    /** Index of the chosen toolbar in allToolBarVectors. */
    public int actLeftToolBar;
    public Vector allToolBarVectors;
    public int buttonSize;
    Ralnolia ralnolia;

    public JFrameTabbed(String title, Ralnolia r) {
        super(title);
        ralnolia = r;
        actLeftToolBar = r.activeLeftToolBar;
        allToolBarVectors = r.allToolBarVectors;
        buttonSize = r.buttonSize;
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        JTabbedPane tabs = new JTabbedPane();
        tabs.addTab("linke Toolbar", new JPanelConfigToolbar2("linke Toolbar", r, this));
        getContentPane().add(tabs, BorderLayout.CENTER);
        // nicht größer als der Bildschirm, damit OK und Abbrechen zu sehen sind
        java.awt.Dimension screen = getToolkit().getScreenSize();
        setSize(Math.min(getPreferredSize().width, screen.width - 60), Math.min(getPreferredSize().height, screen.height - 100));
        setLocationRelativeTo(r);
    }

    public void exit(boolean ok, ToolBarVector v) {
        dispose();
        if (!ok) return;
        Ralnolia r = ralnolia;
        r.activeLeftToolBar = actLeftToolBar;
        r.pane.remove(r.leftToolBar.toolBar);
        r.leftToolBar = new LeftToolBar(v, r);
        Ralnolia.activeMode = r.leftToolBar.standardMode;
        r.setBoardMode(Ralnolia.activeMode);
        r.pane.add(r.leftToolBar.toolBar, BorderLayout.WEST);
        try {
            r.leftToolBar.changeMode(r.activeBoard);
            r.activeBottomToolBar.changeMode(r.activeBoard);
            r.activeBoard.board.reset();
        } catch (Exception e) {
        }
        r.resizeComponents();
    }

    /**
     * Lays the window out again after the settings panel changed its tree.
     */
    public void validateTree() {
        synchronized (getTreeLock()) {
            super.validateTree();
        }
        repaint();
    }
}
