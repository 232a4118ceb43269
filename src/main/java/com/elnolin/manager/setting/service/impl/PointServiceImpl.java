/*
 * Manages kitchen-side points of two types, pantry and draw, and every row linked to them:
 * details, point-to-point links, output-device and area links, template links, user receivers, and
 * produce plans with their kind and menu rows. Every read builds a QueryBuilder from the factory
 * and passes it to baseDAO. Every delete passes the row's id together with its stored last
 * version. A point is always saved before the rows that carry its id, and deletePoints removes all
 * linked rows before the point row. For pantry points, the template isPrint flags decide whether
 * the plan link produces all kinds or only the kinds stored as ProduceKind rows.
 */
package com.elnolin.manager.setting.service.impl;

import com.elnolin.bo.Base;
import com.elnolin.eatery.Platform;
import com.elnolin.eatery.menu.bo.KindMenu;
import com.elnolin.eatery.menu.bo.MenuProducePlan;
import com.elnolin.eatery.palm.bo.PalmPoint;
import com.elnolin.eatery.produce.bo.AreaPoint;
import com.elnolin.eatery.produce.bo.Point;
import com.elnolin.eatery.produce.bo.PointDetail;
import com.elnolin.eatery.produce.bo.PointOutputDevice;
import com.elnolin.eatery.produce.bo.PointPoint;
import com.elnolin.eatery.produce.bo.PointTemplate;
import com.elnolin.eatery.produce.bo.ProduceKind;
import com.elnolin.eatery.produce.bo.ProducePlan;
import com.elnolin.eatery.produce.bo.ProducePlanPoint;
import com.elnolin.eatery.produce.bo.UserPoint;
import com.elnolin.eatery.security.bo.User;
import com.elnolin.eatery.server.IQueryBuilderFactory;
import com.elnolin.eatery.server.dao.IBaseDAO;
import com.elnolin.eatery.setting.vo.TypePointVO;
import com.elnolin.eatery.utils.ListCompareUtil;
import com.elnolin.eatery.utils.StringUtil;
import com.elnolin.eatery.work.bo.Area;
import com.elnolin.main.aop.OperationDescription;
import com.elnolin.main.aop.ServiceDescription;
import com.elnolin.manager.setting.service.IPointService;
import com.elnolin.manager.setting.service.IPointTemplateService;
import com.elnolin.manager.setting.service.IProducePlanService;
import com.elnolin.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Configurable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Reads run in read-only transactions. Every method that writes overrides this with readOnly =
 * false.
 */
@Service
@Configurable(dependencyCheck = true)
@Transactional(readOnly = true)
@ServiceDescription(value = "MULTI_002424")
public class PointServiceImpl implements IPointService {

    /**
     * Does every read and write in this class. The delete calls always pass the id and
     * getLastVer() of a row that was just loaded.
     */
    private IBaseDAO baseDAO;

    /**
     * Gives a new QueryBuilder for one entity class. Each query builds a fresh builder, adds eq,
     * in or order conditions, and passes it to baseDAO.query or count.
     */
    private IQueryBuilderFactory queryBuilderFactory;

    /**
     * Replaces the template links of a point in the save and update flows. The shop template ids
     * are passed through to it unchanged.
     */
    private IPointTemplateService pointTemplateService;

    /**
     * Used only when a pantry point is deleted and no other pantry point remains in one of its
     * plans. The whole plan is then removed through this service.
     */
    private IProducePlanService producePlanService;

    /**
     * Each setter is required = true, so Spring fails the wiring when no matching bean exists
     * instead of leaving the field null.
     */
    @Autowired(required = true)
    public void setProducePlanService(IProducePlanService producePlanService) {
        this.producePlanService = producePlanService;
    }

    @Autowired(required = true)
    public void setPointTemplateService(IPointTemplateService pointTemplateService) {
        this.pointTemplateService = pointTemplateService;
    }

    @Autowired(required = true)
    public void setQueryBuilderFactory(IQueryBuilderFactory queryBuilderFactory) {
        this.queryBuilderFactory = queryBuilderFactory;
    }

    @Autowired(required = true)
    public void setBaseDAO(IBaseDAO baseDAO) {
        this.baseDAO = baseDAO;
    }

    @Override
    public List<Point> listPoints(String type) {
        // Lists points of one type, or of all types when type is empty.
        QueryBuilder qb = this.queryBuilderFactory.createQueryBuilder(Point.class);
        // The type must parse as a short. A non-numeric value throws NumberFormatException, and an
        // empty one lists every type.
        if (!StringUtil.isEmpty(type)) {
            qb.eq("TYPE", new Short(type));
        }
        // Newest first, so the most recently created point leads the list.
        qb.orderByDesc("CREATETIME");
        List<Point> list = this.baseDAO.query(Point.class, qb);
        return list;
    }

    @Override
    public List<TypePointVO> listTypePoints() {
        // Always two groups: pantry points first, then draw points, each newest first and with
        // counts filled in.
        List<TypePointVO> list = new ArrayList<TypePointVO>();
        // The group label set on each VO is a fixed key string, not the numeric TYPE value used in
        // the query.
        TypePointVO typePointVO = new TypePointVO();
        QueryBuilder qb = this.queryBuilderFactory.createQueryBuilder(Point.class);
        qb.eq("TYPE", Point.PANTRY_TYPE);
        qb.orderByDesc("CREATETIME");
        List<Point> pantrys = this.baseDAO.query(Point.class, qb);
        // fillPointCounts runs several queries per point: two counts, one user lookup per link,
        // and one menu lookup per plan. The cost grows with the number of points.
        if (pantrys != null && pantrys.size() > 0) {
            for (Point pantry : pantrys) {
                this.fillPointCounts(pantry);
            }
        }
        // Each VO gets its list even when the query found nothing, so the caller always sees both
        // groups.
        typePointVO.setType("MULTI_000263");
        typePointVO.setPoints(pantrys);
        list.add(typePointVO);

        // The second group repeats the first with DRAW_TYPE and its own builder. A builder is not
        // reused across the two queries.
        TypePointVO typePointVO2 = new TypePointVO();
        QueryBuilder qb2 = this.queryBuilderFactory.createQueryBuilder(Point.class);
        qb2.eq("TYPE", Point.DRAW_TYPE);
        qb2.orderByDesc("CREATETIME");
        List<Point> draws = this.baseDAO.query(Point.class, qb2);
        if (draws != null && draws.size() > 0) {
            for (Point draw : draws) {
                this.fillPointCounts(draw);
            }
        }
        typePointVO2.setType("MULTI_000177");
        typePointVO2.setPoints(draws);
        list.add(typePointVO2);
        return list;
    }

