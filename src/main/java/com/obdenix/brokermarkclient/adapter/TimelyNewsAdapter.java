/*
 * Feeds a list of NewsInfo items to an Android list view, one row per item, each row showing a
 * colored one-line headline and a time. getView reuses a recycled row when one is passed in;
 * otherwise it inflates the row layout and caches the child views in a ViewHolder kept as the
 * row's tag. It then stripes the background by position and hands the row to initOperation to fill
 * in the text. Tapping a headline starts NewsGatherActivity with a URL built from the item's id,
 * so the Context given to the constructor has to be an Activity.
 */
package com.obdenix.brokermarkclient.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.activity.NewsGatherActivity;
import com.obdenix.brokermarkclient.dao.NewsInfo;
import com.obdenix.brokermarkclient.tool.Tool;
import com.obdenix.brokermarkclient.util.HttpUtil;
import com.obdenix.brokermarkclient.util.imageShow.ImageToMaxLoader;

import java.util.List;

public class TimelyNewsAdapter extends BaseAdapter {

    /**
     * Backing list read by getCount, getItem and initOperation, and replaced as a whole by
     * setList.
     */
    private List<NewsInfo> mList;
    /**
     * Used to inflate rows, resolve colors and start the detail activity; cast to Activity on
     * click.
     */
    private Context mContext;
    //图片加载
    private ImageToMaxLoader imageLoader;

    public TimelyNewsAdapter(List<NewsInfo> mList, Context mContext) {
        this.mList = mList;
        this.mContext = mContext;
        imageLoader = new ImageToMaxLoader(mContext);
    }

    /**
     * Only swaps the reference; nothing here calls notifyDataSetChanged, so the list view shows
     * the new items only once that is called elsewhere.
     */
    public void setList(List<NewsInfo> list) {
        this.mList = list;
    }

    @Override
    public int getCount() {
        return mList.size() > 0 ? mList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id follows the row's place in the list, not the
        // news item.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_timely_news_items_view, null);
            viewHolder = new ViewHolder();
            //定义控件
            initDefine(convertView, viewHolder);
            //绑定
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        //变颜色
        if (position % 2 == 0) {
            // Even positions (0, 2, 4) get white and odd ones (1, 3) get mint. Both branches set a
            // color so a recycled row never keeps its old stripe.
            convertView.setBackgroundColor(0xffffffff);
        } else {
            convertView.setBackgroundColor(mContext.getResources().getColor(R.color.mint));
        }
        //其他操作
        initOperation(position, viewHolder);
        return convertView;
    }

    /**
     * Builds the headline as source, full-width colon, title, then "  [keyword]", with " (code)"
     * added when a stock code exists. It colors the parts through Tool's spannable helpers, sets
     * the time and binds a click listener to this row's NewsInfo.
     */
    private void initOperation(int position, ViewHolder viewHolder) {
        NewsInfo info = mList.get(position);
        String source = Tool.instance().getString(info.getSource());
        // The <em> and </em> markers are cut from the title before it is joined to the source; for
        // example, source A and title "<em>X</em> rises" give "A：X rises".
        String title = source + "："
                + Tool.instance().getString(info.getTitle().replace("<em>", "")
                .replace("</em>", ""));
        // Newlines, carriage returns and tabs are dropped so the joined headline has no line or
        // tab breaks.
        title = title.replaceAll("\n", "").replaceAll("\r", "").replaceAll("\t", "");

        String key = "  [" + Tool.instance().getString(info.getKeyword()) + "]";

        String code = Tool.instance().getString(info.getStkcode());
        String entity = "";
        // A read count is formatted only when it is present and non-zero; for example, 120 becomes
        // " 120阅".
        if (info.getReadCount() != null
                && Tool.instance().getInt(info.getReadCount()) != 0) {
            entity = " " + Tool.instance().getInt(info.getReadCount()) + "阅";
        }

        // An empty code selects the two-part span (title and keyword). A non-empty one is wrapped
        // as " (1234)" and passed as a third part, with colors given in the same order as the text
        // parts.
        if (!code.equals("")) {
            code = " (" + code + ")";
            Spannable span = Tool.instance().getSpannableColor2(title, key,
                    code, mContext.getResources().getColor(R.color.bule_content),
                    mContext.getResources().getColor(R.color.red),
                    mContext.getResources().getColor(R.color.black));
            viewHolder.tvContent.setText(span);
        } else {
            Spannable span = Tool.instance().getSpannableColor1(title, key,
                    mContext.getResources().getColor(R.color.bule_content),
                    mContext.getResources().getColor(R.color.red));
            viewHolder.tvContent.setText(span);
        }
        viewHolder.timeTv.setText(Tool.instance().toDateStr(
                info.getCreateTime()));
        viewHolder.tvContent.setTextColor(mContext.getResources().getColor(R.color.bule_content));

        // A fresh listener on every bind ties the click to the current item, so a recycled row
        // never opens the news it showed before.
        viewHolder.tvContent.setOnClickListener(new NewsItemClick(info));
    }

    /**
     * Runs once per inflated row; the views it finds live in the ViewHolder stored as the row's
     * tag.
     */
    private void initDefine(View convertView, ViewHolder viewHolder) {
        viewHolder.tvContent = (TextView) convertView.findViewById(R.id.tv_content);
        viewHolder.timeTv = (TextView) convertView.findViewById(R.id.tv_time);
        viewHolder.imageTimely = (ImageView) convertView.findViewById(R.id.image_timely);
    }


    /**
     * Caches a row's child views so rebinding a recycled row needs no findViewById calls.
     */
    public class ViewHolder {
        private ImageView imageTimely;
        private TextView tvContent, timeTv;
    }

    /**
     * 点击打开网页
     */
    private class NewsItemClick implements View.OnClickListener {
        private NewsInfo newsInfo;

        private NewsItemClick(NewsInfo newsInfo) {
            this.newsInfo = newsInfo;
        }

        /**
         * Passes the click URL (HttpUtil.CJNEWS_CLICK followed by the item id) and the unstripped
         * title, then plays the slide animation; the Activity cast throws ClassCastException if
         * mContext is not an Activity.
         */
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(mContext, NewsGatherActivity.class);
            intent.putExtra("URL", HttpUtil.CJNEWS_CLICK + newsInfo.getId());
            intent.putExtra("TITLE", newsInfo.getTitle());
            mContext.startActivity(intent);
            ((Activity) mContext).overridePendingTransition(
                    R.anim.slide_in_left, R.anim.slide_out_left);
        }
    }
}
