package com.elnolin.protocol.cluster;

/**
 * 与协议命令相关的常量对象定义
 */
public interface ProtocolCommand {

}
