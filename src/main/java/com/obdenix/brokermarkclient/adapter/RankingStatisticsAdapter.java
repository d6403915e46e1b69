/*
 * Renders one row per ranking entry as an HTML label over a colored bar whose visible length is
 * the entry's count divided by rankMax. itemId, fixed at construction, picks the label layout for
 * report, broker, stock, industry or investor-relations rankings. For the last of these,
 * invrelaType further chooses between company count and visit times. getView stores the current
 * row's holder in the shared holderGroup field before define and setRankContentLayoutData read it,
 * so those methods must only run from getView.
 */
package com.obdenix.brokermarkclient.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.tool.ConVaule;
import com.obdenix.brokermarkclient.tool.Tool;
import com.obdenix.brokermarkclient.widget.HomeRankingView;

import java.util.List;
import java.util.Map;

public class RankingStatisticsAdapter extends BaseAdapter{
	private Context context;
	List<Map<String,Object>> listData;
	private HolderGroup holderGroup;
	/**
	 * Bounds of the counts; setRankContentLayoutData divides by rankMax and may overwrite it with
	 * 1.
	 */
	private float rankMin,rankMax;
	private int itemId ;
	private float fl = -1f ;
	private int invrelaType = 0 ;
	private int REPORT = 0 ;
	private int BROKER = 1 ;
	private int STOCK = 2 ;
	private int INDUSTRY = 3 ;
	private int INVRELA = 4 ;
	public RankingStatisticsAdapter(Context context,List<Map<String,Object>> listData,float rankMin,float rankMax,int itemId){
		this.context = context ;
		this.listData = listData ;
		this.rankMin = rankMin ;
		this.rankMax = rankMax ;		
		this.itemId = itemId ;
	}
	public void setListData(List<Map<String,Object>> listData){
		this.listData = listData ;
	}
	public void setInvrelaType(int invrelaType){
		this.invrelaType = invrelaType ;
	}
	public void setRankMin(float rankMin){
		this.rankMin = rankMin ;
	}
	public void setRankMax(float rankMax){
		this.rankMax = rankMax ;
	}
	@Override
	public int getCount() {
		return listData!=null? listData.size() : 0;
	}

