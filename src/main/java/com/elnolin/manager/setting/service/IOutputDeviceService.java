package com.elnolin.manager.setting.service;

import com.elnolin.eatery.produce.bo.OutputDevice;

import java.util.List;

/**
 * 网上点餐输出设备
 */
public interface IOutputDeviceService {

    /**
     * 获取某一类型的输出设备
     * @param outPutType
     * @return
     */
    List<OutputDevice> listOutputDevicesByType(Short outPutType);

    /**
     * 获取输出设备详情
     * @param id
     * @return
     */
    OutputDevice getOutputDevice(String id);

    /**
     * 获得选中分店绑定的设备
     * @param shopId
     * @return
     */
    List<OutputDevice> listOtherOutputDevices(String shopId);

    /**
     * 保存网上点餐输出设备
     * @param outputDevice
     * @param areaIds
     * @param optionInfos
     */
    void saveOutputDevice(OutputDevice outputDevice,String[] areaIds,String[] optionInfos);

    /**
     * 修改网上点餐输出设备
     * @param outputDevice
     * @param areaIds
     * @param optionInfos
     */
    void updateOutputDevice(OutputDevice outputDevice,String[] areaIds,String[] optionInfos);

    /**
     * 删除网上点餐输出设备
     * @param ids
     */
    void deleteOutputDevices(String[] ids);

    /**
     * 选中打印机点击确定保存到商户
     * @param shopid
     * @param optionInfo
     */
    void saveOutputDevicePoints(String shopid,String[] optionInfo,String[] kindIds);

    /**
     * 选中打印机，取消绑定商户
     * @param outputDevice
     */
    void updateOutputDeviceFields(OutputDevice outputDevice);
}
