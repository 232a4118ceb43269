/*
 * Declares the discount plan operations that a service must provide. Plans can be listed with no
 * arguments, fetched by id, reordered or removed by an id array, and deleted through a call that
 * takes an id array together with an Integer status array. Save and update each take the plan, its
 * edit form data, its discount details and an array of entity ids. Further reads return a plan's
 * discount details, the members, the kind-card plans of one entity, and the users tied to a plan.
 */
package com.elnolin.manager.cashdesk.service;

import com.elnolin.eatery.security.bo.Member;
import com.elnolin.eatery.setting.vo.DiscountPlanEditVO;
import com.elnolin.eatery.setting.vo.UserDiscountPlanVO;
import com.elnolin.eatery.setting.vo.UserVO;
import com.elnolin.eatery.system.bo.DiscountDetail;
import com.elnolin.eatery.system.bo.DiscountPlan;
import com.elnolin.eatery.system.bo.KindCardDiscountPlan;

import java.util.List;

public interface IDiscountPlanService {

	/**
	 * 获取entity的所有DiscountPlan
	 * 
	 */
	List<DiscountPlan> listDiscountPlans();

	DiscountPlan getDiscountPlan(String id);

	void sortDiscountPlans(String[] ids);

	void removeDiscountPlans(String[] ids);

	DiscountPlan saveDiscountPlan(DiscountPlan discountPlan,
			DiscountPlanEditVO planEditVO, List<DiscountDetail> discountDetails,
			String[] entityIds);
	
	DiscountPlan updateDiscountPlan(DiscountPlan discountPlan,
			DiscountPlanEditVO planEditVO, List<DiscountDetail> discountDetails,
			String[] entityIds);

	void deleteDiscountPlansWithVersions(String[] planIds, Integer[] status);
	
	List<DiscountDetail> listDiscountDetails(String discountPlanId);

    List<Member> listMembers();
    
    List<KindCardDiscountPlan> listKindCardDiscountPlans(String entityId);
    
    List<UserVO> listUsersByPlan(String planId);

    List<UserVO> getAllUser();

    List<UserDiscountPlanVO> listUserDiscountPlans(String planId);
}
