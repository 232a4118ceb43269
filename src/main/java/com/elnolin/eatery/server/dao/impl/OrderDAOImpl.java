/*
 * Reads orders, order instances and shop orders. The first three methods build criteria with a
 * QueryBuilder from the injected factory and run them through the shared base DAO. The shop-order
 * methods instead pass a parameter map, scoped to the current entity from Platform, to the mapped
 * "ShopOrder.list" statement. Spring injects both collaborators, the base DAO through its setter
 * and the factory straight into the field.
 */
package com.elnolin.eatery.server.dao.impl;

import com.elnolin.eatery.Platform;
import com.elnolin.eatery.server.IQueryBuilderFactory;
import com.elnolin.eatery.server.dao.IBaseDAO;
import com.elnolin.eatery.server.dao.IOrderDAO;
import com.elnolin.eatery.server.dao.ibatis.AnnotationSqlMapClientDaoSupport;
import com.elnolin.eatery.utils.StringUtil;
import com.elnolin.eatery.vo.ShopOrder;
import com.elnolin.eatery.work.bo.Instance;
import com.elnolin.eatery.work.bo.Order;
import com.elnolin.query.QueryBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

@Repository
public class OrderDAOImpl extends AnnotationSqlMapClientDaoSupport implements
        IOrderDAO {

    /**
     * Generic runner that executes QueryBuilder criteria for a given entity class.
     */
    private IBaseDAO baseDAO;

    @Autowired
    public void setBaseDAO(IBaseDAO baseDAO) {
        this.baseDAO = baseDAO;
    }

    @Autowired(required = true)
    private IQueryBuilderFactory queryBuilderFactory;

    @Override
    public final List<Order> queryOrders(final String seatId) {
        // A null seatId drops the seat filter, so the result covers common-status orders of every
        // seat, earliest opening time first.
        final QueryBuilder queryBuilder = queryBuilderFactory.createQueryBuilder(Order.class);
        if (seatId != null) {
            queryBuilder.eq("SEATID", seatId);
        }
        queryBuilder.eq("STATUS", Order.STATUS_COMMON);
        queryBuilder.orderByAsc("OPENTIME");
        return this.baseDAO.query(Order.class, queryBuilder);
    }

    @Override
    public final List<Instance> queryInstancesByOrder(final String orderId) {
        final QueryBuilder queryBuilder = queryBuilderFactory.createQueryBuilder(Instance.class);
        queryBuilder.eq("ORDERID", orderId);
        // Keeping only rows with a null PARENTID leaves nested child rows out of the result.
        queryBuilder.isNull("PARENTID");
        return this.baseDAO.query(Instance.class, queryBuilder);
    }

    @Override
    public final List<Instance> queryInstancesByIds(final String[] ids) {
        // The array is copied into a list for the IN criterion, so an empty array gives an empty
        // IN list.
        final List<String> inParams = new ArrayList<String>();
        for (final String id : ids) {
            inParams.add(id);
        }
        final QueryBuilder queryBuilder = queryBuilderFactory.createQueryBuilder(Instance.class);
        queryBuilder.in("ID", inParams);
        return this.baseDAO.query(Instance.class,
                queryBuilder);
    }

    @SuppressWarnings("unchecked")
    @Override
    public final List<ShopOrder> queryShopOrdersByStatus(final Short status,
                                                         final Integer code) {
        // Delegates with a null area, which the shop method treats as no area filter.
        return queryShopOrdersByShop(null, status, code);
    }

    @Override
    public final List<ShopOrder> queryShopOrdersByShop(final String areaId,
                                                       final Short status, final Integer code) {
        final Map parameter = new HashMap();
        parameter.put("STATUS", status);
        // An empty areaId, as judged by StringUtil.isEmpty, leaves AREAID out, and a null code
        // leaves CODE out. STATUS is put in every case, even when null.
        if (!StringUtil.isEmpty(areaId)) {
            parameter.put("AREAID", areaId);
        }
        if (code != null) {
            parameter.put("CODE", code);
        }
        parameter.put("entityId", Platform.getEntityId());

        return this.getSqlMapClientTemplate().queryForList(
                "ShopOrder.list", parameter);
    }
}
