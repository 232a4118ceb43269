/*
 * Struts action that manages stored-value money rules attached to kind cards. init loads every
 * kind card plus the rules of the first one, and list reloads the rules for a chosen kindCardId.
 * save, update, remove and batchRemove take JSON or id parameters from the setters and pass them
 * to IKindCardService. Results are left in moneyRules and kindCards, which the view reads through
 * the getters. batchRemove ends by calling list, so kindCardId must also be set for it to return
 * the refreshed rules.
 */
package com.elnolin.manager.web.actions.ios;

import com.google.gson.Gson;
import com.opensymphony.xwork2.ActionSupport;
import com.elnolin.card.bo.KindCard;
import com.elnolin.card.bo.MoneyRule;
import com.elnolin.manager.card.service.IKindCardService;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;

/**
 * 钱规则（储值）
 */
public class MoneyRuleAction extends ActionSupport {

	private static final long serialVersionUID = 8583784746875439199L;

	private Gson gson = new Gson();

	@Autowired(required = true)
	private IKindCardService kindCardService;

	// 规则
	private List<MoneyRule> moneyRules;

	// 种类卡
	private List<KindCard> kindCards;

	private String idsStr;

	private String moneyRuleStr;

	private String kindCardId;
	private String id;

	/**
	 * Defaults the view to the first kind card the service returns. With no kind cards, the rule
	 * list is an empty list rather than null, so the view can still iterate it.
	 */
	public String init() {
		kindCards = kindCardService.listKindCards();
		if (kindCards != null && !kindCards.isEmpty()) {
			MoneyRule moneyRule = new MoneyRule();
			moneyRule.setKindCardId(kindCards.get(0).getId());
			moneyRules = kindCardService.listMoneyRulesByRule(moneyRule);
		} else {
			moneyRules = new ArrayList<MoneyRule>();
		}
		return SUCCESS;
	}

	/**
	 * Builds a MoneyRule whose only set field is kindCardId and uses it as the filter for
	 * listMoneyRulesByRule.
	 */
	public String list() {
		MoneyRule moneyRule = new MoneyRule();
		moneyRule.setKindCardId(kindCardId);
		moneyRules = kindCardService.listMoneyRulesByRule(moneyRule);
		return SUCCESS;
	}

	public String save() {
		MoneyRule moneyRule = gson.fromJson(moneyRuleStr, MoneyRule.class);
		kindCardService.saveMoneyRule(moneyRule);
		return SUCCESS;
	}

	/**
	 * Looks up the stored record by the JSON's orign_Id and copies only kindCardId, condition and
	 * rule onto it. Every other stored field keeps its value when the record is written back.
	 */
	public String update() {
		MoneyRule moneyRule = gson.fromJson(moneyRuleStr, MoneyRule.class);
		moneyRule.setId(moneyRule.getOrign_Id());
		MoneyRule old = kindCardService.findMoneyRuleById(moneyRule.getId());
		old.setKindCardId(moneyRule.getKindCardId());
		old.setCondition(moneyRule.getCondition());
		old.setRule(moneyRule.getRule());
		kindCardService.updateMoneyRule(old);
		return SUCCESS;
	}

	public String remove() {
		String[] ids = new String[] { id };
		kindCardService.deleteMoneyRules(ids);
		return SUCCESS;
	}

	/**
	 * idsStr is a JSON string array such as ["a","b"]. After deleting, list rebuilds the rules for
	 * kindCardId, and its result becomes this method's result.
	 */
	public String batchRemove() {
		String[] ids = gson.fromJson(idsStr, String[].class);
		kindCardService.deleteMoneyRules(ids);
		return list();
	}

	public List<MoneyRule> getMoneyRules() {
		return moneyRules;
	}

	public void setMoneyRuleStr(String moneyRuleStr) {
		this.moneyRuleStr = moneyRuleStr;
	}

	public void setKindCardId(String kindCardId) {
		this.kindCardId = kindCardId;
	}

	public void setIdsStr(String idsStr) {
		this.idsStr = idsStr;
	}

	public List<KindCard> getKindCards() {
		return kindCards;
	}

	public void setId(String id) {
		this.id = id;
	}

}
