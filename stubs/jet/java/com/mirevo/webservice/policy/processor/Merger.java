// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package com.mirevo.webservice.policy.processor;
import com.mirevo.webservice.policy.Policy;
import java.util.List;
public class Merger {
  public static Merger getMerger() { return null; }
  public Policy merge(Policy a0, Policy a1) { return null; }
  public Policy merge(List a0) { return null; }
}
