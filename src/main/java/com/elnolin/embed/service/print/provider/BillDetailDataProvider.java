/*
 * Supplies the print template with a BillDetailTotal. The shared write in
 * AbstractPrintDataProvider first puts title, shop, shop detail and print user, then calls
 * doWrite, which adds the total under the key "bill".
 */
package com.elnolin.embed.service.print.provider;

import com.elnolin.embed.print.template.PrintBuilder;
import com.elnolin.embed.service.print.vo.BillDetailTotal;

/**
 * 条目抹零数据提供者
 *
 */
public class BillDetailDataProvider extends AbstractPrintDataProvider {

    private static final long serialVersionUID = 1L;

    /**
     * 条目抹零总计
     */
    private BillDetailTotal billDetailTotal;

    /**
     * 无参构造器
     */
    public BillDetailDataProvider() {
    }

    /**
     * 含参构造器，为属性赋初始值
     *
     * @param billDetailTotal 条目抹零总计
     */
    public BillDetailDataProvider(BillDetailTotal billDetailTotal) {
        this.billDetailTotal = billDetailTotal;
    }

    /**
     * @return the billDetailTotal
     */
    public BillDetailTotal getBillDetailTotal() {
        return billDetailTotal;
    }

    /**
     * @param billDetailTotal the billDetailTotal to set
     */
    public void setBillDetailTotal(BillDetailTotal billDetailTotal) {
        this.billDetailTotal = billDetailTotal;
    }

    @Override
    void doWrite(PrintBuilder printBuilder) {
        // The value is put as-is, so a provider built with the no-argument constructor and never
        // given a total puts null under this key.
        printBuilder.put("bill", billDetailTotal);
    }

}