    /**
     * 填充打印点的明细数、接收人数和菜类数
     *
     * @param point
     */
    private void fillPointCounts(Point point) {
        // The receiver and kind counts are set only when non-empty, so an empty result leaves
        // whatever value the point already had.
        point.setPrintCount(this.countPoints(point.getId()));
        // printCount comes from countPoints, which never returns below 1. For example, a point
        // with no details shows 1 and one with 4 details shows 4.
        List<User> users = this.listPointUsers(point.getId());
        List<KindMenu> kindMenus = this.listPointKindMenus(point.getId());
        if (users != null && users.size() > 0) {
            point.setReceiverNum(users.size());
        }
        if (kindMenus != null && kindMenus.size() > 0) {
            point.setKindMenuNum(kindMenus.size());
        }
    }

    @Override
    public Point getPoint(String pointId) {
        // Looks the point up by id with no empty-id check, unlike listPointDetails.
        return this.baseDAO.get(Point.class, pointId);
    }

    @Override
    public List<PointDetail> listPointDetails(String pointId) {
        // An empty id returns null rather than an empty list.
        if (StringUtil.isEmpty(pointId)) {
            return null;
        }
        // Oldest first. updatePointDetails reads the stored details in this same order and pairs
        // them with incoming details by index.
        QueryBuilder qb = this.queryBuilderFactory.createQueryBuilder(PointDetail.class);
        qb.eq("POINTID", pointId);
        qb.orderByAsc("CREATETIME");
        List<PointDetail> pointDetails = this.baseDAO.query(PointDetail.class, qb);
        return pointDetails;
    }

    /**
     * 新增打印点
     *
     * @return
     */
    @OperationDescription(function = "MULTI_002278")
    @Override
    @Transactional(readOnly = false)
    public Point savePoint(Point point) {
        // Saves only the point row. Unlike savePointWithTemplates, no plan, template, detail or
        // link rows are created here.
        return this.baseDAO.save(point);
    }

    @Override
    @Transactional(readOnly = false)
    @OperationDescription(function = "MULTI_002279")
    public void updatePoint(Point point) {
        // Writes the given object as it stands. updatePointWithTemplates, by contrast, reloads the
        // point and copies only the name.
        this.baseDAO.update(point);
    }

    @OperationDescription(function = "MULTI_002280")
    @Override
    @Transactional(readOnly = false)
    public void deletePoints(String[] pointIds) {
        // Each point is loaded before its links are removed because its type decides whether plans
        // are dropped with it. The point row itself goes last, with its stored version. Every
        // helper is private and called from here, so all of them run in this method's transaction.
        Point point = null;
        // Each id in the array must load an existing point, because its type is read to choose the
        // plan step before its row is deleted.
        for (int i = 0; i < pointIds.length; i++) {
            point = this.baseDAO.get(Point.class, pointIds[i]);
            this.deletePointPoints(pointIds[i]);
            this.deletePointTemplates(pointIds[i]);
            this.deletePointDetails(pointIds[i]);
            this.deletePointOutputDevices(pointIds[i]);
            // True only for pantry points. Only then may a whole plan be dropped with the point.
            // Any other type only loses its plan links.
            this.deleteProducePlanPoints(pointIds[i], Point.PANTRY_TYPE.equals(point.getType()));
            this.deleteAreaPoints(pointIds[i]);
            this.deletePalmPoints(pointIds[i]);
            // The point row is removed after all seven link steps above, so no linked row is left
            // pointing at it.
            this.baseDAO.delete(Point.class, point.getId(), point.getLastVer());
        }
    }

    private void deletePalmPoints(String pointId) {
        QueryBuilder qb = this.queryBuilderFactory.createQueryBuilder(PalmPoint.class);
        qb.eq("POINTID", pointId);
        List<PalmPoint> list = this.baseDAO.query(PalmPoint.class, qb);
        // At most one palm link is removed per point: the first row found.
        if (list != null && list.size() > 0) {
            this.baseDAO.delete(PalmPoint.class, list.get(0).getId(), list.get(0).getLastVer());
        }
    }

    /**
     * 删除点明细
     *
     * @param pointId
     */
    @OperationDescription(function = "MULTI_002281")
    @Transactional(readOnly = false)
    private void deletePointDetails(String pointId) {
        // Removes every detail row of the point, one delete per row with that row's version.
        QueryBuilder qb = this.queryBuilderFactory.createQueryBuilder(PointDetail.class);
        qb.eq("POINTID", pointId);
        List<PointDetail> pointDetails = this.baseDAO.query(PointDetail.class, qb);
        if (pointDetails != null && pointDetails.size() > 0) {
            for (PointDetail pointDetail : pointDetails) {
                this.baseDAO.delete(PointDetail.class, pointDetail.getId(), pointDetail.getLastVer());
            }
        }
    }

    /**
     * 删除打印点之间的关联
     *
     * @param pointId
     */
    @Transactional(readOnly = false)
    private void deletePointPoints(String pointId) {
        QueryBuilder qb = this.queryBuilderFactory.createQueryBuilder(PointPoint.class);
        // Only links where this point is the main point are removed.
        qb.eq("MAINPOINTID", pointId);
        // Every matching link is deleted one by one with its own version.
        List<PointPoint> pointPoints = this.baseDAO.query(PointPoint.class, qb);
        if (pointPoints != null && pointPoints.size() > 0) {
            for (PointPoint pointPoint : pointPoints) {
                this.baseDAO.delete(PointPoint.class, pointPoint.getId(), pointPoint.getLastVer());
            }
        }
    }

