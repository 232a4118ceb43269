/*
 * Struts action that turns an attachment id, set through setId, into a URL held in path for the
 * view to read. execute asks the attachment service for the full picture URL, and small asks it
 * for the thumbnail URL.
 */
package com.elnolin.manager.web.actions.platform;

import com.opensymphony.xwork2.ActionSupport;
import com.elnolin.manager.cashdesk.service.IAttachmentService;

import org.springframework.beans.factory.annotation.Autowired;

public class AttachmentAction extends ActionSupport {
    private static final long serialVersionUID = -9097279914972251436L;
    @Autowired(required = true)
    private IAttachmentService attachmentService;

    private String id;
    private String path = null;

    @Override
    public String execute() {
        path = attachmentService.getPicUrl(id);
        return SUCCESS;
    }

    public String small() {
        path = attachmentService.getThumbUrl(id);
        return SUCCESS;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPath() {
        return this.path;
    }
}
