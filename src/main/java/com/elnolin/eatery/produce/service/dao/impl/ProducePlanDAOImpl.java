package com.elnolin.eatery.produce.service.dao.impl;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

import com.elnolin.eatery.produce.bo.Point;
import com.elnolin.eatery.produce.bo.ProduceKind;
import com.elnolin.eatery.produce.bo.ProducePlanPoint;
import com.elnolin.eatery.produce.service.dao.IProducePlanDAO;
import com.elnolin.eatery.produce.vo.PointProductKindVO;
import com.elnolin.eatery.produce.vo.PointVO;
import com.elnolin.eatery.server.IQueryBuilderFactory;
import com.elnolin.eatery.server.dao.IBaseDAO;
import com.elnolin.query.QueryBuilder;

/**
 * 出品计划DAO: joins the plan's point links (ProducePlanPoint), the points and the kinds produced
 * at each point (ProduceKind) through the generic DAO.
 */
@Repository
public class ProducePlanDAOImpl implements IProducePlanDAO {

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

	/**
	 * One VO per point linked to the plan, in the order the links were made: the point's id and
	 * type and the link's isProduceAllKind. A null type gives the points of every type; links whose
	 * point no longer exists are left out. The plan id alone picks the links, as in
	 * ProducePlanServiceImpl, so entityId narrows nothing.
	 */
	@Override
	public List<PointVO> getPoints(String producePlanId, Short type, String entityId) {
		List<PointVO> result = new ArrayList<PointVO>();
		for (ProducePlanPoint link : listLinks(producePlanId)) {
			Point point = baseDAO.get(Point.class, link.getPointId());
			if (point == null || (type != null && !type.equals(point.getType()))) {
				continue;
			}
			PointVO vo = new PointVO();
			vo.setId(point.getId());
			vo.setType(point.getType());
			vo.setIsProduceAllKind(link.getIsProduceAllKind());
			result.add(vo);
		}
		return result;
	}

	/**
	 * The kinds produced at all the plan's points, each with its point id. The only caller
	 * (ProducePlanAction) passes the shop's entity id as the second argument and picks each point's
	 * kinds from the whole list itself, so the argument narrows nothing.
	 */
	@Override
	public List<PointProductKindVO> getPointProductKinds(String producePlanId, String entityId) {
		List<PointProductKindVO> result = new ArrayList<PointProductKindVO>();
		for (ProducePlanPoint link : listLinks(producePlanId)) {
			QueryBuilder<ProduceKind> qb = queryBuilderFactory.createQueryBuilder(ProduceKind.class);
			qb.eq("PRODUCEPLANPOINTID", link.getId());
			qb.orderByAsc("CREATETIME");
			for (ProduceKind kind : baseDAO.query(ProduceKind.class, qb)) {
				PointProductKindVO vo = new PointProductKindVO();
				vo.setPointId(link.getPointId());
				vo.setType(kind.getType());
				result.add(vo);
			}
		}
		return result;
	}

	private List<ProducePlanPoint> listLinks(String producePlanId) {
		QueryBuilder<ProducePlanPoint> qb = queryBuilderFactory.createQueryBuilder(ProducePlanPoint.class);
		qb.eq("PRODPLANID", producePlanId);
		qb.orderByAsc("CREATETIME");
		return baseDAO.query(ProducePlanPoint.class, qb);
	}
}
