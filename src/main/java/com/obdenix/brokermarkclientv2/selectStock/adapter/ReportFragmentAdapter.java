/*
 * Renders MySelectStockReportVo rows with the title plus its page count and 页, and a detail line
 * built from broker, author, document type, column and a relative time. That time is parsed from
 * UPDATETIMESTAMP with the adapter's own SimpleDateFormat.
 */
package com.obdenix.brokermarkclientv2.selectStock.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.util.TimeUtil;
import com.obdenix.brokermarkclientv2.controllers.adapter.AbsListViewAdapter;
import com.obdenix.brokermarkclientv2.presentation.viewmodel.MySelectStockReportVo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

/**
 * 个股研报adapter
 */
public class ReportFragmentAdapter extends AbsListViewAdapter<MySelectStockReportVo> {
    /**
     * UPDATETIMESTAMP strings must match this pattern to parse. The single instance is used only
     * inside getView.
     */
    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    public ReportFragmentAdapter(Context context,ArrayList<MySelectStockReportVo> list){

        super(context,list);
    }

    class ViewHolder{

        private TextView time;

        private TextView title;

        private TextView name;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {


        ViewHolder vh = null;

        if(convertView == null){

            vh = new ViewHolder();

            convertView = mInflater.inflate(R.layout.item_analystsubscriber_v2, null);

            vh.title = (TextView)convertView.findViewById(com.rey.material.R.id.title);

            vh.name = (TextView)convertView.findViewById(R.id.name);

            vh.time = (TextView)convertView.findViewById(com.rey.material.R.id.time);

            convertView.setTag(vh);
        }else{
            vh = (ViewHolder)convertView.getTag();
        }

        MySelectStockReportVo vo = mList.get(position);
        String timme = "";
        // A null or empty timestamp leaves the time part blank instead of attempting a parse.
        if (mList.get(position).UPDATETIMESTAMP != null&&!mList.get(position).UPDATETIMESTAMP.equals("")) {
            timme = TimeUtil.compareDates(TimeUtil.getLong(simpleDateFormat, mList.get(position).UPDATETIMESTAMP), "");
        }
        vh.title.setText(vo.TITLE + " " + vo.PAGENUM + "页");
        // Four cases. If author and column are both set, or both empty, the line uses the
        // broker|author form. If the author is set but the column is empty, broker and author are
        // joined with no separator. If the author is empty but the column is set, the author is
        // left out.
        if(((vo.ORIGINALAUTHOR!=null&&!vo.ORIGINALAUTHOR.equals("")))||(vo.DOCCOLUMNDESC==null||vo.DOCCOLUMNDESC.equals(""))){
            if((vo.ORIGINALAUTHOR==null||vo.ORIGINALAUTHOR.equals("")) ||(vo.DOCCOLUMNDESC!=null&&!vo.DOCCOLUMNDESC.equals("")) ){
                // The gap before the time is two full-width spaces.
                vh.name.setText(vo.BROKERNAME+"|"+vo.ORIGINALAUTHOR+"    "+vo.DOCTYPENAME+"|"+vo.DOCCOLUMNDESC+"　　"+timme);
            }
            else{
                vh.name.setText(vo.BROKERNAME+vo.ORIGINALAUTHOR+"    "+vo.DOCTYPENAME+"|"+vo.DOCCOLUMNDESC+"　　"+timme);
            }
        }
        else{
            vh.name.setText(vo.BROKERNAME+"    "+vo.DOCTYPENAME+"|"+vo.DOCCOLUMNDESC+"　　"+timme);
        }
        return convertView;
    }


}
