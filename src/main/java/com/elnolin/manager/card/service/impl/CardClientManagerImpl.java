/*
 * Provides restaurant callers with member-card services: lookup, order fee calculation, payment,
 * point accrual, reversal of payments and points, password change, and task-bill records. Most
 * entry points first check a signature with checkSign. Those that act on one card load it through
 * getValidCard, which also checks the card's flag, owner and status. Write methods switch
 * Platform's entity id to the caller's entity and restore the previous value in a finally block.
 * Payments write MoneyFlow and DegreeFlow rows keyed by payId and action. Cancellations find those
 * rows, write reversing rows linked by relationId, set the originals to status 0, then adjust the
 * card.
 */
package com.elnolin.manager.card.service.impl;

import com.elnolin.bo.Base;
import com.elnolin.card.bo.Card;
import com.elnolin.card.bo.CardDetail;
import com.elnolin.card.bo.Customer;
import com.elnolin.card.bo.DegreeFlow;
import com.elnolin.card.bo.KindCard;
import com.elnolin.card.bo.MoneyFlow;
import com.elnolin.card.service.ICardClientManager;
import com.elnolin.card.vo.CardFeeDetail;
import com.elnolin.card.vo.SimpleCustomerCardVO;
import com.elnolin.docking.bo.WaitingInstance;
import com.elnolin.docking.bo.WaitingOrder;
import com.elnolin.eatery.Platform;
import com.elnolin.eatery.exception.BizException;
import com.elnolin.eatery.pay.bo.TaskBill;
import com.elnolin.eatery.security.bo.Member;
import com.elnolin.eatery.server.dao.IBaseDAO;
import com.elnolin.eatery.utils.Assert;
import com.elnolin.eatery.utils.MD5;
import com.elnolin.eatery.utils.NumberUtils;
import com.elnolin.eatery.utils.StringUtil;
import com.elnolin.main.aop.OperationDescription;
import com.elnolin.main.aop.ServiceDescription;
import com.elnolin.manager.card.service.ICardClientInnerService;
import com.elnolin.manager.card.service.ICardOperateService;
import com.elnolin.manager.card.service.dao.ICardDao;
import com.elnolin.manager.service.ISystemService;
import com.elnolin.query.QueryBuilder;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Configurable;
import org.springframework.orm.ObjectRetrievalFailureException;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.StringUtils;

/**
 * 餐厅查询供应商会员卡接口
 * 
 */
@Service
@Configurable(dependencyCheck = true)
@org.springframework.transaction.annotation.Transactional(readOnly = true)
@ServiceDescription(value = "MULTI_002375")
public class CardClientManagerImpl implements ICardClientManager {

	/**
	 * Generic DAO used for get, query, count, save and update of cards, kinds, flows, members,
	 * customers and task bills.
	 */
	@Autowired(required = true)
	private IBaseDAO baseDao;

	/**
	 * Card search by id, number, password or keyword, and customer lookup by mobile.
	 */
	@Autowired(required = true)
	private ICardDao cardDao;

	/**
	 * Receives the updated card and a consumption message after each successful payment.
	 */
	@Autowired(required = true)
	private ICardOperateService cardOperateService;
	/**
	 * Converts, filters by card kind and merges waiting-order instances for fee calculation.
	 */
	@Autowired(required = true)
	private ICardClientInnerService cardClientInnerService;

	/**
	 * Supplies the shop name inserted into the payment message.
	 */
	@Autowired(required = true)
	private ISystemService systemService;

	/**
	 * The expected sign is the MD5 of entityId with a fixed suffix appended. Blank input and a
	 * mismatch raise different BizException codes, so callers can tell the two cases apart.
	 */
	private void checkSign(String entityId, String sign) {

		// Both values must contain text; otherwise the hash would be computed over a missing
		// entity id.
		if (!(StringUtils.hasText(entityId) && StringUtils.hasText(sign))) {
			throw new BizException("MULTI_000192");
		}
		String encode = MD5.encode(entityId + "ELNOLIN");
		// Comparison ignores case, so upper- or lower-case hex digests are both accepted.
		if (!encode.equalsIgnoreCase(sign)) {
			throw new BizException("MULTI_000193");
		}
	}

	/**
	 * 数据合法性检测<br>
	 * 1、验证签名 2、存在 3、有效
	 * 
	 * @param entityId
	 * @param sign
	 * @param cardId
	 * @return
	 */
	private Card getValidCard(String entityId, String sign, String cardId) {

		// The signature is checked before any database access, so a bad sign fails without loading
		// the card.
		this.checkSign(entityId, sign);

		// loadCard turns a retrieval failure into null, so a missing card surfaces here with this
		// method's own error code.
		Card card = this.loadCard(cardId);
		if (card == null) {
			throw new BizException("MULTI_000196");
		}
		if (Base.FALSE == card.getIsValid()) {
			throw new BizException("MULTI_000190");
		}
		// The card must belong to the signed entity, so a valid sign for one entity does not give
		// access to another entity's card.
		if (!entityId.equals(card.getEntityId())) {
			throw new BizException("MULTI_000184");
		}
		if (!Card.STATUS_NORMAL.equals(card.getStatus())) {
			throw new BizException("MULTI_000189");
		}
		return card;
	}

