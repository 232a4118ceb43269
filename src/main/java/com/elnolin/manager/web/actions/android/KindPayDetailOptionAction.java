/*
 * Handles the options under one payment-kind detail: listing by detail id, creating, renaming or
 * moving, batch deleting and reordering. JSON request strings are decoded with Gson and forwarded
 * to IKindPayService. update reads the stored option first and copies in only two fields.
 */
package com.elnolin.manager.web.actions.android;

import com.google.gson.Gson;
import com.opensymphony.xwork2.ActionSupport;
import com.elnolin.eatery.pay.bo.KindPayDetailOption;
import com.elnolin.manager.service.IKindPayService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;

public class KindPayDetailOptionAction extends ActionSupport {

  private static final long serialVersionUID = -8814094926811651619L;

  private Gson gson = new Gson();
  
  @Autowired(required = true)
  private IKindPayService kindPayService;
  
  private String kindPayDetailId;
  private List<KindPayDetailOption> kindPayDetailOptions;
  
  private String kindPayDetailOptionStr;
  private String idsStr;
  
  public String list() {
    this.kindPayDetailOptions = this.kindPayService.findKindPayDetailOptions(kindPayDetailId);
    return "success";
  }
  
  public String save() {
    KindPayDetailOption detailOption = gson.fromJson(kindPayDetailOptionStr, KindPayDetailOption.class);
    // Any sortCode in the JSON is replaced with 99, so a new option starts with that code until
    // sort() reorders it.
    detailOption.setSortCode(99);
    this.kindPayService.saveKindPayDetailOption(detailOption);
    return "success";
  }
  
  public String update() {
    KindPayDetailOption detailOption = gson.fromJson(kindPayDetailOptionStr, KindPayDetailOption.class);
    // The JSON must carry the id of an existing option. The stored object is loaded so that every
    // field except detail id and name keeps its stored value.
    KindPayDetailOption kindPayDetailOption = this.kindPayService.findKindPayDetailOption(detailOption.getId());
    kindPayDetailOption.setKindPayDetailId(detailOption.getKindPayDetailId());
    kindPayDetailOption.setName(detailOption.getName());
    this.kindPayService.updateKindPayDetailOption(kindPayDetailOption);
    return "success";
  }
  
  /**
   * 删除
   * @return
   */
  public String remove() {
    // idsStr is a JSON string array; all listed options are deleted in a single batch call.
    String[] ids = gson.fromJson(idsStr, String[].class);
    this.kindPayService.deleteKindPayDetailOptionsBatch(ids);
    return "success";
  }
  
  /**
   * 重新排序
   * @return
   */
  public String sort() {
    // The array order is handed unchanged to sortKindPayDetailOptions.
    String[] ids = gson.fromJson(idsStr, String[].class);
    this.kindPayService.sortKindPayDetailOptions(ids);
    return "success";
  }
// setter getter 
  public void setIdsStr(String idsStr) {
    this.idsStr = idsStr;
  }

  public void setKindPayDetailId(String kindPayDetailId) {
    this.kindPayDetailId = kindPayDetailId;
  }

  public List<KindPayDetailOption> getKindPayDetailOptions() {
    return kindPayDetailOptions;
  }

  public void setKindPayDetailOptionStr(String kindPayDetailOptionStr) {
    this.kindPayDetailOptionStr = kindPayDetailOptionStr;
  }
  
  
}
