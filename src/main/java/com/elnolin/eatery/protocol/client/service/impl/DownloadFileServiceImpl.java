/*
 * Downloads a file from a server and installs it under the data root's files directory once its
 * MD5 check passes, keeping two database tables in step. downloadFile first calls fetchMd5. An
 * empty answer sends the file to recordWaitBack. Otherwise downloadToTempFile fetches the bytes,
 * the digest is compared, and prepareTargetFile gives the destination that the temp file is moved
 * to. The wait-list row is removed only after the file is in place. One HttpClient is shared by
 * both requests, and startTime plus sequence name the temp files. Work finishes inside the call,
 * so isDownloadEnd always returns true.
 */
package com.elnolin.eatery.protocol.client.service.impl;

import com.elnolin.eatery.Platform;
import com.elnolin.eatery.exception.BizException;
import com.elnolin.embed.service.IDownloadFileService;
import com.elnolin.eatery.server.dao.ibatis.AnnotationSqlMapClientDaoSupport;
import com.elnolin.eatery.utils.MD5;
import com.elnolin.protocol.bo.WaitFileList;
import com.elnolin.protocol.bo.WaitFileListBack;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.NameValuePair;
import org.apache.commons.httpclient.methods.GetMethod;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.FileCopyUtils;

/**
 * 文件下载服务实现
 */

public class DownloadFileServiceImpl extends AnnotationSqlMapClientDaoSupport implements IDownloadFileService {

