/*
 * Module contract: getModules lists Module records, and deleteModules removes them by an array of
 * ids.
 */
package com.elnolin.manager.platform.service;

import com.elnolin.eatery.security.bo.Module;

import java.util.List;

public interface IModuleService {
  /**
   * 获取Modules
   * @return
   */
  List<Module> getModules();

  /**
   * 删除Modules
   * @param moduleIds
   */
  void deleteModules(String[] moduleIds);
}
