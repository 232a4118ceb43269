/*
 * Declares lookups of pay kinds, their detail options, pay records and a sign-bill record, each
 * taking an entity id as its first argument.
 */
package com.elnolin.manager.service.dao;

import com.elnolin.eatery.pay.bo.KindPay;
import com.elnolin.eatery.pay.bo.KindPayDetailOption;
import com.elnolin.eatery.setting.vo.PayRecordVO;
import com.elnolin.eatery.setting.vo.SignBillRecordVO;

import java.util.Date;
import java.util.List;

public interface IKindPayDao {
    public List<KindPay> findKindPaysByEntity(String entityId);

    public List<KindPayDetailOption> findKindPayDetailOptionsByKindPay(String entityId, String kindPayId);

    /**
     * The implementation accepts null dates and passes them on as null times.
     */
    public List<PayRecordVO> findPayRecords(String entityId, String kindPayDetailId, String kindPayDetailOptionId, Date beginDate, Date endDate);

    public SignBillRecordVO findSignBillRecord(String entityId, String payId);

}
