/*
 * Builds the shell as main does: a Frame holds a Ralnolia made through Beans.instantiate, and the
 * tests drive it by clicking buttons found by name in the component tree. start creates a new
 * frame before each test and stop disposes every window afterwards. edt runs each step on the
 * event thread and rethrows its exception on the test thread. The tests cover adding, copying and
 * closing boards, tool bar swapping and configuration, saving and reading as text, file and HTML,
 * error popups, context help, edit rows and the Compression codec.
 */
package ralnolia;

import static org.junit.Assert.*;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.Window;
import java.beans.Beans;
import java.io.File;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JInternalFrame;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The shell, built as main builds it, driven by its buttons. */
public class RalnoliaShellTest {
    /**
     * Set by start on the event thread; each test gets a new instance.
     */
    Ralnolia r;
    Frame frame;

    /**
     * Like Runnable, but may throw checked exceptions, so the test bodies can call throwing
     * methods inside edt.
     */
    interface Job { void run() throws Exception; }

    /**
     * A lambda given to invokeAndWait cannot throw checked exceptions. The array carries the
     * caught exception out so it is rethrown on the test thread. Errors such as AssertionError are
     * not caught and come back wrapped by invokeAndWait.
     */
    static void edt(Job job) throws Exception {
        Exception[] failure = new Exception[1];
        SwingUtilities.invokeAndWait(() -> {
            try { job.run(); } catch (Exception e) { failure[0] = e; }
        });
        if (failure[0] != null) throw failure[0];
    }

    @Before
    public void start() throws Exception {
        edt(() -> {
            frame = new Frame();
            r = (Ralnolia) Beans.instantiate(Ralnolia.class.getClassLoader(), "ralnolia.Ralnolia");
            frame.add("Center", r);
            frame.setSize(500, 500);
            frame.setVisible(true);
            // Called once the frame is visible and has its 500 x 500 size.
            r.resizeComponents();
        });
    }

    @After
    public void stop() throws Exception {
        edt(() -> { for (Window w : Window.getWindows()) w.dispose(); });
    }

    /**
     * Depth-first search by component name below c (c itself is not tested); the first match wins
     * and null means none.
     */
    static Component find(Container c, String name) {
        for (Component k : c.getComponents()) {
            if (name.equals(k.getName())) return k;
            Component found = k instanceof Container ? find((Container) k, name) : null;
            if (found != null) return found;
        }
        return null;
    }

    /**
     * Throws NullPointerException if no component has the name and ClassCastException if the one
     * found is not a button.
     */
    void click(String name) throws Exception {
        edt(() -> ((AbstractButton) find(r, name)).doClick());
    }

    static Window window(Class type) {
        for (Window w : Window.getWindows()) if (type.isInstance(w) && w.isVisible()) return w;
        return null;
    }

    /**
     * The component in the pane's SOUTH slot, which is the bottom toolbar currently installed.
     */
    Component south() {
        return ((BorderLayout) r.pane.getLayout()).getLayoutComponent(BorderLayout.SOUTH);
    }

    /**
     * Two points and a line through them give write() content, so equal write() output below shows
     * the construction was copied.
     */
    static void construct(JBoardPane b) throws Exception {
        edt(() -> b.createLine(b.createPoint(10, 20, "A", false), b.createPoint(60, 40, "B", true), "g", false));
    }

    /**
     * Boards sit in r.board in the order they were added.
     */
    JBoard board(int i) {
        return (JBoard) r.board.get(i);
    }

    @Test
    public void boardsAreAddedCopiedAndClosed() throws Exception {
        click("newBoard");
        assertEquals(2, r.board.size());
        assertSame(board(1), r.activeBoard);
        assertTrue(board(1).getTitle().startsWith(" Konstruktion "));
        // Each board owns its bottom toolbar, and activating a board puts that board's toolbar in
        // SOUTH.
        assertSame(board(1).activeBottomToolBar.toolBar, south());
        assertNotSame(board(0).activeBottomToolBar, board(1).activeBottomToolBar);

        construct(r.activeBoard.board);
        click("copyBoard");
        assertEquals(3, r.board.size());
        assertSame(board(2), r.activeBoard);
        assertEquals(board(1).board.write(), board(2).board.write());

        JBoard closed = r.activeBoard;
        edt(() -> closed.board.edit.setVisible(true));
        // Closing the copy also hides its edit window and activates the board added before it,
        // whose toolbar returns to SOUTH.
        edt(() -> closed.setClosed(true));
        assertEquals(2, r.board.size());
        assertFalse(closed.board.edit.isVisible());
        assertSame(board(1), r.activeBoard);
        assertSame(board(1).activeBottomToolBar.toolBar, south());

        edt(() -> board(0).setSelected(true));
        assertSame(board(0), r.activeBoard);
        assertSame(board(0).activeBottomToolBar.toolBar, south());
    }

