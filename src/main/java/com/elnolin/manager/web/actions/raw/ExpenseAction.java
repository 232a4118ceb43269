/*
 * Handles other expense records and their kinds. pageInit prepares the kind lists for the page,
 * and list filters one page of expenses by kind and a date range and fills in each kind's name.
 * save and update parse the yyyy-MM-dd opDate string into epoch milliseconds and stamp the current
 * user, and remove deletes the records by id. Request parameters reach the fields through the
 * setters before each method runs.
 */
package com.elnolin.manager.web.actions.raw;

import com.opensymphony.xwork2.ActionSupport;
import com.elnolin.eatery.Platform;
import com.elnolin.eatery.bo.Page;
import com.elnolin.eatery.exception.BizException;
import com.elnolin.eatery.server.IBaseService;
import com.elnolin.eatery.utils.DateUtil;
import com.elnolin.manager.raw.service.IExpenseService;
import com.elnolin.raw.bo.Expense;
import com.elnolin.raw.bo.KindExpense;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * 其他费用 <br>
 */
public class ExpenseAction extends ActionSupport {
	private static final long serialVersionUID = 1L;
	private List<KindExpense> kindExpenses;
	/**
	 * Same kinds as kindExpenses, plus an "all" entry at index 0 used by the search filter.
	 */
	private List<KindExpense> findExpenses;
	private List<Expense> expenses;
	private Expense expense;
	private String[] ids;
	private IExpenseService expenseService;
	private IBaseService baseService;

	/**
	 * Built fresh in list; currPage picks the page to show.
	 */
	private Page<Expense> page;

	private int currPage;

	private String kindId;
	
	/**
	 * Null or 0 means no date filter, 1 the current month, 2 the previous month, and 3 the range
	 * in beginDate/endDate.
	 */
	private Integer timeFlag;
	
	private String beginDate;

	private String endDate;
	
	private String opDate;

	public String pageInit() {
		kindExpenses = expenseService.listKindExpenses();
		// A copy is made so that kindExpenses, used elsewhere on the page, does not get the pseudo
		// entry.
		findExpenses = new ArrayList<KindExpense>();
		findExpenses.addAll(kindExpenses);

		KindExpense allKt = new KindExpense();
		// Id "0" is the "all kinds" choice. list treats "0" like a blank kindId and adds no kind
		// filter. The name is a message key, not display text.
		allKt.setId("0");
		allKt.setName("MULTI_000292");
		findExpenses.add(0, allKt);
		return SUCCESS;
	}

	public String list() {
		Expense e = new Expense();
		if (StringUtils.isNotBlank(kindId) && !kindId.equals("0"))
			e.setKindExpenseId(kindId);
		
		page = new Page<Expense>();
		page.setShowPage(this.currPage);
		
		// Each range runs from 00:00:00 on the first day to 24:00:00 on the last day, and both
		// bounds are passed to DateUtil as "yyyy-MM-dd HH:mm:ss" strings.
		if (timeFlag != null && timeFlag != 0) {
			if (timeFlag == 1) {
				e.setBeginDate(DateUtil.dateFormat_stringToLong(DateUtil
						.getFirstDayOfMonth() + " " + "00:00:00", "yyyy-MM-dd HH:mm:ss"));
				e.setEndDate(DateUtil.dateFormat_stringToLong(DateUtil
						.getEndDayOfMonth() + " " + "24:00:00", "yyyy-MM-dd HH:mm:ss"));
			} else if (timeFlag == 2) {
				e.setBeginDate(DateUtil.dateFormat_stringToLong(DateUtil
						.getPreviousMonthFirst() + " " + "00:00:00", "yyyy-MM-dd HH:mm:ss"));
				e.setEndDate(DateUtil.dateFormat_stringToLong(DateUtil
						.getPreviousMonthEnd() + " " + "24:00:00", "yyyy-MM-dd HH:mm:ss"));
			} else if (timeFlag == 3) {
					// Custom range: beginDate and endDate must be yyyy-MM-dd strings from the
					// request.
					e.setBeginDate(DateUtil.dateFormat_stringToLong(beginDate
							+ " " + "00:00:00", "yyyy-MM-dd HH:mm:ss"));
					e.setEndDate(DateUtil.dateFormat_stringToLong(endDate + " "
							+ "24:00:00", "yyyy-MM-dd HH:mm:ss"));
			}
		}
		
		expenses = expenseService.queryExpenses(e, page);
		KindExpense ke = null;
		// Each row costs one baseService lookup. A kind that is no longer found gives an empty
		// name instead of null.
		if (expenses != null && expenses.size() > 0) {
			for (Expense exp : expenses) {
				ke = baseService.get(KindExpense.class, exp.getKindExpenseId());
				exp.setKindExpenseName(ke == null ? "" : ke.getName());
			}
		}
		return SUCCESS;
	}

