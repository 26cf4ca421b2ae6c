package com.pririlix.expression;

public class HDoubleComplex implements HObject, HNumber {
  public HDoubleComplex(HDouble re) { }
  public HObject apply(HObject arg) { return null; }
  public HObject evaluate() { return null; }
  public boolean greater(Object o) { return false; }
  public HSymbol head() { return null; }
  public int hierarchy() { return DOUBLECOMPLEXID; }
  public boolean isHeadMember(HSymbol s) { return false; }
  public boolean isList() { return false; }
  public boolean isMember(HObject arg) { return false; }
  public boolean isNumber() { return true; }
  public boolean isRational() { return false; }
  public boolean less(Object o) { return false; }
  public boolean matches(HObject b) { return false; }
  public int precedence() { return 0; }
  public HObject substitute(HObject a, HObject b) { return this; }
  public HObject substitutePattern() { return this; }
  public void toStringBuffer(StringBuffer sb) { }
  public boolean unequals(Object o) { return !equals(o); }
  public HObject abs() { return null; }
  public int compSignum() { return 0; }
  public HObject conjugate() { return null; }
  public boolean isZero() { return false; }
  public HObject im() { return null; }
  public HObject re() { return null; }
}
