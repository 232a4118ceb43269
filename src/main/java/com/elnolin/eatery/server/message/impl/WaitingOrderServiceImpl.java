/*
 * Turns batches of incoming docking messages into stored records and reply messages, for new
 * waiting orders, payment settlements and cancellation requests. Each batch method copies the
 * incoming message into a docking WaitingMessage and marks it success. It skips the work when a
 * message with that id is already stored, and otherwise runs the business step, turning the reply
 * into a failure if that step throws. Replies are saved through the shared DAO and returned in
 * input order. Order handling hands off to the reserve and order services, and payment handling to
 * the account service.
 */
package com.elnolin.eatery.server.message.impl;

import com.elnolin.bo.Base;
import com.elnolin.docking.bo.WaitingMessage;
import com.elnolin.docking.bo.WaitingOrder;
import com.elnolin.docking.bo.WaitingPay;
import com.elnolin.eatery.exception.BizException;
import com.elnolin.eatery.server.IOrderService;
import com.elnolin.eatery.server.IReserveMessageService;
import com.elnolin.eatery.server.IReserveOrderService;
import com.elnolin.eatery.server.dao.IBaseDAO;
import com.elnolin.eatery.server.message.CancelWaitingOrderDetail;
import com.elnolin.eatery.server.message.IWaitingOrderService;
import com.elnolin.eatery.server.message.WaitingInstance;
import com.elnolin.eatery.server.message.WaitingOrderDetail;
import com.elnolin.eatery.server.message.WaitingPayDetail;
import com.elnolin.eatery.system.bo.ReserveSet;
import com.elnolin.eatery.utils.SleepUtils;
import com.elnolin.eatery.work.bo.MsgNotify;
import com.elnolin.eatery.work.bo.Order;
import com.elnolin.eatery.work.vo.NetPayConfig;
import com.elnolin.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.transaction.annotation.Transactional;

/**
 * Read-only is the class-wide default; each of the three batch methods below overrides it with
 * readOnly = false because they write records.
 */
@org.springframework.transaction.annotation.Transactional(readOnly = true)
@org.springframework.beans.factory.annotation.Configurable(dependencyCheck = true)
public class WaitingOrderServiceImpl implements IWaitingOrderService {
    private static final Logger log = LoggerFactory.getLogger(WaitingOrderServiceImpl.class);

    /**
     * Shared DAO for all reads and writes: duplicate checks by id, saveWithId for records that
     * arrive with their own ids, and update for rows changed after saving.
     */
    @org.springframework.beans.factory.annotation.Autowired(required = true)
    private IBaseDAO baseDAO;

    @org.springframework.beans.factory.annotation.Autowired(required = true)
    private com.elnolin.taobao.netpay.server.ITbAccountService tbAccountService;
    @org.springframework.beans.factory.annotation.Autowired(required = true)
    private IReserveOrderService reserveOrderService;

    @org.springframework.beans.factory.annotation.Autowired(required = true)
    private IOrderService orderService;

    @org.springframework.beans.factory.annotation.Autowired(required = true)
    private IReserveMessageService reseverIReserveMessageService;

    @org.springframework.beans.factory.annotation.Autowired(required = true)
    private com.elnolin.eatery.server.IQueryBuilderFactory queryBuilderFactory;