    @Test
    public void cascadeTilesThenCascades() throws Exception {
        click("newBoard");
        // Putting board 1 on top of board 0 makes sure the separation after the first CASCADE
        // comes from tiling.
        edt(() -> board(1).setLocation(board(0).getLocation()));
        // The first press tiles the two frames without overlap inside the desktop; the second
        // press cascades them so they overlap.
        click("CASCADE");
        Rectangle a = board(0).getBounds(), b = board(1).getBounds();
        assertFalse("tiled", a.intersects(b));
        assertTrue(new Rectangle(r.desktopPane.getSize()).contains(a.union(b)));
        click("CASCADE");
        assertTrue("cascaded", board(0).getBounds().intersects(board(1).getBounds()));
    }

    @Test
    public void bottomToolBarSwapsAndShowsTheBoard() throws Exception {
        click("SNAPTOGRID");
        click("TOOLBARSAVE");
        // The newly shown toolbar takes over the board's state, here the snap toggle pressed
        // before the swap.
        assertTrue("the new toolbar shows the board", ((AbstractButton) find(r.activeBottomToolBar.toolBar, "SNAPTOGRID")).isSelected());
        assertEquals("TOOLBARSAVE", r.activeBoard.activeBottomToolBar.name);
        assertSame(r.activeBoard.activeBottomToolBar.toolBar, south());
        // GRID turns the grid on and storeBoard records that. The second GRID turns it off, and
        // recallBoard brings back the stored on state.
        click("GRID");
        click("storeBoard");
        click("GRID");
        assertFalse(r.activeBoard.board.coordGrid);
        click("recallBoard");
        assertTrue(r.activeBoard.board.coordGrid);
        assertTrue("the toggle shows the board", ((AbstractButton) find(r.activeBottomToolBar.toolBar, "GRID")).isSelected());
        JBoardPane b = r.activeBoard.board;
        // Ctrl+W on the pane toggles the grid off, and the toolbar's GRID button follows.
        edt(() -> b.keyPressed(new java.awt.event.KeyEvent(b.jep, java.awt.event.KeyEvent.KEY_PRESSED, 0, java.awt.Event.CTRL_MASK, java.awt.event.KeyEvent.VK_W)));
        assertFalse("also after a key", ((AbstractButton) find(r.activeBottomToolBar.toolBar, "GRID")).isSelected());
        click("TOOLBARLOOKANDFEEL");
        assertSame(r.activeBoard.bottomToolBar.get(0), r.activeBoard.activeBottomToolBar);
        AbstractButton store = (AbstractButton) find(r.topToolBar.toolBar, "storeBoard");
        // storeBoard stays selected while the board holds a stored state; a new board has none, so
        // the button is cleared.
        assertTrue(store.isSelected());
        click("newBoard");
        assertFalse("the new board keeps nothing", store.isSelected());
    }

    @Test
    public void modeButtonSetsTheModeOfAllBoards() throws Exception {
        click("newBoard");
        click("MODECIRCLE");
        // A mode button sets the mode on every board, not only the active one.
        assertEquals(BoardEvent.CIRCLE, board(0).board.modus);
        assertEquals(BoardEvent.CIRCLE, board(1).board.modus);
        // Only the current mode's button has its border painted.
        assertTrue(((AbstractButton) find(r.leftToolBar.toolBar, "MODECIRCLE")).isBorderPainted());
        assertFalse(((AbstractButton) find(r.leftToolBar.toolBar, "MODEPOINT")).isBorderPainted());
    }

