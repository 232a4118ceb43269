/*
 * Declares takeout order operations. They list senders and the orders bound to them, and bind
 * orders to a sender by business sequence number. They also save and read waiting instances and
 * add, refuse, cancel or list unconfirmed orders. A separate call stops takeout for a reserve date
 * and time slot.
 */
package com.elnolin.eatery.server;

import com.elnolin.core.IKeepClass;
import com.elnolin.docking.bo.WaitingInstance;
import com.elnolin.eatery.reserve.bo.ReserveTime;
import com.elnolin.eatery.reserve.bo.Special;
import com.elnolin.eatery.security.bo.Sender;
import com.elnolin.eatery.work.bo.Order;

import java.util.Date;
import java.util.List;

public interface ITakeOutOrderService extends IKeepClass {

    List<Sender> listSender();

    List<Order> listOrderBySender(String senderId) ;

    /**
     * Binds a whole array of bizSequenceNumbers to a single senderId in one call.
     */
    void senderBindOrderCode(String[] bizSequenceNumbers, String senderId) ;

    /**
     * Saves waiting instances under a waitingOrderId, yet getWaitingInstances reads them back by
     * an orderId.
     */
    void saveWaitingInstances(String waitingOrderId, WaitingInstance[] waitingInstances) ;

    List<WaitingInstance> getWaitingInstances(String orderId) ;

    /**
     * 获取特殊菜信息
     * @return
     */
    List<Special> listSpecials();

    void cancelTakeOut(String platformOrderId, String reason);

    Order addListOrder(String bizSequenceNumber) ;

    void refuseWaitingOrder(String waitingId, String refuseReason) ;

    List<Order> listNotConfirm(String keywords) ;

    Sender getSenderById(String senderId);

    /**
     * The time is a boxed Long, so null can reach the implementation.
     */
    ReserveTime getReserveTime(Long time);

    /**
     * isValid is a primitive int, so a value is always required; reserveDate and reserveTimeId
     * select the slot.
     */
    void stopTakeOut(Date reserveDate, String reserveTimeId, int isValid);
}
