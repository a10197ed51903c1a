// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package com.mirevo.webservice.policy;
import javax.xml.namespace.QName;
/**
 * Each key factory and each effective-policy getter returns null in this stub, and putSubject
 * stores nothing, so no policy ever comes back from a key.
 */
public class PolicyMap {
  public static PolicyMapKey createWsdlInputOutputMessageScopeKey(QName a0, QName a1, QName a2) throws PolicyException { return null; }
  public Policy getInputMessageEffectivePolicy(PolicyMapKey a0) { return null; }
  public Policy getOutputMessageEffectivePolicy(PolicyMapKey a0) { return null; }
  public static PolicyMapKey createWsdlServiceScopeKey(QName a0) { return null; }
  public Policy getServiceEffectivePolicy(PolicyMapKey a0) { return null; }
  public static PolicyMapKey createWsdlEndpointScopeKey(QName a0, QName a1) { return null; }
  public Policy getEndpointEffectivePolicy(PolicyMapKey a0) { return null; }
  public static PolicyMapKey createWsdlOperationScopeKey(QName a0, QName a1, QName a2) { return null; }
  public Policy getOperationEffectivePolicy(PolicyMapKey a0) { return null; }
  public static PolicyMap createAttachments() { return null; }
  public static PolicyMapKey createWsdlFaultMessageScopeKey(QName a0, QName a1, QName a2, QName a3) { return null; }
  public void putSubject(int a0, PolicyMapKey a1, PolicySubject a2) {}
  public static class ScopeType {
    public static final int SERVICE = 1;
    public static final int ENDPOINT = 2;
    public static final int OPERATION = 3;
    public static final int INPUT_MESSAGE = 4;
    public static final int OUTPUT_MESSAGE = 5;
    public static final int FAULT_MESSAGE = 6;
  }
}
