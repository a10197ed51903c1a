// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package com.mirevo.jdbc.obj;
import java.util.Vector;
public class ObjectConnection {
  public Object getTableParameters(Object a0) { return null; }
  public Vector getTableParameters(String a0) { return null; }
}
