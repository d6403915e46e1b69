package com.obdenix.brokermarkclient.util.bean;

/**
 * A folder of pictures on the phone: its name, how many pictures it holds and the first one.
 */
public class ImageBean {

    private String folderName;
    private int imageCounts;
    private String firstImagePath;

    public String getFolderName() {
        return folderName;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    public int getImageCounts() {
        return imageCounts;
    }

    public void setImageCounts(int imageCounts) {
        this.imageCounts = imageCounts;
    }

    public String getFirstImagePath() {
        return firstImagePath;
    }

    public void setFirstImagePath(String firstImagePath) {
        this.firstImagePath = firstImagePath;
    }
}
