package com.elnolin.eatery.server;

import com.elnolin.core.IKeepClass;
import com.elnolin.eatery.vo.InstanceGetBillVO;

/**
 * <p>获取账单信息模块</p>
 */
public interface IInstanceGetBillQueryService extends IKeepClass {

    /**
     * 统计符合状态的记录数
     *
     * @param shopId
     * @param instanceGetBillStatus
     * @return
     */
    public int count(String shopId, Integer instanceGetBillStatus);

    /**
     * @param shopId                类型：String
     *                              含义：餐厅Id
     * @param instanceGetBillStatus 类型：Integer
     * @param startRow              类型：int
     *                              含义：当页第一条记录在总记录集中的序号
     * @param rowCount              类型：int
     *                              含义：当页查询的最大记录条数
     * @return
     */
    public InstanceGetBillVO[] listInstanceGetBillVOs(String shopId, Integer instanceGetBillStatus, int startRow, int rowCount);

}
