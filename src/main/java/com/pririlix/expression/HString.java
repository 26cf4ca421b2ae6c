/*
 * Wraps a Java string as an expression atom that compares by value and prints back in quoted,
 * escaped form.
 */
package com.pririlix.expression;

import com.pririlix.lib.C;

/**
 * A string; it prints back in quotes with the escapes the parser reads.
 */
public class HString extends HBase {
  final String s;

  public HString(StringBuffer s) {
    this.s = s.toString();
  }
  public HString(String s) {
    this.s = s;
  }
  public boolean equals(Object o) {
    return o instanceof HString && s.equals(((HString) o).s);
  }
  public int hashCode() {
    return s.hashCode();
  }
  public HSymbol head() {
    return C.String;
  }
  public int hierarchy() {
    return STRINGID;
  }
  public String getString() {
    return s;
  }
  public void toStringBuffer(StringBuffer sb) {
    // Backslashes are escaped first, so the backslashes added for newline and tab are not doubled
    // again: a line break prints as \n.
    sb.append('"').append(s.replace("\\", "\\\\").replace("\n", "\\n").replace("\t", "\\t")).append('"');
  }
}
