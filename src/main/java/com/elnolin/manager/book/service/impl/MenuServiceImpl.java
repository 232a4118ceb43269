/*
 * Maintains a shop's catalog: a tree of KindMenu categories and the Menu items filed under them,
 * including set meals whose extra data sits in a SuitMenuProp row that shares the item's id. Each
 * category has an inner code and a sort code that grow by two characters per level, so moving or
 * re-sorting a category rewrites the codes of every category listed under it. Deletes remove
 * dependent rows first and then the row itself, passing lastVer to baseDAO. Several category and
 * item writes also queue a WaitTaobaoNotify row on a server node, and changes that affect an
 * item's template style regenerate its MenuCustom rows. The class defaults to read-only
 * transactions and writing methods override this with readOnly = false.
 */
package com.elnolin.manager.book.service.impl;

import com.elnolin.bo.Base;
import com.elnolin.bo.BaseSyncShop;
import com.elnolin.eatery.Platform;
import com.elnolin.eatery.bo.Page;
import com.elnolin.eatery.exception.BizException;
import com.elnolin.eatery.id.UUIDGenerator;
import com.elnolin.eatery.menu.bo.BookMenu;
import com.elnolin.eatery.menu.bo.KindMenu;
import com.elnolin.eatery.menu.bo.KindMenuAddition;
import com.elnolin.eatery.menu.bo.Menu;
import com.elnolin.eatery.menu.bo.MenuDetail;
import com.elnolin.eatery.menu.bo.MenuKindTaste;
import com.elnolin.eatery.menu.bo.MenuLanguage;
import com.elnolin.eatery.menu.bo.MenuMake;
import com.elnolin.eatery.menu.bo.MenuProducePlan;
import com.elnolin.eatery.menu.bo.MenuSpecDetail;
import com.elnolin.eatery.menu.bo.MenuTimePrice;
import com.elnolin.eatery.menu.bo.SuitMenuChange;
import com.elnolin.eatery.menu.bo.SuitMenuDetail;
import com.elnolin.eatery.menu.bo.SuitMenuProp;
import com.elnolin.eatery.menu.vo.MenuVO;
import com.elnolin.eatery.menu.vo.SampleMenuVO;
import com.elnolin.eatery.server.IQueryBuilderFactory;
import com.elnolin.eatery.server.ITypeService;
import com.elnolin.eatery.server.dao.IBaseDAO;
import com.elnolin.eatery.style.bo.KindMenuStyle;
import com.elnolin.eatery.style.bo.MenuCustom;
import com.elnolin.eatery.system.bo.Attachment;
import com.elnolin.eatery.system.bo.DiscountDetail;
import com.elnolin.eatery.utils.NumberUtils;
import com.elnolin.eatery.utils.StringUtil;
import com.elnolin.main.aop.OperationDescription;
import com.elnolin.main.aop.ServiceDescription;
import com.elnolin.manager.book.service.IAdditionService;
import com.elnolin.manager.book.service.IMenuService;
import com.elnolin.manager.book.service.ISuitMenuService;
import com.elnolin.manager.book.service.dao.IMenuDao;
import com.elnolin.manager.book.service.dao.IWaitTaobaoNotifyDao;
import com.elnolin.manager.cashdesk.service.IAttachmentService;
import com.elnolin.manager.style.service.IMenuCustomService;
import com.elnolin.protocol.bo.WaitTaobaoNotify;
import com.elnolin.query.QueryBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Configurable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Configurable(dependencyCheck = true)
@Transactional(readOnly = true)
@ServiceDescription("MULTI_002366")
public class MenuServiceImpl implements IMenuService {

	/**
	 * One generator for the whole class; it supplies the ids of new items and video details and of
	 * every queued WaitTaobaoNotify row.
	 */
	private static final UUIDGenerator uuidGenerator = new UUIDGenerator();

	/**
	 * Generic persistence used for nearly every read and write here; its delete calls take the
	 * row's lastVer together with the id.
	 */
	private IBaseDAO baseDAO;

	/**
	 * Custom queries keyed by entity id and a category inner code, used for subtree listings and
	 * paged item searches.
	 */
	private IMenuDao menuDao;

	/**
	 * Creates a QueryBuilder per entity class; the strings given to eq and orderByAsc are
	 * upper-case column names.
	 */
	private IQueryBuilderFactory queryBuilderFactory;
	/**
	 * 菜品风格设置
	 */
	private IMenuCustomService menuCustomService;

	/**
	 * @param menuCustomService
	 *            the menuCustomService to set
	 */
	@Autowired(required = true)
	public void setMenuCustomService(IMenuCustomService menuCustomService) {
		this.menuCustomService = menuCustomService;
	}


    /**
     * Stores uploaded files as Attachment rows, each saved with a kind label ("MENU" or
     * "MENUDETAIL") and an owner id.
     */
    @Autowired(required = true)
    private IAttachmentService attachmentService;


	/**
	 * Used only by the two sync methods, which log their failures here and swallow them.
	 */
	private Logger logger = LoggerFactory.getLogger(this.getClass());

	/**
	 * isServer() decides whether notification rows are queued and whether category addition links
	 * are deleted.
	 */
	@Autowired(required = true)
	private ITypeService typeService;

	/**
	 * Removes the earlier pending notification for a source id before a new one is saved.
	 */
	@Autowired(required = true)
	private IWaitTaobaoNotifyDao waitTaobaoNotifyDao;

	/**
	 * Saves set-meal detail rows for saveSuitMenuWithDetails.
	 */
	@Autowired(required = true)
	private ISuitMenuService suitMenuService;

	/**
	 * Supplies the addition links of a category whose ISINCLUDE is not 2 when that category is
	 * deleted.
	 */
	@Autowired(required = true)
	private IAdditionService additionService;

	
	/**
	 * @param menuDao
	 *            the menuDao to set
	 */
	@Autowired(required = true)
	public void setMenuDao(IMenuDao menuDao) {
		this.menuDao = menuDao;
	}

	/**
	 * @param queryBuilderFactory
	 *            the queryBuilderFactory to set
	 */
	@Autowired(required = true)
	public void setQueryBuilderFactory(
			IQueryBuilderFactory queryBuilderFactory) {
		this.queryBuilderFactory = queryBuilderFactory;
	}

	/**
	 * @param baseDAO
	 *            the baseDAO to set
	 */
	@Autowired(required = true)
	public void setBaseDAO(IBaseDAO baseDAO) {
		this.baseDAO = baseDAO;
	}

	/**
	 * Lists categories, filtered by PARENTID unless parentId is null and by ISINCLUDE unless
	 * include is -1, ordered by SORTCODE and then CREATETIME. Each row is then filled in with its
	 * parent's name, its group's name and its MenuKindTaste rows. This costs up to three extra
	 * lookups per row, so a long list issues many queries.
	 */
	@Override
	public List<KindMenu> listKindMenus(String parentId, int include) {

		// Scratch holder reused for both the parent and the group lookup; the name is copied only
		// when the lookup finds a row.
		KindMenu kind = null;

		QueryBuilder queryBuilder = queryBuilderFactory
				.createQueryBuilder(KindMenu.class);
		if (parentId != null) {
			queryBuilder.eq("PARENTID", parentId);
		}
		if (include != -1) {
			queryBuilder.eq("ISINCLUDE", include);

		}
		queryBuilder.orderByAsc("SORTCODE");
		queryBuilder.orderByAsc("CREATETIME");

		List<KindMenu> kindMenus = baseDAO.query(KindMenu.class, queryBuilder);
		if (kindMenus != null && kindMenus.size() > 0) {
			for (int j = 0; j < kindMenus.size(); j++) {
				// A parent id of "0" marks a top-level category, which has no parent name to show.
				if (kindMenus.get(j).getParentId() != null
						&& !kindMenus.get(j).getParentId().equals("0")) {
					kind = (KindMenu) baseDAO.get(KindMenu.class, kindMenus
							.get(j).getParentId());
					if (kind != null) {
						kindMenus.get(j).setParentKindMenuName(kind.getName());
					}
				}
				if (!StringUtil.isEmpty(kindMenus.get(j).getGroupKindId())) {
					kind = (KindMenu) baseDAO.get(KindMenu.class, kindMenus
							.get(j).getGroupKindId());
					if (kind != null) {
						kindMenus.get(j).setGroupKindMenuName(kind.getName());
					}
				}
				// Tastes are attached to every row, even when the query finds none.
				QueryBuilder qb = queryBuilderFactory
						.createQueryBuilder(MenuKindTaste.class);
				qb.eq("KINDMENUID", kindMenus.get(j).getId());
				List<MenuKindTaste> tastes = baseDAO.query(MenuKindTaste.class,
						qb);
				kindMenus.get(j).setMenuKindTastes(tastes);

			}

		}
		return kindMenus;

	}

	@Override
	public KindMenu getKindMenu(String kindMenuId) {
		return (KindMenu) baseDAO.get(KindMenu.class, kindMenuId);

	}

	/**
	 * The entity id and the flag are passed as they are; menuDao decides what "no menus" means.
	 */
	@Override
	public List<KindMenu> listKindMenusByStatus(String entityId, int isInclude) {
		return menuDao.listKindMenusNoMenus(entityId, isInclude);
	}

	/**
	 * Pure delegation to menuDao.listParentKindMenus with the same arguments.
	 */
	@Override
	public List<KindMenu> listKindMenusByType(String entityId, int isInclude) {
		return menuDao.listParentKindMenus(entityId, isInclude);
	}

