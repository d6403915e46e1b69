/*
 * Binds an expandable list in which each group is a string-keyed map from the list and each group
 * has one child, laid out in one of three modes chosen by the constructor's item value (1, 2 or
 * 3). getGroupView inflates or reuses a group row and stores its views in the shared holderGroup
 * field. It then calls operation, which reads that field to fill five text cells, colour quote
 * changes through getQuoteProfit and, in mode 3, set bold text and the arrow. getChildView builds
 * the child from a document list inside the same map, with one clickable line per document that
 * opens ReportDetailActivity with that document's OBJID. Nested JSON strings are parsed again with
 * JsonConvertor each time a row is bound.
 */
package com.obdenix.brokermarkclient.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.activity.ReportDetailActivity;
import com.obdenix.brokermarkclient.tool.Tool;
import com.obdenix.brokermarkclient.util.JsonConvertor;
import com.obdenix.brokermarkclient.util.UserHabit;
import com.obdenix.brokermarkclient.widget.RefreshExpListView;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

public class ExpandableListViewaAdapter extends BaseExpandableListAdapter {
	/**
	 * These are the values item is compared against. Any other item value leaves group cells as
	 * inflated or recycled, and makes every child an empty LinearLayout.
	 */
	private final int NEWRESEARCH = 1;// 最近研究
	private final int COVERSTOCK = 2;// 覆盖个股研报
	private final int HKSTOCK = 3;// 港股通个券名录
	private Context mContext;
	/**
	 * Points at the holder of the group row being bound. getGroupView assigns it before calling
	 * define and operation, and both methods read it, so they are only correct right after that
	 * assignment.
	 */
	private HolderGroup holderGroup;
	private List<Map<String, Object>> listMap;
	private RefreshExpListView refreshExpListView;
	/**
	 * Holds the mode, fixed for the adapter's life since nothing reassigns it. Each mode therefore
	 * keeps recycling the one kind of child view it builds.
	 */
	private int item;
	private int offsetX;
	private float x;
	private float ux;
	// 港股通变量
	private Map<String, Object> stockMap;
	/**
	 * Document list of the HKSTOCK group that operation() bound last. getChildView does not read
	 * this field; it looks the list up by groupPosition.
	 */
	List<Map<String, Object>> listData;
	

	public ExpandableListViewaAdapter(Context mContext,
			List<Map<String, Object>> listMap,
			RefreshExpListView refreshExpListView,
			int item) {
		this.mContext = mContext;
		this.listMap = listMap;
		this.refreshExpListView = refreshExpListView;
		this.item = item;
	}

	/**
	 * Swaps the reference only; nothing here triggers a redraw.
	 */
	public void setListMap(List<Map<String, Object>> listMap) {
		this.listMap = listMap;
	}

