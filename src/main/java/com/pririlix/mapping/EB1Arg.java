package com.pririlix.mapping;

import com.pririlix.expression.HFunction;
import com.pririlix.expression.HObject;
import com.pririlix.lib.C;

/**
 * A test of one number: the call gives True or False for a number and stays otherwise; as a
 * pattern check (x_Positive) it refuses whatever is no such number.
 */
public interface EB1Arg extends EFunction {
  public boolean evalArg1(HObject a);

  default HObject evaluate(HFunction f) {
    return f.size() == 1 && f.get(0).isNumber() ? C.bool(evalArg1(f.get(0))) : null;
  }
}
