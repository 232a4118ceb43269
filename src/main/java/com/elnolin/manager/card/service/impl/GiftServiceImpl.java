/*
 * Lists, creates, updates and deletes gift records through the shared DAO, and each write method
 * runs in a non-read-only transaction.
 */
package com.elnolin.manager.card.service.impl;

import com.elnolin.card.bo.Gift;
import com.elnolin.eatery.server.IQueryBuilderFactory;
import com.elnolin.eatery.server.dao.IBaseDAO;
import com.elnolin.manager.card.service.IGiftService;
import com.elnolin.query.QueryBuilder;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Configurable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Configurable(dependencyCheck = true)
@Transactional(readOnly = true)
public class GiftServiceImpl implements IGiftService {

    @Autowired(required = true)
    private IBaseDAO baseDAO;

    @Autowired(required = true)
    private IQueryBuilderFactory queryBuilderFactory;


    @Override
    public List<Gift> listGifts() {
        QueryBuilder qb = queryBuilderFactory.createQueryBuilder(Gift.class);
        // Gifts are returned unfiltered, oldest first.
        qb.orderByAsc("CREATETIME");
        return baseDAO.query(Gift.class, qb);
    }

    @Override
    @Transactional(readOnly = false)
    public Gift saveGift(Gift gift) {
        return (Gift) baseDAO.save(gift);
    }

    @Override
    @Transactional(readOnly = false)
    public void updateGift(Gift gift) {
        // The stored gift is loaded and only name, quantity, unit and card fee are copied over, so
        // other stored fields keep their values; a null card fee is stored as 0.
        Gift entity = (Gift) baseDAO.get(Gift.class, gift.getId());
        entity.setName(gift.getName());
        entity.setQuantity(gift.getQuantity());
        entity.setUnit(gift.getUnit());
        entity.setCardFee(gift.getCardFee() == null ? 0d : gift.getCardFee());
        baseDAO.update(entity);
    }

    @Override
    @Transactional(readOnly = false)
    public void deleteGifts(String[] ids) {
        if (ids == null || ids.length == 0) {
            return;
        }
        Gift gift = null;
        for (int i = 0; i < ids.length; i++) {
            // Each gift is read first because delete takes its current lastVer; a null or empty id
            // array returns without touching the DAO.
            gift = (Gift) this.baseDAO.get(Gift.class, ids[i]);
            baseDAO.delete(Gift.class, ids[i], gift.getLastVer());
        }
    }

}
