/*
 * Reports the current charset and builds a print Printer from a produce Printer record.
 */
package com.elnolin.eatery.print;

public interface PrinterConfigFactory {
	String getCurrentCharset();
	
	Printer createPrinter(com.elnolin.eatery.produce.bo.Printer conf);
}
