/*
 * Represents a call as a head symbol with a growable argument array, and implements evaluation,
 * structural matching, substitution and printing of calls. evaluate first evaluates the arguments
 * the head does not hold through C.EV, then tries the rules of the arguments' symbols, the head's
 * rules, the head's value and last its EFunction. Changes are copy-on-write: clone copies the
 * argument array and the element vector, so evaluate, map and setHead hand back a new call and
 * leave the receiver intact. Printing uses op to pick an operator form, and precedence together
 * with arg decides where parentheses go.
 */
package com.pririlix.expression;

import java.util.Arrays;
import java.util.Vector;
import java.util.function.UnaryOperator;

import com.pririlix.lib.C;
import com.pririlix.lib.ELoadClass;
import com.pririlix.mapping.EFunction;

/**
 * A function call head(a[0], ..., a[len-1]). Calls of the element functions (X(A), Dist(A,B))
 * carry the elements their names stand for in ralnoliaElements.
 */
public class HFunction extends HBase implements Cloneable {
  HSymbol hd;
  /**
   * Only the first len slots are arguments; the rest is spare capacity.
   */
  public HObject[] a;
  public int len;
  public int prop;
  public Vector ralnoliaElements = new Vector();

  public HFunction(HSymbol h) {
    hd = h;
    a = new HObject[4];
  }
  public HFunction(HSymbol h, HObject a0) {
    this(h);
    add(a0);
  }
  public HFunction(HSymbol h, HObject a0, HObject a1) {
    this(h);
    add(a0);
    add(a1);
  }
  /** a call with n empty slots, filled with set */
  public HFunction(HSymbol h, int n) {
    hd = h;
    // Every slot must be set before the call is compared, hashed or printed, because those read
    // each argument.
    a = new HObject[n + 1];
    len = n;
  }
  public void add(HObject o) {
    // The new size 2*len+1 also grows an empty array: 0 becomes 1 and 4 becomes 9.
    if (len == a.length) a = Arrays.copyOf(a, 2 * len + 1);
    a[len++] = o;
  }
  public HObject get(int i) {
    return a[i];
  }
  public void set(int i, HObject o) {
    a[i] = o;
  }
  public int size() {
    return len;
  }
  public Object clone() {
    try {
      HFunction f = (HFunction) super.clone();
      // Copies the array and the element vector so that edits to the copy leave the original
      // alone; the argument objects themselves are shared.
      f.a = a.clone();
      f.ralnoliaElements = new Vector(ralnoliaElements);
      return f;
    } catch (CloneNotSupportedException e) {
      // Cannot happen, since the class implements Cloneable.
      throw new Error();
    }
  }
  /** the same call with another head */
  public HFunction setHead(HSymbol h) {
    HFunction f = (HFunction) clone();
    f.hd = h;
    return f;
  }
  /** a function body& still without arguments */
  public boolean isPureFunction() {
    return hd.equals(C.Lambda) && len == 2;
  }
  /**
   * Evaluates the arguments (unless the head holds them), then tries the definitions of the
   * arguments' symbols (UpSet) and of the head, a value of the head (a symbol or a pure function)
   * and last the head's evaluator. Returns null when nothing changes.
   */
  public HObject evaluate() {
    // Loads the head's deferred evaluator class before its attributes and evaluator are read
    // below.
    if (hd.functionEval instanceof ELoadClass) ELoadClass.loadClass(hd);
    int at = hd.getAttributes();
    HFunction f = this;
    for (int i = 0; i < len; i++) {
      // HOLDFIRST skips argument 0, HOLDREST skips the others, and HOLDALL sets both bits.
      if ((at & (i == 0 ? HSymbol.HOLDFIRST : HSymbol.HOLDREST)) != 0) continue;
      HObject r = C.EV(a[i]);
      // Only a different object counts as a change. The first change makes the clone, so an
      // unchanged call is never copied.
      if (r != a[i]) {
        if (f == this) f = (HFunction) clone();
        f.a[i] = r;
      }
    }
    HObject r;
    for (int i = 0; i < f.len; i++) {
      // The rules of an argument that is a symbol, or of a call argument's head, are tried before
      // the head's own rules. The head is skipped here so its rules are not tried twice.
      HSymbol s = f.a[i] instanceof HSymbol ? (HSymbol) f.a[i] : f.a[i] instanceof HFunction ? ((HFunction) f.a[i]).hd : null;
      if (s != null && s != hd && (r = s.applyRules(f)) != null) return r;
    }
    if ((r = hd.applyRules(f)) != null) return r;
    HObject v = hd.value;
    // A head whose value is another symbol renames the call, so with f = g, f(1) becomes g(1). The
    // test v != hd keeps a symbol set to itself from rewriting a call to the same call.
    if (v instanceof HSymbol && v != hd) return f.setHead((HSymbol) v);
    if (v instanceof HFunction && ((HFunction) v).isPureFunction()) {
      // Clones the stored pure function before appending the arguments, so the stored value stays
      // as it was.
      HFunction g = (HFunction) ((HFunction) v).clone();
      for (int i = 0; i < f.len; i++) g.add(f.a[i]);
      return g;
    }
    if (hd.functionEval instanceof EFunction && (r = ((EFunction) hd.functionEval).evaluate(f)) != null) return r;
    // Returns the call with evaluated arguments when only they changed, and null when nothing
    // changed.
    return f == this ? null : f;
  }
  public boolean equals(Object o) {
    if (!(o instanceof HFunction)) return false;
    HFunction g = (HFunction) o;
    if (len != g.len || !hd.equals(g.hd)) return false;
    for (int i = 0; i < len; i++) if (!a[i].equals(g.a[i])) return false;
    return true;
  }
  public int hashCode() {
    int h = hd.hashCode();
    for (int i = 0; i < len; i++) h = h * 31 + a[i].hashCode();
    return h;
  }
  public HSymbol head() {
    return hd;
  }
  public int hierarchy() {
    return FUNCTIONID;
  }
  public boolean isList() {
    return hd.equals(C.List);
  }
  public boolean isMember(HObject b) {
    if (equals(b)) return true;
    for (int i = 0; i < len; i++) if (a[i].isMember(b)) return true;
    return false;
  }
  /** same head and length, and every argument matches (patterns bind on the way) */
  public boolean matches(HObject b) {
    if (!(b instanceof HFunction)) return false;
    HFunction g = (HFunction) b;
    if (len != g.len || !hd.equals(g.hd)) return false;
    for (int i = 0; i < len; i++) if (!a[i].matches(g.a[i])) return false;
    return true;
  }
  /** replaces every occurrence of x by y */
  public HObject substitute(HObject x, HObject y) {
    if (equals(x)) return y;
    // If the head itself equals x, it is renamed only when y is a symbol; a call head must be an
    // HSymbol.
    HFunction f = hd.equals(x) && y instanceof HSymbol ? setHead((HSymbol) y) : this;
    return f.map(o -> o.substitute(x, y));
  }
  public HObject substitutePattern() {
    return map(HObject::substitutePattern);
  }
  /** the call with op applied to every argument; the call itself when no argument changes */
  public HFunction map(UnaryOperator<HObject> op) {
    HFunction f = this;
    for (int i = 0; i < len; i++) {
      HObject r = op.apply(a[i]);
      if (r != a[i]) {
        if (f == this) f = (HFunction) clone();
        f.a[i] = r;
      }
    }
    return f;
  }

