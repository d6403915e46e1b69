/*
 * Binds a list of Reportss records to list rows, one layout_company_report_item view per row.
 * getView inflates a row or reuses a recycled one, caching its six TextViews in a ViewHolder
 * through initDefine, and shades alternate rows. It then calls initOperation, which reads the
 * record at that position and fills in the broker, plain-text title, analyst names with a gray
 * date, red rating, target price and EPS-by-year lines. setList only swaps the list reference and
 * does not notify the view.
 */
package com.obdenix.brokermarkclient.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.dao.Analysts;
import com.obdenix.brokermarkclient.dao.Estimates;
import com.obdenix.brokermarkclient.dao.Reportss;
import com.obdenix.brokermarkclient.tool.Tool;

import java.util.List;

public class CompanyReportAdapter extends BaseAdapter {

	private Context mContext;
	private List<Reportss> mList;

	public CompanyReportAdapter(List<Reportss> mList, Context mContext) {
		this.mList = mList;
		this.mContext = mContext;
	}

	public void setList(List<Reportss> list){
		this.mList = list;
	}
	
	@Override
	public int getCount() {
		// mList must be non-null here, since size() is called before any check.
		return (mList.size() > 0 ? mList.size() : 0);
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the row id, so ids are not stable across list changes.
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// A recycled row already carries its ViewHolder in its tag, so the findViewById lookups
		// run once per inflated row, not once per bind.
		if(view==null)
		{
			view = LayoutInflater.from(mContext).inflate(R.layout.layout_company_report_item, null);
			viewHolder = new ViewHolder();
			initDefine(view,viewHolder);
			view.setTag(viewHolder);
			
		}else{
			viewHolder = (ViewHolder) view.getTag();
		}
		
		// Rows 0 and 2 are white and rows 1 and 3 are mint. The color is set on every bind because
		// a recycled row keeps whatever background it had before.
		if(position%2==0){
			view.setBackgroundColor(Color.WHITE);
		}else{
			view.setBackgroundColor(mContext.getResources().getColor(R.color.mint));
		}
		
		initOperation(position,viewHolder);
		return view;
	}
	
	private void initOperation(int position,ViewHolder viewHolder){
		Reportss newsInfo = mList.get(position);
		viewHolder.companyBroker.setText(Tool.instance().getString(newsInfo.getBROKERNAME()));		
		String title = Tool.instance().getString(newsInfo.getTITLE());
		// Html.fromHtml turns markup and entities in the title into plain text before display.
		title=Html.fromHtml(title).toString();
		
		String analystName = "";
		List<Analysts> analyst = newsInfo.getANALYSTS();
		if(analyst!=null){
			for (int i = 0; i < analyst.size(); i++) {
				String analystN = Tool.instance().getString(analyst.get(i).getANALYSTNAME());
				analystN = Html.fromHtml(analystN).toString();
				// Names are joined by single spaces with no leading space, so analysts A and B
				// give "A B".
				if(i==0){
					analystName = analystName+analystN;
				}else{
					analystName = analystName+" "+analystN;	
				}
			}
		}
		
		String time = Tool.instance().toDateDayText(Tool.instance().getString(newsInfo.getDOCTIME()));
		viewHolder.companyTitle.setText(title);
		// With analysts "A B" (3 chars) and a 10-char time, the text is 14 chars and the span runs
		// from 4 to 14, which is exactly the time. With no analysts it runs from 1 to
		// time.length()+1.
		SpannableString spannableString = new SpannableString(analystName+" "+time);
		try {
			spannableString.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.gray)), analystName.length()+1, (analystName+time).length()+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		} catch (Exception e) {
			e.printStackTrace();
		}
		viewHolder.companyAnalyst.setText(spannableString);
		
		String investrankorigin = Tool.instance().getString(newsInfo.getINVESTRANKORIGIN());
		String investrank = Tool.instance().getString(newsInfo.getINVESTRANK());
		// Cleared first so a recycled row does not keep the previous record's rating when this one
		// has none.
		viewHolder.companyTrogret.setText("");
		if(!investrank.equals("")){
			int investranks = Integer.parseInt(investrank);
			// The rating text is shown in red only when INVESTRANK parses to a positive number and
			// INVESTRANKORIGIN is non-empty.
			if(!investrankorigin.equals("")&&investranks>0){
				viewHolder.companyTrogret.setTextColor(mContext.getResources().getColor(R.color.red));
				viewHolder.companyTrogret.setText(investrankorigin);
				
			}
		}
		
		String price = Tool.instance().getString(newsInfo.getTARGETPRICE());
		// Hidden for an empty string or the exact text "0"; a value such as "0.0" is still shown.
		if(!price.equals("") && !price.equals("0")){
			viewHolder.companyTrogretPrice.setVisibility(View.VISIBLE);
			viewHolder.companyTrogretPrice.setText("("+price+")");
		}else{
			viewHolder.companyTrogretPrice.setVisibility(View.GONE);
		}
		
		List<Estimates> estimates = newsInfo.getESTIMATES();
		String eps = "";
		if(estimates!=null){
			for (int i = 0; i < estimates.size(); i++) {
				String epss = Tool.instance().getString(estimates.get(i).getEPS());
				String epsYear = Tool.instance().getString(estimates.get(i).getESTIMATEYEAR());
				// A four-character year keeps only its last two characters; other lengths pass
				// through unchanged.
				if(epsYear.length()==4){
					epsYear = epsYear.substring(2, 4);
				}
				// A newline separates entries but none follows the last, so two estimates give
				// "e1(y1)\ne2(y2)".
				if(i==(estimates.size()-1)){
					eps =eps+epss+"("+epsYear+")";
				}else{
					eps = eps+epss+"("+epsYear+")"+"\n";
				}
				
			}
		}
		viewHolder.companyEPS.setText(eps);
	}
	
	private void initDefine(View view,ViewHolder viewHolder){
		viewHolder.companyBroker = (TextView) view.findViewById(R.id.company_item_broker);
		viewHolder.companyTitle = (TextView) view.findViewById(R.id.company_item_title);
		viewHolder.companyAnalyst = (TextView) view.findViewById(R.id.company_item_analyst);
		viewHolder.companyTrogret = (TextView) view.findViewById(R.id.company_item_trogret);
		viewHolder.companyTrogretPrice = (TextView) view.findViewById(R.id.company_item_trogretPrice);
		viewHolder.companyEPS = (TextView) view.findViewById(R.id.company_item_EPS);
		
	}
	
	public class ViewHolder{
		private TextView companyBroker;
		private TextView companyTitle;
		private TextView companyAnalyst;
		private TextView  companyTrogret;
		private TextView  companyTrogretPrice;
		
		private TextView companyEPS;
	}
}
