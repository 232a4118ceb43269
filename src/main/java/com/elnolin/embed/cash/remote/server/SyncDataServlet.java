/*
 * Singleton handler for mobile offline data sync that answers with a Gson-encoded SyncResult whose
 * code tells the client what to do next. process checks the sync password, then compares the
 * client's data version and count with the platform's, asking the offline client service for an
 * update file and returning its path relative to the file root. reload must have fetched that
 * service from the bean factory before a call reaches it.
 */
package com.elnolin.embed.cash.remote.server;

import android.util.Log;

import com.google.gson.Gson;
import com.elnolin.eatery.Platform;
import com.elnolin.embed.remote.IMobileOfflineClientService;
import com.elnolin.embed.service.IReloadable;
import com.elnolin.eatery.web.mobile.vo.SyncResult;

import java.io.File;
import java.util.Properties;

import org.apache.commons.lang3.StringUtils;

public class SyncDataServlet implements IReloadable {
    private static SyncDataServlet _instance = new SyncDataServlet();
    private Gson gson = new Gson();
    private IMobileOfflineClientService mobileOfflineClientService;

    private SyncDataServlet() {
    }

    public static SyncDataServlet getInstance() {
        return _instance;
    }

    public Response process(String method, String data, Properties params) {

        try {

            String systemDataVersion = gson.fromJson(params.getProperty("v"), String.class);
            String syncPassword = gson.fromJson(params.getProperty("password"), String.class);
            // A blank or wrong password, compared ignoring case, gets code 2 before any other
            // check.
            if (StringUtils.isBlank(syncPassword)) {
                return toSuccessResponse(new SyncResult(2));
            }
            if (!syncPassword.equalsIgnoreCase(Platform.getSyncPassword())) {
                return toSuccessResponse(new SyncResult(2));
            }
            String key = gson.fromJson(params.getProperty("key"), String.class);
            // With no server data version, code 1 is returned whatever the client sent.
            if (Platform.getSystemDataVersion() == null) {
                return toSuccessResponse(new SyncResult(1));
            }
            String dataCountStr = params.getProperty("dataCount");
            int dataCount = 0;
            if (StringUtils.isNotBlank(systemDataVersion)) {
                // 系统数据版本不一致时返回全量数据
                if (!systemDataVersion.equals(Platform.getSystemDataVersion())) {
                    // This check runs before the method code is looked at, so a mismatched version
                    // gets code 3 and the update from count 0 for any method.
                    File file = mobileOfflineClientService.getUpdateData(0);
                    if (file == null) {
                        return toSuccessResponse(new SyncResult(1));
                    }
                    File root = Platform.getFileRoot();
                    // Cutting the root's absolute path off leaves a path with a leading separator:
                    // root /data/r and file /data/r/sync/u.zip give /sync/u.zip.
                    String path = file.getAbsolutePath().substring(root.getAbsolutePath().length());
                    return toSuccessResponse(new SyncResult(3, Platform.getSystemDataVersion(), Platform.getDataCount(), path));
                }
                if (StringUtils.isNotBlank(dataCountStr)) {
                    dataCount = Integer.parseInt(dataCountStr);
                }
            } else {
                // With no client version the count stays 0, so method 2002 asks for the update
                // from count 0 unless the server count is also 0.
                dataCount = 0;
            }
            if ("2002".equals(method)) {
                // Equal counts mean the client is current and gets code 5; otherwise code 4
                // carries the server version, count and the update path built as above.
                if (dataCount == Platform.getDataCount()) {
                    return toSuccessResponse(new SyncResult(5));
                }
                File file = mobileOfflineClientService.getUpdateData(dataCount);
                if (file == null) {
                    return toSuccessResponse(new SyncResult(5));
                }
                File root = Platform.getFileRoot();
                String path = file.getAbsolutePath().substring(root.getAbsolutePath().length());
                return toSuccessResponse(new SyncResult(4, Platform.getSystemDataVersion(), Platform.getDataCount(), path));
            }
        } catch (Throwable t) {
            String msg = String.format("同步数据出错，原因:%s", new Object[]{t
                    .getMessage()});
            Log.e("CashDesk", msg, t);
            return toFailedResponse(msg);
        }
        // Reached for any method other than 2002 once the password and version checks pass.
        return toFailedResponse("同步数据出错，原因:不支持的同步操作！可能的原因是：您的收银服务器不是最新的！");
    }

    private Response toFailedResponse(String message) {
        return new Response("500 Internal Server Error",
                "text/plain", message);
    }

    private Response toSuccessResponse(Object result) {
        String str = gson.toJson(result);
        return new Response("200 OK",
                "text/plain", str);
    }

    public void reload() {
        mobileOfflineClientService = Platform.getBeanFactory().getBean(IMobileOfflineClientService.class);

    }
}
