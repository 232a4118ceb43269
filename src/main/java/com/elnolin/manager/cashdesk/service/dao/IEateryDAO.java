/*
 * Query contract in which each method takes a filter object or an entity id and returns a list.
 * Palm lookups and user discount plan lookups return view objects. Discount details come back as
 * DiscountDetail records, and members are selected by the id of one entity.
 */
package com.elnolin.manager.cashdesk.service.dao;

import com.elnolin.eatery.palm.bo.Palm;
import com.elnolin.eatery.security.bo.Member;
import com.elnolin.eatery.setting.vo.PalmVO;
import com.elnolin.eatery.setting.vo.UserDiscountPlanVO;
import com.elnolin.eatery.system.bo.DiscountDetail;
import com.elnolin.eatery.system.bo.UserDiscountPlan;

import java.util.List;

/**
 * 
 * ClassName: IEateryDAO
 * 
 * @Description: 用于Eatery处理的DAO
 * 
 */
public interface IEateryDAO {

    public List<PalmVO> listPalmVOs(Palm palm);

    public List<UserDiscountPlanVO> listUserDiscountPlanVOs(
	    UserDiscountPlan userDiscountPlan);

    public List<DiscountDetail> listDiscountDetailVOs(
	    DiscountDetail discountDetailVO);

    public List<Member> listMembersByEntityId(String entityId);
}
