/*
 * Hands out three number series per business date: inner order codes (the date followed by a
 * four-digit number), outer order codes and queue codes. Each series is kept in the database as a
 * window of OrderCodeCache rows. An allocation takes the lowest row not reserved in memory within
 * the last three seconds, saves a replacement row ten higher and deletes the taken one, so the
 * window slides forward while keeping ten rows. pendingCodes, whose purge and writes are guarded
 * by codeLock, holds these short reservations, and the three number-generating methods are also
 * synchronized on the instance. afterPropertiesSet creates the map and seeds the windows for the
 * current business date under the shop conditions it checks.
 */
package com.elnolin.eatery.server.internal.impl;

import com.elnolin.bo.Base;
import com.elnolin.eatery.exception.BizException;
import com.elnolin.eatery.security.bo.Shop;
import com.elnolin.eatery.server.IQueryBuilderFactory;
import com.elnolin.eatery.server.dao.IBaseDAO;
import com.elnolin.eatery.server.dao.ISystemDAO;
import com.elnolin.eatery.server.internal.IOrderCodeGeneratorService;
import com.elnolin.eatery.system.bo.ShopInit;
import com.elnolin.eatery.work.bo.GuestQueue;
import com.elnolin.eatery.work.bo.Order;
import com.elnolin.eatery.work.bo.OrderCodeCache;
import com.elnolin.query.QueryBuilder;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Configurable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 取单号服务实现
 */
@Service
@Configurable(dependencyCheck = true)
@Transactional(readOnly = false)
public class OrderCodeGeneratorServiceImpl implements IOrderCodeGeneratorService, InitializingBean {

    /**
     * 默认日期格式化
     * yyyyMMdd
     */
    private final static DateFormat DATE_FORMAT = new SimpleDateFormat("yyyyMMdd");

    /**
     * 默认流水号格式化
     * 0000
     */
    private final static NumberFormat SEQUENCE_FORMAT = new DecimalFormat("0000");

    /**
     * Set through setBaseDAO; performs every count, query, save and delete in this class.
     */
    private IBaseDAO baseDAO;

    @Autowired(required = true)
    private IQueryBuilderFactory queryBuilderFactory;

    /**
     * Supplies the current business date used when seeding the windows at startup.
     */
    @Autowired(required = true)
    private ISystemDAO systemDAO;

    /**
     * 取号缓存
     */
    private Map<String, Long> pendingCodes;
    /**
     * 取号 可重入锁
     */
    private Lock codeLock = new ReentrantLock();

    @Autowired(required = true)
    public void setBaseDAO(IBaseDAO baseDAO) {
        this.baseDAO = baseDAO;
    }

    /**
     * 生成 内部订单号
     */
    @Override
    public final synchronized String generateOrderCode(Date bizDate) {
        // Entries whose reservation is older than 3000 ms are purged first. Their keys are
        // collected and removed afterwards, not while the entry set is being iterated.
        Long now = System.currentTimeMillis();

        // 删除过期的缓存的取单号
        List<String> remove = new ArrayList<String>();
        // codeLock guards this purge and the map writes in reserveCache.
        codeLock.lock();
        try {
            for (Map.Entry<String, Long> entry : pendingCodes.entrySet()) {
                if (((now - entry.getValue()) > 3000)) {
                    remove.add(entry.getKey());
                }
            }

            for (String k : remove) {
                pendingCodes.remove(k);
            }
        } finally {
            codeLock.unlock();
        }

        // The result is the eight-digit date followed by the number padded to at least four
        // digits. Number 7 gives the date then 0007, while 12345 keeps all five digits.
        Integer num = allocateCacheNum(bizDate, OrderCodeCache.TYPE_INNER_CODE);
        StringBuilder builder = new StringBuilder();
        builder.append(DATE_FORMAT.format(bizDate));
        builder.append(SEQUENCE_FORMAT.format(num));
        return builder.toString();
    }

    /**
     * 取外部单号
     * @param bizDate
     * @return
     */
    @Override
    public final synchronized Integer nextSequence(Date bizDate) {
        Integer num = null;
        // Each pass takes a fresh number, because the allocation already consumed the previous
        // one. The loop ends at the first number that no common-status Order uses as its CODE, and
        // it has no other exit.
        do { // 必须重新取号，否则当前号已占用
            num = allocateCacheNum(bizDate, OrderCodeCache.TYPE_OUTTER_CODE);
            // 如果号已经用了，换个号
            QueryBuilder builder = queryBuilderFactory.createQueryBuilder(Order.class);
            builder.eq("CODE", num);
            builder.eq("STATUS", Order.STATUS_COMMON);
            if (baseDAO.count(Order.class, builder) <= 0) {
                break;
            }
        } while (true);
        return num;
    }

