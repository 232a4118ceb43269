package com.elnolin.eatery.server.impl;

import com.elnolin.bo.Base;
import com.elnolin.eatery.exception.BizException;
import com.elnolin.eatery.exception.BizValidateException;
import com.elnolin.eatery.menu.bo.Menu;
import com.elnolin.eatery.menu.bo.SuitMenuDetail;
import com.elnolin.eatery.menu.bo.SuitMenuProp;
import com.elnolin.eatery.server.ISuitMenuService;
import com.elnolin.eatery.server.dao.ISuitDAO;
import com.elnolin.eatery.server.internal.IInstanceService;
import com.elnolin.eatery.utils.NumberUtils;
import com.elnolin.eatery.utils.StringUtil;
import com.elnolin.eatery.vo.KindMenuVO;
import com.elnolin.eatery.work.bo.Instance;
import com.elnolin.eatery.work.bo.InstanceBill;
import com.elnolin.eatery.work.bo.Order;
import com.elnolin.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Configurable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.Assert;

/**
 * 套餐服务实现 (twin of the cash register's suit instance service): a suit is a dish line (kind
 * suit, or self-defined suit) whose children are lines with parentId = the suit; a child's numbers
 * count per portion of the suit. A suit in total price mode (SuitMenuProp.priceMode) costs what its
 * children cost.
 * <p>
 * The callers pass other arguments than the interface's parameter names say; each method notes
 * what it takes (an order id where the interface names a dish name, the suit line where it names a
 * menu id, and so on).
 */
@Service
@Configurable(dependencyCheck = true)
@Transactional(readOnly = true)
public class SuitMenuServiceImpl extends AbstractOrderServiceSupport implements ISuitMenuService {

	@Autowired(required = true)
	private ISuitDAO suitDAO;

	@Autowired(required = true)
	private IInstanceService instanceService;

	/**
	 * The suit's children counted by dish kind (the argument is the suit line).
	 */
	@Override
	public KindMenuVO[] querySuitTotal(String suitInstanceId) {
		List<KindMenuVO> list = suitDAO.querySuitKindMenus(suitInstanceId);
		return list.toArray(new KindMenuVO[list.size()]);
	}

	/**
	 * The suit properties of a suit dish (the argument is its menu id).
	 */
	@Override
	public SuitMenuProp getSuitMenuById(String menuId) {
		if (StringUtil.isEmpty(menuId)) {
			throw new BizException("菜肴ID不能为空!");
		}
		return baseDAO.get(SuitMenuProp.class, menuId);
	}

	/**
	 * The children of a suit line: (suit line, its order or blank).
	 */
	@Override
	public Instance[] getInstanceDetails(String suitInstanceId, String orderId) {
		QueryBuilder<Instance> qb = query(Instance.class);
		qb.eq("PARENTID", suitInstanceId);
		if (!StringUtil.isEmpty(orderId)) {
			qb.eq("ORDERID", orderId);
		}
		qb.eq("ISVALID", Base.TRUE);
		qb.orderByAsc("CREATETIME");
		List<Instance> list = baseDAO.query(Instance.class, qb);
		return list.toArray(new Instance[list.size()]);
	}

	@Override
	public SuitMenuDetail getSuitMenuDetail(String suitMenuDetailId) {
		Assert.hasLength(suitMenuDetailId, "套菜明细ID不能为空!");
		return baseDAO.get(SuitMenuDetail.class, suitMenuDetailId);
	}

	// ------------------------------------------------------------------ self-defined suits

	/**
	 * A self-defined suit: (order, name, number, price mode, price, discount allowed, taste, memo,
	 * waiter, operator).
	 */
	@Override
	@Transactional(readOnly = false)
	public Instance addSelfSuit(String orderId, String name, Double num, Short priceMode, Double price, Short isRatio,
			String taste, String memo, String workerId, String operatorId) {
		Assert.hasLength(orderId, "订单ID不能为空!");
		Assert.hasLength(name, "套菜名称不能为空!");
		Assert.notNull(num, "点菜数量不能为空!");
		if (num.doubleValue() <= 0) {
			throw new BizException("点菜数量不正确,点菜数量必须大于0!");
		}
		Order order = assertOrderActive(orderId);
		Instance suit = new Instance();
		suit.initDefault();
		suit.setOrderId(orderId);
		suit.setKind(Instance.KIND_SELF_SUIT);
		suit.setStatus(Instance.STATUS_WAIT_SEND);
		suit.setMenuId(SELF_MENU_ID);
		suit.setKindMenuId(SELF_MENU_ID);
		suit.setName(name.trim());
		suit.setNum(num);
		suit.setAccountNum(num);
		suit.setPriceMode(priceMode);
		suit.setIsRatio(isRatio);
		double unitPrice = NumberUtils.nullToZero(price).doubleValue();
		suit.setPrice(Double.valueOf(unitPrice));
		suit.setOriginalPrice(Double.valueOf(unitPrice));
		suit.setMemberPrice(Double.valueOf(unitPrice));
		suit.setTaste(StringUtil.emptyToNull(taste));
		suit.setMemo(StringUtil.emptyToNull(memo));
		suit.setIsWait(order.getIsWait() == null ? Base.FALSE : order.getIsWait());
		suit.setWorkerId(StringUtil.isEmpty(workerId) ? order.getWorkerId() : workerId);
		suit.setOpUserId(operatorId);
		orderInternalService.attachInstanceToOrder(suit, order);
		suit.updateFee();
		return insert(suit);
	}

