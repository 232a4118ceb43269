package com.elnolin.manager.cashdesk.service;

import com.elnolin.eatery.system.bo.Attachment;

/**
 * 附件Service
 * 
 */
public interface IAttachmentService {
    /**
     * @Fields templateTypes : 这些表的附件保存后不加入待上传队列
     */
    public final static String[] templateTypes = { "MENUTEMPLATE",
	    "PAGETEMPLATE", "PRINTTEMPLATE", "PRINTPAGEDEMO" };

    /**
     * 获取附件图片路径
     * 
     * @param id
     * 
     */
    String getPicUrl(String id);

    /**
     * 获取附件缩略图片路径
     * 
     * @param id
     * 
     */
    String getThumbUrl(String id);

    /**
     * 删除附件
     * 
     * @param id
     * @param isValid
     * 
     */
    void deleteAttachment(String id, Integer isValid);

    /**
     * 保存附件
     * 
     * @param id
     * @param tableName
     * @param mainId
     * @param path
     */
    Attachment saveAttachment(String id, String tableName, String mainId,
	    String path);

    /**
     * 获取默认的附件entityId。Platform.getEntityId()
     * 
     */
    String getDefaultEntityId();

}
