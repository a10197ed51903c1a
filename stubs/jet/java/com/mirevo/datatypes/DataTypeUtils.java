// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package com.mirevo.datatypes;
public class DataTypeUtils {
  public static String getDefaultFormat(int a0) { return null; }
  public static int getDefaultHAlignment(int a0) { return 0; }
  public static int getDefaultVAlignment(int a0) { return 0; }
}
