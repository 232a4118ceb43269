/*
 * Adds and edits self-defined dish instances on an order. Every write path first checks through
 * checkOrderEditable that the order can still change. It then copies the entered price into the
 * original and member price, and sets the discount ratio through applyOrderRatio. Only after that
 * does it call updateFee, so the fee reflects the ratio, before saving or updating through the
 * DAO. addInstance and updateInstance take a prepared Instance and reset its defaults while
 * keeping the chosen flags. addSelfInstance and updateSelfInstance build the instance from
 * separate fields after turning empty strings into null. Failed Spring assertions raise
 * IllegalArgumentException carrying a message code, while business-rule failures throw
 * BizException.
 */
package com.elnolin.eatery.server.impl;

import com.elnolin.bo.Base;
import com.elnolin.eatery.exception.BizException;
import com.elnolin.eatery.exception.BizValidateException;
import com.elnolin.eatery.server.ISelfMenuService;
import com.elnolin.eatery.server.dao.IBaseDAO;
import com.elnolin.eatery.utils.StringUtil;
import com.elnolin.eatery.work.bo.Instance;
import com.elnolin.eatery.work.bo.Order;
import com.elnolin.eatery.work.bo.TotalPay;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Configurable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.Assert;

@Service
@Configurable(dependencyCheck = true)
@Transactional(readOnly = true)
public class SelfMenuServiceImpl implements ISelfMenuService {
	
	/**
	 * Injected through the setter below; every method reads and writes through it.
	 */
	private IBaseDAO baseDAO;
	
