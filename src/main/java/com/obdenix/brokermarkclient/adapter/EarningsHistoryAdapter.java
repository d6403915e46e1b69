/*
 * Shows rows of earnings history on alternating white and mint backgrounds, with five columns:
 * trade date, net value, profit, holding percentage and a combined total yield. Each numeric value
 * is shown as a signed percentage with two decimals. It is coloured red when the raw value is zero
 * or above and green when negative. The combined yield is the sum of the index total profit and
 * the total margin profit.
 */
package com.obdenix.brokermarkclient.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.tool.Tool;
import com.obdenix.brokermarkclient.util.bean.EarningHistoryInfo;

import java.math.BigDecimal;
import java.util.List;

public class EarningsHistoryAdapter extends BaseAdapter {
    private List<EarningHistoryInfo> infos;
    private Context context;
    /**
     * Set in getView before init and operation run, because both write to or read from this field.
     */
    private HolderView holder;

    public EarningsHistoryAdapter(List<EarningHistoryInfo> infos, Context context) {
        this.infos = infos;
        this.context = context;
    }

    public void setInfos(List<EarningHistoryInfo> infos){
        this.infos = infos;
    }

    @Override
    public int getCount() {
        return infos != null ? infos.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns the info object, not the position.
        return infos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.new_company_report, null);
            holder = new HolderView();
            // init fills the holder field, which must already hold the new holder.
            init(convertView);
            convertView.setTag(holder);
        } else {
            holder = (HolderView) convertView.getTag();
        }

        // Even positions are white and odd ones mint; for example, row 0 is white and row 1 is
        // mint.
        if(position % 2 == 0){
            convertView.setBackgroundColor(Color.WHITE);
        }else{
            convertView.setBackgroundColor(context.getResources().getColor(R.color.mint));
        }

        operation(position);

        return convertView;
    }

    private void operation(int position){
        EarningHistoryInfo info = infos.get(position);
        holder.TDATE.setText(Tool.instance().getString(info.getTDATE()));
        holder.NETVALUE.setText(Tool.instance().getString(getQuoteProfit(info.getNETVALUE())));
        setTextColor(info.getNETVALUE(),holder.NETVALUE );
        holder.PROFIT.setText(Tool.instance().getString(getQuoteProfit(info.getPROFIT())));
        setTextColor(info.getPROFIT(), holder.PROFIT);
        holder.HOLD_PERC.setText(Tool.instance().getString(getQuoteProfit(info.getHOLD_PERC())));
        setTextColor(info.getHOLD_PERC(), holder.HOLD_PERC);
        // The two profits are added before formatting, so the colour follows their sum.
        double total = info.getINDEX_TOTAL_PROFIT() + info.getTOTAL_MARGIN_PROFIT();
        holder.CombinedTotalYield.setText(Tool.instance().getString(getQuoteProfit(total)));
        setTextColor(total, holder.CombinedTotalYield);
    }

    private void setTextColor(double data,TextView view){
        // Zero counts as non-negative and is coloured red, even though getQuoteProfit shows it as
        // an empty string.
        if(data >= 0){
            view.setTextColor(context.getResources().getColor(R.color.red));
        }else{
            view.setTextColor(context.getResources().getColor(R.color.stock_green));
        }
    }

    /**
     * Multiplies by 100 and rounds half up to two decimals. For example, 0.01234 becomes "+1.23%",
     * -0.005 becomes "-0.50%", and any value that rounds to 0.00 returns an empty string.
     */
    private String getQuoteProfit(double data) {
        BigDecimal bd = new BigDecimal(data*100).setScale(2,
                BigDecimal.ROUND_HALF_UP);
        StringBuffer sb = new StringBuffer();
        if (bd.compareTo(new BigDecimal(0)) > 0) {
            sb.append("+");
            sb.append(bd);
            sb.append("%");
        } else if (bd.compareTo(new BigDecimal(0)) < 0){
            sb.append(bd);
            sb.append("%");
        }else{
            return "";
        }
        return sb.toString();
    }


    public class HolderView {
        private TextView TDATE;
        private TextView NETVALUE;
        private TextView PROFIT;
        private TextView HOLD_PERC;
        private TextView CombinedTotalYield;
    }

    /**
     * Binds tv01 to tv05 in order to date, net value, profit, holding percentage and combined
     * yield.
     */
    private void init(View convertView) {
        holder.TDATE = (TextView) convertView.findViewById(R.id.tv01);
        holder.NETVALUE = (TextView) convertView.findViewById(R.id.tv02);
        holder.PROFIT = (TextView) convertView.findViewById(R.id.tv03);
        holder.HOLD_PERC = (TextView) convertView.findViewById(R.id.tv04);
        holder.CombinedTotalYield = (TextView) convertView.findViewById(R.id.tv05);
    }
}
