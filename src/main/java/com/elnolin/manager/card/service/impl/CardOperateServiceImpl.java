/*
 * Manages the membership-card lifecycle: reporting a card lost and restoring it, destroying it,
 * replacing one card with another, issuing, deactivating, binding customers, and posting or
 * reversing money and degree adjustments. Most public operations load the Card through baseDAO,
 * change its status or balances, and save it with update. They then log the change through
 * cardFlowService: an operate flow first, whose id links the operate sub-flow created next. Where
 * money moves, a money flow also references that sub-flow's id. The class defaults to read-only
 * transactions, and each writing method switches to readOnly=false. Top-ups add a bonus computed
 * from the kind card's money rules, and balance changes may queue an SMS through updateCardInfo.
 */
package com.elnolin.manager.card.service.impl;

import com.elnolin.bo.Base;
import com.elnolin.card.bo.Card;
import com.elnolin.card.bo.Customer;
import com.elnolin.card.bo.DegreeFlow;
import com.elnolin.card.bo.KindCard;
import com.elnolin.card.bo.MoneyFlow;
import com.elnolin.card.bo.MoneyRule;
import com.elnolin.card.bo.OperateFlow;
import com.elnolin.card.bo.OperateSubFlow;
import com.elnolin.core.util.MobileUtil;
import com.elnolin.eatery.Platform;
import com.elnolin.eatery.constants.ISMSConstants;
import com.elnolin.eatery.exception.BizException;
import com.elnolin.eatery.id.UUIDGenerator;
import com.elnolin.eatery.security.bo.User;
import com.elnolin.eatery.server.ITypeService;
import com.elnolin.eatery.server.dao.IBaseDAO;
import com.elnolin.eatery.utils.StringUtil;
import com.elnolin.main.aop.OperationDescription;
import com.elnolin.main.aop.ServiceDescription;
import com.elnolin.manager.card.service.ICardFlowService;
import com.elnolin.manager.card.service.ICardOperateService;
import com.elnolin.manager.card.service.IKindCardService;
import com.elnolin.manager.service.ISystemService;
import com.elnolin.manager.setting.service.IConfigService;
import com.elnolin.manager.sms.service.ISmsDealService;

import java.util.Date;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Configurable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 会员卡操作服务类
 */

@Service
@Configurable(dependencyCheck = true)
@Transactional(readOnly = true)
@ServiceDescription("MULTI_002378")
public class CardOperateServiceImpl implements ICardOperateService {

	/**
	 * Setter-injected DAO behind every read, save, update and delete in this class.
	 */
	private IBaseDAO baseDAO;
	/**
	 * Creates the operate, sub, degree and money flow records, and turns the current user id into
	 * the shop entity id that every flow carries.
	 */
	private ICardFlowService cardFlowService;
	/**
	 * Supplies the money rules that calculateGiftAmount applies to top-ups.
	 */
	private IKindCardService kindCardService;

	/**
	 * Read only for the IS_SEND_CARD_SMS switch in isSendCardSmsEnabled.
	 */
	@Autowired(required = true)
	private IConfigService configService;

	/**
	 * Both queues notification SMS and reports how many messages an entity has left.
	 */
	@Autowired(required = true)
	private ISmsDealService dealService;

	/**
	 * Provides the shop name placed in the recharge and reversal SMS texts.
	 */
	@Autowired(required = true)
	private ISystemService systemService;

	/**
	 * Its isServer check gates every SMS send in updateCardInfo.
	 */
	@Autowired(required = true)
	private ITypeService typeService;

	/**
	 * Shared by all instances; issueCard uses it to stamp a fresh activeId on each activation, and
	 * reversals compare that id to tell activation periods apart.
	 */
	private static final UUIDGenerator uuidGenerator = new UUIDGenerator();

	@Autowired(required = true)
	public void setBaseDAO(IBaseDAO baseDAO) {
		this.baseDAO = baseDAO;
	}

