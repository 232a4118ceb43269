/*
 * Maintains payment kinds, the details under each kind and the options under each detail, and
 * reports the options' sign-bill records. Most reads and writes go through baseDAO with queries
 * built by queryBuilderFactory, while kindPayDao serves the lookups scoped to the current entity
 * from Platform.getEntityId(). Writes cascade from the top down. A new pay is checked for a unique
 * name and kind, saved, and then syncDetails and syncOptions compare the submitted rows with the
 * stored ones by id to decide what to insert, update or delete. Deletes remove options before
 * their detail and details before their pay. The sign-bill flows find the signer detail by sort
 * code 2 and hang their options on it. The class defaults to read-only transactions, and the write
 * methods override this with readOnly = false.
 */
package com.elnolin.manager.service.impl;

import com.elnolin.bo.Base;
import com.elnolin.eatery.Platform;
import com.elnolin.eatery.exception.BizException;
import com.elnolin.eatery.pay.bo.KindPay;
import com.elnolin.eatery.pay.bo.KindPayDetail;
import com.elnolin.eatery.pay.bo.KindPayDetailOption;
import com.elnolin.eatery.pay.bo.Pay;
import com.elnolin.eatery.server.IQueryBuilderFactory;
import com.elnolin.eatery.server.dao.IBaseDAO;
import com.elnolin.eatery.setting.vo.SignBillRecordVO;
import com.elnolin.eatery.setting.vo.SignBillVO;
import com.elnolin.eatery.utils.StringUtil;
import com.elnolin.eatery.work.bo.Order;
import com.elnolin.eatery.work.bo.SignBillDetail;
import com.elnolin.main.aop.OperationDescription;
import com.elnolin.main.aop.ServiceDescription;
import com.elnolin.manager.cashdesk.service.dao.IEateryDAO;
import com.elnolin.manager.service.IKindPayService;
import com.elnolin.manager.service.dao.IKindPayDao;
import com.elnolin.query.QueryBuilder;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Configurable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 支付方式kind服务
 *
 */
@Service
@Transactional(readOnly = true)
@Configurable(dependencyCheck = true)
@ServiceDescription(value = "MULTI_002412")
public class KindPayServiceImpl implements IKindPayService {

    /**
     * Builds the typed queries that every baseDAO lookup here runs.
     */
    private IQueryBuilderFactory queryBuilderFactory;
    /**
     * Generic persistence used for all get, query, count, save, update and delete calls on the
     * pay, detail and option rows.
     */
    private IBaseDAO baseDAO;
    /**
     * Injected but not called by any method here.
     */
    private IEateryDAO eateryDAO;

    /**
     * Runs the entity-scoped queries: pays by entity, options by pay, sign-bill pay records and
     * single sign-bill records.
     */
    private IKindPayDao kindPayDao;

    /**
     * Each of the four collaborators is injected through a setter marked required, so the service
     * cannot be built with one missing.
     */
    @Autowired(required = true)
    public void setBaseDAO(IBaseDAO baseDAO) {
        this.baseDAO = baseDAO;
    }

    @Autowired(required = true)
    public void setEateryDAO(IEateryDAO eateryDAO) {
        this.eateryDAO = eateryDAO;
    }

    @Autowired(required = true)
    public void setQueryBuilderFactory(IQueryBuilderFactory queryBuilderFactory) {
        this.queryBuilderFactory = queryBuilderFactory;
    }

    @Autowired(required = true)
    public void setKindPayDao(IKindPayDao kindPayDao) {
        this.kindPayDao = kindPayDao;
    }

    @Override
    public List<KindPay> findKindPaysWithDetail(String entityId) {
        // Sorted by sort code, with creation time breaking ties.
        QueryBuilder qb = queryBuilderFactory.createQueryBuilder(KindPay.class);
        qb.orderByAsc("SORTCODE");
        qb.orderByAsc("CREATETIME");
        return baseDAO.query(KindPay.class, qb);
    }

