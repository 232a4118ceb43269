package com.elnolin.eatery.server;

/**
 * <p>获取发票打印码帮助类</p>
 */
public interface IInvoiceCodeProvider {

    /**
     * 获取发票打印码
     *
     * @return 用于打印的发票编号
     */
    public String getInvoiceCode();
}