    /**
     * 删除打印点模板关联
     *
     * @param pointId
     */
    @Transactional(readOnly = false)
    private void deletePointTemplates(String pointId) {
        // Template links are removed directly through baseDAO here, not through
        // pointTemplateService.
        QueryBuilder qb = this.queryBuilderFactory.createQueryBuilder(PointTemplate.class);
        qb.eq("POINTID", pointId);
        List<PointTemplate> PointTemplates = this.baseDAO.query(PointTemplate.class, qb);
        if (PointTemplates != null && PointTemplates.size() > 0) {
            for (PointTemplate pointTemplate : PointTemplates) {
                this.baseDAO.delete(PointTemplate.class, pointTemplate.getId(), pointTemplate.getLastVer());
            }
        }
    }

    /**
     * 删除点输出设备关联
     *
     * @param pointId
     */
    @Transactional(readOnly = false)
    private void deletePointOutputDevices(String pointId) {
        // Removes every output-device link of the point.
        QueryBuilder qb = this.queryBuilderFactory.createQueryBuilder(PointOutputDevice.class);
        qb.eq("POINTID", pointId);
        List<PointOutputDevice> PointOutputDevices = this.baseDAO.query(PointOutputDevice.class, qb);
        if (PointOutputDevices != null && PointOutputDevices.size() > 0) {
            for (PointOutputDevice pointOutput : PointOutputDevices) {
                this.baseDAO.delete(PointOutputDevice.class, pointOutput.getId(), pointOutput.getLastVer());
            }
        }
    }

    /**
     * 删除打印点关联的出品方案
     *
     * @param pointId
     */
    @Transactional(readOnly = false)
    private void deleteProducePlanPoints(String pointId, Boolean planIsPantry) {
        // Each plan link of the point is handled alone. Example: plan P links pantry A (being
        // deleted) and draw B. The loop skips A, B is not pantry, so delPlan stays true and P is
        // deleted whole. If P also linked pantry C, delPlan becomes false and only A's link and
        // its kinds go.
        QueryBuilder qb = this.queryBuilderFactory.createQueryBuilder(ProducePlanPoint.class);
        qb.eq("POINTID", pointId);
        List<ProducePlanPoint> producePlanPoints = this.baseDAO.query(ProducePlanPoint.class, qb);
        if (producePlanPoints != null && producePlanPoints.size() > 0) {
            for (ProducePlanPoint producePlanPoint : producePlanPoints) {
                // Unboxed from Boolean. For a non-pantry point this is false, so every link takes
                // the plain link-and-kinds delete below.
                if (planIsPantry) {
                    //判断该出品方案中是否有其他厨房，没有则删除该出品方案
                    boolean delPlan = true;
                    QueryBuilder qb2 = this.queryBuilderFactory.createQueryBuilder(ProducePlanPoint.class);
                    qb2.eq("PRODPLANID", producePlanPoint.getProdPlanId());
                    // All links of the same plan, including the one for the point being deleted.
                    List<ProducePlanPoint> plans = this.baseDAO.query(ProducePlanPoint.class, qb2);
                    // The point being deleted still exists at this stage, so it is excluded by id
                    // rather than by type.
                    for (ProducePlanPoint plan : plans) {
                        if (pointId.equals(plan.getPointId())) {
                            continue;
                        }
                        // Each other linked point is loaded only to read its type. The loop stops
                        // at the first pantry found.
                        Point point = this.baseDAO.get(Point.class, plan.getPointId());
                        if (Point.PANTRY_TYPE.equals(point.getType())) {
                            delPlan = false;
                            break;
                        }
                    }
                    if (delPlan) {
                        // continue skips the kind and link deletes below for this link. The plan
                        // as a whole is handed to producePlanService.
                        this.producePlanService.deleteProducePlans(new String[]{producePlanPoint.getProdPlanId()});
                        continue;
                    }
                }
                // Kind rows reference the link through PRODUCEPLANPOINTID, so they are removed
                // before the link itself.
                this.deleteProduceKinds(producePlanPoint);
                this.baseDAO.delete(ProducePlanPoint.class, producePlanPoint.getId(), producePlanPoint.getLastVer());
            }
        }
    }

    @Transactional(readOnly = false)
    private void deleteAreaPoints(String pointId) {
        // Removes every area link of the point.
        QueryBuilder qb = this.queryBuilderFactory.createQueryBuilder(AreaPoint.class);
        qb.eq("POINTID", pointId);
        List<AreaPoint> areaPoints = this.baseDAO.query(AreaPoint.class, qb);
        if (areaPoints != null && areaPoints.size() > 0) {
            for (AreaPoint areaPoint : areaPoints) {
                this.baseDAO.delete(AreaPoint.class, areaPoint.getId(), areaPoint.getLastVer());
            }
        }
    }

    @OperationDescription(function = "MULTI_002282")
    @Transactional(readOnly = false)
    public void savePointDetails(String pointId, List<PointDetail> pointDetails) {
        // Each detail is stamped with pointId before saving. A null or empty list saves nothing.
        if (pointDetails != null && pointDetails.size() > 0) {
            for (PointDetail pointDetail : pointDetails) {
                pointDetail.setPointId(pointId);
                // Each detail goes through savePointDetail, so the detail rows are saved one at a
                // time in list order.
                this.savePointDetail(pointDetail);
            }
        }
    }

    @OperationDescription(function = "MULTI_002283")
    @Transactional(readOnly = false)
    public PointDetail savePointDetail(PointDetail pointDetail) {
        // Returns whatever baseDAO.save returns for the detail.
        return this.baseDAO.save(pointDetail);
    }

    @OperationDescription(function = "MULTI_002284")
    @Transactional(readOnly = false)
    public void savePointPoints(String pointId, String[] detailPointIds) {
        // Links are keyed by MAINPOINTID, so only links from this point are compared. Links where
        // it is the detail point are left alone.
        QueryBuilder qb = this.queryBuilderFactory.createQueryBuilder(PointPoint.class);
        qb.eq("MAINPOINTID", pointId);
        List<PointPoint> records = this.baseDAO.query(PointPoint.class, qb);
        ListCompareUtil compareUtil = new ListCompareUtil();
        compareUtil.setRelationIdMethod("getDetailPointId");
        // Ids from detailPointIds with no stored link are added as new links. The ids returned by
        // getExistList are then loaded as PointPoint ids and deleted.
        List<String> recordIds = compareUtil.getNotExistList(records, detailPointIds);
        // One variable is reused both for the new links and for the rows loaded for deletion.
        PointPoint pointPoint = null;
        for (String recordId : recordIds) {
            pointPoint = new PointPoint();
            pointPoint.setMainPointId(pointId);
            pointPoint.setDetailPointId(recordId);
            this.baseDAO.save(pointPoint);
        }
        List<String> needDeletes = compareUtil.getExistList(records, detailPointIds);
        if (needDeletes != null && needDeletes.size() > 0) {
            for (String record : needDeletes) {
                pointPoint = this.baseDAO.get(PointPoint.class, record);
                this.baseDAO.delete(PointPoint.class, pointPoint.getId(), pointPoint.getLastVer());
            }
        }
    }