    /**
     * Stores each incoming waiting order with its instances and a notify record, then auto-creates
     * a reserve or takeout order where the order kind and settings allow; returns one reply per
     * detail.
     */
    @Override
    @Transactional(readOnly = false)
    public final List<WaitingMessage> buildWaitingMessages(final WaitingOrderDetail[] waitingOrderDetails,final ReserveSet reserveSet) {
        // Null or empty input returns null rather than an empty list, so callers have to handle
        // null.
        if (waitingOrderDetails == null || waitingOrderDetails.length == 0) {
            return null;
        }
        final List<WaitingMessage> messages = new ArrayList<WaitingMessage>();
        for (WaitingOrderDetail waitingOrderDetail : waitingOrderDetails) {
            // The status copied from the incoming message is overwritten with success a few lines
            // down, so the incoming status never reaches the reply.
            WaitingMessage message = new WaitingMessage();
            final com.elnolin.eatery.server.message.WaitingMessage waitingMessage = waitingOrderDetail.getWaitingMessage();
            message.setId(waitingMessage.getId());
            message.setOrderId(waitingMessage.getOrderId());
            message.setMsgDirection(waitingMessage.getMsgDirection());
            message.setOpType(waitingMessage.getOpType());
            message.setMemo(waitingMessage.getMemo());
            message.setStatus(waitingMessage.getStatus());
            message.setCustomerRegisterId(waitingMessage.getCustomerRegisterId());
            message.setEntityId(waitingMessage.getEntityId());
            message.setStatus(com.elnolin.docking.bo.WaitingMessage.STATUS_SUCCESS);
            // A stored message with this id means the batch was delivered before; the reply is
            // returned as success without saving it again or touching the order.
            WaitingMessage msg = baseDAO.get(WaitingMessage.class, waitingMessage.getId());
            if (msg != null) {
                messages.add(message);
                continue;
            }
            // 检查单据是否存在，防止重复添加
            final String orderId = waitingOrderDetail.getWaitingOrder().getId();
            WaitingOrder waitingOrder = baseDAO.get(WaitingOrder.class, orderId);
            // An existing order with a new message id gives a success reply carrying an error
            // text; it is not saved, so a resend reaches this same check again.
            if (waitingOrder != null) {
                message.setErrorMessage("此单在数据库中已存在,id=" + orderId);
                messages.add(message);
                continue;
            }
            // Any exception in this block, including the BizException from the takeout retry, is
            // caught below and becomes a failure reply instead of stopping the batch.
            try {
                waitingOrder = new WaitingOrder();
                final com.elnolin.eatery.server.message.WaitingOrder sourceOrder = waitingOrderDetail.getWaitingOrder();
                waitingOrder.setAuditStatus(sourceOrder.getAuditStatus());
                //默认的预定状态
                waitingOrder.setStatus(WaitingOrder.STATUS_WAIT_CONFIRM);
                waitingOrder.setEntityId(sourceOrder.getEntityid());
                waitingOrder.setId(sourceOrder.getId());
                waitingOrder.setOrderFrom(sourceOrder.getOrderFrom());
                waitingOrder.setKind(sourceOrder.getKind());
                waitingOrder.setCode(sourceOrder.getCode());
                waitingOrder.setSeatCode(sourceOrder.getSeatCode());
                waitingOrder.setPeopleCount(sourceOrder.getPeopleCount());
                waitingOrder.setMobile(sourceOrder.getMobile());
                waitingOrder.setTel(sourceOrder.getTel());
                waitingOrder.setName(sourceOrder.getName());
                waitingOrder.setReserveDate(sourceOrder.getReserveDate());
                waitingOrder.setTotalPrice(sourceOrder.getTotalPrice());
                waitingOrder.setRealPrice(sourceOrder.getRealPrice());
                waitingOrder.setMemo(sourceOrder.getMemo());
                waitingOrder.setOrderId(sourceOrder.getOrderId());
                waitingOrder.setErrorMessage(sourceOrder.getErrorMessage());
                waitingOrder.setCustomerRegisterId(sourceOrder.getCustomerRegisterId());
                waitingOrder.setShopName(sourceOrder.getShopName());
                waitingOrder.setAddress(sourceOrder.getAddress());
                waitingOrder.setPayMode(sourceOrder.getPayMode());
                waitingOrder.setOutFee(sourceOrder.getOutFee());
                waitingOrder.setAdvancePay(sourceOrder.getAdvancePay());
                waitingOrder.setPayStatus(sourceOrder.getPayStatus());
                waitingOrder.setReserveSeatId(sourceOrder.getReserveSeatId());
                waitingOrder.setReserveTimeId(sourceOrder.getReserveTimeId());
                // The order is saved first with the incoming prices; computeTotalFee then saves
                // the instances, and the update replaces both prices with their fee sum, e.g. fees
                // 12.5 and 7.5 give 20.0 for total and real price.
                baseDAO.saveWithId(waitingOrder);
                final Double totalPrice = computeTotalFee(waitingOrderDetail);
                waitingOrder.setTotalPrice(totalPrice);
                waitingOrder.setRealPrice(totalPrice);
                baseDAO.update(waitingOrder);
                MsgNotify notify = new MsgNotify();
                // A null kind or orderFrom fails on shortValue() here, and the catch below reports
                // it as a failed reply.
                notify.setKind(waitingOrder.getKind().shortValue());
                notify.setOrderFrom(waitingOrder.getOrderFrom().shortValue());
                notify.setOpType(1);
                notify.setWaitingOrderId(waitingOrder.getId());
                notify.setCustomerRegisterId(waitingOrder.getCustomerRegisterId());
                notify.setStatus(1);
                baseDAO.save(notify);
                // 对于预订单，如果商户设置为自动审单，则直接创建预订单
                if (WaitingOrder.KIND_RESERVE.equals(waitingOrder.getKind())) {
                    // A null reserveSet, or one whose isAudit is anything but Base.FALSE, leaves
                    // the reserve order waiting for manual confirmation.
                    if (reserveSet != null && Base.FALSE.equals(reserveSet.getIsAudit())) {
                    	reserveOrderService.agreeCreateReserve(waitingOrder, null);
                    }
                }else if(WaitingOrder.KIND_TAKEOUT.equals(waitingOrder.getKind())){
                	//外卖单
                	   try {
							// The takeout check gets two tries: the first failure is logged and
							// followed by a one-second wait; a second failure becomes a
							// BizException with the retry's message, and String.valueOf turns a
							// null message into "null".
							orderService.checkTakeOut(waitingOrderDetail.getWaitingOrder().getReserveDate(),waitingOrderDetail.getWaitingOrder().getReserveTimeId());
						} catch (Throwable e) {
							log.error("saveWaitingOrderDetails() - end with exception", e);
							SleepUtils.sleep(1000L);
							try {
								orderService.checkTakeOut(waitingOrderDetail.getWaitingOrder().getReserveDate(),waitingOrderDetail.getWaitingOrder().getReserveTimeId());
							} catch (Throwable retryError) {
								throw new BizException(String.valueOf(retryError.getMessage()));
							}
						}
                   // Reached only after one of the checks passes; the takeout order is built from
                   // the order just saved and updated.
                   orderService.createTakeOutOrderFromWaitingOrder(reserveSet, waitingOrder, "1", "自动下单");
                }
            } catch (Exception e) {
                // The error text is prefixed with the exception message, which may read "null";
                // the reply is still saved and returned below.
                message.setStatus(com.elnolin.docking.bo.WaitingMessage.STATUS_FAILURE);
                message.setErrorMessage("服务器端数据保存异常：" + e.getMessage());
                e.printStackTrace();
                log.error(String.format("订单下单失败,waitingOrderId=%s",waitingOrderDetail.getWaitingOrder().getId()), e);
            }
            // Only replies that reached the processing step are saved here, whether it succeeded
            // or failed.
            baseDAO.saveWithId(message);
            messages.add(message);
        }
        return messages;
    }

