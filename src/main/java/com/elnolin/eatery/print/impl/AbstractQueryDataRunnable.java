/*
 * Runs one query-and-handle pass for entity type T on a worker thread started once Spring has set
 * the bean's properties. run executes the subclass's Callable on a cached thread pool with a
 * five-minute limit and writes a tab-separated timing row to a class-wide logger. It then sorts
 * the results with the subclass's comparator and passes them to the data handler. The pool and the
 * worker thread both come from the injected ThreadFactory, so setThreadFactory must run before
 * afterPropertiesSet. destroy interrupts the worker and shuts the pool down.
 */
package com.elnolin.eatery.print.impl;

import com.elnolin.bo.Base;
import com.elnolin.eatery.print.IDataHandler;
import com.elnolin.eatery.print.IPersistentService;

import java.lang.reflect.ParameterizedType;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicBoolean;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.DisposableBean;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.annotation.Autowired;

public abstract class AbstractQueryDataRunnable<T extends Base> implements Runnable, DisposableBean,
    InitializingBean {

    /**
     * Starts true; enable sets it back to true only if it is false. run does not consult it.
     */
    protected AtomicBoolean          running        = new AtomicBoolean(true);

    private final Class<T>           entityClass;

    private ExecutorService          executor;

    private final Logger             logger         = LoggerFactory.getLogger(getClass());

    private final static Logger      queryLogger;

    static {
        // The header row is logged once when the class loads. Its columns match the rows written
        // by executeWithTimeout.
        queryLogger = LoggerFactory.getLogger(AbstractQueryDataRunnable.class);
        queryLogger
            .info("=============================================================================");
        queryLogger
            .info("Query Data: \tStart time\tEnd time\tSuccess\tRecord count\tElapsed time\tError message");
        queryLogger
            .info("=============================================================================");
    }

    private IPersistentService       persistentService;

    private Thread                   workerThread   = null;

    private ThreadFactory            threadFactory;


    public AbstractQueryDataRunnable() {
        super();
        entityClass = getSuperClassGenricType(getClass());
    }

    // resolves the entity type from the subclass's generic superclass
    @SuppressWarnings({"unchecked"})
    private Class<T> getSuperClassGenricType(Class<?> clazz) {
        logger.debug("getSuperClassGenricType(Class<? extends AbstractQueryCallable>) - start");
        Class<T> type = (Class<T>) ((ParameterizedType) clazz.getGenericSuperclass()).getActualTypeArguments()[0];
        logger.debug("getSuperClassGenricType(Class<? extends AbstractQueryCallable>) - end");
        return type;
    }

    /*
     * (non-Javadoc)
     * @see org.springframework.beans.factory.InitializingBean#afterPropertiesSet()
     */
    @Override
    public void afterPropertiesSet() {
        logger.debug("afterPropertiesSet() - start");

        // The pool must exist before the worker starts, because run submits to it through
        // executeWithTimeout.
        executor = Executors.newCachedThreadPool(getThreadFactory());

        // The worker executes run once, so each bean does a single pass at startup.
        workerThread = getThreadFactory().newThread(this);

        workerThread.start();

        logger.debug("afterPropertiesSet() - end");
    }


    public final void enable() {
        this.running.compareAndSet(false, true);
    }

    /*
     * (non-Javadoc)
     * @see org.springframework.beans.factory.DisposableBean#destroy()
     */
    @Override
    public void destroy() {
        logger.debug("destroy() - start");

        // Assumes afterPropertiesSet has run, since only it sets workerThread. The interrupt ends
        // a wait in future.get, which is then logged as an InterruptedException.
        workerThread.interrupt();
        workerThread = null;

        if (executor != null) {
            // shutdown accepts no new tasks but does not interrupt tasks already running.
            executor.shutdown();
        }

        logger.debug("destroy() - end");
    }

    protected abstract Callable<List<T>> getCallable();

    public abstract Comparator<T> getComparator();

    public abstract IDataHandler<T> getDataHandler();

    public IPersistentService getPersistentService() {
        return this.persistentService;
    }

    public ThreadFactory getThreadFactory() {
        return this.threadFactory;
    }

    /**
     * Submits the callable and waits up to 300000 ms (5 * 60 * 1000). Every Throwable is caught,
     * so a failure returns null instead of throwing. For example, 12 records fetched in 850 ms log
     * success true, count 12, elapsed 850.
     */
    protected final <V> V executeWithTimeout(Callable<V> callable) {

        Future<V> future = executor.submit(callable);

        V result = null;

        long beginTime = System.currentTimeMillis();
        long endTime = beginTime;
        boolean success = false;

        String errorMessage = null;

        try {
            result = future.get(5 * 60 * 1000, TimeUnit.MILLISECONDS);
            endTime = System.currentTimeMillis();
            success = true;
        } catch (TimeoutException e) {
            logger.error("query time out ( {}ms)，error message:{}", 5 * 60 * 1000, e.getMessage());
            errorMessage = e.getMessage();

            endTime = System.currentTimeMillis();
        } catch (ExecutionException e) {
            logger.error("query error: {}", e.getCause().getMessage());
            errorMessage = e.getMessage();

            endTime = System.currentTimeMillis();

        } catch (InterruptedException e) {
            logger.error("query Interrupted:{}", e.getMessage());
            errorMessage = e.getMessage();

            endTime = System.currentTimeMillis();

        } catch (Throwable e) {
            logger.error("query error:{}", e.getMessage());
            errorMessage = e.getMessage();

            endTime = System.currentTimeMillis();
        } finally {
            // After a timeout or interrupt the task may still be running; cancel(true) requests
            // its interruption.
            if (!future.isCancelled() && !future.isDone()) {
                future.cancel(true);
            }

            int recordCount = 0;
            // Only collection results are counted; anything else logs 0.
            if (result instanceof Collection<?>) {
                recordCount = ((Collection) result).size();
            }

            queryLogger.info("Query Data: \t{}\t{}\t{}\t{}\t{}\t{}", beginTime, endTime,
                success, recordCount, (endTime - beginTime), errorMessage);
        }

        return result;
    }

    /*
     * (non-Javadoc)
     * @see java.lang.Runnable#run()
     */
    @Override
    public synchronized void run() {
        String threadName = Thread.currentThread().getName();
        Thread.currentThread().setName(String.format("Query %s thread", entityClass.getSimpleName()));

        try {
            logger.info("query {} start", entityClass);

            List<T> records = executeWithTimeout(getCallable());

            logger.info("query {} end , record: {}", entityClass, records == null ? 0
                : records.size());

            List<T> items = records;

            // Failures also arrive here as null and end the pass quietly.
            if (items == null || items.isEmpty()) {
                logger.debug("no data found {}", entityClass);
                return;
            }

            // sort the items
            if (getComparator() != null) {
                // Sorts the returned list in place.
                Collections.sort(items, getComparator());
            }

            if (getDataHandler() != null) {
                // handleItemsLater runs before handleItems, both with the same sorted list.
                getDataHandler().handleItemsLater(items);
                getDataHandler().handleItems(items);
            }



        } catch (Throwable e) {
            // Any Throwable, including one from the handler, is logged and swallowed, so the
            // thread ends normally.
            logger.error(e.getMessage(), e.getCause());
        } finally {
            Thread.currentThread().setName(threadName);
        }
    }


    @Autowired(required = true)
    public void setPersistentService(IPersistentService persistentService) {
        this.persistentService = persistentService;
    }

    @Autowired(required = true)
    public void setThreadFactory(ThreadFactory threadFactory) {
        this.threadFactory = threadFactory;
    }

}
