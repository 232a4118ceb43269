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
     * @param userId
     * @return
     */
    List<DiscountPlan> queryDiscountPlans(String userId);

    /**
     * Returns a single ServiceBill for one order.
     */
    ServiceBill queryServiceBill(String orderId);

    List<Member> getAllMemebers();

    /**
     * 查询点菜单中的菜类
     *
     * @param parentId
     * @return
     */
    List<KindMenuDetail> queryKindMenuDetails(String parentId, Short isSelf);

    List<KindMenuDetail> queryKindMenuDetailsByType(String bookId, String parentId, Short isSelf);

    List<Printer> getPrinters();

    List<ReserveOrderView> queryReserveOrderViews(String areaId, String seatId, String keyword, Boolean isNearby);

    /**
     * status and recordLimit are boxed Integers, so null can be passed.
     */
    List<ReserveVO> queryReserves(String keyword, Date beginDate, Date endDate, Integer status, Integer recordLimit);

    List<MenuTime> getMenuTimes();

    /**
     * The single current entry among getMenuTimes.
     */
    MenuTime getCurrentMenuTime();

    /**
     * The return type is a boxed Double, so a null result throws on auto-unboxing.
     */
    Double queryAmount(String totalPayId);

    /**
     * Takes no arguments.
     */
    List<SeatReserve> getEntitySeatReserve();

    /**
     * 根据key返回对应的value
     *
     * @param areaId
     * @param producePlanId
     * @return value
     */
    String lookupValue(String areaId, String producePlanId);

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
