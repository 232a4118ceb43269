/*
 * Background job that, once the Spring bean is ready, records each waiting table change with the
 * cloud service and marks it sent. It runs once on its own daemon thread: it reads the first shop,
 * stops unless that shop is a cloud customer, takes the first entity's id, then walks every
 * WaitSendTable row in the waiting status before the thread ends.
 */
package com.elnolin.local.init;

import com.elnolin.eatery.security.bo.Entity;
import com.elnolin.eatery.security.bo.Shop;
import com.elnolin.eatery.server.IBaseService;
import com.elnolin.eatery.server.IQueryBuilderFactory;
import com.elnolin.eatery.system.bo.WaitSendTable;
import com.elnolin.eatery.utils.StringUtil;
import com.elnolin.manager.local.service.ICloudService;
import com.elnolin.query.QueryBuilder;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.annotation.Autowired;

public class CloudSyncJob implements Runnable, InitializingBean {

    private IQueryBuilderFactory queryBuilderFactory;

    @Autowired(required = true)
    public void setQueryBuilderFactory(IQueryBuilderFactory queryBuilderFactory) {
        this.queryBuilderFactory = queryBuilderFactory;
    }

    private ICloudService cloudService;

    @Autowired(required = true)
    public void setCloudService(ICloudService cloudService) {
        this.cloudService = cloudService;
    }

    private final Logger logger = LoggerFactory.getLogger(getClass());

    private Thread thread = null;

    @Override
    public void afterPropertiesSet() {
        logger.debug("Cloud Sync(afterPropertiesSet) - start");

        // Started from afterPropertiesSet because Spring calls it only after all setters,
        // baseService included, have run; the daemon flag keeps this thread from holding the JVM
        // open at shutdown.
        thread = new Thread(this);
        thread.setName("Cloud Sync");
        thread.setDaemon(true);
        thread.start();

        logger.debug("Cloud Sync(afterPropertiesSet) - end");
    }

    @Override
    public void run() {
        logger.info("云登录数据同步线程启动");
        QueryBuilder querBuilder = queryBuilderFactory.createQueryBuilder(Shop.class);
        List<Shop> shops = baseService.query(Shop.class, querBuilder);
        if (shops == null || shops.isEmpty()) {
            logger.error("未找到餐店信息，线程退出");
            return;
        }
        // Only the first shop returned is checked; any others are ignored.
        Shop shop = shops.get(0);
        if (!Shop.CLOUD_CUSTOMER.equals(shop.getCustomerKind())) {
            logger.info("未注册云系统，线程退出");
            return;
        }
        List<Entity> entities = baseService.query(Entity.class, querBuilder);
        if (entities == null || entities.isEmpty()) {
            logger.error("未找到实体信息，线程退出");
            return;
        }
        String entityId = entities.get(0).getId();

        QueryBuilder queryBuilder = queryBuilderFactory.createQueryBuilder(WaitSendTable.class);
        queryBuilder.eq("STATUS", WaitSendTable.STATUS_WAITSEND);
        List<WaitSendTable> waitSendTables = baseService.query(WaitSendTable.class, queryBuilder);
        if (waitSendTables != null) {
            for (WaitSendTable waitSendTable : waitSendTables) {
                try {
                    // Rows with an empty name send nothing but are still marked sent below.
                    if (!StringUtil.isEmpty(waitSendTable.getName())) {
                        // 添加记录
                        cloudService.recordCloudSync(entityId, waitSendTable.getName(), waitSendTable.getKind());
                    }
                    // 执行标志状态
                    waitSendTable.setStatus(WaitSendTable.STATUS_SENDED);
                    baseService.update(waitSendTable);
                    // 控制速度，每个发送等待
                    try {
                        // A 500 ms pause per row, so 100 waiting rows take at least 50 seconds.
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        // An interrupt ends the whole pass rather than just skipping the pause.
                        break;
                    }
                } catch (Throwable e) {
                    // A failure on one row is logged and the loop moves to the next; if it came
                    // before the update, that row keeps its waiting status, and the pause is
                    // skipped.
                    logger.error(e.getMessage(), e);
                }
            }
        }

        logger.info("云登录数据同步线程退出");
    }

    private IBaseService baseService;

    @Autowired(required = true)
    public void setBaseService(IBaseService baseService) {
        this.baseService = baseService;
    }

}