    @OperationDescription(function = "MULTI_002285")
    @Transactional(readOnly = false)
    public void updatePointDetails(String pointId, List<PointDetail> pointDetails) {
        // Reconciles details by position in creation order. Example: stored [a,b,c] and incoming
        // [a,x]: index 0 is unchanged, index 1 is renamed to x, and c is deleted. Stored [a] and
        // incoming [a,y,z]: index 0 is compared, and y and z are saved with pointId.
        QueryBuilder qb = this.queryBuilderFactory.createQueryBuilder(PointDetail.class);
        qb.eq("POINTID", pointId);
        qb.orderByAsc("CREATETIME");
        List<PointDetail> list = this.baseDAO.query(PointDetail.class, qb);
        // No stored details falls to the else branch, which saves the incoming list as new rows.
        if (list != null && list.size() > 0) {
            if (pointDetails == null || pointDetails.size() == 0) {
                for (PointDetail pointDetail : list) {
                    this.baseDAO.delete(PointDetail.class, pointDetail.getId(), pointDetail.getLastVer());
                }
            } else {
                // More or equally many stored rows: the first pointDetails.size() rows are updated
                // in place, and the surplus is deleted from the end.
                if (list.size() >= pointDetails.size()) {
                    for (int i = 0; i < pointDetails.size(); i++) {
                        PointDetail pointDetail = list.get(i);
                        // A stored row is written only when its name or cut flag differs from the
                        // incoming row at the same index, so unchanged rows keep their version.
                        if (!pointDetail.getName().equals(pointDetails.get(i).getName()) || !pointDetail.getIsCut().equals(pointDetails.get(i).getIsCut())) {
                            pointDetail.setName(pointDetails.get(i).getName());
                            pointDetail.setIsCut(pointDetails.get(i).getIsCut());
                            this.baseDAO.update(pointDetail);
                        }
                    }
                    // Starts at the incoming size. With 3 stored and 2 incoming, only index 2 is
                    // deleted.
                    for (int i = pointDetails.size(); i < list.size(); i++) {
                        this.baseDAO.delete(PointDetail.class, list.get(i).getId(), list.get(i).getLastVer());
                    }
                } else {
                    // Fewer stored rows than incoming: every stored row is compared, and the extra
                    // incoming rows are added after them.
                    for (int i = 0; i < list.size(); i++) {
                        PointDetail pointDetail = list.get(i);
                        if (!pointDetail.getName().equals(pointDetails.get(i).getName()) || !pointDetail.getIsCut().equals(pointDetails.get(i).getIsCut())) {
                            pointDetail.setName(pointDetails.get(i).getName());
                            pointDetail.setIsCut(pointDetails.get(i).getIsCut());
                            this.baseDAO.update(pointDetail);
                        }
                    }
                    // The extra incoming rows are stamped with pointId before saving, because the
                    // caller's objects may not carry it.
                    for (int i = list.size(); i < pointDetails.size(); i++) {
                        pointDetails.get(i).setPointId(pointId);
                        this.baseDAO.save(pointDetails.get(i));
                    }
                }
            }
        } else {
            // A null or empty incoming list with nothing stored does nothing.
            if (pointDetails != null && pointDetails.size() > 0) {
                for (PointDetail pointDetail : pointDetails) {
                    pointDetail.setPointId(pointId);
                    this.baseDAO.save(pointDetail);
                }
            }
        }
    }

    @Override
    public int countPoints(String pointId) {
        QueryBuilder qb = this.queryBuilderFactory.createQueryBuilder(PointDetail.class);
        qb.eq("POINTID", pointId);
        // Never returns less than 1: a point with no details counts as one print, and 3 details
        // give 3.
        if (this.baseDAO.count(PointDetail.class, qb) > 0) {
            // The count query is issued a second time to produce the returned value.
            return this.baseDAO.count(PointDetail.class, qb);
        }
        return 1;
    }


    @Override
    public List<Point> listPointsByArea(String outputDeviceId) {
        // The result is null rather than empty when nothing is linked.
        QueryBuilder qb = this.queryBuilderFactory.createQueryBuilder(PointOutputDevice.class);
        // Despite the method name, the filter is the output device id. No area table is read.
        qb.eq("OUTPUTDEVICEID", outputDeviceId);
        List<PointOutputDevice> records = this.baseDAO.query(PointOutputDevice.class, qb);
        if (records != null && records.size() > 0) {
            List<String> ids = new ArrayList<String>();
            for (int i = 0; i < records.size(); i++) {
                ids.add(records.get(i).getPointId());
            }
            QueryBuilder qb2 = this.queryBuilderFactory.createQueryBuilder(Point.class);
            // Points are loaded by the collected ids in one IN query. No ordering is set on it.
            qb2.in("ID", ids);
            List<Point> list = this.baseDAO.query(Point.class, qb2);
            return list;
        }
        return null;
    }

    @Override
    public List<Point> listPointsOfShop(String outputDeviceId) {
        // All points, oldest first, are loaded whether or not a device id is given.
        QueryBuilder qb = this.queryBuilderFactory.createQueryBuilder(Point.class);
        qb.orderByAsc("CREATETIME");
        List<Point> points = this.baseDAO.query(Point.class, qb);
        // Marking compares each device link with each point, so the work is links × points.
        if (!StringUtil.isEmpty(outputDeviceId)) {
            QueryBuilder qb2 = this.queryBuilderFactory.createQueryBuilder(PointOutputDevice.class);
            qb2.eq("OUTPUTDEVICEID", outputDeviceId);
            List<PointOutputDevice> records = this.baseDAO.query(PointOutputDevice.class, qb2);
            if (records != null && records.size() > 0) {
                for (PointOutputDevice pointOutputDevice : records) {
                    for (Point point : points) {
                        // Points linked to the given output device are marked with state 1. Others
                        // keep the state they were loaded with. An empty outputDeviceId returns all
                        // points unmarked.
                        if (pointOutputDevice.getPointId().equals(point.getId())) {
                            point.setState(1);
                        }
                    }
                }
            }
        }
        return points;
    }


