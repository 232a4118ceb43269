/*
 * Manages the rows of a print page as a tree. Rows link to their parent by id, top-level rows use
 * parent "0", and siblings are ordered by sort code and then by creation time. Rows are added
 * directly or copied from row templates, and each element row gets Element records from which its
 * displayed name and code are rebuilt. Move operations reorder one sibling list, keeping a block's
 * opening and closing control rows at its edges, then renumber sort codes from 0. The page's row
 * codes are collected depth-first into template text, which is written to a temporary file and
 * either stored as an attachment or converted and built into printer bytes with sample data.
 */
package com.elnolin.manager.print.service.impl;

import com.elnolin.bo.Base;
import com.elnolin.eatery.Platform;
import com.elnolin.eatery.exception.BizException;
import com.elnolin.eatery.server.IQueryBuilderFactory;
import com.elnolin.eatery.server.ITypeService;
import com.elnolin.eatery.server.dao.IBaseDAO;
import com.elnolin.eatery.system.bo.Attachment;
import com.elnolin.eatery.tree.TreeNode;
import com.elnolin.eatery.utils.FileUtil;
import com.elnolin.eatery.utils.StringUtil;
import com.elnolin.eatery.utils.TreeBuilder;
import com.elnolin.eatery.utils.UUIDGenerator;
import com.elnolin.embed.print.ICommonProvider;
import com.elnolin.embed.print.provider.DefaultESCPOSProvider;
import com.elnolin.embed.print.template.PrintBuilder;
import com.elnolin.embed.print.template.convert.TemplateConvert;
import com.elnolin.embed.service.print.provider.AbstractPrintDataProvider;
import com.elnolin.main.aop.ServiceDescription;
import com.elnolin.manager.cashdesk.service.IAttachmentService;
import com.elnolin.manager.print.service.IPageRowService;
import com.elnolin.manager.print.service.IPrintElementService;
import com.elnolin.manager.print.service.dao.IPrintTemplateDao;
import com.elnolin.manager.print.service.test.AccountBillDataProviderInstance;
import com.elnolin.manager.print.service.test.BillDetailDataProviderInstance;
import com.elnolin.manager.print.service.test.CardConsumeDataProviderInstance;
import com.elnolin.manager.print.service.test.InstanceGetBillDataProviderInstance;
import com.elnolin.manager.print.service.test.OrderPrintDataProviderInstance;
import com.elnolin.manager.print.service.test.TotalPayDataProviderClientInstance;
import com.elnolin.manager.print.service.test.TotalPayDataProviderFinanceInstance;
import com.elnolin.print.template.bo.Element;
import com.elnolin.print.template.bo.PageRow;
import com.elnolin.print.template.bo.PrintPage;
import com.elnolin.print.template.bo.RowElement;
import com.elnolin.print.template.bo.RowTemplate;
import com.elnolin.query.QueryBuilder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.velocity.app.Velocity;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Configurable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.FileCopyUtils;

/**
 * Transactions are read-only unless a method declares readOnly = false, as the public write
 * methods here do.
 */
@Service
@Configurable(dependencyCheck = true)
@Transactional(readOnly = true)
@ServiceDescription("MULTI_001142")
public class PageRowServiceImpl implements IPageRowService {

	@Autowired(required = true)
	private IBaseDAO baseDAO;
	@Autowired(required = true)
	private IQueryBuilderFactory queryBuilderFactory;
	@Autowired(required = true)
	private IPrintElementService printElementService;
	@Autowired(required = true)
	private IPrintTemplateDao printTemplateDao;
	@Autowired(required = true)
	private ITypeService typeService;
	@Autowired(required = true)
	private IAttachmentService attachmentService;

	/**
	 * Returns every row of the page whatever its parent; the tree for the template text is built
	 * from this flat sorted list.
	 */
	@Override
	public List<PageRow> listRowsByPrintPage(String printPageId) {
		QueryBuilder queryBuilder = this.queryBuilderFactory
				.createQueryBuilder(PageRow.class);
		queryBuilder.eq("PRINTPAGEID", printPageId);
		queryBuilder.orderByAsc("SORTCODE");
		queryBuilder.orderByAsc("CREATETIME");
		return this.baseDAO.query(PageRow.class, queryBuilder);
	}

	/**
	 * Returns only the direct children of parentId; sort-code ties keep creation order.
	 */
	public List<PageRow> listChildRows(String printPageId, String parentId) {
		QueryBuilder queryBuilder = this.queryBuilderFactory
				.createQueryBuilder(PageRow.class);
		queryBuilder.eq("PRINTPAGEID", printPageId);
		queryBuilder.eq("PARENTID", parentId);
		queryBuilder.orderByAsc("SORTCODE");
		queryBuilder.orderByAsc("CREATETIME");
		return this.baseDAO.query(PageRow.class, queryBuilder);
	}

