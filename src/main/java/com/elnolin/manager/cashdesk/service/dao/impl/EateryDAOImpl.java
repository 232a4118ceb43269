/*
 * Implements IEateryDAO on top of the iBatis SqlMapClientTemplate inherited from AbstractDAOImpl.
 * Each method passes its argument unchanged as the parameter object of one named mapped statement
 * and returns the raw list from queryForList. The element type therefore comes from that
 * statement's result map and is not checked here. The palm query lives in the PalmService
 * namespace, while the other three queries live in DiscountPlanService.
 */
package com.elnolin.manager.cashdesk.service.dao.impl;

import com.elnolin.eatery.palm.bo.Palm;
import com.elnolin.eatery.security.bo.Member;
import com.elnolin.eatery.server.dao.ibatis.AbstractDAOImpl;
import com.elnolin.eatery.setting.vo.PalmVO;
import com.elnolin.eatery.setting.vo.UserDiscountPlanVO;
import com.elnolin.eatery.system.bo.DiscountDetail;
import com.elnolin.eatery.system.bo.UserDiscountPlan;
import com.elnolin.manager.cashdesk.service.dao.IEateryDAO;

import java.util.List;

import org.springframework.stereotype.Repository;

/**
 * 
 * ClassName: EateryDAOImpl
 * 
 * @Description: 用于Eatery处理DAO
 * 
 */
@Repository
public class EateryDAOImpl extends AbstractDAOImpl implements IEateryDAO {

    @Override
    public List<PalmVO> listPalmVOs(Palm palm) {
	return this.getSqlMapClientTemplate().queryForList(
		"PalmService.getPalmVOs", palm);
    }

    @Override
    public List<UserDiscountPlanVO> listUserDiscountPlanVOs(
	    UserDiscountPlan userDiscountPlan) {
	return this.getSqlMapClientTemplate().queryForList(
		"DiscountPlanService.getUserDiscountPlanVOs", userDiscountPlan);
    }

    @Override
    public List<DiscountDetail> listDiscountDetailVOs(
	    DiscountDetail discountDetailVO) {
	return this.getSqlMapClientTemplate().queryForList(
		"DiscountPlanService.getDiscountDetailVOs", discountDetailVO);
    }

    @Override
    public List<Member> listMembersByEntityId(String entityId) {
	// The plain entity id string is the statement's only parameter, so the mapped SQL must accept
	// a scalar value.
	return this.getSqlMapClientTemplate().queryForList(
		"DiscountPlanService.queryMembersByEntityId", entityId);
    }
}
