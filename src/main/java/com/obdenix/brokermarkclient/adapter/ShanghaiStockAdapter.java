/*
 * Expandable list adapter for stock rows. Each group shows a code and name plus a price and change
 * rate parsed from a nested JSON "stock" string. Its single child lists the stock's last documents
 * as links that open ReportDetailActivity. getGroupView inflates or reuses the row, points the
 * shared holderGroup field at it, and then calls operation, which fills whatever holderGroup
 * refers to. A touch listener on each row's content layout slides the row left on a leftward drag
 * and toggles expansion on a plain tap. Rows are filled and children are built only when item
 * equals SHANGHAISTOCK.
 */
package com.obdenix.brokermarkclient.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.activity.ReportDetailActivity;
import com.obdenix.brokermarkclient.tool.Tool;
import com.obdenix.brokermarkclient.util.JsonConvertor;
import com.obdenix.brokermarkclient.widget.RefreshExpListView;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

public class ShanghaiStockAdapter extends BaseExpandableListAdapter {

	/**
	 * With an item value of 1, groups get stock data and children get document links; with any
	 * other value, groups are only inflated and striped, and every child comes back empty.
	 */
	private final int SHANGHAISTOCK = 1;
	private Context mContext;
	private List<Map<String, Object>> listMap;
	/**
	 * Valid only within one getGroupView call: getGroupView sets it, and define and operation then
	 * write through it.
	 */
	private HolderGroup holderGroup;
	Map<String, Object> dataMap;
	/**
	 * Holds the last-docs list most recently parsed, by operation or by getChildView for the
	 * group it builds.
	 */
	List<Map<String,Object>> listData;
	private RefreshExpListView refreshExpListView;

	/**
	 * x is the raw X at ACTION_DOWN and ux is the latest raw X; a slid row is moved to -offsetX.
	 */
	private float x, ux;
	private int offsetX;
	private int item;
	/**
	 * Parsed "stock" JSON of the group that operation filled most recently.
	 */
	private Map<String, Object> stockMap;
 
	public void setListMap(List<Map<String, Object>> listMap) {
		this.listMap = listMap;
	}

	public ShanghaiStockAdapter(Context context, List<Map<String, Object>> mList,
			RefreshExpListView refreshExpListView, int item) {
		this.mContext = context;
		this.listMap = mList;
		this.refreshExpListView = refreshExpListView;
		this.item = item;
	}

	@Override
	public int getGroupCount() {
		return listMap != null ? listMap.size() : 0;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Every group reports one child, even without documents; getChildView then returns an
		// empty layout for it.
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
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View v,
			ViewGroup parent) {
		// Cleared first so that a holder left over from the previous call is never written to.
		holderGroup = null;
		if(v==null) {
			v = LayoutInflater.from(mContext).inflate(R.layout.shanghai_stock_title, null);
			holderGroup = new HolderGroup();
			// define needs the new holderGroup to exist before it runs, and the holder is tagged
			// only afterwards.
			define(v);
			v.setTag(holderGroup);
		}else {
			holderGroup = (HolderGroup) v.getTag();
		}
		// Stripes by position: even groups are white and odd groups are mint.
		if(groupPosition%2 == 0) {
			v.setBackgroundColor(Color.WHITE);
		}else {
			v.setBackgroundColor(mContext.getResources().getColor(R.color.mint));
		}
		// The group position rides on the content layout for the touch listener. Resetting X to 0
		// undoes a slide that a recycled view may carry over from another group.
		holderGroup.linear.setTag(groupPosition);
		holderGroup.linear.setOnTouchListener(convertTouch);
		holderGroup.linear.setX(0);
		
		operation(groupPosition,isExpanded);
		
		
		return v;
	}
	
