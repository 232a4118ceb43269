/*
 * Packs a folder tree or a single file into a zip archive, and extracts an archive into a folder;
 * both directions share one 8 KB copy loop. zip walks directories recursively and writes an
 * explicit entry ending in "/" for each subfolder before that subfolder's contents; it turns any
 * IOException into a BizException. unZip lets IOException propagate, and it checks each entry's
 * canonical path against the target folder before writing that entry.
 */
package com.elnolin.embed.util;

import com.elnolin.embed.exception.BizException;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class ZipUtils {

	private ZipUtils() {
	}

	/**
	 * Zips a folder's contents (entry names relative to the folder, so its files sit at the
	 * archive root) or a single file, replacing zipFile.
	 */
	public static void zip(File source, File zipFile) {
		ZipOutputStream out = null;
		try {
			out = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(zipFile)));
			if (source.isDirectory()) {
				// An empty prefix puts the folder's children at the archive root, so
				// source/a/b.txt becomes entry "a/b.txt".
				addFolder(out, source, "");
			} else {
				addFile(out, source, source.getName());
			}
			// finish writes the archive's closing directory while the stream is still open.
			out.finish();
		} catch (IOException e) {
			throw new BizException("压缩文件出错!", e);
		} finally {
			IOUtils.close(out);
		}
	}

	private static void addFolder(ZipOutputStream out, File folder, String prefix) throws IOException {
		File[] files = folder.listFiles();
		// listFiles gives null for an unreadable folder, and such a folder then adds nothing.
		if (files == null) {
			return;
		}
		for (File file : files) {
			if (file.isDirectory()) {
				String name = prefix + file.getName() + "/";
				// A data-less directory entry keeps empty subfolders in the archive; its
				// "/"-terminated name becomes the prefix for the children.
				out.putNextEntry(new ZipEntry(name));
				out.closeEntry();
				addFolder(out, file, name);
			} else {
				addFile(out, file, prefix + file.getName());
			}
		}
	}

	private static void addFile(ZipOutputStream out, File file, String name) throws IOException {
		InputStream in = new BufferedInputStream(new FileInputStream(file));
		try {
			out.putNextEntry(new ZipEntry(name));
			copy(in, out);
			out.closeEntry();
		} finally {
			IOUtils.close(in);
		}
	}

	/**
	 * Extracts every entry under dir (created if missing). An entry whose path would leave dir is
	 * refused with an IOException.
	 */
	public static void unZip(File zipFile, File dir) throws IOException {
		if (!dir.exists()) {
			dir.mkdirs();
		}
		// The trailing separator makes the prefix test exact; without it, a sibling "out2" would
		// pass a check against "out".
		String base = dir.getCanonicalPath() + File.separator;
		ZipInputStream in = new ZipInputStream(new BufferedInputStream(new FileInputStream(zipFile)));
		try {
			ZipEntry entry;
			while ((entry = in.getNextEntry()) != null) {
				File target = new File(dir, entry.getName());
				// Canonical form resolves ".." parts, so an entry named "../x" falls outside base
				// and is refused; entries extracted before it stay on disk.
				if (!target.getCanonicalPath().startsWith(base)) {
					throw new IOException("Invalid zip entry: " + entry.getName());
				}
				if (entry.isDirectory()) {
					target.mkdirs();
					continue;
				}
				File parent = target.getParentFile();
				if (!parent.exists()) {
					parent.mkdirs();
				}
				OutputStream out = new BufferedOutputStream(new FileOutputStream(target));
				try {
					// ZipInputStream.read stops at the end of the current entry, so each copy
					// writes exactly one entry.
					copy(in, out);
				} finally {
					IOUtils.close(out);
				}
			}
		} finally {
			IOUtils.close(in);
		}
	}

	private static void copy(InputStream in, OutputStream out) throws IOException {
		// This method closes neither stream; its callers do that.
		byte[] buffer = new byte[8192];
		int len;
		while ((len = in.read(buffer)) != -1) {
			out.write(buffer, 0, len);
		}
	}
}
