/*
 * Maintains output device records for a Spring transactional service, together with their point
 * bindings (PointOutputDevice rows), the area links of each binding, and the Device rows mirrored
 * for network POS printers. Save and update persist the device, align its point bindings with the
 * given point ids, then parse each point-area spec to set the full-area flag and bind areas
 * through IPointService. Updates first compare the stored record with the incoming one so the
 * mirrored Device rows, matched by IP, can be created, re-addressed or removed. Deletion cascades
 * from area links to bindings, mirrored devices and backup references before the device row
 * itself.
 */
package com.elnolin.manager.setting.service.impl;

import com.elnolin.eatery.produce.bo.AreaPoint;
import com.elnolin.eatery.produce.bo.Device;
import com.elnolin.eatery.produce.bo.OutputDevice;
import com.elnolin.eatery.produce.bo.PointOutputDevice;
import com.elnolin.eatery.server.IQueryBuilderFactory;
import com.elnolin.eatery.server.dao.IBaseDAO;
import com.elnolin.eatery.utils.ListCompareUtil;
import com.elnolin.eatery.utils.StringUtil;
import com.elnolin.main.aop.OperationDescription;
import com.elnolin.main.aop.ServiceDescription;
import com.elnolin.manager.setting.service.IDeviceService;
import com.elnolin.manager.setting.service.IOutputDeviceService;
import com.elnolin.manager.setting.service.IPointService;
import com.elnolin.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Configurable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Transactions are read-only at class level, so every method that writes declares readOnly = false
 * to override it.
 */
@Service
@Configurable(dependencyCheck = true)
@Transactional(readOnly = true)
@ServiceDescription(value = "MULTI_002422")
public class OutputDeviceServiceImpl implements IOutputDeviceService {


    /**
     * The four collaborators are injected through the required setters below; none is assigned
     * anywhere else.
     */
    private IBaseDAO baseDAO;

    private IQueryBuilderFactory queryBuilderFactory;

    private IDeviceService deviceService;

    private IPointService pointService;
    @Autowired(required = true)
    public void setQueryBuilderFactory(IQueryBuilderFactory queryBuilderFactory) {
        this.queryBuilderFactory = queryBuilderFactory;
    }

    @Autowired(required = true)
    public void setBaseDAO(IBaseDAO baseDAO) {
        this.baseDAO = baseDAO;
    }

    @Autowired(required = true)
    public void setPointService(IPointService pointService) {
        this.pointService = pointService;
    }

    @Autowired(required = true)
    public void setDeviceService(IDeviceService deviceService) {
        this.deviceService = deviceService;
    }

    @Override
    public OutputDevice getOutputDevice(String id) {
        // Returns whatever baseDAO.get finds for the id; updateOutputDevice and
        // updateOutputDeviceFields dereference the result without a null check.
        return baseDAO.get(OutputDevice.class, id);
    }

    @Override
    public List<OutputDevice> listOutputDevicesByType(Short isFinance) {
        QueryBuilder qb = queryBuilderFactory.createQueryBuilder(OutputDevice.class);

        // A null isFinance means no filter, so every output device is returned.
        if(isFinance != null) {
        	qb.eq("ISFINANCE", isFinance);
        }

        // Newest first by CREATETIME.
        qb.orderByDesc("CREATETIME");

        return baseDAO.query(OutputDevice.class, qb);
    }

    @Override
    public List<OutputDevice> listOtherOutputDevices(String shopId) {

        QueryBuilder qb = queryBuilderFactory.createQueryBuilder(OutputDevice.class);
        qb.orderByAsc("OPTIME");
        List<OutputDevice> outputList = null;
        // When the query returns nothing, the method returns null, not an empty list.
        if ( baseDAO.query(OutputDevice.class, qb) != null && baseDAO.query(OutputDevice.class, qb).size() >0 ){
        	outputList = new ArrayList<OutputDevice>();
        	List<OutputDevice> output = baseDAO.query(OutputDevice.class, qb);
        	for(OutputDevice outputDevice : output){
        		// Both conditions must hold, so a device whose id equals shopId by reference or by
        		// value is left out; the rest keep ascending OPTIME order.
        		if(outputDevice.getId() != shopId && !outputDevice.getId().equals(shopId)){
        			outputList.add(outputDevice);
        		}
        	}
        }

       return outputList;

    }