    @Override
    public List<KindPayDetail> findKindPayDetails(String kindPayId) {
        // Returns every detail row under one pay, with no ordering applied, so the order is
        // whatever the query returns.
        QueryBuilder qb = queryBuilderFactory.createQueryBuilder(KindPayDetail.class);
        qb.eq("KINDPAYID", kindPayId);
        return baseDAO.query(KindPayDetail.class, qb);
    }

    /**
     * 查询签单类支付方式
     */
    @Override
    public List<KindPay> findAllKindPays() {
        // Unlike findKindPays, this query adds no entity filter of its own and no ordering.
        QueryBuilder qb = queryBuilderFactory.createQueryBuilder(KindPay.class);
        // Only pays flagged as sign bill are returned.
        qb.eq("ISSIGNBILL", Base.TRUE);
        return baseDAO.query(KindPay.class, qb);
    }

    /**
     * 查询支付方式下的消费明细
     */
    @Override
    public List<Order> findKindPayOrders(String totalPayId) {
        // Returns the orders whose total pay id matches, that is, the consumption lines booked
        // against one payment.
        QueryBuilder qb = queryBuilderFactory.createQueryBuilder(Order.class);
        qb.eq("TOTALPAYID", totalPayId);
        return baseDAO.query(Order.class, qb);
    }


    @Override
    public List<KindPayDetailOption> findKindPayDetailOptions(String kindPayDetailId) {
        // Lists one detail's options ordered by sort code, then creation time; saveKindPayOptions
        // uses it to load the stored signer options it compares against.
        QueryBuilder qb = queryBuilderFactory.createQueryBuilder(KindPayDetailOption.class);
        qb.eq("KINDPAYDETAILID", kindPayDetailId);
        qb.orderByAsc("SORTCODE");
        qb.orderByAsc("CREATETIME");
        return baseDAO.query(KindPayDetailOption.class, qb);
    }


    @Override
    @Transactional(readOnly = false)
    @OperationDescription(function = "MULTI_002231")
    public void deleteKindPaysWithVersions(String[] ids, Integer[] versions) {
        // A null or empty id array is a no-op. Otherwise versions is read at the same index as
        // ids, so it must have at least as many entries.
        if (ids == null || ids.length == 0) {
            return;
        }
        for (int i = 0; i < ids.length; i++) {
            //删除明细及选项
            deleteDetailsByPayId(ids[i]);
            // The pay row goes only after its details and options, and it is deleted with the
            // version the caller supplied rather than one read fresh, unlike removeKindPays.
            baseDAO.delete(KindPay.class, ids[i], versions[i]);
        }
    }

    @Override
    @Transactional(readOnly = false)
    @OperationDescription(function = "MULTI_002234")
    public void saveKindPayDetailsWithOptions(KindPay kindPay, String kindPayDetailType, List<KindPayDetail> kindPayDetails, String[] detailOptions) {
        // The pay is saved and its details are synced first; the signer detail (sort code 2) must
        // exist afterwards or BizException is thrown.
        this.saveKindPayDetails(kindPay, kindPayDetailType, kindPayDetails);
        // The lookup runs after the save so that a signer detail created in this same call can be
        // found.
        List<KindPayDetail> list = this.findSignBillDetails(kindPay.getId());
        String detailId = "";
        if (list == null || list.size() == 0) {
            throw new BizException("本店未发现签字人信息，请联系二维火客服");
        } else {
            // When several details under the pay have sort code 2, only the first returned is
            // used.
            detailId = list.get(0).getId();
        }
        // A null or empty option array adds nothing, and the pay and details saved above are kept.
        if (detailOptions != null && detailOptions.length > 0) {
            for (String kindPayDetailOption : detailOptions) {
                KindPayDetailOption detailOption = new KindPayDetailOption();
                // Sort code 99 places these options after ones numbered by position.
                detailOption.setSortCode(99);
                detailOption.setKindPayDetailId(detailId);
                detailOption.setName(kindPayDetailOption);
                // saveKindPayDetailOption recomputes the spell from the name anyway, so this value
                // is overwritten with the same result.
                detailOption.setSpell(StringUtil.getSpell(kindPayDetailOption));
                this.saveKindPayDetailOption(detailOption);
            }
        }
    }


