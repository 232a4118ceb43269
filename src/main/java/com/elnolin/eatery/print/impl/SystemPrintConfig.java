/*
 * Reads print options through ISystemDAO.queryShortConfig, passing a default with each key, and
 * maps the stored short values to a sort style, flags and counts. Every getter queries the DAO
 * again on each call, so a changed stored value takes effect on the next call. afterPropertiesSet
 * publishes the bean in a static field so it can be reached without injection;
 * getSystemPrintConfig returns null until then.
 */
package com.elnolin.eatery.print.impl;

import com.elnolin.eatery.print.ISystemPrintConfig;
import com.elnolin.eatery.print.ISystemPrintConfig.SortStyle;
import com.elnolin.eatery.server.dao.ISystemDAO;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * System print option.
 */
public class SystemPrintConfig implements ISystemPrintConfig, InitializingBean {

    /**
     * The logger.
     */
    private final Logger logger = LoggerFactory.getLogger(getClass());

    private ISystemDAO systemDAO;

    /**
     * Holds the last instance to finish initialisation; if several beans exist, the last one wins.
     */
    private static ISystemPrintConfig instance;

    public static ISystemPrintConfig getSystemPrintConfig() {
        return instance;
    }

    @Autowired(required = true)
    public void setSystemDAO(ISystemDAO systemDAO) {
        this.systemDAO = systemDAO;
    }

    @Override
    public SortStyle getSortStyle() {
        logger.debug("getSortStyle() - start");

        Short state = null;
        try {
            // Any DAO failure is logged and treated like a missing value, so the style falls back
            // to TIME instead of failing.
            state = this.systemDAO.queryShortConfig("PRINT_ORDER", (short) 1);
        } catch (Exception e) {
            logger.warn("getSortStyle() - exception ignored", e);

            // Ignore.
        }
        // Only the stored value 2 selects KIND; 1, the default passed in, and any other value give
        // TIME.
        if (state != null && state == 2) {
            SortStyle sortStyle = SortStyle.KIND;
            logger.debug("getSortStyle() - end");
            return sortStyle;
        } else {
            SortStyle sortStyle = SortStyle.TIME;
            logger.debug("getSortStyle() - end");
            return sortStyle;
        }
    }

    @Override
    public void afterPropertiesSet() {
        logger.debug("afterPropertiesSet() - start");


        instance = this;
        logger.debug("afterPropertiesSet() - end");
    }

    @Override
    public boolean isCustomerBillPrintStatistics() {
        boolean ret = false;
        // Only 1 turns the statistic on; the default 0 and any other value leave it off, as in the
        // two methods below.
        short state = this.systemDAO.queryShortConfig("CUSTOMER_BILL_PRINT_STATISTICS", (short)0);
        if (state == 1) {
            ret = true;
        }
        return ret;
    }

    @Override
    public boolean isShiftBillPrintStatistics() {
        boolean ret = false;
        short state = this.systemDAO.queryShortConfig("SHIFT_BILL_PRINT_STATISTICS", (short)0);
        if (state == 1) {
            ret = true;
        }
        return ret;
    }

    @Override
    public boolean isFinanceBillPrintStatistics() {
        boolean ret = false;
        short state = this.systemDAO.queryShortConfig("FINANCE_BILL_PRINT_STATISTICS", (short)0);
        if (state == 1) {
            ret = true;
        }
        return ret;
    }

    @Override
    public int getPrintAccountOpenCashDrawer() {
        // The stored short is widened to int unchanged and returned as the count.
        return this.systemDAO.queryShortConfig("ACCOUNT_CASH_DRAWER", (short)0).intValue();
    }

    @Override
    public int getPrintFinanceOpenCashDrawer() {
        return this.systemDAO.queryShortConfig("FINANCE_CASH_DRAWER", (short)0).intValue();
    }

    @Override
    public boolean getPrintMenuBalance() {
        boolean result = false;
        short state = this.systemDAO.queryShortConfig("PRINT_MENU_BALANCE", (short)0);
        if (state == 1) {
            result = true;
        }
        return result;
    }

    @Override
    public boolean getPrintMenuBalanceAfterName() {
        // Inverted compared with the other flags: the default 0 yields true and any other stored
        // value yields false.
        boolean result = true;
        short state = this.systemDAO.queryShortConfig("MENU_BALANCE_AFTER_NAME", (short)0);
        if (state == 0) {
            result = true;
        } else {
            result = false;
        }
        return result;
    }

    @Override
    public boolean isPrinterBeep() {

        boolean result = false;
        // As with the other switches, only the value 1 turns the printer bell on.
        short state = this.systemDAO.queryShortConfig("IS_PRINT_BELL", (short)0);
        if (state == 1) {
            result = true;
        }
        return result;
    }

}
