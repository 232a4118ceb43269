/*
 * Declares an empty contract that RoleDaoImpl implements without adding members.
 */
package com.elnolin.manager.platform.service.dao;

public interface IRoleDao {

}