    //获取签字人实体
    public List<KindPayDetail> findSignBillDetails(String kindPayId) {
        // The signer detail of a pay is the detail with sort code 2; both sign-bill save flows
        // take the first match and throw when there is none.
        QueryBuilder qb = queryBuilderFactory.createQueryBuilder(KindPayDetail.class);
        qb.eq("KINDPAYID", kindPayId);
        qb.eq("SORTCODE", new Integer(2));
        return baseDAO.query(KindPayDetail.class, qb);
    }

    @Override
    @Transactional(readOnly = false)
    @OperationDescription(function = "MULTI_002232")
    public void saveKindPayOptions(KindPay kindPay, String[] names, String[] ids) {
        // saveKindPay copies the editable fields onto the stored row, so the pay must already
        // exist under kindPay's id.
        this.saveKindPay(kindPay);
        List<KindPayDetail> list = this.findSignBillDetails(kindPay.getId());
        String detailId = "";
        if (list == null || list.size() == 0) {
            throw new BizException("本店未发现签字人信息，请联系二维火客服");
        } else {
            detailId = list.get(0).getId();
        }
        //查询原签字人列表，判断是否需要删除
        List<KindPayDetailOption> options = this.findKindPayDetailOptions(detailId);
        // Collects the ids of stored options that were not resubmitted; they are deleted before
        // the new and reordered options are written.
        List<String> removes = new ArrayList<>();
        // Reset for each stored option, so a match on one option never carries over to the next.
        Boolean isMatch = false;
        // Example: the stored options are A and B, ids is ["A", ""] and names is ["x", "new"]. B
        // is removed, A keeps its name and gets sort code 0, and a new option "new" is saved with
        // sort code 1.
        if (options != null && options.size() > 0) {
            for (KindPayDetailOption option : options) {
                isMatch = false;
                if (ids != null && ids.length > 0) {
                    for (int i = 0; i < ids.length; i++) {
                        String id = ids[i];
                        if (!StringUtil.isEmpty(id) && id.equals(option.getId())) {
                            isMatch = true;
                            break;
                        }
                    }
                }
                if (!isMatch) {
                    //原选项未在本次提交，直接删除
                    removes.add(option.getId());
                }
            }
        }
        if (removes != null && removes.size() > 0) {
            // deleteKindPayDetailOptionsBatch removes KindPayDetailOption rows by id, reading each row's
            // current version before deleting it.
            this.deleteKindPayDetailOptionsBatch((String[]) removes.toArray(new String[removes.size()]));
        }
        // With null or empty ids, every stored option was already queued for removal above, and
        // nothing new is written.
        if (ids != null && ids.length > 0) {
            for (int i = 0; i < ids.length; i++) {
                // names runs parallel to ids and is read at the same index, so it must be at least
                // as long as ids.
                String name = names[i];
                if (StringUtil.isEmpty(ids[i])) {
                    KindPayDetailOption option = new KindPayDetailOption();
                    // A new option's sort code is its position in the submitted array, matching
                    // the position given to reused options below.
                    option.setSortCode(i);
                    option.setKindPayDetailId(detailId);
                    option.setName(name);
                    option.setSpell(StringUtil.getSpell(name));
                    this.saveKindPayDetailOption(option);
                } else {
                    // Existing options are reloaded, so their stored name and version are kept;
                    // only the position is taken from this request.
                    KindPayDetailOption option = (KindPayDetailOption) baseDAO.get(KindPayDetailOption.class, ids[i]);
                    option.setSortCode(i);
                    this.updateKindPayDetailOption(option);
                }
            }
        }
    }

    @Override
    @Transactional(readOnly = false)
    @OperationDescription(function = "MULTI_002232")
    public void saveKindPay(KindPay kindPay) {
        // Only name, the degree, sign-bill, card, charge and include flags, and the third-party
        // settings are copied. Sort code, kind and the other stored fields keep their database
        // values. The row must exist, or e is null here.
        KindPay e = (KindPay) this.baseDAO.get(KindPay.class, kindPay.getId());
        e.setName(kindPay.getName());
        e.setIsDegree(kindPay.getIsDegree());
        e.setIsSignBill(kindPay.getIsSignBill());
        e.setIsCard(kindPay.getIsCard());
        e.setIsCharge(kindPay.getIsCharge());
        e.setIsInclude(kindPay.getIsInclude());
        e.setIsThirdPart(kindPay.getIsThirdPart());
        e.setThirdPartKind(kindPay.getThirdPartKind());
        e.setThirdPartUrl(kindPay.getThirdPartUrl());
        this.baseDAO.update(e);
    }