	/**
	 * Picks one of four paths. With no parent (empty or "0"), a row without a template becomes a
	 * root row, and a row with a template is copied as a top-level template tree. With a parent
	 * and no template, the new row goes after that row at its level. With both, the parent id
	 * names the sibling after which the template copy is inserted.
	 */
	@Override
	@Transactional(readOnly = false)
	public String addRow(PageRow pageRow) {
		String pageRowId = null;
		if (StringUtil.isEmpty(pageRow.getParentId())
				|| pageRow.getParentId().equals("0")) {
			if (StringUtil.isEmpty(pageRow.getRowTemplateId())) {
				pageRowId = addRootRow(pageRow);
			} else {
				pageRowId = addRowFromTemplate(pageRow);
			}
		} else {
			if (StringUtil.isEmpty(pageRow.getRowTemplateId())) {
				pageRowId = appendRowToParent(pageRow);
			} else {
				pageRowId = insertRowAfterSibling(pageRow);
			}
		}
		return pageRowId;
	}

	/**
	 * Copies the whole template tree at top level (parent "0", level 1) and returns the id that
	 * copyTemplateRowTree picks.
	 */
	private String addRowFromTemplate(PageRow pageRow) {
		if (StringUtil.isEmpty(pageRow.getRowTemplateId()))
			return null;

		return copyTemplateRowTree(
				baseDAO.get(RowTemplate.class, pageRow.getRowTemplateId()),
				pageRow.getPrintPageId(), "0", 1);
	}

	/**
	 * Copies a row template (and, for blocks, its child templates) into the
	 * page; returns the id of the created row, or of the first child for blocks.
	 */
	@Transactional(readOnly = false)
	private String copyTemplateRowTree(RowTemplate rowTemplate,
			String printPageId, String parentId, int rowLevel) {
		// Top-level rows keep the given level and children go one deeper. Example: a block copied
		// at level 1 under "0" passes 1 to its children, and since their parent is the block they
		// get level 2.
		int myRowLevel = parentId.equals("0") ? rowLevel : rowLevel + 1;

		PageRow pageRow = new PageRow();
		pageRow.initDefault();
		pageRow.setSortCode(rowTemplate.getSortCode());
		pageRow.setPrintPageId(printPageId);
		pageRow.setRowType(rowTemplate.getRowType());
		pageRow.setRowTemplateId(rowTemplate.getId());
		pageRow.setParentId(parentId);
		pageRow.setRowLevel(myRowLevel);
		pageRow.setIsEnd(rowTemplate.getIsEnd());
		// The code level equals the row level, except that control rows below reduce it by one.
		pageRow.setCodeLevel(myRowLevel);
		String myId = null;

		if (rowTemplate.getRowType().equals(PageRow.ROWTYPE_SPLIT)
				|| rowTemplate.getRowType().equals(PageRow.ROWTYPE_LOGO)) {
			pageRow.setCode(rowTemplate.getCode());
			pageRow.setName(rowTemplate.getName());
			this.baseDAO.save(pageRow);
			myId = pageRow.getId();
		} else if (rowTemplate.getRowType().equals(PageRow.ROWTYPE_CONTROL)) {
			// A control row's code sits one level shallower than the row. A control child of a
			// level-1 block gets row level 2 and code level 1, and its template name is wrapped in
			// a zm:green tag pair.
			pageRow.setCodeLevel(myRowLevel - 1);
			pageRow.setCode(rowTemplate.getCode());
			pageRow.setName(
					"<zm:green>" + rowTemplate.getName() + "</zm:green>");
			this.baseDAO.save(pageRow);
			myId = pageRow.getId();
		} else if (rowTemplate.getRowType().equals(PageRow.ROWTYPE_ELEMENT)) {
			List<RowElement> rowElements = printTemplateDao
					.listRowElements(rowTemplate.getId());
			pageRow.setCode("");
			pageRow.setName("");
			this.baseDAO.save(pageRow);
			myId = pageRow.getId();
			saveRowElements(pageRow.getPrintPageId(), pageRow.getId(),
					rowElements);
			updateRowContent(myId);
		} else if (rowTemplate.getRowType().equals(PageRow.ROWTYPE_BLOCK)) {
			pageRow.setName(rowTemplate.getName());
			this.baseDAO.save(pageRow);
			List<RowTemplate> childRowTemplates = listRowTemplates(
					rowTemplate.getKindPrintTemplateId(), rowTemplate.getId());
			boolean isFirst = true;
			for (RowTemplate childRowTemplate : childRowTemplates) {
				String currId = copyTemplateRowTree(childRowTemplate,
						pageRow.getPrintPageId(), pageRow.getId(), myRowLevel);
				// Only the first child's id is kept; later ids are ignored.
				myId = isFirst ? currId : myId;
				isFirst = false;
			}
		}
		return myId;
	}