	/**
	 * Edits an unsent self-defined suit: (suit line, name, number, price mode, price, discount
	 * allowed, taste, memo, whether the remaining quantity limits it, version, waiter, operator).
	 */
	@Override
	@Transactional(readOnly = false)
	public Instance updateSelfSuit(String suitInstanceId, String name, Double num, Short priceMode, Double price,
			Short isRatio, String taste, String memo, boolean isLimit, Integer version, String workerId,
			String operatorId) {
		Instance suit = activeInstance(suitInstanceId, "当前套菜已经作退菜处理了,不能进行该操作!");
		assertVersion(suit, version);
		Order order = assertOrderActive(suit.getOrderId());
		if (!Instance.STATUS_WAIT_SEND.equals(suit.getStatus())) {
			throw new BizException("只能对未发送的套菜作修改操作!");
		}
		if (num != null && Math.abs(num.doubleValue() - NumberUtils.nullToZero(suit.getNum()).doubleValue()) > 0.005) {
			processSuitMenuBalance(suit.getId(), suit.getStatus(), num, suit.getNum(), suit.getMenuId(), isLimit);
			suit.setNum(num);
			suit.setAccountNum(num);
		}
		if (!StringUtil.isEmpty(name)) {
			suit.setName(name.trim());
		}
		if (priceMode != null) {
			suit.setPriceMode(priceMode);
		}
		if (isRatio != null) {
			suit.setIsRatio(isRatio);
		}
		if (price != null) {
			suit.setPrice(price);
			suit.setOriginalPrice(price);
			suit.setMemberPrice(price);
		}
		suit.setTaste(StringUtil.emptyToNull(taste));
		suit.setMemo(StringUtil.emptyToNull(memo));
		suit.setWorkerId(StringUtil.isEmpty(workerId) ? order.getWorkerId() : workerId);
		suit.setOpUserId(operatorId);
		orderInternalService.attachInstanceToOrder(suit, order);
		suit.updateFee();
		modify(suit);
		return suit;
	}

	// ------------------------------------------------------------------ suits of the menu

	/**
	 * A suit with its required children: (order, suit menu, number, taste, given, whether the
	 * remaining quantity limits it, waiter, operator).
	 */
	@Override
	@Transactional(readOnly = false)
	public Instance addSuit(String orderId, String menuId, Double num, String taste, boolean isGive, boolean isLimit,
			String workerId, String operatorId) {
		return addSuitInternal(orderId, menuId, null, num, taste, isGive, isLimit, workerId, operatorId, true);
	}

	/**
	 * A suit of a book with its required children: (order, book menu, number, taste, given, whether
	 * the remaining quantity limits it, waiter, operator).
	 */
	@Override
	@Transactional(readOnly = false)
	public Instance addBookSuit(String orderId, String bookMenuId, Double num, String taste, boolean isGive,
			boolean isLimit, String workerId, String operatorId) {
		return addSuitInternal(orderId, null, bookMenuId, num, taste, isGive, isLimit, workerId, operatorId, true);
	}

	/**
	 * A suit without children (the device adds them one by one): (order, suit menu, number, taste,
	 * given, whether the remaining quantity limits it, waiter, operator).
	 */
	@Override
	@Transactional(readOnly = false)
	public Instance addParentSuit(String orderId, String menuId, Double num, String taste, boolean isGive,
			boolean isLimit, String workerId, String operatorId) {
		return addSuitInternal(orderId, menuId, null, num, taste, isGive, isLimit, workerId, operatorId, false);
	}

