package com.pririlix.mapping;

import com.pririlix.expression.HObject;

public interface EB1ObjectArg {
  public boolean evalArg1(HObject a);
}
