/*
 * A checked exception for print failures, with the four usual constructors: no arguments, a
 * message, a cause, or both.
 */
package com.elnolin.eatery.print;

public class PrintException extends Exception {
	private static final long serialVersionUID = -2473082043302931712L;

	public PrintException() {
		super();
	}

	public PrintException(String message) {
		super(message);
	}

	public PrintException(String message, Throwable cause) {
		super(message, cause);
	}

	public PrintException(Throwable cause) {
		super(cause);
	}
}