	/**
	 * Rebuilds an element row's displayed name and code by concatenating each element's content at
	 * its computed width and each element's row code, in the order the element service lists them.
	 */
	@Override
	@Transactional(readOnly = false)
	public void updateRowContent(String pageRowId) {
		List<Element> elements = this.printElementService
				.listElementsByPageRow(pageRowId);
		PageRow pageRow = this.baseDAO.get(PageRow.class, pageRowId);
		PrintPage printPage = this.baseDAO.get(PrintPage.class,
				pageRow.getPrintPageId());
		// With no elements the name is cleared. The code stays as stored because updateRow writes
		// back the code it just loaded.
		if (elements == null || elements.size() == 0) {
			pageRow.setName("");
			updateRow(pageRow);
			return;
		}
		StringBuffer name = new StringBuffer();
		StringBuffer code = new StringBuffer();
		for (Element element : elements) {
			int myLineWidth = computeElementWidth(element, elements,
					printPage);
			name.append(element.getRowContent(myLineWidth));
			code.append(element.getRowCode());
		}
		pageRow.setName(name.toString());
		pageRow.setCode(code.toString());
		this.baseDAO.update(pageRow);
	}

	/**
	 * A fixed width is returned as is. An auto width gets the page line width minus the widths of
	 * all other elements in the row, matched by id. Example: line width 48 and other elements of
	 * 10 and 20 give 18.
	 */
	private int computeElementWidth(Element e, List<Element> elements,
			PrintPage printPage) {
		if (!e.getWidth().equals(Element.WIDTH_AUTO)) {
			return e.getWidth().intValue();
		}
		int myLineWidth = printPage.getLineWidth();
		for (Element element : elements) {
			if (!element.getId().equals(e.getId())) {
				myLineWidth -= element.getWidth().intValue();
			}
		}
		return myLineWidth;
	}

	/**
	 * Each row element becomes a new Element bound to the page and row; a null or empty list saves
	 * nothing.
	 */
	@Transactional(readOnly = false)
	private void saveRowElements(String printPageId, String pageRowId,
			List<RowElement> rowElements) {
		if (rowElements == null || rowElements.size() == 0) {
			return;
		}
		Element element = null;
		for (RowElement rowElement : rowElements) {
			element = new Element();
			element.convert(rowElement);
			element.setPrintPageId(printPageId);
			element.setPageRowId(pageRowId);
			this.baseDAO.save(element);
		}
	}

	/**
	 * Sort code 99999 lists the new row after top-level rows that have been renumbered from 0;
	 * siblings are not renumbered here.
	 */
	@Transactional(readOnly = false)
	private String addRootRow(PageRow pageRow) {
		pageRow.setIsEnd(Base.FALSE);
		pageRow.setParentId("0");
		pageRow.setRowLevel(1);
		pageRow.setCodeLevel(1);
		pageRow.setSortCode(99999);
		this.baseDAO.save(pageRow);
		return pageRow.getId();
	}

	/**
	 * Here the parent id holds the sibling row. A closing control row as sibling moves the
	 * insertion point to its enclosing block, so the copy lands after the block among the block's
	 * siblings.
	 */
	@Transactional(readOnly = false)
	private String insertRowAfterSibling(PageRow pageRow) {
		if (StringUtil.isEmpty(pageRow.getRowTemplateId()))
			return null;

		RowTemplate rowTemplate = this.baseDAO.get(RowTemplate.class,
				pageRow.getRowTemplateId());
		PageRow siblingPageRow = this.baseDAO.get(PageRow.class,
				pageRow.getParentId());
		String printPageId = siblingPageRow.getPrintPageId();
		String rootPageId = siblingPageRow.getParentId();
		String siblingId = siblingPageRow.getId();
		int rowLevel = siblingPageRow.getRowLevel();

		if (siblingPageRow.getRowType().equals(PageRow.ROWTYPE_CONTROL)
				&& siblingPageRow.getIsEnd().equals(Base.TRUE)) {
			PageRow siblingPageRowParent = this.baseDAO.get(PageRow.class,
					siblingPageRow.getParentId());
			rootPageId = siblingPageRowParent.getParentId();
			siblingId = siblingPageRowParent.getId();
			rowLevel = siblingPageRowParent.getRowLevel();
		}

		// Sibling ids are read before the copy is saved, so the new row is not already in the list
		// when it is inserted.
		List<String> siblingIds = listOrderedRowIds(printPageId, rootPageId);

		// Under a non-root parent, copyTemplateRowTree adds one level, so rowLevel - 1 keeps the
		// copy at the sibling's level. Example: a sibling at level 2 passes 1, and the copy gets
		// 2.
		String pageRowId = copyTemplateRowTree(rowTemplate,
				printPageId, rootPageId,
				rootPageId.equals("0") ? rowLevel : rowLevel - 1);

		// When the copied template is a block, the returned id is its first child, a control row.
		// Its parent, the new block, is the row that must be positioned.
		PageRow mainSiblingPageRow = this.baseDAO.get(PageRow.class, pageRowId);
		if (mainSiblingPageRow.getRowType().equals(PageRow.ROWTYPE_CONTROL)) {
			pageRowId = mainSiblingPageRow.getParentId();
		}

		// When the sibling is not in the list, the index falls back to 0, so [a, b] becomes [a,
		// new, b].
		int index = siblingIds.indexOf(siblingId);
		if (index == -1) {
			index = 0;
		}
		siblingIds.add(index + 1, pageRowId);
		resetSortCodes(siblingIds);
		return pageRowId;
	}

