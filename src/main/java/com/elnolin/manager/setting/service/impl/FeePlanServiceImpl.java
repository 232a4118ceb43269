/*
 * Manages table-fee plans, where each FeePlan may own a FeeDetail row holding its service fee,
 * calculation base and standard. Save, add and edit copy only the name and minimum-consumption
 * fields into the stored plan, zeroing the minimum when the low-fee flag is off, and write a
 * detail only when the service-fee flag is on. Listing copies the first detail's values back onto
 * each plan's fee fields, so plans are read back in the shape they were submitted. Plan deletion
 * either refuses plans still linked to an area, found through the area fee plan service, or
 * removes those links along with the plan and its details.
 */
package com.elnolin.manager.setting.service.impl;

import com.elnolin.bo.Base;
import com.elnolin.eatery.exception.BizException;
import com.elnolin.eatery.server.IQueryBuilderFactory;
import com.elnolin.eatery.server.dao.IBaseDAO;
import com.elnolin.eatery.work.bo.AreaFeePlan;
import com.elnolin.eatery.work.bo.FeeDetail;
import com.elnolin.eatery.work.bo.FeePlan;
import com.elnolin.main.aop.OperationDescription;
import com.elnolin.main.aop.ServiceDescription;
import com.elnolin.manager.setting.service.IAreaFeePlanService;
import com.elnolin.manager.setting.service.IFeePlanService;
import com.elnolin.query.QueryBuilder;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Configurable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 桌台费设置服务.
 */
@Service
@Configurable(dependencyCheck = true)
@Transactional(readOnly = true)
@ServiceDescription("MULTI_002420")
public class FeePlanServiceImpl implements IFeePlanService {

    @Autowired(required = true)
    public void setAreaFeePlanService(IAreaFeePlanService areaFeePlanService) {
        this.areaFeePlanService = areaFeePlanService;
    }

    /**
     * Used only to find the AreaFeePlan links of a plan id before that plan is deleted.
     */
    private IAreaFeePlanService areaFeePlanService;

    @Autowired(required = true)
    public void setQueryBuilderFactory(IQueryBuilderFactory queryBuilderFactory) {
        this.queryBuilderFactory = queryBuilderFactory;
    }

    private IQueryBuilderFactory queryBuilderFactory;

    @Autowired(required = true)
    public void setBaseDAO(IBaseDAO baseDAO) {
        this.baseDAO = baseDAO;
    }

    private IBaseDAO baseDAO;


    /**
     * 按创建时间倒序查询所有费方案，不含费明细.
     *
     * @return 费方案列表.
     */
    public List<FeePlan> listFeePlansWithoutDetails() {
        QueryBuilder qb = this.queryBuilderFactory.createQueryBuilder(FeePlan.class);
        // Newest plans first; the fee fields of these plans are not filled from their details.
        qb.orderByDesc("CREATETIME");
        return this.baseDAO.query(FeePlan.class, qb);
    }


    /**
     * 保存费方案.
     *
     * @param feePlan 费方案.
     * @return 费方案.
     */
    @Override
    @Transactional(readOnly = false)
    @OperationDescription(function = "MULTI_002265")
    public FeePlan saveFeePlan(FeePlan feePlan) {
        FeePlan feePlanToSave = new FeePlan();
        feePlanToSave.setName(feePlan.getName());
        // Only the name and minimum-consumption fields are copied into a fresh plan. When isLowFee
        // is not TRUE, the minimum is forced to 0 and its kind to FALSE; a plan submitted with
        // isLowFee FALSE and minConsume 100 is stored with 0.
        if (feePlan.getIsLowFee().equals(Base.TRUE)) {
            feePlanToSave.setMinConsume(feePlan.getMinConsume());
            feePlanToSave.setMinConsumeKind(feePlan.getMinConsumeKind());
        } else {
            feePlanToSave.setMinConsume(0d);
            feePlanToSave.setMinConsumeKind(Base.FALSE);
        }
        FeePlan newFeePlan = this.baseDAO.save(feePlanToSave);
        // A fee detail is written only for service-fee plans and links to the id of the saved
        // plan. Unlike addFeePlanWithStandard, no standard is set.
        if (feePlan.getIsServiceFee().equals(Base.TRUE)) {
            FeeDetail feeDetail = new FeeDetail();
            feeDetail.setFeePlanId(newFeePlan.getId());
            feeDetail.setFee(feePlan.getFee());
            feeDetail.setCalBase(feePlan.getCalBase());
            this.baseDAO.save(feeDetail);
        }
        return newFeePlan;
    }