	@Autowired(required = true)
	public void setCardFlowService(ICardFlowService cardFlowService) {
		this.cardFlowService = cardFlowService;
	}

	@Autowired(required = true)
	public void setKindCardService(IKindCardService kindCardService) {
		this.kindCardService = kindCardService;
	}

	/**
	 * Toggles a card between normal and lost, logging action 2 when it is reported lost and action
	 * 3 when it is restored; a card in any other status is rejected with a BizException before
	 * anything is written.
	 */
	@Override
	@Transactional(readOnly = false)
	@OperationDescription(function = "MULTI_002098")
	public void cancelCard(String cardId) {
		Card card = (Card) this.baseDAO.get(Card.class, cardId);
		short action;
		if (Card.STATUS_NORMAL.equals(card.getStatus())) {
			card.setStatus(Card.STATUS_LOST);
			action = 2;
		} else if (Card.STATUS_LOST.equals(card.getStatus())) {
			card.setStatus(Card.STATUS_NORMAL);
			action = 3;
		} else {
			throw new BizException("MULTI_000129");
		}
		// The card is updated before the flows are written, so both flows receive the card with
		// its new status.
		this.baseDAO.update(card);
		User user = (User) this.baseDAO.get(User.class, Platform.getCurrentUser());
		String shopEntityId = this.cardFlowService.formatFlowText(Platform.getCurrentUser());
		// The operate flow must be created first, because the sub-flow needs its id.
		OperateFlow flow = this.cardFlowService.createOperateFlow(action, user.getId(), user.getName(), card,
				null, shopEntityId);
		this.cardFlowService.createOperateSubFlow(action, user.getId(), flow.getId(), card, null,
				shopEntityId);
	}

	/**
	 * Marks the card destroyed and sets its end date to now, with no check of its current status;
	 * both flows are logged with action 4.
	 */
	@Override
	@Transactional(readOnly = false)
	@OperationDescription(function = "MULTI_002099")
	public void destroyCard(String cardId) {
		Card card = (Card) this.baseDAO.get(Card.class, cardId);
		card.setStatus(Card.STATUS_DESTORY);
		card.setEndDate(new Date());
		this.baseDAO.update(card);
		User user = (User) this.baseDAO.get(User.class, Platform.getCurrentUser());
		String shopEntityId = this.cardFlowService.formatFlowText(Platform.getCurrentUser());
		OperateFlow flow = this.cardFlowService.createOperateFlow((short) 4, user.getId(), user.getName(),
				card, null, shopEntityId);
		this.cardFlowService.createOperateSubFlow((short) 4, user.getId(), flow.getId(), card, null,
				shopEntityId);
	}

	/**
	 * Moves the source card's code and inner code onto the target card, retires and deletes the
	 * source, and logs action 8 against the target.
	 */
	@Override
	@Transactional(readOnly = false)
	@OperationDescription(function = "MULTI_002100")
	public void updateCardRemark(String sourceCardId, String targetCardId) {
		Card sourceCard = (Card) this.baseDAO.get(Card.class, sourceCardId);
		Card targetCard = (Card) this.baseDAO.get(Card.class, targetCardId);

		// Built before setCode overwrites the target's code: the target's old code, a fixed
		// separator string, then the source code.
		String oldCode = targetCard.getCode() + "MULTI_000006" + sourceCard.getCode();
		targetCard.setCode(sourceCard.getCode());
		targetCard.setInnerCode(sourceCard.getInnerCode());

		// The source is marked changed and updated, then deleted using the lastVer value read in
		// this call.
		sourceCard.setStatus(Card.STATUS_CHANGE);
		this.baseDAO.update(sourceCard);

		this.baseDAO.delete(Card.class, sourceCardId, sourceCard.getLastVer());

		// The target receives the moved codes only after the source has been deleted.
		this.baseDAO.update(targetCard);

		User user = (User) this.baseDAO.get(User.class, Platform.getCurrentUser());
		String shopEntityId = this.cardFlowService.formatFlowText(Platform.getCurrentUser());
		OperateFlow flow = this.cardFlowService.createOperateFlow((short) 8, user.getId(), user.getName(),
				targetCard, oldCode, shopEntityId);
		// Unlike the other operations, the sub-flow here receives the source card id in place of
		// null.
		this.cardFlowService.createOperateSubFlow((short) 8, user.getId(), flow.getId(), targetCard,
				sourceCardId, shopEntityId);
	}

