/*
 * Builds and shows a centered progress dialog from layout_dialog_downloading as soon as it is
 * constructed, and keeps its progress bar, percent label and title for updates. The Handler code
 * turns a message with what 1 and a numeric obj into the bar position, an "N%" label, and a title
 * that reads as finished only at exactly 100. The close label only dismisses the dialog.
 */
package com.obdenix.brokermarkclient.tool;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obdenix.brokermarkclient.R;

public class ShowDownLoadingDialog {
	
	private Context context;
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				// msg.obj is parsed as whole-number text; for example, "42" sets the bar to 42 and
				// shows "42%", while non-numeric text throws NumberFormatException.
				int progress = Integer.parseInt(msg.obj.toString());
				progressLoad.setProgress(progress);
				loadingParsent.setText(progress +"%");
				if(progress == 100){
					downLoadTitle.setText("下载完成");
				}else{
					downLoadTitle.setText(context.getResources().getString(R.string.isLoading));
				}
				break;
				
			default:
				break;
			}
		};
	};
	private AlertDialog dialog;
	private ProgressBar progressLoad;
	private TextView loadingParsent;
	private TextView downLoadTitle;

	public ShowDownLoadingDialog(Context contexts,Handler handlers){
		this.context=contexts;
		this.handler=handlers;
		showDialog();
	}
	
	private void showDialog(){
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		// The dialog is created and filled only on the first call; later calls re-show the same
		// dialog with the views already found.
		if (dialog == null) {
			dialog = builder.create();
			dialog.show();
			Window dialogWindow = dialog.getWindow();
			dialogWindow.setContentView(R.layout.layout_dialog_downloading);
			dialogWindow.setGravity(Gravity.CENTER);
			initDialog(dialog);
			WindowManager.LayoutParams params = dialogWindow.getAttributes();
			dialogWindow.setAttributes(params);
		}else{
			dialog.show();
		}
	}
	
	/**
	 * This runs after setContentView, so the lookups find the layout's views; called any earlier,
	 * they would return null.
	 */
	private void initDialog(AlertDialog view){
		progressLoad = (ProgressBar) view.findViewById(R.id.progress_load);
		loadingParsent = (TextView) view.findViewById(R.id.loading_parsent);
		downLoadTitle = (TextView) view.findViewById(R.id.downLoad_title);
		TextView castClose = (TextView) view.findViewById(R.id.cast_close);
		castClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// This only hides the dialog and does nothing else to stop the work that reports
				// progress.
				dialog.dismiss();
			}
		});
	}

}
