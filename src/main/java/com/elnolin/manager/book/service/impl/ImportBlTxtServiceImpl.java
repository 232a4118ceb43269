/*
 * Imports menus, menu kinds, seats, makes and dictionary items from already-parsed lists. Each
 * incoming row is matched against a stored one by code and either updated or created. Kinds and
 * makes are resolved through shared find-or-create helpers, so importing menus may also create the
 * kinds and makes they refer to. On input, a menu's kindMenuId holds a kind code and its
 * makeCodeArr holds a run of three-character make codes. Makes whose code starts with 9, and all
 * imported dictionary items, go into two fixed dictionaries instead, which are created on first
 * use. New seats are placed in the first area found, or in a newly created one.
 */
package com.elnolin.manager.book.service.impl;

import com.elnolin.bo.Base;
import com.elnolin.eatery.Platform;
import com.elnolin.eatery.menu.bo.KindMenu;
import com.elnolin.eatery.menu.bo.Make;
import com.elnolin.eatery.menu.bo.Menu;
import com.elnolin.eatery.server.IQueryBuilderFactory;
import com.elnolin.eatery.server.dao.IBaseDAO;
import com.elnolin.eatery.system.bo.Dic;
import com.elnolin.eatery.system.bo.DicItem;
import com.elnolin.eatery.utils.NumberUtils;
import com.elnolin.eatery.utils.StringUtil;
import com.elnolin.eatery.work.bo.Area;
import com.elnolin.eatery.work.bo.Seat;
import com.elnolin.manager.book.service.IImportBlTxtService;
import com.elnolin.manager.book.service.IMakeService;
import com.elnolin.manager.book.service.IMenuService;
import com.elnolin.manager.service.ISettingService;
import com.elnolin.manager.setting.service.ISeatService;
import com.elnolin.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Configurable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Configurable(dependencyCheck = true)
@Transactional(readOnly = true)
public class ImportBlTxtServiceImpl implements IImportBlTxtService {

	private static final Logger logger = LoggerFactory.getLogger(ImportBlTxtServiceImpl.class);
  private IBaseDAO baseDAO;
  private IQueryBuilderFactory queryBuilderFactory;
  private IMenuService menuService;
  private IMakeService makeService;
  private ISeatService seatService;
  private ISettingService settingService;

  @Autowired(required = true)
  public void setSeatService(ISeatService seatService) {
      this.seatService = seatService;
  }

  @Autowired(required = true)
  public void setMenuService(IMenuService menuService) {
    this.menuService = menuService;
  }

  @Autowired(required = true)
  public void setMakeService(IMakeService makeService) {
    this.makeService = makeService;
  }

  @Autowired(required = true)
  public void setBaseDAO(IBaseDAO baseDAO) {
    this.baseDAO = baseDAO;
  }

  @Autowired(required = true)
  public void setQueryBuilderFactory(IQueryBuilderFactory queryBuilderFactory) {
    this.queryBuilderFactory = queryBuilderFactory;
  }

  @Autowired(required = true)
  public void setSettingService(ISettingService settingService) {
    this.settingService = settingService;
  }

	@Transactional(readOnly = false)
	@Override
	public void importMenus(List<Menu> menus) {
		Make make = null;
		KindMenu kindMenu = null;
		Menu menu = null;
		int i = 0;
		// Each menu's kind is resolved first and its kindMenuId is replaced by the real id, so the
		// incoming value must be a kind code. Because the name passed is null, an existing kind is
		// never renamed here.
		for (Menu m : menus) {
			m.setKindMenuId(findOrCreateKindMenu(m.getKindMenuId(), null));
			// Existing menus are matched by code among rows with ISINCLUDE = FALSE. When several
			// match, the first one returned is updated and its id is copied back onto m, so the
			// make linking below targets the stored row.
			QueryBuilder builder = queryBuilderFactory.createQueryBuilder(Menu.class);
			builder.eq("CODE", m.getCode());
			builder.eq("ISINCLUDE", Base.FALSE);
			List<Menu> menuList = baseDAO.query(Menu.class, builder);
			if (menuList != null && menuList.size() > 0) {
				menu = menuList.get(0);
				this.copyMenuFields(menu, m);
				m.setId(menu.getId());
			} else {
				// A new menu is saved as given; the make linking below then uses whatever id
				// saveSuitMenu leaves on m.
				menuService.saveSuitMenu(m, null);
			}
			logger.debug("i:" + (i++) + " " + m.getName() + " make:" + m.getMakeCodeArr() + " menuId:" + m.getId());
			// Make linking is skipped when the code string is null or empty.
			if (!StringUtil.isEmpty(m.getMakeCodeArr())) {
				this.linkMakesToMenu(m.getId(), m.getMakeCodeArr());
			}
		}
	}

