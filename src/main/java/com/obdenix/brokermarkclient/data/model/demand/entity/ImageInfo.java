/*
 * Carries one picked picture's path, size in bytes and orientation between Android components as a
 * Parcelable. writeToParcel and the Parcel constructor must handle the fields in the same order
 * (path, size, orientation), because a Parcel stores no field names. CREATOR is what Android calls
 * to rebuild an instance or an array of them.
 */
package com.obdenix.brokermarkclient.data.model.demand.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A picture picked on the phone: its path, size in bytes and orientation in degrees.
 */
public class ImageInfo implements Parcelable {

    private String imagePath;
    private int size;
    private int orientation;

    public ImageInfo() {
    }

    /**
     * Reads the fields back in exactly the order writeToParcel wrote them, so a new field must go
     * at the same position in both methods.
     */
    protected ImageInfo(Parcel in) {
        imagePath = in.readString();
        size = in.readInt();
        orientation = in.readInt();
    }

    public static final Creator<ImageInfo> CREATOR = new Creator<ImageInfo>() {
        @Override
        public ImageInfo createFromParcel(Parcel in) {
            return new ImageInfo(in);
        }

        @Override
        public ImageInfo[] newArray(int size) {
            return new ImageInfo[size];
        }
    };

    @Override
    public int describeContents() {
        // The object holds no file descriptors, so no special content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(imagePath);
        dest.writeInt(size);
        dest.writeInt(orientation);
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }
}
