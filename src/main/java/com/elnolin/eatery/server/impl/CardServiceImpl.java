/*
 * Runs member-card operations at the cashier, keeping balance, points (degree) and card kind on
 * the Card row and writing one flow row for each change. rechargeCard takes money off the balance
 * and records an action 2 money flow. Both rechargeCard and deductCardBalance may add points as
 * action 1 degree flows, and either may then move the card up its kind chain. unbindCard later
 * finds the money and point flows by cardId and payId, writes reversal rows (money action 4,
 * points action 2) and marks the originals status 0. bindCard reverses only the point flows, so a
 * payment must be charged before either reversal has anything to undo.
 */
package com.elnolin.eatery.server.impl;

import com.elnolin.bo.Base;
import com.elnolin.card.bo.Card;
import com.elnolin.card.bo.CardDetail;
import com.elnolin.card.bo.Customer;
import com.elnolin.card.bo.DegreeFlow;
import com.elnolin.card.bo.KindCard;
import com.elnolin.card.bo.MoneyFlow;
import com.elnolin.card.bo.OperateFlow;
import com.elnolin.card.bo.OperateSubFlow;
import com.elnolin.card.vo.SimpleCustomerCardVO;
import com.elnolin.eatery.exception.BizException;
import com.elnolin.eatery.security.bo.Member;
import com.elnolin.eatery.server.IQueryBuilderFactory;
import com.elnolin.eatery.server.dao.IBaseDAO;
import com.elnolin.eatery.server.dao.ICardDAO;
import com.elnolin.eatery.utils.MD5;
import com.elnolin.eatery.utils.NumberUtils;
import com.elnolin.eatery.utils.StringUtil;
import com.elnolin.main.card.service.ICardService;
import com.elnolin.query.QueryBuilder;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Configurable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 现金收银时个人卡服务实现
 *
 */
@Service
@Configurable(dependencyCheck = true)
@Transactional(readOnly=true)
public class CardServiceImpl implements ICardService {
	private ICardDAO cardDAO;
	private IBaseDAO baseDAO;
	@Autowired(required=true)
	private IQueryBuilderFactory queryBuilderFactory;

	@Autowired
	public void setCardDAO(ICardDAO cardDAO) {
		this.cardDAO = cardDAO;
	}

	@Autowired
	public void setBaseDAO(IBaseDAO baseDAO) {
		this.baseDAO = baseDAO;
	}

	@Override
	public final CardDetail getCardDetail(String id) {
		// A missing card fails with MULTI_000752. Validity and status are not checked here, unlike
		// getValidCard.
		Card card = this.baseDAO.get(Card.class, id);
		if(null == card) {
			throw new BizException("MULTI_000752");
		}
		// The member is a fixed placeholder built in memory, not a stored record.
		Member member = getLocalMember();
		CardDetail cardDetail = this.buildCardDetail(card);
		cardDetail.setMember(member);
		return cardDetail;
	}

	/**
	 * The customer stays null when the card names none. The password on the loaded Card object is
	 * replaced by a mask before it is wrapped, so the detail never carries the stored hash.
	 */
	private CardDetail buildCardDetail(Card card) {
		Customer customer = null;
		if(card.getCustomerId() != null) {
			customer = this.baseDAO.get(Customer.class, card.getCustomerId());
		}
		KindCard kindCard = this.baseDAO.get(KindCard.class, card.getKindCardId());
		card.setPwd("******");
		return new CardDetail(card, customer, null, kindCard);
	}

	@Override
	public Member getLocalMember() {
		// Builds a new Member on every call with id "0", entityId "0" and lastVer 1, without
		// touching the database.
		Member member = new Member();
		member.setId("0");
		member.setEntityId("0");
		member.setLastVer(1);
		return member;
	}

	@Override
	public final List<CardDetail> queryCardDetails(String customerId, String shopId) {
		List<CardDetail> cardDetails = new ArrayList<CardDetail>();
		List<Card> cards = this.cardDAO.queryCards(customerId, shopId);
		// A null or empty DAO result gives an empty list, never null.
		if(cards == null || cards.size() <= 0) {
			return cardDetails;
		}
		Member member = getLocalMember();
		for(Card card : cards) {
			CardDetail cardDetail = this.buildCardDetail(card);
			cardDetail.setMember(member);
			cardDetails.add(cardDetail);
		}
		return cardDetails;
	}

