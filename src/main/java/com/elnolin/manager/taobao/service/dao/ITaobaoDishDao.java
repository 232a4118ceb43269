/*
 * Data access type implemented by the TaobaoDishDaoImpl repository bean.
 */
package com.elnolin.manager.taobao.service.dao;

public interface ITaobaoDishDao {
}
