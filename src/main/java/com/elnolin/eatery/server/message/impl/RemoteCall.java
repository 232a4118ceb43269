/*
 * Sends one request to the message server. The interface code, entity id and the mac's string form
 * go into the query string, and each Param value is serialised to JSON by Gson under its key. The
 * form is then posted through MobileUtils, whose BizException propagates to the caller.
 * serverRoot, entityId and mac must be set first.
 */
package com.elnolin.eatery.server.message.impl;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.elnolin.eatery.exception.BizException;
import com.elnolin.mac.IMac;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RemoteCall {

    private Gson gson = new Gson();
    private String serverRoot;
    private String entityId;
    private IMac mac;

    public void setMac(IMac mac) {
        this.mac = mac;
    }

    private static final Logger logger = LoggerFactory.getLogger(RemoteCall.class);

    /**
     * @param serverRoot
     *     the serverRoot to set
     */
    public void setServerRoot(String serverRoot) {
        this.serverRoot = serverRoot;
    }

    /**
     * @param entityId
     *     the entityId to set
     */
    public void setEntityId(String entityId) {
        this.entityId = entityId;
    }

    /**
     * For server root "root", code 1002 and entity E1, the path is root/message?m=1002&uId=E1&key=
     * followed by the mac string. A later Param with the same key replaces an earlier one in the
     * map.
     */
    public final String request(String interfaceCode, Param... params) {
        String urlPath = String.format("%s/message?m=%s&uId=%s&key=%s", serverRoot, interfaceCode, entityId, mac
                .getMacAsString());
        logger.debug(urlPath);
        Map<String, Object> parameters = new HashMap<String, Object>();
        if (params != null && params.length > 0) {
            for (Param param : params) {
                try {
                    parameters.put(param.getKey(), gson.toJson(param.getValue()));
                } catch (JsonParseException e) {
                    throw new BizException("将数据处理成JSON格式出错。", e);
                }
            }
        }

        return MobileUtils.post(urlPath, parameters);
    }
}
