/*
 * Struts action that reads the book type from the system service and returns it as text in
 * resBookType.
 */
package com.elnolin.eatery.web.actions;

import com.opensymphony.xwork2.ActionSupport;
import com.elnolin.eatery.server.ISystemService;

public class SystemAction extends ActionSupport {
    
    private static final long serialVersionUID = -886595107359626313L;
    
    private ISystemService    service;
    
    private String            resBookType;
    
    public String BookType() {
        try {
            // String.valueOf turns the value into text. On any exception the result is an empty
            // string, not an error result.
            resBookType = String.valueOf(service.getBookType());
        } catch (Exception e) {
            resBookType = "";
        }
        return SUCCESS;
    }
    
    /**
     * @return the resBookType
     */
    public String getResBookType() {
        return resBookType;
    }
    
    /**
     * @param service
     *            the service to set
     */
    public void setService(ISystemService service) {
        this.service = service;
    }
}
