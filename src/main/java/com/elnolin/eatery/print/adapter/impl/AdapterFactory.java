/*
 * Resolves an adapter interface to its implementation class, instantiates it reflectively and
 * wires in the service, this factory and shared collaborators. Two registries are filled in
 * afterPropertiesSet: one for live adapters built with a no-argument constructor, one for history
 * adapters built with a constructor taking the history query result. Because every created adapter
 * receives this factory, adapters can build the sibling adapters they delegate to. Until
 * afterPropertiesSet has run both registries are empty, so every request returns null.
 */
package com.elnolin.eatery.print.adapter.impl;

import com.elnolin.core.multi.IMapService;
import com.elnolin.eatery.print.IInstanceComparator;
import com.elnolin.eatery.print.adapter.IAdapter;
import com.elnolin.eatery.print.adapter.IAdapterFactory;
import com.elnolin.eatery.print.adapter.IBackStatisticsAdapter;
import com.elnolin.eatery.print.adapter.IBillDetailAdapter;
import com.elnolin.eatery.print.adapter.IInstanceAdapter;
import com.elnolin.eatery.print.adapter.IOrderAdapter;
import com.elnolin.eatery.print.adapter.IPayAdapter;
import com.elnolin.eatery.print.adapter.IShiftDetailAdapter;
import com.elnolin.eatery.print.adapter.IStatisticsAdapter;
import com.elnolin.eatery.server.IBaseService;
import com.elnolin.eatery.server.vo.HistoryBillQueryResult;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.annotation.Autowired;

public class AdapterFactory implements IAdapterFactory, InitializingBean {

	private static Logger logger = LoggerFactory
			.getLogger(AdapterFactory.class);

	/**
	 * Interface-to-implementation map for live adapters; lookup uses the exact interface class
	 * passed in, so a subtype key finds nothing.
	 */
	private Map<Class<?>, Class<?>> adapterImpls = new HashMap<>();
	
	/**
	 * Only three interfaces have history implementations; createHistoryAdapter returns null for
	 * the others.
	 */
	private Map<Class<?>, Class<?>> historyAdapterImpls = new HashMap<>();

	private IInstanceComparator comparator;
	
	@Autowired
	private IMapService mapService;

	/**
	 * Instances come from reflection, outside the container, so autowired setters on them are not
	 * invoked; this copies the dependencies in by hand. Adapters not derived from AbstractAdapter
	 * get nothing.
	 */
	private <T extends IAdapter<?>> void injectDependencies(
			IBaseService baseService, T adapter) {

		if (adapter instanceof AbstractAdapter) {

			AbstractAdapter<?> rawAdapter = (AbstractAdapter<?>) adapter;
			rawAdapter.setBaseService(baseService);
			rawAdapter.setAdapterFactory(AdapterFactory.this);
			rawAdapter.setComparator(comparator);
		}
		
		if (adapter instanceof BillDetailAdapter){
			BillDetailAdapter billDetailAdapter = (BillDetailAdapter)adapter;
			billDetailAdapter.setMapService(mapService);
		}
	}

	@Override
	public final <T extends IAdapter<?>> T createAdapter(
			IBaseService baseService, Class<T> factoryClass) {

		Class<?> implClass = adapterImpls.get(factoryClass);
		if (implClass != null) {
			try {
				@SuppressWarnings("unchecked")
				T result = (T) implClass.newInstance();
				injectDependencies(baseService, result);
				return result;
			} catch (Exception e) {
				// Any reflective or constructor failure is logged and falls through to the null
				// return, so callers must handle null.
				logger.error(e.getMessage(), e.getCause());
			}
		}
		return null;
	}
	
	@Override
	public final <T extends IAdapter<?>> T createHistoryAdapter(
			IBaseService baseService, Class<T> factoryClass, HistoryBillQueryResult billQueryResult) {

		Class<?> implClass = historyAdapterImpls.get(factoryClass);
		if (implClass != null) {
			try {
				@SuppressWarnings("unchecked")
				T result = (T) implClass.getConstructor(HistoryBillQueryResult.class).newInstance(billQueryResult);
				injectDependencies(baseService, result);
				return result;
			} catch (Exception e) {
				logger.error(e.getMessage(), e.getCause());
			}
		}
		return null;
	}

	@Override
	public void afterPropertiesSet() {

		adapterImpls.put(IBackStatisticsAdapter.class,
				BackStatisticsAdapter.class);
		adapterImpls.put(IBillDetailAdapter.class, BillDetailAdapter.class);
		adapterImpls.put(IInstanceAdapter.class, InstanceAdapter.class);
		adapterImpls.put(IOrderAdapter.class, OrderAdapter.class);
		adapterImpls.put(IPayAdapter.class, PayAdapter.class);
		adapterImpls.put(IShiftDetailAdapter.class, ShiftDetailAdapter.class);
		adapterImpls.put(IStatisticsAdapter.class, StatisticsAdapter.class);
		
		historyAdapterImpls.put(IInstanceAdapter.class, HistoryInstanceAdapter.class);
		historyAdapterImpls.put(IOrderAdapter.class, HistoryOrderAdapter.class);
		historyAdapterImpls.put(IPayAdapter.class, HistoryPayAdapter.class);
		
	}

	/**
	 * Kept here so injectDependencies can pass the same comparator to each adapter it creates.
	 */
	@Autowired(required=true)
	public void setComparator(IInstanceComparator comparator) {
		this.comparator = comparator;
	}
}
