/*
 * Wraps a BigInteger of any size as an exact number that also counts as rational. Equality and
 * hashing delegate to the BigInteger, so an HInteger never equals an HDouble or HFraction of the
 * same value.
 */
package com.pririlix.expression;

import java.math.BigInteger;

import com.pririlix.lib.C;

/**
 * An exact integer of any size.
 */
public class HInteger extends HBase implements HNumber {
  public final BigInteger v;

  public HInteger(String s, int radix) {
    // BigInteger throws NumberFormatException when s is not a valid number in the radix.
    v = new BigInteger(s, radix);
  }
  public HInteger(BigInteger b) {
    v = b;
  }
  public HInteger(long l) {
    v = BigInteger.valueOf(l);
  }
  public HInteger multiply(HInteger b) {
    return new HInteger(v.multiply(b.v));
  }
  public boolean equals(Object o) {
    return o instanceof HInteger && v.equals(((HInteger) o).v);
  }
  public int hashCode() {
    return v.hashCode();
  }
  public HSymbol head() {
    return C.Integer;
  }
  public int hierarchy() {
    return INTEGERID;
  }
  public boolean isNumber() {
    return true;
  }
  public boolean isRational() {
    return true;
  }
  public int precedence() {
    // A negative integer prints with a leading minus and ranks with Add at 110, so -3 as a Pow
    // base prints as (-3)^x.
    return v.signum() < 0 ? 110 : 999999;
  }
  public void toStringBuffer(StringBuffer sb) {
    sb.append(v.toString());
  }
  public HObject abs() {
    return new HInteger(v.abs());
  }
  public int compSignum() {
    return v.signum();
  }
  public HObject conjugate() {
    return this;
  }
  public boolean isZero() {
    return v.signum() == 0;
  }
  public HObject im() {
    return C.C0;
  }
  public HObject re() {
    return this;
  }
}
