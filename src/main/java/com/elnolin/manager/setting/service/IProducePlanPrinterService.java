package com.elnolin.manager.setting.service;

import com.elnolin.eatery.produce.bo.ProducePlanPrinter;
import com.elnolin.eatery.produce.bo.ProducePlanPrinterArea;
import com.elnolin.eatery.produce.bo.ProducePlanPrinterKind;

import java.util.List;

/**
 * 打印方案打印机接口
 */
public interface IProducePlanPrinterService {

    /**
     * 加载方案打印机
     * @param planid
     * @return
     */
    List<ProducePlanPrinter> listProducePlanPrinters(String planid);

    /**
     * 保存方案打印机
     * @param bo
     * @return
     */
    ProducePlanPrinter saveProducePlanPrinter(ProducePlanPrinter bo, String[] factoryAreaIds, String[] kindIds);

    /**
     * 修改方案打印机
     * @param bo
     */
    void updateProducePlanPrinter(ProducePlanPrinter bo, String[] factoryAreaIds, String[] kindIds);

    /**
     * 删除方案打印机
     * @param uid
     */
    void deleteProducePlanPrinter(String uid);

    /**
     * Batch form of deleteProducePlanPrinter. It takes an array of ids instead of a single uid, so
     * each listed plan printer is removed.
     */
    void deleteProducePlanPrinters(String[] ids);
    
    /**
     * 加载
     *
     * @param producePrinterId
     * @return
     */
    List<ProducePlanPrinterArea> listPrinterAreas(String producePrinterId);

    /**
     * 加载
     *
     * @param producePrinterId
     * @return
     */
    List<ProducePlanPrinterKind> listPrinterKinds(String producePrinterId);
}
