/*
 * XWork action that lists, finds, creates, edits and deletes MoneyRule records through
 * IKindCardService, with request parameters bound through the setters and results exposed through
 * getters.
 */
package com.elnolin.manager.web.actions.card;

import com.opensymphony.xwork2.ActionSupport;
import com.elnolin.card.bo.MoneyRule;
import com.elnolin.manager.card.service.IKindCardService;

import java.util.List;

public class MoneyRuleAction  extends ActionSupport   {

	private static final long serialVersionUID = 200874495186456813L;

	private IKindCardService kindCardService;
	private List<MoneyRule> moneyRules;
	private MoneyRule moneyRule;
	/**
	 * Read only by find(); remove() uses ids instead.
	 */
	private String id;
	private String[] ids;
	
	public String list() {
		moneyRules=kindCardService.listMoneyRules();
		return SUCCESS;
	}
	
	public String find() {
		moneyRule=kindCardService.findMoneyRuleById(id);
		return SUCCESS;
	}	
	
	public String save() {
		kindCardService.saveMoneyRule(moneyRule);
		return SUCCESS;
	}

	public String update() {
		// The stored rule is reloaded and only its kind card id, condition and rule are replaced,
		// so every other field keeps its saved value. If the lookup returns null, the first setter
		// throws NullPointerException.
		MoneyRule rule=kindCardService.findMoneyRuleById(moneyRule.getId());
		rule.setKindCardId(moneyRule.getKindCardId());
		rule.setCondition(moneyRule.getCondition());
		rule.setRule(moneyRule.getRule());

		kindCardService.updateMoneyRule(rule);
		return SUCCESS;
	}

	public String remove() {
		kindCardService.deleteMoneyRules(ids);
		return SUCCESS;
	}


	public MoneyRule getMoneyRule() {
		return moneyRule;
	}

	public void setMoneyRule(MoneyRule moneyRule) {
		this.moneyRule = moneyRule;
	}

	public List<MoneyRule> getMoneyRules() {
		return moneyRules;
	}

	public void setKindCardService(IKindCardService kindCardService) {
		this.kindCardService = kindCardService;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setIds(String[] ids) {
		this.ids = ids;
	}



}
