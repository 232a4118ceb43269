/*
 * Links a point to shop templates through PointTemplate rows. Reads fill each row's templateType
 * and templateName from the referenced ShopTemplate. The save path reconciles a point's stored
 * rows with a submitted list of shop template ids using ListCompareUtil. It inserts new rows
 * through save and deletes rows by id and lastVer. Dependencies arrive through setter injection.
 */
package com.elnolin.manager.setting.service.impl;

import com.elnolin.eatery.produce.bo.PointTemplate;
import com.elnolin.eatery.produce.bo.ShopTemplate;
import com.elnolin.eatery.server.IQueryBuilderFactory;
import com.elnolin.eatery.server.dao.IBaseDAO;
import com.elnolin.eatery.utils.ListCompareUtil;
import com.elnolin.eatery.utils.StringUtil;
import com.elnolin.main.aop.OperationDescription;
import com.elnolin.main.aop.ServiceDescription;
import com.elnolin.manager.setting.service.IPointTemplateService;
import com.elnolin.query.QueryBuilder;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Configurable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional(readOnly = true)
@Configurable(dependencyCheck = true)
@ServiceDescription(value = "MULTI_002425")
public class PointTemplateServiceImpl implements IPointTemplateService {

	private IBaseDAO baseDAO;

	private IQueryBuilderFactory queryBuilderFactory;

	@Autowired(required = true)
	public void setQueryBuilderFactory(IQueryBuilderFactory queryBuilderFactory) {
		this.queryBuilderFactory = queryBuilderFactory;
	}

	@Autowired(required = true)
	public void setBaseDAO(IBaseDAO baseDAO) {
		this.baseDAO = baseDAO;
	}

	@Override
	public List<PointTemplate> listPointTemplates(String pointId) {
		QueryBuilder queryBuilder = queryBuilderFactory.createQueryBuilder(PointTemplate.class);
		queryBuilder.eq("POINTID", pointId);
		List<PointTemplate> pointTemplates = this.baseDAO.query(PointTemplate.class, queryBuilder);
		// Rows without a shop template id, or whose ShopTemplate is not found, are returned with
		// those two fields left unset.
		if (pointTemplates != null && pointTemplates.size() > 0) {
			for (PointTemplate pointTemplate : pointTemplates) {
				if (!StringUtil.isEmpty(pointTemplate.getShopTemplateId())) {
					ShopTemplate shopTemplate = this.baseDAO.get(ShopTemplate.class, pointTemplate.getShopTemplateId());
					if (shopTemplate != null) {
						pointTemplate.setTemplateType(shopTemplate.getTemplateType());
						pointTemplate.setTemplateName(shopTemplate.getName());
					}
				}
			}
		}
		return pointTemplates;
	}

	@Override
	public PointTemplate getPointTemplate(String pointId, String templateType) {
		// A null pointId or an empty templateType returns null without querying.
		if (pointId != null && !StringUtil.isEmpty(templateType)) {
			QueryBuilder templateBuilder = queryBuilderFactory.createQueryBuilder(ShopTemplate.class);
			templateBuilder.eq("TEMPLATETYPE", templateType);
			List<ShopTemplate> shopTemplates = this.baseDAO.query(ShopTemplate.class, templateBuilder);
			if (shopTemplates != null && shopTemplates.size() > 0) {
				// Shop templates of this type are tried in query order. The first one that has a
				// row for this point wins, and only that row's first match is returned, so with
				// several matches the result follows database order.
				for (ShopTemplate template : shopTemplates) {
					QueryBuilder pointTemplateBuilder = queryBuilderFactory.createQueryBuilder(PointTemplate.class);
					pointTemplateBuilder.eq("POINTID", pointId);
					pointTemplateBuilder.eq("SHOPTEMPLATEID", template.getId());
					List<PointTemplate> pointTemplates = this.baseDAO.query(PointTemplate.class, pointTemplateBuilder);
					if (pointTemplates != null && pointTemplates.size() > 0) {
						PointTemplate pointTemplate = pointTemplates.get(0);
						pointTemplate.setTemplateType(template.getTemplateType());
						pointTemplate.setTemplateName(template.getName());
						return pointTemplate;
					}
				}
			}
		}

		// Reached when the guard fails or when no shop template of the type is linked to the
		// point.
		return null;
	}

	@Override
	@Transactional(readOnly = false)
	@OperationDescription(function = "MULTI_002295")
	public void savePointTemplates(String pointId, String[] shopTemplateIds) {
		QueryBuilder queryBuilder = queryBuilderFactory.createQueryBuilder(PointTemplate.class);
		queryBuilder.eq("POINTID", pointId);
		List<PointTemplate> pointTemplates = this.baseDAO.query(PointTemplate.class, queryBuilder);
		ListCompareUtil listCompareUtil = new ListCompareUtil();
		// Stored rows are compared with the submitted ids by the value that getShopTemplateId
		// returns.
		listCompareUtil.setRelationIdMethod("getShopTemplateId");
		// Each string from getNotExistList becomes the shop template id of a new row for this
		// point.
		List<String> insertShopTemplateIds = listCompareUtil.getNotExistList(pointTemplates, shopTemplateIds);
		for (String insertShopTemplateId : insertShopTemplateIds) {
			PointTemplate pointTemplate2 = new PointTemplate();
			pointTemplate2.setPointId(pointId);
			pointTemplate2.setShopTemplateId(insertShopTemplateId);
			this.save(pointTemplate2);
		}
		// Strings from getExistList are loaded as PointTemplate ids, and each such row is deleted
		// with its lastVer.
		List<String> pointTemplateIdList = listCompareUtil.getExistList(pointTemplates, shopTemplateIds);
		if (pointTemplateIdList != null && pointTemplateIdList.size() > 0) {
			for (String pointTemplateId : pointTemplateIdList) {
				PointTemplate pointTemplate = this.baseDAO.get(PointTemplate.class, pointTemplateId);
				this.baseDAO.delete(PointTemplate.class, pointTemplate.getId(), pointTemplate.getLastVer());
			}
		}
	}

	/**
	 * Returns whatever the DAO save returns. savePointTemplates calls this once for each inserted
	 * row.
	 */
	@Transactional(readOnly = false)
	@OperationDescription(function = "MULTI_002296")
	public PointTemplate save(PointTemplate pointTemplate) {
		return this.baseDAO.save(pointTemplate);
	}
}