	/**
	 * Returns null instead of propagating ObjectRetrievalFailureException when no card has this
	 * id.
	 */
	private Card loadCard(String cardId) {
		try {
			return baseDao.get(Card.class, cardId);

		} catch (ObjectRetrievalFailureException e) {
			return null;
		}
	}

	/**
	 * A null kind id short-circuits to null without a DAO call; a failed lookup also yields null.
	 */
	private KindCard loadKindCard(String kindCardId) {
		if (kindCardId == null)
			return null;
		try {
			return baseDao.get(KindCard.class, kindCardId);

		} catch (ObjectRetrievalFailureException e) {
			return null;
		}
	}

	/**
	 * Reverses the points earned under payId on this card without touching balance or pay amount,
	 * for use with ratioDegree.
	 */
	@OperationDescription(function = "会员卡打折积分操作")
	@Transactional(readOnly = false)
	@Override
	public void cancelRatioDegree(String entityId, String sign, String shopEntityId, String cardId, String payId, String operatorId, String operatorName) {
		 Assert.isNotBlank(payId, "MULTI_000197");
		 Assert.isNotBlank(operatorId, "MULTI_000185");
		 Assert.isNotBlank(operatorName, "MULTI_000187");
		 Card card = getValidCard(entityId, sign, cardId);
		 if (operatorId == null) {
		 throw new BizException("MULTI_000186");
		 }
		// The current entity id is saved so the finally block can restore it even when a DAO call
		// throws.
		String previousEntityId = Platform.getEntityId();
		try {
			Platform.setEntityId(entityId);
			QueryBuilder builder = new QueryBuilder();
			builder.eq("PAYID", payId);
			builder.eq("CARDID", cardId);
			builder.eq("ENTITYID", entityId);
			builder.eq("SHOPENTITYID", shopEntityId);
			// Only earning rows (action 1) still at status 1 are matched, so rows already reversed
			// are skipped.
			builder.eq("ACTION", (short)1);
			builder.eq("ISVALID", Base.TRUE);
			builder.eq("STATUS", (short) 1);
			List<DegreeFlow> degreeFlowList = (List<DegreeFlow>) baseDao.query(DegreeFlow.class, builder);
			// Running total of reversed points. With card degree 100 and rows of 5 and 8, the
			// reversal rows record 95 and then 87.
			Double currentDegree = 0d;
			if (degreeFlowList != null && degreeFlowList.size() > 0) {
				for (DegreeFlow degreeFlow : degreeFlowList) {
					currentDegree += degreeFlow.getNum();
					saveDegreeFlow((short)2, degreeFlow.getNum(), Math.max(roundToCent(card.getDegree() - currentDegree), 0), payId, operatorId, operatorName, card, degreeFlow.getId(), shopEntityId);
					// Setting status 0 keeps a repeated call from matching these rows again. A
					// repeat then subtracts nothing.
					degreeFlow.setStatus((short) 0);
					baseDao.update(degreeFlow);
				}
			}
			// The card's degree is lowered by the full total, rounded to cents and clamped at
			// zero.
			card.setDegree(Math.max(roundToCent(card.getDegree() - currentDegree), 0));
			baseDao.update((Object) card);
		} finally {
			Platform.setEntityId(previousEntityId);
		}
	}
	/**
	 * 取消账单支付。
	 * <p/>
	 * 1.校验当前支付是否已经被取消，如果没有则继续操作
	 * <p/>
	 * 2.把当前支付的消费流水金额退回会员卡，同时扣减该支付所得的积分。
	 */
	@Transactional(readOnly = false)
	@OperationDescription(function = "MULTI_002095")
	@Override
	public void cancelPay(String entityId, String sign, String shopEntityId, String cardId, String payId, String operatorId, String operatorName) {
		// Reverses a card payment. It refunds every action-2 money row for payId and reverses that
		// payment's action-1 degree rows.
		Assert.isNotBlank(payId, "MULTI_000197");
		Assert.isNotBlank(operatorId, "MULTI_000185");
		Assert.isNotBlank(operatorName, "MULTI_000187");
		Card card = getValidCard(entityId, sign, cardId);
		if (operatorId == null) {
			throw new BizException("MULTI_000186");
		}
		String previousEntityId = Platform.getEntityId();
		try {
			Platform.setEntityId(entityId);

			// 当前支付是否已经被取消
			QueryBuilder builder = new QueryBuilder();
			// Checks whether a refund row (action 4) already exists for this payId on this card
			// and shop.
			builder.eq("PAYID", payId);
			builder.eq("CARDID", cardId);
			builder.eq("ENTITYID", entityId);
			builder.eq("SHOPENTITYID", shopEntityId);
			builder.eq("ISVALID", Base.TRUE);
			builder.eq("ACTION", (short)4);
			// If a refund row exists, the method does nothing and returns normally. Repeated
			// cancellations therefore refund only once.
			if (baseDao.count(MoneyFlow.class, builder) > 0) {
			} else {
				builder = new QueryBuilder();
				builder.eq("PAYID", payId);
				builder.eq("CARDID", cardId);
				builder.eq("ENTITYID", entityId);
				builder.eq("SHOPENTITYID", shopEntityId);
				builder.eq("ISVALID", Base.TRUE);
				// Only action-2 rows are looked up, which is the action pay and payWithoutPwd
				// write. A payment made through payByMoneyFlow with another action is not found
				// here.
				builder.eq("ACTION", (short)2);
				List<MoneyFlow> moneyFlowList = (List<MoneyFlow>) baseDao.query(MoneyFlow.class, builder);
				// With no matching payment rows the cancellation is rejected rather than treated
				// as a no-op.
				if (moneyFlowList == null || moneyFlowList.isEmpty()) {
					throw new BizException("MULTI_000194");
				}
				// 1.1相加所有的消费金额作为需要充入会员卡的格式
				Double currentTotalPay = 0d;
				for (MoneyFlow moneyFlow : moneyFlowList) {
					currentTotalPay += moneyFlow.getFee();
					// Each refund row records the balance after that refund. With balance 50 and
					// rows of 20 and 30, the refund rows show 70 and then 100.
					saveMoneyFlow((short)4, moneyFlow.getFee(), card.getBalance() + currentTotalPay, payId, operatorId, operatorName, card,
							moneyFlow.getId(), shopEntityId);
					moneyFlow.setStatus((short) 0);
					baseDao.update(moneyFlow);
				}

				// 1.2 取消积分相关的数据
				builder = new QueryBuilder();
				// Same point reversal as cancelRatioDegree, except this query has no STATUS
				// condition.
				builder.eq("PAYID", payId);
				builder.eq("CARDID", cardId);
				builder.eq("ENTITYID", entityId);
				builder.eq("SHOPENTITYID", shopEntityId);
				builder.eq("ACTION", (short)1);
				builder.eq("ISVALID", Base.TRUE);
				List<DegreeFlow> degreeFlowList = (List<DegreeFlow>) baseDao.query(DegreeFlow.class, builder);
				Double currentDegree = 0d;
				if (degreeFlowList != null && degreeFlowList.size() > 0) {
					for (DegreeFlow degreeFlow : degreeFlowList) {
						currentDegree += degreeFlow.getNum();
						saveDegreeFlow((short)2, degreeFlow.getNum(), Math.max(roundToCent(card.getDegree() - currentDegree), 0), payId,
								operatorId, operatorName, card, degreeFlow.getId(), shopEntityId);
						degreeFlow.setStatus((short) 0);
						baseDao.update(degreeFlow);
					}
				}
				// The card is updated once after all rows. Its balance gets the refunded total,
				// and pay amount and degree are reduced and clamped at zero.
				card.setBalance(card.getBalance() + currentTotalPay);
				card.setPayAmount(Math.max(card.getPayAmount() - currentTotalPay, 0));
				card.setDegree(Math.max(roundToCent(card.getDegree() - currentDegree), 0));
				baseDao.update((Object) card);
			}

		} finally {
			Platform.setEntityId(previousEntityId);
		}

	}

