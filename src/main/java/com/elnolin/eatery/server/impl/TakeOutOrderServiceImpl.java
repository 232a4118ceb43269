/*
 * Handles take-out delivery work on top of the shared DAO and query-builder layer. It rebuilds the
 * line items of a platform waiting order from stored menu, spec and make data. It checks an order
 * before a courier is assigned, binds couriers to orders, and copies that onto the linked platform
 * order along with a customer message. It also lists specials, couriers, unconfirmed orders and
 * the current reserve slot, while stopTakeOut posts a request to the configured cluster URL and
 * only logs the outcome. Transactions are read-only by default, and each writing method overrides
 * that with a writable one.
 */
package com.elnolin.eatery.server.impl;

import com.google.gson.Gson;
import com.elnolin.bo.Base;
import com.elnolin.core.SystemConfigData;
import com.elnolin.docking.bo.WaitingInstance;
import com.elnolin.docking.bo.WaitingMessage;
import com.elnolin.docking.bo.WaitingOrder;
import com.elnolin.eatery.Platform;
import com.elnolin.eatery.exception.BizException;
import com.elnolin.eatery.id.UUIDGenerator;
import com.elnolin.eatery.menu.bo.Menu;
import com.elnolin.eatery.menu.bo.MenuMake;
import com.elnolin.eatery.menu.bo.MenuSpecDetail;
import com.elnolin.eatery.reserve.bo.ReserveTime;
import com.elnolin.eatery.reserve.bo.Special;
import com.elnolin.eatery.security.bo.Entity;
import com.elnolin.eatery.security.bo.Sender;
import com.elnolin.eatery.server.IQueryBuilderFactory;
import com.elnolin.eatery.server.IReserveMessageService;
import com.elnolin.eatery.server.ITakeOutOrderService;
import com.elnolin.eatery.server.dao.IBaseDAO;
import com.elnolin.eatery.server.dao.IQueryDAO;
import com.elnolin.eatery.server.message.impl.MessageClientServiceImpl;
import com.elnolin.eatery.system.bo.SpecDetail;
import com.elnolin.eatery.utils.DateUtils;
import com.elnolin.eatery.utils.StringUtil;
import com.elnolin.eatery.view.bo.MenuMakeView;
import com.elnolin.eatery.work.bo.Order;
import com.elnolin.protocol.vo.RemoteResult;
import com.elnolin.query.QueryBuilder;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Configurable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.Assert;

@Service
@Configurable(dependencyCheck = true)
@Transactional(readOnly = true)
public class TakeOutOrderServiceImpl implements ITakeOutOrderService {
	private static final Logger logger = LoggerFactory.getLogger(MessageClientServiceImpl.class);
	/**
	 * Static, so one generator is shared by all instances; it supplies the id of every saved
	 * WaitingInstance copy.
	 */
	private static final UUIDGenerator uuidGenerator = new UUIDGenerator();
	@Autowired(required = true)
	private IReserveMessageService reserveMessageService;

	@Autowired(required = true)
	private IQueryDAO queryDAO;
	@Autowired(required = true)
	private IBaseDAO baseDAO;
	@Autowired(required = true)
	private IQueryBuilderFactory queryBuilderFactory;
	@Autowired(required = true)
	private SystemConfigData systemConfigData;

	public Special getCurrentSpecial() {
		return queryDAO.getCurrentSpecial();
	}

	public List<Special> listSpecials() {
		return queryDAO.getSpecials();
	}

