package com.elnolin.manager.setting.service;

import com.elnolin.eatery.work.bo.Seat;

import java.util.List;

/**
 * 座位导入接口
 */
public interface IImportExcelSeatDataService {

    /**
     * 导入座位信息
     * @param data 座位数据列表
     */
    public void importSeatData(List<Seat> data);

}
