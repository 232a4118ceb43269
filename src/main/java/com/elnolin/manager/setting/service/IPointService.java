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
     * @param shopId
     * @return
     */
    List<Point> listPoints(String shopId);

    /**
     * 获取档口详情
     *
     * @param id
     * @return
     */
    Point getPoint(String id);

    /**
     * 加载档口明细
     *
     * @param id
     * @return
     */
    List<PointDetail> listPointDetails(String id);

    /**
     * 保存档口
     *
     * @param bo
     */
    Point savePoint(Point bo);

    /**
     * 修改档口
     *
     * @param bo
     */
    void updatePoint(Point bo);

    /**
     * 删除档口
     *
     * @param ids
     */
    void deletePoints(String[] ids);

    /**
     * 获取档口数量
     *
     * @param shopId
     * @return
     */
    int countPoints(String shopId);

    /**
     * 根据分区id查询点位
     *
     * @param areaId
     * @return
     */
    List<Point> listPointsByArea(String areaId);

    /**
     * 查询商户下全部点位id和code
     *
     * @param shopId
     * @return
     */
    List<Point> listPointsOfShop(String shopId);

    /**
     * 搜索查询档口
     *
     * @param field
     * @param value
     * @return
     */
    List<Point> searchPoints(String field, String value);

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
     * @param shopId
     * @return
     */
    List<Area> listAreasOfPoint(String pointId, String shopId);

    /**
     * 保存点位并维护点位模板关系、设置培训点位明细（信号打印关闭）
     *
     * @param point
     * @param templates
     * @param templateIds
     */
    void savePointWithTemplates(Point point, List<PointTemplate> templates, String[] templateIds, List<PointDetail> details, String[] detailIds);

    /**
     * 编辑点位、更新点位模板关系、设置培训点位明细（信号打印关闭）
     *
     * @param point
     * @param templates
     * @param templateIds
     * @param details
     * @param detailIds
     */
    void updatePointWithTemplates(Point point, List<PointTemplate> templates, String[] templateIds, List<PointDetail> details, String[] detailIds);

    /**
     * 保存点位，包括关联已添加点位模板、明细
     *
     * @param point
     * @param kindIds
     * @param details
     */
    void savePointWithDetails(Point point, String[] kindIds, List<PointDetail> details, String[] areaIds, String[] areaPanelIds);

    /**
     * 编辑点位，包括关联已添加点位模板、明细
     *
     * @param point
     * @param kindIds
     * @param details
     */
    void updatePointWithDetails(Point point, String[] kindIds, List<PointDetail> details, String[] areaIds, String[] areaPanelIds);

    /**
     * 获取与档口绑定的菜品分类
     *
     * @param shopId
     * @return
     */
    List<KindMenu> listPointKindMenus(String shopId);

    /**
     * 查询主点位中的用户
     *
     * @param shopId
     */
    List<User> listPointUsers(String shopId);


    /**
     * Lists users without a shop id, unlike listPointUsers, which takes one.
     */
    List<User> listUsers();

    /**
     * Returns point data as TypePointVO view objects rather than Point entities.
     */
    List<TypePointVO> listTypePoints();

    /**
     * Produces a point code as a string from the given point object.
     */
    String generatePointCode(Point bo);
}
