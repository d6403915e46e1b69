/*
 * Models one stock list and carries it between screens through a Parcel. writeToParcel writes the
 * id, the name and then the default flag as one byte, and CREATOR reads them back in that same
 * order, so the two must always change together.
 */
package com.obdenix.brokermarkclient.util.bean.stock;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One of the user's stock lists (groups); id "00" stands for all stocks. Parcelable, so that the
 * lists can be handed to MyStockListActivity as the "stklist" extra.
 */
public class StockLists implements Parcelable {

    private String id;
    private String name;
    private boolean default_list;

    public StockLists() {
    }

    public StockLists(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDefault_list(boolean default_list) {
        this.default_list = default_list;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        // The boolean is written as a byte, 1 for true and 0 for false; the reader treats any
        // nonzero byte as true.
        dest.writeByte((byte) (default_list ? 1 : 0));
    }

    public static final Creator<StockLists> CREATOR = new Creator<StockLists>() {
        @Override
        public StockLists createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so the first readString gives the id and the
            // second the name, matching the write order.
            StockLists lists = new StockLists(in.readString(), in.readString());
            lists.default_list = in.readByte() != 0;
            return lists;
        }

        @Override
        public StockLists[] newArray(int size) {
            return new StockLists[size];
        }
    };
}
