/*
 * Takes and restores snapshots of a print page's layout rows and elements. createSnapshot clears
 * the stored snapshots, then copies every row and element currently listed for the page into
 * RowSnapshot and ElementSnapshot records. restoreSnapshot runs the reverse, first for rows and
 * then for elements. For each, it loads the page's snapshots and live objects, splits their ids
 * into live-only, snapshot-only and shared sets, and deletes, saves or updates to match. Snapshots
 * are matched to live objects purely by getId(), so a snapshot can only restore the object whose
 * id it carries. The class defaults to read-only transactions, and the public mutating methods
 * open write transactions.
 */
package com.elnolin.manager.print.service.impl;

import com.elnolin.bo.Base;
import com.elnolin.eatery.server.IQueryBuilderFactory;
import com.elnolin.eatery.server.dao.IBaseDAO;
import com.elnolin.main.aop.ServiceDescription;
import com.elnolin.manager.print.service.IPageRowService;
import com.elnolin.manager.print.service.IPrintElementService;
import com.elnolin.manager.print.service.IPrintSetSnapshotService;
import com.elnolin.manager.print.service.dao.IPrintTemplateDao;
import com.elnolin.print.template.bo.Element;
import com.elnolin.print.template.bo.ElementSnapshot;
import com.elnolin.print.template.bo.PageRow;
import com.elnolin.print.template.bo.RowSnapshot;
import com.elnolin.query.QueryBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Configurable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional(readOnly = true)
@Configurable(dependencyCheck = true)
@ServiceDescription("MULTI_001147")
public class PrintSetSnapshotServiceImpl implements IPrintSetSnapshotService {

	@Autowired(required = true)
	private IBaseDAO baseDAO;
	@Autowired(required = true)
	private IQueryBuilderFactory queryBuilderFactory;
	@Autowired(required = true)
	private IPrintTemplateDao printTemplateDao;
	/**
	 * The two page services supply the live rows and elements of a page; createSnapshot and the
	 * sync methods read the same listings, so taking and restoring a snapshot work over the same
	 * set of objects.
	 */
	@Autowired(required = true)
	private IPageRowService pageRowService;
	@Autowired(required = true)
	private IPrintElementService printElementService;

	/**
	 * Removes stored row and element snapshots through the template DAO; it takes no page id, so
	 * it is not limited to one page by this code.
	 */
	@Transactional(readOnly = false)
	public void clearTemplates() {
		printTemplateDao.deleteRowSnapshots();
		printTemplateDao.deleteElementSnapshots();
	}

	@Override
	@Transactional(readOnly = false)
	public void createSnapshot(String printPageId) {
		// Snapshots are cleared before writing, so a later restore, which reads snapshots by page
		// id, does not find the earlier set alongside the new one.
		clearTemplates();
		List<PageRow> rowList = pageRowService.listRowsByPrintPage(printPageId);
		// A null or empty row list writes no row snapshots; elements are still processed below.
		if (rowList != null && rowList.size() > 0) {
			for (PageRow row : rowList) {
				RowSnapshot rowSnapshot = new RowSnapshot();
				// covertSnap copies the live row into the snapshot; syncRows pairs snapshots with
				// rows by getId(), so the snapshot must keep the row's id for a restore to find
				// it.
				rowSnapshot.covertSnap(row);
				baseDAO.saveWithId(rowSnapshot);
			}
		}
		List<Element> elements = printElementService.listElementsByPrintPage(printPageId);
		if (elements != null && elements.size() > 0) {
			for (Element item : elements) {
				ElementSnapshot snapshot = new ElementSnapshot();
				snapshot.covertSnap(item);
				baseDAO.saveWithId(snapshot);
			}
		}
	}

	/**
	 * 同步App端的更新
	 * 
	 * @param printPageId
	 */
	@Override
	@Transactional(readOnly = false)
	public void restoreSnapshot(String printPageId) {
		// Rows are synchronised before elements; each pass reads only its own snapshot records and
		// live objects.
		syncRows(printPageId);
		//同步元素
		syncElements(printPageId);
		
		// 未删除，存在 ，修改/删除执行
		// 未删除，不存在，删除
		// 删除，存在 , 修改执行
		// 删除，不存在，新增 删除标记 +版本号
		// 直接取ID求交集，然后互相减，得到3类。
	}