    /**
     * Opens the toolbar settings window and clicks the second radio button of buttonGroup; the
     * enumeration follows the order in which the buttons were added.
     */
    JPanelConfigToolbar2 chooseSimpleToolBar() throws Exception {
        click("TOOLBARCONFIG");
        JFrameTabbed tabbed = (JFrameTabbed) window(JFrameTabbed.class);
        assertNotNull(tabbed);
        JPanelConfigToolbar2 config = (JPanelConfigToolbar2) ((javax.swing.JTabbedPane) tabbed.getContentPane().getComponent(0)).getComponent(0);
        edt(() -> {
            java.util.Enumeration e = config.buttonGroup.getElements();
            e.nextElement();
            ((AbstractButton) e.nextElement()).doClick();
        });
        return config;
    }

    @Test
    public void toolBarSettingsOkAndCancel() throws Exception {
        LeftToolBar before = r.leftToolBar;
        JPanelConfigToolbar2 config = chooseSimpleToolBar();
        edt(() -> config.cancelButton.doClick());
        // Cancel keeps the same left toolbar object and index 0.
        assertSame(before, r.leftToolBar);
        assertEquals(0, r.activeLeftToolBar);

        click("MODECIRCLE");
        JPanelConfigToolbar2 config2 = chooseSimpleToolBar();
        // OK closes the window and switches to toolbar 1, which has MODEPOINT but no MODEMIDPOINT
        // and sits in WEST. The board's mode goes back from CIRCLE to POINT.
        edt(() -> config2.okButton.doClick());
        assertNull(window(JFrameTabbed.class));
        assertEquals(1, r.activeLeftToolBar);
        assertNotNull(find(r.leftToolBar.toolBar, "MODEPOINT"));
        assertNull(find(r.leftToolBar.toolBar, "MODEMIDPOINT"));
        assertSame(r.leftToolBar.toolBar, ((BorderLayout) r.pane.getLayout()).getLayoutComponent(BorderLayout.WEST));
        assertEquals(BoardEvent.POINT, board(0).board.modus);
    }

    @Test
    public void saveToTextAndOpenFromTextPlainAndCompressed() throws Exception {
        construct(r.activeBoard.board);
        String written = r.activeBoard.board.write();
        // eine benutzerdefinierte Leiste wird mit gespeichert
        Vector section = new Vector();
        // A user-made section appended to the last ToolBarVector; after each read it must come
        // back as the second-to-last vector, with type USER.
        section.add(new FrontendElement("circle.gif", 24, "MODECIRCLE", "ModeButton", "Kreis", "CIRCLE", "CONTROL"));
        ((ToolBarVector) r.allToolBarVectors.lastElement()).add(section);
        // Each round saves every board and opens the text again, which adds as many boards as
        // there were: 1 becomes 2, then 2 becomes 4.
        for (boolean compressed : new boolean[] {false, true}) {
            click("SAVE");
            JSaveFrame save = (JSaveFrame) window(JSaveFrame.class);
            if (compressed) edt(() -> save.compress.doClick());
            String text = save.source.getText();
            // Only the compressed text starts with Compression.MARKER.
            assertEquals(compressed, text.startsWith(Compression.MARKER));
            edt(() -> save.closeButton.doClick());
            int boards = r.board.size();
            click("OPEN");
            JLoadFrame load = (JLoadFrame) window(JLoadFrame.class);
            edt(() -> { load.source.setText(text); load.okButton.doClick(); });
            assertFalse(load.isDisplayable());
            assertEquals("all boards are saved", 2 * boards, r.board.size());
            assertEquals(written, r.activeBoard.board.write());
            ToolBarVector read = (ToolBarVector) r.allToolBarVectors.get(r.allToolBarVectors.size() - 2);
            assertEquals("USER", read.getType());
            assertEquals("MODECIRCLE", ((FrontendElement) ((Vector) read.get(0)).get(0)).getActionName());
        }
    }

    @Test
    public void htmlFileReadBackPlainAndCompressed() throws Exception {
        construct(r.activeBoard.board);
        String written = r.activeBoard.board.write();
        for (boolean compressed : new boolean[] {false, true}) {
            File file = File.createTempFile("shell", ".html");
            file.deleteOnExit();
            JInternalFrameGEO geo = new JInternalFrameGEO("Speicheroptionen", r, file.getPath(), "html");
            geo.compress.setSelected(compressed);
            edt(() -> geo.okButton.doClick());
            int boards = r.board.size();
            // Each round writes the file and reads it back, adding one board whose write() equals
            // the original.
            edt(() -> r.readFile(file.getPath()));
            assertEquals(boards + 1, r.board.size());
            assertEquals(written, r.activeBoard.board.write());
        }
    }

