/*
 * Wraps an IDownloadFileService. The two status reads forward to the delegate and return false or
 * null if the handler returns after a throw. downloadFile runs the delegate under the cash lock
 * inside a transaction on the shared Platform database. Any throw clears the success flag passed
 * to DBHelper.endTransaction, and the lock is released after the transaction ends on every path.
 */
package com.elnolin.embed.service.proxy;

import android.database.sqlite.SQLiteDatabase;

import com.elnolin.eatery.Platform;
import com.elnolin.eatery.helper.DBHelper;
import com.elnolin.embed.cash.lock.CashLock;
import com.elnolin.embed.exception.IExceptionHandler;
import com.elnolin.embed.service.IDownloadFileService;
import com.elnolin.protocol.bo.WaitFileList;

import java.util.List;

public class DownloadFileServiceProxy implements IDownloadFileService {

    private IDownloadFileService downloadFileService;
    private IExceptionHandler exceptionHandler;

    public DownloadFileServiceProxy(IDownloadFileService downloadFileService, IExceptionHandler exceptionHandler) {
        this.downloadFileService = downloadFileService;
        this.exceptionHandler = exceptionHandler;
    }

    @Override
    public boolean isDownloadEnd() {
        try {
            return downloadFileService.isDownloadEnd();
        } catch (Throwable t) {
            exceptionHandler.handlerException(t);
            // Returning inside the catch has the same effect as the fall-through returns used in
            // the other proxies.
            return false;
        }
    }

    @Override
    public List<WaitFileList> getWaitDownloadFileList() {
        try {
            return downloadFileService.getWaitDownloadFileList();
        } catch (Throwable t) {
            exceptionHandler.handlerException(t);
            return null;
        }
    }

    @Override
    public void downloadFile(String server, String urlTail) {
        SQLiteDatabase db = Platform.getDbHelper().getDatabase();
        boolean isSuccess = true;
        try {
            CashLock.lock();
            db.beginTransaction();
            downloadFileService.downloadFile(server, urlTail);
        } catch (Throwable t) {
            isSuccess = false;
            exceptionHandler.handlerException(t, db);
        } finally {
            DBHelper.endTransaction(isSuccess, db);
            CashLock.unlock();
        }
    }
}
