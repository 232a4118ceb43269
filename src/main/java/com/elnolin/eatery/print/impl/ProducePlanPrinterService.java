/*
 * Chooses which production plan printers should print a change, first by plan and then by dining
 * area and change kind. Both public finders load valid ProducePlanPrinter rows for the wanted plan
 * ids plus a criteria group for plan id "0", newest OPTIME first. They then prune the list in
 * place: filterByArea keeps full-area printers and those linked to the area, and filterByKind
 * keeps all-operate printers and those linked to the change type. findPlanPrintersByChange reaches
 * plan ids through an order's valid instances, while findPlanPrinters takes one plan id directly.
 * A null or empty entityId drops the shop filter from every query.
 */
package com.elnolin.eatery.print.impl;

import com.elnolin.eatery.print.IProducePlanPrinterService;
import com.elnolin.eatery.produce.bo.ProducePlanPrinter;
import com.elnolin.eatery.produce.bo.ProducePlanPrinterArea;
import com.elnolin.eatery.produce.bo.ProducePlanPrinterKind;
import com.elnolin.eatery.server.IBaseService;
import com.elnolin.eatery.work.bo.Instance;
import com.elnolin.query.QueryBuilder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;

public class ProducePlanPrinterService implements IProducePlanPrinterService {
    @Autowired
    private IBaseService baseService;

    /**
     * Keeps a printer if it is marked full area or its id appears among the area links. With links
     * to P1 only, printers P1 (not full area), P2 (full area) and P3 (not full area) leave P1 and
     * P2. With no links at all, only full-area printers remain.
     */
    private static void filterByArea(List<ProducePlanPrinter> planPrinters, List<ProducePlanPrinterArea> areas) {
        if (areas != null && !areas.isEmpty()) {
            List<String> printerIds = new ArrayList<String>();
            for (ProducePlanPrinterArea producePlanPrinterArea : areas) {
                printerIds.add(producePlanPrinterArea.getProducePlanPrinterId());
            }
            // Removal goes through the iterator so the list can shrink while it is walked; the
            // caller's list is changed in place.
            for (Iterator<ProducePlanPrinter> ite = planPrinters.iterator(); ite.hasNext(); ) {
                ProducePlanPrinter planPrinter = ite.next();
                if (!ProducePlanPrinter.TRUE.equals(planPrinter.getIsFullArea()) && !printerIds.contains(planPrinter.getId())) {
                    ite.remove();
                }
            }
        } else {
            for (Iterator<ProducePlanPrinter> ite = planPrinters.iterator(); ite.hasNext(); ) {
                ProducePlanPrinter planPrinter = ite.next();
                if (!ProducePlanPrinter.TRUE.equals(planPrinter.getIsFullArea())) {
                    ite.remove();
                }
            }
        }
    }

    /**
     * Same rule as filterByArea but on the all-operate flag and the kind links: all-operate
     * printers always stay, others stay only when a kind link names them, and with no links only
     * all-operate printers remain.
     */
    private static void filterByKind(List<ProducePlanPrinter> planPrinters, List<ProducePlanPrinterKind> kinds) {
        if (kinds != null && !kinds.isEmpty()) {
            List<String> printerIds = new ArrayList<String>();
            for (ProducePlanPrinterKind producePlanPrinterKind : kinds) {
                printerIds.add(producePlanPrinterKind.getProducePlanPrinterId());
            }
            for (Iterator<ProducePlanPrinter> ite = planPrinters.iterator(); ite.hasNext(); ) {
                ProducePlanPrinter planPrinter = ite.next();
                if (!ProducePlanPrinter.TRUE.equals(planPrinter.getIsAllOperate()) && !printerIds.contains(planPrinter.getId())) {
                    ite.remove();
                }
            }
        } else {
            for (Iterator<ProducePlanPrinter> ite = planPrinters.iterator(); ite.hasNext(); ) {
                ProducePlanPrinter planPrinter = ite.next();
                if (!ProducePlanPrinter.TRUE.equals(planPrinter.getIsAllOperate())) {
                    ite.remove();
                }
            }
        }
    }

