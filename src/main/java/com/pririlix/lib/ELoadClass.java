package com.pririlix.lib;

import com.pririlix.expression.HSymbol;

public class ELoadClass {
  public static void loadClass(HSymbol s) { }
}