    @Override
    public KindPay findKindPay(String kindPayId) {
        return (KindPay) baseDAO.get(KindPay.class, kindPayId);
    }

    @Override
    @Transactional(readOnly = false)
    @OperationDescription(function = "MULTI_002234")
    public void saveKindPayDetails(KindPay kindPay, String kindPayDetailType, List<KindPayDetail> kindPayDetails) {
        // The duplicate check matches on both name and kind. Saving a second pay with name "Cash"
        // and kind 0 throws when one already exists, while "Cash" with kind 1 passes.
        QueryBuilder qb = queryBuilderFactory.createQueryBuilder(KindPay.class);
        qb.eq("NAME", kindPay.getName());
        qb.eq("KIND", kindPay.getKind());
        int count = baseDAO.count(KindPay.class, qb);
        if (count > 0) {
            throw new BizException("付款方式名称已经存在，请更改名称后重新保存。");
        }

        // The saved instance is used from here on, so the id it carries is the one used for the
        // details.
        kindPay = (KindPay) baseDAO.save(kindPay);

        //kindPayDetailType为0或无明细时删除明细
        if (kindPayDetailType.equals("0") || (kindPayDetails == null || kindPayDetails.size() == 0)) {
            this.deleteDetailsByPayId(kindPay.getId());
            return;
        }
        //否则同步明细
        this.syncDetails(kindPay, kindPayDetails);
    }

    @Override
    @Transactional(readOnly = false)
    @OperationDescription(function = "MULTI_002235")
    public void updateKindPay(KindPay kindPay, String kindPayDetailType, List<KindPayDetail> kindPayDetails) {
        // The details are rebuilt from scratch: the pay is saved, every stored detail and option
        // under it is deleted, and rows are recreated only when the type is "1" and details were
        // submitted.
        kindPay = (KindPay) baseDAO.save(kindPay);
        deleteDetailsByPayId(kindPay.getId());

        if (kindPayDetailType.equals("1") && (kindPayDetails != null && kindPayDetails.size() > 0)) {
            for (int i = 0; i < kindPayDetails.size(); i++) {
                KindPayDetail detail = kindPayDetails.get(i);
                detail.setKindPayId(kindPay.getId());
                // Each submitted detail is saved with the pay's id. Its options are then linked
                // through detail.getId() as read after this save.
                baseDAO.save(detail);

                if (detail.getOptions() != null && detail.getOptions().size() > 0) {
                    for (int j = 0; j < detail.getOptions().size(); j++) {
                        // A new option row is built for each submitted option and copies only its
                        // name, so submitted ids, sort codes and spells are not carried over.
                        KindPayDetailOption kindPayDetailOption = new KindPayDetailOption();
                        kindPayDetailOption.setKindPayDetailId(detail.getId());
                        kindPayDetailOption.setName(((KindPayDetailOption) detail.getOptions().get(j)).getName());
                        baseDAO.save(kindPayDetailOption);
                    }
                }
            }
        }
    }

    @Transactional(readOnly = false)
    @OperationDescription(function = "MULTI_002236")
    private void deleteDetailsByPayId(String payId) {
        // Walks every detail of the pay and, for each, deletes its options before the detail
        // itself, passing the version read by these same queries.
        QueryBuilder qb = queryBuilderFactory.createQueryBuilder(KindPayDetail.class);
        qb.eq("KINDPAYID", payId);
        List<KindPayDetail> disDetails = baseDAO.query(KindPayDetail.class, qb);

        // Both query results are used without null checks, so the DAO is expected to return empty
        // lists rather than null.
        if (0 != disDetails.size()) {
            for (KindPayDetail detail : disDetails) {
                //选项
                QueryBuilder qb2 = queryBuilderFactory.createQueryBuilder(KindPayDetailOption.class);
                qb2.eq("KINDPAYDETAILID", detail.getId());
                List<KindPayDetailOption> detailOptions = baseDAO.query(KindPayDetailOption.class, qb2);
                if (0 != detailOptions.size()) {
                    for (KindPayDetailOption detailOption : detailOptions) {
                        baseDAO.delete(KindPayDetailOption.class, detailOption.getId(), detailOption.getLastVer());
                    }
                }
                //明细
                baseDAO.delete(KindPayDetail.class, detail.getId(), detail.getLastVer());
            }
        }
    }

