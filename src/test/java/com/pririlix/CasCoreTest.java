/*
 * Runs the computer-algebra side end to end: each test turns input text into a tree with Scanner,
 * passes it to C.EV or C.NEV and checks either the printed result or the double it holds. The
 * inputs cover exact rationals, decimals and complex values, terms that stay symbolic, list
 * indexing, comparisons, the % history, syntax errors and the geometry functions X, Y, R, Dist,
 * Rad, Deg and Z. The history and element tests change shared state, C.boardName and the session's
 * ElementSet, and reset it in finally blocks so the tests that follow do not inherit it.
 */
package com.pririlix;

import static org.junit.Assert.*;

import org.junit.Test;

import com.pririlix.expression.*;
import com.pririlix.lib.C;
import com.pririlix.lib.HThrowException;
import com.pririlix.lib.Scanner;
import com.pririlix.lib.SessionData;
import com.pririlix.lib.SyntaxError;

import ralnolia.Circle;
import ralnolia.Coordinates;
import ralnolia.ElementSet;
import ralnolia.Point;

/** Numbers, symbols, evaluation and the element functions, through Scanner and C.EV/C.NEV. */
public class CasCoreTest {
  static HObject parse(String s) {
    return new Scanner(s).start();
  }
  /**
   * Returns the printed form of whatever C.EV yields, so exact results are compared as strings
   * such as 5/6.
   */
  static String ev(String s) {
    return C.EV(parse(s)).toString();
  }
  /**
   * Casts the C.NEV result to HDouble, so input that stays symbolic or complex fails with
   * ClassCastException rather than giving a number.
   */
  static double nev(String s) {
    return ((HDouble) C.NEV(parse(s))).value();
  }

  @Test
  public void exactArithmetic() {
    assertEquals("5/6", ev("1/2+1/3"));
    assertEquals("1/2", ev("2/4"));
    assertEquals("2", ev("4/2"));
    // Hex, binary and octal literals: 31 + 5 + 15 = 51.
    assertEquals("51", ev("0x1F+0b101+0o17"));
    assertEquals("1267650600228229401496703205376", ev("2^100"));
    assertEquals("1/8", ev("2^(-3)"));
    assertEquals("-1/6", ev("1/3-1/2"));
    // 5/3*3 must cancel back to the integer 5, with no fraction left in the printed result.
    assertEquals("5", ev("5/3*3"));
    assertEquals("3628800", ev("10!"));
  }

  @Test
  public void divisionByZero() {
    // Both a literal zero divisor and one that only becomes zero once 2-2 is simplified must throw
    // HThrowException typed C.ArithmeticError; a normal return reaches fail with the input as
    // message.
    for (String s : new String[] { "1/0", "x/(2-2)" }) {
      try {
        ev(s);
        fail(s);
      } catch (HThrowException e) {
        assertEquals(C.ArithmeticError, e.type);
      }
    }
  }

  @Test
  public void decimalsAndComplex() {
    assertEquals(0.003, nev("1.5e-3*2"), 1e-15);
    assertEquals(Math.PI / 2, nev("Pi/2"), 1e-15);
    assertEquals(Math.E * Math.E, nev("E^2"), 1e-12);
    assertEquals(Math.sqrt(2), nev("Sqrt(2)"), 1e-15);
    assertEquals(Math.sqrt(2), nev("2^(1/2)"), 1e-15);
    assertEquals("2.0*I", ev("Sqrt(-4.0)"));
    assertEquals("-1.0", ev("I*I"));
    assertEquals("-1.0", ev("I^2"));
    // Unlike Sqrt(-4.0), the integer case Sqrt(-2) must not give an HDouble under C.NEV.
    assertFalse(C.NEV(parse("Sqrt(-2)")) instanceof HDouble);
    // Rationals and complex terms in a list convert entry by entry: 1/2 becomes re 0.5 and
    // Sqrt(-4) becomes im 2.
    HDoubleComplex[] z = new HPoint((HFunction) parse("{1/2, Sqrt(-4)}")).toDoubleComplexArray();
    assertEquals(0.5, z[0].re, 0);
    assertEquals(2.0, z[1].im, 1e-15);
    double[][] m = new HMatrix((HFunction) parse("{{1, 2}, {Pi, 1/4}}")).toDoubleMatrixArray();
    assertEquals(Math.PI, m[1][0], 0);
    assertEquals(0.25, m[1][1], 0);
  }

