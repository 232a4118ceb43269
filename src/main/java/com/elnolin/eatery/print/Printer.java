/*
 * A named printer that prints a template Document with a priority and a context, writes a document
 * to a stream, and takes an image.
 */
package com.elnolin.eatery.print;

import android.graphics.Bitmap;

import com.elnolin.eatery.print.template.Document;

import java.io.OutputStream;

public interface Printer {
	public abstract String getName();

	public abstract void print(Document doc, Priority pri, Object context) throws PrintException;

	/**
	 * 打印流转换
	 */
	void printTo(Document doc, Priority pri, Object context, OutputStream outputStream);

	/**
	 * @param image the image to set
	 */
	public abstract void setImage(Bitmap image);
}