  // printing in input syntax
  String op() {
    // Returns the head name when the call prints in operator form, and "" for plain call syntax.
    // The form depends on the argument count: Add with a single argument prints as Add(x).
    String h = hd.toString();
    switch (len) {
      case 1:
        if (h.equals("Not") || h.equals("Factorial") || h.startsWith("Pre") || h.equals("Increment")
            || h.equals("Decrement")) return h;
        break;
      case 2:
        // Lambda prints as body& only when its first argument is Null; with more than two
        // arguments, the extra ones print as an application in parentheses.
        if (h.equals("Lambda") && a[0].equals(C.Null)) return h;
        if ("Set SetDelayed UpSet UpSetDelayed AddTo SubtractFrom TimesBy DivideBy ReplaceAll Rule RuleDelayed Pow Part "
            .contains(h + " ")) return h;
        break;
    }
    if (len >= 2 && "Statement Or And Equal Unequal Less LessEqual Greater GreaterEqual Add Multiply Dot ".contains(h + " "))
      return h;
    if (len > 2 && h.equals("Lambda") && a[0].equals(C.Null)) return h;
    return "";
  }
  public int precedence() {
    // A higher value binds tighter. arg parenthesizes a child whose value is below the minimum its
    // position asks for.
    switch (op()) {
      case "Statement": return 10;
      case "Set": case "SetDelayed": case "UpSet": case "UpSetDelayed": return 20;
      case "Lambda": return 30;
      case "AddTo": case "SubtractFrom": case "TimesBy": case "DivideBy": return 40;
      case "ReplaceAll": return 50;
      case "Rule": case "RuleDelayed": return 60;
      case "Or": return 70;
      case "And": return 80;
      case "Not": return 90;
      case "Equal": case "Unequal": case "Less": case "LessEqual": case "Greater": case "GreaterEqual": return 100;
      case "Add": return 110;
      // A product that starts with a negative number prints with a leading minus, so it ranks with
      // Add.
      case "Multiply": return negative(a[0]) ? 110 : 120;
      case "Pow": return 140;
      case "Dot": return 150;
      case "Factorial": return 160;
      case "Increment": case "Decrement": case "PreIncrement": case "PreDecrement": return 170;
      case "Part": return 180;
    }
    return 999999;
  }
  static boolean negative(HObject o) {
    // Complex numbers never count as negative here, so Add prints them through its general branch.
    return o instanceof HNumber && !(o instanceof HDoubleComplex) && ((HNumber) o).compSignum() < 0;
  }
  static void arg(StringBuffer sb, HObject o, int min) {
    // For example, a+b (110) as a Pow base (minimum 140) prints as (a+b)^c.
    if (o.precedence() < min) {
      sb.append('(');
      o.toStringBuffer(sb);
      sb.append(')');
    } else
      o.toStringBuffer(sb);
  }
  void infix(StringBuffer sb, String op, int left, int right) {
    for (int i = 0; i < len; i++) {
      if (i > 0) sb.append(op.startsWith("=") && sb.charAt(sb.length() - 1) == '!' ? " " + op : op); // "n!==3" would read as != and =
      arg(sb, a[i], i == 0 ? left : right);
    }
  }
  static boolean reciprocal(HObject o) {
    // Recognises x^-1, which Multiply prints as a division.
    return o instanceof HFunction && ((HFunction) o).hd.equals(C.Pow) && ((HFunction) o).len == 2
        && ((HFunction) o).a[1].equals(C.CN1);
  }
  public void toStringBuffer(StringBuffer sb) {
    String op = op();
    switch (op) {
      case "Statement":
        for (int i = 0; i < len; i++) {
          if (i > 0) sb.append(';');
          // A trailing Null is dropped after its semicolon, so Statement(a, b, Null) prints as "a;
          // b;".
          if (i > 0 && i == len - 1 && a[i].equals(C.Null)) break;
          if (i > 0) sb.append(' ');
          arg(sb, a[i], 20);
        }
        return;
      // The right minimum of 20 lets a nested assignment print bare, as in a = b = c. The left
      // minimum of 30 parenthesizes an assignment on the left.
      case "Set": infix(sb, "=", 30, 20); return;
      case "SetDelayed": infix(sb, ":=", 30, 20); return;
      case "UpSet": infix(sb, "^=", 30, 20); return;
      case "UpSetDelayed": infix(sb, "^:=", 30, 20); return;
      case "Lambda":
        arg(sb, a[1], 40);
        sb.append('&');
        if (len > 2) {
          sb.append('(');
          for (int i = 2; i < len; i++) {
            if (i > 2) sb.append(", ");
            a[i].toStringBuffer(sb);
          }
          sb.append(')');
        }
        return;
      case "AddTo": infix(sb, "+=", 50, 50); return;
      case "SubtractFrom": infix(sb, "-=", 50, 50); return;
      case "TimesBy": infix(sb, "*=", 50, 50); return;
      case "DivideBy": infix(sb, "/=", 50, 50); return;
      case "ReplaceAll": infix(sb, "/.", 50, 60); return;
      // The left minimum equals Rule's own level and the right one is above it, so
      // Rule(Rule(a,b),c) prints a->b->c while Rule(a,Rule(b,c)) prints a->(b->c).
      case "Rule": infix(sb, "->", 60, 70); return;
      case "RuleDelayed": infix(sb, ":>", 60, 70); return;
      case "Or": infix(sb, "||", 70, 100); return;
      case "And": infix(sb, "&&", 80, 100); return;
      case "Not": sb.append('!'); arg(sb, a[0], 90); return;
      case "Equal": infix(sb, "==", 100, 110); return;
      case "Unequal": infix(sb, "!=", 100, 110); return;
      case "Less": infix(sb, "<", 100, 110); return;
      case "LessEqual": infix(sb, "<=", 100, 110); return;
      case "Greater": infix(sb, ">", 100, 110); return;
      case "GreaterEqual": infix(sb, ">=", 100, 110); return;
      case "Add":
        arg(sb, a[0], 110);
        for (int i = 1; i < len; i++) {
          HObject t = a[i];
          // A negative number term prints as a minus followed by its negation: Add(x, -3) prints
          // x-3.
          if (negative(t)) {
            sb.append('-');
            arg(sb, C.times(t, C.CN1), 120);
          } else if (t instanceof HFunction && ((HFunction) t).precedence() == 110 && ((HFunction) t).op().equals("Multiply")) {
            sb.append('-');
            HFunction m = (HFunction) ((HFunction) t).clone();
            m.a[0] = C.times(m.a[0], C.CN1);
            if (m.a[0].equals(C.C1)) {
              System.arraycopy(m.a, 1, m.a, 0, --m.len);
              if (m.len == 1) {
                arg(sb, m.a[0], 120);
                continue;
              }
            }
            arg(sb, m, 120);
          } else {
            int at = sb.length();
            arg(sb, t, 120);
            // A '+' goes in front unless the term's text starts with exactly one minus. A term
            // printing as --x still gets one, so the sum reads a+--x and not a--x.
            if (sb.charAt(at) != '-' || sb.charAt(at + 1) == '-') sb.insert(at, '+');
          }
        }
        return;
      case "Multiply": {
        int i = 0;
        // A leading -1 factor becomes a bare minus sign: Multiply(-1, x) prints -x.
        if (a[0].equals(C.CN1)) {
          sb.append('-');
          i = 1;
        }
        for (int j = i; j < len; j++) {
          if (reciprocal(a[j])) {
            // A reciprocal in the first position prints as "1/", so Multiply(Pow(x,-1), y) prints
            // 1/x*y.
            sb.append(j == i ? "1/" : "/");
            arg(sb, ((HFunction) a[j]).a[0], 140);
            continue;
          }
          if (j > i) sb.append('*');
          // The first factor may keep its own leading minus (minimum 110), as in -2*x, unless it
          // is a sum or a complex number. Every other factor needs 121, so a negative number or a
          // nested product is parenthesized, as in x*(-2).
          arg(sb, a[j], j == 0 && !a[j].head().equals(C.Add) && !(a[j] instanceof HDoubleComplex) ? 110 : 121);
        }
        return;
      }
      case "Pow": infix(sb, "^", 140, 150); return;
      case "Dot": infix(sb, " . ", 160, 160); return;
      case "Factorial": arg(sb, a[0], 160); sb.append('!'); return;
      case "Increment": arg(sb, a[0], 180); sb.append("++"); return;
      case "Decrement": arg(sb, a[0], 180); sb.append("--"); return;
      case "PreIncrement": sb.append("++"); arg(sb, a[0], 180); return;
      case "PreDecrement": sb.append("--"); arg(sb, a[0], 180); return;
      case "Part": arg(sb, a[0], 180); sb.append('['); a[1].toStringBuffer(sb); sb.append(']'); return;
    }
    if (hd.equals(C.Slot) && len == 1) {
      sb.append('#');
      a[0].toStringBuffer(sb);
      return;
    }
    // Element-function calls print with no space after the comma, as in Dist(A,B).
    boolean list = hd.equals(C.List), element = C.ralnoliaSymbols.contains(hd.toString());
    if (!list) hd.toStringBuffer(sb);
    sb.append(list ? '{' : '(');
    for (int i = 0; i < len; i++) {
      if (i > 0) sb.append(element ? "," : ", ");
      a[i].toStringBuffer(sb);
    }
    sb.append(list ? '}' : ')');
  }
}
