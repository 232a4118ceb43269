/*
 * Builds the print view of one order. The constructor copies header fields, resolves seat, area
 * and waiter names through the cache service, optionally loads the order's bill, then queries the
 * order's Instance rows by order id in creation-time order and passes them to fillInstances with
 * every print flag on. fillInstances sorts the rows, splits top-level rows into ordered, given and
 * cancelled lists, attaches child rows to their suit parents, totals non-cancelled top-level rows
 * per kind menu and groups the lists into titled sections. isRatio records whether any row's ratio
 * differs from 100.
 */
package com.elnolin.embed.service.print.vo;

import com.elnolin.bo.Base;
import com.elnolin.eatery.Platform;
import com.elnolin.eatery.menu.bo.KindMenu;
import com.elnolin.eatery.menu.bo.Menu;
import com.elnolin.eatery.security.bo.User;
import com.elnolin.eatery.work.bo.Area;
import com.elnolin.eatery.work.bo.Instance;
import com.elnolin.eatery.work.bo.Order;
import com.elnolin.eatery.work.bo.Seat;
import com.elnolin.query.QueryBuilder;
import com.elnolin.embed.service.IAccountService;
import com.elnolin.embed.service.IBaseService;
import com.elnolin.embed.service.ICacheService;
import com.elnolin.embed.util.NumberUtils;
import com.elnolin.embed.vo.ServiceBillVO;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.apache.commons.lang3.StringUtils;