    /**
     * 删除费明细
     *
     * @param feePlanId 费方案ID.
     */
    @Transactional(readOnly = false)
    @OperationDescription(function = "MULTI_002267")
    private void deleteFeeDetails(String feePlanId) {
        QueryBuilder qb = this.queryBuilderFactory.createQueryBuilder(FeeDetail.class);
        qb.eq("FEEPLANID", feePlanId);
        List<FeeDetail> feeDetails = this.baseDAO.query(FeeDetail.class, qb);
        // Every detail of the plan is removed, each with its own version number.
        for (FeeDetail fd : feeDetails) {
            this.baseDAO.delete(FeeDetail.class, fd.getId(), fd.getLastVer());
        }
    }

    /**
     * 根据FeePlanId查询所有的费明细.
     *
     * @param feePlanId 费方案ID.
     * @return 某特定方案费明细.
     */
    private List<FeeDetail> getFeeDetails(String feePlanId) {
        QueryBuilder qb = this.queryBuilderFactory.createQueryBuilder(FeeDetail.class);
        qb.eq("FEEPLANID", feePlanId);
        // The query has no ordering, so which detail counts as the first in listFeePlans depends
        // on the order the DAO returns.
        List<FeeDetail> result = this.baseDAO.query(FeeDetail.class, qb);
        return result;
    }


    /**
     * 新建桌台费方案，费明细含标准.
     *
     * @param feePlan 费方案.
     */
    @Override
    @Transactional(readOnly = false)
    public void addFeePlanWithStandard(FeePlan feePlan) {
        FeePlan feePlanToSave = new FeePlan();
        feePlanToSave.setName(feePlan.getName());
        if (feePlan.getIsLowFee().equals(Base.TRUE)) {
            feePlanToSave.setMinConsume(feePlan.getMinConsume());
            feePlanToSave.setMinConsumeKind(feePlan.getMinConsumeKind());
        } else {
            feePlanToSave.setMinConsume(0d);
            feePlanToSave.setMinConsumeKind(Base.FALSE);
        }
        this.baseDAO.save(feePlanToSave);
        // Follows the same flow as saveFeePlan, but the detail also carries the standard and
        // nothing is returned.
        if (feePlan.getIsServiceFee().equals(Base.TRUE)) {
            FeeDetail feeDetail = new FeeDetail();
            feeDetail.setFeePlanId(feePlanToSave.getId());
            feeDetail.setFee(feePlan.getFee());
            feeDetail.setCalBase(feePlan.getCalBase());
            feeDetail.setStandard(feePlan.getStandard());
            this.baseDAO.save(feeDetail);
        }
    }


    /**
     * 更新已有的桌台费方案，并重建其费明细.
     *
     * @param feePlan 费方案.
     */
    @Override
    @Transactional(readOnly = false)
    public void editFeePlan(FeePlan feePlan) {
        // The stored plan is loaded and updated in place, so only its name and minimum-consumption
        // fields change.
        FeePlan feePlanToUpdate = this.baseDAO.get(FeePlan.class, feePlan.getId());
        if (feePlan.getIsLowFee().equals(Base.TRUE)) {
            feePlanToUpdate.setMinConsume(feePlan.getMinConsume());
            feePlanToUpdate.setMinConsumeKind(feePlan.getMinConsumeKind());
        } else {
            feePlanToUpdate.setMinConsume(0d);
            feePlanToUpdate.setMinConsumeKind(Base.FALSE);
        }
        feePlanToUpdate.setName(feePlan.getName());
        this.baseDAO.update(feePlanToUpdate);
        // Details are dropped and rebuilt rather than edited. Turning the service-fee flag off
        // leaves the plan with no detail, and turning it on writes exactly one new detail.
        this.deleteFeeDetails(feePlan.getId());

        if (feePlan.getIsServiceFee().equals(Base.TRUE)) {
            FeeDetail feeDetail = new FeeDetail();
            feeDetail.setFeePlanId(feePlan.getId());
            feeDetail.setFee(feePlan.getFee());
            feeDetail.setCalBase(feePlan.getCalBase());
            feeDetail.setStandard(feePlan.getStandard());
            this.baseDAO.save(feeDetail);
        }
    }


