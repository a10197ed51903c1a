// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package com.mirevo.css.sac.impl.parser;
public class ParseException extends Exception {
  public ParseException(String a0) {}
  public ParseException(Token a0, String a1) {}
  public ParseException() {}
  public ParseException(Token a0, int[][] a1, String[] a2) {}
}
