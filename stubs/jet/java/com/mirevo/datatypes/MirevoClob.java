// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package com.mirevo.datatypes;
import java.sql.Clob;
public class MirevoClob {
  public MirevoClob(Clob a0) {}
}