	/**
	 * 查询会员持有的实体卡
	 * 
	 */
	@Override
	public final List<SimpleCustomerCardVO> listCustomerCards(String customerId) {
		return this.cardDAO.querySimpleCustomerCards(customerId);
	}

	/**
	 * Checks run in order: a missing card gives MULTI_001003, an invalid card gives MULTI_000754,
	 * and a status other than STATUS_NORMAL gives MULTI_000753.
	 */
	private Card getValidCard(String cardId) {
		Card card = this.baseDAO.get(Card.class, cardId);
		if(null == card) {
			throw new BizException("MULTI_001003");
		}
		if(Base.FALSE == card.getIsValid()) {
			throw new BizException("MULTI_000754");
		}
		if(!Card.STATUS_NORMAL.equals(card.getStatus())) {
			throw new BizException("MULTI_000753");
		}
		return card;
	}

	@Override
	@Transactional(readOnly=false)
	public final void deductCardBalance(String cardId, Double deductAmount, String payId, String operatorId, String operatorName) {
		if(operatorId == null) {
			throw new BizException("MULTI_000638");
		}
		Card card = getValidCard(cardId);
		KindCard kindCard = null;
		if(!StringUtil.isEmpty(card.getKindCardId())) {
			kindCard = this.baseDAO.get(KindCard.class, card.getKindCardId());
		}
		// Points come from ratioExchangeDegree only when isRatioFeeDegree is null or TRUE.
		// Otherwise the rate stays 0 and no degree flow is written.
		Double degreeExchangeRate = 0.0D;
		if (kindCard != null && ((kindCard.getIsRatioFeeDegree() == null) || (Base.TRUE.equals(kindCard.getIsRatioFeeDegree()))))
		{
			degreeExchangeRate = NumberUtils.nullToZero(kindCard.getRatioExchangeDegree());
		}
		if (degreeExchangeRate > 0.0D){
			// NumberUtils.div is called with scale 0, and only the int part is added. Example: 120
			// at rate 10 gives 12, so degree 50 becomes 62.
			Double degree = NumberUtils.div(deductAmount, degreeExchangeRate, 0);
			Double currentDegree = card.getDegree() + degree.intValue();
			saveDegreeFlow((short)1, degree, currentDegree, payId, operatorId, operatorName, card, null);
			card.setDegree(currentDegree);
		}
		// The upgrade runs after the points are added so the new total can lift the card kind.
		if(kindCard != null) {
			upgradeKindCard(card, kindCard, new HashSet<String>());
		}
		// The balance is left untouched here. Only the degree, and possibly kindCardId, change.
		this.baseDAO.update(card);
	}

	/**
	 * 收银时实体卡消费扣款
	 * 如果一个收款请求，多次调用该接口，需要判断是否已经扣款过。如果已经扣款，直接返回。
	 */
	@Override
	@Transactional(readOnly=false)
	public final void rechargeCard(String cardId, String pwd, Double payAmount, String payId,
			String operatorId, String operatorName) {
		if(operatorId == null) {
			throw new BizException("MULTI_000638");
		}
		Card card = getValidCard(cardId);
		// A null password is treated as empty so it can still be uppercased and hashed.
		if(pwd == null) {
			pwd = "";
		}
		// The password is checked only when the card has one stored. The input is uppercased
		// before MD5, so the comparison ignores letter case.
		if(StringUtils.isNotBlank(card.getPwd()) && !MD5.encode(pwd.toUpperCase()).equals(card.getPwd())) {
			throw new BizException("MULTI_000838");
		}
		// 已经有扣款记录不需要操作
		if(this.countMoneyFlows(cardId, payId, (short)2) > 0) {
			return;
		}
		// The whole amount must be covered, so there is never a partial charge.
		if(card.getBalance() < payAmount.doubleValue()) {
			throw new BizException("MULTI_000833");
		}

		KindCard kindCard = null;
		if(!StringUtil.isEmpty(card.getKindCardId())) {
			kindCard = this.baseDAO.get(KindCard.class, card.getKindCardId());
		}
		Double degreeExchangeRate = 0.0D;
		// This path uses exchangeDegree gated by isPreFeeDegree, a different pair from
		// deductCardBalance. Example: paying 35 at rate 10 gives 3.5, and 3 points are added.
		if (kindCard != null && ((kindCard.getIsPreFeeDegree() == null) || (Base.TRUE.equals(kindCard.getIsPreFeeDegree()))))
		{
			degreeExchangeRate = NumberUtils.nullToZero(kindCard.getExchangeDegree());
		}
		if (degreeExchangeRate > 0.0D){
			Double degrees =payAmount / degreeExchangeRate;
			Double currentDegree = card.getDegree() + degrees.intValue();
			saveDegreeFlow((short)1, degrees, currentDegree, payId, operatorId, operatorName, card,null);
			card.setDegree(currentDegree);
		}

		// Example: balance 100 and pay 35 give 65. The flow stores pay and fee 35 with balance 65,
		// and unbindCard reads that fee back.
		Double currentBalance = Math.max(card.getBalance() - payAmount, 0.0);
		saveMoneyFlow((short)2, payAmount, currentBalance, payId, operatorId, operatorName, card, null);

		card.setBalance(currentBalance);
		// payAmount accumulates total spending, and a null value counts as 0.
		card.setPayAmount(NumberUtils.nullToZero(card.getPayAmount()) + payAmount);
		if(kindCard != null) {
			upgradeKindCard(card, kindCard, new HashSet<String>()); // 按积分升级卡类型
		}
		this.baseDAO.update(card);
	}

