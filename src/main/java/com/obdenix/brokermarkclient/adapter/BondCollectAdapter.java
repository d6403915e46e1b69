/*
 * Binds bond-prospectus rows from a list of string-keyed maps into a list view and turns each
 * row's attachment list into clickable file entries. getView inflates or reuses a row, define
 * fills the shared holderView field with that row's views, and operation reads the map at that
 * position, fills the text fields and rebuilds the attachment area from the JSON string under
 * V_ATTACHLIST. Tapping one attachment, or the row body, calls Tool.getBondAttach with the whole
 * list, the chosen file map, the Handler given to the constructor and a fixed label. When a row
 * has several files, the body tap first shows a chooser dialog. define and operation both work
 * through holderView, so they rely on getView having set it for the same row just before.
 */
package com.obdenix.brokermarkclient.adapter;

import android.app.AlertDialog;
import android.content.Context;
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
import com.obdenix.brokermarkclient.tool.Tool;
import com.obdenix.brokermarkclient.util.JsonConvertor;

import java.util.List;
import java.util.Map;

public class BondCollectAdapter extends BaseAdapter {

	/**
	 * Map of the row being bound; operation overwrites it on every call.
	 */
	private Map<String, Object> map;
	private List<Map<String, Object>> listMap;
	/**
	 * Holder of the row currently being bound; getView sets it before define and operation read
	 * it, so it only holds meaning during one getView call.
	 */
	private HolderView holderView;
	private Context mContext;
	private Handler handler;
	/**
	 * Icon font, loaded in define each time a new row view is inflated and applied to attachment
	 * icons both in operation and in the chooser dialog.
	 */
	private Typeface font;
	/**
	 * Chooser dialog last shown by BondBodyOnClick; its item listeners dismiss it after opening a
	 * file.
	 */
	private AlertDialog dialog;

	public BondCollectAdapter(List<Map<String, Object>> listMap, Context mContext, Handler handler) {
		this.listMap = listMap;
		this.mContext = mContext;
		this.handler = handler;
	}

	public void setListMap(List<Map<String, Object>> listMap) {
		this.listMap = listMap;
	}

