package com.elnolin.manager.web.actions.setting;

import com.opensymphony.xwork2.ActionSupport;
import com.elnolin.kitchen.bo.KitchenPalm;
import com.elnolin.manager.cashdesk.service.IKitchenPalmService;

import java.util.List;

/**
 * Provides list, create, update and delete for KitchenPalm records, passing each request straight
 * to IKitchenPalmService and returning SUCCESS; posted data arrives through the setters and list
 * results are read through getKitchenPalms.
 */
public class KitchenPalmAction extends ActionSupport{

	
    private static final long serialVersionUID = -2778364399427552718L;
    private IKitchenPalmService kitchenPalmService;
    private List<KitchenPalm> kitchenPalms;
    private KitchenPalm kitchenPalm;
    private String[] ids;
    
    public String list(){
        kitchenPalms = kitchenPalmService.listKitchenPalms();
        return SUCCESS;
    }
    
    public String save (){
        kitchenPalmService.saveKitchenPalm(kitchenPalm);
        return SUCCESS;
    }
    public String update(){
        // The posted object goes to the service as it was bound, without being merged with the
        // stored record here.
        kitchenPalmService.updateKitchenPalm(kitchenPalm);
        return SUCCESS;
    }
    public String remove(){
        // Only ids are passed, with no versions.
        kitchenPalmService.deleteKitchenPalms(ids);
        return SUCCESS;
    }


    
    public void setKitchenPalmService(IKitchenPalmService kitchenPalmService) {
		this.kitchenPalmService = kitchenPalmService;
	}
    
    public void setIds(String[] ids) {
        this.ids = ids;
    }
    public void setKitchenPalm(KitchenPalm kitchenPalm) {
        this.kitchenPalm = kitchenPalm;
    }
    
    public void setKitchenPalms(List<KitchenPalm> kitchenPalms) {
        this.kitchenPalms = kitchenPalms;
    }
    
    public KitchenPalm getKitchenPalm() {
        return kitchenPalm;
    }
    public List<KitchenPalm> getKitchenPalms() {
        return kitchenPalms;
    }
}
