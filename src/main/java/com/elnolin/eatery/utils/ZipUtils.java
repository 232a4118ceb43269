/*
 * Extracts a zip file into a directory, one entry at a time: directories are created, and each
 * file is streamed to disk, overwriting any existing file. Both input streams are always closed.
 */
package com.elnolin.eatery.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.apache.commons.io.IOUtils;

/**
 * 解压 zip 包（压缩见 com.elnolin.eatery.util.ZipUtils）。
 */
public class ZipUtils {

	private ZipUtils() {
	}

	/**
	 * 把 zip 包解压到目录下，目录不存在时创建，同名文件被覆盖。条目路径落在目录之外时抛出 IOException。
	 */
	public static void unzip(String zipFile, String destDir) throws IOException {
		File dest = new File(destDir);
		if (!dest.exists() && !dest.mkdirs()) {
			throw new IOException("无法创建目录: " + dest);
		}
		// The trailing separator stops a sibling such as "out2" from passing the prefix test for
		// "out".
		String destPath = dest.getCanonicalPath() + File.separator;
		InputStream in = new FileInputStream(zipFile);
		ZipInputStream zin = null;
		try {
			zin = new ZipInputStream(in);
			ZipEntry entry;
			while ((entry = zin.getNextEntry()) != null) {
				File target = new File(dest, entry.getName());
				// Canonical paths resolve "..", so an entry "../x" throws here; entries already
				// written before it stay on disk.
				if (!target.getCanonicalPath().startsWith(destPath)) {
					throw new IOException("zip 条目不在解压目录内: " + entry.getName());
				}
				if (entry.isDirectory()) {
					target.mkdirs();
					continue;
				}
				File parent = target.getParentFile();
				// Parent folders are created even when the zip has no directory entry for them, or
				// lists it after the file.
				if (!parent.exists()) {
					parent.mkdirs();
				}
				OutputStream out = new FileOutputStream(target);
				try {
					// ZipInputStream reports end of stream at the end of the current entry, so
					// each copy writes exactly one file and zin stays open for the next entry.
					IOUtils.copy(zin, out);
				} finally {
					out.close();
				}
			}
		} finally {
			IOUtils.closeQuietly(zin);
			IOUtils.closeQuietly(in);
		}
	}
}
