/*
 * Lets a downloader ask its owner to drop a file's wait-list row.
 */
package com.elnolin.eatery.protocol.client.service.impl;

public interface IDownloadCallback {

    void deleteWaitFile(String fileName);
}