    /**
     * Copies each incoming instance into a docking instance, saves it under its incoming id and
     * adds its fee to the sum; a null or empty list saves nothing and returns 0.0.
     */
    private Double computeTotalFee(WaitingOrderDetail waitingOrderDetail) {
        final List<WaitingInstance> instances = waitingOrderDetail.getWaitingInstances();
        Double totalFee = 0d;
        if (instances != null && !instances.isEmpty()) {
            for (WaitingInstance instance : instances) {
                final com.elnolin.docking.bo.WaitingInstance docInstance = new com.elnolin.docking.bo.WaitingInstance();
                docInstance.setId(instance.getId());
                docInstance.setOrderId(instance.getOrderId());
                docInstance.setName(instance.getName());
                docInstance.setMenuId(instance.getMenuId());
                docInstance.setMakeId(instance.getMakeId());
                docInstance.setMakeName(instance.getMakeName());
                docInstance.setMakePrice(instance.getMakePrice());
                docInstance.setMakePriceMode(instance.getMakePriceMode());
                docInstance.setSpecDetailName(instance.getSpecDetailName());
                docInstance.setSpecDetailId(instance.getSpecDetailId());
                docInstance.setSpecPriceMode(instance.getSpecPriceMode());
                docInstance.setSpecDetailPrice(instance.getSpecDetailPrice());
                docInstance.setNum(instance.getNum());
                docInstance.setAccountNum(instance.getAccountNum());
                docInstance.setUnit(instance.getUnit());
                docInstance.setAccountUnit(instance.getAccountUnit());
                docInstance.setMemo(instance.getMemo());
                docInstance.setPrice(instance.getPrice());
                docInstance.setIsRatio(instance.getIsRatio());
                docInstance.setEntityId(instance.getEntityId());
                docInstance.setIsValid(instance.getIsValid());
                docInstance.setCreateTime(instance.getCreateTime());
                docInstance.setOpTime(instance.getOpTime());
                docInstance.setLastVer(instance.getLastVer());
                docInstance.setKind(instance.getKind());
                docInstance.setKindMenuId(instance.getKindMenuId());
                docInstance.setPriceMode(instance.getPriceMode());
                docInstance.setTaste(instance.getTaste());
                // updateFee runs before the save and before the sum, so the stored row and the
                // returned total both use the computed fee.
                docInstance.updateFee();
                baseDAO.saveWithId(docInstance);
                totalFee += docInstance.getFee();
            }
        }
        return totalFee;
    }

