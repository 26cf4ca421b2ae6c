package com.pririlix.lib;

import com.pririlix.expression.*;
import java.util.Vector;

public class C {
  public static HSymbol Add = new HSymbol("Add");
  public static HSymbol AddTo = new HSymbol("AddTo");
  public static HSymbol And = new HSymbol("And");
  public static HSymbol ArithmeticError = new HSymbol("ArithmeticError");
  public static HSymbol Decrement = new HSymbol("Decrement");
  public static HSymbol Divide = new HSymbol("Divide");
  public static HSymbol DivideBy = new HSymbol("DivideBy");
  public static HSymbol Dot = new HSymbol("Dot");
  public static HSymbol Equal = new HSymbol("Equal");
  public static HSymbol Error = new HSymbol("Error");
  public static HSymbol Factorial = new HSymbol("Factorial");
  public static HSymbol Greater = new HSymbol("Greater");
  public static HSymbol GreaterEqual = new HSymbol("GreaterEqual");
  public static HSymbol HeadFormatError = new HSymbol("HeadFormatError");
  public static HSymbol Increment = new HSymbol("Increment");
  public static HSymbol Lambda = new HSymbol("Lambda");
  public static HSymbol Less = new HSymbol("Less");
  public static HSymbol LessEqual = new HSymbol("LessEqual");
  public static HSymbol List = new HSymbol("List");
  public static HSymbol Multiply = new HSymbol("Multiply");
  public static HSymbol Not = new HSymbol("Not");
  public static HSymbol Null = new HSymbol("Null");
  public static HSymbol Or = new HSymbol("Or");
  public static HSymbol Part = new HSymbol("Part");
  public static HSymbol Pattern = new HSymbol("Pattern");
  public static HSymbol Pow = new HSymbol("Pow");
  public static HSymbol PreDecrement = new HSymbol("PreDecrement");
  public static HSymbol PreIncrement = new HSymbol("PreIncrement");
  public static HSymbol ReplaceAll = new HSymbol("ReplaceAll");
  public static HSymbol Rule = new HSymbol("Rule");
  public static HSymbol RuleDelayed = new HSymbol("RuleDelayed");
  public static HSymbol Set = new HSymbol("Set");
  public static HSymbol SetDelayed = new HSymbol("SetDelayed");
  public static HSymbol Slot = new HSymbol("Slot");
  public static HSymbol Statement = new HSymbol("Statement");
  public static HSymbol SubtractFrom = new HSymbol("SubtractFrom");
  public static HSymbol TimesBy = new HSymbol("TimesBy");
  public static HSymbol Unequal = new HSymbol("Unequal");
  public static HSymbol UpSet = new HSymbol("UpSet");
  public static HSymbol UpSetDelayed = new HSymbol("UpSetDelayed");
  public static HInteger C0 = new HInteger("0", 10), C1 = new HInteger("1", 10), CN1 = new HInteger("-1", 10);
  public static Vector ralnoliaSymbols = new Vector();
  public static Object loadScript = new Object();
  public static String boardName = "";
  public static boolean initialized = false;
  public static void init() { }
  public static HObject EV(HObject o) { return o; }
  public static HObject NEV(HObject o) { return o; }
}