	@Override
	public int getGroupCount() {
		return listMap != null ? listMap.size() : 0;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Every group reports exactly one child, even one with no documents; getChildView then
		// falls back to an empty LinearLayout.
		return 1;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groupPosition;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are plain positions, so they do not follow an item when listMap changes.
		return false;
	}

	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		// Cleared first so the holder always belongs to this row: either newly built, or read back
		// from the tag of a recycled view.
		holderGroup = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.expandable_adapter, null);
			holderGroup = new HolderGroup();
			// define writes into holderGroup, so it has to run after the new holder is assigned.
			define(convertView);
			convertView.setTag(holderGroup);
		} else {
			holderGroup = (HolderGroup) convertView.getTag();
		}
		// Rows alternate colour: positions 0 and 2 are white, 1 and 3 mint. The colour is set on
		// every bind because a recycled row keeps its previous one.
		if (groupPosition % 2 == 0) {
			convertView.setBackgroundColor(Color.WHITE);
		} else {
			convertView.setBackgroundColor(mContext.getResources().getColor(
					R.color.mint));
		}
		holderGroup.linear.setTag(groupPosition);
		// Puts the inner layout back at x = 0, so a recycled row never shows the offset it had at
		// its previous position.
		holderGroup.linear.setX(0);
		operation(groupPosition, isExpanded);
		return convertView;
	}

	/**
	 * Fills the current holderGroup from listMap.get(position) according to item. getGroupView
	 * must have set holderGroup for this row first, and position must be a valid index of listMap.
	 */
	public void operation(int position, boolean isExpanded) {
		Map<String, Object> map = listMap.get(position);
		if (item == COVERSTOCK) {
			holderGroup.tv1.setText(Tool.instance().getString(
					map.get("STKCODE")));
			holderGroup.tv2.setText(Tool.instance().getString(
					map.get("STKNAME")));
			holderGroup.tv3.setText(Tool.instance().getString(
					map.get("BROKERNAME")));
			holderGroup.tv4.setText(Tool.instance().gainDateM(
					Tool.instance().getString(map.get("WRITETIME"))));
			holderGroup.tv5.setText(Tool.instance().getString(
					map.get("TOTAL")));
		} else if (item == NEWRESEARCH) {
			String mapdata = Tool.instance().getString(map.get("STOCK"));
			// All cells are blanked first, so a branch that stops early (empty or unparsable
			// STOCK, no quote) leaves no text from a recycled row.
			holderGroup.tv1.setText("");
			holderGroup.tv2.setText("");
			holderGroup.tv3.setText("");
			holderGroup.tv4.setText("");
			holderGroup.tv5.setText("");
			// STOCK holds a JSON object string that supplies name and stkcode; its "quote" entry
			// is another JSON string, parsed in turn.
			if (Tool.instance().getString(mapdata).length() > 0) {
				Map<String, Object> mapData = JsonConvertor.getMap(mapdata);
				if (mapData != null) {
					holderGroup.tv1.setText(Tool.instance().getString(
							mapData.get("name")));
					holderGroup.tv2.setText(Tool.instance().getString(
							mapData.get("stkcode")));
					String data = Tool.instance().getString(
							mapData.get("quote"));
					if (Tool.instance().getString(data).length() > 0) {
						Map<String, Object> quotes = JsonConvertor
								.getMap(data);
						// A missing or non-positive price leaves price and change blank. Otherwise
						// tv4 gets the change from priceChangeRate2, and getQuoteProfit colours
						// tv3 and tv4 by its sign.
						if (Tool.instance().getFloat(quotes.get("price")) > 0) {
							holderGroup.tv3.setText(Tool.instance()
									.getDecimalFormatString(
											quotes.get("price")).toString());
							holderGroup.tv4.setText(getQuoteProfit(Tool
									.instance().getString(
											quotes.get("priceChangeRate2")),
									holderGroup.tv3, holderGroup.tv4, 1));
						} else {
							holderGroup.tv3.setText("");
							holderGroup.tv4.setText("");
						}
						// tv5 reads as the trade time, then "/ ", then LAST_DOC_COUNT, e.g.
						// "<time>/ 3". It is filled even when the price is blank.
						StringBuffer sb = new StringBuffer();
						String tradeDate = Tool.instance().toTimeStr(
								Tool.instance().getString(
										quotes.get("tradeDate")));
						sb.append(tradeDate);
						String last_doc_count = Tool.instance().getString(
								map.get("LAST_DOC_COUNT"));
						sb.append("/ " + last_doc_count);
						holderGroup.tv5.setText(sb.toString());
					} else {
						holderGroup.tv3.setText("");
						holderGroup.tv4.setText("");
						holderGroup.tv5.setText("");
					}
				}
			}
		} else if (item == HKSTOCK) {
			holderGroup.tv1.setText(Tool.instance().getString(map.get("stkcode")));
			holderGroup.tv2.setText(Tool.instance().getString(map.get("stkname_en")));
			holderGroup.tv3.setText(Tool.instance().getString(map.get("stkname")));
			// Padding, single-line mode and weights are reapplied on every bind. With zero width,
			// tv3 (weight 2) gets twice tv4's share of the weighted space.
			holderGroup.tv2.setPadding(0, 0, mContext.getResources().getDimensionPixelOffset(R.dimen.font5), 0);
			holderGroup.tv2.setSingleLine(true);
			holderGroup.tv3.setPadding(mContext.getResources().getDimensionPixelOffset(R.dimen.font5), 0, 0, 0);
			holderGroup.tv3.setSingleLine(true);
			LayoutParams params3 = new LayoutParams(
					0, LayoutParams.WRAP_CONTENT, 2);
			holderGroup.tv3.setLayoutParams(params3);
			
			LayoutParams params = new LayoutParams(
					0, LayoutParams.WRAP_CONTENT, 1);
			holderGroup.tv4.setLayoutParams(params);
			String stock = Tool.instance().getString(map.get("stock"));
			if (!stock.equals("")) {
				stockMap = JsonConvertor.getMap(stock);
				String lastDoc = Tool.instance().getString(stockMap.get("lastdocs"));
				if (!lastDoc.equals("")) {
					listData = JsonConvertor.jsonArray2List(lastDoc);
					// A group with documents is drawn bold, with an up arrow when expanded and a
					// down arrow when collapsed. Bold is set in both directions because paint
					// flags persist on recycled TextViews.
					if (listData != null && listData.size() > 0) {
						holderGroup.tv1.getPaint().setFakeBoldText(true);
						holderGroup.tv2.getPaint().setFakeBoldText(true);
						holderGroup.tv3.getPaint().setFakeBoldText(true);
						holderGroup.tv4.getPaint().setFakeBoldText(true);
						holderGroup.tv5.getPaint().setFakeBoldText(true);
						if (isExpanded) {
							holderGroup.arraw.setVisibility(View.VISIBLE);
							holderGroup.arraw.setImageBitmap(
									BitmapFactory.decodeResource(
											mContext.getResources(), 
											R.drawable.up));
						} else {
							holderGroup.arraw.setVisibility(View.VISIBLE);
							holderGroup.arraw.setImageBitmap(
									BitmapFactory.decodeResource(
											mContext.getResources(), 
											R.drawable.down));
						}
					} else {
						holderGroup.tv1.getPaint().setFakeBoldText(false);
						holderGroup.tv2.getPaint().setFakeBoldText(false);
						holderGroup.tv3.getPaint().setFakeBoldText(false);
						holderGroup.tv4.getPaint().setFakeBoldText(false);
						holderGroup.tv5.getPaint().setFakeBoldText(false);
						// A group without documents is collapsed and its arrow hidden, so its
						// single child (an empty layout) is not left open.
						refreshExpListView.collapseGroup(position);
						holderGroup.arraw.setVisibility(View.INVISIBLE);
					}
				} else {
					holderGroup.tv1.getPaint().setFakeBoldText(false);
					holderGroup.tv2.getPaint().setFakeBoldText(false);
					holderGroup.tv3.getPaint().setFakeBoldText(false);
					holderGroup.tv4.getPaint().setFakeBoldText(false);
					holderGroup.tv5.getPaint().setFakeBoldText(false);
					refreshExpListView.collapseGroup(position);
					holderGroup.arraw.setVisibility(View.INVISIBLE);
				}
				
				// In this mode price and change go into tv4 and tv5 rather than tv3 and tv4,
				// because tv3 holds the stkname value.
				String quote = Tool.instance().getString(stockMap.get("quote"));
				if (!quote.equals("")) {
					Map<String, Object> quoteMap = JsonConvertor.getMap(quote);
					if (Tool.instance().getFloat(quoteMap.get("price")) > 0) {
						holderGroup.tv4.setText(Tool.instance()
								.getDecimalFormatString(quoteMap.get("price")).toString());
						holderGroup.tv5.setText(getQuoteProfit(Tool
								.instance().getString(quoteMap.get("priceChangeRate2")),
								holderGroup.tv4, holderGroup.tv5, 2));
					} else {
						holderGroup.tv4.setText("");
						holderGroup.tv5.setText("");
					}
				} else {
					holderGroup.tv4.setText("");
					holderGroup.tv5.setText("");
				}
			} else {
				// With no stock JSON, price, change and arrow are cleared, while tv1 to tv3 keep
				// the flat fields set above.
				holderGroup.tv4.setText("");
				holderGroup.tv5.setText("");
				holderGroup.arraw.setVisibility(View.INVISIBLE);
			}
		}
	}

	@Override
	public View getChildView(int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		// The child reads the same map as its group. childPosition plays no part, since each group
		// has only one child.
		final Map<String, Object> descMap = listMap.get(groupPosition);
		if (item == COVERSTOCK) {
			TextView textView = null;
			if (convertView == null) {
				textView = new TextView(mContext);
				convertView = textView;
			} else {
				textView = (TextView) convertView;
			}
			// This mode shows one TextView with the group's TITLE in blue through Html.fromHtml;
			// an empty title gives empty text.
			textView.setPadding(10, 15, 10, 15);
			StringBuffer sb = new StringBuffer();
			String title = Tool.instance().getString(descMap.get("TITLE"));
			if (!title.equals("")) {
				sb.append("</font>");
				sb.append("<font color='#0274c3'>");
				sb.append(title);
				sb.append("</font>");
			}
			Spanned spanned = Html.fromHtml(sb.toString());
			textView.setText(spanned);
			textView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// A public account gets a toast instead of the report screen.
					if(UserHabit.getHostUserInfo().isPublicUser()) {
						Tool.instance().showTextToast(
								mContext,
								"公共账号无法访问");
					} else {
						Intent intent = new Intent(mContext, ReportDetailActivity.class);
						String docid = Tool.instance().getString(descMap.get("OBJID"));
						intent.putExtra("docid", docid);
						mContext.startActivity(intent);
					}
				}
			});
		} else if (item == NEWRESEARCH) {
			// LASTDOCS is a JSON array string; each element becomes one line of the child.
			String recentData = Tool.instance().getString(
					descMap.get("LASTDOCS"));
			if (!recentData.equals("")) {
				LinearLayout linear = null;
				List<Map<String, Object>> lastDocList = JsonConvertor
						.jsonArray2List(recentData);
				if (lastDocList != null && lastDocList.size() > 0) {
					if (convertView == null) {
						linear = new LinearLayout(mContext);
						linear.setOrientation(LinearLayout.VERTICAL);
						convertView = linear;
					} else {
						linear = (LinearLayout) convertView;
					}
					// Needed because a recycled layout still holds the lines of the group it
					// showed before.
					linear.removeAllViews();
					for (final Map<String, Object> lastDocMap : lastDocList) {
						TextView textView = new TextView(mContext);
						textView.setPadding(10, 15, 10, 15);
						StringBuffer sb = new StringBuffer();
						String title = Tool.instance().getString(
								lastDocMap.get("TITLE"));
						if (!title.equals("")) {
							// Each line joins only its non-empty parts, separated by spaces: blue
							// title, gray rating, gray target price (skipped when it is "0") and
							// gray write date.
							sb.append("</font>");
							sb.append("<font color='#0274c3'>");
							sb.append(title);
							sb.append("</font>");
							sb.append(" ");
						}
						String rating = Tool.instance().getString(
								lastDocMap.get("INVESTRANKORIGIN"));
						if (!rating.equals("")) {
							sb.append("</font>");
							sb.append("<font color=gray>");
							sb.append(rating);
							sb.append("</font>");
							sb.append(" ");
						}
						String targetPricce = Tool.instance().getString(
								lastDocMap.get("TARGETPRICE"));
						if (!targetPricce.equals("")
								&& !targetPricce.equals("0")) {
							sb.append("</font>");
							sb.append("<font color=gray>");
							sb.append("目标价" + ":" + targetPricce);
							sb.append("</font>");
							sb.append("  ");
						}
						String time = Tool.instance().toDateStr(
								Tool.instance().getString(
										lastDocMap.get("WRITETIME")));
						if (!time.equals("")) {
							sb.append("</font>");
							sb.append("<font color=gray>");
							sb.append(time);
							sb.append("</font>");
						}
						Spanned spanned = Html.fromHtml(sb.toString());
						textView.setText(spanned);
						textView.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								if(UserHabit.getHostUserInfo().isPublicUser()) {
									Tool.instance().showTextToast(
											mContext,
											"公共账号无法访问");
								} else {
									Intent intent = new Intent(mContext, ReportDetailActivity.class);
									String docid = Tool.instance().getString(lastDocMap.get("OBJID"));
									intent.putExtra("docid", docid);
									mContext.startActivity(intent);
								}
							}
						});
						linear.addView(textView);
					}
				}
			}
		} else if (item == HKSTOCK) {
			// Uses lastDocsOf rather than the listData field. The field holds whichever HKSTOCK
			// group operation bound last; this lookup always matches the child's own group.
			List<Map<String, Object>> listData = lastDocsOf(descMap);
			if (listData != null && listData.size() > 0) {
				LinearLayout linear = null;
				if (convertView == null) {
					linear = new LinearLayout(mContext);
					linear.setOrientation(LinearLayout.VERTICAL);
					convertView = linear;
				} else {
					linear = (LinearLayout) convertView;
				}
				linear.removeAllViews();
				for (final Map<String, Object> lastDocMap : listData) {
					TextView textView = new TextView(mContext);
					textView.setPadding(10, 15, 10, 15);
					StringBuffer sb = new StringBuffer();
					String time = Tool.instance().toDateStr(
							Tool.instance().getString(lastDocMap.get("WRITETIME")));
					// Here the gray date comes first, then the blue title.
					if (!time.equals("")) {
						sb.append("</font>");
						sb.append("<font color=gray>");
						sb.append(time);
						sb.append("</font>");
						sb.append(" ");
					}
					String title = Tool.instance().getString(lastDocMap.get("TITLE"));
					if (!title.equals("")) {
						sb.append("</font>");
						sb.append("<font color='#0274c3'>");
						sb.append(title);
						sb.append("</font>");
					}
					Spanned spanned = Html.fromHtml(sb.toString());
					textView.setText(spanned);
					textView.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
								// In this mode the click opens the report directly, without the
								// public-account check.
								Intent intent = new Intent(mContext, ReportDetailActivity.class);
								String docid = Tool.instance().getString(lastDocMap.get("OBJID"));
								intent.putExtra("docid", docid);
								mContext.startActivity(intent);
						}
					});
					linear.addView(textView);
				}
			}
		}
		// Ensures the method never returns null: when the mode built nothing and no view was
		// passed in, an empty LinearLayout is returned.
		if (convertView == null) {
			convertView = new LinearLayout(mContext);
		}
		return convertView;
	}

	/**
	 * Returns a group's document list, or null when its "stock" string or the nested "lastdocs"
	 * string is empty. Unlike operation, it assigns no fields, so it can run for any group at any
	 * time.
	 */
	static List<Map<String, Object>> lastDocsOf(Map<String, Object> map) {
		String stock = Tool.instance().getString(map.get("stock"));
		if (stock.equals("")) {
			return null;
		}
		String lastDoc = Tool.instance().getString(
				JsonConvertor.getMap(stock).get("lastdocs"));
		return lastDoc.equals("") ? null : JsonConvertor.jsonArray2List(lastDoc);
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	private class HolderGroup {
		private TextView tv1;
		private TextView tv2;
		private TextView tv3;
		private TextView tv4;
		private TextView tv5;
		private LinearLayout linear;
		private ImageView arraw;
	}

	/**
	 * Copies the row's views into holderGroup. It must run on a freshly inflated
	 * expandable_adapter view, after holderGroup has been assigned.
	 */
	public void define(View view) {
		holderGroup.tv1 = (TextView) view.findViewById(R.id.tv01);
		holderGroup.tv2 = (TextView) view.findViewById(R.id.tv02);
		holderGroup.tv3 = (TextView) view.findViewById(R.id.tv03);
		holderGroup.tv4 = (TextView) view.findViewById(R.id.tv04);
		holderGroup.tv5 = (TextView) view.findViewById(R.id.tv05);
		holderGroup.arraw = (ImageView) view.findViewById(R.id.arraw);
		holderGroup.linear = (LinearLayout) view.findViewById(R.id.linear);
	}

	/**
	 * Treats key as a fraction: multiplies it by 100, rounds half up to two places and appends
	 * "%". For example "0.01234" gives "+1.23%", "-0.005" gives "-0.50%" and "0" gives "0.00%".
	 * Both views turn red for a gain, stock_green for a loss and black for zero. An empty or
	 * non-numeric key throws inside; the method then returns "" and leaves both colours untouched.
	 */
	private String getQuoteProfit(String key, TextView tv3, TextView tv4,
			int item) {
		String result = "";
		try {
			String syl = "";
			BigDecimal bd = new BigDecimal(Double.parseDouble(key) * 100)
					.setScale(2, BigDecimal.ROUND_HALF_UP);
			if (bd.compareTo(new BigDecimal(0)) > 0) {
				tv3.setTextColor(Color.RED);
				tv4.setTextColor(Color.RED);
				syl = "+";
			} else if (bd.compareTo(new BigDecimal(0)) < 0) {
					tv3.setTextColor(mContext.getResources().getColor(
							R.color.stock_green));
					tv4.setTextColor(mContext.getResources().getColor(
							R.color.stock_green));
			} else {
				tv3.setTextColor(mContext.getResources().getColor(
						R.color.black));
				tv4.setTextColor(mContext.getResources().getColor(
						R.color.black));
			}
			result = syl + bd + "%";
		} catch (Exception e) {
		}
		return result;
	}
}
