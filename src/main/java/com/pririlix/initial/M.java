package com.pririlix.initial;

import com.pririlix.expression.HObject;

public class M {
  public HObject evaluate(HObject a) { return null; }
}
