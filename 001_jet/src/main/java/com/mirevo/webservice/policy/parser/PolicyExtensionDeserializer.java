/*
 * Turns WS-Policy Policy and PolicyReference extension elements of WSDL 2.0 documents, read
 * through Woden, into policy objects, then attaches them to service, endpoint, operation, message
 * and fault scopes. Woden calls unmarshall once per element; it files identified policies under
 * the document base URI plus "#" plus the id, and records each reference's base.
 * resolvePolicyAttachments should run only after parsing has finished. It walks the description
 * and uses collectPolicies to gather inline and referenced policies, each normalized once per id.
 * policyByUri, referenceBaseUri, baseUri and the anonymous counter are state shared across all
 * calls on one instance.
 */
package com.mirevo.webservice.policy.parser;

import com.mirevo.webservice.policy.Policy;
import com.mirevo.webservice.policy.PolicyMap;
import com.mirevo.webservice.policy.PolicyMapKey;
import com.mirevo.webservice.policy.PolicyReference;
import com.mirevo.webservice.policy.PolicySubject;
import com.mirevo.webservice.policy.processor.Normalizer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.Map;

import javax.xml.namespace.QName;

import jet.log.JRLogger;

import org.apache.woden.WSDLException;
import org.apache.woden.XMLElement;
import org.apache.woden.wsdl20.extensions.ElementExtensible;
import org.apache.woden.wsdl20.extensions.ExtensionDeserializer;
import org.apache.woden.wsdl20.extensions.ExtensionElement;
import org.apache.woden.wsdl20.extensions.ExtensionRegistry;
import org.apache.woden.wsdl20.xml.BindingElement;
import org.apache.woden.wsdl20.xml.BindingFaultElement;
import org.apache.woden.wsdl20.xml.BindingFaultReferenceElement;
import org.apache.woden.wsdl20.xml.BindingMessageReferenceElement;
import org.apache.woden.wsdl20.xml.BindingOperationElement;
import org.apache.woden.wsdl20.xml.DescriptionElement;
import org.apache.woden.wsdl20.xml.EndpointElement;
import org.apache.woden.wsdl20.xml.InterfaceElement;
import org.apache.woden.wsdl20.xml.InterfaceFaultElement;
import org.apache.woden.wsdl20.xml.InterfaceFaultReferenceElement;
import org.apache.woden.wsdl20.xml.InterfaceMessageReferenceElement;
import org.apache.woden.wsdl20.xml.InterfaceOperationElement;
import org.apache.woden.wsdl20.xml.ServiceElement;
import org.w3c.dom.Element;

public class PolicyExtensionDeserializer implements ExtensionDeserializer, PolicyParserListener {

	private static JRLogger logger = JRLogger.getLogger(PolicyExtensionDeserializer.class.getName());

	/**
	 * Holds the Policy QNames of the W3C namespace and of the 2004/09 submission namespace, so
	 * collectPolicies finds policies written in either one.
	 */
	public static final Collection policyQNames = new ArrayList();
	public static final Collection policyReferenceQNames;
	public static final Collection parentTypes;
	static {
		policyQNames.add(new QName("http://www.w3.org/ns/ws-policy",
				"Policy",
				"wsp"));
		policyQNames.add(new QName("http://schemas.xmlsoap.org/ws/2004/09/policy",
				"Policy",
				"wsp"));

		policyReferenceQNames = new ArrayList();
		policyReferenceQNames.add(new QName(
				"http://www.w3.org/ns/ws-policy",
				"PolicyReference",
				"wsp"));
		policyReferenceQNames.add(new QName(
				"http://schemas.xmlsoap.org/ws/2004/09/policy",
				"PolicyReference",
				"wsp"));

		parentTypes = new ArrayList();
		parentTypes.add(DescriptionElement.class);
		parentTypes.add(BindingElement.class);
		parentTypes.add(BindingFaultElement.class);
		parentTypes.add(BindingMessageReferenceElement.class);
		parentTypes.add(BindingFaultReferenceElement.class);
		parentTypes.add(BindingOperationElement.class);
		parentTypes.add(EndpointElement.class);
		parentTypes.add(InterfaceElement.class);
		parentTypes.add(InterfaceFaultElement.class);
		parentTypes.add(InterfaceFaultReferenceElement.class);
		parentTypes.add(InterfaceMessageReferenceElement.class);
		parentTypes.add(InterfaceOperationElement.class);
		parentTypes.add(ServiceElement.class);
	}

