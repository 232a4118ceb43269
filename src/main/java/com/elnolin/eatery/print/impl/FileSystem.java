package com.elnolin.eatery.print.impl;

import com.elnolin.eatery.Platform;
import com.elnolin.eatery.print.IFileSystem;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;

import org.apache.commons.io.FileUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The Class FileSystem.
 * 
 */
public class FileSystem implements IFileSystem {

	/** The logger. */
	private final Logger logger = LoggerFactory.getLogger(getClass());

	/**
	 * Writes the content as UTF-8 to a file below the data root.
	 */
	@Override
	public final void writeFile(String fileName, String content) throws IOException {
		logger.debug("writeToFile(File, String) - start");
		// The name is resolved against the data root. Missing parent folders are created first.
		File file = new File(Platform.getDataRoot(), fileName);
		if (!file.getParentFile().exists()) {
			// The result of mkdirs is not checked. If it fails, opening the stream below throws
			// FileNotFoundException.
			file.getParentFile().mkdirs();
		}

		Writer writer = null;
		try {
			// An existing file of the same name is overwritten, not appended to.
			writer = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
			writer.write(content);
			writer.flush();
		} catch (IOException e) {
			throw e;
		} catch (SecurityException e) {
			throw e;
		} finally {
			if (writer != null) {
				writer.close();
			}
		}
		logger.debug("writeToFile(File, String) - end");
	}

	/**
	 * Reads a UTF-8 file below the data root, or returns null if it is not a readable file.
	 */
	@Override
	public final String readFile(String fileName) throws IOException {
		File file = new File(Platform.getDataRoot(), fileName);
		// Returns null when the name is missing, is a folder, or cannot be read.
		if (file.isFile() && file.exists() && file.canRead()) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			InputStream in = null;
			try {
				in = new FileInputStream(file);
				byte[] buffer = new byte[8192];
				int read = 0;
				while ((read = in.read(buffer)) > 0) {
					out.write(buffer, 0, read);
				}
			} catch (IOException e) {
				throw e;
			} catch (SecurityException e) {
				throw e;
			} finally {
				if (in != null) {
					in.close();
				}
			}
			// The bytes are decoded only after all have been read, so multi-byte UTF-8 characters
			// split across buffers stay intact.
			return new String(out.toString("UTF-8"));
		}
		return null;
	}

	/**
	 * Moves a file below the data root to another name below the data root.
	 */
	@Override
	public final void appendFile(String fromName, String toName) throws IOException {
		File from = new File(Platform.getDataRoot(), fromName);
		File to = new File(Platform.getDataRoot(), toName);
		// The source is moved, not appended to. FileUtils.moveFile throws if the destination
		// already exists.
		FileUtils.moveFile(from, to);
	}

}
