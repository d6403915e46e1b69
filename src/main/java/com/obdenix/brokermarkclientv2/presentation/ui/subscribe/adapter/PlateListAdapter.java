/*
 * Renders PlateReportVO rows in one of two layouts chosen by the type field. Type 1 shows the
 * title with its page count and a source line built from broker, author, document type, column and
 * a relative date. Type 2 shows a broker icon, the title and a date/author line, and turns the
 * last list element into a centred, text-only footer. Timestamps are parsed with the shared date
 * format and passed to Tool to get the display date; type 2 also writes broker names back into the
 * list items.
 */
package com.obdenix.brokermarkclientv2.presentation.ui.subscribe.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.tool.Tool;
import com.obdenix.brokermarkclient.util.HttpUtil;
import com.obdenix.brokermarkclientv2.controllers.adapter.AbsListViewAdapter;
import com.obdenix.brokermarkclientv2.presentation.converter.NewsConverter;
import com.obdenix.brokermarkclientv2.presentation.viewmodel.PlateReportVO;
import com.obdenix.brokermarkclientv2.utils.HttpValues;
import com.obdenix.brokermarkclientv2.utils.UniversalImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class PlateListAdapter extends AbsListViewAdapter<PlateReportVO> {
    /**
     * Selects the layout in getView; any value other than 1 or 2 binds no new text, so inflated or
     * recycled views are returned unchanged.
     */
    private int type;
    /**
     * Shared by all rows to parse UPDATETIMESTAMP strings into millis before Tool.compareDates
     * turns them into display text.
     */
    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");


    @Override
    public void setList(ArrayList<PlateReportVO> list) {
        super.setList(list);
    }

    /**
     * Only stores the value; rows already on screen keep their old layout until the list is
     * redrawn.
     */
    public void setType(int type) {
        this.type = type;
    }

    public PlateListAdapter(int type, Context context, ArrayList<PlateReportVO> list) {
        super(context, list);
        this.type = type;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_plate_list, null);
            holder.icon = (ImageView) convertView.findViewById(R.id.head_icon);
            // These IDs come from the material library's R class, so the item layout must declare
            // views with those same IDs.
            holder.title = (TextView) convertView.findViewById(com.rey.material.R.id.title);
            holder.time = (TextView) convertView.findViewById(com.rey.material.R.id.time);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (type == 1) {
            holder.title.setText(mList.get(position).TITLE + "   " + mList.get(position).PAGENUM + "页");
            String ORIGINALAUTHOR = "";
            // Optional parts get a "|" prefix only when non-null and non-empty, e.g. author "A"
            // with an empty column gives "Broker|A   Type  date".
            if (mList.get(position).ORIGINALAUTHOR != null && !mList.get(position).ORIGINALAUTHOR.equals("")) {
                ORIGINALAUTHOR = "|" + mList.get(position).ORIGINALAUTHOR;
            }
            String DOCCOLUMNDESC = "";
            if (mList.get(position).DOCCOLUMNDESC != null && !mList.get(position).DOCCOLUMNDESC.equals("")) {
                DOCCOLUMNDESC = "|" + mList.get(position).DOCCOLUMNDESC;
            }

            String date = "";
            // A null timestamp leaves the date empty instead of being parsed.
            if (mList.get(position).UPDATETIMESTAMP != null) {
                date = Tool.instance().compareDates(Tool.instance().getLong(simpleDateFormat, mList.get(position).UPDATETIMESTAMP), "");
            }
            holder.time.setText(mList.get(position).BROKERNAME + ORIGINALAUTHOR + "   " + mList.get(position).DOCTYPENAME + DOCCOLUMNDESC + "  " + date);
        } else if (type == 2) {
            // Because rows are recycled, the footer's hidden icon/time, centred gravity and
            // highlight colour must be undone in the else branch for every normal row.
            if (position == mList.size() - 1) {//最后一项
                holder.icon.setVisibility(View.GONE);
                holder.time.setVisibility(View.GONE);
                holder.title.setText(mList.get(position).TITLE);
                holder.title.setTextColor(mContext.getResources().getColor(R.color.bule_content));
                holder.title.setGravity(Gravity.CENTER_HORIZONTAL);
            } else {
                holder.title.setGravity(Gravity.START);
                holder.icon.setVisibility(View.VISIBLE);
                holder.time.setVisibility(View.VISIBLE);
                String url = "";
                // Icon URL precedence: b_image2 uses the item id; BROKERID 6 first overwrites the
                // broker name with a fixed value; otherwise a blank name is filled from
                // NewsConverter by broker id. These writes change the list item itself, so later
                // binds see the new name.
                if (mList.get(position).b_image2) {
                    url = HttpUtil.ORIGINAL_ICON_URL + mList.get(position).id;
                } else if (mList.get(position).BROKERID == 6) {
                    mList.get(position).BROKERNAME = "中金公司";
                    url = HttpValues.GET_COMMENT_IMAGE_URL + mList.get(position).BROKERNAME;
                } else {
                    if (Tool.instance().getString(mList.get(position).BROKERNAME).equals("")) {
                        mList.get(position).BROKERNAME = NewsConverter.getBrokerName(mList.get(position).BROKERID + "");
                    }
                    url = HttpValues.GET_COMMENT_IMAGE_URL + mList.get(position).BROKERNAME;
                }
                UniversalImageLoader.imageloader(url, holder.icon);

                holder.title.setText(mList.get(position).TITLE);
                holder.title.setTextColor(mContext.getResources().getColor(R.color.black));
                String date = "";
                if (mList.get(position).UPDATETIMESTAMP != null) {
                    date = Tool.instance().compareDates(Tool.instance().getLong(simpleDateFormat, mList.get(position).UPDATETIMESTAMP), "");
                }
                String ORIGINALAUTHOR = "";
                if (mList.get(position).ORIGINALAUTHOR != null) {
                    ORIGINALAUTHOR = mList.get(position).ORIGINALAUTHOR;
                }
                // Gives "date  author", with the author left empty when null.
                holder.time.setText(date + "  " + ORIGINALAUTHOR);
            }
        }

        return convertView;
    }

    class ViewHolder {
        private ImageView icon;
        private TextView title;
        private TextView time;
    }
}
