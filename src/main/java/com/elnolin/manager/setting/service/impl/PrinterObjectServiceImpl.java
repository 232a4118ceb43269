/*
 * Manages kitchen printers and printer models through the shared DAO, and keeps two derived tables
 * in step with each printer. A printer whose model is a POS network model and which has a port
 * owns a printer-kind Device row, keyed by that port as its IP; this row is created, moved or
 * removed as the printer changes. A printer with an id also has an OutputDevice row that shares
 * its id and is refilled from the model and the printer on each save or update. Deletes refuse a
 * printer still named as another's backup and a model still used by a printer, and remove
 * dependent rows before the main row. Model saves and updates first check that the name and
 * business settings are unique.
 */
package com.elnolin.manager.setting.service.impl;

import com.elnolin.core.multi.IMapService;
import com.elnolin.eatery.Platform;
import com.elnolin.eatery.exception.BizException;
import com.elnolin.eatery.produce.bo.Device;
import com.elnolin.eatery.produce.bo.OutputDevice;
import com.elnolin.eatery.produce.bo.Printer;
import com.elnolin.eatery.produce.bo.PrinterModel;
import com.elnolin.eatery.produce.bo.ProducePlanPrinter;
import com.elnolin.eatery.server.IQueryBuilderFactory;
import com.elnolin.eatery.server.dao.IBaseDAO;
import com.elnolin.eatery.utils.StringUtil;
import com.elnolin.main.aop.ServiceDescription;
import com.elnolin.manager.setting.service.IPrinterObjectService;
import com.elnolin.query.QueryBuilder;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Configurable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Configurable(dependencyCheck = true)
@Transactional(readOnly = true)
@ServiceDescription("MULTI_002426")
public class PrinterObjectServiceImpl implements IPrinterObjectService {

    @Autowired
    private IBaseDAO baseDAO;
    @Autowired
    private IQueryBuilderFactory queryBuilderFactory;
    /**
     * Supplies the localized message templates from which the formatted BizException texts are
     * built.
     */
    @Autowired
    private IMapService mapService;

    @Override
    @SuppressWarnings("unchecked")
    public List<Printer> listPrinters() {
        // Returns every printer, oldest OPTIME first, with no filter applied.
        QueryBuilder<Printer> queryBuilder = this.queryBuilderFactory
                .createQueryBuilder(Printer.class);
        queryBuilder.orderByAsc("OPTIME");
        return (List<Printer>) this.baseDAO.query(Printer.class, queryBuilder);
    }

    @Override
    @Transactional(readOnly = false)
    public Printer savePrinter(Printer printer) {
        // An empty backup id and "0" both mean no backup and are stored as null. Otherwise the
        // referenced printer's model id must equal this printer's, or MULTI_000539 is thrown.
        if (StringUtil.isEmpty(printer.getBackupId())
                || "0".equals(printer.getBackupId())) {
            printer.setBackupId(null);
        } else {
            final Printer dbPrinter = baseDAO.get(Printer.class,
                    printer.getBackupId());
            if (dbPrinter.getModelId().equals(printer.getModelId()) == false) {
                throw new BizException("MULTI_000539");
            }
        }
        // The model decides whether a Device row is kept. syncDevice runs with no old printer
        // here, so it looks the device up by the new port and creates one if none matches.
        final PrinterModel printerModel = baseDAO.get(PrinterModel.class,
                printer.getModelId());
        syncDevice(printerModel, printer, null);
        baseDAO.save(printer);
        // Output device sync comes after the save. It skips any printer whose id is still empty,
        // and it writes the OutputDevice under the printer's id.
        syncOutputDevice(printerModel, printer);
        return printer;
    }