    /**
     * 按ID删除桌台费方案，方案仍被区域使用时抛出异常.
     *
     * @param ids 费方案ID列表.
     */
    @Override
    @Transactional(readOnly = false)
    public void deleteFeePlans(String[] ids) {
        if (ids == null || ids.length == 0)
            return;
        FeePlan feePlanToUpdate = null;
        List<AreaFeePlan> feePlans = null;
        for (int i = 0; i < ids.length; i++) {
            feePlanToUpdate = this.baseDAO.get(FeePlan.class, ids[i]);
            // Links are checked per id in array order. A plan still linked to any area stops the
            // call with a BizException whose message joins the plan name and the code
            // MULTI_000102.
            feePlans = this.areaFeePlanService.listAreaFeePlans(ids[i]);
            if (feePlans != null && !feePlans.isEmpty())
                throw new BizException(feePlanToUpdate.getName() + ":" + "MULTI_000102");
            // The plan is deleted before its details, using the version loaded above.
            this.baseDAO.delete(FeePlan.class, feePlanToUpdate.getId(), feePlanToUpdate.getLastVer());
            this.deleteFeeDetails(feePlanToUpdate.getId());
        }
    }


    /**
     * 删除桌台费方案，连同其费明细和区域关联.
     *
     * @param ids 费方案ID列表.
     */
    @Override
    @Transactional(readOnly = false)
    public void removeFeePlans(String[] ids) {
        if (ids == null || ids.length == 0)
            return;
        FeePlan feePlanToUpdate = null;
        List<AreaFeePlan> areaFeePlans = null;
        for (int i = 0; i < ids.length; i++) {
            // There is no usage check here: the plan, all of its details and then every
            // AreaFeePlan link to it are deleted.
            feePlanToUpdate = this.baseDAO.get(FeePlan.class, ids[i]);
            this.baseDAO.delete(FeePlan.class, feePlanToUpdate.getId(), feePlanToUpdate.getLastVer());
            this.deleteFeeDetails(feePlanToUpdate.getId());
            areaFeePlans = this.areaFeePlanService.listAreaFeePlans(ids[i]);
            if (areaFeePlans != null && !areaFeePlans.isEmpty()) {
                for (AreaFeePlan afp : areaFeePlans) {
                    this.baseDAO.delete(AreaFeePlan.class, afp.getId(), afp.getLastVer());
                }
            }
        }
    }

    /**
     * 查询所有的桌台费方案，含费明细记录.
     *
     * @return 桌台费方案列表.
     */
    @Override
    public List<FeePlan> listFeePlans() {
        List<FeePlan> feePlans = listFeePlansWithoutDetails();
        List<FeeDetail> feeDetails = null;
        if (feePlans != null && !feePlans.isEmpty()) {
            for (FeePlan fp : feePlans) {
                // One detail query runs per plan. Only the first detail's fee, calculation base
                // and standard are copied onto the plan, and a plan without details is left
                // unchanged.
                feeDetails = this.getFeeDetails(fp.getId());
                if (feeDetails != null && feeDetails.size() > 0) {
                    fp.setFee(feeDetails.get(0).getFee());
                    fp.setCalBase(feeDetails.get(0).getCalBase());
                    fp.setStandard(feeDetails.get(0).getStandard());
                }
            }
        }
        return feePlans;
    }
}
