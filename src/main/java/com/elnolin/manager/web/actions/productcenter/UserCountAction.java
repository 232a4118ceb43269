/*
 * Counts valid users and exposes the number through getCount. Extends ActionSupport directly, so
 * it has no success or message fields like the other actions here.
 */
package com.elnolin.manager.web.actions.productcenter;

import com.opensymphony.xwork2.ActionSupport;
import com.elnolin.eatery.security.bo.User;
import com.elnolin.eatery.server.IBaseService;
import com.elnolin.query.QueryBuilder;

import org.springframework.beans.factory.annotation.Autowired;

/**
 * 统计User个数
 */
public class UserCountAction extends ActionSupport {

    private static final long serialVersionUID = 8567952203637532959L;

    @Autowired
    private IBaseService baseService;

    /**
     * Stays 0 until execute runs.
     */
    private int count = 0;

    public int getCount() {
        return count;
    }

    @Override
    public String execute() {
        QueryBuilder query = new QueryBuilder();
        query.eq("ISVALID", User.TRUE);
        count = baseService.count(User.class, query);
        return SUCCESS;
    }
}
