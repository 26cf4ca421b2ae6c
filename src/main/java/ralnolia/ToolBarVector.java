package ralnolia;

import java.util.Vector;

public class ToolBarVector extends Vector {
    String type, name, description, standardMode;
    public String getType() { return type; }
    public void setType(String t) { type = t; }
    public String getName() { return name; }
    public void setName(String n) { name = n; }
    public String getDescription() { return description; }
    public void setDescription(String d) { description = d; }
    public void setStandardMode(String m) { standardMode = m; }
}
