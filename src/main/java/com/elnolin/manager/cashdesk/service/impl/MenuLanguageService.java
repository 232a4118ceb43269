/*
 * Returns every Language record from an unconditioned query, inside the read-only transaction that
 * the class annotation applies to its methods.
 */
package com.elnolin.manager.cashdesk.service.impl;

import com.elnolin.eatery.menu.bo.Language;
import com.elnolin.eatery.server.IQueryBuilderFactory;
import com.elnolin.eatery.server.dao.IBaseDAO;
import com.elnolin.main.aop.ServiceDescription;
import com.elnolin.manager.cashdesk.service.IMenuLanguageService;
import com.elnolin.query.QueryBuilder;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Configurable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Configurable(dependencyCheck = true)
@Service
@Transactional(readOnly = true)
@ServiceDescription(value = "MULTI_002390")
public class MenuLanguageService implements IMenuLanguageService {

    private IBaseDAO baseDAO;

    private IQueryBuilderFactory queryBuilderFactory;

    /**
     * Both collaborators come in through required setters, so the container must supply them
     * before getLanguages runs.
     */
    @Autowired(required = true)
    public void setBaseDAO(IBaseDAO baseDAO) {
        this.baseDAO = baseDAO;
    }

    @Autowired(required = true)
    public void setQueryBuilderFactory(IQueryBuilderFactory queryBuilderFactory) {
        this.queryBuilderFactory = queryBuilderFactory;
    }

    @Override
    public List<Language> getLanguages() {
        // No conditions or ordering are added, so all languages come back in whatever order the
        // DAO returns them.
        QueryBuilder qb = queryBuilderFactory.createQueryBuilder(Language.class);
        return this.baseDAO.query(Language.class, qb);
    }

}
