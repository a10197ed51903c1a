// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package com.mirevo.css.sac.impl.parser;
import java.io.Reader;
public class ASCII_CharStream extends CharStream {
  public ASCII_CharStream(Reader a0, int a1, int a2) {}
}
