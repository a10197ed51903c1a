// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package com.mirevo.css.sac.impl;
import org.w3c.css.sac.Selector;
import org.w3c.css.sac.SelectorList;
public class JRSelectorListImpl implements SelectorList {
  public void addSelector(Selector a0) {}
  public int getLength() { return 0; }
  public Selector item(int a0) { return null; }
}