	/**
	 * Applies the rules greedily in list order: each rule whose condition the remainder reaches
	 * adds its gift once per whole multiple, and the remainder carries on to the next rule.
	 * Example: with rules 500→100 and then 100→10, an amount of 750 gives 1×100 with 250 left,
	 * then 2×10 with 50 left, so the result is 120. A null kind card or an empty rule list yields
	 * 0.
	 */
	private double calculateGiftAmount(KindCard kindCard, double realBalance) {
		double giftBalance = 0;
		if (kindCard != null) {
			MoneyRule rule = new MoneyRule();
			rule.setKindCardId(kindCard.getId());
			List<MoneyRule> ruleList = this.kindCardService.listMoneyRulesByRule(rule);
			if (ruleList != null && ruleList.size() > 0) {
				for (MoneyRule r : ruleList) {
					if (realBalance >= r.getCondition()) {
						int n = (int) (realBalance / r.getCondition());
						giftBalance += n * r.getRule();
						realBalance = realBalance % r.getCondition();
					}
				}
			}
		}
		return giftBalance;
	}

	/**
	 * Activates an unused card for a payment. It sets the pledge, balance and gift balance,
	 * optionally binds a customer, and logs the issue (action 7) together with its degree and
	 * money flows.
	 */
	@Override
	@Transactional(readOnly = false)
	@OperationDescription(function = "MULTI_002101")
	public Card issueCard(String cardId, Customer customer, Double pay) {
		Card card = (Card) this.baseDAO.get(Card.class, cardId);
		// Only unused cards can be issued; deactivateCard returns cards to this status.
		if (!Card.STATUS_UNUSE.equals(card.getStatus())) {
			throw new BizException("MULTI_000096");
		}

		User user = (User) this.baseDAO.get(User.class, Platform.getCurrentUser());
		String shopEntityId = this.cardFlowService.formatFlowText(Platform.getCurrentUser());

		KindCard kindCard = (KindCard) this.baseDAO.get(KindCard.class, card.getKindCardId());
		double pledge = 0;
		double balance = 0;
		double realBalance = 0;
		double giftBalance = 0;
		// The pledge comes from the kind card and stays 0 when the kind card or its pledge is
		// missing.
		if (kindCard != null) {
			card.setKindCardName(kindCard.getName());
			if (kindCard.getPledge() != null) {
				pledge = kindCard.getPledge();
			}
		}
		card.setStatus(Card.STATUS_NORMAL);
		card.setActiveDate(System.currentTimeMillis());
		card.setEndDate(null);
		// A new activeId marks this activation period; reversals later match flows against it.
		card.setActiveId((String) uuidGenerator.generate());
		card.setPledge(pledge);
		balance = card.getPreFee();
		// This branch handles underpayment. Example: preFee 100, price 80, pledge 20, pay 60: the
		// part paid beyond the pledge is 40, so the gift is 100 − 40 = 60 and the balance stays
		// 100. Paying no more than the pledge makes the whole preFee a gift.
		if (pay < card.getPay() + pledge) {
			giftBalance = card.getPreFee()
					- (pay - pledge > 0 ? pay - pledge : 0);
		} else {
			// With full payment, the gift starts as the preset value above the price. Example:
			// preFee 100, price 80, pledge 20, pay 700 gives a gift of 20 and a surplus of 600,
			// which is handled below as a discounted top-up.
			giftBalance = card.getPreFee() - card.getPay();
			// 优惠充值
			double realBalanceBak = pay - pledge - card.getPay();
			// Continuing the example with rules 500→100 and 100→10, the surplus of 600 earns 110,
			// so the gift becomes 130 and the balance becomes 100 + 600 + 110 = 810.
			if (realBalanceBak > 0) {
				double giftBalanceBak = calculateGiftAmount(kindCard,
						realBalanceBak);
				giftBalance += giftBalanceBak;
				balance += realBalanceBak + giftBalanceBak;
			}
		}
		// The real balance records the whole payment, pledge included.
		realBalance = pay;

		card.setRealBalance(realBalance);
		card.setGiftBalance(giftBalance);
		card.setBalance(balance);
		// A customer is attached only when one is given with a non-empty name. A customer with a
		// blank id is treated as new: its spell is filled in and it is saved, and the id comes
		// from the object that save returns.
		if (customer != null && StringUtils.isNotEmpty(customer.getName())) {
			if (StringUtils.isBlank(customer.getId())) {
				customer.setSpell(StringUtil.getSpell(customer.getName()));
				customer = (Customer) this.baseDAO.save(customer);
			}
			card.setCustomerId(customer.getId());
			card.setCustomerName(customer.getName());

			OperateFlow flow = this.cardFlowService.createOperateFlow((short) 9, user.getId(),
					user.getName(), card, null, shopEntityId);
			this.cardFlowService.createOperateSubFlow((short) 9, user.getId(), flow.getId(), card, null,
					shopEntityId);
		} else {
			card.setCustomerId(null);
		}

		this.baseDAO.update(card);

		// The issue flows are logged after the card update; the sub-flow's id links the money flow
		// written below.
		OperateFlow flow = this.cardFlowService.createOperateFlow((short) 7, user.getId(), user.getName(),
				card, null, shopEntityId);
		OperateSubFlow subFlow = this.cardFlowService.createOperateSubFlow((short) 7, user.getId(),
				flow.getId(), card, null, shopEntityId);

		// A degree flow with action 3 is written only when the card carries a positive degree.
		if (card.getDegree() != null && card.getDegree() > 0) {
			this.cardFlowService.createDegreeFlow((short) 3, user.getId(), user.getName(), card,
					card.getDegree().intValue(), null, null, shopEntityId);
		}
		// A money flow is written when anything was paid or is held on the card; its fee is the
		// balance plus the pledge.
		if (balance + pledge > 0 || pay > 0) {
			this.cardFlowService.createMoneyFlow((short) 1, user.getId(), user.getName(), card, pay,
					(balance + pledge), null, subFlow.getId(), shopEntityId);
		}

		return card;
	}

