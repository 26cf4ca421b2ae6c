/*
 * Wraps a matrix stored as one function whose arguments are the rows, each row itself a function
 * of entries. It gives access to rows and entries, copies row by row, and converts the matrix into
 * Java arrays of reals or complex numbers. Each conversion first checks the shape, then evaluates
 * every entry numerically. Failures are raised as HThrowException.
 */
package com.pririlix.expression;

import com.pririlix.lib.C;
import com.pririlix.lib.HThrowException;

/**
 * Class representing a matrix of {@link HFunction}
 * @see HFunction
 */
public class HMatrix {
  /**
   * Outer function whose arguments are the rows; get, set and copy cast each row to HFunction
   * unchecked.
   */
  HFunction matrix;
  public HMatrix(HFunction matrix) {
    this.matrix=matrix;
  }
  /**
   * Builds a new outer function with the same head and size, tags it with prop and fills it with
   * clones of each row, so replacing a row in the copy leaves this matrix untouched.
   */
  final public HMatrix copy(int prop) {
    HFunction m=new HFunction(matrix.head(),matrix.size());
    m.prop=prop;
    for (int i=0; i<matrix.size(); i++)
      m.set(i, (HObject) ((HFunction)matrix.get(i)).clone());
    return new HMatrix(m);
  }
  public HFunction get(int i) {
    return (HFunction) matrix.get(i);
  }
  public HObject get(int i,int j) {
    return ((HFunction) matrix.get(i)).get(j);
  }
  final public HFunction getFunction() {
    return matrix;
  }
  /**
   * Writes straight into the argument array and returns the row it replaced.
   */
  public HFunction set(int i, HFunction value) {
    HFunction m=(HFunction) matrix.a[i];
    matrix.a[i]=value;
    return m;
  }
  public void set(HObject value, int i,int j) {
    ((HFunction)matrix.get(i)).set(j, value);
  }
  public int size() {
    return matrix.size();
  }
  public HDoubleComplex[][] toDoubleComplexMatrixArray() {
    int rows, columns;
    // An empty matrix is rejected, and the first row fixes the column count every later row must
    // match.
    if(matrix.len==0) throw new HThrowException(C.Error,C.List,new HString("size = 0"));
    if(matrix.a[0] instanceof HFunction) columns=((HFunction) matrix.a[0]).len;
    else throw new HThrowException(C.Error,C.List,new HString("not a matrix"));
    rows=matrix.len;
    HDoubleComplex m[][]=new HDoubleComplex[rows][columns];
    for(int row=0; row<rows; row++) {
      if(!(matrix.a[row] instanceof HFunction)) throw new HThrowException(C.Error,C.List,new HString("not a matrix"));
      HFunction f=(HFunction) matrix.a[row];
      // For rows {1.0, 2.0} and {3.0}, columns is 2 from the first row, so the second row, of
      // length 1, fails here.
      if(columns != f.len) throw new HThrowException(C.Error,C.List,new HString("different row lengths in matrix"));
      for(int c=0; c<columns; c++) {
        // A real result is wrapped as a complex value, a complex one is stored as the same object,
        // and anything else aborts the conversion.
        HObject o=C.NEV(f.a[c]);
        if(o instanceof HDouble) {
          m[row][c]=new HDoubleComplex(((HDouble) o));
        }
        else if(o instanceof HDoubleComplex) {
          m[row][c]=(HDoubleComplex) o;
        }
        else {
          throw new HThrowException(C.Error,C.List,new HString("only numerical values allowed."));
        }
      }
    }
    return m;
  }
  /**
   * Same shape checks as the complex version, but only reals pass, and the exception carries the
   * offending evaluated entry.
   */
  public double[][] toDoubleMatrixArray() {
    int rows, columns;
    if(matrix.len==0) throw new HThrowException(C.Error,C.List,new HString("size = 0"));
    if(matrix.a[0] instanceof HFunction) columns=((HFunction) matrix.a[0]).len;
    else throw new HThrowException(C.Error,C.List,new HString("not a matrix"));
    rows=matrix.len;
    double m[][]=new double[rows][columns];
    for(int row=0; row<rows; row++) {
      if(!(matrix.a[row] instanceof HFunction)) throw new HThrowException(C.Error,C.List,new HString("not a matrix"));
      HFunction f=(HFunction) matrix.a[row];
      if(columns != f.len) throw new HThrowException(C.Error,C.List,new HString("different row lengths in matrix"));
      for(int c=0; c<columns; c++) {
        HObject o=C.NEV(f.a[c]);
        if(o instanceof HDouble) {
          m[row][c]=((HDouble) o).value();
        }
        else {
          throw new HThrowException(C.Error,C.List,o);
        }
      }
    }
    return m;
  }
}
