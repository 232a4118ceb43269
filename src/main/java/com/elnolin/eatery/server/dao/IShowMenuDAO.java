package com.elnolin.eatery.server.dao;

import com.elnolin.eatery.view.bo.BookShowMenuParams;
import com.elnolin.eatery.view.bo.ShowMenuVO;
import com.elnolin.eatery.view.bo.SuitShowMenuParams;

import java.util.List;

/**
 * 菜品闪映查询DAO
 *
 *
 */
public interface IShowMenuDAO {

    /**
     * 统计套餐中的点菜菜品数
     *
     * @param params 参数
     * @return 点菜菜品数
     */
    Integer countSuitShowMenus(SuitShowMenuParams params);

    /**
     * 查找套餐中的点菜菜品
     *
     * @param params 参数
     * @return
     */
    List<ShowMenuVO> querySuitShowMenus(SuitShowMenuParams params);

    /**
     * 统计点菜单中的点菜菜品数
     *
     * @param params
     * @return
     */
    Integer countBookShowMenus(BookShowMenuParams params);

    /**
     * 查找点菜单中的点菜菜品
     *
     * @param params 参数
     * @return
     */
    List<ShowMenuVO> queryBookShowMenus(BookShowMenuParams params);

    /**
     * 全量查找店铺的点菜菜品
     *
     * @param suitId 套餐id
     * @return
     */
    List<ShowMenuVO> queryShowMenusByShop(String suitId);

    /**
     * 按菜类查找点菜菜品
     *
     * @param kindId
     * @return
     */
    List<ShowMenuVO> queryShowMenusByKind(String kindId);
}
