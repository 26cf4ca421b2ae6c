package com.pririlix.initial;

import com.pririlix.expression.*;
import com.pririlix.lib.C;
import com.pririlix.lib.ELoadClass;
import com.pririlix.lib.HThrowException;
import com.pririlix.mapping.EB1Arg;
import com.pririlix.mapping.EB1ObjectArg;
import com.pririlix.mapping.EB2Arg;
import com.pririlix.mapping.EFunction;

/**
 * Registers the comparisons, the logic, the lists (Part, Dot) and the tests NumberQ, Positive.
 */
public class L {
  /** tests for a number; loaded on first use */
  public static class NumberQ implements EB1ObjectArg {
    public boolean evalArg1(HObject a) {
      return a.isNumber();
    }
  }
  /** Equal (yes = True) and Unequal (yes = False) */
  static class Equality implements EB2Arg {
    final HSymbol yes;

    Equality(HSymbol yes) {
      this.yes = yes;
    }
    public boolean evalArg2(HObject x, HObject y) {
      return equal(x, y) == yes;
    }
    public HObject evaluate(HFunction f) {
      HObject r = f.size() == 2 ? equal(f.get(0), f.get(1)) : null;
      return r == null ? null : C.bool(r == yes);
    }
  }
  public HObject evaluate(HObject a) {
    C.def(C.Less, 0, (EB2Arg) (x, y) -> C.real(x) < C.real(y));
    C.def(C.LessEqual, 0, (EB2Arg) (x, y) -> C.real(x) <= C.real(y));
    C.def(C.Greater, 0, (EB2Arg) (x, y) -> C.real(x) > C.real(y));
    C.def(C.GreaterEqual, 0, (EB2Arg) (x, y) -> C.real(x) >= C.real(y));
    C.def(C.Equal, 0, new Equality(C.True));
    C.def(C.Unequal, 0, new Equality(C.False));
    C.def(C.Not, 0, (EFunction) f -> f.size() == 1 && (f.get(0) == C.True || f.get(0) == C.False)
        ? C.bool(f.get(0) == C.False) : null);
    C.def(C.And, 0, (EFunction) f -> logic(f, C.False));
    C.def(C.Or, 0, (EFunction) f -> logic(f, C.True));
    C.def(C.Part, 0, (EFunction) L::part);
    C.def(C.Dot, 0, (EFunction) L::dot);
    C.def(HSymbol.get("Positive"), 0, (EB1Arg) x -> C.isReal(x) && ((HNumber) x).compSignum() > 0);
    ELoadClass.register("NumberQ", "com.pririlix.initial.L$NumberQ");
    return null;
  }
  /** True or False when x and y are equal or different numbers, strings or truth values; else null */
  static HObject equal(HObject x, HObject y) {
    if (x.equals(y)) return C.True;
    if (x.isNumber() && y.isNumber()) {
      HDoubleComplex u = C.cx(C.NEV(x)), v = C.cx(C.NEV(y));
      return C.bool(u.re == v.re && u.im == v.im);
    }
    double u = C.real(x), v = C.real(y);
    if (!Double.isNaN(u) && !Double.isNaN(v)) return C.bool(u == v);
    boolean atom = (x.isNumber() || x instanceof HString || x == C.True || x == C.False);
    return atom && (y.isNumber() || y instanceof HString || y == C.True || y == C.False) ? C.False : null;
  }
  /** And (stop = False) or Or (stop = True): stop if one argument is, the other value if all are */
  static HObject logic(HFunction f, HSymbol stop) {
    boolean all = true;
    for (int i = 0; i < f.size(); i++) {
      if (f.get(i) == stop) return stop;
      all &= f.get(i) == (stop == C.True ? C.False : C.True);
    }
    return all ? C.bool(stop == C.False) : null;
  }
  /** the i-th argument, counted from 1 (from the end if negative); 0 gives the head */
  static HObject part(HFunction f) {
    if (f.size() != 2 || !(f.get(0) instanceof HFunction) || !(f.get(1) instanceof HInteger)) return null;
    HFunction l = (HFunction) f.get(0);
    int i = ((HInteger) f.get(1)).v.intValue();
    if (i < 0) i += l.size() + 1;
    if (i < 0 || i > l.size()) throw new HThrowException(C.Error, C.Part, new HString("index out of range: " + f.get(1)));
    return i == 0 ? l.head() : l.get(i - 1);
  }
  /** the dot product of two lists of equal length */
  static HObject dot(HFunction f) {
    if (f.size() != 2 || !f.get(0).isList() || !f.get(1).isList()) return null;
    HFunction u = (HFunction) f.get(0), v = (HFunction) f.get(1), r = new HFunction(C.Add);
    if (u.size() != v.size()) return null;
    for (int i = 0; i < u.size(); i++) r.add(C.Multiply.f(u.get(i), v.get(i)));
    return r;
  }
}
