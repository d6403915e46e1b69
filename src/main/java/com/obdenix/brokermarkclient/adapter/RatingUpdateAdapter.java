/*
 * Shows rating-update rows in six text columns: broker, stock code, stock name, rating, target
 * price and current price. getView inflates or reuses the row and stripes backgrounds by position.
 * operation then fills the columns from the row map, whose STOCK entry is a JSON string holding
 * the name and a nested JSON quote string. The holder for the row being bound is kept in the
 * shared holdView field, which getView sets before operation reads it.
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

import java.util.List;
import java.util.Map;

public class RatingUpdateAdapter extends BaseAdapter{
	private List<Map<String,Object>> listMap ;
	private Context mContext ;
	private HoldView holdView ;
	public RatingUpdateAdapter(Context mContext,List<Map<String,Object>> listMap){
		this.mContext = mContext ;
		this.listMap = listMap ;
		View view = LayoutInflater.from(mContext).inflate(R.layout.rating_update, null) ;
	}
	public void setListData(List<Map<String,Object>> listMap){
		this.listMap = listMap ;
	}
	@Override
	public int getCount() {
		
		return listMap!=null?listMap.size():0;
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
		// Both branches below assign holdView; operation's null check covers a reused view that
		// carries no holder tag.
		holdView = null ;
		if(convertView==null){
			convertView = LayoutInflater.from(mContext).inflate(R.layout.rating_update, null) ;
			holdView = new HoldView() ;
			define(convertView);
			convertView.setTag(holdView);
		}else{
			holdView =(HoldView) convertView.getTag();
		}
		// Even positions are white and odd ones mint, so recycled views are recolored on every
		// bind.
		if(position%2==0){
			convertView.setBackgroundColor(Color.WHITE);
		}else{
			
			convertView.setBackgroundColor(mContext.getResources().getColor(R.color.mint));
		}
		operation(position);
		return convertView;
	}
	public void define(View convertView) {
		holdView.layout = (LinearLayout)convertView.findViewById(R.id.layout) ;
		holdView.tv1 = (TextView)convertView.findViewById(R.id.tv01);
		holdView.tv2 = (TextView)convertView.findViewById(R.id.tv02);
		holdView.tv3 = (TextView)convertView.findViewById(R.id.tv03);
		holdView.tv4 = (TextView)convertView.findViewById(R.id.tv04);
		holdView.tv5 = (TextView)convertView.findViewById(R.id.tv05);
		holdView.tv6 = (TextView)convertView.findViewById(R.id.tv06);
	}
	public void operation(int position){
		if(holdView!=null){
			holdView.layout.setPadding(0,mContext.getResources().getDimensionPixelOffset(R.dimen.font15),0,mContext.getResources().getDimensionPixelOffset(R.dimen.font15));
			Map<String,Object> map = listMap.get(position);
			holdView.tv1.setText(Tool.instance().getString(map.get("BROKERNAME")));
			holdView.tv2.setText(Tool.instance().getString(map.get("STKCODE")));
			String tv = Tool.instance().getString(map.get("STOCK")) ;
			if(tv!=null){
				// STOCK is parsed into a map, and its "quote" value is itself a JSON string that
				// is parsed again below.
				Map<String,Object> maps = JsonConvertor.getMap(tv);
				holdView.tv3.setText(Tool.instance().getString(maps.get("name")));
				String quote = Tool.instance().getString(maps.get("quote"));
				if(!quote.equals("")){
					Map<String , Object> quotes =JsonConvertor.getMap(quote) ;
					if(Tool.instance().getFloat(quotes.get("priceChangeRate2"))>0){//涨幅
						holdView.tv6.setTextColor(Color.RED);
					}else if(Tool.instance().getFloat(quotes.get("priceChangeRate2"))<0){//跌幅
						holdView.tv6.setTextColor(mContext.getResources().getColor(R.color.stock_green));
					}
					if(quotes!=null){
						// The sign of priceChangeRate2 picks the price color: red when positive,
						// stock_green when negative, black when zero.
						if(Tool.instance().getFloat(quotes.get("priceChangeRate2"))>0){//涨幅
							holdView.tv6.setTextColor(Color.RED);
						}else if(Tool.instance().getFloat(quotes.get("priceChangeRate2"))<0){//跌幅
							holdView.tv6.setTextColor(mContext.getResources().getColor(R.color.stock_green));
						}else{
							holdView.tv6.setTextColor(Color.BLACK);
						}
						holdView.tv6.setText(Tool.instance().getDecimalFormatString(quotes.get("price")).toString());
					}else{
						holdView.tv6.setText("");
					}
				}else{
					// An empty quote clears both the stock name just set and the price.
					holdView.tv3.setText("");
					holdView.tv6.setText("");
				}
				// Rating and target price are filled only when the STOCK value is non-null;
				// otherwise these columns keep whatever the reused view showed.
				holdView.tv4.setText(Tool.instance().getString(map.get("INVESTRANKORINAME")));
				holdView.tv5.setText(Tool.instance().getDecimalFormatString(map.get("TARGETPRICE")).toString());
			}
		}
	}
	private class HoldView{
		private LinearLayout layout;
		private TextView tv1,tv2,tv3,tv4,tv5,tv6;
	}
}