    @Transactional(readOnly = false)
    @OperationDescription(function = "MULTI_002237")
    private void syncDetails(KindPay kindPay, List<KindPayDetail> details) {
        // Compares the submitted details with the stored ones by id. An empty id means insert, a
        // stored id that was submitted means update, and a stored id that was not submitted means
        // delete.
        QueryBuilder qb = queryBuilderFactory.createQueryBuilder(KindPayDetail.class);
        qb.eq("KINDPAYID", kindPay.getId());
        List<KindPayDetail> originDetails = baseDAO.query(KindPayDetail.class, qb);

        List<KindPayDetail> detailInserts = new ArrayList<>();
        List<KindPayDetail> detailUpdates = new ArrayList<>();
        List<KindPayDetail> detailDeletes = new ArrayList<>();
        List<KindPayDetail> detailCompares = new ArrayList<>();

        // Submitted details with a non-empty id that matches no stored row land in detailCompares
        // but are never matched below, so they are neither inserted nor updated.
        for (KindPayDetail detail : details) {
            if (StringUtil.isEmpty(detail.getId())) {
                detailInserts.add(detail);
            } else {
                detailCompares.add(detail);
            }
        }

        boolean hasDiff = false;
        // Example: the stored details are D1 and D2, and the submission holds D1 plus one detail
        // with no id. D1 is queued for update, the new one for insert and D2 for delete.
        if (originDetails != null && originDetails.size() > 0) {
            for (KindPayDetail originDetail : originDetails) {
                hasDiff = false;
                for (KindPayDetail compareDetail : detailCompares) {
                    if (originDetail.getId().equals(compareDetail.getId())) {
                        hasDiff = true;
                        // Every matched detail is queued; its row is updated below only when its name
                        // or input mode differs, and its options are always synced.
                        detailUpdates.add(compareDetail);
                        break;
                    }
                }
                if (!hasDiff) {
                    detailDeletes.add(originDetail);
                }
            }
        }

        for (KindPayDetail insertDetail : detailInserts) {
            insertDetail.setEntityId(kindPay.getEntityId());
            // New details with no sort code get 0.
            if (insertDetail.getSortCode() == null) {
                insertDetail.setSortCode(new Integer(0));
            }
            insertDetail.setKindPayId(kindPay.getId());
            // The saved instance replaces the loop variable so that syncOptions links the options
            // to the id the save produced.
            insertDetail = (KindPayDetail) baseDAO.save(insertDetail);
            //选项
            this.syncOptions(kindPay, insertDetail);
        }

        for (KindPayDetail updateDetail : detailUpdates) {
            // Re-read so the update carries the stored version, and the change is checked again
            // against the current row.
            KindPayDetail newDetail = (KindPayDetail) baseDAO.get(KindPayDetail.class, updateDetail.getId());
            // A missing row skips the update but still syncs the options. The stored name and
            // input mode are compared with equals, so they must be non-null.
            if (newDetail != null && (!newDetail.getName().equals(updateDetail.getName())
                    || !newDetail.getInputMode().equals(updateDetail.getInputMode()))) {
                newDetail.setName(updateDetail.getName());
                newDetail.setInputMode(updateDetail.getInputMode());
                baseDAO.update(newDetail);
            }
            //选项
            this.syncOptions(kindPay, updateDetail);
        }

        // Deletes run last, after inserts and updates. deleteDetail removes each detail's options
        // before the detail.
        for (KindPayDetail deleteDetail : detailDeletes) {
            //删除明细及选项
            this.deleteDetail(deleteDetail.getId());
        }
    }

