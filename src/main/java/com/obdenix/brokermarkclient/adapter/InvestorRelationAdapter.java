/*
 * Lists investor-relations reports, one row per Reports entry. Each row shows a formatted date
 * range, an HTML title that ends with the stock code, and an optional attachment row. Tapping the
 * description area opens InvestorRelatDetailActivity for that report. Tapping the attachment area
 * hands the download to Tool.getInvetorAttach along with the supplied Handler.
 */
package com.obdenix.brokermarkclient.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.activity.InvestorRelatDetailActivity;
import com.obdenix.brokermarkclient.dao.Attachment;
import com.obdenix.brokermarkclient.dao.Reports;
import com.obdenix.brokermarkclient.tool.Tool;

import java.util.List;

public class InvestorRelationAdapter extends BaseAdapter{
	private Context mContext;
	private Handler handler;
	private List<Reports> mListMap;
	/**
	 * Font assigned to the attachment-type label text; it is created in initDefine.
	 */
	private Typeface font;

	
	
	/**
	 * Swapping the list does not redraw the rows; the caller must notify the adapter.
	 */
	public void setmListMap(List<Reports> mListMap) {
		this.mListMap = mListMap;
	}

	public InvestorRelationAdapter(Context context,List<Reports> map,
			Handler handler) {
		mContext = context;
		mListMap = map;
		this.handler = handler;
	}

	@Override
	public int getCount() {
		return mListMap != null ? mListMap.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position rather than the Reports object.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder mHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.investor_relat_adapter, null);
			mHolder = new Holder();
			// Views are looked up only when a row is inflated, while initOperation rebinds data on
			// every call.
			initDefine(mHolder, convertView);
			convertView.setTag(mHolder);
		} else {
			mHolder = (Holder) convertView.getTag();
		}
		initOperation(mHolder, position);
		return convertView;
	}

	private void initDefine(Holder mHolder, View convertView) {
		mHolder.time = (TextView) convertView.findViewById(R.id.time);
		mHolder.title = (TextView) convertView.findViewById(R.id.title);
		mHolder.report_layout = (LinearLayout) convertView
				.findViewById(R.id.report_layout);
		mHolder.invetor_desc = (LinearLayout) convertView
				.findViewById(R.id.invetor_desc);
		// The font is loaded from assets again for each newly inflated row and overwrites the
		// shared field.
		font = Typeface.createFromAsset(mContext.getAssets(), "fontawesome-webfont.ttf");

	}

	private void initOperation(Holder mHolder, final int position) {

		final Reports reports = mListMap.get(position);
		// A new listener on each bind makes a recycled row open the report it now shows.
		mHolder.invetor_desc.setOnClickListener(new convertOnclick(reports));
		//格式化时间：
		if (reports.getDATE1() != null && reports.getDATE2() != null) {  //开始和结束时间都不为空
			// When both times are 00:00, the entry is treated as all-day and only the two dates
			// are shown. Otherwise the start is formatted by gainDateM and the end shows only its
			// time from toTimeStr.
			if (Tool.instance().toTimeStr(reports.getDATE1()).equals("00:00") &&
					Tool.instance().toTimeStr(reports.getDATE2()).equals("00:00")) {
				//如果是全天类型的，则不显示00:00这种时间
				mHolder.time.setText(Tool.instance().AnalystDateSlash(reports.getDATE1())+" - "+Tool.instance().AnalystDateSlash(reports.getDATE2()));
			} else {
				mHolder.time.setText(Tool.instance().gainDateM(reports.getDATE1())+" - "+Tool.instance().toTimeStr(reports.getDATE2()));
			}
		} else if (reports.getDATE1() != null && reports.getDATE2() == null) { //只有开始时间不为空
			// A start date alone follows the same rule: date only at 00:00, otherwise gainDateM.
			if (Tool.instance().toTimeStr(reports.getDATE1()).equals("00:00")) {
				mHolder.time.setText(Tool.instance().AnalystDateSlash(reports.getDATE1()));
			} else {
				mHolder.time.setText(Tool.instance().gainDateM(reports.getDATE1()));
			}
		} else {
			// The label is left blank when there is no start date, even if an end date exists.
			mHolder.time.setText("");
		}
		// 判断Title
		String title = "<img src=\"2130837909\"/>" + reports.getTITLE() + "  " +  "<font color=#996633>"
				+ reports.getSTKCODE()+"</font>";
		// The img source in the title is resolved by Tool's ImageGetter. The stock code is
		// coloured #996633.
		mHolder.title.setText(Html.fromHtml(title, Tool.instance().getImageGetter(
				mContext), null));
		final Attachment attachments = reports.getV_ATTACH();
		if(attachments!= null){
			mHolder.report_layout.setVisibility(View.VISIBLE);
			// The container is cleared before adding a row, since a recycled view would otherwise
			// pile up attachment rows.
			mHolder.report_layout.removeAllViews();
			LinearLayout linear = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.report_desc_layout, null);
			TextView iv_pdf_report = (TextView) linear.findViewById(R.id.iv_pdf_report);
			TextView reportName = (TextView) linear.findViewById(R.id.reportName);
			String report =  Tool.instance().getString(attachments.getFILENAME());
			String fileSize =  Tool.instance().getString(attachments.getCONTENTSIZE());
			fileSize = Tool.instance().getFileSize(fileSize);
			if (!report.equals("")) {
				iv_pdf_report.setTypeface(font);
				// Matching is by substring, checked in order pdf, doc, ppt. For example, "a.docx"
				// gets the doc label.
				if (report.contains("pdf")) {
					iv_pdf_report.setText(mContext.getResources().getString(R.string.btn_pdf));
				} else if (report.contains("doc")) {
					iv_pdf_report.setText(mContext.getResources().getString(R.string.btn_doc));
				} else if (report.contains("ppt")) {
					iv_pdf_report.setText(mContext.getResources().getString(R.string.btn_ppt));
				} else {
					// Unknown types hide the inner row, but it is still added below and the
					// container stays clickable.
					linear.setVisibility(View.GONE);
				}
				// The file name and the formatted size are joined with no separator.
				StringBuffer  sbreport = new StringBuffer();
				sbreport.append(report);
				sbreport.append(fileSize);
				reportName.setText(sbreport.toString());
			}
			mHolder.report_layout.addView(linear);
			mHolder.report_layout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// 下载
					Tool.instance().getInvetorAttach(mContext, reports, attachments,
							0, handler,"调研结果");
				}
			});
		}else {
			mHolder.report_layout.setVisibility(View.GONE);
		}
		
		
	}

	private class Holder {
		private TextView time;

		private TextView title;

		private LinearLayout report_layout;
		private LinearLayout invetor_desc;
	}
	
	private class convertOnclick implements View.OnClickListener {
		private Reports reports;

		private convertOnclick(Reports reports) {
			this.reports = reports;
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(mContext,
					InvestorRelatDetailActivity.class);
			// String concatenation turns the OBJID into text; a null value would become "null".
			intent.putExtra("OBJID", reports.getOBJID() + "");
			// mContext must be an Activity, because the slide transition below casts it.
			mContext.startActivity(intent);
			((Activity) mContext).overridePendingTransition(
					R.anim.slide_in_left, R.anim.slide_out_left);
		}
	}
	
}
