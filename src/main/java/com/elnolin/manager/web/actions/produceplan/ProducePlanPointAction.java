/*
 * Loads one production point as bound to one plan, for its edit form. find reads the binding and
 * the kind dictionary. It then sets state to 1 on each dictionary item that the point produces and
 * joins those names into produceKindTypeStr. Without a plan id, only the dictionary is loaded and
 * the binding is cleared. Without a point id, nothing is loaded.
 */
package com.elnolin.manager.web.actions.produceplan;

import com.opensymphony.xwork2.ActionSupport;
import com.elnolin.eatery.Platform;
import com.elnolin.eatery.produce.bo.ProduceKind;
import com.elnolin.eatery.produce.bo.ProducePlanPoint;
import com.elnolin.eatery.system.bo.DicSysItem;
import com.elnolin.eatery.utils.StringUtil;
import com.elnolin.manager.platform.service.IDicService;
import com.elnolin.manager.setting.service.IProducePlanService;

import java.util.List;

/**
 * 生产点
 * 
 *
 */
public class ProducePlanPointAction extends ActionSupport {
    private static final long serialVersionUID = -4239430096671819895L;

    /**
     * 生产计划管理.
     */
    private IProducePlanService producePlanService;

    /**
     * 系统字典
     */
    private IDicService dicService;

    /**
     * 生产计划生产点.
     */
    private ProducePlanPoint producePlanPoint;

    /**
     * 生产计划ID
     */
    private String producePlanId;

    /**
     * 生产点
     */
    private String pointId;

    /**
     * 系统字典数据
     */
    private List<DicSysItem> dicSysItems;

    /**
     * 选择的系统字典名字
     */
    private String produceKindTypeStr;

    public String find() {
        if (!StringUtil.isEmpty(pointId)) {
            if (!StringUtil.isEmpty(producePlanId)) {
                // 生产计划
                producePlanPoint = producePlanService.getProducePlanPoint(producePlanId,
                        pointId);

                // 所有种类
                dicSysItems = dicService.getDicSysItems("TEMPLATE_TYPE_AUTO",
                        Platform.getSystemTypeId());
                // When no binding exists, the dictionary is returned unmarked and
                // produceKindTypeStr stays null.
                if (producePlanPoint != null) {
                    // 选择的种类
                    List<ProduceKind> produceKinds = producePlanService.listProduceKinds(producePlanPoint.getId());
                    // Starting from an empty string makes the appends below safe and gives "" when
                    // nothing matches.
                    produceKindTypeStr = "";
                    if (null != dicSysItems && dicSysItems.size() > 0) {
                        // With no kind links the inner loop never runs, so nothing is marked even
                        // when the point produces all kinds.
                        if (null != produceKinds && produceKinds.size() > 0) {
                            for (DicSysItem dicSysItem : dicSysItems) {
                                for (ProduceKind produceKind : produceKinds) {
                                    // When isProduceAllKind is 1, every dictionary item matches
                                    // the first link. Otherwise an item matches only a link of the
                                    // same type. For items a, b and c with one link of type b,
                                    // only b is marked, but all three are marked in the all-kinds
                                    // case.
                                    if (producePlanPoint.getIsProduceAllKind().shortValue() != 1
                                            && !dicSysItem.getVal().equals(
                                                    produceKind.getType())) {
                                        continue;
                                    }
                                    produceKindTypeStr += dicSysItem.getName() + ",";
                                    // 选中
                                    dicSysItem.setState(1);
                                    // The break makes sure an item is appended and marked at most
                                    // once, even if several links share its type.
                                    break;
                                }
                            }
                            // The trailing comma left by the appends is removed, so "Hot,Cold,"
                            // becomes "Hot,Cold".
                            if (produceKindTypeStr.length() != 0
                                    && produceKindTypeStr.charAt(produceKindTypeStr.length() - 1) == ',') {
                                produceKindTypeStr = produceKindTypeStr.substring(0,
                                        produceKindTypeStr.length() - 1);
                            }
                        }
                    }
                }
            } else {
                // This clears any producePlanPoint bound from the request, so a new point's form
                // starts empty.
                producePlanPoint = null;
                // 所有种类
                dicSysItems = dicService.getDicSysItems("TEMPLATE_TYPE_AUTO",
                        Platform.getSystemTypeId());
            }
        }
        return SUCCESS;
    }

    public ProducePlanPoint getProducePlanPoint() {
        return producePlanPoint;
    }

    public void setProducePlanPoint(ProducePlanPoint producePlanPoint) {
        this.producePlanPoint = producePlanPoint;
    }

    public List<DicSysItem> getDicSysItems() {
        return dicSysItems;
    }

    public String getProduceKindTypeStr() {
        return produceKindTypeStr;
    }

    public void setProducePlanService(IProducePlanService producePlanService) {
        this.producePlanService = producePlanService;
    }

    public void setDicService(IDicService dicService) {
        this.dicService = dicService;
    }

    public void setProducePlanId(String producePlanId) {
        this.producePlanId = producePlanId;
    }

    public void setPointId(String pointId) {
        this.pointId = pointId;
    }
}