	/**
	 * Replaces the line items of a waiting order: every stored instance under waitingOrderId is
	 * deleted by id and version, then each incoming instance is saved as a new copy. Only the
	 * menu, quantities, make, fee and spec ids come from the caller; name, unit, ratio flag, base
	 * price and spec and make pricing are reloaded from the database. An empty array therefore
	 * just clears the order.
	 */
	@Transactional(readOnly = false)
	public void saveWaitingInstances(String waitingOrderId, WaitingInstance[] waitingInstances) {
		Assert.notNull(waitingOrderId, "MULTI_000982");
		// getWaitingInstances returns an empty list for an empty id, so the delete loop is then
		// skipped and only inserts happen.
		List<WaitingInstance> cacheInstances = this.getWaitingInstances(waitingOrderId);
		if (cacheInstances != null) {
			for (WaitingInstance cacheInstance : cacheInstances) {
				this.baseDAO.delete(WaitingInstance.class, cacheInstance.getId(), cacheInstance.getLastVer());
			}
		}
		for (WaitingInstance instance : waitingInstances) {
			// Caller objects are never saved directly; the new instance gets only the fields
			// copied below, so any id or price the caller set is dropped.
			WaitingInstance copy = new WaitingInstance();
			copy.setOrderId(waitingOrderId);
			copy.setMenuId(instance.getMenuId());
			copy.setAccountNum(instance.getAccountNum());
			copy.setNum(instance.getNum());
			copy.setMakeId(instance.getMakeId());
			copy.setMakeName(instance.getMakeName());
			copy.setFee(instance.getFee());
			copy.setSpecDetailId(instance.getSpecDetailId());
			// 获得菜品数据
			Assert.notNull(copy.getMenuId());
			Menu m = this.baseDAO.get(Menu.class, copy.getMenuId());
			copy.setName(m.getName());
			copy.setUnit(m.getBuyAccount());
			copy.setIsRatio(m.getIsRatio());
			copy.setPrice(m.getPrice());

			// 获得规格详情（因为重新获得规格详情，所以折扣以数据库为准）
			if (!StringUtil.isEmpty(copy.getSpecDetailId())) {
				// Pricing rows are matched by menu and by SPECITEMID equal to the spec detail id,
				// and only the first match is used.
				QueryBuilder menuSpecDetailQuery = this.queryBuilderFactory.createQueryBuilder(MenuSpecDetail.class);
				menuSpecDetailQuery.eq("MENUID", copy.getMenuId());
				menuSpecDetailQuery.eq("SPECITEMID", copy.getSpecDetailId());

				// The spec name always comes from SpecDetail, even when no menu-specific pricing
				// row matches.
				SpecDetail specDetail = this.baseDAO.get(SpecDetail.class, copy.getSpecDetailId());

				List<MenuSpecDetail> menuSpecDetails = this.baseDAO.query(MenuSpecDetail.class, menuSpecDetailQuery);
				if (menuSpecDetails != null && !menuSpecDetails.isEmpty()) {
					MenuSpecDetail menuDetail = menuSpecDetails.iterator().next();
					if (menuDetail != null) {
						copy.setSpecDetailPrice(menuDetail.getPriceScale());
						copy.setSpecPriceMode(menuDetail.getPriceMode());
						// updatePrice runs only when a pricing row was found; otherwise the copy
						// keeps the menu base price set above.
						copy.updatePrice();
					}
				}

				copy.setSpecDetailName(specDetail.getName());
			} else {
				// Without a spec, the pricing fields are reset to a zero amount in the add mode,
				// so the spec has no effect on the price.
				copy.setSpecDetailName(null);
				copy.setSpecDetailPrice(0.0);
				copy.setSpecPriceMode(SpecDetail.PRICE_MODE_ADD);
			}

			// 保存时判断财务
			Assert.notNull(copy, "MULTI_000616");
			Assert.hasLength(copy.getMenuId(), "MULTI_000615");
			Menu menu = this.baseDAO.get(Menu.class, copy.getMenuId());
			// 财务单位转换
			if (!Base.TRUE.equals(menu.getIsInclude()) && menu.getIsTwoAccount().equals(Base.TRUE)) {
				copy.setAccountUnit(menu.getAccount());
			}
			// Two-account menus keep the caller's account quantity and default it to the quantity
			// when it is absent; for example, num 3 with no account number stores 3.
			// Single-account menus always mirror num, whatever the caller sent.
			if (Base.TRUE.equals(menu.getIsTwoAccount())) {
				// 双财务
				if (copy.getAccountNum() == null) {
					copy.setAccountNum(copy.getNum());
				}
			} else {
				// 单财务，把财务数量和数量一致
				copy.setAccountNum(copy.getNum());
				copy.setAccountUnit(null);
			}

			// Empty strings become null first, so a blank make id and a missing make id take the
			// same branch below.
			copy.setMakeId(StringUtil.emptyToNull(copy.getMakeId()));
			copy.setMakeName(StringUtil.emptyToNull(copy.getMakeName()));
			if (!StringUtil.isEmpty(copy.getMakeId())) {
				QueryBuilder menuMakeViewQuery = this.queryBuilderFactory.createQueryBuilder(MenuMakeView.class);
				menuMakeViewQuery.eq("MENUID", copy.getMenuId());
				menuMakeViewQuery.eq("MAKEID", copy.getMakeId());

				List<MenuMakeView> menuMakes = this.baseDAO.query(MenuMakeView.class, menuMakeViewQuery);
				// Only the first matching make row is used. An unknown make for this menu keeps
				// the caller's make name, but its price falls back to zero in total mode, the same
				// as having no make.
				MenuMakeView menuMake = (menuMakes != null && !menuMakes.isEmpty()) ? menuMakes.iterator().next() : null;
				if (menuMake != null) {
					copy.setMakeName(menuMake.getName());
					copy.setMakePrice(menuMake.getMakePrice());
					copy.setMakePriceMode(menuMake.getMakePriceMode());
				} else {
					copy.setMakePrice(0d);
					copy.setMakePriceMode(MenuMake.MAKEPRICE_TOTAL);
				}
			} else {
				copy.setMakePrice(0d);
				copy.setMakePriceMode(MenuMake.MAKEPRICE_TOTAL);
			}
			// The id is generated here, so each call inserts new rows instead of reusing the
			// deleted ones.
			copy.setId(uuidGenerator.generate().toString());
			this.baseDAO.save(copy);
		}
	}

