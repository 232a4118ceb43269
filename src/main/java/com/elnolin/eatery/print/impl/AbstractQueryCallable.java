/*
 * Queries every valid record of the entity type given as the subclass's type argument, ordered by
 * creation time and then by operation time, and returns the list from call. Querying is switched
 * on only after Spring publishes ContextRefreshedEvent. Until then call returns null without
 * touching the service. The entity class is resolved once in the constructor from the subclass's
 * generic superclass.
 */
package com.elnolin.eatery.print.impl;

import com.elnolin.bo.Base;
import com.elnolin.eatery.server.IBaseService;
import com.elnolin.query.QueryBuilder;

import java.lang.reflect.ParameterizedType;
import java.util.List;
import java.util.concurrent.Callable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationListener;
import org.springframework.context.event.ContextRefreshedEvent;

public abstract class AbstractQueryCallable<T> implements Callable, ApplicationListener<ContextRefreshedEvent> {

    private final Logger  logger       = LoggerFactory.getLogger(getClass());

    private final Class<T> entityClass;
    private IBaseService  baseService;

    /**
     * Set by onApplicationEvent and never reset.
     */
    private boolean queryEnabled = false;

    public AbstractQueryCallable() {
        super();
        // Requires the concrete class to extend this class directly with a concrete type argument.
        // Otherwise the ParameterizedType cast or the Class cast fails.
        entityClass = getSuperClassGenricType(getClass());
    }

    // resolves the entity type from the subclass's generic superclass
    @SuppressWarnings("unchecked")
    private Class<T> getSuperClassGenricType(Class<?> clazz) {
        logger.debug("getSuperClassGenricType(Class<? extends AbstractQueryCallable>) - start");
        Class<T> type = (Class<T>) ((ParameterizedType) clazz.getGenericSuperclass()).getActualTypeArguments()[0];
        logger.debug("getSuperClassGenricType(Class<? extends AbstractQueryCallable>) - end");
        return type;
    }

    private List<T> queryRecords() {
        logger.debug("call() - start {}", entityClass.getName());
        List<T> result = null;



        if (queryEnabled) {
            try {
                QueryBuilder qb = new QueryBuilder();
                // Only rows whose ISVALID equals Base.TRUE, sorted ascending.
                qb.eq("ISVALID", Base.TRUE);
                qb.orderByAsc("CREATETIME,OPTIME");
                result = baseService.query(entityClass, qb);
                if (result.size() > 0)
                    logger.debug("query end, {} records found", result == null ? 0 : result.size());
            } catch (Exception e) {
                logger.error("query excute error: {}", e.getMessage());
                // Logged, then rethrown so the failure reaches whoever runs call.
                throw e;
            }
        }

        logger.debug("call() - end");
        return result;
    }

    @Autowired(required = true)
    public void setBaseService(IBaseService baseService) {
        this.baseService = baseService;
    }

    @Override
    public Object call() {
        return queryRecords();
    }

    @Override
    public void onApplicationEvent(ContextRefreshedEvent event) {
        queryEnabled = true;
    }

}
