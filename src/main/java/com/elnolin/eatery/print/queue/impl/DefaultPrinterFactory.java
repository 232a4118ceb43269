/*
 * Builds a printer for a configuration by resolving its socket address through the injected
 * address factory and then choosing the printer class from the configuration's runtime type.
 * createPrinter therefore needs setAddressFactory to have run first.
 */
package com.elnolin.eatery.print.queue.impl;

import com.elnolin.eatery.print.AbstractPrinter;
import com.elnolin.eatery.print.IPrinterAddressFactory;
import com.elnolin.eatery.print.IPrinterFactory;
import com.elnolin.eatery.print.Printer;
import com.elnolin.eatery.print.PrinterConfig;
import com.elnolin.eatery.print.driver.DriverPrinter;
import com.elnolin.eatery.print.driver.DriverPrinterConfig;
import com.elnolin.eatery.print.pos.POSPrinter;
import com.elnolin.eatery.print.pos.POSPrinterConfig;

import java.net.SocketAddress;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

public final class DefaultPrinterFactory implements IPrinterFactory {
	private final static Logger logger = LoggerFactory.getLogger(DefaultPrinterFactory.class);
	private IPrinterAddressFactory addressFactory;

	/**
	 * spring 注入设定
	 * 
	 * @param factory
	 */
	@Autowired(required = true)
	public final void setAddressFactory(IPrinterAddressFactory factory) {
		this.addressFactory = factory;
	}

	@Override
	public final Printer createPrinter(PrinterConfig config) {
		AbstractPrinter printer = null;
		SocketAddress address = addressFactory.createAddress(config);
		// Used only as the message of the exception for unsupported types: the context id followed
		// by the address's string form, joined by a colon.
		String desc = String.format("%s:%s", String.valueOf(config.getContextId()), String.valueOf(address));
		if (config instanceof DriverPrinterConfig) {
			printer = new DriverPrinter(address, config);
		} else if (config instanceof POSPrinterConfig) {
			try {
				printer = new POSPrinter(address, config);
			} catch (Exception e) {
				// A failing POS printer constructor is logged, and createPrinter then returns null
				// rather than throwing, so callers must handle a null printer.
				logger.error("Create printer error: {}", e.getMessage());
			}
		} else {
			throw new UnsupportedOperationException(String.valueOf(desc));
		}
		return printer;
	}
}
