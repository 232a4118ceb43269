/*
 * Struts2 action for printer models. The list method loads the PRINTER_MODEL dictionary entries
 * for the current system type and all printer models. The save, update and remove methods forward
 * the request-bound printerModel or ids to IPrinterObjectService in a single call, then return
 * SUCCESS.
 */
package com.elnolin.manager.web.actions.outputdevice;

import com.opensymphony.xwork2.ActionSupport;
import com.elnolin.eatery.Platform;
import com.elnolin.eatery.produce.bo.PrinterModel;
import com.elnolin.eatery.system.bo.DicSysItem;
import com.elnolin.manager.platform.service.IDicService;
import com.elnolin.manager.setting.service.IPrinterObjectService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;

public class PrinterModelAction extends ActionSupport {
    
    private static final long serialVersionUID = -6506051773767845995L;
    @Autowired
    private IPrinterObjectService printerObjectService;
    
    @Autowired
    private IDicService dicService;
    
    private List<PrinterModel> printerModels;
    
    /**
     * Filled by the framework from request parameters before save or update runs; both methods
     * pass it on without any checks.
     */
    private PrinterModel printerModel;
    
    private List<DicSysItem> deviceKinds;
    
    private List<DicSysItem> models;
    
    /**
     * Ids of the models to delete, set from the request and used only by remove.
     */
    private String[] ids;
    
    private String id;
    
    /**
     * 列表
     */
    public String list() {
        // Uses the same dictionary key and system type as the printer and output device actions,
        // so all three pages show the same model entries.
        models = this.dicService.getDicSysItems("PRINTER_MODEL", Platform.getSystemTypeId());
        printerModels = this.printerObjectService.listPrinterModels();
        return SUCCESS;
    }
    
    /**
     * 保存
     */
    public String save() {
        this.printerObjectService.savePrinterModel(printerModel);
        return SUCCESS;
    }
    
    /**
     * 编辑
     */
    public String update() {
        this.printerObjectService.updatePrinterModel(printerModel);
        return SUCCESS;
    }
    
    /**
     * 删除
     */
    public String remove() {
        // The whole ids array is handed over in one call; a null or empty array is left to the
        // service to handle.
        this.printerObjectService.deletePrinterModels(ids);
        return SUCCESS;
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
     * @return the printerModel
     */
    public PrinterModel getPrinterModel() {
        return printerModel;
    }
    
    /**
     * @param printerModel the printerModel to set
     */
    public void setPrinterModel(PrinterModel printerModel) {
        this.printerModel = printerModel;
    }
    
    /**
     * 
     * @return the deviceKinds
     */
    public List<DicSysItem> getDeviceKinds() {
        return deviceKinds;
    }
    
    /**
     * @param ids the ids to set
     */
    public void setIds(String[] ids) {
        this.ids = ids;
    }
    
    /**
     * 
     * @return the id
     */
    public String getId() {
        return id;
    }
    
    /**
     * @param id the id to set
     */
    public void setId(String id) {
        this.id = id;
    }
    
    /**
     * 
     * @return the models
     */
    public List<DicSysItem> getModels() {
        return models;
    }
    
}
