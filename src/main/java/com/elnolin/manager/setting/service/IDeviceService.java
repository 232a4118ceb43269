package com.elnolin.manager.setting.service;

import com.elnolin.eatery.produce.bo.Device;

import java.util.List;

/**
 * 设备接口
 */
public interface IDeviceService {

    /**
     * 设备列表
     *
     * @return
     */
    List<Device> listDevices();

    /**
     * 设备详情
     *
     * @param id
     * @return
     */
    Device getDevice(String id);

    /**
     * 保存设备
     *
     * @param device
     * @return
     */
    Device saveDevice(Device device);

    /**
     * 修改设备
     *
     * @param device
     */
    void updateDevice(Device device);

    /**
     * 删除设备
     *
     * @param ids
     */
    void deleteDevices(String[] ids);

}
