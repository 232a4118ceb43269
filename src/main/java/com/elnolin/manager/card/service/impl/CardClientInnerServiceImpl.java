/*
 * Prepares pending dish lines (WaitingInstance) and their order for settlement under a card kind.
 * convertWaitingInstances refreshes each line from its Menu, make and spec records and marks lines
 * whose records are gone as not effective; the ratio methods reached through
 * filterWaitingInstances act only on lines carrying that effective flag. filterWaitingInstances
 * sets ratios according to the card kind's mode. mergeWaitingInstances sums the lines' ratio fees
 * into the order's reserve or takeout charges, using the entity's ReserveSet. Each public method
 * edits the objects it is given in place and returns the same reference, and the price and fee
 * arithmetic itself is done by WaitingInstance's update methods.
 */
package com.elnolin.manager.card.service.impl;

import com.elnolin.bo.Base;
import com.elnolin.card.bo.KindCard;
import com.elnolin.docking.bo.WaitingInstance;
import com.elnolin.docking.bo.WaitingOrder;
import com.elnolin.eatery.menu.bo.KindMenu;
import com.elnolin.eatery.menu.bo.Make;
import com.elnolin.eatery.menu.bo.Menu;
import com.elnolin.eatery.menu.bo.MenuMake;
import com.elnolin.eatery.menu.bo.MenuSpecDetail;
import com.elnolin.eatery.reserve.bo.ReserveSeat;
import com.elnolin.eatery.server.IQueryBuilderFactory;
import com.elnolin.eatery.server.dao.IBaseDAO;
import com.elnolin.eatery.system.bo.DiscountDetail;
import com.elnolin.eatery.system.bo.DiscountPlan;
import com.elnolin.eatery.system.bo.KindCardDiscountPlan;
import com.elnolin.eatery.system.bo.ReserveSet;
import com.elnolin.eatery.system.bo.SpecDetail;
import com.elnolin.eatery.utils.Assert;
import com.elnolin.eatery.utils.NumberUtils;
import com.elnolin.embed.exception.BizException;
import com.elnolin.main.aop.ServiceDescription;
import com.elnolin.manager.card.service.ICardClientInnerService;
import com.elnolin.query.QueryBuilder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Configurable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 *
 * 卡包相关金额结算内部接口实现
 */
@Service
@Configurable(dependencyCheck = true)
@Transactional(readOnly=true)
@ServiceDescription("卡包相关金额结算内部接口")
public class CardClientInnerServiceImpl implements ICardClientInnerService {

    @Autowired(required=true)
    private IBaseDAO baseDao;

    @Autowired
    private IQueryBuilderFactory queryBuilderFactory;

