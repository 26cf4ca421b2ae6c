package com.pririlix.expression;

/**
 The interface {@code HObject} must be implemented by all classes representing
 symbolic objects.
 */
 public interface HObject {
  /** type ID for double */
  public final static int    DOUBLEID = 1;
  /** type ID for double Complex */
  public final static int    DOUBLECOMPLEXID = 1<<1;
  /** type ID for Integer */
  public final static int    INTEGERID = 1<<2;
  /** type ID for Fraction */
  public final static int    FRACTIONID = 1<<3;
  /** type ID for Complex */
  public final static int    COMPLEXID = 1<<4;

  /** type ID for HString */
  public final static int 	 STRINGID = 1<<5;
  /** type ID for HSymbol */
  public final static int 	 SYMBOLID = 1<<6;
  /** type ID for HFunction */
  public final static int 	 FUNCTIONID = 1<<7;
  /** type ID for HPattern */
  public final static int 	 PATTERNID = 1<<8;

  /**
   * File IDs are numbered separately from the type IDs above. Some are not single bits (5, 6, 65),
   * so they cannot be combined as masks, and each value must stay distinct.
   */
  public final static byte 	 DOUBLEFILEID = 2;
  public final static byte 	 DOUBLECOMPLEXFILEID = 3;
  public final static byte 	 INTEGERFILEID = 4;
  public final static byte 	 FRACTIONFILEID = 5;
  public final static byte 	 COMPLEXFILEID = 6;

  public final static byte 	 STRINGFILEID = 16;
  public final static byte 	 SYMBOLFILEID = 32;
  public final static byte 	 FUNCTIONFILEID = 64;
  public final static byte 	 PATTERNFILEID = 65;


  /**
   * creates a new HObject by applying the current object as a function with
   * one argument. If it has not a pure function definition it throws an exception.
   */
  public abstract HObject apply(HObject arg);

  /**
   * May return null; HPattern always does.
   */
  public abstract HObject evaluate();

  /**
   * Takes Object rather than HObject. Implementations return false for non-HObject arguments.
   */
  public abstract boolean greater(Object o);

  public abstract HSymbol head();

  /* returns the type hierarchy constant of the object
   */
  public abstract int hierarchy();

  /**
   * tests if a given symbol is the head of the current object.
   */
  public abstract boolean isHeadMember(HSymbol s);

  public abstract boolean isList();

  /**
   * tests if a given HObject arg is a member of the current object.
   */
  public abstract boolean isMember(HObject arg);

  public abstract boolean isNumber();

  public abstract boolean isRational();

  /**
   * Together with greater, this gives the ordering between objects. HPattern orders by hierarchy()
   * across kinds.
   */
  public abstract boolean less(Object o);
  /**
   * tests if this object or one of its subobjects matches a given expression
   */
  public abstract boolean matches(HObject b);

  /**
   * returns the precedence number for the object.
   */
  public abstract int precedence();

  /**
   * creates new object which is equivalent the current object when evaluated, where one
   * occurrence of the subobject a is replaced by b.
   */
  public abstract HObject substitute(HObject a, HObject b);

  /**
   * run through all subexpressions and substitutes local pattern values
   */
  public abstract HObject substitutePattern();

  /**
   * adds the string representation of the object to a string buffer
   */
  public abstract void toStringBuffer(StringBuffer sb);

  public abstract boolean unequals(Object o);

}
