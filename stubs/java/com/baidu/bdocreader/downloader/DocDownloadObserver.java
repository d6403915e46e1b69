package com.baidu.bdocreader.downloader;

/**
 * Stand-in for Baidu's document reader DocDownloadObserver: told of each change of a download.
 */
public abstract class DocDownloadObserver {

    public abstract void update(DocDownloadableItem downloadable);
}