	/**
	 * 取消支付流水订单记录，将订单记录置为无效状态
	 * 
	 * @param entityId 企业ID
	 * @param sign 数字签名
	 * @param cardId 会员卡ID
	 * @param payId 支付ID
	 * @param operatorId 操作人ID
	 * @param operatorName 操作人姓名
	 */
	@Transactional(readOnly = false)
	@OperationDescription(function = "\u4f1a\u5458\u5361\u53d6\u6d88\u6302\u5e10\u5237\u5361")
	@Override
	public void cancelSignBillPay(String entityId, String sign, String shopEntityId, String cardId, String payId, String operatorId, String operatorName) {
		// Reverses a sign-bill payment. Rows of ACTION_SIGNBILL_PAY are matched and
		// ACTION_SIGNBILL_BACK rows are written; points for payId are reversed the same way as in
		// cancelPay.
		Assert.isNotBlank(payId, "MULTI_000197");
		Assert.isNotBlank(operatorId, "MULTI_000185");
		Assert.isNotBlank(operatorName, "MULTI_000187");
		Card card = getValidCard(entityId, sign, cardId);
		if (operatorId == null) {
			throw new BizException("MULTI_000186");
		}
		String previousEntityId = Platform.getEntityId();
		try {
			Platform.setEntityId(entityId);

			QueryBuilder builder = new QueryBuilder();
			builder.eq("PAYID", payId);
			builder.eq("CARDID", cardId);
			builder.eq("ENTITYID", entityId);
			builder.eq("SHOPENTITYID", shopEntityId);
			builder.eq("ISVALID", Base.TRUE);
			builder.eq("ACTION", MoneyFlow.ACTION_SIGNBILL_BACK);
			// An existing ACTION_SIGNBILL_BACK row for this payId makes the call a no-op, so the
			// reversal is applied only once.
			if (baseDao.count(MoneyFlow.class, builder) > 0) {
			} else {
				builder = new QueryBuilder();
				builder.eq("PAYID", payId);
				builder.eq("CARDID", cardId);
				builder.eq("ENTITYID", entityId);
				builder.eq("SHOPENTITYID", shopEntityId);
				builder.eq("ISVALID", Base.TRUE);
				builder.eq("ACTION", MoneyFlow.ACTION_SIGNBILL_PAY);
				List<MoneyFlow> moneyFlowList = (List<MoneyFlow>) baseDao.query(MoneyFlow.class, builder);
				if (moneyFlowList == null || moneyFlowList.isEmpty()) {
					throw new BizException("MULTI_000194");
				}
				// 1.1相加所有的消费金额作为需要充入会员卡的格式
				Double currentTotalPay = 0d;
				for (MoneyFlow moneyFlow : moneyFlowList) {
					currentTotalPay += moneyFlow.getFee();
					// Here the recorded balance is pay amount minus the running total, clamped at
					// zero. With pay amount 80 and rows of 30 and 60, the rows show 50 and then 0.
					saveMoneyFlow(MoneyFlow.ACTION_SIGNBILL_BACK, moneyFlow.getFee(), Math.max(card.getPayAmount() - currentTotalPay, 0),
							payId, operatorId, operatorName, card, moneyFlow.getId(), shopEntityId);
					moneyFlow.setStatus((short) 0);
					baseDao.update(moneyFlow);
				}

				// 1.2 取消积分相关的数据
				builder = new QueryBuilder();
				builder.eq("PAYID", payId);
				builder.eq("CARDID", cardId);
				builder.eq("ENTITYID", entityId);
				builder.eq("SHOPENTITYID", shopEntityId);
				builder.eq("ACTION", (short)1);
				builder.eq("ISVALID", Base.TRUE);
				List<DegreeFlow> degreeFlowList = (List<DegreeFlow>) baseDao.query(DegreeFlow.class, builder);
				Double currentDegree = 0d;
				if (degreeFlowList != null && degreeFlowList.size() > 0) {
					for (DegreeFlow degreeFlow : degreeFlowList) {
						currentDegree += degreeFlow.getNum();
						saveDegreeFlow((short) 2, degreeFlow.getNum(), Math.max(roundToCent(card.getDegree() - currentDegree), 0), payId,
								operatorId, operatorName, card, degreeFlow.getId(), shopEntityId);
						degreeFlow.setStatus((short) 0);
						baseDao.update(degreeFlow);
					}
				}
				// The card update matches cancelPay: the total is added to balance, and pay amount
				// and degree are reduced with a floor of zero.
				card.setBalance(card.getBalance() + currentTotalPay);
				card.setPayAmount(Math.max(card.getPayAmount() - currentTotalPay, 0));
				card.setDegree(Math.max(roundToCent(card.getDegree() - currentDegree), 0));
				baseDao.update((Object) card);
			}

		} finally {
			Platform.setEntityId(previousEntityId);
		}

	}

