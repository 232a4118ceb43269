/*
 * Manages set-menu order lines, where one parent Instance row stands for the set and child
 * Instance rows point to it through parentId. addSuit builds the parent, and processSuit saves it
 * and expands the set's required detail items into children. Most add, change, update and remove
 * child paths first load the parent and check that both the order and the rows are active, using
 * assertOrderActiveById and assertInstanceActive. They then report quantity changes to
 * processMenuBalance, scaled by the parent's quantities, and keep the parent's price and member
 * price in step with the children's fees. Self-defined children carry menu id SELF_MENU_ID and
 * make no balance call.
 */
package com.elnolin.embed.service.impl;

import android.database.Cursor;

import com.elnolin.bo.Base;
import com.elnolin.eatery.menu.bo.Menu;
import com.elnolin.eatery.menu.bo.SuitMenuDetail;
import com.elnolin.eatery.menu.bo.SuitMenuProp;
import com.elnolin.eatery.vo.KindMenuVO;
import com.elnolin.eatery.work.bo.Instance;
import com.elnolin.eatery.work.bo.InstanceBill;
import com.elnolin.eatery.work.bo.Order;
import com.elnolin.eatery.work.bo.Seat;
import com.elnolin.query.QueryBuilder;
import com.elnolin.embed.exception.BizException;
import com.elnolin.embed.exception.BizValidateException;
import com.elnolin.embed.service.IBaseService;
import com.elnolin.embed.service.ICacheService;
import com.elnolin.embed.service.ISuitInstanceService;
import com.elnolin.embed.service.internal.IInstanceChangeService;
import com.elnolin.embed.service.internal.IInstanceInternalService;
import com.elnolin.embed.service.internal.IOrderInternalService;
import com.elnolin.embed.support.IExecuteCallback;
import com.elnolin.embed.support.OneCallback;
import com.elnolin.embed.support.SqlQueryBuilder;
import com.elnolin.embed.util.Assert;
import com.elnolin.embed.util.NumberUtils;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Keeps no state of its own besides the five collaborators, so any call order between the public
 * methods works on fresh data loaded per call.
 */
public class SuitInstanceServiceImpl implements ISuitInstanceService {
	/**
	 * Menu id written on self-defined children of kind KIND_SELF, which have a free-text name
	 * instead of a menu row.
	 */
	private static final String SELF_MENU_ID = "0";
	private IOrderInternalService orderInternalService;
	private IInstanceChangeService instanceChangeService;
	private IBaseService baseService;
	private IInstanceInternalService instanceInternalService;
	private ICacheService cacheService;

	/**
	 * Collaborators are stored as given with no null check, so a missing service fails only when a
	 * method first uses it.
	 */
	public SuitInstanceServiceImpl(IOrderInternalService orderInternalService,
			IInstanceChangeService instanceChangeService,
			IBaseService baseService,
			IInstanceInternalService instanceInternalService,
			ICacheService cacheService) {
		this.orderInternalService = orderInternalService;
		this.instanceChangeService = instanceChangeService;
		this.baseService = baseService;
		this.instanceInternalService = instanceInternalService;
		this.cacheService = cacheService;
	}

	@Override
	public KindMenuVO[] querySuitTotal(String suitInstanceId) {
		// Only rows with isvalid=1 are counted, and rows whose status is 3 are left out.
		SqlQueryBuilder sqb = new SqlQueryBuilder(
				"select sum(accountNum) as MCOUNT, KINDMENUID as ID, case when km.name is null then '自定义' else km.name end as NAME from instance ii left join KindMenu km on km.id=ii.KINDMENUID where ii.isvalid=1 and ii.status<>3");
		// km.name is in the GROUP BY so that it can be selected beside the aggregate; the suit id
		// is bound as a parameter, not concatenated.
		sqb.addSql("and ii.parentid=? group by KINDMENUID,km.name order by km.name", new String[]{suitInstanceId});
		List<KindMenuVO> kindMenuVOs = baseService.selectList(KindMenuVO.class, sqb,
				new IExecuteCallback() {
					@Override
					public Object execute(Cursor cursor) {
						KindMenuVO kindMenuVO = new KindMenuVO();
						// Column positions follow the select list: 0 is MCOUNT (read as an int), 1
						// is the kind id and 2 is the name.
						kindMenuVO.setMcount(cursor.getInt(0));
						kindMenuVO.setId(cursor.getString(1));
						kindMenuVO.setName(cursor.getString(2));
						return kindMenuVO;
					}
				});
		return kindMenuVOs.toArray(new KindMenuVO[kindMenuVOs.size()]);
	}

	@Override
	public Instance[] getInstanceDetails(String orderId, String parentId) {
		QueryBuilder queryBuilder = QueryBuilder.newInstance();
		queryBuilder.eq("ORDERID", orderId);
		queryBuilder.eq("PARENTID", parentId);
		queryBuilder.orderByAsc("CREATETIME");
		List<Instance> list = baseService.query(Instance.class, queryBuilder);
		if (list != null && !list.isEmpty()) {
			return list.toArray(new Instance[list.size()]);
		}
		return new Instance[0];
	}

