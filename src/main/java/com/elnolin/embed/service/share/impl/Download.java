package com.elnolin.embed.service.share.impl;

import android.util.Log;

import com.elnolin.embed.service.IDownloadCallback;
import com.elnolin.embed.util.IOUtils;
import com.elnolin.embed.util.MD5;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * Downloads files into a base folder on a thread pool. A download resumes from a partial
 * "&lt;name&gt;.td" file with a Range request; the finished file replaces the target only if its
 * MD5 matches, and the callback is then told to drop the file from the waiting list.
 */
public class Download {

	private static final String TAG = "CashDesk";

	private final File baseDir;

	private final IDownloadCallback callback;

	private final ThreadPoolExecutor executor = new ScheduledThreadPoolExecutor(5);

	public Download(File baseDir, IDownloadCallback callback) {
		this.baseDir = baseDir;
		this.callback = callback;
	}

	/**
	 * Queues the download of url to baseDir/fileName (lower-cased); names that would leave baseDir
	 * are refused.
	 */
	public void download(String fileName, String url, String md5) {
		File target = new File(baseDir, fileName.toLowerCase());
		if (!isInside(baseDir, target)) {
			Log.e(TAG, "download() - file outside the base folder: " + fileName);
			return;
		}
		executor.execute(new DownloadRunnable(fileName, target, url, md5));
	}

	/**
	 * True when no download is running.
	 */
	public boolean isDownloadEnd() {
		return executor.getActiveCount() == 0;
	}

	/**
	 * Stops the running downloads; partial files stay for a later resume.
	 */
	public void destroy() {
		executor.shutdownNow();
	}

	private static boolean isInside(File base, File file) {
		try {
			String basePath = base.getCanonicalPath();
			String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
			return file.getCanonicalPath().startsWith(prefix);
		} catch (IOException e) {
			return false;
		}
	}

	private class DownloadRunnable implements Runnable {

		private final String fileName;

		private final File targetFile;

		private final String url;

		private final String md5;

		DownloadRunnable(String fileName, File targetFile, String url, String md5) {
			this.fileName = fileName;
			this.targetFile = targetFile;
			this.url = url;
			this.md5 = md5;
		}

		@Override
		public void run() {
			File parent = targetFile.getParentFile();
			if (!parent.exists()) {
				parent.mkdirs();
			}
			File tempFile = new File(targetFile.getAbsolutePath() + ".td");
			try {
				HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
				long start = 0;
				if (tempFile.exists()) {
					start = tempFile.length();
					con.setRequestProperty("Range", "bytes=" + start + "-");
				}
				int code = con.getResponseCode();
				if (code == 416) {
					// nothing left to fetch: check what we have
					con.disconnect();
					verifyAndMove(tempFile);
					return;
				}
				if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
					Log.w(TAG, "download() - HTTP " + code + ", url=" + url);
					con.disconnect();
					return;
				}
				if (code == HttpURLConnection.HTTP_OK) {
					// the server sent the whole file
					start = 0;
				}
				InputStream in = con.getInputStream();
				RandomAccessFile out = new RandomAccessFile(tempFile, "rw");
				try {
					out.setLength(start);
					out.seek(start);
					byte[] buffer = new byte[8192];
					int len;
					while ((len = in.read(buffer)) > 0) {
						out.write(buffer, 0, len);
					}
				} finally {
					out.close();
					IOUtils.close(in);
				}
				verifyAndMove(tempFile);
			} catch (IOException e) {
				Log.e(TAG, "download() - url=" + url + ", fileName=" + fileName, e);
			}
		}

		private void verifyAndMove(File tempFile) throws IOException {
			if (!tempFile.exists()) {
				return;
			}
			FileInputStream in = new FileInputStream(tempFile);
			String actual;
			try {
				actual = MD5.encode(in);
			} finally {
				in.close();
			}
			if (!actual.equalsIgnoreCase(md5)) {
				tempFile.delete();
				return;
			}
			if (targetFile.exists() && !targetFile.delete()) {
				return;
			}
			if (tempFile.renameTo(targetFile)) {
				callback.deleteFromList(fileName);
			}
		}
	}
}