	/**
	 * Rounds half up to two decimals. For example, 2.718 becomes 271.8 + 0.5 = 272.3, floors to
	 * 272, and gives 2.72.
	 */
	private Double roundToCent(Double sum) {
		return Math.floor(sum * 100 + 0.5) / 100;
	}

	/**
	 * 通过卡号或卡密查询该企业下所有的符合条件的会员卡。<br/>
	 * 至少输入一个条件。
	 * 
	 * @param entityId
	 *            企业ID
	 * @param sign
	 *            数字签名
	 * @param cardNo
	 *            卡号
	 * @param cardPwd
	 *            卡密码
	 * @return
	 */
	@Override
	public List<CardDetail> findCard(String entityId, String sign, String cardNo, String cardPwd) {
		// At least one of card number or password must have text. This check runs before the
		// signature check.
		if (!StringUtils.hasText(cardNo) && !StringUtils.hasText(cardPwd)) {
			throw new BizException("MULTI_000188");
		}
		this.checkSign(entityId, sign);
		// Null is passed as the card id, so the DAO searches by number and password within the
		// entity.
		List<Card> cards = cardDao.findCards(null, entityId, cardNo, cardPwd);

		if (cards == null || cards.isEmpty()) {
			// No match returns null rather than an empty list; callers must check for null.
			return null;
		} else {
			List<CardDetail> datas = new ArrayList<CardDetail>();
			for (Card card : cards) {
				// Each hit is reloaded by id in buildCardDetail. Each result therefore costs
				// further queries and has its password masked.
				CardDetail data = this.buildCardDetail(card.getId(), entityId);
				datas.add(data);
			}
			return datas;
		}
	}

	/**
	 * 通过卡号或卡密查询该企业下的会员卡，至少输入一个条件。
	 * 
	 * @param entityId
	 * @param sign
	 * @param cardNo
	 * @param cardPwd
	 * @return
	 */
	@Override
	public List<CardDetail> findCard2(String entityId, String sign, String cardNo, String cardPwd) {
		if (!StringUtils.hasText(cardNo) && !StringUtils.hasText(cardPwd)) {
			throw new BizException("MULTI_000188");
		}
		this.checkSign(entityId, sign);
		// Same as findCard, except the search goes through the DAO's keyword query.
		List<Card> cards = cardDao.findCardsByKeyword(null, entityId, cardNo, cardPwd);

		if (cards == null || cards.isEmpty()) {
			return null;
		} else {
			List<CardDetail> datas = new ArrayList<CardDetail>();
			for (Card card : cards) {
				CardDetail data = this.buildCardDetail(card.getId(), entityId);
				datas.add(data);
			}
			return datas;
		}
	}

