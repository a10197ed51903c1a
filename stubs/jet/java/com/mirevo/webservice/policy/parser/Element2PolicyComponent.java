// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package com.mirevo.webservice.policy.parser;
import com.mirevo.webservice.policy.Policy;
import com.mirevo.webservice.policy.PolicyReference;
import org.w3c.dom.Element;
public class Element2PolicyComponent {
  public static Policy parsePolicy(Element a0, PolicyExtensionDeserializer a1) { return null; }
  public static PolicyReference parsePolicyReference(Element a0, PolicyExtensionDeserializer a1) { return null; }
}
