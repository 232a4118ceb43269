/*
 * Holds one monitored device's ping target, display name, test type and a localized error text,
 * plus a count of consecutive failed tests. Test runners call error() and ok(), and isError
 * reports true after any failure since the last success. The four-argument constructor sets the
 * type to SYSTEM, which PingTestFactory maps to the shared OnceRuntimePing check.
 */
package com.elnolin.eatery.ping;

import com.elnolin.core.IKeepClassMember;
import com.elnolin.core.multi.IMapService;
import com.elnolin.eatery.Platform;

import java.io.Serializable;

/**
 * PING 设置
 */
public class PingSetting implements IKeepClassMember,Serializable {

  private static final long serialVersionUID = 1L;
  
  private static final int ERROR_NUM = 1;
  
  private static final String ERROR_MSG_PATTERN = "MULTI_000581";
  private static final String DEFAULT_TYPE = "SYSTEM";

  /**
   * type 默认为SYSTEM
   */
  private String type;

  /**
   * ip
   */
  private String ip;
  /**
   * 切换显示的名称
   */
  private String name;
  /**
   * 错误信息
   */
  private String errorMsg;
  
  /**
   * 设备类型
   */
  private Short deviceKind;
  
  /**
   * 当前失败次数
   */
  private int currentErrorNum;

  public PingSetting(String ip, String name, Short deviceKind, IMapService mapService) {
    super();
    this.ip = ip;
    this.name = name;
    this.deviceKind = deviceKind;
    this.type = DEFAULT_TYPE;
    // The message is looked up by key for the current language, shop kind and entity, then
    // formatted with name first and ip second. It is fixed here and is not rebuilt when setName or
    // setIp change the fields.
    this.errorMsg = String.format(new String(mapService.getSourceValue(ERROR_MSG_PATTERN, Platform.getCurrentLanguage(), Platform.getCurrentShopKind() ,Platform.getEntityId())), name, ip);
    
  }
  public PingSetting(String ip, String name,  String type) {
    super();
    this.ip = ip;
    this.name = name;
    this.type = type;
    this.errorMsg = String.format(ERROR_MSG_PATTERN, ip, name);
  }


  public String getType() {
    return type;
  }

  /**
   * @param type
   *          要设置的 type
   */
  public void setType(String type) {
    this.type = type;
  }

  /**
   * @return the ip
   */
  public String getIp() {
    return ip;
  }

  /**
   * @param ip
   *          the ip to set
   */
  public void setIp(String ip) {
    this.ip = ip;
  }

  /**
   * @return the name
   */
  public String getName() {
    return name;
  }

  /**
   * @param name
   *          the name to set
   */
  public void setName(String name) {
    this.name = name;
  }

  /**
   * @return 获得 errorMsg
   */
  public String getErrorMessage() {
    return errorMsg;
  }

  // --------------------------------------------------------------- 业务状态维护

  public boolean isError() {
    // A single failure is enough: e.g. one error() gives 1 and true, and ok() resets the count to
    // 0 and false.
    if (currentErrorNum > 0) {
      return true;
    } else {
      return false;
    }
  }

  public void error() {
    this.currentErrorNum++;
  }

  public void ok() {
    this.currentErrorNum = 0;
  }
  /**
   * @return 获得 deviceKind
   */
  public Short getDeviceKind() {
    return deviceKind;
  }
  

  /**
   * @param deviceKind 要设置的 deviceKind
   */
  public void setDeviceKind(Short deviceKind) {
    this.deviceKind = deviceKind;
  }

}