public class OrderVO implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * 区域
	 */
	private String areaName;
	/**
	 * 餐位
	 */
	private String seatName;
	
	/**
	 * Text form of the order number; "" when the order has none.
	 */
	private String code;
	/**
	 * 订单内部单号
	 */
	private String innerCode;
	/**
	 * 用餐人数
	 */
	private int peopleCount;
	/**
	 * 服务员
	 */
	private String waiter;
	/**
	 * 开单时间
	 */
	private Date openTime;
	/**
	 * 下单时间
	 */
	private Date endTime;
	/**
	 * 是否等叫订单
	 */
	private boolean isWait;
	
	/**
	 * 备注
	 */
	private String memo;
	
	/**
	 * 是否按折扣生成账单
	 */
	private boolean isRatio;
	
	//账单
	private ServiceBillVO serviceBill;
	
	
	/**
	 * Top-level rows that are neither cancelled nor given, in sorted order.
	 */
	private List<InstanceVO> instances;
	
	private List<InstanceVO> giveInstances;
	
	private List<InstanceVO> cancelInstances;
	
	/**
	 * Titled sections built at the end of fillInstances; the ordered section is always first.
	 */
	private List<TypeInstances> typeInstances;
	
	private List<KindMenuTotalVO> kindMenuTotalVOs;
	
	
    public OrderVO(){
    	
    }
    
	/**
	 * Needs a non-null order; services come from the platform bean factory on each construction.
	 */
	public OrderVO(Order order,boolean isLoadServiceBill) {
		super();
		this.code = order.getCode()==null?"":String.valueOf(order.getCode());
		this.innerCode = order.getInnerCode();
		this.peopleCount = order.getPeopleCount();
		this.isWait = Base.TRUE.equals(order.getIsWait());
		this.memo = order.getMemo();
		
		// Missing times leave openTime or endTime null instead of producing an epoch date.
		if (order.getOpenTime() != null){
			this.openTime = new Date(order.getOpenTime().longValue());
		}
		
		if (order.getEndTime() != null){
			this.endTime = new Date(order.getEndTime().longValue());
		}
		
		ICacheService cacheService = Platform.getBeanFactory().getBean(ICacheService.class);
		// The area is reached through the seat's area id, so an order without a resolvable seat
		// gets neither a seat name nor an area name.
		if (StringUtils.isNotBlank(order.getSeatId())){
			Seat seat = cacheService.getSeatById(order.getSeatId());
			if (seat != null){
				this.seatName = seat.getName();
				Area area = cacheService.getAreaById(seat.getAreaId());
				if (area != null){
					this.areaName = area.getName();
				}
			}
		}
		
		if (StringUtils.isNotBlank(order.getWorkerId())){
			User user = cacheService.getUserById(order.getWorkerId());
			if (user != null){
				this.waiter = user.getName();
			}
		}
		// When false, serviceBill stays null, and print layouts reading it must allow for that.
		if (isLoadServiceBill){			
			IAccountService accountService = Platform.getBeanFactory().getBean(IAccountService.class);
			this.serviceBill = accountService.getOrderBillByOrderId(order.getId());
		}
		
		// Creation-time order matters after the later sort: Collections.sort is stable, so rows
		// the comparator treats as equal keep their creation order.
		QueryBuilder qb = QueryBuilder.newInstance();
		qb.eq("ORDERID", order.getId());
		qb.orderByAsc("CREATETIME");
		IBaseService baseService = Platform.getBeanFactory().getBean(IBaseService.class);
		List<Instance> ins = baseService.query(Instance.class, qb);
		
		// All four flags are true, so given and cancelled rows and their suit children are kept.
		this.fillInstances(ins,true,true,true,true);
	}
	
	/**
	 * Same three cases as the instance view, e.g. area "包间" and seat "8" give "包间-8"; both blank
	 * gives "(无)".
	 */
	public String getAreaSeat(){
		StringBuilder sb = new StringBuilder();
		if (StringUtils.isBlank(areaName)){
			if (StringUtils.isBlank(seatName)){
				return "(无)";
			}else{
				return seatName;
			}
		}else{
			sb.append(areaName).append("-").append(seatName);
			return sb.toString();
		}
	}

	public String getAreaName() {
		return areaName;
	}

	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}

	public String getSeatName() {
		return seatName;
	}

	public void setSeatName(String seatName) {
		this.seatName = seatName;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getInnerCode() {
		return innerCode;
	}

	public void setInnerCode(String innerCode) {
		this.innerCode = innerCode;
	}

	public int getPeopleCount() {
		return peopleCount;
	}

	public void setPeopleCount(int peopleCount) {
		this.peopleCount = peopleCount;
	}

	public String getWaiter() {
		return waiter;
	}

	public void setWaiter(String waiter) {
		this.waiter = waiter;
	}

	public Date getOpenTime() {
		return openTime;
	}

	public void setOpenTime(Date openTime) {
		this.openTime = openTime;
	}

	public Date getEndTime() {
		return endTime;
	}

	public void setEndTime(Date endTime) {
		this.endTime = endTime;
	}

	public boolean isWait() {
		return isWait;
	}

	public void setWait(boolean isWait) {
		this.isWait = isWait;
	}

	public String getMemo() {
		return memo;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	public ServiceBillVO getServiceBill() {
		return serviceBill;
	}

	public void setServiceBill(ServiceBillVO serviceBill) {
		this.serviceBill = serviceBill;
	}

	public List<InstanceVO> getInstances() {
		return instances;
	}

	public void setInstances(List<InstanceVO> instanceVOs) {
		this.instances = instanceVOs;
	}

	public List<InstanceVO> getGiveInstances() {
		return giveInstances;
	}

	public void setGiveInstances(List<InstanceVO> giveInstances) {
		this.giveInstances = giveInstances;
	}

	public List<InstanceVO> getCancelInstances() {
		return cancelInstances;
	}

	public void setCancelInstances(List<InstanceVO> cancelInstances) {
		this.cancelInstances = cancelInstances;
	}

	public List<TypeInstances> getTypeInstances() {
		return typeInstances;
	}

	public void setTypeInstances(List<TypeInstances> typeInstances) {
		this.typeInstances = typeInstances;
	}
	
	
	/**
	 * Resets the three row lists on every call; for null or empty input it returns there, leaving
	 * typeInstances, kindMenuTotalVOs and isRatio with their earlier values (null or false on a
	 * new object). It sorts the caller's list in place, and every row needs a non-null menu id for
	 * the comparator.
	 */
	public void fillInstances(List<Instance> orderInstances, boolean isPrintGive,
			boolean isPrintCancel, boolean isPrintGiveChild,
			boolean isPrintCancelChild) {
		this.instances = new ArrayList<InstanceVO>();
		this.giveInstances = new ArrayList<InstanceVO>();
		this.cancelInstances = new ArrayList<InstanceVO>();

    	if (orderInstances == null || orderInstances.isEmpty()) {
    		return;
    	}
    	
    	kindMenuTotalVOs = new ArrayList<KindMenuTotalVO>();
    	Map<String, KindMenuTotalVO> kindMenuMap = new HashMap<String, KindMenuTotalVO>();
    	
    	final ICacheService cacheService = Platform.getBeanFactory().getBean(ICacheService.class);
    	// Order: menu id "0" first; then rows whose menu is missing from the cache, ordered by
    	// menu id; then cached menus by sortCode, then menu name. Rows of the same menu are
    	// ordered by instance name. E.g. menus with sortCode 5 and 2 put the 2 first.
    	Collections.sort(orderInstances, new Comparator<Instance>() {		
    		@Override
    		public int compare(Instance lhs, Instance rhs) {
    			String menuId = lhs.getMenuId();
    			String menuId2 = rhs.getMenuId();
    			if (menuId.equals(menuId2)){
    				return lhs.getName().compareTo(rhs.getName());
    			}else{
    				if("0".equals(menuId)){
    					return -1;
    				}else if ("0".equals(menuId2)){
    					return 1;
    				}else{
    					Menu menu = cacheService.getMenuById(menuId);
    					Menu menu2 = cacheService.getMenuById(menuId2);
    					if (menu == null){
    						return menu2 == null ? menuId.compareTo(menuId2) : -1;
    					}
    					if (menu2 == null){
    						return 1;
    					}
    					int s = menu.getSortCode() - menu2.getSortCode();
    					if (s == 0){
    						return menu.getName().compareTo(menu2.getName());
    					}else{
    						return s;
    					}
    				}
    			} 		
    		}
    	});
    	
    	Map<String, List<InstanceVO>> childGroup = new HashMap<String, List<InstanceVO>>();
    	Map<String, InstanceVO> parentMap = new HashMap<String, InstanceVO>();

        // Reset here so a second call reflects only the new rows.
        isRatio = false;
    	for (Instance instance : orderInstances) {
    		InstanceVO instaneVo = new InstanceVO(instance);
    		// Once one row's ratio differs from 100 (as judged by NumberUtils.isZero), e.g. 90.0
    		// gives -10.0, the flag stays true for the rest of the loop.
    		isRatio = isRatio || !NumberUtils.isZero(instance.getRatio() - 100.0);
    		
    		// Child rows are grouped by parent id whatever their give or cancel state; they never
    		// enter the flat lists or the kind totals themselves.
    		if (instance.isChild()) {
    			String parentId = instance.getParentId();
    			if (!childGroup.containsKey(parentId)) {
    				List<InstanceVO> childs2 = new ArrayList<InstanceVO>();
    				childGroup.put(parentId, childs2);
    			}
    			List<InstanceVO> childs = childGroup.get(parentId);
    			childs.add(instaneVo);
    		} else {
    			// Cancelled top-level rows are kept only when isPrintCancel is set, and they never
    			// count toward kind-menu totals.
    			if (instance.isBack()) {
    				if (isPrintCancel) {
    					cancelInstances.add(instaneVo);
    					if (instance.isSuit() && isPrintCancelChild) {
    						parentMap.put(instance.getId(), instaneVo);
    					}
    				}
    			} else {
    				// Totals are created the first time each kind menu id appears, so
    				// kindMenuTotalVOs follows sorted first-seen order; an id missing from the
    				// cache gets a placeholder named "未知" with sort code "9999".
    				String kindMenuId = instance.getKindMenuId();
    				if (!kindMenuMap.containsKey(kindMenuId)) {
     					KindMenu km = cacheService.getKindMenuById(kindMenuId);
    					if (km == null) {
    						KindMenuTotalVO kmto = new KindMenuTotalVO();
    						kmto.setName("未知");
    						kmto.setSortCode("9999");
    						kindMenuMap.put(kindMenuId, kmto);
    						this.kindMenuTotalVOs.add(kmto);
    					} else {
    						KindMenuTotalVO kmto = new KindMenuTotalVO(km);
    						kindMenuMap.put(kindMenuId, kmto);
    						this.kindMenuTotalVOs.add(kmto);
    					}
    				}
    				KindMenuTotalVO kmto = kindMenuMap.get(kindMenuId);
    				kmto.addInstance(instance);
    				
    				// Given rows are already counted in the kind totals above, even when
    				// isPrintGive drops them from the printed lists.
    				if (instance.isGive()) {
    					if (isPrintGive) {
    						giveInstances.add(instaneVo);
    						if (instance.isSuit() && isPrintGiveChild) {
    							parentMap.put(instance.getId(), instaneVo);
    						}
    					}
    				} else {
    					// Ordinary suits are always registered as parents, unlike given or
    					// cancelled suits, which depend on the child flags.
    					instances.add(instaneVo);
    					if (instance.isSuit()) {
    						parentMap.put(instance.getId(), instaneVo);
    					}
    				}
    			}
    		}
    	}
    	
    	// Each child group is attached only if its parent was registered; groups whose parent was
    	// filtered out or is not a suit are dropped silently.
    	Iterator<Entry<String, List<InstanceVO>>> iters = childGroup.entrySet().iterator();
    	while (iters.hasNext()) {
    		Map.Entry<String, List<InstanceVO>> instanceEntry = iters.next();
    		if (!parentMap.containsKey(instanceEntry.getKey())) {
    			continue;
    		}
    		InstanceVO instancevo = parentMap.get(instanceEntry.getKey());
    		instancevo.setChilds(instanceEntry.getValue());

    	}
    	typeInstances = new ArrayList<TypeInstances>();
    	// The ordered section (type 1) is added even when empty; given (2) and cancelled (3)
    	// sections appear only when they have rows.
    	TypeInstances as = new TypeInstances(1,
    			"点菜明细");
    	as.setInstances(instances);
    	typeInstances.add(as);
    	if (!giveInstances.isEmpty()) {
    		TypeInstances gs = new TypeInstances(2,
    				"赠菜明细");
    		gs.setInstances(giveInstances);
    		typeInstances.add(gs);
    	}
    	if (!cancelInstances.isEmpty()) {
    		TypeInstances cs = new TypeInstances(3,
    				"退菜明细");
    		cs.setInstances(cancelInstances);
    		typeInstances.add(cs);
    	}
    }

	/**
	 * Null until fillInstances receives a non-empty list.
	 */
	public List<KindMenuTotalVO> getKindMenuTotalVOs() {
		return kindMenuTotalVOs;
	}

	public void setKindMenuTotalVOs(List<KindMenuTotalVO> kindMenuTotalVOs) {
		this.kindMenuTotalVOs = kindMenuTotalVOs;
	}

	public void setRatio(boolean isRatio) {
		this.isRatio = isRatio;
	}

	public boolean isRatio() {
		return isRatio;
	}
}
