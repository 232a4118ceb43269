/*
 * Reads, overwrites or appends whole text files by name, and any of these calls may throw
 * IOException.
 */
package com.elnolin.eatery.print;

import java.io.IOException;

public interface IFileSystem {
	/**
	 * 覆盖内容
	 */
	void writeFile(String fileName, String fileContent) throws IOException;

	/**
	 * 追加内容
	 */
	void appendFile(String fileName, String fileContent) throws IOException;

	/**
	 * 读取全部内容
	 */
	String readFile(String fileName) throws IOException;
}
