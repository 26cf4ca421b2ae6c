package com.pririlix.lib;

import java.math.BigInteger;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Vector;

import com.pririlix.expression.*;
import com.pririlix.initial.L;
import com.pririlix.initial.M;
import com.pririlix.initial.Programming;

/**
 * The symbols and numbers every part of the CAS uses, the evaluation (EV, NEV) and the
 * arithmetic of numbers.
 */
public class C {
  public static final HSymbol Add = s("Add"), AddTo = s("AddTo"), And = s("And"),
      ArithmeticError = s("ArithmeticError"), Decrement = s("Decrement"), Divide = s("Divide"),
      DivideBy = s("DivideBy"), Dot = s("Dot"), Equal = s("Equal"), Error = s("Error"),
      Factorial = s("Factorial"), Greater = s("Greater"), GreaterEqual = s("GreaterEqual"),
      HeadFormatError = s("HeadFormatError"), Increment = s("Increment"), Lambda = s("Lambda"),
      Less = s("Less"), LessEqual = s("LessEqual"), List = s("List"), Multiply = s("Multiply"),
      Not = s("Not"), Null = s("Null"), Or = s("Or"), Part = s("Part"), Pattern = s("Pattern"),
      Pow = s("Pow"), PreDecrement = s("PreDecrement"), PreIncrement = s("PreIncrement"),
      ReplaceAll = s("ReplaceAll"), Rule = s("Rule"), RuleDelayed = s("RuleDelayed"), Set = s("Set"),
      SetDelayed = s("SetDelayed"), Slot = s("Slot"), Statement = s("Statement"),
      SubtractFrom = s("SubtractFrom"), TimesBy = s("TimesBy"), Unequal = s("Unequal"),
      UpSet = s("UpSet"), UpSetDelayed = s("UpSetDelayed");
  /** truth values, the heads of the atoms and the constants */
  public static final HSymbol True = s("True"), False = s("False"), Integer = s("Integer"),
      Fraction = s("Fraction"), Double = s("Double"), DoubleComplex = s("DoubleComplex"),
      String = s("String"), Symbol = s("Symbol"), Pi = s("Pi"), E = s("E"), I = s("I");

  public static final HInteger C0 = new HInteger(0), C1 = new HInteger(1), CN1 = new HInteger(-1);

  /** the element functions; their arguments are element names (Scanner's A<name> fields) */
  public static Vector ralnoliaSymbols = new Vector(Arrays.asList("X", "Y", "R", "Dist", "Rad", "Deg", "Z"));
  /** marks a symbol whose evaluator is loaded on first use */
  public static final ELoadClass loadScript = new ELoadClass();
  public static String boardName = "";
  public static boolean initialized = false;
  static boolean started = false;
  static int depth = 0;

  static HSymbol s(String name) {
    return HSymbol.get(name);
  }
  /** registers the evaluator and the attributes of a symbol */
  public static void def(HSymbol s, int attributes, Object eval) {
    s.attributes = attributes;
    s.functionEval = eval;
  }
  public static void init() {
    started = true;
  }
  /** the start-up of Ralnolia.init, for an evaluation that comes before it */
  static void startup() {
    init();
    new M().evaluate(null);
    new L().evaluate(null);
    new Programming().evaluate(null);
    EV(InitRules.init(InitRules.larr, InitRules.barr));
    HSymbol.sortFunctions();
    initialized = true;
  }
  /**
   * Evaluates o until nothing changes. A result at top level goes into the history of the
   * session (% and %%). Synchronized: the board and a running slider evaluate from two threads.
   */
  public static synchronized HObject EV(HObject o) {
    if (!started) startup();
    if (depth >= 400) throw new HThrowException(Error, o.head(), new HString("recursion too deep"));
    depth++;
    try {
      for (int n = 0;; n++) {
        HObject r = o.evaluate();
        if (r == null) break;
        if (n > 10000) throw new HThrowException(Error, o.head(), new HString("iteration limit exceeded"));
        o = r;
      }
    } finally {
      depth--;
    }
    if (depth == 0) SessionData.currentSessionData().addOutHistory(o);
    return o;
  }
  /**
   * The numeric value: exact numbers, Pi and E become decimals. A real result is an HDouble
   * (read it with value()); anything else is no real number.
   */
  public static synchronized HObject NEV(HObject o) {
    depth++;
    try {
      o = EV(numeric(EV(o)));
    } finally {
      depth--;
    }
    if (depth == 0) SessionData.currentSessionData().addOutHistory(o);
    return o;
  }
  /**
   * The numeric value of term with the decimal value put in for the symbol x (the graph y=f(x)
   * at one x); not kept in the history.
   */
  public static synchronized HObject NEV(HObject term, HSymbol x, double value) {
    depth++;
    try {
      return EV(numeric(EV(term.substitute(x, new HDouble(value)))));
    } finally {
      depth--;
    }
  }
  static HObject numeric(HObject o) {
    if (o instanceof HInteger || o instanceof HFraction) return new HDouble(dbl(o));
    if (o.equals(Pi)) return new HDouble(Math.PI);
    if (o.equals(E)) return new HDouble(Math.E);
    if (!(o instanceof HFunction) || o.head().equals(Slot)) return o;
    return ((HFunction) o).map(C::numeric);
  }
  /** applies f to x: f a symbol or a pure function */
  public static HObject apply(HObject f, HObject x) {
    if (f instanceof HSymbol) return EV(new HFunction((HSymbol) f, x));
    if (f instanceof HFunction && ((HFunction) f).isPureFunction()) {
      HFunction b = (HFunction) ((HFunction) f).clone();
      b.add(x);
      return EV(b);
    }
    throw new HThrowException(HeadFormatError, Lambda, f);
  }
  public static HSymbol bool(boolean b) {
    return b ? True : False;
  }

