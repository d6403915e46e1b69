/*
 * Fills the hot report item layout from a KybHotVo in setContent. It chooses between the article
 * form, with a picture loaded by UniversalImageLoader, and the report form, with a page count and
 * a remarks line. Text fields pass through Tool's getString before display.
 */
package com.obdenix.brokermarkclientv2.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.data.net.HomeDataService;
import com.obdenix.brokermarkclient.tool.Tool;
import com.obdenix.brokermarkclientv2.presentation.viewmodel.KybHotVo;
import com.obdenix.brokermarkclientv2.utils.UniversalImageLoader;

/**
 * 热门报告、看研报号的一条，与看研报列表的条目同一布局：
 * 看研报号文章带配图和时间，研报显示标题、页数和“券商|作者  行业  时间”
 */
public class DailyHotReportView extends LinearLayout {

	private LinearLayout hotReportImgLinear;
	private ImageView hotReportImg;
	private TextView reportTitle;
	private TextView reportRemarks;

	public DailyHotReportView(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.layout_hot_report_item, this, true);
		hotReportImgLinear = (LinearLayout) findViewById(R.id.hot_report_img_linear);
		hotReportImg = (ImageView) findViewById(R.id.hot_report_img);
		reportTitle = (TextView) findViewById(R.id.report_title);
		reportRemarks = (TextView) findViewById(R.id.report_remarks);
	}

	public void setContent(KybHotVo kybHotVo) {
		Tool tool = Tool.instance();
		// isNews is a Boolean, so null is checked first and counts as a report.
		if (kybHotVo.isNews != null && kybHotVo.isNews) {
			hotReportImgLinear.setVisibility(View.VISIBLE);
			// The picture address is the daily image base url followed by the item id.
			UniversalImageLoader.imageloader(HomeDataService.GET_DAILY_IMAGE_URL + kybHotVo.id, hotReportImg);
			reportTitle.setText(tool.getString(kybHotVo.title));
			reportRemarks.setText(tool.getString(kybHotVo.time));
		} else {
			hotReportImgLinear.setVisibility(View.GONE);
			String title = tool.getString(kybHotVo.title);
			// A missing, empty or "0" page adds nothing; page "12" turns title T into "T  12"
			// followed by the page string.
			if (kybHotVo.page != null && !kybHotVo.page.equals("") && !kybHotVo.page.equals("0")) {
				title = title + "  " + kybHotVo.page + getResources().getString(R.string.page);
			}
			reportTitle.setText(title);
			String broker = tool.getString(kybHotVo.broker);
			String author = tool.getString(kybHotVo.author);
			// The bar appears only between two non-empty names: broker B and author A give "B|A",
			// while an empty broker gives just "A".
			if (!broker.equals("") && !author.equals("")) {
				author = "|" + author;
			}
			reportRemarks.setText(broker + author + "  " + tool.getString(kybHotVo.industry) + "  " + tool.getString(kybHotVo.time));
		}
	}
}
