/*
 * Struts2 action for printers. The list method loads the PRINTER_MODEL dictionary, every printer
 * with details copied from its model, and all printer models. The save, update and remove methods
 * pass the request-bound printer or ids to IPrinterObjectService. Both services are injected into
 * annotated fields rather than through setters.
 */
package com.elnolin.manager.web.actions.outputdevice;

import com.opensymphony.xwork2.ActionSupport;
import com.elnolin.eatery.Platform;
import com.elnolin.eatery.produce.bo.Printer;
import com.elnolin.eatery.produce.bo.PrinterModel;
import com.elnolin.eatery.system.bo.DicSysItem;
import com.elnolin.eatery.utils.StringUtil;
import com.elnolin.manager.platform.service.IDicService;
import com.elnolin.manager.setting.service.IPrinterObjectService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;

public class PrinterAction extends ActionSupport {
    
    private static final long serialVersionUID = 5633539270927463188L;
    @Autowired
    private IPrinterObjectService printerObjectService;
    
    @Autowired
    private IDicService dicService;
    
    /**
     * Holds every printer model, loaded by list after the printers have been filled in.
     */
    private List<PrinterModel> printerModels;
    
    private List<Printer> printers;
    
    /**
     * Bound from the request for save and update; the loop in list declares a local variable with
     * the same name, so that loop never touches this field.
     */
    private Printer printer;
    
    private String[] ids;
    
    private List<DicSysItem> models;
    
    /**
     * 列表
     */
    public String list() {
        models = this.dicService.getDicSysItems("PRINTER_MODEL", Platform.getSystemTypeId());
        printers = this.printerObjectService.listPrinters();
        // The null and size check lets a missing or empty printer list skip the model lookups.
        if (printers != null && printers.size() > 0) {
            for (Printer printer : printers) {
                // Printers without a model id keep their own interfaceKind, modelName and
                // printMode. Each of the others gets those three values copied from its model,
                // with one service lookup per printer.
                if (!StringUtil.isEmpty(printer.getModelId())) {
                    PrinterModel pm = this.printerObjectService.getPrinterModel(printer.getModelId());
                    printer.setInterfaceKind(pm.getInterfaceKind());
                    printer.setModelName(pm.getName());
                    printer.setPrintMode(pm.getPrintMode());
                }
                
            }
        }
        // Loaded independently of the per-printer lookups above, so it holds every model, not only
        // those in use.
        printerModels = this.printerObjectService.listPrinterModels();
        return SUCCESS;
    }
    
    /**
     * 保存
     */
    public String save() {
        this.printerObjectService.savePrinter(printer);
        return SUCCESS;
    }
    
    /**
     * 编辑
     */
    public String update() {
        this.printerObjectService.updatePrinter(printer);
        return SUCCESS;
    }
    
    /**
     * 删除
     */
    public String remove() {
        // The selected printer ids are handed to the service in one call; a null or empty array is
        // left to the service to handle.
        this.printerObjectService.deletePrinters(ids);
        
        return SUCCESS;
    }
    
    /**
     * 
     * @return the printer
     */
    public Printer getPrinter() {
        return printer;
    }
    
    /**
     * @param printer the printer to set
     */
    public void setPrinter(Printer printer) {
        this.printer = printer;
    }
    
    /**
     * 
     * @return the printerModels
     */
    public List<PrinterModel> getPrinterModels() {
        return printerModels;
    }
    
    /**
     * 
     * @return the printers
     */
    public List<Printer> getPrinters() {
        return printers;
    }
    
    /**
     * @param ids the ids to set
     */
    public void setIds(String[] ids) {
        this.ids = ids;
    }
    
    /**
     * 
     * @return the models
     */
    public List<DicSysItem> getModels() {
        return models;
    }
    
    /**
     * @param models the models to set
     */
    public void setModels(List<DicSysItem> models) {
        this.models = models;
    }
    
}
