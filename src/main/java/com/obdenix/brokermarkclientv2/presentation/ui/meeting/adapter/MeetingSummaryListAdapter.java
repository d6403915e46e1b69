/*
 * Binds SummaryNewsResult items to list rows showing a red or black title, an optional image, and
 * one composed line of opening name, author, comment count and date. Rows whose userId equals the
 * signed-in user's id get an action panel that a left swipe reveals; a short tap on any row opens
 * MeetingSummaryDetailActivity. The swipe state (start x, offset, last opened row) lives in
 * adapter fields shared by every row, so only one open row is tracked. Touching another row while
 * one is open calls notifyDataSetChanged, and getView then resets each row's x to 0.
 */
package com.obdenix.brokermarkclientv2.presentation.ui.meeting.adapter;

import android.content.Context;
import android.content.Intent;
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
import com.obdenix.brokermarkclient.data.model.meeting.SummaryNewsResult;
import com.obdenix.brokermarkclient.tool.Tool;
import com.obdenix.brokermarkclient.util.ImageLoader;
import com.obdenix.brokermarkclient.util.UserHabit;
import com.obdenix.brokermarkclient.util.bean.OriginalBean;
import com.obdenix.brokermarkclientv2.presentation.ui.meeting.MeetingSummaryDetailActivity;
import com.obdenix.brokermarkclientv2.utils.HttpValues;
import com.obdenix.brokermarkclientv2.utils.UniversalImageLoader;

import java.util.List;
import java.util.Map;

public class MeetingSummaryListAdapter extends BaseAdapter {
    /**
     * May be null, in which case edit and delete taps on the panel do nothing.
     */
    private onClickSlidingMenu listener;

    public void setIsMin(boolean ismin) {
        this.isMin = ismin;
    }

    public interface onClickSlidingMenu {
        /**
         * types is the row's view type, mpositions is 1 for the edit/push button and 0 for delete,
         * and position is the row index.
         */
        void clickMenuItem(int types, int mpositions, int position);
    }


    private boolean isMin = false;
    /**
     * Values returned by getItemViewType to mark a row as owned or not owned by the signed-in
     * user.
     */
    public static final int MY_ORIGINAL = 100;
    public static final int NOT_MY_ORIGINAL = 101;
    private Context context;
    private List<SummaryNewsResult> list;
    private Map<String, Object> map;
    private ImageLoader imageLoader;
    /**
     * Static, so it is shared by every adapter instance; each constructor overwrites it when user
     * info is present, otherwise it keeps its previous value (initially 0).
     */
    private static int userid = 0;
    /**
     * Index of the row currently slid open, or -1 when none is.
     */
    private int lastPosition = -1;
    /**
     * x is the raw X at ACTION_DOWN, ux the latest raw X, and offsetAll = x - ux, so a leftward
     * drag is positive.
     */
    private float offsetAll, x, ux;
    /**
     * Width of the touched row's action panel, used as the distance the row slides left.
     */
    private int offsetX;

