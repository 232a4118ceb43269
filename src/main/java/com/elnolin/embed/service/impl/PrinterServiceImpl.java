/*
 * Serves printers and printer models by passing every lookup to the injected ICacheService, so all
 * results come from that service. The constructor's cache service is the only state held here.
 */
package com.elnolin.embed.service.impl;

import com.elnolin.eatery.produce.bo.Printer;
import com.elnolin.eatery.produce.bo.PrinterModel;
import com.elnolin.embed.service.ICacheService;
import com.elnolin.embed.service.IPrinterService;

import java.util.List;

public class PrinterServiceImpl implements IPrinterService {

	private ICacheService cacheService;

	public PrinterServiceImpl(ICacheService cacheService) {
		this.cacheService = cacheService;
	}

	@Override
	public Printer getPrinterById(String id) {
		return cacheService.getPrinterById(id);
	}

	@Override
	public List<Printer> getAllPrinters() {
		return cacheService.getAllPrinters();
	}

	/**
	 * Passes the model id straight to the cache service.
	 */
	public PrinterModel getPrinterModelById(String printerModelId) {
		return cacheService.getPrinterModelById(printerModelId);
	}
}
