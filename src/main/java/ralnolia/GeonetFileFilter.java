/*
 * Lets a file chooser show only folders and files that end in a dot plus the extension, compared
 * without case. The description adds the pattern, as in "Board (*.abc)".
 */
package ralnolia;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * Shows folders and the files with one extension in the file dialogs.
 */
public class GeonetFileFilter extends FileFilter {
    String extension, description;

    public GeonetFileFilter(String ext, String description) {
        extension = ext;
        this.description = description;
    }

    public String getExtension() {
        return extension;
    }

    public boolean accept(File f) {
        // For example, with extension "ABC", "x.abc" matches.
        return f.isDirectory() || f.getName().toLowerCase().endsWith("." + extension.toLowerCase());
    }

    public String getDescription() {
        return description + " (*." + extension + ")";
    }
}
