package com.elnolin.manager.setting.service;

import com.elnolin.eatery.setting.vo.AreaSeatVO;
import com.elnolin.eatery.work.bo.Area;
import com.elnolin.eatery.work.bo.Seat;

import java.util.List;

/**
 * 区域接口
 */
public interface ISeatService {

    /**
     * 查询区域列表
     *
     * @return
     */
    List<Area> listAreas();

    /**
     * 获取区域信息
     *
     * @param id
     * @return
     */
    Area getArea(String id);

    /**
     * 保存区域
     *
     * @param bo
     */
    Area saveArea(Area bo);

    /**
     * 编辑区域
     *
     * @param bo
     */
    void updateArea(Area bo);

    /**
     * 删除区域
     *
     * @param id
     */
    void deleteArea(String id);

    /**
     * 禁用区域列表
     *
     * @param ids
     */
    void removeAreas(String[] ids);

    /**
     * 区域下的座位列表
     *
     * @param areaId
     * @param keyword
     * @return
     */
    List<Seat> listSeats(String areaId, String keyword);

    /**
     * 获取座位信息
     *
     * @param id
     * @return
     */
    Seat getSeat(String id);

    /**
     * 批量绑定座位
     *
     * @param areaId
     * @param seatIds
     */
    void bindSeatsToArea(String areaId, String[] seatIds);

    /**
     * 保存座位
     *
     * @param bo
     */
    Seat saveSeat(Seat bo);

    /**
     * 编辑座位
     *
     * @param bo
     */
    void updateSeat(Seat bo);

    /**
     * 删除座位
     *
     * @param id
     */
    void deleteSeat(String id);

    /**
     * 按数组顺序重设区域排序码
     *
     * @param ids
     */
    void sortAreas(String[] ids);

    /**
     * 批量删除座位
     *
     * @param ids
     */
    void deleteSeats(String[] ids);

    /**
     * 按数组顺序重设桌位排序码
     *
     * @param ids
     */
    void sortSeats(String[] ids);

    /**
     * 座位与区域列表
     * @return
     */
    List<AreaSeatVO> listAreaSeats();
}
