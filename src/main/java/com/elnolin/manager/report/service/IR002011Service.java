package com.elnolin.manager.report.service;

import com.elnolin.eatery.report.bo.R002011;
import com.elnolin.manager.report.aop.ReportParameter;

import java.util.List;

/**
* 报表说明书Service
*/
public interface IR002011Service {

    /**
     * 获取报表说明信息
     *
     * @param shopId         店铺id
     * @param beginDate      起始日期
     * @param endDate        截止日期
     * @return
     */
    List<R002011> getReport(String shopId, String beginDate,
                                   String endDate);


    /**
     * 获取报表说明信息
     * 
     * @param shopId         店铺id
     * @param beginDate      起始日期
     * @param endDate        截止日期
     * @param menuId         菜品id
     * @return
     */
   
    @ReportParameter
    List<R002011> getParameterizedReport(String shopId, String beginDate, String endDate, String menuId);
}
