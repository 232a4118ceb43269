/*
 * Same digest fetch and wait-back handling as the synchronous service, but each verified download
 * is handed to a Download object rooted at <dataRoot>/files. The service passes itself to that
 * object as the IDownloadCallback. initDao creates the downloader, isDownloadEnd asks it for
 * status, and destroy shuts it down. downloadFile and isDownloadEnd depend on initDao having run
 * first.
 */
package com.elnolin.eatery.protocol.client.service.impl;

import com.elnolin.eatery.Platform;
import com.elnolin.eatery.exception.BizException;
import com.elnolin.embed.service.IDownloadFileService;
import com.elnolin.eatery.server.dao.ibatis.AnnotationSqlMapClientDaoSupport;
import com.elnolin.protocol.bo.WaitFileList;
import com.elnolin.protocol.bo.WaitFileListBack;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.util.List;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.NameValuePair;
import org.apache.commons.httpclient.methods.GetMethod;
import org.springframework.beans.factory.DisposableBean;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.annotation.Configurable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 文件下载服务实现
 */
@Service("downloadFileService")
@Configurable(dependencyCheck = true)
@Transactional(readOnly = true)
public class DownloadFileServiceImpl2 extends AnnotationSqlMapClientDaoSupport implements IDownloadFileService,
        IDownloadCallback, DisposableBean, InitializingBean {

    private static final long startTime = System.currentTimeMillis();
    private int sequence = 1; // 文件下载名称序列
    private Download downloader;
    private HttpClient httpClient = new HttpClient(); // HTTP保持调用

    /**
     * Runs the parent DAO setup first, then builds the downloader once per bean.
     */
    @Override
    protected void initDao() throws Exception {
        super.initDao();
        // Passing this lets the downloader call deleteWaitFile through IDownloadCallback.
        downloader = new Download(new File(Platform.getDataRoot(), "files"), this);
    }

    /**
     * 下载指定的文件
     *
     * @param server   服务端
     * @param fileName 文件名称
     */
    @Override
    @Transactional(readOnly = false)
    public void downloadFile(String server, String fileName) {
        // 从服务端请求MD5值
        String md5 = fetchMd5(server, fileName);
        // A body longer than 32 characters is not a hex MD5, so nothing is queued.
        if (md5.length() > 32) {
            return;
        }
        if ("".equals(md5)) { // 服务端没有MD5值， 本地需要回查
            recordWaitBack(server, fileName);
            return;
        }
        String url = String.format("http://%s/upload_files/%s", server, fileName);
        // The server digest goes with the URL so the downloader can check the bytes.
        downloader.download(fileName, url, md5);
    }

    /**
     * 移除已经完成下载的文件记录
     *
     * @param fileName 文件名称
     */
    @Override
    public void deleteWaitFile(String fileName) {
        // Public because IDownloadCallback requires it; the downloader calls it as well as
        // recordWaitBack.
        getSqlMapClientTemplate().delete("WaitFileList.delete", fileName);
    }

    /**
     * 记录等待回查的文件记录
     *
     * @param server   服务端
     * @param fileName 文件名称
     */
    private void recordWaitBack(String server, String fileName) {
        // 判断是否已经存在
        WaitFileListBack item = (WaitFileListBack) getSqlMapClientTemplate().queryForObject(
                "WaitFileListBack.find", fileName);
        // 不存在的话就新建一笔记录
        if (item == null) {
            // A row is inserted only if none exists for this file name, so fromTime keeps the
            // first occurrence.
            item = new WaitFileListBack();
            item.setFileName(fileName);
            item.setServer(server);
            item.setFromTime(System.currentTimeMillis());
            getSqlMapClientTemplate().insert("WaitFileListBack.insert", item);
        }
        // 移除下载列表中的数据
        deleteWaitFile(fileName);
    }

    /**
     * 从指定服务端获取对应文件的MD5文件内容
     *
     * @param server   服务端
     * @param fileName 文件名称
     * @return
     */
    private String fetchMd5(String server, String fileName) {
        // 定义MD5请求地址
        String url = String.format("http://%s/zmfile/md5.action", server);
        GetMethod get = new GetMethod(url);
        get.setQueryString(new NameValuePair[] { new NameValuePair("path", fileName) });
        try {
            // 下载MD5文件内容
            httpClient.executeMethod(get);
            InputStream is = get.getResponseBodyAsStream();
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int bytesRead = -1;
            while ((bytesRead = is.read(buffer)) != -1) {
                baos.write(buffer, 0, bytesRead);
            }

            // Uses the default charset; the hex digest is plain ASCII.
            return new String(baos.toByteArray());
        } catch (Exception e) {
            // 下载失败时抛出业务异常
            throw new BizException("MULTI_000651" + fileName, e);
        } finally {
            get.releaseConnection();
        }
    }

    /**
     * 返回等待下载的文件列表
     *
     * @return
     */
    @Override
    public List<WaitFileList> getWaitDownloadFileList() {
        return (List<WaitFileList>) getSqlMapClientTemplate().queryForList("WaitFileList.query");
    }

    /**
     * 判断是否有文件下载， 或下载中
     *
     * @return
     */
    @Override
    public boolean isDownloadEnd() {
        // Answered by the downloader, whose state changes as queued downloads run.
        return downloader.isDownloadEnd();
    }

    @Override
    public void destroy() {
        // Spring calls this when the container closes, so the downloader is shut down with the
        // bean.
        downloader.shutdown();
    }
}