    @Transactional(readOnly = false)
    @OperationDescription(function = "MULTI_002238")
    private void syncOptions(KindPay kindPay, KindPayDetail detail) {
        // Does the same id-based comparison as syncDetails, but for one detail's options, and only
        // a changed name marks a stored option for update.
        QueryBuilder qb = queryBuilderFactory.createQueryBuilder(KindPayDetailOption.class);
        qb.eq("KINDPAYDETAILID", detail.getId());
        List<KindPayDetailOption> originDetailOptions = baseDAO.query(KindPayDetailOption.class, qb);

        List<KindPayDetailOption> detailOptionInserts = new ArrayList<>();
        List<KindPayDetailOption> detailOptionUpdates = new ArrayList<>();
        List<KindPayDetailOption> detailOptionDeletes = new ArrayList<>();
        List<KindPayDetailOption> detailOptionCompares = new ArrayList<>();

        // When the detail carries no options, the else branch below deletes every stored option of
        // the detail.
        if (detail.getOptions() != null && detail.getOptions().size() > 0) {
            for (KindPayDetailOption option : (List<KindPayDetailOption>) (List) detail.getOptions()) {
                if (StringUtil.isEmpty(option.getId())) {
                    detailOptionInserts.add(option);
                } else {
                    detailOptionCompares.add(option);
                }
            }

            boolean hasDiff = false;
            if (originDetailOptions != null && originDetailOptions.size() > 0) {
                for (KindPayDetailOption originDetailOption : originDetailOptions) {
                    hasDiff = false;
                    // There is no break here, so a stored id submitted twice is queued for update
                    // once per duplicate.
                    for (KindPayDetailOption compareDetailOption : detailOptionCompares) {
                        if (originDetailOption.getId().equals(compareDetailOption.getId())) {
                            hasDiff = true;
                            // An option whose submitted name equals the stored name is left
                            // untouched, even if its other fields differ.
                            if (!originDetailOption.getName().equals(compareDetailOption.getName())) {
                                detailOptionUpdates.add(compareDetailOption);
                            }
                        }
                    }
                    if (!hasDiff) {
                        detailOptionDeletes.add(originDetailOption);
                    }
                }
            }

            // Example: the stored options are O1 "A" and O2 "B", and the submission holds O1 "A2"
            // and a new "C". O1 is saved as A2, C is inserted with sort code 0, and O2 is deleted.
            for (KindPayDetailOption insertOption : detailOptionInserts) {
                insertOption.setEntityId(kindPay.getEntityId());
                insertOption.setKindPayDetailId(detail.getId());
                // Inserted options always start at sort code 0.
                insertOption.setSortCode(0);
                baseDAO.save(insertOption);
            }

            for (KindPayDetailOption updateOption : detailOptionUpdates) {
                // The submitted object itself is saved, so its fields, not the stored row's, are
                // what get written for an updated option.
                baseDAO.save(updateOption);
            }

            for (KindPayDetailOption deleteOption : detailOptionDeletes) {
                // Stored options that no submitted id matched are deleted with the version they
                // were loaded with.
                baseDAO.delete(KindPayDetailOption.class, deleteOption.getId(), deleteOption.getLastVer());
            }
        } else {
            if (originDetailOptions != null && originDetailOptions.size() > 0) {
                for (KindPayDetailOption deleteOption : originDetailOptions) {
                    baseDAO.delete(KindPayDetailOption.class, deleteOption.getId(), deleteOption.getLastVer());
                }
            }
        }
    }

    @Transactional(readOnly = false)
    @OperationDescription(function = "MULTI_002239")
    public void deleteDetail(String detailId) {
        //先删备注
        QueryBuilder qb1 = queryBuilderFactory.createQueryBuilder(KindPayDetailOption.class);
        qb1.eq("KINDPAYDETAILID", detailId);
        List<KindPayDetailOption> options = baseDAO.query(KindPayDetailOption.class, qb1);
        if (0 != options.size()) {
            for (KindPayDetailOption option : options) {
                baseDAO.delete(KindPayDetailOption.class, option.getId(), option.getLastVer());
            }
        }
        //后删明细
        KindPayDetail detailTemp = (KindPayDetail) baseDAO.get(KindPayDetail.class, detailId);
        baseDAO.delete(KindPayDetail.class, detailId, detailTemp.getLastVer());
    }


