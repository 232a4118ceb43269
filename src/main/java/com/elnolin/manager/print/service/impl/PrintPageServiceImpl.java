/*
 * Manages the print pages of a kind print template. Saving a page that has a page demo ID copies
 * the demo's line width and margins onto it, then rebuilds the demo's row tree under the new page.
 * For each element row it also copies the element demos and refreshes that row through the page
 * row service. Deleting pages first checks that no user-defined shop template uses each page, then
 * deletes the page's rows through the page row service, then the page itself. Queries sort by sort
 * code and break ties by operation time: descending for pages and page demos, ascending for row
 * and element demos.
 */
package com.elnolin.manager.print.service.impl;

import com.elnolin.eatery.exception.BizException;
import com.elnolin.eatery.produce.bo.ShopTemplate;
import com.elnolin.eatery.server.IQueryBuilderFactory;
import com.elnolin.eatery.server.dao.IBaseDAO;
import com.elnolin.eatery.tree.TreeNode;
import com.elnolin.eatery.utils.StringUtil;
import com.elnolin.eatery.utils.TreeBuilder;
import com.elnolin.main.aop.ServiceDescription;
import com.elnolin.manager.print.service.IPageRowService;
import com.elnolin.manager.print.service.IPrintPageService;
import com.elnolin.print.template.bo.Element;
import com.elnolin.print.template.bo.ElementDemo;
import com.elnolin.print.template.bo.PageRow;
import com.elnolin.print.template.bo.PrintPage;
import com.elnolin.print.template.bo.PrintPageDemo;
import com.elnolin.print.template.bo.RowDemo;
import com.elnolin.query.QueryBuilder;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Configurable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Configurable(dependencyCheck = true)
@Transactional(readOnly=true)
@ServiceDescription("MULTI_001146")
public class PrintPageServiceImpl implements IPrintPageService {

	@Autowired(required=true)
	private IBaseDAO baseDAO;
	
	@Autowired(required=true)
	private IQueryBuilderFactory queryBuilderFactory;
	
	@Autowired(required=true)
	private IPageRowService pageRowService;
	
	@SuppressWarnings("unchecked")
	@Override
	public List<PrintPage> listPrintPages(String kindPrintTemplateId) {
		QueryBuilder queryBuilder = queryBuilderFactory
				.createQueryBuilder(PrintPage.class);
		queryBuilder.eq("KINDPRINTTEMPLATEID", kindPrintTemplateId);
		queryBuilder.orderByAsc("SORTCODE");
		queryBuilder.orderByDesc("OPTIME");

		return baseDAO.query(PrintPage.class, queryBuilder);
	}

	@Override
	@Transactional(readOnly = false)
    public PrintPage savePrintPage(PrintPage printPage) {
		if (StringUtil.isEmpty(printPage.getPageDemoId())) {
			
			// With no demo, the page is saved as given, and the object returned by the DAO is
			// passed back to the caller.
			printPage = (PrintPage) baseDAO.save(printPage);
		} else { // 根据模板插入数据
			PrintPageDemo demoPage = (PrintPageDemo) baseDAO.get(
					PrintPageDemo.class, printPage.getPageDemoId());
			printPage.setLineWidth(demoPage.getLineWidth());
			printPage.setLeftMargin(demoPage.getLeftMargin());
			printPage.setRightMargin(demoPage.getRightMargin());

			// The page is saved before its rows are built, because each row reads
			// printPage.getId() as its page ID.
			baseDAO.save(printPage);
			
			buildPageRows(printPage, printPage.getPageDemoId());
		}

        return printPage;
    }

	@Transactional(readOnly = false)
	private void buildPageRows(PrintPage printPage, String demoPageId) {

		// 构建树
		List<RowDemo> rowDemos = listRowDemos(demoPageId);
		// buildTree turns the flat, sorted demo list into root TreeNodes with children. The roots
		// are saved under the parent ID "0".
		List<TreeNode> tree = TreeBuilder.buildTree(rowDemos);

		saveRowTree(tree, "0", printPage.getId(), 0);
	}

	@Transactional(readOnly = false)
	private void saveRowTree(List<TreeNode> tree, String parentId,
			String printPageId, int rowLevel) {
		if (tree == null || tree.size() == 0)
			return;

		int sortCode = 0;
		// Row levels count depth from 1: roots get 1, their children 2, and so on. The sort code
		// restarts at 0 for each group of siblings.
		rowLevel = rowLevel + 1;
		for (TreeNode node : tree) {
			RowDemo rowDemo = (RowDemo) node.getOrign();

			PageRow pageRow = new PageRow();
			pageRow.covertDemo(rowDemo);
			pageRow.setRowLevel(rowLevel);

			// A control row gets a codeLevel one less than its rowLevel, so a root control row
			// gets 0, and its name is wrapped in <zm:green> tags.
			if (pageRow.getRowType().equals(PageRow.ROWTYPE_CONTROL)) {
				pageRow.setCodeLevel(rowLevel - 1);
				pageRow.setName("<zm:green>" + pageRow.getName()
						+ "</zm:green>");
			}
			pageRow.setPrintPageId(printPageId);
			pageRow.setParentId(parentId);

			pageRow.setSortCode(sortCode++);

			// The row is saved before its children and elements, so pageRow.getId() can serve as
			// their parent and row ID.
			baseDAO.save(pageRow);
			
			// Only element rows get elements copied from their demo row.
			if(pageRow.getRowType().equals(PageRow.ROWTYPE_ELEMENT))
			{
				copyElementsFromDemo(printPageId,rowDemo.getId(),pageRow.getId());
			}
			

			// Recurses with the new row as parent, passing this level, which the callee then
			// increments.
			saveRowTree(node.getChildren(), pageRow.getId(), printPageId,
					rowLevel);
		}
	}

	

