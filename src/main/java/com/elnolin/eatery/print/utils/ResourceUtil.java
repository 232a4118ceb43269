/*
 * Reads a UTF-8 stream into one string and turns every line ending into the platform separator.
 * The stream is left open for the caller to close.
 */
package com.elnolin.eatery.print.utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class ResourceUtil {
	private static final String lineSeparator = System.getProperty("line.separator");
	public static String readStream(InputStream is) throws IOException{
		BufferedReader br = null;
		StringBuffer sb=new StringBuffer();
		String line = null;
		br=new BufferedReader(new InputStreamReader(is,"UTF-8"));
		while((line=br.readLine()) !=null){
			// Every line, the last included, gets a trailing separator, so "a\nb" yields "a",
			// separator, "b", separator, and an empty stream yields "".
			sb.append(line).append(lineSeparator);
		}
		return sb.toString();
	}
}
