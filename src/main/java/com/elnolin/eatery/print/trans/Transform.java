/*
 * Single-method contract that maps one string to another, implemented by HtmlTransform and
 * VelocityTransform.
 */
package com.elnolin.eatery.print.trans;

public interface Transform {
	public String transform(String data);
}
