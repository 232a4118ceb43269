/*
 * Serves list, create, rename, reorder and delete requests for Make records of the current entity.
 * Incoming JSON is decoded with Gson, and save and update copy only the name from it. update loads
 * the stored record through the generic base service before calling makeService.
 */
package com.elnolin.manager.web.actions.android;

import com.google.gson.Gson;
import com.opensymphony.xwork2.ActionSupport;
import com.elnolin.eatery.Platform;
import com.elnolin.eatery.menu.bo.Make;
import com.elnolin.eatery.server.IBaseService;
import com.elnolin.eatery.utils.StringUtil;
import com.elnolin.manager.book.service.IMakeService;

import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;

public class MakeAction extends ActionSupport {

  private static final long serialVersionUID = 4979615169435854007L;
  
  private Gson gson = new Gson();
  
  @Autowired(required = true)
  private IMakeService makeService;
  
  @Autowired(required = true)
  private IBaseService baseService;
  
  private List<Make> makes;
  
  private String keyword;
  
  private String idsStr;
  
  private String makeStr;
  
  private String id;
  
  private Make make;
  
  public String list() {
    Make tempMake = new Make();
    if (StringUtils.isNotBlank(keyword)) {
      // The keyword is upper-cased, e.g. "spicy" becomes "SPICY"; a blank keyword leaves it unset,
      // so only the entity id filters.
      tempMake.setKeyword(keyword.toUpperCase());
    }
    tempMake.setEntityId(Platform.getEntityId());
    makes = makeService.listMakes(tempMake);
    // Price mode and price are zeroed on each returned object, so the response shows mode 0 and
    // price 0.0 for every make.
    for (Make make : makes) {
      make.setMakePriceMode((short) 0);
      make.setMakePrice(0d);
    }
    return "success";
  }
  
  public String sort() {
    String[] ids = gson.fromJson(idsStr, String[].class);
    makeService.sortMakes(ids);
    return "success";
  }
  
  public String save() {
    Make temp = gson.fromJson(makeStr, Make.class);
    Make tempMake = new Make();
    tempMake.setName(temp.getName());
    // Only the name from the JSON is kept, and the sort code is fixed at 999; the saved record is
    // exposed through getMake.
    tempMake.setSortCode(999);
    this.make = makeService.saveMake(tempMake);
    return "success";
  }
  
  public String update() {
    Make temp = gson.fromJson(makeStr, Make.class);
    // Loads the record by the id from the JSON; only its name changes before updateMake.
    Make make = baseService.get(Make.class,temp.getId());
    make.setName(temp.getName());
    makeService.updateMake(make);
    return "success";
  }
  
  public String remove() {
    // A missing or empty id returns "success" without calling the service.
    if (StringUtil.isEmpty(id)) {
      return "success";
    }
    String[] ids = new String[]{id};
    makeService.removeMakes(ids);
    return "success";
  }
  
  public String batchRemove() {
    // Unlike remove(), takes many ids as a JSON string array.
    String[] ids = gson.fromJson(idsStr, String[].class);
    makeService.removeMakes(ids);
    return "success";
  }
  
  public List<Make> getMakes() {
    return makes;
  }

  public String getKeyword() {
    return keyword;
  }

  public void setIdsStr(String idsStr) {
    this.idsStr = idsStr;
  }

  public void setMakeStr(String makeStr) {
    this.makeStr = makeStr;
  }

  public void setId(String id) {
    this.id = id;
  }

  public Make getMake() {
    return make;
  }
  
}
