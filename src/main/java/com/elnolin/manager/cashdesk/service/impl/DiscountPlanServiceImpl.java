/*
 * Manages discount plans and the rows tied to each plan by its id: per-kind discount details, user
 * bindings and member-card-kind bindings. Reads either pass a query builder to the base DAO or
 * pass the entity DAO a template object that carries only the plan id. Writes save, update or
 * delete single rows, and each delete passes the row's lastVer. Saving or updating writes the plan
 * row first, then matches user bindings and details to the edit flags and the submitted lists,
 * reading the plan's id once it is stored. Deleting a plan removes the plan row and then every row
 * linked to it.
 */
package com.elnolin.manager.cashdesk.service.impl;

import com.elnolin.bo.Base;
import com.elnolin.eatery.Platform;
import com.elnolin.eatery.security.bo.Member;
import com.elnolin.eatery.security.bo.User;
import com.elnolin.eatery.server.IQueryBuilderFactory;
import com.elnolin.eatery.server.dao.IBaseDAO;
import com.elnolin.eatery.setting.vo.DiscountPlanEditVO;
import com.elnolin.eatery.setting.vo.UserDiscountPlanVO;
import com.elnolin.eatery.setting.vo.UserVO;
import com.elnolin.eatery.system.bo.DiscountDetail;
import com.elnolin.eatery.system.bo.DiscountPlan;
import com.elnolin.eatery.system.bo.KindCardDiscountPlan;
import com.elnolin.eatery.system.bo.UserDiscountPlan;
import com.elnolin.eatery.utils.ListCompareUtil;
import com.elnolin.main.aop.OperationDescription;
import com.elnolin.main.aop.ServiceDescription;
import com.elnolin.manager.cashdesk.service.IDiscountPlanService;
import com.elnolin.manager.cashdesk.service.dao.IEateryDAO;
import com.elnolin.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Configurable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/** 
 * 折扣方案服务实现
 */
@Service
@Configurable(dependencyCheck = true)
@Transactional(readOnly = true)
@ServiceDescription("MULTI_002387")
public class DiscountPlanServiceImpl implements IDiscountPlanService {

    /**
     * Entity-level DAO, used for the member list and for the template-based lookups of details and
     * user bindings.
     */
    private IEateryDAO eateryDAO;

    /**
     * Generic DAO that handles get, query, save, update and versioned delete for every entity type
     * used here.
     */
    private IBaseDAO baseDAO;

    /**
     * Each query method asks this factory for its own new builder, so no builder is shared between
     * calls.
     */
    private IQueryBuilderFactory queryBuilderFactory;

    /**
     * Setter injection with required set, so the bean cannot be wired without each of the three
     * collaborators.
     */
    @Autowired(required = true)
    public void setEateryDAO(IEateryDAO eateryDAO) {
        this.eateryDAO = eateryDAO;
    }

    @Autowired(required = true)
    public void setBaseDAO(IBaseDAO baseDAO) {
        this.baseDAO = baseDAO;
    }

    @Autowired(required = true)
    public void setQueryBuilderFactory(IQueryBuilderFactory queryBuilderFactory) {
        this.queryBuilderFactory = queryBuilderFactory;
    }

    /**
     * 获得系统所有的用户
     */
    @Override
    public List<UserVO> getAllUser() {

        // No filter is added, so every User row is loaded. Each row is copied property by property
        // into a new UserVO, and an empty list is returned rather than null when there are none.
        QueryBuilder queryBuilder = queryBuilderFactory.createQueryBuilder(User.class);
        List<User> list = baseDAO.query(User.class, queryBuilder);
        List<UserVO> voList = new ArrayList<UserVO>();
        UserVO uservo = null;
        if (list != null && list.size() > 0) {
            for (User bo : list) {
                uservo = new UserVO();
                BeanUtils.copyProperties(bo, uservo);
                voList.add(uservo);
            }
        }
        return voList;
    }

    /**
     * 得到实体下的所有用户
     */
    @Override
    public List<Member> listMembers() {
        // The member list is scoped to the entity id that Platform holds for the current call.
        return eateryDAO.listMembersByEntityId(Platform.getEntityId());
    }

