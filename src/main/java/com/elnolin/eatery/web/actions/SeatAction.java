/*
 * Struts2 action for taking seats. It loads what the order-creation screen needs, creates an order
 * from a positional string array, and urges either a whole order or chosen instances. Request
 * values and the services arrive through the setters before a method runs, and each method stores
 * its outcome in a field that the result reads through a getter. Every method returns SUCCESS even
 * when a service call fails: failure shows only as a null field or as an urgeRes of "0".
 */
package com.elnolin.eatery.web.actions;

import com.opensymphony.xwork2.ActionSupport;
import com.elnolin.eatery.menu.bo.Book;
import com.elnolin.eatery.menu.bo.MenuTime;
import com.elnolin.eatery.server.IAreaService;
import com.elnolin.eatery.server.IBookService;
import com.elnolin.eatery.server.IReserveService;
import com.elnolin.eatery.server.ISeatService;
import com.elnolin.eatery.utils.StringUtil;
import com.elnolin.eatery.view.bo.ReserveOrderView;
import com.elnolin.eatery.work.bo.Order;

import java.util.List;

/**
 * 
 * @description SeatAction 占位管理
 * 
 */
public class SeatAction extends ActionSupport {
    
    private static final long  serialVersionUID  = -7881022373466334256L;
    private ISeatService       seatService;
    private String             areaId;                         // 区域id
    private String             seatId;                         // 座位id
    private String             isLimitStr;                     // 是否预订分类列表 true：分类，false：全部
    /**
     * Order urged by UrgeOrder.
     */
    private String             orderId;
    /**
     * Operator passed to creatOrder, urgeOrder and urgeInstances.
     */
    private String             operatorId;
    /**
     * Search text for the reserve order list; the text null means no keyword.
     */
    private String             keyword;
    /**
     * Filled by UrgeOrder and UrgeInstances with "1" or "0" and read by the result through
     * getUrgeRes.
     */
    private String             urgeRes;
    private String             bookType;                       // 自助点餐或者团餐
    /**
     * Ids urged by UrgeInstances, passed on as given.
     */
    private String[]           instanceIds;
    /**
     * Positional order fields read by CreatOrder; it must hold at least eight entries, or creation
     * fails and order stays null.
     */
    private String[]           selOrder;
    /**
     * Order returned by creatOrder, or null when creation failed.
     */
    private Order              order;
    /**
     * menuTime and book are set by LoadCreatOrder and are null when their lookup threw.
     */
    private MenuTime           menuTime;
    private Book               book;
    private List<ReserveOrderView> reserveOrder;               // 预订列表
    private IReserveService    reserveService;
    private IBookService       bookService;
    // 获取餐区
    private IAreaService       areaService;
    
    public void setSelOrder(String[] selOrder) {
        this.selOrder = selOrder;
    }
    
    /**
     * 获取建立订单所需的废弃订单和预订订单信息
     * @return
     */
    public String LoadCreatOrder() {
        
        // Limited listing is the default. Only the text false, in any case (for example FALSE or
        // False), turns it off; an empty or any other value keeps it on.
        Boolean isLimit = true;
        if (!StringUtil.isEmpty(isLimitStr) && isLimitStr.toUpperCase().equals("FALSE")) {
            isLimit = false;
        }
        // 获取查询条件
        if (!StringUtil.isEmpty(areaId) && areaId.toUpperCase().equals("NULL")) {
            // The client sends the text null, in any case, to mean no filter. It is turned into a
            // real null here, as seatId and keyword are below, before any value reaches the
            // services.
            areaId = null;
        }
        if (!StringUtil.isEmpty(seatId) && seatId.toUpperCase().equals("NULL")) {
            seatId = null;
        }
        if (!StringUtil.isEmpty(keyword) && keyword.toUpperCase().equals("NULL")) {
            keyword = null;
        }
        
        // Each lookup has its own try so one failure does not stop the others. A failed lookup
        // leaves its field null and the exception is dropped, so the page must handle missing
        // data.
        try {
            reserveOrder = reserveService.queryReserverOrders(areaId, seatId, keyword, isLimit);
        } catch (Exception e) {
            reserveOrder = null;
        }
        // 当前餐次时间
        try {
            menuTime = bookService.getCurrentMenuTime();
        } catch (Exception e) {
            menuTime = null;
        }
        
        try {
            // Uses areaId after the null mapping above, so the text null asks for the current book
            // with a null area.
            book = areaService.getCurrentBook(areaId);
        } catch (Exception e) {
            book = null;
        }
        return SUCCESS;
    }
    
