/*
 * Applies mobile-client edits to menus, menu kinds, set-menu details, discount plans, fee plans
 * and pantries. Each arrives as an entity plus string arrays, whose entries are often
 * pipe-separated fields parsed here. Create methods build fresh rows and save them in dependency
 * order, so child rows can reference the parent's new id. Update methods load the stored row, copy
 * the editable fields onto it, and reconcile most child lists the same way: delete existing
 * children whose key is absent from the input, reload and update matching ones, and insert the
 * rest. Writes go through baseDAO or menuService, while listing calls on the other services and
 * DAOs supply the existing children.
 */
package com.elnolin.manager.android.service.impl;

import com.elnolin.bo.Base;
import com.elnolin.eatery.Platform;
import com.elnolin.eatery.menu.bo.KindMenu;
import com.elnolin.eatery.menu.bo.KindMenuAddition;
import com.elnolin.eatery.menu.bo.Menu;
import com.elnolin.eatery.menu.bo.MenuKindTaste;
import com.elnolin.eatery.menu.bo.MenuMake;
import com.elnolin.eatery.menu.bo.MenuProducePlan;
import com.elnolin.eatery.menu.bo.MenuSpecDetail;
import com.elnolin.eatery.menu.bo.SuitMenuDetail;
import com.elnolin.eatery.produce.bo.ProducePlan;
import com.elnolin.eatery.server.IQueryBuilderFactory;
import com.elnolin.eatery.server.dao.IBaseDAO;
import com.elnolin.eatery.setting.vo.UserDiscountPlanVO;
import com.elnolin.eatery.system.bo.DiscountDetail;
import com.elnolin.eatery.system.bo.DiscountPlan;
import com.elnolin.eatery.system.bo.UserDiscountPlan;
import com.elnolin.eatery.utils.NumberUtils;
import com.elnolin.eatery.utils.StringUtil;
import com.elnolin.eatery.work.bo.AreaFeePlan;
import com.elnolin.eatery.work.bo.FeeDetail;
import com.elnolin.eatery.work.bo.FeePlan;
import com.elnolin.kitchen.bo.Pantry;
import com.elnolin.kitchen.bo.PantryPlan;
import com.elnolin.main.aop.OperationDescription;
import com.elnolin.manager.android.service.IMobileRestService;
import com.elnolin.manager.book.service.IAdditionService;
import com.elnolin.manager.book.service.IMakeService;
import com.elnolin.manager.book.service.IMenuService;
import com.elnolin.manager.book.service.ISuitMenuService;
import com.elnolin.manager.book.service.ITasteService;
import com.elnolin.manager.book.service.dao.IMenuMakeDao;
import com.elnolin.manager.book.service.dao.IMenuSpecDetailDao;
import com.elnolin.manager.cashdesk.service.IDiscountPlanService;
import com.elnolin.manager.setting.service.IAreaFeePlanService;
import com.elnolin.manager.setting.service.IPrintPlanService;
import com.elnolin.query.QueryBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Configurable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Transactions default to read-only at class level; every public method here overrides that with
 * readOnly = false, because each one writes.
 */
@Service
@Transactional(readOnly = true)
@Configurable(dependencyCheck = true)
public class MobileRestServiceImpl implements IMobileRestService {

	/**
	 * Builds the single-column equality queries used by deleteFeeDetails, findMenuProducePlan and
	 * findPantryPlan.
	 */
	@Autowired(required = true)
	private IQueryBuilderFactory queryBuilderFactory;
	
	@Autowired(required = true)
	private IDiscountPlanService discountPlanService;
	
	/**
	 * Handles the inserts, updates, deletes and by-id loads in this class; deletes pass the row's
	 * id together with its last version.
	 */
	@Autowired(required = true)
	private IBaseDAO baseDAO;
	
	@Autowired(required = true)
	private IAreaFeePlanService areaFeePlanService;
	
	@Autowired(required = true)
	private IMenuMakeDao menuMakeDao;
	
	@Autowired(required = true)
	private IMenuSpecDetailDao menuSpecDetailDao;
	
	@Autowired(required = true)
	private IMenuService menuService;
	
	@Autowired(required = true)
	private IMakeService makeService;
	
	/**
	 * Used only by updatePantry, to list the menu-to-produce-plan rows of one produce plan.
	 */
	@Autowired
	private IPrintPlanService printPlanService;
	
	@Autowired(required = true)
	private ITasteService tasteService;
	
	@Autowired(required = true)
	private IAdditionService additionService;
	
	@Autowired(required = true)
	private ISuitMenuService suitMenuService;
	
	@Override
	@Transactional(readOnly = false)
	public Menu saveMenu(Menu menu, String[] makeArr, String[] specArr) {
		// Defaults are set before copyMenu so that fields it never touches still get values: not
		// special, printable, reservable, sort code 999, and a member price starting at the
		// incoming price.
		Menu tmpMenu = new Menu();

		tmpMenu.setIsInclude(Base.FALSE);
		tmpMenu.setReservePrice(0d);
		tmpMenu.setIsUseSpec(Base.FALSE);
		tmpMenu.setBalanceMode(Base.FALSE);
		tmpMenu.setBalanceMode(Base.FALSE);
		tmpMenu.setIsStyle(Base.FALSE);
		tmpMenu.setIsConfirm(Base.FALSE);
		tmpMenu.setSpecialPrice(0d);
		tmpMenu.setIsSpecial(Base.FALSE);
		tmpMenu.setIsPrint(Base.TRUE);
		tmpMenu.setIsReserve(Base.TRUE);
		tmpMenu.setIsReserveRatio(Base.FALSE);
		tmpMenu.setMemberPrice(menu.getPrice());
		tmpMenu.setDefaultNum(0d);
		tmpMenu.setSortCode(999);

		// copyMenu runs after the defaults, so anything it sets overrides them; if tmpMenu's price
		// is still null here, it sets both price and member price to the incoming price.
		copyMenu(menu, tmpMenu);

		// A menu that is not self-made is never left reservable; this overrides the TRUE default
		// above.
		if (Base.FALSE.equals(menu.getIsSelf())) {
			tmpMenu.setIsReserve(Base.FALSE);
		}

		// Additional items are stored directly, with no make or spec rows. All others go through
		// menuService first and then get their makes and specs, which must come after the save
		// because they reference tmpMenu.getId().
		if (menu.getIsAdditional() != null && menu.getIsAdditional().equals(Base.TRUE)) {
			baseDAO.save(tmpMenu);
		} else {
			menuService.saveSuitMenu(tmpMenu, null);
			this.saveMenuMakes(tmpMenu.getId(), makeArr);
			this.saveMenuSpecDetails(tmpMenu.getId(), specArr);
		}

		return tmpMenu;
	}