    /**
     * Settles each waiting payment once and returns one reply per detail; duplicate message ids
     * and payments already stored skip settlement.
     */
    @Override
    @Transactional(readOnly = false)
    public final List<WaitingMessage> buildWaitingMessages(final WaitingPayDetail[] waitingPayDetails,
                                                           final NetPayConfig netPayConfig) {
        final List<WaitingMessage> messages = new ArrayList<WaitingMessage>();
        // Unlike the order batch, there is no null or empty guard, so a null array fails at this
        // loop.
        for (WaitingPayDetail waitingPayDetail : waitingPayDetails) {
            WaitingMessage message = new WaitingMessage();
            final com.elnolin.eatery.server.message.WaitingMessage waitingMessage = waitingPayDetail.getWaitingMessage();
            message.setId(waitingMessage.getId());
            message.setOrderId(waitingMessage.getOrderId());
            message.setMsgDirection(waitingMessage.getMsgDirection());
            message.setOpType(waitingMessage.getOpType());
            message.setMemo(waitingMessage.getMemo());
            message.setStatus(waitingMessage.getStatus());
            message.setCustomerRegisterId(waitingMessage.getCustomerRegisterId());
            message.setEntityId(waitingMessage.getEntityId());
            message.setStatus(com.elnolin.docking.bo.WaitingMessage.STATUS_SUCCESS);
            final WaitingPay waitingPay = waitingPayDetail.getWaitingPay();
            // A stored message with this id returns a success reply without saving anything, as in
            // the order batch.
            final WaitingMessage msg = baseDAO.get(WaitingMessage.class, waitingMessage.getId());
            if (msg != null) {
                messages.add(message);
                continue;
            }
            // A payment already stored with a new message id saves the success reply, so later
            // resends stop at the message check above.
            final WaitingPay payOrder = baseDAO.get(WaitingPay.class, waitingPay.getId());
            if (payOrder != null) {
                baseDAO.saveWithId(message);
                messages.add(message);
                continue;
            }
            // 业务逻辑处理
            try {
                // Success sets the payment status to 2; any exception sets it to 3, keeps the
                // exception text on the payment and marks the reply as failed.
                tbAccountService.settleWaitingPay(waitingPay, netPayConfig);
                waitingPay.setStatus((short) 2);
            } catch (Exception e) {
                e.printStackTrace();
                // The reply always gets this fixed text on failure; the actual cause is kept only
                // on the payment's error message.
                message.setErrorMessage("当前订单已确认取消，不能再进行操作!");
                message.setStatus(com.elnolin.docking.bo.WaitingMessage.STATUS_FAILURE);
                waitingPay.setStatus((short) 3);
                waitingPay.setErrorMessage(e.getMessage());
            }
            baseDAO.saveWithId(message);
            messages.add(message);
            // The payment is saved after the reply whether settlement passed or failed, so the
            // payment check above finds it on a later message.
            baseDAO.saveWithId(waitingPay);
        }
        return messages;
    }

