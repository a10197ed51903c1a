// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package com.mirevo.api.datatypes;
public class Types {
  public static int sqlTypeToType(int a0) { return 0; }
  public static boolean isNumeric(int a0) { return false; }
  public static boolean isStringType(int a0) { return false; }
  public static boolean isTimeType(int a0) { return false; }
  public static boolean isDate(int a0) { return false; }
  public static boolean isTime(int a0) { return false; }
  public static boolean isTimestamp(int a0) { return false; }
  public static boolean isBoolean(int a0) { return false; }
  public static Object getDataTypeName(int a0) { return null; }
  public static String sqlTypeToString(int a0) { return null; }
  public static int getFuncSqlType(String a0, int a1) { return 0; }
  public static int getMaxPrecision(int a0) { return 0; }
}
