/*
 * Lists watch-list news items, each row showing a composed headline and a relative publish time.
 * getView recycles rows through a tagged ViewHolder and builds the headline from the source, HTML
 * title, keyword and stock code. It hands that text, with the keyword and code fragments and two
 * colours, to Tool for display.
 */
package com.obdenix.brokermarkclientv2.selectStock.adapter;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.tool.Tool;
import com.obdenix.brokermarkclient.util.TimeUtil;
import com.obdenix.brokermarkclientv2.controllers.adapter.AbsListViewAdapter;
import com.obdenix.brokermarkclientv2.presentation.viewmodel.MyStockNewsVO;

import java.util.ArrayList;

public class NewsFragmentAdapter extends AbsListViewAdapter<MyStockNewsVO> {
    public NewsFragmentAdapter(Context context, ArrayList<MyStockNewsVO> list) {
        super(context, list);
        // Logs the initial size; a null list fails here before the adapter is usable.
        Log.i("zl", "size="+list.size());
    }

    @Override
    public void setList(ArrayList<MyStockNewsVO> list) {
        super.setList(list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_news_myselectstock, null);
            viewHolder.time = (TextView) convertView.findViewById(R.id.time);
            viewHolder.title = (TextView) convertView.findViewById(R.id.title);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        String source="";
        String code="";
        String stkcode="";
        MyStockNewsVO vo=mList.get(position);
        // Each optional part collapses to empty text when null or empty, so a bare title carries
        // no stray colon, brackets or parentheses.
        if(vo.source!=null&&!vo.source.equals("")){
            source=vo.source+":";
        }
        else{
            source="";
        }
        if(vo.keyword!=null&&!vo.keyword.equals("")){
            code="["+vo.keyword+"]";
        }
        else{
            code="";
        }
        if(vo.stkcode!=null&&!vo.stkcode.equals("")){
            stkcode="("+vo.stkcode+")";
        }
        else{
            stkcode="";
        }

        // Concatenating the Spanned into a String keeps only its text, so tags and styling are
        // dropped: source X, title <b>T</b>, keyword K and code 123 give X:T  [K]  (123).
        Spanned spannedTitle = Html.fromHtml(vo.title);

        // The bracketed keyword and parenthesised code are passed separately along with the full
        // text, a red and a blue colour resource, and the target view.
        Tool.instance().setTextViewColor(source+spannedTitle+"  " +code+"  "+stkcode, code,stkcode,mContext.getResources().getColor(R.color.red_backgroud_v2), mContext.getResources().getColor(R.color.bule),viewHolder.title);
        // cjdate must hold a decimal number; Long.valueOf throws NumberFormatException on other
        // text and on null.
        viewHolder.time.setText(Tool.instance().compareDates(TimeUtil.getLong(Long.valueOf(vo.cjdate)),""));
        return convertView;
    }

    class ViewHolder {
        private TextView time, title;
    }
}