	@Override
	public SuitMenuDetail getSuitMenuDetail(String suitMenuDetailId) {
		// A null or empty id is rejected before the lookup reaches the database.
		Assert.hasLength(suitMenuDetailId, "套菜明细ID不能为空!");
		return baseService.get(SuitMenuDetail.class, suitMenuDetailId);
	}

	@Override
	public Instance addSuit(String orderId, String suitMenuId, Double buyNum,
			String taste, boolean isGive, boolean isLimit, String workerId,
			String operatorId) {
		Assert.hasLength(orderId, "点菜单ID不能为空!");
		Assert.hasLength(suitMenuId, "菜品ID不能为空!");
		Assert.notNull(buyNum, "点菜数量不能为空!");
		// The notNull check above runs first, so unboxing here never meets null; zero and negative
		// quantities are refused.
		if (buyNum <= 0) {
			throw new BizException("点菜数量不正确,点菜数量必须大于0!");
		}
		Instance instance = new Instance();
		instance.initDefault();
		instance.setStatus(Instance.STATUS_WAIT_SEND);
		instance.setKind(Instance.KIND_SUIT);
		instance.setNum(buyNum);
		instance.setOrderId(orderId);
		instance.setMenuId(suitMenuId);
		instance.setTaste(StringUtils.trimToNull(taste));
		// The order returned here is reused for the active check and as the default worker source.
		Order order = instanceInternalService.updateInstanceWait(instance);
		orderInternalService.assertServiceActive(order);
		instanceInternalService.fillInstanceAll(instance);
		// Taste is set again with the untrimmed argument after fillInstanceAll, so whatever that
		// call left in the field is replaced.
		instance.setTaste(taste);
		// Zeroing the three prices before updateFee makes the parent's own fee zero; processSuit
		// zeroes every expanded child the same way when isGive is true.
		if (isGive) {
			instance.setOriginalPrice(0D);
			instance.setPrice(0D);
			instance.setMemberPrice(0D);
		}
		// A blank worker falls back to the order's worker.
		if (StringUtils.isBlank(workerId)) {
			instance.setWorkerId(order.getWorkerId());
		} else {
			instance.setWorkerId(workerId);
		}
		instance.updateFee();
		instance.setOpUserId(operatorId);
		// processSuit saves the parent, creates and saves the required children, and adds their
		// fees into this instance, so the returned object carries the final price.
		processSuit(instance, order, isGive, isLimit);
		return instance;
	}

	@Override
	public Instance updateSuit(String suitInstanceId, Double buyNum,
			String taste, String memo, boolean isLimit, String workerId,
			String operatorId) {
		return updateSuitWithName(suitInstanceId, null, buyNum, null, taste, memo, isLimit, workerId, operatorId);
	}

	@Override
	public Instance updateSuitWithName(String suitInstanceId, String name, Double buyNum,
			Double price, String taste, String memo, boolean isLimit, String workerId,
			String operatorId) {
		taste = StringUtils.trimToNull(taste);
		memo = StringUtils.trimToNull(memo);

		Assert.hasLength(suitInstanceId, "套菜ID不能为空!");

		Instance suitInstance = baseService.get(Instance.class,
				suitInstanceId);
		Order order = assertOrderActiveById(suitInstance.getOrderId());
		assertInstanceActive(suitInstance, "您要修改的套菜已经作退菜处理了");
		// The 0.005 tolerance keeps floating-point noise from producing a balance change when the
		// quantity is really unchanged.
		if (Math.abs(suitInstance.getNum()
				- buyNum) > 0.005) {
			instanceChangeService.processSuitMenuBalance(suitInstanceId,
					suitInstance.getStatus(), buyNum, suitInstance.getNum(),
					suitInstance.getMenuId(), isLimit);
		}
		if (StringUtils.isNotBlank(name)) {
			suitInstance.setName(name);
		}
		suitInstance.setNum(buyNum);
		// The billing quantity of a suit parent is forced equal to the ordered quantity here.
		suitInstance.setAccountNum(buyNum);
		// A given price replaces original price and price; member price is not touched on this
		// path.
		if (price != null) {
			suitInstance.setOriginalPrice(price);
			suitInstance.setPrice(price);
		}
		suitInstance.setTaste(StringUtils.trimToNull(taste));
		suitInstance.setMemo(memo);
		// Fee is recomputed only after quantity and price are both set, so it reflects the new
		// values.
		suitInstance.updateFee();
		suitInstance.setOpUserId(operatorId);
		if (StringUtils.isBlank(workerId)) {
			suitInstance.setWorkerId(order.getWorkerId());
		} else {
			suitInstance.setWorkerId(workerId);
		}
		suitInstance.save();
		return suitInstance;
	}


