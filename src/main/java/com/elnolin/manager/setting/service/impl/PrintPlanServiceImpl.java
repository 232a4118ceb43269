/*
 * Manages produce plans, which this class calls print plans, and the pantries linked to each plan
 * through PantryPlan join rows. Reads and writes go through IBaseDAO, and filtered queries are
 * built with IQueryBuilderFactory. Creating a plan also creates a pantry and a join row. Deleting
 * a plan removes its menu links, its printer links (through IProducePlanPrinterService) and its
 * pantry links before the plan itself, and a pantry is dropped once no join row refers to it. The
 * class default is a read-only transaction, and each writing method overrides it.
 */
package com.elnolin.manager.setting.service.impl;

import com.elnolin.bo.Base;
import com.elnolin.eatery.exception.BizException;
import com.elnolin.eatery.menu.bo.MenuProducePlan;
import com.elnolin.eatery.produce.bo.ProducePlan;
import com.elnolin.eatery.produce.bo.ProducePlanPrinter;
import com.elnolin.eatery.server.IQueryBuilderFactory;
import com.elnolin.eatery.server.dao.IBaseDAO;
import com.elnolin.eatery.utils.StringUtil;
import com.elnolin.kitchen.bo.Pantry;
import com.elnolin.kitchen.bo.PantryPlan;
import com.elnolin.main.aop.OperationDescription;
import com.elnolin.main.aop.ServiceDescription;
import com.elnolin.manager.setting.service.IPrintPlanService;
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
@ServiceDescription("MULTI_002427")
public class PrintPlanServiceImpl implements IPrintPlanService {

    @Autowired
    private IBaseDAO baseDAO;
    @Autowired
    private IQueryBuilderFactory queryBuilderFactory;
    @Autowired
    private IProducePlanPrinterService producePlanPrinterService;

    @Override
    public List<ProducePlan> listPrintPlans() {
        QueryBuilder qb = this.queryBuilderFactory.createQueryBuilder(ProducePlan.class);
        return this.baseDAO.query(ProducePlan.class, qb);
    }

    @Override
    public List<MenuProducePlan> listMenuProducePlans(String printPlanId) {
        QueryBuilder qb = this.queryBuilderFactory
                .createQueryBuilder(MenuProducePlan.class);
        // Menu links are matched on column PRODPLANID, while the printer and pantry link queries
        // in this class match on PRODUCEPLANID.
        qb.eq("PRODPLANID", printPlanId);
        return this.baseDAO.query(MenuProducePlan.class, qb);
    }

    @Override
    public List<ProducePlanPrinter> listPlanPrinters(String printPlanId) {
        QueryBuilder qb = this.queryBuilderFactory
                .createQueryBuilder(ProducePlanPrinter.class);
        qb.eq("PRODUCEPLANID", printPlanId);
        return this.baseDAO.query(ProducePlanPrinter.class, qb);
    }

    @Override
    @Transactional(readOnly = false)
    @OperationDescription(function = "添加配菜方案")
    public ProducePlan savePrintPlan(ProducePlan printPlan) {
        // The plan and the pantry are saved before the join row is built so that their ids can be
        // read for it.
        this.baseDAO.save(printPlan);
        Pantry pantry = new Pantry();
        pantry.setName(printPlan.getName());
        // The new pantry serves only this plan (isAllPlan false), while its join row covers all
        // areas (isAllArea true).
        pantry.setIsAllPlan(Base.FALSE);
        this.baseDAO.save(pantry);

        PantryPlan pantryPlan = new PantryPlan();
        pantryPlan.setPantryId(pantry.getId());
        pantryPlan.setProducePlanId(printPlan.getId());
        pantryPlan.setIsAllArea(Base.TRUE);
        this.baseDAO.save(pantryPlan);
        return printPlan;
    }

