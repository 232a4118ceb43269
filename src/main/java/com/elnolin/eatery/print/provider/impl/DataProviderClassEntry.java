/*
 * A package-private serializable holder that pairs a print data provider class with a long
 * lastModify value, exposed through plain getters and setters.
 */
package com.elnolin.eatery.print.provider.impl;

import com.elnolin.eatery.print.provider.IPrintDataProvider;
import com.elnolin.eatery.print.vo.PrintVO;

import java.io.Serializable;

final class DataProviderClassEntry implements Serializable {

	private static final long serialVersionUID = 8429805130672035192L;
	/**
	 * Restricted to provider classes whose data type extends PrintVO.
	 */
	private Class<? extends IPrintDataProvider<? extends PrintVO>> provider;
	private long lastModify;


	public final Class<? extends IPrintDataProvider<? extends PrintVO>> getProvider() {
		return provider;
	}

	public final void setProvider(Class<? extends IPrintDataProvider<? extends PrintVO>> provider) {
		this.provider = provider;
	}

	public final long getLastModify() {
		return lastModify;
	}

	public final void setLastModify(long lastModify) {
		this.lastModify = lastModify;
	}

	
}
