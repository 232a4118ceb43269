package com.elnolin.eatery.server;

import com.elnolin.core.IKeepClass;
import com.elnolin.docking.bo.WaitingInstance;
import com.elnolin.eatery.reserve.bo.ReserveTime;
import com.elnolin.eatery.reserve.bo.Special;
import com.elnolin.eatery.security.bo.Sender;
import com.elnolin.eatery.work.bo.Order;

import java.util.Date;
import java.util.List;

/**
 * Take-out sender, waiting-instance and refusal operations.
 */
public interface ITakeOutOrderService extends IKeepClass {

    List<Sender> listSender();

    List<Order> listOrderBySender(String senderId) ;

    /**
     * Binds several order codes to one sender in a single call.
     */
    void senderBindOrderCode(String[] orderCodes, String senderId) ;

    /**
     * Saved under a sender id but read back by order id through getWaitingInstances.
     */
    void saveWaitingInstances(String senderId, WaitingInstance[] waitingInstances) ;

    List<WaitingInstance> getWaitingInstances(String orderId) ;

    /**
     * 获取特殊菜信息
     * @return
     */
    List<Special> listSpecials();

    void cancelTakeOut(String orderId, String memo);

    Order addListOrder(String waitingCode) ;

    void refuseWaitingOrder(String orderId, String refuseMemo) ;

    List<Order> listNotConfirm(String orderId) ;

    Sender getSenderById(String senderId);

    /**
     * The reserve id is a Long here.
     */
    ReserveTime getReserveTime(Long reserveId);

    /**
     * all is a plain int, not a boolean. The implementation defines its accepted values.
     */
    void stopTakeOut(Date bizDate, String arriveTime, int all);
}
