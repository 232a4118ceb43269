/*
 * Builds one print value object from the order, area, seat, staff and instance context held in
 * this provider. Callers fill the context through the setters, then call getData, which creates an
 * instance of the type argument named by the concrete subclass and hands it to populate.
 * Subclasses can override populate to add fields after calling it. The print time is fixed when
 * the provider is constructed, not when data is requested.
 */
package com.elnolin.eatery.print.provider.impl;

import com.elnolin.core.multi.IMapService;
import com.elnolin.eatery.print.provider.IInstancePrintDataProvider;
import com.elnolin.eatery.print.vo.InstanceVO;
import com.elnolin.eatery.print.vo.InstancebackendPrintVO;
import com.elnolin.eatery.print.vo.PrintVO;
import com.elnolin.eatery.produce.bo.ProducePlanPrinter;
import com.elnolin.eatery.security.bo.User;
import com.elnolin.eatery.work.bo.Area;
import com.elnolin.eatery.work.bo.Order;
import com.elnolin.eatery.work.bo.Seat;

import java.lang.reflect.ParameterizedType;
import java.util.Date;

/**
 * @param <T> 继承自 {@link com.elnolin.eatery.print.vo.PrintVO} 的泛型参数
 */
public abstract class AbstractInstanceProvider<T extends PrintVO> implements IInstancePrintDataProvider<T> {

	private Area area;
	private String index;
	private InstanceVO[] instances;
	private Area oldArea;
	private Seat oldSeat;
	private User operator;
	private Order order;
	private String orderer;
	/**
	 * Captured once at construction, so repeated getData calls on one provider all see the same
	 * time through getPrintTime.
	 */
	private final Date printTime = new Date();
	private Seat seat;
	private String title;
	private User waiter;
	private ProducePlanPrinter producePlanPrinter;

	public Area getArea() {
		return area;
	}

	public String getIndex() {
		return index;
	}
	
	

	public InstanceVO[] getInstances() {
		return instances;
	}


	@SuppressWarnings({ "unchecked", "rawtypes" })
	protected Class<T> getObjectType() {
		// Reads the first type argument of the direct generic superclass of the runtime class. For
		// example, a class declared as extending AbstractInstanceProvider<SomeVO> yields SomeVO.
		// It resolves only when the concrete class extends this type directly with a concrete
		// argument; a deeper subclass has a plain superclass, and the cast to ParameterizedType
		// fails.
		return (Class<T>) ((ParameterizedType) this.getClass().getGenericSuperclass()).getActualTypeArguments()[0];
	}

	
	public Area getOldArea() {
		return oldArea;
	}

	
	public Seat getOldSeat() {
		return oldSeat;
	}

	@Override
	public User getOperator() {
		return operator;
	}

	public Order getOrder() {
		return order;
	}

	
	public String getOrderer() {
		return orderer;
	}

	
	public Date getPrintTime() {
		return printTime;
	}

	public ProducePlanPrinter getProducePlanPrinter() {
		return producePlanPrinter;
	}

	
	public Seat getSeat() {
		return seat;
	}

	public String getTitle() {
		return title;
	}

	public User getWaiter() {
		return waiter;
	}

	/**
	 * Order and operator must be set before this runs, because their members are read directly.
	 * Area, seat and waiter are optional, and the matching target field stays untouched when they
	 * are null.
	 */
	protected void populate(T vo) {
		if (this.getArea() != null)
		{
			vo.setArea(this.getArea().getName());
		}
		vo.setCode(String.valueOf(this.getOrder().getCode()));
		
		vo.setIndex(this.getIndex());
		// Only the backend instance VO receives instances. Its people count, operator and orderer
		// are filled only when the order has a people count.
		if(vo instanceof InstancebackendPrintVO)
		{
			((InstancebackendPrintVO)vo).setInstances(this.getInstances());
			
			if (this.getOrder().getPeopleCount() != null) {
				((InstancebackendPrintVO)vo).setPeopleCount(this.getOrder().getPeopleCount());
				((InstancebackendPrintVO)vo).setOperator(this.getOperator().getName());
				((InstancebackendPrintVO)vo).setOrderer(this.getOrderer());
			}
		}
		
		if(this.getOrder()!=null){
			//主表相关属性
			vo.setCode(String.valueOf(this.getOrder().getCode()));
			vo.setMemo(this.getOrder().getMemo());
		}

		vo.setTitle(this.getTitle());
		// When present, the ProducePlanPrinter name replaces the title copied on the line above.
		if(this.getProducePlanPrinter() != null)
		{
			vo.setTitle(this.getProducePlanPrinter().getName());
		}
		
		vo.setPrintBy(this.getOperator().getName());
		
		if(this.getSeat()!=null){
			vo.setSeat(this.getSeat().getName());
		}
		
		if(this.getWaiter()!=null){
			vo.setWaiter(this.getWaiter().getName());
		}
		
		if(this.getOperator()!=null){
			vo.setOperator(this.getOperator().getName());
		}
		
	}

	@Override
	public void setArea(Area area) {
		this.area = area;

	}

	@Override
	public void setIndex(String index) {
		this.index = index;
	}

	@Override
	public void setMapService(IMapService mapService) {

	}

	@Override
	public void setOldArea(Area oldArea) {
		this.oldArea = oldArea;

	}

	@Override
	public void setOldSeat(Seat oldSeat) {
		this.oldSeat = oldSeat;
	}

	@Override
	public void setOperator(User operator) {
		this.operator = operator;
	}

	@Override
	public void setOrder(Order order) {
		this.order = order;
	}

	@Override
	public void setOrderer(String orderer) {
		this.orderer = orderer;
	}

	

	@Override
	public void setSeat(Seat seat) {
		this.seat = seat;
	}

	@Override
	public void setTitle(String title) {
		this.title = title;
	}

	@Override
	public void setWaiter(User waiter) {
		this.waiter = waiter;
	}

	@Override
	public void setInstances(InstanceVO[] instances) {
		this.instances = instances;
	}

	public void setProducePlanPrinter(ProducePlanPrinter producePlanPrinter) {
		this.producePlanPrinter = producePlanPrinter;
	}

	@Override
	public final T getData() {
		try {
			// Class.newInstance needs an accessible no-argument constructor on the VO type. A
			// fresh VO is built on every call.
			T vo = getObjectType().newInstance();
			populate(vo);
			return vo;
		} catch (Throwable e) {
			// The RuntimeException return type of sneakyThrow only lets this be written as a
			// throw, so the compiler needs no return after it.
			throw sneakyThrow(e);
		}
	}

	/** 原样重新抛出异常（包括受检异常），不做包装 */
	@SuppressWarnings("unchecked")
	private static <E extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws E {
		throw (E) thrown;
	}

}