    /**
     * 获取所有用户，并标记绑定该折扣方案的用户
     */
    @Override
    public List<UserVO> listUsersByPlan(String discountPlanId) {
        // The plan's bindings are loaded once and then used to mark matching users. For example,
        // users A, B and C with one binding to B leave only B with ischeck set to true, and the
        // others keep the UserVO default.
        QueryBuilder queryBuilder = queryBuilderFactory.createQueryBuilder(UserDiscountPlan.class);
        queryBuilder.eq("DISCOUNTPLANID", discountPlanId);
        List<UserDiscountPlan> list = baseDAO.query(UserDiscountPlan.class, queryBuilder);

        List<UserVO> allUserVOList = this.getAllUser();

        if (allUserVOList != null && allUserVOList.size() > 0) {
            for (UserVO user : allUserVOList) {
                // 比较中间表数据，设置选中状态
                if (list != null && list.size() > 0) {
                    for (UserDiscountPlan uPlan : list) {
                        // User ids must be non-null here because equals is called on them. The
                        // break stops at the first matching binding, since one match is enough to
                        // set the flag.
                        if (user.getId().equals(uPlan.getUserId())) {
                            user.setIscheck(true);
                            break;
                        }
                    }
                }
            }
        }

        return allUserVOList;
    }

    @Override
    public DiscountPlan getDiscountPlan(String id) {
        return (DiscountPlan) baseDAO.get(DiscountPlan.class, id);
    }

    @Override
    public List<DiscountDetail> listDiscountDetails(String discountPlanId) {
        // The template carries only the plan id, and the entity DAO filters detail rows by it.
        DiscountDetail t = new DiscountDetail();
        t.setDiscountPlanId(discountPlanId);
        return eateryDAO.listDiscountDetailVOs(t);
    }

    @Override
    public List<DiscountPlan> listDiscountPlans() {
        QueryBuilder queryBuilder = queryBuilderFactory.createQueryBuilder(DiscountPlan.class);
        // Plans come out by ascending sort code, with ties broken by newest creation time first.
        // sortDiscountPlans writes the codes that this order reads.
        queryBuilder.orderByAsc("SORTCODE");
        queryBuilder.orderByDesc("CREATETIME");
        return baseDAO.query(DiscountPlan.class, queryBuilder);
    }

    @Override
    public List<KindCardDiscountPlan> listKindCardDiscountPlans(String discountPlanId) {
        QueryBuilder queryBuilder = queryBuilderFactory.createQueryBuilder(KindCardDiscountPlan.class);
        queryBuilder.eq("DISCOUNTPLANID", discountPlanId);
        return baseDAO.query(KindCardDiscountPlan.class, queryBuilder);
    }

    /**
     * 删除折扣方案所属的用户
     */
    @Transactional(readOnly = false)
    @OperationDescription(function = "MULTI_002130")
    private void deleteUserPlans(String discountPlanId) {
        // Each binding is deleted with the lastVer that was read just before, in the same loop.
        for (UserDiscountPlanVO vo : listUserDiscountPlans(discountPlanId)) {
            baseDAO.delete(UserDiscountPlan.class, vo.getId(), vo.getLastVer());
        }
    }

    /**
     * 删除方案明细表（折扣方案详情表）
     */
    @Transactional(readOnly = false)
    @OperationDescription(function = "MULTI_002131")
    private void deletePlanDetails(String discountPlanId) {
        for (DiscountDetail vo : listDiscountDetails(discountPlanId)) {
            baseDAO.delete(DiscountDetail.class, vo.getId(), vo.getLastVer());
        }
    }

    @Override
    @Transactional(readOnly = false)
    @OperationDescription(function = "MULTI_002132")
    public void deleteDiscountPlansWithVersions(String[] ids, Integer[] lastVers) {
        // ids and lastVers are paired by index. The loop runs over lastVers, so ids needs at least
        // that many entries, and each pair removes the plan together with all its linked rows.
        for (int i = 0; i < lastVers.length; i++) {
            this.deleteDiscountPlan(ids[i], lastVers[i]);
        }
    }

    /**
     * 删除会员卡类型与方案的关系表
     */
    @Transactional(readOnly = false)
    private void deleteKindCardPlans(String discountPlanId) {
        for (KindCardDiscountPlan vo : listKindCardDiscountPlans(discountPlanId)) {
            baseDAO.delete(KindCardDiscountPlan.class, vo.getId(), vo.getLastVer());
        }
    }

    @Transactional(readOnly = false)
    private void deleteDiscountPlan(String id, Integer lastVer) {
        // The plan row is deleted first. The linked rows are then found by plan id alone, so they
        // can still be reached after the plan itself is gone.
        baseDAO.delete(DiscountPlan.class, id, lastVer);
        // 删除方案绑会员卡类型
        this.deleteKindCardPlans(id);
        // 删除方案绑定用户
        this.deleteUserPlans(id);
        // 删除方案绑定价格
        this.deletePlanDetails(id);
    }

