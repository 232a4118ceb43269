/*
 * Provides get, list, save, update and delete for Device records over the base DAO; each write
 * method overrides the class-level read-only transaction. Deletes go through deleteDevice, which
 * loads the record first so that the DAO delete receives its current version.
 */
package com.elnolin.manager.setting.service.impl;

import com.elnolin.eatery.produce.bo.Device;
import com.elnolin.eatery.server.IQueryBuilderFactory;
import com.elnolin.eatery.server.dao.IBaseDAO;
import com.elnolin.main.aop.OperationDescription;
import com.elnolin.main.aop.ServiceDescription;
import com.elnolin.manager.setting.service.IDeviceService;
import com.elnolin.query.QueryBuilder;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Configurable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 设备服务.
 */
@Service
@Configurable(dependencyCheck = true)
@Transactional(readOnly = true)
@ServiceDescription("MULTI_002419")
public class DeviceServiceImpl implements IDeviceService {

    @Autowired(required = true)
    public void setQueryBuilderFactory(IQueryBuilderFactory queryBuilderFactory) {
        this.queryBuilderFactory = queryBuilderFactory;
    }

    private IQueryBuilderFactory queryBuilderFactory;

    @Autowired(required = true)
    public void setBaseDAO(IBaseDAO baseDAO) {
        this.baseDAO = baseDAO;
    }

    private IBaseDAO baseDAO;

    /**
     * 根据ID取得设备.
     *
     * @param id 设备ID.
     * @return 设备.
     */
    @Override
    public Device getDevice(String id) {
        return this.baseDAO.get(Device.class, id);
    }

    /**
     * 取得所有设备.
     *
     * @return 设备列表.
     */
    @Override
    public List<Device> listDevices() {
        QueryBuilder qb = this.queryBuilderFactory.createQueryBuilder(Device.class);
        // Newest first by OPTIME, with no filtering.
        qb.orderByDesc("OPTIME");
        return this.baseDAO.query(Device.class, qb);
    }

    /**
     * 根据多个ID删除设备.
     *
     * @param ids 设备ID列表.
     */
    @Override
    @Transactional(readOnly = false)
    @OperationDescription(function = "MULTI_002260")
    public void deleteDevices(String[] ids) {
        // Null or empty input deletes nothing; otherwise each id is handled on its own by
        // deleteDevice, in array order.
        if (ids == null || ids.length == 0)
            return;
        for (int i = 0; i < ids.length; i++) {
            deleteDevice(ids[i]);
        }
    }

    /**
     * 根据ID删除设备.
     *
     * @param id 设备ID.
     */
    @Transactional(readOnly = false)
    @OperationDescription(function = "MULTI_002259")
    public void deleteDevice(String id) {
        // The record is loaded first because the delete needs its lastVer. An id with no record is
        // skipped silently rather than raising an error.
        Device device = this.baseDAO.get(Device.class, id);
        if (device == null)
            return;
        this.baseDAO.delete(Device.class, device.getId(), device.getLastVer());
    }

    /**
     * 保存设备.
     *
     * @param aDevice 设备.
     * @return 设备.
     */
    @Override
    @Transactional(readOnly = false)
    @OperationDescription(function = "MULTI_002261")
    public Device saveDevice(Device aDevice) {
        // Returns whatever the DAO save hands back.
        Device result = this.baseDAO.save(aDevice);
        return result;
    }

    /**
     * 更新设备.
     *
     * @param aDevice 设备.
     */
    @Override
    @Transactional(readOnly = false)
    @OperationDescription(function = "MULTI_002262")
    public void updateDevice(Device aDevice) {
        // Writes the given device as it is through the DAO; no lookup comes before the update.
        this.baseDAO.update(aDevice);
    }

}
