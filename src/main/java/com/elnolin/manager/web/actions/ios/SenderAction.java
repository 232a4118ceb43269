/*
 * Exposes list, create, update and delete operations on Sender records as Struts actions that
 * delegate to ISenderService. Request values arrive through the setters before an action method
 * runs: senderStr carries one Sender as JSON, id a single key and idsStr a JSON array of keys.
 * list leaves its result in senders for the getter to expose.
 */
package com.elnolin.manager.web.actions.ios;

import com.google.gson.Gson;
import com.opensymphony.xwork2.ActionSupport;
import com.elnolin.eatery.security.bo.Sender;
import com.elnolin.manager.reserve.service.ISenderService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;

public class SenderAction extends ActionSupport {

    private static final long serialVersionUID = 5672156096692867986L;

    @Autowired(required = true)
    private ISenderService senderService;

    private Gson gson = new Gson();

    private List<Sender> senders;

    private String idsStr;

    private String id;

    private String senderStr;

    public String list() {
        senders = senderService.getSenderList();
        return SUCCESS;
    }

    public String save() {
        Sender sender = gson.fromJson(senderStr, Sender.class);
        senderService.saveSender(sender);
        return SUCCESS;
    }

    public String update() {
        Sender sender = gson.fromJson(senderStr, Sender.class);
        // The key is read from the orign_Id field of the posted JSON and copied into id before
        // updateSender is called.
        sender.setId(sender.getOrign_Id());
        senderService.updateSender(sender);
        return SUCCESS;
    }

    public String remove() {
        // Wrapping the single id in a one-element array lets single and batch removal share the
        // same deleteSenders call.
        String[] ids = {id};
        senderService.deleteSenders(ids);
        return SUCCESS;
    }

    public String batchRemove() {
        String[] ids = gson.fromJson(idsStr, String[].class);
        senderService.deleteSenders(ids);

        // Returning through list reloads senders, so the response after a batch delete carries the
        // remaining records.
        return list();
    }

    public void setIdsStr(String idsStr) {
        this.idsStr = idsStr;
    }

    public List<Sender> getSenders() {
        return senders;
    }

    public void setSenderStr(String senderStr) {
        this.senderStr = senderStr;
    }

    public void setId(String id) {
        this.id = id;
    }

}