    @Override
    public List<Point> searchPoints(String planId, String type) {
        // The result is null rather than empty when the plan has no linked points.
        QueryBuilder qb = this.queryBuilderFactory.createQueryBuilder(ProducePlanPoint.class);
        // Collects the point ids linked to the plan, then loads those points.
        qb.eq("PRODPLANID", planId);
        List<ProducePlanPoint> records = this.baseDAO.query(ProducePlanPoint.class, qb);
        if (records != null && records.size() > 0) {
            List<String> ids = new ArrayList<String>();
            for (int i = 0; i < records.size(); i++) {
                ids.add(records.get(i).getPointId());
            }
            QueryBuilder qb2 = this.queryBuilderFactory.createQueryBuilder(Point.class);
            qb2.in("ID", ids);
            // Here type is passed as the raw string. listPoints converts it to a Short first.
            if (!StringUtil.isEmpty(type)) {
                qb2.eq("TYPE", type);
            }
            List<Point> list = this.baseDAO.query(Point.class, qb2);
            return list;
        }
        return null;
    }

    /**
     * 绑定点与区域
     */
    @Override
    @Transactional(readOnly = false)
    @OperationDescription(function = "MULTI_002286")
    public void bindPointAreas(String pointId, String[] areaIds) {
        // Brings the point's area links in line with areaIds. New area ids are inserted, then the
        // ids from getExistList are removed.
        QueryBuilder areaPointQueryBuilder = this.queryBuilderFactory
                .createQueryBuilder(AreaPoint.class);
        areaPointQueryBuilder.eq("POINTID", pointId);
        List<AreaPoint> list = this.baseDAO.query(AreaPoint.class,
                areaPointQueryBuilder);
        ListCompareUtil listCompareUtil = new ListCompareUtil();
        listCompareUtil.setRelationIdMethod("getAreaId");
        // Same comparison as in savePointPoints: new area ids are inserted, and the ids from
        // getExistList are loaded as AreaPoint ids and deleted if they still exist.
        List<String> areaList = listCompareUtil.getNotExistList(list,
                areaIds);
        if (areaList != null && areaList.size() > 0) {
            for (String areaId : areaList) {
                AreaPoint areaPoint = new AreaPoint();
                areaPoint.setPointId(pointId);
                areaPoint.setAreaId(areaId);
                this.baseDAO.save(areaPoint);
            }
        }
        List<String> deleteAreaList = listCompareUtil.getExistList(list,
                areaIds);
        if (deleteAreaList != null && deleteAreaList.size() > 0) {
            for (String delId : deleteAreaList) {
                // Each id is reloaded before deleting. An id that loads nothing is skipped instead
                // of deleted.
                AreaPoint delPoint = this.baseDAO.get(AreaPoint.class, delId);
                if (delPoint != null) {
                    this.baseDAO.delete(AreaPoint.class, delPoint.getId(),
                            delPoint.getLastVer());
                }
            }
        }
    }

    /**
     * 获取该出菜点关联的区域
     */
    @Override
    public List<Area> listAreasOfPoint(String pointId,
                                       String outputDeviceId) {
        QueryBuilder pointOutputDeviceQueryBuilder = queryBuilderFactory
                .createQueryBuilder(PointOutputDevice.class);
        // The link is matched on both point and device. Without a matching link, the result is an
        // empty list.
        pointOutputDeviceQueryBuilder.eq("POINTID", pointId);
        pointOutputDeviceQueryBuilder.eq("OUTPUTDEVICEID", outputDeviceId);
        List<PointOutputDevice> pointOutputDevices = this.baseDAO.query(
                PointOutputDevice.class, pointOutputDeviceQueryBuilder);
        List<Area> areas = new ArrayList<Area>();
        // Only the first matching device link is read. A full-area link returns an empty list, and
        // only areas flagged valid are added.
        if (pointOutputDevices != null && pointOutputDevices.size() > 0) {
            PointOutputDevice pointOutputDevice = pointOutputDevices.get(0);
            // A null full-area flag is treated like FALSE, so areas are still read.
            if (pointOutputDevice.getIsFullArea() == null
                    || PointOutputDevice.FALSE.equals(pointOutputDevice
                    .getIsFullArea())) {
                QueryBuilder qb2 = queryBuilderFactory
                        .createQueryBuilder(AreaPoint.class);
                qb2.eq("POINTID", pointOutputDevice.getId());
                List<AreaPoint> apList = this.baseDAO.query(AreaPoint.class,
                        qb2);
                if (apList != null && apList.size() > 0) {
                    for (AreaPoint ap : apList) {
                        // Each area is loaded one at a time. Missing areas and areas not flagged
                        // valid are left out.
                        Area area = this.baseDAO.get(Area.class, ap.getAreaId());
                        if (area != null
                                && Area.TRUE.equals(area.getIsValid())) {
                            areas.add(area);
                        }
                    }
                }
            }
        }
        return areas;
    }

    @Override
    @Transactional(readOnly = false)
    @OperationDescription(function = "MULTI_002287")
    public void savePointWithTemplates(Point point,
                                       List<PointTemplate> pointTemplates, String[] shopTemplateIds,
                                       List<PointDetail> pointDetails, String[] detailPointIds) {
        // The point is saved first because the plan, template, detail and link steps that follow
        // all use point.getId(). A plan is created only for pantry points.
        this.baseDAO.save(point);
        if (Point.PANTRY_TYPE.equals(point.getType())) {
            this.createProducePlan(point, pointTemplates);
        }
        // The templates are replaced from shopTemplateIds. The pointTemplates list is used only to
        // build the plan kinds above.
        this.pointTemplateService.savePointTemplates(point.getId(), shopTemplateIds);
        // Details are appended as new rows, with no comparison against stored ones, since the
        // point is new.
        this.savePointDetails(point.getId(), pointDetails);
        // Adds point-to-point links for the new point from detailPointIds.
        this.savePointPoints(point.getId(), detailPointIds);
    }

