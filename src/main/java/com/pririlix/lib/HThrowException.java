package com.pririlix.lib;

import com.pririlix.expression.HObject;
import com.pririlix.expression.HSymbol;

public class HThrowException extends RuntimeException {
  public HThrowException(HSymbol a, HSymbol b, HObject c) { }
}