  @Test
  public void symbolsStayAndPrintInInputSyntax() {
    assertEquals("f(3)", ev("f(3)"));
    assertEquals("x+3", ev("x+1+2"));
    assertEquals("{1, 2}", ev("{1,2}"));
    assertEquals("x^2+1", ev("x^2+1"));
    assertEquals("f(a, b)", ev("f(a,b)"));
    assertEquals("6*x", ev("2*x*3"));
    assertEquals("x-2*y", ev("x-2*y"));
    assertEquals("-x^2", ev("-x^2"));
    assertEquals("1/2*x", ev("x/2"));
    assertEquals("Sqrt(2)", ev("Sqrt(2)"));
    assertEquals("(1.0+2.0*I)*x", ev("(1+2*I)*x"));
    // Round trip: each string's parse, printed and parsed again, must equal the first parse, so
    // toString has to bracket wherever precedence needs it, as in (a+b)^(1/2) and (-2)^x.
    for (String s : new String[] { "x-2*y", "-x^2", "a/b*c", "(a+b)^(1/2)", "(-2)^x", "f(x_):=x^2", "x^2/.x->3",
        "#1+#2&", "a&&(b||c)", "(a+b)*(c+d)", "x-1.5*y", "{1, 2} . v", "x! == 3",
        "{1, 2}[1]", "a=b=c", "!(a<b)", "a; b", "x_Greater(0)", "\"a\\nb\"", "2.5e-10*x" }) {
      HObject e = parse(s);
      assertEquals(s, e, parse(e.toString()));
    }
  }

  @Test
  public void elementaryFunctions() {
    assertEquals("2", ev("Sqrt(4)"));
    assertEquals("3/2", ev("Sqrt(9/4)"));
    assertEquals("0", ev("Sin(0)"));
    assertEquals("-1", ev("Cos(Pi)"));
    assertEquals("1", ev("Exp(0)"));
    assertEquals("1", ev("Log(E)"));
    assertEquals("3/4", ev("Abs(-3/4)"));
    assertEquals(0.5, nev("Cos(Pi/3)"), 1e-15);
    assertEquals(Math.exp(1.5), nev("Exp(3/2)"), 1e-15);
    assertEquals(1.0, nev("Sin(Pi/2)"), 0);
    assertEquals(5.0, nev("Abs(-5)"), 0);
    // The logarithm of a negative decimal comes out as Pi*I, while Log(0.0) has no value and is
    // returned unevaluated.
    assertEquals("3.141592653589793*I", ev("Log(-1.0)"));
    assertEquals("Log(0.0)", ev("Log(0.0)"));
  }

  @Test
  public void comparisonsAndLogic() {
    assertEquals("True", ev("1<2"));
    assertEquals("False", ev("2<=1"));
    assertEquals("True", ev("3>=3"));
    assertEquals("True", ev("1==1.0"));
    assertEquals("False", ev("3!=3"));
    assertEquals("True", ev("Pi>3"));
    assertEquals("False", ev("1<2 && 2>3"));
    // The unknown x does not block the Or once its other side is already True.
    assertEquals("True", ev("!(1>2) || x"));
    assertEquals("True", ev("1<2 || 1>2 && !(1<2)"));
    assertEquals("x<1", ev("x<1"));
    assertEquals("False", ev("\"a\"==\"b\""));
  }

  @Test
  public void lists() {
    assertEquals("6", ev("{5,6,7}[2]"));
    // Index -1 picks the last entry.
    assertEquals("7", ev("{5,6,7}[-1]"));
    assertEquals("32", ev("{1,2,3}.{4,5,6}"));
    // Lists of unequal length leave the dot product unevaluated.
    assertEquals("{1, 2} . {3}", ev("{1,2}.{3}"));
    // Index 3 on a two-entry list must throw HThrowException whose function is C.Part.
    try {
      ev("{5,6}[3]");
      fail();
    } catch (HThrowException e) {
      assertEquals(C.Part, e.function);
    }
  }

