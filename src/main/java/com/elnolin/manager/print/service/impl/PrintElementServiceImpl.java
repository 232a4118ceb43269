/*
 * Manages the print elements of a page row through the generic base DAO and query builders. Each
 * add, update and delete, and each move that changes the order, ends by calling the row service's
 * updateRowContent for the element's row, so that row's redundant fields stay in step. Elements
 * are ordered by sort code and then operation time. A move loads the row's ID list in that order,
 * repositions one ID and rewrites the sort codes as 0 to n-1. The class default is read-only;
 * write methods opt into writable transactions.
 */
package com.elnolin.manager.print.service.impl;

import com.elnolin.bo.Base;
import com.elnolin.eatery.exception.BizException;
import com.elnolin.eatery.server.IQueryBuilderFactory;
import com.elnolin.eatery.server.dao.IBaseDAO;
import com.elnolin.eatery.utils.StringUtil;
import com.elnolin.main.aop.ServiceDescription;
import com.elnolin.manager.print.service.IPageRowService;
import com.elnolin.manager.print.service.IPrintElementService;
import com.elnolin.manager.print.service.dao.IPrintTemplateDao;
import com.elnolin.print.template.bo.DataFormatOption;
import com.elnolin.print.template.bo.Element;
import com.elnolin.print.template.bo.RowSelectElement;
import com.elnolin.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Configurable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Configurable(dependencyCheck = true)
@Transactional(readOnly=true)
@ServiceDescription("MULTI_001144")
public class PrintElementServiceImpl implements IPrintElementService {

	@Autowired(required=true)
	private IBaseDAO baseDAO;
	
	@Autowired(required=true)
	private IPageRowService pageRowService;
	
	@Autowired(required=true)
	private IQueryBuilderFactory queryBuilderFactory;

	@Autowired(required=true)
	private IPrintTemplateDao printTemplateDao;
	
	@Override
	public List<Element> listElementsByPrintPage(String printPageId) {
		QueryBuilder queryBuilder = queryBuilderFactory.createQueryBuilder(Element.class);
		queryBuilder.eq("PRINTPAGEID", printPageId);
		queryBuilder.orderByAsc("SORTCODE");
		queryBuilder.orderByAsc("OPTIME");
		
		return baseDAO.query(Element.class, queryBuilder);
	}

	@Override
	public List<Element> listElementsByPageRow(String rowId) {
		QueryBuilder queryBuilder = queryBuilderFactory
				.createQueryBuilder(Element.class);
		queryBuilder.eq("PAGEROWID", rowId);
		queryBuilder.orderByAsc("SORTCODE");
		queryBuilder.orderByAsc("OPTIME");

		return baseDAO.query(Element.class, queryBuilder);
	}

	@Override
	@Transactional(readOnly = false)
	public void addElement(Element element) {
		validateAutoWidth(element);
		// Putting 99999 after the sort codes that resetSortCodes gives out from 0 places the new
		// element at the end. It keeps that place until the next move renumbers the row.
		element.setSortCode(99999);
		baseDAO.save(element);
		//更新Row的字段
		pageRowService.updateRowContent(element.getPageRowId());
	}
	/**
	 * 验证行内的宽度设置是否合法
	 * @param element
	 */
	private void validateAutoWidth(Element element) {
		// Only an auto-width element needs checking, so a null or fixed width returns at once.
		if(element.getWidth()==null || !element.getWidth().equals(Element.WIDTH_AUTO))
			return;
		List<Element> elements = listElementsByPageRow(element.getPageRowId());
		for (Element other : elements) {
			// When the ID is set, the element's own stored record is skipped. When the ID is null,
			// nothing is skipped.
			if (element.getId() != null && element.getId().equals(other.getId()))
				continue;
			// A row may hold at most one auto-width element; finding a second throws BizException.
			if (other.getWidth().equals(Element.WIDTH_AUTO)) {
				throw new BizException("MULTI_001145");
			}
		}
	}

	@Override
	@Transactional(readOnly = false)
    public void updateElement(Element element) {
		// Copies only the editable fields onto the stored element, so its row, page and sort code
		// stay as stored.
		Element old = (Element) baseDAO.get(Element.class, element.getId());
		old.setCode(element.getCode());
		old.setName(element.getName());
		old.setPrefix(element.getPrefix());
		old.setPostfix(element.getPostfix());
		old.setWidth(element.getWidth());
		// The check runs on the merged object after its width is set, so its own record is skipped
		// by ID.
		validateAutoWidth(old);
		old.setFontMode(element.getFontMode());
		old.setDataFormat(element.getDataFormat());
		old.setFontAlign(element.getFontAlign());

		baseDAO.update(old);

		// Uses the stored row ID, not the one on the incoming element.
		pageRowService.updateRowContent(old.getPageRowId());
    }

