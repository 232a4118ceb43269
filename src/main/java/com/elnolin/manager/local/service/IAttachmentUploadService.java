package com.elnolin.manager.local.service;

/**
 * Saves the shop's local attachments (pictures, sound and other files) to the cloud
 * (CloudSyncTask).
 */
public interface IAttachmentUploadService {

	/**
	 * Uploads the attachments not yet saved to the cloud.
	 */
	void uploadAttachments();
}