  @Test
  public void history() {
    // C.boardName is set for the history calls and reset to the empty name in finally.
    C.boardName = "history";
    try {
      ev("2+3");
      ev("7");
      // After 2+3 and 7, % is the last result 7 and %% the one before it, 5; the next % then
      // returns that list {7, 5} itself.
      assertEquals("{7, 5}", ev("{%, %%}"));
      assertEquals("{7, 5}", ev("%"));
      // Six percent signs must fail at parse time; the empty catch takes the SyntaxError, while a
      // successful parse reaches fail.
      parse("%%%%%%");
      fail();
    } catch (SyntaxError e) {
    } finally {
      C.boardName = "";
    }
  }

  /**
   * Registers a named point at user coordinates in the given set, so that expressions can refer to
   * it by that name.
   */
  static Point point(ElementSet es, String name, double x, double y) {
    Point p = new Point();
    p.name = name;
    p.user = new Coordinates(x, y);
    es.addPoint(p);
    return p;
  }

  @Test
  public void elementFunctions() {
    // The session's ElementSet is swapped for a fresh one and restored in finally, so the points
    // A, B, C and the circle k stay local to this test.
    SessionData d = SessionData.currentSessionData();
    ElementSet old = d.elementSet;
    try {
      ElementSet es = d.elementSet = new ElementSet();
      Point A = point(es, "A", 3, 4), B = point(es, "B", 0, 0);
      point(es, "C", 0, 2);
      Circle k = new Circle();
      k.name = "k";
      k.M = B;
      k.P = A;
      es.addCircle(k);
      // Clearing the data vector first means the later contains(k) check shows that evaluating
      // R(k) recorded k.
      d.currentElement.dataVector.clear();
      assertEquals(3.0, nev("X(A)"), 0);
      assertEquals(4.0, nev("Y(A)"), 0);
      assertEquals(5.0, nev("R(k)"), 0);
      assertEquals(5.0, nev("Dist(A,B)"), 0);
      // The angle at B between A(3,4) and C(0,2) has cosine 8/10 = 0.8, which is atan2(3, 4).
      assertEquals(Math.atan2(3, 4), nev("Rad(A,B,C)"), 1e-15);
      assertEquals(Math.toDegrees(Math.atan2(3, 4)), nev("Deg(C,B,A)"), 1e-12);
      assertEquals(25.0, nev("X(A)^2+Y(A)^2"), 0);
      assertEquals("3.0+4.0*I", ev("Z(A)"));
      assertTrue(d.currentElement.dataVector.contains(k));
      // An unknown name Q leaves X(Q) symbolic, and a point marked undefined leaves Dist
      // unevaluated.
      assertEquals("X(Q)+1", ev("X(Q)+1"));
      assertFalse(C.NEV(parse("X(Q)")) instanceof HDouble);
      A.defined = false;
      assertEquals("Dist(A,B)", ev("Dist(A,B)"));
      HSymbol x = (HSymbol) parse("x");
      // This call passes x and 3; the expected 9 + sin 3 is x^2+Sin(x) at x = 3.
      assertEquals(9.0 + Math.sin(3), ((HDouble) C.NEV(parse("x^2+Sin(x)"), x, 3)).value(), 1e-15);
    } finally {
      d.elementSet = old;
    }
  }

  @Test
  public void syntaxErrors() {
    // Unclosed brackets, a dangling operator, an unmatched ) and a stray ? must each throw
    // SyntaxError carrying a message.
    for (String s : new String[] { "(1+2", "f(1", "{1,2", "1+", "a)", "3 ?", "X(A" }) {
      try {
        parse(s);
        fail(s);
      } catch (SyntaxError e) {
        assertNotNull(e.getMessage());
      }
    }
    try {
      parse("(1+2");
    } catch (SyntaxError e) {
      assertEquals("expecting: )", e.getMessage());
    }
  }
}
