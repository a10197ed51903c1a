// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package com.mirevo.webservice.policy.wspolicy;
public class XmlToken {
  public static Object PolicyReference;
}
