// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package com.mirevo.security.api;
public class Permissions {
  public static final int P_VISIBLE = 1;
}
