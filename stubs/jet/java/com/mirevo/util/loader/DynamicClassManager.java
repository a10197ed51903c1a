// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package com.mirevo.util.loader;
public class DynamicClassManager {
  public static DynamicClassManager getInstance() { return null; }
  public String[] getResourceName(String[] a0) { return null; }
  public Class getClass(String a0) throws ClassNotFoundException { return null; }
  public Class bytesToClass(String a0, byte[] a1) { return null; }
}
