package com.pririlix.lib;

import com.pririlix.expression.HFunction;
import com.pririlix.expression.HObject;

/**
 * The definitions made at start-up, in source form: larr holds the left sides, barr the right
 * sides.
 */
public class InitRules {
  public static String[] larr = { "Tan(x_)" };
  public static String[] barr = { "Sin(x)/Cos(x)" };

  /** a Statement of the definitions l[i]:=b[i] */
  public static HObject init(String[] l, String[] b) {
    HFunction r = new HFunction(C.Statement);
    for (int i = 0; i < l.length; i++)
      r.add(C.SetDelayed.f(new Scanner(l[i], false).start(), new Scanner(b[i], false).start()));
    r.add(C.Null);
    return r;
  }
}