	/**
	 * A null or empty id returns a new empty list without a query; otherwise every instance whose
	 * ORDERID matches is returned.
	 */
	public List<WaitingInstance> getWaitingInstances(String orderId) {
		if (StringUtil.isEmpty(orderId)) {
			return new ArrayList<WaitingInstance>();
		}
		QueryBuilder query = this.queryBuilderFactory.createQueryBuilder(WaitingInstance.class);
		query.eq("ORDERID", orderId);
		return this.baseDAO.query(WaitingInstance.class, query);
	}

	public List<Sender> listSender() {
		// No filter is added, so every courier row is returned.
		QueryBuilder query = this.queryBuilderFactory.createQueryBuilder(Sender.class);
		return this.baseDAO.query(Sender.class, query);
	}

	public List<Order> listOrderBySender(String senderId) {
		// Returns sale orders whose status is not ended and whose send status is not delivering.
		QueryBuilder query = this.queryBuilderFactory.createQueryBuilder(Order.class);
		query.ne("STATUS", Order.STATUS_END);
		// orders no sender was given yet (no send status) count as not sent
		query.ne("coalesce(SENDSTATUS, 0)", Order.SENDSTATUS_DELIEVE);
		query.eq("ORDERKIND", Order.KIND_SALE);
		return this.baseDAO.query(Order.class, query);
	}

