package com.elnolin.protocol.cluster.server;

import com.elnolin.core.IKeepClassMember;

import java.io.Serializable;

/**
 * 分配的服务器: address and transport of the cluster node a shop connects to.
 */
public class SimpleServer implements IKeepClassMember, Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * One address, or several separated by ';'.
     */
    private String ip;

    private int port;

    /**
     * 1 TCP, anything else UDP.
     */
    private int type;

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "SimpleServer [ip=" + ip + ", port=" + port + ", type=" + type + "]";
    }
}