	/**
	 * Returns the position, not the row map.
	 */
	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// holderGroup is a field, so it must be assigned here before define or operation use it.
		if(view==null){
			view = LayoutInflater.from(context).inflate(R.layout.layout_fragment_rankingstatistics,null);
			holderGroup = new HolderGroup(); 
			define(view);
			view.setTag(holderGroup);			
		}else{
			holderGroup = (HolderGroup)view.getTag();
			
		}
		operation(position);
		return view;
	}
	public void define(View view){
		holderGroup.rankingView = (HomeRankingView)view.findViewById(R.id.rankingView);
		holderGroup.rankingView.getTextView().setPadding(context.getResources().getDimensionPixelOffset(R.dimen.font10), 
				context.getResources().getDimensionPixelOffset(R.dimen.font5), 
				context.getResources().getDimensionPixelOffset(R.dimen.font10), 
				context.getResources().getDimensionPixelOffset(R.dimen.font5));
	}
	public void operation(int position){		
		setRankContentLayoutData(position);
	}
	private void setRankContentLayoutData(int position) {
		Map<String, Object> map = listData.get(position);
		StringBuffer buffer = new StringBuffer();
		// Report rows read as the broker name, the title in blue, then the analyst and date in
		// parentheses; fromHtml below interprets the font tags.
		if(itemId == REPORT ){
			buffer.append(Tool.instance().getString(map.get("BROKERNAME")));
			buffer.append("  "+"<font color='#107FCB'>" + Tool.instance().getString(map.get("TITLE")));
			buffer.append("</font>  (" + Tool.instance().getString(map.get("ORIGINALAUTHOR")));	//分析师			
			buffer.append(" " + Tool.instance().toDateRanking(Tool.instance().getString(map.get("WRITETIME")))); //日期
			buffer.append(")");
			
		}else if(itemId == BROKER ){
			buffer.append(Tool.instance().getString(map.get("BROKERNAME"))); //研究机构
			buffer.append("</font>  (" + Tool.instance().toDateStr(Tool.instance().getString(map.get("LASTREADTIME")))); //日期
			buffer.append(")");
		}else if(itemId == STOCK ){
			String stkCode = Tool.instance().getString(map.get("STKCODE")) ;
			buffer.append(getName(stkCode));
			buffer.append(" " + stkCode);
		}else if(itemId == INDUSTRY ){
			buffer.append(Tool.instance().getString(map.get("INDUSTRYNAME")));
			buffer.append("(") ;
			buffer.append(Tool.instance().toDateStr(Tool.instance().getString(map.get("LASTREADTIME"))));
			buffer.append(")") ;
		}else if(itemId == INVRELA){
			String stkCode = Tool.instance().getString(map.get("STKCODE")) ;
			buffer.append(getName(stkCode));
			buffer.append(" " + stkCode + " ");
			// invrelaType 0 shows the company count with "家" and 1 the visit count with "次"; any
			// other value shows just the name and code.
			if(invrelaType==0){
				buffer.append(Tool.instance().getString(map.get("COMPANY_COUNT"))+"家") ;
			}else if(invrelaType==1){
				buffer.append(Tool.instance().getString(map.get("TIMES"))+"次") ;
			}
		}
		holderGroup.rankingView.getTextView().setText(Html.fromHtml(buffer.toString()));
		float proportion = 0;
		// The bar length comes from READUSERCOUNT; a missing or non-integer value leaves 0 after
		// the stack trace is printed.
		try {
			proportion = Integer.parseInt(Tool.instance().getString(map.get("READUSERCOUNT")));
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Investor-relations rows size the bar by the same count shown in the label instead, and
		// keep the earlier value if parsing fails.
		if(itemId==INVRELA){
			try{
				if(invrelaType==0){
					proportion = Integer.parseInt(Tool.instance().getString(map.get("COMPANY_COUNT")));
				}else if(invrelaType==1){
					proportion = Integer.parseInt(Tool.instance().getString(map.get("TIMES")));
				}
			}catch (Exception e){
				e.printStackTrace();
			}
		}
		// The bar is placed against the full screen width, not the row width.
		float contentWidth = Tool.instance().getDisplayMetrics(context).widthPixels;  
		if(rankMax!=0){
			if (rankMax>rankMin) {
				fl = proportion / rankMax ;				
			}else{
				// When rankMax is not above rankMin, every count is the maximum: rankMax becomes 1
				// and the bar is full.
				rankMax = 1 ;
				fl = 1 ;
			}			
		}else{
			fl = 0;
		}
		if(fl!=0){			
			// Shifting the bar left by the unfilled share leaves the fraction fl of it on screen.
			// For example, width 1080, rankMax 200 and count 50 give fl 0.25 and x = -810.
			holderGroup.rankingView.getRankColorView().setX(-(contentWidth-fl*contentWidth));
			
		}else{
			// A zero fraction, from rankMax 0 or a zero count, moves the bar fully past the right
			// edge.
			holderGroup.rankingView.getRankColorView().setX(contentWidth);
			
		}	
	}
	/**
	 * Returns the name from the first map in ConVaule.listList that has the code as a key, or an
	 * empty string when none does or the list is null or empty.
	 */
	private String getName(String stkCode){
		if(ConVaule.listList!=null && ConVaule.listList.size()>0){
			for(Map<String, Map<String, Object>> m : ConVaule.listList) {
				if(m.get(stkCode) != null) {
					return Tool.instance().getString(m.get(stkCode).get("name"));
				}
			}
		}
		return "";
	}
	private class HolderGroup{
		private HomeRankingView rankingView;
	}
}