	/** 添加子菜品实体 */
	@Override
	public Instance addChildInstance(String suitInstanceId, String menuId,
			Double buyNum, Double accountNum,
			String specId, String makeId, String makeName, String taste,
			boolean isLimit, String workerId, String operatorId) {
		Assert.hasLength(menuId, "菜肴ID不能为空!");
		Assert.hasLength(suitInstanceId, "套菜ID不能为空!");
		Assert.notNull(buyNum, "点菜数量不能为空!");
		Assert.notNull(accountNum, "结账数量不能为空!");
		if (buyNum <= 0) {
			throw new BizException("点菜数量不正确,点菜数量必须大于0!");
		}
		// Unlike buyNum, accountNum may be zero, so a child can be ordered but not billed.
		if (accountNum < 0){
			throw new BizException("结账数量不正确,结账数量必须大于或等于0!");
		}

		Instance suitInstance = baseService.get(Instance.class,
				suitInstanceId);
		assertOrderActiveById(suitInstance.getOrderId());
		this.assertInstanceActive(suitInstance, "当前套菜已经作退菜处理了,不能进行该操作!");

		// The limit applies only when the parent is of kind KIND_SUIT and its SuitMenuProp has a
		// positive childCount. Example: limit 5, current sum 4 and buyNum 2 give 6, so the call is
		// rejected.
		if (Instance.KIND_SUIT.equals(suitInstance.getKind())) {
			SuitMenuProp suitMenu = baseService.get(SuitMenuProp.class,
					suitInstance.getMenuId());
			if (suitMenu.getChildCount() > 0) {
				// The new child is not saved yet, so the sum covers existing children only and
				// buyNum is added on top.
				Double currentSum = getSuitDetailCount(suitInstance.getId());
				if (currentSum+buyNum > suitMenu.getChildCount()) {
					throw new BizException("点菜数量超过了套菜的子菜总数限制,子菜总数限制为:"+suitMenu.getChildCount()+";当前总数为:"+(currentSum+buyNum));
				}
			}
		}

		Instance instance = new Instance();
		instance.initDefault();
		instance.setParentId(suitInstanceId);
		instance.setOrderId(suitInstance.getOrderId());
		instance.setTaste(StringUtils.trimToNull(taste));
		instance.setMenuId(menuId);
		instance.setAccountNum(accountNum);
		instance.setNum(buyNum);
		instance.setMakeId(StringUtils.trimToNull(makeId));
		instance.setMakeName(StringUtils.trimToNull(makeName));
		instance.setSpecDetailId(StringUtils.trimToNull(specId));
		instance.setWorkerId(workerId);
		instance.setOpUserId(StringUtils.trimToNull(operatorId));
		// Must run before both saves: it sets kind, status and fee on the child and changes the
		// parent's price fields.
		processChildInstance(isLimit, suitInstance, instance);
		instance.save();
		// The parent is saved because processChildInstance added the child's fee and member fee to
		// it.
		suitInstance.save();
		return instance;
	}

	/**
	 * Fills menu data into the child, reports the child's quantities multiplied by the parent's
	 * (child num 2 under parent num 3 reports 6), then sets kind normal and status wait-send and
	 * adds the child's fee and member fee into the parent. Saving either row is left to the
	 * caller.
	 */
	private void processChildInstance(boolean isLimit, Instance suitInstance,
			Instance instance
	) {
		instanceInternalService.fillInstanceAll(instance);
		instanceChangeService.processMenuBalance(instance.getMenuId(), suitInstance.getStatus(), instance
				.getNum() * suitInstance.getNum(), instance.getAccountNum()
				* suitInstance.getAccountNum(), isLimit);

		// The wait flag is inherited from the parent so children follow the parent's state.
		instance.setIsWait(suitInstance.getIsWait());
		instance.setKind(Instance.KIND_NORMAL);
		instance.setStatus(Instance.STATUS_WAIT_SEND);
		instance.updateFee();
		suitInstance.addPrice(instance.getFee());
		suitInstance.addMemberPrice(instance.updateMemberFee());
		// The worker defaults to the parent's only when none was set before this call.
		if (StringUtils.isBlank(instance.getWorkerId())) {
			instance.setWorkerId(suitInstance.getWorkerId());
		}
	}

