package com.elnolin.eatery.produce.service.dao;

import java.util.List;

import com.elnolin.eatery.produce.vo.PointProductKindVO;
import com.elnolin.eatery.produce.vo.PointVO;

/**
 * 出品计划DAO
 */
public interface IProducePlanDAO {

	/**
	 * The points of a produce plan of the given type, with the kinds each produces.
	 */
	List<PointVO> getPoints(String producePlanId, Short type, String entityId);

	List<PointProductKindVO> getPointProductKinds(String producePlanId, String pointId);
}
