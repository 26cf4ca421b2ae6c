/*
 * Keeps an exact rational in canonical form. The constructor divides by the gcd, negated when the
 * denominator is negative, so the denominator ends up positive. Because the form is canonical,
 * equals and hashCode can compare the two BigIntegers directly.
 */
package com.pririlix.expression;

import java.math.BigInteger;

import com.pririlix.lib.C;

/**
 * An exact fraction, always in lowest terms with a positive denominator.
 */
public class HFraction extends HBase implements HNumber {
  public final BigInteger n, d;

  public HFraction(HInteger num, HInteger den) {
    this(num.v, den.v);
  }
  HFraction(BigInteger num, BigInteger den) {
    BigInteger g = num.gcd(den);
    // For 4/-6 the gcd 2 becomes -2, giving n = -2 and d = 3. If both parts are zero the gcd is
    // zero and the division throws ArithmeticException.
    if (den.signum() < 0) g = g.negate();
    n = num.divide(g);
    d = den.divide(g);
  }
  public HObject multiply(HInteger b) {
    return C.rational(n.multiply(b.v), d);
  }
  /** A fraction with denominator 1 becomes an integer. */
  public HObject evaluate() {
    // Null keeps every other fraction unchanged.
    return d.equals(BigInteger.ONE) ? new HInteger(n) : null;
  }
  public boolean equals(Object o) {
    return o instanceof HFraction && n.equals(((HFraction) o).n) && d.equals(((HFraction) o).d);
  }
  public int hashCode() {
    return n.hashCode() * 31 + d.hashCode();
  }
  public HSymbol head() {
    return C.Fraction;
  }
  public int hierarchy() {
    return FRACTIONID;
  }
  public boolean isNumber() {
    return true;
  }
  public boolean isRational() {
    return true;
  }
  public int precedence() {
    // A negative fraction prints with a leading minus and ranks with Add at 110. A positive one
    // ranks 130, below Pow's 140, so 1/2 as a base prints as (1/2)^x, but it stays bare as a later
    // factor (minimum 121).
    return n.signum() < 0 ? 110 : 130;
  }
  public void toStringBuffer(StringBuffer sb) {
    sb.append(n.toString()).append('/').append(d.toString());
  }
  public HObject abs() {
    return new HFraction(n.abs(), d);
  }
  public int compSignum() {
    return n.signum();
  }
  public HObject conjugate() {
    return this;
  }
  public boolean isZero() {
    return n.signum() == 0;
  }
  public HObject im() {
    return C.C0;
  }
  public HObject re() {
    return this;
  }
}
