package ralnolia;

import java.awt.Dimension;
import java.net.URL;

import javax.swing.JEditorPane;
import javax.swing.JScrollPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

/**
 * Shows one of the program's HTML pages (info, help); links inside it are followed.
 */
public class JHtmlPane extends JEditorPane implements HyperlinkListener {
    JScrollPane scrollPane;

    public JHtmlPane() {
        setEditable(false);
        scrollPane = new JScrollPane(this);
    }

    /**
     * @param file the page, relative to the package ralnolia
     * @exception Exception when there is no such page
     */
    public JHtmlPane(String file, String title, Dimension d) throws Exception {
        this();
        URL url = getClass().getResource(file);
        if (url == null) throw new Exception("Seite " + file + " fehlt");
        setName(title);
        setPage(url);
        addHyperlinkListener(this);
        scrollPane.setPreferredSize(d);
    }

    public JScrollPane getScrollPane() {
        return scrollPane;
    }

    public void hyperlinkUpdate(HyperlinkEvent e) {
        if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
            try {
                setPage(e.getURL());
            } catch (Exception ex) {
            }
        }
    }
}
