/*
 * Shows which seating areas are assigned to a print point: list loads every area, sets isPoint on
 * those that also appear in the point's area list for the given output device, and exposes the
 * point and the number of assigned areas. pointId and outputDeviceId must be set before list runs.
 */
package com.elnolin.manager.web.actions.point;

import com.opensymphony.xwork2.ActionSupport;
import com.elnolin.eatery.produce.bo.Point;
import com.elnolin.eatery.work.bo.Area;
import com.elnolin.manager.setting.service.IPointService;
import com.elnolin.manager.setting.service.ISeatService;

import java.util.List;

public class PointAreaAction extends ActionSupport {

    private static final long serialVersionUID = 3835222818915566264L;

    private ISeatService seatService;

    private IPointService pointService;

    private List<Area> areas;

    private String pointId;

    private String outputDeviceId;

    private Point point;

    private int areaCount;

    /**
     * 列出所有区域实体及已分配区域的打印点
     */
    public String list() {
        areas = seatService.listAreas();
        List<Area> areasForPoint = pointService.listAreasOfPoint(pointId, outputDeviceId);
        if ((areasForPoint != null) && (areasForPoint.size() > 0)) {
            // Areas are matched by id; the inner loop stops at the first match, and unmatched
            // areas keep the isPoint value the seat service gave them.
            for (Area area : areas) {
                for (Area area2 : areasForPoint) {
                    if (area.getId().equals(area2.getId())) {
                        area.setIsPoint(Area.TRUE.shortValue());
                        break;
                    }
                }
            }
        }
        point = pointService.getPoint(pointId);
        // Counts the assigned list as returned, so an assigned id absent from the full area list
        // still counts; a null list counts as 0.
        areaCount = areasForPoint == null ? 0 : areasForPoint.size();
        return "success";
    }

    public List<Area> getAreas() {
        return areas;
    }

    public void setSeatService(ISeatService seatService) {
        this.seatService = seatService;
    }

    public void setPointService(IPointService pointService) {
        this.pointService = pointService;
    }

    public void setPointId(String pointId) {
        this.pointId = pointId;
    }

    public Point getPoint() {
        return point;
    }

    public String getOutputDeviceId() {
        return outputDeviceId;
    }

    public void setOutputDeviceId(String outputDeviceId) {
        this.outputDeviceId = outputDeviceId;
    }

    public int getAreaCount() {
        return areaCount;
    }

}
