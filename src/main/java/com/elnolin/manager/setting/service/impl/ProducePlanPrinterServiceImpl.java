/*
 * Stores produce-plan printer entries and their two link tables: area rows, used when the entry is
 * not full-area, and kind rows, used when it is not all-operate. Saving inserts the entry first,
 * so the links can carry its id. Updating copies fields onto the stored entry, then adds missing
 * links and removes existing ones through ListCompareUtil, or clears all links when the flag or
 * the list shows they are not needed. Deleting removes the entry and then all its link rows.
 */
package com.elnolin.manager.setting.service.impl;

import com.elnolin.bo.Base;
import com.elnolin.eatery.produce.bo.ProducePlanPrinter;
import com.elnolin.eatery.produce.bo.ProducePlanPrinterArea;
import com.elnolin.eatery.produce.bo.ProducePlanPrinterKind;
import com.elnolin.eatery.server.IQueryBuilderFactory;
import com.elnolin.eatery.server.dao.IBaseDAO;
import com.elnolin.eatery.utils.ListCompareUtil;
import com.elnolin.main.aop.ServiceDescription;
import com.elnolin.manager.setting.service.IProducePlanPrinterService;
import com.elnolin.query.QueryBuilder;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Configurable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Configurable(dependencyCheck = true)
@Transactional(readOnly = true)
@ServiceDescription("MULTI_002429")
public class ProducePlanPrinterServiceImpl implements IProducePlanPrinterService {

    @Autowired
    private IQueryBuilderFactory queryBuilderFactory;

    @Autowired
    private IBaseDAO baseDAO;

    @Override
    public List<ProducePlanPrinterArea> listPrinterAreas(String producePlanPrinterId) {
        // Lists the area links of one entry, oldest CREATETIME first; deletePrinterAreas and the
        // update diff both read through it.
        QueryBuilder<ProducePlanPrinterArea> queryBuilder = this.queryBuilderFactory
                .createQueryBuilder(ProducePlanPrinterArea.class);
        queryBuilder.eq("PRODUCEPLANPRINTERID", producePlanPrinterId);
        queryBuilder.orderByAsc("CREATETIME");
        return (List<ProducePlanPrinterArea>) this.baseDAO.query(ProducePlanPrinterArea.class, queryBuilder);

    }

    @Override
    public List<ProducePlanPrinterKind> listPrinterKinds(String producePlanPrinterId) {
        // Lists the kind links of one entry, oldest CREATETIME first; deletePrinterKinds and the
        // update diff both read through it.
        QueryBuilder<ProducePlanPrinterKind> queryBuilder = this.queryBuilderFactory.
                createQueryBuilder(ProducePlanPrinterKind.class);
        queryBuilder.eq("PRODUCEPLANPRINTERID", producePlanPrinterId);
        queryBuilder.orderByAsc("CREATETIME");
        return (List<ProducePlanPrinterKind>) this.baseDAO.query(ProducePlanPrinterKind.class, queryBuilder);
    }

    @Override
    public List<ProducePlanPrinter> listProducePlanPrinters(String producePlanId) {
        // Returns the entries of one produce plan, newest OPTIME first.
        QueryBuilder<ProducePlanPrinter> queryBuilder = this.queryBuilderFactory
                .createQueryBuilder(ProducePlanPrinter.class);
        queryBuilder.eq("PRODUCEPLANID", producePlanId);
        queryBuilder.orderByDesc("OPTIME");
        return (List<ProducePlanPrinter>) this.baseDAO.query(ProducePlanPrinter.class, queryBuilder);
    }

    @Override
    @Transactional(readOnly = false)
    public ProducePlanPrinter saveProducePlanPrinter(ProducePlanPrinter dbProducePlanPrinter,
                                                     String[] areaIdList, String[] materialKindList) {
        // The entry is saved before any link, so that savePlan.getId() can be written into each
        // link row.
        ProducePlanPrinter savePlan = (ProducePlanPrinter) baseDAO.save(dbProducePlanPrinter);
        // Area links are stored only when the entry is not full-area. A null or empty id array
        // adds none, and each value in the array is saved, duplicates included.
        if (savePlan.getIsFullArea().equals(Base.FALSE)) {
            if (areaIdList != null && areaIdList.length > 0) {
                for (int i = 0; i < areaIdList.length; i++) {
                    addPrinterArea(areaIdList[i], savePlan);
                }
            }
        }
        // Kind links follow the same rule, using the all-operate flag.
        if (savePlan.getIsAllOperate().equals(Base.FALSE)) {
            if (materialKindList != null && materialKindList.length > 0) {
                for (String kind : materialKindList) {
                    addPrinterKind(kind, savePlan);
                }
            }
        }
        return savePlan;
    }

    @Transactional(readOnly = false)
    private void addPrinterArea(String areaId, ProducePlanPrinter savePlan) {
        ProducePlanPrinterArea area = new ProducePlanPrinterArea();
        area.setAreaId(areaId);
        area.setProducePlanPrinterId(savePlan.getId());
        baseDAO.save(area);
    }

    @Transactional(readOnly = false)
    private void addPrinterKind(String kind, ProducePlanPrinter savePlan) {
        // Each kind string goes into the link's type field, which is the field the update diff
        // matches on.
        ProducePlanPrinterKind prince = new ProducePlanPrinterKind();
        prince.setProducePlanPrinterId(savePlan.getId());
        prince.setType(kind);
        baseDAO.save(prince);
    }

