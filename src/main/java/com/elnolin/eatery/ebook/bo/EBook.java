/*
 * Holds one e-book as a plain bean on BaseDiff with two attachment ids, one for the back and one
 * for the cover. The pictures themselves are not held here, only the ids that refer to them.
 */
package com.elnolin.eatery.ebook.bo;

import com.elnolin.bo.BaseDiff;

public class EBook extends BaseDiff {

	private static final long serialVersionUID = 1L;

	private String backAttachmentId;
	private String coverAttachmentId;

	public String getBackAttachmentId() {
		return backAttachmentId;
	}

	public void setBackAttachmentId(String backAttachmentId) {
		this.backAttachmentId = backAttachmentId;
	}

	public String getCoverAttachmentId() {
		return coverAttachmentId;
	}

	public void setCoverAttachmentId(String coverAttachmentId) {
		this.coverAttachmentId = coverAttachmentId;
	}
}
