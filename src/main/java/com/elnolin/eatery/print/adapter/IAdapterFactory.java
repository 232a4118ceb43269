/*
 * Contract for building adapters by interface type, either backed by live service queries or, for
 * history bills, by a preloaded query result.
 */
package com.elnolin.eatery.print.adapter;

import com.elnolin.eatery.server.IBaseService;
import com.elnolin.eatery.server.vo.HistoryBillQueryResult;

public interface IAdapterFactory {

	public <T extends IAdapter<?>> T createAdapter(IBaseService baseService,
			Class<T> factoryClass);
	
	public <T extends IAdapter<?>> T createHistoryAdapter(IBaseService baseService,
			Class<T> factoryClass, HistoryBillQueryResult billQueryResult);
}