    @Override
    @OperationDescription(function = "MULTI_002135")
    @Transactional(readOnly = false)
    public DiscountPlan saveDiscountPlan(DiscountPlan discountPlan, DiscountPlanEditVO planEditVO, List<DiscountDetail> discountDetails,
        String[] userIds) {
        // The plan is saved first because its id and entity id are copied into every child row
        // below.
        baseDAO.save(discountPlan);
        // isMemberPrice and the edit VO's isKind and isUser must be non-null, because equals is
        // called on them. Details are stored only for a plan that is not member-price and has
        // isKind set to "1".
        if (discountPlan.getIsMemberPrice().equals(Base.FALSE)) {    // 保存折扣方案的详情
            if (planEditVO.getIsKind().equals("1") && discountDetails != null && discountDetails.size() > 0) {
                for (DiscountDetail detail : discountDetails) {
                    // Each submitted detail is copied into a new object before it is saved, and
                    // its plan id and entity id are then set from the saved plan.
                    DiscountDetail discountDetail = new DiscountDetail();
                    BeanUtils.copyProperties(detail, discountDetail);
                    discountDetail.setDiscountPlanId(discountPlan.getId());
                    discountDetail.setEntityId(discountPlan.getEntityId());
                    baseDAO.save(discountDetail);
                }
            }
        } // 保存用户与方案的关系
        // User bindings are written whatever the value of isMemberPrice, with one UserDiscountPlan
        // saved for each submitted id.
        if (planEditVO.getIsUser().equals("1") && userIds != null && userIds.length > 0) {
            for (String id : userIds) {
                UserDiscountPlan detail = new UserDiscountPlan();
                detail.setEntityId(discountPlan.getEntityId());
                detail.setUserId(id);
                detail.setDiscountPlanId(discountPlan.getId());
                baseDAO.save(detail);
            }
        }
        return discountPlan;
    }

    @Override
    public List<UserDiscountPlanVO> listUserDiscountPlans(String discountPlanId) {
        // Same template approach as listDiscountDetails: only the plan id is set, and the entity
        // DAO filters bindings by it.
        UserDiscountPlan t = new UserDiscountPlan();
        t.setDiscountPlanId(discountPlanId);
        return eateryDAO.listUserDiscountPlanVOs(t);
    }

