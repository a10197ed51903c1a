/*
 * Holds one suggestion as an id and a text value, set through the constructor or the setters.
 */
package com.dormebex.manager.ui;

/**
 * Suggestion Box value to hold id and text value
 *
 */

public class SuggestionBoxValues {

	/**
	 * Both fields start as empty strings, so the no-argument constructor never leaves them null.
	 * The two-argument constructor replaces them with whatever it is given, including null.
	 */
	private String suggestedId = "";
	private String suggestedName = "";

	public SuggestionBoxValues(String id, String name) {
		this.suggestedId = id;
		this.suggestedName = name;
	}

	public SuggestionBoxValues() {
	}

	public String getSuggestedName() {
		return suggestedName;
	}

	public void setSuggestedName(String suggestedName) {
		this.suggestedName = suggestedName;
	}

	public String getSuggestedId() {
		return suggestedId;
	}
	public void setSuggestedId(String suggestedId) {
		this.suggestedId = suggestedId;
	}
	
}