    @Override
    public Integer getKindPayDetailCount(String kindPayId) {
        // Counts the detail rows linked to one pay, without loading them.
        QueryBuilder qb = queryBuilderFactory.createQueryBuilder(KindPayDetail.class);
        qb.eq("KINDPAYID", kindPayId);
        return baseDAO.count(KindPayDetail.class, qb);
    }

    @Override
    public List<KindPayDetail> findActiveKindPayDetails(String kindPayId) {
        QueryBuilder qb = queryBuilderFactory.createQueryBuilder(KindPayDetail.class);
        qb.eq("KINDPAYID", kindPayId);
        qb.orderByAsc("CREATETIME");
        // Details come back ordered by creation time. Options are attached only when at least one
        // exists; otherwise the detail keeps whatever options it was loaded with.
        List<KindPayDetail> details = baseDAO.query(KindPayDetail.class, qb);
        if (details != null && details.size() > 0) {
            for (int i = 0; i < details.size(); i++) {
                // Issues one option query per detail, so a pay with n details costs n + 1 queries.
                QueryBuilder qb2 = queryBuilderFactory.createQueryBuilder(KindPayDetailOption.class);
                qb2.eq("KINDPAYDETAILID", details.get(i).getId());
                List<KindPayDetailOption> options = baseDAO.query(KindPayDetailOption.class, qb2);
                if (options != null && options.size() > 0) {
                    details.get(i).setOptions(options);
                }
            }

        }
        return details;
    }

    @Override
    public List<SignBillVO> findSignBills(String kindPayId, Date startTime, Date endTime) {
        // Both kindPayDao calls are scoped to the current entity. Each option of the pay's details
        // stands for one signing company, identified by its name.
        List<KindPayDetailOption> options = kindPayDao.findKindPayDetailOptionsByKindPay(Platform.getEntityId(), kindPayId);
        if (options != null && options.size() > 0) {
            List<SignBillVO> vos = new ArrayList<>();
            for (int i = 0; i < options.size(); i++) {
                SignBillVO vo = new SignBillVO();
                vo.setCompanyName(options.get(i).getName());
                // Pay records are looked up by detail id, option id and the start and end times,
                // so each company gets only its own records in that range.
                vo.setPayRecords(kindPayDao.findPayRecords(Platform.getEntityId(), options.get(i).getKindPayDetailId(), options.get(i).getId(), startTime, endTime));
                // Companies with no pay records in the range are left out of the result.
                if (vo.getPayRecords() != null && vo.getPayRecords().size() > 0) {
                    vos.add(vo);
                }

            }
            // The result is an empty list when options exist but none has records, and null
            // (below) when the pay has no options at all.
            return vos;
        }
        return null;
    }

    @Override
    public SignBillRecordVO findSignBillRecord(String payId) {
        return kindPayDao.findSignBillRecord(Platform.getEntityId(), payId);
    }

    @Override
    public Pay findPay(String signBillId) {
        // Returns the pay linked to the first sign-bill detail of the given sign bill, or null
        // when that sign bill has no detail rows.
        QueryBuilder qb = queryBuilderFactory.createQueryBuilder(SignBillDetail.class);
        qb.eq("SIGNBILLID", signBillId);
        List<SignBillDetail> detail = baseDAO.query(SignBillDetail.class, qb);
        if (detail != null && detail.size() > 0) {
            Pay pay = (Pay) baseDAO.get(Pay.class, detail.get(0).getPayId());
            return pay;

        }
        return null;
    }


    /**
     * 删除支付明细选项
     */
    @Override
    @Transactional(readOnly = false)
    @OperationDescription(function = "MULTI_002240")
    public void deleteKindPayDetailOptions(String[] ids, Integer[] versions) {
        // A null or empty id array is a no-op. versions is indexed in step with ids and must be at
        // least as long.
        if (ids == null || ids.length == 0) {
            return;
        }
        for (int i = 0; i < ids.length; i++) {
            baseDAO.delete(KindPayDetailOption.class, ids[i], versions[i]);
        }

    }