	/**
	 * With a named customer, saves the customer if it is new, binds it, forces the card to normal
	 * status and logs action 9. With no usable customer, it only clears an existing binding,
	 * without a flow. When there is nothing to clear, it returns without updating the card.
	 */
	@Override
	@Transactional(readOnly = false)
	@OperationDescription(function = "MULTI_002102")
	public void bindCustomer(String cardId, Customer customer) {
		Card card = (Card) this.baseDAO.get(Card.class, cardId);
		if (customer != null && StringUtils.isNotEmpty(customer.getName())) {
			if (StringUtils.isBlank(customer.getId())) {
				customer.setSpell(StringUtil.getSpell(customer.getName()));
				customer = (Customer) this.baseDAO.save(customer);
			}
			card.setCustomerId(customer.getId());
			card.setStatus(Card.STATUS_NORMAL);
			User user = (User) this.baseDAO.get(User.class, Platform.getCurrentUser());
			String shopEntityId = this.cardFlowService.formatFlowText(Platform.getCurrentUser());
			OperateFlow flow = this.cardFlowService.createOperateFlow((short) 9, user.getId(),
					user.getName(), card, null, shopEntityId);
			this.cardFlowService.createOperateSubFlow((short) 9, user.getId(), flow.getId(), card, null,
					shopEntityId);
		} else if (card.getCustomerId() != null) {
			card.setCustomerId(null);
		} else {
			return;
		}
		this.baseDAO.update(card);
	}

