// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package com.mirevo.css.util;
public class CharsetValidate {
  public static String getDefaultCharset() { return null; }
  public static boolean isSupportCharset(Object a0) { return false; }
}