	/** 更换子菜品实体 */
	@Override
	public Instance changeChildInstance(String instanceId, String menuId,
			Double buyNum, Double accountNum,
			String specId, String makeId, String makeName, String taste,
			boolean isLimit, String workerId, String operatorId) {
		Assert.hasLength(instanceId, "换菜ID不能为空!");
		Assert.hasLength(menuId, "更换后菜品ID不能为空!");
		Assert.notNull(buyNum, "点菜数量不能为空!");
		Assert.notNull(accountNum, "结账数量不能为空!");
		String areaId = null;
		Instance instanceInfo = baseService.get(Instance.class,
				instanceId);
		Order order = assertOrderActiveById(instanceInfo.getOrderId());
		assertInstanceActive(instanceInfo, "当前操作的菜目已经作退菜处理了,不能进行该操作!");
		Instance suitInstance = baseService.get(Instance.class,
				instanceInfo.getParentId());
		this.assertInstanceActive(suitInstance, "当前套菜已经作退菜处理了,不能进行该操作!");
		// Changing to the same menu is refused; such edits go through updateChildInstance.
		Assert.isTrue(!menuId.equals(instanceInfo.getMenuId()), "同一种菜品不支持换菜操作,请使用修改!");

		// areaId comes from the order's seat in the cache and is null when there is no seat id or
		// the seat is not found; it is only used by removeChild.
		if (StringUtils.isNotBlank(order.getSeatId())) {
			Seat seat = cacheService.getSeatById(order.getSeatId());
			areaId = (seat == null) ? null : seat.getAreaId();
		}
		if (Instance.KIND_SUIT.equals(suitInstance.getKind())) {
			SuitMenuProp menuInfo = baseService.get(SuitMenuProp.class,
					suitInstance.getMenuId());
			if (menuInfo.getChildCount() > 0) {
				Double currentSum = getSuitDetailCount(suitInstance.getId());
				// The old child's quantity is swapped out of the sum. Example: sum 5, old num 2
				// and new buyNum 3 give 6.
				Double currentResultNumber = currentSum + buyNum - instanceInfo.getNum();
				if (currentResultNumber > menuInfo.getChildCount()) {
					throw new BizException("点菜数量超过了套菜的子菜总数限制,子菜总数限制为:"+menuInfo.getChildCount()+";当前总数为:"+currentResultNumber);
				}
			}
		}

		Instance newChild = instanceInfo.copyNew();
		// Subtracting the old fee before processChildInstance adds the new one leaves the parent
		// changed by the difference of the two fees.
		suitInstance.addPrice(-instanceInfo.getFee());
		suitInstance.addMemberPrice(-instanceInfo.updateMemberFee());
		newChild.setTaste(StringUtils.trimToNull(taste));
		newChild.setMenuId(menuId);
		newChild.setAccountNum(accountNum);
		newChild.setNum(buyNum);
		newChild.setMakeId(StringUtils.trimToNull(makeId));
		newChild.setMakeName(StringUtils.trimToNull(makeName));
		newChild.setSpecDetailId(StringUtils.trimToNull(specId));
		newChild.setOpUserId(operatorId);
		if (StringUtils.isBlank(workerId)) {
			newChild.setWorkerId(suitInstance.getWorkerId());
		} else {
			newChild.setWorkerId(workerId);
		}
		processChildInstance(isLimit, suitInstance, newChild);
		// removeChild reports the negative balance itself, so only the else branch calls
		// processMenuBalance for the old menu.
		if (!Instance.STATUS_WAIT_SEND.equals(instanceInfo.getStatus())) {
			removeChild(instanceInfo, order, areaId, instanceInfo.getNum(), instanceInfo.getAccountNum(), operatorId);
			// The id is cleared so the save writes a new row beside the cancelled old child; in
			// the else branch newChild is saved as copyNew produced it.
			newChild.setId(null);
			newChild.save();
		} else {
			instanceChangeService.processMenuBalance(instanceInfo.getMenuId(), newChild
					.getStatus(), -instanceInfo.getNum() * suitInstance.getNum(),
					-instanceInfo.getAccountNum() * suitInstance.getAccountNum(), isLimit);
			newChild.save();
		}
		suitInstance.save();
		return newChild;
	}

	@Override
	public Instance updateChildInstance(String instanceId, Double buyNumber,
			Double accountNumber, String taste,
			String makeId, String makeName, String specId,
			boolean isLimit, String operatorId) {
		Assert.hasLength(instanceId, "菜目ID不能为空!");
		Assert.notNull(buyNumber, "点菜数量不能为空!");
		Assert.notNull(accountNumber, "结账数量不能为空!");
		Instance instance = baseService.get(Instance.class,
				instanceId);
		// Old fees are captured before any setter runs so the deltas below reflect only this edit.
		Double oldFee = instance.getFee();
		Double oldMemberFee = instance.updateMemberFee();
		assertOrderActiveById(instance.getOrderId());
		assertInstanceActive(instance, "当前菜目已经作退菜处理了,不能进行该操作!");
		Instance suitInstance = baseService.get(Instance.class, instance.getParentId());
		assertInstanceActive(suitInstance, "当前套菜已经作退菜处理了,不能进行该操作!");
		Assert.isTrue(Instance.STATUS_WAIT_SEND.equals(instance.getStatus())
				, "只能对未发送的菜作修改操作!");
		// The limit is checked only for normal children, and a missing SuitMenuProp skips it.
		if (Instance.KIND_NORMAL.equals(instance.getKind())) {
			SuitMenuProp menuInfo = baseService.get(SuitMenuProp.class,
					suitInstance.getMenuId());
			if (menuInfo != null && menuInfo.getChildCount() > 0) {
				Double currentSum = getSuitDetailCount(suitInstance.getId());
				Double currentResultNumber = currentSum + buyNumber - instance.getNum();
				if (currentResultNumber > menuInfo.getChildCount()) {
					throw new BizException("点菜数量超过了套菜的子菜总数限制,子菜总数限制为:"+menuInfo.getChildCount()+";当前总数为:"+currentResultNumber);
				}
			}
		}
		// Example: old num 2 and new 3.5 give changeBuyNumber 1.5; under parent num 2 the balance
		// change is 3.
		Double changeBuyNumber = NumberUtils.round(buyNumber - instance.getNum());
		Double changeNumber = NumberUtils.round(accountNumber - instance.getAccountNum());

		instance.setNum(buyNumber);
		instance.setAccountNum(accountNumber);
		instance.setTaste(StringUtils.trimToNull(taste));
		instance.setMakeId(makeId);
		instance.setMakeName(StringUtils.trimToNull(makeName));
		instance.setSpecDetailId(specId);
		// Make and spec data are refreshed before updateFee so the fee uses the new choices.
		instanceInternalService.updateInstanceMake(instance);
		instanceInternalService.updateInstanceSpec(instance);
		instance.updateFee();
		Double newFee = instance.getFee();
		Double newMemberFee = instance.updateMemberFee();
		// When only the account quantity changed, no balance call is made.
		if (Math.abs(changeBuyNumber)>0.00001) {
			instanceChangeService.processMenuBalance(instance.getMenuId(),
					instance.getStatus(), changeBuyNumber*suitInstance.getNum(),
					changeNumber*suitInstance.getAccountNum(), isLimit);
		}
		if (Menu.PRICE_MODE_TOTAL.equals(suitInstance.getPriceMode())) {
			boolean needUpdateSuit = false;
			if (Math.abs(newFee-oldFee)>0.00001) {
				suitInstance.addPrice(newFee-oldFee);
				needUpdateSuit = true;
			}
			// The parent is saved only when price or member price actually moved by more than
			// 0.00001.
			if (Math.abs(newMemberFee-oldMemberFee) > 0.00001) {
				suitInstance.addMemberPrice(newMemberFee-oldMemberFee);
				needUpdateSuit = true;
			}
			if (needUpdateSuit) {
				suitInstance.save();
			}
		}
		instance.setOpUserId(operatorId);
		instance.save();
		return instance;
	}

