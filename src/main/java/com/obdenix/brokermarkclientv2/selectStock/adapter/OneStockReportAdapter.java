/*
 * Lists KybHotVo research items, drawing each one in one of two forms chosen by isNews. News rows
 * show an image fetched by item id, a title ellipsized to two lines, and the time. Other rows hide
 * the image and show the title with its page count, plus broker, author, industry, field and time.
 * Rows are recycled through a Holder kept as the view tag. setList replaces only the list
 * reference, so the caller must still notify the list view of the change.
 */
package com.obdenix.brokermarkclientv2.selectStock.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.data.net.HomeDataService;
import com.obdenix.brokermarkclient.tool.Tool;
import com.obdenix.brokermarkclient.util.ImageLoader;
import com.obdenix.brokermarkclientv2.presentation.viewmodel.KybHotVo;

import java.util.List;

/**
 * 个股研报adapter
 */
public class OneStockReportAdapter extends BaseAdapter{

    private Context mContext;
    private List<KybHotVo> personList;
    private ImageLoader imageLoader;
    public OneStockReportAdapter(Context context, List<KybHotVo> viewModels) {
        mContext = context;
        personList = viewModels;
        imageLoader = new ImageLoader(context);
    }

    @Override
    public int getCount() {

        // A null list counts as zero rows, so getView is never asked to read a null list.
        return personList != null? personList.size() : 0;
    }

    @Override
    public Object getItem(int position) {

        // Returns the position itself rather than the KybHotVo at that position.
        return position;
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    public void setList(List<KybHotVo> personList){

        this.personList = personList;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        Holder holder = null;

        if (convertView == null) {

            convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_one_stock_report_item, null,false);
            holder = new Holder();

            holder.kybReportLinear = (LinearLayout)convertView.findViewById(R.id.kyb_report_linear);
            holder.hotReportImgLinear = (LinearLayout)convertView.findViewById(R.id.hot_report_img_linear);
            holder.hotReportImg = (ImageView)convertView.findViewById(R.id.hot_report_img);
            holder.reportTitle = (TextView)convertView.findViewById(R.id.report_title);
            holder.reportRemarks = (TextView)convertView.findViewById(R.id.report_remarks);
            convertView.setTag(holder);
        }else{
            holder = (Holder)convertView.getTag();
        }

        KybHotVo kybVo = personList.get(position);

        // A recycled view may last have shown the other kind of item, so each branch sets
        // visibility and max lines itself. Without setMaxLines(Integer.MAX_VALUE) below, a report
        // title reusing a news row would stay clipped to two lines.
        if(kybVo.isNews){

            holder.hotReportImgLinear.setVisibility(View.VISIBLE);
            // The image URL is the fixed daily-image prefix followed by the item id.
            imageLoader.DisplayImage(HomeDataService.GET_DAILY_IMAGE_URL + kybVo.id,
                    holder.hotReportImg,true);

            holder.reportTitle.setText(Tool.instance().getString(kybVo.title));
            holder.reportTitle.setMaxLines(2);
            holder.reportTitle.setEllipsize(TextUtils.TruncateAt.END);
            holder.reportRemarks.setText(kybVo.time);
        }else{
            holder.hotReportImgLinear.setVisibility(View.GONE);
            // For example, title "X" with page 12 gives "X  12" followed by the page string
            // resource.
            holder.reportTitle.setText(Tool.instance().getString(kybVo.title)+
                    "  "+kybVo.page+mContext.getResources().getString(R.string.page));
            holder.reportTitle.setMaxLines(Integer.MAX_VALUE);
            // Produces "broker|author  industry|field  time", with two spaces between groups.
            holder.reportRemarks.setText(kybVo.broker+"|"+kybVo.author+"  "
                    +kybVo.industry+"|"+kybVo.field+"  "+kybVo.time);
        }
        return convertView;
    }

    private class Holder{

        private LinearLayout kybReportLinear;

        private LinearLayout hotReportImgLinear;

        private ImageView hotReportImg;

        private TextView reportTitle;

        private TextView reportRemarks;

    }
}