    /**
     * 创建出品方案
     *
     * @param point
     * @param pointTemplatesParam
     * @return
     */
    private ProducePlan createProducePlan(Point point, List<PointTemplate> pointTemplatesParam) {
        // The plan is named after the point and saved first, then linked to the point through a
        // new ProducePlanPoint.
        ProducePlan plan = new ProducePlan();
        plan.setName(point.getName());
        this.baseDAO.save(plan);

        // Stays true when pointTemplatesParam is null or empty, or when no template has isPrint
        // FALSE. The link then produces all kinds.
        boolean flag = true;

        ProducePlanPoint planPoint = new ProducePlanPoint();
        planPoint.setPointId(point.getId());
        planPoint.setProdPlanId(plan.getId());
        // Example: templates T1 print, T2 no print, T3 print. T2 clears the flag, and below, kind
        // rows are saved for the types of T1 and T3 only.
        if (pointTemplatesParam != null) {
            for (PointTemplate pt : pointTemplatesParam) {
                if (Base.FALSE.equals(pt.getIsPrint())) {
                    flag = false;
                    break;
                }
            }
        }
        // An all-kind link gets no ProduceKind rows. Only a per-kind link gets them.
        if (flag) {
            planPoint.setIsProduceAllKind(ProducePlanPoint.TRUE);
            this.baseDAO.save(planPoint);
        } else {
            planPoint.setIsProduceAllKind(ProducePlanPoint.FALSE);
            this.baseDAO.save(planPoint);
            // Reaching here means flag was cleared inside the loop above, so pointTemplatesParam
            // is not null.
            for (PointTemplate pt : pointTemplatesParam) {
                // A template whose isPrint is neither TRUE nor FALSE does not clear the flag
                // above, and it gets no kind row here either.
                if (Base.TRUE.equals(pt.getIsPrint())) {
                    ProduceKind kind = new ProduceKind();
                    kind.setProducePlanPointId(planPoint.getId());
                    kind.setType(pt.getTemplateType());
                    this.baseDAO.save(kind);
                }
            }
        }
        return plan;
    }

    @Override
    @Transactional(readOnly = false)
    @OperationDescription(function = "MULTI_002288")
    public void updatePointWithDetails(Point point, String[] shopTemplateIds,
                                       List<PointDetail> pointDetails, String[] menuIds, String[] userIds) {
        // The point goes to save, and every step after it uses point.getId().
        this.baseDAO.save(point);
        // Template links are replaced through the template service from shopTemplateIds.
        this.pointTemplateService.savePointTemplates(point.getId(), shopTemplateIds);
        this.savePointDetails(point.getId(), pointDetails);
        // Creates a new all-kind plan on every call, and the menus are attached to that new plan.
        ProducePlan plan = this.createProducePlan(point, null);
        // Passing null templates makes the new plan link all-kind, and the menu ids are linked to
        // that new plan.
        this.saveMenuProducePlans(plan.getId(), menuIds);
        // User links are added to any already stored, not replaced. replaceUserPoints, used by
        // savePointWithDetails, deletes them first.
        this.saveUserPoints(point.getId(), userIds);
    }

    @Transactional(readOnly = false)
    @OperationDescription(function = "MULTI_002289")
    private void saveMenuProducePlans(String planId, String[] menuIds) {
        // Nothing is saved without a plan id or at least one menu id. Each id becomes one
        // kind-type menu link.
        if (planId == null || null == menuIds || menuIds.length <= 0) {
            return;
        }
        for (int i = 0; i < menuIds.length; i++) {
            MenuProducePlan menuProducePlan = new MenuProducePlan();
            menuProducePlan.setProdPlanId(planId);
            menuProducePlan.setMenuOrKindId(menuIds[i]);
            menuProducePlan.setType(MenuProducePlan.TYPE_KIND);
            this.baseDAO.save(menuProducePlan);
        }
    }

    @Transactional(readOnly = false)
    @OperationDescription(function = "MULTI_002290")
    private void saveUserPoints(String pointId, String[] userIds) {
        // Nothing is saved without a point id or at least one user id. Duplicate user ids create
        // duplicate links.
        if (pointId == null || null == userIds || userIds.length <= 0) {
            return;
        }
        for (int i = 0; i < userIds.length; i++) {
            UserPoint up = new UserPoint();
            up.setPointId(pointId);
            up.setUserId(userIds[i]);
            this.baseDAO.save(up);
        }
    }

    @Override
    @Transactional(readOnly = false)
    @OperationDescription(function = "MULTI_002291")
    public void updatePointWithTemplates(Point point,
                                         List<PointTemplate> pointTemplates, String[] shopTemplateIds,
                                         List<PointDetail> pointDetails, String[] detailPointIds) {
        // Only the name is copied from the incoming point. Its other fields are ignored, except
        // that its type decides whether plans are synced.
        Point next = this.baseDAO.get(Point.class,
                point.getId());

        // Stored and incoming names are compared with equals on the stored name, so the stored
        // point must have a name. The row is written only when the name changed.
        if (!next.getName().equals(point.getName())) {
            next.setName(point.getName());
            this.baseDAO.update(next);
        }

        if (Point.PANTRY_TYPE.equals(point.getType())) {
            this.updateProducePlanPoints(next, pointTemplates);
        }
        // Template links are replaced on the stored point's id.
        this.pointTemplateService.savePointTemplates(next.getId(), shopTemplateIds);

        // Details are reconciled by position here, unlike the append done when the point is first
        // saved.
        this.updatePointDetails(next.getId(), pointDetails);

        // Point-to-point links are brought in line with detailPointIds.
        this.savePointPoints(next.getId(), detailPointIds);
    }

