/*
 * Base for ListView headers: subclasses build and attach their header in getView, which is reached
 * only through fillView.
 */
package com.obdenix.brokermarkclientv2.widget.suspensionListView;

import android.app.Activity;
import android.view.LayoutInflater;
import android.widget.ListView;

import java.util.List;

public abstract class HeaderViewInterface<T> {
    protected LayoutInflater mInflate;

    protected T mEntity;

    protected Activity mContext;

    public HeaderViewInterface(Activity context) {
        mContext = context;
        mInflate = LayoutInflater.from(context);
    }

    /**
     * Returns false and adds nothing for null or an empty List; otherwise stores the entity in
     * mEntity, builds the header and returns true.
     */
    public boolean fillView(T entity, ListView listView) {
        if (entity == null) {
            return false;
        }
        if (entity instanceof List) {
            if (((List) entity).size() == 0) {
                return false;
            }
        }

        mEntity = entity;
        getView(entity, listView);

        return true;
    }

    protected abstract void getView(T entity, ListView listView);
}
