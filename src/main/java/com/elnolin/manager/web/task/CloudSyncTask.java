/*
 * Timer task that hands the periodic upload of stored attachments, such as pictures and audio, to
 * the attachment upload service. Each run makes a single call and keeps no state of its own.
 */
package com.elnolin.manager.web.task;

import com.elnolin.manager.local.service.IAttachmentUploadService;

import java.util.TimerTask;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 
 * 保存 图片 音频 等文件到云
 * 
 */
@Service(value = "cloudSyncTask")
@Transactional(readOnly = true)
public class CloudSyncTask extends TimerTask {

    private final Logger logger = LoggerFactory.getLogger(getClass());

    /**
     * Injected by Spring and required, so run can call it without a null check.
     */
    @Autowired(required = true)
    private IAttachmentUploadService attachmentUploadService;

    /*
     * (non-Javadoc)
     * 
     * @see java.util.TimerTask#run()
     */
    @Override
    @Transactional(readOnly = false)
    public void run() {

        // Runs read-write: the method-level annotation overrides the read-only default declared on
        // the class.
        this.attachmentUploadService.uploadAttachments();
    }
}
