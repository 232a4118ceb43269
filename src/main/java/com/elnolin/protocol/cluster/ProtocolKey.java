package com.elnolin.protocol.cluster;

/**
 * 与协议相关的Key常量
 */
public interface ProtocolKey {

}
