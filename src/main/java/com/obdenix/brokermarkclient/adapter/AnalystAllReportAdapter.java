/*
 * Backs a list of research reports, one row per map in mListData, filled in by getView through
 * initOperation. Each report's OBJID is the key into three side maps: attImageMap for page count
 * and preview image, summaryMap for summary text, and reportAttMap for the attachment list.
 * readMode sets how much each row shows: 0 shows only the basic lines, 1 adds the summary and the
 * "new" icon, and 2 also adds the preview image with its type and page label. The setters only
 * swap the stored references. Whether an attachment can be opened depends on the
 * HttpUtil.userRightList entries captured when the adapter is built.
 */
package com.obdenix.brokermarkclient.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.tool.Tool;
import com.obdenix.brokermarkclient.util.HttpUtil;
import com.obdenix.brokermarkclient.util.ImageLoader;
import com.obdenix.brokermarkclient.util.RankConvertor;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AnalystAllReportAdapter extends BaseAdapter {

	/**
	 * Row map currently being bound; each initOperation call overwrites it, so it is only
	 * meaningful during that call.
	 */
	private Map<String, Object> map;
	/**
	 * Display detail level: 0, 1 or 2 as tested in initOperation; oldReadMode holds the mode in
	 * force when a row was last inflated.
	 */
	private int readMode;
	private int oldReadMode;
	private Context mContext;
	private List<Map<String, Object>> mListData;
	/**
	 * Snapshot of HttpUtil.userRightList taken in the constructor; hasRight reads its "brokerId"
	 * and "downloadable" entries.
	 */
	private List<Map<String, Object>> userRight;
	/**
	 * Keyed by report OBJID; each value may carry "PAGENUM" (an Integer) and "OBJID" (the preview
	 * image id).
	 */
	private HashMap<String, Map<String, Object>> attImageMap;
	private List<String> imageIdList;
	public ImageLoader imageLoader;
	/**
	 * Keyed by report OBJID; the value's toString() is the summary shown in modes 1 and 2.
	 */
	private Map<String, Object> summaryMap;
	/**
	 * Keyed by report OBJID; each list holds attachment maps with "NAME" and "FILETYPE".
	 */
	private Map<String, List<Map<String, Object>>> reportAttMap;
	/**
	 * Reports whose WRITETIME is later than this get the new-report icon while still unread; null
	 * turns the icon off.
	 */
	private String lastSearchTime;
	private Typeface mFont;
	private Handler mHandler;

	public AnalystAllReportAdapter(int readMode, List<String> imageIdList,
			List<Map<String, Object>> mListData,
			HashMap<String, Map<String, Object>> attImageMap,
			Map<String, Object> summaryMap, Context mContext,
			Map<String, List<Map<String, Object>>> reportAttMap,
			String lastSearchTime, Handler handler) {
		imageLoader = new ImageLoader(mContext);
		this.readMode = readMode;
		this.oldReadMode = readMode;
		this.mListData = mListData;
		this.attImageMap = attImageMap;
		this.summaryMap = summaryMap;
		this.reportAttMap = reportAttMap;
		this.lastSearchTime = lastSearchTime;
		this.mContext = mContext;
		// Icon font applied to downAttIcon, whose text comes from the btn_pdf, btn_doc and btn_ppt
		// strings.
		this.mFont = Tool.instance().getTypeface(mContext);
		userRight = HttpUtil.userRightList;
		this.mHandler = handler;
		this.imageIdList = imageIdList;
	}

	public void setImageIdList(List<String> imageIdList) {
		this.imageIdList = imageIdList;
	}

	public void setReadMode(int readMode) {
		this.readMode = readMode;
	}

	public void setList(List<Map<String, Object>> mListData) {
		this.mListData = mListData;
	}

	public void setMapInMapInMap(HashMap<String, Map<String, Object>> attImageMap) {
		this.attImageMap = attImageMap;
	}

	public void setMap(Map<String, Object> summaryMap) {
		this.summaryMap = summaryMap;
	}

	public void setListMap(Map<String, List<Map<String, Object>>> reportAttMap) {
		this.reportAttMap = reportAttMap;
	}

	@Override
	public int getCount() {
		return mListData != null ? mListData.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than the row map.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		// a change of read mode needs a freshly inflated row
		if (convertView == null || oldReadMode != readMode) {
			holder = new Holder();
			// oldReadMode is updated here, so only the first getView after setReadMode inflates a
			// new row; later recycled rows take the else branch.
			oldReadMode = readMode;
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.base_fragment_adapter, null);
			initDefine(holder, convertView);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		initOperation(holder, position);
		return convertView;
	}

	private void initDefine(Holder holder, View view) {
		holder.report_summary = (TextView) view.findViewById(R.id.summary);
		holder.report_image = (ImageView) view.findViewById(R.id.reportimage);
		holder.reportRelayout = (RelativeLayout) view
				.findViewById(R.id.reportRelayout);
		holder.typePage = (TextView) view.findViewById(R.id.typePage);
		holder.report_title = (TextView) view.findViewById(R.id.title);
		holder.report_time = (TextView) view.findViewById(R.id.time);
		holder.report_brokername = (TextView) view
				.findViewById(R.id.menu_brokername);
		holder.report_stk = (TextView) view.findViewById(R.id.stknamecode);
		holder.report_tag = (TextView) view.findViewById(R.id.tag);
		holder.newReportIcon = (ImageView) view
				.findViewById(R.id.newReportIcon);
		holder.downAttIcon = (TextView) view.findViewById(R.id.downAttIcon);
		holder.downAttTitle = (TextView) view.findViewById(R.id.downAttTitle);
	}

	private void initOperation(Holder holder, int position) {
		// Mode 0 hides the extra views; modes 1 and 2 show them here, and the block further down
		// narrows that per row.
		if (readMode == 0) {
			holder.newReportIcon.setVisibility(View.GONE);
			holder.report_summary.setVisibility(View.GONE);
			holder.report_image.setVisibility(View.GONE);
			holder.reportRelayout.setVisibility(View.GONE);
			holder.typePage.setVisibility(View.GONE);
		} else {
			holder.report_summary.setVisibility(View.VISIBLE);
			holder.report_image.setVisibility(View.VISIBLE);
			holder.reportRelayout.setVisibility(View.VISIBLE);
			holder.typePage.setVisibility(View.VISIBLE);
		}
		// Assumes position is below mListData.size(), which getCount guarantees while the list is
		// unchanged.
		map = mListData.get(position);
		String objid = Tool.instance().getString(map.get("OBJID"));
		String time = Tool.instance().getString(map.get("WRITETIME"));
		// If Tool.getTime returns null, the raw WRITETIME string is passed on to toDateM as is.
		String time1 = Tool.instance().getTime(time);
		if (time1 != null)
			time = time1;
		holder.report_time.setText(Tool.instance().toDateM(time));
		String title = Tool.instance().getString(map.get("TITLE"));
		String brokerName = Tool.instance().getString(map.get("BROKERNAME"));
		String analyst = Tool.instance().getString(map.get("ORIGINALAUTHOR"));
		String doctypename = Tool.instance().getString(map.get("DOCTYPENAME"));
		String doccolumndesc = Tool.instance()
				.getString(map.get("DOCCOLUMNDESC"));

		// The author is dropped when it equals the fixed no-author text. For example, broker "B",
		// author "A", type "T" and column "C" render as "B|A" followed by a gray "T|C".
		if (analyst != null && !"无作者".equals(analyst)) {
			analyst = "|" + analyst;
		} else {
			analyst = "";
		}

		holder.report_brokername
				.setText(Html.fromHtml(brokerName + analyst
						+ "&nbsp;&nbsp;<font color='#999999'>" + doctypename
						+ "|" + doccolumndesc + "</font>"));

		String _investOrigin = Tool.instance().getString(
				map.get("INVESTRANKORIGIN"));
		String _industryOrign = Tool.instance().getString(
				map.get("INDUSTRYRANKORIGIN"));
		// Both ranks must be present as Integer values for the unboxing casts to succeed.
		int investRank = (Integer) map.get("INVESTRANK");
		int industryRank = (Integer) map.get("INDUSTRYRANK");

		String recommendation = RankConvertor.getRecommendationByRank(
				investRank, _investOrigin, industryRank, _industryOrign);

		Tool.instance().getString(map.get("TAGLINE"));
		String _stkname = Tool.instance().getString(map.get("STKNAME"));
		String _stkcode = Tool.instance().getString(map.get("STKCODE"));
		// The stock label is hidden if either the name or the code is empty; otherwise it reads as
		// "Name(Code)".
		if ("".equals(_stkname) || "".equals(_stkcode)) {
			holder.report_stk.setVisibility(View.GONE);
		} else {
			holder.report_stk.setText(_stkname + "(" + _stkcode + ")");
			holder.report_stk.setVisibility(View.VISIBLE);
		}

		// The lookup replaces the empty default and yields null when the report has no attImageMap
		// entry, which skips every page/image step below.
		Map<String, Object> oneAttImageMap = new HashMap<String, Object>();
		if (attImageMap != null) {
			oneAttImageMap = attImageMap.get(objid);
		}

		String title1 = title;
		String titlePage = "";
		String imgPage = "";

		if (oneAttImageMap != null) {
			Object _pagesize = oneAttImageMap.get("PAGENUM");
			if (_pagesize != null) {
				int pagesize = (Integer) _pagesize;
				// With a page count of 12, the title gets "12页" in small gray text, the type label
				// gets "12P", and an inline image tag is added, which Tool's image getter
				// resolves.
				if (pagesize > 0) {
					titlePage = pagesize + "页";
					imgPage = pagesize + "P";
					title1 = "<img src=\"2130837909\"/>" + title1;
				}
			}
		}
		// The recommendation text follows the title after two spaces.
		title1 = title1 + "  " + recommendation;

		holder.report_title.setText(Html.fromHtml(title1
				+ "&nbsp;<small><font color='#999999'>" + titlePage
				+ "</small>", Tool.instance().getImageGetter(mContext), null));

		// A READ_LOG that is missing or not positive marks the report unread: black bold title.
		// Otherwise the title is cloudGray and not bold. The same test gates the new-report icon
		// below.
		Object readLog = map.get("READ_LOG");
		if (readLog == null || Integer.parseInt(readLog.toString()) <= 0) {
			holder.report_title.setTextColor(Color.BLACK);
			holder.report_title.getPaint().setFakeBoldText(true);
		} else {
			holder.report_title.setTextColor(mContext.getResources().getColor(
					R.color.cloudGray));
			holder.report_title.getPaint().setFakeBoldText(false);
		}

		// Modes 1 and 2 both bind the summary; only mode 2 binds the preview image.
		if (readMode == 2 || readMode == 1) {
			if (summaryMap != null) {
				Object _summary = summaryMap.get(objid);
				if (_summary != null) {
					String summary = _summary.toString();
					if (holder.report_summary != null) {
						holder.report_summary.setText(summary);
						holder.report_summary.setVisibility(View.VISIBLE);
					} else
						Log.e("holder.report_summary--->", "null_null");
				} else {
					holder.report_summary.setVisibility(View.GONE);
				}
			}
			if (readMode == 2) {
				// IMAGEFLAG must be an Integer; only the value 1 shows the image container.
				int imageFlag = (Integer) map.get("IMAGEFLAG");
				// The placeholder is set before DisplayImage, so the row starts without the
				// picture left over from a recycled view.
				holder.report_image.setImageResource(R.drawable.image_bg);
				if (imageFlag == 1) {
					holder.reportRelayout.setVisibility(View.VISIBLE);
				} else {
					holder.reportRelayout.setVisibility(View.GONE);
				}
				if (oneAttImageMap != null) {
					// The URL uses the image id stored in attImageMap, not the report's own OBJID.
					String imageUrl = HttpUtil.REPORTLIST_IMAGE_URL
							+ oneAttImageMap.get("OBJID");
					imageLoader.DisplayImage(imageUrl, holder.report_image,
							true);
					// The label combines the upper-cased file type and page count, e.g. "PDF
					// 12P"; both parts may be empty.
					String type = getType(objid);
					holder.typePage.setText(type + "  " + imgPage);
				}
			} else {
				holder.reportRelayout.setVisibility(View.GONE);
			}

			if (lastSearchTime != null) {
				// Both times go through Tool.getTime and are parsed as longs, so each must convert
				// to a numeric string; a newer, unread report shows the icon.
				long longLast = Long
						.parseLong(Tool.instance().getTime(lastSearchTime));
				long longCreate = Long.parseLong(Tool.instance().getTime(
						map.get("WRITETIME").toString()));
				if (longCreate > longLast) {
					if (readLog == null
							|| Integer.parseInt(readLog.toString()) <= 0) {
						holder.newReportIcon.setVisibility(View.VISIBLE);
					} else {
						holder.newReportIcon.setVisibility(View.GONE);
					}
				} else {
					holder.newReportIcon.setVisibility(View.GONE);
				}
			} else {
				holder.newReportIcon.setVisibility(View.GONE);
			}
		}

		holder.downAttIcon.setTypeface(mFont);

		holder.downAttIcon.setTextColor(mContext.getResources().getColor(
				R.color.button));
		holder.downAttTitle.setTextColor(mContext.getResources().getColor(
				R.color.black));

		// Recycled rows may still hold a listener from an earlier report, so it is cleared before
		// any new one is attached.
		holder.downAttTitle.setOnClickListener(null);
		holder.downAttTitle.setClickable(false);
		final List<Map<String, Object>> attListMap = reportAttMap.get(objid);
		// With exactly one attachment, the icon is chosen by a substring of its name, checked in
		// the order pdf, doc, ppt. For example, "x.pdf" gets btn_pdf and "x.txt" gets no icon.
		if (attListMap != null && attListMap.size() == 1) {
			Map<String, Object> attMap = reportAttMap.get(objid).get(0);
			String downAttTitle = Tool.instance().getString(attMap.get("NAME"));
			String brokerId = Tool.instance().getString(map.get("BROKERID"));
			holder.downAttTitle.setText(downAttTitle);
			if (downAttTitle.contains("pdf"))
				holder.downAttIcon.setText(R.string.btn_pdf);
			else if (downAttTitle.contains("doc"))
				holder.downAttIcon.setText(R.string.btn_doc);
			else if (downAttTitle.contains("ppt"))
				holder.downAttIcon.setText(R.string.btn_ppt);
			else
				holder.downAttIcon.setText("");
			// Without download right the row is grayed out and stays unclickable.
			if (!hasRight(brokerId)) {
				holder.downAttTitle.setTextColor(mContext.getResources()
						.getColor(R.color.gray));
				holder.downAttIcon.setTextColor(mContext.getResources()
						.getColor(R.color.gray));
			} else {
				holder.downAttTitle.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The whole attachment list is passed on, with index 0 selecting its only
						// entry.
						Tool.instance().getReportAttach(mContext, attListMap,
								0, mHandler, null, true);
					}
				});
			}
		} else if (attListMap != null && attListMap.size() > 1) {
			// With several attachments no icon is shown and no click listener is set here.
			holder.downAttIcon.setText("");
			holder.downAttTitle.setText(mContext.getResources().getString(
					R.string.moreAttachDetail));
		} else {
			// A report with no attachment list, or an empty one, shows the grayed-out noAttach
			// text.
			holder.downAttTitle.setTextColor(mContext.getResources().getColor(
					R.color.gray));
			holder.downAttIcon.setTextColor(mContext.getResources().getColor(
					R.color.gray));
			holder.downAttIcon.setText("");
			holder.downAttTitle.setText(mContext.getResources().getString(
					R.string.noAttach)); // 无附件
		}
	}

	// download permission of the user for the given broker
	private boolean hasRight(String brokerId) {
		// The first entry with a matching brokerId decides the result, read from its
		// "downloadable" value; having no match or no list means false.
		if (userRight != null) {
			for (int i = 0; i < userRight.size(); i++) {
				Object _brokerId = userRight.get(i).get("brokerId");
				if (_brokerId != null && brokerId.equals(_brokerId.toString()))
					return Boolean.parseBoolean(userRight.get(i)
							.get("downloadable").toString());
			}
			return false;
		} else
			return false;
	}

	/**
	 * Returns the upper-cased FILETYPE of the report's first attachment. It returns "" when the
	 * map, the list or the field is missing, or when the first entry is null.
	 */
	private String getType(String _objId) {
		String type = "";
		if (reportAttMap != null) {
			int size = reportAttMap.size();
			for (int i = 0; i < size; i++) {
				List<Map<String, Object>> attList = reportAttMap.get(_objId);
				if (attList == null || attList.isEmpty())
					break;
				Map<String, Object> obj = attList.get(0);
				if (obj != null) {
					if (obj.get("FILETYPE") != null)
						type = obj.get("FILETYPE").toString().toUpperCase();
					break;
				}
			}
		}
		return type;
	}

	/**
	 * Caches each row's child views in the row's tag, so findViewById runs only when a row is
	 * inflated.
	 */
	private class Holder {
		private TextView report_title, report_summary, report_time,
				report_brokername, report_stk, report_tag, typePage;
		private ImageView report_image, newReportIcon;
		private RelativeLayout reportRelayout;
		private TextView downAttIcon, downAttTitle;
		private LinearLayout digestLinear;
	}
}
