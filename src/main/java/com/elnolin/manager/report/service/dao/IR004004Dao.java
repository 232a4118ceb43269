package com.elnolin.manager.report.service.dao;

import com.elnolin.eatery.report.bo.R004004;

import java.util.List;

/**
 * @Description: 商户渠道
 */

public interface IR004004Dao {
    /**
     * Takes only a beginTime; no end bound is passed.
     */
    List<R004004> listR004004(String shopId, String beginTime);
}
