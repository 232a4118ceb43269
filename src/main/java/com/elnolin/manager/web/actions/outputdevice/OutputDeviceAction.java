/*
 * Struts2 action for the output device pages. The list and find methods fill fields that the view
 * reads through getters, while save, update, updateDevice, updateArea and remove pass
 * request-bound fields straight to IOutputDeviceService. The three services are set through
 * setters and must be present before any action method runs. The find method also needs
 * outputDeviceId from the request, and updateArea needs id, and every action method returns
 * SUCCESS once its service calls finish.
 */
package com.elnolin.manager.web.actions.outputdevice;

import com.opensymphony.xwork2.ActionSupport;
import com.elnolin.eatery.Platform;
import com.elnolin.eatery.produce.bo.OutputDevice;
import com.elnolin.eatery.produce.bo.Point;
import com.elnolin.eatery.produce.vo.PointAreaVO;
import com.elnolin.eatery.system.bo.DicSysItem;
import com.elnolin.eatery.utils.StringUtil;
import com.elnolin.eatery.work.bo.Area;
import com.elnolin.manager.platform.service.IDicService;
import com.elnolin.manager.setting.service.IOutputDeviceService;
import com.elnolin.manager.setting.service.IPointService;

import java.util.ArrayList;
import java.util.List;

public class OutputDeviceAction extends ActionSupport {
  
  private static final long serialVersionUID = -4761473381943066906L;
  
  private IOutputDeviceService outputDeviceService;
  
  private IPointService pointService;
  
  private IDicService dicService;
  
  /**
   * Filled by list with every device for the null type filter, or by find with the devices from
   * listOtherOutputDevices headed by the placeholder entry; read through getOutputDevices.
   */
  private List<OutputDevice> outputDevices;
  
  /**
   * Only list fills this field: the same query result as outputDevices, plus a placeholder device
   * at index 0.
   */
  private List<OutputDevice> backupOutputDevices;
  
  private OutputDevice outputDevice;
  
  private List<DicSysItem> deviceKinds;
  
  private List<DicSysItem> models;
  
  /**
   * Request parameter read only by find, which uses it to load the device, its shop points, its
   * point areas and the other devices.
   */
  private String outputDeviceId;
  
  private List<Point> checkPoints;
  
  private List<Point> points;
  
  private List<PointAreaVO> pointAreaVOs;
  
  /**
   * Passed unchanged, together with pointAreasIds, to save, update and updateArea; how the entries
   * of the two arrays pair up is left to the service.
   */
  private String[] pointIds;
  
  private String[] pointAreasIds;
  
  private String[] ids;
  
  /**
   * Device id used only by updateArea; find uses outputDeviceId instead.
   */
  private String id;
  
  /**
   * 列表
   */
  public String list() {
    // The two lists come from separate calls with the same null filter, so the placeholder
    // inserted into backupOutputDevices does not appear in outputDevices, provided the service
    // builds a new list on each call.
    outputDevices = this.outputDeviceService.listOutputDevicesByType(null);
    backupOutputDevices = this.outputDeviceService.listOutputDevicesByType(null);
    // Placeholder device with a null id, the current entity id and the fixed name MULTI_000364,
    // inserted first so it heads the list.
    OutputDevice backup = new OutputDevice();
    backup.setId(null);
    backup.setEntityId(Platform.getEntityId());
    backup.setName("MULTI_000364");
    backupOutputDevices.add(0, backup);
    // Model entries come from the PRINTER_MODEL dictionary for the current system type.
    models = this.dicService.getDicSysItems("PRINTER_MODEL", Platform.getSystemTypeId());
    points = this.pointService.listPoints(null);
    return SUCCESS;
  }
  
  /**
   * 单个查看
   */
  public String find() {
    // The result is dereferenced at once, so if getOutputDevice returns null for this id, the next
    // line throws NullPointerException.
    outputDevice = this.outputDeviceService.getOutputDevice(outputDeviceId);
    // backUpName gets the fixed name MULTI_000364 when no backup id is set; otherwise a second
    // lookup loads the backup device and copies its name.
    if (StringUtil.isEmpty(outputDevice.getBackupId())) {
      outputDevice.setBackUpName("MULTI_000364");
    } else {
      OutputDevice backup = this.outputDeviceService.getOutputDevice(outputDevice.getBackupId());
      outputDevice.setBackUpName(backup.getName());
    }
    // Checked points are looked up by the loaded device's own id, while the shop points and areas
    // below use the request's outputDeviceId.
    checkPoints = this.pointService.listPointsByArea(outputDevice.getId());
    points = this.pointService.listPointsOfShop(outputDeviceId);
    pointAreaVOs = new ArrayList<PointAreaVO>();
    List<Area> areas;
    // One PointAreaVO is built per checked point, in the order returned; with no checked points,
    // pointAreaVOs stays an empty list rather than null.
    if (checkPoints != null && checkPoints.size() > 0) {
      for (Point point : checkPoints) {
        PointAreaVO pointAreaVO = new PointAreaVO();
        pointAreaVO.setPointName(point.getName());
        areas = this.pointService.listAreasOfPoint(point.getId(), outputDeviceId);
        if (areas != null && areas.size() != 0) {
          // Area names are joined with a comma added only once areasStr is non-empty, so areas A
          // then B give "A" and then "A,B".
          String areasStr = "";
          for (Area area : areas) {
            areasStr += StringUtil.isEmpty(areasStr) ? area.getName() : "," + area.getName();
          }
          pointAreaVO.setAreas(areasStr);
        } else {
          // A point with no areas for this device shows the fixed text MULTI_000298 instead of an
          // empty string.
          pointAreaVO.setAreas("MULTI_000298");
        }
        pointAreaVOs.add(pointAreaVO);
      }
    }
    // This replaces the list's contents and puts the null-id placeholder at index 0 again.
    outputDevices = this.outputDeviceService.listOtherOutputDevices(outputDeviceId);
    OutputDevice backup = new OutputDevice();
    backup.setId(null);
    backup.setEntityId(Platform.getEntityId());
    backup.setName("MULTI_000364");
    outputDevices.add(0, backup);
    return SUCCESS;
  }
  
