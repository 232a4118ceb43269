/*
 * Handles print points: list loads the points of a type with a print count for each, find prepares
 * one point for editing with six fixed template slots and its details, and the save, update and
 * batch methods write the submitted point, template ids and details through IPointService and
 * IPointTemplateService. Request data is bound through the setters before a method runs, and
 * results go out through the getters.
 */
package com.elnolin.manager.web.actions.point;

import com.opensymphony.xwork2.ActionSupport;
import com.elnolin.bo.Base;
import com.elnolin.eatery.produce.bo.Point;
import com.elnolin.eatery.produce.bo.PointDetail;
import com.elnolin.eatery.produce.bo.PointTemplate;
import com.elnolin.manager.setting.service.IPointService;
import com.elnolin.manager.setting.service.IPointTemplateService;

import java.util.ArrayList;
import java.util.List;

public class PointAction extends ActionSupport {

    private static final long serialVersionUID = -6651121114046564244L;

    private IPointService pointService;
    private IPointTemplateService pointTemplateService;
    private List<Point> points;
    private String pointType;
    private String pointId;
    private Point point;
    private List<PointTemplate> pointTemplates;
    private List<PointDetail> pointDetails;
    private List<Point> detailPoints;
    private String[] shopTemplateIds;
    private List<PointDetail> addPointDetails;
    private String[] detailPointIds;
    private List<PointTemplate> allPointTemplates;

    /**
     * Template types offered for every point in find, in this order; each becomes one entry of
     * allPointTemplates.
     */
    private String[] defaultTemplateCodes = {"INSTANCE_ADD",
            "INSTANCE_MINUS", "INSTANCE_URGENCY",
            "ORDER_URGENCY", "ORDER_CHANGE_SEAT",
            "ORDER_COMBINE"};
    private String[] pointIds;

    /**
     * Calls countPoints once per listed point and stores the result as its print count; a null or
     * empty list is returned as it came.
     */
    public String list() {
        points = pointService.listPoints(pointType);
        if ((points != null) && (points.size() > 0)) {
            for (Point point : points) {
                point.setPrintCount(pointService.countPoints(point.getId()));
            }
        }
        return "success";
    }

    /**
     * allPointTemplates is rebuilt on each call and ends with exactly six entries; a slot with no
     * stored template gets a placeholder with shop template id "0".
     */
    public String find() {
        allPointTemplates = new ArrayList<PointTemplate>();
        point = pointService.<Point> getPoint(pointId);
        String codes = pointService.generatePointCode(point);
        for (int i = 0; i < defaultTemplateCodes.length; i++) {
            PointTemplate pt = pointTemplateService.getPointTemplate(pointId,
                    defaultTemplateCodes[i]);
            if (pt == null) {
                pt = new PointTemplate();
                pt.setTemplateType(defaultTemplateCodes[i]);
                pt.setShopTemplateId("0");
                pt.setTemplateName("MULTI_000250");
            }
            // Printing is off only when the point exists and its code string is null, or is not
            // "ALL" and does not contain the type as a substring. Example: codes
            // "INSTANCE_ADD,ORDER_COMBINE" turn those two slots on and the other four off; codes
            // "ALL" or a missing point turn all six on.
            if ((point != null)
                    && ((codes == null) || (!codes.equals("ALL") && (codes.indexOf(defaultTemplateCodes[i]) < 0)))) {
                pt.setIsPrint(Base.FALSE);
            } else {
                pt.setIsPrint(Base.TRUE);
            }
            allPointTemplates.add(pt);
        }
        pointDetails = pointService.listPointDetails(pointId);
        return "success";
    }

    public String save() {
        // The template links are saved under the id of the point returned by savePoint, so that
        // returned point must carry its id.
        point = pointService.savePoint(point);
        pointTemplateService.savePointTemplates(point.getId(), shopTemplateIds);
        return "success";
    }

    /**
     * One service call receives the point, the six template slots, the chosen template ids, the
     * added details and detailPointIds together.
     */
    public String batchSaveWithDetail() {
        pointService.savePointWithTemplates(point, allPointTemplates, shopTemplateIds,
                addPointDetails, detailPointIds);
        return "success";
    }

    public String update() {
        // Only the submitted name is copied onto the stored point; other submitted fields are
        // ignored, and the template links are saved again from shopTemplateIds.
        Point tempPoint = pointService.<Point> getPoint(point.getId());
        tempPoint.setName(point.getName());
        pointService.updatePoint(tempPoint);
        pointTemplateService.savePointTemplates(tempPoint.getId(), shopTemplateIds);
        return "success";
    }

    public String batchUpdateWithDetail() {
        pointService.updatePointWithTemplates(point, allPointTemplates, shopTemplateIds,
                addPointDetails, detailPointIds);
        return "success";
    }

    public String remove() {
        // Without ids nothing is deleted and the call still returns "success".
        if (pointIds != null) {
            pointService.deletePoints(pointIds);
        }
        return "success";
    }

    public List<Point> getPoints() {
        return points;
    }

    public void setPointService(IPointService pointService) {
        this.pointService = pointService;
    }

    public void setPointType(String pointType) {
        this.pointType = pointType;
    }

    public Point getPoint() {
        return point;
    }

    public void setPoint(Point point) {
        this.point = point;
    }

    public List<PointTemplate> getPointTemplates() {
        return pointTemplates;
    }

    public List<PointDetail> getPointDetails() {
        return pointDetails;
    }

    public List<Point> getDetailPoints() {
        return detailPoints;
    }

    public List<PointTemplate> getAllPointTemplates() {
        return allPointTemplates;
    }

    public void setAllPointTemplates(List<PointTemplate> allPointTemplates) {
        this.allPointTemplates = allPointTemplates;
    }

    public void setPointTemplateService(IPointTemplateService pointTemplateService) {
        this.pointTemplateService = pointTemplateService;
    }

    public void setPointId(String pointId) {
        this.pointId = pointId;
    }

    public void setShopTemplateIds(String[] shopTemplateIds) {
        this.shopTemplateIds = shopTemplateIds;
    }

    public void setAddPointDetails(List<PointDetail> addPointDetails) {
        this.addPointDetails = addPointDetails;
    }

    public List<PointDetail> getAddPointDetails() {
        return addPointDetails;
    }

    public void setDetailPointIds(String[] detailPointIds) {
        this.detailPointIds = detailPointIds;
    }

    public void setPointIds(String[] pointIds) {
        this.pointIds = pointIds;
    }

}
