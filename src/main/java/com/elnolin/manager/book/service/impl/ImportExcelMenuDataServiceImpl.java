/*
 * Imports menu kinds and menus read from a spreadsheet, matching stored rows by name rather than
 * code. A match is updated in place; otherwise a new row is created. importExcelMenus resolves
 * each menu's kind first: on input, kindMenuId holds the kind's name, which is swapped for the
 * stored id, creating the kind if needed. Both paths persist through menuService. Newly created
 * kinds get their inner code from menuService.getMenuCode before saving.
 */
package com.elnolin.manager.book.service.impl;

import com.elnolin.bo.Base;
import com.elnolin.eatery.menu.bo.KindMenu;
import com.elnolin.eatery.menu.bo.Menu;
import com.elnolin.eatery.server.IQueryBuilderFactory;
import com.elnolin.eatery.server.dao.IBaseDAO;
import com.elnolin.eatery.utils.NumberUtils;
import com.elnolin.eatery.utils.StringUtil;
import com.elnolin.manager.book.service.IImportExcelMenuDataService;
import com.elnolin.manager.book.service.IMenuService;
import com.elnolin.query.QueryBuilder;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Configurable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Configurable(dependencyCheck = true)
@Service
@Transactional(readOnly = true)
public class ImportExcelMenuDataServiceImpl implements IImportExcelMenuDataService {

  @Autowired(required = true)
  private IBaseDAO baseDAO;
  @Autowired(required = true)
  private IQueryBuilderFactory queryBuilderFactory;
  @Autowired(required = true)
  private IMenuService menuService;

  @Transactional(readOnly = false)
  @Override
	public void importExcelKindMenus(List<KindMenu> kindMenus) {
		for (KindMenu kindMenu : kindMenus) {
			this.findOrCreateKindMenuByName(kindMenu.getCode(), kindMenu.getName());
		}
	}

  @Transactional(readOnly = false)
  private String findOrCreateKindMenuByName(String code, String name) {
    // Kinds are matched by name among ISINCLUDE = FALSE rows. An existing kind has its code
    // replaced only when a non-empty code is given and the stored one is empty or different. With
    // a null code, as from importExcelMenus, an existing kind is returned untouched.
    QueryBuilder builderKindMenu = queryBuilderFactory.createQueryBuilder(KindMenu.class);
    builderKindMenu.eq("NAME", name);
    builderKindMenu.eq("ISINCLUDE", Base.FALSE);
    List<KindMenu> kindMenus = baseDAO.query(KindMenu.class, builderKindMenu);
     KindMenu kindMenu = null;
    if (kindMenus != null && kindMenus.size() > 0) {
      kindMenu = kindMenus.get(0);
      if (!StringUtil.isEmpty(code) && (StringUtil.isEmpty(kindMenu.getCode()) || !kindMenu.getCode().equals(code))) {
        if (!StringUtil.isEmpty(code)) {
          kindMenu.setCode(code);
        }
        this.baseDAO.update(kindMenu);
      }
    } else {
      // A new kind gets parent id "0", sort code "99" and its inner code from getMenuCode for that
      // parent, so the parent must be set before that call. Its code stays unset when none is
      // given.
      kindMenu = new KindMenu();
      kindMenu.setDeductKind((short) 0);
      kindMenu.setParentId("0");
      if (!StringUtil.isEmpty(code)) {
        kindMenu.setCode(code);
      }
      kindMenu.setName(name);
      kindMenu.setDeduct(0.00);
      kindMenu.setSortCode("99");
      kindMenu.setIsInclude(Base.FALSE);
      kindMenu.setInnerCode(menuService.getMenuCode(kindMenu.getParentId()));
      menuService.saveKindMenu(kindMenu);
    }
    return kindMenu.getId();
  }


  @Transactional(readOnly = false)
  private void copyMenuFields(Menu menuTxt, Menu menu) {
    // The price changes only when the imported price differs from the stored one. Example: stored
    // price 30, member price 28, imported price 32 changes only the price, because 32 is not below
    // 28.
    menuTxt.setKindMenuId(menu.getKindMenuId());
    menuTxt.setName(menu.getName());
    menuTxt.setSpell(menu.getSpell());
    menuTxt.setSpell2(StringUtil.getNumCode(menuTxt.getSpell()));
    if (NumberUtils.isNotZero(menu.getPrice() - menuTxt.getPrice())) {
      if (menu.getPrice().compareTo(menuTxt.getMemberPrice()) < 0) {
        menuTxt.setMemberPrice(menu.getPrice());
      }
      menuTxt.setPrice(menu.getPrice());
    }
    menuTxt.setCode(menu.getCode());
    menuTxt.setBuyAccount(menu.getBuyAccount());
    menuTxt.setAccount(menu.getAccount());
    // isRatio, taste and memo are also taken from the sheet, then updateSuitMenu writes the merged
    // stored menu.
    menuTxt.setIsRatio(menu.getIsRatio());
    menuTxt.setTaste(menu.getTaste());
    menuTxt.setMemo(menu.getMemo());
    menuService.updateSuitMenu(menuTxt, null);
  }

  @Transactional(readOnly = false)
  @Override
  public void importExcelMenus(List<Menu> menus) {
    Menu menu = null;
    KindMenu kindMenu = null;
    String kindMenuId = null;

    for (Menu m : menus) {
      // kindMenuId arrives as a kind name. Passing a null code means the kind is only looked up or
      // created, never recoded.
      kindMenuId = this.findOrCreateKindMenuByName(null,m.getKindMenuId());
      m.setKindMenuId(kindMenuId);
      // Menus are matched by name among ISINCLUDE = FALSE rows. A match is merged and its id is
      // copied back onto m; a menu with no match is saved as new.
      QueryBuilder builder = queryBuilderFactory.createQueryBuilder(Menu.class);
      builder.eq("NAME", m.getName());
      builder.eq("ISINCLUDE", Base.FALSE);
      List<Menu> menuList = baseDAO.query(Menu.class, builder);
      if (menuList != null && menuList.size() > 0) {
        menu = menuList.get(0);
        this.copyMenuFields(menu, m);
        m.setId(menu.getId());
      } else {
        menuService.saveSuitMenu(m, null);
      }
    }
  }



}
