/*
 * Manages kitchen palm records: it lists them in descending OPTIME order, deletes a batch by id,
 * saves new ones, and copies code and action onto a stored one. Every call goes through the
 * injected baseDAO, and queryBuilderFactory builds the queries. The class-level transaction is
 * read-only, and only the three write methods widen it to writable.
 */
package com.elnolin.manager.cashdesk.service.impl;

import com.elnolin.eatery.server.IQueryBuilderFactory;
import com.elnolin.eatery.server.dao.IBaseDAO;
import com.elnolin.kitchen.bo.KitchenPalm;
import com.elnolin.main.aop.ServiceDescription;
import com.elnolin.manager.cashdesk.service.IKitchenPalmService;
import com.elnolin.query.QueryBuilder;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Configurable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Configurable(dependencyCheck = true)
@Transactional(readOnly = true)
@ServiceDescription(value = "MULTI_002389")
public class KitchenPalmServiceImpl implements IKitchenPalmService {
    @Autowired(required = true)
    private IBaseDAO baseDAO;

    @Autowired(required = true)
    private IQueryBuilderFactory queryBuilderFactory;

    @Override
    public List<KitchenPalm> listKitchenPalms() {
        QueryBuilder qb = queryBuilderFactory.createQueryBuilder(KitchenPalm.class);
        qb.orderByDesc("OPTIME");
        return this.baseDAO.query(KitchenPalm.class, qb);
    }

    @Transactional(readOnly = false)
    @Override
    public void deleteKitchenPalms(String[] ids) {
        KitchenPalm kitchenPalm = null;
        for (int i = 0; i < ids.length; i++) {
            kitchenPalm = (KitchenPalm) this.baseDAO.get(KitchenPalm.class, ids[i]);
            this.baseDAO.delete(KitchenPalm.class, kitchenPalm.getId(), kitchenPalm.getLastVer());
        }
    }

    @Transactional(readOnly = false)
    @Override
    public void saveKitchenPalm(KitchenPalm kitchenPalm) {
        this.baseDAO.save(kitchenPalm);
    }

    @Transactional(readOnly = false)
    @Override
    public void updateKitchenPalm(KitchenPalm kitchenPalm) {
        // Only code and action are copied onto the loaded record, so any other field sent in the
        // argument is ignored and the stored values are kept.
        KitchenPalm target = (KitchenPalm) this.baseDAO.get(KitchenPalm.class, kitchenPalm.getId());
        target.setCode(kitchenPalm.getCode());
        target.setAction(kitchenPalm.getAction());
        this.baseDAO.update(target);
    }
}
