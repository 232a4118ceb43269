/*
 * Answers menu template queries by combining the menu template DAO's mapped statements with
 * query-builder lookups on the base DAO. Two lookups depend on the calling context: style
 * templates are scoped to the current platform entity, and extra positions to the current platform
 * system type.
 */
package com.elnolin.manager.style.service.impl;

import com.elnolin.eatery.Platform;
import com.elnolin.eatery.server.IQueryBuilderFactory;
import com.elnolin.eatery.server.dao.IBaseDAO;
import com.elnolin.eatery.style.bo.ExtraPosition;
import com.elnolin.eatery.style.bo.MenuTemplate;
import com.elnolin.eatery.style.bo.MetaTemplate;
import com.elnolin.eatery.style.vo.MenuStyleTemplateVO;
import com.elnolin.main.aop.ServiceDescription;
import com.elnolin.manager.style.service.IMenuTemplateService;
import com.elnolin.manager.style.service.dao.IMenuTemplateDAO;
import com.elnolin.query.QueryBuilder;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Configurable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Configurable(dependencyCheck = true)
@Transactional(readOnly = true)
@ServiceDescription("MULTI_002438")
public class MenuTemplateServiceImpl implements IMenuTemplateService {
	
	private IBaseDAO baseDAO;
	
	private IQueryBuilderFactory queryBuilderFactory;
	
	private IMenuTemplateDAO menuTemplateDAO;
	
	@Autowired(required = true)
	public void setMenuTempalteDAO(IMenuTemplateDAO menuTemplateDAO) {
		this.menuTemplateDAO = menuTemplateDAO;
	}
	
	@Autowired(required = true)
	public void setBaseDAO(IBaseDAO baseDAO) {
		this.baseDAO = baseDAO;
	}
	
	@Autowired(required = true)
	public void setQueryBuilderFactory(IQueryBuilderFactory queryBuilderFactory) {
		this.queryBuilderFactory = queryBuilderFactory;
	}

	@Override
	public List<MenuStyleTemplateVO> listMenuStyleTemplates(
			String menuKindCustomId) {
		// The caller supplies only the menu kind custom id; the entity id is taken from the
		// platform context at call time.
		return this.menuTemplateDAO.listMenuStyleTemplates(Platform.getEntityId(), menuKindCustomId);
	}

	@Override
	public List<MetaTemplate> listMetaTemplates(String menuTemplateId) {
		QueryBuilder qb = this.queryBuilderFactory.createQueryBuilder(MetaTemplate.class);
		qb.eq("MENUTEMPLATEID", menuTemplateId);
		// Templates that share a SORTCODE are then ordered by OPTIME ascending as a tie-break.
		qb.orderByAsc("SORTCODE");
		qb.orderByAsc("OPTIME");
		return baseDAO.query(MetaTemplate.class, qb);

	}

	@Override
	public List<MenuTemplate> listMenuTemplates(String systemTypeId) {
		return this.menuTemplateDAO.listMenuTemplates(systemTypeId);
	}

	@Override
	public ExtraPosition getExtraPosition(String menuTemplateId) {
		QueryBuilder qb = this.queryBuilderFactory.createQueryBuilder(ExtraPosition.class);
		qb.eq("MENUTEMPLATEID", menuTemplateId);
		// Positions are matched for the template within the current platform system type.
		qb.eq("SYSTEMTYPEID", Platform.getSystemTypeId());
		List<ExtraPosition> list = baseDAO.query(ExtraPosition.class, qb);
		// A null or empty result yields null. With several matches, the first row as returned is
		// used, since the query sets no ordering.
		return list != null && list.size() != 0 ? list.get(0) : null;
	}
}