    /** Whether an error popup is shown (after the events pending now); it is closed then. */
    static boolean errorShown() throws Exception {
        // Clearing the selection closes the popup, so the next check starts with none.
        boolean[] shown = new boolean[1];
        edt(() -> {
            javax.swing.MenuElement[] p = javax.swing.MenuSelectionManager.defaultManager().getSelectedPath();
            shown[0] = p.length > 0 && p[0] instanceof JPopupError;
            javax.swing.MenuSelectionManager.defaultManager().clearSelectedPath();
        });
        return shown[0];
    }

    @Test
    public void failedSaveAndReadSayWhy() throws Exception {
        // A folder that does not exist under the temp directory makes saving, SVG export and
        // reading each fail and show an error popup.
        String path = new File(System.getProperty("java.io.tmpdir"), "no-such-folder/x").getPath();
        JInternalFrameGEO geo = new JInternalFrameGEO("Speicheroptionen", r, path + ".geo", "geo");
        edt(() -> geo.okButton.doClick());
        assertTrue(errorShown());
        edt(() -> r.activeBoard.board.toSVG(path + ".svg", 1, false));
        assertTrue(errorShown());
        edt(() -> r.readFile(path + ".geo"));
        assertTrue(errorShown());
    }

    @Test
    public void openTakesOnlyGeonetAppletBlocks() throws Exception {
        // Only the applet block with code geonet.Geonet becomes a board, so one board is added to
        // the starting one.
        edt(() -> r.readRalnolia("<html><applet code=\"geonet.Geonet\"></applet>\n<applet code=\"other\"></applet></html>"));
        assertEquals(2, r.board.size());
    }

    /**
     * First internal frame whose title matches exactly; null if none.
     */
    JInternalFrame frameTitled(String title) {
        for (JInternalFrame f : r.desktopPane.getAllFrames()) if (title.equals(f.getTitle())) return f;
        return null;
    }

    @Test
    public void contextHelpFallsBackToNoHelp() throws Exception {
        // CONTEXTHELP arms help. The next button press opens help instead of acting, so newBoard
        // adds no board.
        click("CONTEXTHELP");
        click("newBoard");
        assertEquals("the press asks for help only", 1, r.board.size());
        JInternalFrame help = frameTitled("HILFE");
        // Position 0 is the front of the help frame's layer.
        assertEquals("on top", 0, r.desktopPane.getPosition(help));
        JHtmlPane page = (JHtmlPane) ((JScrollPane) help.getContentPane().getComponent(0)).getViewport().getView();
        assertTrue(page.getPage().toString().endsWith("/nohelp.html"));
        click("CONTEXTHELP");
        click("MODECIRCLE");
        // In help mode a mode button neither changes the mode nor stays selected.
        assertEquals(BoardEvent.POINT, r.activeBoard.board.modus);
        assertFalse("only the mode's button", ((AbstractButton) find(r.leftToolBar.toolBar, "MODECIRCLE")).isSelected());
        click("INFO");
        assertNotNull(frameTitled("about:RalnoLia"));
    }

    @Test
    public void saveDialogOffersOnlyItsOwnFilters() throws Exception {
        // With systemAccess on, SAVE shows a JFileChooser in a modal dialog that starts in the
        // temp folder.
        r.systemAccess = true;
        r.lastPath = System.getProperty("java.io.tmpdir");
        // invokeLater is needed because the modal dialog blocks the event-thread call until it
        // closes. The loop polls for the dialog up to 100 times, 50 ms apart, about 5 seconds.
        SwingUtilities.invokeLater(() -> ((AbstractButton) find(r, "SAVE")).doClick());
        Window dialog = null;
        for (int i = 0; i < 100 && dialog == null; i++, Thread.sleep(50)) dialog = window(javax.swing.JDialog.class);
        assertNotNull(dialog);
        javax.swing.JFileChooser chooser = (javax.swing.JFileChooser) ((javax.swing.JDialog) dialog).getContentPane().getComponent(0);
        // Every choosable filter must be a GeonetFileFilter, so no accept-all filter may be
        // offered.
        for (javax.swing.filechooser.FileFilter f : chooser.getChoosableFileFilters()) assertTrue(f instanceof GeonetFileFilter);
        edt(chooser::cancelSelection);
    }

