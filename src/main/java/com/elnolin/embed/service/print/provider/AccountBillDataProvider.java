package com.elnolin.embed.service.print.provider;

import com.elnolin.embed.print.template.PrintBuilder;
import com.elnolin.embed.service.print.vo.AccountBill;

/**
 * 交接班、账单统计数据提供者
 *
 */
public class AccountBillDataProvider extends AbstractPrintDataProvider {

    private static final long serialVersionUID = 1L;

    /**
     * 交接班统计
     */
    private AccountBill accountBill;

    /**
     * 无参构造器
     */
    public AccountBillDataProvider() {
    }

    /**
     * 含参构造器
     *
     * @param accountBill 交接班统计
     */
    public AccountBillDataProvider(AccountBill accountBill) {
        this.accountBill = accountBill;
    }

    /**
     * @return the accountBill
     */
    public AccountBill getAccountBill() {
        return accountBill;
    }

    /**
     * @param accountBill the accountBill to set
     */
    public void setAccountBill(AccountBill accountBill) {
        this.accountBill = accountBill;
    }

    @Override
    void doWrite(PrintBuilder printBuilder) {
        // Templates read the statistics under the key "accountBill".
        printBuilder.put("accountBill", accountBill);
    }

}
