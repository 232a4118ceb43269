/*
 * Timer task that keeps the local notice bundle in step with the cluster server. Each run hashes
 * the local notice.zip in the data root and asks the server for its hash. When the two differ, it
 * downloads the archive over the local copy and unpacks it beside the web root, but only if the
 * download's hash matches. One HttpClient is shared by the download and hash requests.
 */
package com.elnolin.manager.web.task;

import com.elnolin.core.SystemConfigData;
import com.elnolin.eatery.Platform;
import com.elnolin.eatery.exception.BizException;
import com.elnolin.eatery.utils.MD5;
import com.elnolin.eatery.utils.StringUtil;
import com.elnolin.eatery.utils.ZipUtils;
import com.elnolin.local.init.Messages;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.TimerTask;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.NameValuePair;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.commons.httpclient.methods.PostMethod;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@SuppressWarnings("deprecation")
@Service("shopDataDownTask")
@Transactional(readOnly = true)
public class ShopDataDownTask extends TimerTask {

    private static final Logger logger = LoggerFactory.getLogger(ShopDataUploadTask.class);

    /**
     * One client per task bean, reused by every request; each request releases its connection in a
     * finally block.
     */
    private HttpClient httpClient = new HttpClient();

    private SystemConfigData systemConfigData;

    @Autowired(required = true)
    public void setSystemConfigData(SystemConfigData systemConfigData) {
        this.systemConfigData = systemConfigData;
    }

    @Override
    public void run() {

        // Both the hash request and the download are built from this base address.
        String clusterUrl = this.systemConfigData.getClusterUrl();

        try {
            // This is null when notice.zip does not exist yet, so any non-empty remote hash
            // triggers a first download.
            String localMD5 = this.md5OfFile(new File(Platform.getDataRoot(), "notice.zip"));
            String remoteMD5 = this.fetchRemoteMd5(clusterUrl, "notice.zip");

            // A null or empty remote hash means the hash request failed or gave no answer, so
            // nothing is downloaded. Both hashes are upper-cased, so hex case never causes a
            // mismatch.
            if (!StringUtil.isEmpty(remoteMD5) && !remoteMD5.equals(localMD5)) {
                this.updateNotice(clusterUrl, remoteMD5);
            }
        } catch (Exception e) {
            // Any failure, including the BizException thrown by downloadFile, is only logged; the
            // next run compares the hashes again.
            logger.error(e.getMessage(), e);
        }

    }

    private void updateNotice(String root, String remoteMd5) throws IOException {
        String fileName = "notice.zip";

        File downFile = this.downloadFile(root, fileName);

        // The download has already replaced the local notice.zip. If it is corrupt its hash
        // differs from the remote one, so the next run downloads it again instead of unpacking it.
        if (remoteMd5.equals(this.md5OfFile(downFile))) {
            File webRoot = Platform.getWebRoot();
            webRoot = webRoot.getParentFile();
            // The folder name is the file name up to its first dot: "notice.zip" becomes "notice",
            // placed in the parent of the web root.
            File noticeFolder = new File(webRoot, fileName.substring(0, fileName.indexOf('.')));

            String noticePath = noticeFolder.getAbsolutePath();

            ZipUtils.unzip(downFile.getAbsolutePath(), noticePath);

        }
    }

    /**
     * 
     * 下载文件
     * 
     * @param root
     *            文件的根目录
     * @param fileName
     *            文件的相对路径
     * @return 下载后的文件对象
     */
    private File downloadFile(String root, String fileName) {
        logger.debug(Messages.localize("ShopDataDownTask.2") + Platform.getDataRoot());//$NON-NLS-1$
        File file = new File(Platform.getDataRoot(), fileName);

        // The download address is the base address, a slash and the file name, such as base +
        // "/notice.zip".
        String urlString = root + '/' + fileName;

        GetMethod httpPost = new GetMethod(urlString);
        try {
            this.httpClient.executeMethod(httpPost);

            InputStream inStream = httpPost.getResponseBodyAsStream();

            // Writes to the same data-root path that run hashes, overwriting the previous archive.
            FileOutputStream fs = new FileOutputStream(file);
            try {
                int byteread; // 读取的字节数
                byte[] buffer = new byte[1024];
                while ((byteread = inStream.read(buffer)) != -1) {
                    fs.write(buffer, 0, byteread);
                }// end while

                fs.flush();
            } finally {
                fs.close();
            }
        } catch (Exception e) {
            // Network and I/O errors are wrapped in an unchecked BizException that carries the
            // file name.
            throw new BizException(Messages.localize("ShopDataDownTask.4") + fileName, e);//$NON-NLS-1$
        } finally {
            httpPost.releaseConnection();
        }

        if (logger.isDebugEnabled()) {
            logger.debug("获取通知出错 - fileName=" + file.getPath());//$NON-NLS-1$
        }

        return file;
    }

    private String md5OfFile(File file) throws IOException {
        String md5 = null;
        if (file.exists()) {
            FileInputStream f = new FileInputStream(file);
            // Hashes the whole stream and upper-cases it to match fetchRemoteMd5.
            md5 = MD5.encode(f).toUpperCase();

            f.close();
        }

        return md5;
    }

    @SuppressWarnings("deprecation")
    private String fetchRemoteMd5(String root, String fileName) {
        String md5 = null;

        // The server's hash endpoint is base + "/md5", with the wanted file sent as the form field
        // "path".
        String urlString = root + "/md5";//$NON-NLS-1$

        PostMethod httpPost = new PostMethod(urlString);
        NameValuePair nameValuePair = new NameValuePair("path", fileName);
        httpPost.setRequestBody(new NameValuePair[]{nameValuePair});

        try {
            // Only a 200 response is read; any other status leaves md5 null.
            if (this.httpClient.executeMethod(httpPost) == HttpStatus.SC_OK) {
                logger.debug(httpPost.getStatusLine() + "");//$$NON-NLS-1$
                byte[] result = httpPost.getResponseBody();

                // The body is trimmed, so a trailing newline from the server does not break the
                // comparison.
                md5 = new String(result).trim().toUpperCase();
            }
        } catch (Exception e) {
            // Errors are logged rather than thrown, and the resulting null makes run skip the
            // update.
            logger.error(e.getMessage(), e);
        } finally {
            httpPost.releaseConnection();
        }

        return md5;
    }

}