	@Transactional(readOnly = false)
	private void linkMakesToMenu(String menuId, String makeNum) {
		String makeIds[] = null;
		List<String> makeCodes = new ArrayList<>();
		// Each make code is resolved to an id in order, creating missing makes named after their
		// code. The whole id array is then passed to saveMenuMakePrices with both trailing
		// arguments null.
		this.splitMakeCodes(makeCodes, makeNum);
		makeIds = new String[makeCodes.size()];
		int i = 0;
		for (String code : makeCodes) {
			makeIds[i++] = this.findOrCreateMake(code, null);
		}
		logger.debug("MenuId:" + menuId + "make number:" + makeNum);
			makeService.saveMenuMakePrices(menuId,makeIds,null,null);
	}

	@Transactional(readOnly = false)
	private String findOrCreateMake(String makeCode, String makeName) {
		// Makes are matched by code alone. An existing make is renamed only when a non-empty name
		// is given that differs, so calls with a null name, as from linkMakesToMenu, never change
		// it.
		QueryBuilder builder = queryBuilderFactory.createQueryBuilder(Make.class);
		builder.eq("CODE", makeCode);
		List<Make> makes = baseDAO.query(Make.class, builder);
		Make make = null;
		if (makes != null && makes.size() > 0) {
			make = makes.get(0);
			if (!StringUtil.isEmpty(makeName) && !makeName.equals(make.getName())) {
				make.setName(makeName);
				this.baseDAO.update(make);
			}
		} else {
			// A new make takes its code as its name when no name is given, and its spell is
			// derived from that name.
			make = new Make();
			make.setCode(makeCode);
			make.setName(StringUtil.isEmpty(makeName) ? makeCode : makeName);
			make.setSpell(StringUtil.getSpell(make.getName()));
			make.setSortCode(0);
			makeService.saveMake(make);
		}
		return make.getId();
	}

	// 按每3个字符拆分做法编码
	private void splitMakeCodes(List<String> makeCodes, String makeCode) {
		// Worked example: "0010020" yields "001", "002", "0". A string of three characters or
		// fewer, including an empty one, is added whole, so the list always gets at least one
		// entry.
		if (makeCode.length() > 3) {
			makeCodes.add(makeCode.subSequence(0, 3).toString());
			splitMakeCodes(makeCodes, makeCode.substring(3));
		} else {
			makeCodes.add(makeCode);
		}
	}

	@Transactional(readOnly = false)
	private void copyMenuFields(Menu menuTxt, Menu menu) {
		// menuTxt is the stored menu being overwritten and menu is the imported one. Spell is
		// taken as imported and spell2 is recomputed from it.
		menuTxt.setKindMenuId(menu.getKindMenuId());
		menuTxt.setName(menu.getName());
		menuTxt.setSpell(menu.getSpell());
		menuTxt.setSpell2(StringUtil.getNumCode(menuTxt.getSpell()));
		// The price is only touched when it changes. If the new price is below the member price,
		// the member price follows it. Example: price 20, member price 18, new price 15 gives
		// member price 15.
		if (NumberUtils.isNotZero(menu.getPrice() - menuTxt.getPrice())) {
			if (menu.getPrice().compareTo(menuTxt.getMemberPrice()) < 0) {
				menuTxt.setMemberPrice(menu.getPrice());
			}
			menuTxt.setPrice(menu.getPrice());
		}
		// Code, unit fields and isConfirm are copied unconditionally, then updateSuitMenu persists
		// the stored menu with the merged values.
		menuTxt.setCode(menu.getCode());
		menuTxt.setBuyAccount(menu.getBuyAccount());
		menuTxt.setAccount(menu.getAccount());
		menuTxt.setIsConfirm(menu.getIsConfirm());
		menuService.updateSuitMenu(menuTxt, null);
	}

	@Transactional(readOnly = false)
	private String findOrCreateKindMenu(String code, String name) {
		// Kinds are matched by code among rows with ISINCLUDE = FALSE, and the first match wins.
		// Renaming happens only for a non-empty name that differs, which importKindMenus supplies
		// and importMenus does not.
		QueryBuilder builderKindMenu = queryBuilderFactory.createQueryBuilder(KindMenu.class);
		builderKindMenu.eq("CODE", code);
		builderKindMenu.eq("ISINCLUDE", Base.FALSE);
		List<KindMenu> kindMenus = baseDAO.query(KindMenu.class, builderKindMenu);
		KindMenu kindMenu = null;
		if (kindMenus != null && kindMenus.size() > 0) {
			kindMenu = kindMenus.get(0);
			if (!StringUtil.isEmpty(name) && !kindMenu.getName().equals(name)) {
				kindMenu.setName(name);
				this.baseDAO.update(kindMenu);
			}
		} else {
			// A new kind gets parent id "0", sort code "99" and no deduction, and it is named
			// after its code when no name is given.
			kindMenu = new KindMenu();
			kindMenu.setDeductKind((short) 0);
			kindMenu.setParentId("0");
			kindMenu.setCode(code);
			kindMenu.setName(StringUtil.isEmpty(name) ? code : name);
			kindMenu.setDeduct(0.00);
			kindMenu.setSortCode("99");
			kindMenu.setIsInclude(Base.FALSE);
			menuService.saveKindMenu(kindMenu);
		}
		return kindMenu.getId();
	}

