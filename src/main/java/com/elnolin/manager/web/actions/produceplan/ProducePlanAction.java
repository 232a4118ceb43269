/*
 * Maintains production plans and the production points they use. The points come in types "1", "2"
 * and "3", matching the con, mix and draw fields. init loads the kind dictionary and the points of
 * each type for the edit form. list writes a short, comma-joined summary of point names on each
 * plan. find sorts a plan's points by type and builds for each point a string of the kind names it
 * produces. save, update and remove pass the form arrays to the service.
 */
package com.elnolin.manager.web.actions.produceplan;

import com.opensymphony.xwork2.ActionSupport;
import com.elnolin.bo.Base;
import com.elnolin.eatery.Platform;
import com.elnolin.eatery.produce.bo.Point;
import com.elnolin.eatery.produce.bo.ProducePlan;
import com.elnolin.eatery.produce.vo.PointProductKindVO;
import com.elnolin.eatery.produce.vo.PointVO;
import com.elnolin.eatery.system.bo.DicSysItem;
import com.elnolin.eatery.utils.StringUtil;
import com.elnolin.manager.platform.service.IDicService;
import com.elnolin.manager.setting.service.IPointService;
import com.elnolin.manager.setting.service.IProducePlanService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 生产计划管理.
 * 
 *
 */
public class ProducePlanAction extends ActionSupport {
    private static final long serialVersionUID = -2062262864823090983L;

    /**
     * 生产计划管理.
     */
    private IProducePlanService producePlanService;

    /**
     * 系统字典
     */
    private IDicService dicService;

    /**
     * 生产点管理.
     */
    private IPointService pointService;

    // 所有生产计划.
    private List<ProducePlan> producePlans;

    // 所有准备的点.
    private List<Point> conPoints;

    // 所有混合的点.
    private List<Point> mixPoints;

    // 所有作单的点.
    private List<Point> drawPoints;

    // 生产计划Id
    private String producePlanId;

    // 生产计划
    private ProducePlan producePlan;

    // 选择的种类
    private String[] kindTypes;

    // 选择的生产点
    private String[] pointIds;

    // 勾选选项.
    private String[] ids;

    // 所有准备的点.
    private List<PointVO> conPointVOs;

    // 所有混合的点.
    private List<PointVO> mixPointVOs;

    // 所有作单的点.
    private List<PointVO> drawPointVOs;

    // 所有种类
    private List<DicSysItem> dicSysItems;

    public String init() {
        // TEMPLATE_TYPE_AUTO is the dictionary of product kinds that both init and find offer.
        dicSysItems = dicService.getDicSysItems("TEMPLATE_TYPE_AUTO",
                Platform.getSystemTypeId());
        // 准备的点.
        conPoints = pointService.listPoints("1");

        // 做单的点.
        drawPoints = pointService.listPoints("3");

        // 混合的点.
        mixPoints = pointService.listPoints("2");

        return SUCCESS;
    }

    public String list() {
        // The second search argument is an empty string, and each plan triggers its own point
        // search.
        producePlans = producePlanService.listProducePlans();
        for (ProducePlan producePlan : producePlans) {

            // Names are appended with a trailing comma. For points A and B this gives "A,B,", and
            // that comma is cut below.
            String pointRule = "";// 规则
            List<Point> points = pointService.searchPoints(producePlan.getId(), "");
            if (null != points && points.size() > 0) {
                for (Point point : points) {
                    pointRule += point.getName() + ",";
                }
            }
            // Over 30 characters, the first 30 are kept and "..." is added, so a comma can remain
            // just before the dots. Shorter text only loses its last comma, and an empty string
            // stays empty.
            if (pointRule.length() > 30) {
                pointRule = pointRule.substring(0, 30) + "...";
            } else if (pointRule.length() != 0
                    && pointRule.charAt(pointRule.length() - 1) == ',') {
                pointRule = pointRule.substring(0, pointRule.length() - 1);
            }
            producePlan.setPointRule(pointRule);
        }
        return SUCCESS;
    }