	/**
	 * Copies the client-editable fields of menu onto tmpMenu for both saveMenu and updateMenu. The
	 * name also fills the spell field through StringUtil.getSpell, and a null consume, deduct or
	 * service fee becomes zero.
	 */
	private void copyMenu(Menu menu, Menu tmpMenu) {
		tmpMenu.setKindMenuId(menu.getKindMenuId());

		tmpMenu.setName(menu.getName());
		tmpMenu.setSpell(StringUtil.getSpell(menu.getName()));
		tmpMenu.setCode(menu.getCode());
		// A non-null target price means an existing menu is being edited; the price is rewritten
		// only when it differs, and then a member price above the new price is lowered to it.
		// Example: stored price 20 and member price 18 with new price 15 give 15 and 15; new price
		// 25 gives 25 and 18. menu.getPrice() must not be null, since it is unboxed for the
		// subtraction.
		if (tmpMenu.getPrice() != null) { //修改菜品时
			if (NumberUtils.isNotZero(menu.getPrice() - tmpMenu.getPrice())) {//判断是否修改了菜品价格
				tmpMenu.setPrice(menu.getPrice());
				if (tmpMenu.getMemberPrice() == null
						|| tmpMenu.getPrice().compareTo(tmpMenu.getMemberPrice()) < 0) {
					tmpMenu.setMemberPrice(menu.getPrice());
				}
			}
		} else {
			tmpMenu.setPrice(menu.getPrice());
			tmpMenu.setMemberPrice(menu.getPrice());
		}

		tmpMenu.setAccount(menu.getAccount());
		tmpMenu.setIsRatio(menu.getIsRatio());
		tmpMenu.setIsTwoAccount(menu.getIsTwoAccount());
		// The buy account equals the account unless the menu uses two accounts; getIsTwoAccount
		// must not be null.
		tmpMenu.setBuyAccount(menu.getIsTwoAccount().equals(Base.TRUE) ? menu.getBuyAccount()
				: menu.getAccount());
		tmpMenu.setConsume(menu.getConsume() == null ? 0 : menu.getConsume());
		tmpMenu.setDeductKind(menu.getDeductKind());
		tmpMenu.setDeduct(menu.getDeduct() == null ? 0d : menu.getDeduct());
		tmpMenu.setServiceFeeMode(menu.getServiceFeeMode());
		tmpMenu.setServiceFee(menu.getServiceFee() == null ? 0d : menu.getServiceFee());
		tmpMenu.setIsChangePrice(menu.getIsChangePrice());
		tmpMenu.setIsBackAuth(menu.getIsBackAuth());
		tmpMenu.setIsGive(menu.getIsGive());
		tmpMenu.setIsSelf(menu.getIsSelf());
		tmpMenu.setIsAdditional(menu.getIsAdditional());
	}

	@Override
	@Transactional(readOnly = false)
	public Menu updateMenu(Menu menu, String[] makeArr, String[] specArr) {

		// Edits the stored menu in place. isSelf is read before copyMenu overwrites it, so the old
		// and new self flags can be compared below.
		Menu tmpMenu = (Menu) baseDAO.get(Menu.class, menu.getId());
		Short isSelf = tmpMenu.getIsSelf();
		tmpMenu.setLastVer(menu.getLastVer());
		copyMenu(menu, tmpMenu);

		// Net effect: a new isSelf of FALSE gives isReserve FALSE; switching from FALSE to TRUE
		// gives TRUE; switching from FALSE to any other value gives FALSE; an old isSelf that was
		// not FALSE keeps the stored isReserve.
		if (Base.FALSE.equals(menu.getIsSelf())) {
			tmpMenu.setIsReserve(Base.FALSE);
		} else {
			if (Base.FALSE.equals(isSelf)) {
				tmpMenu.setIsReserve(Base.FALSE);
				if (Base.TRUE.equals(menu.getIsSelf())) {
					tmpMenu.setIsReserve(Base.TRUE);
				}
			}
		}
		// The flag is read after copyMenu, so the branch follows the incoming additional flag, not
		// the stored one.
		if (tmpMenu.getIsAdditional() != null && tmpMenu.getIsAdditional().equals(Base.TRUE)) {
			baseDAO.update(tmpMenu);
		} else {
			menuService.updateSuitMenu(tmpMenu, null);
			// 保存菜品做法
			this.saveMenuMakes(tmpMenu.getId(), makeArr);
			// 保存菜品规格
			this.saveMenuSpecDetails(tmpMenu.getId(), specArr);
		}
		// Returns a fresh load by id taken after all writes, not tmpMenu itself.
		return (Menu) baseDAO.get(Menu.class, menu.getId());
	}

	/**
	 * 保存菜品规格 .
	 * 
	 * @param menuId
	 * @param specArr
	 */
	private void saveMenuSpecDetails(String menuId, String[] specArr) {
		// Each spec entry has the form specItemId|price|addMode. With null or empty specArr the
		// three arrays are empty, and syncMenuSpecDetails then deletes every existing spec row of
		// the menu.
		String[] specItemIds = new String[specArr != null && specArr.length > 0 ? specArr.length
				: 0];
		String[] menuPrice = new String[specArr != null && specArr.length > 0 ? specArr.length : 0];
		String[] addMode = new String[specArr != null && specArr.length > 0 ? specArr.length : 0];

		String[] specMenu = specArr;
		if (specMenu != null && specMenu.length > 0) {
			float[] menuStock = null;
			for (int i = 0; i < specMenu.length; i++) {
				// Limit -1 keeps trailing empty fields, and an entry with only two fields gets add
				// mode "1". Example: "S1|36" gives id S1, price "36" and add mode "1".
				String[] values = specMenu[i].split("\\|", -1);
				specItemIds[i] = values[0];
				menuPrice[i] = values[1];
				addMode[i] = values.length > 2 ? values[2] : "1";
			}
		}
		// 保存
		syncMenuSpecDetails(menuId, specItemIds, menuPrice, addMode);
	}

	/**
	 * 保存菜品做法 .
	 * 
	 * @param menuId
	 * @param makeArr
	 */
	private void saveMenuMakes(String menuId, String[] makeArr) {
		// Each make entry has the form makeId|priceMode|price, with mode before price. All three
		// fields must be present, because values[2] is read unconditionally. A null or empty
		// makeArr clears all of the menu's makes.
		String[] makeId = new String[makeArr != null && makeArr.length > 0 ? makeArr.length : 0];
		String[] makePrice = new String[makeArr != null && makeArr.length > 0 ? makeArr.length : 0];
		String[] makePriceMode = new String[makeArr != null && makeArr.length > 0 ? makeArr.length
				: 0];

		String[] makeDatas = makeArr;
		if (makeDatas != null && makeDatas.length > 0) {
			float[] menuStock = null;
			for (int i = 0; i < makeDatas.length; i++) {
				String[] values = makeDatas[i].split("\\|", -1);
				makeId[i] = values[0];
				makePriceMode[i] = values[1];
				makePrice[i] = values[2];
			}
		}
		// 保存菜品做法
		syncMenuMakes(menuId, makeId, makePrice, makePriceMode);
	}

