package com.elnolin.manager.setting.service;

import com.elnolin.eatery.work.bo.AreaFeePlan;

import java.util.List;

/**
 * 区域费用设置接口
 */
public interface IAreaFeePlanService {

    /**
     * 获取区域费用设置详情
     *
     * @param id
     * @return
     */
    AreaFeePlan getAreaFeePlan(String id);

    /**
     * 修改区域费用设置
     *
     * @param areaFeePlan
     */
    void editAreaFeePlan(AreaFeePlan areaFeePlan);

    /**
     * 保存区域费用设置
     *
     * @param areaFeePlan
     */
    void addAreaFeePlan(AreaFeePlan areaFeePlan);

    /**
     * Returns area fee plans for a plan name. Unlike getAreaFeePlan, this looks them up by name
     * rather than by id.
     */
    List<AreaFeePlan> listAreaFeePlans(String areaFeePlanName);

    /**
     * 删除区域费用设置
     *
     * @param ids
     */
    void deleteAreaFeePlans(String[] ids);

    /**
     * 删除区域费用设置
     *
     * @param id
     */
    void deleteAreaFeePlan(String id);
}