	/**
	 * Returns a normal card to the unused pool. It logs an unbind (action 10) if a customer is
	 * attached, then a deactivation (action 12), then any refund, and finally resets every
	 * accumulated value.
	 */
	@Override
	@Transactional(readOnly = false)
	@OperationDescription(function = "MULTI_002103")
	public void deactivateCard(String cardId, Double rebound) {
		Card card = (Card) this.baseDAO.get(Card.class, cardId);
		if (!Card.STATUS_NORMAL.equals(card.getStatus())) {
			throw new BizException("MULTI_000095");
		}

		User user = (User) this.baseDAO.get(User.class, Platform.getCurrentUser());
		String shopEntityId = this.cardFlowService.formatFlowText(Platform.getCurrentUser());
		if (card.getCustomerId() != null) {
			OperateFlow flow = this.cardFlowService.createOperateFlow((short) 10, user.getId(),
					user.getName(), card, null, shopEntityId);
			this.cardFlowService.createOperateSubFlow((short) 10, user.getId(), flow.getId(), card,
					null, shopEntityId);
		}
		OperateFlow flow = this.cardFlowService.createOperateFlow((short) 12, user.getId(), user.getName(),
				card, null, shopEntityId);
		OperateSubFlow subFlow = this.cardFlowService.createOperateSubFlow((short) 12, user.getId(),
				flow.getId(), card, null, shopEntityId);

		// A money flow is written only when there is a balance, a pledge or a rebound to record.
		if (card.getBalance() != 0
				|| (card.getPledge() != null && card.getPledge() != 0)
				|| rebound != 0) {

			// The fee is the negative of the pledge plus the non-gift part of the balance.
			// Example: pledge 20, balance 150, gift 30 gives −20 − 120 = −140. With balance 20 and
			// gift 30 only the pledge counts, giving −20. A null gift counts as 0.
			double fee = -(card.getPledge() == null ? 0 : card.getPledge());
			if (card.getGiftBalance() == null
					|| card.getBalance().compareTo(card.getGiftBalance()) > 0) {
				fee -= card.getBalance() - (card.getGiftBalance() == null ? 0 : card.getGiftBalance());
			}

			// The balance is set to zero before createMoneyFlow receives the card; the rebound is
			// recorded as a negative pay.
			card.setBalance((double) 0);
			this.cardFlowService.createMoneyFlow((short) 1, user.getId(), user.getName(), card,
					-rebound, fee, null, subFlow.getId(), shopEntityId);
		}

		// Returning the card to unused status with all amounts cleared is what allows issueCard to
		// accept it again.
		card.setStatus(Card.STATUS_UNUSE);
		card.setActiveId(null);
		card.setCustomerId(null);

		card.setGiftBalance((double) 0);
		card.setRealBalance((double) 0);
		card.setBalance((double) 0);
		card.setDegree((double) 0);
		card.setPledge((double) 0);
		card.setPayAmount((double) 0);
		card.setConsumeAmount((double) 0);
		card.setRatioAmount((double) 0);
		card.setActiveDate(null);
		card.setEndDate(new Date());

		this.baseDAO.update(card);
	}

