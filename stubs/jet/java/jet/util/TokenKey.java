// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.util;
public class TokenKey {
  public TokenKey(Thread a0, tokenChecker a1) {}
  public boolean engineEqual(tokenChecker a0) { return false; }
}
