package com.elnolin.main.card.service;

/**
 * 类型卡服务接口
 */
public interface IKindCardClientManager {
}