	/**
	 * 保存菜品规格. . .
	 * 
	 * @param menuId
	 * @param specItemIds
	 * @param menuPrice
	 * @param addMode
	 *            加价方式
	 */
	private void syncMenuSpecDetails(String menuId, String[] specItemIds, String[] menuPrice,
			String[] addMode) {
		// The stored menu supplies the base price from which each spec's price difference is
		// computed.
		Menu menu = (Menu) baseDAO.get(Menu.class, menuId);

		// Existing spec rows are limited to this menu and the current Platform entity.
		List<MenuSpecDetail> olds = menuSpecDetailDao.listMenuSpecDetails(menuId, Platform
				.getEntityId());

		List<String> needRemoves = new ArrayList<String>();
		Map<String, MenuSpecDetail> menuSpecDetailMap = new HashMap<String, MenuSpecDetail>();

		Boolean needRemove = false;
		for (MenuSpecDetail old : olds) {
			needRemove = false;
			// The flag is set when the old spec item still appears in the new list, so only items
			// not found are queued for deletion. Every old row is still mapped by spec item id, so
			// it can be reused below.
			for (int i = 0; i < specItemIds.length; i++) {
				if (old.getSpecItemId().equals(specItemIds[i])) {
					needRemove = true;
					break;
				}
			}

			menuSpecDetailMap.put(old.getSpecItemId(), old);
			if (!needRemove) {
				// 该项需要删除
				needRemoves.add(old.getSpecItemId());
			}
		}

		// Deletions run before inserts and updates.
		for (String specItemId : needRemoves) {
			// 删除该项菜品
			baseDAO.delete(MenuSpecDetail.class, menuSpecDetailMap.get(specItemId).getId(),
					menuSpecDetailMap.get(specItemId).getLastVer());
		}
		// Rows are matched by spec item id: an existing one is reloaded and updated, and a missing
		// one is inserted. The sort code is the item's position in the input, which keeps the
		// client's order. A repeated id with no existing row is inserted once per occurrence,
		// because new rows are not added to the map.
		for (int i = 0; i < specItemIds.length; i++) {
			MenuSpecDetail update = menuSpecDetailMap.get(specItemIds[i]);
			if (update == null) {
				// 新增
				update = new MenuSpecDetail();
			} else {
				update = (MenuSpecDetail) baseDAO.get(MenuSpecDetail.class, update.getId());
			}
			update.setSpecItemId(specItemIds[i]);
			update.setMenuId(menuId);
			update.setSortCode(i);
			update.setAddMode(Short.valueOf(addMode[i]));
			update.setPriceMode(Short.valueOf("2"));
			update.setRawScale(Double.valueOf("0"));
			// The stored price scale is the difference from the menu price, with price mode 2 and
			// raw scale 0. Example: menu price 30 and listed spec price 36 give price scale 6; a
			// listed price of 25 gives -5.
			update.setPriceScale(Double.valueOf(menuPrice[i]) - menu.getPrice());

			// An empty id means the row has never been saved, which picks save over update; the
			// same test recurs in the later loops.
			if (StringUtil.isEmpty(update.getId())) {
				baseDAO.save(update);
			} else {
				baseDAO.update(update);
			}
		}
	}

	/**
	 * 同步菜品做法. . .
	 * 
	 * @param menuId
	 * @param makeId
	 * @param menuPrices
	 * @param makePriceMode
	 */
	private void syncMenuMakes(String menuId, String[] makeId, String[] menuPrices,
			String[] makePriceMode) {
		// Uses the same reconcile scheme as syncMenuSpecDetails, keyed by make id; the search
		// object limits existing makes to the current entity and this menu.
		MenuMake search = new MenuMake();
		search.setEntityId(Platform.getEntityId());
		search.setMenuId(menuId);

		List<MenuMake> olds = menuMakeDao.listMenuMakes(search);

		List<String> needRemoves = new ArrayList<String>();
		Map<String, MenuMake> menuMakeMap = new HashMap<String, MenuMake>();

		Boolean needRemove = false;
		for (MenuMake old : olds) {
			needRemove = false;
			for (int i = 0; i < makeId.length; i++) {
				if (old.getMakeId().equals(makeId[i])) {
					needRemove = true;
					break;
				}
			}

			menuMakeMap.put(old.getMakeId(), old);
			if (!needRemove) {
				// 该项需要删除
				needRemoves.add(old.getMakeId());
			}
		}

		for (String menuMakeId : needRemoves) {
			// 删除该项做法
			baseDAO.delete(MenuMake.class, menuMakeMap.get(menuMakeId).getId(), menuMakeMap.get(
					menuMakeId).getLastVer());
		}
		for (int i = 0; i < makeId.length; i++) {
			MenuMake update = menuMakeMap.get(makeId[i]);
			if (update == null) {
				// 新增
				update = new MenuMake();
			} else {
				update = (MenuMake) baseDAO.get(MenuMake.class, update.getId());
			}
			update.setMenuId(menuId);
			update.setMakeId(makeId[i]);
			update.setSortCode(i);
			// Price mode and price are parsed here, so a non-numeric field throws
			// NumberFormatException, which under Spring's default rules rolls back the
			// transaction.
			update.setMakePriceMode(Short.valueOf(makePriceMode[i]));
			update.setMakePrice(Double.valueOf(menuPrices[i]));

			if (StringUtil.isEmpty(update.getId())) {
				baseDAO.save(update);
			} else {
				baseDAO.update(update);
			}
		}
	}

	@Override
	@Transactional(readOnly = false)
	@Deprecated
	public void saveKindMenuLegacy(KindMenu kindMenu, String[] tasteId) {
		// A null deduct is stored as 0. The kind is saved before the taste links so that its id is
		// available for them.
		kindMenu.setDeduct(kindMenu.getDeduct() == null ? 0d : kindMenu.getDeduct());
		menuService.saveKindMenu(kindMenu);
		MenuKindTaste vo = null;
		int i = 0;
		// Tastes are inserted in input order with sort codes 0, 1, 2 and so on, without checking
		// existing links; tasteId must not be null.
		for (String tId : tasteId) {
			vo = new MenuKindTaste();
			vo.setKindMenuId(kindMenu.getId());
			vo.setTasteId(tId);
			vo.setSortCode(i++);
			baseDAO.save(vo);
		}
	}
	
	@Override
	@Transactional(readOnly = false)
	public void saveKindMenu(KindMenu kindMenu, String[] tasteId,String[] additionId) {
		kindMenu.setDeduct(kindMenu.getDeduct() == null ? 0d : kindMenu.getDeduct());
		menuService.saveKindMenu(kindMenu);
		MenuKindTaste vo = null;
		int i = 0;
		for (String tId : tasteId) {
			vo = new MenuKindTaste();
			vo.setKindMenuId(kindMenu.getId());
			vo.setTasteId(tId);
			vo.setSortCode(i++);
			baseDAO.save(vo);
		}
		KindMenuAddition additionVo = null;
		// Additions are linked without a sort code; additionId must not be null.
		for (String tId : additionId) {
			additionVo = new KindMenuAddition();
			additionVo.setKindMenuId(kindMenu.getId());
			additionVo.setAdditionId(tId);
			baseDAO.save(additionVo);
		}
	}

