package com.elnolin.manager.setting.service;

import com.elnolin.eatery.produce.bo.Printer;
import com.elnolin.eatery.produce.bo.PrinterModel;

import java.util.List;

/**
 * 打印机接口
 */
public interface IPrinterObjectService {

    /**
     * 查询打印机型号
     *
     * @return
     */
    List<PrinterModel> listPrinterModels();

    /**
     * Fetches one printer model by id. savePrinterModel returns the stored model, while
     * updatePrinterModel returns nothing.
     */
    PrinterModel getPrinterModel(String id);

    /**
     * 保存打印机型号
     *
     * @param printerModel
     */
    PrinterModel savePrinterModel(PrinterModel printerModel);

    /**
     * 修改打印机型号
     *
     * @param printerModel
     */
    void updatePrinterModel(PrinterModel printerModel);

    /**
     * 删除打印机型号
     *
     * @param ids
     */
    void deletePrinterModels(String[] ids);

    /**
     * 查询所有打印机
     *
     * @return
     */
    List<Printer> listPrinters();

    /**
     * 保存打印机
     *
     * @param printer
     */
    Printer savePrinter(Printer printer);

    /**
     * 修改打印机
     *
     * @param printer
     */
    void updatePrinter(Printer printer);

    /**
     * 删除打印机
     *
     * @param ids
     */
    void deletePrinters(String[] ids);
}
