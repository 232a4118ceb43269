/*
 * Supplies a TotalPayVO to the print template under the key "totalPay". The base class's write
 * adds title, shop, shop detail and print user first, then calls doWrite. With the no-argument
 * constructor, the VO stays null until setTotalPayVO is called.
 */
package com.elnolin.embed.service.print.provider;

import com.elnolin.embed.print.template.PrintBuilder;
import com.elnolin.embed.service.print.vo.TotalPayVO;

/**
 * 合并结账总和打印数据提供者
 *
 */
public class TotalPayDataProvider extends AbstractPrintDataProvider {

    private static final long serialVersionUID = 1L;

    /**
     * 合并结账总和VO
     */
    private TotalPayVO totalPayVO;

    /**
     * 无参构造器
     */
    public TotalPayDataProvider() {
    }

    /**
     * 含参构造器，为属性赋初始值
     *
     * @param totalPayVO 合并结账总和VO
     */
    public TotalPayDataProvider(TotalPayVO totalPayVO) {
        this.totalPayVO = totalPayVO;
    }

    /**
     * @return the totalPayVO
     */
    public TotalPayVO getTotalPayVO() {
        return totalPayVO;
    }

    /**
     * @param totalPayVO the totalPayVO to set
     */
    public void setTotalPayVO(TotalPayVO totalPayVO) {
        this.totalPayVO = totalPayVO;
    }

    @Override
    void doWrite(PrintBuilder printBuilder) {
        printBuilder.put("totalPay", totalPayVO);
    }

}
