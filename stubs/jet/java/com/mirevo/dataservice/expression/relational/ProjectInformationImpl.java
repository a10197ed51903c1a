// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package com.mirevo.dataservice.expression.relational;
public class ProjectInformationImpl {
  public ProjectInformationImpl(String[][] a0) {}
}