	/**
	 * 
	 * 通过手机号查询会员卡用户的基本信息
	 * 
	 * 
	 * @param entityId
	 * @param sign
	 * @param mobile
	 * @return
	 */
	@Override
	public List<SimpleCustomerCardVO> findCustomer(String entityId, String sign, String mobile) {
		// After the signature check, the DAO result is returned as is.
		this.checkSign(entityId, sign);
		return cardDao.findCustomerCards(entityId, mobile);
	}

	/**
	 * 计算会员卡使用后的订单价格明细<br>
	 * 
	 * @param order
	 *            生成的订单
	 * @param instances
	 *            原始的订单信息
	 * @param cardId
	 *            卡ID
	 * @return CardFeeDetail 计算完成后的订单及明细
	 */
	@Override
	public CardFeeDetail calculateCardFeeDetail(WaitingOrder order, WaitingInstance[] instances, String cardId) {

		// Order and card id are required. Instances are passed on to the inner service without a
		// check here.
		Assert.isNotNull(order, "会员卡服务器提示:生成的订单不能为空!");
		Assert.isNotBlank(cardId, "会员卡服务器提示:会员卡ID不能为空!");

		// Instances are converted first. They are filtered by the card's kind only when both the
		// card and its kind are found; otherwise the unfiltered instances are merged.
		WaitingInstance[] oInstances = cardClientInnerService.convertWaitingInstances(instances);
		Card card = baseDao.get(Card.class, cardId);
		if (card != null) {
			KindCard kindCard = baseDao.get(KindCard.class, card.getKindCardId());
			if (kindCard != null) {
				oInstances = cardClientInnerService.filterWaitingInstances(oInstances, kindCard);
			}
		}
		// The merged order and the instances actually used are returned together, so the order
		// totals match the listed instances.
		WaitingOrder newOrder = cardClientInnerService.mergeWaitingInstances(oInstances, order);
		return new CardFeeDetail(newOrder, oInstances);
	}

	/**
	 * 生成任务
	 */
	@Transactional(readOnly = false)
	@Override
	public String createTaskBill(String onlineBillId, String cardId, Double fee, String entityId) {
		// Stores a new task bill in the not-yet-operated state for both processing and
		// notification.
		TaskBill taskBill = new TaskBill();
		taskBill.setOnlineBillId(onlineBillId);
		taskBill.setCardId(cardId);
		taskBill.setFee(fee);
		taskBill.setEntityId(entityId);
		taskBill.setStatus(TaskBill.STATUS_NO_OPERATION);
		taskBill.setNotifyStatus(TaskBill.NOTIFY_STATUS_NO_OPERATION);
		baseDao.save(taskBill);
		// The id is read after save, so it is whatever the save assigned.
		return taskBill.getId();
	}

	/**
	 * 根据onlineBillId，查询
	 */
	@Override
	public TaskBill queryTaskBill(String onineBillId) {
		// Exactly one valid task bill must exist for the online bill id. Zero or several raise a
		// BizException naming the id.
		QueryBuilder queryBuilder = new QueryBuilder();
		queryBuilder.eq("ISVALID", TaskBill.TRUE);
		queryBuilder.eq("ONLINEBILLID", onineBillId);
		List<TaskBill> list = (List<TaskBill>) baseDao.query(TaskBill.class, queryBuilder);
		if (list == null || list.size() == 0) {
			throw new BizException("onineBillId为" + onineBillId + "没有对应的TaskBill记录");
		}
		if (list.size() > 1) {
			throw new BizException("onineBillId为" + onineBillId + "对应的TaskBill记录不止一条");
		}
		return list.get(0);
	}

	/**
	 * 通过Id获取卡的详情
	 * 
	 * @param entityId
	 * @param sign
	 * @param cardId
	 * @return
	 */
	@Override
	public CardDetail getCard(String entityId, String sign, String cardId) {
		checkSign(entityId, sign);
		return this.buildCardDetail(cardId, entityId);
	}

	/**
	 * Builds a CardDetail from the card, its kind, its customer and a member of the entity.
	 * Callers are findCard, findCard2 and getCard.
	 */
	private CardDetail buildCardDetail(String cardId, String entityId) {

		// The search is by id and entity; if several rows come back, the first is used.
		List<Card> cards = this.cardDao.findCards(cardId, entityId, null, null);
		if (cards == null || cards.size() == 0) {
			throw new BizException("MULTI_000191");
		}
		// The password is replaced on the loaded card, so the detail never carries the stored
		// hash.
		Card card = cards.iterator().next();
		// 隐藏卡密
		card.setPwd("******");

		KindCard kindCard = this.loadKindCard(card.getKindCardId());
		Customer customer = null;
		// Customer loading is optional. Any RuntimeException from the lookup leaves customer null
		// instead of failing the whole detail.
		if (StringUtils.hasText(card.getCustomerId())) {
			try {
				customer = this.baseDao.get(Customer.class, card.getCustomerId());

			} catch (RuntimeException e) {
			}
		}

		// 获取对应的粉丝
		QueryBuilder builder = new QueryBuilder();
		// The member is the first valid Member of the entity. The query does not filter by this
		// card or customer.
		builder.eq("ENTITYID", entityId);
		builder.eq("ISVALID", Base.TRUE);
		List<Member> members = (List<Member>) baseDao.query(Member.class, builder);
		Member member = null;
		if (members != null && !members.isEmpty()) {
			member = members.iterator().next();
		}

		CardDetail detail = new CardDetail(card, customer, member, kindCard);
		return detail;
	}