	/**
	 * Applies a money flow to its card. Action 1 is a top-up with the rule bonus. Action 3
	 * reverses the related flow. Any other action throws. The card is then updated, and the flow
	 * is stamped and saved.
	 */
	@Override
	@Transactional(readOnly = false)
	@OperationDescription(function = "MULTI_002104")
	public void saveMoneyFlow(MoneyFlow moneyFlow) {
		Card card = (Card) this.baseDAO.get(Card.class, moneyFlow.getCardId());
		KindCard kindCard = (KindCard) this.baseDAO.get(KindCard.class, card.getKindCardId());

		// The flow is tied to the card's current activation and saved as active (status 1); a
		// reversal sets the related flow to status 0.
		moneyFlow.setActiveId(card.getActiveId());
		moneyFlow.setStatus((short) 1);
		if (moneyFlow.getAction() == 1) {
			if (!Card.STATUS_NORMAL.equals(card.getStatus())) {
				throw new BizException("MULTI_001137");
			}

			// 优惠充值
			double giftBalance = calculateGiftAmount(kindCard, moneyFlow.getPay());
			// The fee credited is the pay plus the rule bonus. Example: pay 250 with rules 500→100
			// and 100→10 gives a bonus of 20 and a fee of 270.
			moneyFlow.setFee(moneyFlow.getPay() + giftBalance);

			card.setBalance(card.getBalance() + moneyFlow.getFee());
			card.setRealBalance(card.getRealBalance() + moneyFlow.getPay());
			card.setGiftBalance(card.getGiftBalance() + giftBalance);

			String referContent = null;
			if (giftBalance > 0) {
				referContent = String.format("您持有的%s会员卡充值成功,充值金额%.2f元,赠送金额%.2f元,当前余额%.2f元", this.systemService.getShopName(card.getEntityId()), 
						moneyFlow.getPay(),giftBalance, card.getBalance());
			} else {
				referContent  = String.format("您持有的%s会员卡充值成功,充值金额%.2f元,当前余额%.2f元", this.systemService.getShopName(card.getEntityId()), 
						moneyFlow.getPay(), card.getBalance());
			}
			// The SMS text is built from the already-increased balance, before the card is
			// persisted.
			updateCardInfo(card, referContent);
		} else if (moneyFlow.getAction() == 3) {
			// A reversal requires its related flow. If that flow is already at status 0, the
			// method returns without updating the card or saving this flow.
			MoneyFlow relationFlow = (MoneyFlow) this.baseDAO.get(MoneyFlow.class, moneyFlow.getRelationId());
			if (relationFlow == null) {
				throw new BizException("MULTI_000360");
			}
			if (relationFlow.getStatus().equals((short) 0)) {
				return;
			}

			if (Card.STATUS_NORMAL.equals(card.getStatus())) {
				// On a normal card, the related flow must belong to the same activation: either
				// both activeIds are empty or they are equal.
				if ((StringUtil.isEmpty(relationFlow.getActiveId()) && StringUtil.isEmpty(card.getActiveId()))
						|| StringUtils.equals(relationFlow.getActiveId(), card.getActiveId())) {
					relationFlow.setStatus((short) 0);
					this.baseDAO.update(relationFlow);

					moneyFlow.setFee(relationFlow.getFee());
					moneyFlow.setPay(relationFlow.getPay());

					card.setBalance(card.getBalance() - moneyFlow.getFee());
					card.setRealBalance(card.getRealBalance() - moneyFlow.getPay());
					// The gift balance drops by fee − pay, which is the bonus part of the original
					// top-up.
					card.setGiftBalance(card.getGiftBalance() - moneyFlow.getFee() + moneyFlow.getPay());
					String referContent  = String.format("您持有的%s会员卡红冲成功,红冲金额%.2f元,当前余额%.2f元", 
							this.systemService.getShopName(card.getEntityId()), moneyFlow.getFee(), card.getBalance());
					updateCardInfo(card, referContent);
				} else {
					throw new BizException("MULTI_001138");
				}
			} else if (Card.STATUS_UNUSE.equals(card.getStatus())) {
				relationFlow.setStatus((short) 0);
				this.baseDAO.update(relationFlow);

				moneyFlow.setFee(relationFlow.getFee());
				moneyFlow.setPay(relationFlow.getPay());

				card.setStatus(Card.STATUS_NORMAL);
				card.setActiveId(relationFlow.getActiveId());
				card.setBalance(card.getBalance() - moneyFlow.getFee());
				card.setRealBalance(card.getRealBalance() - moneyFlow.getPay());
				card.setGiftBalance(card.getGiftBalance() - moneyFlow.getFee() + moneyFlow.getPay());
				String referContent = String.format("您持有的%s会员卡红冲成功,红冲金额%.2f元,当前余额%.2f元", 
						this.systemService.getShopName(card.getEntityId()), moneyFlow.getFee(), card.getBalance());
				updateCardInfo(card, referContent);
			} else {
				throw new BizException("MULTI_001139");
			}
		} else {
			throw new BizException("MULTI_000129");
		}

		// The card is persisted first, so the flow records the post-operation balance along with
		// the time, the operator, the operator's name and the shop id.
		this.baseDAO.update(card);

		moneyFlow.setBalance(card.getBalance());
		moneyFlow.setConsumeDate(System.currentTimeMillis());
		moneyFlow.setOperatorId(Platform.getCurrentUser());
		User operator = (User) this.baseDAO.get(User.class, moneyFlow.getOperatorId());
		moneyFlow.setDisposeName(operator.getName());
		moneyFlow.setShopEntityId(this.cardFlowService.formatFlowText(Platform.getCurrentUser()));
		this.baseDAO.save(moneyFlow);
	}
	
