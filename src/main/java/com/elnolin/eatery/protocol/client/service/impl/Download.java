/*
 * Downloads files in the background into one base directory and checks each against an MD5 given
 * with it. download maps the name to a target inside baseDir and queues a DownloadRunnable, which
 * fetches into a ".td" temp file beside the target, resuming from its length, then lets
 * verifyAndMove put it in place. Only after a successful move is the callback's deleteWaitFile
 * told.
 */
package com.elnolin.eatery.protocol.client.service.impl;

import com.elnolin.eatery.utils.MD5;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadPoolExecutor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.FileCopyUtils;

public class Download {

    static final Logger logger = LoggerFactory.getLogger(Download.class);
    IDownloadCallback callback;
    /**
     * Ten core threads, so at most ten downloads run at once and the rest wait in the queue.
     */
    private ThreadPoolExecutor executor = new ScheduledThreadPoolExecutor(10);
    private File baseDir;

    public Download(File dir, IDownloadCallback calc) {
        this.baseDir = dir;
        this.callback = calc;
    }

    /**
     * 在线程池中把文件下载到基础目录下，下载完成后按 md5 校验
     *
     * @param fileName 文件名称
     * @param url      下载地址
     * @param md5      服务端的 md5 值
     */
    public void download(String fileName, String url, String md5) {
        // Lower-cased for the file on disk only; the callback later gets fileName unchanged, so
        // "Logo.PNG" lands as logo.png but is reported as Logo.PNG.
        File target = new File(baseDir, fileName.toLowerCase());
        // A name such as "../x" resolves outside baseDir; it is logged and dropped, and the
        // callback never hears of it.
        if (!isInside(baseDir, target)) {
            logger.error("download() - fileName is outside base directory, fileName=" + fileName);
            return;
        }
        DownloadRunnable ru = new DownloadRunnable(fileName, target, url, md5);
        executor.execute(ru);
    }

    public void shutdown() {
        executor.shutdownNow();
    }

    private static boolean isInside(File base, File file) {
        try {
            String basePath = base.getCanonicalPath();
            String path = file.getCanonicalPath();
            // The trailing separator keeps a sibling such as /data/base2 from passing as inside
            // /data/base, and also rejects baseDir itself.
            String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
            return path.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * 线程池中没有正在执行的下载任务时返回 true
     *
     * @return
     */
    public boolean isDownloadEnd() {
        return executor.getActiveCount() == 0;
    }

    class DownloadRunnable implements Runnable {

        private File targetFile;
        private String fileName;
        private String url;
        private String md5;

        /**
         * @param fileName
         * @param targetFile 将要拷贝到的正式文件
         */
        public DownloadRunnable(String fileName, File targetFile, String url, String md5) {
            super();
            this.targetFile = targetFile;
            this.fileName = fileName;
            this.url = url;
            this.md5 = md5;
        }

        public void run() {
            // the parent path of target file
            File parent = targetFile.getParentFile();
            if (!parent.exists()) {
                parent.mkdirs();
            }

            // the temp file that will be renamed
            File tempFile = new File(targetFile.getAbsolutePath() + ".td");

            HttpURLConnection con = null;
            try {
                URL u = new URL(url);
                con = (HttpURLConnection) u.openConnection();
                long start = 0;
                // A temp file left by an earlier run is resumed: 4096 bytes on disk sends
                // "bytes=4096-".
                if (tempFile.exists()) {
                    start = tempFile.length();
                    con.setRequestProperty("User-Agent", "NetFox");
                    String sProperty = "bytes=" + start + "-";
                    con.setRequestProperty("RANGE", sProperty);
                }

                int code = con.getResponseCode();
                // 416 means the server cannot serve bytes from that offset, as when the temp file
                // already holds the whole file, so the file is checked as it is.
                if (code == 416) {
                    // 416: the requested range is not satisfiable, verify the temp file as it is
                    verifyAndMove(tempFile);
                    return;
                }

                InputStream is = con.getInputStream();

                // Any status but 200 or 206 leaves the temp file untouched for a later run; error
                // statuses usually already throw from getInputStream and end in the IOException
                // log.
                if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
                    is.close();
                    return;
                }

                RandomAccessFile out = null;
                byte[] buffer = new byte[8192];
                try {
                    out = new RandomAccessFile(tempFile, "rw");
                    // A 200 means the whole file is coming, whether or not a range was asked, so
                    // the temp file is emptied and written from 0; a 206 continues at start.
                    if (code == HttpURLConnection.HTTP_OK) {
                        out.setLength(0);
                        start = 0;
                    }
                    out.seek(start);

                    int size;
                    while ((size = is.read(buffer, 0, 1024)) > 0) {
                        out.write(buffer, 0, size);
                    }
                } finally {
                    if (out != null) {
                        out.close();
                    }
                    is.close();
                }

                // Runs only after both streams are closed in the finally above, so the digest sees
                // every byte written.
                verifyAndMove(tempFile);

            } catch (MalformedURLException e) {
                logger.error("DownloadRunnable.run() - url=" + url + ", fileName=" + fileName, e);

            } catch (IOException e) {
                logger.error("DownloadRunnable.run() - url=" + url + ", fileName=" + fileName, e);
            } finally {
                if (con != null) {
                    con.disconnect();
                }
            }
        }

        /**
         * @param tempFile
         * @throws FileNotFoundException
         * @throws IOException
         */
        private void verifyAndMove(File tempFile) throws IOException {
            FileInputStream fis = new FileInputStream(tempFile);
            String md5V = MD5.encode(fis);
            fis.close();

            // On a mismatch the temp file is deleted, so the next attempt downloads from byte 0
            // instead of resuming a bad file.
            if (md5V.endsWith(md5)) {
                if (targetFile.exists()) {
                    // If an existing target cannot be deleted, its content is overwritten by copy,
                    // which must copy exactly as many bytes as the temp file holds.
                    if (targetFile.delete()) {
                        if (!tempFile.renameTo(targetFile)) { // targetFile
                            // was
                            // deleted
                            return;
                        }
                    } else {
                        if (FileCopyUtils.copy(tempFile, targetFile) != tempFile.length()) {
                            return;
                        }
                        tempFile.delete();
                    }
                } else if (!tempFile.renameTo(targetFile)) {
                    return;
                }
                if (logger.isDebugEnabled()) {
                    logger.debug("DownloadRunnable.run() - fileName=" + targetFile.getPath());
                }
                // Reached only when the file sits at targetFile; each early return above skips
                // this call.
                callback.deleteWaitFile(fileName);
            } else {
                tempFile.delete();
            }
        }
    }
}
