/*
 * Implements those lookups with iBATIS through Spring's SqlMapClientTemplate. Each method packs
 * its arguments into a map under fixed key names, then runs a named statement of the
 * KindPayService namespace. Those key names must match the parameter names the statement uses.
 */
package com.elnolin.manager.service.dao.impl;

import com.elnolin.eatery.pay.bo.KindPay;
import com.elnolin.eatery.pay.bo.KindPayDetailOption;
import com.elnolin.eatery.server.dao.ibatis.AbstractDAOImpl;
import com.elnolin.eatery.setting.vo.PayRecordVO;
import com.elnolin.eatery.setting.vo.SignBillRecordVO;
import com.elnolin.manager.service.dao.IKindPayDao;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

@Repository
public class KindPayDaoImpl extends AbstractDAOImpl implements IKindPayDao {

    /*
     * (non-Javadoc)
     *
     * @see com.elnolin.manager.service.dao.IKindPayDao#findKindPaysByEntity(java .lang.String)
     */
    @Override
    public List<KindPay> findKindPaysByEntity(String entityId) {

        Map<String, String> params = new HashMap<String, String>();
        params.put("entityId", entityId);
        // queryForList returns a raw List, so the element type rests on the statement's result
        // mapping.
        return this.getSqlMapClientTemplate().queryForList("KindPayService.getKindPayHaveDetail", params);
    }

    /*
     * (non-Javadoc)
     *
     * @see com.elnolin.manager.service.dao.IKindPayDao#findKindPayDetailOptionsByKindPay (java.lang.String, java.lang.String)
     */
    @Override
    public List<KindPayDetailOption> findKindPayDetailOptionsByKindPay(String entityId, String kindPayId) {
        Map<String, String> queryMap = new HashMap<String, String>();
        queryMap.put("entityId", entityId);
        queryMap.put("kindPayId", kindPayId);
        return this.getSqlMapClientTemplate().queryForList("KindPayService.getKindPayDetailOptionByKindPay", queryMap);
    }

    @Override
    public List<PayRecordVO> findPayRecords(String entityId, String kindPayDetailId, String kindPayDetailOptionId,
                                            Date beginDate, Date endDate) {

        Map<String, Object> queryMap = new HashMap<String, Object>();
        queryMap.put("entityId", entityId);
        queryMap.put("kindPayDetailId", kindPayDetailId);
        queryMap.put("kindPayDetailOptionId", kindPayDetailOptionId);
        // Dates go in as epoch milliseconds (Long) under beginTime and endTime, and a null date
        // stays null; for example, a Date one second after the epoch becomes 1000L.
        queryMap.put("beginTime", beginDate == null ? null : beginDate.getTime());
        queryMap.put("endTime", endDate == null ? null : endDate.getTime());

        return this.getSqlMapClientTemplate().queryForList("KindPayService.getPayRecordVO", queryMap);
    }

    @Override
    public SignBillRecordVO findSignBillRecord(String entityId, String payId) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("entityId", entityId);
        map.put("payId", payId);

        // queryForObject reads a single row for the entity and pay id, and the cast relies on the
        // statement's result class being SignBillRecordVO.
        SignBillRecordVO signBillRecordVO = (SignBillRecordVO) this.getSqlMapClientTemplate().queryForObject("KindPayService.getSignBillRecordVO", map);
        return signBillRecordVO;
    }
}