	@Override
	@Transactional(readOnly = false)
	@Deprecated
	public void updateKindMenuLegacy(KindMenu kindMenu, String[] tasteId) {
		// Only name, code, parent, include flag, group kind and deduct settings are copied onto
		// the stored kind. The stored parentId must not be null for the comparison.
		KindMenu oldMenu = (KindMenu) baseDAO.get(KindMenu.class, kindMenu.getId());
		// 判断父节点是否变更
		boolean changeParent = false;
		if (!oldMenu.getParentId().equals(kindMenu.getParentId())) {
			changeParent = true;
		}
		oldMenu.setName(kindMenu.getName());
		oldMenu.setCode(kindMenu.getCode());
		oldMenu.setParentId(kindMenu.getParentId());
		oldMenu.setIsInclude(kindMenu.getIsInclude());
		oldMenu.setGroupKindId(kindMenu.getGroupKindId());
		oldMenu.setDeductKind(kindMenu.getDeductKind());
		oldMenu.setDeduct(kindMenu.getDeduct() == null ? 0d : kindMenu.getDeduct());
		// The edited stored kind is passed to menuService together with whether its parent
		// changed.
		menuService.updateKindMenuEnabled(oldMenu, changeParent);

		// The legacy path reconciles tastes read through listMenuKindTastesOld and leaves
		// additions untouched.
		syncKindMenuTastes(kindMenu, tasteId);
	}
	
	@Override
	@Transactional(readOnly = false)
	public void updateKindMenu(KindMenu kindMenu, String[] tasteId,String[] additionId) {
		KindMenu oldMenu = (KindMenu) baseDAO.get(KindMenu.class, kindMenu.getId());
		// 判断父节点是否变更
		boolean changeParent = false;
		if (!oldMenu.getParentId().equals(kindMenu.getParentId())) {
			changeParent = true;
		}
		oldMenu.setName(kindMenu.getName());
		oldMenu.setCode(kindMenu.getCode());
		oldMenu.setParentId(kindMenu.getParentId());
		oldMenu.setIsInclude(kindMenu.getIsInclude());
		oldMenu.setGroupKindId(kindMenu.getGroupKindId());
		oldMenu.setDeductKind(kindMenu.getDeductKind());
		oldMenu.setDeduct(kindMenu.getDeduct() == null ? 0d : kindMenu.getDeduct());
		menuService.updateKindMenuEnabled(oldMenu, changeParent);

		// Tastes are reconciled from listMenuKindTastes, then additions; additionId must not be
		// null.
		resyncKindMenuTastes(kindMenu, tasteId);
		syncKindMenuAdditions(kindMenu, additionId);
	}
	
	/**
	 * 添加菜品附加项
	 * .
	 *
	 * @param kindMenu
	 * @param additionId
	 */
	private void syncKindMenuAdditions(KindMenu kindMenu, String[] additionId) {
		// Deletes the kind's additions whose addition id is missing from additionId, and updates
		// or inserts the listed ones. Unlike tastes, they get no sort code.
		List<KindMenuAddition> olds = additionService.findAdditions(kindMenu.getId());

		List<String> needRemoves = new ArrayList<String>();
		Map<String,KindMenuAddition> map = new HashMap<String,KindMenuAddition>();

		Boolean needRemove = false;
		for (KindMenuAddition old : olds) {
			needRemove = false;
			for (int i = 0; i < additionId.length; i++) {
				if (old.getAdditionId().equals(additionId[i])) {
					needRemove = true;
					break;
				}
			}

			map.put(old.getAdditionId(), old);
			if (!needRemove) {
				// 该项需要删除
				needRemoves.add(old.getAdditionId());
			}
		}

		for (String removeId : needRemoves) {
			// 删除该项附加项
			baseDAO.delete(KindMenuAddition.class, map.get(removeId).getId(), map.get(removeId).getLastVer());
		}
		for (int i = 0; i < additionId.length; i++) {
			KindMenuAddition update = map.get(additionId[i]);
			if (update == null) {
				// 新增
				update = new KindMenuAddition();
			} else {
				update = (KindMenuAddition) baseDAO.get(KindMenuAddition.class, update.getId());
			}
			update.setKindMenuId(kindMenu.getId());
			update.setAdditionId(additionId[i]);

			if (StringUtil.isEmpty(update.getId())) {
				baseDAO.save(update);
			} else {
				baseDAO.update(update);
			}

		}
	}

	/**
	 * 更新分类口味<br/>
	 * @param kindMenu
	 * @param tasteId
	 */
	private void syncKindMenuTastes(KindMenu kindMenu, String[] tasteId) {
		// Matches resyncKindMenuTastes except that existing rows come from listMenuKindTastesOld;
		// the sort code is the taste's position in tasteId.
		List<MenuKindTaste> olds = tasteService.listMenuKindTastesOld(kindMenu.getId());

		List<String> needRemoves = new ArrayList<String>();
		Map<String, MenuKindTaste> menuMakeMap = new HashMap<String, MenuKindTaste>();

		Boolean needRemove = false;
		for (MenuKindTaste old : olds) {
			needRemove = false;
			for (int i = 0; i < tasteId.length; i++) {
				if (old.getTasteId().equals(tasteId[i])) {
					needRemove = true;
					break;
				}
			}

			menuMakeMap.put(old.getTasteId(), old);
			if (!needRemove) {
				// 该项需要删除
				needRemoves.add(old.getTasteId());
			}
		}

		for (String menuMakeId : needRemoves) {
			// 删除该项口味
			baseDAO.delete(MenuKindTaste.class, menuMakeMap.get(menuMakeId).getId(), menuMakeMap
					.get(menuMakeId).getLastVer());
		}
		for (int i = 0; i < tasteId.length; i++) {
			MenuKindTaste update = menuMakeMap.get(tasteId[i]);
			if (update == null) {
				// 新增
				update = new MenuKindTaste();
			} else {
				update = (MenuKindTaste) baseDAO.get(MenuKindTaste.class, update.getId());
			}
			update.setKindMenuId(kindMenu.getId());
			update.setTasteId(tasteId[i]);
			update.setSortCode(i);

			if (StringUtil.isEmpty(update.getId())) {
				baseDAO.save(update);
			} else {
				baseDAO.update(update);
			}
		}
	}
	/**
	 * 更新分类口味<br/>
	 * @param kindMenu
	 * @param tasteId
	 */
	private void resyncKindMenuTastes(KindMenu kindMenu, String[] tasteId) {
		// The variant used by updateKindMenu, which reads existing rows through
		// listMenuKindTastes.
		List<MenuKindTaste> olds = tasteService.listMenuKindTastes(kindMenu.getId());
		
		List<String> needRemoves = new ArrayList<String>();
		Map<String, MenuKindTaste> menuMakeMap = new HashMap<String, MenuKindTaste>();
		
		Boolean needRemove = false;
		for (MenuKindTaste old : olds) {
			needRemove = false;
			for (int i = 0; i < tasteId.length; i++) {
				if (old.getTasteId().equals(tasteId[i])) {
					needRemove = true;
					break;
				}
			}
			
			menuMakeMap.put(old.getTasteId(), old);
			if (!needRemove) {
				// 该项需要删除
				needRemoves.add(old.getTasteId());
			}
		}
		
		for (String menuMakeId : needRemoves) {
			// 删除该项口味
			baseDAO.delete(MenuKindTaste.class, menuMakeMap.get(menuMakeId).getId(), menuMakeMap
					.get(menuMakeId).getLastVer());
		}
		for (int i = 0; i < tasteId.length; i++) {
			MenuKindTaste update = menuMakeMap.get(tasteId[i]);
			if (update == null) {
				// 新增
				update = new MenuKindTaste();
			} else {
				update = (MenuKindTaste) baseDAO.get(MenuKindTaste.class, update.getId());
			}
			update.setKindMenuId(kindMenu.getId());
			update.setTasteId(tasteId[i]);
			update.setSortCode(i);
			
			if (StringUtil.isEmpty(update.getId())) {
				baseDAO.save(update);
			} else {
				baseDAO.update(update);
			}
		}
	}