    @Test
    public void toSvgOpensTheSaveDialogForTheActiveBoard() throws Exception {
        click("toSVG");
        JInternalFrameSVG svg = null;
        for (JInternalFrame f : r.desktopPane.getAllFrames()) if (f instanceof JInternalFrameSVG) svg = (JInternalFrameSVG) f;
        assertNotNull(svg);
        assertSame(r.activeBoard.board, svg.board);
        assertTrue(svg.isVisible());
    }

    @Test
    public void smallerWindowWrapsToolBarsSoAllButtonsStayVisible() throws Exception {
        // Three empty jobs let the queued resize and layout events run before the bounds are read.
        edt(() -> frame.setSize(420, 330));
        for (int i = 0; i < 3; i++) edt(() -> { }); // the applet reports its new size, the toolbars lay out
        for (javax.swing.JToolBar tb : new javax.swing.JToolBar[] {r.leftToolBar.toolBar, r.topToolBar.toolBar, r.activeBottomToolBar.toolBar}) {
            // The toolbar's bounds in pane coordinates, clipped to the pane. Each button must lie
            // wholly inside that visible part.
            Rectangle view = SwingUtilities.convertRectangle(tb, new Rectangle(tb.getSize()), r.pane).intersection(new Rectangle(r.pane.getSize()));
            for (Component c : tb.getComponents())
                if (c instanceof AbstractButton)
                    assertTrue(c.getName(), view.contains(SwingUtilities.convertRectangle(tb, c.getBounds(), r.pane)));
        }
        // A left toolbar wider than twice its first button has wrapped into more than one column.
        assertTrue("left toolbar in columns", r.leftToolBar.toolBar.getWidth() > 2 * r.leftToolBar.toolBar.getComponent(0).getWidth());
    }

    @Test
    public void editRowsChangeTheElement() throws Exception {
        JBoardPane b = new JBoardPane("0");
        Point a = b.createPoint(0, 0, "A", false);
        a.setUser(1, 2);
        b.selection.add(a);
        JPopupEdit popup = new JPopupEdit(b);
        Container rows = (Container) popup.getComponent(0);
        // For a point, row 0 edits the name, row 1 x, row 8 has no editor and row 9 toggles fix.
        JEditItem name = (JEditItem) rows.getComponent(0), x = (JEditItem) rows.getComponent(1), fix = (JEditItem) rows.getComponent(9);
        ((javax.swing.JTextField) name.editor).setText("P");
        ((javax.swing.JTextField) name.editor).postActionEvent();
        ((javax.swing.JTextField) x.editor).setText("keine Zahl");
        ((javax.swing.JTextField) x.editor).postActionEvent();
        // The entry without a number is refused and x stays 1; later 3.5 is taken while y stays 2.
        assertEquals(1.0, a.getUserX(), 0);
        ((javax.swing.JTextField) x.editor).setText("3.5");
        ((javax.swing.JTextField) x.editor).postActionEvent();
        ((AbstractButton) fix.editor).doClick();
        assertEquals("P", a.getName());
        assertEquals(3.5, a.getUserX(), 0);
        assertEquals(2.0, a.getUserY(), 0);
        assertTrue(a.isFix());
        assertEquals(0, ((JEditItem) rows.getComponent(8)).getComponentCount());
    }

    @Test
    public void compressionRoundTripAndRefusal() {
        String s = "<RALNOLIA><board name=\"ä & <b>\">\n</board></RALNOLIA>";
        String e = Compression.encode(s);
        // The encoded text has no quote, <, > or &, so it can sit inside HTML or XML markup
        // unescaped.
        assertFalse(e.contains("\"") || e.contains("<") || e.contains(">") || e.contains("&"));
        // Decoding restores the string exactly, including the non-ASCII character and the line
        // break.
        assertEquals(s, Compression.decode(e));
        // decode returns an empty string for null, for plain markup, for a marker followed by
        // characters outside Base64 and for a truncated encoding.
        assertEquals("", Compression.decode(null));
        assertEquals("", Compression.decode("<ralnolia></ralnolia>"));
        assertEquals("", Compression.decode(Compression.MARKER + "!!kein Base64"));
        assertEquals("", Compression.decode(e.substring(0, e.length() / 2)));
    }
}