    /**
     * 同步输出设备表
     *
     * @param printModel
     * @param printer
     */
    private void syncOutputDevice(PrinterModel printModel, Printer printer) {
        // Nothing is written without a model, a printer and a printer id, because the OutputDevice
        // row is keyed by that id.
        if (printModel == null || printer == null
                || StringUtil.isEmpty(printer.getId())) {
            return;
        }
        final OutputDevice outputDevice = baseDAO.get(OutputDevice.class,
                printer.getId());
        if (outputDevice != null) {
            // An existing row is refilled from the model and the printer on every sync.
            fillOutputDevice(printModel, printer, outputDevice);
            baseDAO.update(outputDevice);
        } else {
            final OutputDevice newOutputDevice = new OutputDevice();
            fillOutputDevice(printModel, printer, newOutputDevice);
            // The new row takes the printer's id, so printer and output device stay one-to-one and
            // deleteOutputDevice can find the row by that same id.
            newOutputDevice.setId(printer.getId());
            baseDAO.saveWithId(newOutputDevice);
        }
    }

    /**
     * Overwrites every field it sets: fixed values for kind, delay, retry, interval, capability
     * and the test and finance flags; paper, margin, mode, interface, buffer and test-on-print
     * settings from the model; and backup id, name and port from the printer. The port is written
     * into both code and ip.
     */
    private void fillOutputDevice(PrinterModel printModel, Printer printer,
                                  final OutputDevice outputDevice) {
        outputDevice.setDeviceKind((short) 1);
        outputDevice.setDelay(0);
        outputDevice.setRetry(0);
        outputDevice.setInterval(0);
        outputDevice.setCapability(0.0);
        outputDevice.setIsTestBeforePrint((short) 0);
        outputDevice.setIsTestAfterPrint((short) 0);
        outputDevice.setIsFinance((short) 1);

        outputDevice.setPrintMode(printModel.getPrintMode());
        outputDevice.setModel(printModel.getModel());
        outputDevice.setInterfaceKind(printModel.getInterfaceKind());
        outputDevice.setPaperHeight(printModel.getPaperHeight());
        outputDevice.setPaperWidth(printModel.getPaperWidth());
        outputDevice.setLeftMargin(printModel.getLeftMargin());
        outputDevice.setRightMargin(printModel.getRightMargin());
        outputDevice.setTopMargin(printModel.getTopMargin());
        outputDevice.setBottomMargin(printModel.getBottomMargin());
        outputDevice.setCharCount(printModel.getCharCount());
        outputDevice.setBuffer(printModel.getBuffer());
        outputDevice.setBackupId(printer.getBackupId());
        outputDevice.setIsTestOnPrint(printModel.getIsTestOnPrint());

        outputDevice.setName(printer.getName());
        outputDevice.setCode(printer.getPort());
        outputDevice.setIp(printer.getPort());
    }

    /**
     * 判断厨打打印机是否和device表同步
     *
     * @param printModel
     * @param printer
     * @param oldPrinter
     */
    @Transactional(readOnly = false)
    private void syncDevice(PrinterModel printModel, Printer printer,
                            Printer oldPrinter) {
        // 只判断网络打印机添加同步
        if (printModel != null
                && PrinterModel.PRINTMODE_POS.equals(printModel.getPrintMode())
                && PrinterModel.INTERFACEKIND_NET.equals(printModel
                .getInterfaceKind()) && !StringUtil.isEmpty(printer.getPort())) {
            // 修改的需要判断在device表中是否存在
            Device device = null;
            // On update, oldPrinter still holds the stored port, because updatePrinter copies the
            // new port only after this call. So a port change from A to B finds the device at A
            // and moves it to B, rather than creating a second device.
            if (oldPrinter == null) {
                device = findPrinterDevice(printer.getPort());
            } else {
                device = findPrinterDevice(oldPrinter.getPort());
            }
            // A missing device is created as a printer-kind device with the fixed line kind.
            if (device == null) {
                device = new Device();
                device.setDeviceKind(Device.DEVICEKIND_PRINTER);
                device.setLineKind(Device.LINK_KIND_WARE);
            }
            device.setName(printer.getName());
            device.setIp(printer.getPort());
            // An empty id marks a device built just above, which is inserted; a device found by
            // the lookup is updated.
            if (StringUtil.isEmpty(device.getId())) {
                baseDAO.save(device);
            } else {
                baseDAO.update(device);
            }
        } else {
            // If the printer no longer qualifies, for example because its model changed from a
            // network POS model to another kind, the device found through the old printer is
            // removed. On a first save there is no old printer, so nothing happens.
            if (oldPrinter != null) {
                // 将原来的device表删除
                deleteDevice(oldPrinter);
            }
        }
    }

