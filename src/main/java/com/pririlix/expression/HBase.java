/*
 * Gives the expression classes shared default behaviour. Matching, membership and the unequal test
 * fall back to equals, substitution swaps the whole object only when it equals the target, and the
 * order tests delegate to C.compare. toString fills a StringBuffer through the subclass's
 * toStringBuffer.
 */
package com.pririlix.expression;

import com.pririlix.lib.C;

/**
 * Common behaviour of the expression objects: atoms match and substitute by equality, the order
 * comes from {@link C#compare}.
 */
public abstract class HBase implements HObject {
  public HObject apply(HObject f) {
    return C.apply(f, this);
  }
  public HObject evaluate() {
    // Null means evaluation changes nothing; subclasses that can simplify themselves return a
    // different object instead.
    return null;
  }
  public boolean greater(Object o) {
    return C.compare(this, o) > 0;
  }
  public boolean isHeadMember(HSymbol s) {
    return head().equals(s);
  }
  public boolean isList() {
    return false;
  }
  public boolean isMember(HObject b) {
    return equals(b);
  }
  public boolean isNumber() {
    return false;
  }
  public boolean isRational() {
    return false;
  }
  public boolean less(Object o) {
    return C.compare(this, o) < 0;
  }
  public boolean matches(HObject b) {
    return equals(b);
  }
  public int precedence() {
    // This is above every minimum that HFunction.arg asks for (at most 180), so an atom with this
    // precedence never gets parentheses.
    return 999999;
  }
  public HObject substitute(HObject a, HObject b) {
    return equals(a) ? b : this;
  }
  public HObject substitutePattern() {
    return this;
  }
  public boolean unequals(Object o) {
    return !equals(o);
  }
  public String toString() {
    StringBuffer sb = new StringBuffer();
    toStringBuffer(sb);
    return sb.toString();
  }
}