	/**
	 * Resolves a scanned or typed number to an order that a courier may take. A 14-character value
	 * is treated as a platform waiting-order code and followed to its linked order; any other
	 * value must parse as an int and match Order.CODE. The order is returned only after it passes
	 * every check below, and each failed check throws BizException.
	 */
	@SuppressWarnings("deprecation")
	@Transactional(readOnly = false)
	public Order addListOrder(String bizSequenceNumber) {
		Assert.notNull(bizSequenceNumber);
		Order order = null;
		// For example, a 14-character code takes the WaitingOrder branch, while "1024" is parsed
		// to 1024 and looked up in Order.
		if (bizSequenceNumber.length() == 14) {
			// 获得网络外卖订单
			QueryBuilder queryBuilder = this.queryBuilderFactory.createQueryBuilder(WaitingOrder.class);
			queryBuilder.eq("CODE", bizSequenceNumber);
			List<WaitingOrder> platformOrders = this.baseDAO.query(WaitingOrder.class, queryBuilder);
			if ((platformOrders == null) || (platformOrders.isEmpty())) {
				throw new BizException(String.format("订单不存在!单号:%s", bizSequenceNumber));
			}
			WaitingOrder platformOrder = platformOrders.iterator().next();
			// A waiting order with no linked order id has not been accepted yet, so there is
			// nothing to deliver.
			if (StringUtil.isEmpty(platformOrder.getOrderId())) {
				throw new BizException("原始订单还没有通过审核 。");
			}
			order = this.baseDAO.get(Order.class, platformOrder.getOrderId());
		} else {
			// 获得普通订单
			Integer orderCode = null;
			// Any parse failure, including non-digits or values too large for an int, is reported
			// with the same not-a-number message.
			try {
				orderCode = Integer.parseInt(bizSequenceNumber);
			} catch (Exception e) {
				throw new BizException("订单号不是数字");
			}
			QueryBuilder queryBuilder = this.queryBuilderFactory.createQueryBuilder(Order.class);
			queryBuilder.eq("CODE", orderCode);
			List<Order> orders = this.baseDAO.query(Order.class, queryBuilder);
			if ((orders == null) || (orders.isEmpty())) {
				throw new BizException(String.format("订单不存在!单号:%s", bizSequenceNumber));
			}
			order = orders.iterator().next();
		}

		// Cancelled is tested before the general status check so that a cancelled order gets its
		// own message; otherwise it would fail the not-common test with a vaguer one.
		if (order.getStatus().equals(Order.STATUS_CANCEL)) {
			throw new BizException(String.format("安排送货出错，单号【%s】订单已取消", order.getCode()));
		}
		if (!order.getStatus().equals(Order.STATUS_COMMON)) {
			logger.error(String.format("安排送货，订单状态检查不正确，单号:%s,状态:%s", order.getCode(), order.getStatus()));
			throw new BizException(String.format("安排送货出错，单号【%s】订单状态不正确", order.getCode()));
		}
		// A send status of 1 is rejected before the kind and inner-code checks.
		if (Short.valueOf((short) 1).equals(order.getSendStatus())) {
			throw new BizException(String.format("已安排送货"));
		}

		if (!order.getOrderKind().equals(Order.KIND_SALE)) {
			throw new BizException(String.format("安排送货，当前订单不支持送货"));
		}
		if (StringUtil.isEmpty(order.getInnerCode())) {
			throw new BizException(String.format("外卖单未下单！", bizSequenceNumber));
		}

		return order;
	}

	/**
	 * Assigns one courier to each given order code and marks each order as delivering; null or
	 * empty input does nothing. Codes go straight to Integer.parseInt, so a non-numeric code
	 * throws NumberFormatException, not BizException. A missing order or courier throws
	 * BizException, and the orders already updated in this call share the same writable
	 * transaction.
	 */
	@Transactional(readOnly = false)
	public void senderBindOrderCode(String[] bizSequenceNumbers, String senderId) {
		if (bizSequenceNumbers == null || bizSequenceNumbers.length == 0) {
			return;
		}
		for (String bizSequenceNumber : bizSequenceNumbers) {
			// 获得普通订单
			QueryBuilder queryBuilder = this.queryBuilderFactory.createQueryBuilder(Order.class);
			queryBuilder.eq("CODE", Integer.parseInt(bizSequenceNumber));
			List<Order> orders = this.baseDAO.query(Order.class, queryBuilder);
			if ((orders == null) || (orders.size() <= 0)) {
				throw new BizException(String.format("订单不存在!单号:%s", bizSequenceNumber));
			}
			Order order = orders.iterator().next();
			// The courier is looked up after the order on every pass, so an unknown sender id
			// fails on the first code that has an order.
			Sender sender = this.baseDAO.get(Sender.class, senderId);
			if (sender == null) {
				throw new BizException("送货人不存在");
			}
			order.setSenderId(senderId);
			order.setSendStatus(Order.SENDSTATUS_DELIEVE);
			baseDAO.update(order);

			// 网络外卖订单
			if (StringUtils.isNotBlank(order.getWaitingOrderId())) {
				WaitingOrder platformOrder = this.baseDAO.get(WaitingOrder.class, order.getWaitingOrderId());
				if (platformOrder == null) {
					throw new BizException(String.format("订单不存在!单号:%s", bizSequenceNumber));
				}
				// The phone falls back to a fixed placeholder text when the courier has no mobile
				// number.
				String phone = "未登记";
				if (!StringUtil.isEmpty(sender.getMobile())) {
					phone = sender.getMobile();
				}
				reserveMessageService.createMessage(order.getWaitingOrderId(), order.getCustomerRegisterId(), WaitingMessage.OPTYPE_DELIEVE,
						String.format("订单已安排送货，送货人:%s,联系电话:%s", sender.getName(), phone));

				platformOrder.setSender(sender.getName());
				platformOrder.setSenderId(senderId);
				platformOrder.setStatus((short) 6);
				baseDAO.update(platformOrder);
			}
		}
	}

