package com.elnolin.eatery.server;

import com.elnolin.core.IKeepClass;

/**
 * getConfigByCode reads a value for one shop. getConfigBoolean takes only a config code.
 */
public interface IConfigService extends IKeepClass {


    /**
     * 通过参数名称获取配置项设定值
     *
     * @param shopId
     * @param code
     * @return
     */
    public String getConfigByCode(String shopId, String code);

    /**
     * 通过配置项名称获取布尔型设定值
     *
     * @param code
     * @return
     */
    public boolean getConfigBoolean(String code);


}
