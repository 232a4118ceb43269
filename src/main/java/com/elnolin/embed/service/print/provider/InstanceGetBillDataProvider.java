/*
 * Carries an InstanceGetBillVO for printing. The base class's write puts the common title, shop,
 * shop detail and print user entries, then calls doWrite, which adds this VO under the key
 * "instanceGetBill".
 */
package com.elnolin.embed.service.print.provider;

import com.elnolin.embed.print.template.PrintBuilder;
import com.elnolin.embed.service.print.vo.InstanceGetBillVO;

/**
 * InstanceList打印数据提供者
 */
public class InstanceGetBillDataProvider extends AbstractPrintDataProvider {

    /**
     * 版本UID
     */
    private static final long serialVersionUID = 5647814919443322230L;

    /**
     * 即起即走打印VO
     */
    private InstanceGetBillVO instanceGetBillVO;

    //无参构造器
    public InstanceGetBillDataProvider() {
    }

    /**
     * 含参构造器，为属性赋初始值
     *
     * @param instanceGetBillVO 即起即走打印VO
     */
    public InstanceGetBillDataProvider(InstanceGetBillVO instanceGetBillVO) {
        // The VO is held by reference, so changes made to it before write is called appear in the
        // printed data.
        this.instanceGetBillVO = instanceGetBillVO;
    }

    /**
     * @return the instanceGetBillVO
     */
    public InstanceGetBillVO getInstanceGetBillVO() {
        return instanceGetBillVO;
    }

    /**
     * @param instanceGetBillVO the instanceGetBillVO to set
     */
    public void setInstanceGetBillVO(InstanceGetBillVO instanceGetBillVO) {
        this.instanceGetBillVO = instanceGetBillVO;
    }


    @Override
    void doWrite(PrintBuilder printBuilder) {
        printBuilder.put("instanceGetBill", instanceGetBillVO);
    }
}
