package com.elnolin.manager.report.service;

import com.elnolin.eatery.report.bo.R003001Instance;
import com.elnolin.eatery.report.bo.R003001Menu;
import com.elnolin.eatery.report.bo.R003001MenuKind;
import com.elnolin.eatery.report.bo.R003001SuitMenuDetail;
import com.elnolin.eatery.report.bo.R003001Tree;

import java.util.List;

/**
 * 菜品排行报表Service
 */
public interface IR003001Service {

    /**
     * 获取菜品排行树报表的信息
     *
     * @param kindId     菜品分类id
     * @param menuId     菜品id
     * @return           菜品排行树（分类）
     */
    List<R003001Tree> getTreeReport(String kindId, String menuId);

    /**
     * 获取菜品排行分类报表的信息
     *
     * @param shopId      店铺id
     * @param beginDate   起始日期
     * @param endDate     截止日期
     * @param kindId      菜品分类id
     * @param beginTime   开始时间
     * @param endTime     结束时间
     * @return            菜品排行（分类）
     */
    List<R003001MenuKind> getMenuKindReport(String shopId, String beginDate, String endDate,
                                            String kindId, String beginTime, String endTime);

    /**
     * 获取菜品排行菜品报表的信息
     *
     * @param shopId      店铺id
     * @param beginDate   起始日期
     * @param endDate     截止日期
     * @param kindId      菜品分类id
     * @param beginTime   开始时间
     * @param endTime     结束时间
     * @return            菜品排行（菜品）
     */
    List<R003001Menu> getMenuReport(String shopId, String beginDate, String endDate,
                                    String kindId, String beginTime, String endTime);


    /**
     * 获取菜品排行菜品报表的信息
     *
     * @param shopId      店铺id
     * @param beginDate   起始日期
     * @param endDate     截止日期
     * @param kindId      菜品分类id
     * @param beginTime   开始时间
     * @param endTime     结束时间
     * @param isHide     隐藏标记
     * @return            菜品排行（菜品）
     */
    List<R003001Menu> getMenuReportWithLimit(String shopId, String beginDate, String endDate,
                                    String kindId, String beginTime, String endTime, int isHide);


    /**
     * 获取菜品排行菜品详细报表的信息
     *
     * @param shopId      店铺id
     * @param beginDate   起始日期
     * @param endDate     截止日期
     * @param kindId      菜品分类id
     * @param menuId      菜品id
     * @param beginTime   开始时间
     * @param endTime     结束时间
     * @return            菜品详细
     */
    List<R003001Instance> getInstanceReport(String shopId, String beginDate, String endDate,
                                  String kindId, String menuId, String beginTime, String endTime);

    /**
     * 获取套餐明细报表的信息
     *
     * @param shopId      店铺id
     * @param beginDate   起始日期
     * @param endDate     截止日期
     * @param suitMenuId  套餐id
     * @param beginTime   开始时间
     * @param endTime     结束时间
     * @return            套餐明细
     */
    List<R003001SuitMenuDetail> getSuitMenuDetailReport(String shopId, String beginDate, String endDate,
                                                        String suitMenuId, String beginTime, String endTime);
}
