/*
 * Wraps whatever adapter is set in a FooterAdapter that appends footer views after the grid's
 * items. The item count is padded up to full rows with invisible blanks. Each footer then takes
 * one whole row: the footer sits in the row's first cell and invisible blanks fill the rest.
 * Adding a footer after an adapter is set rewraps that same adapter, so the grid sees the new
 * count.
 */
package com.obdenix.brokermarkclient.editImage.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 可加底部视图的 GridView：底部视图排在所有格子之后，各占一整行
 */
public class GridViewWithHeaderAndFooter extends GridView {

    private final List<View> footers = new ArrayList<View>();
    private FooterAdapter wrapper;

    public GridViewWithHeaderAndFooter(Context context) {
        super(context);
    }

    public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addFooterView(View v) {
        footers.add(v);
        if (wrapper != null) {
            super.setAdapter(wrap(wrapper.inner));
        }
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(wrap(adapter));
    }

    private ListAdapter wrap(ListAdapter adapter) {
        if (wrapper != null) {
            // Unhooks the old wrapper from its inner adapter, so that adapter stops forwarding
            // changes to a wrapper no longer in use.
            wrapper.release();
        }
        wrapper = adapter == null ? null : new FooterAdapter(adapter);
        return wrapper;
    }

    private int columns() {
        int n = getNumColumns();
        // getNumColumns can be zero or less, for example with auto-fit columns before layout, so 1
        // is used in that case.
        return n > 0 ? n : 1;
    }

    /** 格子之后补空位到整行，再每个底部视图占一行（首格放视图，其余留空） */
    private class FooterAdapter extends BaseAdapter {
        private final ListAdapter inner;

        private final DataSetObserver observer = new DataSetObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }
        };

        FooterAdapter(ListAdapter inner) {
            this.inner = inner;
            inner.registerDataSetObserver(observer);
        }

        void release() {
            inner.unregisterDataSetObserver(observer);
        }

        private int paddedCount() {
            int c = columns();
            // Rounds up to whole rows: 7 items in 3 columns give (7+2)/3*3 = 9. Two footers then
            // make getCount 9 + 6 = 15, with the footers at positions 9 and 12.
            return (inner.getCount() + c - 1) / c * c;
        }

        @Override
        public int getCount() {
            return paddedCount() + footers.size() * columns();
        }

        @Override
        public Object getItem(int position) {
            return position < inner.getCount() ? inner.getItem(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position < inner.getCount() ? inner.getItemId(position) : -1;
        }

        @Override
        public int getViewTypeCount() {
            return inner.getViewTypeCount() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            // Footers and blanks use IGNORE_ITEM_VIEW_TYPE, so the grid never recycles them into
            // item cells.
            return position < inner.getCount() ? inner.getItemViewType(position) : IGNORE_ITEM_VIEW_TYPE;
        }

        @Override
        public boolean isEnabled(int position) {
            return position < inner.getCount() && inner.isEnabled(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (position < inner.getCount()) {
                return inner.getView(position, convertView, parent);
            }
            int rest = position - paddedCount();
            if (rest >= 0 && rest % columns() == 0) {
                View footer = footers.get(rest / columns());
                // A view can have only one parent, so the footer is detached from any other parent
                // before it is handed out.
                if (footer.getParent() instanceof ViewGroup && footer.getParent() != parent) {
                    ((ViewGroup) footer.getParent()).removeView(footer);
                }
                return footer;
            }
            View blank = new View(parent.getContext());
            blank.setVisibility(INVISIBLE);
            return blank;
        }
    }
}