  /**
   * 添加
   */
  public String add() {
    // Loads only the point list; no device is read here.
    points = this.pointService.listPoints(null);
    return SUCCESS;
  }
  
  /**
   * 保存设备
   */
  public String updateDevice() {
    // Unlike update, this passes no pointIds or pointAreasIds, only the bound device.
    this.outputDeviceService.updateOutputDeviceFields(outputDevice);
    return SUCCESS;
  }
  
  /**
   * 保存
   */
  public String save() {
    this.outputDeviceService.saveOutputDevice(outputDevice, pointIds, pointAreasIds);
    return SUCCESS;
  }
  
  /**
   * 编辑
   */
  public String update() {
    this.outputDeviceService.updateOutputDevice(outputDevice, pointIds, pointAreasIds);
    return SUCCESS;
  }
  
  /**
   * 更新打印点的区域
   */
  public String updateArea() {
    // This uses the id field rather than outputDevice, so the request must supply id along with
    // pointIds and pointAreasIds.
    this.outputDeviceService.saveOutputDevicePoints(id, pointIds, pointAreasIds);
    return SUCCESS;
  }
  
  /**
   * 删除
   */
  public String remove() {
    // The request supplies ids, and the service decides what happens with a null or empty array.
    this.outputDeviceService.deleteOutputDevices(ids);
    return SUCCESS;
  }
  
  /**
   * 
   * @return the outputDevice
   */
  public OutputDevice getOutputDevice() {
    return outputDevice;
  }
  
  /**
   * @param outputDevice the outputDevice to set
   */
  public void setOutputDevice(OutputDevice outputDevice) {
    this.outputDevice = outputDevice;
  }
  
  /**
   * @return the outputDevices
   */
  public List<OutputDevice> getOutputDevices() {
    return outputDevices;
  }
  
  /**
   * @param outputDeviceService the outputDeviceService to set
   */
  public void setOutputDeviceService(IOutputDeviceService outputDeviceService) {
    this.outputDeviceService = outputDeviceService;
  }
  
  /**
   * @param outputDeviceId the outputDeviceId to set
   */
  public void setOutputDeviceId(String outputDeviceId) {
    this.outputDeviceId = outputDeviceId;
  }
  
  /**
   * 
   * @return the models
   */
  public List<DicSysItem> getModels() {
    return models;
  }
  
  /**
   * @param dicService the dicService to set
   */
  public void setDicService(IDicService dicService) {
    this.dicService = dicService;
  }
  
  /**
   * 
   * @return the checkPoints
   */
  public List<Point> getCheckPoints() {
    return checkPoints;
  }
  
  /**
   * @param pointService the pointService to set
   */
  public void setPointService(IPointService pointService) {
    this.pointService = pointService;
  }
  
  /**
   * 
   * @return the deviceKinds
   */
  public List<DicSysItem> getDeviceKinds() {
    return deviceKinds;
  }
  
  /**
   * 
   * @return the points
   */
  public List<Point> getPoints() {
    return points;
  }
  
  /**
   * @param pointAreasIds the pointAreasIds to set
   */
  public void setPointAreasIds(String[] pointAreasIds) {
    this.pointAreasIds = pointAreasIds;
  }
  
  /**
   * @param pointIds the pointIds to set
   */
  public void setPointIds(String[] pointIds) {
    this.pointIds = pointIds;
  }
  
  /**
   * @param ids the ids to set
   */
  public void setIds(String[] ids) {
    this.ids = ids;
  }
  
  /**
   * 
   * @return the pointAreaVOs
   */
  public List<PointAreaVO> getPointAreaVOs() {
    return pointAreaVOs;
  }
  
  /**
   * 
   * @return the backupOutputDevices
   */
  public List<OutputDevice> getBackupOutputDevices() {
    return backupOutputDevices;
  }
  
  /**
   * @param id the id to set
   */
  public void setId(String id) {
    this.id = id;
  }
}
