package com.pririlix.mapping;

import com.pririlix.expression.HFunction;
import com.pririlix.expression.HObject;
import com.pririlix.lib.C;

/**
 * A comparison of two real numbers: the call gives True or False when both sides have a real
 * value and stays otherwise. As a pattern check x_Greater(0) tests x against 0.
 */
public interface EB2Arg extends EFunction {
  public boolean evalArg2(HObject a, HObject b);

  default HObject evaluate(HFunction f) {
    if (f.size() != 2 || Double.isNaN(C.real(f.get(0))) || Double.isNaN(C.real(f.get(1)))) return null;
    return C.bool(evalArg2(f.get(0), f.get(1)));
  }
}