	private void saveMoneyFlow(short action, Double payAmount, Double currentBalance, String payId,
			String operatorId, String operatorName, Card card, String relationId) {
		// Each flow is stamped with the current time and status 1. Reversal paths set status 0 on
		// the original and pass its id as relationId.
		MoneyFlow moneyFlow = new MoneyFlow();
		moneyFlow.setAction(action);
		moneyFlow.setConsumeDate(System.currentTimeMillis());
		moneyFlow.setCardId(card.getId());
		moneyFlow.setActiveId(card.getActiveId());
		moneyFlow.setCustomerId(card.getCustomerId());
		moneyFlow.setOperatorId(operatorId);
		moneyFlow.setDisposeName(operatorName);
		moneyFlow.setPay(payAmount);
		moneyFlow.setFee(payAmount);
		moneyFlow.setBalance(currentBalance);
		moneyFlow.setPayId(payId);
		moneyFlow.setStatus((short)1);
		moneyFlow.setRelationId(relationId);
		this.baseDAO.save(moneyFlow);
	}

	private void saveDegreeFlow(short action, Double degrees, Double currentDegree, String payId,
			String operatorId, String operatorName, Card card, String relationId) {
		DegreeFlow degFlow = new DegreeFlow();
		degFlow.setAction(action);
		degFlow.setConsumeDate(System.currentTimeMillis());
		degFlow.setCardId(card.getId());
		degFlow.setActiveId(card.getActiveId());
		degFlow.setCustomerId(card.getCustomerId());
		degFlow.setOperatorId(operatorId);
		degFlow.setDisposeName(operatorName);
		degFlow.setPayId(payId);
		// num keeps only the int part of degrees, or 0 when null. degree holds the card total
		// after this change.
		degFlow.setNum(degrees==null?0:degrees.intValue());
		degFlow.setDegree(currentDegree);
		degFlow.setStatus((short)1);
		degFlow.setRelationId(relationId);
		this.baseDAO.save(degFlow);
	}

	/**
	 * 查询实体卡资金流水记录数
	 * 
	 */
	private int countMoneyFlows(String cardId, String payId, short action) {
		// Status is not filtered, so flows already marked 0 still count toward the result.
		QueryBuilder qb = this.queryBuilderFactory.createQueryBuilder(MoneyFlow.class);
		qb.eq("ACTION", action);
		qb.eq("CARDID", cardId);
		qb.eq("PAYID", payId);
		return this.baseDAO.count(MoneyFlow.class, qb);
	}

	/**
	 * 查询实体卡积分流水记录
	 * 
	 */
	private List<DegreeFlow> queryDegreeFlows(String cardId, String payId)
	{
		QueryBuilder qb = this.queryBuilderFactory.createQueryBuilder(DegreeFlow.class);
		qb.eq("ACTION", (short)1);
		qb.eq("CARDID", cardId);
		qb.eq("PAYID", payId);
		List<DegreeFlow> degreeFlows = this.baseDAO.query(DegreeFlow.class, qb);
		List<DegreeFlow> activeFlows = new ArrayList<DegreeFlow>();
		if(degreeFlows != null) {
			for(DegreeFlow degreeFlow : degreeFlows) {
				if(!Short.valueOf((short)0).equals(degreeFlow.getStatus())) {
					activeFlows.add(degreeFlow);
				}
			}
		}
		// This returns null, not an empty list, when no active earn flows exist, so callers test
		// for null first.
		if(activeFlows.size() <= 0) {
			return null;
		}
		return activeFlows;
	}

