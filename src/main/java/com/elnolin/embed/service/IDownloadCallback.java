package com.elnolin.embed.service;

/**
 * Told by the downloader when a file arrived and passed its MD5 check.
 */
public interface IDownloadCallback {

	/**
	 * Removes the file from the list of files still to download.
	 */
	void deleteFromList(String fileName);
}