	private View.OnTouchListener convertTouch = new View.OnTouchListener() {
		
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			int tag = (Integer) v.getTag();
			switch(event.getAction()) {
			// While the finger moves, the row slides as soon as it is more than 100 px left of the
			// down point.
			case MotionEvent.ACTION_MOVE:
				ux = event.getRawX();
				if(x - ux > 100) {
					v.setX(-offsetX);
				}
				break;
			case MotionEvent.ACTION_DOWN:
				x = event.getRawX();
				break;
			// On release, a drag of more than 100 px slides the row; a shorter movement either
			// toggles the group when the row sits at X 0 or slides the row back. Example: down at
			// 500 and up at 380 gives 120, so the row slides; down at 500 and up at 450 gives 50,
			// so the group toggles.
			case MotionEvent.ACTION_UP:
				ux = event.getRawX();
				if(x - ux > 100) {
					v.setX(-offsetX);
				}else {
					if(v.getX()==0) {
						if(refreshExpListView.isGroupExpanded(tag)) {
							refreshExpListView.collapseGroup(tag);
						}else {
							refreshExpListView.expandGroup(tag);
						}
					}else {
						v.setX(0);
					}
				}
				break;
			}
			// Returning true consumes every event, so the layout's own touch handling never runs;
			// expansion happens only through this listener.
			return true;
		}
	};
	
	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View v, ViewGroup parent) {
		
		// A child is built only for SHANGHAISTOCK when the group has last docs. Otherwise the given
		// view is returned as it came, or an empty one when none was given.
		if(item == SHANGHAISTOCK) {
			// This overwrites the shared listData field with the documents of the group being
			// built.
			listData = ExpandableListViewaAdapter.lastDocsOf(listMap.get(groupPosition));
			if (listData!=null && listData.size() > 0) {
				LinearLayout linearLayout = null;
				if (v == null) {
					linearLayout = new LinearLayout(mContext);
					linearLayout.setOrientation(LinearLayout.VERTICAL);
					v = linearLayout;
				} else {
					linearLayout = (LinearLayout) v;
				}
				
				// A reused layout may still hold the TextViews of another group, so it is emptied
				// before new ones are added.
				linearLayout.removeAllViews();
				
				for(final Map<String,Object> lastDocMap : listData) {
					TextView textView = new TextView(mContext);
					textView.setPadding(10, 15, 10, 15);
					
					StringBuffer sb = new StringBuffer();
					// The markup puts the time in gray and the title in blue, and each part is
					// skipped when empty. A document with neither part still gets a blank TextView
					// that opens the report when clicked.
					String timeStr = Tool.instance().toDateStr(Tool.instance().getString(lastDocMap.get("WRITETIME")));
					if(!timeStr.equals("")) {
						sb.append("</font>");
						sb.append("<font color=gray>");
						sb.append(timeStr);
						sb.append("</font>");
						sb.append(" ");
					}
					
					String docName = Tool.instance().getString(lastDocMap.get("TITLE"));
					if(!docName.equals("")) {
						sb.append("</font>");
						sb.append("<font color='#0274c3'>");
						sb.append(docName);
						sb.append("</font>");
					}

					Spanned spanned = Html.fromHtml(sb.toString());
					textView.setText(spanned);
					
					textView.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(mContext, ReportDetailActivity.class);
							// The id is read from the captured map's "OBJID" entry at click time
							// and passed as the "docid" extra.
							String docid = Tool.instance().getString(lastDocMap.get("OBJID"));
							intent.putExtra("docid", docid);
							mContext.startActivity(intent);
						}
					});
					
					linearLayout.addView(textView);
				}
			}
		}
		// Guarantees a non-null view for the non-stock case and the no-document case, by returning
		// an empty LinearLayout.
		if (v == null) {
			v = new LinearLayout(mContext);
		}
		return v;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * tv1 to tv4 hold code, name, price and change rate; arraw is the expand indicator; linear is
	 * the layout that receives touches.
	 */
	private class HolderGroup {
		private TextView tv1, tv2, tv3, tv4;
		private ImageView arraw;
		private LinearLayout linear;
	}

	/**
	 * 定义控件
	 */
	public void define(View v) {
		holderGroup.tv1 = (TextView) v.findViewById(R.id.tv01);
		holderGroup.tv2 = (TextView) v.findViewById(R.id.tv02);
		holderGroup.tv3 = (TextView) v.findViewById(R.id.tv03);
		holderGroup.tv4 = (TextView) v.findViewById(R.id.tv04);
		holderGroup.arraw = (ImageView) v.findViewById(R.id.arraw);
		holderGroup.linear = (LinearLayout) v.findViewById(R.id.layout_content);
	}

	/**
	 * 填充数据
	 */
	public void operation(int index,boolean isExpanded) {
		// Also reassigns the shared dataMap field to this group's map.
		dataMap = listMap.get(index);
		if(item == SHANGHAISTOCK) {
			holderGroup.tv1.setText(Tool.instance().getString(dataMap.get("stkcode")));
			holderGroup.tv2.setText(Tool.instance().getString(dataMap.get("stkname")));
			
			String stock = Tool.instance().getString(dataMap.get("stock"));
			if(!stock.equals("")) {
				// The "quote" entry is itself a JSON string nested inside the stock JSON, so it is
				// parsed a second time.
				stockMap = JsonConvertor.getMap(stock);
				String quote = Tool.instance().getString(stockMap.get("quote"));
				if(!quote.equals("")) {
					Map<String, Object> quoteMap = JsonConvertor.getMap(quote);
					holderGroup.tv3.setText(Tool.instance()
							.getString(quoteMap.get("price")));
					// getQuoteProfit also colours tv3 and tv4 as a side effect, and its return
					// value becomes tv4's text.
					holderGroup.tv4.setText(getQuoteProfit(
							Tool.instance().getString(quoteMap.get("priceChangeRate2")),holderGroup.tv3, holderGroup.tv4,1));
				}else {
					holderGroup.tv4.setText("");
					holderGroup.tv3.setText("");
				}
				
				String lastDocsStr = Tool.instance().getString(stockMap.get("lastdocs"));
				if(!lastDocsStr.equals("")) {
					listData = JsonConvertor.jsonArray2List(lastDocsStr);
					// A row with documents is bolded and shows an up arrow when expanded or a down
					// arrow when collapsed. Every branch resets the bold state, because paint
					// flags persist on recycled views.
					if(listData!=null && listData.size()>0) {
						holderGroup.tv1.getPaint().setFakeBoldText(true);
						holderGroup.tv2.getPaint().setFakeBoldText(true);
						holderGroup.tv3.getPaint().setFakeBoldText(true);
						holderGroup.tv4.getPaint().setFakeBoldText(true);
						if(isExpanded) {
							holderGroup.arraw.setVisibility(View.VISIBLE);
							holderGroup.arraw.setImageBitmap(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.up));
						}else {
							holderGroup.arraw.setVisibility(View.VISIBLE);
							holderGroup.arraw.setImageBitmap(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.down));
						}
					}else {
						holderGroup.tv1.getPaint().setFakeBoldText(false);
						holderGroup.tv2.getPaint().setFakeBoldText(false);
						holderGroup.tv3.getPaint().setFakeBoldText(false);
						holderGroup.tv4.getPaint().setFakeBoldText(false);
						// A group without documents is collapsed here so it cannot stay open with
						// nothing to show.
						refreshExpListView.collapseGroup(index);
						holderGroup.arraw.setVisibility(View.INVISIBLE);
					}
				}else {
					holderGroup.tv1.getPaint().setFakeBoldText(false);
					holderGroup.tv2.getPaint().setFakeBoldText(false);
					holderGroup.tv3.getPaint().setFakeBoldText(false);
					holderGroup.tv4.getPaint().setFakeBoldText(false);
					refreshExpListView.collapseGroup(index);
					holderGroup.arraw.setVisibility(View.INVISIBLE);
				}
				
				
			}else {
				// An empty "stock" entry clears the price fields, hides the arrow and removes
				// bold, but it does not collapse the group.
				holderGroup.tv4.setText("");
				holderGroup.tv3.setText("");
				holderGroup.arraw.setVisibility(View.INVISIBLE);
				holderGroup.tv1.getPaint().setFakeBoldText(false);
				holderGroup.tv2.getPaint().setFakeBoldText(false);
				holderGroup.tv3.getPaint().setFakeBoldText(false);
				holderGroup.tv4.getPaint().setFakeBoldText(false);
			}
			
		}
	}

	/**
	 * 涨跌幅处理，并按涨跌设置文字颜色
	 * @param item  1 时输出带符号的百分比
	 */
	private String getQuoteProfit(String price,TextView tv3,TextView tv4,int item) {
		String priceStr = "";
		try {
			// The input is a fraction that is scaled to a percent and rounded half-up to two
			// places. For example, "0.01234" becomes 1.23 and returns "+1.23%", and "-0.005"
			// becomes -0.50 and returns "-0.50%". Text that cannot be parsed lands in the catch,
			// returns "" and leaves the colours unchanged.
			BigDecimal decimal = new BigDecimal(Double.parseDouble(price) * 100).setScale(2, BigDecimal.ROUND_HALF_UP);
			StringBuffer sb = new StringBuffer();
			// BigDecimal.compareTo returns exactly -1, 0 or 1, so these equality tests cover all
			// three cases.
			if(decimal.compareTo(new BigDecimal(0)) == 1) {
				// When item is not 1, a nonzero change still returns "" and leaves the colours
				// unchanged.
				if(item == 1) {
					tv3.setTextColor(Color.RED);
					tv4.setTextColor(Color.RED);
					sb.append("+");
					sb.append(decimal);
					sb.append("%");
				}
			}else if(decimal.compareTo(new BigDecimal(0)) == -1) {
				if(item == 1) {
					tv3.setTextColor(mContext.getResources().getColor(R.color.stock_green));
					tv4.setTextColor(mContext.getResources().getColor(R.color.stock_green));
					sb.append(decimal);
					sb.append("%");
				}
			}else {
				// Zero change colours both views black and returns an empty string.
				tv3.setTextColor(mContext.getResources().getColor(R.color.black));
				tv4.setTextColor(mContext.getResources().getColor(R.color.black));
			}
			priceStr = sb.toString();
		} catch (Exception e) {
			//do nothing
		}
		
		return priceStr;
	}
}