	/**
	 * .
	 * 
	 * @see com.elnolin.manager.android.service.IMobileRestService#saveSuitMenuDetail(com.elnolin.eatery.menu.bo.SuitMenuDetail,
	 *      java.lang.String[])
	 */
	@Override
	@Transactional(readOnly = false)
	public void saveSuitMenuDetail(SuitMenuDetail suitMenuDetail, String[] detailMenuIds) {
		// Only details for the ids in detailMenuIds are added or updated. Existing details that are not
		// listed stay in place.
		List<SuitMenuDetail> olds = suitMenuService.listSuitMenuDetails(suitMenuDetail.getSuitMenuId());

		// Existing details are keyed by detail menu id, so a listed id reuses its row instead of
		// inserting a duplicate.
		Map<String, SuitMenuDetail> suitMenuDetailMap = new HashMap<String, SuitMenuDetail>();
		for (SuitMenuDetail old : olds) {
			suitMenuDetailMap.put(old.getDetailMenuId(), old);
		}

		SuitMenuDetail smd = null;
		for (int i = 0; i < detailMenuIds.length; i++) {
			smd = suitMenuDetailMap.get(detailMenuIds[i]);
			if (smd == null) {
				// 新增
				smd = new SuitMenuDetail();
			} else {
				smd = (SuitMenuDetail) baseDAO.get(SuitMenuDetail.class, smd.getId());
			}
			// Every listed detail is reset to change mode 1 and not changeable, and takes the
			// shared required flag and suit menu id from suitMenuDetail.
			smd.setChangeMode((short) 1);
			smd.setDetailMenuId(detailMenuIds[i]);
			smd.setIsChange(Base.FALSE);
			smd.setIsRequired(suitMenuDetail.getIsRequired());
			// Required details take num from suitMenuDetail, and optional ones get 1. suitMenuDetail.getIsRequired must
			// not be null.
			smd.setNum(suitMenuDetail.getIsRequired().equals(Base.TRUE) ? suitMenuDetail.getNum() : 1d);
			smd.setSuitMenuId(suitMenuDetail.getSuitMenuId());

			if (StringUtil.isEmpty(smd.getId())) {
				// New details get sort code 999, while existing ones keep their stored sort code.
				smd.setSortCode(999);
				baseDAO.save(smd);
			} else {
				baseDAO.update(smd);
			}
		}
	}

	/**
	 * 拷贝优惠方案信息. . .
	 * 
	 * @param plan
	 * @param newPlan
	 */
	private void copyDiscountPlanFields(DiscountPlan plan, DiscountPlan newPlan) {
		// Only these five fields are copied and the target's id is untouched, so the same helper
		// serves both creating and updating.
		newPlan.setName(plan.getName());
		newPlan.setRatio(plan.getRatio());
		newPlan.setIsAuthority(plan.getIsAuthority());
		newPlan.setIsMemberPrice(plan.getIsMemberPrice());
		newPlan.setIsRatioDiscount(plan.getIsRatioDiscount());
	}

	/**
	 * .
	 * 
	 * @see com.elnolin.manager.android.service.IMobileRestService#saveDiscountPlan
	 *      (com.elnolin.eatery.system.bo.DiscountPlan, java.lang.Short,
	 *      java.lang.String[], java.lang.String[])
	 */

	@Override
	@Transactional(readOnly = false)
	public void saveDiscountPlan(DiscountPlan plan, Short isAllKind, String[] detail, String[] users) {

		DiscountPlan tmpDiscountPlan = new DiscountPlan();
		this.copyDiscountPlanFields(plan, tmpDiscountPlan);

		// The plan is saved first so that its id exists for the detail and user rows.
		baseDAO.save(tmpDiscountPlan);

		// 保存优惠方案明细
		if (isAllKind.equals(Base.FALSE) && detail != null && detail.length > 0) {
			String[] value = null;
			DiscountDetail dt = null;
			for (int i = 0; i < detail.length; i++) {
				value = detail[i].split("\\|", -1);
				dt = new DiscountDetail();
				dt.setDiscountPlanId(tmpDiscountPlan.getId());
				dt.setKindMenuId(value[0]);
				dt.setRatio(Double.valueOf(value[1]));
				baseDAO.save(dt);
			}
		}

		// 保存有权限方案
		if (plan.getIsAuthority().equals(Base.TRUE) && users != null && users.length > 0) {
			UserDiscountPlan up;
			for (String user : users) {
				up = new UserDiscountPlan();
				up.setUserId(user);
				up.setDiscountPlanId(tmpDiscountPlan.getId());
				baseDAO.save(up);
			}
		}
	}

	/**
	 * 更新优惠方案. .
	 * 
	 * @param plan
	 *            保存的优惠方案.
	 * @param isAllKind
	 *            是否全部分类(为否时更新优惠方案细节)
	 * @param detail
	 *            优惠方案细节
	 * @param users
	 *            有权限的人员
	 */
	@Override
	@Transactional(readOnly = false)
	public void updateDiscountPlan(DiscountPlan plan, Short isAllKind, String[] detail,
			String[] users) {
		DiscountPlan oldDiscountPlan = (DiscountPlan) baseDAO
				.get(DiscountPlan.class, plan.getId());
		this.copyDiscountPlanFields(plan, oldDiscountPlan);

		baseDAO.update(oldDiscountPlan);

		// 计算新的优惠方案与旧的优惠方案 差异项
		this.syncDiscountDetails(Base.FALSE.equals(isAllKind) && detail != null ? detail : new String[0], oldDiscountPlan);

		// Users are reconciled whatever the authority flag is. users must not be null, because its
		// length is read.
		this.syncUserDiscountPlans(users, oldDiscountPlan);
	}

