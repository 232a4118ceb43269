/*
 * Handles order line items as a Struts action. InstanceListByOrderId loads the instances of
 * orderId together with the service bill summary for totalPayId. AddInstance builds one Instance
 * from request parameters and hands it to orderService.addInstance. Results reach the view through
 * getters, and a failure while adding is reported in msg rather than through a different result
 * code.
 */
package com.elnolin.eatery.web.actions;

import com.opensymphony.xwork2.ActionSupport;
import com.elnolin.eatery.server.IAccountService;
import com.elnolin.eatery.server.IOrderService;
import com.elnolin.eatery.vo.ServiceBillVO;
import com.elnolin.eatery.work.bo.Instance;

import java.util.List;

/**
 * 
 * @description InstancesAction 实例管理
 * 
 */
public class InstancesAction extends ActionSupport {
    
    private static final long serialVersionUID = -1073665117473074735L;
    private IOrderService     orderService;
    private IAccountService   accountService;
    private String            orderId;
    private String            opUserId;
    private String            bookMenuId;
    private String            kindMenuId;
    private String            kindBookMenuId;
    private String            specDetailId;
    private String            taste;
    private String            makeId;
    private String            menuId;
    private String            name;
    private String            num;
    private String            accountNum;
    private List<Instance>    instanceList;
    private ServiceBillVO     serviceBillVO; // 服务费汇总单
    /**
     * The id returned by orderService.addInstance; left unchanged when adding throws.
     */
    private String            instanceId;
    /**
     * The message of the exception thrown by addInstance; left unset when adding succeeds.
     */
    private String            msg;
    private String            totalPayId;
    
    public String getMsg() {
        return msg;
    }
    
    public String getInstanceId() {
        return instanceId;
    }
    
    public void setTotalPayId(String totalPayId) {
        this.totalPayId = totalPayId;
    }
    
    public ServiceBillVO getServiceBillVO() {
        return serviceBillVO;
    }
    
    public String InstanceListByOrderId() {
        // Neither lookup is guarded, so an exception from either service propagates out of the
        // action instead of returning SUCCESS.
        instanceList = orderService.getInstances(orderId, Short.valueOf("0"));
        serviceBillVO = accountService.getServiceBillVO(totalPayId); // 服务费汇总单
        return SUCCESS;
    }
    
    public String AddInstance() {
        // Six optional ids arrive as empty strings when nothing was chosen and are turned into
        // null before saving. Each of these six parameters must be supplied, because equals is
        // called on it.
        if (this.makeId.equals("")) {
            makeId = null;
        }
        if (kindBookMenuId.equals("")) {
            kindBookMenuId = null;
        }
        if (bookMenuId.equals("")) {
            bookMenuId = null;
        }
        if (kindMenuId.equals("")) {
            kindMenuId = null;
        }
        if (taste.equals("")) {
            taste = null;
        }
        if (specDetailId.equals("")) {
            specDetailId = null;
        }
        Instance bo = new Instance();
        bo.setMenuId(this.menuId);
        // num and accountNum are parsed before the try block, so a missing or non-numeric value
        // throws NumberFormatException out of the action. Example: "2.5" becomes 2.5.
        bo.setNum(Double.valueOf(num)); // 加菜
        bo.setAccountNum(Double.valueOf(accountNum));
        bo.setOrderId(orderId);
        bo.setOpUserId(opUserId);
        
        bo.setSpecDetailId(specDetailId);
        bo.setTaste(taste);
        bo.setName(name);
        bo.setBookMenuId(bookMenuId);
        bo.setKindMenuId(kindMenuId);
        bo.setKindBookMenuId(kindBookMenuId);
        bo.setMakeId(makeId);
        // The price mode is fixed at 0 for every instance added here.
        bo.setPriceMode(Short.valueOf("0"));
        try {
            // Passes true and the operator id along with the instance. Any exception is caught and
            // its message kept in msg, and the method still returns SUCCESS.
            instanceId = orderService.addInstance(bo, true, opUserId);
        } catch (Exception e) {
            msg = e.getMessage();
        }
        return SUCCESS;
    }
    
    public void setAccountService(IAccountService accountService) {
        this.accountService = accountService;
    }
    
    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
    
    public List<Instance> getInstanceList() {
        return instanceList;
    }
    
    public void setOrderService(IOrderService orderService) {
        this.orderService = orderService;
    }
    
    public void setName(String name) {
        this.name = name;
    }
    
    public void setMenuId(String menuId) {
        this.menuId = menuId;
    }
    
    public void setNum(String num) {
        this.num = num;
    }
    
    public void setAccountNum(String accountNum) {
        this.accountNum = accountNum;
    }
    
    public void setOpUserId(String opUserId) {
        this.opUserId = opUserId;
    }
    
    public void setSpecDetailId(String specDetailId) {
        this.specDetailId = specDetailId;
    }
    
    public void setTaste(String taste) {
        this.taste = taste;
    }
    
    public void setBookMenuId(String bookMenuId) {
        this.bookMenuId = bookMenuId;
    }
    
    public void setKindMenuId(String kindMenuId) {
        this.kindMenuId = kindMenuId;
    }
    
    public void setKindBookMenuId(String kindBookMenuId) {
        this.kindBookMenuId = kindBookMenuId;
    }
    
    public void setMakeId(String makeId) {
        this.makeId = makeId;
    }
}
