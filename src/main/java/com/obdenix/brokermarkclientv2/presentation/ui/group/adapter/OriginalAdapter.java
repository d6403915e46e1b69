/*
 * Binds a list of OriginalBean articles to swipeable rows. getView inflates or reuses a row,
 * setData fills its title, meta line and thumbnail, and a per-row touch listener turns horizontal
 * drags into opening or closing a hidden edit/delete menu and turns taps into a detail screen. A
 * row gets that menu only through getItemViewType, which marks it as the user's own when isMin is
 * set and the row's userId matches the static userid read in the constructor. All rows' touch
 * listeners share the adapter's x, ux, offsetAll, offsetX and lastPosition fields, so one row at a
 * time is tracked as open. Menu button taps are reported through the onClickSlidingMenu callback.
 */
package com.obdenix.brokermarkclientv2.presentation.ui.group.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.activity.OriginalDetailActivity;
import com.obdenix.brokermarkclient.tool.Tool;
import com.obdenix.brokermarkclient.util.ImageLoader;
import com.obdenix.brokermarkclient.util.UserHabit;
import com.obdenix.brokermarkclient.util.bean.OriginalBean;
import com.obdenix.brokermarkclientv2.presentation.converter.NewsConverter;
import com.obdenix.brokermarkclientv2.presentation.ui.meeting.MeetingSummaryDetailActivity;
import com.obdenix.brokermarkclientv2.utils.HttpValues;
import com.obdenix.brokermarkclientv2.utils.UniversalImageLoader;

import java.util.List;
import java.util.Map;

public class OriginalAdapter extends BaseAdapter {

    /**
     * Row types returned by getItemViewType; MY_ORIGINAL rows show the menu layout and can slide
     * open, NOT_MY_ORIGINAL rows keep it hidden.
     */
    public static final int MY_ORIGINAL = 100;
    public static final int NOT_MY_ORIGINAL = 101;

    private Context context;
    private List<OriginalBean> list;
    /**
     * Comment counts keyed by the bean id as a string; setData casts each value to Integer, so a
     * value of another type fails when the row is bound.
     */
    private Map<String, Object> map;
    /**
     * Static, so every adapter instance shares it; it stays 0 until a constructor finds a non-null
     * host user id, and Integer.parseInt throws if that id is not numeric.
     */
    private static int userid = 0;
    /**
     * When false, every row is NOT_MY_ORIGINAL, so no row can be swiped open.
     */
    private boolean isMin = false;

    // Swipe state shared by all rows
    private float x, ux;
    /**
     * Down x minus current x, so a leftward drag is positive; a non-zero value is also read at the
     * start of onTouch as a sign that a row may be open.
     */
    private float offsetAll;
    /**
     * Width of the menu layout, read on every touch event and used as the slide distance.
     */
    private int offsetX;
    /**
     * Position of the row last slid open, or -1 when none is recorded.
     */
    private int lastPosition = -1;

    public OriginalAdapter(Context context, List<OriginalBean> list, Map<String, Object> map,
                           onClickSlidingMenu listener, boolean isMin) {
        this.listener = listener;
        this.list = list;
        this.isMin = isMin;
        this.map = map;
        if(UserHabit.getHostUserInfo().getUserId()!=null){
            userid = Integer.parseInt(UserHabit.getHostUserInfo().getUserId());
        }

        this.context = context;
        imageLoader = new ImageLoader(context);
    }

    public void setIsMin(boolean isMin) {
        this.isMin = isMin;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    public void setList(List<OriginalBean> list) {
        this.list = list;
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        int type = NOT_MY_ORIGINAL;
        if (isMin) {
            // This local userid shadows the static field, hence the OriginalAdapter.userid
            // qualifier on the next line.
            int userid = list.get(position).userId;
            if (userid == OriginalAdapter.userid) {
                type = MY_ORIGINAL;
            } else {
                type = NOT_MY_ORIGINAL;
            }
        } else {
            type = NOT_MY_ORIGINAL;
        }
        return type;
    }

    private onClickSlidingMenu listener;

    /**
     * Receives menu taps: type is the row's view type, item is 1 for the edit/push button and 0
     * for delete, and position is the row bound when the listener was attached.
     */
    public interface onClickSlidingMenu {
        void clickMenuItem(int type, int item, int position);
    }

    private class slidingEditPushListener implements View.OnClickListener {

        private int types = MY_ORIGINAL, positions;

        public slidingEditPushListener(int type, int position) {
            this.types = type;
            this.positions = position;
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.clickMenuItem(types, 1, positions);
            }
        }

    }