	/**
	 * 同步优惠方案的权限人员. . .
	 * 
	 * @param users
	 * @param oldDiscountPlan
	 */
	private void syncUserDiscountPlans(String[] users, DiscountPlan oldDiscountPlan) {
		// Existing links come back as UserDiscountPlanVO, whose id is used to delete or reload the
		// matching UserDiscountPlan row.
		List<UserDiscountPlanVO> olds = discountPlanService.listUserDiscountPlans(oldDiscountPlan
				.getId());
		Boolean hasRemoved = false;
		List<String> removedDatas = new ArrayList<String>();
		Map<String, UserDiscountPlanVO> dataMap = new HashMap<String, UserDiscountPlanVO>();
		for (UserDiscountPlanVO old : olds) {
			hasRemoved = false;
			// The flag is true when the old user is still listed; unlisted users are queued for
			// deletion.
			for (int i = 0; i < users.length; i++) {
				if (old.getUserId().equals(users[i])) {
					hasRemoved = true;
					break;
				}
			}
			dataMap.put(old.getUserId(), old);
			if (!hasRemoved) {
				removedDatas.add(old.getUserId());
			}
		}

		for (String removed : removedDatas) {
			baseDAO.delete(UserDiscountPlan.class, dataMap.get(removed).getId(), dataMap.get(removed)
					.getLastVer());
		}
		for (int i = 0; i < users.length; i++) {
			UserDiscountPlanVO update = dataMap.get(users[i]);
			// A fresh link is built first and replaced by the stored one when the user already had
			// a link, so the empty-id test below picks save or update.
			UserDiscountPlan up = new UserDiscountPlan();
			if (update != null) {
				// 需要更新
				up = (UserDiscountPlan) baseDAO.get(UserDiscountPlan.class, update.getId());
			}
			up.setUserId(users[i]);
			up.setDiscountPlanId(oldDiscountPlan.getId());
			if (StringUtil.isEmpty(up.getId())) {
				baseDAO.save(up);
			} else {
				baseDAO.update(up);
			}
		}
	}

	/**
	 * 同步优惠方案细节. . .
	 * 
	 * @param detail
	 * @param detailPlan
	 */
	private void syncDiscountDetails(String[] detail, DiscountPlan detailPlan) {
		List<DiscountDetail> olds = discountPlanService.listDiscountDetails(detailPlan.getId());
		Boolean hasRemoved = false;
		List<String> removedDatas = new ArrayList<String>();
		Map<String, DiscountDetail> dataMap = new HashMap<String, DiscountDetail>();
		String[] value = null;
		DiscountDetail old;
		// Each old detail is compared with the kind id of every entry, splitting the entries again
		// for each old row; the write loop below splits them once more.
		for (DiscountDetail old0 : olds) {
			hasRemoved = false;
			for (int i = 0; i < detail.length; i++) {
				value = detail[i].split("\\|", -1);
				if (old0.getKindMenuId().equals(value[0])) {
					hasRemoved = true;
					break;
				}
			}
			dataMap.put(old0.getKindMenuId(), old0);
			if (!hasRemoved) {
				removedDatas.add(old0.getKindMenuId());
			}
		}
		for (String removed : removedDatas) {
			baseDAO.delete(DiscountDetail.class, dataMap.get(removed).getId(), dataMap.get(removed)
					.getLastVer());
		}
		// Kinds present in both lists are updated with the new ratio, and new kinds are inserted.
		// Example: old kinds A and B with detail ["B|0.9","C|0.8"] delete A, update B to 0.9 and
		// insert C at 0.8.
		for (int i = 0; i < detail.length; i++) {
			value = detail[i].split("\\|", -1);
			old = dataMap.get(value[0]);
			if (old == null) {
				old = new DiscountDetail();
			} else {
				old = (DiscountDetail) baseDAO.get(DiscountDetail.class, old.getId());
			}
			old.setKindMenuId(value[0]);
			old.setDiscountPlanId(detailPlan.getId());
			old.setRatio(Double.valueOf(value[1]));

			if (StringUtil.isEmpty(old.getId())) {
				baseDAO.save(old);
			} else {
				baseDAO.update(old);
			}
		}
	}

	/**
	 * .
	 * 
	 * @see com.elnolin.manager.android.service.IMobileRestService#saveFeePlan(com.elnolin.eatery.work.bo.FeePlan,
	 *      java.lang.String[], com.elnolin.eatery.work.bo.AreaFeePlan)
	 */
	@Override
	@Transactional(readOnly = false)
	public void saveFeePlan(FeePlan feePlan, String[] areaIds, AreaFeePlan afp) {
		FeePlan newFeePlan = new FeePlan();
		newFeePlan.setName(feePlan.getName());
		// isLowFee must not be null; when it is not TRUE, the plan is stored with minimum consume
		// 0 and kind FALSE.
		if (feePlan.getIsLowFee().equals(Base.TRUE)) {
			// 设置最低消费
			newFeePlan.setMinConsume(feePlan.getMinConsume());
			newFeePlan.setMinConsumeKind(feePlan.getMinConsumeKind());
		} else {
			// 取消最低消费
			newFeePlan.setMinConsume(0d);
			newFeePlan.setMinConsumeKind(Base.FALSE);

		}
		baseDAO.save(newFeePlan);
		// 判断是否需要保存收费明细
		if (feePlan.getIsServiceFee().equals(Base.TRUE)) {
			FeeDetail feeDetail = new FeeDetail();

			feeDetail.setFeePlanId(newFeePlan.getId());
			feeDetail.setFee(feePlan.getFee());
			feeDetail.setCalBase(feePlan.getCalBase());
			feeDetail.setStandard(feePlan.getStandard());
			baseDAO.save(feeDetail);
		}
		// With no areas the method ends here. Otherwise afp must not be null, because each area
		// row copies its date, time and weekday settings.
		if (areaIds == null || areaIds.length == 0) {
			return;
		}
		// 保存区域方案
		AreaFeePlan ar = null;
		for (String areaId : areaIds) {
			ar = new AreaFeePlan();
			ar.setAreaId(areaId);
			ar.setFeePlanId(newFeePlan.getId());
			ar.setIsDate(afp.getIsDate());
			ar.setIsTime(afp.getIsTime());
			ar.setStartDate(afp.getStartDate());
			ar.setEndDate(afp.getEndDate());
			ar.setStartTime(afp.getStartTime());
			ar.setEndTime(afp.getEndTime());
			ar.setWeekDay(afp.getWeekDay());
			baseDAO.save(ar);
		}

	}