	@Override
	public Instance addSelfChildInstance(String suitInstanceId, String name, Double buyNum, String buyUnit,
								 Double accountNum, String accountUnit, String kindMenuId, String taste, String memo,
								 String producePlanId, String workerId, String operatorId) {
		return addSelfChildInstanceWithPrice(
				suitInstanceId,
				name,
				buyNum,
				buyUnit,
				accountNum,
				accountUnit,
				0.0,
				kindMenuId,
				taste,
				memo,
				producePlanId,
				workerId,
				operatorId
		);
	}

	/** 添加套菜自定义子菜 */
	@Override
	public Instance addSelfChildInstanceWithPrice(String suitInstanceId, String name,
										 Double buyNum, String buyUnit,
										 Double accountNum, String accountUnit, Double price, String kindMenuId,
										 String taste, String memo, String producePlanId,
										 String workerId, String operatorId) {
		suitInstanceId = StringUtils.trimToNull(suitInstanceId);
		name = StringUtils.trimToNull(name);
		buyUnit = StringUtils.trimToNull(buyUnit);
		accountUnit = StringUtils.trimToNull(accountUnit);
		taste = StringUtils.trimToNull(taste);
		memo = StringUtils.trimToNull(memo);

		Assert.hasLength(suitInstanceId, "套菜ID不能为空");
		Assert.hasLength(name, "菜名不能为空");
		Assert.notNull(buyNum, "点菜数量不能为空");
		Assert.hasLength(buyUnit, "点菜单位不能为空");
		Assert.hasLength(kindMenuId, "菜类不能为空");

		Instance suitInstance = baseService.get(Instance.class,
				suitInstanceId);
		assertOrderActiveById(suitInstance.getOrderId());
		assertInstanceActive(suitInstance, "当前套菜已经作退菜处理了,不能进行该操作!");
		Instance instance = new Instance();
		instance.initDefault();
		instance.setParentId(suitInstance.getId());
		instance.setOrderId(suitInstance.getOrderId());
		instance.setStatus(Instance.STATUS_WAIT_SEND);
		instance.setIsWait(suitInstance.getIsWait());
		instance.setKind(Instance.KIND_SELF);
		instance.setMenuId(SELF_MENU_ID);
		instance.setKindMenuId(kindMenuId);
		instance.setName(name);
		instance.setNum(buyNum);
		instance.setUnit(buyUnit);
		// With no account unit the billing quantity copies buyNum and the accountNum argument is
		// not used.
		if (StringUtils.isBlank(accountUnit)) {
			instance.setAccountNum(buyNum);
		} else {
			instance.setAccountNum(accountNum);
			instance.setAccountUnit(accountUnit);
		}

		instance.setOriginalPrice(price);
		instance.setMemberPrice(price);
		instance.setPrice(price);
		instance.updateFee();

		// The parent is touched and saved only when the fee is non-zero beyond 0.005, so a price
		// of 0.0 leaves it as is.
		if (Math.abs(instance.getFee())>0.005) {
			suitInstance.addPrice(instance.getFee());
			suitInstance.save();
		}

		instance.setOpUserId(operatorId);
		if (StringUtils.isBlank(workerId)) {
			instance.setWorkerId(suitInstance.getWorkerId());
		} else {
			instance.setWorkerId(workerId);
		}
		instance.setTaste(StringUtils.trimToNull(taste));
		instance.setMemo(memo);
		instance.setProdPlanId(producePlanId);
		instance.save();
		return instance;
	}

