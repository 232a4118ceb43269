/*
 * Serializable holder for the outcome of a shop purchase: the shop code bought, the customer kind,
 * and a file server with its id. Getters and setters store values as given, with no validation.
 */
package com.elnolin.protocol.cluster.vo;

import com.elnolin.core.IKeepClassMember;

import java.io.Serializable;

public class BuyShopVO implements IKeepClassMember,Serializable{

    /**
     * A fixed serialVersionUID keeps older serialized data readable while the fields stay
     * compatible; changing it breaks deserializing that data.
     */
    private static final long serialVersionUID = -1872161669916374501L;

    private String shopId;//购买到的门店号
    private Short customerKind;//客户类型
    private String fileServerId;//门店训练服务器id
    private String fileServer;//门店训练服务器
    public String getShopId() {
        return shopId;
    }
    public void setShopId(String shopId) {
        this.shopId = shopId;
    }
    public Short getCustomerKind() {
        return customerKind;
    }
    public void setCustomerKind(Short customerKind) {
        this.customerKind = customerKind;
    }
    public String getFileServerId() {
        return fileServerId;
    }
    public void setFileServerId(String fileServerId) {
        this.fileServerId = fileServerId;
    }
    public String getFileServer() {
        return fileServer;
    }
    public void setFileServer(String fileServer) {
        this.fileServer = fileServer;
    }





}