	@Override
	@Transactional(readOnly = false)
	@OperationDescription(function = "MULTI_002269")
	public void saveOutputDevice(OutputDevice outputDevice,
			String[] pointIds, String[] pointAreaSpecs) {
		//添加一种输出设备的分类辨别
		outputDevice.setDeviceKind((short) 1);
		// Kind and finance flag are forced to 1 before the first save, whatever the caller set.
		outputDevice.setIsFinance((short)1);
		baseDAO.save(outputDevice);

		if (outputDevice != null) {
			// 绑定档口
			if (pointIds != null && pointIds.length > 0) {
				// Bindings are synced only for a non-empty pointIds array; updateOutputDevice
				// calls syncOutputDevicePoints unconditionally.
				syncOutputDevicePoints(outputDevice.getId(), pointIds);
			}

			// 档口
			if (pointAreaSpecs != null && pointAreaSpecs.length > 0) {
				// Each spec is "pointId,all" or "pointId,area1,area2,..."; it needs at least one
				// comma, or reading areaIds[1] throws ArrayIndexOutOfBoundsException.
				for (String pointAreas : pointAreaSpecs) {
					String[] areaIds = pointAreas.split(",");
					// Sized to drop the leading point id: "P1,A1,A2" splits into 3 parts, giving
					// {A1, A2} after the copy loop below.
					String[] areaIds2 = new String[areaIds.length - 1];
					if (areaIds[1].equals("all")) {
						// Full-area binding passes null areas on to pointService.bindPointAreas.
						this.savePointOutputDevice(outputDevice.getId(), areaIds[0], true, null);
					} else {
						for (int j = 0; j < areaIds.length - 1; j++) {
							areaIds2[j] = areaIds[j + 1];
						}
						this.savePointOutputDevice(outputDevice.getId(), areaIds[0], false, areaIds2);
					}
				}
			}
		}

		// Only a POS-mode printer on the network interface gets a mirrored Device, created through
		// deviceService rather than baseDAO.
		if (OutputDevice.POS_MODE.equals(outputDevice.getPrintMode())
				&& OutputDevice.NETWORK_INTERFACE.equals(outputDevice.getInterfaceKind())) {
			Device device = new Device();
			device.setDeviceKind(outputDevice.getDeviceKind());
			device.setName(outputDevice.getName());
			device.setIp(outputDevice.getIp());
			deviceService.saveDevice(device);
		}
	}

	/**
	 * 设备档口关联保存
	 *
	 * @param outputDeviceId
	 * @param pointId
	 * @param isFullArea
	 * @param areaIds
	 */
	private void savePointOutputDevice(String outputDeviceId, String pointId, boolean isFullArea,
			String[] areaIds) {
		// Looks up the binding for this exact point and output device pair so a spec never creates
		// a duplicate row.
		QueryBuilder qb = queryBuilderFactory.createQueryBuilder(PointOutputDevice.class);
		qb.eq("POINTID", pointId);
		qb.eq("OUTPUTDEVICEID", outputDeviceId);
		List<PointOutputDevice> valueList = baseDAO.query(PointOutputDevice.class, qb);
		PointOutputDevice pod = null;
		if(valueList != null && !valueList.isEmpty()) {
			// Only the first match is used, and only its full-area flag changes; its validity flag
			// stays as it was.
			pod = valueList.iterator().next();
			pod.setIsFullArea(isFullArea ? PointOutputDevice.TRUE : PointOutputDevice.FALSE);
			baseDAO.update(pod);
		}else {
			pod = new PointOutputDevice();
			// New rows are marked valid here, unlike the rows syncOutputDevicePoints creates,
			// which set only the two ids.
			pod.setIsValid(PointOutputDevice.TRUE);
			pod.setOutputDeviceId(outputDeviceId);
			pod.setPointId(pointId);
			pod.setIsFullArea(isFullArea ? PointOutputDevice.TRUE : PointOutputDevice.FALSE);

			baseDAO.save(pod);
		}
		// The binding's id, not the point id, is what areas are bound to, so the call relies on
		// save having assigned an id to a new row.
		pointService.bindPointAreas(pod.getId(), areaIds);
	}

