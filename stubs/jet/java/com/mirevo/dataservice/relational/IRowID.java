// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package com.mirevo.dataservice.relational;
public interface IRowID {
  int size();
  void beforeFirst();
  boolean next();
  int getCurrentRowID();
  void setPosition(int a0);
  Object getPosition();
}
