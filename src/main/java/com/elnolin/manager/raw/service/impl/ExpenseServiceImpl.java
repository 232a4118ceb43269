/*
 * Manages expense records and their kinds through a generic base DAO and a query builder factory,
 * both injected by setters. Reads run in the class-level read-only transaction, while each save,
 * update and delete method switches to a writable transaction and carries an operation description
 * key. Before a kind is saved or updated, its spell field is derived from its name with
 * StringUtil.getSpell. Expense queries add filters only for the fields the caller set, page the
 * results, and copy the paging figures back into the caller's Page.
 */
package com.elnolin.manager.raw.service.impl;

import com.elnolin.eatery.bo.Page;
import com.elnolin.eatery.exception.BizException;
import com.elnolin.eatery.server.IQueryBuilderFactory;
import com.elnolin.eatery.server.dao.IBaseDAO;
import com.elnolin.eatery.utils.StringUtil;
import com.elnolin.main.aop.OperationDescription;
import com.elnolin.main.aop.ServiceDescription;
import com.elnolin.manager.raw.service.IExpenseService;
import com.elnolin.query.QueryBuilder;
import com.elnolin.raw.bo.Expense;
import com.elnolin.raw.bo.KindExpense;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Configurable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 支出业务接口类实现
 *
 */
@Service
@ServiceDescription("MULTI_002401")
@Transactional(readOnly = true)
@Configurable(dependencyCheck = true)
public class ExpenseServiceImpl implements IExpenseService {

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
    public KindExpense findKindExpense(String id) {
        KindExpense kindExpense = (KindExpense) baseDAO.get(KindExpense.class, id);
        return kindExpense;
    }

    @OperationDescription(function = "MULTI_002169")
    @Override
    @Transactional(readOnly = false)
    public KindExpense saveKindExpense(KindExpense kindExpense) {
        // The spell is recomputed from the name on every save, and updateKindExpense does the
        // same, so the two fields stay in step.
        kindExpense.setSpell(StringUtil.getSpell(kindExpense.getName()));
        return (KindExpense) baseDAO.save(kindExpense);
    }

    @Override
    public Expense findExpense(String id) {
        Expense expense = (Expense) baseDAO.get(Expense.class, id);
        return expense;
    }

    /**
     * Both the filter expense and the page must be non-null, because their getters are called
     * without checks.
     */
    @Override
    public List<com.elnolin.raw.bo.Expense> queryExpenses(Expense expense, Page<Expense> page) {
        QueryBuilder builder = queryBuilderFactory.createQueryBuilder(Expense.class);
        // Each condition is added only when its field is set, so null fields widen the search;
        // with only a begin date set, the query is OPDATE >= begin with no upper bound.
        if (expense.getKindExpenseId() != null) {
            builder.eq("KINDEXPENSEID", expense.getKindExpenseId());
        }
        if (expense.getBeginDate() != null) {
            builder.ge("OPDATE", expense.getBeginDate());

        }
        if (expense.getEndDate() != null) {
            builder.le("OPDATE", expense.getEndDate());
        }
        // The newest created records come first within each page.
        builder.orderByDesc("CREATETIME");
        // The DAO returns its own Page for the requested page number and size.
        Page<com.elnolin.raw.bo.Expense> result = (Page<com.elnolin.raw.bo.Expense>) baseDAO.query(Expense.class, builder,
                page.getShowPage(), page.getPageSize());
        // The caller's page takes the page number, size and total record count from the DAO
        // result, so it can render paging controls; only the records list is returned.
        page.setShowPage(result.getShowPage());
        page.setPageSize(result.getPageSize());
        page.setRecordCount(result.getRecordCount());
        return result.getRecords();
    }

    @Override
    public List<KindExpense> listKindExpenses() {
        QueryBuilder builder = queryBuilderFactory.createQueryBuilder(KindExpense.class);
        builder.orderByDesc("CREATETIME");
        return baseDAO.query(KindExpense.class, builder);
    }

    @OperationDescription(function = "MULTI_002170")
    @Override
    @Transactional(readOnly = false)
    public void deleteExpenses(String[] ids) {
        // Each record is loaded first because delete needs its last version along with the id.
        for (String id : ids) {
            Expense expense = (Expense) baseDAO.get(Expense.class, id);
            baseDAO.delete(Expense.class, id, expense.getLastVer());
        }
    }

    @OperationDescription(function = "MULTI_002171")
    @Override
    @Transactional(readOnly = false)
    public void deleteKindExpenses(String[] ids) {
        // The variable is reused across iterations and only holds the kind most recently loaded.
        KindExpense kindExpense = null;
        for (String id : ids) {
            // a kind that still has expenses cannot be deleted
            QueryBuilder builder = queryBuilderFactory.createQueryBuilder(Expense.class);
            builder.eq("KINDEXPENSEID", id);
            // The check runs id by id, so ids earlier in the array have already been passed to
            // delete before a later one throws.
            if (baseDAO.count(Expense.class, builder) > 0) {
                kindExpense = (KindExpense) baseDAO.get(KindExpense.class, id);
                // The message is built by joining a message key, the kind's name and a second
                // message key.
                throw new BizException("MULTI_000109" + kindExpense.getName() + "MULTI_000009");
            } else {
                kindExpense = (KindExpense) baseDAO.get(KindExpense.class, id);
                baseDAO.delete(KindExpense.class, id, kindExpense.getLastVer());
            }
        }
    }

    @OperationDescription(function = "MULTI_002172")
    @Override
    @Transactional(readOnly = false)
    public Expense saveExpense(Expense expense) {
        return (Expense) baseDAO.save(expense);
    }

    @OperationDescription(function = "MULTI_002173")
    @Override
    @Transactional(readOnly = false)
    public int updateExpense(Expense expense) {
        // Returns whatever int the DAO update reports.
        return baseDAO.update(expense);
    }

    @OperationDescription(function = "MULTI_002174")
    @Override
    @Transactional(readOnly = false)
    public int updateKindExpense(KindExpense kindExpense) {
        kindExpense.setSpell(StringUtil.getSpell(kindExpense.getName()));
        return baseDAO.update(kindExpense);
    }
}
