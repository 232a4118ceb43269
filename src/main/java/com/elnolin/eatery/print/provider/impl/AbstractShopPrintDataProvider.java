/*
 * Builds a shop-level print value object from shop, shop detail, order, area, seat and staff
 * values held in setters. getData delegates to createVO, which instantiates the VO type named by
 * the concrete subclass's type argument and fills it through populate. Subclasses extend populate
 * and can override the getters it reads. The map service is kept in a protected field so
 * subclasses can look up text by key.
 */
package com.elnolin.eatery.print.provider.impl;

import com.elnolin.core.multi.IMapService;
import com.elnolin.eatery.print.provider.IShopPrintDataProvider;
import com.elnolin.eatery.print.vo.InstanceVO;
import com.elnolin.eatery.print.vo.ShopPrintVO;
import com.elnolin.eatery.produce.bo.ProducePlanPrinter;
import com.elnolin.eatery.security.bo.Shop;
import com.elnolin.eatery.security.bo.User;
import com.elnolin.eatery.system.bo.ShopDetail;
import com.elnolin.eatery.work.bo.Area;
import com.elnolin.eatery.work.bo.Order;
import com.elnolin.eatery.work.bo.Seat;

import java.lang.reflect.ParameterizedType;
import java.util.Date;

/**
 * @param <T> 继承自 {@link ShopPrintVO} 的泛型参数
 */
public abstract class AbstractShopPrintDataProvider<T extends ShopPrintVO> implements IShopPrintDataProvider<T> {

	private Area area;
	private String index;
	private InstanceVO[] instances;
	private User operator;
	private Order order;
	/**
	 * Captured once at construction, so every VO created by this provider reports the provider's
	 * creation time.
	 */
	private final Date printTime = new Date();
	private Seat seat;
	private Shop shop;
	private String title;
	private User waiter;
	private ProducePlanPrinter producePlanPrinter;
	/**
	 * Protected so subclass populate methods can use it. A subclass declaring its own field with
	 * this name hides this one, and the two are not linked.
	 */
	protected IMapService mapService;
	private ShopDetail shopDetail;

	/**
	 * Creates a new VO of the type returned by getObjectType on each call. Any failure, checked
	 * exceptions included, propagates unchanged through sneakyThrow.
	 */
	public final T createVO() {
		try {
			T vo = getObjectType().newInstance();
			populate(vo);
			return vo;
		} catch (Throwable e) {
			throw sneakyThrow(e);
		}
	}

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
		// Resolves only when the concrete class directly extends this type with a concrete type
		// argument.
		return (Class<T>) ((ParameterizedType) this.getClass().getGenericSuperclass()).getActualTypeArguments()[0];
	}

	@Override
	public User getOperator() {
		return operator;
	}

	public Order getOrder() {
		return order;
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

	public Shop getShop() {
		return shop;
	}

	public String getTitle() {
		return title;
	}

	public User getWaiter() {
		return waiter;
	}

	/**
	 * Values are read through getters rather than fields, so subclasses that override the getters
	 * supply these values. Order, shop, area, seat, waiter and operator are optional and skip
	 * their target fields when null. Shop detail is always copied, even when null, and a
	 * ProducePlanPrinter name takes precedence over the title.
	 */
	protected void populate(T vo) {
		vo.setIndex(this.getIndex());

		vo.setTitle(this.getTitle());
		if (this.getProducePlanPrinter() != null) {
			vo.setTitle(this.getProducePlanPrinter().getName());
		}

		if (this.getShop() != null) {
			vo.setShop(this.getShop().getName());
		}
		if (this.getOrder() != null) {
			vo.setCode(String.valueOf(this.getOrder().getCode()));
			vo.setMemo(this.getOrder().getMemo());
		}
		//设置门店详情
		vo.setShopDetail(this.getShopDetail());

		if (this.getArea() != null) {
			vo.setArea(this.getArea().getName());
		}

		if (this.getSeat() != null) {
			vo.setSeat(this.getSeat().getName());
		}

		if (this.getWaiter() != null) {
			vo.setWaiter(this.getWaiter().getName());
		}

		if (this.getOperator() != null) {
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

	public void setInstances(InstanceVO[] instances) {
		this.instances = instances;
	}

	@Override
	public void setMapService(IMapService mapService) {
		this.mapService=mapService;

	}

	@Override
	public void setOldArea(Area oldArea) {

	}

	@Override
	public void setOldSeat(Seat oldSeat) {
	}

	@Override
	public void setOperator(User operator) {
		this.operator = operator;
	}

	@Override
	public void setOrder(Order order) {
		this.order = order;
	}

	public void setProducePlanPrinter(ProducePlanPrinter producePlanPrinter) {
		this.producePlanPrinter = producePlanPrinter;
	}

	@Override
	public void setSeat(Seat seat) {
		this.seat = seat;
	}

	@Override
	public void setShop(Shop shop) {
		this.shop = shop;
	}

	@Override
	public void setTitle(String title) {
		this.title = title;
	}

	@Override
	public void setWaiter(User waiter) {
		this.waiter = waiter;
	}

	public ShopDetail getShopDetail() {
		return this.shopDetail;
	}

	@Override
	public void setShopDetail(ShopDetail shopDetail) {
		this.shopDetail = shopDetail;
	}

	@Override
	public final T getData() {

		return createVO();
	}

	/** 原样重新抛出异常（包括受检异常），不做包装 */
	@SuppressWarnings("unchecked")
	private static <E extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws E {
		throw (E) thrown;
	}

}