	/**
	 * .
	 * 
	 * @see com.elnolin.manager.android.service.IMobileRestService#updateFeePlan
	 *      (com.elnolin.eatery.work.bo.FeePlan, java.lang.String[],
	 *      com.elnolin.eatery.work.bo.AreaFeePlan)
	 */
	@Override
	@Transactional(readOnly = false)
	public void updateFeePlan(FeePlan feePlan, String[] areaIds, AreaFeePlan afp) {
		FeePlan newFeePlan = null;
		newFeePlan = (FeePlan) baseDAO.get(FeePlan.class, feePlan.getId());

		// Turning the low-fee flag off zeroes any stored minimum consume instead of leaving the
		// old value.
		if (feePlan.getIsLowFee().equals(Base.TRUE)) {
			// 设置最低消费
			newFeePlan.setMinConsume(feePlan.getMinConsume());
			newFeePlan.setMinConsumeKind(feePlan.getMinConsumeKind());
		} else {
			// 取消最低消费
			newFeePlan.setMinConsume(0d);
			newFeePlan.setMinConsumeKind(Base.FALSE);
		}

		newFeePlan.setName(feePlan.getName());
		baseDAO.update(newFeePlan);

		// Fee details are not compared: all old ones are deleted and at most one new one is saved,
		// so switching the service-fee flag off leaves the plan without a detail.
		deleteFeeDetails(feePlan.getId());

		// 判断是否需要保存收费明细
		if (feePlan.getIsServiceFee().equals(Base.TRUE)) {
			FeeDetail feeDetail = new FeeDetail();

			feeDetail.setFeePlanId(feePlan.getId());
			feeDetail.setFee(feePlan.getFee());
			feeDetail.setCalBase(feePlan.getCalBase());
			feeDetail.setStandard(feePlan.getStandard());
			baseDAO.save(feeDetail);
		}
		// Area rows are reconciled by area id. Unlike in saveFeePlan, areaIds must not be null
		// here, and an empty array deletes every area row of the plan.
		syncAreaFeePlans(areaIds, newFeePlan.getId(), afp);
	}

	/**
	 * 同步区域计费方案. . .
	 * 
	 * @param areaIds
	 * @param newFeePlanId
	 * @param afp
	 */
	private void syncAreaFeePlans(String[] areaIds, String newFeePlanId, AreaFeePlan afp) {
		List<AreaFeePlan> olds = areaFeePlanService.listAreaFeePlans(newFeePlanId);
		// 删除不在新区域列表中的旧记录
		Boolean hasRemoved = false;

		List<String> removedDatas = new ArrayList<String>();
		Map<String, AreaFeePlan> feePlanMap = new HashMap<String, AreaFeePlan>();
		// Old rows are mapped by area id, and those whose area is not in areaIds are queued for
		// deletion.
		for (AreaFeePlan value : olds) {
			hasRemoved = false;
			for (int i = 0, len = areaIds.length; i < len; i++) {
				if (value.getAreaId().equals(areaIds[i])) {
					hasRemoved = true;
					break;
				}
			}
			feePlanMap.put(value.getAreaId(), value);
			if (!hasRemoved) {
				removedDatas.add(value.getAreaId());
			}
		}

		for (String removed : removedDatas) {
			baseDAO.delete(AreaFeePlan.class, feePlanMap.get(removed).getId(), feePlanMap
					.get(removed).getLastVer());

		}

		AreaFeePlan ar = null;
		for (int i = 0, len = areaIds.length; i < len; i++) {
			// A row taken from the map is updated as listAreaFeePlans returned it, without the
			// baseDAO.get reload the other loops use. Every row, old or new, gets the schedule
			// from afp.
			ar = feePlanMap.get(areaIds[i]);
			if (ar == null) {
				ar = new AreaFeePlan();
			}
			ar.setAreaId(areaIds[i]);
			ar.setFeePlanId(newFeePlanId);
			ar.setIsDate(afp.getIsDate());
			ar.setIsTime(afp.getIsTime());
			ar.setStartDate(afp.getStartDate());
			ar.setEndDate(afp.getEndDate());
			ar.setStartTime(afp.getStartTime());
			ar.setEndTime(afp.getEndTime());
			ar.setWeekDay(afp.getWeekDay());
			if (StringUtil.isEmpty(ar.getId())) {
				baseDAO.save(ar);
			} else {
				baseDAO.update(ar);
			}

		}
	}

	/**
	 * 删除计费方案明细. .
	 * 
	 * @param newFeePlan
	 */
	@OperationDescription(function = "MULTI_002267")
	@Transactional(readOnly = false)
	private void deleteFeeDetails(String newFeePlan) {
		// Loads every FeeDetail whose FEEPLANID column equals the plan id, then deletes each with
		// its version.
		QueryBuilder qb = queryBuilderFactory.createQueryBuilder(FeeDetail.class);
		qb.eq("FEEPLANID", newFeePlan);
		// 删除计费明细
		List<FeeDetail> oldFees = (List<FeeDetail>) baseDAO.query(FeeDetail.class, qb);
		for (FeeDetail old : oldFees) {
			baseDAO.delete(FeeDetail.class, old.getId(), old.getLastVer());
		}
	}

	/**
	 * 保存制作点. .
	 * 
	 * @param pantry
	 *            制作点
	 * @param kindIds
	 *            选中的分类方案(选中整个分类)
	 * @param menuIds
	 *            选中的单个菜品方案
	 */
	@Override
	@Transactional(readOnly = false)
	public void savePantry(Pantry pantry, String[] kindIds, String[] menuIds) {
		// 1 保存制作点
		baseDAO.save(pantry);
		// 2 保存预制作方案
		ProducePlan plan = new ProducePlan();
		// The produce plan takes the pantry's name and is saved after the pantry, so both ids
		// exist for the PantryPlan link, which is marked as covering all areas.
		plan.setName(pantry.getName());
		baseDAO.save(plan);
		// 3 保存制作点预制作方案关系
		PantryPlan pp = new PantryPlan();
		pp.setPantryId(pantry.getId());
		pp.setProducePlanId(plan.getId());
		pp.setIsAllArea(Base.TRUE);
		baseDAO.save(pp);
		// 4 保存菜品 & 分类点
		this.saveMenuProducePlans(kindIds, plan, MenuProducePlan.TYPE_KIND);
		this.saveMenuProducePlans(menuIds, plan, MenuProducePlan.TYPE_MENU);
	}

	/**
	 * 保存菜品制作方案. . .
	 * 
	 * @param values
	 * @param plan
	 * @param type
	 */
	private void saveMenuProducePlans(String[] values, ProducePlan plan, Short type) {
		if (values == null || values.length == 0) {
			return;
		}
		MenuProducePlan map = null;
		for (String value : values) {
			// Any existing mapping for the id is reused whatever plan or type it had, so saving
			// moves it to this produce plan; only ids with no mapping get a new row.
			map = this.findMenuProducePlan(value);
			if (map == null) {
				map = new MenuProducePlan();
			}
			map.setType(type);
			map.setMenuOrKindId(value);
			map.setProdPlanId(plan.getId());
			if (StringUtil.isEmpty(map.getId())) {
				baseDAO.save(map);
			} else {
				baseDAO.update(map);
			}
		}
	}

