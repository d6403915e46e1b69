/*
 * Mutable float x/y point holder; the no-argument constructor leaves both coordinates at zero.
 */
package com.obdenix.brokermarkclient.editImage.model;

/**
 * 替步图片上的坐标，绘图时跟随图片移动而移动
 */
public class PicCoordinate {
    float x;
    float y;

    public PicCoordinate() {

    }

    public PicCoordinate(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