	/**
	 * 得到菜单编码
	 * 
	 * @param parentId
	 */
	@Override
	public String getMenuCode(String parentId) {
		// Finds the first free inner code under a parent: the parent's code followed by a
		// two-digit index, filling the lowest gap among the existing children. Example: parent
		// "0102" with children "010200", "010201" and "010203" gives i = 0 then 1, then "010202"
		// sorts before "010203" and is returned. With no gap the code one past the last matching
		// child is returned. A parent other than "0" must exist, because its inner code is read
		// from the lookup result.
		String kindCode = "";
		// A null parent is treated as the root "0", which gives an empty prefix, so root codes are
		// "00", "01" and so on.
		if (parentId == null) {
			parentId = "0";
		} else if (!"0".equals(parentId)) {
			KindMenu menu = (KindMenu) baseDAO.get(KindMenu.class, parentId);
			kindCode = menu.getInnerCode();
		}
		// 判断编码是否带B前缀
		String s = "";
		// A leading "B" is removed for building codes, then put back for comparing and on the result.
		if (!StringUtil.isEmpty(kindCode) && kindCode.startsWith("B")) {
			s = "B";
			kindCode = kindCode.substring(1);

		}

		QueryBuilder qb = queryBuilderFactory.createQueryBuilder(KindMenu.class);
		qb.eq("PARENTID", parentId);
		qb.orderByAsc("INNERCODE");
		List<KindMenu> kindMenus = baseDAO.query(KindMenu.class, qb);
		// Two digits hold at most 100 slots; the check stops at 99 existing children, so the index
		// below never goes past 98.
		if (kindMenus.size() >= 99) {
			throw new BizException("MULTI_000245");
		}
		int i = 0;
		String inCode = null;
		for (KindMenu kindMenu : kindMenus) {
			// Prefixing "00" and keeping the last two characters pads the index: i = 7 gives "007"
			// and then "07".
			String ii = "00" + String.valueOf(i);
			inCode = kindCode + ii.substring(ii.length() - 2, ii.length());
			// Children come in INNERCODE order, so a match means that slot is taken and the next
			// index is tried.
			if ((s + inCode).equals(kindMenu.getInnerCode())) {
				i++;
			} else {
				// A candidate that sorts before the current child's code is a hole in the sequence
				// and is used at once; a child that sorts before the candidate is passed over
				// without using up an index.
				if ((s + inCode).compareTo(kindMenu.getInnerCode()) < 0) {
					return s + inCode;
				}
			}
		}
		// Reached when no gap was found; i now counts the consecutive taken slots starting at 00.
		String ii = "00" + String.valueOf(i);
		inCode = kindCode + ii.substring(ii.length() - 2, ii.length());
		return s + inCode;

	}

	/**
	 * Creates a category for the current entity. A root gets the next root code, with a "B" prefix
	 * when the platform type is OWNERTYPE_PLATE, and sort code "99". A child is limited to the
	 * fourth level, is refused when its parent already holds valid items, gets the next code under
	 * that parent, and gets the parent's sort code plus "99". A group id of "-1" is stored as
	 * null. After the save an "i_cate" notification is queued for the saved row.
	 */
	@Override
	@Transactional(readOnly = false)
	@OperationDescription(function = "MULTI_002035")
	public KindMenu saveKindMenu(KindMenu kindMenu) {

		kindMenu.setEntityId(Platform.getEntityId());
		KindMenu parent = null;
		if (StringUtil.isEmpty(kindMenu.getParentId())
				|| kindMenu.getParentId().equals("0")) {
			kindMenu.setParentId("0");
			String inCode = getMenuCode(null);
			System.out.println(Platform.getPlatformType());
			if(Platform.getPlatformType().equals(BaseSyncShop.OWNERTYPE_PLATE)){
				inCode = "B"+ inCode;
			}
			kindMenu.setInnerCode(inCode);
			// "99" is the largest two-digit sort value, so a new root sorts after its siblings
			// until sortKindMenus renumbers them.
			kindMenu.setSortCode("99");
		} else {
			// 只能最多设置四级分类；
			if (this.getKindMenuLevel(kindMenu, 1) > 4) {
				throw new BizException("商品分类最多可添加到第四级");
			}

			parent = (KindMenu) baseDAO.get(KindMenu.class, kindMenu.getParentId());
			// 父分类下已有菜品时不能再添加子分类
			QueryBuilder qb = queryBuilderFactory.createQueryBuilder(Menu.class);
			qb.eq("KINDMENUID", parent.getId());
			qb.eq("ISVALID",Base.TRUE);
			// Only leaf categories may hold valid items, so a category that already has valid
			// items cannot also gain children.
			if(baseDAO.count(Menu.class, qb)>0){
				throw new BizException("MULTI_000340");
			}
			kindMenu.setInnerCode(getMenuCode(kindMenu.getParentId()));
			// The sort code grows by one two-digit segment per level: parent "03" gives "0399".
			kindMenu.setSortCode(parent.getSortCode() + "99");
		}
		if("-1".equals(kindMenu.getGroupKindId())){
			kindMenu.setGroupKindId(null);
		}
		
		// The returned entity, not the argument, supplies the id for the notification row.
		KindMenu km = (KindMenu)baseDAO.save(kindMenu);
		
		pushKindMenuSync(km, "i_cate");
		return km;
	}

	/**
	 * 获取分类的级别
	 * 
	 * @param km
	 * @param i 当前级别
	 */
	private int getKindMenuLevel(KindMenu km, int i) {
		// Climbs the parent chain one DAO get per step, adding one per level until the parent id
		// is null, "0" or "-1". Example: a row whose parent P sits under "0" calls (row, 1), then
		// (P, 2), and returns 2.
		if (km.getParentId() != null && !"0".equals(km.getParentId())
				&& !"-1".equals(km.getParentId())) {
			return getKindMenuLevel(
					(KindMenu) baseDAO.get(KindMenu.class, km.getParentId()),
					i + 1);
		} else {
			return i;
		}

	}

	/**
	 * Saves edits to a category. When changeParent is true it also moves the category: a new inner
	 * code is taken from the new parent, and the codes of the categories under the old inner code
	 * are rewritten before the row itself is updated. The old inner code is read from the stored
	 * row, while the old sort prefix comes from the passed object's sort code. Always returns 0
	 * and queues an "m_cate" notification.
	 */
	@Override
	@Transactional(readOnly = false)
	@OperationDescription(function = "MULTI_002036")
	public int updateKindMenuEnabled(KindMenu kindMenu, boolean changeParent) {
		KindMenu parent = null;
		QueryBuilder qb = queryBuilderFactory.createQueryBuilder(KindMenu.class);
		if (changeParent) {
			
			if (kindMenu.getParentId() == null
					|| kindMenu.getParentId().equals("0")) {
				String innerCode = getMenuCode(null);
				// The new root code is computed first, while the stored row still holds its old
				// code, and then that old code is handed to updateSubtreeCodes as the prefix to
				// replace.
				updateSubtreeCodes(innerCode, ((KindMenu)baseDAO.get(KindMenu.class,kindMenu.getId())).getInnerCode(), kindMenu.getSortCode(), "99");
				kindMenu.setInnerCode(innerCode);
				kindMenu.setSortCode("99");
			} else {
				// 判断分类不能移动到其子分类上
				qb.eq("PARENTID", kindMenu.getId());
				List<KindMenu> list = this.baseDAO.query(KindMenu.class, qb);
				if (list != null && list.size() > 0) {
					for (KindMenu k : list) {
						if (!this.isMovableUnder(kindMenu.getParentId(), k)) {
							throw new BizException("MULTI_000311"); // 不能将分类移动到其子分类下
						}
					}
				}
				parent = (KindMenu)this.baseDAO.get(KindMenu.class, kindMenu.getParentId());
				// 只能最多设置四级分类；
				if (this.getKindMenuLevel(kindMenu, 1) > 4) {
					throw new BizException("商品分类最多可添加到第四级");
				}
				QueryBuilder qb1 = queryBuilderFactory.createQueryBuilder(Menu.class);
				qb1.eq("KINDMENUID", parent.getId());
				qb1.eq("ISVALID",Base.TRUE);
				// The same leaf rule as in saveKindMenu: the new parent must not hold valid items.
				if(baseDAO.count(Menu.class, qb1)>0){
					throw new BizException("MULTI_000340");
				}
				
				
				String innerCode = getMenuCode(kindMenu.getParentId());
				// The subtree's sort prefix becomes the new parent's sort code plus "99", the same
				// value given to the moved row on the next lines.
				updateSubtreeCodes(innerCode, ((KindMenu)this.baseDAO.get(KindMenu.class, kindMenu.getId())).getInnerCode(), kindMenu.getSortCode(), parent.getSortCode()+"99");
				kindMenu.setInnerCode(innerCode);
				kindMenu.setSortCode(parent.getSortCode() + "99");
			}
		}
		// A category pointing at itself as its group is stored with no group.
		if(kindMenu.getId().equals(kindMenu.getGroupKindId())){
			kindMenu.setGroupKindId(null);
		}
		
		baseDAO.update(kindMenu);
		
		pushKindMenuSync(kindMenu, "m_cate");
		return 0;
	}
	
