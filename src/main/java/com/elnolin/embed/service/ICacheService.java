package com.elnolin.embed.service;

import com.elnolin.eatery.menu.bo.KindMenu;
import com.elnolin.eatery.menu.bo.Menu;
import com.elnolin.eatery.menu.bo.MenuBalance;
import com.elnolin.eatery.menu.bo.MenuTime;
import com.elnolin.eatery.menu.bo.SuitMenuChange;
import com.elnolin.eatery.menu.bo.SuitMenuDetail;
import com.elnolin.eatery.pay.bo.KindPay;
import com.elnolin.eatery.pay.bo.KindPayDetail;
import com.elnolin.eatery.pay.bo.KindPayDetailOption;
import com.elnolin.eatery.produce.bo.Printer;
import com.elnolin.eatery.produce.bo.PrinterModel;
import com.elnolin.eatery.produce.bo.ProducePlan;
import com.elnolin.eatery.security.bo.Shop;
import com.elnolin.eatery.security.bo.User;
import com.elnolin.eatery.system.bo.DicItem;
import com.elnolin.eatery.system.bo.ShopDetail;
import com.elnolin.eatery.system.bo.Spec;
import com.elnolin.eatery.system.bo.Taste;
import com.elnolin.eatery.vo.MakeVO;
import com.elnolin.eatery.vo.SpecDetailVO;
import com.elnolin.eatery.work.bo.Area;
import com.elnolin.eatery.work.bo.FeePlan;
import com.elnolin.eatery.work.bo.Seat;
import com.elnolin.kitchen.bo.Pantry;

import java.util.List;
import java.util.Map;

/**
 * 缓存服务接口
 *
 */
public interface ICacheService {
    /**
     * 刷新缓存
     */
    void refreshMenuBalanceDataCache();

    /**
     * 取父菜品
     *
     * @return List（KindMenu）
     */
    List<KindMenu> getParentKindMenu();

    /**
     * 根据父菜品id取子菜品
     *
     * @param parentId 父菜品id
     * @return List<KindMenu>
     */
    List<KindMenu> getKindMenuByParentId(String parentId);

    /**
     * 根据餐牌id取菜品
     *
     * @param kindMenuId 餐牌id
     * @return List<Menu>
     */
    List<Menu> getMenuByKindMenuId(String kindMenuId);

    /**
     * Takes no filter at all, unlike getMenuByKindMenuId, which returns only the menus of one kind
     * menu.
     */
    List<Menu> getAllMenus();

    /**
     * 根据菜品ID取菜品
     *
     * @param menuId 菜品id
     * @return Menu
     */
    Menu getMenuById(String menuId);

    /**
     * 根据餐牌ID取餐牌
     *
     * @param kindMenuId 餐牌id
     * @return KindMenu
     */
    KindMenu getKindMenuById(String kindMenuId);

    /**
     * 根据ID取座位对象
     *
     * @param id 座位id
     * @return Seat
     */
    Seat getSeatById(String id);

    /**
     * 取所有SPEC
     *
     * @return List
     */
    List<Spec> getSpecData();

    /**
     * 取所有口味
     *
     * @return List
     */
    List<Taste> getTasteData();
 /**
	 * 根据餐牌ID取口味
	 *
	 * @param kindMenuId 餐牌ID
	 * @return TASTE集合
	 */
	List<Taste> getTasteByKindMenuId(String kindMenuId);
    /**
     * 取菜品和所属规格的关系
     *
     * @param menuId 菜品id
     * @return List
     */
    List<SpecDetailVO> getSpecDetailVO(String menuId);

    /**
     * 取菜品和所属做法的关系
     *
     * @param menuId 菜品id
     * @return List
     */
    List<MakeVO> getMakeVO(String menuId);

    /**
     * 取结账种类。
     *
     * @return List
     */
    List<KindPay> getKindPayList();

    /**
     * @param id 结账种类ID
     * @return KindPay
     */
    KindPay getKindPayById(String id);