	private Instance addSuitInternal(String orderId, String menuId, String bookMenuId, Double num, String taste,
			boolean isGive, boolean isLimit, String workerId, String operatorId, boolean withChildren) {
		Assert.hasLength(orderId, "点菜单ID不能为空!");
		Assert.notNull(num, "点菜数量不能为空!");
		if (num.doubleValue() <= 0) {
			throw new BizException("点菜数量不正确,点菜数量必须大于0!");
		}
		Order order = assertOrderActive(orderId);
		Instance suit = new Instance();
		suit.initDefault();
		suit.setOrderId(orderId);
		suit.setStatus(Instance.STATUS_WAIT_SEND);
		suit.setNum(num);
		suit.setAccountNum(num);
		if (!StringUtil.isEmpty(bookMenuId)) {
			suit.setBookMenuId(bookMenuId);
			instanceService.addInstance(suit);
		} else {
			Assert.hasLength(menuId, "菜品ID不能为空!");
			suit.setMenuId(menuId);
			instanceService.updateInstance(suit);
		}
		suit.setKind(Instance.KIND_SUIT);
		suit.setNum(num);
		suit.setAccountNum(num);
		suit.setTaste(StringUtil.emptyToNull(taste));
		suit.setIsWait(order.getIsWait() == null ? Base.FALSE : order.getIsWait());
		suit.setWorkerId(StringUtil.isEmpty(workerId) ? order.getWorkerId() : workerId);
		suit.setOpUserId(operatorId);
		SuitMenuProp prop = baseDAO.get(SuitMenuProp.class, suit.getMenuId());
		if (prop != null) {
			suit.setPriceMode(prop.getPriceMode());
		}
		if (suit.getOriginalPrice() == null) {
			suit.setOriginalPrice(suit.getPrice());
		}
		if (isGive) {
			suit.setPrice(Double.valueOf(0d));
			suit.setOriginalPrice(Double.valueOf(0d));
			suit.setMemberPrice(Double.valueOf(0d));
		} else {
			orderInternalService.attachInstanceToOrder(suit, order);
		}
		suit.updateFee();
		processMenuBalance(suit.getMenuId(), suit.getStatus(), suit.getNum(), suit.getAccountNum(), isLimit);
		insert(suit);
		if (!withChildren) {
			return suit;
		}
		QueryBuilder<SuitMenuDetail> qb = query(SuitMenuDetail.class);
		qb.eq("ISREQUIRED", Base.TRUE);
		qb.eq("SUITMENUID", suit.getMenuId());
		qb.eq("ISVALID", Base.TRUE);
		qb.orderByAsc("SORTCODE");
		for (SuitMenuDetail detail : baseDAO.query(SuitMenuDetail.class, qb)) {
			Menu menu = StringUtil.isEmpty(detail.getDetailMenuId()) ? null
					: baseDAO.get(Menu.class, detail.getDetailMenuId());
			if (menu == null || !Base.TRUE.equals(menu.getIsValid())) {
				continue;
			}
			Instance child = new Instance();
			child.initDefault();
			child.setMenuId(menu.getId());
			child.setParentId(suit.getId());
			child.setOrderId(orderId);
			child.setNum(NumberUtils.nullToZero(detail.getNum()));
			child.setAccountNum(NumberUtils.nullToZero(detail.getNum()));
			if (Base.TRUE.equals(detail.getIsChange())) {
				child.setChildId(detail.getId());
			}
			fillChild(suit, child, isLimit);
			if (isGive) {
				child.setPrice(Double.valueOf(0d));
				child.setOriginalPrice(Double.valueOf(0d));
				child.setMemberPrice(Double.valueOf(0d));
				child.updateFee();
			}
			addToSuitPrice(suit, child, 1);
			insert(child);
		}
		modify(suit);
		return suit;
	}

	/**
	 * A child of the menu: its dish data, the suit's waiting flag and waiter; the remaining quantity
	 * moves by the child's numbers times the suit's.
	 */
	private void fillChild(Instance suit, Instance child, boolean isLimit) {
		String childId = child.getChildId();
		Double num = child.getNum();
		Double accountNum = child.getAccountNum();
		instanceService.updateInstance(child);
		child.setChildId(childId);
		child.setNum(num);
		if (accountNum != null && !StringUtil.isEmpty(child.getAccountUnit())) {
			child.setAccountNum(accountNum);
		}
		child.setParentId(suit.getId());
		child.setKind(Instance.KIND_NORMAL);
		child.setStatus(Instance.STATUS_WAIT_SEND);
		child.setIsWait(suit.getIsWait());
		child.setRatio(Double.valueOf(100d));
		if (StringUtil.isEmpty(child.getWorkerId())) {
			child.setWorkerId(suit.getWorkerId());
		}
		child.setOpUserId(suit.getOpUserId());
		processMenuBalance(child.getMenuId(), suit.getStatus(),
				NumberUtils.round(Double.valueOf(NumberUtils.nullToZero(child.getNum()).doubleValue()
						* NumberUtils.nullToZero(suit.getNum()).doubleValue())),
				NumberUtils.round(Double.valueOf(NumberUtils.nullToZero(child.getAccountNum()).doubleValue()
						* NumberUtils.nullToZero(suit.getAccountNum()).doubleValue())), isLimit);
		child.updateFee();
	}

	/**
	 * A suit in total price mode costs its children: adds (sign 1) or takes off (sign -1) the
	 * child's amount.
	 */
	private static void addToSuitPrice(Instance suit, Instance child, int sign) {
		if (Menu.PRICE_MODE_TOTAL.equals(suit.getPriceMode()) && !suit.isGive()) {
			suit.addPrice(sign * NumberUtils.nullToZero(child.getFee()).doubleValue());
			suit.addMemberPrice(sign * NumberUtils.nullToZero(child.updateMemberFee()).doubleValue());
		}
	}

