/*
 * Manages addition groups (KindMenu rows) and the addition items (Menu rows) inside them for the
 * current entity. Listing calls go to additionDao and menuDao with Platform.getEntityId() as the
 * scope, while writes load and save entities through baseDAO. The class-level read-only
 * transaction is overridden on each writing method, so every write runs read-write. Deleting a
 * group is refused while any Menu row still points to it. Saving an item fills every pricing and
 * behaviour flag with fixed defaults before the insert.
 */
package com.elnolin.manager.book.service.impl;

import com.elnolin.bo.Base;
import com.elnolin.eatery.Platform;
import com.elnolin.eatery.exception.BizException;
import com.elnolin.eatery.menu.bo.KindMenu;
import com.elnolin.eatery.menu.bo.KindMenuAddition;
import com.elnolin.eatery.menu.bo.Menu;
import com.elnolin.eatery.menu.vo.SampleMenuVO;
import com.elnolin.eatery.server.IQueryBuilderFactory;
import com.elnolin.eatery.server.dao.IBaseDAO;
import com.elnolin.eatery.utils.StringUtil;
import com.elnolin.main.aop.ServiceDescription;
import com.elnolin.manager.book.service.IAdditionService;
import com.elnolin.manager.book.service.dao.IAdditionDao;
import com.elnolin.manager.book.service.dao.IMenuDao;
import com.elnolin.query.QueryBuilder;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Configurable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Transactional(readOnly = true)
@Service
@Configurable(dependencyCheck = true)
@ServiceDescription("加料服务")
public class AdditionServiceImpl implements IAdditionService {
	@Autowired(required = true)
	private IBaseDAO baseDAO;

	@Autowired(required = true)
	private IAdditionDao additionDao;

	@Autowired(required = true)
	private IQueryBuilderFactory queryBuilderFactory;

	@Autowired(required = true)
	private IMenuDao menuDao;

	@Override
	public List<SampleMenuVO> listSampleMenus(String kindMenuId) {
		return additionDao.listAdditionsByKindMenu(kindMenuId, Platform.getEntityId());
	}

	@Transactional(readOnly = false)
	@Override
	public void sortAdditions(String[] ids) {
		if (ids == null || ids.length == 0) {
			return;
		}
		// Sort codes are the zero-based position in the array, stored as strings: ids [a, b, c]
		// give a "0", b "1", c "2". Each id is loaded and updated one by one, so the resulting
		// order is exactly the array order.
		int i = 0;
		for (String id : ids) {
			KindMenu kindMenu = this.baseDAO.get(KindMenu.class, id);
			kindMenu.setSortCode(String.valueOf(i++));
			baseDAO.update(kindMenu);
		}
	}

	@Transactional(readOnly = false)
	@Override
	public void saveKindMenu(KindMenu kindMenu) {
		baseDAO.save(kindMenu);
	}

	@Transactional(readOnly = false)
	@Override
	public void updateKindMenu(KindMenu kindMenu) {
		// Only the name is copied onto the stored group; every other field of the argument is
		// ignored.
		KindMenu souce = this.baseDAO.get(KindMenu.class, kindMenu.getId());
		souce.setName(kindMenu.getName());
		baseDAO.update(souce);
	}

	@Transactional(readOnly = false)
	@Override
	public void deleteKindMenu(String id) {
		QueryBuilder query = queryBuilderFactory.createQueryBuilder(Menu.class);
		query.eq("KINDMENUID", id);
		int count = this.baseDAO.count(Menu.class, query);
		// 该组下有加料,不能删除
		if (count > 0) {
			throw new BizException("MULTI_101552");
		}
		// The group is loaded again to get its current lastVer, which delete takes together with
		// the id.
		KindMenu kindMenu = baseDAO.get(KindMenu.class, id);
		baseDAO.delete(KindMenu.class, kindMenu.getId(), kindMenu.getLastVer());
		// After the group row is gone, KindMenuAddition rows whose ADDITIONID equals the group id
		// are deleted one by one, each with its own lastVer, so no link rows keep pointing at the
		// removed group.
		QueryBuilder queryKindMenuAddition = queryBuilderFactory.createQueryBuilder(KindMenuAddition.class);
		queryKindMenuAddition.eq("ADDITIONID", id);
		List<KindMenuAddition> kindMenuAdditions = baseDAO.query(KindMenuAddition.class, queryKindMenuAddition);
		for (KindMenuAddition kindMenuAddition : kindMenuAdditions) {
			baseDAO.delete(KindMenuAddition.class, kindMenuAddition.getId(), kindMenuAddition.getLastVer());
		}
	}