    @Override
    public WaitingInstance[] convertWaitingInstances(WaitingInstance[] waitingInstances) {
	// A null or empty array is returned unchanged. Each line is first reset to effective, so a
	// line rejected by an earlier call is checked again.
	if(waitingInstances != null && waitingInstances.length > 0){
	    for(WaitingInstance instance :waitingInstances){

		//是否有效
		instance.setIsEffective(true);

		// A deleted menu marks the line not effective with a message and skips the remaining steps
		// for that line.
		Menu menu = baseDao.get(Menu.class, instance.getMenuId());
		if(menu == null){
		    instance.setIsEffective(false);
		    instance.setMessage("所点的菜肴已经被删掉了");
		    continue;
		}

		//菜肴信息
		instance.setKindMenuId(menu.getKindMenuId());
		// Both price and originalPrice start from the menu's current price, replacing whatever the
		// line carried.
		instance.setPrice(menu.getPrice());
		instance.setOriginalPrice(menu.getPrice());
		instance.setMemberPrice(menu.getMemberPrice());
		instance.setAccountUnit(menu.getAccount());
		instance.setUnit(menu.getBuyAccount());
		instance.setEntityId(menu.getEntityId());
		//是否参与折扣
		instance.setIsRatio(menu.getIsRatio());
		instance.setName(menu.getName());

		//做法信息
		if(StringUtils.isNotBlank(instance.getMakeId())){

		    // A make counts only if the Make row exists and a MenuMake row links it to this menu;
		    // the first link supplies the make price and price mode.
		    Make make = baseDao.get(Make.class, instance.getMakeId());

		    QueryBuilder queryBuilder = queryBuilderFactory.createQueryBuilder(MenuMake.class);
		    queryBuilder.eq("MENUID", instance.getMenuId());
		    queryBuilder.eq("MAKEID", instance.getMakeId());

		    List<MenuMake> menuMakes = baseDao.query(MenuMake.class, queryBuilder);

		    if(make == null || menuMakes == null || menuMakes.isEmpty()){
			instance.setIsEffective(false);
			instance.setMessage("所选的做法已经被删掉了");
			continue;
		    }
		    MenuMake _m = menuMakes.get(0);
		    instance.setMakeName(make.getName());
		    instance.setMakePrice(_m.getMakePrice());
		    instance.setMakePriceMode(_m.getMakePriceMode());
		}

		//规格信息
		if(StringUtils.isNotBlank(instance.getSpecDetailId())){

		    // Specs follow the same rule: the SpecDetail row must exist and a MenuSpecDetail row
		    // must link it to the menu through SPECITEMID. The link's price mode and price scale
		    // are then copied.
		    SpecDetail specDetail = baseDao.get(SpecDetail.class, instance.getSpecDetailId());

		    QueryBuilder queryBuilder = queryBuilderFactory.createQueryBuilder(MenuSpecDetail.class);
		    queryBuilder.eq("MENUID", instance.getMenuId());
		    queryBuilder.eq("SPECITEMID", instance.getSpecDetailId());

		    List<MenuSpecDetail> menuSpecDetails = baseDao.query(MenuSpecDetail.class, queryBuilder);

		    if(specDetail == null || menuSpecDetails == null || menuSpecDetails.isEmpty()){
			instance.setIsEffective(false);
			instance.setMessage("所选的规格已经被删掉了");
			continue;
		    }

		    MenuSpecDetail _m = menuSpecDetails.get(0);
		    instance.setSpecDetailName(specDetail.getName());
		    instance.setSpecPriceMode(_m.getPriceMode());
		    instance.setSpecDetailPrice(_m.getPriceScale());

		}

		// Recalculation runs only for lines that passed every check; lines skipped by continue
		// keep the fee values they had before.
		instance.updatePrice();

		instance.updateFee();
	    }
	}
	return waitingInstances;
    }

    @Override
    public WaitingInstance[] filterWaitingInstances(WaitingInstance[] waitingInstances, KindCard kindCard) {

	// A null kind card, or a mode other than member price, discount plan or ratio, leaves the
	// lines unchanged.
	if(waitingInstances != null && kindCard != null && waitingInstances.length > 0){
	    if(KindCard.MODE_MEMBERPRICE.equals(kindCard.getMode())){

		applyMemberPrice(waitingInstances);

	    }else if(KindCard.MODE_DISCOUNTPLAN.equals(kindCard.getMode())){

		applyDiscountPlan(waitingInstances, kindCard);

	    }else if(KindCard.MODE_RATIO.equals(kindCard.getMode())){

		applyRatio(waitingInstances, kindCard);

	    }
	}
	return waitingInstances;
    }

