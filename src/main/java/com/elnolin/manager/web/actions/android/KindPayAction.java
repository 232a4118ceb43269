/*
 * Manages payment kinds for the Struts2 view. It lists kinds either with an extra-detail flag or
 * with their active details attached, saves a new kind together with default detail rows, and
 * updates, removes and reorders kinds. JSON parameters are decoded with one Gson instance and
 * passed to IKindPayService. On save, the kind code decides both a "0"/"1" flag and the default
 * details, through two helpers that test the same four kinds.
 */
package com.elnolin.manager.web.actions.android;

import com.google.gson.Gson;
import com.opensymphony.xwork2.ActionSupport;
import com.elnolin.bo.Base;
import com.elnolin.eatery.Platform;
import com.elnolin.eatery.pay.bo.KindPay;
import com.elnolin.eatery.pay.bo.KindPayDetail;
import com.elnolin.eatery.vo.KindPayVO;
import com.elnolin.manager.service.IKindPayService;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;

public class KindPayAction extends ActionSupport {

  private static final long serialVersionUID = -2331938080005504445L;

  private Gson gson = new Gson();
  
  @Autowired(required = true)
  private IKindPayService kindPayService;
  
  private List<KindPay> kindPays;
  private List<KindPayVO> kindPayTypes;
  private List<KindPayDetail> extras;
  
  private String kindPayId;
  private String idsStr;
  private String kindPayStr;
  
  public String list() {
    // Scoped to the current entity, unlike listSignBill, which loads every kind through
    // findAllKindPays.
    this.kindPays = this.kindPayService.findKindPaysWithDetail(Platform.getEntityId());
    Integer i = 0;
    for (KindPay pay : kindPays) {
      // One count call per pay kind; a count of 3 gives TRUE, while 0 or null gives FALSE.
      i = this.kindPayService.getKindPayDetailCount(pay.getId());
      pay.setIsExtra(i!= null && i > 0 ? Base.TRUE : Base.FALSE);
    }
    return "success";
  }
  
  public String listSignBill(){
    this.kindPays = this.kindPayService.findAllKindPays();
    // Skips the loop for a null or empty result, leaving kindPays as returned.
    if(kindPays != null && !kindPays.isEmpty()){//添加detail
      for (KindPay pay : kindPays) {
        pay.setKindPayDetails(this.kindPayService.findActiveKindPayDetails(pay.getId()));
      }
    }
    return "success";
  }
  
  public String listDetail() {
    // Uses only kindPayId; when it was not sent, the service receives null.
    this.extras = this.kindPayService.findActiveKindPayDetails(kindPayId);
    return "success";
  }
  
  /**
   * 保存
   * @return
   */
  public String save() {
    // kindPayStr must decode to an object, because a null result fails at getKind.
    KindPay kindPay = gson.fromJson(kindPayStr, KindPay.class);
    String flag = kindToFlag(kindPay.getKind());
    List<KindPayDetail> oters = createDetailsForKind(kindPay.getKind());
    this.kindPayService.saveKindPayDetails(kindPay, flag, oters);
    return "success";
  }
  
  private String kindToFlag(Integer kind){
    // Card, credit account, voucher and free bill give "1"; every other kind, null included, gives
    // "0". The kinds that give "1" are exactly those for which createDetailsForKind adds rows.
    String flag = "0";
    if(KindPay.CARD.equals(kind)//刷卡 
        || KindPay.CREDIT_ACCOUNT.equals(kind)//挂账
        || KindPay.VOUCHER.equals(kind)//代金券
        || KindPay.FREE_BILL.equals(kind)//免单
        ){
      flag = "1";
    }
    return flag;
  }
  
  private List<KindPayDetail> createDetailsForKind(Integer kind){
    // Card gets two rows and voucher one, all with input mode FALSE; credit account gets three
    // rows with TRUE; free bill gets a reason row with FALSE and a signing-staff row with TRUE.
    // Any other kind, or null, gets an empty list.
    List<KindPayDetail> oters = new ArrayList<KindPayDetail>();
    KindPayDetail detail = null;
    if(KindPay.CARD.equals(kind)){//刷卡
      detail = new KindPayDetail();
      detail.setName("银行");
      detail.setInputMode(Base.FALSE);
      oters.add(detail);
      detail = new KindPayDetail();
      detail.setName("卡号");
      detail.setInputMode(Base.FALSE);
      oters.add(detail);
    }else if(KindPay.CREDIT_ACCOUNT.equals(kind)){//挂账
      detail = new KindPayDetail();
      detail.setName("挂账单位");
      detail.setInputMode(Base.TRUE);
      oters.add(detail);
      detail = new KindPayDetail();
      detail.setName("挂账人");
      detail.setInputMode(Base.TRUE);
      oters.add(detail);
      detail = new KindPayDetail();
      detail.setName("本店签字负责人");
      detail.setInputMode(Base.TRUE);
      oters.add(detail);
    }else if(KindPay.VOUCHER.equals(kind)){//代金券
      detail = new KindPayDetail();
      detail.setName("赠券");
      detail.setInputMode(Base.FALSE);
      oters.add(detail);
    }else if(KindPay.FREE_BILL.equals(kind)){//免单
      detail = new KindPayDetail();
      detail.setName("免单原因");
      detail.setInputMode(Base.FALSE);
      oters.add(detail);
      detail = new KindPayDetail();
      detail.setName("签字员工");
      detail.setInputMode(Base.TRUE);
      oters.add(detail);
    }
    return oters;
  }
  
  /**
   * 更新
   * @return
   */
  public String update() {
    // Unlike save, no flag or default details are computed; the decoded object goes straight to
    // saveKindPay.
    KindPay kindPay = gson.fromJson(kindPayStr, KindPay.class);
    this.kindPayService.saveKindPay(kindPay);
    return "success";
  }
  
  /**
   * 删除
   * @return
   */
  public String remove() {
    // idsStr is a JSON string array, e.g. ["p1","p2"], and all listed kinds are removed in one
    // call.
    String[] ids = gson.fromJson(idsStr, String[].class);
    this.kindPayService.removeKindPays(ids);
    return "success";
  }
  
  /**
   * 重新排序
   * @return
   */
  public String sort() {
    // The array order is the new order passed to sortKindPays.
    String[] ids = gson.fromJson(idsStr, String[].class);
    this.kindPayService.sortKindPays(ids);
    return "success";
  }

  public List<KindPay> getKindPays() {
    return kindPays;
  }

  public void setKindPays(List<KindPay> kindPays) {
    this.kindPays = kindPays;
  }

  public List<KindPayVO> getKindPayTypes() {
    return kindPayTypes;
  }

  public void setKindPayTypes(List<KindPayVO> kindPayTypes) {
    this.kindPayTypes = kindPayTypes;
  }

  public void setIdsStr(String idsStr) {
    this.idsStr = idsStr;
  }

  public void setKindPayStr(String kindPayStr) {
    this.kindPayStr = kindPayStr;
  }

  public void setKindPayId(String kindPayId) {
    this.kindPayId = kindPayId;
  }

  public List<KindPayDetail> getExtras() {
    return extras;
  }

  public void setExtras(List<KindPayDetail> extras) {
    this.extras = extras;
  }
  
}