	/**
	 * 会员卡支付 <br/>
	 * 1.判断会员卡是否有效，会员卡密码是否正确，如果正确则继续操作
	 * <p/>
	 * 2.会员卡金额与支付金额相比较，如果支付金额小于等于会员卡金额，则执行以下操作<br/>
	 * a. 把充值卡的余额予以扣除,生成扣款流水 b. 根据当前支付金额按设定的消费返积分条件予以返积分,生成返积分流水
	 */
	@OperationDescription(function = "MULTI_002096")
	@Transactional(readOnly = false)
	@Override
	public void pay(String entityId, String sign, String shopEntityId, String cardId, String password, Double amount, String payId, String operatorId,
			String operatorName) {
		// Delegates to payByMoneyFlow with action 2, the action that cancelPay and payWithoutPwd's
		// duplicate check look for.
		this.payByMoneyFlow(entityId, sign, shopEntityId, cardId, password, amount, payId, operatorId, operatorName, (short) 2);
	}

	/**
	 * Awards points for an amount paid outside the card, using the kind's ratio exchange rate,
	 * without changing balance or pay amount.
	 */
	@OperationDescription(function = "会员卡打折积分保存流水")
	@Transactional(readOnly = false)
	@Override
	public void ratioDegree(String entityId, String sign, String shopEntityId, String cardId, Double amount, String payId, String operatorId, String operatorName) {
		Assert.isNotBlank(cardId, "MULTI_000217");
		Assert.isNotBlank(payId, "MULTI_000470");
		Assert.isNotBlank(operatorId, "MULTI_000080");
		Assert.isNotBlank(operatorName, "MULTI_000081");
		Card card = getValidCard(entityId, sign, cardId);
		String previousEntityId = Platform.getEntityId();
		try {
			Platform.setEntityId(entityId);
			KindCard kc = null;
			if (!StringUtil.isEmpty(card.getKindCardId())) {
				kc = baseDao.get(KindCard.class, card.getKindCardId());
			}
			Double exchange_degree = 0d;
			// A null ratio flag counts as enabled; only an explicit non-TRUE value disables
			// points.
			if (kc != null && (kc.getIsRatioFeeDegree() == null || Base.TRUE.equals(kc.getIsRatioFeeDegree()))) {
				exchange_degree = NumberUtils.nullToZero(kc.getRatioExchangeDegree());
			}
			if (exchange_degree > 0) {
					// Points are amount divided by the rate, truncated: 57 at a rate of 10 gives
					// 5.7, stored as 5.
					Double degree = amount / exchange_degree;
					Double cardDegree = card.getDegree() + degree.intValue();
					saveDegreeFlow((short)1, degree.intValue(), cardDegree, payId, operatorId, operatorName, card, null, shopEntityId);
					card.setDegree(cardDegree);
				}
				// The upgrade check runs whenever a kind is present, even if no points were added
				// in this call.
				if (kc != null) {
				upgradeKindCard(card, kc, new HashSet<String>());
			}

			baseDao.update((Object) card);
		} finally {
			Platform.setEntityId(previousEntityId);
		}

	}
	/**
	 * 以指定的消费方式支付。
	 * 
	 * @param action
	 *            消费流水的类型
	 */
	@OperationDescription(function = "MULTI_002096")
	@Transactional(readOnly = false)
	@Override
	public void payByMoneyFlow(String entityId, String sign, String shopEntityId, String cardId, String password, Double amount, String payId, String operatorId,
			String operatorName, Short action) {
		// Takes a password-checked payment and records it with the given action. The same payId
		// and action on the same card is processed only once.
		Assert.isNotBlank(cardId, "MULTI_000217");
		Assert.isNotBlank(payId, "MULTI_000470");
		Assert.isNotBlank(operatorId, "MULTI_000080");
		Assert.isNotBlank(operatorName, "MULTI_000081");
		// 验证是否支付过了
		QueryBuilder builder = new QueryBuilder();
		// The duplicate check runs before the signature and card checks, and matches on entity,
		// card, payId and action but not shop.
		builder.eq("ENTITYID", entityId);
		builder.eq("CARDID", cardId);
		builder.eq("PAYID", payId);
		builder.eq("ISVALID", Base.TRUE);
		builder.eq("ACTION", action);
		if (baseDao.count(MoneyFlow.class, builder) > 0) {
			// 当前支付已经操作过了，不在处理
		} else {
			Card card = getValidCard(entityId, sign, cardId);
			String previousEntityId = Platform.getEntityId();
			try {
				Platform.setEntityId(entityId);
				// A null password is treated as empty so that toUpperCase cannot throw.
				if (password == null) {
					password = "";
				}
				// The password is upper-cased before hashing, so entry is case-insensitive, and
				// must equal the stored MD5.
				if (!MD5.encode(password.toUpperCase()).equals(card.getPwd())) {
					throw new BizException("MULTI_000257");
				}
				// The balance must cover the full amount; partial payment is not allowed.
				if (card.getBalance() < amount) {
					throw new BizException("MULTI_000255");
				}
				KindCard kc = null;
				if (!StringUtil.isEmpty(card.getKindCardId())) {
					kc = baseDao.get(KindCard.class, card.getKindCardId());
				}
				Double exchange_degree = 0d;
				// A null pre-fee flag counts as enabled. A missing rate becomes 0, which awards no
				// points.
				if (kc != null && (kc.getIsPreFeeDegree() == null || Base.TRUE.equals(kc.getIsPreFeeDegree()))) {
					exchange_degree = NumberUtils.nullToZero(kc.getExchangeDegree());
				}
				if (exchange_degree > 0) {
					// Truncated points: 57 at a rate of 10 adds 5, and the degree row records the
					// new card degree.
					Double degree = amount / exchange_degree;
					Double cardDegree = card.getDegree() + degree.intValue();
					saveDegreeFlow((short)1, degree.intValue(), cardDegree, payId, operatorId, operatorName, card, null, shopEntityId);
					card.setDegree(cardDegree);
				}

				// The new balance is clamped at zero; after the check above it is never below zero
				// anyway.
				Double balance = Math.max(card.getBalance() - amount, 0);
				saveMoneyFlow(action, amount, balance, payId, operatorId, operatorName, card, null, shopEntityId);
				card.setBalance(balance);
				// 累计消费金额
				card.setPayAmount(NumberUtils.nullToZero(card.getPayAmount()) + amount);

				// The upgrade is checked after degree is updated, so points from this payment can
				// trigger it.
				if (kc != null) {
					upgradeKindCard(card, kc, new HashSet<String>());
				}
				baseDao.update((Object) card);
				// 更新会员卡相关信息
				String message = String.format("您持有的%s会员卡消费了%.2f元,余额%.2f元", systemService.getShopName(entityId), amount, balance);
				// Called after the card update, with a message giving the shop name, the amount
				// and the new balance to two decimals.
				cardOperateService.updateCardInfo(card, message);
			} finally {
				Platform.setEntityId(previousEntityId);
			}
		}
	}

