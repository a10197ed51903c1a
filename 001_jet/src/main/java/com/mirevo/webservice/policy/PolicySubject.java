package com.mirevo.webservice.policy;

import com.mirevo.webservice.policy.processor.Merger;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

/**
 * Represents policy attachment point. 
 * Policy attached to one subject are typically merged into single
 * effective policy.
 *
 */
public class PolicySubject {

	/**
	 * Attachment object, i.e. Object in question.
	 */
	private final Object attachment;

	/**
	 * List of policies attached to the subject.
	 */
	private final List policies = new LinkedList();

	/**
	 * Constructor.
	 * 
	 * @param attachment object, attachment point of policies
	 * @param policyCollection Collection of policies, typically list
	 */
	public PolicySubject(Object attachment, Collection policyCollection)
			throws IllegalArgumentException {
		if (policyCollection.isEmpty()) {
		}
		this.attachment = attachment;
		// Elements are copied into this subject's own list, so the caller may clear or reuse its
		// collection afterwards.
		policies.addAll(policyCollection);
	}
	
	public PolicySubject(PolicyMapKey key, Policy policy) {
		this.attachment = key;
		policies.add(policy);
	}

	/**
	 * The merger receives the list in insertion order. Two-argument subjects hold exactly one
	 * policy.
	 */
	public Policy getEffectivePolicy(Merger merger) {
		return merger.merge(policies);
	}


}