	@Override
	public Instance updateSelfChildInstance(String instanceId, String name, Double buyNum, String buyUnit, Double accountNum,
									String accountUnit, String kindMenuId, String taste, String memo, String producePlanId,
									Integer lastVer, String workerId, String operatorId) {
		return updateSelfChildInstanceWithPrice(
				instanceId,
				name,
				buyNum,
				buyUnit,
				accountNum,
				accountUnit,
				0.0,
				kindMenuId,
				taste,
				memo,
				producePlanId,
				lastVer,
				workerId,
				operatorId
		);
	}

	/** 修改套菜自定义子菜 */
	@Override
	public Instance updateSelfChildInstanceWithPrice(String instanceId, String name, Double buyNum, String buyUnit, Double accountNum,
									 String accountUnit, Double price, String kindMenuId, String taste, String memo, String producePlanId,
									 Integer lastVer, String workerId, String operatorId) {
		instanceId = StringUtils.trimToNull(instanceId);
		name = StringUtils.trimToNull(name);
		buyUnit = StringUtils.trimToNull(buyUnit);
		accountUnit = StringUtils.trimToNull(accountUnit);
		taste = StringUtils.trimToNull(taste);
		memo = StringUtils.trimToNull(memo);

		Assert.hasLength(instanceId, "要修改的菜品ID不能为空");
		Assert.hasLength(name, "菜名不能为空");
		Assert.notNull(buyNum, "点菜数量不能为空");
		Assert.hasLength(buyUnit, "点菜单位不能为空");

		Instance instance = baseService.get(Instance.class,
				instanceId);
		Double oldFee = instance.getFee();

		assertOrderActiveById(instance.getOrderId());
		assertInstanceActive(instance, "当前自定义已经作退菜处理了,不能进行该操作!");
		// Integer.equals compares values, so boxed versions above the small-value cache still
		// match.
		if (!instance.getLastVer().equals(lastVer)) {
			throw new BizValidateException("您要修改的套菜自定义子菜已经被其它人修改过了，请重新进入本操作!");
		}
		instance.setName(name);
		instance.setNum(buyNum);
		instance.setUnit(buyUnit);
		if (StringUtils.isBlank(accountUnit)) {
			instance.setAccountNum(buyNum);
			// A blank account unit clears any stored one and ties the billing quantity back to
			// buyNum.
			instance.setAccountUnit(null);
		} else {
			instance.setAccountNum(accountNum);
			instance.setAccountUnit(accountUnit);
		}
		instance.setPrice(price);
		instance.setOriginalPrice(price);
		instance.setMemberPrice(price);
		instance.updateFee();
		instance.setTaste(StringUtils.trimToNull(taste));
		instance.setMemo(memo);
		instance.setKindMenuId(kindMenuId);
		instance.setProdPlanId(producePlanId);
		Double newFee = instance.getFee();
		instance.setOpUserId(operatorId);
		if (StringUtils.isBlank(workerId)) {
			Instance suitInstance = baseService.get(Instance.class, instance.getParentId());
			instance.setWorkerId(suitInstance.getWorkerId());
		} else {
			instance.setWorkerId(workerId);
		}
		instance.save();
		// The child is saved first; the parent is loaded and saved only when the fee changed
		// beyond 0.005.
		if (Math.abs(newFee-oldFee) > 0.005) {
			Instance suitInstance = baseService.get(Instance.class, instance.getParentId());
			if (Menu.PRICE_MODE_TOTAL.equals(suitInstance.getPriceMode())) {
				suitInstance.addPrice(newFee-oldFee);
				suitInstance.save();
			}
		}
		return instance;
	}

