/*
 * Builds the home page feed as a RecyclerView whose rows are whole sections: a number-account
 * list, daily picks, commented viewpoints and hot reports. Each section is drawn fresh on bind as
 * a vertical LinearLayout with a header, item rows separated by thin dividers, and a centred
 * footer. getItemCount counts the non-empty lists, toSectionPosition maps an adapter row onto a
 * section index, and onBindViewHolder picks the builder for that index. Section indices shift down
 * by one when kanyanbaoNumberList is empty, and setOnCheckMoreListener applies the same rule when
 * a header or footer is tapped.
 */
package com.obdenix.brokermarkclientv2.controllers.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdenix.brokermarkclient.MyApplication;
import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.activity.OriginalActivity;
import com.obdenix.brokermarkclient.activity.OriginalDetailActivity;
import com.obdenix.brokermarkclient.activity.OverseasPointActivity;
import com.obdenix.brokermarkclient.activity.ReportDetailActivity;
import com.obdenix.brokermarkclient.util.bean.OriginalBean;
import com.obdenix.brokermarkclientv2.controllers.activity.MainActivity;
import com.obdenix.brokermarkclientv2.presentation.viewmodel.KybHotVo;
import com.obdenix.brokermarkclientv2.presentation.viewmodel.NormalItemVO;
import com.obdenix.brokermarkclientv2.widget.DailyHotReportView;
import com.obdenix.brokermarkclientv2.widget.DailySelectedView;
import com.obdenix.brokermarkclientv2.widget.MyInitView;

import java.util.List;

public class NewHomePageAdapter extends RecyclerView.Adapter<NewHomePageAdapter.ViewHolder> {
    /**
     * These four section lists are the adapter's data. getItemCount calls size() on each without a
     * null test, so all four must be non-null by the time RecyclerView asks for the count.
     */
    private List<NormalItemVO> dailyList;
    private List<NormalItemVO> originalList;
    private OnItemClickListener onItemClickListener;
    private List<NormalItemVO> OriginalList;
    private List<KybHotVo> kanyanbaoReportList;
    private List<KybHotVo> kanyanbaoNumberList;
    private Context mContext;
    /**
     * Account id used by the number section's header and footer taps; while it is null or empty
     * those taps do nothing.
     */
    private String openId;
    /**
     * Recomputed on every getItemCount call, so the starting value of 4 only holds until the
     * adapter is first counted.
     */
    public int MODE_COUNT = 4;

    /**
     * Keeps the caller's list references as given, so later changes the caller makes to those
     * lists show up on the next count and bind.
     */
    public NewHomePageAdapter(Context context, OnItemClickListener onItemClickListener, List<KybHotVo> kanyanbaoNumberList, List<NormalItemVO> dailyLists, List<NormalItemVO> OriginalList,
                              List<KybHotVo> kanyanbaoReportList) {
        mContext = context;
        this.dailyList = dailyLists;
        this.OriginalList = OriginalList;
        this.kanyanbaoNumberList = kanyanbaoNumberList;
        this.kanyanbaoReportList = kanyanbaoReportList;
        this.onItemClickListener = onItemClickListener;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Every row uses the same shell layout, and onBindViewHolder refills its linearLayout
        // container, so a single view type serves all sections.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.news_home_item, viewGroup, false);
        return new ViewHolder(view);
    }