	/**
	 * Changes number, taste and memo: (suit line, number, taste, memo, version, whether the
	 * remaining quantity limits it, waiter, operator).
	 */
	@Override
	@Transactional(readOnly = false)
	public Instance updateSuit(String suitInstanceId, Double num, String taste, String memo, Integer version,
			boolean isLimit, String workerId, String operatorId) {
		return updateSuitWithName(suitInstanceId, null, num, null, taste, memo, version, isLimit, workerId,
				operatorId);
	}

	/**
	 * Changes a suit: (suit line, name or blank, number, price or null, taste, memo, version,
	 * whether the remaining quantity limits it, waiter, operator). The number of a sent suit is
	 * changed through the order service (it records the change).
	 */
	@Override
	@Transactional(readOnly = false)
	public Instance updateSuitWithName(String suitInstanceId, String name, Double num, Double price, String taste,
			String memo, Integer version, boolean isLimit, String workerId, String operatorId) {
		Assert.hasLength(suitInstanceId, "套菜ID不能为空!");
		Instance suit = activeInstance(suitInstanceId, "您要修改的套菜已经作退菜处理了");
		assertVersion(suit, version);
		Order order = assertOrderActive(suit.getOrderId());
		if (num != null && Math.abs(NumberUtils.nullToZero(suit.getNum()).doubleValue() - num.doubleValue()) > 0.005) {
			if (!Instance.STATUS_WAIT_SEND.equals(suit.getStatus())) {
				throw new BizException("已经发送的套菜请用修改数量或退菜!");
			}
			if (num.doubleValue() <= 0) {
				throw new BizException("点菜数量不正确,点菜数量必须大于0!");
			}
			processSuitMenuBalance(suit.getId(), suit.getStatus(), num, suit.getNum(), suit.getMenuId(), isLimit);
			suit.setNum(num);
			suit.setAccountNum(num);
		}
		if (!StringUtil.isEmpty(name)) {
			suit.setName(name.trim());
		}
		if (price != null) {
			suit.setOriginalPrice(price);
			suit.setPrice(price);
		}
		suit.setTaste(StringUtil.emptyToNull(taste));
		suit.setMemo(StringUtil.emptyToNull(memo));
		suit.setWorkerId(StringUtil.isEmpty(workerId) ? order.getWorkerId() : workerId);
		suit.setOpUserId(operatorId);
		suit.updateFee();
		modify(suit);
		return suit;
	}

	// ------------------------------------------------------------------ children of the menu

	/**
	 * Adds one of each dish to the suit: (suit line, dishes, operator).
	 */
	@Override
	@Transactional(readOnly = false)
	public Instance[] addChildInstances(String suitInstanceId, String[] menuIds, String operatorId) {
		List<Instance> children = new ArrayList<Instance>();
		if (menuIds != null) {
			for (String menuId : menuIds) {
				children.add(addChildInstance(suitInstanceId, menuId, null, Double.valueOf(1d), Double.valueOf(1d), null,
						null, null, null, false, null, operatorId));
			}
		}
		return children.toArray(new Instance[children.size()]);
	}

	/**
	 * Adds a child dish: (suit line, dish, suit detail it stands for or null, number, account
	 * number, spec, make, make name, taste, whether the remaining quantity limits it, waiter,
	 * operator). The suit's child count limit applies.
	 */
	@Override
	@Transactional(readOnly = false)
	public Instance addChildInstance(String suitInstanceId, String menuId, String childId, Double num,
			Double accountNum, String specId, String makeId, String makeName, String taste, boolean isLimit,
			String workerId, String operatorId) {
		Assert.hasLength(suitInstanceId, "套菜ID不能为空!");
		Assert.hasLength(menuId, "菜肴ID不能为空!");
		Assert.notNull(num, "点菜数量不能为空!");
		if (num.doubleValue() <= 0) {
			throw new BizException("点菜数量不正确,点菜数量必须大于0!");
		}
		if (accountNum != null && accountNum.doubleValue() < 0) {
			throw new BizException("结账数量不正确,结账数量必须大于或等于0!");
		}
		Instance suit = activeInstance(suitInstanceId, "当前套菜已经作退菜处理了,不能进行该操作!");
		assertOrderActive(suit.getOrderId());
		assertChildCount(suit, num.doubleValue());
		Instance child = new Instance();
		child.initDefault();
		child.setOrderId(suit.getOrderId());
		child.setParentId(suit.getId());
		child.setMenuId(menuId);
		child.setChildId(StringUtil.emptyToNull(childId));
		child.setNum(num);
		child.setAccountNum(accountNum == null ? num : accountNum);
		child.setWorkerId(StringUtil.emptyToNull(workerId));
		fillChild(suit, child, isLimit);
		applyMakeAndSpec(child, makeId, makeName, specId);
		child.setTaste(StringUtil.emptyToNull(taste));
		child.setOpUserId(operatorId);
		child.updateFee();
		insert(child);
		addToSuitPrice(suit, child, 1);
		modify(suit);
		return child;
	}

