package com.pririlix.initial;

import com.pririlix.expression.HObject;

public class Programming {
  public HObject evaluate(HObject a) { return null; }
}