	/**
	 * Despite the parameter name, the given parent is the row the new row follows. The new row
	 * takes that row's parent, level and code level, or those of the enclosing block when the
	 * given row is a closing control row.
	 */
	@Transactional(readOnly = false)
	private String appendRowToParent(PageRow pageRow) {
		PageRow parentPageRow = this.baseDAO.get(PageRow.class,
				pageRow.getParentId());
		String printPageId = parentPageRow.getPrintPageId();
		String siblingId = parentPageRow.getId();
		String rootPageId = parentPageRow.getParentId();
		int rowLevel = parentPageRow.getRowLevel();
		if (parentPageRow.getRowType().equals(PageRow.ROWTYPE_CONTROL)
				&& parentPageRow.getIsEnd().equals(Base.TRUE)) {
			parentPageRow = this.baseDAO.get(PageRow.class,
					parentPageRow.getParentId());
			siblingId = parentPageRow.getId();
			rootPageId = parentPageRow.getParentId();
			rowLevel = parentPageRow.getRowLevel();
		}
		pageRow.setParentId(rootPageId);

		List<String> siblingIds = listOrderedRowIds(printPageId, rootPageId);
		pageRow.setRowLevel(rowLevel);
		pageRow.setCodeLevel(rowLevel);
		pageRow.setIsEnd(Base.FALSE);
		this.baseDAO.save(pageRow);
		// If the sibling id is missing, indexOf gives -1 and the new row goes first.
		siblingIds.add(siblingIds.indexOf(siblingId) + 1, pageRow.getId());
		resetSortCodes(siblingIds);
		return pageRow.getId();
	}

	/**
	 * Sort code equals list position from 0: [x, y, z] gets 0, 1, 2. Each row is loaded and
	 * updated one at a time.
	 */
	@Transactional(readOnly = false)
	public void resetSortCodes(List<String> pageRowIds) {
		if (pageRowIds == null || pageRowIds.size() == 0) {
			return;
		}
		PageRow pageRow = null;
		int sortCode = 0;
		for (String pageRowId : pageRowIds) {
			pageRow = this.baseDAO.get(PageRow.class, pageRowId);
			pageRow.setSortCode(sortCode++);
			this.baseDAO.update(pageRow);
		}
	}

	/**
	 * Child row ids in display order: opening control rows first, the closing
	 * control row last.
	 */
	private List<String> listOrderedRowIds(String printPageId, String parentId) {
		// Opening control rows are each inserted at index 0, and the closing control row is
		// appended after all other children.
		List<PageRow> sameRows = listChildRows(printPageId, parentId);
		List<String> mainIds = new ArrayList<String>();
		String lastId = null;
		if (sameRows != null && sameRows.size() > 0) {
			for (PageRow sameRow : sameRows) {
				if (sameRow.getRowType().equals(PageRow.ROWTYPE_CONTROL)
						&& sameRow.getIsEnd().equals(Base.FALSE)) {
					mainIds.add(0, sameRow.getId());
				} else if (sameRow.getRowType().equals(PageRow.ROWTYPE_CONTROL)
						&& sameRow.getIsEnd().equals(Base.TRUE)) {
					lastId = sameRow.getId();
				} else {
					mainIds.add(sameRow.getId());
				}
			}
			if (!StringUtil.isEmpty(lastId)) {
				mainIds.add(lastId);
			}
		}
		return mainIds;
	}

	/**
	 * Copies only the listed fields onto the stored row; sort code, end flag and code level keep
	 * their stored values.
	 */
	@Override
	@Transactional(readOnly = false)
	public void updateRow(PageRow pageRow) {
		PageRow dbPageRow = this.baseDAO.get(PageRow.class, pageRow.getId());
		dbPageRow.setPrintPageId(pageRow.getPrintPageId());
		dbPageRow.setRowType(pageRow.getRowType());
		dbPageRow.setRowTemplateId(pageRow.getRowTemplateId());
		dbPageRow.setParentId(pageRow.getParentId());
		dbPageRow.setRowLevel(pageRow.getRowLevel());
		dbPageRow.setName(pageRow.getName());
		dbPageRow.setCode(pageRow.getCode());
		this.baseDAO.update(dbPageRow);
	}

	/**
	 * An empty id does nothing. A control row resolves to its block, so deleting either control
	 * row removes the whole block with all its descendants and, for element rows, their elements;
	 * rows are deleted with their last version.
	 */
	@Override
	@Transactional(readOnly = false)
	public void deleteRow(String pageRowId) {
		if (StringUtil.isEmpty(pageRowId)) {
			return;
		}

		PageRow pageRow = this.baseDAO.get(PageRow.class, pageRowId);

		if (pageRow.getRowType().equals(PageRow.ROWTYPE_CONTROL)) {
			pageRow = this.baseDAO.get(PageRow.class, pageRow.getParentId());
		}

		if (pageRow.getRowType().equals(PageRow.ROWTYPE_BLOCK)) {
			deleteChildRows(pageRow.getPrintPageId(), pageRow.getId());
		} else if (pageRow.getRowType().equals(PageRow.ROWTYPE_ELEMENT)) {
			deleteRowElements(pageRow);
		}
		this.baseDAO
				.delete(PageRow.class, pageRow.getId(), pageRow.getLastVer());
	}