    @Override
    public WaitingOrder mergeWaitingInstances(WaitingInstance[] invalidWaitingInstances, WaitingOrder waitingOrder) {
	if(invalidWaitingInstances != null && waitingOrder != null ){

	    // The first ReserveSet of the order's entity supplies the fee rules; without one, the
	    // order is rejected with a BizException.
	    QueryBuilder queryBuilder = queryBuilderFactory.createQueryBuilder(ReserveSet.class);
	    queryBuilder.eq("ENTITYID", waitingOrder.getEntityId());

	    List<ReserveSet> reserveSets = baseDao.query(ReserveSet.class, queryBuilder);

	    if(reserveSets == null || reserveSets.isEmpty()){
		throw new BizException("店家未提供预订或外卖服务!");
	    }
	    ReserveSet set = reserveSets.get(0);

	    // The total is the sum of the given lines' ratio fees, so lines of 80.0 and 120.0 give
	    // 200.0.
	    Double totalWaitingPrice = 0.00d;
	    for(WaitingInstance waitingInstance : invalidWaitingInstances){
		totalWaitingPrice += waitingInstance.getRatioFee();
	    }
	    //预订
	    if(WaitingOrder.KIND_RESERVE.equals(waitingOrder.getKind())){
		// Fixed mode copies reserveFee as the advance, while percent mode takes that share of the
		// total, so 10 on 200.0 gives 20.0. Any other mode leaves the order's existing advance
		// pay.
		if(ReserveSet.MOD_FEE_FIX.equals(set.getReserveFeeMode())){

		    waitingOrder.setAdvancePay(set.getReserveFee());
		}else if(ReserveSet.MOD_FEE_PERCENT.equals(set.getReserveFeeMode())){

		    waitingOrder.setAdvancePay(NumberUtils.round(totalWaitingPrice*set.getReserveFee()/100d));
		}

		// The seat type must still exist, and its reserve amount is added to the advance to form
		// the total price.
		ReserveSeat reserveSeat = baseDao.get(ReserveSeat.class, waitingOrder.getReserveSeatId());

		Assert.isNotNull(reserveSeat, "所预订的桌位类型已经被删除!");

		waitingOrder.setAdvanceSeatPay(reserveSeat.getReserveAmount());

		waitingOrder.setTotalPrice(NumberUtils.round(waitingOrder.getAdvancePay()+waitingOrder.getAdvanceSeatPay()));

		//外卖
	    }else if(WaitingOrder.KIND_TAKEOUT.equals(waitingOrder.getKind())){
		// Takeout uses the same two modes for the delivery fee, and the total is the fee plus the
		// dish total, so a fixed 5.0 on 150.0 gives 155.0. Orders of other kinds are returned
		// unchanged.
		if(ReserveSet.MOD_FEE_FIX.equals(set.getOutFeeMode())){

		    waitingOrder.setOutFee(set.getOutFee());
		}else if(ReserveSet.MOD_FEE_PERCENT.equals(set.getOutFeeMode())){

		    waitingOrder.setOutFee(NumberUtils.round(totalWaitingPrice*set.getOutFee()/100d));
		}
		waitingOrder.setTotalPrice(NumberUtils.round(waitingOrder.getOutFee()+totalWaitingPrice));
	    }
	}

	return waitingOrder;
    }

    /**
     * For each effective line, the member fee from updateMemberFee becomes the ratio fee; other
     * lines are not touched.
     */
    private void applyMemberPrice(WaitingInstance[] waitingInstances){
	for(WaitingInstance instance : waitingInstances){

	    if(instance.getIsEffective()){

		Double memberFee = instance.updateMemberFee();

		instance.updateRatioFee(memberFee);

	    }
	}
    }

    private void applyDiscountPlan(WaitingInstance[] waitingInstances, KindCard kindCard){
	// Only the first discount plan linked to the card kind is used. With no link, or a link to a
	// missing plan, the lines are left as they are.
	QueryBuilder queryBuilder = queryBuilderFactory.createQueryBuilder(KindCardDiscountPlan.class);
	queryBuilder.eq("KINDCARDID", kindCard.getId());

	List<KindCardDiscountPlan> kindCardDiscountPlans = baseDao.query(KindCardDiscountPlan.class, queryBuilder);

	if(kindCardDiscountPlans != null && !kindCardDiscountPlans.isEmpty() ){

	    KindCardDiscountPlan kdp = kindCardDiscountPlans.get(0);

	    DiscountPlan discountPlan = baseDao.get(DiscountPlan.class, kdp.getDiscountPlanId());

	    if(discountPlan != null){

		// A plan flagged as member price behaves exactly like the member price mode.
		if(Base.TRUE.equals(discountPlan.getIsMemberPrice())){

		    applyMemberPrice(waitingInstances);

		}else{

		    applyDiscountDetails(waitingInstances, discountPlan);

		}
	    }
	}
    }

