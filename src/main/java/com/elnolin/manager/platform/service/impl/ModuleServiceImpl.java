/*
 * Serves module data: it reads the module tree through the module DAO and reconciles the current
 * entity's module assignments with a list of module ids to keep. Methods run in read-only
 * transactions by default. deleteModules alone opens a writable transaction, because it deletes
 * and saves assignment rows through the base DAO.
 */
package com.elnolin.manager.platform.service.impl;

import com.elnolin.eatery.Platform;
import com.elnolin.eatery.security.bo.EntityModule;
import com.elnolin.eatery.security.bo.Module;
import com.elnolin.eatery.server.dao.IBaseDAO;
import com.elnolin.main.aop.OperationDescription;
import com.elnolin.main.aop.ServiceDescription;
import com.elnolin.manager.platform.service.IModuleService;
import com.elnolin.manager.platform.service.dao.IModuleDao;

import java.util.Calendar;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Configurable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Configurable(dependencyCheck = true)
@Transactional(readOnly = true)
@ServiceDescription(value = "MULTI_002397")
public class ModuleServiceImpl implements IModuleService {
	private IBaseDAO baseDAO;
	private IModuleDao moduleDao;

	/**
	 * @param baseDAO
	 *            the baseDAO to set
	 */
	@Autowired(required = true)
	public void setBaseDAO(IBaseDAO baseDAO) {
		this.baseDAO = baseDAO;
	}

	@Autowired(required = true)
	public void setModuleDao(IModuleDao moduleDao) {
		this.moduleDao = moduleDao;
	}

	/**
	 * 读取模块树
	 * 
	 * @return
	 */
	@Override
	public List<Module> getModules() {
		return this.moduleDao.getModules();
	}

	/**
	 * 删除主体未分配的非业务模块
	 * 
	 * @param moduleIds
	 */
	@Override
	@Transactional(readOnly = false)
	@OperationDescription(function = "MULTI_002154")
	public void deleteModules(String[] moduleIds) {
		// Existing assignments are read once here, and both loops below compare against this
		// snapshot, not against rows deleted or saved during the call.
		List<EntityModule> entityModules = this.moduleDao.getEntityModules();
		// A null or empty array means keep nothing, so every existing assignment is deleted.
		if (moduleIds == null || moduleIds.length == 0) {
			// 如果要保持的模块列表为空，则将所有数据全部删除
			for (EntityModule em : entityModules) {
				// Each deletion passes the row's last version along with its id.
				this.baseDAO.delete(EntityModule.class, em.getId(), em.getLastVer());
			}
		} else {
			// 对已有的模块列表进行判断：如果在现有的模块列表存在，但是在要保持的模块列表不存在的模块，则进行删除；
			boolean isNeed2Delete;
			// First pass: an existing assignment whose module id is not in moduleIds is deleted;
			// for example, existing A and B with moduleIds B and C deletes A.
			for (EntityModule em : entityModules) {
				isNeed2Delete = true;
				for (int i = 0; i < moduleIds.length; i++) {
					if (moduleIds[i].equals(em.getModuleId())) {
						isNeed2Delete = false;
						break;
					}
				}
				if (isNeed2Delete) {
					this.baseDAO.delete(EntityModule.class, em.getId(), em.getLastVer());
				}
			}
			// 对已有的模块列表进行判断：如果在现有的模块列表不存在，但是在要保持的模块列表存在的模块，则进行添加；
			for (int i = 0; i < moduleIds.length; i++) {
				// Second pass reuses the flag with the opposite meaning: it stays true when no
				// existing assignment has this module id, so the module is added, as C is in the
				// example above.
				isNeed2Delete = true;
				for (EntityModule em : entityModules) {
					if (em.getModuleId().equals(moduleIds[i])) {
						isNeed2Delete = false;
						break;
					}
				}
				if (isNeed2Delete) {
					EntityModule every = new EntityModule();
					every.setModuleId(moduleIds[i]);
					// Each new row belongs to the entity given by Platform.getEntityId() and
					// expires one hundred years after the call.
					every.setEntityId(Platform.getEntityId());
					Calendar expire = Calendar.getInstance();
					expire.add(Calendar.YEAR, 100);
					every.setExpire(expire.getTime());
					this.baseDAO.save(every);//寄存：逻辑控制模块到期时间,默认为100年
				}
			}
		}
	}

}
