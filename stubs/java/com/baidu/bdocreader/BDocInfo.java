package com.baidu.bdocreader;

/**
 * Stand-in for Baidu's document reader BDocInfo: a document's id and the folder its downloaded
 * pages are in.
 */
public class BDocInfo {

    private final String docId;
    private String localFileDir;

    public BDocInfo(String docId) {
        this.docId = docId;
    }

    public String getDocId() {
        return docId;
    }

    public String getLocalFileDir() {
        return localFileDir;
    }

    public void setLocalFileDir(String localFileDir) {
        this.localFileDir = localFileDir;
    }
}
