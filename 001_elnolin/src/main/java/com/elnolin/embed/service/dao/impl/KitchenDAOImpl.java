package com.elnolin.embed.service.dao.impl;

import com.elnolin.embed.service.IBaseService;
import com.elnolin.embed.service.dao.IKitchenDAO;
import com.elnolin.embed.support.SqlQueryBuilder;

public class KitchenDAOImpl implements IKitchenDAO {

    private IBaseService baseService;

    @Override
    public void clearCardRelation(String cardNo) {
        // The card number is bound as a parameter, and only rows whose PANTRYCARD equals it are
        // targeted.
        final SqlQueryBuilder sqlQueryBuilder = new SqlQueryBuilder("update instancegetbill set PANTRYCARD=null where");
        sqlQueryBuilder.addSql("PANTRYCARD=?", new String[]{cardNo});

    }
}
