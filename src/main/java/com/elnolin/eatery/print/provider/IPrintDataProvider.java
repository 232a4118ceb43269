/*
 * Root provider type: it takes an operator and an IMapService, and getData returns print data of
 * type T.
 */
package com.elnolin.eatery.print.provider;

import com.elnolin.core.multi.IMapService;
import com.elnolin.eatery.security.bo.User;

public interface IPrintDataProvider<T> {

    void setOperator(User operator);

    public User getOperator();

    T getData();

    /**
     * 提供多应用信息
     */
    void setMapService(IMapService curMapService);

}
