package ralnolia;

import java.io.File;
import javax.swing.filechooser.FileFilter;

public class GeonetFileFilter extends FileFilter {
    String extension, description;
    public GeonetFileFilter(String ext, String description) { extension = ext; this.description = description; }
    public String getExtension() { return extension; }
    public boolean accept(File f) { return true; }
    public String getDescription() { return description; }
}
