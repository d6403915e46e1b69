/*
 * Holds the file paths of one recorded clip. The video and picture paths are built from parentPath
 * and videoName the first time they are read, unless set earlier. The built path is cached, so
 * changing parentPath or videoName later does not change it.
 */
package com.obdenix.brokermarkclientv2.presentation.ui.demand.myvideo;

public class VideoPathItem {
	String parentPath;
	String videoName;
	String videoPath;
	String videoPicPath;
	public void setVideoName(String videoName) {
		this.videoName = videoName;
	}
	public String getVideoName() {
		return videoName;
	}
	public void setVidePicPath(String videoPath) {
		this.videoPicPath = videoPath;
	}
	public String getVideoPicPath() {
		if(null == this.videoPicPath){
			// For example, parentPath "/a" and videoName "x" give "/a/pic/x.png".
			videoPicPath = parentPath + "/pic/" + this.videoName + ".png";
		}
		return videoPicPath;
	}
	public void setVideoPathA(String videoPath) {
		this.videoPath = videoPath;
	}
	public String getVideoPath() {
		if(null == this.videoPath){
			videoPath = parentPath + "/video/" + this.videoName + ".mp4";
		}
		return videoPath;
	}
	public void setParentPath(String parentPath) {
		this.parentPath = parentPath;
	}
	public String getParentPath() {
		return this.parentPath;
	}
}
