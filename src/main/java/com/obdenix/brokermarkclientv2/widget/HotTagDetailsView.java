/*
 * Shows one tagged stock as a row: a label built from code, market and name, the latest price, and
 * the change rate. The price and the rate are colored by the sign of the rate. The layout's
 * original text colors are captured once at inflation, so a flat quote can restore them after an
 * earlier call has tinted the row.
 */
package com.obdenix.brokermarkclientv2.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.data.model.hottag.TagStock;
import com.obdenix.brokermarkclient.tool.Tool;

/**
 * 热门标签详情View
 */
public class HotTagDetailsView extends LinearLayout {

	private LinearLayout contentLinear;

	private TextView stockHotTag;
	private TextView hotTagNewPrice;
	private TextView hotTagUpdownRange;

	/**
	 * Read in init before any setTextColor call, so they hold the layout's own colors.
	 */
	private ColorStateList defaultPriceColors;
	private ColorStateList defaultRangeColors;

	public HotTagDetailsView(Context context) {
		super(context);
		init(context);
	}

	public HotTagDetailsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public HotTagDetailsView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		View view = LayoutInflater.from(context).inflate(R.layout.hot_tag_details_view, this, true);
		contentLinear = (LinearLayout) view.findViewById(R.id.content_linear);
		stockHotTag = (TextView) view.findViewById(R.id.stock_hot_tag);
		hotTagNewPrice = (TextView) view.findViewById(R.id.hot_tag_new_price);
		hotTagUpdownRange = (TextView) view.findViewById(R.id.hot_tag_updown_range);
		defaultPriceColors = hotTagNewPrice.getTextColors();
		defaultRangeColors = hotTagUpdownRange.getTextColors();
	}

	public void setHotTagStockDetails(TagStock stockTag) {
		// Without quote data nothing changes, and the label, price and colors keep whatever an
		// earlier call set.
		if (stockTag.stockKv != null && stockTag.stockKv.quote != null) {
			// The label is the code, a dot, the market, a space, then the name.
			stockHotTag.setText(stockTag.stkcode + "." + stockTag.stockKv.market + " " + stockTag.stkname);
			// Concatenating with "" formats the price with Java's default number-to-string
			// conversion.
			hotTagNewPrice.setText(stockTag.stockKv.quote.price + "");
			String rate = "";
			// A rate of exactly 0 shows empty text in the layout's default colors. The
			// rate is a fraction: 0.0123 becomes 1.23 before formatting, then gets a % suffix.
			if (stockTag.stockKv.quote.priceChangeRate2 != 0) {
				rate = Tool.instance().getDecimalFormatString(stockTag.stockKv.quote.priceChangeRate2 * 100) + "%";
				// A positive rate tints both views red, and a negative one tints them green.
				if (stockTag.stockKv.quote.priceChangeRate2 > 0) {
					hotTagNewPrice.setTextColor(getResources().getColor(R.color.stockRedColor));
					hotTagUpdownRange.setTextColor(getResources().getColor(R.color.stockRedColor));
				} else if (stockTag.stockKv.quote.priceChangeRate2 < 0) {
					hotTagNewPrice.setTextColor(getResources().getColor(R.color.stock_green));
					hotTagUpdownRange.setTextColor(getResources().getColor(R.color.stock_green));
				}
			} else {
				hotTagNewPrice.setTextColor(defaultPriceColors);
				hotTagUpdownRange.setTextColor(defaultRangeColors);
			}
			hotTagUpdownRange.setText(rate);
		}
	}
}
