package com.elnolin.manager.setting.service;

import com.elnolin.eatery.bo.Page;
import com.elnolin.eatery.vo.Lang;

/**
 * 通用服务接口
 */
public interface IMsgService {

    /**
     * 页面查询语言消息
     *
     * @param keyword
     * @param payWay
     * @param pageRequest
     * @return
     */
    Page<Lang> pageLangs(String keyword, int payWay, Page<Lang> pageRequest);

    /**
     * 保存编辑语言消息
     *
     * @param key
     * @param value
     */
    void saveLangMsg(String key, String value);

    /**
     * Returns the message for one code as a plain string, not a page of Lang entries.
     */
    String getMsg(String code);
}
