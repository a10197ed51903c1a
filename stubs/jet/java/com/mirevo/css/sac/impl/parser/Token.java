// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package com.mirevo.css.sac.impl.parser;
public class Token {
  public String image;
  public int kind;
  public Token next;
  public Object beginLine;
  public Object beginColumn;
}