    @Override
    public final List<ProducePlanPrinter> findPlanPrintersByChange(String entityId, String orderId, String areaId,
                                                                   ChangeType type) {
        // Stays null when the order has no valid instances, so callers get null rather than an
        // empty list in that case.
        List<com.elnolin.eatery.produce.bo.ProducePlanPrinter> planPrinters = null;
        QueryBuilder builder = null;
        builder = new QueryBuilder();
        builder.eq("ORDERID", orderId).eq("ISVALID", (ProducePlanPrinter.TRUE));
        if (entityId != null && !entityId.isEmpty()) {
            builder.eq("ENTITYID", entityId);
        }
        List<Instance> list = this.baseService.query(Instance.class, builder);

        if (list != null && !list.isEmpty()) {
            List<String> producePlanIds = new ArrayList<String>();
            for (Instance einstance : list) {
                // Instances without a plan id are skipped; repeated plan ids are kept, since the
                // list only feeds an in match.
                if (einstance.getProdPlanId() != null && !einstance.getProdPlanId().isEmpty()) {
                    producePlanIds.add(einstance.getProdPlanId());
                }
            }

            builder = new QueryBuilder();

            builder.in("PRODUCEPLANID", producePlanIds).eq("ISVALID", (ProducePlanPrinter.TRUE));
            if (entityId != null && !entityId.isEmpty()) {
                builder.eq("ENTITYID", entityId);
            }
            // A second criteria group picks up printers stored under plan id "0"; the entity check
            // is repeated so this group carries the shop filter as well.
            builder.newCriteria().eq("PRODUCEPLANID", "0").eq("ISVALID", ProducePlanPrinter.TRUE);
            if (entityId != null && !entityId.isEmpty()) {
                builder.eq("ENTITYID", entityId);
            }
            builder.orderByDesc("OPTIME");
            planPrinters = this.baseService.query(ProducePlanPrinter.class, builder);
        }

        if (planPrinters != null && !planPrinters.isEmpty()) {
            // Area filtering runs only when an area is given; without one the full-area flags are
            // not looked at.
            if (areaId != null && !areaId.isEmpty()) {
                filterByArea(planPrinters, findAreas(entityId, areaId));
            }
            // Rechecked because the area filter may have removed every printer, in which case the
            // kind lookup is skipped.
            if (planPrinters != null && !planPrinters.isEmpty()) {
                filterByKind(planPrinters, findKinds(entityId, type));
            }
        }
        return planPrinters;
    }

    /**
     * Kind links are matched on the change type's enum constant name, e.g. INSTANCE_ADD, and
     * validity uses the TRUE value of ProducePlanPrinterArea.
     */
    private List<ProducePlanPrinterKind> findKinds(String entityId, ChangeType type) {
        QueryBuilder areabui = new QueryBuilder();
        areabui.eq("TYPE", type.name());
        areabui.eq("ISVALID", ProducePlanPrinterArea.TRUE);
        if (entityId != null && !entityId.isEmpty()) {
            areabui.eq("ENTITYID", entityId);
        }
        return baseService.query(ProducePlanPrinterKind.class, areabui);
    }

    @Override
    public final List<ProducePlanPrinter> findPlanPrinters(String entityId, String producePlanId, String areaId,
                                                           ChangeType type) {
        List<com.elnolin.eatery.produce.bo.ProducePlanPrinter> planPrinters = null;
        QueryBuilder bui = new QueryBuilder();
        // The plan id comes straight from the caller, so the result is whatever list the query
        // returns after filtering, possibly empty.
        bui.eq("PRODUCEPLANID", producePlanId).eq("ISVALID", ProducePlanPrinter.TRUE);
        if (entityId != null && !entityId.isEmpty()) {
            bui.eq("ENTITYID", entityId);
        }
        bui.newCriteria().eq("PRODUCEPLANID", "0").eq("ISVALID", ProducePlanPrinter.TRUE);
        if (entityId != null && !entityId.isEmpty()) {
            bui.eq("ENTITYID", entityId);
        }
        bui.orderByDesc("OPTIME");

        planPrinters = this.baseService.query(ProducePlanPrinter.class, bui);
        if (planPrinters != null && !planPrinters.isEmpty()) {
            if (areaId != null && !areaId.isEmpty()) {
                filterByArea(planPrinters, findAreas(entityId, areaId));
            }
            if (planPrinters != null && !planPrinters.isEmpty()) {
                filterByKind(planPrinters, findKinds(entityId, type));
            }
        }
        return planPrinters;
    }

    /**
     * Loads valid links between printers and one area; an empty result makes filterByArea keep
     * only full-area printers.
     */
    private List<ProducePlanPrinterArea> findAreas(String entityId, String areaId) {
        QueryBuilder areabui = new QueryBuilder();
        areabui.eq("AREAID", areaId);
        areabui.eq("ISVALID", ProducePlanPrinterArea.TRUE);
        if (entityId != null && !entityId.isEmpty()) {
            areabui.eq("ENTITYID", entityId);
        }
        return baseService.query(ProducePlanPrinterArea.class, areabui);
    }


}