    /**
     * 查询打印机的虚拟设备
     *
     * @param ip
     */
    private Device findPrinterDevice(String ip) {
        // Returns the first printer-kind Device whose IP equals the given port. It returns null
        // for an empty port or when nothing matches, and if several rows match, list order
        // decides.
        if (StringUtil.isEmpty(ip)) {
            return null;
        }
        QueryBuilder<Device> queryBuilder = this.queryBuilderFactory
                .createQueryBuilder(Device.class);
        queryBuilder.eq("IP", ip);
        queryBuilder.eq("DEVICEKIND", Device.DEVICEKIND_PRINTER);
        List<Device> deviceList = baseDAO.query(Device.class, queryBuilder);
        if (deviceList != null && deviceList.size() > 0) {
            return deviceList.get(0);
        } else {
            return null;
        }
    }

    @Override
    @Transactional(readOnly = false)
    public void updatePrinter(Printer printer) {
        // The stored printer is what gets updated; only backup id, name, model id and port are
        // copied from the input.
        final Printer dbPrinter = baseDAO.get(Printer.class, printer.getId());
        if (StringUtil.isEmpty(printer.getBackupId())
                || "0".equals(printer.getBackupId())) {
            dbPrinter.setBackupId(null);
        } else {
            final Printer backupPrinter = baseDAO.get(Printer.class,
                    printer.getBackupId());
            if (backupPrinter.getModelId().equals(printer.getModelId()) == false) {
                throw new BizException("MULTI_000539");
            }
            // Rejects a pair of printers that would back each other up. If the chosen backup
            // printer already names this printer as its backup, the error is formatted with both
            // printer names.
            if (!StringUtil.isEmpty(backupPrinter.getBackupId())
                    && backupPrinter.getBackupId().equals(printer.getId())) {
                String strError = new String(mapService.getSourceValue(
                        "MULTI_000540", Platform.getCurrentLanguage(),
                        Platform.getCurrentShopKind(), Platform.getEntityId()));
                throw new BizException(String.format(strError,
                        backupPrinter.getName(), printer.getName()));
            }
            dbPrinter.setBackupId(printer.getBackupId());
        }
        // The model is read from the input's model id, so the Device and the OutputDevice follow
        // the new model.
        final PrinterModel printerModel = baseDAO.get(PrinterModel.class,
                printer.getModelId());
        // Called before name, model id and port are copied onto dbPrinter, so dbPrinter still acts
        // as the old printer here, and deleteDevice inside it reads the old model.
        syncDevice(printerModel, printer, dbPrinter);
        dbPrinter.setName(printer.getName());
        dbPrinter.setModelId(printer.getModelId());
        dbPrinter.setPort(printer.getPort());
        baseDAO.update(dbPrinter);
        // Uses dbPrinter, which now holds the merged values and a known id.
        syncOutputDevice(printerModel, dbPrinter);
    }

