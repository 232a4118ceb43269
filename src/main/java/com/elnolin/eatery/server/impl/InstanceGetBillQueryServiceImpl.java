/*
 * Read-only Spring service that passes keyword and status filters to IInstanceGetBillQueryDAO,
 * offering a total count and one page of InstanceGetBillVO rows for paged lists.
 */
package com.elnolin.eatery.server.impl;

import com.elnolin.eatery.server.IInstanceGetBillQueryService;
import com.elnolin.eatery.server.dao.IInstanceGetBillQueryDAO;
import com.elnolin.eatery.vo.InstanceGetBillVO;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Configurable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Configurable(dependencyCheck = true)
@Service("instanceGetBillQueryServiceImpl")
@Transactional(readOnly = true)
public class InstanceGetBillQueryServiceImpl implements IInstanceGetBillQueryService{
	@Autowired(required = true)
	private IInstanceGetBillQueryDAO instanceGetBillQueryDAO;

	@Override
	public int count(String keywords, Integer status) {
		return instanceGetBillQueryDAO.countInstanceGetBills(keywords, status);
	}

	@Override
	public InstanceGetBillVO[] listInstanceGetBillVOs(String keywords,
			Integer status, int rowStart, int pageSize) {
		// rowStart and pageSize go straight to the DAO, so paging rules are its own; the list is
		// copied into an array of exactly its size, which is empty when no rows match.
		List<InstanceGetBillVO> instanceGetBills= instanceGetBillQueryDAO.queryInstanceGetBills(keywords, status, rowStart, pageSize);
		return instanceGetBills.toArray(new InstanceGetBillVO[instanceGetBills.size()]);
	}

}