	/**
	 * 同步网络打印机
	 *
	 * @param dbOutputDevice
	 * @param outputDevice
	 */
	private void syncNetworkDevice(OutputDevice dbOutputDevice, OutputDevice outputDevice) {
			// Must run before updateOutputDevice overwrites the stored fields, because every
			// decision compares the stored record with the incoming one. Incoming POS plus network
			// with a non-empty IP keeps or creates a Device; otherwise a formerly networked
			// printer loses its Device rows.
			if (OutputDevice.POS_MODE.equals(outputDevice.getPrintMode())
					&& OutputDevice.NETWORK_INTERFACE.equals(outputDevice.getInterfaceKind())
					&& !StringUtil.isEmpty(outputDevice.getIp())) {
				if (OutputDevice.POS_MODE.equals(dbOutputDevice.getPrintMode())
						&& OutputDevice.NETWORK_INTERFACE.equals(dbOutputDevice.getInterfaceKind())) {
					// 更新
					if (outputDevice.getIp().equals(dbOutputDevice.getIp())) {
						// Same IP on both sides: the mirrored Device already matches.
						return;
					}
					QueryBuilder qb = queryBuilderFactory.createQueryBuilder(Device.class);
					qb.eq("IP", outputDevice.getIp());
					List<Device> devices = baseDAO.query(Device.class, qb);
					if (devices != null && devices.size() > 0) {
						// Another Device already holds the new IP, so the rows under the old IP
						// are deleted instead of readdressed, leaving one Device for that address.
						deleteDeviceByIp(dbOutputDevice.getIp());

					} else {
						qb = queryBuilderFactory.createQueryBuilder(Device.class);
						qb.eq("IP", dbOutputDevice.getIp());
						devices = baseDAO.query(Device.class, qb);
						if (devices != null && devices.size() > 0) {
							// Re-points the first Device found under the old IP; any further ones
							// keep the old IP.
							Device device = devices.get(0);
							device.setIp(outputDevice.getIp());
							baseDAO.update(device);
						} else {
							// No Device existed under either IP, so a fresh one is created.
							saveDevice(dbOutputDevice, outputDevice);
						}
					}
				} else {
					// Printer is switching into POS network mode, so it gets its first mirrored
					// Device.
					saveDevice(dbOutputDevice, outputDevice);
				}
			} else {
				if (OutputDevice.POS_MODE.equals(dbOutputDevice.getPrintMode())
						&& OutputDevice.NETWORK_INTERFACE.equals(dbOutputDevice.getInterfaceKind())) {
					// Printer left POS network mode or lost its IP, so Devices under the stored IP
					// are removed.
					deleteDeviceByIp(dbOutputDevice.getIp());
				}
			}
	}

	private void saveDevice(OutputDevice dbOutputDevice, OutputDevice outputDevice) {
		Device device = new Device();
		// Kind comes from the stored record while name and IP come from the incoming one; the row
		// is saved through baseDAO directly.
		device.setDeviceKind(dbOutputDevice.getDeviceKind());
		device.setName(outputDevice.getName());
		device.setIp(outputDevice.getIp());
		baseDAO.save(device);
	}