	/**
	 * Saves the suit parent, then turns every required SuitMenuDetail of that set, ordered by
	 * SORTCODE, into a child row and accumulates each child's fee and member fee into the parent,
	 * saving the parent again at the end. Example: two children with fees 10 and 8 raise the
	 * parent's price by 18 before the last save.
	 */
	private void processSuit(Instance instance, Order order, boolean isGive, boolean isLimit) {
		SuitMenuProp suitMenu = baseService.get(SuitMenuProp.class, instance.getMenuId());
		if (suitMenu != null) {
			// With no SuitMenuProp the price mode stays whatever the instance already had.
			instance.setPriceMode(suitMenu.getPriceMode());
		}
		instance.updateFee();
		orderInternalService.agioInstanceInfo(instance, order);
		instanceChangeService.processMenuBalance(instance.getMenuId(),
				instance.getStatus(), instance.getNum(),
				instance.getAccountNum(), isLimit);
		// Children read instance.getId() for their parentId, so this save has to happen before the
		// loop.
		instance.setId(null);
		instance.save();

		QueryBuilder queryBuilder = QueryBuilder.newInstance();
		queryBuilder.eq("ISREQUIRED", Base.TRUE);
		queryBuilder.eq("SUITMENUID", instance.getMenuId());
		queryBuilder.orderByAsc("SORTCODE");
		final List<SuitMenuDetail> menuList = baseService.query(SuitMenuDetail.class, queryBuilder);
		for (SuitMenuDetail suitMenuDetail : menuList) {
			String menuId = suitMenuDetail.getDetailMenuId();
			Menu menuInfo = cacheService.getMenuById(menuId);
			if (menuInfo == null) {
				// 如果菜品已经删除,则跳过不处理
				continue;
			}
			Instance detailInstance = new Instance();
			detailInstance.initDefault();
			detailInstance.setMenuId(menuId);
			detailInstance.setParentId(instance.getId());
			detailInstance.setOrderId(instance.getOrderId());
			detailInstance.setStatus(instance.getStatus());
			// A null detail quantity becomes 0, and the same value is used for both ordered and
			// billing quantity.
			detailInstance.setNum(NumberUtils.nullToZero(suitMenuDetail.getNum()));
			detailInstance.setAccountNum(NumberUtils.nullToZero(suitMenuDetail.getNum()));
			detailInstance.setIsValid(instance.getIsValid());
			detailInstance.setIsWait(instance.getIsWait());
			detailInstance.setKind(Instance.KIND_NORMAL);
			// Only details flagged as changeable record their detail id in childId.
			if (Base.TRUE.equals(suitMenuDetail.getIsChange())) {
				detailInstance.setChildId(suitMenuDetail.getId());
			}
			detailInstance.setBookMenuId(instance.getBookMenuId());
			instanceInternalService.fillInstanceAll(detailInstance);
			// Quantities are multiplied by the parent's and rounded. Example: parent num 2 and
			// detail num 1.5 report 3.
			instanceChangeService
					.processMenuBalance(detailInstance.getMenuId(),
							detailInstance.getStatus(), NumberUtils.round(
									instance.getNum() * detailInstance.getNum()),
							NumberUtils.round(instance.getAccountNum()
									* detailInstance.getAccountNum()), isLimit);
			if (isGive) {
				detailInstance.setPrice(0D);
				detailInstance.setOriginalPrice(0D);
				detailInstance.setMemberPrice(0D);
			}
			detailInstance.updateFee();
			instance.addPrice(detailInstance.getFee());
			instance.addMemberPrice(detailInstance.updateMemberFee());
			detailInstance.setWorkerId(instance.getWorkerId());
			detailInstance.setOpUserId(instance.getOpUserId());
			detailInstance.save();
		}
		instance.save();
	}

	/** 保存公共信息:&做法 */
	private void processMenuMake(Instance instance) {
		instance.setMakeId(StringUtils.trimToNull(instance.getMakeId()));
		if (StringUtils.isNotBlank(instance.getMakeId())) {
			instanceInternalService.updateInstanceMake(instance);
		}
	}

	// 处理实体的菜品信息
	private void processInstanceMenu(String menuId, Instance instanceInfo) {
		Menu menuInfo = cacheService.getMenuById(menuId);
		instanceInfo.setMenuId(menuId);
		instanceInfo.setName(menuInfo.getName());
		if (menuInfo.getIsTwoAccount()
				.equals(Base.TRUE)) {
			instanceInfo.setAccountUnit(menuInfo.getAccount());
		} else {
			instanceInfo.setAccountUnit(null);
		}
		instanceInfo.setUnit(menuInfo.getBuyAccount());
		instanceInfo.setKindMenuId(menuInfo.getKindMenuId());
		if (menuInfo.getIsConfirm() != null) {
			instanceInfo
					.setIsBuyNumberChanged(Base.TRUE.equals(menuInfo
							.getIsConfirm())
							? Base.FALSE
							: Base.TRUE);
		}
	}

	/**
	 * Sums num over valid children of the suit, leaving out status 3, which is the same filter
	 * querySuitTotal uses; callers add the pending quantity to this total.
	 */
	private Double getSuitDetailCount(String suitInstanceId) {
		Assert.hasLength(suitInstanceId, "套菜ID不能为空!");
		SqlQueryBuilder sqb = new SqlQueryBuilder("select sum(num) from instance where isvalid=1 and status<>3");
		sqb.addSql("and parentId=?", new String[]{suitInstanceId});
		return baseService.selectOne(Double.class, sqb, OneCallback.DOUBLE_EXECUTE_CALLBACK);
	}

	/**
	 * Loads the order and lets assertServiceActive decide whether it can still be changed,
	 * returning it so callers avoid a second load.
	 */
	private Order assertOrderActiveById(String orderId) {
		Order order = baseService.get(Order.class, orderId);
		orderInternalService.assertServiceActive(order);
		return order;
	}

	/**
	 * A null row is treated like a cancelled or invalid one, so a failed lookup surfaces as the
	 * given business message.
	 */
	private void assertInstanceActive(Instance suitInstance, String failMsg) {
		if (suitInstance == null
				|| Instance.STATUS_CANCEL.equals(suitInstance.getStatus()) || Base.FALSE.equals(suitInstance.getIsValid())) {
			throw new BizException(failMsg);
		}
	}

