/*
 * Base class holding the base service, adapter factory and instance comparator that concrete
 * adapters read through getters; the factory fills all three right after creating an adapter.
 */
package com.elnolin.eatery.print.adapter.impl;

import com.elnolin.eatery.print.IInstanceComparator;
import com.elnolin.eatery.print.adapter.IAdapter;
import com.elnolin.eatery.print.adapter.IAdapterFactory;
import com.elnolin.eatery.server.IBaseService;

import org.springframework.beans.factory.annotation.Autowired;

public abstract class AbstractAdapter<T> implements IAdapter<T> {

	private IBaseService baseService;

	private IAdapterFactory adapterFactory;

	private IInstanceComparator comparator;

	public IAdapterFactory getAdapterFactory() {
		return adapterFactory;
	}

	public IBaseService getBaseService() {
		return baseService;
	}

	public void setBaseService(IBaseService baseService) {
		this.baseService = baseService;
	}

	public void setAdapterFactory(IAdapterFactory adapterFactory) {
		this.adapterFactory = adapterFactory;
	}
	
	/**
	 * Marked required for container wiring, but adapters built by the factory receive the
	 * comparator through this setter called directly.
	 */
	@Autowired(required=true)
	public void setComparator(IInstanceComparator comparator) {
		this.comparator = comparator;
	}

	public IInstanceComparator getComparator() {
		return comparator;
	}

}
