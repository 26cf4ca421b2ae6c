package com.pririlix.mapping;

import com.pririlix.expression.HFunction;
import com.pririlix.expression.HObject;

/**
 * The evaluator of a function symbol: returns the value of the call f, or null when the call
 * stays as it is.
 */
public interface EFunction {
  public HObject evaluate(HFunction f);
}
