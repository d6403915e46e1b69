/*
 * onCreateViewHolder asks the subclass for the content view and asks the creator for menus for
 * that view type. When the right menu has items, it wraps the content in a SwipeMenuLayout with
 * one TextView button per item. The subclass's holder is built around the content, then its
 * itemView is pointed at the wrapping row so the RecyclerView handles the row as a whole. Button
 * clicks go to the menu item listener with the row, the holder's current adapter position, the
 * button index and the right direction.
 */
package com.obdenix.brokermarkclientv2.widget.swiperecyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.List;

/**
 * Adapter of a {@link SwipeMenuRecyclerView}. A subclass makes each row's content view and its
 * holder; where the creator gives the row's view type a right menu, the row is the content inside
 * a {@link SwipeMenuLayout} with one button per menu item.
 */
public abstract class SwipeMenuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private SwipeMenuCreator mSwipeMenuCreator;
    private OnSwipeMenuItemClickListener mSwipeMenuItemClickListener;

    /**
     * Without a creator no row gets a menu; without a listener the buttons do nothing.
     */
    void setSwipeMenu(SwipeMenuCreator creator, OnSwipeMenuItemClickListener listener) {
        mSwipeMenuCreator = creator;
        mSwipeMenuItemClickListener = listener;
    }

    public abstract View onCreateContentView(ViewGroup parent, int viewType);

    public abstract RecyclerView.ViewHolder onCompatCreateViewHolder(View realContentView, int viewType);

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        View content = onCreateContentView(parent, viewType);
        SwipeMenu leftMenu = new SwipeMenu(context);
        SwipeMenu rightMenu = new SwipeMenu(context);
        if (mSwipeMenuCreator != null) {
            mSwipeMenuCreator.onCreateMenu(leftMenu, rightMenu, viewType);
        }
        List<SwipeMenuItem> items = rightMenu.getMenuItems();
        // With no right-menu items, the content itself is the row.
        if (items.isEmpty()) {
            return onCompatCreateViewHolder(content, viewType);
        }
        final SwipeMenuLayout row = new SwipeMenuLayout(context, content);
        // Built around the content so the subclass finds its views inside it, not in the wrapper.
        final RecyclerView.ViewHolder holder = onCompatCreateViewHolder(content, viewType);
        for (int i = 0; i < items.size(); i++) {
            SwipeMenuItem item = items.get(i);
            TextView button = new TextView(context);
            button.setGravity(Gravity.CENTER);
            button.setText(item.getText());
            button.setTextColor(item.getTextColor());
            button.setBackgroundColor(item.getBackgroundColor());
            final int menuPosition = i;
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mSwipeMenuItemClickListener != null) {
                        // The position is read at click time, so it follows later moves; it is
                        // RecyclerView.NO_POSITION (-1) if the row has been removed.
                        mSwipeMenuItemClickListener.onItemClick(row, holder.getAdapterPosition(),
                                menuPosition, SwipeMenuRecyclerView.RIGHT_DIRECTION);
                    }
                }
            });
            row.addMenuButton(button, item.getWidth(), item.getHeight());
        }
        // The holder was made for the content view; the recycler lays out the whole row.
        try {
            Field itemView = RecyclerView.ViewHolder.class.getDeclaredField("itemView");
            itemView.setAccessible(true);
            // itemView is a public final field, so writing it needs reflection with the access
            // check turned off.
            itemView.set(holder, row);
        } catch (ReflectiveOperationException e) {
            // A failed swap is fatal rather than leaving a holder whose itemView is not the row
            // being laid out.
            throw new IllegalStateException(e);
        }
        return holder;
    }

    /**
     * A recycled row comes back shut.
     */
    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        holder.itemView.scrollTo(0, 0);
    }
}