  /** the order of objects: real numbers by value, else by kind, name and arguments */
  public static int compare(HObject a, Object o) {
    if (!(o instanceof HObject)) return 0;
    HObject b = (HObject) o;
    if (b instanceof HPattern) return a instanceof HPattern ? (a.less(b) ? -1 : b.less(a) ? 1 : 0) : a.hierarchy() - HObject.PATTERNID;
    if (isReal(a) && isReal(b)) return java.lang.Double.compare(dbl(a), dbl(b));
    if (a.hierarchy() != b.hierarchy()) return a.hierarchy() - b.hierarchy();
    if (a instanceof HFunction) {
      HFunction f = (HFunction) a, g = (HFunction) b;
      int c = compare(f.head(), g.head());
      if (c == 0) c = f.len - g.len;
      for (int i = 0; c == 0 && i < f.len; i++) c = compare(f.a[i], g.a[i]);
      return c;
    }
    return a.toString().compareTo(b.toString());
  }

  // numbers
  public static boolean isReal(HObject o) {
    return o instanceof HInteger || o instanceof HFraction || o instanceof HDouble;
  }
  static double dbl(HObject o) {
    if (o instanceof HInteger) return ((HInteger) o).v.doubleValue();
    if (o instanceof HFraction) return new java.math.BigDecimal(((HFraction) o).n).divide(
        new java.math.BigDecimal(((HFraction) o).d), java.math.MathContext.DECIMAL64).doubleValue();
    return ((HDouble) o).value();
  }
  /** the real value of o (numerically if needed), NaN if it has none */
  public static double real(HObject o) {
    if (!isReal(o) && !o.isNumber()) o = NEV(o);
    return isReal(o) ? dbl(o) : java.lang.Double.NaN;
  }
  /** a decimal result, or null (the call stays) when it is not finite */
  public static HObject real(double d) {
    return java.lang.Double.isNaN(d) || java.lang.Double.isInfinite(d) ? null : new HDouble(d);
  }
  static BigInteger num(HObject o) {
    return o instanceof HInteger ? ((HInteger) o).v : ((HFraction) o).n;
  }
  static BigInteger den(HObject o) {
    return o instanceof HInteger ? BigInteger.ONE : ((HFraction) o).d;
  }
  /** n/d in lowest terms, an HInteger when d divides n */
  public static HObject rational(BigInteger n, BigInteger d) {
    if (d.signum() == 0) throw new HThrowException(ArithmeticError, Divide, new HString("division by zero"));
    HFraction f = new HFraction(new HInteger(n), new HInteger(d));
    return f.d.equals(BigInteger.ONE) ? new HInteger(f.n) : f;
  }
  /** re+im*I, a real HDouble when im is 0 */
  public static HObject complex(double re, double im) {
    return im == 0 ? new HDouble(re) : new HDoubleComplex(re, im);
  }
  public static HDoubleComplex cx(HObject o) {
    return o instanceof HDoubleComplex ? (HDoubleComplex) o : new HDoubleComplex(dbl(o), 0);
  }
  static HObject normal(HDoubleComplex c) {
    return complex(c.re, c.im);
  }
  /** the sum of two numbers */
  public static HObject plus(HObject a, HObject b) {
    if (a instanceof HDoubleComplex || b instanceof HDoubleComplex) return normal(cx(a).add(cx(b)));
    if (a instanceof HDouble || b instanceof HDouble) return new HDouble(dbl(a) + dbl(b));
    return rational(num(a).multiply(den(b)).add(num(b).multiply(den(a))), den(a).multiply(den(b)));
  }
  /** the product of two numbers */
  public static HObject times(HObject a, HObject b) {
    if (a instanceof HDoubleComplex || b instanceof HDoubleComplex) return normal(cx(a).multiply(cx(b)));
    if (a instanceof HDouble || b instanceof HDouble) return new HDouble(dbl(a) * dbl(b));
    return rational(num(a).multiply(num(b)), den(a).multiply(den(b)));
  }
  /** b^e of two numbers, or null when it stays exact and unevaluated (2^(1/2)) */
  public static HObject power(HObject b, HObject e) {
    if (((HNumber) b).isZero() && (e instanceof HDoubleComplex ? ((HDoubleComplex) e).re : dbl(e)) < 0)
      throw new HThrowException(ArithmeticError, Divide, new HString("division by zero"));
    if (b.isRational() && e instanceof HInteger) {
      BigInteger n = ((HInteger) e).v;
      if (n.bitLength() > 31) return null;
      HObject r = rational(num(b).pow(n.abs().intValue()), den(b).pow(n.abs().intValue()));
      return n.signum() < 0 ? rational(den(r), num(r)) : r;
    }
    if (b.isRational() && e.isRational()) return null;
    if (b instanceof HDoubleComplex && e instanceof HInteger && ((HInteger) e).v.bitLength() < 16) {
      HDoubleComplex r = new HDoubleComplex(1, 0);
      for (int i = ((HInteger) e).v.abs().intValue(); i > 0; i--) r = r.multiply((HDoubleComplex) b);
      double q = r.re * r.re + r.im * r.im;
      return ((HInteger) e).v.signum() < 0 ? complex(r.re / q, -r.im / q) : normal(r);
    }
    if (isReal(b) && isReal(e)) {
      double r = Math.pow(dbl(b), dbl(e));
      if (!java.lang.Double.isNaN(r)) return real(r);
    }
    return normal(cx(b).pow(cx(e)));
  }

