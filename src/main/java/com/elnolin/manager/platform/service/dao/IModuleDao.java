/*
 * Declares parameterless reads returning lists of Module and EntityModule records.
 */
package com.elnolin.manager.platform.service.dao;

import com.elnolin.eatery.security.bo.EntityModule;
import com.elnolin.eatery.security.bo.Module;

import java.util.List;

public interface IModuleDao {

	List<Module> getModules();

	List<EntityModule> getEntityModules();

}
