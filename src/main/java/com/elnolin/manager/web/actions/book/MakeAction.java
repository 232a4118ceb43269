/*
 * Struts action for Make records: list builds a filter from the keyword and the current platform
 * entity, and the other methods pass bound records or ids to IMakeService. Every listed record has
 * its price mode and price reset before the view reads it.
 */
package com.elnolin.manager.web.actions.book;

import com.opensymphony.xwork2.ActionSupport;
import com.elnolin.eatery.Platform;
import com.elnolin.eatery.menu.bo.Make;
import com.elnolin.manager.book.service.IMakeService;

import java.util.List;

import org.apache.commons.lang.StringUtils;

public class MakeAction extends ActionSupport {

    private static final long serialVersionUID = -2960667850192740218L;

    private IMakeService makeService;

    private List<Make> makes;

    private Make make;

    private String[] ids;
    
    private String keyword;
    
    public String list() {
    	// This local filter shadows the make field, so getMake does not expose it.
    	Make make = new Make();
    	if(StringUtils.isNotBlank(keyword)){
    		// A blank keyword leaves the filter's keyword unset; otherwise it is sent in upper
    		// case.
    		make.setKeyword(keyword.toUpperCase());
    	}
    	make.setEntityId(Platform.getEntityId());
        makes = this.makeService.listMakes(make);
        // Sets price mode 0 and price 0.00 on the returned objects in memory; nothing here saves
        // them back.
        for (Make m : makes) {
            m.setMakePriceMode((short) 0);
            m.setMakePrice(0.00);
        }
        return SUCCESS;
    }

    public String find() {
        return SUCCESS;
    }

    public String save() {
        makeService.saveMake(make);
        return SUCCESS;
    }

    public String update() {
        makeService.updateMake(make);
        return SUCCESS;
    }

    public String batchUpdate() {
        // Each bound record is updated one call at a time; a null or empty list does nothing.
        if (makes != null && makes.size() > 0) {
            for (int i = 0; i < makes.size(); i++) {
                makeService.updateMake(makes.get(i));
            }
        }
        return SUCCESS;
    }

    public String remove() {
        // Skips the service call when no ids were bound.
        if (ids != null && ids.length > 0) {
            makeService.removeMakes(ids);
        }
        return SUCCESS;
    }

	public Make getMake() {
		return make;
	}

	public void setMake(Make make) {
		this.make = make;
	}

	public List<Make> getMakes() {
		return makes;
	}

	public void setMakeService(IMakeService makeService) {
		this.makeService = makeService;
	}

    public void setIds(String[] ids) {
        this.ids = ids;
    }

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public void setMakes(List<Make> makes) {
		this.makes = makes;
	}


}