	@Override
	public int getCount() {
		// A null list counts as empty.
		return listMap != null ? listMap.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the row map; callers wanting row data must read
		// listMap.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Both branches below assign the holder, so no holder from an earlier row carries over.
		holderView = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.bond_collect_adapter, null);
			holderView = new HolderView();
			// define writes into holderView, so the holder has to be created first.
			define(convertView);
			convertView.setTag(holderView);
		} else {
			holderView = (HolderView) convertView.getTag();
		}

		// Runs for new and recycled rows alike, so every field is rewritten on each bind.
		operation(position);

		return convertView;
	}

	public void define(View convertView) {
		holderView.bondBody = (LinearLayout) convertView.findViewById(R.id.bondBody);
		holderView.time = (TextView) convertView.findViewById(R.id.time);
		holderView.bondtitle = (TextView) convertView.findViewById(R.id.bondtitle);
		holderView.brokerName = (TextView) convertView.findViewById(R.id.brokerName);
		holderView.bondType = (TextView) convertView.findViewById(R.id.bondType);
		holderView.reportLayout = (LinearLayout) convertView.findViewById(R.id.report_layout);
		font = Typeface.createFromAsset(mContext.getAssets(), "fontawesome-webfont.ttf");
	}

	public void operation(int position) {
		map = listMap.get(position);
		holderView.time.setText(Tool.instance().gainDateM(Tool.instance().getString(map.get("MAILTIME"))));
		String title = Tool.instance().getString(map.get("BNAME"));
		// 标题前的图标,src为drawable资源id
		title = "<img src=\"2130837909\"/>" + title;
		holderView.bondtitle.setText(Html.fromHtml(title, Tool.instance().getImageGetter(mContext), null));
		StringBuffer sb = new StringBuffer();
		sb.append("简称:");
		String brokerName = Tool.instance().getString(map.get("ABNAME"));
		// An empty ABNAME shows "简称:无"; a value "ABC" shows "简称:ABC".
		if (brokerName.equals("")) {
			sb.append("无");
		} else {
			sb.append(brokerName);
		}

		holderView.brokerName.setText(sb.toString());
		holderView.bondType.setText(Tool.instance().getString(map.get("BONDTYPENAME")));
		// A recycled row still holds its previous item's attachment views, so the container is
		// emptied before refilling.
		holderView.reportLayout.removeAllViews();
		String files = Tool.instance().getString(map.get("V_ATTACHLIST"));
		// An empty V_ATTACHLIST string means no attachments: the body loses its listener and the
		// attachment area is hidden.
		if (!files.equals("")) {
			holderView.reportLayout.setVisibility(View.VISIBLE);
			List<Map<String, Object>> fileList = JsonConvertor.jsonArray2List(files);
			// The body listener is attached whenever the attachment string is non-empty, before
			// the parsed list is checked for null or size.
			holderView.bondBody.setOnClickListener(new BondBodyOnClick(listMap, fileList));
			if (fileList != null && fileList.size() > 0) {
				for (Map<String, Object> filesMap : fileList) {
					LinearLayout linear = (LinearLayout) LayoutInflater.from(mContext).inflate(
							R.layout.report_desc_layout, null);

					TextView iv_pdf_report = (TextView) linear.findViewById(R.id.iv_pdf_report);
					TextView reportName = (TextView) linear.findViewById(R.id.reportName);
					String report = Tool.instance().getString(filesMap.get("FILENAME"));
					String fileSize = Tool.instance().getFileSize(Tool.instance().getString(filesMap.get("CONTENTSIZE")));
					// An entry with an empty FILENAME keeps the layout's default texts but is
					// still added and clickable.
					if (!report.equals("")) {
						iv_pdf_report.setTypeface(font);
						// The icon is chosen by substring, tested in the order pdf, doc, ppt;
						// "notes.docx" gets the doc icon, and a name matching none hides the entry
						// while it is still added.
						if (report.contains("pdf")) {
							iv_pdf_report.setText(mContext.getResources().getString(R.string.btn_pdf));
						} else if (report.contains("doc")) {
							iv_pdf_report.setText(mContext.getResources().getString(R.string.btn_doc));
						} else if (report.contains("ppt")) {
							iv_pdf_report.setText(mContext.getResources().getString(R.string.btn_ppt));
						} else {
							linear.setVisibility(View.GONE);
						}

						StringBuffer sbreport = new StringBuffer();
						sbreport.append(report);
						// Name and formatted size are joined with no separator.
						sbreport.append(fileSize);
						reportName.setText(sbreport.toString());
					}

					// Each entry opens only its own file map; listMap is passed on to
					// getBondAttach as well.
					linear.setOnClickListener(new ReportOnClick(filesMap, listMap));
					holderView.reportLayout.addView(linear);
				}
			}
		} else {
			holderView.bondBody.setOnClickListener(null);
			if (holderView.reportLayout.getVisibility() != View.GONE) {
				holderView.reportLayout.setVisibility(View.GONE);
			}
		}

	}

	/**
	 * Views of one row, created once per inflated row and kept as that row's tag.
	 */
	private class HolderView {
		private LinearLayout bondBody;
		private TextView time;
		private TextView bondtitle;
		private TextView brokerName;
		private TextView bondType;
		private LinearLayout reportLayout;
	}

	/**
	 * 附件点击事件
	 */
	private class ReportOnClick implements View.OnClickListener {

		private Map<String, Object> filesMap;
		private List<Map<String, Object>> listMap;

		private ReportOnClick(Map<String, Object> filesMap, List<Map<String, Object>> listMap) {
			this.filesMap = filesMap;
			this.listMap = listMap;
		}

		@Override
		public void onClick(View v) {
			// The 0 and the label are handed to getBondAttach as they are.
			Tool.instance().getBondAttach(mContext, listMap, filesMap, 0, handler, "债券募集");
		}

	}

	private class BondBodyOnClick implements View.OnClickListener {
		private List<Map<String, Object>> listMap;
		private List<Map<String, Object>> fileList;

		public BondBodyOnClick(List<Map<String, Object>> listMap, List<Map<String, Object>> fileList) {
			this.listMap = listMap;
			this.fileList = fileList;
		}

		@Override
		public void onClick(View v) {

			// More than one file builds a chooser listing every file, exactly one opens it
			// directly, and zero does nothing.
			if (fileList.size() > 1) {
				AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
				builder.setMessage("选择要查看的说明书");
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				LinearLayout linear = new LinearLayout(mContext);
				linear.setLayoutParams(params);
				linear.setOrientation(LinearLayout.VERTICAL);
				for (final Map<String, Object> filesMap : fileList) {
					LinearLayout layout = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.report_desc_layout, null);

					TextView iv_report = (TextView) layout.findViewById(R.id.iv_pdf_report);
					TextView reportName = (TextView) layout.findViewById(R.id.reportName);
					String report = Tool.instance().getString(filesMap.get("FILENAME"));
					String fileSize = Tool.instance().getFileSize(Tool.instance().getString(filesMap.get("CONTENTSIZE")));
					// Unlike operation, a name matching none of the three types stays visible with
					// no icon text.
					if (!report.equals("")) {
						iv_report.setTypeface(font);
						if (report.contains("pdf")) {
							iv_report.setText(mContext.getResources().getString(R.string.btn_pdf));
						} else if (report.contains("doc")) {
							iv_report.setText(mContext.getResources().getString(R.string.btn_doc));
						}else if(report.contains("ppt")){
							iv_report.setText(mContext.getResources().getString(R.string.btn_ppt));
						}
						StringBuffer sbreport = new StringBuffer();
						sbreport.append(report);
						sbreport.append(fileSize);
						reportName.setText(sbreport.toString());
					}

					layout.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Tool.instance().getBondAttach(mContext, listMap, filesMap, 0, handler, "债券募集");
							// Uses the outer dialog field, which builder.show() below assigns
							// before any entry can be tapped.
							dialog.dismiss();
						}
					});

					linear.addView(layout);
				}

				builder.setView(linear);

				// Kept so the entry listeners above can close it.
				dialog = builder.show();
			} else if (fileList.size() == 1) {
				Map<String, Object> filesMap = fileList.get(0);
				Tool.instance().getBondAttach(mContext, listMap, filesMap, 0, handler, "债券募集");
			}
		}
	}
}
