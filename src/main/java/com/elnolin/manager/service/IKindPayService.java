package com.elnolin.manager.service;

import com.elnolin.eatery.pay.bo.KindPay;
import com.elnolin.eatery.pay.bo.KindPayDetail;
import com.elnolin.eatery.pay.bo.KindPayDetailOption;
import com.elnolin.eatery.pay.bo.Pay;
import com.elnolin.eatery.setting.vo.SignBillRecordVO;
import com.elnolin.eatery.setting.vo.SignBillVO;
import com.elnolin.eatery.work.bo.Order;

import java.util.Date;
import java.util.List;

/**
 * 支付方式管理业务类
 */
public interface IKindPayService {
    /**
     * Both the id and the returned list are KindPay objects together with their details. The list
     * form suggests a lookup can match more than one record.
     */
    public List<KindPay> findKindPaysWithDetail(String entityId);

    public List<KindPay> findKindPays();

    public List<KindPay> findAllKindPays();

    /**
     * Each id is paired with the version at the same index, so the versions array must be at least
     * as long as the ids array. sortKindPays takes ids alone.
     */
    public void deleteKindPaysWithVersions(String[] ids, Integer[] versions);

    public void sortKindPays(String[] ids);

    public List<KindPayDetail> findKindPayDetails(String kindPayId);

    /**
     * 新增 KindPayDetailOption
     *
     * @param kindPayDetailOption
     */
    public KindPayDetailOption saveKindPayDetailOption(KindPayDetailOption kindPayDetailOption);

    /**
     * 更新 KindPayDetailOption
     *
     * @param kindPayDetailOption
     */
    public void updateKindPayDetailOption(KindPayDetailOption kindPayDetailOption);

    /**
     * 查询 KindPayDetailOptionList by kindPayDetailId
     */
    public List<KindPayDetailOption> findKindPayDetailOptions(String kindPayDetailId);

    /**
     * 删除 KindPayDetailOption
     *
     * @param ids
     * @param versions
     */
    public void deleteKindPayDetailOptions(String[] ids, Integer[] versions);

    /**
     * 排序 KindPayDetailOption
     *
     * @param ids
     */
    public void sortKindPayDetailOptions(String[] ids);

    /**
     * 保存支付类型
     *
     * @param kindPay           支付类型
     * @param kindPayDetailType 支付类型详细：系统默认不可修改，只可修改手续费部分
     *                          自定义:名称、配置细项、手续费部分完全自定义
     * @param kindPayDetails    配置细项的主键,名称，手续费，收款科目
     */
    public void saveKindPayDetails(KindPay kindPay, String kindPayDetailType,
                                   List<KindPayDetail> kindPayDetails);

    /**
     * Takes the same arguments as saveKindPayDetails, plus an array of option names.
     */
    public void saveKindPayDetailsWithOptions(KindPay kindPay, String kindPayDetailType,
                                              List<KindPayDetail> kindPayDetails, String[] kindPayOptionsName);

    /**
     * 保存支付类型的备注选项
     *
     * @param kindPay    支付类型
     * @param names
     * @param ids
     */
    public void saveKindPayOptions(KindPay kindPay, String[] names, String[] ids);

    /**
     * 查询非删除状态的 kindPayDetail
     *
     * @param kindPayId
     * @return
     */
    public List<KindPayDetail> findActiveKindPayDetails(String kindPayId);

    /**
     * 获取某种支付类型下的细项总数
     *
     * @param kindPayId
     * @return
     */
    public Integer getKindPayDetailCount(String kindPayId);

    /**
     * 获取kindPayDetailOption
     *
     * @param id
     * @return
     */
    public KindPayDetailOption findKindPayDetailOption(String id);

    /**
     * 修改支付方式
     *
     * @param kindPay
     * @param kindPayDetailType
     * @param kindPayDetails
     */
    public void updateKindPay(KindPay kindPay, String kindPayDetailType, List<KindPayDetail> kindPayDetails);

    /**
     * 根据ID查询支付方式
     *
     * @param kindPayId
     * @return
     */
    public KindPay findKindPay(String kindPayId);

    /**
     * 保存支付方式
     *
     * @param kindPay
     */
    public void saveKindPay(KindPay kindPay);

    /**
     * 查询一卡通
     *
     * @param kindPayId
     * @param startDate
     * @param endDate
     * @return
     */
    public List<SignBillVO> findSignBills(String kindPayId, Date startDate, Date endDate);

    /**
     * 查询多种支付方式
     *
     * @param totalPayId
     * @return
     */
    public List<Order> findKindPayOrders(String totalPayId);

    /**
     * 查询支付记录
     *
     * @param signBillId
     * @return
     */
    public Pay findPay(String signBillId);

    /**
     * 查询一卡通支付记录
     *
     * @param payId
     * @return
     */
    public SignBillRecordVO findSignBillRecord(String payId);

    /**
     * 批量删除支付方式
     * @param ids
     */
    void removeKindPays(String[] ids);

    /**
     * 批量删除方式配置
     * @param ids
     */
    void deleteKindPayDetailOptionsBatch(String[] ids);
}
