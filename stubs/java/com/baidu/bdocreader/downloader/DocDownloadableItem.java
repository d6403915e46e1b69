package com.baidu.bdocreader.downloader;

/**
 * Stand-in for Baidu's document reader DocDownloadableItem: the state of one document's download.
 */
public interface DocDownloadableItem {

    enum DownloadStatus {
        PENDING, DOWNLOADING, PAUSED, ERROR, COMPLETED
    }

    String getDocId();

    float getProgress();

    DownloadStatus getStatus();

    String getFailReason();

    int getErrorCode();

    String getLocalAbsolutePath();
}