    @Override
    @Transactional(readOnly = false)
    @OperationDescription(function = "修改配菜方案")
    public ProducePlan updatePrintPlan(ProducePlan printPlan) {
        // A null argument returns null and writes nothing.
        if (printPlan == null)
            return null;
        ProducePlan origPlan = this.baseDAO.get(ProducePlan.class, printPlan.getId());
        if (origPlan == null)
            throw new BizException("未找到配菜方案信息");
        // Only the name is copied from the argument, so every other field on it is ignored.
        origPlan.setName(printPlan.getName());
        this.baseDAO.update(origPlan);
        return origPlan;
    }

    @Override
    @Transactional(readOnly = false)
    @OperationDescription(function = "删除配菜方案")
    public void deletePrintPlans(String[] printPlanIds) {
        // A null or empty id array does nothing.
        if (printPlanIds == null || printPlanIds.length == 0)
            return;

        ProducePlan tempPP = null;
        for (int i = 0; i < printPlanIds.length; i++) {
            tempPP = this.baseDAO.get(ProducePlan.class, printPlanIds[i]);
            // Child rows are removed in this order (menu links, printer links, pantry links)
            // before the plan row is deleted with its last version.
            deleteMenuProducePlans(printPlanIds[i]);
            deleteProducePlanPrinters(printPlanIds[i]);
            deletePantryPlans(printPlanIds[i]);
            this.baseDAO.delete(ProducePlan.class, tempPP.getId(),
                    tempPP.getLastVer());
        }
    }

    @Transactional(readOnly = false)
    private void deletePantryPlans(String printPlanId) {
        QueryBuilder qb = queryBuilderFactory
                .createQueryBuilder(PantryPlan.class);
        qb.eq("PRODUCEPLANID", printPlanId);

        List<PantryPlan> pantryPlanList = this.baseDAO.query(
                PantryPlan.class, qb);
        if (pantryPlanList == null || pantryPlanList.size() <= 0)
            return;
        for (PantryPlan pp : pantryPlanList) {
            // The join row is deleted before counting, so the count covers only other plans. For
            // example, with a pantry shared by two plans, deleting the first plan leaves a count
            // of 1 and keeps the pantry, and deleting the second gives 0 and removes it.
            this.baseDAO.delete(PantryPlan.class, pp.getId(), pp.getLastVer());

            // the pantry itself is removed once no plan refers to it any more
            QueryBuilder qb2 = queryBuilderFactory
                    .createQueryBuilder(PantryPlan.class);
            qb2.eq("PANTRYID", pp.getPantryId());
            int countTemp = this.baseDAO.count(PantryPlan.class, qb2);
            if (countTemp > 0)
                continue;

            Pantry pantry = this.baseDAO.get(Pantry.class, pp.getPantryId());
            if (pantry != null)
                this.baseDAO.delete(Pantry.class, pantry.getId(),
                        pantry.getLastVer());
        }
    }

    @Transactional(readOnly = false)
    private void deleteProducePlanPrinters(String printPlanId) {
        List<ProducePlanPrinter> producePlanPrinterList = listPlanPrinters(printPlanId);
        for (ProducePlanPrinter producePlanPrinter : producePlanPrinterList) {
            this.producePlanPrinterService
                    .deleteProducePlanPrinter(producePlanPrinter.getId());
        }
    }

    @Transactional(readOnly = false)
    private void deleteMenuProducePlans(String printPlanId) {
        List<MenuProducePlan> mppList = listMenuProducePlans(printPlanId);
        for (MenuProducePlan menuProducePlan : mppList) {
            // Each menu link is deleted through the DAO using its own last version.
            this.baseDAO.delete(MenuProducePlan.class, menuProducePlan.getId(),
                    menuProducePlan.getLastVer());
        }
    }

    @Override
    @Transactional(readOnly = false)
    @OperationDescription(function = "添加配菜方案")
    public ProducePlan getPrintPlanByPantry(Pantry sourcePantry) {
        ProducePlan pp = new ProducePlan();
        pp.setName(sourcePantry.getName());
        this.baseDAO.save(pp);

        linkPantryToPlan(pp, sourcePantry);
        return pp;
    }

