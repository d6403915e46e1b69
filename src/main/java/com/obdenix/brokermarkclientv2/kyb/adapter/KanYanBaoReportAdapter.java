/*
 * Binds a list of KybHotVo entries to rows of a list view, reusing inflated rows through a view
 * holder kept in each row's tag. A row takes one of two forms: news entries show an image, a title
 * capped at two lines and the time. Other entries hide the image and show a title with an optional
 * page count and a styled comment-count suffix, followed by a remarks line built from broker,
 * author, industry, field and time. The row count comes from the list size unless a fixed number
 * has been set with setListItemNumber.
 */
package com.obdenix.brokermarkclientv2.kyb.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.data.net.HomeDataService;
import com.obdenix.brokermarkclient.tool.Tool;
import com.obdenix.brokermarkclient.util.ImageLoader;
import com.obdenix.brokermarkclient.util.StringUtils;
import com.obdenix.brokermarkclientv2.presentation.viewmodel.KybHotVo;
import com.obdenix.brokermarkclientv2.utils.SpannableStringUtil;

import java.util.List;

public class KanYanBaoReportAdapter extends BaseAdapter {
	private Context mContext;
	private List<KybHotVo> personList;
	private ImageLoader imageLoader;
	/**
	 * -1 means no fixed count is set; any other value replaces the list size in getCount.
	 */
	private int numbers = -1;

	public KanYanBaoReportAdapter(Context mContext, List<KybHotVo> personList) {
		this.mContext = mContext;
		this.personList = personList;
		imageLoader = new ImageLoader(mContext);
	}

	@Override
	public int getCount() {
		// For example, after setListItemNumber(3) the adapter reports 3 rows whatever the list
		// holds, and setting -1 again returns to counting the list.
		if (numbers != -1) {
			return numbers;
		}
		return personList == null ? 0 : personList.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Only swaps the reference, so the list view redraws only after notifyDataSetChanged is
	 * called.
	 */
	public void setList(List<KybHotVo> kybHotVoList) {
		this.personList = kybHotVoList;
	}

	public void setListItemNumber(int numbers) {
		this.numbers = numbers;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		// Child views are inflated and looked up only for a new row; a recycled row brings back
		// its Holder through the tag set below.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_hot_report_item, null, false);
			holder = new Holder();
			holder.kybReportLinear = (LinearLayout) convertView.findViewById(R.id.kyb_report_linear);
			holder.hotReportImgLinear = (LinearLayout) convertView.findViewById(R.id.hot_report_img_linear);
			holder.hotReportImg = (ImageView) convertView.findViewById(R.id.hot_report_img);
			holder.reportTitle = (TextView) convertView.findViewById(R.id.report_title);
			holder.reportRemarks = (TextView) convertView.findViewById(R.id.report_remarks);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		KybHotVo kybHotVo = personList.get(position);
		// Rows are recycled, so both branches set the image container's visibility and the title's
		// line limit again instead of relying on what a previous row left.
		if (kybHotVo.isNews) {
			holder.hotReportImgLinear.setVisibility(View.VISIBLE);
			// The image URL is the daily-image base URL followed directly by the entry id.
			imageLoader.DisplayImage(HomeDataService.GET_DAILY_IMAGE_URL + kybHotVo.id, holder.hotReportImg, true);
			holder.reportTitle.setText(Tool.instance().getString(kybHotVo.title));
			holder.reportTitle.setMaxLines(2);
			holder.reportTitle.setEllipsize(TextUtils.TruncateAt.END);
			holder.reportRemarks.setText(kybHotVo.time);
		} else {
			holder.hotReportImgLinear.setVisibility(View.GONE);
			String reportTitle = "";
			// The page suffix is added only when page is non-null, non-empty and not "0"; for
			// example, title "X" with page "12" gives "X  12" followed by the page string
			// resource.
			if (kybHotVo.page != null && !kybHotVo.page.equals("") && !kybHotVo.page.equals("0")) {
				reportTitle = Tool.instance().getString(kybHotVo.title) + "  " + kybHotVo.page + mContext.getResources().getString(R.string.page);
			} else {
				reportTitle = Tool.instance().getString(kybHotVo.title);
			}
			String userDefValFir = StringUtils.getString(kybHotVo.commentNum);
			// A comment count of "" or "0" leaves the title plain; a count of "5" becomes " 5评"
			// and is styled against the title with the font16/font13 sizes and the black and
			// bule_content colors.
			if (!userDefValFir.equals("") && !userDefValFir.equals("0")) {
				userDefValFir = " " + userDefValFir + "评";
				Spannable WordtoSpanTirst = SpannableStringUtil.getSpannableSizeColor(reportTitle, userDefValFir, mContext.getResources().getDimensionPixelSize(R.dimen.font16),
						mContext.getResources().getDimensionPixelSize(R.dimen.font13), mContext.getResources().getColor(R.color.black),
						mContext.getResources().getColor(R.color.bule_content));
				holder.reportTitle.setText(WordtoSpanTirst);
			} else {
				holder.reportTitle.setText(reportTitle);
			}
			// Lifts the two-line cap that a recycled news row may still carry.
			holder.reportTitle.setMaxLines(Integer.MAX_VALUE);

			//作者行业匹配字段
			String ss = "";
			String df = "";
			// The "|" separator goes before the author only when both author and broker are
			// non-empty, so no dangling separator appears; field and industry follow the same rule
			// below.
			if (kybHotVo.author != null && !Tool.instance().getString(kybHotVo.author).equals("") && !Tool.instance().getString(kybHotVo.broker).equals("")) {
				ss = "|" + Tool.instance().getString(kybHotVo.author);
			} else {
				ss = Tool.instance().getString(kybHotVo.author);
			}
			if (kybHotVo.field != null && !Tool.instance().getString(kybHotVo.field).equals("") && !Tool.instance().getString(kybHotVo.industry).equals("")) {
				df = "|" + Tool.instance().getString(kybHotVo.field);
			} else {
				df = Tool.instance().getString(kybHotVo.field);
			}

			// For example, broker "B", author "A", industry "I", field "F" and time "T" give "B|A
			// I|F  T".
			holder.reportRemarks.setText(Tool.instance().getString(kybHotVo.broker) + ss + "  " + Tool.instance().getString(kybHotVo.industry) + df +
							"  " + Tool.instance().getString(kybHotVo.time)
			);
		}
		return convertView;
	}

	/**
	 * Caches a row's child views so that getView can skip findViewById when it reuses a row.
	 */
	private class Holder {
		private LinearLayout kybReportLinear;
		private LinearLayout hotReportImgLinear;
		private ImageView hotReportImg;
		private TextView reportTitle;
		private TextView reportRemarks;
	}
}
