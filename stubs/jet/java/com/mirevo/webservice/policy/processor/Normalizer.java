// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package com.mirevo.webservice.policy.processor;
import com.mirevo.webservice.policy.Policy;
import java.util.Map;
public class Normalizer {
  public Normalizer(Map a0) {}
  public Policy normalize(Policy a0) { return null; }
}
