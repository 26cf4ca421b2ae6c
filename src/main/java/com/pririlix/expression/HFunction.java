package com.pririlix.expression;

public class HFunction implements HObject, Cloneable {
  public HObject[] a;
  public int len;
  public int prop;
  public java.util.Vector ralnoliaElements = new java.util.Vector();
  public HFunction(HSymbol h) { }
  public HFunction(HSymbol h, HObject a0) { }
  public HFunction(HSymbol h, HObject a0, HObject a1) { }
  public HFunction(HSymbol h, int n) { }
  public void add(HObject o) { }
  public HObject get(int i) { return null; }
  public void set(int i, HObject o) { }
  public int size() { return 0; }
  public Object clone() { return null; }
  public boolean isPureFunction() { return false; }
  public HObject apply(HObject arg) { return null; }
  public HObject evaluate() { return null; }
  public boolean greater(Object o) { return false; }
  public HSymbol head() { return null; }
  public int hierarchy() { return FUNCTIONID; }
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
