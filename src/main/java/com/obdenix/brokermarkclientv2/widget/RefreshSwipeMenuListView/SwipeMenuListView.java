/*
 * Wraps the adapter given to setAdapter so that each of its rows sits inside a SwipeMenuLayout.
 * That layout's buttons come from the SwipeMenu the creator fills for the row's view type. The
 * wrapper passes counts, items, ids, view types and data observers straight to the inner adapter.
 * It builds the menu rows in getView, and it reuses a recycled row only when the inner adapter
 * keeps that row's content view. A tap on a button looks up the row's position at that moment,
 * tells the listener, then closes the row.
 */
package com.obdenix.brokermarkclientv2.widget.RefreshSwipeMenuListView;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.obdenix.brokermarkclientv2.widget.swiperecyclerview.SwipeMenuLayout;

import java.util.List;

/**
 * A list whose rows swipe open to the menu that the creator gives their view type; a tap on a menu
 * button reports the row's position, its menu and the button's index, and shuts the row. Set the
 * creator before the adapter.
 */
public class SwipeMenuListView extends ListView {
    private SwipeMenuCreator mMenuCreator;
    private OnMenuItemClickListener mOnMenuItemClickListener;

    public interface OnMenuItemClickListener {
        void onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    public SwipeMenuListView(Context context) {
        super(context);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        mMenuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener onMenuItemClickListener) {
        mOnMenuItemClickListener = onMenuItemClickListener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // A null adapter is passed through as null rather than wrapped, which clears the list.
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    /**
     * The given adapter's rows, each inside a swipe row.
     */
    private class MenuAdapter extends BaseAdapter {
        private final ListAdapter mAdapter;

        MenuAdapter(ListAdapter adapter) {
            mAdapter = adapter;
        }

        @Override
        public int getCount() {
            return mAdapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return mAdapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return mAdapter.getItemId(position);
        }

        @Override
        public int getItemViewType(int position) {
            return mAdapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return mAdapter.getViewTypeCount();
        }

        /**
         * Observers are registered on the inner adapter, so that adapter's notifyDataSetChanged
         * reaches the list directly.
         */
        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            mAdapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            mAdapter.unregisterDataSetObserver(observer);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled swipe row is reused only if the inner adapter hands back the very content
            // view it was given. Otherwise the code falls through and builds a fresh row and menu.
            if (convertView instanceof SwipeMenuLayout) {
                SwipeMenuLayout row = (SwipeMenuLayout) convertView;
                // Scrolls the recycled row back to offset 0 before it shows another position.
                row.scrollTo(0, 0);
                View content = row.getChildAt(0);
                if (mAdapter.getView(position, content, parent) == content) {
                    return row;
                }
            }
            View content = mAdapter.getView(position, null, parent);
            final SwipeMenu menu = new SwipeMenu(getContext());
            // The menu carries the inner adapter's view type, so the creator can give each type
            // its own buttons. With no creator the row gets no buttons.
            menu.setViewType(mAdapter.getItemViewType(position));
            if (mMenuCreator != null) {
                mMenuCreator.create(menu);
            }
            final SwipeMenuLayout row = new SwipeMenuLayout(getContext(), content);
            List<SwipeMenuItem> items = menu.getMenuItems();
            for (int i = 0; i < items.size(); i++) {
                SwipeMenuItem item = items.get(i);
                TextView button = new TextView(getContext());
                button.setGravity(Gravity.CENTER);
                button.setText(item.getTitle());
                button.setTextColor(item.getTitleColor());
                // The title size is taken in pixels, as is the width passed to addMenuButton.
                button.setTextSize(TypedValue.COMPLEX_UNIT_PX, item.getTitleSize());
                button.setBackground(item.getBackground());
                final int index = i;
                button.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOnMenuItemClickListener != null) {
                            // The position is looked up at tap time because the row may have been
                            // recycled for another position since it was built.
                            mOnMenuItemClickListener.onMenuItemClick(getPositionForView(row), menu, index);
                        }
                        row.smoothCloseMenu();
                    }
                });
                row.addMenuButton(button, item.getWidth(), ViewGroup.LayoutParams.MATCH_PARENT);
            }
            return row;
        }
    }
}
