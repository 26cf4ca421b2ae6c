/*
 * Checks how definitions made through C.EV change later evaluation: immediate against delayed
 * assignment, upvalues, increment operators, pattern definitions with head tests, replacement
 * rules and pure functions. HSymbol.get reaches the rules stored under a name, which lets the
 * tests see where a definition was attached.
 */
package com.pririlix;

import static org.junit.Assert.*;

import org.junit.Test;

import com.pririlix.expression.*;
import com.pririlix.initial.L;
import com.pririlix.lib.C;
import com.pririlix.lib.ELoadClass;
import com.pririlix.lib.Scanner;

/** Assignments, definitions, patterns, rules and pure functions, through Scanner and C.EV. */
public class CasDefinitionTest {
  static HObject parse(String s) {
    return new Scanner(s).start();
  }
  static String ev(String s) {
    return C.EV(parse(s)).toString();
  }

  @Test
  public void variables() {
    assertEquals("9", ev("va=3; va^2"));
    // vd=vc copies 1 at once, while ve:=vc reads vc at each use, so after vc=2 the list is {1, 2}.
    assertEquals("{1, 2}", ev("vc=1; vd=vc; ve:=vc; vc=2; {vd, ve}"));
    assertEquals("4", ev("area(sq)^=4; area(sq)"));
    // area(sq)^=4 attaches its rule to the argument sq and not to area.
    assertEquals(1, HSymbol.get("sq").rules.size());
    assertEquals(0, HSymbol.get("area").rules.size());
    // The delayed upvalue definition returns Null, then follows vn, giving 1 and later 2.
    assertEquals("{Null, 1, 2}", ev("vn=1; {len(vl)^:=vn, len(vl), vn=2; len(vl)}"));
  }

  @Test
  public void changeVariables() {
    // From 5: cn++ gives 5 and leaves 6, ++cn gives 7, cn-- gives 7 and leaves 6, --cn gives 5.
    assertEquals("{5, 6, 7, 7, 5}", ev("cn=5; {cn++, cn, ++cn, cn--, --cn}"));
    // Continuing from 5: 5+3 = 8, 8-1 = 7, 7*2 = 14, 14/4 = 7/2.
    assertEquals("{8, 7, 14, 7/2, 7/2}", ev("{cn+=3, cn-=1, cn*=2, cn/=4, cn}"));
    assertEquals("nu++", ev("nu++"));
  }

  @Test
  public void patternDefinitions() {
    assertEquals("9", ev("sq(x_):=x^2; sq(3)"));
    assertEquals("{1, g(2.5)}", ev("g(x_Integer):=1; {g(2), g(2.5)}"));
    assertEquals("{1, p(2, 3)}", ev("p(x_,x_):=1; {p(2,2), p(2,3)}"));
    // The most specific definition wins regardless of order: literal 0 first, then x_Integer, then
    // plain x_.
    assertEquals("{3, 2, 1}", ev("fd(x_):=1; fd(x_Integer):=2; fd(0):=3; {fd(0), fd(5), fd(y)}"));
    // The recursive rule is given before its base case fac(0), and the result is 20!.
    assertEquals("2432902008176640000", ev("fac(n_):=n*fac(n-1); fac(0):=1; fac(20)"));
  }

  @Test
  public void headChecks() {
    assertEquals("{1, nq(y)}", ev("nq(x_NumberQ):=1; {nq(2.5), nq(y)}"));
    assertEquals("{1, ps(-2), ps(1.0*I)}", ev("ps(x_Positive):=1; {ps(2), ps(-2), ps(1.0*I)}"));
    assertEquals("{True, Positive(y)}", ev("{Positive(1/2), Positive(y)}"));
    assertEquals("{1, gz(-5), gz(y)}", ev("gz(x_Greater(0)):=1; {gz(5), gz(-5), gz(y)}"));
    assertEquals("{1, un(0)}", ev("un(x_Unequal(0)):=1; {un(2), un(0)}"));
  }

  @Test
  public void refusedMatches() {
    HPattern x = (HPattern) parse("x_Integer");
    x.initValue();
    // A failed match leaves the pattern empty; a successful one binds 2, after which 3 is refused
    // while 2 still matches until resetValue.
    assertFalse(x.matches(parse("2.5")));
    assertTrue(x.isEmpty());
    assertTrue(x.matches(parse("2")));
    assertFalse(x.matches(parse("3")));
    assertTrue(x.matches(parse("2")));
    x.resetValue();
    HPattern g = (HPattern) parse("x_Greater(0)");
    assertFalse(g.matches(parse("-1")));
    assertTrue(g.isEmpty());
    // A repeated x_ must bind the same value in both places.
    assertFalse(parse("q(x_, x_)").matches(parse("q(1, 2)")));
    x.resetValue();
  }

  @Test
  public void loadClassOnFirstUse() {
    // register installs an ELoadClass placeholder; the first call replaces it with an instance of
    // the named class, and a registered name also works as a pattern head.
    HSymbol s = ELoadClass.register("IsNumber", "com.pririlix.initial.L$NumberQ");
    assertTrue(s.functionEval instanceof ELoadClass);
    assertEquals("{True, False}", ev("{IsNumber(3), IsNumber(x)}"));
    assertTrue(s.functionEval instanceof L.NumberQ);
    ELoadClass.register("IsNum", "com.pririlix.initial.L$NumberQ");
    assertEquals("{1, isn(y)}", ev("isn(x_IsNum):=1; {isn(3), isn(y)}"));
  }

  @Test
  public void rules() {
    assertEquals("9", ev("x^2 /. x->3"));
    // -> takes rc's value 1 when the rule is made, whereas :> reads it at use and gives 2.
    assertEquals("{1, 2}", ev("rc=1; r1=(y->rc); r2=(y:>rc); rc=2; {y/.r1, y/.r2}"));
    // x->y turns x+y into y+y, and then y->2 gives 4.
    assertEquals("4", ev("x+y /. x->y /. y->2"));
    assertEquals("a^2+b^2", ev("f(a)+f(b) /. f(x_)->x^2"));
    assertEquals("5", ev("x^2+y /. {x->2, y->1}"));
  }

  @Test
  public void pureFunctions() {
    assertEquals("9", ev("#^2&(3)"));
    assertEquals("5", ev("#1+#2&(2,3)"));
    assertEquals("5", ev("h=#+1&; h(4)"));
    assertEquals("7", ev("h2=#1*#2&; h2(3, 2)+1"));
    // HPattern.apply makes the call with the pattern as its argument: a pure function gets filled
    // in, and a plain symbol becomes the head.
    assertEquals("z_+1", ((HPattern) parse("z_")).apply(C.EV(parse("#+1&"))).toString());
    assertEquals("sin(z_)", ((HPattern) parse("z_")).apply(parse("sin")).toString());
  }

  @Test
  public void statements() {
    assertEquals("6", ev("sa=2; sb=sa+1; sa*sb"));
    // A trailing semicolon makes the result Null.
    assertEquals("Null", ev("sa=2;"));
  }

  @Test
  public void initRules() {
    // Tan(Pi/4) is numerically 1, while Tan(t) is rewritten symbolically as Sin(t)/Cos(t).
    assertEquals(1.0, ((HDouble) C.NEV(parse("Tan(Pi/4)"))).value(), 1e-15);
    assertEquals("Sin(t)/Cos(t)", ev("Tan(t)"));
  }
}