	@Transactional(readOnly = false)
	@Override
	public void saveMenu(Menu menu) {
		// Spell comes from the name and spell2 from that spell, so these two lines must stay in
		// this order. Member price copies the price (price 12 gives member price 12), while
		// special price and deduction start at zero.
		menu.setSpell(StringUtil.getSpell(menu.getName()));
		menu.setSpell2(StringUtil.getNumCode(menu.getSpell()));
		menu.setBuyAccount("份");
		menu.setMemberPrice(menu.getPrice());
		menu.setSpecialPrice(0.00);
		menu.setConsume(0);
		menu.setDeductKind(Menu.DEDUCTKIND_NO);
		menu.setDeduct(0.00);
		menu.setIsTwoAccount(Base.FALSE);
		menu.setDefaultNum(1.00);
		menu.setIsUseSpec(Base.FALSE);
		menu.setBalanceMode(Base.FALSE);
		// ISINCLUDE is set to Menu.TYPE_ADDITION and isAdditional to TRUE for every item saved
		// here, overriding anything the caller set.
		menu.setIsInclude(Menu.TYPE_ADDITION);
		menu.setIsStyle(Base.FALSE);
		menu.setIsRatio(Base.TRUE);
		menu.setIsReserveRatio(Base.FALSE);
		menu.setIsSpecial(Base.FALSE);
		menu.setIsConfirm(Base.FALSE);
		menu.setIsGive(Base.FALSE);
		menu.setIsSelf(Base.FALSE);
		menu.setIsPrint(Base.FALSE);
		menu.setIsChangePrice(Base.FALSE);
		menu.setIsBackAuth(Base.TRUE);
		menu.setSortCode(0);
		menu.setIsAdditional(Base.TRUE);
		baseDAO.save(menu);
	}
	@Transactional(readOnly = false)
	@Override
	public void updateMenu(Menu menu) {
		// Only name, price and kindMenuId come from the argument. Spell and spell2 are recomputed
		// from the new name, with spell2 reading the spell just set on souce. Member price is left
		// as stored, so a price change does not move it.
		Menu souce = baseDAO.get(Menu.class, menu.getId());
		souce.setName(menu.getName());
		souce.setSpell(StringUtil.getSpell(menu.getName()));
		souce.setSpell2(StringUtil.getNumCode(souce.getSpell()));
		souce.setPrice(menu.getPrice());
		souce.setKindMenuId(menu.getKindMenuId());
		baseDAO.update(souce);;
	}

	@Transactional(readOnly = false)
	@Override
	public void deleteMenu(String id) {
		// The row is loaded first only to obtain its lastVer for the versioned delete.
		Menu souce = baseDAO.get(Menu.class,id);
		baseDAO.delete(Menu.class, souce.getId(), souce.getLastVer());;
	}


	@Override
	public List<KindMenuAddition> findAdditions(String kindMenuId) {
		QueryBuilder query = queryBuilderFactory.createQueryBuilder(KindMenuAddition.class);
		query.eq("KINDMENUID", kindMenuId);
		return baseDAO.query(KindMenuAddition.class, query);
	}

	@Override
	public List<SampleMenuVO> findSampleMenus(String id, String keyword) {
		// id为空或为0时不按分类过滤,否则按该分类的内部编码查询
		if (StringUtil.isEmpty(id) || id.equals("0")) {
			// With no group filter, the inner-code argument is null and the keyword alone narrows
			// the list.
			return menuDao.listSampleMenus(keyword, Platform.getEntityId(), null, 2,Base.TRUE);
		} else {
			// The group is loaded to read its inner code, which menuDao receives as the filter in
			// place of the id.
			KindMenu kindMenu = this.baseDAO.get(KindMenu.class, id);
			return menuDao.listSampleMenus(keyword, Platform.getEntityId(), kindMenu.getInnerCode(), 2,Base.TRUE);
		}

	}

	@Override
	public List<KindMenu> findKindMenus(String id) {
		return additionDao.listKindMenusByKindMenu(id, Platform.getEntityId());
	}

}