    @Override
    @Transactional(readOnly = false)
    @OperationDescription(function = "MULTI_002270")
    public void updateOutputDevice(OutputDevice outputDevice,
			String[] pointIds, String[] pointAreaSpecs) {
    	OutputDevice dbOutputDevice = getOutputDevice(outputDevice.getId());
    	// Called while dbOutputDevice still holds the old values it needs to compare against.
    	syncNetworkDevice(dbOutputDevice, outputDevice);
        // Fields not copied below, such as the device kind, keep their stored values.
        dbOutputDevice.setName(outputDevice.getName());
        dbOutputDevice.setCode(outputDevice.getCode());
        dbOutputDevice.setIp(outputDevice.getIp());
        dbOutputDevice.setPrintMode(outputDevice.getPrintMode());
        dbOutputDevice.setModel(outputDevice.getModel());
        dbOutputDevice.setInterfaceKind(outputDevice.getInterfaceKind());
        dbOutputDevice.setLeftMargin(outputDevice.getLeftMargin());
        dbOutputDevice.setRightMargin(outputDevice.getRightMargin());
        dbOutputDevice.setInitString(outputDevice.getInitString());
        dbOutputDevice.setCharCount(outputDevice.getCharCount());
        dbOutputDevice.setDelay(outputDevice.getDelay());
        dbOutputDevice.setCapability(outputDevice.getCapability());
        dbOutputDevice.setRetry(outputDevice.getRetry());
        dbOutputDevice.setInterval(outputDevice.getInterval());
        dbOutputDevice.setBuffer(outputDevice.getBuffer());
        dbOutputDevice.setBackupId(outputDevice.getBackupId());
        dbOutputDevice.setIsTestBeforePrint(outputDevice.getIsTestBeforePrint());
        dbOutputDevice.setIsTestOnPrint(outputDevice.getIsTestOnPrint());
        dbOutputDevice.setIsTestAfterPrint(outputDevice.getIsTestAfterPrint());
        dbOutputDevice.setPaperWidth(outputDevice.getPaperWidth());
        dbOutputDevice.setPaperHeight(outputDevice.getPaperHeight());
        // Finance flag is forced to 1 again, as on save.
        dbOutputDevice.setIsFinance((short)1);
        baseDAO.update(dbOutputDevice);
 		// 绑定档口
 		syncOutputDevicePoints(outputDevice.getId(), pointIds);
         // 档口
         if (pointAreaSpecs != null && pointAreaSpecs.length > 0) {
 			// Same spec parsing and precondition as in saveOutputDevice.
 			for (String pointAreas : pointAreaSpecs) {
 				String[] areaIds = pointAreas.split(",");
 				String[] areaIds2 = new String[areaIds.length - 1];
 				if (areaIds[1].equals("all")) {
 					this.savePointOutputDevice(outputDevice.getId(), areaIds[0], true, null);
 				} else {
 					for (int j = 0; j < areaIds.length - 1; j++) {
 						areaIds2[j] = areaIds[j + 1];
 					}
 					this.savePointOutputDevice(outputDevice.getId(), areaIds[0], false, areaIds2);
 				}
 			}
 		}
    }

	@Override
	@Transactional(readOnly = false)
	@OperationDescription(function = "MULTI_002271")
    public void saveOutputDevicePoints(String shopId, String[] pointIds, String[] pointAreaSpecs) {

        // The shopId argument is used as the output device id both for syncing bindings and for
        // each spec.
        syncOutputDevicePoints(shopId, pointIds);
       // 档口
   		if (pointAreaSpecs != null && pointAreaSpecs.length > 0) {
   			// Same spec format and precondition as in saveOutputDevice.
   			for (String pointAreas : pointAreaSpecs) {
   				String[] areaIds = pointAreas.split(",");
   				String[] areaIds2 = new String[areaIds.length - 1];
   				if (areaIds[1].equals("all")) {
   					this.savePointOutputDevice(shopId, areaIds[0], true, null);
   				} else {
   					for (int j = 0; j < areaIds.length - 1; j++) {
   						areaIds2[j] = areaIds[j + 1];
   					}
   					this.savePointOutputDevice(shopId, areaIds[0], false, areaIds2);
   				}
   			}
   		}

    }

