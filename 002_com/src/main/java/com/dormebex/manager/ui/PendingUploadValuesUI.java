/*
 * Wraps one pending upload's values with three display strings: a converted size, a converted time
 * remaining and a short file id. The strings are independent of the wrapped values and are only as
 * current as the last call to their setters.
 */
package com.dormebex.manager.ui;

import com.dormebex.manager.Package.PendingUploadValues;

public class PendingUploadValuesUI {
	/**
	 * Null until setPendingUploadValue is called.
	 */
	private PendingUploadValues pendingUploadValue;

	private String convertedSize;

	private String convertedTimeRemaining;

	private String shortFileId;

	public String getShortFileId() {
		return shortFileId;
	}

	public void setShortFileId(String shortFileId) {
		this.shortFileId = shortFileId;
	}

	public String getConvertedTimeRemaining() {
		return convertedTimeRemaining;
	}

	public void setConvertedTimeRemaining(String convertedTimeRemaining) {
		this.convertedTimeRemaining = convertedTimeRemaining;
	}

	public String getConvertedSize() {
		return convertedSize;
	}

	public void setConvertedSize(String convertedSize) {
		this.convertedSize = convertedSize;
	}

	public PendingUploadValues getPendingUploadValue() {
		return pendingUploadValue;
	}

	public void setPendingUploadValue(PendingUploadValues pendingUploadValue) {
		this.pendingUploadValue = pendingUploadValue;
	}

}
