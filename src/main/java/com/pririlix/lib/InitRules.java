package com.pririlix.lib;

import com.pririlix.expression.HObject;

public class InitRules {
  public static String[] larr = {};
  public static String[] barr = {};
  public static HObject init(String[] l, String[] b) { return null; }
}
