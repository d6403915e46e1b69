/*
 * Shows one row per map in listData using the form_last_buy_data layout. Each row holds the stock
 * code, a name looked up in mapList, the company count and two coloured percentages from
 * QUOTE_COMPARE_5 and QUOTE_COMPARE_0. getView inflates or recycles the row, keeps its views in a
 * HolderGroup stored as the tag, and alternates white and mint backgrounds. It then calls
 * operation, which works through the shared holderGroup and map fields. Each percentage field
 * holds JSON whose quoteProfit number is turned into signed, coloured text.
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
import com.obdenix.brokermarkclient.util.JsonConvertor;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

public class FormLastBuyAdapter extends BaseAdapter {

	private Context context;
	private HolderGroup holderGroup;
	private Map<String,Object> map;
	List<Map<String,Object>> listData;
	/**
	 * A list of maps from stock code to an attribute map; getName scans it for the display name.
	 */
	private List<Map<String,Map<String,Object>>> mapList;
	private String TAG=FormLastBuyAdapter.class.getSimpleName();

	public void setListData(List<Map<String, Object>> listData){
		this.listData=listData;
	}
	public void setMapList(List<Map<String, Map<String, Object>>> mapList){
		this.mapList=mapList;
	}
	public FormLastBuyAdapter(Context context, List<Map<String, Object>> listData,
							  List<Map<String, Map<String, Object>>> mapList) {
		super();
		this.context = context;
		this.listData = listData;
		this.mapList = mapList;
	}

	@Override
	public int getCount() {
		// A null list is treated as empty, so no rows are drawn.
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
		if(convertView==null){
			convertView = LayoutInflater.from(context).inflate(
					R.layout.form_last_buy_data, null);
			holderGroup = new HolderGroup();
			define(convertView);
			convertView.setTag(holderGroup);
		}else{
			holderGroup= (HolderGroup) convertView.getTag();
		}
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
		holderGroup.linear=(LinearLayout)view.findViewById(R.id.linear);
		holderGroup.tv1= (TextView) view.findViewById(R.id.tv01);
		holderGroup.tv2= (TextView) view.findViewById(R.id.tv02);
		holderGroup.tv3= (TextView) view.findViewById(R.id.tv03);
		holderGroup.tv4= (TextView) view.findViewById(R.id.tv04);
		holderGroup.tv5= (TextView) view.findViewById(R.id.tv05);
	}

	public void operation(int position) {
		holderGroup.linear.setPadding(0,context.getResources().getDimensionPixelOffset(R.dimen.font15),0,context.getResources().getDimensionPixelOffset(R.dimen.font15));
		// map must be assigned before the getQuoteProfit calls below, because they read this field
		// rather than taking the row as a parameter.
		map = listData.get(position);
		String stkcode = Tool.instance().getString(map.get("STKCODE"));
		holderGroup.tv1.setText(stkcode);
		holderGroup.tv2.setText(getName(stkcode));
		holderGroup.tv3.setText(Tool.instance().getString(map.get("COMPANY_COUNT")));
		holderGroup.tv4.setText(getQuoteProfit("QUOTE_COMPARE_5",holderGroup.tv4));
		holderGroup.tv5.setText(getQuoteProfit("QUOTE_COMPARE_0",holderGroup.tv5));
	}
	/**
	 * Parses the field as JSON and reads its quoteProfit value. The value is multiplied by 100 and
	 * rounded half-up to two places. A value of 0.25 becomes red +25.00%, and -0.5 becomes
	 * stock_green -50.00%. An exact zero returns an empty string without touching the colour.
	 * Missing JSON or a missing quoteProfit also returns an empty string.
	 */
	private String getQuoteProfit(String key,TextView view){
		String json =  Tool.instance().getString(map.get(key));
		Map<String, Object> quoteProfits = JsonConvertor.getMap(json);
		String  quote="";
		if (quoteProfits != null && quoteProfits.get("quoteProfit") != null)
		{
			BigDecimal percentage = new BigDecimal(Double.parseDouble(Tool.instance().getString(quoteProfits.get("quoteProfit")))*100).setScale(2, BigDecimal.ROUND_HALF_UP);
			StringBuffer perc=new StringBuffer();
			if(percentage.compareTo(new BigDecimal(0))>0){
				view.setTextColor(context.getResources().getColor(R.color.red));
				perc.append("+");
				perc.append(percentage);
				perc.append("%");
			}else if(percentage.compareTo(new BigDecimal(0))<0) {
				view.setTextColor(context.getResources().getColor(R.color.stock_green));
				perc.append(percentage);
				perc.append("%");
			}else {
				return "";
			}
			quote = perc.toString();
		}
		return quote;
	}
	/**
	 * Returns the name from the first map, in list order, that contains the code. It returns an
	 * empty string when the list is null, empty or has no match.
	 */
	private String getName(String key){
		if (mapList != null&&mapList.size()>0) {
			for (Map<String, Map<String, Object>> map : mapList) {
				if (map.get(key) != null) {
					return  Tool.instance().getString(map.get(key).get("name"));
				}
			}
		}
		return "";
	}
	private class HolderGroup{
		private TextView tv1, tv2, tv3,tv4,tv5;
		private LinearLayout linear;

	}
}
