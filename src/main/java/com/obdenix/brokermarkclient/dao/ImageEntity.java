package com.obdenix.brokermarkclient.dao;

import java.io.Serializable;

/**
 * A folder of pictures on the phone: its name, how many pictures it holds and the path of the
 * first one, shown as the folder's cover.
 */
public class ImageEntity implements Serializable {
	private String topImagePath;
	private String folderName;
	private int imageCounts;

	public String getTopImagePath() {
		return topImagePath;
	}

	public void setTopImagePath(String topImagePath) {
		this.topImagePath = topImagePath;
	}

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
}
