/*
 * Binds ClassificationVO items into rows of one shared layout that holds a news section, a report
 * section and a "more" label. getView shows one section according to the item's type and fills it.
 * Views are looked up once when a row is inflated and kept in a holder stored as the row's tag, so
 * recycled rows skip the lookups. The isFutures flag given to the constructor only changes how
 * news times are shown when createTime is null. Report rows build an HTML title with a
 * recommendation and an optional page count, a two-colour source and industry line, a date, and a
 * stock label.
 */
package com.obdenix.brokermarkclientv2.presentation.ui.kanyanbao.adapter;

import android.content.Context;
import android.text.Html;
import android.text.Spannable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.tool.Tool;
import com.obdenix.brokermarkclient.util.HttpUtil;
import com.obdenix.brokermarkclient.util.RankConvertor;
import com.obdenix.brokermarkclient.util.StringUtils;
import com.obdenix.brokermarkclientv2.controllers.adapter.AbsListViewAdapter;
import com.obdenix.brokermarkclientv2.presentation.viewmodel.ClassificationVO;
import com.obdenix.brokermarkclientv2.utils.SpannableStringUtil;

import java.util.ArrayList;

public class ClassificationAdapter extends AbsListViewAdapter<ClassificationVO> {
    /**
     * Fixed at construction; the activity passes true only for the futures column.
     */
    private boolean isFutures;

