/*
 * Fills list rows with an analyst's rating history for covered stocks: date, target price,
 * original rating text, stock code, stock name and target gain. getView inflates a row only when
 * no convertView is given, with define() looking up its views into a HolderView kept as the row's
 * tag. It then stripes the background and calls operation(), which reads the row's map and writes
 * each field. The current holder and current map live in fields, so operation() and
 * getQuoteProfit() rely on getView having set them first. Stock names come from getName(), which
 * scans mapList for a map keyed by the stock code.
 */
package com.obdenix.brokermarkclient.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.tool.Tool;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

public class AnalystStockRatingHistoryAdapter extends BaseAdapter {

	private Context mContext;
	private List<Map<String, Object>> mList;
	/**
	 * Each element maps a stock code to that stock's details, of which only "name" is read.
	 */
	private List<Map<String, Map<String, Object>>> mapList;
	private List<String> price;
	
	/**
	 * Holder of the row being bound; getView sets it before operation() and define() read it.
	 */
	private HolderView holderView;
	/**
	 * Map of the row being bound, set by operation() and checked again in getQuoteProfit().
	 */
	private Map<String, Object> coverStock;
	
	public AnalystStockRatingHistoryAdapter(Context context,
			List<Map<String, Object>> list,
			List<Map<String, Map<String, Object>>> mapList) {
		this.mContext = context;
		this.mList = list;
		this.mapList = mapList;
	}

	public void setPrice(List<String> list) {
		this.price = list;
	}
	
	/**
	 * Only swaps the data; the adapter does not call notifyDataSetChanged itself, so the caller
	 * must refresh the list.
	 */
	public void setList(List<Map<String, Object>> list) {
		this.mList = list;
	} 
	
	@Override
	public int getCount() {
		return mList != null ? mList.size() : 0;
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
		
		// Rows are inflated only when the list offers no view to reuse; a reused row already
		// carries its holder as its tag.
		if (convertView == null) {
			holderView = new HolderView();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_analyst_cover_stock_details_item, null);
			define(convertView);
			convertView.setTag(holderView);
		} else {
			holderView = (HolderView) convertView.getTag();
		}
		
		// Even positions are white and odd ones mint, e.g. position 3 is mint. The colour is set
		// on every bind because a reused row keeps the colour of its last position.
		if (position % 2 == 0) {
			convertView.setBackgroundColor(Color.WHITE);
		} else {
			convertView.setBackgroundColor(mContext.getResources().getColor(R.color.mint));
		}
		
		operation(position);;
		
