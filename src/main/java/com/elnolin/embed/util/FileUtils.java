package com.elnolin.embed.util;

import com.elnolin.embed.exception.BizException;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

public class FileUtils {

	private FileUtils() {
	}

	/**
	 * Writes the lines of source after the first firstLine lines to target (UTF-8, each line ending
	 * in CRLF) and returns how many were written. A missing source writes nothing and returns 0.
	 * For example firstLine 2 on a 5-line file writes lines 3 to 5 and returns 3.
	 */
	public static int copyFileFromLine(File source, File target, int firstLine) {
		if (!source.exists()) {
			return 0;
		}
		BufferedReader reader = null;
		BufferedWriter writer = null;
		int count = 0;
		try {
			reader = new BufferedReader(new InputStreamReader(new FileInputStream(source), "UTF-8"));
			writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(target), "UTF-8"));
			int lineNo = 0;
			String line;
			while ((line = reader.readLine()) != null) {
				lineNo++;
				if (lineNo <= firstLine) {
					continue;
				}
				writer.write(line);
				writer.write("\r\n");
				count++;
			}
			writer.flush();
		} catch (IOException e) {
			throw new BizException("复制数据文件出错!", e);
		} finally {
			IOUtils.close(reader);
			IOUtils.close(writer);
		}
		return count;
	}
}
