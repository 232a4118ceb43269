package com.elnolin.manager.book.service.dao;

import com.elnolin.eatery.menu.bo.SuitMenuChange;
import com.elnolin.eatery.menu.bo.SuitMenuDetail;

import java.util.List;

/**
 * Queries for suit menu details and their changes. Each query sends entityId plus one id, under
 * keys named after the parameters.
 */
public interface ISuitMenuDao {

    /**
     * 根据套餐档id获取详情明细
     *
     * @param entityId
     * @param suitMenuId
     * @return List<SuitMenuDetail>
     */
    public List<SuitMenuDetail> listSuitMenuDetails(String entityId, String suitMenuId);

    /**
     * 根据套餐档品项Id获取可以替换的明细
     *
     * @param entityId
     * @param suitMenuDetailId
     * @return List<SuitMenuChange>
     */
    public List<SuitMenuChange> listSuitMenuChanges(String entityId, String suitMenuDetailId);

    /**
     * 根据套餐档id获取可以替换的明细
     *
     * @param entityId
     * @param suitMenuId
     * @return List<SuitMenuDetail>
     */
    public List<SuitMenuDetail> listCanChangeSuitMenuDetails(String entityId, String suitMenuId);

}
