/*
 * Admin action for senders: it saves, updates, lists and deletes through ISenderService, whose
 * field is injected by Spring's @Autowired rather than through a setter.
 */
package com.elnolin.manager.web.actions.reserve;

import com.opensymphony.xwork2.ActionSupport;
import com.elnolin.eatery.security.bo.Sender;
import com.elnolin.manager.reserve.service.ISenderService;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;

public class SenderAction extends ActionSupport{
	
	private static final long serialVersionUID = 1L;
	@Autowired
	private ISenderService senderSerivce;
	private Sender sender;
	/**
	 * Starts empty, so getSenderList() returns an empty list, not null, before list() runs.
	 */
	private List<Sender> senderList=new ArrayList<>();
	private String[] ids;
	
	public String save() {
		senderSerivce.saveSender(sender);
		return SUCCESS;
	}
	
	public String update() {
		senderSerivce.updateSender(sender);
		return SUCCESS;
	}
	
	public String list() {
		// The service result replaces the starting list.
		senderList=senderSerivce.getSenderList();
		return SUCCESS;
	}
	
	public String remove() {
		// Only ids are sent here, with no version array as the other actions in this package send.
		senderSerivce.deleteSenders(ids);
		return SUCCESS;
	}


	public Sender getSender() {
		return sender;
	}

	public void setSender(Sender sender) {
		this.sender = sender;
	}

	public List<Sender> getSenderList() {
		return senderList;
	}

	public void setSenderList(List<Sender> senderList) {
		this.senderList = senderList;
	}

	public String[] getIds() {
		return ids;
	}

	public void setIds(String[] ids) {
		this.ids = ids;
	}
	
	

}
