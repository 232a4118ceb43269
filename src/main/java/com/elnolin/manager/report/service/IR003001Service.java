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
     * @param shopId     店铺id
     * @param beginDate  起始日期
     * @return           菜品排行树（分类）
     */
    List<R003001Tree> getTreeReport(String shopId, String beginDate);

    /**
     * 获取菜品排行分类报表的信息
     *
     * @param shopId      店铺id
     * @param beginDate   起始日期
     * @param endDate     截止日期
     * @param orderByCode 排序字段
     * @param menuType    菜品分类
     * @param rootKindId  菜品分类
     * @return            菜品排行（分类）
     */
    List<R003001MenuKind> getMenuKindReport(String shopId, String beginDate, String endDate,
                                            String orderByCode, String menuType, String rootKindId);

    /**
     * 获取菜品排行菜品报表的信息
     *
     * @param shopId      店铺id
     * @param beginDate   起始日期
     * @param endDate     截止日期
     * @param orderByCode 排序字段
     * @param menuType    菜品分类
     * @param kindMenuId  菜品分类
     * @return            菜品排行（菜品）
     */
    List<R003001Menu> getMenuReport(String shopId, String beginDate, String endDate,
                                    String orderByCode, String menuType, String kindMenuId);


    /**
     * 获取菜品排行菜品报表的信息
     *
     * @param shopId      店铺id
     * @param beginDate   起始日期
     * @param endDate     截止日期
     * @param orderByCode 排序字段
     * @param menuType    菜品分类
     * @param kindMenuId  菜品分类
     * @param limit      限制条数
     * @return            菜品排行（菜品）
     */
    List<R003001Menu> getMenuReportWithLimit(String shopId, String beginDate, String endDate,
                                    String orderByCode, String menuType, String kindMenuId, int limit);


    /**
     * 获取菜品排行菜品详细报表的信息
     *
     * @param shopId      店铺id
     * @param beginDate   起始日期
     * @param endDate     截止日期
     * @param orderByCode 排序字段
     * @param menuType    菜品分类
     * @param menuId      菜品分类
     * @param menuSizeId  规格ID
     * @return            菜品详细
     */
    List<R003001Instance> getInstanceReport(String shopId, String beginDate, String endDate,
                                  String orderByCode, String menuType, String menuId, String menuSizeId);

    /**
     * 获取套餐明细报表的信息
     *
     * @param shopId      店铺id
     * @param beginDate   起始日期
     * @param endDate     截止日期
     * @param orderByCode 排序字段
     * @param orderByType 排序方式
     * @param suitMenuId  套餐id
     * @return            套餐明细
     */
    List<R003001SuitMenuDetail> getSuitMenuDetailReport(String shopId, String beginDate, String endDate,
                                                        String orderByCode, String orderByType, String suitMenuId);
}