	/**
	 * @param kindMenu
	 * @param operateType
	 */
	private void pushKindMenuSync(KindMenu kindMenu, String operateType) {
		// Runs only on a server node. It queues one WaitTaobaoNotify row per category, keyed by
		// SOURCEID: none found means a plain insert, one found is deleted and replaced, and more
		// than one raises a BizException. Every exception, including that one, is caught and
		// logged, so no row is queued in that case and the caller's change still goes ahead.
		if (typeService.isServer()) {
			try {
				QueryBuilder qb4 = new QueryBuilder();
				qb4.eq("SOURCEID", kindMenu.getId());
				List<WaitTaobaoNotify> notifys = (List<WaitTaobaoNotify>) baseDAO
						.query(WaitTaobaoNotify.class, qb4);
				if (notifys == null || notifys.size() == 0) {
				} else if (notifys.size() > 1) {
					throw new BizException("WaitTaobaoNotify.sourceid为"
							+ kindMenu.getId() + "的记录不正确");
				} else {
					WaitTaobaoNotify oldNotify = notifys.get(0);
					waitTaobaoNotifyDao.deleteById(oldNotify.getId());
				}
				WaitTaobaoNotify fn = new WaitTaobaoNotify(
						(String) uuidGenerator.generate(),
						"KINDMENU", kindMenu.getId(),
						kindMenu.getEntityId(), operateType);
				baseDAO.save(fn);

			} catch (Exception e) {
				logger.error("商户id:菜类id:{}推送淘宝数据保存本地出错",
						kindMenu.getEntityId() + ":" + kindMenu.getId(), e);
			}
		}
	}

	/**
	 * 更新原分类下所有子分类的内部编码和排序码前缀
	 */
	private void updateSubtreeCodes(String newParentInnerCode, String orgParentInnerCode, String orgParentSortCode, String newParentSortCode) {
		// Moves a subtree onto new code prefixes. For each category that listKindMenusByInnerCode
		// returns for the old inner code, the characters after the old prefix's length are kept
		// and the new prefix goes in front. Example: old inner "0102" and new "0300" turn "010205"
		// into "030005"; old sort "0399" and new "0599" turn "039901" into "059901". An empty old
		// inner code does nothing.
		if (StringUtil.isEmpty(orgParentInnerCode)) {
			return;
		}
		// The subtree is looked up under the current platform entity id, not the category's stored
		// entity id.
		List<KindMenu> menus = this.menuDao.listKindMenusByInnerCode(Platform.getEntityId(),orgParentInnerCode);
		for (KindMenu menu : menus) {
			String innerCodeCodeSuffix = menu.getInnerCode().substring(orgParentInnerCode.length());
			String sortCodeSuffix = menu.getSortCode().substring(orgParentSortCode.length());
			menu.setInnerCode(newParentInnerCode+innerCodeCodeSuffix);
			menu.setSortCode(newParentSortCode+sortCodeSuffix);
			baseDAO.update(menu);
		}
	
	}