    /**
     * selOrder 依次为: workerId, id, bookId, seatId, reserveId, peopleCount, menuTimeId, opUserId
     * @return
     */
    public String CreatOrder() {
        
        Order newOrder = null;
        // Any failure ends with order null and the exception dropped. That covers a selOrder with
        // fewer than eight entries, a non-numeric people count or bookType, and an exception from
        // creatOrder.
        try {
            newOrder = new Order();
            newOrder.setWorkerId(selOrder[0]);
            newOrder.setId(selOrder[1]);
            newOrder.setBookId(selOrder[2]);
            newOrder.setSeatId(selOrder[3]);
            newOrder.setReserveId(selOrder[4]);
            // Integer.valueOf throws NumberFormatException for a non-numeric count such as "two".
            newOrder.setPeopleCount(Integer.valueOf(selOrder[5]));
            newOrder.setMenuTimeId(selOrder[6]);
            newOrder.setOpUserId(selOrder[7]);
            // New orders start with STATUS_COMMON and an open time of now in epoch milliseconds;
            // the selOrder values are set as given.
            newOrder.setStatus(Order.STATUS_COMMON);
            newOrder.setOpenTime(System.currentTimeMillis());
            // bookType is parsed only here, after the order is built, so a null or non-numeric
            // bookType also ends in a null order.
            newOrder = seatService.creatOrder(newOrder, operatorId, Short.parseShort(bookType));
        } catch (Exception e) {
            newOrder = null;
        }
        
        // Assigned after the try so the field is replaced only once the outcome is known.
        order = newOrder;
        return SUCCESS;
    }
    
    /**
     * 催菜
     * @return
     */
    public String UrgeOrder() {
        String res;
        try {
            // Only whether urgeOrder threw is reported; the exception itself is dropped.
            seatService.urgeOrder(orderId, operatorId);
            res = "1"; // 1是催菜成功
        } catch (Exception e) {
            res = "0"; // 0是催菜失败
        }
        urgeRes = res;
        return SUCCESS;
    }
    
    /**
     * 订单中某些实例的催菜
     * @return
     */
    public String UrgeInstances() {
        String res;
        try {
            // As in UrgeOrder, the result records only whether urgeInstances threw.
            seatService.urgeInstances(instanceIds, operatorId);
            res = "1"; // 1是催菜成功
        } catch (Exception e) {
            res = "0"; // 0是催菜失败
        }
        urgeRes = res;
        return SUCCESS;
    }
    
    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
    
    public void setOperatorId(String operatorId) {
        this.operatorId = operatorId;
    }
    
    public void setInstanceIds(String[] instanceIds) {
        this.instanceIds = instanceIds;
    }
    
    public void setSeatService(ISeatService seatService) {
        this.seatService = seatService;
    }
    
    /**
     * @param bookType the bookType to set
     */
    public void setBookType(String bookType) {
        this.bookType = bookType;
    }
    
    /**
     * @return the order
     */
    public Order getOrder() {
        return order;
    }
    
    /**
     * @param order
     *            the order to set
     */
    public void setOrder(Order order) {
        this.order = order;
    }
    
    /**
     * @return the book
     */
    public Book getBook() {
        return book;
    }
    
    /**
     * @return the urgeRes
     */
    public String getUrgeRes() {
        return urgeRes;
    }
    
    /**
     * @return the reserveOrder
     */
    public List<ReserveOrderView> getReserveOrder() {
        return reserveOrder;
    }
    
    /**
     * @param areaId the areaId to set
     */
    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }
    
    /**
     * @param seatId the seatId to set
     */
    public void setSeatId(String seatId) {
        this.seatId = seatId;
    }
    
    /**
     * @param keyword
     *            the keyword to set
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
    
    /**
     * @param isLimitStr
     *            the isLimitStr to set
     */
    public void setIsLimitStr(String isLimitStr) {
        this.isLimitStr = isLimitStr;
    }
    
    /**
     * @param reserveService
     *            the reserveService to set
     */
    public void setReserveService(IReserveService reserveService) {
        this.reserveService = reserveService;
    }
    
    /**
     * @param bookService the bookService to set
     */
    public void setBookService(IBookService bookService) {
        this.bookService = bookService;
    }
    
    /**
     * @param areaService the areaService to set
     */
    public void setAreaService(IAreaService areaService) {
        this.areaService = areaService;
    }
    
    /**
     * @return the menuTime
     */
    public MenuTime getMenuTime() {
        return menuTime;
    }
}
