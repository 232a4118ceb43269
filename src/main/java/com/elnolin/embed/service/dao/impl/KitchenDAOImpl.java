/*
 * Clears the PANTRYCARD column on instancegetbill rows that hold a given card number, running the
 * update through IBaseService.
 */
package com.elnolin.embed.service.dao.impl;

import com.elnolin.embed.service.IBaseService;
import com.elnolin.embed.service.dao.IKitchenDAO;
import com.elnolin.embed.support.OneCallback;
import com.elnolin.embed.support.SqlQueryBuilder;

public class KitchenDAOImpl implements IKitchenDAO {

    private IBaseService baseService;

    public KitchenDAOImpl(IBaseService baseService) {
        this.baseService = baseService;
    }

    @Override
    public void clearCardRelation(String cardNo) {
        // The base text ends at "where" so that addSql supplies the only condition; just rows
        // whose PANTRYCARD equals the bound card number are changed, and rows with other card
        // numbers keep theirs.
        final SqlQueryBuilder sqlQueryBuilder = new SqlQueryBuilder("update instancegetbill set PANTRYCARD=null where");
        sqlQueryBuilder.addSql("PANTRYCARD=?", new String[]{cardNo});
        // The statement runs at the cursor's first step; an update yields no row.
        baseService.selectOne(Integer.class, sqlQueryBuilder, OneCallback.INT_EXECUTE_CALLBACK);
    }
}