	private void applyMakeAndSpec(Instance child, String makeId, String makeName, String specId) {
		child.setMakeId(StringUtil.emptyToNull(makeId));
		child.setMakeName(StringUtil.emptyToNull(makeName));
		instanceService.settleInstance(child);
		if (child.getMakeId() == null && makeName != null) {
			child.setMakeName(StringUtil.emptyToNull(makeName));
		}
		child.setSpecDetailId(StringUtil.emptyToNull(specId));
		instanceService.removeInstance(child);
		child.updatePrice();
	}

	private void assertChildCount(Instance suit, double added) {
		if (!Instance.KIND_SUIT.equals(suit.getKind())) {
			return;
		}
		SuitMenuProp prop = baseDAO.get(SuitMenuProp.class, suit.getMenuId());
		if (prop == null || prop.getChildCount() == null || prop.getChildCount().intValue() <= 0) {
			return;
		}
		double sum = 0d;
		for (Instance child : suitChildren(suit.getId())) {
			sum += NumberUtils.nullToZero(child.getNum()).doubleValue();
		}
		if (sum + added > prop.getChildCount().intValue() + 1e-7) {
			throw new BizException("点菜数量超过了套菜的子菜总数限制,子菜总数限制为:" + prop.getChildCount() + ";当前总数为:"
					+ (sum + added));
		}
	}

	/**
	 * Edits an unsent child: (child, number, account number, taste, make, make name, spec, whether
	 * the remaining quantity limits it, operator).
	 */
	@Override
	@Transactional(readOnly = false)
	public void updateChildInstance(String childInstanceId, Double num, Double accountNum, String taste, String makeId,
			String makeName, String specId, boolean isLimit, String operatorId) {
		Assert.hasLength(childInstanceId, "菜目ID不能为空!");
		Assert.notNull(num, "点菜数量不能为空!");
		Assert.notNull(accountNum, "结账数量不能为空!");
		Instance child = activeInstance(childInstanceId, "当前菜目已经作退菜处理了,不能进行该操作!");
		assertOrderActive(child.getOrderId());
		Instance suit = activeInstance(child.getParentId(), "当前套菜已经作退菜处理了,不能进行该操作!");
		if (!Instance.STATUS_WAIT_SEND.equals(child.getStatus())) {
			throw new BizException("只能对未发送的菜作修改操作!");
		}
		if (Instance.KIND_NORMAL.equals(child.getKind())) {
			assertChildCount(suit, num.doubleValue() - NumberUtils.nullToZero(child.getNum()).doubleValue());
		}
		double changeBuy = num.doubleValue() - NumberUtils.nullToZero(child.getNum()).doubleValue();
		double changeAccount = accountNum.doubleValue() - NumberUtils.nullToZero(child.getAccountNum()).doubleValue();
		addToSuitPrice(suit, child, -1);
		child.setNum(num);
		child.setAccountNum(accountNum);
		child.setTaste(StringUtil.emptyToNull(taste));
		if (Instance.KIND_NORMAL.equals(child.getKind())) {
			applyMakeAndSpec(child, makeId, makeName, specId);
		}
		child.updateFee();
		if (Math.abs(changeBuy) > 1e-5 || Math.abs(changeAccount) > 1e-5) {
			processMenuBalance(child.getMenuId(), child.getStatus(),
					Double.valueOf(changeBuy * NumberUtils.nullToZero(suit.getNum()).doubleValue()),
					Double.valueOf(changeAccount * NumberUtils.nullToZero(suit.getAccountNum()).doubleValue()), isLimit);
		}
		child.setOpUserId(operatorId);
		modify(child);
		addToSuitPrice(suit, child, 1);
		if (Menu.PRICE_MODE_TOTAL.equals(suit.getPriceMode())) {
			modify(suit);
		}
	}

