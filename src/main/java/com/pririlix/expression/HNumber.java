/*
 * Numeric operations: absolute value, sign, conjugate, zero test, real and imaginary parts.
 */
package com.pririlix.expression;

public interface HNumber {
  public abstract HObject abs();
  public abstract int compSignum();
  public abstract HObject conjugate();
  public abstract boolean isZero();
  public abstract HObject im();
  public abstract HObject re();
}