    /**
     * 取结账明细分类。
     *
     * @param kindPayId
     * @return List KindPayDetail
     */
    List<KindPayDetail> getKindPayDetailsByKindPayId(String kindPayId);

    /**
     * @param detailId 结账明细分类明细ID
     * @return List KindPayDetailOption
     */
    List<KindPayDetailOption> getKindPayDetailOptionByKindPayDetailId(String detailId);

    /**
     * @param id 结账明细选择项ID
     * @return KindPayDetailOption
     */
    KindPayDetailOption getKindPayDetailOptionById(String id);

    /**
     * Returns every area with no filter; getAreaById and getSeatsByAreaId each take one area id
     * instead.
     */
    List<Area> getAreaData();

    /**
     * @return Area
     */
    Area getAreaById(String id);

    /**
     * @return List<Seat>
     */
    List<Seat> getSeatsByAreaId(String areaId);

    /**
     * @return User
     */
    User getUserById(String userId);

	/**
	 * @return List<User>
	 */
	List<User> getUserList();

	/**
	 * Every kind menu, not only the parent level from getParentKindMenu or the children of one
	 * parent from getKindMenuByParentId.
	 */
	List<KindMenu> getAllKindMenus();

    /**
     * 取得菜品余量
     *
     * @param menuId
     * @return
     */
    MenuBalance getMenuBalanceByMenuId(String menuId);

    /**
     * Reasons come back as DicItem looked up by a code, the same type ISystemService.getDicItems
     * returns for a code.
     */
    List<DicItem> getReasonsByCode(String reasonCode);

	/**
	 * Keyed by a suit menu detail id, not by a suit menu id; getSuitMenuDetailsBySuitMenuId is the
	 * method that takes the suit menu id.
	 */
	List<SuitMenuChange> getChangeMenuBySuitMenuDetailId(String suitMenuDetailId);

	/**
	 * Lists the SuitMenuDetail entries for one suit menu id, one level above
	 * getChangeMenuBySuitMenuDetailId.
	 */
	List<SuitMenuDetail> getSuitMenuDetailsBySuitMenuId(String suitMenuId);

	/**
	 * 获取低消方案
     * @return List<FeePlan>
     */
	List<FeePlan> getFeePlans();

	/**
	 * 取得餐牌时价集合
     * @return List<MenuTime>
     */
	List<MenuTime> getMenuTimes();

	/**
	 * Returns a single MenuTime by id; getMenuTimePriceMapByMenuTimeId takes a menu time id to
	 * give the price map instead of the object.
	 */
	MenuTime getMenuTimeById(String id);

	/**
	 * 根据最低购买方式ID取得最低购买方式
	 */
	FeePlan getFeePlanById(String feePlanId);

	/**
	 * 取口味
	 *
	 * @return
	 */
	List<DicItem> getTastes();

	/**
	 * 取做法
	 *
	 * @return
	 */
	List<ProducePlan> getProducePlans();

	/**
	 * Looks up a ProducePlan by its own id; getProducePlanByKindMenuId looks one up by kind menu
	 * id instead.
	 */
	ProducePlan getProducePlanById(String id);

	Pantry getPantryById(String id);

	Printer getPrinterById(String id);

	List<Printer> getAllPrinters();

	PrinterModel getPrinterModelById(String id);

	/**
	 * 取得所有seats
	 *
	 * @return
	 */
	List<Seat> getAllSeats();

	/**
	 * Cache取菜品做法
	 * @param kindMenuId
	 * @return
	 */
	ProducePlan getProducePlanByKindMenuId(String kindMenuId);

	/**
	 * 取得当前店铺信息
	 *
	 * @return Shop
	 */
	Shop getCurrentShop();

	/**
	 * 取得当前店铺详情信息
	 *
	 * @return ShopDetail
	 */
	ShopDetail getCurrentShopDetail();

	/**
	 * 根据餐牌时价ID获取时价
	 * @param menuTimeId
	 * @return
	 */
	Map<String,Double> getMenuTimePriceMapByMenuTimeId(String menuTimeId);

}
