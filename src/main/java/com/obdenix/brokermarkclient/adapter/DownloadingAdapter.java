/*
 * Lists attachments being downloaded, each row showing the name, format and size, a progress bar
 * and a status label; tapping the label or the bar toggles that attachment's download. Every
 * getView call builds a new DownloadingListener, which owns its own Download and Handler and
 * registers them through Tool.setDLAsyncTask. Download progress, start, cancel and finish arrive
 * as handler messages that update the row or the list. A row stores two tags: its position under
 * tag_users, used by clicks, and the OBJID it shows under tag_groups, used to keep one
 * attachment's progress out of another row.
 */
package com.obdenix.brokermarkclient.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.dao.Attachment;
import com.obdenix.brokermarkclient.download.Download;
import com.obdenix.brokermarkclient.tool.ConVaule;
import com.obdenix.brokermarkclient.tool.Tool;

import java.util.List;

public class DownloadingAdapter extends BaseAdapter {

	private Context mContext;
	private List<Attachment> mAttachList;
	
	public DownloadingAdapter(Context context, List<Attachment> attachmentList) {
		this.mContext = context;
		this.mAttachList = attachmentList;
	}

	@Override
	public int getCount() {
		return mAttachList != null ? mAttachList.size() : 0;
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
	 * Reassigned at the start of each getView and used only within that call.
	 */
	private HolderView holder;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.downloading_items, null);
			holder = new HolderView();

			holder.downloadFilename = (TextView) convertView.findViewById(R.id.downloadFilename);
			holder.downloadTypeSize = (TextView) convertView.findViewById(R.id.downloadName);
			holder.displayText = (TextView) convertView.findViewById(R.id.displayText);