	public String save() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date opDateTmp = null;
        try{
        	// An unparseable date aborts the save with a BizException before anything is written.
        	opDateTmp = sdf.parse(this.opDate);
        }catch(Exception e){
        	throw new BizException("\u53D1\u751F\u65E5\u671F\u683C\u5F0F(YYYY-MM-DD)\u4E0D\u6B63\u786E!");
        }
		// The date is stored as epoch milliseconds at local midnight.
		expense.setOpDate(opDateTmp.getTime());
		expense.setOpUserId(Platform.getCurrentUser());
		expenseService.saveExpense(expense);
		return SUCCESS;
	}

	public String update() {
		// Only the date, kind, quantity and operator are copied onto the stored record. Other
		// fields sent with expense are ignored.
		Expense oldExpense = expenseService.findExpense(expense.getId());
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date opDateTmp = null;
        try{
        	opDateTmp = sdf.parse(this.opDate);
        }catch(Exception e){
        	throw new BizException("\u53D1\u751F\u65E5\u671F\u683C\u5F0F(YYYY-MM-DD)\u4E0D\u6B63\u786E!");
        }
        oldExpense.setOpDate(opDateTmp.getTime());
		oldExpense.setKindExpenseId(expense.getKindExpenseId());
		oldExpense.setQuantity(expense.getQuantity());
		oldExpense.setOpUserId(Platform.getCurrentUser());
		expenseService.updateExpense(oldExpense);
		return SUCCESS;
	}

	public String remove() {
		// A null or empty selection does nothing and still returns SUCCESS.
		if (ids != null && ids.length > 0)
			expenseService.deleteExpenses(ids);
		return SUCCESS;
	}

	/**
	 * @return the expense
	 */
	public Expense getExpense() {
		return expense;
	}

	/**
	 * @param expense
	 *            the expense to set
	 */
	public void setExpense(Expense expense) {
		this.expense = expense;
	}

	/**
	 * @return the kindExpenses
	 */
	public List<KindExpense> getKindExpenses() {
		return kindExpenses;
	}

	/**
	 * @return the findExpenses
	 */
	public List<KindExpense> getFindExpenses() {
		return findExpenses;
	}

	/**
	 * @return the expenses
	 */
	public List<Expense> getExpenses() {
		return expenses;
	}

	/**
	 * @return the page
	 */
	public Page<Expense> getPage() {
		return page;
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

	/**
	 * @param currPage
	 *            the currPage to set
	 */
	public void setCurrPage(int currPage) {
		this.currPage = currPage;
	}

	/**
	 * @param kindId
	 *            the kindId to set
	 */
	public void setKindId(String kindId) {
		this.kindId = kindId;
	}

	/**
	 * @param beginDate
	 *            the beginDate to set
	 */
	public void setBeginDate(String beginDate) {
		this.beginDate = beginDate;
	}

	/**
	 * @param endDate
	 *            the endDate to set
	 */
	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	/**
	 * @param baseService
	 *            the baseService to set
	 */
	public void setBaseService(IBaseService baseService) {
		this.baseService = baseService;
	}
	
	public String getOpDate() {
		return opDate;
	}

	public void setOpDate(String opDate) {
		this.opDate = opDate;
	}

	public Integer getTimeFlag() {
		return timeFlag;
	}

	public void setTimeFlag(Integer timeFlag) {
		this.timeFlag = timeFlag;
	}

}
