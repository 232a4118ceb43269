/*
 * Handles Supply records through the DAO: lookup, save, update, reordering and removal along with
 * linked RawSupply rows. Transactions are read-only for the whole class, and each writing method
 * reopens them as read-write. sortSupplies stores each supply's array position as its sort code,
 * and getSupplys reads supplies back in ascending order of that code. saveSupply gives new records
 * sort code 99.
 */
package com.elnolin.manager.raw.service.impl;

import com.elnolin.eatery.server.IQueryBuilderFactory;
import com.elnolin.eatery.server.dao.IBaseDAO;
import com.elnolin.main.aop.OperationDescription;
import com.elnolin.main.aop.ServiceDescription;
import com.elnolin.manager.raw.service.ISupplyService;
import com.elnolin.query.QueryBuilder;
import com.elnolin.raw.bo.RawSupply;
import com.elnolin.raw.bo.Supply;

import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Configurable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 供货人实现
 */
@Service
@Configurable(dependencyCheck = true)
@Transactional(readOnly = true)
@ServiceDescription(value = "MULTI_002408")
public class SupplyServiceImpl implements ISupplyService {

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
    public Supply findSupply(String id) {
        return baseDAO.get(Supply.class, id);
    }

    @Override
    @Transactional(readOnly = false)
    @OperationDescription(function = "MULTI_002223")
    public void removeSupplies(String[] ids) {
        // A null or empty array does nothing.
        if (ids != null && ids.length > 0) {
            for (String id : ids) {
                QueryBuilder builder = queryBuilderFactory.createQueryBuilder(RawSupply.class);
                builder.eq("SUPPLYID", id);
                // Every RawSupply whose SUPPLYID matches is removed before the Supply itself.
                List<RawSupply> rawSuppliess = baseDAO.query(RawSupply.class, builder);
                if (rawSuppliess != null && rawSuppliess.size() > 0) {
                    for (RawSupply rawSupplies : rawSuppliess) {
                        // Each row is deleted with its own lastVer as the version the delete must
                        // match.
                        baseDAO.delete(RawSupply.class, rawSupplies.getId(), rawSupplies.getLastVer());
                    }
                }
                Supply supply = baseDAO.get(Supply.class, id);
                // An id with no Supply is skipped, so unknown or repeated ids do not fail.
                if (supply != null) {
                    baseDAO.delete(Supply.class, id, supply.getLastVer());
                }
            }
        }
    }

    @Override
    @Transactional(readOnly = false)
    @OperationDescription(function = "MULTI_002224")
    public void sortSupplies(String[] ids) {
        // 按数组顺序重新设置排序码
        for (int i = 0; i < ids.length; i++) {
            Supply supply = baseDAO.get(Supply.class, ids[i]);
            // The sort code is the array index, so ids [b, a] give b code 0 and a code 1.
            supply.setSortCode(i);
            baseDAO.update(supply);
        }
    }

    @Override
    @Transactional(readOnly = false)
    @OperationDescription(function = "MULTI_002225")
    public Supply saveSupply(Supply supply) {
        if (supply == null)
            return null;
        // New supplies get code 99, so they list after supplies that sortSupplies numbered 0 to
        // 98.
        supply.setSortCode(99);
        return baseDAO.save(supply);
    }

    @Override
    @Transactional(readOnly = false)
    @OperationDescription(function = "MULTI_002226")
    public int updateSupply(Supply supply) {
        return baseDAO.update(supply);
    }

    @Override
    public List<Supply> getSupplys() {
        QueryBuilder builder = queryBuilderFactory.createQueryBuilder(Supply.class);
        // Ascending SORTCODE follows the order that sortSupplies writes.
        builder.orderByAsc("SORTCODE");
        return baseDAO.query(Supply.class, builder);
    }

    @Override
    public Supply findSupplyByCode(String code) {
        Supply supply = null;
        if (StringUtils.isNotEmpty(code)) {
            // The code is used as the primary key for the lookup.
            supply = baseDAO.get(Supply.class, code);
        }
        // A null or empty code, or a code with no match, returns an unsaved placeholder with id
        // "0" instead of null.
        if (supply == null) {
            supply = new Supply();
            supply.setId("0");
            supply.setName("MULTI_000362");
        }
        return supply;
    }
}
