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
     * 保存费用设置
     *
     * @param feePlan
     */
    void addFeePlanWithStandard(FeePlan feePlan);

    /**
     * 修改费用设置
     *
     * @param feePlan
     */
    void editFeePlan(FeePlan feePlan);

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
     * Deletes fee plans by id with their details and area links, without the area check of
     * deleteFeePlans.
     */
    void removeFeePlans(String[] ids);
}
