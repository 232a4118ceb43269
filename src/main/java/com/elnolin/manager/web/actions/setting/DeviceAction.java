/*
 * Struts action for devices. list returns every device together with the DEVICE_TYPE dictionary
 * items for the current system type. save stores the returned device. update loads the stored
 * device and copies name, IP and kind onto it. remove deletes by the submitted ids.
 */
package com.elnolin.manager.web.actions.setting;

import com.opensymphony.xwork2.ActionSupport;
import com.elnolin.eatery.Platform;
import com.elnolin.eatery.produce.bo.Device;
import com.elnolin.eatery.system.bo.DicSysItem;
import com.elnolin.manager.platform.service.IDicService;
import com.elnolin.manager.setting.service.IDeviceService;

import java.util.List;

public class DeviceAction extends ActionSupport {
    private static final long serialVersionUID = -6211071615286022229L;

    private IDeviceService deviceService;
    private IDicService dicService;

    private List<Device> devices;
    private List<DicSysItem> dicSysItems;

    private String deviceId;
    private Device device;

    private String[] ids;

    public String list() {
        devices = deviceService.listDevices();
        // The dictionary is looked up with the system type id from Platform, so the choices follow
        // the running system.
        dicSysItems = dicService.getDicSysItems("DEVICE_TYPE", Platform.getSystemTypeId());
        return SUCCESS;
    }

    public String save() {
        // The field is replaced with the object the service returns, so getDevice exposes that
        // result rather than the submitted one.
        device = deviceService.saveDevice(device);
        return SUCCESS;
    }

    public String update() {
        // Fields other than name, ip and deviceKind keep their stored values.
        Device d = deviceService.getDevice(device.getId());

        d.setName(device.getName());
        d.setIp(device.getIp());
        d.setDeviceKind(device.getDeviceKind());

        deviceService.updateDevice(d);
        return SUCCESS;
    }

    public String remove() {
        deviceService.deleteDevices(ids);
        return SUCCESS;
    }

    public Device getDevice() {
        return device;
    }

    public void setDevice(Device device) {
        this.device = device;
    }

    public List<Device> getDevices() {
        return devices;
    }

    public List<DicSysItem> getDicSysItems() {
        return dicSysItems;
    }

    public void setDeviceService(IDeviceService deviceService) {
        this.deviceService = deviceService;
    }

    public void setDicService(IDicService dicService) {
        this.dicService = dicService;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setIds(String[] ids) {
        this.ids = ids;
    }

}
