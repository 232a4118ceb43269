package com.elnolin.manager.taobao.service;

/**
 * 淘宝服务接口
 */
public interface ITaobaoService {
}