	/**
	 * 无密码支付接口
	 * @param entityId 企业id
	 * @param shopEntityId 门店id
	 * @param cardId 会员卡id
	 * @param amount 支付金额
	 * @param payId 支付流水id
	 * @param operatorId 操作员id
	 * @param operatorName 操作员名称
	 */
	@Transactional(readOnly = false)
	@Override
	public void payWithoutPwd(String entityId, String sign, String shopEntityId, String cardId, Double amount, String payId, String operatorId, String operatorName) {
		// Same flow as pay but without password verification. A duplicate payId with action 2
		// returns early before the signature is checked.
		Assert.isNotBlank(cardId, "MULTI_000217");
		Assert.isNotBlank(payId, "MULTI_000470");
		Assert.isNotBlank(operatorId, "MULTI_000080");
		Assert.isNotBlank(operatorName, "MULTI_000081");
		QueryBuilder builder = new QueryBuilder();
		builder.eq("ENTITYID", entityId);
		builder.eq("CARDID", cardId);
		builder.eq("PAYID", payId);
		builder.eq("ISVALID", Base.TRUE);
		builder.eq("ACTION", (short) 2);
		if (baseDao.count(MoneyFlow.class, builder) > 0) {
			return;
		}
		Card card = getValidCard(entityId, sign, cardId);
		String previousEntityId = Platform.getEntityId();
		try {
			Platform.setEntityId(entityId);
			if (card.getBalance() < amount) {
				throw new BizException("MULTI_000255");
			}
			KindCard kc = null;
			if (!StringUtil.isEmpty(card.getKindCardId())) {
				kc = baseDao.get(KindCard.class, card.getKindCardId());
			}
			Double exchange_degree = 0d;
			if (kc != null && (kc.getIsPreFeeDegree() == null || Base.TRUE.equals(kc.getIsPreFeeDegree()))) {
				exchange_degree = NumberUtils.nullToZero(kc.getExchangeDegree());
			}
			if (exchange_degree > 0) {
				Double degree = amount / exchange_degree;
				Double cardDegree = card.getDegree() + degree.intValue();
				saveDegreeFlow((short)1, degree.intValue(), cardDegree, payId, operatorId, operatorName, card, null, shopEntityId);
				card.setDegree(cardDegree);
			}

			Double balance = Math.max(card.getBalance() - amount, 0);
			saveMoneyFlow((short)2, amount, balance, payId, operatorId, operatorName, card, null, shopEntityId);
			card.setBalance(balance);
			// 累计消费金额
			card.setPayAmount(NumberUtils.nullToZero(card.getPayAmount()) + amount);

			if (kc != null) {
				upgradeKindCard(card, kc, new HashSet<String>());
			}
			baseDao.update((Object) card);
			// 更新会员卡相关信息
			String message = String.format("您持有的%s会员卡消费了%.2f元,余额%.2f元", systemService.getShopName(entityId), amount, balance);
			cardOperateService.updateCardInfo(card, message);
		} finally {
			Platform.setEntityId(previousEntityId);
		}
	}

