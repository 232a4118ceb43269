/*
 * Lists, searches, saves, updates and deletes logos through a generic base DAO and a query builder
 * factory, both injected by setters. Every list method sorts by sort code in ascending order. The
 * keyword search matches the name or the spell through a raw SQL fragment, so the keyword is
 * escaped before it is joined in. Save and update recompute the spell from the name, and deleting
 * a logo first removes each raw-logo link that points to it.
 */
package com.elnolin.manager.raw.service.impl;

import com.elnolin.eatery.server.IQueryBuilderFactory;
import com.elnolin.eatery.server.dao.IBaseDAO;
import com.elnolin.eatery.utils.StringUtil;
import com.elnolin.main.aop.OperationDescription;
import com.elnolin.main.aop.ServiceDescription;
import com.elnolin.manager.raw.service.ILogoService;
import com.elnolin.query.QueryBuilder;
import com.elnolin.raw.bo.Logo;
import com.elnolin.raw.bo.RawLogo;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Configurable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 图标业务接口类实现
 *
 */
@Service
@ServiceDescription("MULTI_002402")
@Transactional(readOnly = true)
@Configurable(dependencyCheck = true)
public class LogoServiceImpl implements ILogoService {

    @Autowired(required = true)
    public void setBaseDAO(IBaseDAO baseDAO) {
        this.baseDAO = baseDAO;
    }

    @Autowired(required = true)
    public void setQueryBuilderFactory(IQueryBuilderFactory queryBuilderFactory) {
        this.queryBuilderFactory = queryBuilderFactory;
    }

    /**
     * Both are set once through the autowired setters above and no method reassigns them.
     */
    private IBaseDAO baseDAO;
    private IQueryBuilderFactory queryBuilderFactory;

    @Override
    public List<Logo> listLogos() {
        QueryBuilder builder = queryBuilderFactory.createQueryBuilder(Logo.class);
        builder.orderByAsc("SORTCODE");
        return baseDAO.query(Logo.class, builder);
    }

    @Override
    public List<Logo> listLogosByShop(String keyword) {
        // escape backslashes and quotes so the keyword stays inside the SQL string literal
        String escaped = keyword == null ? null : keyword.replace("\\", "\\\\").replace("'", "''");
        // For example, O'Neil becomes O''Neil, which SQL reads as a single quote. With a null
        // keyword, the concatenation below inserts the text null, so the filter looks for that
        // word.
        QueryBuilder builder = queryBuilderFactory.createQueryBuilder(Logo.class);
        // The % on both sides matches the keyword anywhere in the column, and the parentheses keep
        // the OR as one condition next to anything else the builder adds.
        builder.addSql("( NAME like '%" + escaped + "%' or SPELL like '%" + escaped + "%' )");
        builder.orderByAsc("SORTCODE");
        return baseDAO.query(Logo.class, builder);
    }

    @Override
    public Logo findLogo(String id) {
        Logo logo = (Logo) baseDAO.get(Logo.class, id);
        return logo;
    }

    @OperationDescription(function = "MULTI_002175")
    @Override
    @Transactional(readOnly = false)
    public void deleteLogo(String id) {
        // The links are removed before the logo itself, each by its own id and last version.
        QueryBuilder builder = queryBuilderFactory.createQueryBuilder(RawLogo.class);
        builder.eq("LOGOID", id);
        List<RawLogo> rawLogos = (List<RawLogo>) baseDAO.query(RawLogo.class, builder);
        if (rawLogos != null && rawLogos.size() > 0) {
            for (RawLogo rawLogo : rawLogos) {
                baseDAO.delete(RawLogo.class, rawLogo.getId(), rawLogo.getLastVer());
            }
        }
        // The logo is loaded only to get the last version that delete needs.
        Logo logo = (Logo) baseDAO.get(Logo.class, id);
        baseDAO.delete(Logo.class, id, logo.getLastVer());
    }

    @OperationDescription(function = "MULTI_002176")
    @Override
    @Transactional(readOnly = false)
    public Logo saveLogo(Logo logo) {
        // The spell is rebuilt from the name on both save and update, so searches by spell follow
        // the current name.
        logo.setSpell(StringUtil.getSpell(logo.getName()));
        return (Logo) baseDAO.save(logo);
    }

    @OperationDescription(function = "MULTI_002177")
    @Override
    @Transactional(readOnly = false)
    public int updateLogo(Logo logo) {
        logo.setSpell(StringUtil.getSpell(logo.getName()));
        return baseDAO.update(logo);
    }

}
