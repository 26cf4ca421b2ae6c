/*
 * Wraps a function whose arguments are the coordinates of a point. It gives indexed access and
 * converts to Java arrays after evaluating each coordinate numerically.
 */
package com.pririlix.expression;

import com.pririlix.lib.C;
import com.pririlix.lib.HThrowException;

/**
 * Class representing a point of {@link HObject}
 * @see HFunction
 */
public class HPoint implements Cloneable {
  HFunction vector;
  public HPoint(HFunction a) {
    this.vector=a;
  }
  /**
   * Replaces the copied reference with a clone of the vector, so the new point holds its own
   * HFunction.
   */
  final public Object clone() {
    try {
      HPoint ret= (HPoint) super.clone();
      ret.vector=(HFunction) vector.clone();
      return ret;
    } catch(CloneNotSupportedException e) {
      throw new Error(); // this shouldn't happen, since we are Cloneable
    }
  }
  public HObject get(int i) {
      return vector.get(i);
  }
  final public HFunction getFunction() {
      return vector;
  }
  /**
   * Writes straight into the argument array and returns the previous coordinate.
   */
  public HObject set(int i,HObject value) {
    HObject m=vector.a[i];
    vector.a[i]=value;
    return m;
  }
  public int size() {
    return vector.size();
  }
  /**
   * An empty vector gives an empty array; any coordinate that does not evaluate to a real aborts
   * with that value.
   */
  public double[] toDoubleArray() {
    double m[]=new double[vector.len];
    for(int c=0; c<vector.len; c++) {
      HObject o=C.NEV(vector.a[c]);
      if(o instanceof HDouble) {
        m[c]=((HDouble) o).value();
      }
      else {
        throw new HThrowException(C.Error,C.List,o);
      }
    }
    return m;
  }
  public HDoubleComplex[] toDoubleComplexArray() {
    HDoubleComplex m[]=new HDoubleComplex[vector.len];
    for(int c=0; c<vector.len; c++) {
      HObject o=C.NEV(vector.a[c]);
      if(o instanceof HDouble) {
        m[c]=new HDoubleComplex(((HDouble) o));
      }
      else if(o instanceof HDoubleComplex) {
        m[c]=(HDoubleComplex) o;
      }
      else {
        throw new HThrowException(C.Error,C.List,new HString("only numerical values allowed."));
      }
    }
    return m;
  }
}
