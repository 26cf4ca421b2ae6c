/*
 * Example host: does the part of a browser's Java plug-in for the applet, and no more. It reads an
 * HTML file that SAVE wrote, hands the applet that file's "ralnolia" value through an AppletStub,
 * calls init() and shows the applet in a frame.
 *
 *   java -cp target/classes example/HtmlHost.java construction.html
 */
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.swing.JFrame;
import ralnolia.Ralnolia;

public class HtmlHost {
    public static void main(String[] args) throws Exception {
        File file = new File(args[0]);
        String html = new String(Files.readAllBytes(file.toPath()), "UTF-8");
        Matcher m = Pattern.compile("NAME\\s*=\\s*\"ralnolia\"\\s*VALUE\\s*=\\s*\"([^\"]*)\"",
                Pattern.CASE_INSENSITIVE).matcher(html);
        final String value = m.find() ? m.group(1) : null;
        final URL base = file.getAbsoluteFile().getParentFile().toURI().toURL();
        Ralnolia applet = new Ralnolia();
        applet.setStub(new AppletStub() {
            public boolean isActive() { return true; }
            public URL getDocumentBase() { return base; }
            public URL getCodeBase() { return base; }
            public String getParameter(String name) { return "ralnolia".equalsIgnoreCase(name) ? value : null; }
            public AppletContext getAppletContext() { return null; }
            public void appletResize(int width, int height) { }
        });
        applet.init();
        JFrame frame = new JFrame(file.getName());
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.add(applet);
        frame.setSize(620, 580);
        frame.setVisible(true);
    }
}
