package com.mirevo.webservice.policy;

import com.mirevo.webservice.policy.wspolicy.XmlToken;

import java.net.URI;

/**
 * Non-validating representation of a reference (by URI) to Policy.
 * 
 */
public class PolicyReference extends PolicyComponent {

	/**
	 * Fields are stored as given and never checked, so any of them may be null; attributesToString
	 * leaves null ones out.
	 */
	private final URI referencedPolicyUri;
	private final String digest;
	private final URI digestAlgorithmUri;

	/**
	 * Constructor.
	 * 
	 * @param policyUri URI to the referenced policy
	 * @param digest referenced policy digest
	 * @param digestAlgorithmUri URI of the digest's algorithm
	 */
	public PolicyReference(URI policyUri, String digest, URI digestAlgorithmUri) {
		referencedPolicyUri = policyUri;
		this.digest = digest;
		this.digestAlgorithmUri = digestAlgorithmUri;
	}

	/**
	 * Get the URI of the referenced policy.
	 * 
	 * @return URI of the referenced policy
	 */
	public URI getReferencedPolicyUri() {
		return referencedPolicyUri;
	}

	/**
	 * Get the referenced policy digest.
	 * 
	 * @return referenced policy digest
	 */
	public String getDigest() {
		return digest;
	}

	/**
	 * Get the digest algorithm URI.
	 * 
	 * @return digest algorithm URI
	 */
	public URI getDigestAlgorithmUri() {
		return digestAlgorithmUri;
	}

	/* PolicyComponent implementation - START */
	protected String toStringName() {
		return "wsp:"
				+ XmlToken.PolicyReference.toString();
	}

	protected String attributesToString() {
		// Each attribute is written with a leading space and only when it is set. For example, URI
		// "#p1" with digest "abc" gives " URI=#p1 Digest=abc".
		return "" + (null != referencedPolicyUri ? (" URI=" + referencedPolicyUri.toString()) : "")
				+ (null != digest ? (" Digest=" + digest) : "")
				+ (null != digestAlgorithmUri ? (" DigestAlgorithm=" + digestAlgorithmUri.toString()) : "");
	}

	public int getComponentType() {
		return 7;
	}

}