	/**
	 * Depth-first: a nested block's children are deleted before the nested block itself.
	 */
	@Transactional(readOnly = false)
	private void deleteChildRows(String printPageId, String parentId) {
		List<PageRow> childRows = listChildRows(printPageId, parentId);
		if (childRows == null || childRows.size() == 0) {
			return;
		}
		for (PageRow childRow : childRows) {
			if (childRow.getRowType().equals(PageRow.ROWTYPE_BLOCK)) {
				deleteChildRows(printPageId, childRow.getId());
			} else if (childRow.getRowType().equals(PageRow.ROWTYPE_ELEMENT)) {
				deleteRowElements(childRow);
			}
			this.baseDAO.delete(PageRow.class, childRow.getId(),
					childRow.getLastVer());
		}
	}

	@Transactional(readOnly = false)
	private void deleteRowElements(PageRow pageRow) {
		List<Element> elements = printElementService
				.listElementsByPageRow(pageRow.getId());

		if (elements == null || elements.size() == 0) {
			return;
		}
		for (Element element : elements) {
			this.baseDAO.delete(Element.class, element.getId(),
					element.getLastVer());
		}
	}

	/**
	 * Returns -1 when the row is not found or is already first. Otherwise the offset is -1 plus
	 * the direct child counts of every row from index 0 through the moved row. Example: [a, b, c]
	 * with c moving and counts a=0, b=3, c=0 gives 2.
	 */
	@Override
	@Transactional(readOnly = false)
	public Integer moveRowToFirst(String pageRowId) {
		int offset = -1;
		PageRow pageRow = resolveRow(pageRowId);
		RowSort rowSort = loadRowSort(pageRow);
		String myId = pageRow.getId();
		List<String> mainIds = rowSort.getIds();
		int myIndex = mainIds.indexOf(myId);
		if (myIndex == -1) {
			return offset;
		}
		if (myIndex == 0) {
			return offset;
		}
		for (int i = 0; i <= myIndex; i++) {
			offset += countChildRows(pageRow.getPrintPageId(),
					mainIds.get(i));
		}
		mainIds.remove(myIndex);
		mainIds.add(0, myId);

		// Start and end ids are put back into the same list before renumbering, so the block's
		// control rows keep the first and last sort codes.
		restoreSortBoundaries(rowSort, mainIds);
		resetSortCodes(mainIds);
		return offset;
	}

	/**
	 * A control row stands for its block, so moving either control row moves the block.
	 */
	private PageRow resolveRow(String pageRowId) {
		PageRow pageRow = this.baseDAO.get(PageRow.class, pageRowId);
		if (pageRow.getRowType().equals(PageRow.ROWTYPE_CONTROL)) {
			pageRow = this.baseDAO.get(PageRow.class, pageRow.getParentId());
		}
		return pageRow;
	}

	/**
	 * Sibling ids of the row; inside a block the leading and trailing control
	 * rows are kept aside as start and end ids.
	 */
	private RowSort loadRowSort(PageRow pageRow) {
		// For a row inside a block, the first and last ordered ids are the opening and closing
		// control rows, as listOrderedRowIds places them. They are held aside so moves never shift
		// them; top-level rows and rows under non-block parents have no boundaries.
		RowSort rowSort = new RowSort();
		List<String> mainIds = listOrderedRowIds(pageRow.getPrintPageId(),
				pageRow.getParentId());
		if (!pageRow.getParentId().equals("0")) {
			PageRow parentPageRow = this.baseDAO.get(PageRow.class,
					pageRow.getParentId());
			if (parentPageRow.getRowType().equals(PageRow.ROWTYPE_BLOCK)) {
				rowSort.setStartId(mainIds.get(0));
				rowSort.setEndId(mainIds.get(mainIds.size() - 1));
				mainIds.remove(0);
				mainIds.remove(mainIds.size() - 1);
			}
		}
		rowSort.setIds(mainIds);
		return rowSort;
	}

	/**
	 * Returns -1 when not found or already last. Otherwise the offset is -1 plus the child counts
	 * from the moved row to the end. Example: [a, b, c] with a moving and counts a=2, b=0, c=4
	 * gives 5.
	 */
	@Override
	@Transactional(readOnly = false)
	public Integer moveRowToLast(String pageRowId) {
		int offset = -1;
		PageRow pageRow = resolveRow(pageRowId);
		RowSort rowSort = loadRowSort(pageRow);
		String myId = pageRow.getId();
		List<String> mainIds = rowSort.getIds();
		int myIndex = mainIds.indexOf(myId);
		if (myIndex == -1) {
			return offset;
		}
		if (myIndex == mainIds.size() - 1) {
			return offset;
		}
		for (int i = myIndex; i < mainIds.size(); i++) {
			offset += countChildRows(pageRow.getPrintPageId(),
					mainIds.get(i));
		}

		mainIds.remove(myIndex);
		mainIds.add(mainIds.size(), myId);

		restoreSortBoundaries(rowSort, mainIds);
		resetSortCodes(mainIds);
		return offset;
	}