	/**
	 * 同步行（新建、更新、删除）
	 * 
	 * @param printPageId
	 */
	private void syncRows(String printPageId) {

		// Ids are kept both in lists, for the set arithmetic below, and in maps, for finding the
		// matching object by id.
		List<String> snapshotIdList = new ArrayList<String>();
		Map<String, RowSnapshot> snapshotRowMap = new HashMap<String, RowSnapshot>();

		List<String> rowIdList = new ArrayList<String>();
		Map<String, PageRow> pageRowMap = new HashMap<String, PageRow>();

		// Snapshots come back ordered by sort code, then creation time, so saves from snapshots
		// follow that order.
		List<RowSnapshot> snapshotList = queryRowSnapshots(printPageId);
		if (snapshotList != null && snapshotList.size() > 0) {
			for (RowSnapshot row : snapshotList) {
				snapshotRowMap.put(row.getId(), row);
				snapshotIdList.add(row.getId());
			}
		}

		List<PageRow> rows = this.pageRowService.listRowsByPrintPage(printPageId);
		if (rows != null && rows.size() > 0) {
			for (PageRow row : rows) {
				pageRowMap.put(row.getId(), row);
				rowIdList.add(row.getId());
			}
		}

		// Live ids minus snapshot ids gives the rows added since the snapshot, which will be
		// deleted. For example, live {A,B,C} and snapshots {B,C,D} leave A here.
		List<String> rowIdOnlyList = new ArrayList<String>();
		rowIdOnlyList.addAll(rowIdList);
		rowIdOnlyList.removeAll(snapshotIdList);

		// Snapshot ids minus live ids; in the example above this is D, which is written back from
		// its snapshot.
		List<String> snapshotIdOnlyList = new ArrayList<String>();
		snapshotIdOnlyList.addAll(snapshotIdList);
		snapshotIdOnlyList.removeAll(rowIdList);

		// Ids present on both sides, B and C in the example; these are compared and written only
		// if they differ.
		List<String> rowIdAndSnapshotIdList = new ArrayList<String>();
		rowIdAndSnapshotIdList.addAll(rowIdList);
		rowIdAndSnapshotIdList.retainAll(snapshotIdList);

		// Deletion runs first, then re-creation from snapshots, then updates of the shared ids.
		deleteRows(rowIdOnlyList);
		saveRowsFromSnapshot(snapshotIdOnlyList,snapshotRowMap);
		updateChangedRows(rowIdAndSnapshotIdList,snapshotRowMap,pageRowMap);
	}

	/**
	 * For each shared id, it builds a throwaway PageRow from the snapshot and compares it with the
	 * live row through isSame. Only when they differ is the snapshot copied onto the live row and
	 * written with update, so unchanged rows cause no write.
	 */
	private void updateChangedRows(List<String> rowIdAndSnapshotIdList,Map<String, RowSnapshot> snapshotRowMap,Map<String, PageRow> pageRowMap){
		if(rowIdAndSnapshotIdList==null || rowIdAndSnapshotIdList.size()==0)
			return;
		String creator = null;
		String modifier = null;
		Long expireTime = null;
		for (String rowId : rowIdAndSnapshotIdList) {
			RowSnapshot snap = snapshotRowMap.get(rowId);
			PageRow pageRow = pageRowMap.get(rowId);
			PageRow pageRowDest = new PageRow();
			pageRowDest.covertSnap(snap);
			if (pageRow.isSame(pageRowDest))
				continue;
			
			// The snapshot is copied onto the live row from the page listing, not onto the
			// temporary copy, so update works on the listed object.
			pageRow.covertSnap(snap);
			
			baseDAO.update(pageRow);
		}
	}
	
	/**
	 * 根据快照保存行
	 * 
	 * @param ids
	 * @param itemSnapshotsMap
	 */
	private void saveRowsFromSnapshot(List<String> ids, Map<String, RowSnapshot> itemSnapshotsMap) {
		if (ids == null || ids.size() == 0)
			return;
		String creator = null,modifier = null;
		Long expireTime = null;
		for (String id : ids) {
			boolean isUpdate = true;
			RowSnapshot snap = itemSnapshotsMap.get(id);
			
			// The id is looked up directly rather than in the page listing. If the DAO returns an
			// object, it is overwritten and updated; if not, a new PageRow is inserted with
			// saveWithId.
			PageRow newRow = (PageRow)baseDAO.get(PageRow.class, snap.getId());
			if(newRow==null){
				newRow = new PageRow();
				isUpdate=false;
			}
			newRow.covertSnap(snap);
			// Restored rows are marked valid after covertSnap, overriding whatever flag the copy
			// set.
			newRow.setIsValid(Base.TRUE);
			if(isUpdate)
				this.baseDAO.update(newRow);
			else
				this.baseDAO.saveWithId(newRow);
		}
	}

	/**
	 * 删除行
	 * 
	 * @param ids
	 */
	private void deleteRows(List<String> ids) {
		if (ids == null || ids.size() == 0)
			return;
		String creator = null, modifier;
		Long expireTime = null;
		for (String id : ids) {
			// Each row is loaded to read its current last version, which is passed to delete.
			PageRow row = (PageRow)baseDAO.get(PageRow.class, id);
			if(row==null)
				return ;
			
			baseDAO.delete(PageRow.class, id, row.getLastVer());
		}
	}