    @Transactional(readOnly = false)
    public void deletePrinter(String printerId) {
        // The delete is refused while any printer still uses this one as its backup; the message
        // names the first such printer.
        final Printer dbPrinter = baseDAO.get(Printer.class, printerId);
        QueryBuilder<Printer> printBuilder = queryBuilderFactory
                .createQueryBuilder(Printer.class);
        printBuilder.eq("BACKUPID", printerId);
        List<Printer> printerList = baseDAO
                .query(Printer.class, printBuilder);
        if (printerList != null && printerList.size() > 0) {
            String strError = new String(mapService.getSourceValue("MULTI_000541",
                    Platform.getCurrentLanguage(), Platform.getCurrentShopKind(), Platform.getEntityId()));
            throw new BizException(String.format(strError, printerList.get(0).getName()));
        }
        // Dependent rows go first: the network Device found by the loaded printer's model and
        // port, the OutputDevice with the same id, and the plan-printer links. Only then is the
        // printer itself deleted, with its last version.
        deleteDevice(dbPrinter);
        deleteOutputDevice(dbPrinter);
        deletePlanPrinters(dbPrinter.getId());
        baseDAO.delete(Printer.class, dbPrinter.getId(),
                dbPrinter.getLastVer());
    }

    /**
     * 删除关系表
     *
     * @param printerId
     */
    private void deletePlanPrinters(String printerId) {
        QueryBuilder<ProducePlanPrinter> planBuilder = queryBuilderFactory
                .createQueryBuilder(ProducePlanPrinter.class);
        planBuilder.eq("PRINTERID", printerId);
        List<ProducePlanPrinter> planPrinterList = baseDAO.query(
                ProducePlanPrinter.class, planBuilder);
        if (planPrinterList != null && planPrinterList.size() != 0) {
            for (ProducePlanPrinter planPrinter : planPrinterList) {
                // Each link row is removed with its own last version.
                baseDAO.delete(ProducePlanPrinter.class, planPrinter.getId(),
                        planPrinter.getLastVer());
            }
        }
    }

    /**
     * 删除所有打印机对应的输出设备
     *
     * @param printer
     */
    private void deleteOutputDevice(Printer printer) {
        final OutputDevice outputDevice = baseDAO.get(OutputDevice.class,
                printer.getId());
        if (outputDevice != null) {
            baseDAO.delete(OutputDevice.class, outputDevice.getId(),
                    outputDevice.getLastVer());
        }
    }

    @Transactional(readOnly = false)
    private void deleteDevice(Printer dbPrinter) {
        // 删除的时候判断是否有虚拟设备，有则删除
        PrinterModel dbPrinterModel = baseDAO.get(PrinterModel.class,
                dbPrinter.getModelId());
        // Uses the same test as syncDevice, so only a printer whose model is a POS network model
        // and whose port is non-empty can own a Device. Otherwise nothing is deleted.
        if (dbPrinterModel != null
                && PrinterModel.PRINTMODE_POS
                .equals(dbPrinterModel.getPrintMode())
                && PrinterModel.INTERFACEKIND_NET.equals(dbPrinterModel
                .getInterfaceKind())
                && !StringUtil.isEmpty(dbPrinter.getPort())) {
            Device device = findPrinterDevice(dbPrinter.getPort());
            if (device != null) {
                baseDAO.delete(Device.class, device.getId(),
                        device.getLastVer());
            }
        }
    }