	@Transactional(readOnly=false)
	private void copyElementsFromDemo(String printPageId,String rowDemoId,String pageRowId)
	{
		List<ElementDemo> demos = listElementDemos(rowDemoId);
		if(demos == null || demos.size() == 0)
			return;
		// Element sort codes follow demo order from 0. The row is refreshed once after all copies,
		// and not at all if the demo row has no elements.
		int sortCode = 0;
		for(ElementDemo demo:demos)
		{
			Element element = new Element();
			element.convertDemo(demo);
			element.setPrintPageId(printPageId);
			element.setPageRowId(pageRowId);
			element.setSortCode(sortCode++);
			baseDAO.save(element);
		}
		pageRowService.updateRowContent(pageRowId);
	}


	/**
	 * 查询行模板下的元素模板，返回List
	 * @param rowDemoId
	 * @return
	 */
	public List<ElementDemo> listElementDemos(String rowDemoId){
		@SuppressWarnings("unchecked")
		QueryBuilder queryBuilder = queryBuilderFactory
				.createQueryBuilder(ElementDemo.class);
		queryBuilder.eq("ROWDEMOID", rowDemoId);
		queryBuilder.orderByAsc("SORTCODE");
		queryBuilder.orderByAsc("OPTIME");

		return baseDAO.query(ElementDemo.class, queryBuilder);
	}
	
	/**
	 * 查询打印页模板下的行序列，返回List
	 * @param printPageDemoId
	 * @return
	 */
	public List<RowDemo> listRowDemos(String printPageDemoId){
		QueryBuilder queryBuilder = queryBuilderFactory
				.createQueryBuilder(RowDemo.class);
		queryBuilder.eq("PRINTPAGEID", printPageDemoId);
		queryBuilder.orderByAsc("SORTCODE");
		queryBuilder.orderByAsc("OPTIME");
		
		return baseDAO.query(RowDemo.class, queryBuilder);
	}
	

	@Override
	@Transactional(readOnly = false)
    public PrintPage renamePrintPage(PrintPage printPage) {
		PrintPage target = (PrintPage) baseDAO.get(PrintPage.class, printPage.getId());
		target.setName(printPage.getName());

		baseDAO.update(target);
		// Only the name changes, and the caller gets a fresh load taken after the update.
		return (PrintPage) baseDAO.get(PrintPage.class,target.getId());
	}

	@Override
	@Transactional(readOnly = false)
    public void deletePrintPages(String[] printPageIds) {
		if (printPageIds == null || printPageIds.length == 0)
			return;
		// Pages are handled in array order. The first page found in use throws, so the pages after
		// it are not reached.
		for(int i=0;i<printPageIds.length;i++)
		{
			@SuppressWarnings("unchecked")
			QueryBuilder queryBuilder = queryBuilderFactory
					.createQueryBuilder(ShopTemplate.class);
			queryBuilder.eq("TEMPLATESOURCE", ShopTemplate.SOURCE_USERDEFINE);
			queryBuilder.eq("PRINTTEMPLATEID", printPageIds[i]);
			// A page counts as in use when a user-defined shop template refers to it through
			// PRINTTEMPLATEID.
			if(baseDAO.count(ShopTemplate.class, queryBuilder)>0)
			{
				throw new BizException("模板已在使用中，请先在打印模板页换掉此模板后再进行删除操作");
			}
			
			PrintPage printPage = (PrintPage) baseDAO.get(PrintPage.class,
					printPageIds[i]);
			// Rows are removed before the page, each through deleteRow, so the row service
			// refreshes its counts and widths.
			deletePageRows(printPageIds[i]);

			baseDAO.delete(PrintPage.class, printPageIds[i],printPage.getLastVer());
		}
    }

	@Transactional(readOnly = false)
	private void deletePageRows(String printPageId) {
		// Each row in the returned list is deleted one by one through the row service.
		List<PageRow> rows = pageRowService.listRowsByPrintPage(printPageId);
		if (rows == null || rows.size() == 0)
			return;
		for (PageRow row : rows) {
			pageRowService.deleteRow(row.getId());
		}

	}

	@Override
	public List<PrintPageDemo> listPrintPageDemos() {
		
		QueryBuilder queryBuilder = queryBuilderFactory.createQueryBuilder(PrintPageDemo.class);
		queryBuilder.orderByAsc("SORTCODE");
		queryBuilder.orderByDesc("OPTIME");
		
		return baseDAO.query(PrintPageDemo.class, queryBuilder);
	}
}
