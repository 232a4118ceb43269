package com.elnolin.manager.taobao.service;

/**
 * 淘宝通知服务接口
 */
public interface ITaobaoNotifyService {
}