    private class slidingDeleteListener implements View.OnClickListener {

        private int types, positions;

        public slidingDeleteListener(int type, int position) {
            this.types = type;
            this.positions = position;
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.clickMenuItem(types, 0, positions);
            }
        }

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        // Rows are recycled: a new view is inflated and its Holder stored as the tag only when
        // convertView is null; otherwise the cached Holder is reused.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_original, null, false);
            holder = new Holder();
            holder.time = (TextView) convertView.findViewById(R.id.timeTv1);
            holder.author = (TextView) convertView.findViewById(R.id.author);
            holder.title = (TextView) convertView.findViewById(R.id.tv_content1);
            holder.icon = (ImageView) convertView.findViewById(R.id.overseas_imageView);
            holder.Bottom_gray_line = convertView
                    .findViewById(R.id.Bottom_gray_line);
            holder.slidingDelete = (TextView) convertView.findViewById(R.id.slidingDelete);
            holder.slidingEditPush = (TextView) convertView
                    .findViewById(R.id.slidingEditPush);
            holder.backs = (LinearLayout) convertView.findViewById(R.id.backs);
            holder.perentView = (LinearLayout) convertView.findViewById(R.id.perentView);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        setData(holder, list.get(position), position);
        // The touch listener reads the position back from this tag, and a fresh listener captures
        // the current row's type because a recycled view may have shown another row.
        holder.perentView.setTag(position);
        holder.perentView.setOnTouchListener(new convertTouchListener(
                holder.backs, getItemViewType(position)));
        // Clears any slide left on a recycled view; the notifyDataSetChanged call in onTouch
        // relies on this to close an open row when the list rebinds.
        holder.perentView.setX(0);
        return convertView;
    }

    private void setData(Holder holder, OriginalBean bean, int position) {
        String id = bean.getId();

        // This time-and-author text is set but the view is hidden right after; the visible meta
        // line is built by setDaliyTime below.
        holder.time.setText(Tool.instance().compareDates(
                Tool.instance().getLong(bean.getDtime()), "")
                + "  " + bean.getAuthor());
        holder.time.setVisibility(View.GONE);
        if (bean.getTitle() != null) {
            // Html.fromHtml strips markup so the title shows as plain text; a null title clears
            // the text left on a recycled view.
            holder.title.setText(Html.fromHtml(bean.getTitle()).toString());
        } else {
            holder.title.setText("");
        }

        String rcount = "";
        if (Tool.instance().getInt(bean.readCount) != 0) {
            rcount = Tool.instance().getInt(bean.readCount) + "阅";
        }
        int commontCount = 0;
        // With no map entry the count stays 0 and the count string stays empty, so the count is
        // left out of the meta line.
        if (map.containsKey("" + id)) {
            commontCount = (Integer) map.get("" + id);
        }
        String ccount = "";
        if (commontCount != 0) {
            ccount = commontCount + "评";
        }

        String openname = Tool.instance().getString(bean.getOpenName());
        String author = Tool.instance().getString(bean.getAuthor());
        // The author is blanked when it equals a non-empty open name, so the same name is not
        // shown twice.
        if (!openname.equals("")) {
            if (openname.equals(author)) {
                author = "";
            }
        }

        // Arguments go in order to name, readcount and commentCount, so the author string fills
        // the readcount slot; with openname A, author empty and ccount 3评 the line reads A 3评
        // followed by the date.
        setDaliyTime(
                holder.author,
                Tool.instance().compareDates(
                        Tool.instance().getLong(bean.getDtime()), ""), openname,
                author, ccount);

        holder.Bottom_gray_line.setVisibility(View.GONE);
        if (bean.isHighlight()) {
            holder.title.setTextColor(context.getResources().getColor(
                    R.color.red)); // 设置字体颜色
        } else {
            holder.title.setTextColor(context.getResources().getColor(
                    R.color.black));
        }
        String url_research;
        // Any row with image2 loads the daily image by id; otherwise rows with a cjtype other than
        // 4 load a broker image by broker name, and cjtype 4 rows fall back to a local background
        // drawable.
        if (bean.cjtype != 4) {
            if (bean.image2) {
                url_research = HttpValues.GET_DAILY_IMAGE_URL + id;
            } else {
                // Broker 6 gets a fixed name, and other rows with an empty broker name get one
                // from NewsConverter; both write into the bean itself, so the name stays set for
                // later binds.
                if (bean.brokerId == 6) {
                    bean.brokerName = "中金公司";
                    url_research = HttpValues.GET_COMMENT_IMAGE_URL
                            + bean.brokerName;
                } else {
                    if (Tool.instance().getString(bean.brokerName)
                            .equals("")) {
                        bean.brokerName = NewsConverter.getBrokerNames(""
                                + bean.brokerId);
                    }
                    url_research = HttpValues.GET_COMMENT_IMAGE_URL
                            + bean.brokerName;
                }
            }
            UniversalImageLoader.imageloader(url_research, holder.icon);
        } else {
            if (bean.image2) {
                url_research = HttpValues.GET_DAILY_IMAGE_URL + id;
                UniversalImageLoader.imageloader(url_research, holder.icon);
            } else {
                holder.icon
                        .setBackgroundResource(R.drawable.img_background);
            }
        }
        // Only the user's own rows keep the menu layout visible.
        if (getItemViewType(position) == MY_ORIGINAL) {
            holder.backs.setVisibility(View.VISIBLE);
        } else {
            holder.backs.setVisibility(View.GONE);
        }
        // New listeners on every bind keep the reported type and position in step with the row now
        // shown in this recycled view.
        holder.slidingEditPush.setOnClickListener(new slidingEditPushListener(
                getItemViewType(position), position));
        holder.slidingDelete.setOnClickListener(new slidingDeleteListener(
                getItemViewType(position), position));
    }

    /**
     * Caches the row's child views so a recycled row skips findViewById.
     */
    class Holder {
        public TextView time, author;
        public TextView title;
        public ImageView icon;
        public View Bottom_gray_line;
        private TextView slidingDelete, slidingEditPush;
        private LinearLayout backs;
        private LinearLayout perentView;
    }

    // Swiping left reveals the row menu; a tap opens the detail page
    private class convertTouchListener implements View.OnTouchListener {

        private LinearLayout operation;
        private int type = MY_ORIGINAL;

        /**
         * frontLayout is the menu layout (backs), whose width sets how far the row slides.
         */
        public convertTouchListener(LinearLayout frontLayout, int types) {
            this.operation = frontLayout;
            this.type = types;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {

            int position = (Integer) v.getTag();
            // When a different row is recorded as open and offsetAll is non-zero, rebinding the
            // whole list resets every row's X to 0 in getView, closing that row before this event
            // is handled.
            if (v.getX() != 0) {
                if (position != lastPosition && lastPosition != -1
                        && offsetAll != 0) {
                    notifyDataSetChanged();
                    lastPosition = position;
                }
            } else {
                if (position != lastPosition && lastPosition != -1
                        && offsetAll != 0) {
                    notifyDataSetChanged();
                    lastPosition = position;
                }
            }
            offsetX = operation.getWidth();
            switch (event.getAction()) {

                // The press point is kept in the shared x so later MOVE and UP events measure the
                // drag from it.
                case MotionEvent.ACTION_DOWN:
                    x = event.getRawX();
                    break;
                case MotionEvent.ACTION_MOVE:
                    ux = event.getRawX();
                    // For a press at 500px and a move to 420px, offsetAll is 80, which is over the
                    // 60px threshold, so an own row slides left by the menu width.
                    offsetAll = x - ux;
                    // A drag of more than 60px left slides the user's own rows by the menu width. A
                    // drag of more than 60px right closes it and clears the open state.
                    if (offsetAll > 60 && type == MY_ORIGINAL) {
                        v.setX(-offsetX);
                        lastPosition = position;
                    } else if (offsetAll < -60) {
                        v.setX(0);
                        offsetAll = 0;
                        lastPosition = -1;
                    }
                    break;

                case MotionEvent.ACTION_UP:
                    ux = event.getRawX();
                    offsetAll = x - ux;
                    Log.i("zl", "offsetAll=" + offsetAll);
                    // Over 60px left keeps an own row open; other rows never move.
                    if (offsetAll > 60) {
                        if (type == MY_ORIGINAL) {
                            v.setX(-offsetX);
                            lastPosition = position;
                        }
                    } else if (offsetAll < 40 && offsetAll > -1) {
                        // A drag between -1 and 40px, both exclusive, counts as a tap: down at 300
                        // and up at 295 gives 5, which clears the open state and opens the detail
                        // screen.
                        lastPosition = -1;
                        // Skips the tap when the stored position is past the end of the current
                        // list, for example after setList swapped in a shorter one.
                        if(position<list.size()){
                            OriginalBean bean = list.get(position);
                            // Rows with cjtype 4 and a non-null attach type open the meeting
                            // summary screen and all others open the original detail screen; both
                            // receive the bean and type 2.
                            if(bean.getAttach_type()!=null && bean.cjtype == 4) {
                                Intent intent = new Intent(context, MeetingSummaryDetailActivity.class);
                                intent.putExtra("bean", bean);
                                intent.putExtra("type", "2");
                                context.startActivity(intent);
                            }else{
                                Intent intent = new Intent(context, OriginalDetailActivity.class);
                                intent.putExtra("bean", bean);
                                intent.putExtra("type", "2");
                                context.startActivity(intent);
                            }
                        }
                        if (type == MY_ORIGINAL) {
                        }
                        break;
                    } else {
                        // A drag of 40 to 60px left, or of 1px or more to the right, closes an own
                        // row and clears the shared state.
                        if (type == MY_ORIGINAL) {
                            v.setX(0);
                            offsetAll = 0;
                            lastPosition = -1;
                        }
                    }
                    break;
            }
            // Returning true consumes every event, so the row's own click handling does not run
            // and taps are handled only here.
            return true;
        }
    }

    /**
     * Picks a format by which of name, readcount and commentCount are empty and joins the
     * non-empty ones with the date, name first; when all three are empty only the date is shown.
     */
    public void setDaliyTime(TextView daliyTimes, String dailyTime,
                             String name, String readcount, String commentCount) {
        if (readcount.equals("") && commentCount.equals("") && name.equals("")) {
            daliyTimes.setText(dailyTime);
        } else if (!readcount.equals("") && !commentCount.equals("")
                && !name.equals("")) {
            daliyTimes.setText(Tool.instance().getString(name) + " "
                    + commentCount + " " + readcount + " " + dailyTime);
        } else if (!readcount.equals("") && !commentCount.equals("")
                && name.equals("")) {
            daliyTimes.setText(commentCount + " " + readcount + " " + dailyTime);
        } else if (!readcount.equals("") && commentCount.equals("")
                && !name.equals("")) {
            daliyTimes.setText(Tool.instance().getString(name) + " "
                    + readcount + " " + dailyTime);
        } else if (!readcount.equals("") && commentCount.equals("")
                && name.equals("")) {
            daliyTimes.setText(readcount + " " + dailyTime);
        } else if (readcount.equals("") && !commentCount.equals("")
                && !name.equals("")) {
            daliyTimes.setText(Tool.instance().getString(name) + " "
                    + commentCount + " " + dailyTime);
        } else if (readcount.equals("") && !commentCount.equals("")
                && name.equals("")) {
            daliyTimes.setText(commentCount + " " + dailyTime);
        } else if (readcount.equals("") && commentCount.equals("")
                && !name.equals("")) {
            // Here readcount is empty, so the text comes out as the name, two spaces and the date.
            daliyTimes.setText(Tool.instance().getString(name) + " "
                    + readcount + " " + dailyTime);
        }
    }
    private ImageLoader imageLoader;
}
