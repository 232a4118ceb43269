/*
 * Maintains reserve bands, which are start and end dates owned by the current entity that Platform
 * reports. Listing filters on that entity, saving builds a new band from the input's date strings,
 * and updating copies the parsed dates onto the stored row. There are two delete forms: one takes
 * the versions from the caller, and the other reads them from the database.
 */
package com.elnolin.manager.reserve.service.impl;

import com.elnolin.eatery.Platform;
import com.elnolin.eatery.reserve.bo.ReserveBand;
import com.elnolin.eatery.server.IQueryBuilderFactory;
import com.elnolin.eatery.server.dao.IBaseDAO;
import com.elnolin.eatery.utils.DateUtil;
import com.elnolin.main.aop.OperationDescription;
import com.elnolin.main.aop.ServiceDescription;
import com.elnolin.manager.reserve.service.IReserveBandService;
import com.elnolin.query.QueryBuilder;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Configurable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Configurable(dependencyCheck = true)
@Transactional(readOnly = true)
@ServiceDescription("MULTI_002388")
public class ReserveBandServiceImpl implements IReserveBandService {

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
    public List<ReserveBand> listBands() {
        QueryBuilder queryBuilder = queryBuilderFactory.createQueryBuilder(ReserveBand.class);
        // Only bands belonging to the current entity are returned.
        queryBuilder.eq("ENTITYID", Platform.getEntityId());
        return baseDAO.query(ReserveBand.class, queryBuilder);
    }

    @Override
    @Transactional(readOnly = false)
    @OperationDescription(function = "MULTI_002137")
    public void deleteBands(String[] ids, Integer[] versions) {
        // A null or empty id array returns without touching the DAO.
        if (ids == null || ids.length == 0) {
            return;
        }
        for (int i = 0; i < ids.length; i++) {
            // versions is paired with ids by index, so it must be at least as long as ids; each
            // delete uses the version supplied by the caller.
            baseDAO.delete(ReserveBand.class, ids[i], versions[i]);
        }
    }

    @Override
    @Transactional(readOnly = false)
    @OperationDescription(function = "MULTI_002139")
    public void saveBand(ReserveBand band) {
        // A fresh object is built, so only the entity id and the two converted dates are taken
        // from the input; any other field set on band is not saved.
        ReserveBand newband = new ReserveBand();
        newband.setEntityId(Platform.getEntityId());
        newband.setStartDate(DateUtil.convertString2Date(band.getSdate()));
        newband.setEndDate(DateUtil.convertString2Date(band.getEdate()));
        baseDAO.save(newband);
    }

    @Override
    @Transactional(readOnly = false)
    @OperationDescription(function = "MULTI_002140")
    public void updateBand(ReserveBand band) {
        // The band must already exist; a missing id leaves dbband null and the next line fails.
        ReserveBand dbband = (ReserveBand) baseDAO.get(ReserveBand.class, band.getId());
        dbband.setStartDate(DateUtil.convertString2Date(band.getSdate()));
        dbband.setEndDate(DateUtil.convertString2Date(band.getEdate()));
        baseDAO.update(dbband);
    }

    @Override
    @Transactional(readOnly = false)
    @OperationDescription(function = "MULTI_002137")
    public void deleteBands(String[] idArr) {
        if (idArr == null || idArr.length == 0) {
            return;
        }
        ReserveBand band = null;

        for (int i = 0; i < idArr.length; i++) {
            // Each band is loaded so its current version can be passed to delete, which means
            // callers supply only ids; an unknown id fails at getId.
            band = (ReserveBand) baseDAO.get(ReserveBand.class, idArr[i]);
            baseDAO.delete(ReserveBand.class, band.getId(), band.getLastVer());
        }
    }

}
