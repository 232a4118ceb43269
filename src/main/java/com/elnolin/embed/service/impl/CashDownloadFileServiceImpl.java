/*
 * Downloads files named in the WAITFILELIST table from a given server. For each name it first asks
 * the server over HTTP for the file's MD5 text, then passes the file URL and that value to a
 * Download worker rooted at the platform file directory. The service hands itself to the worker as
 * its callback, which exposes deleteFromList. Names for which the server replies with an empty
 * string are moved to the WaitFileListBack table instead. destroy stops the worker and shuts down
 * the shared HTTP client.
 */
package com.elnolin.embed.service.impl;

import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.elnolin.eatery.Platform;
import com.elnolin.query.QueryBuilder;
import com.elnolin.embed.exception.BizException;
import com.elnolin.embed.service.IBaseService;
import com.elnolin.embed.service.IDownloadCallback;
import com.elnolin.embed.service.IDownloadFileService;
import com.elnolin.embed.service.share.impl.Download;
import com.elnolin.protocol.bo.WaitFileList;
import com.elnolin.protocol.bo.WaitFileListBack;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;

public class CashDownloadFileServiceImpl implements IDownloadFileService, IDownloadCallback {

	private static final int BUFFER_SIZE = 1024;
	
	private static final String MD5_FORMAT = "http://%s/file30_server/md5.action?path=%s";
	
	private static final String DOWNLOAD_FORMAT = "http://%s/upload_files/%s";
	
	/**
	 * Compared with the MD5 reply; an empty reply sends the name to the back list.
	 */
	private static final String NULL = "";
	
	private HttpClient httpClient = new DefaultHttpClient();
	
	private IBaseService baseService;
	
	private Download download;
	
	public CashDownloadFileServiceImpl(IBaseService baseService) {
		this.baseService = baseService;
		download = new Download(Platform.getFileRoot(), this);
	}
	
	@Override
	public void downloadFile(String server, String fileName) {
		String md5 = getMD5(server, fileName);
		// A reply longer than 32 characters or exactly "0" ends the call with nothing changed; an
		// empty reply moves the name; any other reply starts a download.
		if (md5.length() > 32) {
			return;
		}else if ("0".equals(md5)) {
			return;
		}else if (NULL.equals(md5)) {
			moveToBack(server, fileName);
			return;
		}
		String url = String.format(DOWNLOAD_FORMAT, server, fileName);
		download.download(fileName, url, md5);
	}

	public void deleteFromList(String fileName) {
		SQLiteDatabase db = Platform.getDatabase();
		db.delete("WAITFILELIST", "FILENAME=?", new String[] {fileName});
	}
	
	private void moveToBack(String server, String fileName) {
		// A back-list row is written only if none exists for the name, recording its server and
		// the current time; the name leaves WAITFILELIST either way.
		QueryBuilder qb = QueryBuilder.newInstance();
		qb.eq("FILENAME", fileName);
		List<WaitFileListBack> waitFileListBacks = baseService.query(WaitFileListBack.class, qb);
		if (waitFileListBacks == null || waitFileListBacks.isEmpty()) {
			WaitFileListBack waitFileListBack = new WaitFileListBack();
			waitFileListBack.setFileName(fileName);
			waitFileListBack.setServer(server);
			waitFileListBack.setFromTime(System.currentTimeMillis());
			waitFileListBack.save();
		}
		
		deleteFromList(fileName);
	}
	
	private String getMD5(String server, String fileName) {
		// The name is URL-encoded for the query string here, while the download URL uses it as
		// given.
		String url = String.format(MD5_FORMAT, server, Uri.encode(fileName));
		HttpUriRequest request = new HttpGet(url);
		try {
			HttpResponse response = httpClient.execute(request);
			InputStream in = response.getEntity().getContent();
			try {
				ByteArrayOutputStream bout = new ByteArrayOutputStream();
				byte[] bs = new byte[BUFFER_SIZE];
				int len;
				while ((len=in.read(bs)) != -1) {
					bout.write(bs, 0, len);
				}
				// The whole body is buffered and decoded with the platform default charset; any
				// failure, I/O included, becomes a BizException naming the file.
				return new String(bout.toByteArray());
			} finally {
				in.close();
			}
		}catch (Exception e) {
			throw new BizException("从服务器取文件出错 - fileName = " + fileName, e);
		}
	}

	@Override
	public List<WaitFileList> getWaitDownloadFileList() {
		return baseService.getAll(WaitFileList.class);
	}

	@Override
	public boolean isDownloadEnd() {
		return download.isDownloadEnd();
	}

	/**
	 * After this the shared HTTP client is shut down, so the instance can't download again.
	 */
	public void destroy() {
		download.destroy();
		httpClient.getConnectionManager().shutdown();
	}

	
	
}