    public MeetingSummaryListAdapter(Context context, List<SummaryNewsResult> list, Map<String, Object> map, onClickSlidingMenu listener, boolean ismin) {
        this.listener = listener;
        this.list = list;
        this.isMin = ismin;
        this.map = map;

        // Integer.parseInt throws NumberFormatException if the stored user id is not numeric.
        if (UserHabit.getHostUserInfo() != null && UserHabit.getHostUserInfo().getUserId() != null) {
            userid = Integer.parseInt(UserHabit.getHostUserInfo().getUserId());
        }
        this.context = context;
        this.imageLoader = new ImageLoader(context);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    /**
     * Does not refresh the list; the caller must call notifyDataSetChanged afterwards.
     */
    public void setList(List<SummaryNewsResult> list) {
        this.list = list;
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getItemViewType(int position) {
        // Stays 0 when the list is null or empty.
        int type = 0;
        if (list != null && list.size() > 0) {
            if (list.get(position).userId == userid) {
                type = MY_ORIGINAL;
            } else {
                type = NOT_MY_ORIGINAL;
            }
        }
        return type;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        Holder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.meeting_summary_list_item, null, false);
            holder = new Holder();
            holder.time = (TextView) convertView.findViewById(R.id.timeTv1);
            holder.author = (TextView) convertView.findViewById(R.id.author);
            holder.title = (TextView) convertView.findViewById(R.id.tv_content1);
            holder.icon = (ImageView) convertView.findViewById(R.id.overseas_imageView);
            holder.Bottom_gray_line = convertView.findViewById(R.id.Bottom_gray_line);
            holder.slidingDelete = (TextView) convertView.findViewById(R.id.slidingDelete);
            holder.slidingEditPush = (TextView) convertView.findViewById(R.id.slidingEditPush);
            holder.backs = (LinearLayout) convertView.findViewById(R.id.backs);
            holder.perentView = (LinearLayout) convertView.findViewById(R.id.perentView);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        setData(holder, list.get(position), position);
        // The touch listener reads this tag back to learn which row it is handling.
        holder.perentView.setTag(position);
        holder.perentView.setOnTouchListener(new convertTouchListener(holder.backs, getItemViewType(position)));
        // Recycled views may still be slid open from an earlier row, so every bind moves the row
        // back to its rest position.
        holder.perentView.setX(0);


        return convertView;
    }

    private void setData(Holder holder, SummaryNewsResult bean, final int position) {
        final String id = bean.id + "";
        holder.time.setText(Tool.instance().compareDates(Tool.instance().getLong(bean.dtime), "") + "  " + bean.author);
        // The time view is filled and then hidden at once; date and author are shown through
        // setDaliyTime instead.
        holder.time.setVisibility(View.GONE);
        holder.title.setText(bean.title);
        String reader = "";
        if (Tool.instance().getInt(bean.readCount) != 0) {
            reader = Tool.instance().getInt(bean.readCount) + "阅";
        }
        int comment = 0;

        // Comment counts are keyed by the item id as a string; a stored value that is not an
        // Integer fails the cast, and a null value fails unboxing.
        if (map != null && map.containsKey(id + "")) {
            comment = (int) map.get(id + "");
        }
        String comments = "";
        if (comment != 0) {
            // For example, a count of 3 gives "3评"; a count of 0 leaves the text empty, so
            // setDaliyTime omits it.
            comments = comment + "评";
        }

        String openname = Tool.instance().getString(bean.openName);

        String author = Tool.instance().getString(bean.author);
        // When the author matches the opening name, the author is dropped so the name is not shown
        // twice.
        if (!openname.equals("")) {
            if (openname.equals(author)) {
                author = "";
            }
        }
        // The author string is passed as the readcount argument, so in the output it takes the
        // place named read count.
        setDaliyTime(holder.author, Tool.instance().compareDates(Tool.instance().getLong(bean.dtime), ""), openname, author, comments);
        holder.Bottom_gray_line.setVisibility(View.GONE);

        if (bean.highlight) {
            holder.title.setTextColor(context.getResources().getColor(R.color.red));
        } else {
            holder.title.setTextColor(context.getResources().getColor(R.color.black));
        }

        if (bean.image2) {
            // The image URL is the fixed prefix with the item id appended.
            String imageUrl = HttpValues.GET_DAILY_IMAGE_URL + id;
            UniversalImageLoader.imageloader(imageUrl, holder.icon);
        } else {
            // Clearing the drawable stops a recycled row from showing the previous item's image.
            holder.icon.setImageDrawable(null);
            holder.icon.setBackgroundResource(R.drawable.img_background);
        }


        // Only owned rows show the swipe panel; for other rows it is GONE.
        if (getItemViewType(position) == MY_ORIGINAL) {
            holder.backs.setVisibility(View.VISIBLE);
        } else {
            holder.backs.setVisibility(View.GONE);
        }
        holder.slidingEditPush.setOnClickListener(new slidingEditPushListener(getItemViewType(position), position));
        holder.slidingDelete.setOnClickListener(new slidingDeleteListener(getItemViewType(position), position));
    }

    /**
     * Picks one branch per empty/non-empty pattern of name, readcount and comments and joins the
     * non-empty parts with spaces, ending with the date. Example: name "A", comments "3评",
     * readcount "" gives "A 3评 <date>". Passing null for any string throws on equals.
     */
    public void setDaliyTime(TextView dailyTimes, String dailyTime, String name, String readcount, String comments) {
        if (readcount.equals("") && comments.equals("") && (name.equals(""))) {
            dailyTimes.setText(dailyTime);
        } else if (!readcount.equals("") && !comments.equals("") && !(name.equals(""))) {
            dailyTimes.setText(Tool.instance().getString(name) + " " + comments + " " + readcount + " " + dailyTime);
        } else if (!readcount.equals("") && !comments.equals("") && name.equals("")) {
            dailyTimes.setText(comments + " " + readcount + " " + dailyTime);
        } else if (!readcount.equals("") && comments.equals("") && !name.equals("")) {
            dailyTimes.setText(Tool.instance().getString(name) + " " + readcount + " " + dailyTime);
        } else if (!readcount.equals("") && comments.equals("") && name.equals("")) {
            dailyTimes.setText(readcount + " " + dailyTime);
        } else if (readcount.equals("") && !comments.equals("") && !(name.equals(""))) {
            dailyTimes.setText(Tool.instance().getString(name) + " " + comments + " " + dailyTime);
        } else if (readcount.equals("") && !comments.equals("") && name.equals("")) {
            dailyTimes.setText(comments + " " + dailyTime);
        } else if (readcount.equals("") && comments.equals("") && !name.equals("")) {
            dailyTimes.setText(Tool.instance().getString(name) + " " + readcount + " " + dailyTime);
        }
    }

    class Holder {
        public TextView time;
        public TextView title;
        public TextView author;
        public ImageView icon;
        public View Bottom_gray_line;

        private TextView slidingDelete;
        private TextView slidingEditPush;
        private LinearLayout backs;
        private LinearLayout perentView;
    }

    private class convertTouchListener implements View.OnTouchListener {
        private LinearLayout operation;
        private int type;

        public convertTouchListener(LinearLayout frontLayout, int types) {
            this.operation = frontLayout;
            this.type = types;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int position = (int) v.getTag();

            if (v.getX() != 0) {
                // Another row is still open, so every row is rebound (which closes it) and this
                // row becomes the tracked one.
                if (position != lastPosition && lastPosition != -1 && offsetAll != 0) {
                    notifyDataSetChanged();
                    lastPosition = position;
                }
            } else {
                if (position != lastPosition && lastPosition != -1 && offsetAll != 0) {
                    notifyDataSetChanged();
                    lastPosition = position;
                }
            }
            // Read on every event because the width is only known after layout; for rows whose
            // panel is GONE it is 0, so they never visibly slide.
            offsetX = operation.getWidth();
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    x = event.getRawX();
                    break;
                case MotionEvent.ACTION_UP:
                    ux = event.getRawX();
                    // Example: down at 500, up at 420 gives offsetAll 80, which is above 60, so an
                    // owned row stays slid open.
                    offsetAll = x - ux;
                    Log.i("zl", "offsetAll=" + offsetAll);
                    if (offsetAll > 60 && type == MY_ORIGINAL) {
                        v.setX(-offsetX);
                        lastPosition = position;

                    } else if (offsetAll < 40 && offsetAll > -1) {
                        lastPosition = -1;

                        // Guards against the list shrinking between bind and touch.
                        if (position < list.size()) {
                            SummaryNewsResult beanResult = list.get(position);
                            OriginalBean bean = new OriginalBean();
                            bean.setId(beanResult.id + "");
                            bean.setTitle(beanResult.title + "");
                            bean.setAuthor(beanResult.author + "");
                            Intent intent = new Intent(context, MeetingSummaryDetailActivity.class);
                            intent.putExtra("bean", bean);
                            intent.putExtra("type", "2");
                            context.startActivity(intent);
                        }


                        if (type == MY_ORIGINAL) {

                        }
                    } else {
                        // Any other release distance snaps an owned row back closed and clears the
                        // tracked row.
                        if (type == MY_ORIGINAL) {
                            v.setX(0);
                            offsetAll = 0;
                            lastPosition = -1;
                        }
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    ux = event.getRawX();
                    offsetAll = x - ux;
                    // While dragging, the row opens as soon as the leftward offset passes 60 px;
                    // this check does not look at the row type.
                    if (offsetAll > 60) {
                        v.setX(-offsetX);
                        lastPosition = position;
                    } else if (offsetAll < -60) {
                        v.setX(0);
                        offsetAll = 0;
                        lastPosition = -1;
                    }
                    break;
            }
            // Consuming every event keeps MOVE and UP coming to this row, so taps are handled here
            // rather than by the list's own item click.
            return true;
        }
    }


    private class slidingEditPushListener implements View.OnClickListener {
        private int types, positions;

        public slidingEditPushListener(int type, int position) {
            this.types = type;
            this.positions = position;
        }

        @Override
        public void onClick(View view) {
            if (listener != null) {
                // 1 tells the callback the edit/push button was tapped.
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
        public void onClick(View view) {
            if (listener != null) {
                // 0 tells the callback the delete button was tapped.
                listener.clickMenuItem(types, 0, positions);
            }
        }
    }


}
