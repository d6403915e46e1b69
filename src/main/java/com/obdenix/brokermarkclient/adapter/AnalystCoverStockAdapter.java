/*
 * Lists the stocks an analyst covers, one row per map in mList, with rows alternating white and
 * mint. Each row shows the price, target price, rating text and code, plus the stock name looked
 * up by code in mapList and the target profit as a signed percentage. The price's color comes from
 * a separate price list matched to mList by position, so setPrice must be called before rows are
 * bound. The shared holderView and coverStock fields are set in getView and operation and then
 * read by define and getQuoteProfit.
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

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

public class AnalystCoverStockAdapter extends BaseAdapter {
	private Context mContext;
	private List<Map<String, Object>> mList;
	/**
	 * Price change strings matched to mList by index; each non-empty entry must parse as a float.
	 */
	private List<String> price;
	/**
	 * Each map is keyed by stock code, and its value holds a "name" entry.
	 */
	private List<Map<String, Map<String, Object>>> mapList;
	/**
	 * Shared holder set by getView before define and operation run; both helpers write through it
	 * rather than taking it as a parameter.
	 */
	private HolderView holderView;
	/**
	 * Row being bound, kept so getQuoteProfit can check its TARGETPROFIT.
	 */
	private Map<String, Object> coverStock;

	public AnalystCoverStockAdapter(Context mContext,
			List<Map<String, Object>> mList,
			List<Map<String, Map<String, Object>>> mapList) {
		this.mContext = mContext;
		this.mList = mList;
		this.mapList = mapList;
	}

	public void setPrice(List<String> price) {
		this.price = price;
	}

	public void setList(List<Map<String, Object>> mList) {
		this.mList = mList;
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

		if (convertView == null) {
			holderView = new HolderView();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.layout_analyst_cover_stock_item, null);
			define(convertView);
			convertView.setTag(holderView);
		} else {
			holderView = (HolderView) convertView.getTag();
		}
		// Even positions are white and odd ones mint, e.g. rows 0, 2, 4 white.
		if (position % 2 == 0) {
			convertView.setBackgroundColor(Color.WHITE);
		} else {
			convertView.setBackgroundColor(mContext.getResources().getColor(
					R.color.mint));
		}

		operation(position);

		return convertView;
	}

	private void operation(int position) {
		coverStock = mList.get(position);
		if (coverStock != null) {
			String pic = "";
			// Rows beyond the end of the price list get "", which leads to the green branch.
			if (position < price.size()) {
				pic = price.get(position);
			}
			holderView.analysDetailsCoverStockNewPrice.setText(Tool.instance()
					.getString(coverStock.get("PRICE")));
			// The text is the row's PRICE, but its color comes from the matched price entry: above
			// zero is red, zero or below is green.
			if (!pic.equals("") && Float.parseFloat(pic) > 0) {
				holderView.analysDetailsCoverStockNewPrice
						.setTextColor(mContext.getResources().getColor(
								R.color.red));
			} else {
				holderView.analysDetailsCoverStockNewPrice
						.setTextColor(mContext.getResources().getColor(
								R.color.stock_green));
			}
			// A target price of "0" is shown blank.
			if (Tool.instance().getString(coverStock.get("TARGETPRICE"))
					.equals("0")) {
				holderView.analysDetailsCoverStockPrice.setText("");
			} else {
				holderView.analysDetailsCoverStockPrice
						.setText(Tool.instance().getString(
								coverStock.get("TARGETPRICE")));
			}
			holderView.analysDetailsCoverStockAdvise.setText(Tool.instance()
					.getString(coverStock.get("INVESTRANKORIGIN")));
			String advise = Tool.instance()
					.getString(coverStock.get("INVESTRANK"));
			// Codes 20 and 30 are red, 50 and 60 green; any other code keeps the color the view
			// already had.
			if (advise.equals("20") || advise.equals("30")) {
				holderView.analysDetailsCoverStockAdvise.setTextColor(mContext
						.getResources().getColor(R.color.red));

			} else if (advise.equals("50") || advise.equals("60")) {
				holderView.analysDetailsCoverStockAdvise.setTextColor(mContext
						.getResources().getColor(R.color.stock_green));
			}

			holderView.analysDetailsCoverStockCode.setText(Tool.instance()
					.getString(coverStock.get("STKCODE")));
			holderView.analysDetailsCoverStock.setText(getName(Tool.instance()
					.getString(coverStock.get("STKCODE"))));
			String rang = Tool.instance().getString(
					coverStock.get("TARGETPROFIT"));
			// A TARGETPROFIT of "-1" is shown blank.
			if (rang.equals("-1")) {
				holderView.analysDetailsCoverStockRang.setText("");
			} else {
				holderView.analysDetailsCoverStockRang
						.setText(getQuoteProfit(rang,
								holderView.analysDetailsCoverStockRang));
			}
		}
	}

	/**
	 * Multiplies the fraction by 100 and rounds half-up to two decimals, coloring the view. For
	 * example, "0.25" gives "+25.00%" in red and "-0.5" gives "-50.00%" in green. Exactly zero
	 * returns "" and leaves the color as it was.
	 */
	private String getQuoteProfit(String key, TextView view) {
		String s = "";
		if (coverStock != null && coverStock.get("TARGETPROFIT") != null) {

			BigDecimal bd = new BigDecimal(Double.parseDouble(key) * 100)
					.setScale(2, BigDecimal.ROUND_HALF_UP);

			if (bd.compareTo(new BigDecimal(0)) > 0) {
				s = "+" + bd + "%";
				view.setTextColor(mContext.getResources().getColor(R.color.red));
			} else if (bd.compareTo(new BigDecimal(0)) < 0) {
				s = bd + "%";
				view.setTextColor(mContext.getResources().getColor(
						R.color.stock_green));
			}
		}
		return s;
	}

	private void define(View convertView) {
		holderView.analysDetailsCoverStockNewPrice = (TextView) convertView
				.findViewById(R.id.analyst_details_cover_stock_item_new_price);
		holderView.analysDetailsCoverStockPrice = (TextView) convertView
				.findViewById(R.id.analyst_details_cover_stock_item_price);
		holderView.analysDetailsCoverStockCode = (TextView) convertView
				.findViewById(R.id.analyst_details_cover_stock_item_code);
		holderView.analysDetailsCoverStockAdvise = (TextView) convertView
				.findViewById(R.id.analyst_details_cover_stock_item_advise);
		holderView.analysDetailsCoverStock = (TextView) convertView
				.findViewById(R.id.analyst_details_cover_stock_item_stock);
		holderView.analysDetailsCoverStockRang = (TextView) convertView
				.findViewById(R.id.analyst_details_cover_stock_item_range);
	}

	/**
	 * The first map in mapList that holds the code supplies its "name"; if none does, the result
	 * is "".
	 */
	private String getName(String key) {
		if (mapList != null && mapList.size() > 0) {
			for (Map<String, Map<String, Object>> mapMap : mapList) {
				if (mapMap.get(key) != null) {
					return Tool.instance()
							.getString(mapMap.get(key).get("name"));
				}
			}
		}
		return "";
	}

	private class HolderView {
		private TextView analysDetailsCoverStockNewPrice,
				analysDetailsCoverStockPrice, analysDetailsCoverStockCode,
				analysDetailsCoverStockAdvise, analysDetailsCoverStock,
				analysDetailsCoverStockRang;
	}
}
