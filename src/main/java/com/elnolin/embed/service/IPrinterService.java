package com.elnolin.embed.service;

import com.elnolin.eatery.produce.bo.Printer;

import java.util.List;

/**
 * @see com.elnolin.eatery.produce.bo.Printer
 */
public interface IPrinterService {
	/**
	 * 取所有打印机
	 *
	 * @return
	 */
	List<Printer> getAllPrinters();

	/**
	 * 根据ID取打印机对象
	 *
	 * @param printerId 打印机ID
	 * @return
	 */
	Printer getPrinterById(String printerId);
}