		return convertView;
	}

	@SuppressLint("ResourceAsColor")
	private void operation(int position) {
		coverStock = mList.get(position);
		
		//时间
		holderView.analysDetailsCoverStockDate.setText(Tool.instance().AnalystDateSlash(Tool.instance().getString(coverStock.get("DOCTIME"))));
		
		//targetPrice
		String targetPrice = Tool.instance().getString(coverStock.get("TARGETPRICE"));
		// A target price of "0" shows blank; any other string, including an empty one, shows as
		// is.
		if (targetPrice.equals("0")) {
			holderView.analysDetailsCoverStockPrice.setText("");
		} else {
			holderView.analysDetailsCoverStockPrice.setText(targetPrice);
		}
		
		//仅显示评级
		holderView.analysDetailsCoverStockAdvise.setText(Tool.instance().getString(coverStock.get("INVESTRANKORIGIN")));
		String INVESTRank = Tool.instance().getString(coverStock.get("INVESTRANK"));
		// Ranks 20 and 30 show in red, and 50 and 60 in green. Any other rank uses the text
		// colour the layout first gave the view.
		if (INVESTRank.equals("20")) {
			holderView.analysDetailsCoverStockAdvise.setTextColor(mContext.getResources().getColor(R.color.red));
		} else if (INVESTRank.equals("30")) {
			holderView.analysDetailsCoverStockAdvise.setTextColor(mContext.getResources().getColor(R.color.red));
		} else if (INVESTRank.equals("50")) {
			holderView.analysDetailsCoverStockAdvise.setTextColor(mContext.getResources().getColor(R.color.stock_green));
		} else if (INVESTRank.equals("60")) {
			holderView.analysDetailsCoverStockAdvise.setTextColor(mContext.getResources().getColor(R.color.stock_green));
		} else {
			// Restores the colours saved in define(), since a reused row may still carry red or
			// green from an earlier rank.
			holderView.analysDetailsCoverStockAdvise.setTextColor(holderView.analysDetailsCoverStockAdviseColors);
		}
		
		//股票代码
		holderView.analysDetailsCoverStockCode.setText(Tool.instance().getString(coverStock.get("STKCODE")));
		
		//股票名称
		holderView.analysDetailsCoverStock.setText(getName(Tool.instance().getString(coverStock.get("STKCODE"))));
		
		//目标涨幅
		String rang = Tool.instance().getString(coverStock.get("TARGETPROFIT"));
		// A target profit of "-1" or empty means none, so the cell is blanked instead of parsed.
		if (rang.equals("-1") || rang.equals("")) {
			holderView.analysDetailsCoverStockRang.setText("");
		} else {
			holderView.analysDetailsCoverStockRang.setText(getQuoteProfit(rang, holderView.analysDetailsCoverStockRang));
		}
	}
	
	// 目标涨幅转为百分比文本，正值红色，否则绿色
	private String getQuoteProfit(String quoteProfit, TextView textView) {
		String profit = "";
		// This guard reads the coverStock field, not the argument; operation() calls here only
		// after ruling out empty and "-1" values.
		if (coverStock == null || coverStock.get("TARGETPROFIT") == null) {
			profit = "";
		} else {
			// The value is a fraction, multiplied by 100 and rounded half up to two places, so
			// "0.1534" gives 15.34 and "-0.05" gives -5.00.
			BigDecimal quoteProfitBD = new BigDecimal(
					Double.parseDouble(quoteProfit) * 100).setScale(2,
					BigDecimal.ROUND_HALF_UP);
			// Only values above zero get a plus sign and red; zero and negatives are green, e.g.
			// "0" gives "0.00%" in green.
			if (quoteProfitBD.compareTo(new BigDecimal(0)) > 0) {
				textView.setTextColor(mContext.getResources().getColor(R.color.red));
				profit = "+" + quoteProfitBD.toString() + "%";
			} else {
				textView.setTextColor(mContext.getResources().getColor(R.color.stock_green));
				profit = quoteProfitBD.toString() + "%";
			}
		}
		return profit;
	}
	
	private void define(View convertView) {
		//时间
		holderView.analysDetailsCoverStockDate = (TextView) convertView.findViewById(R.id.analyst_details_cover_stock_item_date);
		
		holderView.analysDetailsCoverStockPrice = (TextView) convertView.findViewById(R.id.analyst_details_cover_stock_item_price);
		
		holderView.analysDetailsCoverStockCode = (TextView) convertView.findViewById(R.id.analyst_details_cover_stock_item_code);
		holderView.analysDetailsCoverStockAdvise = (TextView) convertView.findViewById(R.id.analyst_details_cover_stock_item_advise);
		// The layout's original text colours are saved once per inflated row so operation() can
		// restore them for ranks without a colour of their own.
		holderView.analysDetailsCoverStockAdviseColors = holderView.analysDetailsCoverStockAdvise.getTextColors();
		holderView.analysDetailsCoverStock = (TextView) convertView.findViewById(R.id.analyst_details_cover_stock_item_stock);
		holderView.analysDetailsCoverStockRang = (TextView) convertView.findViewById(R.id.analyst_details_cover_stock_item_range);
	}
	
	//获取股票名称
	private String getName(String code) {
		// Maps are searched in list order and the first one holding the code wins; a null or empty
		// mapList, or a code found nowhere, gives an empty name.
		if (mapList != null && mapList.size() > 0) {
			for (Map<String, Map<String, Object>> m1 : mapList) {
				Map<String, Object> m2 = m1.get(code);
				if (m2 != null) {
					return Tool.instance().getString(m2.get("name"));
				}
			}
		}
		return "";
	}
	
	/**
	 * Views of one row, looked up once in define() and reused while the row is recycled, plus the
	 * rating view's original colours.
	 */
	private class HolderView {
		//时间
		private TextView analysDetailsCoverStockDate;
		//评级
		private TextView analysDetailsCoverStockAdvise;
		//股票
		private TextView analysDetailsCoverStock;
		
		private TextView analysDetailsCoverStockPrice;
		private TextView analysDetailsCoverStockCode;
		private TextView analysDetailsCoverStockRang;
		private ColorStateList analysDetailsCoverStockAdviseColors;
	}
}
