/*
 * Reads sale records for one date and kind by handing both values in a parameter map to the mapped
 * "MenuSale.queryList" statement through the inherited iBATIS template.
 */
package com.elnolin.eatery.server.dao.impl;

import com.elnolin.eatery.server.dao.IMenuSaleDAO;
import com.elnolin.eatery.server.dao.ibatis.AbstractDAOImpl;
import com.elnolin.eatery.work.bo.MenuSale;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

/***
 * 功能：零售单DAO接口实现类
 ***/

@Repository
public class MenuSaleDAOImpl extends AbstractDAOImpl implements IMenuSaleDAO {

    @SuppressWarnings("unchecked")
    @Override
    public final List<MenuSale> queryMenuSales(final String date, final int kind) {
        // The keys must match the property names the mapped statement reads, and this map carries
        // no entityId key.
        final Map params = new HashMap();
        params.put("date", date);
        params.put("kind", kind);

        return this.getSqlMapClientTemplate().queryForList(
                "MenuSale.queryList", params);
    }

}
