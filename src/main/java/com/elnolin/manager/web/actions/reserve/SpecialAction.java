/*
 * Admin action for reservation specials. save and update run the same two range checks on the
 * bound Special before the service call and throw BizException if either fails. list and
 * discountPlanList load specials and discount plans into separate properties for the page.
 */
package com.elnolin.manager.web.actions.reserve;

import com.opensymphony.xwork2.ActionSupport;
import com.elnolin.eatery.exception.BizException;
import com.elnolin.eatery.reserve.bo.Special;
import com.elnolin.eatery.system.bo.DiscountPlan;
import com.elnolin.manager.reserve.service.ISpecialService;

import java.util.List;

public class SpecialAction extends ActionSupport {

	private static final long        serialVersionUID = 2135718892593994962L;
	private ISpecialService          specialService;
	private List<Special>            specials;
	private List<DiscountPlan>       discountPlans;
	private Special                  special;

	private String[]             ids;
	private Integer[]                lastvers;

	public void setSpecialService(ISpecialService specialService) {
		this.specialService = specialService;
	}

	public String list() {
		specials = specialService.listSpecials();
		return SUCCESS;
	}

	public String save() {
		// The date range is checked only when isDate is 1 and an end date is set. A missing start
		// date, or a start later than the end, throws MULTI_001029; for example getTime() values
		// 2000 and 1000 fail, while equal values pass.
		if (special.getIsDate() == 1 && (special.getEndDate() != null && (special.getStartDate() == null || special.getStartDate().getTime() > special.getEndDate().getTime()))) {
			throw new BizException("MULTI_001029");
		}
		// When isTime is 1, a start time greater than the end time throws MULTI_001030; for
		// example 14 and 9 fail, while 9 and 9 pass.
		if (special.getIsTime() == 1 && special.getStartTime() > special.getEndTime()) {
			throw new BizException("MULTI_001030");
		}
		specialService.saveSpecial(special);
		return SUCCESS;
	}

	public String update() {
		// The same checks as save(), so a stored special cannot be updated into a range that
		// save() would reject.
		if (special.getIsDate() == 1 && (special.getEndDate() != null && (special.getStartDate() == null || special.getStartDate().getTime() > special.getEndDate().getTime()))) {
			throw new BizException("MULTI_001029");
		}
		if (special.getIsTime() == 1 && special.getStartTime() > special.getEndTime()) {
			throw new BizException("MULTI_001030");
		}
		specialService.updateSpecial(special);
		return SUCCESS;
	}

	public String remove() {
		// ids and lastvers are passed unchanged to the service.
		specialService.deleteSpecials(ids, lastvers);
		return SUCCESS;
	}

	public String discountPlanList() {
		// Fills only discountPlans and leaves specials untouched.
		discountPlans = specialService.listDiscountPlans();
		return SUCCESS;
	}

	/**
	 * @return the ids
	 */
	public String[] getIds() {
		return ids;
	}

	/**
	 * @param ids
	 *            the ids to set
	 */
	public void setIds(String[] ids) {
		this.ids = ids;
	}

	/**
	 * @return the lastvers
	 */
	public Integer[] getLastvers() {
		return lastvers;
	}

	/**
	 * @param lastvers
	 *            the lastvers to set
	 */
	public void setLastvers(Integer[] lastvers) {
		this.lastvers = lastvers;
	}

	public List<Special> getSpecials() {
		return specials;
	}

	public void setSpecials(List<Special> specials) {
		this.specials = specials;
	}

	public Special getSpecial() {
		return special;
	}

	public void setSpecial(Special special) {
		this.special = special;
	}

	public List<DiscountPlan> getDiscountPlans() {
		return discountPlans;
	}

	public void setDiscountPlans(List<DiscountPlan> discountPlans) {
		this.discountPlans = discountPlans;
	}
}