	/**
	 * Counts direct children only; grandchildren are not included.
	 */
	public int countChildRows(String printPageId, String parentId) {
		QueryBuilder queryBuilder = this.queryBuilderFactory
				.createQueryBuilder(PageRow.class);
		queryBuilder.eq("PRINTPAGEID", printPageId);
		queryBuilder.eq("PARENTID", parentId);
		return this.baseDAO.count(PageRow.class, queryBuilder);
	}

	/**
	 * Swaps the row with its predecessor and returns the span of the row it passed, or -1 at the
	 * top or when not found.
	 */
	@Override
	@Transactional(readOnly = false)
	public Integer moveRowUp(String pageRowId) {
		PageRow pageRow = resolveRow(pageRowId);
		RowSort rowSort = loadRowSort(pageRow);
		String myId = pageRow.getId();
		List<String> mainIds = rowSort.getIds();
		int myIndex = mainIds.indexOf(myId);
		if (myIndex == -1) {
			return -1;
		}
		if (myIndex == 0) {
			return -1;
		}
		String nextId = mainIds.get(myIndex - 1);
		mainIds.set(myIndex, nextId);
		mainIds.set(myIndex - 1, myId);

		restoreSortBoundaries(rowSort, mainIds);
		resetSortCodes(mainIds);

		return getRowSpan(nextId);
	}

	/**
	 * A block's span is its direct child count, control rows included: opening control, two rows
	 * and closing control give 4. Any other row gives 1.
	 */
	private Integer getRowSpan(String pageRowId) {
		PageRow pageRow = this.baseDAO.get(PageRow.class, pageRowId);
		if (pageRow.getRowType().equals(PageRow.ROWTYPE_BLOCK)) {
			return countChildRows(pageRow.getPrintPageId(), pageRowId);
		}
		return 1;
	}

	/**
	 * Mutates the given list in place, and must run before resetSortCodes.
	 */
	private void restoreSortBoundaries(RowSort rowSort, List<String> mainIds) {
		if (!StringUtil.isEmpty(rowSort.getStartId())) {
			mainIds.add(0, rowSort.getStartId());
		}
		if (!StringUtil.isEmpty(rowSort.getEndId())) {
			mainIds.add(mainIds.size(), rowSort.getEndId());
		}
	}

	/**
	 * Mirrors moveRowUp: swaps with the next row and returns that row's span, or -1 at the bottom.
	 */
	@Override
	@Transactional(readOnly = false)
	public Integer moveRowDown(String pageRowId) {
		PageRow pageRow = resolveRow(pageRowId);
		RowSort rowSort = loadRowSort(pageRow);
		String myId = pageRow.getId();
		List<String> mainIds = rowSort.getIds();
		int myIndex = mainIds.indexOf(myId);
		if (myIndex == -1) {
			return -1;
		}
		if (myIndex == mainIds.size() - 1) {
			return -1;
		}
		String nextId = mainIds.get(myIndex + 1);
		mainIds.set(myIndex, nextId);
		mainIds.set(myIndex + 1, myId);
		restoreSortBoundaries(rowSort, mainIds);
		resetSortCodes(mainIds);
		return getRowSpan(nextId);
	}

	/**
	 * Maps the picked template to the list of templates to offer. Empty or "0" gives the top
	 * level. A closing control template gives its block's siblings, and an opening control
	 * template gives its block's children. Any other template gives its own children.
	 */
	@Override
	public List<RowTemplate> listRowTemplates(String kindPrintTemplateId,
			String parentId) {
		if (StringUtil.isEmpty(parentId) || parentId.equals("0")) {
			parentId = "0";
		} else {
			RowTemplate currRowTemplate = this.baseDAO.get(RowTemplate.class,
					parentId);
			if (currRowTemplate.getRowType().equals(PageRow.ROWTYPE_CONTROL)
					&& currRowTemplate.getIsEnd().equals(Base.TRUE)) {
				RowTemplate parentRowTemplate = this.baseDAO.get(
						RowTemplate.class, currRowTemplate.getParentId());
				parentId = parentRowTemplate.getParentId();
			} else if (currRowTemplate.getRowType().equals(
					PageRow.ROWTYPE_CONTROL)
					&& currRowTemplate.getIsEnd().equals(Base.FALSE)) {
				parentId = currRowTemplate.getParentId();
			}
		}
		QueryBuilder queryBuilder = this.queryBuilderFactory
				.createQueryBuilder(RowTemplate.class);
		queryBuilder.eq("KINDPRINTTEMPLATEID", kindPrintTemplateId);
		queryBuilder.eq("PARENTID", parentId);
		queryBuilder.orderByAsc("SORTCODE");
		queryBuilder.orderByAsc("CREATETIME");
		return this.baseDAO.query(RowTemplate.class, queryBuilder);
	}

