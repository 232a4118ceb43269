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
     * @param keywords
     * @param status
     * @return
     */
    public int count(String keywords, Integer status);

    /**
     * @param keywords              类型：String
     *                              含义：餐厅Id
     * @param status                类型：Integer
     * @param rowStart              类型：int
     *                              含义：当页第一条记录在总记录集中的序号
     * @param pageSize              类型：int
     *                              含义：当页查询的最大记录条数
     * @return
     */
    public InstanceGetBillVO[] listInstanceGetBillVOs(String keywords, Integer status, int rowStart, int pageSize);

}