    @Override
    @Transactional(readOnly = false)
    @OperationDescription(function = "MULTI_002136")
    public DiscountPlan updateDiscountPlan(DiscountPlan discountPlan, DiscountPlanEditVO planEditVO, List<DiscountDetail> discountDetails,
        String[] userIds) {
        // The plan row is updated before its bindings and details are matched against it.
        baseDAO.update(discountPlan);
        QueryBuilder queryBuilder = queryBuilderFactory.createQueryBuilder(UserDiscountPlan.class);
        queryBuilder.eq("DISCOUNTPLANID", discountPlan.getId());
        List<UserDiscountPlan> list = baseDAO.query(UserDiscountPlan.class, queryBuilder);
        // This isUser check puts the literal first, so a null value does not throw. When binding
        // is enabled and ids are given, the stored bindings are compared with userIds through
        // ListCompareUtil keyed on getUserId. Otherwise every stored binding is removed.
        if ("1".equals(planEditVO.getIsUser()) && userIds != null && userIds.length > 0) {
            // 与已绑定的用户进行比较

            ListCompareUtil listurms = new ListCompareUtil();
            listurms.setRelationIdMethod("getUserId");
            // Ids returned by getNotExistList are saved as new bindings for this plan.
            List<String> notList = listurms.getNotExistList(list, userIds);
            if (notList != null && notList.size() > 0) { // 进行添加
                UserDiscountPlan detail = null;
                for (String strid : notList) {
                    detail = new UserDiscountPlan();
                    detail.setEntityId(discountPlan.getEntityId());
                    detail.setUserId(strid);
                    detail.setDiscountPlanId(discountPlan.getId());
                    baseDAO.save(detail);
                }
            }
            // 进行删除
            notList = listurms.getExistList(list, userIds);
            if (notList != null && notList.size() > 0) {
                UserDiscountPlan ct = null;
                for (String stystr : notList) { // 获取方案数据
                    ct = (UserDiscountPlan) baseDAO.get(UserDiscountPlan.class, stystr);
                    baseDAO.delete(UserDiscountPlan.class, stystr, ct.getLastVer());
                }
            }
        } // 当未绑定用户时，清除绑定的用户
        else {
            if (list != null && list.size() > 0) {
                for (UserDiscountPlan vo : list) {
                    baseDAO.delete(UserDiscountPlan.class, vo.getId(), vo.getLastVer());
                }
            }
        }

        // Stored details are read once, before any change, and they drive the update, delete and
        // add paths below.
        List<DiscountDetail> detailList = this.listDiscountDetails(discountPlan.getId());
        List<DiscountDetail> delList = new ArrayList<DiscountDetail>();
        List<DiscountDetail> updList = new ArrayList<DiscountDetail>();
        // 保存折扣方案的详情
        if (discountPlan.getIsMemberPrice().equals(Base.FALSE) && planEditVO.getIsKind().equals("1")
                && discountDetails != null && discountDetails.size() > 0) {
            // Worked example: stored D1 has ratio 0.9 and D2 has ratio 0.8, and the submission
            // holds D1 with 0.85 plus one detail with no id. The detail with no id is saved as
            // new, D1 is reloaded and its ratio set to 0.85, and D2, absent from the submission,
            // is deleted.
            if (detailList != null && detailList.size() != 0) { // 已有明细时，进行修改、添加、删除
                for (DiscountDetail detail : discountDetails) {  // 添加
                    if (detail.getId() == null) {
                        DiscountDetail ded = new DiscountDetail();
                        BeanUtils.copyProperties(detail, ded);
                        ded.setEntityId(discountPlan.getEntityId());
                        ded.setDiscountPlanId(discountPlan.getId());
                        baseDAO.save(ded);
                    } else {
                        // 要编辑的数据
                        updList.add(detail);
                    }
                }
                for (DiscountDetail detailbo : detailList) {
                    boolean flag = false;
                    for (DiscountDetail detailobj : updList) {
                        if (detailbo.getId().equals(detailobj.getId())) {
                            flag = true;
                            // Ratio must be non-null on stored rows. Only a changed ratio causes a
                            // write, and the write goes through a freshly loaded row, so only its
                            // ratio differs from what is stored.
                            if (!detailbo.getRatio().equals(detailobj.getRatio())) {
                                // 先取出最新数据，改值后再更新
                                DiscountDetail ded = (DiscountDetail)baseDAO.get(DiscountDetail.class, detailobj.getId());
                                ded.setRatio(detailobj.getRatio());
                                baseDAO.update(ded);
                            }
                            break;
                        }
                    }
                    // flag stays false when no submitted detail shares this stored id, and such
                    // rows are collected and deleted after the scan.
                    if (!flag) {
                        delList.add(detailbo);
                    }
                } // 要删除的数据
                for (DiscountDetail delfes : delList) {
                    baseDAO.delete(DiscountDetail.class, delfes.getId(), delfes.getLastVer());
                }
            } else {
                // 原无明细，全部添加
                for (DiscountDetail detail : discountDetails) {
                    DiscountDetail ded = new DiscountDetail();
                    BeanUtils.copyProperties(detail, ded);
                    ded.setEntityId(discountPlan.getEntityId());
                    ded.setDiscountPlanId(discountPlan.getId());
                    baseDAO.save(ded);
                }
            }
        } else {// 清除detail
            // This branch runs when the plan uses member price, isKind is not "1", or no details
            // were submitted. Any stored details are then all deleted.
            if (detailList != null && detailList.size() > 0) {
                for (DiscountDetail detail : detailList) {
                    baseDAO.delete(DiscountDetail.class, detail.getId(), detail.getLastVer());
                }
            }
        }
        return discountPlan;
    }

    @Override
    @Transactional(readOnly = false)
    public void sortDiscountPlans(String[] ids) {
        // A null or empty array does nothing.
        if (ids == null || ids.length == 0) return;
        for (int i = 0; i < ids.length; i++) {
            // Each plan's position in the array becomes its sort code. For example, ids [p3, p1]
            // give p3 code 0 and p1 code 1, and listDiscountPlans then lists them in that order.
            DiscountPlan obj = (DiscountPlan) baseDAO.get(DiscountPlan.class, ids[i]);
            obj.setSortCode(i);
            baseDAO.update(obj);
        }
    }

    @Override
    @Transactional(readOnly = false)
    public void removeDiscountPlans(String[] ids) {
        if (ids == null || ids.length == 0) return;
        for (int i = 0; i < ids.length; i++) {
            // Each plan is loaded to get its current lastVer for the delete. Its card-kind, user
            // and detail links are then removed using the same id.
            DiscountPlan obj = (DiscountPlan) baseDAO.get(DiscountPlan.class, ids[i]);
            obj.setSortCode(i);
            baseDAO.delete(DiscountPlan.class, obj.getId(), obj.getLastVer());
            // 删除方案绑会员卡类型
            this.deleteKindCardPlans(ids[i]);
            // 删除方案绑定用户
            this.deleteUserPlans(ids[i]);
            // 删除方案绑定价格
            this.deletePlanDetails(ids[i]);
        }
    }

}