	/**
	 * Replaces a child by another dish: (child, new dish, number, account number, make, make name,
	 * waiter, spec, whether the remaining quantity limits it, version, taste, operator). A sent
	 * child is returned and the new one waits to be sent.
	 */
	@Override
	@Transactional(readOnly = false)
	public void changeChildInstance(String childInstanceId, String menuId, Double num, Double accountNum,
			String makeId, String makeName, String workerId, String specId, boolean isLimit, Integer version,
			String taste, String operatorId) {
		Assert.hasLength(childInstanceId, "换菜ID不能为空!");
		Assert.hasLength(menuId, "更换后菜品ID不能为空!");
		Assert.notNull(num, "点菜数量不能为空!");
		Instance old = activeInstance(childInstanceId, "当前操作的菜目已经作退菜处理了,不能进行该操作!");
		assertVersion(old, version);
		Order order = assertOrderActive(old.getOrderId());
		Instance suit = activeInstance(old.getParentId(), "当前套菜已经作退菜处理了,不能进行该操作!");
		if (menuId.equals(old.getMenuId())) {
			throw new BizValidateException("同一种菜品不支持换菜操作,请使用修改!");
		}
		assertChildCount(suit, num.doubleValue() - NumberUtils.nullToZero(old.getNum()).doubleValue());
		addToSuitPrice(suit, old, -1);
		removeChild(old, order, suit, old.getAccountNum(), old.getNum(), operatorId);

		Instance child = new Instance();
		child.initDefault();
		child.setOrderId(old.getOrderId());
		child.setParentId(suit.getId());
		child.setChildId(old.getChildId());
		child.setMenuId(menuId);
		child.setNum(num);
		child.setAccountNum(accountNum == null ? num : accountNum);
		child.setWorkerId(StringUtil.isEmpty(workerId) ? old.getWorkerId() : workerId);
		fillChild(suit, child, isLimit);
		applyMakeAndSpec(child, makeId, makeName, specId);
		child.setTaste(StringUtil.emptyToNull(taste));
		child.setOpUserId(operatorId);
		child.updateFee();
		insert(child);
		addToSuitPrice(suit, child, 1);
		modify(suit);
	}

	/**
	 * Returns (part of) a child: (child, account number, number, version, operator).
	 */
	@Override
	@Transactional(readOnly = false)
	public void removeChildInstance(String childInstanceId, Double accountNumber, Double buyNumber, Integer version,
			String operatorId) {
		Assert.notNull(accountNumber, "退菜结账数量不能为空!");
		Assert.notNull(buyNumber, "退菜点菜数量不能为空!");
		Instance child = activeInstance(childInstanceId, "该菜品已退,可能的原因是其它员工已经进行该操作,请退出重新操作!");
		assertVersion(child, version);
		Order order = assertOrderActive(child.getOrderId());
		Instance suit = activeInstance(child.getParentId(), "当前套菜已经作退菜处理了,不能进行该操作!");
		double account = NumberUtils.nullToZero(child.getAccountNum()).doubleValue();
		double changeFee = account == 0 ? 0d
				: NumberUtils.nullToZero(child.getFee()).doubleValue() / account * accountNumber.doubleValue();
		double changeMemberFee = account == 0 ? 0d
				: NumberUtils.nullToZero(child.updateMemberFee()).doubleValue() / account * accountNumber.doubleValue();
		removeChild(child, order, suit, accountNumber, buyNumber, operatorId);
		if (Menu.PRICE_MODE_TOTAL.equals(suit.getPriceMode()) && !suit.isGive()) {
			suit.addPrice(-NumberUtils.round(Double.valueOf(changeFee)).doubleValue());
			suit.addMemberPrice(-NumberUtils.round(Double.valueOf(changeMemberFee)).doubleValue());
			modify(suit);
		}
	}

	/**
	 * Takes numbers off a child: unsent ones go, sent ones become a returned line (the kitchen, the
	 * bill and the remaining quantities learn of it). Both numbers go whole together.
	 */
	private void removeChild(Instance child, Order order, Instance suit, Double accountNumber, Double buyNumber,
			String operatorId) {
		double account = NumberUtils.nullToZero(child.getAccountNum()).doubleValue();
		double num = NumberUtils.nullToZero(child.getNum()).doubleValue();
		if (account + 1e-7 < accountNumber.doubleValue() || num + 1e-7 < buyNumber.doubleValue()) {
			throw new BizException("退菜数量不能超过点菜数量!");
		}
		boolean wholeAccount = Math.abs(account - accountNumber.doubleValue()) < 1e-7;
		boolean wholeNum = Math.abs(num - buyNumber.doubleValue()) < 1e-7;
		if (wholeAccount != wholeNum) {
			throw new BizException("退菜时,点菜数量和结账数量其中一个全退时,另一个也必须全退!");
		}
		double times = NumberUtils.nullToZero(suit.getAccountNum()).doubleValue();
		processMenuBalance(child.getMenuId(), child.getStatus(), Double.valueOf(-buyNumber.doubleValue() * times),
				Double.valueOf(-accountNumber.doubleValue() * times), false);
		if (Instance.STATUS_NORMAL.equals(child.getStatus())) {
			removeInstanceChange(child.getId(), seatAreaId(order), InstanceBill.OPNUM_DELETE,
					Double.valueOf(buyNumber.doubleValue() * times), Double.valueOf(accountNumber.doubleValue() * times),
					true, operatorId, null);
		}
		if (wholeNum) {
			if (Instance.STATUS_WAIT_SEND.equals(child.getStatus())) {
				child.setIsValid(Base.FALSE);
			} else {
				child.setStatus(Instance.STATUS_CANCEL);
			}
			child.setOpUserId(operatorId);
			modify(child);
			return;
		}
		Instance back = child.copyNew();
		child.setAccountNum(NumberUtils.round(Double.valueOf(account - accountNumber.doubleValue())));
		child.setNum(NumberUtils.round(Double.valueOf(num - buyNumber.doubleValue())));
		child.updateFee();
		child.setOpUserId(operatorId);
		modify(child);
		if (!Instance.STATUS_WAIT_SEND.equals(back.getStatus())) {
			back.setId(null);
			back.setAccountNum(accountNumber);
			back.setNum(buyNumber);
			back.setStatus(Instance.STATUS_CANCEL);
			back.setMemo("退菜,关联ID=" + child.getId());
			back.updateFee();
			insert(back);
		}
	}

