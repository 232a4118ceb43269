/*
 * Builds a Printer instance from a single printer configuration.
 */
package com.elnolin.eatery.print;

/**
 * 根据打印配置创建打印机
 */
public interface IPrinterFactory {

	Printer createPrinter(PrinterConfig config);
}
