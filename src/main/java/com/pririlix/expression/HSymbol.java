package com.pririlix.expression;

public class HSymbol implements HObject {
  public Object functionEval;
  public HSymbol(StringBuffer sb) { }
  public HSymbol(StringBuffer sb, Object loadScript) { }
  public HSymbol(String s) { }
  public HSymbol addSymbol() { return null; }
  public HFunction f(HObject... args) { return null; }
  public int getAttributes() { return 0; }
  public static void sortFunctions() { }
  public HObject apply(HObject arg) { return null; }
  public HObject evaluate() { return null; }
  public boolean greater(Object o) { return false; }
  public HSymbol head() { return null; }
  public int hierarchy() { return SYMBOLID; }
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
