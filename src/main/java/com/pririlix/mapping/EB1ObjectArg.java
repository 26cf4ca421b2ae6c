package com.pririlix.mapping;

import com.pririlix.expression.HFunction;
import com.pririlix.expression.HObject;
import com.pririlix.lib.C;

/**
 * A test of any object (x_NumberQ): the call always gives True or False.
 */
public interface EB1ObjectArg extends EFunction {
  public boolean evalArg1(HObject a);

  default HObject evaluate(HFunction f) {
    return f.size() == 1 ? C.bool(evalArg1(f.get(0))) : null;
  }
}
