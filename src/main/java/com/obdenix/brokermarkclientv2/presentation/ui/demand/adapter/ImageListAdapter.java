/*
 * Adapts folder lists to the older album adapter, which takes ImageEntity items. The folders are
 * copied into a new ArrayList of ImageEntity, and a null list is passed on as null.
 */
package com.obdenix.brokermarkclientv2.presentation.ui.demand.adapter;

import android.content.Context;
import android.widget.ListView;

import com.obdenix.brokermarkclient.dao.ImageEntity;
import com.obdenix.brokermarkclient.data.model.demand.entity.ImageFolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片选择页的相册列表：封面、名称、图片数
 */
public class ImageListAdapter extends com.obdenix.brokermarkclient.adapter.ImageListAdapter {

    public ImageListAdapter(Context context, List<ImageFolder> list, ListView listView) {
        super(context, list == null ? null : new ArrayList<ImageEntity>(list), listView);
    }
}