    /**
     * Read once when the class loads; with sequence it forms temp prefixes such as
     * "<startTime>-1", then "<startTime>-2".
     */
    private static final long startTime = System.currentTimeMillis();
    private int sequence = 1; // 文件下载名称序列
    /**
     * Shared by fetchMd5 and downloadToTempFile; each of them releases its request's connection in
     * a finally block.
     */
    private HttpClient httpClient = new HttpClient(); // HTTP保持调用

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
        // A hex MD5 is 32 characters, so any longer body is not taken as a digest and the method
        // returns without touching either table.
        if (md5.length() > 32) {
            return;
        }
        // The empty case moves the file from the wait list to the wait-back table instead of
        // downloading it.
        if ("".equals(md5)) { // 服务端没有MD5值， 本地需要回查
            recordWaitBack(server, fileName);
            return;
        }
        // 将文件下载到临时文件中
        try {
            File temp = downloadToTempFile(server, fileName);
            // 计算临时文件的MD5值
            FileInputStream fis = new FileInputStream(temp);
            // Digest of the bytes actually received, compared with the server's value below.
            String md5V = MD5.encode(fis);
            fis.close();
            // 判断两个MD5值是否匹配
            if (md5V.endsWith(md5)) { // 以服务端MD5值结尾
                // 移动临时文件到目标目录
                File target = prepareTargetFile(fileName);
                if (target.exists()) {
                    if (target.delete()) { // 能删除时直接改名
                        // renameTo can fail, for example across file systems, so the fallback
                        // copies the bytes and then deletes the temp file.
                        if (!temp.renameTo(target)) {
                            FileCopyUtils.copy(temp, target);
                            temp.delete();
                        }
                    } else { // 不能删除时拷贝内容、删除临时文件
                        FileCopyUtils.copy(temp, target);
                        temp.delete();
                    }
                } else {
                    if (!temp.renameTo(target)) {
                        FileCopyUtils.copy(temp, target);
                        temp.delete();
                    }
                }
                // 删除处理表中对应的记录
                deleteWaitFile(fileName);
                if (logger.isDebugEnabled()) {
                    logger.debug("downloadFile(String, String) - fileName=" + target.getPath());
                }
            } else {
                temp.delete(); // MD5不匹配时删除临时文件
            }
        } catch (FileNotFoundException e) {
            // This catch must come before the IOException catch because FileNotFoundException is a
            // subclass of it.
            throw new BizException("MULTI_000943", e);
        } catch (IOException e) {
            throw new BizException("MULTI_000817", e);
        }
    }

    /**
     * 移除已经完成下载的文件记录
     *
     * @param fileName 文件名称
     */
    private void deleteWaitFile(String fileName) {
        // The row is keyed by file name alone, so the server is not part of the delete.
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
            // A row is inserted only when none exists, so repeated empty answers leave fromTime at
            // the first time seen.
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
     * 清理并创建本地目标文件
     *
     * @param fileName 文件名称
     * @return
     */
    private File prepareTargetFile(String fileName) {
        // 根据 fileName 生成文件存放的路径
        String filePath = String.format("%s/files/%s", Platform.getDataRoot(), fileName.toLowerCase());
        // The name is lowercased, so "Img/A.JPG" goes to <dataRoot>/files/img/a.jpg.
        File target = new File(filePath);
        File baseDir = new File(String.format("%s/files", Platform.getDataRoot()));
        // A name that resolves outside the files directory is refused; "../x" resolves to
        // <dataRoot>/x and fails the prefix test.
        if (!isInside(baseDir, target)) {
            throw new BizException("MULTI_000651" + fileName);
        }
        // 检测文件目录是否存在
        File folder = target.getParentFile();
        if (!folder.exists()) {
            // Creates any nested folders named in the file path.
            folder.mkdirs(); // 创建文件所在目录
        }
        // 检测文件是否存在
        if (target.exists()) {
            // An existing file must be removed first; if it can't be, the call fails with the name
            // appended to the message code.
            if (!target.delete()) {
                // 本地文件无法删除
                throw new BizException("MULTI_000601" + fileName);
            }
        }
        return target;
    }

    private static boolean isInside(File base, File file) {
        try {
            String basePath = base.getCanonicalPath();
            String path = file.getCanonicalPath();
            // The trailing separator stops a sibling passing. With base /d/files, the path
            // /d/files2/a does not start with "/d/files/".
            String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
            return path.startsWith(prefix);
        } catch (IOException e) {
            // A path that cannot be resolved counts as outside, so prepareTargetFile throws.
            return false;
        }
    }

    /**
     * 下载指定服务器上的文件到本地临时文件中
     *
     * @param server   服务端
     * @param fileName 文件名称
     * @return
     * @throws IOException 创建临时文件失败
     */
    private File downloadToTempFile(String server, String fileName) throws IOException {
        // 创建本地临时文件
        File temp = File.createTempFile(startTime + "-" + (sequence++), ".tmp");
        // 获取下载地址连接
        String url = String.format("http://%s/upload_files/%s", server, fileName);
        GetMethod get = new GetMethod(url);
        // 连接服务端下载指定文件
        try {
            // The body is streamed to the temp file in 1 KB chunks.
            httpClient.executeMethod(get);
            InputStream is = get.getResponseBodyAsStream();
            FileOutputStream fos = new FileOutputStream(temp);
            try {
                byte[] buffer = new byte[1024];
                int bytesRead = -1;
                while ((bytesRead = is.read(buffer)) != -1) {
                    fos.write(buffer, 0, bytesRead);
                }
                fos.flush();
            } finally {
                // The inner finally closes the file stream even if reading fails. The outer catch
                // then turns any failure into a BizException carrying the file name.
                fos.close();
            }
        } catch (Exception e) {
            // 下载失败时抛出业务异常
            throw new BizException("MULTI_000651" + fileName, e);
        } finally {
            get.releaseConnection();
        }
        if (logger.isDebugEnabled()) {
            logger.debug("downloadToTemplateFile(String, String) - fileName=" + temp.getPath());
        }
        return temp;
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
        // The file name goes in the query parameter "path", not in the URL path.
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
            // Decoded with the platform default charset; a hex digest is plain ASCII, so this is
            // enough for the length and empty checks above.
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
        // The raw list from the template is cast to the element type.
        return (List<WaitFileList>) getSqlMapClientTemplate().queryForList("WaitFileList.query");
    }

    /**
     * 判断是否有文件下载， 或下载中
     *
     * @return
     */
    @Override
    public boolean isDownloadEnd() {
        // downloadFile completes each download before returning, so nothing is ever pending.
        return true;
    }
}
