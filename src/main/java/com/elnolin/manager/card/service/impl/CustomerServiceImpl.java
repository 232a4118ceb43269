/*
 * Manages customer records through the shared DAO: paged keyword and birthday searches, lookup by
 * id, save, update and deletion. Both searches build a query with the factory, pass it to the DAO
 * with the caller's page number and size, copy the page state the DAO returns back into the
 * caller's Page object, and return only the record list. Save and update recompute the SPELL
 * column from the name first, and SPELL is one of the columns the keyword search matches.
 */
package com.elnolin.manager.card.service.impl;

import com.elnolin.card.bo.Card;
import com.elnolin.card.bo.Customer;
import com.elnolin.eatery.bo.Page;
import com.elnolin.eatery.server.IQueryBuilderFactory;
import com.elnolin.eatery.server.dao.IBaseDAO;
import com.elnolin.eatery.utils.StringUtil;
import com.elnolin.main.aop.OperationDescription;
import com.elnolin.main.aop.ServiceDescription;
import com.elnolin.manager.card.service.ICustomerService;
import com.elnolin.query.QueryBuilder;

import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Configurable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Configurable(dependencyCheck = true)
@Transactional(readOnly = true)
@ServiceDescription("MULTI_002380")
public class CustomerServiceImpl implements ICustomerService {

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
    public List<Customer> pageCustomers(Customer customer, Page<Customer> page) {
        QueryBuilder qb = queryBuilderFactory.createQueryBuilder(Customer.class);
        qb.orderByDesc("CREATETIME");
        String keyword = customer.getKeyword();
        // A blank keyword adds no condition, so every customer is paged newest first. Otherwise
        // the keyword is matched as a substring of name, spell or mobile; e.g. a'b becomes the
        // inline pattern '%a''b%', because single quotes are doubled before the value is
        // concatenated into the SQL.
        if (StringUtils.isNotBlank(keyword)) {
            // 转义单引号
            String escaped = StringUtils.replace(keyword, "'", "''");
            qb.addSql("( NAME like '%" + escaped + "%' or SPELL like '%" + escaped + "%' or MOBILE like '%" + escaped + "%' )");
        }
        Page<Customer> pg = this.baseDAO.query(Customer.class, qb, page.getShowPage(), page.getPageSize());
        // Copy back the DAO's page state so the caller's Page reflects the position and total
        // record count actually used.
        page.setShowPage(pg.getShowPage());
        page.setPageSize(pg.getPageSize());
        page.setRecordCount(pg.getRecordCount());
        return pg.getRecords();
    }

    @Override
    public Customer findCustomerById(String id) {
        return (Customer) this.baseDAO.get(Customer.class, id);
    }

    @Override
    @Transactional(readOnly = false)
    @OperationDescription(function = "MULTI_002111")
    public void deleteCustomers(String[] customerIds) {
        // A null or empty id array does nothing. For each id, every card pointing at the customer
        // has its CUSTOMERID cleared before the customer row is removed, so no card is left
        // referencing a deleted customer.
        if (customerIds != null && customerIds.length > 0) {
            for (String id : customerIds) {
                QueryBuilder qb = queryBuilderFactory.createQueryBuilder(Card.class);
                qb.eq("CUSTOMERID", id);
                List<Card> cards = this.baseDAO.query(Card.class, qb);
                if (cards != null && cards.size() > 0) {
                    for (Card card : cards) {
                        card.setCustomerId(null);
                        this.baseDAO.update(card);
                    }
                }
                // The customer is fetched first because delete takes its current lastVer.
                Customer customer = (Customer) this.baseDAO.get(Customer.class, id);
                this.baseDAO.delete(Customer.class, id, customer.getLastVer());
            }
        }

    }

    @Override
    @Transactional(readOnly = false)
    @OperationDescription(function = "MULTI_002112")
    public Customer saveCustomer(Customer entity) {
        // 根据用户名生成简拼
        entity.setSpell(StringUtil.getSpell(entity.getName()));
        return (Customer) this.baseDAO.save(entity);
    }

    @Override
    @Transactional(readOnly = false)
    @OperationDescription(function = "MULTI_002113")
    public int updateCustomer(Customer entity) {
        // 根据用户名重新生成简拼
        entity.setSpell(StringUtil.getSpell(entity.getName()));
        return this.baseDAO.update(entity);
    }

    @Override
    public List<Customer> searchCustomers(String dateStart, String dateEnd, Page<Customer> page) {
        QueryBuilder qb = queryBuilderFactory.createQueryBuilder(Customer.class);
        qb.orderByDesc("CREATETIME");
        qb.isNotNull("MOBILE");
        // With both dates blank, only customers with a non-empty mobile are kept. Otherwise each
        // given bound compares the month-day text of birthday, so the year is ignored; e.g. 03-01
        // and 03-31 give TO_CHAR(birthday,'MM-DD') >= '03-01' and TO_CHAR(birthday,'MM-DD') <=
        // '03-31' and birthday is not null, plus the mobile check.
        if (!StringUtils.isNotBlank(dateStart) && !StringUtils.isNotBlank(dateEnd)) {
            qb.addSql("mobile !=''");
        } else {
            // Each bound ends in ' and ', which the fixed birthday is not null clause closes, so
            // one bound or both still give valid SQL.
            String range = "";
            if (StringUtils.isNotBlank(dateStart)) {
                range += "TO_CHAR(birthday,'MM-DD') >= '" + StringUtils.replace(dateStart, "'", "''") + "' and ";
            }
            if (StringUtils.isNotBlank(dateEnd)) {
                range += "TO_CHAR(birthday,'MM-DD') <= '" + StringUtils.replace(dateEnd, "'", "''") + "' and ";
            }
            qb.addSql(" (" + range + "birthday is not null) and (mobile !='')");
        }
        Page<Customer> pg = this.baseDAO.query(Customer.class, qb, page.getShowPage(), page.getPageSize());
        page.setShowPage(pg.getShowPage());
        page.setPageSize(pg.getPageSize());
        page.setRecordCount(pg.getRecordCount());
        return pg.getRecords();
    }


}
