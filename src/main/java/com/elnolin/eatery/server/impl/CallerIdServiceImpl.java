/*
 * Resolves a caller's phone number to a customer card by searching member entities in order and
 * the caller's reservation history. findCustomer searches the first member's entity and then
 * history only when that member has no bound entity (empty or "0"). It then scans the remaining
 * members until one entity returns a card. An exception in one entity's lookup counts as no match.
 */
package com.elnolin.eatery.server.impl;

import com.elnolin.card.vo.SimpleCustomerCardVO;
import com.elnolin.eatery.card.server.ICustomCardService;
import com.elnolin.eatery.reserve.bo.Reserve;
import com.elnolin.eatery.security.bo.Member;
import com.elnolin.eatery.server.ICallerIdService;
import com.elnolin.eatery.server.IReserveService;
import com.elnolin.eatery.server.ISystemService;
import com.elnolin.eatery.utils.StringUtil;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Configurable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Configurable(dependencyCheck = true)
@Transactional(readOnly = true)
public class CallerIdServiceImpl implements ICallerIdService {

	@Autowired(required = true)
	private ISystemService systemService;

	@Autowired(required = true)
	private IReserveService reserveService;

	@Autowired(required = true)
	private ICustomCardService customCardService;

	@Override
	public SimpleCustomerCardVO findCustomer(String callerId) {
		List<Member> members = systemService.getMembers();
		// With no members, reservation history is the only source.
		if (members == null || members.size() == 0) {
			return findHistoryCustomer(callerId);
		} else {
			SimpleCustomerCardVO customerCardVO = null;
			int firstIndex = 0;
			Member firstMember = members.get(firstIndex);
			if (StringUtil.isEmpty(firstMember.getEntityId()) || firstMember.getEntityId().equals("0")) {// 只有未绑定时才查询历史数据
				// Index 1 makes the later loop skip the unbound first member, which has already
				// been searched.
				firstIndex = 1;
				customerCardVO = findCustomerInEntity(firstMember.getEntityId(), callerId);
				if (customerCardVO != null)// 只有在默认订餐商家没查询到才查询默认帐号预定的客户信息
				{
					return customerCardVO;
				} else {
					customerCardVO = findHistoryCustomer(callerId);
					if (customerCardVO != null)
						return customerCardVO;
				}
			}
			// Example: a single unbound member with no match in its entity or in history returns
			// null without looping.
			if (firstIndex == 1 && members.size() == 1)
				return null;
			// The first non-null card wins; if every entity misses, the null from the last call is
			// returned.
			for (int i = firstIndex; i < members.size(); i++) {
				Member m = members.get(i);
				customerCardVO = findCustomerInEntity(m.getEntityId(), callerId);
				if (customerCardVO != null)
					break;
			}
			return customerCardVO;
		}
	}

	/**
	 *
	 * @param entityId
	 * @param callerId
	 *            默认帐号查询客户信息
	 * @return
	 */
	private SimpleCustomerCardVO findCustomerInEntity(String entityId, String callerId) {
		// Any exception from the card service gives null, so the search goes on to the next
		// entity.
		try {
			List<SimpleCustomerCardVO> cards = customCardService.findCustomer(entityId, callerId);
			if (cards == null || cards.size() == 0)
				return null;
			// Only the first card is used when several match.
			return cards.iterator().next();
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 *
	 * @param callerId
	 *            默认帐号购买的客户信息
	 * @return
	 */
	private SimpleCustomerCardVO findHistoryCustomer(String callerId) {
		List<Reserve> reservelist = reserveService.listHistoryByTel(callerId);
		if (reservelist == null || reservelist.size() == 0)
			return null;
		// Builds a minimal card from the first reservation. Only the name comes from it, and sex
		// is always set to 1.
		SimpleCustomerCardVO cVO = new SimpleCustomerCardVO();
		cVO.setCname(reservelist.get(0).getName());
		cVO.setSex(new Short("1"));
		return cVO;
	}
}
