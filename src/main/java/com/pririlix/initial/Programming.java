package com.pririlix.initial;

import com.pririlix.expression.*;
import com.pririlix.lib.C;
import com.pririlix.lib.HThrowException;
import com.pririlix.mapping.EFunction;

/**
 * Registers assignments and definitions, the changes of a variable (++, +=, ...), statements,
 * pure functions and rules with ReplaceAll.
 */
public class Programming {
  public HObject evaluate(HObject a) {
    C.def(C.Set, HSymbol.HOLDFIRST, (EFunction) f -> assign(f, false, false));
    C.def(C.SetDelayed, HSymbol.HOLDALL, (EFunction) f -> assign(f, true, false));
    C.def(C.UpSet, HSymbol.HOLDFIRST, (EFunction) f -> assign(f, false, true));
    C.def(C.UpSetDelayed, HSymbol.HOLDALL, (EFunction) f -> assign(f, true, true));
    C.def(C.Increment, HSymbol.HOLDFIRST, (EFunction) f -> change(f, C.Add.f(null, C.C1), true));
    C.def(C.Decrement, HSymbol.HOLDFIRST, (EFunction) f -> change(f, C.Add.f(null, C.CN1), true));
    C.def(C.PreIncrement, HSymbol.HOLDFIRST, (EFunction) f -> change(f, C.Add.f(null, C.C1), false));
    C.def(C.PreDecrement, HSymbol.HOLDFIRST, (EFunction) f -> change(f, C.Add.f(null, C.CN1), false));
    C.def(C.AddTo, HSymbol.HOLDFIRST, (EFunction) f -> change(f, C.Add.f(null, f.get(1)), false));
    C.def(C.SubtractFrom, HSymbol.HOLDFIRST, (EFunction) f -> change(f, C.Add.f(null, C.Multiply.f(C.CN1, f.get(1))), false));
    C.def(C.TimesBy, HSymbol.HOLDFIRST, (EFunction) f -> change(f, C.Multiply.f(null, f.get(1)), false));
    C.def(C.DivideBy, HSymbol.HOLDFIRST, (EFunction) f -> change(f, C.Multiply.f(null, C.Pow.f(f.get(1), C.CN1)), false));
    C.def(C.Statement, HSymbol.HOLDALL, (EFunction) f -> {
      for (int i = 0; i < f.size() - 1; i++) C.EV(f.get(i));
      return f.get(f.size() - 1);
    });
    C.def(C.Lambda, HSymbol.HOLDALL, (EFunction) f -> {
      if (f.size() <= 2) return null;
      HFunction g = (HFunction) f.clone();
      for (int i = 2; i < g.size(); i++) g.set(i, C.EV(g.get(i)));
      return slots(g.get(1), g);
    });
    C.def(C.RuleDelayed, HSymbol.HOLDREST, null);
    C.def(C.ReplaceAll, 0, (EFunction) Programming::replaceAll);
    return null;
  }
  /**
   * Set, SetDelayed (delayed: the right side stays unevaluated), UpSet, UpSetDelayed (up: the
   * definition goes to the symbols of the arguments). A symbol gets a value, a call a rule.
   */
  static HObject assign(HFunction f, boolean delayed, boolean up) {
    if (f.size() != 2) return null;
    HObject l = f.get(0), r = f.get(1);
    if (l instanceof HSymbol && !up) ((HSymbol) l).value = r;
    else if (l instanceof HFunction) {
      HFunction rule = (delayed ? C.RuleDelayed : C.Rule).f(l, r), g = (HFunction) l;
      if (!up) g.head().define(rule);
      else for (int i = 0; i < g.size(); i++) {
        HObject x = g.get(i);
        if (x instanceof HSymbol || x instanceof HFunction) (x instanceof HSymbol ? (HSymbol) x : x.head()).define(rule);
      }
    } else
      throw new HThrowException(C.Error, f.head(), l);
    return delayed ? C.Null : r;
  }
  /** x++, ++x, x+=b, ...: the new value is op with the old one put first; x++ gives the old value */
  static HObject change(HFunction f, HFunction op, boolean post) {
    if (!(f.get(0) instanceof HSymbol) || ((HSymbol) f.get(0)).value == null) return null;
    HSymbol x = (HSymbol) f.get(0);
    HObject old = x.value;
    op.set(0, old);
    x.value = C.EV(op);
    return post ? old : x.value;
  }
  /** the body with #k replaced by the k-th argument of the call body&(args) */
  static HObject slots(HObject o, HFunction call) {
    if (!(o instanceof HFunction)) return o;
    HFunction g = (HFunction) o;
    if (g.head().equals(C.Slot) && g.size() == 1 && g.get(0) instanceof HInteger) {
      int k = ((HInteger) g.get(0)).v.intValue();
      if (k < 1 || k + 1 >= call.size()) throw new HThrowException(C.Error, C.Slot, g);
      return call.get(k + 1);
    }
    return g.map(x -> slots(x, call));
  }
  static HObject replaceAll(HFunction f) {
    if (f.size() != 2) return null;
    HObject r = f.get(1);
    HFunction rules = r.isList() ? (HFunction) r : C.List.f(r);
    for (int i = 0; i < rules.size(); i++)
      if (!rules.get(i).head().equals(C.Rule) && !rules.get(i).head().equals(C.RuleDelayed) || ((HFunction) rules.get(i)).size() != 2)
        return null;
    return replace(f.get(0), rules);
  }
  /** the first rule that matches replaces e; else the arguments are replaced */
  static HObject replace(HObject e, HFunction rules) {
    for (int i = 0; i < rules.size(); i++) {
      HObject x = C.applyRule((HFunction) rules.get(i), e);
      if (x != null) return x;
    }
    return e instanceof HFunction ? ((HFunction) e).map(x -> replace(x, rules)) : e;
  }
}
