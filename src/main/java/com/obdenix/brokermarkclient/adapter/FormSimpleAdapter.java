/*
 * Shows one row per map in listData using the layout_form_data layout, with seven cells. The cells
 * hold the stock code, a name from mapList, the total company count, three counts stored under
 * COMPANY_COUNT_ keys with non-ASCII suffixes, and a coloured percentage from QUOTE_COMPARE_0.
 * getView inflates or recycles a row, keeps its views in a HolderGroup tag and alternates white
 * and mint backgrounds. It then calls operation, which reads the shared holderGroup and map
 * fields.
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
import com.obdenix.brokermarkclient.util.JsonConvertor;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

public class FormSimpleAdapter extends BaseAdapter {

	private Context context;
	private HolderGroup holderGroup;
	private Map<String,Object> map;
	List<Map<String,Object>> listData;
	/**
	 * A list of maps from stock code to an attribute map, scanned by getName.
	 */
	private List<Map<String,Map<String,Object>>> mapList;

	public void setListData(List<Map<String, Object>> listData){
		this.listData=listData;
	}
	public void setMapList(List<Map<String, Map<String, Object>>> mapList){
		this.mapList=mapList;
	}
	public FormSimpleAdapter(Context context, List<Map<String, Object>> listData,
							 List<Map<String, Map<String, Object>>> mapList) {
		super();
		this.context = context;
		this.listData = listData;
		this.mapList = mapList;
	}

	@Override
	public int getCount() {
		// A null list is shown as an empty table.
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
			// The holder is created and filled by define only for a newly inflated row. A recycled
			// row gets its holder back from the tag.
			convertView = LayoutInflater.from(context).inflate(
					R.layout.layout_form_data, null);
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
		holderGroup.tv1= (TextView) view.findViewById(R.id.tv01);
		holderGroup.tv3= (TextView) view.findViewById(R.id.tv03);
		holderGroup.tv4= (TextView) view.findViewById(R.id.tv04);
		holderGroup.tv5= (TextView) view.findViewById(R.id.tv05);
		holderGroup.tv6= (TextView) view.findViewById(R.id.tv06);
		holderGroup.tv7= (TextView) view.findViewById(R.id.tv07);
		holderGroup.tv2= (TextView) view.findViewById(R.id.tv02);//证券名称
	}

	public void operation(int position) {
		// map must be set before getQuoteProfit runs, because that method reads the field instead
		// of taking the row.
		map=listData.get(position);
		String stkcode = Tool.instance().getString(map.get("STKCODE"));
		holderGroup.tv1.setText(stkcode);
		holderGroup.tv2.setText(getName(stkcode));
		holderGroup.tv3.setText(Tool.instance().getString(map.get("COMPANY_COUNT")));
		// These keys are written as Unicode escapes and must match the row map's keys exactly; a
		// key that does not match gives a missing value.
		holderGroup.tv4.setText(Tool.instance().getString(map.get("COMPANY_COUNT_\u4e70\u65b9")));
		holderGroup.tv5.setText(Tool.instance().getString(map.get("COMPANY_COUNT_\u5356\u65b9")));
		holderGroup.tv6.setText(Tool.instance().getString(map.get("COMPANY_COUNT_\u5176\u4ed6")));
		holderGroup.tv7.setText(getQuoteProfit("QUOTE_COMPARE_0",holderGroup.tv7));
	}
	/**
	 * Parses the field as JSON and multiplies quoteProfit by 100, rounding half-up to two places.
	 * Positive values give red text with a plus sign, e.g. 0.25 gives +25.00%. Negative values
	 * give stock_green text without one, e.g. -0.5 gives -50.00%. Exact zero, missing JSON or a
	 * missing quoteProfit return an empty string.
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
				perc.append("+");
				perc.append(percentage);
				perc.append("%");
				view.setTextColor(context.getResources().getColor(R.color.red));
			}else if(percentage.compareTo(new BigDecimal(0))<0) {
				perc.append(percentage);
				perc.append("%");
				view.setTextColor(context.getResources().getColor(R.color.stock_green));
			}else {
				return "";
			}
			quote = perc.toString();
		}
		return quote;
	}
	/**
	 * Returns the name from the first map in list order that contains the code, or an empty string
	 * when nothing matches.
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
		private TextView tv1, tv2, tv3,tv4,tv5,tv6,tv7;
	}
}
