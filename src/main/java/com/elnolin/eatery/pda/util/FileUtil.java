/*
 * setRoot only builds a File from the path and keeps nothing.
 */
package com.elnolin.eatery.pda.util;

import java.io.File;

public class FileUtil {
	public void setRoot(String filePath){
		File file=new File(filePath);

	}
}
