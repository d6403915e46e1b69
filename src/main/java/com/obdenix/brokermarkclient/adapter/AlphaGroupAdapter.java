/*
 * Renders rows of a six-column table from maps whose "stock", "quote" and "data" entries each hold
 * a JSON string. JsonConvertor parses each string for code, name and industry; price and change
 * rate; and trailing PE. Rows alternate white and mint by position parity. getView puts the
 * current holder in the shared viewHandler field, which define and operation then fill, so they
 * depend on running right after it.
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

public class AlphaGroupAdapter extends BaseAdapter{
    private Context mContext;
    private List<Map<String, Object>> listMap;
    private Map<String, Object> map;
    private ViewHandler viewHandler;
    private int item;

    public AlphaGroupAdapter(Context mContext, List<Map<String, Object>> listMap) {
	this.mContext = mContext;
	this.listMap = listMap;
    }

    public void setListData(List<Map<String, Object>> listMap) {
	this.listMap = listMap;
    }

    @Override
    public int getCount() {
	return listMap != null ? listMap.size() : 0;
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
	    convertView = LayoutInflater.from(mContext).inflate(R.layout.alpha_group_title, null);
	    viewHandler = new ViewHandler();
	    define(convertView);
	    convertView.setTag(viewHandler);
	} else {
	    viewHandler = (ViewHandler) convertView.getTag();
	}
	// Parity is taken from the list position, so a reused view is recoloured for its new row on
	// every bind.
	if(position%2==0){
	    convertView.setBackgroundColor(Color.WHITE);
	}else{
	    convertView.setBackgroundColor(mContext.getResources().getColor(R.color.mint));
	}
	operation(position);
	return convertView;
    }

    public void define(View convertView) {
	viewHandler.layout = (LinearLayout) convertView.findViewById(R.id.layout);
	viewHandler.tv1 = (TextView) convertView.findViewById(R.id.tv01);
	viewHandler.tv2 = (TextView) convertView.findViewById(R.id.tv02);
	viewHandler.tv3 = (TextView) convertView.findViewById(R.id.tv03);
	viewHandler.tv4 = (TextView) convertView.findViewById(R.id.tv04);
	viewHandler.tv5 = (TextView) convertView.findViewById(R.id.tv05);
	viewHandler.tv6 = (TextView) convertView.findViewById(R.id.tv06);
    }

    public void operation(int position) {
	// Padding and tv6's layout params are reapplied on every bind, not only when the row is
	// inflated.
	viewHandler.layout.setPadding(0, mContext.getResources().getDimensionPixelOffset(R.dimen.font15), 0, mContext.getResources().getDimensionPixelOffset(R.dimen.font15));
	// Width 0 with weight 2.5 makes tv6's share of the row come from its weight among siblings.
	LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 2.5f);
	viewHandler.tv6.setLayoutParams(params);//重新设置宽高值和重要因子
	viewHandler.tv6.setSingleLine(true);//单行显示
	map = listMap.get(position);
	String stock = Tool.instance().getString(map.get("stock"));
	String quote = Tool.instance().getString(map.get("quote"));
	String data = Tool.instance().getString(map.get("data"));
	// An empty string marks a missing section; its fields are cleared so a reused row shows no
	// values from its previous position.
	if(!stock.equals("")){
	    Map<String,Object> stockMap = JsonConvertor.getMap(stock);
	    viewHandler.tv1.setText(Tool.instance().getString(stockMap.get("stkcode")));
	    viewHandler.tv2.setText(Tool.instance().getString(stockMap.get("stkname")));
	    viewHandler.tv6.setText(Tool.instance().getString(stockMap.get("industryName")));
	}else{
	    viewHandler.tv1.setText("");
	    viewHandler.tv2.setText("");
	    viewHandler.tv6.setText("");
	}
	if(!quote.equals("")){
	    Map<String,Object> quoteMap = JsonConvertor.getMap(quote);
	    viewHandler.tv3.setText(Tool.instance().getString(quoteMap.get("price")));
	    // tv3 and tv4 are passed in so the price and change rate are coloured together by the sign
	    // of the rate.
	    String temp = getQuoteProfit(Tool.instance().getString(quoteMap.get("priceChangeRate2")),viewHandler.tv3, viewHandler.tv4,3);
	    viewHandler.tv4.setText(temp);
	}else{
	    viewHandler.tv3.setText("");
	    viewHandler.tv4.setText("");
	}
	if(!data.equals("")){
	    Map<String,Object> dataMap = JsonConvertor.getMap(data);
	    viewHandler.tv5.setText(getData(Tool.instance().getString(dataMap.get("ttm_pe"))));
	}else{
	    viewHandler.tv5.setText("");
	}
    }

    //股票涨跌幅计算
    private String getQuoteProfit(String key,TextView tv3,TextView tv4,int item){
	String result = "";
	String syl = "";
	try {
	    // The rate is a fraction scaled by 100 and rounded half-up to two places. For example,
	    // 0.01234 becomes 1.23 and is shown red as "+1.23%", while -0.005 becomes -0.50 and is
	    // shown green as "-0.50%"; zero also takes the green branch with no plus sign.
	    BigDecimal bd = new BigDecimal(Double.parseDouble(key)*100).setScale(2, BigDecimal.ROUND_HALF_UP);
	    if(bd.compareTo(new BigDecimal(0))>0){
		tv3.setTextColor(Color.RED);
		tv4.setTextColor(Color.RED);
		syl = "+";
	    }else{
		tv3.setTextColor(mContext.getResources().getColor(R.color.stock_green));
		tv4.setTextColor(mContext.getResources().getColor(R.color.stock_green));
	    }
	    result = syl+bd+"%";
	} catch (Exception e) {
	    e.printStackTrace();
	}
	return result;
    }
    
    private String getData(String key){
	String result = null;
	try{
		// valueOf goes through the double's shortest string form, so 12.345 stays 12.345 and
		// rounds half-up to "12.35". On failure the method returns null, which is passed straight
		// to setText.
		BigDecimal bd = BigDecimal.valueOf(Double.parseDouble(key));
		result = bd.setScale(2,BigDecimal.ROUND_HALF_UP)+"";
	}catch(Exception e){
		e.printStackTrace();
	}
	return result;
    }
    
    private class ViewHandler {
	private LinearLayout layout;
	private TextView tv1;
	private TextView tv2;
	private TextView tv3;
	private TextView tv4;
	private TextView tv5;
	private TextView tv6;
    }
}
