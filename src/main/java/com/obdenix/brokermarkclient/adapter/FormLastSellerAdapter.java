/*
 * Shows one row per map in listData using the form_last_seller_data layout, with four cells. The
 * cells hold the stock code, a name found in mapList, the LAST_DATE timestamp formatted as a short
 * date, and a slash-joined group of four counts rendered as HTML. getView inflates or recycles the
 * row, keeps its views in a HolderGroup tag and stripes even rows white and odd rows mint. It then
 * calls operation, which fills the cells through the shared holderGroup and map fields.
 */
package com.obdenix.brokermarkclient.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.tool.Tool;
import com.obdenix.brokermarkclient.util.JsonConvertor;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class FormLastSellerAdapter extends BaseAdapter {

	private Context context;
	List<Map<String, Object>> listData;

	/**
	 * Holder for the row currently being bound; getView sets it just before calling operation.
	 */
	private HolderGroup holderGroup;
	private Map<String, Object> map;
	/**
	 * A list of maps from stock code to an attribute map, searched by getName.
	 */
	private List<Map<String, Map<String, Object>>> mapList;

	public void setListData(List<Map<String, Object>> listData){
		this.listData=listData;
	}
	public void setMapList(List<Map<String, Map<String, Object>>> mapList){
		this.mapList=mapList;
	}
	public FormLastSellerAdapter(Context context, List<Map<String, Object>> listData,
								 List<Map<String, Map<String, Object>>> mapList) {
		super();
		this.context = context;
		this.listData = listData;
		this.mapList = mapList;
	}

	@Override
	public int getCount() {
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
					R.layout.form_last_seller_data, null);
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
		holderGroup.tv2= (TextView) view.findViewById(R.id.tv02);
		holderGroup.tv3= (TextView) view.findViewById(R.id.tv03);
		holderGroup.tv4= (TextView) view.findViewById(R.id.tv04);
	}

	public void operation(int position) {
		// Stored in the field so that helper methods reading map see this row.
		map = listData.get(position);
		String stkcode = Tool.instance().getString(map.get("STKCODE"));
		holderGroup.tv1.setText(stkcode);
		holderGroup.tv2.setText(getName(stkcode));
		holderGroup.tv3.setText(getDate(Tool.instance().getString(map.get("LAST_DATE"))));
		// Joins company, up, flat and down counts with slashes. For example, 3, 1, 2 and 0 give
		// 3/1/2/0. An empty count before a slash is written as two spaces.
		StringBuilder sb=new StringBuilder();
		String companyCount_ = Tool.instance().getString(map.get("COMPANY_COUNT"));
		if(!companyCount_.equalsIgnoreCase("")){
			sb.append(companyCount_+"/");
		}else{
			sb.append("  /");
		}
		String brokerCount_up = Tool.instance().getString(map.get("BROKERCOUNT_UP"));
		if(!brokerCount_up.equalsIgnoreCase("")) {
			sb.append(brokerCount_up + "/");
		}else{
			sb.append("  /");
		}
		String brokerCount_flat = Tool.instance().getString(map.get("BROKERCOUNT_FLAT"));
		if(!brokerCount_flat.equalsIgnoreCase("")) {
			sb.append(brokerCount_flat + "/");
		}else{
			sb.append("  /");
		}
		String brokerCount_down = Tool.instance().getString(map.get("BROKERCOUNT_DOWN"));
		if(!brokerCount_down.equalsIgnoreCase("")) {
			sb.append(brokerCount_down + "");
		}else{
			// The text is parsed as HTML below, so the trailing blank is written as the &nbsp;
			// entity, which renders as a non-breaking space.
			sb.append("&nbsp;");
		}
		// The joined text is rendered as HTML, which is what makes the &nbsp; entity appear as a
		// space.
		holderGroup.tv4.setText(Html.fromHtml(sb.toString()));
	}
	/**
	 * 将时间戳转化为时间
	 */
	public String getDate(String timeStamp){
		// The value is read as milliseconds since the epoch and formatted as yy/MM/dd in the
		// device's default time zone. A null value is returned unchanged.
		if (timeStamp!=null) {
			long loc_time =Long.valueOf(timeStamp);
			SimpleDateFormat format=new SimpleDateFormat("yy/MM/dd");
			timeStamp = format.format(new Date(loc_time));
		}
		return timeStamp;
	}
	/**
	 * Parses the field as JSON and scales its quoteProfit value by 100, rounding half-up to two
	 * places. No plus sign is added. Positive results are coloured red. Zero and negative results
	 * are coloured Color.GREEN, so 0 shows green 0.00% and -0.25 shows green -25.00%. Missing data
	 * gives an empty string.
	 */
	private String getQuoteProfit(String key,TextView view){
		String json =  Tool.instance().getString(map.get(key));
		Map<String, Object> quoteProfits = JsonConvertor.getMap(json);
		String  quote="";
		if (quoteProfits != null && quoteProfits.get("quoteProfit") != null) {
			BigDecimal percentage = new BigDecimal(Double.parseDouble(Tool.instance().getString(quoteProfits.get("quoteProfit")))*100).setScale(2, BigDecimal.ROUND_HALF_UP);
			if(percentage.compareTo(new BigDecimal(0))>0){
				view.setTextColor(Color.RED);
			}else
				view.setTextColor(Color.GREEN);
			quote = percentage+"%";
		}
		return quote;
	}

	/**
	 * Returns the name from the first map in list order that contains the code. It returns an
	 * empty string if there is no list or no match.
	 */
	private String getName(String key) {
		if (mapList != null && mapList.size() > 0) {
			for (Map<String, Map<String, Object>> mapMap : mapList) {
				if (mapMap.get(key) != null) {
					return Tool.instance().getString(mapMap.get(key).get("name"));
				}
			}
		}
		return "";
	}
	/**
	 * Caches the four cells of an inflated row so recycled rows skip the view lookups.
	 */
	private class HolderGroup {
		private TextView tv1, tv2, tv3, tv4;
	}
}
