package com.elnolin.manager.setting.service;

import com.elnolin.eatery.menu.bo.MenuProducePlan;
import com.elnolin.eatery.produce.bo.ProducePlan;
import com.elnolin.eatery.produce.bo.ProducePlanPrinter;
import com.elnolin.kitchen.bo.Pantry;

import java.util.List;

/**
 * 生产方案接口
 */
public interface IPrintPlanService {

    /**
     * 页面管理打印配置方案列表
     *
     * @return
     */
    List<ProducePlan> listPrintPlans();

    /**
     * 保存方案
     *
     * @param bo
     * @return
     */
    ProducePlan savePrintPlan(ProducePlan bo);

    /**
     * 关联方案分店列表
     *
     * @param produceplanId
     * @return
     */
    List<MenuProducePlan> listMenuProducePlans(String produceplanId);

    /**
     * 加载打印方案打印机列表
     *
     * @param printplanid
     * @return
     */
    List<ProducePlanPrinter> listPlanPrinters(String printplanid);

    /**
     * 修改打印方案
     *
     * @param bo
     */
    ProducePlan updatePrintPlan(ProducePlan bo);

    /**
     * 删除打印方案
     *
     * @param planids
     */
    void deletePrintPlans(String[] planids);

    /**
     *
     * 供应区绑定的打印方案
     * @param pantry
     * @return
     */
    ProducePlan getPrintPlanByPantry(Pantry pantry);

    /**
     * 保存供应区和打印方案的关系
     * @param bo
     */
    ProducePlan bindPrintPlanPantry(ProducePlan bo,Pantry pantry);

    /**
     * 打印方案绑定的供应区
     * @param plan
     */
    Pantry getPantryOfPlan(ProducePlan plan);
}
