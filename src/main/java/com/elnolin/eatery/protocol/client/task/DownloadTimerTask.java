/*
 * Timer task that downloads the files the download service lists as waiting, one at a time. Each
 * run does nothing while an earlier download is still in progress or the list is empty; otherwise
 * it passes each entry's server and file name to downloadFile.
 */
package com.elnolin.eatery.protocol.client.task;

import com.elnolin.core.IKeepClass;
import com.elnolin.embed.service.IDownloadFileService;
import com.elnolin.eatery.utils.SleepUtils;
import com.elnolin.protocol.bo.WaitFileList;

import java.util.List;
import java.util.TimerTask;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DownloadTimerTask extends TimerTask implements IKeepClass {

    private static final Logger logger = LoggerFactory.getLogger(DownloadTimerTask.class);

    private IDownloadFileService downloadFileService;

    public void setDownloadFileService(IDownloadFileService downloadFileService) {
        this.downloadFileService = downloadFileService;
    }

    @Override
    public void run() {
        if (!downloadFileService.isDownloadEnd())
            return;
        // 获取待下载的文件列表
        List<WaitFileList> list = downloadFileService.getWaitDownloadFileList();
        if (list == null || list.isEmpty())
            return;
        for (WaitFileList waitFileList : list) {
            try {
                downloadFileService.downloadFile(waitFileList.getServer(), waitFileList.getFileName());
            } catch (Throwable e) {
                logger.error("run() - 下载文件失败 - fileName=" + waitFileList.getFileName(), e);
            }
            SleepUtils.sleep(10L);
        }
    }

}
