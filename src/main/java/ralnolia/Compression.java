package ralnolia;

import java.io.ByteArrayOutputStream;
import java.util.Base64;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

/**
 * Packs a construction source so that it can stand in an HTML attribute: deflated, then written
 * in the URL-safe Base64 alphabet (letters, digits, '-' and '_') behind the marker "RLZ1".
 */
public class Compression {
    static final String MARKER = "RLZ1";

    public static String encode(String s) {
        Deflater deflater = new Deflater(Deflater.BEST_COMPRESSION);
        deflater.setInput(s.getBytes(java.nio.charset.StandardCharsets.UTF_8));
        deflater.finish();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        while (!deflater.finished())
            out.write(buffer, 0, deflater.deflate(buffer));
        deflater.end();
        return MARKER + Base64.getUrlEncoder().withoutPadding().encodeToString(out.toByteArray());
    }

    /**
     * Gives "" for null and for every text that is no encoding, so a caller may try any text.
     */
    public static String decode(String s) {
        if (s == null || !s.trim().startsWith(MARKER)) return "";
        Inflater inflater = new Inflater();
        try {
            inflater.setInput(Base64.getUrlDecoder().decode(s.trim().substring(MARKER.length())));
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            while (!inflater.finished()) {
                int n = inflater.inflate(buffer);
                if (n == 0 && (inflater.needsInput() || inflater.needsDictionary())) return "";
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), java.nio.charset.StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        } finally {
            inflater.end();
        }
    }
}
