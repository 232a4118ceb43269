/*
 * Computes an attachment's MD5 checksum from either a URL or a local path. Both methods open a
 * stream, pass it to MD5.encode, close it in finally, and turn any IOException into a BizException
 * carrying the source.
 */
package com.elnolin.eatery.utils;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import com.elnolin.eatery.exception.BizException;

/**
 * 附件校验码：文件内容的 MD5（32 位小写十六进制，与 MD5.encode 相同）。
 */
public class HashFile {

	private HashFile() {
	}

	/**
	 * 下载 url 的内容求校验码，取不到时抛出 BizException。
	 */
	public static String getHash(String url) {
		InputStream in = null;
		try {
			in = new URL(url).openStream();
			return MD5.encode(in);
		} catch (IOException e) {
			throw new BizException("读取文件失败: " + url, e);
		} finally {
			// This runs on success as well as failure; in stays null if opening failed, and
			// closeQuietly skips it.
			closeQuietly(in);
		}
	}

	/**
	 * 求本地文件的校验码，读不到时抛出 BizException。
	 */
	public static String getHashFile(String path) {
		InputStream in = null;
		try {
			in = new FileInputStream(path);
			return MD5.encode(in);
		} catch (IOException e) {
			throw new BizException("读取文件失败: " + path, e);
		} finally {
			closeQuietly(in);
		}
	}

	/**
	 * Close errors are swallowed so they cannot replace the returned hash or the BizException
	 * already being thrown.
	 */
	private static void closeQuietly(InputStream in) {
		if (in != null) {
			try {
				in.close();
			} catch (IOException e) {
				// ignore
			}
		}
	}
}