	/**
	 * Maps an absolute policy URI such as "file:/a.wsdl#P1" to its parsed policy. The same map is
	 * passed to the Normalizer below.
	 */
	private Map policyByUri = new HashMap();
	/**
	 * Keyed by object identity, so two references with equal content but from different documents
	 * each keep their own base URI.
	 */
	private Map referenceBaseUri = new IdentityHashMap();
	private String baseUri = null;

	/**
	 * Gives ids such as "anonymousPolicy_0", then "anonymousPolicy_1". The counter is per instance
	 * and is never reset.
	 */
	private String generateId() {
		return anonymousPolicyPrefix + String.valueOf(anonymousCounter++);
	}
	/*=========================================================================
	 * ExtensionDeserializer
	 *=========================================================================
	 */
	public ExtensionElement unmarshall(Class parentType, Object parent, QName name, XMLElement element,
			DescriptionElement descElement, ExtensionRegistry extRegistry) throws WSDLException {

		// Element2PolicyComponent parses DOM elements, so any other kind of source is rejected
		// before parsing starts.
		if (!(element.getSource() instanceof Element)) {
			throw new WSDLException("Must based on w3c.Element", "");
		}
		
		ExtensionElement result = null;
		Element e = (Element) element.getSource();

		String parentNs = descElement.getTargetNamespace().toString();
		// This is overwritten on every call. Each PolicyReference records the base current when
		// it is unmarshalled, and relative "#id" references are resolved against that base.
		baseUri = descElement.getDocumentBaseURI().toString();
		logger.debug("Unmarshall policy: parentType=" + parentType.getName()
				+ " extType=" + name + " tns=" + parentNs + " baseUri="
				+ baseUri);

		// Only the local part is tested, so both namespaces are handled alike. Any other name
		// leaves result null, and null is returned.
		if ("Policy".equals(name.getLocalPart())) {
			Policy policy = Element2PolicyComponent.parsePolicy(e, this);
			result = policy;

			String pid = policy.getId();
			logger.debug("policyId=" + pid);

			// With base "file:/a.wsdl" and id "P1", the key is "file:/a.wsdl#P1". If a later
			// policy has the same URI, it does not replace the first.
			if (null != pid && !"".equals(pid)) {
				String policyUri = baseUri + "#" + pid;
				if (!policyByUri.containsKey(policyUri)) {
					policyByUri.put(policyUri, policy);
				}
			} else {
				// A policy without an id is never entered in policyByUri, so no reference can
				// reach it. The generated id still gives it a distinct key in normalizedPolicies.
				policy.setId(generateId());
			}
		} else if ("PolicyReference".equals(
				name.getLocalPart())) {
			PolicyReference ref = Element2PolicyComponent
					.parsePolicyReference(e, this);
			// Stores the base current at this moment, because baseUri will change when another
			// document is unmarshalled.
			referenceBaseUri.put(ref, baseUri);
			result = ref;
		}

		if (null != result) {
			// Tags the element with the exact QName it was read as, which is how
			// getExtensionElementsOfType later finds it.
			result.setExtensionType(name);
		}

		return result;
	}

	/*=========================================================================
	 * Attachment handling
	 *=========================================================================
	 */
	private Normalizer normalizer = new Normalizer(policyByUri);

	/**
	 * Record of normalized policies.
	 */
	private Map normalizedPolicies = new HashMap();
	private String anonymousPolicyPrefix = "anonymousPolicy_";
	private int anonymousCounter = 0;

	/**
	 * Caches the result by policy id, so a policy attached at many scopes is normalized only once.
	 * Later calls with the same id return the same object.
	 */
	private Policy normalizePolicy(Policy policy) {
		if (null != normalizedPolicies.get(policy.getId())) {
			return (Policy) normalizedPolicies.get(policy.getId());
		}
		Policy newPolicy = normalizer.normalize(policy);
		normalizedPolicies.put(policy.getId(), newPolicy);

		return newPolicy;
	}

