package com.elnolin.manager.setting.service;

import com.elnolin.eatery.menu.bo.KindMenu;
import com.elnolin.eatery.produce.bo.Point;
import com.elnolin.eatery.produce.bo.PointDetail;
import com.elnolin.eatery.produce.bo.PointTemplate;
import com.elnolin.eatery.security.bo.User;
import com.elnolin.eatery.setting.vo.TypePointVO;
import com.elnolin.eatery.work.bo.Area;

import java.util.List;

/**
 * 档口接口
 */
public interface IPointService {

    /**
     * 查询所有档口
     *
     * @param type
     * @return
     */
    List<Point> listPoints(String type);

    /**
     * 获取档口详情
     *
     * @param pointId
     * @return
     */
    Point getPoint(String pointId);

    /**
     * 加载档口明细
     *
     * @param pointId
     * @return
     */
    List<PointDetail> listPointDetails(String pointId);

    /**
     * 保存档口
     *
     * @param point
     */
    Point savePoint(Point point);

    /**
     * 修改档口
     *
     * @param point
     */
    void updatePoint(Point point);

    /**
     * 删除档口
     *
     * @param pointIds
     */
    void deletePoints(String[] pointIds);

    /**
     * 获取档口数量
     *
     * @param pointId
     * @return
     */
    int countPoints(String pointId);

    /**
     * 根据分区id查询点位
     *
     * @param outputDeviceId
     * @return
     */
    List<Point> listPointsByArea(String outputDeviceId);

    /**
     * 查询商户下全部点位id和code
     *
     * @param outputDeviceId
     * @return
     */
    List<Point> listPointsOfShop(String outputDeviceId);

    /**
     * 搜索查询档口
     *
     * @param planId
     * @param type
     * @return
     */
    List<Point> searchPoints(String planId, String type);

    /**
     * 批量绑定点位
     *
     * @param pointId
     * @param areaIds
     */
    void bindPointAreas(String pointId, String[] areaIds);

    /**
     * 查询点位绑定的分区
     *
     * @param pointId
     * @param outputDeviceId
     * @return
     */
    List<Area> listAreasOfPoint(String pointId, String outputDeviceId);

    /**
     * 保存点位并维护点位模板关系、设置培训点位明细（信号打印关闭）
     *
     * @param point
     * @param pointTemplates
     * @param shopTemplateIds
     */
    void savePointWithTemplates(Point point, List<PointTemplate> pointTemplates, String[] shopTemplateIds, List<PointDetail> pointDetails, String[] detailPointIds);

    /**
     * 编辑点位、更新点位模板关系、设置培训点位明细（信号打印关闭）
     *
     * @param point
     * @param pointTemplates
     * @param shopTemplateIds
     * @param pointDetails
     * @param detailPointIds
     */
    void updatePointWithTemplates(Point point, List<PointTemplate> pointTemplates, String[] shopTemplateIds, List<PointDetail> pointDetails, String[] detailPointIds);

    /**
     * 保存点位，包括关联已添加点位模板、明细
     *
     * @param point
     * @param shopTemplateIds
     * @param pointDetails
     */
    void savePointWithDetails(Point point, String[] shopTemplateIds, List<PointDetail> pointDetails, String[] menuIds, String[] userIds);

    /**
     * 编辑点位，包括关联已添加点位模板、明细
     *
     * @param point
     * @param shopTemplateIds
     * @param pointDetails
     */
    void updatePointWithDetails(Point point, String[] shopTemplateIds, List<PointDetail> pointDetails, String[] menuIds, String[] userIds);

    /**
     * 获取与档口绑定的菜品分类
     *
     * @param pointId
     * @return
     */
    List<KindMenu> listPointKindMenus(String pointId);

    /**
     * 查询主点位中的用户
     *
     * @param pointId
     */
    List<User> listPointUsers(String pointId);


    /**
     * Lists users without a point id, unlike listPointUsers, which takes one.
     */
    List<User> listUsers();

    /**
     * Returns point data as TypePointVO view objects rather than Point entities.
     */
    List<TypePointVO> listTypePoints();

    /**
     * Produces a point code as a string from the given point object.
     */
    String generatePointCode(Point point);
}
