/*
 * Maintains expense kinds through the expense service: list loads all kinds, save inserts the kind
 * posted from the form, update edits a stored kind, and remove deletes the selected ids.
 */
package com.elnolin.manager.web.actions.raw;

import com.opensymphony.xwork2.ActionSupport;
import com.elnolin.manager.raw.service.IExpenseService;
import com.elnolin.raw.bo.KindExpense;

import java.util.List;

/**
 * 其他费用种类 <br>
 */
public class KindExpenseAction extends ActionSupport {
	private static final long serialVersionUID = 1L;
	private List<KindExpense> kindExpenses;
	private String[] ids;
	private KindExpense kindExpense;
	private IExpenseService expenseService;

	public String list() {
		kindExpenses = expenseService.listKindExpenses();
		return SUCCESS;
	}

	public String update() {
		// Only the name and the expense mode are copied onto the stored kind. Other posted fields
		// are ignored.
		KindExpense oldKindExpense = expenseService.findKindExpense(kindExpense
				.getId());
		oldKindExpense.setName(this.kindExpense.getName());
		oldKindExpense.setExpenseMode(this.kindExpense.getExpenseMode());
		expenseService.updateKindExpense(oldKindExpense);
		return SUCCESS;
	}

	public String save() {
		expenseService.saveKindExpense(kindExpense);
		return SUCCESS;
	}

	public String remove() {
		// Nothing is deleted when no ids were posted.
		if (ids != null && ids.length > 0)
			expenseService.deleteKindExpenses(ids);
		return SUCCESS;
	}

	/**
	 * @return the kindExpense
	 */
	public KindExpense getKindExpense() {
		return kindExpense;
	}

	/**
	 * @param kindExpense
	 *            the kindExpense to set
	 */
	public void setKindExpense(KindExpense kindExpense) {
		this.kindExpense = kindExpense;
	}

	/**
	 * @return the kindExpenses
	 */
	public List<KindExpense> getKindExpenses() {
		return kindExpenses;
	}

	/**
	 * @param ids
	 *            the ids to set
	 */
	public void setIds(String[] ids) {
		this.ids = ids;
	}

	/**
	 * @param expenseService
	 *            the expenseService to set
	 */
	public void setExpenseService(IExpenseService expenseService) {
		this.expenseService = expenseService;
	}
}