	/**
	 * 同步元素（新建、更新、删除）
	 * 
	 * @param printPageId
	 */
	private void syncElements(String printPageId) {
		// Mirrors syncRows for print elements: live-only ids are deleted, snapshot-only ids are
		// saved back and shared ids are compared.
		List<String> snapshotIdList = new ArrayList<String>();
		Map<String, ElementSnapshot> snapshotRowMap = new HashMap<String, ElementSnapshot>();

		List<String> elementIdList = new ArrayList<String>();
		Map<String, Element> elementMap = new HashMap<String, Element>();

		List<ElementSnapshot> snapshotList = queryElementSnapshots(printPageId);
		if (snapshotList != null && snapshotList.size() > 0) {
			for (ElementSnapshot row : snapshotList) {
				snapshotRowMap.put(row.getId(), row);
				snapshotIdList.add(row.getId());
			}
		}
		
		List<Element> rows = printElementService.listElementsByPrintPage(printPageId);
		if (rows != null && rows.size() > 0) {
			for (Element row : rows) {
				elementMap.put(row.getId(), row);
				elementIdList.add(row.getId());
			}
		}

		List<String> elementIdOnlyList = new ArrayList<String>();
		elementIdOnlyList.addAll(elementIdList);
		elementIdOnlyList.removeAll(snapshotIdList);
		
		List<String> snapshotIdOnlyList = new ArrayList<String>();
		snapshotIdOnlyList.addAll(snapshotIdList);
		snapshotIdOnlyList.removeAll(elementIdList);
		
		// The shared list starts from the snapshot ids, so shared elements are processed in
		// snapshot order; in syncRows they follow the live row order.
		List<String> rowIdAndSnapshotIdList = new ArrayList<String>();
		rowIdAndSnapshotIdList.addAll(snapshotIdList);
		rowIdAndSnapshotIdList.retainAll(elementIdList);

		deleteElements(elementIdOnlyList);
		saveElementsFromSnapshot(snapshotIdOnlyList,snapshotRowMap);
		updateChangedElements(rowIdAndSnapshotIdList,snapshotRowMap,elementMap);
	}

	private void updateChangedElements(List<String> rowIdAndSnapshotIdList,Map<String, ElementSnapshot> snapshotRowMap,Map<String, Element> elementMap){
		if(rowIdAndSnapshotIdList==null || rowIdAndSnapshotIdList.size()==0)
			return;
		String creator = null;
		String modifier = null;
		Long expireTime = null;
		for (String rowId : rowIdAndSnapshotIdList) {
			ElementSnapshot snap = snapshotRowMap.get(rowId);
			Element pageRow = elementMap.get(rowId);
			Element pageRowDest = new Element();
			pageRowDest.covertSnap(snap);
			// Unlike rows, which use isSame, elements are compared with Element.equals against a
			// copy built from the snapshot; an equal element is skipped without a write.
			if (pageRow.equals(pageRowDest))
				continue;
			
			pageRow.covertSnap(snap);
			
			baseDAO.update(pageRow);
		}
	}
	
	/**
	 * 根据快照保存元素
	 * 
	 * @param ids
	 * @param map
	 */
	private void saveElementsFromSnapshot(List<String> ids, Map<String, ElementSnapshot> map) {
		if (ids == null || ids.size() == 0)
			return;
		String creator = null,modifier = null;
		Long expireTime = null;
		for (String id : ids) {
			boolean isUpdate = true;
			ElementSnapshot snap = map.get(id);
			
			// Same lookup as for rows: an element the DAO returns is updated in place, otherwise a
			// new Element is inserted, and isValid is then forced to Base.TRUE.
			Element newRow = (Element)baseDAO.get(Element.class, snap.getId());
			if(newRow==null){
				newRow = new Element();
				isUpdate=false;
			}
			newRow.covertSnap(snap);
			newRow.setIsValid(Base.TRUE);
			if(isUpdate)
				this.baseDAO.update(newRow);
			else
				this.baseDAO.saveWithId(newRow);
		}
	}

	/**
	 * 删除元素
	 * 
	 * @param ids
	 */
	private void deleteElements(List<String> ids) {
		if (ids == null || ids.size() == 0)
			return;
		String creator = null, modifier;
		Long expireTime = null;
		for (String id : ids) {
			// The element is read to supply its current last version to delete.
			Element row = (Element)baseDAO.get(Element.class, id);
			if(row==null)
				return ;
			
			baseDAO.delete(Element.class, id, row.getLastVer());
		}
	}

	/**
	 * 查询元素快照
	 * 
	 * @param printPageId
	 */
	private List<ElementSnapshot> queryElementSnapshots(String printPageId) {
		// Loads the element snapshots of one page, filtered on PRINTPAGEID and ordered by
		// SORTCODE, then CREATETIME.
		QueryBuilder builder = queryBuilderFactory.createQueryBuilder(ElementSnapshot.class);
		builder.eq("PRINTPAGEID", printPageId);
		builder.orderByAsc("SORTCODE");
		builder.orderByAsc("CREATETIME");
		return baseDAO.query(ElementSnapshot.class, builder);
	}

	/**
	 * Row-snapshot counterpart of queryElementSnapshots, built the same way; syncRows uses it to
	 * load a page's row snapshots.
	 */
	public List<RowSnapshot> queryRowSnapshots(String printPageId) {
		QueryBuilder builder = queryBuilderFactory.createQueryBuilder(RowSnapshot.class);
		builder.eq("PRINTPAGEID", printPageId);
		builder.orderByAsc("SORTCODE");
		builder.orderByAsc("CREATETIME");
		return baseDAO.query(RowSnapshot.class, builder);
	}
}
