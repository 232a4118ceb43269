/*
 * Declares produce plan operations: listing plans and their points or product kinds, saving and
 * updating plans with area and kind id arrays, deleting or disabling plans by id, and linking
 * points to a plan with a status.
 */
package com.elnolin.manager.setting.service;

import com.elnolin.eatery.produce.bo.ProduceKind;
import com.elnolin.eatery.produce.bo.ProducePlan;
import com.elnolin.eatery.produce.bo.ProducePlanPoint;
import com.elnolin.eatery.produce.vo.PointProductKindVO;
import com.elnolin.eatery.produce.vo.PointVO;

import java.util.List;

/**
 * 生产方案接口
 */
public interface IProducePlanService {

    List<PointVO> listPointsForPlan(String planId, Short status, String shopId);

    List<PointProductKindVO> listPointProductKinds(String pointId, String shopId);

    List<ProducePlan> listProducePlans();

    void saveProducePlan(ProducePlan bo, String[] areaIds, String[] kindIds);

    void updateProducePlan(ProducePlan bo, String[] areaIds, String[] kindIds);

    void deleteProducePlans(String[] ids);

    ProducePlanPoint getProducePlanPoint(String planId, String pointId);

    List<ProduceKind> listProduceKinds(String planId);

    /**
     * Looks a plan up by its id together with an entity type value.
     */
    ProducePlan getProducePlan(String id, Integer entityType);

    void disableProducePlans(String[] ids);

    /**
     * Takes one plan id, an array of point ids and one status value that applies to the whole
     * call.
     */
    void bindProducePlanPoints(String planId, String[] pointId, int status);
}