    /**
     * Row positions map to sections in a fixed order. With kanyanbaoNumberList non-empty: 0 menu,
     * 1 daily, 2 original, 3 report. Otherwise: 0 daily, 1 original, 2 report. Rows are first
     * remapped past any other empty sections.
     */
    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        View convertView = null;
        // Converts the adapter row into a section index that skips empty lists; a row past the
        // last non-empty list comes back as -1, and then no branch below matches.
        position = toSectionPosition(position);
        if (kanyanbaoNumberList != null && kanyanbaoNumberList.size() > 0) {

            if (position == 0) {
                convertView = getMenuView(position);

            } else if (position == 1) {
                convertView = getDailyView(position);

            } else if (position == 2) {

                convertView = getOriginalView(position);

            } else if (position == 3) {


                convertView = getReportView(position);

            }
        } else {
            if (position == 0) {
                convertView = getDailyView(position);

            } else if (position == 1) {
                convertView = getOriginalView(position);
            } else if (position == 2) {

                convertView = getReportView(position);

            }
        }
        // Clearing first matters because holders are recycled across sections; without it, a
        // reused holder would stack the old section above the new one. When convertView stays null
        // (index -1), the holder keeps whatever it showed before.
        if (convertView != null) {
            viewHolder.mLinearLayout.removeAllViews();
            viewHolder.mLinearLayout.addView(convertView);

        }

    }

    /**
     * Walks the lists in section order, counting position down once per non-empty list, and
     * returns that list's slot minus offset. The offset is 1 when the number list is empty, so the
     * remaining sections start at 0 as in the second branch of onBindViewHolder. Example: number
     * and daily lists empty, original and report filled; row 0 stops at s=2 and returns 1
     * (original), and row 1 stops at s=3 and returns 2 (report).
     */
    private int toSectionPosition(int position) {
        List<?>[] lists = {kanyanbaoNumberList, dailyList, OriginalList, kanyanbaoReportList};
        int offset = (kanyanbaoNumberList != null && kanyanbaoNumberList.size() > 0) ? 0 : 1;
        for (int s = 0; s < lists.length; s++) {
            if (lists[s] != null && lists[s].size() > 0) {
                if (position == 0) {
                    return s - offset;
                }
                position--;
            }
        }
        return -1;
    }

    /**
     * None of these setters notify the adapter. The caller has to trigger notifyDataSetChanged or
     * a similar call before RecyclerView recounts and rebinds.
     */
    public void setOriginalList(List<NormalItemVO> originalList) {
        this.OriginalList = originalList;
    }

    public void setDaliyList(List<NormalItemVO> daliyList) {
        this.dailyList = daliyList;
    }

    /**
     * Replaces both hot lists together. Emptying kanyanbaoNumberList shifts every other section's
     * index, and the meaning of its header taps, down by one.
     */
    public void setNumberReportList(List<KybHotVo> kanyanbaoNumberList, List<KybHotVo> kanyanbaoReportList) {
        this.kanyanbaoNumberList = kanyanbaoNumberList;
        this.kanyanbaoReportList = kanyanbaoReportList;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    @Override
    public int getItemCount() {
        // Adds one row per non-empty list, so with every list empty the feed has no rows at all.
        MODE_COUNT = 0;
        if (kanyanbaoNumberList.size() > 0)
            MODE_COUNT++;
        if (dailyList.size() > 0)
            MODE_COUNT++;
        if (OriginalList.size() > 0)
            MODE_COUNT++;
        if (kanyanbaoReportList.size() > 0)
            MODE_COUNT++;
        return MODE_COUNT;
    }

    /**
     * Holds only the container that onBindViewHolder empties and refills.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout mLinearLayout;

        public ViewHolder(View view) {
            super(view);
            mLinearLayout = (LinearLayout) view.findViewById(R.id.linearLayout);
        }
    }

    /**
     * Lists every number-account item with no cap, each followed by a divider and opened through
     * OnCheckItemHotReportListener. groupType is the section index handed on to the header and
     * footer listeners.
     */
    private View getMenuView(int groupType) {

        LinearLayout view = new LinearLayout(mContext);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(params);
        view.setOrientation(LinearLayout.VERTICAL);
        setItemTitle(view, "看研报号", 0, groupType);
        addLine(view);
        for (int i = 0; i < kanyanbaoNumberList.size(); i++) {

            final KybHotVo normalItem = kanyanbaoNumberList.get(i);
            DailyHotReportView dailySelectedView = new DailyHotReportView(MyApplication.getInstance().getContext());
            dailySelectedView.setContent(normalItem);
            dailySelectedView.setOnClickListener(new OnCheckItemHotReportListener(normalItem, 0));
            view.addView(dailySelectedView);
            addLine(view);

        }
        setItemTitle(view, "查看更多", 1, groupType);
        view.addView(new MyInitView(mContext));
        return view;
    }

    /**
     * Daily section: shows at most 3 items, and that cap of 3 also tags each tap so
     * OnCheckItemListener sends type "1".
     */
    public View getDailyView(int groupPosition) {

        LinearLayout view = new LinearLayout(mContext);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(params);
        view.setOrientation(LinearLayout.VERTICAL);
        setItemTitle(view, "每日精选", 0, groupPosition);
        addLine(view);
        showItemViews(dailyList, view, 3);
        setItemTitle(view, "查看更多", 1, groupPosition);
        view.addView(new MyInitView(mContext));
        return view;
    }

    /**
     * Viewpoint section: shows at most 5 items, and the cap of 5 makes OnCheckItemListener send
     * type "2".
     */
    public View getOriginalView(int groupPosition) {

        LinearLayout view = new LinearLayout(mContext);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(params);
        view.setOrientation(LinearLayout.VERTICAL);
        setItemTitle(view, "点评观点", 0, groupPosition);
        addLine(view);
        showItemViews(OriginalList, view, 5);
        setItemTitle(view, "查看更多", 1, groupPosition);
        view.addView(new MyInitView(mContext));
        return view;
    }

    /**
     * Lists all report items with no cap, using the same hot-item view and listener as the number
     * section.
     */
    public View getReportView(int groupPosition) {

        LinearLayout view = new LinearLayout(mContext);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(params);
        view.setOrientation(LinearLayout.VERTICAL);
        setItemTitle(view, "热门报告", 0, groupPosition);
        addLine(view);

        for (int i = 0; i < kanyanbaoReportList.size(); i++) {

            final KybHotVo normalItemVO = kanyanbaoReportList.get(i);
            DailyHotReportView dailySelectedView = new DailyHotReportView(MyApplication.getInstance().getContext());
            dailySelectedView.setContent(normalItemVO);
            dailySelectedView.setOnClickListener(new OnCheckItemHotReportListener(normalItemVO, 0));
            view.addView(dailySelectedView);
            addLine(view);

        }
        setItemTitle(view, "查看更多", 1, groupPosition);
        view.addView(new MyInitView(mContext));
        return view;
    }

    /**
     * Adds a tappable gray text line. Location 1 centres it for the footer, while location 0 keeps
     * default alignment for the header. The header and footer of one section get the same
     * setOnCheckMoreListener, so both lead to the same screen. Padding is in pixels and the text
     * size is in sp.
     */
    private void setItemTitle(LinearLayout view, String title, int location, int groupType) {
        TextView textView = new TextView(mContext);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        textView.setLayoutParams(params);
        textView.setText(title);
        textView.setTextSize(13f);
        textView.setPadding(20, 15, 10, 15);
        if (location == 1)
            textView.setGravity(Gravity.CENTER);
        textView.setOnClickListener(new setOnCheckMoreListener(groupType));
        textView.setTextColor(mContext.getResources().getColor(R.color.gray));
        view.addView(textView);
    }


    /**
     * Adds at most maxItme rows, each followed by a divider; for a daily list of 7 items the loop
     * breaks when i reaches 3, so rows 0 to 2 appear. maxItme is also handed to every row's
     * listener, where it selects the detail type.
     */
    private void showItemViews(List<NormalItemVO> newsItemPOJOList, LinearLayout layout, int maxItme) {
        for (int i = 0; i < newsItemPOJOList.size(); i++) {
            final NormalItemVO normalItemVO = newsItemPOJOList.get(i);
            if (i == maxItme) {
                break;
            }
            String commentCount = "";
            // A count of zero or less gives an empty label instead of showing 0.
            if (normalItemVO.commentCount > 0) {
                commentCount = normalItemVO.commentCount + "评";
            }
            String readcount = "";
            if (normalItemVO.readcount > 0) {
                readcount = normalItemVO.readcount + "阅";
            }
            String author = "";
            if (normalItemVO.author != null) {
                author = normalItemVO.author;
            }

            String openName = "";
            if (normalItemVO.openName != null) {
                openName = normalItemVO.openName;
            }
            // Hide the author when it repeats the account name
            if (openName.equals("")) {

            } else if (openName.equals(author)) {
                // Reached only with a non-empty openName; when openName is empty, the author is
                // shown unchanged.
                author = "";
            }
            DailySelectedView dailySelectedView = new DailySelectedView(MyApplication.getInstance().getContext());
            dailySelectedView.setDaliyImage(normalItemVO.imgUrl);
            dailySelectedView.setDaliyTitle(normalItemVO.title);
            dailySelectedView.setDaliyTime(normalItemVO.description, openName, author, commentCount);
            dailySelectedView.setOnClickListener(new OnCheckItemListener(normalItemVO, maxItme));
            layout.addView(dailySelectedView);
            addLine(layout);
        }
    }


    /**
     * Divider: a full-width view 2 pixels high, filled with the line colour.
     */
    private void addLine(LinearLayout layout) {
        TextView textView = new TextView(mContext);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 2);
        textView.setLayoutParams(params);
        textView.setBackgroundColor(mContext.getResources().getColor(R.color.gray_line_v2));
        layout.addView(textView);
    }

    /**
     * Chooses the target from groupType and from kanyanbaoNumberList as it stands at tap time,
     * using the same index layout as onBindViewHolder.
     */
    private class setOnCheckMoreListener implements View.OnClickListener {
        private int groupType;

        public setOnCheckMoreListener(int type) {
            this.groupType = type;
        }


        @Override
        public void onClick(View v) {

            // With the number list present, index 0 opens the account list (only when openId is
            // set), 1 opens the overseas aggregation screen, 2 opens the viewpoint list, and 3
            // switches MainActivity to tab 1. Without the number list, those last three move to 0,
            // 1 and 2. The tab switch casts mContext, so that tap requires the context to be a
            // MainActivity.
            if (kanyanbaoNumberList != null && kanyanbaoNumberList.size() > 0) {

                if (groupType == 0) {
                    //看研报
                    if (openId != null && !openId.equals("")) {

                        Intent intentKybNumber = new Intent(mContext, OriginalActivity.class);
                        intentKybNumber.putExtra("openId", openId);
                        intentKybNumber.putExtra("TITLE", "看研报");
                        mContext.startActivity(intentKybNumber);
                    }
                } else if (groupType == 1) {
                    startTypeOverSeas();
                } else if (groupType == 2) {
                    //点评观点
                    startTypeOriginal();
                } else if (groupType == 3) {

                    ((MainActivity) mContext).checkTabTitle(1);

                }
            } else {
                if (groupType == 0) {

                    startTypeOverSeas();
                } else if (groupType == 1) {

                    //点评观点
                    startTypeOriginal();
                } else if (groupType == 2) {

                    ((MainActivity) mContext).checkTabTitle(1);

                }
            }

        }
    }

    /**
     * Opens OriginalDetailActivity with an OriginalBean filled from the item, turning the numeric
     * dtime and id into strings. The row cap decides the extra: 3 sends type "1", 5 sends "2", and
     * any other value sends no type.
     */
    private class OnCheckItemListener implements View.OnClickListener {
        private NormalItemVO normalItemVO;
        private int maxItem;

        public OnCheckItemListener(NormalItemVO normalItemVO, int maxItme) {
            this.normalItemVO = normalItemVO;
            maxItem = maxItme;
        }

        @Override
        public void onClick(View view) {

            OriginalBean bean = new OriginalBean();
            bean.setDtime(normalItemVO.dtime + "");
            bean.setAuthor(normalItemVO.author);
            bean.setTitle(normalItemVO.title);
            bean.setAttach_type(normalItemVO.attach_type);
            bean.setId(normalItemVO.id + "");
            bean.setOpenId(normalItemVO.openid);
            Intent intent = new Intent(mContext, OriginalDetailActivity.class);
            intent.putExtra("bean", bean);
            if (maxItem == 3) {
                intent.putExtra("type", "1");
            } else if (maxItem == 5) {
                intent.putExtra("type", "2");
            }
            mContext.startActivity(intent);
        }
    }

    /**
     * Routes a hot item by isNews: news items open OriginalDetailActivity with a bean that carries
     * no openId and no type, and all others open ReportDetailActivity by docid.
     */
    private class OnCheckItemHotReportListener implements View.OnClickListener {
        private KybHotVo normalItemVO;

        public OnCheckItemHotReportListener(KybHotVo normalItemVO, Object o) {
            this.normalItemVO = normalItemVO;
        }


        @Override
        public void onClick(View v) {
            if (normalItemVO.isNews) {

                OriginalBean bean = new OriginalBean();
                bean.setDtime(normalItemVO.time + "");
                bean.setAuthor(normalItemVO.author);
                bean.setTitle(normalItemVO.title);
                bean.setAttach_type(normalItemVO.attach_type);
                bean.setId(normalItemVO.id + "");
                Intent intent = new Intent(mContext, OriginalDetailActivity.class);
                intent.putExtra("bean", bean);
                mContext.startActivity(intent);
            } else {
                android.content.Intent intentDetails = new android.content.Intent(mContext, ReportDetailActivity.class);
                intentDetails.putExtra("docid", normalItemVO.docid);
                mContext.startActivity(intentDetails);
            }

        }
    }


    /**
     * Opens the viewpoint list screen with cjtype "2"; used by the viewpoint section's header and
     * footer.
     */
    private void startTypeOriginal() {
        Intent intentOriginal = new Intent(mContext, OriginalActivity.class);
        intentOriginal.putExtra("cjtype", "2");
        mContext.startActivity(intentOriginal);
    }

    /**
     * Opens the overseas aggregation screen, titled from the InformationAggregation string
     * resource; used by the daily section's header and footer.
     */
    private void startTypeOverSeas() {
        Intent intentOverSeas = new Intent(mContext, OverseasPointActivity.class);
        intentOverSeas.putExtra("title", mContext.getResources().getString(R.string.InformationAggregation));
        mContext.startActivity(intentOverSeas);
    }

    public interface OnItemClickListener {

        void onclickItem(View view, int position, int type);

        void onclickMenuItem(View view, String encodeName);

        void onclickTopItem(View view, String see);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {

        this.onItemClickListener = onItemClickListener;
    }
}
