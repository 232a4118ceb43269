/*
 * Empty service contract that TaobaoNotifyServiceImpl implements; it declares no methods.
 */
package com.elnolin.manager.taobaodd.service;

public interface ITaobaoNotifyService {
}