	/**
	 * Runs under the class's read-only default and only reads data. A message is queued only when
	 * this node is a server, the card has a customer who can be loaded, the mobile number is
	 * valid, and sending is enabled.
	 */
	@Override
	public void updateCardInfo(Card card, String referContent) {
		// 发送消息
		if (this.typeService.isServer()) {
			if(card.getCustomerId() != null) {
				Customer customer = (Customer) this.baseDAO.get(Customer.class, card.getCustomerId());
				if (customer != null && (MobileUtil.isMobileNumberValid(customer.getMobile())) && isSendCardSmsEnabled(card.getEntityId())){
					this.dealService.queueSms(card.getEntityId(), ISMSConstants.NOTIFY_KIND, customer.getMobile(), referContent);
				}
			}
		}
	}
	
	/**
	 * Requires the config value to be exactly "1" and the entity to have at least one SMS left;
	 * the switch uses one global key, while the remaining count is per entity.
	 */
	private boolean isSendCardSmsEnabled(String entityId){
		return "1".equals(this.configService.getConfigValue("IS_SEND_CARD_SMS")) && this.dealService.getRemainingSmsCount(entityId) > 0;
	}

	/**
	 * Same pattern as saveMoneyFlow, but degree flows use action 3 to add and action 2 to reverse.
	 * A reversal applies no kind-card change.
	 */
	@Override
	@Transactional(readOnly = false)
	@OperationDescription(function = "MULTI_002105")
	public void saveDegreeFlow(DegreeFlow degreeFlow) {
		Card card = (Card) this.baseDAO.get(Card.class, degreeFlow.getCardId());

		degreeFlow.setActiveId(card.getActiveId());
		degreeFlow.setStatus((short) 1);
		if (degreeFlow.getAction() == 3) {
			if (!Card.STATUS_NORMAL.equals(card.getStatus())) {
				throw new BizException("MULTI_001140");
			}

			// Only the integer part of the flow's number is added; the kind-card upgrade is then
			// checked against the new degree.
			card.setDegree(card.getDegree() + degreeFlow.getNum().intValue());
			upgradeKindCard(card);
		} else if (degreeFlow.getAction() == 2) {
			DegreeFlow relationFlow = (DegreeFlow) this.baseDAO.get(DegreeFlow.class, degreeFlow.getRelationId());
			if (relationFlow == null) {
				throw new BizException("MULTI_000361");
			}
			if (relationFlow.getStatus().equals((short) 0)) {
				return;
			}

			if (Card.STATUS_NORMAL.equals(card.getStatus())) {
				if ((StringUtil.isEmpty(relationFlow.getActiveId()) && StringUtil.isEmpty(card.getActiveId()))
						|| StringUtils.equals(relationFlow.getActiveId(), card.getActiveId())) {
					relationFlow.setStatus((short) 0);
					this.baseDAO.update(relationFlow);

					degreeFlow.setNum(relationFlow.getNum());

					card.setDegree(card.getDegree() - degreeFlow.getNum().intValue());
				} else {
					throw new BizException("MULTI_001141");
				}
			} else if (Card.STATUS_UNUSE.equals(card.getStatus())) {
				relationFlow.setStatus((short) 0);
				this.baseDAO.update(relationFlow);

				degreeFlow.setNum(relationFlow.getNum());

				card.setStatus(Card.STATUS_NORMAL);
				card.setActiveId(relationFlow.getActiveId());
				card.setDegree(card.getDegree() - degreeFlow.getNum().intValue());
			} else {
				throw new BizException("MULTI_001139");
			}
		} else {
			throw new BizException("MULTI_000129");
		}

		this.baseDAO.update(card);

		degreeFlow.setDegree(card.getDegree());
		degreeFlow.setConsumeDate(System.currentTimeMillis());
		degreeFlow.setOperatorId(Platform.getCurrentUser());
		User operator = (User) this.baseDAO.get(User.class, degreeFlow.getOperatorId());
		degreeFlow.setDisposeName(operator.getName());
		degreeFlow.setShopEntityId(this.cardFlowService.formatFlowText(Platform.getCurrentUser()));
		this.baseDAO.save(degreeFlow);
	}