    private void applyDiscountDetails(WaitingInstance[] waitingInstances, DiscountPlan discountPlan){
	// Category ids are mapped to their explicit ratios first, and inherited values never overwrite
	// those entries.
	QueryBuilder queryBuilder = queryBuilderFactory.createQueryBuilder(DiscountDetail.class);
	queryBuilder.eq("DISCOUNTPLANID", discountPlan.getId());

	List<DiscountDetail> discountDetails = baseDao.query(DiscountDetail.class, queryBuilder);
	Map<String,Double> discountDetailMap = new HashMap<String,Double>();
	if(discountDetails != null && !discountDetails.isEmpty()){
	    for(DiscountDetail detail :discountDetails){
		discountDetailMap.put(detail.getKindMenuId(), detail.getRatio());
	    }
	}

	Double excludePlanRatio = discountPlan.getRatio();
	queryBuilder = queryBuilderFactory.createQueryBuilder(KindMenu.class);
	queryBuilder.eq("ENTITYID", discountPlan.getEntityId());

	List<KindMenu> kindMenus = baseDao.query(KindMenu.class, queryBuilder);
	Map<String,KindMenu> kindMenuMap = new HashMap<String,KindMenu>();
	for(KindMenu menu: kindMenus){
	    kindMenuMap.put(menu.getId(), menu);
	}

	// Each category of the plan's entity without its own detail inherits from its nearest ancestor
	// that has one, or else takes the plan's ratio. With detail A = 80 and plan ratio 90, a child
	// B of A gets 80 and a root C gets 90. Entries added here are reused when later categories
	// walk up to the same parent.
	for(KindMenu menu: kindMenus){

	    if(discountDetailMap.containsKey(menu.getId())){
		continue;
	    }

	    Double ratio = resolveRatio(menu, discountDetailMap, kindMenuMap, excludePlanRatio);

	    discountDetailMap.put(menu.getId(), ratio);

	}

	for( WaitingInstance instance : waitingInstances ){

	    if(instance.getIsEffective()){

		//不参与折扣的菜肴按100%计算
		if(Base.FALSE.equals(discountPlan.getIsRatioDiscount()) && !Base.TRUE.equals(instance.getIsRatio())){
		    instance.updatePrice();
		    instance.setRatio(100.00d);
		    instance.updateFee();
		    continue;
		}

		// A line whose category is not in the map, such as one from another entity, falls back to
		// the plan's ratio.
		Double ratio = excludePlanRatio;
		if(discountDetailMap.containsKey(instance.getKindMenuId())){
		    ratio = discountDetailMap.get(instance.getKindMenuId());
		}

		instance.updatePrice();
		instance.setRatio(ratio);
		instance.updateFee();
	    }

	}
    }

    private void applyRatio(WaitingInstance[] waitingInstances, KindCard kindCard){
	// A card kind without a ratio applies 100, the full price.
	Double ratio = 100.00d;
	if(kindCard.getRatio()!=null){
	    ratio = kindCard.getRatio().doubleValue();
	}
	for(WaitingInstance instance: waitingInstances){
	    if(instance.getIsEffective()){
		//不参与折扣的菜肴按100%计算
		if(Base.FALSE.equals(kindCard.getIsForceRatio()) && Base.FALSE.equals(instance.getIsRatio())){

		    instance.setRatio(100.00d);
		    instance.updateFee();
		    continue;
		}

		instance.setRatio(ratio);
		instance.updateFee();
	    }
	}
    }

    private Double resolveRatio(KindMenu ret,Map<String,Double> discountDetailMap,Map<String,KindMenu> kindMenuMap, Double excludePlanRatio){
	// Recursion stops at a parent id of 0, a blank id or an id outside the entity's categories,
	// each giving the plan ratio. Otherwise the parent's mapped ratio is returned, or the walk
	// continues one level up.
	String parentId = ret.getParentId();
	if("0".equals(parentId) || StringUtils.isBlank(parentId) || !kindMenuMap.containsKey(parentId) ){

	    return excludePlanRatio;

	}else{
	    KindMenu r = kindMenuMap.get(parentId);
	    if(r == null){
		return excludePlanRatio;
	    }else{
		if(discountDetailMap.containsKey(parentId)){
		    return discountDetailMap.get(parentId);
		}else{
		    return resolveRatio(r, discountDetailMap, kindMenuMap, excludePlanRatio);
		}
	    }
	}
    }

}
