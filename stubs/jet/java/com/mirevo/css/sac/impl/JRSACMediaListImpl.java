// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package com.mirevo.css.sac.impl;
import org.w3c.css.sac.SACMediaList;
public class JRSACMediaListImpl implements SACMediaList {
  public void add(String a0) {}
  public int getLength() { return 0; }
  public String item(int a0) { return null; }
}
