package com.elnolin.eatery.server.dao;

import com.elnolin.eatery.menu.bo.MenuTime;
import com.elnolin.eatery.reserve.bo.Special;
import com.elnolin.eatery.reserve.vo.ReserveVO;
import com.elnolin.eatery.security.bo.Member;
import com.elnolin.eatery.server.vo.ServiceBill;
import com.elnolin.eatery.system.bo.DiscountPlan;
import com.elnolin.eatery.view.bo.Printer;
import com.elnolin.eatery.view.bo.ReserveOrderView;
import com.elnolin.eatery.view.bo.SeatReserve;
import com.elnolin.eatery.vo.KindMenuDetail;

import java.util.Date;
import java.util.List;

public interface IQueryDAO {
    /**
     * 获得订单的服务费记录
     *
     * @param orderId
     * @return
     */
    List<DiscountPlan> queryDiscountPlans(String orderId);

    /**
     * Returns a single ServiceBill for one id.
     */
    ServiceBill queryServiceBill(String id);

    List<Member> getAllMemebers();

    /**
     * 查询点菜单中的菜类
     *
     * @param shopId
     * @return
     */
    List<KindMenuDetail> queryKindMenuDetails(String shopId, Short showType);

    /**
     * Narrows queryKindMenuDetails by kind id and type.
     */
    List<KindMenuDetail> queryKindMenuDetailsByType(String shopId, String kindId, Short type);

    List<Printer> getPrinters();

    /**
     * The date range arrives as Strings here, while queryReserves takes Date objects.
     */
    List<ReserveOrderView> queryReserveOrderViews(String shopId, String startDate, String endDate, Boolean isFilter);

    /**
     * status and source are boxed Integers, so null can be passed.
     */
    List<ReserveVO> queryReserves(String shopId, Date beginTime, Date endTime, Integer status, Integer source);

    List<MenuTime> getMenuTimes();

    /**
     * The single current entry among getMenuTimes.
     */
    MenuTime getCurrentMenuTime();

    /**
     * The return type is a boxed Double, so a null result throws on auto-unboxing.
     */
    Double queryAmount(String branchId);

    /**
     * Takes no arguments.
     */
    List<SeatReserve> getEntitySeatReserve();

    /**
     * 根据key返回对应的value
     *
     * @param itemType
     * @param key
     * @return value
     */
    String lookupValue(String itemType, String key);

    /**
     * 获得当前生效的划菜设置
     *
     * @return
     */
    Special getCurrentSpecial();

    /**
     * 获得所有的划菜设置
     *
     * @return
     */
    List<Special> getSpecials();
}