    /**
     * 删除设备信息
     *
     * @param ip
     */
    private void deleteDeviceByIp(String ip) {
        // Every Device with this IP is deleted, each with its own last version.
        QueryBuilder qb = queryBuilderFactory.createQueryBuilder(Device.class);
        qb.eq("IP", ip);
        List<Device> devices = baseDAO.query(Device.class, qb);
        if (devices != null && devices.size() > 0) {
            for (Device device : devices) {
                baseDAO.delete(Device.class, device.getId(), device.getLastVer());
            }
        }
    }

    @Transactional(readOnly = false)
    @OperationDescription(function = "MULTI_002273")
    public void deleteOutputDevice(String id) {
        OutputDevice outputDevice = baseDAO.get(OutputDevice.class, id);
        // Order: area links and bindings first, then mirrored Devices, then backup references, and
        // the device row last.
        deletePointOutputDevices(id);
        // 删除设备信息
        deleteDeviceByIp(outputDevice.getIp());
        // 之前关联的备份打印机，现在自身要被删除，那么这些备份打印机就不需要关联
        QueryBuilder qb = queryBuilderFactory.createQueryBuilder(OutputDevice.class);
        // Other devices that name this one as backup have that reference cleared so none points at
        // a deleted row.
        qb.eq("BACKUPID", id);
        List<OutputDevice> odList = baseDAO.query(OutputDevice.class, qb);
        if(odList != null && odList.size() > 0) {
        	for(OutputDevice od : odList) {
        		od.setBackupId(null);
        		baseDAO.update(od);
        	}
        }
        // Uses the version read at the start of this method.
        baseDAO.delete(OutputDevice.class, outputDevice.getId(), outputDevice.getLastVer());
    }

    /**
     * 删除档口输出设备、档口输出设备与档口区域
     *
     * @param outputDeviceId
     */
    @Transactional(readOnly = false)
    @OperationDescription(function = "MULTI_002274")
    private void deletePointOutputDevices(String outputDeviceId) {
        // Each binding's area links are removed before the binding itself.
        QueryBuilder qb = queryBuilderFactory.createQueryBuilder(PointOutputDevice.class);
        qb.eq("OUTPUTDEVICEID", outputDeviceId);
        List<PointOutputDevice> pointOutputDevices = baseDAO.query(PointOutputDevice.class, qb);
        if (pointOutputDevices != null && pointOutputDevices.size() > 0) {
            for (PointOutputDevice pointOutputDevice : pointOutputDevices) {
            	// Passes the binding id, the same id savePointOutputDevice hands to
            	// pointService.bindPointAreas.
            	deleteAreaPoints(pointOutputDevice.getId());
                baseDAO.delete(PointOutputDevice.class, pointOutputDevice.getId(), pointOutputDevice.getLastVer());
            }
        }
    }

    @Transactional(readOnly = false)
    @OperationDescription(function = "MULTI_002275")
    public void syncOutputDevicePoints(String outputDeviceId, String[] pointIds) {
        QueryBuilder qb = queryBuilderFactory.createQueryBuilder(PointOutputDevice.class);
        qb.eq("OUTPUTDEVICEID", outputDeviceId);
        List<PointOutputDevice> pointOutputDevices = baseDAO.query(PointOutputDevice.class, qb);
        // Comparison is keyed by each binding's point id via getPointId.
        ListCompareUtil<PointOutputDevice, String> strListUtil = new ListCompareUtil<PointOutputDevice, String>();
        strListUtil.setRelationIdMethod("getPointId");
        List<String> needAdd = strListUtil.getNotExistList(pointOutputDevices, pointIds);
        if (needAdd != null && needAdd.size() > 0) {
            // Entries of needAdd are used as point ids for new bindings that carry only the device
            // and point ids.
            for (String pointId : needAdd) {
                PointOutputDevice pointOutputDevice = new PointOutputDevice();
                pointOutputDevice.setOutputDeviceId(outputDeviceId);
                pointOutputDevice.setPointId(pointId);
                baseDAO.save(pointOutputDevice);
            }
        }
        List<String> needDelete = strListUtil.getExistList(pointOutputDevices, pointIds);
        if (needDelete != null && needDelete.size() > 0) {
            for (String pointId : needDelete) {
                // Entries of needDelete are looked up as binding ids; a missing row is skipped
                // silently.
                PointOutputDevice pointOutputDevice = baseDAO.get(PointOutputDevice.class, pointId);
                if (pointOutputDevice != null) {
                    // 删除档口-区域之间的关系
                    deleteAreaPoints(pointId);
                    baseDAO.delete(PointOutputDevice.class, pointOutputDevice.getId(), pointOutputDevice.getLastVer());
                }
            }
        }
    }

