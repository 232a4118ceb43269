/*
 * Provides lookup, listing, save, update and delete operations for MetaCustomStyle records by
 * passing each one to an injected IBaseDAO, with IQueryBuilderFactory supplying the query
 * builders. Reads run in the class-wide read-only transaction, and each write method is marked
 * readOnly = false to get a writable one. saveMetaCustomStyles matches incoming styles against
 * stored rows by field name, then updates, inserts or deletes them according to each item's valid
 * flag.
 */
package com.elnolin.manager.style.service.impl;

import com.elnolin.bo.Base;
import com.elnolin.eatery.server.IQueryBuilderFactory;
import com.elnolin.eatery.server.dao.IBaseDAO;
import com.elnolin.eatery.style.bo.MetaCustomStyle;
import com.elnolin.main.aop.OperationDescription;
import com.elnolin.main.aop.ServiceDescription;
import com.elnolin.manager.style.service.IMetaCustomStyleService;
import com.elnolin.query.QueryBuilder;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Configurable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional(readOnly = true)
@ServiceDescription(value = "MULTI_002439")
@Configurable(dependencyCheck = true)
public class MetaCustomStyleServiceImpl implements IMetaCustomStyleService {
	private IBaseDAO baseDAO;

	private IQueryBuilderFactory queryBuilderFactory;

	/**
	 * Both setters are required autowiring points, so the container cannot build this bean unless
	 * an IBaseDAO and an IQueryBuilderFactory are available.
	 */
	@Autowired(required = true)
	public void setBaseDAO(IBaseDAO baseDAO) {
		this.baseDAO = baseDAO;
	}

	@Autowired(required = true)
	public void setQueryBuilderFactory(IQueryBuilderFactory queryBuilderFactory) {
		this.queryBuilderFactory = queryBuilderFactory;
	}

	@Override
	public MetaCustomStyle getMetaCustomStyle(String id) {
		return (MetaCustomStyle) baseDAO.get(MetaCustomStyle.class, id);
	}

	@Override
	public List<MetaCustomStyle> listMetaCustomStyles() {
		// No condition is added to this builder, unlike the FIELDNAME filter used in
		// saveMetaCustomStyles.
		QueryBuilder queryBuilder = this.queryBuilderFactory.createQueryBuilder(MetaCustomStyle.class);
		return this.baseDAO.query(MetaCustomStyle.class, queryBuilder);
	}

	@Override
	@Transactional(readOnly = false)
	@OperationDescription(function = "MULTI_002353")
	public void deleteMetaCustomStyles(String[] ids) {
		// A null or empty array returns before any read or write.
		if (ids == null || ids.length == 0)
			return;
		MetaCustomStyle temp;
		for (int i = 0; i < ids.length; i++) {
			// Each record is read first because delete takes its getLastVer value along with the
			// id.
			temp = (MetaCustomStyle) this.baseDAO.get(MetaCustomStyle.class, ids[i]);
			this.baseDAO.delete(MetaCustomStyle.class, ids[i], temp.getLastVer());
		}

	}

	@Override
	@Transactional(readOnly = false)
	@OperationDescription(function = "MULTI_002354")
	public void saveMetaCustomStyle(MetaCustomStyle metaCustomStyle) {
		this.baseDAO.save(metaCustomStyle);
	}

	@Override
	@Transactional(readOnly = false)
	@OperationDescription(function = "MULTI_002355")
	public void updateMetaCustomStyle(MetaCustomStyle metaCustomStyle) {
		this.baseDAO.update(metaCustomStyle);
	}

	@Override
	@Transactional(readOnly = false)
	@OperationDescription(function = "MULTI_002355")
	public void saveMetaCustomStyles(List<MetaCustomStyle> listMetaCustomStyle) {
		// All items are handled in one write transaction, so under Spring's default rollback rules
		// a runtime exception on a later item also undoes the changes made for earlier items.
		for (MetaCustomStyle metaCustomStyle : listMetaCustomStyle) {
			QueryBuilder queryBuilder = this.queryBuilderFactory.createQueryBuilder(MetaCustomStyle.class);
			queryBuilder.eq("FIELDNAME", metaCustomStyle.getFieldName());
			List<MetaCustomStyle> list = this.baseDAO.query(MetaCustomStyle.class, queryBuilder);
			// Base.TRUE is the receiver, so a null getIsValid is allowed and, like any value other
			// than Base.TRUE, goes to the delete branch.
			if (Base.TRUE.equals(metaCustomStyle.getIsValid())) {
				if (list != null && list.size() > 0) {
					// Only the first match is changed, and only its four font fields are copied.
					// For example, with two stored rows for the same field name, the second row
					// stays as it is, and the incoming item's other properties are not applied.
					MetaCustomStyle currentMetaCustomStyle = list.get(0);
					currentMetaCustomStyle.setFontName(metaCustomStyle.getFontName());
					currentMetaCustomStyle.setFontColor(metaCustomStyle.getFontColor());
					currentMetaCustomStyle.setFontSize(metaCustomStyle.getFontSize());
					currentMetaCustomStyle.setFontType(metaCustomStyle.getFontType());
					this.baseDAO.update(currentMetaCustomStyle);
				} else {
					// No stored row has this field name, so the incoming object is inserted as it
					// is.
					this.baseDAO.save(metaCustomStyle);
				}
			} else {
				if (list != null && list.size() > 0) {
					// For an invalid item, every stored row with that field name is deleted using
					// its own getLastVer, and nothing is inserted.
					for (MetaCustomStyle currentMetaCustomStyle : list) {
						this.baseDAO.delete(MetaCustomStyle.class, currentMetaCustomStyle.getId(),
								currentMetaCustomStyle.getLastVer());
					}
				}
			}
		}
	}
}