	@Override
	@Transactional(readOnly=false)
	public final void bindCard(String cardId, String payId, String operatorId, String operatorName)
	{
		if(operatorId == null) {
			throw new BizException("MULTI_000638");
		}
		Card card = getValidCard(cardId);

		// card.getDegree() keeps its old value inside the loop, and each reversal row records the
		// old total minus the points removed so far. Example: degree 62 with flows 12 and 3 gives
		// rows at 50 and then 47, and the card ends at 47.
		Double totalDegree = Double.valueOf(0.0D);
		List<DegreeFlow> degreeFlows = queryDegreeFlows(cardId, payId);
		if((degreeFlows != null) && (degreeFlows.size() > 0)) {
			for(DegreeFlow degreeFlow : degreeFlows) {
				totalDegree = Double.valueOf(totalDegree.doubleValue() + degreeFlow.getNum().intValue());
				saveDegreeFlow((short)2, Double.valueOf(degreeFlow.getNum().doubleValue()), Double.valueOf(Math.max(roundMoney(Double.valueOf(card.getDegree().doubleValue() - totalDegree.doubleValue())).doubleValue(), 0.0D)), 
						payId, operatorId, operatorName, card, degreeFlow.getId());
				// Marking the flow 0 lets a repeat call find nothing, so the degree is left
				// unchanged.
				degreeFlow.setStatus((short)0);
				this.baseDAO.update(degreeFlow);
			}
		}
		card.setDegree(Double.valueOf(Math.max(roundMoney(Double.valueOf(card.getDegree().doubleValue() - totalDegree.doubleValue())).doubleValue(), 0.0D)));

		this.baseDAO.update(card);
	}

	@Override
	@Transactional(readOnly=false)
	public final void unbindCard(String cardId, String payId, String operatorId, String operatorName)
	{
		if(operatorId == null) {
			throw new BizException("MULTI_000638");
		}
		Card card = getValidCard(cardId);
		// Any action 4 flow for this payId means a refund already ran, and the whole call returns.
		if(this.countMoneyFlows(cardId, payId, (short)4) > 0)
		{
			return;
		}
		List<MoneyFlow> moneyFlows = null;
		List<DegreeFlow> degreeFlows = null;

		Double totalCurrentBalance = Double.valueOf(0.0D);
		QueryBuilder qb = this.queryBuilderFactory.createQueryBuilder(MoneyFlow.class);
		qb.eq("ACTION", (short)2);
		qb.eq("CARDID", cardId);
		qb.eq("PAYID", payId);
		moneyFlows = this.baseDAO.query(MoneyFlow.class, qb);
		if((moneyFlows != null) && (moneyFlows.size() > 0)){
			for(MoneyFlow moneyFlow : moneyFlows) {
				// Each refund row records the balance after the fees returned so far. Example:
				// balance 65 and fee 35 give a row balance of 100.
				totalCurrentBalance = Double.valueOf(totalCurrentBalance.doubleValue() + moneyFlow.getFee().doubleValue());
				saveMoneyFlow((short)4, moneyFlow.getFee(), Double.valueOf(card.getBalance().doubleValue() + totalCurrentBalance.doubleValue()), payId, operatorId, operatorName, card,  moneyFlow.getId());
				moneyFlow.setStatus((short)0);
				this.baseDAO.update(moneyFlow);
			}
		}

		Double totalDegree = Double.valueOf(0.0D);
		degreeFlows = queryDegreeFlows(cardId, payId);
		if((degreeFlows != null) && (degreeFlows.size() > 0)) {
			for(DegreeFlow degreeFlow : degreeFlows) {
				totalDegree = Double.valueOf(totalDegree.doubleValue() + degreeFlow.getNum().intValue());
				saveDegreeFlow((short)2, Double.valueOf(degreeFlow.getNum().doubleValue()), Double.valueOf(Math.max(roundMoney(Double.valueOf(card.getDegree().doubleValue() - totalDegree.doubleValue())).doubleValue(), 0.0D)), 
						payId, operatorId, operatorName, card,  degreeFlow.getId());
				degreeFlow.setStatus((short)0);
				this.baseDAO.update(degreeFlow);
			}
		}
		// The balance and payAmount are adjusted once by the summed fees, payAmount is floored at
		// 0, and the card kind is not changed back.
		card.setBalance(card.getBalance() + totalCurrentBalance.doubleValue());
		card.setPayAmount(Math.max(card.getPayAmount().doubleValue() - totalCurrentBalance.doubleValue(), 0.0D));
		card.setDegree(Double.valueOf(Math.max(roundMoney(Double.valueOf(card.getDegree().doubleValue() - totalDegree.doubleValue())).doubleValue(), 0.0D)));
		this.baseDAO.update(card);
	}

