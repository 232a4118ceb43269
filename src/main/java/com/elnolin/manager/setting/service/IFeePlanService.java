package com.elnolin.manager.setting.service;

import com.elnolin.eatery.work.bo.FeePlan;

import java.util.List;

/**
 * 费用设置接口
 */
public interface IFeePlanService {

    /**
     * 保存费用设置
     *
     * @return
     */
    FeePlan saveFeePlan(FeePlan feePlan);

    /**
     * 修改费用设置
     *
     * @param feePlan
     */
    void updateFeePlan(FeePlan feePlan);

    /**
     * 删除费用设置
     *
     * @param feePlan
     */
    void deleteFeePlan(FeePlan feePlan);

    /**
     * 删除费用设置
     *
     * @param ids
     */
    void deleteFeePlans(String[] ids);

    /**
     * Lists all fee plans. It takes no filter, unlike listAreaFeePlans.
     */
    List<FeePlan> listFeePlans();

    /**
     * Disables fee plans by id. This is a separate operation from deleteFeePlans.
     */
    void disableFeePlans(String[] ids);
}
