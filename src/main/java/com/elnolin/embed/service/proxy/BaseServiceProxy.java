/*
 * Wraps another IBaseService and forwards every read and query call to it unchanged, so callers
 * get the delegate's result whenever it succeeds. Any Throwable from the delegate, Errors
 * included, goes to the injected handler. If the handler returns instead of throwing, the method
 * returns a fixed fallback: null for objects, lists and pages, and 0 for count. No lock or
 * transaction is taken here.
 */
package com.elnolin.embed.service.proxy;

import com.elnolin.bo.DataInit;
import com.elnolin.eatery.bo.Page;
import com.elnolin.query.QueryBuilder;
import com.elnolin.embed.exception.IExceptionHandler;
import com.elnolin.embed.service.IBaseService;
import com.elnolin.embed.support.IExecuteCallback;
import com.elnolin.embed.support.SqlQueryBuilder;

import java.util.List;

public class BaseServiceProxy implements IBaseService {
    /**
     * Delegate that does the real work, set once by the constructor. It is never checked for null,
     * so a null delegate shows up as a NullPointerException inside each try and is handed to the
     * handler.
     */
    private IBaseService baseService;
    /**
     * Receives every Throwable caught below; if it were null, the catch block itself would throw.
     */
    private IExceptionHandler exceptionHandler;

    public BaseServiceProxy(IBaseService baseService, IExceptionHandler exceptionHandler) {
        this.baseService = baseService;
        this.exceptionHandler = exceptionHandler;
    }

    @Override
    public <T> T get(Class<T> classz, String id) {
        try {
            return baseService.get(classz, id);
        } catch (Throwable t) {
            // Because the catch takes Throwable, Errors as well as exceptions reach the handler.
            // Control falls through to the null below only when the handler returns.
            exceptionHandler.handlerException(t);
        }
        return null;
    }

    @Override
    public <T> List<T> query(Class<T> classz, QueryBuilder builder) {
        try {
            return baseService.query(classz, builder);
        } catch (Throwable t) {
            exceptionHandler.handlerException(t);
        }
        return null;
    }

    @Override
    public <T> List<T> getAll(Class<T> classz) {
        try {
            return baseService.getAll(classz);
        } catch (Throwable t) {
            exceptionHandler.handlerException(t);
        }
        return null;
    }

    @Override
    public <T> int count(Class<T> classz, QueryBuilder builder) {
        try {
            return baseService.count(classz, builder);
        } catch (Throwable t) {
            exceptionHandler.handlerException(t);
        }
        // A fallback of 0 looks the same as a real empty count, so the handler is the only signal
        // that the count failed.
        return 0;
    }

    @Override
    public <T> T selectOne(Class<T> classz, SqlQueryBuilder sqlQueryBuilder, IExecuteCallback callBack) {
        try {
            return baseService.selectOne(classz, sqlQueryBuilder, callBack);
        } catch (Throwable t) {
            exceptionHandler.handlerException(t);
        }
        return null;
    }

    @Override
    public <T> T selectOne(Class<T> classz, String sql, String[] value, IExecuteCallback callBack) {
        try {
            return baseService.selectOne(classz, sql, value, callBack);
        } catch (Throwable t) {
            exceptionHandler.handlerException(t);
        }
        return null;
    }

    @Override
    public <T> List<T> selectList(Class<T> classz, String sql, String[] value, IExecuteCallback callBack) {
        try {
            return baseService.selectList(classz, sql, value, callBack);
        } catch (Throwable t) {
            exceptionHandler.handlerException(t);
        }
        return null;
    }

    /**
     * Raw List overload for DataInit subclasses with no callback; sql and value reach the delegate
     * exactly as given.
     */
    @Override
    public List selectList(Class<? extends DataInit> classz, String sql, String[] value) {
        try {
            return baseService.selectList(classz, sql, value);
        } catch (Throwable t) {
            exceptionHandler.handlerException(t);
        }
        return null;
    }

    @Override
    public <T> List<T> selectList(Class<T> classz, SqlQueryBuilder sqlQueryBuilder, IExecuteCallback callBack) {
        try {
            return baseService.selectList(classz, sqlQueryBuilder, callBack);
        } catch (Throwable t) {
            exceptionHandler.handlerException(t);
        }
        return null;
    }

    @Override
    public List selectList(Class<? extends DataInit> classz, SqlQueryBuilder sqlQueryBuilder) {
        try {
            return baseService.selectList(classz, sqlQueryBuilder);
        } catch (Throwable t) {
            exceptionHandler.handlerException(t);
        }
        return null;
    }

    /**
     * Paged query. currentPage and pageSize are not checked here, so any values reach the delegate
     * as passed, and a failure yields a null Page rather than an empty one.
     */
    @Override
    public <T> Page<T> query(Class<T> classz, QueryBuilder qb, int currentPage, int pageSize) {
        try {
            return baseService.query(classz, qb, currentPage, pageSize);
        } catch (Throwable t) {
            exceptionHandler.handlerException(t);
        }
        return null;
    }

    /**
     * Takes a start offset and a limit instead of page numbers; as with every other method here,
     * the proxy adds nothing beyond the try/catch.
     */
    @Override
    public <T> List<T> queryForList(Class<T> clazz, QueryBuilder qb, int start, int limit) {
        try {
            return baseService.queryForList(clazz, qb, start, limit);
        } catch (Throwable t) {
            exceptionHandler.handlerException(t);
        }
        return null;
    }
}
