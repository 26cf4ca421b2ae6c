package com.pririlix.expression;

import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import com.pririlix.lib.C;
import com.pririlix.lib.ELoadClass;

/**
 * A symbol. Registered symbols are unique by name; a symbol holds its value (Set, SetDelayed),
 * its definitions for calls (rules, also those attached by UpSet) and its evaluator.
 */
public class HSymbol extends HBase {
  /** attribute bits: a one-argument call matches as its argument; arguments kept unevaluated */
  public static final int ONEIDENTITY = 1, HOLDFIRST = 2, HOLDREST = 4, HOLDALL = 6;

  static Hashtable<String, HSymbol> symbols = new Hashtable<String, HSymbol>();

  final String name;
  public int attributes;
  /** the evaluator: an EFunction (EB1Arg, EB1ObjectArg, EB2Arg) or an ELoadClass still to load */
  public Object functionEval;
  /** the value of the symbol, returned when it is evaluated */
  public HObject value;
  /** Rule and RuleDelayed definitions, most specific first */
  public Vector<HFunction> rules = new Vector<HFunction>();

  public HSymbol(StringBuffer sb) {
    name = sb.toString();
  }
  public HSymbol(StringBuffer sb, ELoadClass loadScript) {
    name = sb.toString();
    functionEval = loadScript;
  }
  public HSymbol(String s) {
    name = s;
  }
  /**
   * returns the registered symbol of this name, or registers this one and returns null.
   */
  public HSymbol addSymbol() {
    HSymbol h = symbols.get(name);
    if (h != null) return h;
    symbols.put(name, this);
    return null;
  }
  /** the registered symbol of the name */
  public static HSymbol get(String name) {
    HSymbol s = new HSymbol(name), h = s.addSymbol();
    return h == null ? s : h;
  }
  public HFunction f(HObject... args) {
    HFunction f = new HFunction(this);
    for (HObject o : args) f.add(o);
    return f;
  }
  public int getAttributes() {
    return attributes;
  }
  /** stores a definition (Rule or RuleDelayed); one with the same left side is replaced */
  public void define(HFunction rule) {
    String l = rule.get(0).toString();
    for (int i = 0; i < rules.size(); i++)
      if (rules.get(i).get(0).toString().equals(l)) {
        rules.set(i, rule);
        return;
      }
    rules.add(rule);
    if (C.initialized) Collections.sort(rules, C.SPECIFIC);
  }
  /** the result of the first definition that matches f, or null */
  public HObject applyRules(HFunction f) {
    for (int i = 0; i < rules.size(); i++) {
      HObject r = C.applyRule(rules.get(i), f);
      if (r != null) return r;
    }
    return null;
  }
  /** orders the definitions of every symbol most specific first */
  public static void sortFunctions() {
    for (Enumeration<HSymbol> e = symbols.elements(); e.hasMoreElements();)
      Collections.sort(e.nextElement().rules, C.SPECIFIC);
  }
  public HObject evaluate() {
    return value == this ? null : value;
  }
  public boolean equals(Object o) {
    return o == this || (o instanceof HSymbol && name.equals(((HSymbol) o).name));
  }
  public int hashCode() {
    return name.hashCode();
  }
  public HSymbol head() {
    return C.Symbol;
  }
  public int hierarchy() {
    return SYMBOLID;
  }
  public HObject substitutePattern() {
    HObject v = com.pririlix.lib.SessionData.getLocalPatternValue(this);
    return v == null ? this : v;
  }
  public String toString() {
    return name;
  }
  public void toStringBuffer(StringBuffer sb) {
    sb.append(name);
  }
}
