// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package com.mirevo.webservice.security.api;
import org.w3c.dom.Document;
public class WSSecurityProcessor {
  public void doSecurity(Document a0) {}
  public void decrypt(Document a0) {}
}