    /**
     * 分配 流水号
     *
     * @param bizDate
     * @param type
     * @return
     */
    private Integer allocateCacheNum(Date bizDate, Short type) {

        // 取已缓存的号，没有则新建
        List<OrderCodeCache> caches = null;
        // The window for this date and type is read in ascending NUM order, so reserveCache
        // prefers the lowest free number. An empty window is first created from findNextStart.
        QueryBuilder builder = queryBuilderFactory.createQueryBuilder(OrderCodeCache.class);
        builder.eq("BIZDATE", bizDate);
        builder.eq("TYPE", type);
        builder.orderByAsc("NUM");
        caches = baseDAO.query(OrderCodeCache.class, builder);
        if (caches == null || caches.size() <= 0) {
            caches = createCaches(bizDate, type);
        }

        OrderCodeCache code = reserveCache(bizDate, type, caches);

        // A null result means every row in the window was reserved within the last 3000 ms.
        if (code == null) {
            throw new BizException("取单号失败，请稍后再试!");
        }

        // 增加10
        OrderCodeCache next = new OrderCodeCache();
        next.setBizDate(code.getBizDate());
        next.setType(code.getType());
        // Example: with window 1..10 and number 1 taken, row 11 is saved and row 1 deleted,
        // leaving 2..11. The delete passes the taken row's lastVer along with its id.
        next.setNum(code.getNum() + 10);
        baseDAO.save(next);

        // 删除当前分段
        baseDAO.delete(OrderCodeCache.class, code.getId(), code.getLastVer());

        return code.getNum();
    }

    /**
     * 取叫号号
     *
     * @param bizDate
     * @return
     */
    @Override
    public final synchronized Integer currentSequence(Date bizDate) {

        Integer result = null;
        do {

            // Same loop as nextSequence, but for the queue series and checked against
            // common-status GuestQueue codes.
            result = allocateCacheNum(bizDate, OrderCodeCache.TYPE_QUEUE_CODE);
            // 如果号存在，换个号
            QueryBuilder builder = queryBuilderFactory.createQueryBuilder(GuestQueue.class);
            builder.eq("CODE", result);
            builder.eq("STATUS", GuestQueue.STATUS_COMMON);
            if (baseDAO.count(GuestQueue.class, builder) <= 0) {
                break;
            }

        } while (true);
        return result;
    }

    /**
     * 重置 叫号缓存
     *
     * @param bizDate
     */
    @Override
    public final void resetSequence(Date bizDate) {

        // Not synchronized. It deletes every queue-series row for the date, so the next
        // currentSequence call rebuilds the window from findNextStart.
        QueryBuilder builder = queryBuilderFactory.createQueryBuilder(OrderCodeCache.class);
        builder.eq("BIZDATE", bizDate);
        builder.eq("TYPE", OrderCodeCache.TYPE_QUEUE_CODE);
        List<OrderCodeCache> caches = baseDAO.query(OrderCodeCache.class, builder);

        // 删除分段
        if (caches != null && caches.size() > 0) {
            for (OrderCodeCache cache : caches) {
                baseDAO.delete(OrderCodeCache.class, cache.getId(), cache.getLastVer());
            }
        }
    }

    /**
     * 预占 取单号 缓存
     *
     * @param bizDate
     * @param type
     * @param caches
     * @return
     */
    private OrderCodeCache reserveCache(Date bizDate, Short type, List<OrderCodeCache> caches) {
        Long now = System.currentTimeMillis();
        String key;
        // The reservation key joins type, formatted date and number with hyphens, so the same
        // number in different series or on different dates does not collide.
        String codes = type + "-" + DATE_FORMAT.format(bizDate) + "-";
        for (OrderCodeCache code : caches) {
            key = codes + code.getNum();

            // A key reserved less than 3000 ms ago is skipped. An older entry is overwritten with
            // the current time and its row is handed out.
            if (pendingCodes.containsKey(key)) {
                Long lastLong = pendingCodes.get(key);
                if (now - lastLong < 3000) { // 3秒内已被预占，跳过
                    continue;
                }
            }

            codeLock.lock();
            try {
                pendingCodes.put(key, now);
            } finally {
                codeLock.unlock();
            }

            return code;
        }

        // Returns null when every row is still freshly reserved, and also for an empty list.
        return null;
    }

    /**
     * 创建 取单号缓存 共10个
     *
     * @param bizDate
     * @param type
     * @return
     */
    private List<OrderCodeCache> createCaches(Date bizDate, Short type) {
        // Saves ten consecutive rows starting at start; for example, a start of 43 gives rows 43
        // through 52.
        Integer start = findNextStart(bizDate, type);

        List<OrderCodeCache> caches = new ArrayList<OrderCodeCache>();
        OrderCodeCache cache;
        for (int i = 0; i < 10; i++) {
            cache = new OrderCodeCache();
            cache.setBizDate(bizDate);
            cache.setType(type);
            cache.setNum(start + i);
            baseDAO.save(cache);
            caches.add(cache);
        }

        return caches;
    }