    @Override
    @Transactional(readOnly = false)
    @OperationDescription(function = "MULTI_002241")
    public KindPayDetailOption saveKindPayDetailOption(KindPayDetailOption kindPayDetailOption) {
        // The spell is always recomputed from the name, so a spell passed in is overwritten.
        kindPayDetailOption.setSpell(StringUtil.getSpell(kindPayDetailOption.getName()));
        // Returns the instance baseDAO.save gives back, which the callers here discard.
        return (KindPayDetailOption) baseDAO.save(kindPayDetailOption);

    }

    @Override
    @Transactional(readOnly = false)
    @OperationDescription(function = "MULTI_002242")
    public void sortKindPays(String[] ids) {
        // A null array does nothing. Each pay's sort code becomes its array position: ["b", "a"]
        // gives b 0 and a 1.
        if (ids != null) {
            for (int i = 0; i < ids.length; i++) {
                String id = ids[i];
                // Each id must exist, because the row is read and changed without a null check.
                KindPay kp = (KindPay) baseDAO.get(KindPay.class, id);
                kp.setSortCode(Integer.valueOf(i));
                baseDAO.updateNoLimit(kp);
            }
        }

    }

    @Override
    @Transactional(readOnly = false)
    @OperationDescription(function = "MULTI_002243")
    public void sortKindPayDetailOptions(String[] ids) {
        // Unlike sortKindPays there is no null check, so ids must be non-null, and each option's
        // sort code becomes its index.
        for (int i = 0; i < ids.length; i++) {
            KindPayDetailOption option = (KindPayDetailOption) baseDAO.get(KindPayDetailOption.class, ids[i]);
            option.setSortCode(i);
            baseDAO.update(option);
        }

    }

    @Override
    @Transactional(readOnly = false)
    @OperationDescription(function = "MULTI_002244")
    public void updateKindPayDetailOption(KindPayDetailOption kindPayDetailOption) {
        // As on save, the spell follows the current name.
        kindPayDetailOption.setSpell(StringUtil.getSpell(kindPayDetailOption.getName()));
        baseDAO.update(kindPayDetailOption);

    }

    @Override
    public KindPayDetailOption findKindPayDetailOption(String id) {
        // Plain lookup by id, with the DAO's result returned as is.
        return (KindPayDetailOption) baseDAO.get(KindPayDetailOption.class, id);
    }

    @Override
    public List<KindPay> findKindPays() {
        // Unlike findAllKindPays, this scopes the pays to the current entity through kindPayDao.
        return kindPayDao.findKindPaysByEntity(Platform.getEntityId());
    }

    @Override
    @Transactional(readOnly = false)
    public void removeKindPays(String[] ids) {
        // A null or empty id array is a no-op.
        if (ids == null || ids.length == 0) {
            return;
        }
        for (int i = 0; i < ids.length; i++) {
            //删除明细及选项
            deleteDetailsByPayId(ids[i]);
            // The pay's current version is read from the database before deleting, so callers need
            // not send versions as deleteKindPaysWithVersions requires.
            KindPay kp = (KindPay)baseDAO.get(KindPay.class, ids[i]);
            deleteDetailsByPayId(ids[i]);
            baseDAO.delete(KindPay.class, ids[i], kp.getLastVer());
        }
    }

    @Override
    @Transactional(readOnly = false)
    public void deleteKindPayDetailOptionsBatch(String[] ids) {
        // A null or empty id array is a no-op. Each id must exist, since its row is read for the
        // version before deletion.
        if (ids == null || ids.length == 0) {
            return;
        }
        for (int i = 0; i < ids.length; i++) {
            KindPayDetailOption kp = (KindPayDetailOption)baseDAO.get(KindPayDetailOption.class, ids[i]);
            baseDAO.delete(KindPayDetailOption.class, ids[i], kp.getLastVer());
        }
    }
}
