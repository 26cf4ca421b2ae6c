/*
 * Wraps a Java double as an expression number. Equality uses Double.compare, so NaN equals NaN and
 * 0.0 differs from -0.0, which agrees with Double.hashCode.
 */
package com.pririlix.expression;

import com.pririlix.lib.C;

/**
 * A real decimal number.
 */
public class HDouble extends HBase implements HNumber {
  final double v;

  public HDouble(String s) {
    v = Double.parseDouble(s);
  }
  public HDouble(double d) {
    v = d;
  }
  /** The decimal value; callers read a real result of {@link C#NEV} with it. */
  public double value() {
    return v;
  }
  public boolean equals(Object o) {
    return o instanceof HDouble && Double.compare(v, ((HDouble) o).v) == 0;
  }
  public int hashCode() {
    return Double.hashCode(v);
  }
  public HSymbol head() {
    return C.Double;
  }
  public int hierarchy() {
    return DOUBLEID;
  }
  public boolean isNumber() {
    return true;
  }
  public int precedence() {
    // A negative value prints with a leading minus, so it ranks with Add at 110 and gets
    // parentheses wherever more is needed. For example, -2.0 as a Pow base (minimum 140) prints as
    // (-2.0)^x.
    return v < 0 ? 110 : 999999;
  }
  public void toStringBuffer(StringBuffer sb) {
    sb.append(Double.toString(v));
  }
  public HObject abs() {
    return new HDouble(Math.abs(v));
  }
  public int compSignum() {
    // NaN is neither above nor below zero, so it gives 0.
    return v > 0 ? 1 : v < 0 ? -1 : 0;
  }
  public HObject conjugate() {
    return this;
  }
  public boolean isZero() {
    return v == 0;
  }
  public HObject im() {
    return new HDouble(0);
  }
  public HObject re() {
    return this;
  }
}