    @Override
    @Transactional(readOnly = false)
    public void updateProducePlanPrinter(ProducePlanPrinter dbProducePlanPrinter, String[] areaIdList, String[] materialKindList) {
        // Only printer id, name, cut flag, both scope flags and plan id are copied from the input;
        // other stored fields stay as they are.
        ProducePlanPrinter producePlanPrinter = baseDAO.get(ProducePlanPrinter.class, dbProducePlanPrinter.getId());
        producePlanPrinter.setPrinterId(dbProducePlanPrinter.getPrinterId());
        producePlanPrinter.setName(dbProducePlanPrinter.getName());
        producePlanPrinter.setIsCut(dbProducePlanPrinter.getIsCut());
        producePlanPrinter.setIsFullArea(dbProducePlanPrinter.getIsFullArea());
        producePlanPrinter.setIsAllOperate(dbProducePlanPrinter.getIsAllOperate());
        producePlanPrinter.setProducePlanId(dbProducePlanPrinter.getProducePlanId());
        baseDAO.update(producePlanPrinter);

        // The diff runs only when the entry is limited to chosen kinds and a non-empty list is
        // given; otherwise every kind link is deleted. For example, an all-operate entry, or a
        // limited one sent with an empty or null list, ends with no kind links.
        if (producePlanPrinter.getIsAllOperate().equals(Base.FALSE)
                && materialKindList != null && materialKindList.length > 0) {
            //处理打印机对应品类
            ListCompareUtil listCompareUtil = new ListCompareUtil();
            // Old links are compared with the new list by their getType value.
            listCompareUtil.setRelationIdMethod("getType");
            List<ProducePlanPrinterKind> oldList = listPrinterKinds(dbProducePlanPrinter.getId());

            //先新增数据
            List<String> kindNotExistList = listCompareUtil.getNotExistList(oldList, materialKindList);
            if (kindNotExistList != null && kindNotExistList.size() > 0) {
                for (String kindId : kindNotExistList) {
                    addPrinterKind(kindId, producePlanPrinter);
                }
            }

            //回收数据
            List<String> kindExistList = listCompareUtil.getExistList(oldList, materialKindList);
            if (kindExistList != null && kindExistList.size() > 0) {
                for (String kindId : kindExistList) {
                    ProducePlanPrinterKind kindt = baseDAO.get(ProducePlanPrinterKind.class, kindId);
                    baseDAO.delete(ProducePlanPrinterKind.class, kindId, kindt.getLastVer());
                }
            }
        } else {
            deletePrinterKinds(producePlanPrinter.getId());
        }

        // Area links follow the same rule, using the full-area flag, and are matched by getAreaId.
        if (producePlanPrinter.getIsFullArea().equals(Base.FALSE)
                && areaIdList != null && areaIdList.length > 0) {
            //处理打印机对应档口
            ListCompareUtil listCompareUtil = new ListCompareUtil();
            listCompareUtil.setRelationIdMethod("getAreaId");
            List<ProducePlanPrinterArea> oldList = listPrinterAreas(dbProducePlanPrinter.getId());

            //先新增数据
            List<String> areaNotExistList = listCompareUtil.getNotExistList(oldList, areaIdList);
            if (areaNotExistList != null && areaNotExistList.size() > 0) {
                for (String areaId : areaNotExistList) {
                    addPrinterArea(areaId, producePlanPrinter);
                }
            }

            //回收数据
            List<String> areaExistList = listCompareUtil.getExistList(oldList, areaIdList);
            if (areaExistList != null && areaExistList.size() > 0) {
                for (String areaId : areaExistList) {
                    ProducePlanPrinterArea areab = baseDAO.get(ProducePlanPrinterArea.class, areaId);
                    baseDAO.delete(ProducePlanPrinterArea.class, areaId, areab.getLastVer());
                }
            }
        } else {
            deletePrinterAreas(producePlanPrinter.getId());
        }
    }

    @Override
    @Transactional(readOnly = false)
    public void deleteProducePlanPrinter(String producePlanPrinterId) {
        ProducePlanPrinter dbProducePlanPrinter = baseDAO
                .get(ProducePlanPrinter.class, producePlanPrinterId);
        // The entry row is deleted first, then its area and kind links, found by the entry id.
        baseDAO.delete(ProducePlanPrinter.class, producePlanPrinterId,
                dbProducePlanPrinter.getLastVer());
        deletePrinterAreas(producePlanPrinterId);
        deletePrinterKinds(producePlanPrinterId);
    }

    @Transactional(readOnly = false)
    private void deletePrinterAreas(String producePlanPrinterId) {
        List<ProducePlanPrinterArea> areaList = listPrinterAreas(producePlanPrinterId);
        for (ProducePlanPrinterArea area : areaList) {
            baseDAO.delete(ProducePlanPrinterArea.class, area.getId(),
                    area.getLastVer());
        }
    }

    @Transactional(readOnly = false)
    private void deletePrinterKinds(String producePlanPrinterId) {
        List<ProducePlanPrinterKind> kinds = listPrinterKinds(producePlanPrinterId);
        for (ProducePlanPrinterKind kind : kinds) {
            baseDAO.delete(ProducePlanPrinterKind.class, kind.getId(),
                    kind.getLastVer());
        }
    }

    @Override
    @Transactional(readOnly = false)
    public void deleteProducePlanPrinters(String[] dbProducePlanPrinterIdList) {
        // A null or empty array deletes nothing; otherwise entries are deleted one by one, in
        // array order.
        if (dbProducePlanPrinterIdList != null && dbProducePlanPrinterIdList.length > 0) {
            for (int i = 0; i < dbProducePlanPrinterIdList.length; i++) {
                deleteProducePlanPrinter(dbProducePlanPrinterIdList[i]);
            }
        }
    }
}
