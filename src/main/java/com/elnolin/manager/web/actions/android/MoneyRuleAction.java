/*
 * Manages money rules grouped by kind card. init loads all kind cards plus the rules of the first
 * card. list loads the rules of the card named by kindCardId. save, update and remove pass JSON
 * from the request to the kind card service.
 */
package com.elnolin.manager.web.actions.android;

import com.google.gson.Gson;
import com.opensymphony.xwork2.ActionSupport;
import com.elnolin.card.bo.KindCard;
import com.elnolin.card.bo.MoneyRule;
import com.elnolin.manager.card.service.IKindCardService;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;

public class MoneyRuleAction extends ActionSupport {

	private static final long serialVersionUID = 8583784746875439199L;

	private Gson gson = new Gson();

	@Autowired(required = true)
	private IKindCardService kindCardService;

	private List<MoneyRule> moneyRules;
	private List<KindCard> kindCards;

	private String idsStr;
	private String moneyRuleStr;
	private String kindCardId;

	public String init() {
		this.kindCards = this.kindCardService.listKindCards();
		// With no kind cards, moneyRules becomes an empty list rather than null, so the result
		// always has a list to read.
		if ((this.kindCards == null) || (this.kindCards.isEmpty())) {
			this.moneyRules = new ArrayList();
		} else {
			// Only kindCardId is set on this rule before it is passed to listMoneyRulesByRule,
			// here the id of the first card in the returned order.
			MoneyRule rule = new MoneyRule();
			rule.setKindCardId(this.kindCards.get(0).getId());
			this.moneyRules = this.kindCardService.listMoneyRulesByRule(rule);
		}
		return SUCCESS;
	}

	public String list() {
		MoneyRule rule = new MoneyRule();
		// kindCardId comes straight from the request and is not checked before the lookup.
		rule.setKindCardId(this.kindCardId);
		this.moneyRules = this.kindCardService.listMoneyRulesByRule(rule);
		return SUCCESS;
	}

	public String save() {
		MoneyRule moneyRule = gson.fromJson(this.moneyRuleStr, MoneyRule.class);
		this.kindCardService.saveMoneyRule(moneyRule);
		return SUCCESS;
	}

	public String update() {
		MoneyRule moneyRule = gson.fromJson(this.moneyRuleStr, MoneyRule.class);
		// Only the kind card, condition and rule are copied from the request. The stored record is
		// then passed to updateMoneyRule.
		MoneyRule db = this.kindCardService.findMoneyRuleById(moneyRule
				.getId());
		db.setKindCardId(moneyRule.getKindCardId());
		db.setCondition(moneyRule.getCondition());
		db.setRule(moneyRule.getRule());
		this.kindCardService.updateMoneyRule(db);
		return SUCCESS;
	}

	public String remove() {
		// idsStr is parsed as a JSON string array of money rule ids.
		String[] ids = this.gson.fromJson(this.idsStr,
				String[].class);
		this.kindCardService.deleteMoneyRules(ids);
		return SUCCESS;
	}

	public List<MoneyRule> getMoneyRules() {
		return moneyRules;
	}

	public void setMoneyRuleStr(String e) {
		this.moneyRuleStr = e;
	}

	public void setKindCardId(String f) {
		this.kindCardId = f;
	}

	public void setIdsStr(String d) {
		this.idsStr = d;
	}

	public List<KindCard> getKindCards() {
		return this.kindCards;
	}
}