	/**
	 * 取消外卖预订单
	 * */
	@Transactional(readOnly = false)
	public void cancelTakeOut(String platformOrderId, String reason) {
		Assert.notNull(platformOrderId, "预订Id不能为空");		
		QueryBuilder queryBuilder = this.queryBuilderFactory.createQueryBuilder(WaitingOrder.class);
		List<WaitingOrder> orders = this.baseDAO.query(WaitingOrder.class, queryBuilder);
		if (orders == null || orders.size() == 0) {
			return;
		}	
		// 预订判断
		WaitingOrder platformOrder = this.baseDAO.get(WaitingOrder.class, platformOrderId);
		if(platformOrder!=null){
			platformOrder.setStatus(WaitingOrder.STATUS_CANCEL);
			this.baseDAO.update(platformOrder);
		}
	}

	/**
	 * 预订单审核不通过
	 * */
	@Transactional(readOnly = false)
	public void refuseWaitingOrder(String waitingId, String refuseReason) {
		// Marks the waiting order as refused for audit and cancelled in status, saves it, then
		// posts a cancel message to the customer. An unknown id throws BizException before
		// anything is written.
		Assert.notNull(waitingId, "预订单Id不能为空!");
		// 预订判断
		WaitingOrder order = this.baseDAO.get(WaitingOrder.class, waitingId);
		if (order == null) {
			throw new BizException("预订单不存在！");
		}
		order.setAuditStatus(WaitingOrder.AUDIT_STATUS_NO);
		order.setStatus(WaitingOrder.STATUS_CANCEL);
		this.baseDAO.update(order);
		reserveMessageService.createMessage(order.getId(), order.getCustomerRegisterId(), WaitingMessage.OPTYPE_CANCEL, "商户审核订单未通过！");
	}

	public List<Order> listNotConfirm(String keywords) {
		// Returns sale orders still in the common status that have no inner code. A keyword can
		// narrow them by name, phone numbers and, for all-digit keywords, the order code.
		QueryBuilder query = this.queryBuilderFactory.createQueryBuilder(Order.class);
		query.eq("ORDERKIND", Order.KIND_SALE);

		if (!StringUtil.isEmpty(keywords)) {
			// 转义单引号，防止拼接 SQL 被注入
			String escaped = StringUtils.replace(keywords, "'", "''");
			StringBuilder strb = new StringBuilder();
			strb.append("(Name like '%").append(escaped).append("%'");
			// 只有数字才能按单号匹配
			if (StringUtils.isNumeric(keywords)) {
				strb.append(" or code =").append(keywords);
			}
			strb.append(" or Tel like '%").append(escaped).append("%'");
			strb.append(" or Mobile like '%").append(escaped).append("%')");
			query.addSql(strb.toString());
		}
		query.isNull("INNERCODE");
		query.eq("STATUS", Order.STATUS_COMMON);

		return this.baseDAO.query(Order.class, query);
	}

