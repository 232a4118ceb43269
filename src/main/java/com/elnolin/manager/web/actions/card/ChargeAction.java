package com.elnolin.manager.web.actions.card;

import com.opensymphony.xwork2.ActionSupport;
import com.elnolin.bo.Base;
import com.elnolin.card.bo.Card;
import com.elnolin.card.bo.MoneyFlow;
import com.elnolin.card.bo.MoneyRule;
import com.elnolin.eatery.bo.Page;
import com.elnolin.manager.card.service.ICardOperateService;
import com.elnolin.manager.card.service.ICardService;
import com.elnolin.manager.card.service.IKindCardService;
import com.elnolin.manager.card.service.IMoneyFlowService;

import java.util.List;

/**
 * 充值Action
 ******************************************************************************
 */
public class ChargeAction extends ActionSupport {

	/**
	 * serialVersionUID
	 */
	private static final long serialVersionUID = 1L;

	// 卡类型Serivice
	private IKindCardService kindCardService;
	// 会员卡Service
	private ICardService cardService;
	// 充值记录Service
	private IMoneyFlowService moneyFlowService;
	// 操作会员卡Service
	private ICardOperateService cardOperateService;

	// 会员卡列表
	private List<Card> cards;
	// 会员卡分页
	private Page<Card> page;
	// 当前页码索引
	private int currPage;
	// 查询关键字
	private String keyword;
	// 充值金额，赠送金额
	private double chargeAmount, giftAmount;

	/**
	 * Bound from the "id" request parameter through setId. findCard treats it as a card ID and
	 * findRule treats it as a kind-card ID.
	 */
	private String targetId;

	// 会员卡充值记录
	private List<MoneyFlow> moneyFlows;
	// 当前充值流水
	private MoneyFlow moneyFlow;

	/**
	 * 获取会员卡列表
	 * 
	 * @return
	 */
	public String list() {
		// A fresh page is built on every call. currPage is a primitive int, so it is 0 when the
		// request does not send it.
		page = new Page<Card>();
		page.setShowPage(currPage);

		// 只列出正常的会员卡信息，其它卡不列
		cards = cardService.pageCardsByStatus(keyword, Card.STATUS_NORMAL, page);
		return SUCCESS;
	}

	/**
	 * 保存充值信息
	 * 
	 * @return
	 */
	public String save() {
		cardOperateService.saveMoneyFlow(moneyFlow);
		return SUCCESS;
	}

	/**
	 * 根据ID获取记录
	 * 
	 * @return String
	 */
	public String findCard() {
		// This local shadows the moneyFlow field. It is only a query template, so the field that
		// save() uses is left untouched.
		MoneyFlow moneyFlow = new MoneyFlow();
		moneyFlow.setCardId(targetId);
		// 查询会员卡所属的活动内容
		Card card = cardService.findCardById(targetId);
		// When no card matches, activeId stays unset and the query runs without an activity
		// filter.
		if (card != null) {
			moneyFlow.setActiveId(card.getActiveId());
		}
		// 只查询充值流水记录
		moneyFlow.setAction((short) 1);
		moneyFlow.setStatus(Base.TRUE);
		moneyFlows = moneyFlowService.listMoneyFlows(moneyFlow);
		return SUCCESS;
	}

	/**
	 * 获取赠送的余额
	 * 
	 * @return
	 */
	public String findRule() {
		MoneyRule moneyRule = new MoneyRule();
		moneyRule.setKindCardId(targetId);
		// 查询卡类型所包含的充值规则
		List<MoneyRule> moneyRules = kindCardService.listMoneyRulesByRule(moneyRule);
		// Reset first so that a kind card with no rules, or a charge below every condition, yields
		// 0.
		giftAmount = 0;
		if (moneyRules != null && moneyRules.size() > 0) {
			for (MoneyRule item : moneyRules) {
				// 只计算充值金额大于设定值的倍数，且只能享受一次赠送金额
				if (chargeAmount >= item.getCondition()) {
					giftAmount += (int) (chargeAmount / item.getCondition()) * item.getRule();
					// chargeAmount is overwritten here, so after the call it holds the unrewarded
					// remainder and no longer holds the submitted amount.
					chargeAmount = chargeAmount % item.getCondition();
				}
			}
		}

		return SUCCESS;
	}

	/**
	 * @return the moneyFlow
	 */
	public MoneyFlow getMoneyFlow() {
		return moneyFlow;
	}

	/**
	 * @param moneyFlow
	 *            the moneyFlow to set
	 */
	public void setMoneyFlow(MoneyFlow moneyFlow) {
		this.moneyFlow = moneyFlow;
	}

	/**
	 * @return the cards
	 */
	public List<Card> getCards() {
		return cards;
	}

	/**
	 * @return the page
	 */
	public Page<Card> getPage() {
		return page;
	}

	/**
	 * @return the moneyFlows
	 */
	public List<MoneyFlow> getMoneyFlows() {
		return moneyFlows;
	}

	/**
	 * @param kindCardService
	 *            the kindCardService to set
	 */
	public void setKindCardService(IKindCardService kindCardService) {
		this.kindCardService = kindCardService;
	}

	/**
	 * @param cardService
	 *            the cardService to set
	 */
	public void setCardService(ICardService cardService) {
		this.cardService = cardService;
	}

	/**
	 * @param cardOperateService
	 *            the cardOperateService to set
	 */
	public void setCardOperateService(ICardOperateService cardOperateService) {
		this.cardOperateService = cardOperateService;
	}

	/**
	 * @return the giftAmount
	 */
	public double getRule() {
		return giftAmount;
	}

	/**
	 * @param chargeAmount
	 *            the chargeAmount to set
	 */
	public void setCondition(double chargeAmount) {
		this.chargeAmount = chargeAmount;
	}

	/**
	 * @param moneyFlowService
	 *            the moneyFlowService to set
	 */
	public void setMoneyFlowService(IMoneyFlowService moneyFlowService) {
		this.moneyFlowService = moneyFlowService;
	}

	/**
	 * @param currPage
	 *            the currPage to set
	 */
	public void setCurrPage(int currPage) {
		this.currPage = currPage;
	}

	/**
	 * @param keyword
	 *            the keyword to set
	 */
	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	/**
	 * @param targetId
	 *            the targetId to set
	 */
	public void setId(String targetId) {
		this.targetId = targetId;
	}

}
// End class ChargeAction
