package com.elnolin.manager.sms.service;

import com.elnolin.eatery.security.bo.LinkMan;

/**
 * 手机号码相关的管理
 */
public interface ILinkManService {

    /**
     * 添加一个联系人
     * 
     * @param linkman
     */
    public void addLinkMan(LinkMan linkman);

    /**
     * 更新一个联系人
     * 
     * @param linkman
     */
    public void updateLinkMan(LinkMan linkman);

    /**
     * 根据联系人序号删除联系人
     * 
     * @param ids
     */
    public void deleteLinkMen(String[] ids);

    /**
     * 是否合法的手机号码
     * 
     * @param moible
     * @return
     */
    public boolean isMobileValid(String moible);
}
