/*
 * Manages the shop-member row that stands in for a local member. getLocalMember returns an unsaved
 * placeholder Member with id and code "0" when a valid module with code SELF_MEMBER exists and at
 * least one EntityModule row links to it. reloadMember uses that check: when no local member is
 * found it saves a ShopMember with a null member id for the first shop. clearMember deletes every
 * ShopMember whose member id is null, which is the kind of row reloadMember writes.
 */
package com.elnolin.manager.card.service.impl;

import com.elnolin.bo.Base;
import com.elnolin.eatery.Platform;
import com.elnolin.eatery.exception.BizException;
import com.elnolin.eatery.security.bo.EntityModule;
import com.elnolin.eatery.security.bo.Member;
import com.elnolin.eatery.security.bo.Module;
import com.elnolin.eatery.security.bo.Shop;
import com.elnolin.eatery.security.bo.ShopMember;
import com.elnolin.eatery.server.IQueryBuilderFactory;
import com.elnolin.eatery.server.dao.IBaseDAO;
import com.elnolin.main.aop.OperationDescription;
import com.elnolin.main.aop.ServiceDescription;
import com.elnolin.manager.card.service.IShopMemberService;
import com.elnolin.query.QueryBuilder;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Configurable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Configurable(dependencyCheck = true)
@Transactional(readOnly = true)
@ServiceDescription("MULTI_002385")
public class ShopMemberServiceImpl implements IShopMemberService {
    private IBaseDAO baseDAO;
    private IQueryBuilderFactory queryBuilderFactory;

    @Autowired(required = true)
    public void setBaseDAO(IBaseDAO baseDAO) {
        this.baseDAO = baseDAO;
    }

    @Autowired(required = true)
    public void setQueryBuilderFactory(IQueryBuilderFactory queryBuilderFactory) {
        this.queryBuilderFactory = queryBuilderFactory;
    }

    @Override
    public Member getLocalMember() {
        // 此code为预留,判断是否有本地会员模块的条件
        String moduleCode = "SELF_MEMBER";
        QueryBuilder qb = new QueryBuilder();
        qb.eq("CODE", moduleCode);
        qb.eq("ISVALID", Base.TRUE);
        List<Module> modules = baseDAO.query(Module.class, qb);
        if (null != modules && modules.size() > 0) {
            // Only the first matching module is used.
            String moduleId = modules.get(0).getId();

            QueryBuilder qb1 = this.queryBuilderFactory.createQueryBuilder(EntityModule.class);
            qb1.eq("MODULEID", moduleId);
            List<EntityModule> entityModules = baseDAO.query(EntityModule.class, qb1);
            // Any EntityModule row for the module is enough to return the placeholder.
            if (null != entityModules && entityModules.size() > 0) {
                Member member = new Member();
                member.setId("0");
                member.setCode("0");
                member.setIsValid(Base.TRUE);
                member.setLastVer(1);
                member.setName("MULTI_000019");
                member.setEntityId(Platform.getEntityId());
                return member;
            }
        }

        // Null means either no valid SELF_MEMBER module exists or no entity module links to it.
        return null;
    }

    @Override
    @Transactional(readOnly = false)
    @OperationDescription(function = "MULTI_002126")
    public void reloadMember() {
        // The placeholder is only tested for presence; when it exists, nothing is written.
        Member localMember = getLocalMember();
        if (localMember == null) {
            ShopMember sm = new ShopMember();
            sm.setMemberId(null);
            QueryBuilder qb = this.queryBuilderFactory.createQueryBuilder(Shop.class);
            List<Shop> shops = baseDAO.query(Shop.class, qb);
            if (null != shops && shops.size() > 0) {
                // The first shop in the query result is used, and the query sets no ordering.
                sm.setShopId(shops.get(0).getId());
                baseDAO.save(sm);
            } else {
                // With no shop to attach the row to, the call fails with a BizException carrying
                // the key MULTI_000018.
                throw new BizException("MULTI_000018");
            }
        }
    }

    @Override
    @Transactional(readOnly = false)
    @OperationDescription(function = "MULTI_002127")
    public void clearMember() {
        QueryBuilder qb = this.queryBuilderFactory.createQueryBuilder(ShopMember.class);
        qb.isNull("MEMBERID");
        List<ShopMember> sms = baseDAO.query(ShopMember.class, qb);
        for (ShopMember sm : sms) {
            // Each row is deleted by its id together with its last version.
            baseDAO.delete(ShopMember.class, sm.getId(), sm.getLastVer());
        }
    }
}
