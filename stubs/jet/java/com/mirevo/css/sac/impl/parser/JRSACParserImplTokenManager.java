// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package com.mirevo.css.sac.impl.parser;
public class JRSACParserImplTokenManager {
  public Token getNextToken() { return null; }
  public JRSACParserImplTokenManager(CharStream a0) {}
  public void ReInit(CharStream a0) {}
}