	public Sender getSenderById(String senderId) {
		// A blank id returns null without a lookup.
		if (StringUtils.isBlank(senderId)) {
			return null;
		}
		return baseDAO.get(Sender.class, senderId);
	}

	/**
	 * Picks the kind-2 reserve slot whose BEGINTIME..ENDTIME range contains a minute-of-day value
	 * built from the hour alone. The minutes are ignored and 30 is added, so 13:05 and 13:55 both
	 * give 13*60+30 = 810. A null time uses the current clock, and the result is the first
	 * matching row, or null when none matches.
	 */
	public ReserveTime getReserveTime(Long time) {
		Date now = null;
		if (time != null) {
			now = DateUtils.timeToDate(time);
		} else {
			now = new Date();
		}
		int minute = Integer.parseInt(DateUtils.format(now, "HH")) * 60 + 30;
		QueryBuilder query = this.queryBuilderFactory.createQueryBuilder(ReserveTime.class);
		query.le("BEGINTIME", minute);
		query.ge("ENDTIME", minute);
		query.eq("KIND", 2);
		List<ReserveTime> list = this.baseDAO.query(ReserveTime.class, query);
		if (list != null && list.size() > 0) {
			return list.get(0);
		}
		return null;
	}

	/**
	 * Sends the stop or resume request for one reserve date and slot to the cluster as a POST,
	 * with all values in the query string; a null date means today, formatted yyyy-MM-dd. Failures
	 * never reach the caller: non-200 replies are ignored, and exceptions and result codes other
	 * than 1 are only logged.
	 */
	@Override
	public void stopTakeOut(Date reserveDate, String reserveTimeId, int isValid) {
		if (reserveDate == null)
			reserveDate = new Date();
		String url = String.format("%s/card?method=stopTakeOut&reserveDate=%s&reserveTimeId=%s&entityId=%s&isValid=%s",
				this.systemConfigData.getClusterUrl(), DateUtils.format(reserveDate, "yyyy-MM-dd"), reserveTimeId,
				getCurrentEntityId(), isValid);
		System.out.println(url);
		logger.debug("外卖暂停url===" + url);
		PostMethod method = null;
		try {
			// 得到httpClient对象
			HttpClient httpClient = new HttpClient();
			method = new PostMethod(url);
			// Waits at most 2 seconds for a connection from the manager and 10 seconds on socket
			// reads.
			httpClient.getParams().setConnectionManagerTimeout(2000);
			httpClient.getParams().setSoTimeout(10000);
			int statusCode = httpClient.executeMethod(method);
			if (statusCode == 200) {
				// 返回正常
				String resultBody = new String(method.getResponseBody(), "utf-8");
				RemoteResult result = gson.fromJson(resultBody, RemoteResult.class);
				logger.debug("外卖暂停stopTakeOut---cardResult.getCode()=" + result.getCode() + "---message="
						+ result.getMessage());

				if (1 == result.getCode()) {
					logger.info("外卖暂停设置成功");
				} else {
					logger.error("外卖暂停设置失败:{}", result.getMessage());
				}
			}
		} catch (Exception e) {
			logger.error("外卖暂停设置失败", e);
		} finally {
			// Released in finally, so the connection is given back even when execution or parsing
			// throws.
			if (method != null) {
				method.releaseConnection();
			}
		}
	}

	// 获取当前订单所属的实体ID,若当前session中没有，就从该实体下获取一个默认的实体ID
	private String getCurrentEntityId() {
		String entityId = Platform.getEntityId();
		// When the platform context has no entity id, the first valid Entity from the query is
		// used. If there is none, the empty or null value is placed into the URL as it is.
		if (StringUtil.isEmpty(entityId)) {
			QueryBuilder query = new QueryBuilder();
			query.eq("ISVALID", Base.TRUE);
			List<Entity> entityList = this.baseDAO.query(Entity.class, query);
			if (entityList != null && entityList.size() > 0) {
				entityId = entityList.get(0).getId();
			}
		}
		return entityId;
	}

	/**
	 * Used only by stopTakeOut to parse the cluster reply.
	 */
	private Gson gson = new Gson();
}