    public ClassificationAdapter(Context context, ArrayList<ClassificationVO> list, boolean isFutures) {
        super(context, list);
        this.isFutures = isFutures;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A fresh row is inflated and its child views cached in a new holder. A recycled row
        // reuses the holder saved in its tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_classification, null);
            viewHolder.news_image = (ImageView) convertView.findViewById(R.id.news_image);
            viewHolder.news_time = (TextView) convertView.findViewById(R.id.news_time);
            viewHolder.news_title = (TextView) convertView.findViewById(R.id.news_title);
            viewHolder.reprot_title = (TextView) convertView.findViewById(R.id.report_title);
            viewHolder.report_time = (TextView) convertView.findViewById(R.id.report_time);
            viewHolder.report_stockcode = (TextView) convertView.findViewById(R.id.report_stockcode);
            viewHolder.report_name = (TextView) convertView.findViewById(R.id.report_name);
            viewHolder.report_type = (TextView) convertView.findViewById(R.id.report_type);
            viewHolder.newsLayout = (LinearLayout) convertView.findViewById(R.id.newsLayout);
            viewHolder.reportLayout = (RelativeLayout) convertView.findViewById(R.id.reprotLayout);
            viewHolder.more = (TextView) convertView.findViewById(R.id.more);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        ClassificationVO vo = mList.get(position);
        // Each branch sets the visibility of all three sections, because a recycled row may still
        // show the section of its previous item.
        if (vo.type.equals("news")) {
            viewHolder.newsLayout.setVisibility(View.VISIBLE);
            viewHolder.reportLayout.setVisibility(View.GONE);
            viewHolder.more.setVisibility(View.GONE);
            // createTime is first read as a number. If that gives 0, it is parsed as a date string
            // with getTimeStamp1, and either way the result is formatted with getDatecovertStart.
            Long time = Tool.instance().getLong(vo.createTime);
            String newTime;
            if (time != 0) {
                newTime = Tool.instance().getDatecovertStart(time);
            } else {
                time = Tool.instance().getTimeStamp1(vo.createTime);
                newTime = Tool.instance().getDatecovertStart(time);
            }
            // In futures mode, a null createTime shows empty text instead of the formatted value;
            // outside futures mode the formatted value is always shown.
            if (isFutures) {
                if (vo.createTime != null) {
                    viewHolder.news_time.setText(newTime);
                } else {
                    viewHolder.news_time.setText("");
                }
            } else {
                viewHolder.news_time.setText(newTime);
            }
            viewHolder.news_title.setText(StringUtils.getString(vo.title));
            // The thumbnail address is the icon base URL followed directly by the item id.
            loadImage(viewHolder.news_image, HttpUtil.ORIGINAL_ICON_URL + vo.id);//加载图片
        } else if (vo.type.equals("more")) {
            viewHolder.newsLayout.setVisibility(View.GONE);
            viewHolder.more.setVisibility(View.VISIBLE);
            viewHolder.reportLayout.setVisibility(View.GONE);
        } else if (vo.type.equals("reports")) {
            viewHolder.newsLayout.setVisibility(View.GONE);
            viewHolder.more.setVisibility(View.GONE);
            viewHolder.reportLayout.setVisibility(View.VISIBLE);
            String title = StringUtils.getString(vo.title);
            // A recommendation label is derived from the invest and industry rank fields and their
            // originals, then appended to the title after two spaces.
            String recommendation = RankConvertor.getRecommendationByRank(vo.INVESTRANK, vo.INVESTRANKORIGIN,
                    vo.INDUSTRYRANK, vo.INDUSTRYRANKORIGIN);
            title = title + "  " + StringUtils.getString(recommendation);

            String titlePage = "";
            // For these items the page count is shown as small grey text after the title, and an
            // image tag resolved by the image getter is put in front. For example, pageunm 12
            // gives "12页". Otherwise titlePage stays empty.
            if (vo.isHuiXingZhen) {
                titlePage = vo.pageunm + "页";
                String lastChar = "P";
                String pagedTitle = titlePage + lastChar;
                title = "<img src=\"2130837909\"/>" + title;
            }
            //大标题
            viewHolder.reprot_title.setText(Html.fromHtml(title + "&nbsp;<small><font color='#999999'>"
                    + titlePage + "</small>", Tool.instance().getImageGetter(mContext), null));

            //来源
            String orginationName;
            // The source reads broker and author joined by "|" when there is an author, else just
            // the broker. For example, broker "A" and author "B" give "A|B  ". The two trailing
            // spaces separate it from the industry part.
            if (!StringUtils.getString(vo.originaLauthor).equals("")) {
                orginationName = (StringUtils.getString(vo.BROKERNAME) + "|" + (StringUtils.getString(vo.originaLauthor))
                        + "  ");
            } else {
                orginationName = StringUtils.getString(vo.BROKERNAME) + StringUtils.getString(vo.originaLauthor) + "  ";
            }
            String industryName;
            // The industry part joins the column description and document type name with "|" only
            // when the type name is not empty.
            if (!StringUtils.getString(vo.DOCTYPENAME).equals("")) {
                industryName = StringUtils.getString(vo.DOCCOLUMNDESC) + "|" + StringUtils.getString(vo.DOCTYPENAME);
            } else {
                industryName = StringUtils.getString(vo.DOCCOLUMNDESC) + StringUtils.getString(vo.DOCTYPENAME);
            }
            // Both parts are combined into one Spannable using the black and gray resource
            // colours.
            Spannable originationIndustryStr = SpannableStringUtil.getSpannableColor(orginationName,
                    industryName, mContext.getResources().getColor(R.color.black),
                    mContext.getResources().getColor(R.color.gray));
            viewHolder.report_name.setText(originationIndustryStr);
            // createTime is converted with getTime and then formatted with gainDateM for the
            // report date.
            viewHolder.report_time.setText(Tool.instance().gainDateM(Tool.instance().getTime(StringUtils.getString(vo.createTime))));
            Log.i("zl", "timeStamp=" + Tool.instance().gainDateM(Tool.instance().getTime(StringUtils.getString(vo
                    .createTime))));
            // The stock is shown as "NAME(CODE)" only when a code exists; otherwise the text is
            // cleared so a recycled row does not keep an old stock.
            if (!StringUtils.getString(vo.STKCODE).equals("")) {
                viewHolder.report_stockcode.setText(StringUtils.getString(vo.STKNAME) + "(" + StringUtils.getString(vo.STKCODE) + ")");
            } else {
                viewHolder.report_stockcode.setText("");
            }

        }
        return convertView;
    }

    /**
     * Holds the child views looked up once per inflated row, for both the news and report sections
     * and the "more" label.
     */
    class ViewHolder {
        private LinearLayout newsLayout;
        private RelativeLayout reportLayout;
        private ImageView news_image;
        private TextView news_time;
        private TextView news_title;
        private TextView reprot_title;
        private TextView report_time;
        private TextView report_stockcode;
        private TextView report_type;
        private TextView report_name;
        private TextView more;
    }

}
