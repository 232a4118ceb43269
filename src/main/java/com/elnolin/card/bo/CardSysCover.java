/*
 * A cover picture record that Base stores in table CARDSYSCOVER. It holds an attachment id and a
 * file path and, unlike Card, has no ENTITYID column.
 */
package com.elnolin.card.bo;

import com.elnolin.bo.Base;

public class CardSysCover extends Base {

	private static final long serialVersionUID = 1L;

	private String attachmentId;

	private String filePath;

	public String getAttachmentId() {
		return attachmentId;
	}

	public void setAttachmentId(String attachmentId) {
		this.attachmentId = attachmentId;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}
}
