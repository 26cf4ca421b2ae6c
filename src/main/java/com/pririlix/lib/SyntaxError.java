/*
 * Unchecked exception that carries only the message passed to its constructor.
 */
package com.pririlix.lib;

public class SyntaxError extends RuntimeException {
  public SyntaxError(String s) { super(s); }
}
