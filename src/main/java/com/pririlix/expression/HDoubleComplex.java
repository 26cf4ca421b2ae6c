/*
 * Holds a complex number as two doubles and computes its arithmetic and elementary functions from
 * the real-valued formulas. pow is built from log, multiply and exp, so it follows the principal
 * branch of log. Equality compares both parts through Double.compare, which agrees with hashCode.
 */
package com.pririlix.expression;

import com.pririlix.lib.C;

/**
 * A complex decimal number re+im*I.
 */
public class HDoubleComplex extends HBase implements HNumber {
  public final double re, im;

  public HDoubleComplex(HDouble re) {
    this(re.v, 0);
  }
  public HDoubleComplex(double re, double im) {
    this.re = re;
    this.im = im;
  }
  public HDoubleComplex add(HDoubleComplex b) {
    return new HDoubleComplex(re + b.re, im + b.im);
  }
  public HDoubleComplex multiply(HDoubleComplex b) {
    return new HDoubleComplex(re * b.re - im * b.im, re * b.im + im * b.re);
  }
  public HDoubleComplex exp() {
    double r = Math.exp(re);
    return new HDoubleComplex(r * Math.cos(im), r * Math.sin(im));
  }
  public HDoubleComplex log() {
    // The imaginary part comes from atan2, so it lies in (-pi, pi].
    return new HDoubleComplex(Math.log(Math.hypot(re, im)), Math.atan2(im, re));
  }
  public HDoubleComplex pow(HDoubleComplex e) {
    // A zero base returns itself for every exponent, including zero, so log(0) = -Infinity never
    // enters the product.
    if (re == 0 && im == 0) return this;
    // Uses z^e = exp(e*log z). For i^2: log i = 0+(pi/2)i, doubling gives pi*i, and exp gives
    // about -1+0i.
    return e.multiply(log()).exp();
  }
  public HDoubleComplex sin() {
    return new HDoubleComplex(Math.sin(re) * Math.cosh(im), Math.cos(re) * Math.sinh(im));
  }
  public HDoubleComplex cos() {
    return new HDoubleComplex(Math.cos(re) * Math.cosh(im), -Math.sin(re) * Math.sinh(im));
  }
  public boolean equals(Object o) {
    return o instanceof HDoubleComplex && Double.compare(re, ((HDoubleComplex) o).re) == 0
        && Double.compare(im, ((HDoubleComplex) o).im) == 0;
  }
  public int hashCode() {
    return Double.hashCode(re) * 31 + Double.hashCode(im);
  }
  public HSymbol head() {
    return C.DoubleComplex;
  }
  public int hierarchy() {
    return DOUBLECOMPLEXID;
  }
  public boolean isNumber() {
    return true;
  }
  public int precedence() {
    return re != 0 || im < 0 ? 110 : 120;
  }
  public void toStringBuffer(StringBuffer sb) {
    // For re 1.0 and im -2.0 this prints 1.0-2.0*I; with re 0 only the imaginary part prints, so
    // zero prints as 0.0*I.
    if (re != 0) sb.append(re).append(im < 0 ? "-" : "+").append(Math.abs(im));
    else sb.append(im);
    sb.append("*I");
  }
  public HObject abs() {
    return new HDouble(Math.hypot(re, im));
  }
  public int compSignum() {
    // Takes the sign of the real part and looks at the imaginary part only when the real part is
    // zero.
    return re > 0 ? 1 : re < 0 ? -1 : im > 0 ? 1 : im < 0 ? -1 : 0;
  }
  public HObject conjugate() {
    return new HDoubleComplex(re, -im);
  }
  public boolean isZero() {
    return re == 0 && im == 0;
  }
  public HObject im() {
    return new HDouble(im);
  }
  public HObject re() {
    return new HDouble(re);
  }
}
