package com.elnolin.eatery.print;

/**
 * Files are addressed by name only; no directory or encoding is passed.
 */
public interface IFileSystem {
	/**
	 * 覆盖内容
	 */
	void writeFile(String fileName, String fileContent);

	/**
	 * 追加内容
	 */
	void appendFile(String fileName, String fileContent);

	/**
	 * 读取全部内容
	 */
	String readFile(String fileName);
}
