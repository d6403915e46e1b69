/*
 * Shows one row per map in listData, inflating form_last_buy_data rows and filling five text
 * cells. getView inflates a row or reuses a recycled one, keeps its looked-up views in a
 * HolderGroup stored as the view's tag, and stripes the backgrounds. It then calls operation,
 * which reads the shared holderGroup field, so operation depends on getView having set that field
 * first. Cells are filled only when itemName equals BUYBROKER (0). The cells show company name,
 * sum, industry name and stock count, followed by a percentage taken from the row's PERC value.
 */
package com.obdenix.brokermarkclient.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.tool.Tool;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

public class FormBuyBrokerAdapter extends BaseAdapter {

    private Context context;
    private HolderGroup holderGroup;
    /**
     * The row currently being bound. operation assigns it and the one-argument getQuoteProfit
     * reads it, so it only holds meaningful data during binding.
     */
    private Map<String,Object> map;
    List<Map<String,Object>> listData;
    private List<Map<String,Map<String,Object>>> mapList;
    /**
     * Compared with BUYBROKER in operation; any other value makes operation write no text into the
     * row.
     */
    private int itemName;
    private final int BUYBROKER=0;
    private String TAG=FormBuyBrokerAdapter.class.getSimpleName();

    /**
     * @param context
     * @param listData 构建表单的数据
     * @param mapList  名称数据
     * @param itemName
     */
    public FormBuyBrokerAdapter(Context context, List<Map<String, Object>> listData,
                                List<Map<String, Map<String, Object>>> mapList,int itemName) {
        super();
        this.context = context;
        this.listData = listData;
        this.mapList = mapList;
        this.itemName=itemName;
    }
    public void setListData(List<Map<String, Object>> listData){
        this.listData=listData;
    }
    public void setMapList(List<Map<String, Map<String, Object>>> mapList){
        this.mapList=mapList;
    }
    @Override
    public int getCount() {
        // A null list counts as an empty list; getItem and getItemId simply echo the position.
        return listData==null?0:listData.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Cleared first so that operation's null check only sees a holder resolved during this
        // call.
        holderGroup=null;
        if(convertView==null){
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.form_last_buy_data, null);
            holderGroup = new HolderGroup();
            // define writes into holderGroup, so the holder must be created before this call.
            define(convertView);
            convertView.setTag(holderGroup);
        }else{
            holderGroup= (HolderGroup) convertView.getTag();
        }
        // Stripes rows: positions 0 and 2 are white, 1 and 3 use the mint colour.
        if(position % 2 == 0)
        {
            convertView.setBackgroundColor(Color.WHITE);
        }
        else
        {
            convertView.setBackgroundColor(context.getResources().getColor(R.color.mint));
        }
        operation(position);
        return convertView;
    }

    public void define(View view) {
        holderGroup.linear= (LinearLayout) view.findViewById(R.id.linear);
        holderGroup.tv1= (TextView) view.findViewById(R.id.tv01);
        holderGroup.tv2= (TextView) view.findViewById(R.id.tv02);
        holderGroup.tv3= (TextView) view.findViewById(R.id.tv03);
        holderGroup.tv4= (TextView) view.findViewById(R.id.tv04);
        holderGroup.tv5= (TextView) view.findViewById(R.id.tv05);
    }

    public void operation(int position) {
        if (holderGroup != null) {
            // Adds vertical padding equal to the font15 dimension, converted to whole pixels, on
            // both top and bottom.
            holderGroup.linear.setPadding(0, context.getResources().getDimensionPixelOffset(R.dimen.font15), 0, context.getResources().getDimensionPixelOffset(R.dimen.font15));
            map = listData.get(position);
            if(itemName==BUYBROKER){
                holderGroup.tv1.setText(Tool.instance().getString(map.get("COMPANYNAME")));
                holderGroup.tv2.setText(Tool.instance().getString(map.get("SUM")));
                holderGroup.tv3.setText(Tool.instance().getString(map.get("INDUSTRYNAME")));
                holderGroup.tv4.setText(Tool.instance().getString(map.get("STKCOUNT")));
                // The PERC value is scaled to a percentage, so 0.25 is shown as 25.00%.
                holderGroup.tv5.setText(getQuoteProfit("PERC"));
            }
        }
    }
    /**
     * Parses the key string itself as a number, rather than looking it up in the row. It scales
     * the number by 100 and rounds half-up to two places. A positive result turns both views red
     * and gets a plus sign, e.g. "0.25" becomes +25.00%. Zero or negative results turn both views
     * stock_green. Any parse failure returns an empty string.
     */
    private String getQuoteProfit(String key,TextView tv3,TextView tv4,int item){
        String perc;
        try {
            perc = "";
            String str="";
            BigDecimal percentage = new BigDecimal(Double.parseDouble(key)*100).setScale(2, BigDecimal.ROUND_HALF_UP);
            if(percentage.compareTo(new BigDecimal(0))>0){
                tv3.setTextColor(Color.RED);
                tv4.setTextColor(Color.RED);
                str="+";
            }else{
                tv3.setTextColor(context.getResources().getColor(R.color.stock_green));
                tv4.setTextColor(context.getResources().getColor(R.color.stock_green));
            }
            perc = str+percentage+"%";
        } catch(Exception e) {
            perc = "";
        }
        return perc;
    }
    /**
     * Looks up key in the current row map through Tool. It multiplies the value by 100 and rounds
     * half-up to two decimals, e.g. 0.5 becomes 50.00%. If Tool yields null, it returns an empty
     * string.
     */
    private String getQuoteProfit(String key){
        String json =  Tool.instance().getString(map.get(key));
        String  quote="";
        if(json!=null)
        {
            BigDecimal percentage = new BigDecimal(Double.valueOf(Tool.instance().getString(json))*100).setScale(2, BigDecimal.ROUND_HALF_UP);
            quote = percentage+"%";
        }
        return quote;
    }
    /**
     * Caches each row's views so findViewById runs only when a row is first inflated.
     */
    private class HolderGroup{
        private TextView tv1, tv2, tv3,tv4,tv5;
        private LinearLayout linear;
    }
}
