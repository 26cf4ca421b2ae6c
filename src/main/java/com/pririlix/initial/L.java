package com.pririlix.initial;

import com.pririlix.expression.HObject;

public class L {
  public HObject evaluate(HObject a) { return null; }
}
