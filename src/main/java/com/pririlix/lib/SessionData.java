package com.pririlix.lib;

import com.pririlix.expression.HObject;
import com.pririlix.expression.HPattern;
import com.pririlix.expression.HSymbol;

public class SessionData {
  public ralnolia.ElementSet elementSet;
  public ralnolia.Element currentElement;
  public static SessionData currentSessionData() { return null; }
  public int getCounter() { return 0; }
  public HObject getOutHistory(int i) { return null; }
  public static HObject getLocalPatternValue(HSymbol s) { return null; }
  public static void createLocalPattern(HSymbol s, HObject v) { }
  public static boolean hasNoLocalPattern(HSymbol s) { return true; }
  public static void deleteLocalPattern(HSymbol s) { }
}