	@Autowired
	public void setBaseDAO(IBaseDAO baseDAO) {
		this.baseDAO = baseDAO;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	@Transactional(readOnly = false)
	public String addInstance(Instance instance) {
		Assert.notNull(instance,"MULTI_000725");
		Assert.notNull(instance.getAccountNum(),"MULTI_000727");
		// The account quantity must be strictly positive, so 0 or -1 is rejected with
		// MULTI_000726.
		Assert.isTrue(instance.getAccountNum()>0,"MULTI_000726");
		// 订单已取消，已支付，不可编辑。
		Order order = baseDAO.get(Order.class, instance.getOrderId());
		checkOrderEditable(order);
		// 先初始化默认值，再扩展值重设
		Short isRatio=instance.getIsRatio();
		instance.initDefault();
		instance.setIsRatio(isRatio);
		
		// A missing price becomes 0, so the original and member price copies below and updateFee
		// work with a number.
		if (instance.getPrice()==null){
			instance.setPrice(0D);
		}
		if (!StringUtil.isEmpty(instance.getAccountUnit())){
			instance.setIsBuyNumberChanged(Base.FALSE); // 点菜时默认对应按钮未点击。
		}
		
		instance.setKindMenuId(instance.getKindMenuId());

		Double price = instance.getPrice();
		// Original and member price both start as the entered price; the ratio chosen next is
		// applied on top of it.
		instance.setOriginalPrice(price);
		instance.setMemberPrice(price); 
		//订单为整单折的订单,新点的菜品自动打折
		this.applyOrderRatio(instance, order);
		instance.updateFee();
		// Status, menu id "0" and self kind are set after initDefault, so the defaults cannot
		// override them.
		instance.setStatus(Instance.STATUS_WAIT_SEND);
		instance.setMenuId("0");
		instance.setKind(Instance.KIND_SELF);		 

		baseDAO.save(instance);
		return instance.getId();
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	@Transactional(readOnly = false)
	public void updateInstance(Instance instance) {
		Assert.notNull(instance,"MULTI_000725");
		Assert.hasLength(instance.getId(), "MULTI_000604");
		// 订单已取消，已支付，不可编辑。
		Order order = baseDAO.get(Order.class, instance.getOrderId());
		checkOrderEditable(order);
		// 先初始化默认值，再扩展值重设
		Short isRatio=instance.getIsRatio();
		// On update, isWait is also carried across initDefault, in addition to isRatio.
		Short isWait=instance.getIsWait();
		instance.initDefault();
		instance.setIsRatio(isRatio);
		instance.setIsWait(isWait);
		
		if (instance.getPrice()==null){
			instance.setPrice(0D);
			instance.setMemberPrice(0D);
		}
		if (!StringUtil.isEmpty(instance.getAccountUnit())){
			instance.setIsBuyNumberChanged(Base.FALSE); // 点菜时默认对应按钮未点击。
		}
		
		instance.setKindMenuId(instance.getKindMenuId());

		Double price = instance.getPrice();
		instance.setOriginalPrice(price);
		instance.setMemberPrice(price);
		//订单为整单折的订单,新点的菜品自动打折
		this.applyOrderRatio(instance, order);
		instance.updateFee();
		instance.setStatus(Instance.STATUS_WAIT_SEND);
		instance.setMenuId("0");
		instance.setKind(Instance.KIND_SELF);		 

		baseDAO.update(instance);
	}
	
	/**
	 * 校验订单是否可编辑：无效、已取消、已并单或已结束的订单不可编辑
	 * @param order
	 */
	private static void checkOrderEditable(Order order){
		// Expects a non-null order. A valid, non-cancelled order passes unless it is merged
		// (MULTI_000687 with the order memo appended) or ended (MULTI_000688). An invalid or
		// cancelled order fails with MULTI_000686.
		if(!Base.FALSE.equals(order.getIsValid()) && !Order.STATUS_CANCEL.equals(order.getStatus())){
			if(Order.STATUS_MERGE.equals(order.getStatus())){
				throw new BizException("MULTI_000687" + order.getMemo());
			}
			if(Order.STATUS_END.equals(order.getStatus())){
				throw new BizException("MULTI_000688");
			}
			return;
		}
		throw new BizException("MULTI_000686");
	}
	
	@Override
	@Transactional(readOnly = false)
	public Instance addSelfInstance(String orderId, String name,
			Double num, String unit,Double accountNum, String accountUnit,
			Double price, Short isRatio, String kindMenuId, String taste,
			String memo, String prodPlanId, String workerId, String kothUri) {
		// Empty strings are turned into null before validation and storage, so blank text fields
		// are stored as null.
		orderId = StringUtil.emptyToNull(orderId);
		name = StringUtil.emptyToNull(name);
		unit = StringUtil.emptyToNull(unit);
		accountUnit = StringUtil.emptyToNull(accountUnit);
		taste = StringUtil.emptyToNull(taste);
		memo = StringUtil.emptyToNull(memo);
		
		Assert.hasLength(orderId, "MULTI_000731");
		Assert.hasLength(name, "MULTI_000607");
		Assert.notNull(num, "MULTI_000727");
		Assert.hasLength(unit, "MULTI_000724");
		Assert.isTrue(num > 0,"MULTI_000728");
		// An account quantity is required only with an account unit, and here 0 is allowed, unlike
		// addInstance.
		if(!StringUtil.isEmpty(accountUnit)){
			Assert.notNull(accountNum,"MULTI_000806");
			Assert.isTrue(accountNum>=0,"MULTI_000807");
		}
		
		Order order = baseDAO.get(Order.class, orderId);
		//订单已取消，已支付，不可编辑。
		checkOrderEditable(order);

		Instance instance = new Instance();
		instance.initDefault();

		instance.setOrderId(orderId);
		instance.setStatus(Instance.STATUS_WAIT_SEND);
		instance.setIsWait(Base.FALSE);

		instance.setKind(Instance.KIND_SELF);
		instance.setMenuId("0");//自定义菜品menuid固定为0
		instance.setKindMenuId(kindMenuId);
		// Without a kind menu id the instance is stored with "0".
		if(StringUtil.isEmpty(kindMenuId)){
			instance.setKindMenuId("0");//未指定时kindmenuid默认为0
		}
		
		instance.setIsRatio(isRatio);
		
		instance.setName(name);
		instance.setNum(num);
		instance.setUnit(unit);
		// Without an account unit, the account quantity mirrors the ordered quantity; for example,
		// num 2 gives accountNum 2 and no account unit.
		if(StringUtil.isEmpty(accountUnit)){
			instance.setAccountNum(num);
		}else{
			instance.setAccountNum(accountNum);
			instance.setAccountUnit(accountUnit);
		}
		instance.setOriginalPrice(price);
		instance.setPrice(price);
		instance.setMemberPrice(price);
		instance.setTaste(StringUtil.emptyToNull(taste));
		instance.setMemo(memo);
		instance.setProdPlanId(prodPlanId);
		// A blank worker id falls back to the order's worker.
		if(StringUtil.isEmpty(workerId)){
			instance.setWorkerId(order.getWorkerId());
		}else{
			instance.setWorkerId(workerId);
		}
		
		this.applyOrderRatio(instance, order);
		instance.updateFee();
		baseDAO.save(instance);
		
		return instance;
	}
	
	/**
	 * 将下单的菜品优惠率设置为订单优惠率或默认优惠率
	 * @param instance
	 * @param order
	 */
	private void applyOrderRatio(Instance instance, Order order){
		// Rule: if the instance asks for a ratio and the order has a total pay, a full-ratio total
		// pay with a ratio passes that ratio on. For example, if the total pay ratio is 90, the
		// instance gets 90. Every other case, including isRatio not TRUE, gets
		// TotalPay.DEFAULT_AGIO_RATE. The total pay is loaded by id and is expected to exist.
		if(Base.TRUE.equals(instance.getIsRatio()) && !StringUtil.isEmpty(order.getTotalpayId())){
			TotalPay totalPay = baseDAO.get(TotalPay.class, order.getTotalpayId());
			if(Base.TRUE.equals(totalPay.getIsFullRatio()) && totalPay.getRatio() != null){
				instance.setRatio(totalPay.getRatio());
			}else{
				instance.setRatio(TotalPay.DEFAULT_AGIO_RATE);
			}
		}else{
			instance.setRatio(TotalPay.DEFAULT_AGIO_RATE);
		}
	}
	
	@Override
	@Transactional(readOnly = false)
	public Instance updateSelfInstance(String instanceId, String name,
			Double num, String unit, Double accountNum, String accountUnit,
			Double price, Short isRatio, String kindMenuId, String taste,
			String memo, String prodPlanId, Integer lastVer, String workerId, String kothUri) {
		instanceId = StringUtil.emptyToNull(instanceId);
		name = StringUtil.emptyToNull(name);
		unit = StringUtil.emptyToNull(unit);
		accountUnit = StringUtil.emptyToNull(accountUnit);
		taste = StringUtil.emptyToNull(taste);
		memo = StringUtil.emptyToNull(memo);
		
		Assert.hasLength(instanceId, "MULTI_000959");
		Assert.hasLength(name, "MULTI_000607");
		Assert.notNull(num, "MULTI_000727");
		Assert.hasLength(unit, "MULTI_000724");
		Assert.isTrue(num > 0,"MULTI_000728");
		if(!StringUtil.isEmpty(accountUnit)){
			Assert.notNull(accountNum,"MULTI_000806");
			Assert.isTrue(accountNum>=0,"MULTI_000807");
		}
		
		// The same code is used for a missing instance and for a cancelled or invalid one.
		String message = "MULTI_000690";
		Instance instance = baseDAO.get(Instance.class, instanceId);
		if (instance == null) {
			throw new BizException(message);
		}
		// The order is found through the stored instance, not through any argument.
		Order order = baseDAO.get(Order.class, instance.getOrderId());
		//订单已取消，已支付，不可编辑,菜品已取消，不可编辑。
		checkOrderEditable(order);
		// Cancelled or invalid instances cannot be edited even when the order itself is editable.
		if (instance == null || Instance.STATUS_CANCEL.equals(instance.getStatus()) || Base.FALSE.equals(instance.getIsValid())) {
			throw new BizException(message);
		}
		
		// Version check: the caller's lastVer must equal the stored one, otherwise MULTI_000865
		// stops an edit based on stale data.
		if(!instance.getLastVer().equals(lastVer)){
			throw new BizValidateException("MULTI_000865");
		}
		
		instance.setName(name);
		instance.setNum(num);
		instance.setUnit(unit);
		// Without an account unit, any stored unit is cleared and the account quantity follows
		// num.
		if(StringUtil.isEmpty(accountUnit)){
			instance.setAccountNum(num);
			instance.setAccountUnit(null);
		}else{
			instance.setAccountNum(accountNum);
			instance.setAccountUnit(accountUnit);
		}
		
		instance.setIsRatio(isRatio);
		instance.setPrice(price);
		instance.setMemberPrice(price);
		instance.setOriginalPrice(price);
		// The price fields are all reset before the ratio and fee are recalculated, so the stored
		// fee matches the new price.
		this.applyOrderRatio(instance, order);
		instance.updateFee();
		instance.setTaste(StringUtil.emptyToNull(taste));
		instance.setMemo(memo);
		instance.setKindMenuId(kindMenuId);
		if(StringUtil.isEmpty(kindMenuId)){
			instance.setKindMenuId("0");//未指定时kindmenuid默认为0
		}
		instance.setProdPlanId(prodPlanId);
		if(StringUtil.isEmpty(workerId)){
			instance.setWorkerId(order.getWorkerId());
		}else{
			instance.setWorkerId(workerId);
		}
		baseDAO.update(instance);
		
		return instance;
	}
	
}