	/**
	 * Returns inline policies first, then the policies that references point to. A null element,
	 * such as a missing binding fault's interface fault, gives an empty list.
	 */
	private Collection collectPolicies(ElementExtensible ext) {
		Collection policyList = new ArrayList();

		if (null == ext) {
			return policyList;
		}
		QName qname;
		ExtensionElement[] policyNodes = null;
		for (Iterator iter = policyQNames.iterator(); iter.hasNext();) {
			qname = (QName) iter.next();
			policyNodes = ext.getExtensionElementsOfType(qname);
			for (int i = 0; i < policyNodes.length; i++) {
				ExtensionElement n = policyNodes[i];
				Policy p = (Policy) n;
				policyList.add(normalizePolicy(p));
			}
		}
		for (Iterator iter = policyReferenceQNames.iterator(); iter.hasNext();) {
			qname = (QName) iter.next();
			policyNodes = ext.getExtensionElementsOfType(qname);
			for (int i = 0; i < policyNodes.length; i++) {
				ExtensionElement n = policyNodes[i];
				PolicyReference pr = (PolicyReference) n;
				String policyUri = pr.getReferencedPolicyUri().toString();
				// A relative "#P1" becomes "file:/a.wsdl#P1" using the base stored for this
				// reference. If no base was stored, the current base is used. An absolute URI is
				// looked up unchanged.
				if (policyUri.startsWith("#")) {
					String refBase = (String) referenceBaseUri.get(pr);
					policyUri = (null != refBase ? refBase : getBaseUri()) + policyUri;
				}
				Policy referenced = (Policy) policyByUri.get(policyUri);
				if (null != referenced) {
					policyList.add(normalizePolicy(referenced));
				} else {
					logger.debug("Unresolved policy reference: " + policyUri);
				}
			}
		}

		return policyList;
	}