	// 检查kindId是否不是该分类本身或其子分类
	private boolean isMovableUnder(String kindId, KindMenu kindMenu) {
		// Depth-first search, with one child query per visited node; false as soon as kindId
		// matches the node or any descendant. Example: for tree A to B to C, isMovableUnder("C",
		// B) checks B, then C, and returns false.
		if (kindMenu.getId().equals(kindId)) {
			return false;
		}
		QueryBuilder qb = queryBuilderFactory.createQueryBuilder(KindMenu.class);
		qb.eq("PARENTID", kindMenu.getId());
		List<KindMenu> list = this.baseDAO.query(KindMenu.class, qb);
		if (list != null && list.size() > 0) {
			for (KindMenu t : list) {
				if (!this.isMovableUnder(kindId, t)) {
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * Deletes a category, refusing when it has child categories or any items, whether valid or
	 * not. Tastes, discount details, produce plans, style rows and, on a server node, addition
	 * links are removed before the category row, and a "d_cate" notification follows. The category
	 * row is loaded only after its dependents are gone, and its lastVer is used for the versioned
	 * delete.
	 */
	@Override
	@Transactional(readOnly = false)
	@OperationDescription(function = "MULTI_002037")
	public void deleteKindMenu(String kindMenuId) {
		QueryBuilder qb = queryBuilderFactory.createQueryBuilder(KindMenu.class);
		qb.eq("PARENTID", kindMenuId);
		List<KindMenu> km = baseDAO.query(KindMenu.class, qb);
		if (km != null && km.size() > 0) {
			throw new BizException("MULTI_000145");
		}
		QueryBuilder qb2 = queryBuilderFactory.createQueryBuilder(Menu.class);
		qb2.eq("KINDMENUID", kindMenuId);
		List<Menu> menus = baseDAO.query(Menu.class, qb2);
		if (menus != null && menus.size() > 0) {
			throw new BizException("MULTI_000144");
		}

		QueryBuilder qb3 = queryBuilderFactory
				.createQueryBuilder(MenuKindTaste.class);
		qb3.eq("KINDMENUID", kindMenuId);
		List<MenuKindTaste> tastes = baseDAO.query(MenuKindTaste.class, qb3);
		for (MenuKindTaste t : tastes) {
			baseDAO.delete(MenuKindTaste.class, t.getId(), t.getLastVer());
		}
		// 清理菜品优惠时删除如果菜品选择类型为分类，删除优惠明细中相应的数据
		QueryBuilder qb4 = queryBuilderFactory
				.createQueryBuilder(DiscountDetail.class);
		qb4.eq("KINDMENUID", kindMenuId);
		List<DiscountDetail> details = baseDAO.query(DiscountDetail.class, qb4);
		for (DiscountDetail detail:details) {
			baseDAO.delete(DiscountDetail.class, detail.getId(), detail.getLastVer());
		}

		// 删除分类设置时，如果分类被使用在制作计划上，则一并删除
		QueryBuilder qb5 = queryBuilderFactory.createQueryBuilder(MenuProducePlan.class);
		qb5.eq("MENUORKINDID", kindMenuId);
		List<MenuProducePlan> plans = baseDAO.query(
				MenuProducePlan.class, qb5);
		for (MenuProducePlan mpp : plans) {
			baseDAO.delete(MenuProducePlan.class, mpp.getId(), mpp.getLastVer());
		}
		// 成功删除菜品分类后，同时也删除菜品分类风格数据
		QueryBuilder qb6 = queryBuilderFactory.createQueryBuilder(KindMenuStyle.class);
		qb6.eq("KINDID", kindMenuId);
		List<KindMenuStyle> kindMenuStyles = baseDAO.query(KindMenuStyle.class, qb6);
		for (KindMenuStyle kms : kindMenuStyles) {
			baseDAO.delete(KindMenuStyle.class, kms.getId(), kms.getLastVer());
		}
		KindMenu km2 = (KindMenu) baseDAO.get(KindMenu.class, kindMenuId);
		deleteKindMenuAdditions(km2);
		baseDAO.delete(KindMenu.class, kindMenuId, km2.getLastVer());

		pushKindMenuSync(km2, "d_cate");
	}
	
	/**
	 * Runs only on a server node. A category whose ISINCLUDE is 2 has its links found by
	 * ADDITIONID equal to its own id; any other category's links come from
	 * additionService.findAdditions. Each link found is deleted with its lastVer.
	 */
	@SuppressWarnings("unchecked")
	private void deleteKindMenuAdditions(KindMenu ctp) {
		Boolean isServer = typeService.isServer();
		if (isServer) {
			List<KindMenuAddition> addlist = null;
			if (new Short("2").equals(ctp.getIsInclude())) {
				QueryBuilder qb = queryBuilderFactory.createQueryBuilder(KindMenuAddition.class);
				qb.eq("ADDITIONID", ctp.getId());
				addlist = (List<KindMenuAddition>) baseDAO.query(KindMenuAddition.class, qb);
			} else {
				addlist = this.additionService.findAdditions(ctp.getId());
			}
			if (addlist != null && addlist.size() > 0) {
				for (KindMenuAddition ctpa : addlist) {
					baseDAO.delete(KindMenuAddition.class, ctpa.getId(), ctpa.getLastVer());
				}
			}
		}
	}

	/**
	 * The array order becomes the new order of the categories. A category whose ISINCLUDE is 2
	 * gets its bare index ("0", "1", ...) as sort code. Any other category keeps its parent prefix
	 * and replaces its last two digits with the padded index: "0399" at position 2 becomes "0302".
	 * When that changes the sort code, the categories listed under its inner code get the same new
	 * prefix. All changes are collected first and written with updateNoLimit after the loop;
	 * unchanged categories and their subtrees are not written.
	 */
	@Override
	@Transactional(readOnly = false)
	@OperationDescription(function = "MULTI_002038")
	public void sortKindMenus(String[] kindMenuIds) {

		if (kindMenuIds != null) {
			List<KindMenu> updatableForUpdates = new ArrayList<>();
			KindMenu kc = null;
			// 与下相同
			for (int j = 0; j < kindMenuIds.length; j++) {
				kc = (KindMenu) baseDAO.get(KindMenu.class, kindMenuIds[j]);
				if (new Short("2").equals(kc.getIsInclude())) {
					kc.setSortCode("" + j);
					updatableForUpdates.add(kc);
				} else {
					String sortCode = "";
					if (kc.getSortCode().length() > 2) {
						sortCode = kc.getSortCode().substring(0, kc.getSortCode().length() - 2) + StringUtil.zeroPadString(String.valueOf(j), 2);
					} else {
						sortCode = StringUtil.zeroPadString(String.valueOf(j), 2);
					}
					if (!sortCode.equals(kc.getSortCode())) {
						kc.setSortCode(sortCode);
						List<KindMenu> subKcs = this.menuDao.listKindMenusByInnerCode(kc.getEntityId(), kc.getInnerCode());
						for (KindMenu subKc : subKcs) {
							// The new code has the same length as the old one whenever the old
							// code was two or more characters, so the child's own tail is kept:
							// "039901" under the new "0302" becomes "030201".
							subKc.setSortCode(kc.getSortCode() + subKc.getSortCode().substring(kc.getSortCode().length()));
							updatableForUpdates.add(subKc);
						}
						updatableForUpdates.add(kc);
					}
				}
			}
			if (updatableForUpdates != null && updatableForUpdates.size() > 0) {
				for (KindMenu updatableForUpdate : updatableForUpdates) {
					baseDAO.updateNoLimit(updatableForUpdate);
				}
			}
		}

	}

	/**
	 * Returns only the items filed directly under the category, with no validity filter.
	 */
	@Override
	public List<Menu> listMenus(String kindMenuId) {

		QueryBuilder queryBuilder = queryBuilderFactory
				.createQueryBuilder(Menu.class);
		queryBuilder.eq("KINDMENUID", kindMenuId);
		return baseDAO.query(Menu.class, queryBuilder);

	}

	/**
	 * An empty kindMenuId or "0" searches the whole entity; otherwise the category's inner code is
	 * passed to menuDao, so the category must exist.
	 */
	@Override
	public List<Menu> listMenusPaged(String kindMenuId, String name,
			int pageIndex, int pageSize) {

		List<Menu> ls = null;
		if(StringUtil.isEmpty(kindMenuId)||kindMenuId.equals("0")){
			 ls = menuDao.listMenus(
					name, Platform.getEntityId(), null, pageIndex,
					pageSize); 
		}else {
			KindMenu km =(KindMenu)baseDAO.get(KindMenu.class, kindMenuId);
			ls = menuDao.listMenus(
					name, Platform.getEntityId(), km.getInnerCode(), pageIndex,
					pageSize);
		}
		return ls;
	}

	/**
	 * Same scoping as listMenusPaged; Base.FALSE is always passed as the last argument of
	 * menuDao.listSampleMenus.
	 */
	@Override
	public List<SampleMenuVO> listSampleMenus(String kindMenuId, String name,
			int pageIndex) {
		List<SampleMenuVO> ls = null;
		if(StringUtil.isEmpty(kindMenuId)||kindMenuId.equals("0")){
			ls = menuDao.listSampleMenus(name, Platform.getEntityId(), null,
					pageIndex,Base.FALSE);
		}else {
			KindMenu km =(KindMenu)baseDAO.get(KindMenu.class, kindMenuId);
			ls = menuDao.listSampleMenus(name, Platform.getEntityId(),
					km.getInnerCode(), pageIndex,Base.FALSE);
		}
		return ls;
	
	}

	/**
	 * The item's sort code is set to its index in the array, so the first id gets 0.
	 */
	@Override
	@Transactional(readOnly = false)
	@OperationDescription(function = "MULTI_002039")
	public void sortMenus(String[] menuIds) {

		Menu m = null;
		if (menuIds != null) {
			// 与上类型相同
			for (int j = 0; j < menuIds.length; j++) {
				m = (Menu) baseDAO.get(Menu.class, menuIds[j]);
				m.setSortCode(j);
				baseDAO.updateNoLimit(m);
			}
		}
		
	}

	
	/**
	 * Physically deletes each item rather than flagging it. An item marked additional loses only
	 * its own row and queues no notification. Any other item first loses its type-specific rows,
	 * then its picture, route bindings, language rows, produce plans, time prices and MenuCustom
	 * rows, and finally its own row, followed by a "d_dish" notification. Every id must exist,
	 * because the loaded item is used without a null check.
	 */
	@Override
	@Transactional(readOnly = false)
	@OperationDescription(function = "MULTI_002040")
	public void disableMenus(String[] menuIds) {
		for (String id : menuIds) {
			Menu menu = (Menu)baseDAO.get(Menu.class, id);
			// 如果是加料；就物理性删除
			if(menu.getIsAdditional()!=null && menu.getIsAdditional().equals(Base.TRUE)){
				baseDAO.delete(Menu.class, id, menu.getLastVer());
			} else {
				// Anything other than MENU_NORMAL is handled as a set meal.
				if(menu.getIsInclude().intValue() == MenuVO.MENU_NORMAL.intValue()){
					QueryBuilder qb = queryBuilderFactory.createQueryBuilder(MenuMake.class);
					qb.eq("MENUID", id);
					List<MenuMake> menuMakes = baseDAO.query(MenuMake.class, qb);
					for (MenuMake menuMake : menuMakes) {
						baseDAO.delete(MenuMake.class, menuMake.getId(), menuMake.getLastVer());
					}
					
					
					// Rows of other set meals that use this item as DETAILMENUID are removed too,
					// so those set meals lose the item.
					QueryBuilder qb2 = queryBuilderFactory.createQueryBuilder(MenuSpecDetail.class);
					qb2.eq("MENUID", id);
					List<MenuSpecDetail> details = baseDAO.query(MenuSpecDetail.class, qb2);
					for (MenuSpecDetail detail : details) {
						baseDAO.delete(MenuSpecDetail.class, detail.getId(), detail.getLastVer());
					}
					
					QueryBuilder qb3 = queryBuilderFactory.createQueryBuilder(SuitMenuDetail.class);
					qb3.eq("DETAILMENUID", id);
					List<SuitMenuDetail> suitMenuDetails = baseDAO.query(SuitMenuDetail.class, qb3);
					for (SuitMenuDetail suitMenuDetail : suitMenuDetails) {
						baseDAO.delete(SuitMenuDetail.class, suitMenuDetail.getId(), suitMenuDetail.getLastVer());
					}
					
					QueryBuilder qb4 = queryBuilderFactory.createQueryBuilder(SuitMenuChange.class);
					qb4.eq("MENUID", id);
					List<SuitMenuChange> suitMenuChanges = baseDAO.query(SuitMenuChange.class, qb4);
					for (SuitMenuChange suitMenuChange : suitMenuChanges) {
						baseDAO.delete(SuitMenuChange.class, suitMenuChange.getId(), suitMenuChange.getLastVer());
					}
				} else {
					// The set meal's SuitMenuProp shares the item's id, as saveSuitMenu stores it,
					// and it must exist because its lastVer is read here.
					SuitMenuProp prop = (SuitMenuProp)baseDAO.get(SuitMenuProp.class, id);
					baseDAO.delete(SuitMenuProp.class,id, prop.getLastVer());
					
					QueryBuilder qb2 = queryBuilderFactory.createQueryBuilder(SuitMenuDetail.class);
					qb2.eq("SUITMENUID", id);
					List<SuitMenuDetail> details = baseDAO.query(SuitMenuDetail.class, qb2);
					for (SuitMenuDetail detail : details) {
						// Each detail's change rows are deleted before the detail itself.
						QueryBuilder qb3 = queryBuilderFactory.createQueryBuilder(SuitMenuChange.class);
						qb3.eq("SUITMENUDETAILID", detail.getId());
						List<SuitMenuChange> changes = baseDAO.query(SuitMenuChange.class, qb3);
						for (SuitMenuChange change : changes) {
							baseDAO.delete(SuitMenuChange.class, change.getId(), change.getLastVer());
						}
						baseDAO.delete(SuitMenuDetail.class, detail.getId(), detail.getLastVer());
					}
					
					QueryBuilder qb3 = queryBuilderFactory.createQueryBuilder(SuitMenuChange.class);
					qb3.eq("MENUID", id);
					List<SuitMenuChange> changes = baseDAO.query(SuitMenuChange.class, qb3);
					for (SuitMenuChange change : changes) {
						baseDAO.delete(SuitMenuChange.class, change.getId(), change.getLastVer());
					}
				}
				
				// 删除图片；
				if (!StringUtils.isEmpty(menu.getAttachmentId())) {
					Attachment attach = (Attachment) baseDAO.get(
							Attachment.class, menu.getAttachmentId());
					if (attach != null) {
						baseDAO.delete(Attachment.class,
								menu.getAttachmentId(), attach.getLastVer());
					}
				}
				// 删除该菜品被绑定的线路；
				QueryBuilder qb = queryBuilderFactory
						.createQueryBuilder(BookMenu.class);
				qb.eq("MENUID", id);
				List<BookMenu> bookMenus = baseDAO.query(BookMenu.class, qb);
				for (BookMenu bm : bookMenus) {
					baseDAO.delete(BookMenu.class, bm.getId(), bm.getLastVer());
				}
				// 删除菜品国际化
				QueryBuilder qb2 = queryBuilderFactory
						.createQueryBuilder(MenuLanguage.class);
				qb2.eq("MENUID", id);
				List<MenuLanguage> menuLanguages = baseDAO.query(
						MenuLanguage.class, qb2);
				for (MenuLanguage menuLanguage : menuLanguages) {
					baseDAO.delete(MenuLanguage.class, menuLanguage.getId(),
							menuLanguage.getLastVer());
				}
				// 删除菜品时，如果菜品被使用在制作计划上，则一并删除
				QueryBuilder qb3 = queryBuilderFactory.createQueryBuilder(MenuProducePlan.class);
				qb3.eq("MENUORKINDID", id);
				List<MenuProducePlan> plans = baseDAO.query(
						MenuProducePlan.class, qb3);
				for (MenuProducePlan mpp : plans) {
					baseDAO.delete(MenuProducePlan.class, mpp.getId(), mpp.getLastVer());
				}
				// 菜品删除时，删除菜品时段价
				QueryBuilder qb4=queryBuilderFactory.createQueryBuilder(MenuTimePrice.class);
				qb4.eq("MENUID", id);
				List<MenuTimePrice> timePrices=baseDAO.query(MenuTimePrice.class,qb4);
				for(MenuTimePrice mtp:timePrices){
					baseDAO.delete(MenuTimePrice.class, mtp.getId(),	mtp.getLastVer());
				}
				//删除菜品自定义风格设置记录 
				QueryBuilder qb5=queryBuilderFactory.createQueryBuilder(MenuCustom.class);
				qb5.eq("MENUID", id);
				List<MenuCustom> menuCustoms=baseDAO.query(MenuCustom.class,qb5);
				for(MenuCustom menuCustom:menuCustoms){
					baseDAO.delete(MenuCustom.class, menuCustom.getId(), menuCustom.getLastVer());
				}
				// 删除菜品
				baseDAO.delete(Menu.class, id, menu.getLastVer());
				pushMenuSync(menu, "d_dish");
				
			}
		}
		
	}

	/** 
	 * @param menu
	 * @param operateType
	 */
	private void pushMenuSync(Menu menu, String operateType) {
		// Same queue-or-replace logic as pushKindMenuSync, with source type "MENU": one pending
		// row per item id, and every failure is logged and swallowed.
		if (typeService.isServer()) {
			try {
				QueryBuilder qb4 = new QueryBuilder();
				qb4.eq("SOURCEID", menu.getId());
				List<WaitTaobaoNotify> notifys = (List<WaitTaobaoNotify>) baseDAO
						.query(WaitTaobaoNotify.class, qb4);
				if (notifys == null || notifys.size() == 0) {
				} else if (notifys.size() > 1) {
					throw new BizException("WaitTaobaoNotify.sourceid为"
							+ menu.getId() + "的记录不正确");
				} else {
					WaitTaobaoNotify oldNotify = notifys.get(0);
					waitTaobaoNotifyDao.deleteById(oldNotify.getId());
				}
				WaitTaobaoNotify fn = new WaitTaobaoNotify(
						(String) uuidGenerator.generate(),
						"MENU", menu.getId(),
						menu.getEntityId(), operateType);
				baseDAO.save(fn);

			} catch (Exception e) {
				logger.error("商户id:菜品id:{}推送淘宝数据保存本地出错:",
						menu.getEntityId() + ":" + menu.getId(), e);
			}
		}
		
	}

	/**
	 * Creates an item and, when prop is given, its SuitMenuProp under the same id. A given
	 * category must exist, be valid and have no child categories. A non-empty code must not match
	 * any stored item's CODE. The id is generated before the save so that the picture attachment
	 * can be owned by it, and saveWithId keeps that id. Afterwards the video is stored, MenuCustom
	 * rows are regenerated when the category has a template style, and an "i_dish" notification is
	 * queued.
	 */
	@Override
	@Transactional(readOnly=false)
	@OperationDescription(function = "MULTI_002041")
	public Menu saveSuitMenu(Menu menu, SuitMenuProp prop) {

		Boolean flag = false;
		if (!StringUtil.isEmpty(menu.getKindMenuId())) {
			KindMenu kindmenu = (KindMenu) this.baseDAO.get(KindMenu.class,
					menu.getKindMenuId());
			if (kindmenu == null || Base.FALSE.equals(kindmenu.getIsValid())) {
				throw new BizException("MULTI_000052");
			}
			QueryBuilder qb3 = this.queryBuilderFactory.createQueryBuilder(KindMenu.class);
			qb3.eq("PARENTID", kindmenu.getId());
			if (baseDAO.count(KindMenu.class, qb3)>0) {
				throw new BizException("MULTI_000038");
			}
			// The template check is done once, before the save, and used after it.
			flag = hasTemplateStyle(kindmenu.getId());
		}
		//菜肴编码的验证
		if (!StringUtil.isEmpty(menu.getCode())) {
			QueryBuilder qb = this.queryBuilderFactory.createQueryBuilder(Menu.class);
			qb.eq("CODE", menu.getCode());
			if (this.baseDAO.count(Menu.class, qb) > 0) {
				throw new BizException("MULTI_000101");
			}
		}
		String uuid = uuidGenerator.generate().toString();
		// spell is derived from the name, and spell2 is derived from spell, so the name must be
		// set first.
		menu.setSpell(StringUtil.getSpell(menu.getName()));
		menu.setSpell2(StringUtil.getNumCode(menu.getSpell()));
		if (!StringUtils.isEmpty(menu.getFilePath())) {
			Attachment ach = attachmentService.saveAttachment(null,
					"MENU", uuid,
					menu.getFilePath());
			menu.setAttachmentId(ach.getId());
		}
		menu.setId(uuid);
		Menu m = (Menu) this.baseDAO.saveWithId(menu);
			// 视频保存
			saveMenuVideo(menu);
		if(prop!=null){
			prop.setId(m.getId());
			this.baseDAO.saveWithId(prop);
		}	
		//存在模板的菜品菜类，需要删除菜品风格
		if(flag){
			this.menuCustomService.regenerateMenuCustomsOfMenu(m.getId());
		}
		pushMenuSync(menu, "i_dish");
		return m;
	}

	/**
	 * True when the category has at least one KindMenuStyle whose TYPESET is TYPE_SET_TEMPLATE; an
	 * empty id gives false without a query.
	 */
	private Boolean hasTemplateStyle(String kindid) {
		if (StringUtil.isEmpty(kindid)) {
			return false;
		}
		QueryBuilder qb = queryBuilderFactory.createQueryBuilder(KindMenuStyle.class);
		qb.eq("KINDID", kindid);
		qb.eq("TYPESET", KindMenuStyle.TYPE_SET_TEMPLATE);
		if(baseDAO.count(KindMenuStyle.class, qb)>0){
			return true;
		}
		return false;
	}
	
	/**
	 * 菜品视频保存到商品详情 
	 * 
	 * @param menu
	 */
	@Transactional(readOnly=false)
	private void saveMenuVideo(Menu menu){
		// Replaces the item's video: with no video path nothing happens, otherwise every
		// KIND_VIDEO detail of the item is deleted and one new detail with sort code 99 is
		// inserted. The attachment is owned by the new detail's id. It is always called directly
		// from this class, so it runs inside the caller's transaction.
		if(StringUtil.isEmpty(menu.getVideoFilePath())){
			return ;
		}
		String uuid = uuidGenerator.generate().toString();
		//删除原先的视频
		QueryBuilder qb = queryBuilderFactory.createQueryBuilder(MenuDetail.class);
		qb.eq("KIND",MenuDetail.KIND_VIDEO);
		qb.eq("MENUID",menu.getId());
		List<MenuDetail> menudetails = baseDAO.query(MenuDetail.class, qb);
		if(menudetails!=null && menudetails.size()>0){
			for(MenuDetail md:menudetails){
				baseDAO.delete(MenuDetail.class, md.getId(),md.getLastVer());
			}
		}
		//新增一条记录
		Attachment ach = attachmentService.saveAttachment(null,
				"MENUDETAIL", uuid,
				menu.getVideoFilePath());
	
		MenuDetail md = new MenuDetail();
		md.setId(uuid);		
		md.setMenuId(menu.getId());
		md.setKind(MenuDetail.KIND_VIDEO);
		md.setAttachmentId(ach.getId());
		md.setSortCode(99);
		baseDAO.save(md);
	}
	

	/**
	 * Updates an item, and its SuitMenuProp when prop is given. The stored copy is loaded first so
	 * that the code check can be skipped when the code is unchanged and the old values can be
	 * compared afterwards. A new file path replaces the picture whose id the passed item carries.
	 * MenuCustom rows are regenerated only when isMenuChanged reports a change and the category
	 * has a template style. Always returns 0 and queues an "m_dish" notification.
	 */
	@Override
	@Transactional(readOnly = false)
	@OperationDescription(function = "MULTI_002042")
	public int updateSuitMenu(Menu menu, SuitMenuProp prop) {
		Menu m = (Menu) this.baseDAO.get(Menu.class, menu.getId());

		// 菜肴编码的验证
		if (!StringUtil.isEmpty(menu.getCode())
				&& !menu.getCode().equals(m.getCode())) {
			QueryBuilder qb = this.queryBuilderFactory
					.createQueryBuilder(Menu.class);
			qb.eq("CODE", menu.getCode());
			if (this.baseDAO.count(Menu.class, qb) > 0) {
				throw new BizException("MULTI_000101");
			}
		}

		// 更新图片；
		if (!StringUtils.isEmpty(menu.getFilePath())) {
			if (!StringUtils.isEmpty(menu.getAttachmentId())) {
				Attachment attach = (Attachment) baseDAO.get(
						Attachment.class, menu.getAttachmentId());
				if (attach != null) {
					baseDAO.delete(Attachment.class,
							menu.getAttachmentId(), attach.getLastVer());
				}
			}
			Attachment ach = attachmentService.saveAttachment(null,
					"MENU", menu.getId(),
					menu.getFilePath());
			menu.setAttachmentId(ach.getId());

		}
		if(prop!=null)
		this.baseDAO.update(prop);
		menu.setSpell(StringUtil.getSpell(menu.getName()));
		menu.setSpell2(StringUtil.getNumCode(menu.getSpell()));
		this.baseDAO.update(menu);
		saveMenuVideo(menu);
		//菜品名、图片、价格、单位、备注或口味有变化时才删除风格数据
		if(isMenuChanged(m,menu)){
			if(hasTemplateStyle(menu.getKindMenuId()))
				this.menuCustomService.regenerateMenuCustomsOfMenu(menu.getId());
		}
		pushMenuSync(menu, "m_dish");
		return 0;
	}
	
	/**
	 * Returns false only when name, attachment id, price, isTwoAccount, account, buyAccount, memo
	 * and taste all match. Each nullable pair uses two clauses, (a == null || a.equals(b)) && (a
	 * != null || b == null), which is a null-aware equals: memo null against "x" passes the first
	 * clause and fails the second, so a change is reported. Prices count as equal when their
	 * difference, with nulls read as zero, is not non-zero according to NumberUtils.isNotZero. The
	 * first argument's name must be non-null.
	 */
	private boolean isMenuChanged(Menu menu,Menu m){
		 String s1 = menu.getName();
		 String s2 = m.getName();
		 if (s1.equals(s2)&&(m.getAttachmentId()==null||m.getAttachmentId().equals(menu.getAttachmentId())) 
				 && ((m.getAttachmentId()!=null)|| menu.getAttachmentId() == null) && !NumberUtils.isNotZero(NumberUtils.nullToZero(menu.getPrice())-NumberUtils.nullToZero(m.getPrice())) && (menu.getIsTwoAccount()==null||menu.getIsTwoAccount().equals(m.getIsTwoAccount())) &&
				 (menu.getIsTwoAccount()!= null||m.getIsTwoAccount()==null)&&(menu.getAccount()==null||menu.getAccount().equals(m.getAccount())) && (menu.getAccount()!= null||m.getAccount()==null) &&
				 (menu.getBuyAccount()==null||menu.getBuyAccount().equals(m.getBuyAccount())) && (menu.getBuyAccount()!= null||m.getBuyAccount()==null) && (menu.getMemo()==null||menu.getMemo().equals(m.getMemo()))&&
				(menu.getMemo()!= null||m.getMemo()==null)&&(menu.getTaste()==null||menu.getTaste().equals(m.getTaste()))&&(menu.getTaste()!= null||m.getTaste()==null)){
			 
			 return false;
		 }else{
			 return true;
		 }
	
	 }


	/**
	 * Edits one item field chosen by type: 4 sets the memo (null becomes ""), 1 replaces the main
	 * picture, 2 adds a picture detail and 3 adds a video detail. Any other type leaves the item
	 * unchanged.
	 */
	@Override
	@Transactional(readOnly = false)
	public void updateKindMenuField(String menuId, String content, int type) {
		Menu menu = (Menu) this.baseDAO.get(Menu.class, menuId);
		if (type == 4) {
			menu.setMemo(content==null?"":content);
			baseDAO.update(menu);
		} else if (type == 1) {
			// 更新图片；
			if (!StringUtils.isEmpty(menu.getAttachmentId())) {
				Attachment attach = (Attachment) baseDAO.get(
						Attachment.class, menu.getAttachmentId());
				if (attach != null) {
					baseDAO.delete(Attachment.class,
							menu.getAttachmentId(), attach.getLastVer());
				}
			}
			Attachment ach = attachmentService.saveAttachment(null,
					"MENU", menu.getId(),
					content);
			menu.setAttachmentId(ach.getId());
			baseDAO.update(menu);
		}else if(type == 2){
			//限制展示图片的数量
			QueryBuilder qb = queryBuilderFactory.createQueryBuilder(MenuDetail.class);
			qb.eq("MENUID", menuId);
			qb.eq("KIND", MenuDetail.KIND_PIC);
			// The call throws only when more than four pictures exist: with four, a fifth is
			// added, and with five it throws.
			if(baseDAO.count(MenuDetail.class, qb) >4){
				throw new BizException("MULTI_001134");
			}
			addMenuDetail(menuId,content,MenuDetail.KIND_PIC);
		}else if(type == 3){
			//限制展示视频的数量
			QueryBuilder qb = queryBuilderFactory.createQueryBuilder(MenuDetail.class);
			qb.eq("MENUID", menuId);
			qb.eq("KIND", MenuDetail.KIND_VIDEO);
			List<MenuDetail> menudetails = baseDAO.query(MenuDetail.class, qb);
			// The call throws only when more than one video exists: with one, a second is added,
			// and with two it throws.
			if(menudetails!=null && menudetails.size()>1){
				throw new BizException("MULTI_001135");
			}
			
			addMenuDetail(menuId,content,MenuDetail.KIND_VIDEO);
		}

	}


	@Transactional(readOnly = false)
	private void addMenuDetail(String menuId, String fruit, Short detailType) {
		//新增一条记录  
		Attachment ach = attachmentService.saveAttachment(null,
				"MENUDETAIL", menuId,fruit);
		MenuDetail md = new MenuDetail();
		md.setMenuId(menuId);
		md.setKind(detailType);
		md.setSortCode(99);
		md.setAttachmentId(ach.getId());
		baseDAO.save(md);
	}

	/**
	 * Sets isBackAuth on each item with updateNoLimit; every id must exist.
	 */
	@Override
	@Transactional(readOnly = false)
	@OperationDescription(function = "MULTI_002043")
	public void setMenusStatus(String[] menuIds, short isBackAuth) {
		Menu menu = null;
		for (int k = 0; k < menuIds.length; k++) {
			menu = (Menu) baseDAO.get(Menu.class, menuIds[k]);
			menu.setIsBackAuth(isBackAuth);
			baseDAO.updateNoLimit(menu);
		}
	}

	/**
	 * isChangePrice is written to every item. The price is written only when a price is given and
	 * it differs from the current one, and a member price above the new price is lowered to it.
	 * Only items whose price changed have their MenuCustom rows regenerated, and the template
	 * check is redone only when the category changes from the previous item: ids in categories A,
	 * A, B cost two checks.
	 */
	@Override
	@Transactional(readOnly = false)
	@OperationDescription(function = "MULTI_002044")
	public void setMenusPrice(String[] menuIds, Double price, short isChangePrice) {
		Menu menu = null;
		String kindmenuId = null;
		Boolean flag =false;
		boolean priceChanged = false;
		for (int k = 0; k < menuIds.length; k++) {
			menu = (Menu) this.baseDAO.get(Menu.class, menuIds[k]);
			menu.setIsChangePrice(isChangePrice);
			priceChanged = false;
			if (price != null && NumberUtils.isNotZero(menu.getPrice()-price)) {
				//当菜品的价格比菜品的折后价低时，设置折扣价等于当前的菜品的价格
				if (price.compareTo(menu.getMemberPrice()) < 0) {
					menu.setMemberPrice(price);
				}
				priceChanged = true;
				menu.setPrice(price);
			}
			this.baseDAO.updateNoLimit(menu);
			if(priceChanged){
				if(kindmenuId==null||(!kindmenuId.equals(menu.getKindMenuId()))){
					kindmenuId= menu.getKindMenuId();
					flag = hasTemplateStyle(kindmenuId);
				}
				if(flag){
					this.menuCustomService.regenerateMenuCustomsOfMenu(menu.getId());
				}
			}
		}

	}

	/**
	 * Sets isPrint on each item with updateNoLimit.
	 */
	@Override
	@Transactional(readOnly = false)
	@OperationDescription(function = "MULTI_002045")
	public void setMenusVisible(String[] menuIds, short isPrint) {

		Menu menu = null;
		for (int k = 0; k < menuIds.length; k++) {
			menu = (Menu) baseDAO.get(Menu.class, menuIds[k]);
			menu.setIsPrint(isPrint);
			baseDAO.updateNoLimit(menu);
		}

	}

	/**
	 * Sets isGive on each item with updateNoLimit.
	 */
	@Override
	@Transactional(readOnly = false)
	@OperationDescription(function = "MULTI_002046")
	public void setMenusSoldOut(String[] menuIds, short isGive) {

		Menu menu = null;
		for (int k = 0; k < menuIds.length; k++) {
			menu = (Menu) baseDAO.get(Menu.class, menuIds[k]);
			menu.setIsGive(isGive);
			baseDAO.updateNoLimit(menu);
		}

	}

	/**
	 * Sets balanceMode on each item with updateNoLimit.
	 */
	@Override
	@Transactional(readOnly = false)
	@OperationDescription(function = "MULTI_002047")
	public void setMenusSort(String[] menuIds, short balanceMode) {
		Menu menu = null;
		for (int k = 0; k < menuIds.length; k++) {
			menu = (Menu) baseDAO.get(Menu.class, menuIds[k]);
			menu.setBalanceMode(balanceMode);
			baseDAO.updateNoLimit(menu);
		}

	}

	/**
	 * Sets isBackAuth on one item with updateNoLimit.
	 */
	@Override
	@Transactional(readOnly = false)
	@OperationDescription(function = "MULTI_002048")
	public void setMenuSort(String menuId, Short isBackAuth) {
		Menu menu = (Menu) baseDAO.get(Menu.class, menuId);
		menu.setIsBackAuth(isBackAuth);
		baseDAO.updateNoLimit(menu);

	}
	
	/**
	 * Sets isReserve on each item with updateNoLimit.
	 */
	@Override
	@Transactional(readOnly = false)
	@OperationDescription(function = "MULTI_002047")
	public void setMenusFlag(String[] menuIds, short flag) {

		Menu menu = null;
		for (int k = 0; k < menuIds.length; k++) {
			menu = (Menu) baseDAO.get(Menu.class, menuIds[k]);
			menu.setIsReserve(flag);
			baseDAO.updateNoLimit(menu);
		}
	
	}

	/**
	 * Copies only isReserve from the passed item onto the stored row; all other fields of the
	 * argument are ignored.
	 */
	@Override
	@Transactional(readOnly = false)
	@OperationDescription(function = "MULTI_002048")
	public void saveMenu(Menu menu) {
		Menu m = (Menu) baseDAO.get(Menu.class, menu.getId());
		m.setIsReserve(menu.getIsReserve());
		baseDAO.updateNoLimit(m);
	}

	@Override
	public Menu getMenu(String menuId) {
		return (Menu) baseDAO.get(Menu.class, menuId);
	}
	
	/**
	 * Moves items into a leaf category other than "0". Each item's ISINCLUDE must equal the
	 * category's, otherwise the call throws at that item. Items already in the category are
	 * skipped; the rest are moved, with their MenuCustom rows regenerated when the target has a
	 * template style.
	 */
	@Override
	@Transactional(readOnly = false)
	@OperationDescription(function = "MULTI_002049")
	public void moveMenusToKind(String kindMenuId, String[] menuIds) {
		if (kindMenuId.equals("0"))
			throw new BizException("MULTI_000059");
		QueryBuilder qb = this.queryBuilderFactory
				.createQueryBuilder(KindMenu.class);
		qb.eq("PARENTID", kindMenuId);
		if (this.baseDAO.count(KindMenu.class, qb) > 0)
			throw new BizException("MULTI_000094");
		// 如果分配不同类型的菜品
		KindMenu km = (KindMenu) this.baseDAO.get(KindMenu.class, kindMenuId);
		Menu menu = null;
		Boolean flag = hasTemplateStyle(kindMenuId);
		short type = km.getIsInclude();
		for (int i = 0; i < menuIds.length; i++) {
			if(((Menu) this.baseDAO.get(Menu.class, menuIds[i])).getIsInclude()!= type){
				throw new BizException("MULTI_000268");
			}
			menu = (Menu) this.baseDAO.get(Menu.class, menuIds[i]);
			if(kindMenuId.equals(menu.getKindMenuId())){
				continue;
			}
		    
				menu.setKindMenuId(kindMenuId);
				this.baseDAO.update(menu);
				
			if(flag){
				this.menuCustomService.regenerateMenuCustomsOfMenu(menu.getId());
			}
		
		}
	}


	/**
	 * Writes isRatio only on items whose current value differs, so unchanged items cost no update.
	 */
	@Override
	@Transactional(readOnly = false)
	@OperationDescription(function = "MULTI_002050")
	public void assignMenuCategories(Integer isRatio, String[] menuIds) {

		Menu menu = null;
		for (int i = 0; i < menuIds.length; i++) {
			menu = (Menu) baseDAO.get(Menu.class, menuIds[i]);
			if (menu.getIsRatio().intValue() != isRatio.intValue()) {
				menu.setIsRatio(isRatio.shortValue());
				baseDAO.updateNoLimit(menu);
			}
		}

	}

	/**
	 * A null or empty array raises a BizException; otherwise the ids go to
	 * menuDao.listMenusByKindMenuIds as they are.
	 */
	@Override
	public List<Menu> listMenusByIds(String[] menuIds) {

		if (menuIds == null || menuIds.length <= 0) {
			throw new BizException("MULTI_000281");
		}
		return menuDao.listMenusByKindMenuIds(menuIds);
	}

	/**
	 * Pure delegation to menuDao.listEndKindMenus.
	 */
	@Override
	public List<KindMenu> listKindMenusByShop(String entityId) {
		return menuDao.listEndKindMenus(entityId);
	}

	/**
	 * deductKind is narrowed to short and stored with deduct on each item with updateNoLimit.
	 */
	@Override
	@Transactional(readOnly = false)
	@OperationDescription(function = "MULTI_002051")
	public void setMenuPriceByTime(String[] menuIds, int deductKind,
			double deduct) {
		Menu menu = null;
		for (int k = 0; k < menuIds.length; k++) {
			menu = (Menu) baseDAO.get(Menu.class, menuIds[k]);
			menu.setDeductKind((short) deductKind);
			menu.setDeduct(deduct);

			baseDAO.updateNoLimit(menu);

		}
	}
	
	/**
	 * Sets isTwoAccount to 0 and copies buyAccount into account for each item, then regenerates
	 * MenuCustom rows where the category has a template style. As in setMenusPrice, the template
	 * check runs only when the category changes from the previous item.
	 */
	@Override
	@Transactional(readOnly = false)
	@OperationDescription(function = "MULTI_002052")
	public void restoreMenus(String[] menuIds) {
		Menu menu = null;
		String kindmenuId = null;
		Boolean flag =false;
		for (int i = 0; i < menuIds.length; i++) {
			menu = (Menu) this.baseDAO.get(Menu.class, menuIds[i]);
			menu.setIsTwoAccount((short) 0);
			menu.setAccount(menu.getBuyAccount());
			this.baseDAO.update(menu);
			if(kindmenuId==null||(!kindmenuId.equals(menu.getKindMenuId()))){
				kindmenuId= menu.getKindMenuId();
				flag = hasTemplateStyle(kindmenuId);
			}
			if(flag){
				this.menuCustomService.regenerateMenuCustomsOfMenu(menu.getId());
			}
		}
	}

	/**
	 * name always becomes buyAccount. A blank reportName, or one equal to name, gives a single
	 * account (isTwoAccount FALSE, account = name); any other gives two accounts (isTwoAccount
	 * TRUE, account = reportName). Example: name "A" with reportName "B" stores account "B". The
	 * template check is cached per category as in restoreMenus.
	 */
	@Override
	@Transactional(readOnly = false)
	@OperationDescription(function = "MULTI_002053")
	public void updateMenuDescriptions(String[] menuIds, String name,
			String reportName) {
		Menu m = null;
		String kindmenuId = null;
		Boolean flag =false;
		for (int i = 0; i < menuIds.length; i++) {
			m = (Menu) this.baseDAO.get(Menu.class, menuIds[i]);
			m.setBuyAccount(name);
			if (!StringUtils.isNotBlank(reportName)||reportName.equals(name)) {
				m.setIsTwoAccount(Base.FALSE);
				m.setAccount(name);
			} else {
				m.setIsTwoAccount(Base.TRUE);
				m.setAccount(reportName);
			}
			this.baseDAO.update(m);
			if(kindmenuId==null||(!kindmenuId.equals(m.getKindMenuId()))){
				kindmenuId= m.getKindMenuId();
				flag = hasTemplateStyle(kindmenuId);
			}
			if(flag){
				this.menuCustomService.regenerateMenuCustomsOfMenu(m.getId());
			}
		}

	}

	/**
	 * The id is the set meal's item id, since the prop shares it.
	 */
	@Override
	public SuitMenuProp getSuitMenuProp(String id) {
		return (SuitMenuProp)baseDAO.get(SuitMenuProp.class, id);
	}

	/**
	 * Sets isSelf on each item; a flag of 1 queues an "i_dish" notification and any other value
	 * queues "d_dish".
	 */
	@Override
	@Transactional(readOnly = false)
	@OperationDescription(function = "MULTI_002054")
	public void setMenusPrintFlag(String[] menuIds, short flag) {
		Menu menu = null;
		for (int k = 0; k < menuIds.length; k++) {
			menu = (Menu) baseDAO.get(Menu.class, menuIds[k]);
			menu.setIsSelf(flag);
			baseDAO.updateNoLimit(menu);
			if(flag==1){
				pushMenuSync(menu, "i_dish");
			}else{
				pushMenuSync(menu, "d_dish");
			}
		}
	}

	/**
	 * A null or "0" category searches all items, but ISPRINT is always filtered.
	 */
	@Override
	public List<Menu> listMenusByKind(String kindMenuId,int isPrint) {
		QueryBuilder queryBuilder = queryBuilderFactory
				.createQueryBuilder(Menu.class);
		if(kindMenuId!=null && !kindMenuId.equals("0"))
			queryBuilder.eq("KINDMENUID", kindMenuId);
		queryBuilder.eq("ISPRINT",isPrint);
		return baseDAO.query(Menu.class, queryBuilder);
	}

	/**
	 * An id with no category means no inner-code filter. Each flag entry has the form
	 * "FIELD|value" and becomes a map entry unless the value is -1: ["ISPRINT|1", "ISGIVE|-1"]
	 * gives {ISPRINT=1}. An entry without "|" or with a non-numeric value throws before the query
	 * runs.
	 */
	@Override
	public Page<Menu> pageMenus(String kindmenuId, String filter, int mode, String[] flag, int start,
			int max) {
		KindMenu km = (KindMenu) this.baseDAO.get(KindMenu.class, kindmenuId);
		String code = null;
		if(km!=null)
			code = km.getInnerCode();
		Map<String, Integer> map = new HashMap<String, Integer>();
		String key = null ;
		Integer value = null;
		String[] btwField = null;
		if (flag != null && flag.length > 0) {
			for(int i=0;i<flag.length;i++){
				btwField = flag[i].split("\\|");
				value = new Integer(btwField[1]);
				if(value!=-1)
					map.put(btwField[0], value);
			}
		}
		return menuDao.pageMenus(filter,Platform.getEntityId(),code,mode,map,start,max);
	}

	/**
	 * Same category and flag handling as pageMenus, but all matches are returned through
	 * menuDao.listMenusWithFilter without paging.
	 */
	@Override
	public List<Menu> listMenusByCriteria(String kindmenuId, String filter, String[] flag, int mode) {
		KindMenu km = (KindMenu) this.baseDAO.get(KindMenu.class, kindmenuId);
		String code = null;
		if(km!=null)
			code = km.getInnerCode();
		Map<String, Integer> map = new HashMap<String, Integer>();
		String key = null ;
		Integer value = null;
		String[] btwField = null;
		if (flag != null && flag.length > 0) {
			for(int i=0;i<flag.length;i++){
				btwField = flag[i].split("\\|");
				value = new Integer(btwField[1]);
				if(value!=-1)
					map.put(btwField[0], value);
			}
		}
		return  menuDao.listMenusWithFilter(filter,Platform.getEntityId(),code,map,mode);
	}

	/**
	 * Clears the warehouse id of each listed category; a null or empty array does nothing.
	 */
	@Override
	@Transactional(readOnly = false)
	@OperationDescription(function = "MULTI_002055")
	@Deprecated
	public void dropMenus(String[] kindmenuIds) {
		if(kindmenuIds!=null && kindmenuIds.length!=0){
			for(int i = 0;i<kindmenuIds.length;i++){
				KindMenu km = (KindMenu) this.baseDAO.get(KindMenu.class, kindmenuIds[i]);
				km.setWareHouseId(null);
				this.baseDAO.update(km);
			}
		}
	}
	/**
	 * Sets the same warehouse id on each listed category; a null or empty array does nothing.
	 */
	@Override
	@Transactional(readOnly = false)
	@OperationDescription(function = "MULTI_002056")
	@Deprecated
	public void bindMenuMakes(String wareHouseId, String[] kindmenuIds) {
		if(kindmenuIds!=null && kindmenuIds.length!=0){
			for(int i = 0;i<kindmenuIds.length;i++){
				KindMenu km = (KindMenu) this.baseDAO.get(KindMenu.class, kindmenuIds[i]);
				km.setWareHouseId(wareHouseId);
				this.baseDAO.update(km);
			}
		}
	}

	/**
	 * Removes a picture. Mode 1 takes an item id, deletes its main attachment and clears
	 * attachmentId, throwing when the item is missing. Any other mode takes a MenuDetail id and
	 * deletes that detail's attachment and then the detail itself. An empty id does nothing.
	 */
	@Override
	@Transactional(readOnly = false)
	public void setMenuSortCode(String menuDetailId, Integer mode) {
		if (StringUtil.isEmpty(menuDetailId)) {
			return;
		}
	
		if (mode.intValue() == 1) {
			Menu m = (Menu)this.baseDAO.get(Menu.class, menuDetailId);
			if(m==null){
				throw new BizException("MULTI_001136");
			}
			deleteAttachment(m.getAttachmentId());
			m.setAttachmentId(null);
			this.baseDAO.update(m);
		} else {
			MenuDetail md = (MenuDetail) this.baseDAO.get(MenuDetail.class,
					menuDetailId);
			deleteAttachment(md.getAttachmentId());
			this.baseDAO.delete(MenuDetail.class, md.getId(), md.getLastVer());
		}
	}
	
	/**
	 * An empty id, or an id with no stored Attachment, deletes nothing.
	 */
	@Transactional(readOnly=false)
	private void deleteAttachment(String attchmentId){
		if (!StringUtils.isEmpty(attchmentId)) {
			Attachment attach = (Attachment) baseDAO.get(
					Attachment.class,
					attchmentId);
			if (attach != null)
				baseDAO.delete(Attachment.class,
						attchmentId,
						attach.getLastVer());
		}
	}

	/**
	 * Sets serviceFee and serviceFeeMode on each item with updateNoLimit.
	 */
	@Override
	@Transactional(readOnly = false)
	@OperationDescription(function = "批量更新菜肴服务费")
	public void setMenusDiscount(String[] menuIds, double serviceFee,
			short serviceFeeMode) {
		Menu menu = null;
		for (int k = 0; k < menuIds.length; k++) {
			menu = (Menu) baseDAO.get(Menu.class, menuIds[k]);
			// A negative serviceFee keeps the current fee, but the mode is always set.
			if(serviceFee>=0)
				menu.setServiceFee(serviceFee);
			menu.setServiceFeeMode(serviceFeeMode);
			baseDAO.updateNoLimit(menu);
		}
	}

    /**
     * Matches an uploaded file to an item by its name without the last extension: "A01.jpg" is
     * looked up as "A01", first by CODE, then by NAME, then by SPELL in upper case. The first item
     * found gets its old picture deleted and url stored as its new attachment; no match raises a
     * BizException. A name without a "." is used whole.
     */
    @Override
    @Transactional(readOnly = false)
    public void setMenuRemark(String fileName, String url) {
    	//截取文件名称后缀
        String fullName = StringUtils.substringBeforeLast(fileName, ".");
        //判断是否存在该菜品
        Menu menu = null;

        List<Menu> munus = queryMenusByField("CODE", fullName);
        if (munus == null || munus.size() == 0) {
            munus = queryMenusByField("NAME", fullName);
        }
        if (munus == null || munus.size() == 0) {
            munus = queryMenusByField("SPELL", fullName.toUpperCase());
        }
        if (munus == null || munus.size() == 0) {
            throw new BizException("菜肴不存在！");
        } else {
        	menu = munus.iterator().next();
            //附件存在修改
            if (!StringUtils.isEmpty(menu.getAttachmentId())) {
                Attachment attach = (Attachment) baseDAO.get(Attachment.class, menu.getAttachmentId());
                if (attach != null) {
                    baseDAO.delete(Attachment.class, menu.getAttachmentId(), attach.getLastVer());
                }
            }
            Attachment ach = attachmentService.saveAttachment(null, "MENU", menu.getId(), url);
            menu.setAttachmentId(ach.getId());
            baseDAO.update(menu);
        }
    }

	/**
	 * field is a column name handed to eq as it is; results are not limited to the current entity
	 * unless the query builder adds that.
	 */
	private List<Menu> queryMenusByField(String field, String value) {
		QueryBuilder qb = queryBuilderFactory.createQueryBuilder(Menu.class);
		qb.eq(field, value);
		return baseDAO.query(Menu.class, qb);
	}

	/**
	 * Loads every item of the entity and filters in memory with a case-insensitive substring match
	 * on spell or name; a null name matches nothing, so the list comes back empty.
	 */
	@Override
	public List<Menu> listMenusByName(String entityId, String name) {
		QueryBuilder queryBuilder = queryBuilderFactory.createQueryBuilder(Menu.class);
		queryBuilder.eq("ENTITYID",entityId);
		List<Menu> menus = baseDAO.query(Menu.class,queryBuilder);
		List<Menu> result = new ArrayList<Menu>();
		if (menus != null) {
			for (Menu m : menus) {
				if (StringUtils.containsIgnoreCase(m.getSpell(), name)
						|| StringUtils.containsIgnoreCase(m.getName(), name)) {
					result.add(m);
				}
			}
		}
		return result;
	}

	/**
	 * Creates a set meal together with its detail rows and SuitMenuProp, applying the same
	 * category and code checks as saveSuitMenu but with its own category error codes. No picture,
	 * video, style regeneration or notification is handled here. Each detail is forced to belong
	 * to the new item, with isChange TRUE, changeMode 1, detailMenuId "0" and sort code 99, before
	 * suitMenuService saves it.
	 */
	@Override
	@Transactional(readOnly=false)
	public Menu saveSuitMenuWithDetails(Menu menu, SuitMenuDetail[] suitMenuDetails, SuitMenuProp suitMenuProp) {

		if (!StringUtil.isEmpty(menu.getKindMenuId())) {
			KindMenu kindmenu = (KindMenu) baseDAO.get(KindMenu.class,menu.getKindMenuId());
			if (kindmenu == null || Base.FALSE.equals(kindmenu.getIsValid())) {
				throw new BizException("MULTI_101555");
			}
			QueryBuilder queryBuilder3 = queryBuilderFactory.createQueryBuilder(KindMenu.class);
			queryBuilder3.eq("PARENTID", kindmenu.getId());
			if (baseDAO.count(KindMenu.class, queryBuilder3) > 0) {
				throw new BizException("MULTI_101556");
			}
		}
			//菜肴编码的验证
			if (!StringUtil.isEmpty(menu.getCode())) {
				QueryBuilder qb = queryBuilderFactory.createQueryBuilder(Menu.class);
				qb.eq("CODE", menu.getCode());
				if (baseDAO.count(Menu.class, qb) > 0) {
					throw new BizException("MULTI_000101");
				}
			}
			String uuid = uuidGenerator.generate().toString();
			menu.setSpell(StringUtil.getSpell(menu.getName()));
			menu.setSpell2(StringUtil.getNumCode(menu.getSpell()));
			menu.setId(uuid);
			Menu m = (Menu) baseDAO.saveWithId(menu);
			//保存套餐明细
			if(suitMenuDetails!=null && suitMenuDetails.length>0){
				for(SuitMenuDetail suitMenuDetail:suitMenuDetails) {
					suitMenuDetail.setSuitMenuId(m.getId());
					suitMenuDetail.setIsChange(Base.TRUE);
					suitMenuDetail.setChangeMode((short) 1);
					suitMenuDetail.setDetailMenuId("0");
					suitMenuDetail.setSortCode(99);
					suitMenuService.saveSuitMenuDetail(suitMenuDetail);
				}
			}
			if(suitMenuProp!=null){
				suitMenuProp.setId(m.getId());
				baseDAO.saveWithId(suitMenuProp);
			}	
		return m;
	}


}