    /**
     * 寻找最新取单号
     *
     * @param bizDate
     * @param type
     * @return
     */
    private Integer findNextStart(Date bizDate, Short type) {
        // Stays 1 for an unknown type, when no rows match, or when parsing fails.
        Integer start = 1;

        if (OrderCodeCache.TYPE_INNER_CODE.equals(type)) {
            QueryBuilder builder = queryBuilderFactory.createQueryBuilder(Order.class);
            // Inner codes are matched by their eight-digit date prefix. The last four characters
            // of the highest one plus one give the start, so a code ending in 0042 gives 43.
            builder.addSql(new StringBuilder().append("INNERCODE like '").append(DATE_FORMAT.format(bizDate)).append("%'")
                    .toString());
            builder.orderByDesc("INNERCODE");
            builder.setMaxCount(1);
            List<Order> orders = baseDAO.query(Order.class, builder);
            if (orders != null && orders.size() > 0) {
                try {
                    Order order = orders.iterator().next();
                    String innerCode = order.getInnerCode();
                    start = Integer.parseInt(innerCode.substring(innerCode.length() - 4)) + 1;
                } catch (Exception ex) {
                    // innercode为自定义格式，截取或转换失败
                }
            }
        } else if (OrderCodeCache.TYPE_OUTTER_CODE.equals(type)) {
            // Outer codes: the highest CODE among common-status orders plus one, with no date
            // filter.
            QueryBuilder builder = queryBuilderFactory.createQueryBuilder(Order.class);
            builder.eq("STATUS", Order.STATUS_COMMON);
            builder.orderByDesc("CODE");
            builder.setMaxCount(1);
            List<Order> orders = baseDAO.query(Order.class, builder);
            if (orders != null && orders.size() > 0) {
                Order order = orders.iterator().next();
                start = order.getCode() + 1;
            }
        } else if (OrderCodeCache.TYPE_QUEUE_CODE.equals(type)) {
            // Queue codes: the highest common-status queue CODE is parsed as an integer and
            // incremented.
            QueryBuilder builder = queryBuilderFactory.createQueryBuilder(GuestQueue.class);
            builder.eq("STATUS", GuestQueue.STATUS_COMMON);
            builder.orderByDesc("CODE");
            builder.setMaxCount(1);
            List<GuestQueue> orders = baseDAO.query(GuestQueue.class, builder);
            if (orders != null && orders.size() > 0) {
                try {
                    GuestQueue order = orders.iterator().next();
                    String code = order.getCode();
                    start = Integer.parseInt(code) + 1;
                } catch (Exception ex) {
                    // code为自定义格式，截取或转换失败
                }
            }
        }

        return start;
    }

    /**
     * 确保取单号缓存存在
     *
     * @param bizDate
     * @param type
     */
    private void ensureCaches(Date bizDate, Short type) {
        QueryBuilder builder = queryBuilderFactory.createQueryBuilder(OrderCodeCache.class);
        builder.eq("BIZDATE", bizDate);
        builder.eq("TYPE", type);
        // Creates a window only when none exists for the date and type, so a repeated startup does
        // not add rows.
        if (baseDAO.count(OrderCodeCache.class, builder) <= 0) {
            createCaches(bizDate, type);
        }
    }

    /**
     * Seeding happens only when some ShopInit row is both initialized and valid and exactly one
     * valid Shop exists. Otherwise windows are created on the first allocation.
     */
    public void afterPropertiesSet() {
        // Created here so the map exists before any code is generated. Only the synchronized code
        // methods use it.
        pendingCodes = new HashMap<String, Long>();

        //判断是否有初始化完成的店铺
        boolean isInitedShop = false;
        QueryBuilder query = new QueryBuilder();
        query.eq("ISINITED", Base.TRUE);
        query.eq("ISVALID", Base.TRUE);
        if (baseDAO.count(ShopInit.class, query) > 0) {
            QueryBuilder queryBuilder = new QueryBuilder();
            queryBuilder.eq("ISVALID", Base.TRUE);
            List<Shop> shops = baseDAO.query(Shop.class, queryBuilder);
            if (shops != null && shops.size() == 1) {
                isInitedShop = true;
            }
        }
        if (isInitedShop) {
            //生成内部单号，外部单号，排队单号缓存
            Date currentBizDate = systemDAO.getCurrentBizDate();
            ensureCaches(currentBizDate, OrderCodeCache.TYPE_INNER_CODE);
            ensureCaches(currentBizDate, OrderCodeCache.TYPE_OUTTER_CODE);
            ensureCaches(currentBizDate, OrderCodeCache.TYPE_QUEUE_CODE);
        }
    }
}