	/**
	 * Walks service, endpoint, binding, interface, binding operation, messages and faults. A
	 * subject is added only where at least one policy was collected.
	 */
	public PolicyMap resolvePolicyAttachments(DescriptionElement descElement) {
		PolicyMap attachments = PolicyMap.createAttachments();
		PolicyMapKey key = null;

		// *** Service
		Collection serviceList = null;
		Collection endpointNodes = null;
		// *** Endpoint
		Collection bindingNodes = null;
		BindingElement aBinding = null;
		// *** Binding
		Collection interfaceNodes = null;
		Collection operationList = null;
		// *** Operation
		InterfaceElement aInterface = null;
		InterfaceOperationElement aOperation;
		// *** MessageReference
		Collection messageNodes = null;
		Collection faultNodes = null;
		Collection bindingFaultList = null;
		Collection allFaultNodes = null;
		Collection aBindingFaultList = null;
		Map bindingFaultsByRef = null;

		String targetNs = descElement.getTargetNamespace().toString();

		// Iterate services
		for (ServiceElement service : descElement.getServiceElements()) {
			QName serviceQname = service.getName();
			serviceList = collectPolicies(service);
			if (serviceList.size() > 0) {
				key = PolicyMap.createWsdlServiceScopeKey(serviceQname);
				attachments.putSubject(PolicyMap.ScopeType.SERVICE, key,
						new PolicySubject(service, serviceList));
			}

			// Iterate Endpoints
			for (EndpointElement aEndpoint : service.getEndpointElements()) {
				// The endpoint name is qualified with the description's target namespace to build
				// the endpoint key.
				QName eQName = new QName(targetNs, aEndpoint.getName().toString());
				key = PolicyMap.createWsdlEndpointScopeKey(serviceQname,
						eQName);
				endpointNodes = collectPolicies(aEndpoint);
				if (endpointNodes.size() > 0) {
					attachments.putSubject(PolicyMap.ScopeType.ENDPOINT, key,
							new PolicySubject(aEndpoint, endpointNodes));
				}

				// Binding of the endpoint
				aBinding = aEndpoint.getBindingElement();
				bindingNodes = collectPolicies(aBinding);
				if (bindingNodes.size() > 0) {
					// Binding and interface policies are put under the same endpoint key and scope
					// as the endpoint's own policies.
					attachments.putSubject(PolicyMap.ScopeType.ENDPOINT, key,
							new PolicySubject(aBinding, bindingNodes));
				}

				// Interface of the binding
				aInterface = aBinding.getInterfaceElement();
				interfaceNodes = collectPolicies(aInterface);
				if (interfaceNodes.size() > 0) {
					attachments.putSubject(PolicyMap.ScopeType.ENDPOINT, key,
							new PolicySubject(aInterface, interfaceNodes));
				}

				// **** start iterating operation and messages

				// Iterate binding operations
				for (BindingOperationElement aBindingOperation : aBinding.getBindingOperationElements()) {

					// Interface operation
					aOperation = aBindingOperation
							.getInterfaceOperationElement();
					QName oQName = aOperation.getName();
					// This operation key is shared by the interface operation, the binding
					// operation and the message references below.
					key = PolicyMap.createWsdlOperationScopeKey(serviceQname,
							eQName, oQName);
					operationList = collectPolicies(aOperation);
					if (operationList.size() > 0) {
						attachments.putSubject(PolicyMap.ScopeType.OPERATION, key,
								new PolicySubject(aOperation, operationList));
					}

					// Binding operation
					operationList = collectPolicies(aBindingOperation);
					if (operationList.size() > 0) {
						attachments.putSubject(PolicyMap.ScopeType.OPERATION, key,
								new PolicySubject(aBindingOperation, operationList));
					}

					// **** start iterating messages
					for (BindingMessageReferenceElement msgRef : aBindingOperation
							.getBindingMessageReferenceElements()) {
						messageNodes = collectPolicies(msgRef);
						if (messageNodes.size() > 0) {
							PolicySubject subject = new PolicySubject(msgRef, messageNodes);
							// The direction is compared ignoring case. "in" selects the input
							// message scope; every other direction is filed as an output message.
							if ("in".equalsIgnoreCase(msgRef.getDirection().toString())) {
								attachments.putSubject(PolicyMap.ScopeType.INPUT_MESSAGE, key,
										subject);
							} else {
								attachments.putSubject(PolicyMap.ScopeType.OUTPUT_MESSAGE,
										key, subject);
							}
						}
					}

					// Iterate faults
					bindingFaultsByRef = new HashMap();
					for (BindingFaultElement aBindingFault : aBinding.getBindingFaultElements()) {
						bindingFaultList = new ArrayList();
						bindingFaultsByRef.put(aBindingFault.getRef(), bindingFaultList);
						aBindingFaultList = collectPolicies(aBindingFault);
						bindingFaultList.addAll(aBindingFaultList);
						aBindingFaultList = collectPolicies(aBindingFault
								.getInterfaceFaultElement());
						bindingFaultList.addAll(aBindingFaultList);
					}

					// Collects, for one fault reference, the policies of the reference, of its
					// interface fault reference, and of the binding fault it names.
					allFaultNodes = new ArrayList();
					for (BindingFaultReferenceElement fltRef : aBindingOperation
							.getBindingFaultReferenceElements()) {
						faultNodes = collectPolicies(fltRef);
						allFaultNodes.addAll(faultNodes);
						faultNodes = collectPolicies(fltRef
								.getInterfaceFaultReferenceElement());
						allFaultNodes.addAll(faultNodes);
						bindingFaultList = (Collection) bindingFaultsByRef.get(fltRef.getRef());
						if (null != bindingFaultList) {
							allFaultNodes.addAll(bindingFaultList);
						}
						if (allFaultNodes.size() > 0) {
							PolicySubject subject = new PolicySubject(fltRef, allFaultNodes);
							// Each fault reference gets its own key, built from the service,
							// endpoint, operation and fault ref.
							key = PolicyMap.createWsdlFaultMessageScopeKey(
									serviceQname, eQName, oQName, fltRef.getRef());
							attachments.putSubject(PolicyMap.ScopeType.FAULT_MESSAGE, key,
									subject);
						}
						// Clearing is only safe because PolicySubject copies the collection into
						// its own list with addAll. Without the clear, one fault's policies would
						// leak into the next fault.
						allFaultNodes.clear();
					}
					// **** end iterating messages

				}
			}
		}

		return attachments;
	}

	/**
	 * Unlike unmarshall, this replaces any policy already stored under the URI.
	 */
	public void addPolicyWithId(String policyUri, Policy p) {
		policyByUri.put(policyUri, p);
	}

	public Policy getPolicyWithId(String policyUri) {
		return (Policy) policyByUri.get(policyUri);
	}

	/**
	 * Returns the base URI of the most recent unmarshall call, or null if unmarshall has not yet
	 * been called.
	 */
	public String getBaseUri() {
		return baseUri;
	}
}