	// ------------------------------------------------------------------ self-defined children

	/**
	 * A self-defined child without price: (suit line, name, number, unit, account number, account
	 * unit, kind, taste, memo, produce plan, waiter, operator).
	 */
	@Override
	@Transactional(readOnly = false)
	public Instance addSelfChildInstance(String suitInstanceId, String name, Double num, String unit,
			Double accountNum, String accountUnit, String kindMenuId, String taste, String memo, String prodPlanId,
			String workerId, String operatorId) {
		return addSelfChildInstanceWithPrice(suitInstanceId, name, num, unit, accountNum, accountUnit,
				Double.valueOf(0d), kindMenuId, taste, memo, prodPlanId, workerId, operatorId);
	}

	/**
	 * A self-defined child: (suit line, name, number, unit, account number, account unit, price,
	 * kind, taste, memo, produce plan, waiter, operator).
	 */
	@Override
	@Transactional(readOnly = false)
	public Instance addSelfChildInstanceWithPrice(String suitInstanceId, String name, Double num, String unit,
			Double accountNum, String accountUnit, Double price, String kindMenuId, String taste, String memo,
			String prodPlanId, String workerId, String operatorId) {
		Assert.hasLength(suitInstanceId, "套菜ID不能为空");
		Assert.hasLength(name, "菜名不能为空");
		Assert.notNull(num, "点菜数量不能为空");
		Instance suit = activeInstance(suitInstanceId, "当前套菜已经作退菜处理了,不能进行该操作!");
		assertOrderActive(suit.getOrderId());
		Instance child = new Instance();
		child.initDefault();
		child.setParentId(suit.getId());
		child.setOrderId(suit.getOrderId());
		child.setStatus(Instance.STATUS_WAIT_SEND);
		child.setIsWait(suit.getIsWait());
		child.setKind(Instance.KIND_SELF);
		child.setMenuId(SELF_MENU_ID);
		child.setKindMenuId(StringUtil.isEmpty(kindMenuId) ? SELF_MENU_ID : kindMenuId);
		setSelfChild(child, name, num, unit, accountNum, accountUnit, price, taste, memo, prodPlanId);
		child.setWorkerId(StringUtil.isEmpty(workerId) ? suit.getWorkerId() : workerId);
		child.setOpUserId(operatorId);
		insert(child);
		addToSuitPrice(suit, child, 1);
		modify(suit);
		return child;
	}

	private static void setSelfChild(Instance child, String name, Double num, String unit, Double accountNum,
			String accountUnit, Double price, String taste, String memo, String prodPlanId) {
		child.setName(name.trim());
		child.setNum(num);
		child.setUnit(StringUtil.emptyToNull(unit));
		if (StringUtil.isEmpty(accountUnit)) {
			child.setAccountNum(num);
			child.setAccountUnit(null);
		} else {
			child.setAccountNum(accountNum);
			child.setAccountUnit(accountUnit);
		}
		double unitPrice = NumberUtils.nullToZero(price).doubleValue();
		child.setPrice(Double.valueOf(unitPrice));
		child.setOriginalPrice(Double.valueOf(unitPrice));
		child.setMemberPrice(Double.valueOf(unitPrice));
		child.setTaste(StringUtil.emptyToNull(taste));
		child.setMemo(StringUtil.emptyToNull(memo));
		child.setProdPlanId(StringUtil.emptyToNull(prodPlanId));
		child.updateFee();
	}

	/**
	 * Edits a self-defined child, price 0: (child, name, number, unit, account number, account unit,
	 * kind, taste, memo, produce plan, version, waiter, operator).
	 */
	@Override
	@Transactional(readOnly = false)
	public Instance updateSelfChildInstance(String childInstanceId, String name, Double num, String unit,
			Double accountNum, String accountUnit, String kindMenuId, String taste, String memo, String prodPlanId,
			Integer version, String workerId, String operatorId) {
		return updateSelfChildInstanceWithPrice(childInstanceId, name, num, unit, accountNum, accountUnit,
				Double.valueOf(0d), kindMenuId, taste, memo, prodPlanId, version, workerId, operatorId);
	}