	@Override
	@Transactional(readOnly = false)
	public void uploadPageTemplateFile(String pageTemplateId) {
		// A missing written file raises the business error.
		File templateFile = new File(writeTemplateTextFile(pageTemplateId));
		if (!templateFile.exists()) {
			throw new BizException("MULTI_001143");
		}
		PrintPage pageTemplate = this.baseDAO.get(PrintPage.class,
				pageTemplateId);
		String entityId = this.attachmentService.getDefaultEntityId();
		String storeKey = UUIDGenerator.randomUUID().toString();
		// The key is entity id, "/printpage/", then a random id with ".txt", lowercased.
		storeKey = (entityId + "/printpage/" + storeKey + ".txt").toLowerCase()
				.trim();
		// Server mode uploads the file through FileUtil. Otherwise it is copied to data
		// root/files/key, creating the folders up to the last slash first.
		if (this.typeService.isServer()) {
			FileUtil.uploadFile(templateFile, storeKey);
		} else {
			String distPath = Platform.getDataRoot() + "/" + "files" + "/"
					+ storeKey;
			String distDir = distPath.substring(0,
					distPath.lastIndexOf("/"));
			File dir = new File(distDir);
			if (!dir.exists()) {
				dir.mkdirs();
			}
			try {
				FileCopyUtils.copy(templateFile, new File(Platform.getDataRoot()
						+ "/" + "files" + "/" + storeKey));
			} catch (Throwable t) {
				throw sneakyThrow(t);
			}
		}
		// The temporary file is removed only after the upload or copy has succeeded.
		templateFile.delete();
		Attachment attachment = this.attachmentService.saveAttachment(
				pageTemplate.getAttachmentId(), "PRINTPAGE", pageTemplateId,
				storeKey);
		// The attachment id is written to the page only the first time; later uploads reuse the
		// stored id.
		if (StringUtil.isEmpty(pageTemplate.getAttachmentId())) {
			pageTemplate.setAttachmentId(attachment.getId());
			this.baseDAO.update(pageTemplate);
		}
	}

	/**
	 * Joins the row codes with the platform line separator, with none after the last line.
	 */
	private String writeTemplateTextFile(String pageTemplateId) {
		try {
			List<TreeNode> rowTree = TreeBuilder
					.buildTree(listRowsByPrintPage(pageTemplateId));
			List<String> rowCodes = new ArrayList<String>();
			collectRowCodes(rowTree, rowCodes);
			StringBuffer templateSb = new StringBuffer();
			boolean isFirst = true;
			for (String rowCode : rowCodes) {
				if (!isFirst) {
					templateSb.append(System.getProperty("line.separator"));
				}
				isFirst = false;
				templateSb.append(rowCode);
			}

			// Each call writes its own file, named with a random id, in the print templates' folder
			// (/template on the class path), so calls do not share a file.
			String templateFilePath = getClass().getResource("/template/")
					.toURI().getPath() + "print-"
					+ UUIDGenerator.randomUUID().toString() + ".txt";

			FileUtil.writeFile(templateFilePath, templateSb.toString());
			return templateFilePath;
		} catch (Throwable t) {
			// Any failure is rethrown as is through sneakyThrow.
			throw sneakyThrow(t);
		}
	}

	/**
	 * Walks the tree depth-first. A split row's code is wrapped in the format, so code "-" gives
	 * "<c:p0>{-}+</c>". Logo, element and control codes are added as they are, with null read as
	 * empty. Any other row adds nothing itself, only its children's codes.
	 */
	private void collectRowCodes(List<TreeNode> rowTree, List<String> rowCodes) {
		String rowCodeFormat = "<c:p0>{%s}+</c>";
		PageRow pageRow = null;
		if (rowTree == null || rowTree.size() == 0)
			return;

		for (TreeNode node : rowTree) {
			pageRow = (PageRow) node.getOrign();
			if (pageRow.getRowType().equals(PageRow.ROWTYPE_SPLIT)) {
				rowCodes.add(String.format(rowCodeFormat,
						StringUtil.nullCovertEmpty(pageRow.getCode())));
			} else if (pageRow.getRowType().equals(PageRow.ROWTYPE_LOGO)
					|| pageRow.getRowType().equals(PageRow.ROWTYPE_ELEMENT)
					|| pageRow.getRowType().equals(PageRow.ROWTYPE_CONTROL)) {
				rowCodes.add(StringUtil.nullCovertEmpty(pageRow.getCode()));
			} else {
				collectRowCodes(node.getChildren(), rowCodes);
			}
		}

	}

	@Override
	public byte[] renderPrintPageBytes(String pageTemplateId, String lang) {
		// The sample data is written into the builder before the common provider is set and
		// the page is built at the page line width (renderPrintPageStream).
		return renderPrintPageStream(pageTemplateId, lang).toByteArray();
	}

