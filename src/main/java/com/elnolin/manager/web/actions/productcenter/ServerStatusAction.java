/*
 * Reports backlog counts: count sums the rows of the two wait-send record tables, and
 * attachmentCount counts pending file uploads.
 */
package com.elnolin.manager.web.actions.productcenter;

import com.elnolin.eatery.server.IBaseService;
import com.elnolin.protocol.bo.WaitFileUpload;
import com.elnolin.protocol.bo.WaitSendRecord;
import com.elnolin.protocol.bo.WaitSendRecord2;
import com.elnolin.query.QueryBuilder;

import org.springframework.beans.factory.annotation.Autowired;

/**
 * 获得服务器状态
 */
public class ServerStatusAction extends BaseMsgAction {

    private static final long serialVersionUID = -8304181766750336390L;

    @Autowired
    private IBaseService baseService;

    private int count = 0;
    private int attachmentCount = 0;

    public int getCount() {
        return count;
    }

    public int getAttachmentCount() {
        return attachmentCount;
    }

    public String waitSendRecordCount() {
        // Each QueryBuilder is empty, so every row is counted; with 3 and 2 rows, count becomes 5.
        // count is assigned, not added to, on this line, so repeated calls do not pile up.
        count = baseService.count(WaitSendRecord.class, new QueryBuilder());
        count = count + baseService.count(WaitSendRecord2.class, new QueryBuilder());
        attachmentCount = baseService.count(WaitFileUpload.class, new QueryBuilder());
        return SUCCESS;
    }

}