	/**
	 * Edits a self-defined child: (child, name, number, unit, account number, account unit, price,
	 * kind, taste, memo, produce plan, version, waiter, operator).
	 */
	@Override
	@Transactional(readOnly = false)
	public Instance updateSelfChildInstanceWithPrice(String childInstanceId, String name, Double num, String unit,
			Double accountNum, String accountUnit, Double price, String kindMenuId, String taste, String memo,
			String prodPlanId, Integer version, String workerId, String operatorId) {
		Assert.hasLength(childInstanceId, "要修改的菜品ID不能为空");
		Assert.hasLength(name, "菜名不能为空");
		Assert.notNull(num, "点菜数量不能为空");
		Instance child = activeInstance(childInstanceId, "当前自定义已经作退菜处理了,不能进行该操作!");
		if (version == null || !version.equals(child.getLastVer())) {
			throw new BizValidateException("您要修改的套菜自定义子菜已经被其它人修改过了，请重新进入本操作!");
		}
		assertOrderActive(child.getOrderId());
		Instance suit = activeInstance(child.getParentId(), "当前套菜已经作退菜处理了,不能进行该操作!");
		addToSuitPrice(suit, child, -1);
		setSelfChild(child, name, num, unit, accountNum, accountUnit, price, taste, memo, prodPlanId);
		child.setKindMenuId(StringUtil.isEmpty(kindMenuId) ? SELF_MENU_ID : kindMenuId);
		child.setWorkerId(StringUtil.isEmpty(workerId) ? suit.getWorkerId() : workerId);
		child.setOpUserId(operatorId);
		modify(child);
		addToSuitPrice(suit, child, 1);
		if (Menu.PRICE_MODE_TOTAL.equals(suit.getPriceMode())) {
			modify(suit);
		}
		return child;
	}

	// ------------------------------------------------------------------ suits of the devices

	/**
	 * A suit a device sent with its children: (suit with order, menu or book menu, number, taste,
	 * waiter; children; whether it was ordered from a book; operator).
	 */
	@Override
	@Transactional(readOnly = false)
	public Instance addOffLineInstance(Instance instance, Instance[] children, boolean isBook, String operatorId) {
		Instance suit = addSuitInternal(instance.getOrderId(), isBook ? null : instance.getMenuId(),
				isBook ? instance.getBookMenuId() : null, instance.getNum(), instance.getTaste(), instance.isGive(),
				true, instance.getWorkerId(), operatorId, false);
		addOffLineChildren(suit, children, instance.getWorkerId(), operatorId);
		return baseDAO.get(Instance.class, suit.getId());
	}

	/**
	 * A device changed an unsent suit: (suit with id, number, taste; its children now; operator).
	 * The unsent children are replaced by the ones given.
	 */
	@Override
	@Transactional(readOnly = false)
	public Instance changeOffLineInstance(Instance instance, Instance[] children, String operatorId) {
		Instance suit = activeInstance(instance.getId(), "当前套菜已经作退菜处理了,不能进行该操作!");
		Order order = assertOrderActive(suit.getOrderId());
		if (!Instance.STATUS_WAIT_SEND.equals(suit.getStatus())) {
			throw new BizException("只能对未发送的套菜作修改操作!");
		}
		for (Instance child : suitChildren(suit.getId())) {
			if (Instance.STATUS_WAIT_SEND.equals(child.getStatus())) {
				removeChild(child, order, suit, child.getAccountNum(), child.getNum(), operatorId);
				addToSuitPrice(suit, child, -1);
			}
		}
		modify(suit);
		suit = updateSuitWithName(suit.getId(), null, instance.getNum() == null ? suit.getNum() : instance.getNum(),
				null, instance.getTaste(), instance.getMemo(), null, true, instance.getWorkerId(), operatorId);
		addOffLineChildren(suit, children, instance.getWorkerId(), operatorId);
		return baseDAO.get(Instance.class, suit.getId());
	}

	private void addOffLineChildren(Instance suit, Instance[] children, String workerId, String operatorId) {
		if (children == null) {
			return;
		}
		for (Instance child : children) {
			if (Instance.KIND_SELF.equals(child.getKind())) {
				addSelfChildInstanceWithPrice(suit.getId(), child.getName(), child.getNum(), child.getUnit(),
						child.getAccountNum(), child.getAccountUnit(), child.getPrice(), child.getKindMenuId(),
						child.getTaste(), child.getMemo(), child.getProdPlanId(), workerId, operatorId);
			} else {
				addChildInstance(suit.getId(), child.getMenuId(), child.getChildId(), child.getNum(),
						child.getAccountNum(), child.getSpecDetailId(), child.getMakeId(), child.getMakeName(),
						child.getTaste(), true, workerId, operatorId);
			}
		}
	}

	/**
	 * The line, refused with the message when it is gone, returned or deleted.
	 */
	private Instance activeInstance(String instanceId, String message) {
		Instance instance = StringUtil.isEmpty(instanceId) ? null : baseDAO.get(Instance.class, instanceId);
		if (instance == null || Instance.STATUS_CANCEL.equals(instance.getStatus())
				|| Base.FALSE.equals(instance.getIsValid())) {
			throw new BizException(message);
		}
		return instance;
	}
}
