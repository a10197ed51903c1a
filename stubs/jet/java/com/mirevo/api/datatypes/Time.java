// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package com.mirevo.api.datatypes;
public class Time {
  public int compareTo(Time a0) { return 0; }
}
