// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package com.mirevo.webservice.security.api;
public class WSSecurityProcessorFactory {
  public static WSSecurityProcessor create(WSSecurityContext a0) { return null; }
}
