package ralnolia;

import java.util.Vector;

/**
 * A left toolbar: sections (each a Vector of FrontendElements), with type ("INTERNAL" for the
 * built-in ones, "USER" for the ones written to the source), name, description and the mode it
 * starts in.
 */
public class ToolBarVector extends Vector {
    String type, name, description, standardMode;

    public String getType() { return type; }
    public void setType(String t) { type = t; }
    public String getName() { return name; }
    public void setName(String n) { name = n; }
    public String getDescription() { return description; }
    public void setDescription(String d) { description = d; }
    public String getStandardMode() { return standardMode; }
    public void setStandardMode(String m) { standardMode = m; }
}
