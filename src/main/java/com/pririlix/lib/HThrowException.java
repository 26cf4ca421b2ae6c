package com.pririlix.lib;

import com.pririlix.expression.HObject;
import com.pririlix.expression.HSymbol;

/**
 * An error of the evaluation: its kind (e.g. C.ArithmeticError), the function where it happened
 * and the object or message it concerns.
 */
public class HThrowException extends RuntimeException {
  public final HSymbol type, function;
  public final HObject arg;

  public HThrowException(HSymbol type, HSymbol function, HObject arg) {
    super(type + " in " + function + ": " + arg);
    this.type = type;
    this.function = function;
    this.arg = arg;
  }
}
