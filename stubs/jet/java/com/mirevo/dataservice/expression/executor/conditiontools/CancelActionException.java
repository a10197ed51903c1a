// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package com.mirevo.dataservice.expression.executor.conditiontools;
public class CancelActionException extends RuntimeException {
  public CancelActionException(String a0) {}
}