  @Transactional(readOnly = false)
  @Override
  public void importKindMenus(List<KindMenu> kindMenus) {
    for (KindMenu k : kindMenus) {
      this.findOrCreateKindMenu(k.getCode(), k.getName());
    }
  }

  @Transactional(readOnly = false)
  @Override
  public void importSeats(List<Seat> seats) {
    Seat seat = null;
    // Seats are matched by code only. An unchanged name skips the row; a differing one is renamed
    // in place.
    for (Seat s : seats) {
      QueryBuilder builderSeat = queryBuilderFactory.createQueryBuilder(Seat.class);
      builderSeat.eq("CODE", s.getCode());
      List<Seat> seatList = baseDAO.query(Seat.class, builderSeat);
      if (seatList != null && seatList.size() > 0) {
        seat = seatList.get(0);
        if (seat.getName().equals(s.getName())) {
          continue;
        }
        seat.setName(s.getName());
        baseDAO.update(seat);
      } else {
        // getArea runs once per new seat, so each new seat is placed in whatever area that query
        // returns first.
        s.setAreaId(this.getArea().getId());
        seatService.saveSeat(s);
      }
    }
  }


  @Transactional(readOnly = false)
  private Area getArea() {
    // The query has no conditions, so the first area returned is used. Only when none exists is an
    // area with code "01" created for the current entity.
    QueryBuilder builderArea = queryBuilderFactory.createQueryBuilder(Area.class);
    List<Area> areaList = baseDAO.query(Area.class, builderArea);
    if (areaList != null && areaList.size() > 0) {
      return areaList.get(0);
    } else {
      Area ar = new Area();
      ar.setCode("01");
      ar.setName("MULTI_000107");
      ar.setEntityId(Platform.getEntityId());
      ar.setSortCode(0);
      baseDAO.save(ar);
      return ar;
    }
  }

  @Transactional(readOnly = false)
  @Override
  public void importMakes(List<Make> makes) {
    for (Make m : makes) {
      // The first character of the code routes the row: a leading "9" stores it as a
      // SERVICE_CUSTOMER dictionary item with the code as its value, and anything else becomes a
      // make. substring(0, 1) throws on an empty code, so every code must be non-empty.
      if (m.getCode().substring(0, 1).equals("9")) {
       this.saveServiceDicItem("SERVICE_CUSTOMER", m.getCode(), m.getName());
      } else {
        this.findOrCreateMake(m.getCode(), m.getName());
      }
    }
  }
  @Transactional(readOnly = false)
  private void saveServiceDicItem(String dicCode, String val, String name) {
    // The dictionary is looked up by code and created on first use, with its item-name key from
    // getDicItemNameKey and the current system type.
    Dic d = settingService.findDicByCode(dicCode);
    if (d == null) {
     d = new Dic();
      d.setCode(dicCode);
      d.setDataType((short) 0);
      d.setIsAttach(Base.FALSE);
      d.setItemName(this.getDicItemNameKey(dicCode));
      d.setKind((short) 1);
      d.setSortCode(99);
      d.setSystemTypeId(Platform.getSystemTypeId());
      baseDAO.save(d);
    }
    // An existing item with the same value is reused and renamed if needed; otherwise a new item is added.
    QueryBuilder builderItem = queryBuilderFactory.createQueryBuilder(DicItem.class);
    builderItem.eq("DICID", d.getId());
    builderItem.eq("VAL", val);
    List<DicItem> items = baseDAO.query(DicItem.class, builderItem);
    if (items != null && items.size() > 0) {
      DicItem existing = items.get(0);
      if (!StringUtil.isEmpty(name) && !name.equals(existing.getName())) {
        existing.setName(name);
        baseDAO.update(existing);
      }
      return;
    }
    DicItem di = new DicItem();
    di.setDicId(d.getId());
    di.setName(name);
    di.setVal(val);
    di.setSystemTypeId(Platform.getSystemTypeId());
    settingService.saveDicItem(di);

  }
  /**
   * Only SERVICE_CUSTOMER and TC_REASON have a key; any other code yields null.
   */
  private String getDicItemNameKey(String code) {
    if (code.equals("SERVICE_CUSTOMER")) {
      return "MULTI_000226";
    } else if (code.equals("TC_REASON")) {
      return "MULTI_000349";
    }
    return null;
  }
  @Transactional(readOnly = false)
  @Override
  public void importDicItems(List<DicItem> dicItems) {
    // Every imported item goes into the TC_REASON dictionary, keyed by its value; its other fields
    // are not read.
    for (DicItem di : dicItems) {
      this.saveServiceDicItem("TC_REASON", di.getVal(), di.getName());
    }

  }


}
