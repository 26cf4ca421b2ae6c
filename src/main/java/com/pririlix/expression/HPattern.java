package com.pririlix.expression;

import com.pririlix.lib.C;
import com.pririlix.lib.ELoadClass;
import com.pririlix.lib.HThrowException;
import com.pririlix.lib.SessionData;
import com.pririlix.mapping.EB1Arg;
import com.pririlix.mapping.EB1ObjectArg;
import com.pririlix.mapping.EB2Arg;

/**
 *  This is the class for pattern symbols of the user level.
 */
public class HPattern implements HObject {
  /**
   * headCheck may be null (no check), an HSymbol, or an HFunction with one argument.
   */
  HSymbol symb;
  HObject headCheck;

  public HPattern(HSymbol s) {
    super();
    this.symb = s;
  }
  /**
   * creates a new pattern symbol object with a name and a {@link HSymbol} for
   * a head check.
   * 
   * @param s - the pattern symbols name
   * @param head - the pattern symbols head check: a symbol or a call with one argument
   */
  public HPattern(HSymbol s, HObject head) {
    super();
    this.symb = s;
    this.headCheck = head;
  }
  public HObject apply(HObject a) {
    // generate a list of patterns for pure function
    if(a instanceof HSymbol) {
      return C.EV(new HFunction((HSymbol) a, this));      
    } else if(a instanceof HFunction && ((HFunction)a).isPureFunction()) {
      HFunction b=(HFunction) ((HFunction)a).clone();
      b.add(this);
      return C.EV(b);
    }
    throw new HThrowException(C.HeadFormatError, C.Lambda, a);
  }
  public boolean equals(Object obj) {
    // Only the symbol is compared, so x_ and x_h are equal. The constant hashCode stays consistent
    // with this.
    if(obj instanceof HPattern) return symb.equals(((HPattern) obj).symb);
    return false;
  }
  public HObject evaluate() {
    return null;
  }
  final public HObject getCheckFunction() {
    return headCheck;
  }
  final public HSymbol getSymbol() {
    return symb;
  }
  public HObject getValue() {
    return SessionData.getLocalPatternValue(symb);
  }
  public boolean greater(Object o) {
    if(o instanceof HObject) return ((HObject) o).less(this);
    return false;
  }
  public HSymbol head() {
    return C.Pattern;
  }
  public int hashCode() {
    return 320017171;
  }
  final public int hierarchy() {
    // less uses it to order patterns against other kinds of objects.
    return PATTERNID;
  }
  public void initValue() {
    SessionData.createLocalPattern(symb, null);
  }
  public boolean isEmpty() {
    return SessionData.hasNoLocalPattern(symb);
  }
  public boolean isHeadMember(HSymbol head) {
    return head().equals(head);
  }
  public boolean isList() {
    return false;
  }
  public boolean isMember(HObject a) {
    return equals(a);
  }
  public boolean isNumber() {
    return false;
  }
  public boolean isRational() {
    return false;
  }
  public boolean less(Object o) {
    if(o instanceof HPattern) {
      return symb.less(((HPattern) o).symb);
    }
    if(o instanceof HObject) {
      return hierarchy() < ((HObject) o).hierarchy();
    }
    return false;
  }
  public boolean matches(HObject A) {
    HObject a=A;
    
    // a function with attribute ONEIDENTITY and a single argument is matched by its argument
    if((a instanceof HFunction) && (((HFunction)a).size()==1) && (((HFunction) a).head().getAttributes()&HSymbol.ONEIDENTITY)!=0) {
      a=((HFunction)a).get(0);
    }
    
    // A null value means the pattern is unbound. The first match binds it, and later matches in
    // the same session scope succeed only for an equal object, so repeated names must match equal
    // subexpressions.
    HObject value=getValue();
    if(value==null) {
      if(headCheck!=null) {
        if(headCheck instanceof HSymbol) {
          // only load patterns when needed. This will be done at the first match at that symbol
          if(((HSymbol)headCheck).functionEval instanceof ELoadClass) ELoadClass.loadClass((HSymbol) headCheck);
          
          // Predicate heads decide acceptance. Any other symbol must equal the head of the
          // candidate.
          if(((HSymbol)headCheck).functionEval instanceof EB1Arg) {
            if(!((EB1Arg) ((HSymbol)headCheck).functionEval).evalArg1(a)) return false;
          }  else if(((HSymbol)headCheck).functionEval instanceof EB1ObjectArg) {
            if(!((EB1ObjectArg) ((HSymbol)headCheck).functionEval).evalArg1(a)) return false;
          } else 
            if(((HSymbol)headCheck).unequals(a.head())) return false;
        }
        if(headCheck instanceof HFunction) {
          // The single argument of the check function is passed as the second operand of evalArg2.
          // Heads without an EB2Arg evaluator impose no check.
          if(((HFunction) headCheck).size()!=1) return false;
          if(((HFunction)headCheck).head().functionEval instanceof ELoadClass) ELoadClass.loadClass(((HFunction) headCheck).head());
          if(((HFunction)headCheck).head().functionEval instanceof EB2Arg)
          if(!((EB2Arg) ((HFunction)headCheck).head().functionEval).evalArg2(a, ((HFunction) headCheck).get(0))) return false;
        }
      }
      // Binding happens only after every check has passed, so a rejected candidate leaves the
      // pattern unbound.
      setValue(a);
      return true;
    }
    if(value.equals(a)) return true;
    return false;
  }
  public int precedence() {
    return 999999;
  }
  public void resetValue() {
    SessionData.deleteLocalPattern(symb);
  }
  public void setValue(HObject a) {
    // The old binding is deleted first, so the new value replaces it rather than adding to it.
    SessionData.deleteLocalPattern(symb);
    SessionData.createLocalPattern(symb, a);
  }
  public HObject substitute(HObject a, HObject b) {
    if(equals(a)) return b;
    return this;
  }
  public HObject substitutePattern() {
    return this;
  }
  public String toString() {
		// Printed as name_ or name_check, for example x_Integer.
		if(headCheck!=null) return symb.toString()+"_"+headCheck.toString();
    return symb.toString()+"_";
  }
  public void toStringBuffer(StringBuffer sb) {
    sb.append(toString());
  }
  public boolean unequals(Object o) {
    return !equals(o);
  }
}
