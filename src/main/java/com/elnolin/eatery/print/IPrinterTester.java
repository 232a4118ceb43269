/*
 * testPrinter starts tests for the given printer ids, and getTestResult later maps printers to
 * futures holding their result text.
 */
package com.elnolin.eatery.print;

import com.elnolin.eatery.view.bo.Printer;

import java.util.Map;
import java.util.concurrent.Future;

/**
 * 打印机测试：后台打印测试单，结果稍后查询
 */
public interface IPrinterTester {

	void testPrinter(String[] printerIds);

	Map<Printer, Future<String>> getTestResult();
}