  // rules
  /**
   * Applies the rule (Rule or RuleDelayed of lhs and rhs) to e: when lhs matches, the right side
   * with the pattern values put in, else null. Pattern bindings of an enclosing match are kept.
   */
  public static HObject applyRule(HFunction rule, HObject e) {
    Vector<HPattern> p = new Vector<HPattern>();
    patterns(rule.get(0), p);
    HObject[] saved = new HObject[p.size()];
    for (int i = 0; i < saved.length; i++) {
      saved[i] = p.get(i).getValue();
      p.get(i).resetValue();
    }
    try {
      return rule.get(0).matches(e) ? rule.get(1).substitutePattern() : null;
    } finally {
      for (int i = 0; i < saved.length; i++) {
        p.get(i).resetValue();
        if (saved[i] != null) p.get(i).setValue(saved[i]);
      }
    }
  }
  static void patterns(HObject o, Vector<HPattern> p) {
    if (o instanceof HPattern && !p.contains(o)) p.add((HPattern) o);
    if (o instanceof HFunction) for (int i = 0; i < ((HFunction) o).len; i++) patterns(((HFunction) o).a[i], p);
  }
  /** 0 for an object without patterns, then a function with patterns, a checked and a plain pattern */
  static int rank(HObject o) {
    if (o instanceof HPattern) return ((HPattern) o).getCheckFunction() != null ? 2 : 3;
    Vector<HPattern> p = new Vector<HPattern>();
    patterns(o, p);
    return p.isEmpty() ? 0 : 1;
  }
  static int specific(HObject a, HObject b) {
    if (a instanceof HFunction && b instanceof HFunction) {
      HFunction f = (HFunction) a, g = (HFunction) b;
      for (int i = 0; i < Math.min(f.len, g.len); i++) {
        int c = rank(f.a[i]) - rank(g.a[i]);
        if (c == 0 && rank(f.a[i]) == 1) c = specific(f.a[i], g.a[i]);
        if (c != 0) return c;
      }
      return 0;
    }
    return rank(a) - rank(b);
  }
  /** orders definitions most specific first */
  public static final Comparator<HFunction> SPECIFIC = new Comparator<HFunction>() {
    public int compare(HFunction r, HFunction s) {
      return specific(r.get(0), s.get(0));
    }
  };
}
