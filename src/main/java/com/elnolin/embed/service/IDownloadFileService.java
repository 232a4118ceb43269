/*
 * Declares a download contract: a completion flag, the list of waiting files, and a fetch by
 * server and file name.
 */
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

	void downloadFile(String server, String fileName);
}