    /**
     * Applies cancellation requests to stored waiting orders and returns a reply per handled
     * detail.
     */
    @Override
    @Transactional(readOnly = false)
    public final List<WaitingMessage> buildCancelWaitingMessages(final CancelWaitingOrderDetail[] cancelWaitingOrderDetails) {
        final List<WaitingMessage> messages = new ArrayList<WaitingMessage>();
        for (CancelWaitingOrderDetail cancelWaitingOrderDetail : cancelWaitingOrderDetails) {
            // Details without a message are skipped and get no reply, so the returned list can be
            // shorter than the input.
            if (cancelWaitingOrderDetail.getWaitingMessage() == null) {
                continue;
            }
            WaitingMessage message = new WaitingMessage();
            final com.elnolin.eatery.server.message.WaitingMessage normalMessage = cancelWaitingOrderDetail.getWaitingMessage();
            message.setId(normalMessage.getId());
            message.setOrderId(normalMessage.getOrderId());
            message.setMsgDirection(normalMessage.getMsgDirection());
            message.setOpType(normalMessage.getOpType());
            message.setMemo(normalMessage.getMemo());
            message.setStatus(normalMessage.getStatus());
            message.setCustomerRegisterId(normalMessage.getCustomerRegisterId());
            message.setEntityId(normalMessage.getEntityId());
            message.setStatus(com.elnolin.docking.bo.WaitingMessage.STATUS_SUCCESS);
            // A stored message with this id returns a success reply without saving or changing the
            // order.
            final WaitingMessage msg = baseDAO.get(WaitingMessage.class, message.getId());
            if (msg != null) {
                messages.add(message);
                continue;
            }
            try {
                // A missing order throws a BizException that the catch below turns into a failure
                // reply with this text.
                WaitingOrder waitingOrder = baseDAO.get(WaitingOrder.class, normalMessage.getOrderId());
                if (waitingOrder == null) {
                    throw new BizException(String.format("订单不存在，waitingOrderId=%s", normalMessage.getOrderId()));
                }
                // 此单已经是确认取消，则给出错误信息
                if (WaitingMessage.OPTYPE_CANCEL_CANCEL_RESERVE.equals(normalMessage.getOpType())) {
                    // For an order already cancelled, the reply's status is set to the order's
                    // cancel constant, not the message failure constant, with an error text.
                    if (waitingOrder.getStatus().equals(WaitingOrder.STATUS_CANCEL)) {
                        message.setErrorMessage("当前订单已确认取消，不能再进行操作!");
                        message.setStatus(WaitingOrder.STATUS_CANCEL);
                    } else if (waitingOrder.getStatus().equals(WaitingOrder.STATUS_CONFIRMED) && waitingOrder.getAuditStatus().equals((short) 2)) {
                        waitingOrder.setAuditStatus(WaitingOrder.AUDIT_STATUS_NO);
                        baseDAO.update(waitingOrder);
                    }
                } else if (WaitingMessage.OPTYPE_CANCEL_RESERVE.equals(normalMessage.getOpType())) {
                    // A cancel request on a confirmed order keeps it confirmed, stores the message
                    // memo as its error text and sets audit status 2 for later handling.
                    if (waitingOrder.getStatus().equals(WaitingOrder.STATUS_CONFIRMED)) {
                        waitingOrder.setErrorMessage(normalMessage.getMemo());
                        waitingOrder.setAuditStatus((short) 2);
                        baseDAO.update(waitingOrder);
                        //如果为外卖取消了，则同步修改对应的后台数据
                        if (WaitingOrder.KIND_TAKEOUT.equals(waitingOrder.getKind())) {
                            // Only the first Order whose WAITINGORDERID matches has its audit
                            // status set to cancel; no match leaves all orders unchanged.
                            QueryBuilder queryBuilder = queryBuilderFactory.createQueryBuilder(Order.class);
                            queryBuilder.eq("WAITINGORDERID", waitingOrder.getId());
                            List orderList = baseDAO.query(Order.class, queryBuilder);
                            if (orderList != null && orderList.size() > 0) {
                                Order order = (Order) orderList.get(0);
                                if (order != null) {
                                    order.setAuditstatus(Order.AUDITTATUS_CANCEL);
                                    baseDAO.update(order);
                                }
                            }
                        }
                    } else if (WaitingOrder.STATUS_WAIT_CONFIRM.equals(waitingOrder.getStatus())) {
                        //给客户发消息 。。
                        waitingOrder.setStatus(WaitingOrder.STATUS_CANCEL);
                        waitingOrder.setErrorMessage(null);
                        waitingOrder.setAuditStatus(WaitingOrder.AUDIT_STATUS_NO);
                        baseDAO.update(waitingOrder);
                        // A pending order is cancelled directly with no audit step, and the
                        // customer gets a person-cancel message after the order update.
                        reseverIReserveMessageService.createMessage
                                (waitingOrder.getId(), waitingOrder.getCustomerRegisterId()
                                        , WaitingMessage.OPTYPE_PERSON_CANCEL, "个人申请撤单成功!");
                    }
                }
            } catch (Exception e) {
                // Both the BizException for a missing order and any service failure end here; the
                // reply keeps the exception message and is still saved below.
                message.setErrorMessage(e.getMessage());
                message.setStatus(com.elnolin.docking.bo.WaitingMessage.STATUS_FAILURE);
                log.error("订单处理异常:" + e.getMessage(), e);
            }
            // Every reply that gets past the duplicate check is saved, whatever the outcome, so a
            // resend of the same message stops at that check.
            baseDAO.saveWithId(message);
            messages.add(message);
        }
        return messages;
    }
}