	@Override
	@Transactional(readOnly = false)
	public void deleteElement(String elementId) {
		// An empty ID is ignored without error.
		if (StringUtil.isEmpty(elementId))
			return;
		Element target = (Element) baseDAO.get(Element.class, elementId);

		baseDAO.delete(Element.class, elementId,target.getLastVer());
		
		// The row ID comes from the element loaded before the delete.
		pageRowService.updateRowContent(target.getPageRowId());
	}

	/**
	 * 移到最前面
	 */
	@Override
	@Transactional(readOnly = false)
	public void moveElementToFirst(String elementId) {
		Element target = (Element) baseDAO.get(Element.class, elementId);
		List<String> ids = listElementIds(target.getPageRowId());
		// If the ID is missing from its row's list, nothing changes and the row is not refreshed.
		int index = ids.indexOf(elementId);
		if(index == -1)
			return;
		if (index == 0)// already 0
			return;
		// Example: with ids [a,b,c], moving c removes index 2 to give [a,b] and then inserts at 0
		// to give [c,a,b], so the sort codes become c=0, a=1, b=2.
		ids.remove(index);
		ids.add(0, elementId);

		resetSortCodes(ids);
		
		pageRowService.updateRowContent(target.getPageRowId());
	}

	@Transactional(readOnly = false)
	private void resetSortCodes(List<String> ids) {
		if (ids == null || ids.size() == 0)
			return;
		int sortCode = 0;
		for (String id : ids) {
			Element e = (Element) baseDAO.get(Element.class, id);
			e.setSortCode(sortCode++);
			baseDAO.update(e);
		}
	}

	/**
	 * Returns the row's element IDs in display order. It returns an empty mutable list instead of
	 * null, so the move methods can edit the result directly.
	 */
	private List<String> listElementIds(String pageRowId) {
		List<String> result = new ArrayList<String>();

		List<Element> elements = listElementsByPageRow(pageRowId);
		if (elements == null || elements.size() <= 0)
			return result;
		for (Element element : elements) {
			result.add(element.getId());
		}

		return result;
	}
	
	/**
	 * 向上移动
	 */
	@Override
	@Transactional(readOnly = false)
	public void moveElementUp(String elementId) {
		Element target = (Element) baseDAO.get(Element.class, elementId);
		List<String> ids = listElementIds(target.getPageRowId());
		int index = ids.indexOf(elementId);
		if(index == -1)
			return;
		if (index == 0)// 最上面
			return;
		
		// Swaps with the neighbour above: moving b in [a,b,c] (index 1) gives [b,a,c].
		ids.set(index,ids.get(index-1));
		ids.set(index-1,elementId);

		resetSortCodes(ids);
		pageRowService.updateRowContent(target.getPageRowId());

	}

	/**
	 * 向下移动
	 */
	@Override
	@Transactional(readOnly = false)
	public void moveElementDown(String elementId) {
		Element target = (Element) baseDAO.get(Element.class, elementId);
		List<String> ids = listElementIds(target.getPageRowId());
		int index = ids.indexOf(elementId);
		if(index == -1)
			return;
		if (index == ids.size()-1)// 最下面
			return;
		
		// Swaps with the neighbour below: moving b in [a,b,c] gives [a,c,b].
		ids.set(index,ids.get(index+1));
		ids.set(index+1,elementId);

		resetSortCodes(ids);
		pageRowService.updateRowContent(target.getPageRowId());

	}
	/**
	 * 移到最后面
	 */
	@Override
	@Transactional(readOnly = false)
	public void moveElementToLast(String elementId) {
		Element target = (Element) baseDAO.get(Element.class, elementId);
		List<String> ids = listElementIds(target.getPageRowId());
		int index = ids.indexOf(elementId);
		if(index == -1)
			return;
		if (index == ids.size()-1)// 最下面
			return;
		ids.remove(index);
		// Adding at ids.size() appends, so moving a in [a,b,c] gives [b,c,a].
		ids.add(ids.size(), elementId);

		resetSortCodes(ids);
		pageRowService.updateRowContent(target.getPageRowId());
	}
	
	
	@Override
	public List<RowSelectElement> listRowSelectElements(String rowTemplateId,
                                                        String kindPrintTemplateId) {
		// The DAO binds rowTemplateId under the same name and adds the current entity ID.
		return printTemplateDao.listRowSelectElements(rowTemplateId,
				kindPrintTemplateId);
	}

	@Override
	public List<DataFormatOption> listDataFormatOptions() {
		// This query builder is created directly rather than through the factory. The query keeps
		// only valid options, in sort order.
		QueryBuilder queryBuilder = new QueryBuilder();
		queryBuilder.eq("ISVALID", Base.TRUE);
		queryBuilder.orderByAsc("SORTCODE");
		queryBuilder.orderByAsc("OPTIME");
		return baseDAO.query(DataFormatOption.class,queryBuilder);
		
	}
}