    public String find() {
        dicSysItems = dicService.getDicSysItems("TEMPLATE_TYPE_AUTO", Platform.getSystemTypeId());
        // dicMap maps each kind's val to its name for the per-point lookup below.
        Map<String, String> dicMap = new HashMap<String, String>();
        // This local string, unlike the pointIds array field, joins the names of all kinds, for
        // example "Hot,Cold". Points that produce every kind get it as their text.
        String pointIds = "";
        if (null != dicSysItems && dicSysItems.size() > 0) {
            for (DicSysItem dicSysItem : dicSysItems) {
                dicMap.put(dicSysItem.getVal(), dicSysItem.getName());
                if (StringUtil.isEmpty(pointIds)) {
                    pointIds = dicSysItem.getName();
                } else {
                    pointIds += "," + dicSysItem.getName();
                }

            }
        }
        // Without a producePlanId only dicSysItems is filled, and the three VO lists stay null.
        if (!StringUtil.isEmpty(producePlanId)) {
            List<PointVO> points = producePlanService.listPointsForPlan(producePlanId, null, Platform.getEntityId());
            List<PointProductKindVO> pointProductKindVOs = producePlanService.listPointProductKinds(producePlanId, Platform.getEntityId());
            // The three lists are rebuilt on each call. A point whose type is not 1, 2 or 3 goes
            // into none of them but still gets its produce text and kinds.
            conPointVOs = new ArrayList<PointVO>();
            mixPointVOs = new ArrayList<PointVO>();
            drawPointVOs = new ArrayList<PointVO>();
            for (PointVO pointVO : points) {
                List<PointProductKindVO> kindVOs = new ArrayList<PointProductKindVO>();
                if (pointVO.getType().equals(new Short("1"))) {
                    conPointVOs.add(pointVO);
                } else if (pointVO.getType().equals(new Short("2"))) {
                    mixPointVOs.add(pointVO);
                } else if (pointVO.getType().equals(new Short("3"))) {
                    drawPointVOs.add(pointVO);
                }
                //所有种类
                if (pointVO.getIsProduceAllKind().equals(Base.TRUE)) {
                    pointVO.setProduceStr(pointIds);
                }else{
                    //指定种类
                    String produceStr = "";
                    // Every point scans all of the plan's kind links and keeps only its own. A
                    // link whose type is missing from dicMap is skipped, and it is neither named
                    // nor added to kindVOs.
                    for (PointProductKindVO pointProductKindVO : pointProductKindVOs) {
                        if(pointProductKindVO.getPointId().equals(pointVO.getId())){
                            String name = dicMap.get(pointProductKindVO.getType());
                            if(name == null){
                                continue;
                            }
                            kindVOs.add(pointProductKindVO);
                            if (StringUtil.isEmpty(produceStr)) {
                                produceStr = name;
                            } else {
                                produceStr += "," + name;
                            }
                        }
                    }
                    // For example, with links of type "a" and "x" and dicMap {"a":"Hot"},
                    // produceStr is "Hot" and kindVOs holds one entry.
                    pointVO.setProduceStr(produceStr);
                }
                pointVO.setPointProductKindVOs(kindVOs);
            }
        }
        return SUCCESS;
    }

    public String save() {
        // 保存
        producePlanService.saveProducePlan(producePlan, pointIds, kindTypes);
        return SUCCESS;
    }

    public String update() {
        // 修改
        producePlanService.updateProducePlan(producePlan, pointIds, kindTypes);
        return SUCCESS;
    }

    public String remove() {
        // 批量删除
        producePlanService.deleteProducePlans(ids);
        return SUCCESS;
    }

    public List<ProducePlan> getProducePlans() {
        return producePlans;
    }

    public void setProducePlanService(IProducePlanService producePlanService) {
        this.producePlanService = producePlanService;
    }

    public void setPointService(IPointService pointService) {
        this.pointService = pointService;
    }

    public ProducePlan getProducePlan() {
        return producePlan;
    }

    public void setProducePlan(ProducePlan producePlan) {
        this.producePlan = producePlan;
    }

    public List<Point> getConPoints() {
        return conPoints;
    }

    public List<Point> getMixPoints() {
        return mixPoints;
    }

    public List<Point> getDrawPoints() {
        return drawPoints;
    }

    public void setProducePlanId(String producePlanId) {
        this.producePlanId = producePlanId;
    }

    public void setKindTypes(String[] kindTypes) {
        this.kindTypes = kindTypes;
    }

    public void setPointIds(String[] pointIds) {
        this.pointIds = pointIds;
    }

    public void setDicService(IDicService dicService) {
        this.dicService = dicService;
    }

    public List<PointVO> getConPointVOs() {
        return conPointVOs;
    }

    public List<PointVO> getMixPointVOs() {
        return mixPointVOs;
    }

    public List<PointVO> getDrawPointVOs() {
        return drawPointVOs;
    }

    public List<DicSysItem> getDicSysItems() {
        return dicSysItems;
    }

    public String[] getIds() {
        return ids;
    }

    public void setIds(String[] ids) {
        this.ids = ids;
    }
}