    @Override
    @Transactional(readOnly = false)
    public void deletePrinters(String[] printerIds) {
        // Deletes in array order; the first printer that is still a backup throws and stops the
        // loop.
        for (int i = 0; i < printerIds.length; i++) {
            deletePrinter(printerIds[i]);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public List<PrinterModel> listPrinterModels() {
        QueryBuilder<PrinterModel> queryBuilder = this.queryBuilderFactory
                .createQueryBuilder(PrinterModel.class);
        // Models are listed oldest CREATETIME first, and checkModelUnique walks this full list.
        queryBuilder.orderByAsc("CREATETIME");
        return (List<PrinterModel>) this.baseDAO.query(PrinterModel.class,
                queryBuilder);
    }

    @Override
    public PrinterModel getPrinterModel(String modelId) {
        return baseDAO.get(PrinterModel.class, modelId);
    }

    @Override
    @Transactional(readOnly = false)
    public PrinterModel savePrinterModel(PrinterModel printerModel) {
        // Type 0 compares the new model against every stored model, skipping none.
        checkModelUnique(printerModel, 0);
        return (PrinterModel) baseDAO.save(printerModel);
    }

    // 校验名称和参数不与已有模式重复，type 为 1（更新）时跳过自身
    private void checkModelUnique(PrinterModel printerModel, int type) {
        // Walks all stored models, and type 1 skips the row with the same id so an edited model
        // does not clash with itself. A name match throws MULTI_000542, and a match by
        // isBusinessEquals throws MULTI_000543 formatted with the clashing model's name. The first
        // clash found ends the check.
        List<PrinterModel> printerModelsList = listPrinterModels();
        for (PrinterModel pm : printerModelsList) {
            if (type == 1 && pm.getId().equals(printerModel.getId())) {
                continue;
            }
            if (pm.getName().equals(printerModel.getName())) {
                throw new BizException("MULTI_000542");
            }
            if (pm.isBusinessEquals(printerModel)) {
                String strError = new String(mapService.getSourceValue(
                        "MULTI_000543", Platform.getCurrentLanguage(),
                        Platform.getCurrentShopKind(), Platform.getEntityId()));
                throw new BizException(String.format(strError, pm.getName()));
            }
        }
    }

    @Override
    @Transactional(readOnly = false)
    public void updatePrinterModel(PrinterModel printerModel) {
        // The editable settings are copied onto the stored model before validation, so the
        // uniqueness check sees the merged values; nothing is updated if the check throws.
        PrinterModel dbPrinterModel = getPrinterModel(printerModel.getId());
        dbPrinterModel.setName(printerModel.getName());
        dbPrinterModel.setPrintMode(printerModel.getPrintMode());
        dbPrinterModel.setBaudRate(printerModel.getBaudRate());
        dbPrinterModel.setModel(printerModel.getModel());
        dbPrinterModel.setInterfaceKind(printerModel.getInterfaceKind());
        dbPrinterModel.setLeftMargin(printerModel.getLeftMargin());
        dbPrinterModel.setRightMargin(printerModel.getRightMargin());
        dbPrinterModel.setCharCount(printerModel.getCharCount());
        dbPrinterModel.setCapability(printerModel.getCapability());
        dbPrinterModel.setBuffer(printerModel.getBuffer());
        dbPrinterModel.setIsTestOnPrint(printerModel.getIsTestOnPrint());
        dbPrinterModel.setPaperWidth(printerModel.getPaperWidth());
        dbPrinterModel.setPaperHeight(printerModel.getPaperHeight());
        dbPrinterModel.setTopMargin(printerModel.getTopMargin());
        dbPrinterModel.setBottomMargin(printerModel.getBottomMargin());
        checkModelUnique(dbPrinterModel, 1);
        baseDAO.update(dbPrinterModel);
    }

    @Transactional(readOnly = false)
    public void deletePrinterModel(String modelId) {
        // A model still referenced by any printer's MODELID cannot be deleted; the message names
        // the first such printer.
        PrinterModel printerModel = baseDAO.get(PrinterModel.class, modelId);
        QueryBuilder<Printer> printBuilder = queryBuilderFactory
                .createQueryBuilder(Printer.class);
        printBuilder.eq("MODELID", modelId);
        List<Printer> printerList = (List<Printer>) baseDAO.query(
                Printer.class, printBuilder);
        if (printerList != null && printerList.size() > 0) {
            String strError = new String(mapService.getSourceValue("MULTI_000544",
                    Platform.getCurrentLanguage(), Platform.getCurrentShopKind(), Platform.getEntityId()));
            throw new BizException(String.format(strError, printerList.get(0).getName()));
        }
        baseDAO.delete(PrinterModel.class, printerModel.getId(), printerModel.getLastVer());
    }

    @Override
    @Transactional(readOnly = false)
    public void deletePrinterModels(String[] modelIds) {
        // Deletes in array order and stops at the first model that is still in use.
        for (int i = 0; i < modelIds.length; i++) {
            deletePrinterModel(modelIds[i]);
        }
    }
}
