/*
 * Shows bond announcement search results as a list of Bond items and opens a download dialog when
 * a title is tapped. getView inflates or reuses a row, colours it by position parity and fills
 * date and title. The title's listener shows a progress dialog, then passes the URL, title, id,
 * this adapter's Handler and that dialog to NoticeDetailActivity.instance(...).initOperation().
 * The Handler moves the dialog's progress bar on messages whose what is 1001, so the dialog
 * widgets must have been looked up by showDialogLoading before such a message arrives. The dialog
 * and its widgets are built once and reused on later taps.
 */
package com.obdenix.brokermarkclient.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.activity.NoticeDetailActivity;
import com.obdenix.brokermarkclient.dao.Bond;
import com.obdenix.brokermarkclient.tool.Tool;

import java.util.List;

/**
 * 债券公告搜索展示adapter
 */
public class BondListAdapter extends BaseAdapter {

	private List<Bond> mList;
	private Context mContext;
	private ProgressBar progressLoad;
	private TextView pdfName;
	private TextView loadingParsent;
	private TextView downLoadTitle;
	private AlertDialog dialog;

	/**
	 * Bound to the looper of the thread that constructs the adapter. msg.obj carries the
	 * percentage as text: "42" sets the bar to 42 and shows "42%", while "100" switches the title
	 * to done and closes the dialog; other what values are ignored.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1001) {
				int progress = Integer.parseInt(msg.obj.toString());
				progressLoad.setProgress(progress);
				loadingParsent.setText(progress + "%");
				if (progress == 100) {
					downLoadTitle.setText("下载完成");
					dialog.dismiss();
				} else {
					downLoadTitle.setText(mContext.getString(R.string.isLoading));
				}
			}
		};
	};

	public BondListAdapter(List<Bond> list, Context context) {
		mList = list;
		mContext = context;
	}

	public void setList(List<Bond> list) {
		mList = list;
	}

	@Override
	public int getCount() {
		// Equals mList.size() either way, so mList must be non-null.
		return mList.size() > 0 ? mList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_timely_news_items_view, null);
			viewHolder = new ViewHolder();
			initDefine(convertView, viewHolder);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Even rows are white and odd rows mint, e.g. position 3 is mint; set on every bind
		// because row views are recycled.
		if (position % 2 == 0) {
            convertView.setBackgroundColor(Color.WHITE);
        } else {
            convertView.setBackgroundColor(mContext.getResources().getColor(R.color.mint));
        }
		initOperation(position, viewHolder);

		return convertView;
	}

	/**
	 * 执行操作
	 * 
	 * @param position
	 * @param viewHolder
	 */
	private void initOperation(int position, ViewHolder viewHolder) {
		Bond newsInfo = mList.get(position);
		viewHolder.timeTv.setText(Tool.instance().toDateRanking(newsInfo.getGgDate()));
		viewHolder.tvContent.setText(Tool.instance().getString(newsInfo.getTitle()));
		viewHolder.tvContent.setTextColor(mContext.getResources().getColor(R.color.bule_content));
		// A new listener per bind captures this row's Bond, so a recycled row never opens its
		// previous item.
		viewHolder.tvContent.setOnClickListener(new NewsItemClick(newsInfo));
	}

	/**
	 * 初始化view
	 * 
	 * @param convertView
	 * @param viewHolder
	 */
	private void initDefine(View convertView, ViewHolder viewHolder) {
		viewHolder.tvContent = (TextView) convertView.findViewById(R.id.tv_content);
		viewHolder.timeTv = (TextView) convertView.findViewById(R.id.tv_time);
	}

	/**
	 * 用户点击事件
	 */
	private class NewsItemClick implements View.OnClickListener {
		private Bond newsInfo;

		private NewsItemClick(Bond newsInfo) {
			this.newsInfo = newsInfo;
		}

		@Override
		public void onClick(View v) {

			String mUrl = Tool.instance().getString(newsInfo.getUrl());
			Log.i("zl", "url" + newsInfo.getUrl());
			Log.i("zl", "url" + newsInfo.getTitle());
			String mTitle = Tool.instance().getString(newsInfo.getTitle());
			String id = Tool.instance().getString(newsInfo.getId());

			// The dialog field is passed to the call below, so it must exist first; the first tap
			// creates it here.
			showDialogLoading(mTitle);
			NoticeDetailActivity.instance(mContext, mUrl, mTitle, id, handler, dialog, "债券公告").initOperation();
		}
	}

	public class ViewHolder {
		private TextView timeTv;
		private TextView tvContent;
	}

	/**
	 * 弹出提示正在加载dialog
	 */
	private void showDialogLoading(String name) {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		// The first call builds the dialog and looks up its widgets; later calls reset those same
		// widgets to 0% with the new name and show the dialog again.
		if (dialog == null) {
			dialog = builder.create();
			// The dialog is shown before its window content is replaced, and initDialogs then
			// finds the widgets in that content.
			dialog.show();
			Window dialogWindow = dialog.getWindow();
			dialogWindow.setContentView(R.layout.layout_dialog_downloading);

			dialogWindow.setGravity(Gravity.CENTER);
			initDialogs(dialog, name);
			// 获取对话框当前的参数值
			WindowManager.LayoutParams p = dialogWindow.getAttributes();

			dialogWindow.setAttributes(p);
		} else {
			if (pdfName != null) {
				pdfName.setText("  " + name);
			}
			if (progressLoad != null) {
				progressLoad.setProgress(0);
				loadingParsent.setText("0%");
				downLoadTitle.setText(mContext.getString(R.string.isLoading));
			}

			dialog.show();
		}

	}

	/**
	 * 对dialog进行赋值
	 * 
	 * @param view
	 */
	private void initDialogs(AlertDialog view, String names) {
		progressLoad = (ProgressBar) view.findViewById(R.id.progress_load);
		progressLoad.setProgress(0);
		loadingParsent = (TextView) view.findViewById(R.id.loading_parsent);
		downLoadTitle = (TextView) view.findViewById(R.id.downLoad_title);
		pdfName = (TextView) view.findViewById(R.id.pdf_name);
		// Two leading spaces before the name, the same as the reuse path in showDialogLoading.
		pdfName.setText("  " + names);
		TextView castClose = (TextView) view.findViewById(R.id.cast_close);
		castClose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Closing only hides the dialog; the same instance and its widgets are reused on
				// the next tap.
				dialog.dismiss();
			}
		});
	}
}
