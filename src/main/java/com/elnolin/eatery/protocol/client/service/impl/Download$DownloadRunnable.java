/*
 * Downloads a URL into a ".td" temporary file beside the target, resuming from that file's current
 * length. Only after the MD5 check passes is the file moved onto the target and the owning
 * Download's callback told the file name. IO failures are logged and leave the temporary file in
 * place, so a later run resumes from its length.
 */
package com.elnolin.eatery.protocol.client.service.impl;

import com.elnolin.eatery.utils.MD5;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.springframework.util.FileCopyUtils;

class Download$DownloadRunnable implements Runnable {

	public Download$DownloadRunnable(Download download, String fileName, File targetFile, String url, String md5) {
		super();
		this.download = download;
		this.targetFile = targetFile;
		this.fileName = fileName;
		this.url = url;
		this.md5 = md5;
	}

	private File targetFile;
	private String url;
	private String md5;
	private String fileName;
	/**
	 * Supplies the shared logger and the callback notified after a verified move.
	 */
	final Download download;

	/**
	 * 处理文件下载
	 */
	@Override
	public void run() {
		File parentFile = targetFile.getParentFile();
		if (!parentFile.exists()) {
			parentFile.mkdirs();
		}
		File tdFile = new File(targetFile.getAbsolutePath() + ".td"); //$NON-NLS-1$

		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();

			InputStream is = null;
			// Only the presence of the temporary file decides resuming; a 3000-byte .td sends
			// "bytes=3000-" and writing starts at offset 3000.
			boolean append = tdFile.exists();
			RandomAccessFile raf = new RandomAccessFile(tdFile, "rw");
			try {
			int i = 0;
			// Asks only for the bytes after what is already on disk and seeks to the end, so the
			// new data is appended. A full (200) reply replaces the partial data instead.
			if (append) {
				long filePose = raf.length();
				conn.setRequestProperty("User-Agent", "NetFox");
				String sProperty = "bytes=" + filePose + "-";
				conn.setRequestProperty("RANGE", sProperty);
				raf.seek(filePose);
			}
			// The status decides the next step. A 200 on a resumed request truncates the file. A
			// 416 means the range starts past the end, so the existing bytes are verified as
			// complete without reading any body.
			int rt = conn.getResponseCode();
			if (append && rt == 200) {
				raf.setLength(0);
			}
			if (rt == 416) { // 说明文件已经下载完成，验证文件正确性并修改文件名
				raf.close();
				verifyAndMove(tdFile);
				return;
			}
			is = conn.getInputStream();
			// Any other status returns without writing, keeping the partial data on disk.
			if (rt != 200 && rt != 206) {// 200和206标识成功
				return;
			}
			byte[] b = new byte[8192];
			while ((i = is.read(b, 0, 1024)) > 0) {
				raf.write(b, 0, i);
			}
			raf.close();
			verifyAndMove(tdFile);
			} finally {
				raf.close();
				if (is != null) {
					is.close();
				}
				conn.disconnect();
			}
		} catch (MalformedURLException e) {
			Download.logger.error("DownloadRunnable.run() - url=" + url + ", fileName=" + fileName, e); //$NON-NLS-1$ //$NON-NLS-2$
		} catch (IOException e) {
			Download.logger.error("DownloadRunnable.run() - url=" + url + ", fileName=" + fileName, e); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}

	private void verifyAndMove(File tdFile) throws IOException {
		// 验证文件摘要正确后，修改文件名
		FileInputStream fis = new FileInputStream(tdFile);
		String md5Code = MD5.encode(fis);
		fis.close();
		// The computed digest must end with the expected md5. On a mismatch the .td file is removed and
		// no callback fires.
		if (md5Code.endsWith(md5)) {
			// When the old target cannot be deleted, rename cannot replace it, so the bytes are
			// copied over it and the temporary file is removed.
			if (targetFile.exists()) {
				if (targetFile.delete()) {
					if (!tdFile.renameTo(targetFile)) {
						throw new IOException("rename failed: " + tdFile.getPath()); //$NON-NLS-1$
					}
				} else {
					FileCopyUtils.copy(tdFile, targetFile);
					tdFile.delete(); // 先复制临时文件到目标文件dir下，然后删除临时文件
				}
			} else {
				if (!tdFile.renameTo(targetFile)) {
					throw new IOException("rename failed: " + tdFile.getPath()); //$NON-NLS-1$
				}
			}
			if (Download.logger.isDebugEnabled()) {
				Download.logger.debug("DownloadRunnable.run() - fileName=" + targetFile.getPath()); //$NON-NLS-1$
			}

			download.callback.onComplete(fileName);
		} else {
			tdFile.delete();
		}
	}
}