    @Override
    @Transactional(readOnly = false)
    @OperationDescription(function = "修改配菜方案")
    public ProducePlan bindPrintPlanPantry(ProducePlan printPlan,
                                           Pantry targetPantry) {
        ProducePlan origPlan = this.baseDAO.get(ProducePlan.class,
                printPlan.getId());
        if (origPlan == null)
            throw new BizException("未找到配菜方案信息");

        // The name is written back only when it differs, so an unchanged name causes no update.
        if (!origPlan.getName().equals(printPlan.getName())) {
            origPlan.setName(printPlan.getName());
            this.baseDAO.update(origPlan);
        }

        // An empty pantry id means a new pantry, which is saved and linked to the plan. A filled
        // id updates the stored pantry instead and adds no new link.
        if (StringUtil.isEmpty(targetPantry.getId()))
            linkPantryToPlan(printPlan, targetPantry);
        else
            updatePantry(targetPantry);

        return origPlan;
    }

    /**
     * Loads the stored pantry and copies onto it the name and the print settings from the
     * argument.
     */
    private void updatePantry(Pantry pantry) {
        Pantry origPantry = this.baseDAO.get(Pantry.class, pantry.getId());
        if (origPantry == null)
            throw new BizException("未找到配菜点信息");
        if (!pantry.getName().equals(origPantry.getName()))
            origPantry.setName(pantry.getName());

        // Only an explicit FALSE disables auto print, and that case resets cut, character count,
        // printer IP and print count. A null or any other value enables it, with isCut defaulting
        // to TRUE when null.
        if (Base.FALSE.equals(pantry.getIsAutoPrint())) {
            origPantry.setIsAutoPrint(Base.FALSE);
            origPantry.setIsCut(Base.FALSE);
            origPantry.setCharCount(0);
            origPantry.setPrinterIp(null);
            origPantry.setPrintNum(0);
        } else {
            origPantry.setIsAutoPrint(Base.TRUE);
            origPantry.setIsCut(pantry.getIsCut() == null ? Base.TRUE
                    : pantry.getIsCut());
            origPantry.setCharCount(pantry.getCharCount());
            origPantry.setPrinterIp(pantry.getPrinterIp());
            origPantry.setPrintNum(pantry.getPrintNum());
        }

        this.baseDAO.update(origPantry);
    }

    /**
     * Prepares a new pantry for one plan. When auto print is FALSE it clears the printer fields.
     * Otherwise it sets auto print to TRUE and saves the other fields as given, without the isCut
     * default that updatePantry applies.
     */
    private void linkPantryToPlan(ProducePlan printPlan, Pantry pantry) {
        pantry.setIsAllPlan(Base.FALSE);
        if (Base.FALSE.equals(pantry.getIsAutoPrint())) {
            pantry.setIsCut(Base.FALSE);
            pantry.setCharCount(0);
            pantry.setPrinterIp(null);
            pantry.setPrintNum(0);
        } else
            pantry.setIsAutoPrint(Base.TRUE);
        this.baseDAO.save(pantry);
        PantryPlan pp = new PantryPlan();
        pp.setPantryId(pantry.getId());
        pp.setProducePlanId(printPlan.getId());
        pp.setIsAllArea(Base.TRUE);
        this.baseDAO.save(pp);
    }

    @Override
    @Transactional(readOnly = false)
    public Pantry getPantryOfPlan(ProducePlan printPlan) {
        QueryBuilder qb = this.queryBuilderFactory
                .createQueryBuilder(PantryPlan.class);
        qb.eq("PRODUCEPLANID", printPlan.getId());
        List<PantryPlan> list = this.baseDAO.query(PantryPlan.class, qb);
        if (list == null || list.size() <= 0)
            return null;
        for (PantryPlan temp : list) {
            // Links whose pantry row cannot be found are skipped.
            Pantry pantry = this.baseDAO.get(Pantry.class, temp.getPantryId());
            if (pantry != null)
                return pantry;
        }
        return null;
    }

}