	/**
	 * Moves the card up its kind chain while its degree reaches each kind's upDegree threshold.
	 * The set collects visited target ids.
	 */
	private void upgradeKindCard(Card card, KindCard kc, Set<String> kcSet) {
		if (kc == null || Base.FALSE == kc.getIsValid()) {
			return;
		}
		// 如果卡种相同，则直接返回
		if (kc.getId().equals(kc.getUpKindCardId())) {
			return;
		}

		// A null threshold disables upgrading. The card must have at least upDegree points.
		if (kc.getUpDegree() == null || kc.getUpDegree() > card.getDegree()) {
			return;
		}
		if (kc.getUpKindCardId() == null) {
			return;
		}

		// 卡升级，看是否出现循环升级的可能
		if (kcSet.contains(kc.getUpKindCardId())) {
			return;
		}
		kcSet.add(kc.getUpKindCardId());

		// An invalid or missing target leaves the card on its current kind.
		KindCard upKindCard = baseDao.get(KindCard.class, kc.getUpKindCardId());
		if (upKindCard != null && Base.TRUE.equals(upKindCard.getIsValid())) {
			// The card takes the target kind, and the recursion tests the next link. With degree
			// 300, A(100)→B(250)→C(500), the card ends on B.
			card.setKindCardId(upKindCard.getId());
			upgradeKindCard(card, upKindCard, kcSet);
		}
	}

	/**
	 * Stores one money row at status 1, with pay and fee set to the same amount. relationId is
	 * null for payments and points at the original row for reversals.
	 */
	private void saveMoneyFlow(short action, Double pay, Double balance, String payId, String operatorId, String disposeName, Card card, String relationId, String shopEntityId) {
		MoneyFlow moneyFlow = new MoneyFlow();
		moneyFlow.setAction(action);
		moneyFlow.setConsumeDate(System.currentTimeMillis());
		moneyFlow.setCardId(card.getId());
		moneyFlow.setActiveId(card.getActiveId());
		moneyFlow.setCustomerId(card.getCustomerId());
		moneyFlow.setOperatorId(operatorId);
		moneyFlow.setDisposeName(disposeName);
		moneyFlow.setPay(pay);
		moneyFlow.setFee(pay);
		moneyFlow.setBalance(balance);
		moneyFlow.setPayId(payId);
		moneyFlow.setStatus((short) 1L);
		moneyFlow.setRelationId(relationId);
		moneyFlow.setEntityId(card.getEntityId());
		moneyFlow.setShopEntityId(shopEntityId);
		baseDao.save(moneyFlow);
	}

	/**
	 * Stores one degree row at status 1. num holds the integer points moved and degree holds the
	 * card degree after the move.
	 */
	private void saveDegreeFlow(short action, Integer send, Double degree, String payId, String operatorId, String disposeName, Card card, String relationId, String shopEntityId) {
		DegreeFlow degreeFlow = new DegreeFlow();
		degreeFlow.setAction(action);
		degreeFlow.setConsumeDate(System.currentTimeMillis());
		degreeFlow.setCardId(card.getId());
		degreeFlow.setActiveId(card.getActiveId());
		degreeFlow.setCustomerId(card.getCustomerId());
		degreeFlow.setOperatorId(operatorId);
		degreeFlow.setDisposeName(disposeName);
		degreeFlow.setPayId(payId);
		degreeFlow.setNum(send);
		degreeFlow.setDegree(degree);
		degreeFlow.setStatus((short) 1L);
		degreeFlow.setRelationId(relationId);
		degreeFlow.setShopEntityId(shopEntityId);
		degreeFlow.setEntityId(card.getEntityId());
		baseDao.save(degreeFlow);
	}

	/**
	 * 修改密码
	 */
	@OperationDescription(function = "MULTI_002097")
	@Transactional(readOnly = false)
	@Override
	public void updateCardPassword(String entityId, String sign, String shopEntityId, String cardId, String oldPassword, String newPassword, String operatorId,
			String operatorName) {
		// Both passwords are upper-cased and hashed. Unlike the payment methods, a null old or new
		// password is not replaced and causes an exception here.
		Card card = getValidCard(entityId, sign, cardId);
		String previousEntityId = Platform.getEntityId();
		try {
			Platform.setEntityId(entityId);
			// 验证旧密码
			String oldMd5Pwd = MD5.encode(oldPassword.toUpperCase());
			String newMd5Pwd = MD5.encode(newPassword.toUpperCase());
			// The old password must match the stored hash. The new one is hashed the same way, so
			// payByMoneyFlow accepts it.
			if (!oldMd5Pwd.equals(card.getPwd())) {
				throw new BizException("MULTI_000195");
			}
			card.setPwd(newMd5Pwd);
			baseDao.update((Object) card);
		} finally {
			Platform.setEntityId(previousEntityId);
		}

	}

}