			holder.progressBar = (ProgressBar) convertView
					.findViewById(R.id.progressBar);
			convertView.setTag(holder);
		} else {
			holder = (HolderView) convertView.getTag();
		}


		Attachment att = mAttachList.get(position);
		// The format is the text after the last '.'. For example, "report.pdf" gives "pdf", and a
		// name with no dot gives the whole name, because lastIndexOf returns -1 and the substring
		// starts at 0.
		String otherLoadName = "格式：" + att.getNAME().substring(att.getNAME().lastIndexOf('.') + 1) + "   大小：" + Tool.instance().getFileSizeString(att.getCONTENTSIZE());

		holder.downloadFilename.setText(att.getNAME());
		holder.downloadTypeSize.setText(otherLoadName);

		// A fresh listener, Download and handler are created on every bind. The listener's
		// constructor registers them with Tool.
		DownloadingListener listener = new DownloadingListener(holder.progressBar, holder.displayText, position);
		holder.displayText.setTag(R.id.tag_users, position);
		holder.progressBar.setTag(R.id.tag_users, position);
		holder.displayText.setOnClickListener(listener);
		holder.progressBar.setOnClickListener(listener);

		// A row reused from another attachment starts as a new row does, with no label and no
		// progress. Only paused rows get their label set here. For active rows, progress text is
		// written by the download handler of the attachment that the row shows.
		if (!att.getOBJID().equals(holder.displayText.getTag(R.id.tag_groups))) {
			holder.displayText.setTag(R.id.tag_groups, att.getOBJID());
			holder.displayText.setText("");
			holder.progressBar.setProgress(0);
		}
		if (!att.isDownloading()) {
			holder.displayText.setText("暂停");
		}

		return convertView ;
	}
	
	private class HolderView {
		private TextView downloadFilename;
		private TextView downloadTypeSize;
		private TextView displayText;
		private ProgressBar progressBar;
	}


	/**
	 * Handles clicks for one row and receives its download's messages. It captures the row's views
	 * and the attachment's OBJID when it is created.
	 */
	private final class DownloadingListener implements View.OnClickListener {

		private TextView textView;
		private ProgressBar progressBar;
		private Download download;
		private String objid;

		public DownloadingListener(ProgressBar progressBar,TextView textView,int position){
			this.progressBar = progressBar;
			this.textView = textView;
			this.download = new Download(mContext);

			Attachment att = mAttachList.get(position);
			this.objid = att.getOBJID();
			Tool.instance().setDLAsyncTask(att, downHandler, download);
		}

		/**
		 * Message codes: 1 is a progress percentage as text in obj, -1 starts the Attachment in
		 * obj, 4 resets after a cancel, DOWNLOADFINISH removes the row whose OBJID is in obj. 1 and 4
		 * write to the row only while it still shows this attachment.
		 */
		private Handler downHandler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
					case 1:
						// The message object is parsed as an integer percentage. For example, "45"
						// shows "45%" and sets the bar to 45, but only if the row still shows this
						// OBJID.
						int done = Integer.parseInt(msg.obj.toString());
						if (objid.equals(textView.getTag(R.id.tag_groups))) {
							textView.setText(done + "%");
							progressBar.setProgress(done);
						}
						notifyDataSetChanged();
						break;
					case -1:
						try {

							Attachment att = (Attachment) msg.obj;

							// The label depends on the shared task list: if it is non-empty the
							// download is queued with a waiting label; if it is empty or null it
							// starts with a start label. Any exception while starting shows a
							// toast instead.
							String loading;
							Download.inStance();
							if (Download.getAsyncTasksList() != null) {
								Download.inStance();
								if (Download.getAsyncTasksList().size() != 0) {
									loading = "等待下载";
								} else {
									loading = "开始下载";
								}
							} else {
								loading = "开始下载";
							}


							download.getDownloadData(loading, att.getOBJID(), att.getDOCID(), att.getNAME(), att.getPAGENUM(), downHandler, true);
						} catch (Exception e) {
							e.printStackTrace();

							Toast toast = Toast.makeText(mContext,
									"下载过程中出现异常", Toast.LENGTH_SHORT);
							toast.show();
						}
						break;
					case 4:

						// Clearing the task means the next click on this listener takes the start
						// path, where getAsynTask is null.
						download.setAsynTask(null);
						if (objid.equals(textView.getTag(R.id.tag_groups))) {
							textView.setText("暂停");
							progressBar.setProgress(0);
						}
						notifyDataSetChanged();
						break;
					case ConVaule.DOWNLOADFINISH:
						// Removes only the first attachment whose OBJID matches the message, then
						// stops scanning.
						for (int i = 0; i < mAttachList.size(); i++) {
							Attachment attachment = mAttachList.get(i);
							if (msg.obj.toString().equals(attachment.getOBJID())) {
								mAttachList.remove(i);
								notifyDataSetChanged();
								break;
							}
						}
						break;
					default:
						break;
				}
			}
		};

		@Override
		public void onClick(View v) {
			// The position comes from the tag refreshed on every bind, not from the position
			// captured when the listener was built.
			int tag = (Integer) v.getTag(R.id.tag_users);

			Attachment att = mAttachList.get(tag);

			// For a paused attachment, it registers again and shows a waiting label if tasks are
			// queued. A -1 start message is posted only when this Download has no task; otherwise
			// the attachment is just flagged as downloading.
			if (!att.isDownloading()) {
				Tool.instance().setDLAsyncTask(att, downHandler, download);
				Download.inStance();
				if (Download.getAsyncTasksList() != null){
					Download.inStance();
					if (Download.getAsyncTasksList().size() > 0){
						textView.setText("等待");
					}
				}

				if(download.getAsynTask()==null){
					att.setDownloading(true);
					Message msg = new Message();
					msg.what = -1;
					msg.obj = att;
					downHandler.sendMessage(msg);
				}else{
					att.setDownloading(true);
				}
			} else {

				// For an active attachment, the flag is cleared. If no task exists, the flag is
				// set back and a -1 start message is posted; otherwise the running task is
				// cancelled. In both cases the OBJID is then passed to setDELTaskList.
				att.setDownloading(false);

				if(download.getAsynTask()==null){

					Download.inStance();
					if (Download.getAsyncTasksList() != null){
						Download.inStance();
						if (Download.getAsyncTasksList().size() > 0){
							textView.setText("等待");
						}
					}

					att.setDownloading(true);
					Message msg = new Message();
					msg.what = -1;
					msg.obj = att;
					downHandler.sendMessage(msg);

				}else{
					download.getAsynTask().cancel(true);
				}
				att = mAttachList.get(tag);
				Tool.instance().setDELTaskList(att.getOBJID());
			}
		}
	}
}