	/**
	 * 获取第一个对应的菜品制作方案, 其余重复的删除. . .
	 * 
	 * @param value
	 */
	private MenuProducePlan findMenuProducePlan(String value) {
		// Queries every mapping for the id through the MENUORKINDID column, without filtering on
		// type or plan.
		QueryBuilder qb = this.queryBuilderFactory.createQueryBuilder(MenuProducePlan.class);
		qb.eq("MENUORKINDID", value);
		List<MenuProducePlan> list = (List<MenuProducePlan>) this.baseDAO.query(MenuProducePlan.class, qb);
		if (list == null || list.size() == 0) {
			return null;
		}
		MenuProducePlan first = list.get(0);
		// Keeps the first row and deletes the others, so one mapping per id remains. Example:
		// three rows for an id leave the first and delete two.
		if (list.size() > 1) {
			// 超过定额 删除
			for (MenuProducePlan mpp : list) {
				if (mpp.getId().equals(first.getId())) {
					continue;
				}
				this.baseDAO.delete(MenuProducePlan.class, mpp.getId(), mpp.getLastVer());
			}
		}
		return first;
	}

	/**
	 * 更新制作点. .
	 * 
	 * @param pantry
	 *            更新的制作点
	 * @param kindIds
	 *            选中的分类方案(选中整个分类)
	 * @param menuIds
	 *            选中的单个菜品方案
	 */
	@Override
	@Transactional(readOnly = false)
	public void updatePantry(Pantry pantry, String[] kindIds, String[] menuIds) {
		// 1更新制作点
		Pantry oldPantry = (Pantry) baseDAO.get(Pantry.class, pantry.getId());
		// isAllPlan is always set TRUE; only the name and print settings are copied from the input
		// pantry.
		oldPantry.setIsAllPlan(Base.TRUE);
		oldPantry.setCharCount(pantry.getCharCount());
		oldPantry.setIsAutoPrint(pantry.getIsAutoPrint());
		oldPantry.setIsCut(pantry.getIsCut());
		oldPantry.setIsTotalPrint(pantry.getIsTotalPrint());
		oldPantry.setName(pantry.getName());
		oldPantry.setPrintNum(pantry.getPrintNum());
		oldPantry.setPrinterIp(pantry.getPrinterIp());
		baseDAO.update(oldPantry);
		// 更新制作点 & 制作方案 //如果没有 则新增一个制作方案
		PantryPlan oldPlan = this.findPantryPlan(pantry.getId());
		String produceId = null;
		ProducePlan oldProducePlan = null;
		if (oldPlan == null) {
			oldProducePlan = new ProducePlan();
			oldProducePlan.setName(pantry.getName());
			baseDAO.save(oldProducePlan);
			PantryPlan np = new PantryPlan();
			np.setPantryId(pantry.getId());
			np.setProducePlanId(oldProducePlan.getId());
			np.setIsAllArea(Base.TRUE);
			baseDAO.save(np);
			produceId = oldProducePlan.getId();
		} else {
			ProducePlan plan = (ProducePlan) baseDAO.get(ProducePlan.class, oldPlan
					.getProducePlanId());
			plan.setName(pantry.getName());
			baseDAO.update(plan);
			produceId = plan.getId();
		}
		// 查询原来的方案
		List<MenuProducePlan> oldPlans = printPlanService.listMenuProducePlans(produceId);

		// Old mappings are keyed as menuOrKindId|type, so the sync calls below can match on both
		// id and type.
		Map<String, MenuProducePlan> map = new HashMap<String, MenuProducePlan>();
		List<String> removeIds = new ArrayList<String>();
		List<String> news = new ArrayList<String>();
		// Kind and menu ids are merged into one list for the deletion check, so an old row
		// survives if its id appears in either list, whatever its type.
		if (kindIds != null && kindIds.length > 0) {
			news.addAll(Arrays.asList(kindIds));
		}
		if (menuIds != null && menuIds.length > 0) {
			news.addAll(Arrays.asList(menuIds));
		}
		if (oldPlans != null && oldPlans.size() > 0) {
			boolean exist = false;
			for (MenuProducePlan old : oldPlans) {
				map.put(old.getMenuOrKindId() + "|" + old.getType(), old);
				exist = false;
				for (String n : news) {
					if (n.equals(old.getMenuOrKindId())) {
						exist = true;
						break;
					}
				}
				if (!exist) {
					// 删除旧的
					removeIds.add(old.getId());
				}
			}
		}
		if (removeIds != null && removeIds.size() > 0) {
			MenuProducePlan plan = null;
			for (String removeId : removeIds) {
				// Each removed row is reloaded to get its current version before it is deleted.
				plan = (MenuProducePlan) baseDAO.get(MenuProducePlan.class, removeId);
				this.baseDAO.delete(MenuProducePlan.class, removeId, plan.getLastVer());
			}
		}
		// Kinds are synced before menus. Keys of deleted rows stay in the map but are never looked
		// up, because their ids are absent from both lists.
		this.syncMenuProducePlans(kindIds, produceId, map, MenuProducePlan.TYPE_KIND);
		this.syncMenuProducePlans(menuIds, produceId, map, MenuProducePlan.TYPE_MENU);
	}


	/**
	 * A key hit updates that mapping directly. Otherwise findMenuProducePlan searches the id
	 * across all plans, which also finds an old row with the same id but another type and removes
	 * duplicates, before the update or insert. A null array is skipped.
	 */
	private void syncMenuProducePlans(String[] newIds,String produceId, Map<String, MenuProducePlan> map, Short mode) {
		if (newIds == null) {
			return;
		}
		MenuProducePlan mpp = null;
		String tempKeyp = null;
		for (String value : newIds) {
			tempKeyp = value + "|" + mode;
			if (map.containsKey(tempKeyp)) {
				mpp = map.get(tempKeyp);
				mpp.setType(mode);
				mpp.setMenuOrKindId(value);
				mpp.setProdPlanId(produceId);
				this.baseDAO.update(mpp);
			} else {
				mpp = this.findMenuProducePlan(value);
				if (mpp == null) {
					mpp = new MenuProducePlan();
				}
				mpp.setType(mode);
				mpp.setMenuOrKindId(value);
				mpp.setProdPlanId(produceId);
				if (StringUtil.isEmpty(mpp.getId())) {
					this.baseDAO.save(mpp);
				} else {
					this.baseDAO.update(mpp);
				}
			}
		}
	}

	/**
	 * Returns the first PantryPlan whose PANTRYID matches, or null when there is none; further
	 * links of the same pantry are ignored.
	 */
	private PantryPlan findPantryPlan(String pantryId) {
		QueryBuilder qb = this.queryBuilderFactory.createQueryBuilder(PantryPlan.class);
		qb.eq("PANTRYID", pantryId);
		List<PantryPlan> plans = (List<PantryPlan>) this.baseDAO.query(PantryPlan.class, qb);
		if (plans == null || plans.isEmpty()) {
			return null;
		}
		return plans.get(0);
	}

}
