/*
 * Lists degree flow records, newest CONSUMEDATE first, filtered by whichever of card id, active id
 * and action are set on the example entity passed in.
 */
package com.elnolin.manager.card.service.impl;

import com.elnolin.card.bo.DegreeFlow;
import com.elnolin.eatery.server.IQueryBuilderFactory;
import com.elnolin.eatery.server.dao.IBaseDAO;
import com.elnolin.main.aop.ServiceDescription;
import com.elnolin.manager.card.service.IDegreeFlowService;
import com.elnolin.query.QueryBuilder;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Configurable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Configurable(dependencyCheck=true)
@Transactional(readOnly=true)
@ServiceDescription("MULTI_002381")
public class DegreeFlowServiceImpl implements IDegreeFlowService {
	
	private IBaseDAO baseDAO;
	
	private IQueryBuilderFactory queryBuilderFactory;

    @Autowired(required=true)
	public void setBaseDAO(IBaseDAO baseDAO) {
		this.baseDAO = baseDAO;
	}

	@Autowired(required=true)
	public void setQueryBuilderFactory(IQueryBuilderFactory queryBuilderFactory) {
		this.queryBuilderFactory = queryBuilderFactory;
	}


	@Override
	public List<DegreeFlow> listDegreeFlows(DegreeFlow entity) {
		QueryBuilder qb=queryBuilderFactory.createQueryBuilder(DegreeFlow.class);
		// Each non-null field adds an equality condition; with all three null no condition is
		// added and every degree flow is returned.
		if(entity.getCardId()!=null)
			qb.eq("CARDID",entity.getCardId());
		if(entity.getActiveId()!=null)
			qb.eq("ACTIVEID",entity.getActiveId());
		if(entity.getAction()!=null)
			qb.eq("ACTION",entity.getAction());
		qb.orderByDesc("CONSUMEDATE");
		List<DegreeFlow> degreeFlows = this.baseDAO.query(DegreeFlow.class, qb);
		return degreeFlows;
	}

}