	private static Double roundMoney(Double money)
	{
		// Rounds to two decimals by adding 0.5 before floor. Example: 12.344 gives 12.34, and
		// 12.346 gives 12.35.
		return Double.valueOf(Math.floor(money.doubleValue() * 100.0D + 0.5D) / 100.0D);
	}

	/**
	 * Walks up the kind chain while the card's degree reaches each kind's upDegree. guardSet
	 * records the ids visited, so a cycle stops the loop. Example: A (up 100) leads to B (up 500),
	 * which leads to C; a degree of 600 moves the card to C.
	 */
	private void upgradeKindCard(Card card, KindCard kindCard, Set<String> guardSet) {
		while (true) {
			if ((kindCard == null) || (Base.FALSE == kindCard.getIsValid()) || (kindCard.getId().equals(kindCard.getUpKindCardId()))) {
				return;
			}
			if ((kindCard.getUpDegree() == null) || !(kindCard.getUpDegree() <= card.getDegree())) {
				return;
			}
			if (kindCard.getUpKindCardId() == null) {
				return;
			}
			if (guardSet.contains(kindCard.getUpKindCardId())) {
				return;
			}
			guardSet.add(kindCard.getUpKindCardId());

			kindCard = this.baseDAO.get(KindCard.class, kindCard.getUpKindCardId());
			// A missing or not-TRUE target stops the walk, and the card keeps the last kind it
			// reached.
			if ((kindCard == null) || (!Base.TRUE.equals(kindCard.getIsValid()))) {
				return;
			}
			card.setKindCardId(kindCard.getId());
		}
	}

	/**
	 * 修改实体卡密码
	 * 
	 */
	@Override
	@Transactional(readOnly=false)
	public final void activateCard(String cardId, String oldPwd, String newPwd, String operatorId, String operatorName) {
		Card card = this.baseDAO.get(Card.class, cardId);
		if(null == card) {
			throw new BizException("MULTI_000752");
		}
		// A blank stored password lets any old password pass without reading oldPwd. A null newPwd
		// throws on toUpperCase.
		Boolean isCorrect = StringUtils.isBlank(card.getPwd()) || MD5.encode(oldPwd.toUpperCase()).equals(card.getPwd());
		if (isCorrect == false) {
			throw new BizException("MULTI_000773");
		}
		card.setPwd(MD5.encode(newPwd.toUpperCase()));
		this.baseDAO.update(card);

		// The operate flow is saved first, and its id is read afterward to link the action 11 sub
		// flow.
		OperateFlow operateFlow = new OperateFlow();
		operateFlow.setAction((short)11);
		operateFlow.setConsumeDate(System.currentTimeMillis());
		operateFlow.setCardId(card.getId());
		operateFlow.setActiveId(card.getActiveId());
		operateFlow.setCustomerId(card.getCustomerId());
		operateFlow.setOperatorId(operatorId);
		operateFlow.setDisposeName(operatorName);
		this.baseDAO.save(operateFlow);

		OperateSubFlow operateSubFlow = new OperateSubFlow();
		operateSubFlow.setOperateFlowId(operateFlow.getId());
		operateSubFlow.setAction((short)11);
		operateSubFlow.setCardId(card.getId());
		operateSubFlow.setActiveId(card.getActiveId());
		operateSubFlow.setCustomerId(card.getCustomerId());
		operateSubFlow.setOperatorId(operatorId);
		operateSubFlow.setStatus((short)1);
		this.baseDAO.save(operateSubFlow);
	}
}