    /**
     * 同步出品方案，若有多余方案则删除
     *
     * @param point
     * @param pointTemplates
     */
    private void updateProducePlanPoints(Point point, List<PointTemplate> pointTemplates) {

        // Keeps one plan link per point. Example: links L1 and L2. L1's plan is renamed to the
        // point's name if it differs and its kinds are synced. L2's kinds and L2 itself are
        // deleted. The plan L2 pointed to is not touched here.
        QueryBuilder qb = this.queryBuilderFactory.createQueryBuilder(ProducePlanPoint.class);
        qb.eq("POINTID", point.getId());
        List<ProducePlanPoint> list = this.baseDAO.query(ProducePlanPoint.class, qb);
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                ProducePlanPoint planPoint = list.get(i);
                // Only the first link in query order is kept. No ordering is set on the query.
                if (i == 0) {
                    ProducePlan plan = this.baseDAO.get(ProducePlan.class, planPoint.getProdPlanId());
                    if (!point.getName().equals(plan.getName())) {
                        plan.setName(point.getName());
                        this.baseDAO.update(plan);
                    }
                    this.syncProduceKinds(planPoint, pointTemplates);
                } else {
                    // Kinds go before the surplus link, since they reference it by id.
                    this.deleteProduceKinds(planPoint);
                    this.baseDAO.delete(ProducePlanPoint.class, planPoint.getId(), planPoint.getLastVer());
                }
            }
        } else {
            // A pantry point with no plan link gets a fresh plan, built the same way as on first
            // save.
            this.createProducePlan(point, pointTemplates);
        }
    }

    private void deleteProduceKinds(ProducePlanPoint planPoint) {
        // Removes every kind row of one plan link, each with its version.
        QueryBuilder qb = this.queryBuilderFactory.createQueryBuilder(ProduceKind.class);
        qb.eq("PRODUCEPLANPOINTID", planPoint.getId());
        List<ProduceKind> kinds = this.baseDAO.query(ProduceKind.class, qb);
        if (kinds != null && kinds.size() > 0) {
            for (ProduceKind kind : kinds) {
                this.baseDAO.delete(ProduceKind.class, kind.getId(), kind.getLastVer());
            }
        }
    }

    /**
     * 同步出品方案中的类别，新增多余行，删除不符合行
     *
     * @param planPoint
     * @param pointTemplates
     */
    private void syncProduceKinds(ProducePlanPoint planPoint, List<PointTemplate> pointTemplates) {
        // Same rule as createProducePlan: any template with isPrint FALSE makes the link per-kind.
        // A null or empty list keeps it all-kind.
        boolean flag = true;
        if (pointTemplates != null) {
            for (PointTemplate pt : pointTemplates) {
                if (Base.FALSE.equals(pt.getIsPrint())) {
                    flag = false;
                    break;
                }
            }
        }
        if (flag) {
            // Switching back to all kinds clears the flag and deletes the per-kind rows, which are
            // no longer used.
            if (Base.FALSE.equals(planPoint.getIsProduceAllKind())) {
                planPoint.setIsProduceAllKind(Base.TRUE);
                this.baseDAO.update(planPoint);
                //删除所有多余出品类别
                this.deleteProduceKinds(planPoint);
            }
            return;
        }
        // At least one template does not print, so the link is switched to per-kind mode before
        // the kinds are reconciled.
        if (Base.TRUE.equals(planPoint.getIsProduceAllKind())) {
            planPoint.setIsProduceAllKind(Base.FALSE);
            this.baseDAO.update(planPoint);
        }
        // Used as a query-by-example: only the type changes between iterations. The entity filter
        // is added only when the platform reports an entity id.
        ProduceKind check = new ProduceKind();
        // The example row carries link id and valid flag, so only valid kinds of this link are
        // matched.
        check.setProducePlanPointId(planPoint.getId());
        check.setIsValid(Base.TRUE);
        // With no entity id from the platform, the entity field stays unset in the example.
        if (!StringUtil.isEmpty(Platform.getEntityId())) {
            check.setEntityId(Platform.getEntityId());
        }
        // Reaching this loop means the flag was cleared by some template, so pointTemplates is not
        // null.
        for (PointTemplate pt : pointTemplates) {
            check.setType(pt.getTemplateType());
            // Returns the rows that match the example, now including the current template's type.
            List<ProduceKind> list = this.baseDAO.find(ProduceKind.class, check);
            // Printing templates get a kind row only if none exists for their type. Non-printing
            // templates lose all rows of their type.
            if (Base.TRUE.equals(pt.getIsPrint())) {
                if (list == null || list.size() == 0) {
                    ProduceKind kind = new ProduceKind();
                    kind.setProducePlanPointId(planPoint.getId());
                    kind.setType(pt.getTemplateType());
                    this.baseDAO.save(kind);
                    continue;
                }
            } else {
                // Every matching valid row of a non-printing type is removed, not just one.
                for (ProduceKind kind : list) {
                    this.baseDAO.delete(ProduceKind.class, kind.getId(), kind.getLastVer());
                }
            }
        }
    }

    @Override
    @Transactional(readOnly = false)
    @OperationDescription(function = "MULTI_002292")
    public void savePointWithDetails(Point point, String[] shopTemplateIds,
                                     List<PointDetail> pointDetails, String[] menuIds, String[] userIds) {
        // Users are replaced outright. Menus are replaced only when the point already has a plan
        // link, and only on the first one.
        Point next = this.baseDAO.get(Point.class, point.getId());
        // The name is copied and written every time, even when unchanged, unlike
        // updatePointWithTemplates.
        next.setName(point.getName());
        this.baseDAO.update(next);
        // Template links are replaced on the stored point's id.
        this.pointTemplateService.savePointTemplates(next.getId(), shopTemplateIds);
        this.updatePointDetails(next.getId(), pointDetails);
        this.replaceUserPoints(next.getId(), userIds);
        // No new plan is created here, unlike updatePointWithDetails. A point with no plan link
        // keeps its menus untouched.
        QueryBuilder qb = this.queryBuilderFactory.createQueryBuilder(ProducePlanPoint.class);
        qb.eq("POINTID", next.getId());
        List<ProducePlanPoint> list = this.baseDAO.query(ProducePlanPoint.class, qb);
        if (list != null && list.size() > 0) {
            // Only the first link's plan is renamed and gets its menus replaced.
            ProducePlanPoint producePlanPoint = list.get(0);
            if (producePlanPoint != null) {
                ProducePlan producePlan = this.baseDAO.get(ProducePlan.class, producePlanPoint.getProdPlanId());
                producePlan.setName(next.getName());
                this.baseDAO.update(producePlan);
                this.replaceMenuProducePlans(producePlan.getId(), menuIds);
            }
        }
    }

    @Transactional(readOnly = false)
    @OperationDescription(function = "MULTI_002293")
    private void replaceMenuProducePlans(String planId, String[] menuIds) {
        // Existing kind-type menu links are deleted before the input is checked, so a null or
        // empty menuIds clears them all.
        QueryBuilder qb = this.queryBuilderFactory.createQueryBuilder(MenuProducePlan.class);
        qb.eq("PRODPLANID", planId);
        qb.eq("TYPE", MenuProducePlan.TYPE_KIND);
        // Only menu links of the kind type on this plan are deleted. Links of other types stay.
        List<MenuProducePlan> list = this.baseDAO.query(MenuProducePlan.class, qb);
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                this.baseDAO.delete(MenuProducePlan.class, list.get(i).getId(), list.get(i).getLastVer());
            }
        }
        // The planId check comes after the delete, so a null planId still runs the delete query
        // first.
        if (planId == null || null == menuIds || menuIds.length <= 0) {
            return;
        }
        for (int i = 0; i < menuIds.length; i++) {
            MenuProducePlan menuProducePlan = new MenuProducePlan();
            menuProducePlan.setProdPlanId(planId);
            menuProducePlan.setMenuOrKindId(menuIds[i]);
            menuProducePlan.setType(MenuProducePlan.TYPE_KIND);
            this.baseDAO.save(menuProducePlan);
        }
    }

    @Transactional(readOnly = false)
    @OperationDescription(function = "MULTI_002294")
    private void replaceUserPoints(String pointId, String[] userIds) {
        // All user links are deleted first, so a null or empty userIds leaves the point with no
        // receivers.
        QueryBuilder qb = this.queryBuilderFactory.createQueryBuilder(UserPoint.class);
        qb.eq("POINTID", pointId);
        List<UserPoint> list = this.baseDAO.query(UserPoint.class, qb);
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                this.baseDAO.delete(UserPoint.class, list.get(i).getId(), list.get(i).getLastVer());
            }
        }
        // As in replaceMenuProducePlans, the input is checked only after the old rows are gone.
        if (pointId == null || null == userIds || userIds.length <= 0) {
            return;
        }
        for (int i = 0; i < userIds.length; i++) {
            UserPoint up = new UserPoint();
            up.setPointId(pointId);
            up.setUserId(userIds[i]);
            this.baseDAO.save(up);
        }
    }

    @Override
    public List<User> listPointUsers(String pointId) {
        // Links are read oldest first, so users come back in the order they were linked.
        QueryBuilder qb = this.queryBuilderFactory.createQueryBuilder(UserPoint.class);
        qb.eq("POINTID", pointId);
        qb.orderByAsc("CREATETIME");
        List<UserPoint> list = this.baseDAO.query(UserPoint.class, qb);
        List<User> users = new ArrayList<User>();
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                // Links whose user no longer exists are skipped, so the result can be shorter than
                // the link list.
                User user = this.baseDAO.get(User.class, list.get(i).getUserId());
                if (user != null) {
                    users.add(user);
                }
            }
        }
        return users;
    }

    @Override
    public List<User> listUsers() {
        // Every user, oldest first, with no filter.
        QueryBuilder qb = this.queryBuilderFactory.createQueryBuilder(User.class);
        qb.orderByAsc("CREATETIME");
        List<User> list = this.baseDAO.query(User.class, qb);
        return list;
    }

    @Override
    public List<KindMenu> listPointKindMenus(String pointId) {
        // A null or blank id returns null. Otherwise the result is a list, possibly empty, holding
        // menus from every plan linked to the point.
        if (null == pointId || pointId.trim().equals("")) {
            return null;
        }
        List<KindMenu> list = new ArrayList<KindMenu>();
        // Menus are gathered from all plan links of the point in link order, so a menu linked to
        // two plans appears twice.
        QueryBuilder ppQb = this.queryBuilderFactory.createQueryBuilder(ProducePlanPoint.class);
        ppQb.eq("POINTID", pointId);
        List<ProducePlanPoint> ppList = this.baseDAO.query(ProducePlanPoint.class, ppQb);
        if (ppList != null && ppList.size() > 0) {
            for (int i = 0; i < ppList.size(); i++) {
                QueryBuilder qb = this.queryBuilderFactory.createQueryBuilder(MenuProducePlan.class);
                qb.eq("PRODPLANID", ppList.get(i).getProdPlanId());
                qb.eq("TYPE", MenuProducePlan.TYPE_KIND);
                List<MenuProducePlan> menuList = this.baseDAO.query(MenuProducePlan.class, qb);
                // One KindMenu lookup is made per menu link, and each result is added as returned.
                for (int k = 0; k < menuList.size(); k++) {
                    KindMenu menu = this.baseDAO.get(KindMenu.class, menuList.get(k).getMenuOrKindId());
                    list.add(menu);
                }
            }
        }
        return list;
    }

    /**
     * 返回厨房打印点出品的类别，以逗号连接；全部出品时返回ALL
     */
    @Override
    public String generatePointCode(Point point) {
        // Only pantry points have a code. A null point or any other type gives null.
        if (point == null || !Point.PANTRY_TYPE.equals(point.getType())) {
            return null;
        }
        QueryBuilder qb = this.queryBuilderFactory.createQueryBuilder(ProducePlanPoint.class);
        qb.eq("POINTID", point.getId());
        List<ProducePlanPoint> list = this.baseDAO.query(ProducePlanPoint.class, qb);
        if (list == null || list.size() <= 0) {
            return null;
        }
        // Only the first plan link is read. With all kinds on, the answer is ALL, and no kind rows
        // are queried.
        ProducePlanPoint planPoint = list.get(0);
        if (Base.TRUE.equals(planPoint.getIsProduceAllKind())) {
            return "ALL";
        }
        // A per-kind link with no kind rows gives null, not an empty string.
        QueryBuilder qb2 = this.queryBuilderFactory.createQueryBuilder(ProduceKind.class);
        qb2.eq("PRODUCEPLANPOINTID", planPoint.getId());
        List<ProduceKind> kinds = this.baseDAO.query(ProduceKind.class, qb2);
        if (kinds == null || kinds.size() <= 0) {
            return null;
        }
        // Each type is followed by a comma, so types A and B give "A,B," with a trailing comma.
        String code = "";
        for (ProduceKind kind : kinds) {
            code += kind.getType() + ",";
        }
        return code;
    }
}
