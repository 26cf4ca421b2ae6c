package com.pririlix.lib;

import java.util.Hashtable;

import com.pririlix.expression.HString;
import com.pririlix.expression.HSymbol;

/**
 * The evaluator of a symbol made with {@link C#loadScript}: the class of its real evaluator,
 * registered under the symbol's name, is loaded on first use.
 */
public class ELoadClass {
  static Hashtable<String, String> classes = new Hashtable<String, String>();

  /** registers the symbol name with the class of its evaluator */
  public static HSymbol register(String name, String className) {
    classes.put(name, className);
    HSymbol s = HSymbol.get(name);
    s.functionEval = C.loadScript;
    return s;
  }
  /** replaces the ELoadClass of s by an instance of its registered class (none if there is none) */
  public static void loadClass(HSymbol s) {
    String c = classes.get(s.toString());
    s.functionEval = null;
    if (c != null) try {
      s.functionEval = Class.forName(c).getDeclaredConstructor().newInstance();
    } catch (Exception x) {
      throw new HThrowException(C.Error, s, new HString(x.toString()));
    }
  }
}
