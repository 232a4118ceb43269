/*
 * Declares the calls a client uses to load shop data. Most return a whole list and take no
 * arguments. Some results are narrowed by a userId or shopId. Menu, time-price and book-menu data
 * come as pairs of a count method and an offset/limit page query. The rest return the current
 * orders, seat states, total-pay list and message notices as single objects.
 */
package com.elnolin.eatery.server;

import com.elnolin.core.IKeepClass;
import com.elnolin.eatery.menu.bo.Book;
import com.elnolin.eatery.menu.bo.KindMenu;
import com.elnolin.eatery.menu.bo.MakeLanguage;
import com.elnolin.eatery.menu.bo.MenuLanguage;
import com.elnolin.eatery.menu.bo.MenuTimePrice;
import com.elnolin.eatery.palm.bo.Palm;
import com.elnolin.eatery.produce.bo.Device;
import com.elnolin.eatery.produce.bo.ProducePlan;
import com.elnolin.eatery.security.bo.Action;
import com.elnolin.eatery.security.bo.User;
import com.elnolin.eatery.server.vo.MsgNotifyList;
import com.elnolin.eatery.server.vo.SeatStatuses;
import com.elnolin.eatery.server.vo.TotalPayList;
import com.elnolin.eatery.system.bo.Attachment;
import com.elnolin.eatery.system.bo.DiscountPlan;
import com.elnolin.eatery.system.bo.Taste;
import com.elnolin.eatery.view.bo.ConfigValue;
import com.elnolin.eatery.view.bo.ShortcutVO;
import com.elnolin.eatery.view.bo.ShowMenuVO;
import com.elnolin.eatery.view.bo.UserExtraValue;
import com.elnolin.eatery.vo.Lang;
import com.elnolin.eatery.vo.ShopOrders;
import com.elnolin.eatery.work.bo.Area;
import com.elnolin.eatery.work.bo.FeePlan;
import com.elnolin.eatery.work.bo.Seat;
import com.elnolin.eatery.work.bo.UserArea;

import java.util.List;

/**
 * 为客户端加载数据
 * 
 * 
 */
public interface ISystemLoadService extends IKeepClass {

    List<Palm> getPalms();

    List<Device> getDevices();

    List<Area> getAllAreas();

    /**
     * Returns only the areas tied to the given user, while getAllAreas takes no filter.
     */
    List<UserArea> getUserAreas(String userId);

    List<Seat> getAllSeats();

    List<Book> getBooks();

    List<FeePlan> getFeePlans();

    List<ProducePlan> getProducePlans();

    /**
     * Is the per-user counterpart of getAllDiscountPlans.
     */
    List<DiscountPlan> getUserDiscountPlans(String userId);

    List<DiscountPlan> getAllDiscountPlans();

    List<User> getUsers();

    /**
     * Returns the actions for one user, keyed by userId.
     */
    List<Action> getUserActions(String userId);

    List<ConfigValue> getConfigValus();

    /**
     * Is keyed by userId, unlike getConfigValus, which takes no arguments.
     */
    List<UserExtraValue> getUserExtraValues(String userId);

    List<KindMenu> getKindMenus();

    List<Taste> getTastes();

    /**
     * Pairs with queryPageMenu: the count lets the caller know when to stop requesting pages.
     */
    int countMenu();
    List<ShowMenuVO> queryPageMenu(int offset, int limit);
    
    /**
     * Pairs with queryPageMenuTimePrices in the same count-then-page way.
     */
    int countMenuTimePrice();

    List<MenuTimePrice> queryPageMenuTimePrices(int offset, int limit);
    
    /**
     * Is scoped by shopId. Pass the same shopId to queryPageBookMenu so that the count and the
     * pages describe the same set.
     */
    int countBookMenu(String shopId);

    List<ShowMenuVO> queryPageBookMenu(String shopId, int offset, int limit);
    
    /**
     * Is filtered by shopId, as is queryMakeLanguages.
     */
    List<MenuLanguage> queryMenuLanguages(String shopId);
    
    List<MakeLanguage> queryMakeLanguages(String shopId);
    
    List<Attachment> queryAttachments();
    
    List<Lang> getLangs();
    
    
    /**
     * 加载配置好的快键按钮列表项（ShortcutVO）
     * @return
     */
    List<ShortcutVO> getShortcutVOs();

    
	/**
	 * 获得当前打开的订单
	 * @return
	 */
	ShopOrders getCurrentShopOrders();
	
	/**
	 * 获得所有座位桌态
	 */
	SeatStatuses getCurrentSeatStatus();
	
	
    /**
     * 获得提交到后台的合单列表
     * @return
     */
    TotalPayList getTotalPayList();
    
    /**
     * 根据orderId获取order所在的ShopOrder
     * @param orderId
     * @return ShopOrder
     */
    ShopOrders getShopOrderByOrderId(String orderId);
    
    /**
     * 获得消息通知
     * @return 
     */
    MsgNotifyList getMsgNotifyList();

}