	@Override
	public ByteArrayOutputStream renderPrintPageStream(String pageTemplateId,
			String lang) {
		// This sets Velocity's log system for the whole process, not just this render.
		Velocity.setProperty("runtime.log.logsystem.class",
				"org.apache.velocity.runtime.log.SystemLogChute");
		PrintPage page = this.baseDAO.get(PrintPage.class, pageTemplateId);
		AbstractPrintDataProvider dataProvider = createDataProvider(page
				.getTemplateType());
		// The finally block deletes the temporary file even when building fails, and it closes the
		// stream before the delete.
		String filePath = writeTemplateTextFile(pageTemplateId);
		File templateFile = new File(filePath);
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(templateFile);
			String templateContent = new TemplateConvert(fis).toString();
			PrintBuilder pBuilder = new PrintBuilder(templateContent);
			// Sample data is written into the builder before build runs, so the output shows
			// filled-in values.
			dataProvider.write(pBuilder);
			pBuilder.setCommonProvider(createCommonProvider(lang));
			pBuilder.build(page.getLineWidth());
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			out.write(pBuilder.getOutputBytes());
			out.flush();
			return out;
		} catch (Throwable t) {
			throw sneakyThrow(t);
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (Throwable ignored) {
				}
			}
			templateFile.delete();
		}
	}

	/**
	 * Each template type and its PAD_ twin map to the same sample provider, and any other type
	 * gives null.
	 */
	private AbstractPrintDataProvider createDataProvider(String pageTemplateType) {
		if ("ORDER_DITAIL".equals(pageTemplateType)
				|| "PAD_ORDER_DITAIL".equals(pageTemplateType)) {
			return new OrderPrintDataProviderInstance().getOrderPrintData();
		} else if ("FINANCE_BILL".equals(pageTemplateType)
				|| "PAD_FINANCE_BILL".equals(pageTemplateType)) {
			return new TotalPayDataProviderFinanceInstance().getFinanceBill();
		} else if ("CUSTOMER_BILL".equals(pageTemplateType)
				|| "PAD_CUSTOMER_BILL".equals(pageTemplateType)) {
			return new TotalPayDataProviderClientInstance().getCustomerbill();
		} else if ("INSTANCE_ADD".equals(pageTemplateType)
				|| "PAD_INSTANCE_ADD".equals(pageTemplateType)) {
			return new InstanceGetBillDataProviderInstance()
					.getInstanceGetBill();
		} else if ("SHIFT_BILL".equals(pageTemplateType)
				|| "PAD_SHIFT_BILL".equals(pageTemplateType)) {
			return new AccountBillDataProviderInstance().getShiftBill();
		} else if ("CONSUME_BILL".equals(pageTemplateType)
				|| "PAD_CONSUME_BILL".equals(pageTemplateType)) {
			return new CardConsumeDataProviderInstance().getBill();
		}else if ("BILL_DETAIL_LIST".equals(pageTemplateType)
				|| "PAD_BILL_DETAIL_LIST".equals(pageTemplateType)) {
			return new BillDetailDataProviderInstance().getBill();
		}else {
			return null;
		}
	}

	/**
	 * Builds a new DefaultESCPOSProvider for each render.
	 */
	private ICommonProvider createCommonProvider(String lang) {
		return new DefaultESCPOSProvider();
	}

	/**
	 * Gives the same text that writeTemplateTextFile writes, but returns it without touching the
	 * file system.
	 */
	@Override
	public String buildPageText(String pageTemplateId) {
		List<TreeNode> rowTree = TreeBuilder
				.buildTree(listRowsByPrintPage(pageTemplateId));
		List<String> rowCodes = new ArrayList<String>();
		collectRowCodes(rowTree, rowCodes);
		StringBuffer templateSb = new StringBuffer();
		boolean isFirst = true;
		for (String rowCode : rowCodes) {
			if (!isFirst) {
				templateSb.append(System.getProperty("line.separator"));
			}
			isFirst = false;
			templateSb.append(rowCode);
		}
		return templateSb.toString();
	}

	/** Rethrows any throwable, checked or not, without wrapping it. */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(
			Throwable thrown) throws T {
		// T is inferred as RuntimeException at each call, so checked throwables pass the compiler.
		// The cast is erased at runtime, and the return type lets callers write throw
		// sneakyThrow(t).
		throw (T) thrown;
	}

	/** Sibling row ids plus the block's start and end control rows. */
	class RowSort {
		/**
		 * startId and endId stay null for rows not inside a block, and restoreSortBoundaries then
		 * adds nothing.
		 */
		private String startId;
		private String endId;
		/**
		 * This is the same list that listOrderedRowIds returned, and the move methods reorder it
		 * in place.
		 */
		private List<String> ids;

		public String getStartId() {
			return startId;
		}

		public void setStartId(String startId) {
			this.startId = startId;
		}

		public String getEndId() {
			return endId;
		}

		public void setEndId(String endId) {
			this.endId = endId;
		}

		public List<String> getIds() {
			return ids;
		}

		public void setIds(List<String> ids) {
			this.ids = ids;
		}
	}

}
