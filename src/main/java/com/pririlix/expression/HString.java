package com.pririlix.expression;

public class HString implements HObject {
  public HString(StringBuffer s) { }
  public HString(String s) { }
  public HObject apply(HObject arg) { return null; }
  public HObject evaluate() { return null; }
  public boolean greater(Object o) { return false; }
  public HSymbol head() { return null; }
  public int hierarchy() { return STRINGID; }
  public boolean isHeadMember(HSymbol s) { return false; }
  public boolean isList() { return false; }
  public boolean isMember(HObject arg) { return false; }
  public boolean isNumber() { return false; }
  public boolean isRational() { return false; }
  public boolean less(Object o) { return false; }
  public boolean matches(HObject b) { return false; }
  public int precedence() { return 0; }
  public HObject substitute(HObject a, HObject b) { return this; }
  public HObject substitutePattern() { return this; }
  public void toStringBuffer(StringBuffer sb) { }
  public boolean unequals(Object o) { return !equals(o); }
}
