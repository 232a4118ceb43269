package com.elnolin.protocol.cluster.server;

import com.elnolin.core.IKeepClass;

import java.util.List;

/**
 * 分配服务器地址
 */
public interface IRequestServer extends IKeepClass {

    /**
     * 根据组码拉取一个对应的服务器ip
     *
     * @param groupId
     * @param servertype
     * @return<li>返回null代表超时</li>
     */
    SimpleServer assignServer(String groupId, String servertype);

    /**
     * 根据组码拉取多个对应的服务器ip
     *
     * @param groupId
     * @param servertype
     * @return
     */
    List<SimpleServer> getServerList(String groupId, String servertype);

}
