// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package com.mirevo.api.datatypes;
public class Blob {
  public byte[] getBytes(int a0, int a1) { return null; }
  public int length() { return 0; }
  public byte[] getBytes(long a0, int a1) { return null; }
}
