/*
 * Builds the top toolbar from a fixed table of rows: each row becomes a FrontendElement, and
 * LeftToolBar.addElements turns the whole list into components together with the Ralnolia
 * instance. changeState has to be called whenever the active board changes, so that the two toggle
 * buttons match that board. showAllComponents wraps the buttons to the width of the toolbar's
 * parent and does nothing before the toolbar has been added to one.
 */
package ralnolia;

import java.awt.FlowLayout;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JToolBar;

/**
 * The top (standard) toolbar: boards, files, help, undo, view and the choice of the bottom toolbar.
 */
public class JTopToolBar {
    public JToolBar toolBar = new JToolBar();
    Ralnolia ralnolia;

    public JTopToolBar(Ralnolia r) {
        ralnolia = r;
        toolBar.setName("topToolBar");
        toolBar.setFloatable(false);
        toolBar.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
        // Each row gives the command name, the Swing button class and the German tooltip; a null
        // row stands for a separator between groups.
        String[][] items = {
            {"newBoard", "JButton", "neues Konstruktionsfenster"},
            {"copyBoard", "JButton", "Konstruktion in ein neues Fenster kopieren"},
            null,
            {"storeBoard", "JToggleButton", "Konstruktion merken"},
            {"recallBoard", "JButton", "gemerkte Konstruktion wiederherstellen"},
            null,
            {"OPEN", "JButton", "Öffnen"},
            {"SAVE", "JButton", "Speichern"},
            {"toSVG", "JButton", "als SVG-Grafik speichern"},
            null,
            {"UNDO", "JButton", "rückgängig"},
            {"REDO", "JButton", "wiederherstellen"},
            null,
            {"LEFT", "JButton", "Ansicht nach links verschieben"},
            {"RIGHT", "JButton", "Ansicht nach rechts verschieben"},
            {"UP", "JButton", "Ansicht nach oben verschieben"},
            {"DOWN", "JButton", "Ansicht nach unten verschieben"},
            null,
            {"CASCADE", "JButton", "Fenster nebeneinander / überlappend anordnen"},
            {"PAUSESLIDER", "JButton", "Animation unterbrechen"},
            {"HTMLBACKGROUND", "JToggleButton", "HTML-Hintergrund bearbeiten"},
            null,
            {"TOOLBARLOOKANDFEEL", "JButton", "untere Toolbar: Darstellung"},
            {"TOOLBARSAVE", "JButton", "untere Toolbar: Speichern"},
            {"TOOLBARCONFIG", "JButton", "Toolbar-Einstellungen"},
            null,
            {"CONTEXTHELP", "JButton", "Hilfe zum nächsten angeklickten Knopf"},
            {"INFO", "JButton", "über RalnoLia"}};
        Vector v = new Vector();
        for (int i = 0; i < items.length; i++) {
            // A separator gets only the button size. For every other row the icon file is the
            // lower-cased command name plus .gif, so UNDO loads undo.gif. The command name fills
            // two of the arguments, and every entry carries the string CONTROL.
            if (items[i] == null)
                v.addElement(new FrontendElement(null, r.buttonSize, null, "Separator", null, null, null));
            else
                v.addElement(new FrontendElement(items[i][0].toLowerCase() + ".gif", r.buttonSize, items[i][0],
                        items[i][1], items[i][2], items[i][0], "CONTROL"));
        }
        LeftToolBar.addElements(toolBar, v, r);
    }

    /**
     * storeBoard shows whether the active board keeps a construction, HTMLBACKGROUND whether its
     * HTML background is being edited.
     */
    public void changeState() {
        // Without an active board there is no state to show, so the buttons keep their last
        // selection.
        if (ralnolia.activeBoard == null) return;
        JBoardPane b = ralnolia.activeBoard.board;
        for (int i = 0; i < toolBar.getComponentCount(); i++) {
            if (!(toolBar.getComponent(i) instanceof AbstractButton)) continue;
            AbstractButton button = (AbstractButton) toolBar.getComponent(i);
            // Buttons are matched by their component name; storeBoard is selected exactly when the
            // board holds a stored construction.
            if ("storeBoard".equals(button.getName())) button.setSelected(b.storedBoard != null);
            else if ("HTMLBACKGROUND".equals(button.getName())) button.setSelected(b.htmlBackground);
            else continue;
            // Only the two matched buttons reach this line, and their border is painted just while
            // they are selected, as the bottom toolbar does for its toggles.
            button.setBorderPainted(button.isSelected());
        }
    }

    public void showAllComponents() {
        if (toolBar.getParent() != null)
            LeftToolBar.wrap(toolBar, false, toolBar.getParent().getWidth());
    }
}