	/** 退子菜品实体 */
	@Override
	public void removeChildInstance(String instanceId, Double number, Double buyNumber, String opUserId) {
		String areaId = null;
		Instance instanceInfo = baseService.get(Instance.class,
				instanceId);
		Order order = assertOrderActiveById(instanceInfo.getOrderId());
		if (StringUtils.isNotBlank(order.getSeatId())) {
			Seat seat = cacheService.getSeatById(order.getSeatId());
			areaId = (seat == null) ? null : seat.getAreaId();
		}
		removeChild(instanceInfo, order, areaId, number, buyNumber, opUserId);
	}

	/**
	 * Removes all or part of a child. The removed share of the fee is computed, the balance is
	 * reversed, and a change is logged for normal-status rows. The child is then invalidated,
	 * cancelled or split, and the parent's price is reduced in PRICE_MODE_TOTAL.
	 */
	private void removeChild(Instance instance, Order order, String areaId, Double number, Double buyNumber, String opUserId) {
		Assert.notNull(number, "退菜结账数量不能为空!");
		Assert.notNull(buyNumber, "退菜点菜数量不能为空!");
		Double fee = instance.getFee();
		// Proportional share. Example: fee 30, accountNum 3 and number 1 give changeFee 10.
		Double changeFee = NumberUtils.round(fee/instance.getAccountNum() * number);
		Double memberFee = instance.updateMemberFee();
		Double changeMemberFee = NumberUtils.round(memberFee/instance.getAccountNum() * number);
		assertInstanceActive(instance,
				"该菜品已退,可能的原因是其它员工已经进行该操作,请退出重新操作!");
		if (instance.getAccountNum()<number || instance.getNum() < buyNumber) {
			throw new BizException("退菜数量不能超过点菜数量!");
		}
		Instance suitInstance = baseService.get(Instance.class,
				instance.getParentId());
		assertInstanceActive(suitInstance, "当前套菜已经作退菜处理了,不能进行该操作!");
		// Both negative quantities are scaled by the parent's accountNum.
		instanceChangeService.processMenuBalance(instance.getMenuId(),
				instance.getStatus(), -buyNumber *suitInstance.getAccountNum(),
				-number *suitInstance.getAccountNum(), false);
		Double changeNumber = suitInstance.getAccountNum();
		if (Instance.STATUS_NORMAL.equals(instance.getStatus())) {
			instanceChangeService.removeInstanceChange(instance.getId(),
					areaId,
					InstanceBill.OPNUM_DELETE,
					instance.getNum()*changeNumber,
					instance.getAccountNum()*changeNumber, true, opUserId, null);
		}
		// Double.equals compares exact values, so both amounts must match the stored ones exactly
		// to count as full removal.
		if (instance.getAccountNum().equals(number) && instance.getNum().equals(buyNumber)) {
			//全退
			if (Instance.STATUS_WAIT_SEND.equals(instance.getStatus())) {
				// A wait-send child is just made invalid, while a sent one keeps its row with
				// status cancel.
				instance.setIsValid(Base.FALSE);
			} else {
				instance.setStatus(Instance.STATUS_CANCEL);
			}
			instance.save();
		} else if (instance.getAccountNum().equals(number)
					|| instance.getNum().equals(buyNumber)) {
			throw new BizException("退菜时,点菜数量和结账数量其中一个全退时,另一个也必须全退!");
		} else {
			//退一部分
			Double reduceNumber =  NumberUtils.round(instance.getAccountNum()
					- number);
			Double reduceBuyNumber = NumberUtils.round(instance.getNum()
					- buyNumber);
			instance.setAccountNum(reduceNumber);
			instance.setNum(reduceBuyNumber);
			// The remaining quantities are saved first. Example: 3/3 minus 1/1 leaves 2/2.
			instance.save();
			if (!Instance.STATUS_WAIT_SEND.equals(instance.getStatus())) {
				instance.setAccountNum(number);
				instance.setNum(buyNumber);
				instance.setStatus(Instance.STATUS_CANCEL);
				instance.setMemo("退菜,关联ID="+instance.getId());
				// The memo is built before the id is cleared, so the new cancelled row with the
				// removed quantities names the row it came from, and the save inserts instead of
				// overwriting.
				instance.setId(null);
				instance.save();
			}
		}
		if (Menu.PRICE_MODE_TOTAL.equals(suitInstance.getPriceMode())) {
			suitInstance.addPrice(-changeFee);
			suitInstance.addMemberPrice(-changeMemberFee);
			suitInstance.save();
		}
	}

	@Override
	public SuitMenuProp getSuitMenuById(String menuId) {
		if (menuId == null || menuId.equals("")) {
			throw new BizException("菜肴ID不能为空!");
		}
		SuitMenuProp suitMenu = baseService.get(SuitMenuProp.class, menuId);
		if (suitMenu == null) {
			return new SuitMenuProp();
		}
		return suitMenu;
	}
}
