/*
 * Shows tick rows, each with an HH:mm time, a price, and a volume delta computed from that entry
 * and the next one in the list. Each entry is a map read by the keys tradeDate, price and volume.
 * getCount caps the rows so that reading position + 1 always stays inside the list.
 */
package com.obdenix.brokermarkclientv2.selectStock.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclientv2.utils.Tool;

import java.util.List;
import java.util.Map;

/**
 * 个股详情——分时信息adapter
 */
public class OneStockTimeDetailsAdapter extends BaseAdapter{

    private Context mContext;
    private List<Map<String,Object>> list;

    public OneStockTimeDetailsAdapter(Context context,List<Map<String ,Object>> personList){
        mContext = context;
        list = personList;
    }

    /**
     * For example, 25 entries give 10 rows and 4 entries give 3. With 1 or 0 entries, Math.max
     * keeps the count at 0 instead of -1.
     */
    @Override
    public int getCount() {

        // At most 10 rows, and one fewer than the list size, because getView also reads
        // position + 1.
        return list != null? Math.max(0, Math.min(10, list.size() - 1)) : 0;
    }

    @Override
    public Object getItem(int position) {

        return position;
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    /**
     * Swaps only the reference; getCount and getView read the new list on their next call.
     */
    public void setList(List<Map<String,Object>> list) {

        this.list = list;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;

        if(convertView == null){

            convertView = LayoutInflater.from(mContext).inflate(R.layout.one_stock_times_details_layout,null,false);

            holder = new ViewHolder();

            holder.detailsTime = (TextView)convertView.findViewById(R.id.one_stock_times_details_time);
            holder.detailsPrice = (TextView)convertView.findViewById(R.id.one_stock_times_details_price);
            holder.detailsVolume = (TextView)convertView.findViewById(R.id.one_stock_times_details_volume);

            convertView.setTag(holder);
        }else{

            holder = (ViewHolder)convertView.getTag();
        }

        // The tradeDate value is turned into a string and then reformatted to hour and minute.
        holder.detailsTime.setText(Tool.instance().toDateMinType(Tool.instance().getString(
                list.get(position).get("tradeDate")),"HH:mm"));

        holder.detailsPrice.setText(Tool.instance().getString(list.get(position).get("price")));

        // Each volume is turned into a string, passed through getStringOutE, and then parsed as a
        // float.
        String volumeNow = Tool.instance().getStringOutE(Tool.instance().getString(
                list.get(position).get("volume")));

        float volumeNows = Tool.instance().getFloat(volumeNow);

        String volumeAdd = Tool.instance().getStringOutE(Tool.instance().getString(
                list.get(position+1).get("volume")));

        float volumea = Tool.instance().getFloat(volumeAdd);

        // The cast applies to the difference before dividing, so the division is integer and
        // truncates toward zero. For example, 12345 - 12000 = 345 gives 3, -250 gives -2, and -50
        // gives 0.
        int value = (int)(volumeNows- volumea) / 100;
        // Only a negative value is green; zero, including small negative differences that truncate
        // to 0, is red.
        if(value <0){
            holder.detailsVolume.setTextColor(mContext.getResources().getColor(R.color.stock_green));
        }else{
            holder.detailsVolume.setTextColor(mContext.getResources().getColor(R.color.stockRedColor));
        }
        holder.detailsVolume.setText(""+value);

        return convertView;
    }

    class ViewHolder{

        private TextView detailsTime;

        private TextView detailsPrice;

        private TextView detailsVolume;
    }
}
