package com.elnolin.manager.taobaodd.service;

/**
 * 菜单相关操作Service
 * 
 * 
 */
public interface IMenuService {
}
