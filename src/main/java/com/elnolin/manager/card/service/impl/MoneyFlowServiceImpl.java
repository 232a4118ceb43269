/*
 * Lists money flows newest first, filtered by whichever of card id, active id and action are set
 * on the example MoneyFlow passed in.
 */
package com.elnolin.manager.card.service.impl;

import com.elnolin.card.bo.MoneyFlow;
import com.elnolin.eatery.server.IQueryBuilderFactory;
import com.elnolin.eatery.server.dao.IBaseDAO;
import com.elnolin.main.aop.ServiceDescription;
import com.elnolin.manager.card.service.ICardFlowService;
import com.elnolin.manager.card.service.IMoneyFlowService;
import com.elnolin.query.QueryBuilder;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Configurable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Configurable(dependencyCheck = true)
@Transactional(readOnly = true)
@ServiceDescription("MULTI_002384")
public class MoneyFlowServiceImpl implements IMoneyFlowService {

    private IBaseDAO baseDAO;

    private IQueryBuilderFactory queryBuilderFactory;

    @Autowired(required = true)
    private ICardFlowService cardFlowService;

    /**
     * @param baseDAO the baseDAO to set
     */
    @Autowired(required = true)
    public void setBaseDAO(IBaseDAO baseDAO) {
        this.baseDAO = baseDAO;
    }

    /**
     * @param queryBuilderFactory the queryBuilderFactory to set
     */
    @Autowired(required = true)
    public void setQueryBuilderFactory(IQueryBuilderFactory queryBuilderFactory) {
        this.queryBuilderFactory = queryBuilderFactory;
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * com.elnolin.manager.card.service.IMoneyFlowService#listMoneyFlows(com.
     * elnolin.card.bo.MoneyFlow)
     */
    @Override
    public List<MoneyFlow> listMoneyFlows(MoneyFlow moneyFlow) {
        // The example must not be null, since its getters are called without a check.
        QueryBuilder qb = this.queryBuilderFactory.createQueryBuilder(MoneyFlow.class);
        // Ordering is set before any filter. Each filter is added only for a non-null field, so an
        // example with all three fields null adds no condition of its own. For example, a card id
        // with a null active id and null action lists every money flow of that card, newest first.
        qb.orderByDesc("CREATETIME");
        if (moneyFlow.getCardId() != null) {
            qb.eq("CARDID", moneyFlow.getCardId());
        }
        if (moneyFlow.getActiveId() != null) {
            qb.eq("ACTIVEID", moneyFlow.getActiveId());
        }
        if (moneyFlow.getAction() != null) {
            qb.eq("ACTION", moneyFlow.getAction());
        }
        return this.baseDAO.query(MoneyFlow.class, qb);
    }
}
