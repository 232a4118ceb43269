package com.elnolin.eatery.server;

import com.elnolin.core.IKeepClass;
import com.elnolin.eatery.server.vo.HistoryBillQueryResult;

import java.io.IOException;

/**
 * <p>历史账单查询接口</p>
 */
public interface IHistoryBillQueryService extends IKeepClass {
    /**
     * 获取门店的历史账单查询结果
     *
     * @param code
     * @return
     */
    public HistoryBillQueryResult getService(String code) throws IOException;
}
