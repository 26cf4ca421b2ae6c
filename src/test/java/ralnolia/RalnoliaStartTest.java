/*
 * Calls main and waits for its queued events, then finds the Frame that holds a Ralnolia
 * component. It checks that the frame is showing with one board titled " Konstruktion 1", that the
 * three toolbars are inside the frame and that the left one has buttons, then disposes every
 * window.
 */
package ralnolia;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Frame;
import java.awt.Window;
import javax.swing.SwingUtilities;
import org.junit.Test;

/** Starts the program as main does and looks at its window. */
public class RalnoliaStartTest {

    @Test
    public void mainOpensBoardAndThreeToolbars() throws Exception {
        Ralnolia.main(new String[0]);
        // An empty job returns only after the events main queued have run.
        SwingUtilities.invokeAndWait(() -> { });
        Ralnolia r = null;
        Frame frame = null;
        for (Frame f : Frame.getFrames())
            for (Component c : f.getComponents())
                if (c instanceof Ralnolia) { r = (Ralnolia) c; frame = f; }
        assertNotNull("main shows the applet in a frame", r);
        assertTrue(frame.isShowing());
        assertEquals(1, r.board.size());
        JBoard board = (JBoard) r.board.get(0);
        assertEquals(" Konstruktion 1", board.getTitle());
        assertTrue(SwingUtilities.isDescendingFrom(board, frame));
        assertTrue(SwingUtilities.isDescendingFrom(r.topToolBar.toolBar, frame));
        assertTrue(SwingUtilities.isDescendingFrom(r.leftToolBar.toolBar, frame));
        assertTrue(SwingUtilities.isDescendingFrom(r.activeBottomToolBar.toolBar, frame));
        assertTrue(r.leftToolBar.toolBar.getComponentCount() > 0);
        frame.dispose();
        for (Window w : Window.getWindows()) w.dispose();
    }
}