	/**
	 * Climbs the upgrade chain recursively while the card's degree reaches each level's upDegree
	 * and the next kind card is valid. Example: at degree 1200, kind A (upDegree 1000, upgrading
	 * to a valid B) moves the card to B; B's upDegree of 2000 then stops the climb. Only
	 * kindCardId changes; kindCardName is not updated.
	 */
	@Transactional(readOnly = false)
	private void upgradeKindCard(Card card) {
		if (StringUtil.isEmpty(card.getKindCardId())) {
			return;
		}

		KindCard kindCard = (KindCard) this.baseDAO.get(KindCard.class, card.getKindCardId());
		if (kindCard == null || StringUtil.isEmpty(kindCard.getUpKindCardId())) {
			return;
		}
		if (kindCard.getUpDegree() == null || kindCard.getUpDegree() > card.getDegree()) {
			return;
		}
		KindCard upKindCard = (KindCard) this.baseDAO.get(KindCard.class, kindCard.getUpKindCardId());
		if (upKindCard != null && Base.TRUE.equals(upKindCard.getIsValid())) {
			card.setKindCardId(upKindCard.getId());
			upgradeKindCard(card);
		}
	}

	/**
	 * For each id, logs an unbind (action 10) and clears the customer. There is no status check,
	 * and the user and shop id are looked up again on every iteration; an empty array does
	 * nothing.
	 */
	@Override
	@Transactional(readOnly = false)
	@OperationDescription(function = "MULTI_002106")
	public void removeCards(String[] cardIds) {
		for (String cardId : cardIds) {
			Card card = (Card) this.baseDAO.get(Card.class, cardId);

			User user = (User) this.baseDAO.get(User.class, Platform.getCurrentUser());
			String shopEntityId = this.cardFlowService.formatFlowText(Platform.getCurrentUser());
			OperateFlow flow = this.cardFlowService.createOperateFlow((short) 10, user.getId(),
					user.getName(), card, null, shopEntityId);
			this.cardFlowService.createOperateSubFlow((short) 10, user.getId(), flow.getId(), card, null,
					shopEntityId);

			card.setCustomerId(null);

			this.baseDAO.update(card);
		}
	}

}
