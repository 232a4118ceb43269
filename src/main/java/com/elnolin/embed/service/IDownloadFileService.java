package com.elnolin.embed.service;

import com.elnolin.protocol.bo.WaitFileList;

import java.util.List;

/**
 * 下载文件的service
 * 
 * 
 */
public interface IDownloadFileService {
	boolean isDownloadEnd();

	List<WaitFileList> getWaitDownloadFileList();

	/**
	 * Takes ids as one String, not as an array.
	 */
	void downloadFile(String tableName, String ids);
}
