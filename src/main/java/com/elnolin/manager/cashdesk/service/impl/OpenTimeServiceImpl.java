/*
 * Treats the first open-time plan whose ENTITYID matches Platform.getEntityId() as the plan for
 * the current entity. saveOpenTimePlan inserts a plan when none matches and otherwise updates that
 * first match, returning the stored object either way. getOpenTimePlan reads the same first match
 * or builds an unsaved default. Both methods query through baseDAO with conditions built by
 * queryBuilderFactory.
 */
package com.elnolin.manager.cashdesk.service.impl;

import com.elnolin.bo.Base;
import com.elnolin.eatery.Platform;
import com.elnolin.eatery.server.IQueryBuilderFactory;
import com.elnolin.eatery.server.dao.IBaseDAO;
import com.elnolin.eatery.system.bo.OpenTimePlan;
import com.elnolin.main.aop.OperationDescription;
import com.elnolin.main.aop.ServiceDescription;
import com.elnolin.manager.cashdesk.service.IOpenTimeService;
import com.elnolin.query.QueryBuilder;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Configurable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Configurable(dependencyCheck = true)
@Transactional(readOnly = true)
@ServiceDescription(value = "MULTI_002391")
public class OpenTimeServiceImpl implements IOpenTimeService {

    private IBaseDAO baseDAO;

    private IQueryBuilderFactory queryBuilderFactory;

    @Autowired(required = true)
    public void setBaseDAO(IBaseDAO baseDAO) {
        this.baseDAO = baseDAO;
    }

    @Autowired(required = true)
    public void setQueryBuilderFactory(IQueryBuilderFactory queryBuilderFactory) {
        this.queryBuilderFactory = queryBuilderFactory;
    }

    @Override
    @Transactional(readOnly = false)
    @OperationDescription(function = "MULTI_002141")
    public OpenTimePlan saveOpenTimePlan(OpenTimePlan openTimePlan) {
        QueryBuilder qb = queryBuilderFactory.createQueryBuilder(OpenTimePlan.class);
        qb.eq("ENTITYID", Platform.getEntityId());
        List<OpenTimePlan> openTimeList = this.baseDAO.query(OpenTimePlan.class, qb);
        // A null or empty result means no plan exists yet. A fresh plan is then built from only
        // the argument's endType, endTime and entityId, and that copy is saved instead of the
        // argument itself.
        if (openTimeList == null || openTimeList.size() <= 0) {//新增
            OpenTimePlan target = new OpenTimePlan();
            target.setEndType(openTimePlan.getEndType());
            target.setEndTime(openTimePlan.getEndTime());
            target.setEntityId(openTimePlan.getEntityId());
            this.baseDAO.save(target);
            return target;
        } else {//修改
            // When several plans match, only the first is changed. Its entityId is kept, and only
            // endType and endTime are copied from the argument.
            OpenTimePlan target = openTimeList.get(0);

            target.setEndType(openTimePlan.getEndType());
            target.setEndTime(openTimePlan.getEndTime());
            this.baseDAO.update(target);
            return target;
        }
    }

    @Override
    public OpenTimePlan getOpenTimePlan(String entityId) {
        QueryBuilder qb = queryBuilderFactory.createQueryBuilder(OpenTimePlan.class);
        qb.eq("ENTITYID", Platform.getEntityId());
        List<OpenTimePlan> openTimeList = this.baseDAO.query(OpenTimePlan.class, qb);
        if (openTimeList != null && openTimeList.size() > 0) {//得到设置数据
            return openTimeList.get(0);
        } else {//返回默认数据
            // The default is never saved. It has endType Base.TRUE and endTime 0, and every read
            // returns a new default like this until a plan is stored.
            OpenTimePlan result = new OpenTimePlan();
            result.setEndType(Base.TRUE);
            result.setEndTime(0);
            return result;
        }
    }
}