    /**
     * 删除档口-区域之间的关系
     * @param pointId
     */
    @Transactional(readOnly = false)
    private void deleteAreaPoints(String pointId) {
        // Both callers pass a binding id as pointId, so this removes every AreaPoint whose POINTID
        // equals it.
        QueryBuilder qb = queryBuilderFactory.createQueryBuilder(AreaPoint.class);
        qb.eq("POINTID", pointId);
        List<AreaPoint> areaPoints = baseDAO.query(AreaPoint.class, qb);
        if (areaPoints != null && areaPoints.size() > 0) {
            for (AreaPoint areaPoint : areaPoints) {
                baseDAO.delete(AreaPoint.class, areaPoint.getId(), areaPoint.getLastVer());
            }
        }
    }

	@Override
	@Transactional(readOnly = false)
	@OperationDescription(function = "MULTI_002276")
	public void deleteOutputDevices(String[] ids) {
		// A null or empty array does nothing; ids are deleted in array order, and an exception
		// from one stops the loop for the rest.
		if(ids != null && ids.length > 0) {
			for(String id : ids) {
				deleteOutputDevice(id);
			}
		}

	}

    @Override
    @Transactional(readOnly = false)
    @OperationDescription(function = "MULTI_002277")
    public void updateOutputDeviceFields(OutputDevice outputDevice) {
    	// Copies the same fields as updateOutputDevice but skips network Device sync and point
    	// bindings, so an IP change here leaves mirrored Device rows untouched.
    	OutputDevice dbOutputDevice = getOutputDevice(outputDevice.getId());
        dbOutputDevice.setName(outputDevice.getName());
        dbOutputDevice.setCode(outputDevice.getCode());
        dbOutputDevice.setIp(outputDevice.getIp());
        dbOutputDevice.setPrintMode(outputDevice.getPrintMode());
        dbOutputDevice.setModel(outputDevice.getModel());
        dbOutputDevice.setInterfaceKind(outputDevice.getInterfaceKind());
        dbOutputDevice.setLeftMargin(outputDevice.getLeftMargin());
        dbOutputDevice.setRightMargin(outputDevice.getRightMargin());
        dbOutputDevice.setInitString(outputDevice.getInitString());
        dbOutputDevice.setCharCount(outputDevice.getCharCount());
        dbOutputDevice.setDelay(outputDevice.getDelay());
        dbOutputDevice.setCapability(outputDevice.getCapability());
        dbOutputDevice.setRetry(outputDevice.getRetry());
        dbOutputDevice.setInterval(outputDevice.getInterval());
        dbOutputDevice.setBuffer(outputDevice.getBuffer());
        dbOutputDevice.setBackupId(outputDevice.getBackupId());
        dbOutputDevice.setIsTestBeforePrint(outputDevice.getIsTestBeforePrint());
        dbOutputDevice.setIsTestOnPrint(outputDevice.getIsTestOnPrint());
        dbOutputDevice.setIsTestAfterPrint(outputDevice.getIsTestAfterPrint());
        dbOutputDevice.setPaperWidth(outputDevice.getPaperWidth());
        dbOutputDevice.setPaperHeight(outputDevice.getPaperHeight());
        // Finance flag is forced to 1 here as well.
        dbOutputDevice.setIsFinance((short)1);
        baseDAO.update(dbOutputDevice);
    }
}
