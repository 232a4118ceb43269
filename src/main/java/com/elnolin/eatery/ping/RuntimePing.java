/*
 * Checks a host with one run of the system ping command and judges the result from its output.
 * pingHost blocks until the command closes its output, counts how often the host text appears, and
 * tears down the process and its streams in finally, whether or not reading failed.
 */
package com.elnolin.eatery.ping;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 通过系统ping命令检测主机连通性
 */
public final class RuntimePing {
  private final static Logger logger = LoggerFactory.getLogger(RuntimePing.class);

  private RuntimePing() {
  }

  /**
   * 执行系统ping命令，输出中匹配到主机地址至少5次则认为连通
   * 
   * @param myHost
   *          ip
   */
  public static boolean pingHost(String myHost) {

    // The host is compiled as a regular expression, so a '.' in it matches any character.
    Pattern p = Pattern.compile(myHost);
    // Windows ping sends 4 echo requests by default; elsewhere the same count is given explicitly.
    String cmd = System.getProperty("os.name", "").startsWith("Windows") ? "ping " + myHost
        : "ping -c 4 " + myHost;
    InputStream inputstream = null;

    Process process = null;

    try {
      process = Runtime.getRuntime().exec(cmd);
      inputstream = process.getInputStream();

      ByteArrayOutputStream baos = new ByteArrayOutputStream();

      byte[] buff = new byte[1024];
      int readCount;

      // Reads stdout to end of stream, which comes only when the process exits or closes it, so
      // the call lasts as long as the ping run.
      while ((readCount = inputstream.read(buff)) != -1) {
        baos.write(buff, 0, readCount);
      }

      String res = baos.toString();
      baos.close();

      // 解析返回内容

      // 清理回车
      res = res.replace("\n", "").replace("\r", "");

      int pos = 0;
      Matcher m = p.matcher(res);
      int succesPingNum = 0;
      // Counts non-overlapping matches anywhere in the joined output, so lines other than replies
      // that name the host count too. Five or more returns true; four or fewer returns false.
      while (m.find(pos)) {
        // 遍历返回
        pos = m.end();
        succesPingNum++;
      }

      return succesPingNum >= 5;

    } catch (IOException e) {
    } finally {
      // 清理进程资源
      if (inputstream != null) {
        try {
          inputstream.close();
        } catch (Exception e) {
        }
      }

      if (process != null) {
        // On some systems, a buffer becomes full and locks
        // If the buffers are not cleared before destroying the
        // process.
        // Clear the stderr/stdout/stdin
        InputStream stderr = process.getErrorStream();
        OutputStream stdin = process.getOutputStream();
        try {
          if (stderr != null) {
            stderr.close();
          }
        } catch (Exception ignored) {
        }
        try {
          if (stdin != null) {
            stdin.close();
          }
        } catch (Exception ignored) {
        }
        // Try a warm cleanup.
        process.destroy();
        // 释放底层资源

        final Class<?> mUnixProcess = process.getClass();
        Method mUnixProcessTerminate;
        try {
          logger.debug("find finalize");
          // getMethod finds only public methods; when the process class has no public finalize,
          // the exception is logged and the cleanup still ends normally.
          mUnixProcessTerminate = mUnixProcess.getMethod("finalize");
          if (mUnixProcessTerminate != null) {
            mUnixProcessTerminate.invoke(process, new Object[] {});
            logger.debug("finalize");
          }
        } catch (final Exception e) {
          logger.error(e.getMessage(), e);
        }
      }
    }

    // Reached only after a swallowed IOException, so a command that fails to start reads as
    // unreachable.
    return false;
  }
}
