/*
 * Binds a list of PlayTask reports to rows that show each report's title, rendered from HTML. The
 * row at the currently read position is coloured red and every other row white, and each row has a
 * delete area. The list, the highlighted position and a RemoveListener come from the constructor,
 * and setList replaces the first two later. Tapping delete only passes the list size and row
 * position to the listener, which decides what to remove.
 */
package com.obdenix.brokermarkclientv2.playcenter.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclientv2.playcenter.readlist.PlayTask;

import java.util.List;

public class ReadListAdapter extends BaseAdapter {
    private Context context;
    private List<PlayTask> playTasks;
    /**
     * Index of the row being read; a value that matches no row leaves every row white.
     */
    private int positionRead;
    private RemoveListener listeners;

    public ReadListAdapter(Context mContext, List<PlayTask> playTask, int playPosition, RemoveListener listener) {
        this.context = mContext;
        this.playTasks = playTask;
        this.positionRead = playPosition;
        this.listeners = listener;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows instead of failing.
        return playTasks != null ? playTasks.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setList(List<PlayTask> playTask, int positions) {
        this.playTasks = playTask;
        this.positionRead = positions;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Rows are recycled: a row is inflated only when none is passed in, and its two child
        // views are looked up once and kept in a Holder stored as the view's tag.
        Holder holde = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.read_list_view, null, false);
            holde = new Holder();
            holde.deleteList = (LinearLayout) convertView.findViewById(R.id.delete_list);
            holde.readListTitle = (TextView) convertView.findViewById(R.id.read_list_title);
            convertView.setTag(holde);
        } else {
            holde = (Holder) convertView.getTag();
        }
        // The title is stored as HTML. With a null map, the title is cleared so a recycled row
        // does not show the one it showed before.
        if (playTasks.get(position).getMap() != null) {
            holde.readListTitle.setText(Html.fromHtml(playTasks.get(position).getMap().get("title")));
        } else {
            holde.readListTitle.setText("");
        }
        // The colour is set on every bind, so a recycled row that was red turns white again unless
        // it is the read position.
        if (positionRead == position) {
            holde.readListTitle.setTextColor(context.getResources()
                    .getColor(com.loonggg.weekcalendar.R.color.red_backgroud_v2));
        } else {
            holde.readListTitle.setTextColor(context.getResources().getColor(R.color.White100));
        }
        // A new listener is attached on each bind so that it captures this call's position; the
        // list size is read when the tap happens, not when the row is bound.
        holde.deleteList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listeners != null) {
                    listeners.isRemove(playTasks.size(), position);
                }
            }
        });
        return convertView;
    }

    private class Holder {
        public TextView readListTitle;
        public LinearLayout deleteList;
    }

    /**
     * Callback for a tap on a row's delete area: size is the list size at that moment and position
     * is the tapped row.
     */
    public interface RemoveListener {
        void isRemove(int size, int position);
    }
}
