package com.pririlix.initial;

import java.math.BigInteger;
import java.util.Vector;
import java.util.function.DoubleUnaryOperator;
import java.util.function.UnaryOperator;

import com.pririlix.expression.*;
import com.pririlix.lib.C;
import com.pririlix.mapping.EFunction;

import ralnolia.Circle;
import ralnolia.Element;
import ralnolia.Point;

/**
 * Registers the arithmetic, the elementary functions and constants for graphs and CAS points,
 * and the element functions X Y R Dist Rad Deg Z.
 */
public class M {
  static HSymbol s(String name) {
    return HSymbol.get(name);
  }
  public HObject evaluate(HObject a) {
    C.def(C.Add, HSymbol.ONEIDENTITY, (EFunction) f -> combine(f, C.C0));
    C.def(C.Multiply, HSymbol.ONEIDENTITY, (EFunction) f -> combine(f, C.C1));
    C.def(C.Pow, 0, (EFunction) M::pow);
    C.def(C.Factorial, 0, (EFunction) f -> f.size() == 1 && f.get(0) instanceof HInteger
        && ((HInteger) f.get(0)).v.signum() >= 0 ? factorial(((HInteger) f.get(0)).v.intValue()) : null);
    C.def(s("Sin"), 0, (EFunction) f -> fn(f, known(f, C.C0, C.C0, C.Pi, C.C0), Math::sin, HDoubleComplex::sin));
    C.def(s("Cos"), 0, (EFunction) f -> fn(f, known(f, C.C0, C.C1, C.Pi, C.CN1), Math::cos, HDoubleComplex::cos));
    C.def(s("Exp"), 0, (EFunction) f -> fn(f, known(f, C.C0, C.C1), Math::exp, HDoubleComplex::exp));
    // A negative decimal is first made complex, so Log(-1.0) gives the principal value 0+pi*i
    // rather than NaN.
    C.def(s("Log"), 0, (EFunction) f -> f.size() == 1 && f.get(0) instanceof HDouble && ((HDouble) f.get(0)).value() < 0
        ? fn(new HFunction(f.head(), new HDoubleComplex((HDouble) f.get(0))), null, Math::log, HDoubleComplex::log)
        : fn(f, known(f, C.C1, C.C0, C.E, C.C1), Math::log, HDoubleComplex::log));
    C.def(s("Sqrt"), 0, (EFunction) M::sqrt);
    C.def(s("Abs"), 0, (EFunction) f -> f.size() == 1 && f.get(0).isNumber() ? ((HNumber) f.get(0)).abs() : null);
    C.I.value = new HDoubleComplex(0, 1);
    EFunction el = M::element;
    // Holding every argument keeps X(A) from evaluating A; element reads the elements from
    // ralnoliaElements instead.
    for (int i = 0; i < C.ralnoliaSymbols.size(); i++) C.def(s((String) C.ralnoliaSymbols.get(i)), HSymbol.HOLDALL, el);
    return null;
  }
  /** flattens nested calls and combines the numbers: after the terms of a sum, before the factors of a product */
  static HObject combine(HFunction f, HInteger unit) {
    HSymbol h = f.head();
    HFunction r = new HFunction(h);
    HObject n = unit;
    for (int i = 0; i < f.size(); i++) {
      HObject x = f.get(i);
      // A nested call with the same head is spliced in, so Add(a, Add(b, 1), 2) collects a and b
      // and folds the number to 3.
      int m = x instanceof HFunction && x.head().equals(h) ? ((HFunction) x).size() : 0;
      for (int j = 0; j < Math.max(m, 1); j++) {
        HObject y = m > 0 ? ((HFunction) x).get(j) : x;
        if (y.isNumber()) n = unit == C.C0 ? C.plus(n, y) : C.times(n, y);
        else r.add(y);
      }
    }
    // A zero factor collapses a product to 0; with no symbolic terms left, the folded number is
    // the whole result.
    if (r.size() == 0 || (unit == C.C1 && n.equals(C.C0))) return n;
    // A number equal to the unit is left out. A sum keeps the number last, and a product moves it
    // to the front by shifting the other factors right, so Multiply(x, 2, y) becomes Multiply(2,
    // x, y).
    if (!n.equals(unit)) {
      r.add(n);
      if (unit == C.C1) {
        System.arraycopy(r.a, 0, r.a, 1, r.len - 1);
        r.a[0] = n;
      }
    }
    if (r.size() == 1) return r.get(0);
    // A single leftover term stands alone. Null for an unchanged call tells the caller nothing
    // happened; the comparison is structural.
    return r.equals(f) ? null : r;
  }
  static HObject pow(HFunction f) {
    if (f.size() != 2) return null;
    HObject b = f.get(0), e = f.get(1);
    if (b.isNumber() && e.isNumber()) return C.power(b, e);
    if (e.equals(C.C1)) return b;
    // b^0 and 1^e give 1 even when the other part is symbolic.
    if (e.equals(C.C0) || b.equals(C.C1)) return C.C1;
    return null;
  }
  static HObject factorial(int n) {
    BigInteger r = BigInteger.ONE;
    for (int i = 2; i <= n; i++) r = r.multiply(BigInteger.valueOf(i));
    return new HInteger(r);
  }
  /** the exact value y of the argument x, given as pairs x, y; or null */
  static HObject known(HFunction f, HObject... xy) {
    // Pairs are checked in order; for Cos the pairs 0->1 and Pi->-1 give -1 for Cos(Pi).
    for (int i = 0; f.size() == 1 && i < xy.length; i += 2) if (f.get(0).equals(xy[i])) return xy[i + 1];
    return null;
  }
  /** the exact value r, else the function of one decimal or complex argument */
  static HObject fn(HFunction f, HObject r, DoubleUnaryOperator d, UnaryOperator<HDoubleComplex> c) {
    // An exact value wins. Otherwise only a single HDouble or HDoubleComplex argument is computed,
    // so Sin(1) with an exact integer stays unevaluated.
    if (r != null || f.size() != 1) return r;
    HObject x = f.get(0);
    if (x instanceof HDouble) return C.real(d.applyAsDouble(((HDouble) x).value()));
    if (!(x instanceof HDoubleComplex)) return null;
    HDoubleComplex z = c.apply((HDoubleComplex) x);
    return C.complex(z.re, z.im);
  }
  static HObject sqrt(HFunction f) {
    if (f.size() != 1 || !f.get(0).isNumber()) return null;
    HObject x = f.get(0);
    if (x.isRational()) {
      // Exact only when both numerator and denominator are perfect squares, so 9/4 gives 3 times
      // 2^-1. A negative rational or a non-square part leaves the call unevaluated.
      HObject n = ((HNumber) x).compSignum() < 0 ? null : root(x instanceof HInteger ? ((HInteger) x).v : ((HFraction) x).n);
      HObject d = x instanceof HInteger ? C.C1 : root(((HFraction) x).d);
      return n == null || d == null ? null : C.times(n, C.power(d, C.CN1));
    }
    // A negative decimal gives a pure imaginary result: Sqrt(-4.0) gives 0+2.0i.
    if (x instanceof HDouble && ((HDouble) x).value() < 0) return C.complex(0, Math.sqrt(-((HDouble) x).value()));
    return C.power(x, new HDouble(0.5));
  }
  static HObject root(BigInteger v) {
    // BigInteger.sqrt rounds down, so squaring back tests for an exact square.
    BigInteger r = v.sqrt();
    return r.multiply(r).equals(v) ? new HInteger(r) : null;
  }
  /** X Y R Dist Rad Deg Z of the elements the Scanner found; unevaluated while one is unknown or undefined */
  static HObject element(HFunction f) {
    Vector v = f.ralnoliaElements;
    String h = f.head().toString();
    // Dist needs two elements, Rad and Deg need three, and the others need one.
    int n = h.equals("Dist") ? 2 : h.equals("Rad") || h.equals("Deg") ? 3 : 1;
    if (v.size() != n) return null;
    for (int i = 0; i < n; i++) if (v.get(i) == null || !((Element) v.get(i)).exists()) return null;
    if (h.equals("R")) return new HDouble(((Circle) v.get(0)).M.getUser().distance(((Circle) v.get(0)).P.getUser()));
    Point A = (Point) v.get(0);
    switch (h) {
      case "X": return new HDouble(A.getUserX());
      case "Y": return new HDouble(A.getUserY());
      case "Z": return new HDoubleComplex(A.getUserX(), A.getUserY());
      case "Dist": return new HDouble(A.getUser().distance(((Point) v.get(1)).getUser()));
    }
    Point B = (Point) v.get(1), P = (Point) v.get(2);
    double ux = A.getUserX() - B.getUserX(), uy = A.getUserY() - B.getUserY();
    double wx = P.getUserX() - B.getUserX(), wy = P.getUserY() - B.getUserY();
    // The angle is undefined when either arm from B has zero length.
    if ((ux == 0 && uy == 0) || (wx == 0 && wy == 0)) return null;
    // atan2 of the absolute cross product and the dot product gives the unsigned angle in [0, pi].
    // With A=(1,0), B=(0,0) and P=(0,1), cross is 1 and dot is 0, giving pi/2, or 90 in degrees.
    double r = Math.atan2(Math.abs(ux * wy - uy * wx), ux * wx + uy * wy);
    return new HDouble(h.equals("Deg") ? Math.toDegrees(r) : r);
  }
}
