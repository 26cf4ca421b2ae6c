package com.pririlix.mapping;

import com.pririlix.expression.HObject;

public interface EB2Arg {
  public boolean evalArg2(HObject a, HObject b);
}
