/*
 * Data access type implemented by the menuDao repository bean.
 */
package com.elnolin.manager.taobaodd.dao;

public interface IMenuDao {
    
}
