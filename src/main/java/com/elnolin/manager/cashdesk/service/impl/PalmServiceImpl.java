/*
 * Manages palms and their links to kitchen points, which are stored as PalmPoint records found by
 * PALMID. Listing palms goes through eateryDAO, filtered by the current entity, while point lists,
 * saves, updates and deletes go through baseDAO. savePalm and updatePalm both treat a non-empty
 * point id other than "0" as a link request, but savePalm also requires kitchenFeature 1, while
 * updatePalm only turns kitchenFeature 0 into no link. updatePalm reconciles existing links
 * against that id, and deletePalmsWithVersions removes each palm together with every link found
 * for it.
 */
package com.elnolin.manager.cashdesk.service.impl;

import com.elnolin.eatery.Platform;
import com.elnolin.eatery.palm.bo.Palm;
import com.elnolin.eatery.palm.bo.PalmPoint;
import com.elnolin.eatery.produce.bo.Point;
import com.elnolin.eatery.server.IQueryBuilderFactory;
import com.elnolin.eatery.server.dao.IBaseDAO;
import com.elnolin.eatery.setting.vo.PalmVO;
import com.elnolin.eatery.utils.StringUtil;
import com.elnolin.main.aop.OperationDescription;
import com.elnolin.main.aop.ServiceDescription;
import com.elnolin.manager.cashdesk.service.IPalmService;
import com.elnolin.manager.cashdesk.service.dao.IEateryDAO;
import com.elnolin.query.QueryBuilder;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Configurable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional(readOnly = true)
@Configurable(dependencyCheck = true)
@ServiceDescription(value = "MULTI_002392")
public class PalmServiceImpl implements IPalmService {
    private IBaseDAO baseDAO;

    private IQueryBuilderFactory queryBuilderFactory;

    private IEateryDAO eateryDAO;

    @Autowired(required = true)
    public void setBaseDAO(IBaseDAO baseDAO) {
        this.baseDAO = baseDAO;
    }

    @Autowired(required = true)
    public void setEateryDAO(IEateryDAO eateryDAO) {
        this.eateryDAO = eateryDAO;
    }

    @Autowired(required = true)
    public void setQueryBuilderFactory(IQueryBuilderFactory queryBuilderFactory) {
        this.queryBuilderFactory = queryBuilderFactory;
    }

    @Override
    public List<Point> getPointList() {
        QueryBuilder qb = queryBuilderFactory.createQueryBuilder(Point.class);

        return this.baseDAO.query(Point.class, qb);
    }

    @Override
    public List<PalmVO> listPalms() {
        // Only entityId is set on this Palm, so it acts as the filter passed to listPalmVOs.
        Palm palmVo = new Palm();
        palmVo.setEntityId(Platform.getEntityId());
        return this.eateryDAO.listPalmVOs(palmVo);
    }

    @Transactional(readOnly = false)
    @Override
    @OperationDescription(function = "MULTI_002142")
    public void deletePalmsWithVersions(String[] ids, Integer[] lastVers) {
        // The loop runs over lastVers, so ids needs at least as many entries; ids[i] pairs with
        // lastVers[i] by position. Each palm's links are deleted right after the palm itself, all
        // in one transaction.
        for (int i = 0; i < lastVers.length; i++) {
            this.baseDAO.delete(Palm.class, ids[i], lastVers[i]);

            List<PalmPoint> palmPoints = findPalmPoints(ids[i]);
            for (PalmPoint palmPoint : palmPoints) {
                this.baseDAO.delete(PalmPoint.class, palmPoint.getId(), palmPoint.getLastVer());
            }
        }
    }

    @Transactional(readOnly = false)
    @Override
    @OperationDescription(function = "MULTI_002143")
    public void savePalm(Palm palmToSave, Integer kitchenFeature, String kitchenBoundPointIds) {
        // The palm is saved first so that its id exists for the link. kitchenFeature must be
        // non-null because equals is called on it. The whole point id string is stored as one
        // PalmPoint pointId, not split.
        this.baseDAO.save(palmToSave);

        // 保存手牌至厨房点的关系
        if (kitchenFeature.equals(new Integer(1)) &&
                !StringUtil.isEmpty(kitchenBoundPointIds) &&
                !kitchenBoundPointIds.equals("0")) {
            PalmPoint palmPoint = new PalmPoint();
            palmPoint.setEntityId(Platform.getEntityId());
            palmPoint.setPalmId(palmToSave.getId());
            palmPoint.setPointId(kitchenBoundPointIds);
            palmPoint.setOpUserId(Platform.getCurrentUser());
            this.baseDAO.save(palmPoint);
        }
    }

    @Transactional(readOnly = false)
    @Override
    @OperationDescription(function = "MULTI_002144")
    public void updatePalm(Palm palmToUpdate, Integer kitchenFeature, String kitchenBoundPointIds) {
        Palm palm = (Palm) this.baseDAO.get(Palm.class, palmToUpdate.getId());
        palm.setCode(palmToUpdate.getCode());
        palm.setHardId(palmToUpdate.getHardId());
        this.baseDAO.update(palm);

        // 保存手牌至厨房点的关系
        List<PalmPoint> palmPoints = findPalmPoints(palmToUpdate.getId());
        // isModified ends up true when at least one existing link already points at the target id,
        // which suppresses creating a duplicate below.
        boolean isModified = false;
        // 去冗余
        if (kitchenFeature.equals(new Integer(0))) {
            // With the feature off, the target becomes "0", so every link whose pointId is not "0"
            // is deleted below and no new link is created.
            kitchenBoundPointIds = "0";
        }
        // Example: with links to A and B and target B, A is deleted, B is kept and isModified is
        // set, so nothing is added. With target C, both are deleted and a link to C is added.
        for (PalmPoint palmPoint : palmPoints) {
            if (palmPoint.getPointId().equals(kitchenBoundPointIds)) {
                isModified = true;
            } else {
                this.baseDAO.delete(PalmPoint.class, palmPoint.getId(), palmPoint.getLastVer());
            }
        }
        if (!isModified &&
                !StringUtil.isEmpty(kitchenBoundPointIds) &&
                !kitchenBoundPointIds.equals("0")) {
            PalmPoint palmPoint = new PalmPoint();
            palmPoint.setEntityId(Platform.getEntityId());
            palmPoint.setPalmId(palmToUpdate.getId());
            palmPoint.setPointId(kitchenBoundPointIds);
            palmPoint.setOpUserId(Platform.getCurrentUser());
            this.baseDAO.save(palmPoint);
        }
    }

    /**
     * Returns every PalmPoint whose PALMID equals the given palm id; deletePalmsWithVersions and
     * updatePalm both use it to find existing links.
     */
    private List<PalmPoint> findPalmPoints(String palmId) {
        QueryBuilder qb = queryBuilderFactory.createQueryBuilder(PalmPoint.class);
        qb.eq("PALMID", palmId);
        return this.baseDAO.query(PalmPoint.class, qb);
    }
}
