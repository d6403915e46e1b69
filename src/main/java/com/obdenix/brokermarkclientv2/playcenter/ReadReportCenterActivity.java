/*
 * Plays a shared queue of read-aloud tasks held by the ReadReportListUtil singleton and shows the
 * current item's title, author and content. The field playPosition indexes the current task in
 * that list. Each control picks a task by that index, stores its id as the play id, registers this
 * activity as its progress listener and calls play(). PlayTask callbacks drive the progress bar
 * and, when speech ends without error, move on through playNext(). A popup list is built on first
 * display and lets the user jump to, remove or clear items.
 */
package com.obdenix.brokermarkclientv2.playcenter;

import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.iflytek.cloud.SpeechError;
import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.data.common.ApplicationParams;
import com.obdenix.brokermarkclientv2.controllers.activity.BaseActivity;
import com.obdenix.brokermarkclientv2.playcenter.adapter.ReadListAdapter;
import com.obdenix.brokermarkclientv2.playcenter.readlist.PlayTask;
import com.obdenix.brokermarkclientv2.playcenter.readlist.ReadReportListUtil;
import com.obdenix.brokermarkclientv2.utils.Tool;
import com.obdenix.brokermarkclientv2.widget.VerticalSeekBar;

import java.util.HashMap;
import java.util.Map;

public class ReadReportCenterActivity extends BaseActivity implements AdapterView.OnItemClickListener, PlayTask.ProgressListener, ReadListAdapter.RemoveListener,SeekBar.OnSeekBarChangeListener{
	private static final String TAG = "ReadReportCenterActivity";
	@BindView(R.id.read_report_title)
	TextView readReportTitle;
	@BindView(R.id.read_report_author)
	TextView readReportAuthor;
	@BindView(R.id.read_content)
	TextView readContent;
	@BindView(R.id.to_play_progress)
	ProgressBar toPlayProgress;
	@BindView(R.id.to_play_refesh)
	ImageView toPlayRefesh;
	@BindView(R.id.to_play_prev)
	ImageView toPlayPrev;
	@BindView(R.id.to_play_read)
	ImageView toPlayRead;
	@BindView(R.id.to_play_next)
	ImageView toPlayNext;
	@BindView(R.id.play_tool)
	LinearLayout playTool;
	@BindView(R.id.read_speed_seekbar)
	VerticalSeekBar readSpeedSeekbar;
	private ReadListAdapter readListAdapter;
	/**
	 * Index of the shown and controlled task in the shared list; isPlaying() restores it from the
	 * stored play id when the screen opens.
	 */
	private int playPosition = 0;
	/**
	 * Created once by displayPopupWindow() and reused on later opens.
	 */
	private PopupWindow mWindow;
	/**
	 * Measured when the popup is first built, then reused as the y offset each time the popup is
	 * shown.
	 */
	private int statusBarHeight;

	@Override
	protected int initLayoutInflater() {
		return R.layout.read_report_center_view;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Views are bound after super.onCreate, which must come first so that initView() finds the
		// bound fields set.
		initParam();
	}
	@Override
	protected void initParam() {
		ButterKnife.bind(this,mainView);
		initView();
		invalidateOptionsMenu();
	}
	@Override
	protected void initView() {
		setMiddleTitle(getResources().getString(R.string.playCenter));
		// Runs before the listeners are attached, so playPosition and the play/pause icon already
		// match the task that is still running.
		isPlaying();
		toPlayRead.setOnClickListener(this);
		toPlayNext.setOnClickListener(this);
		toPlayPrev.setOnClickListener(this);
		toPlayRefesh.setOnClickListener(this);
		// The listener is attached only after setProgress, so the initial value does not fire
		// onProgressChanged and push a speed to a task.
		readSpeedSeekbar.setProgress(ApplicationParams.getSpeakSpeed());
		readSpeedSeekbar.setOnSeekBarChangeListener(this);


	}

	/**
	 *得到正在播放的项
	 */
	private void isPlaying() {
		// An empty play id means no task is selected (clearAllList sets it), so the first item is
		// shown and playPosition stays 0.
		if(!ReadReportListUtil.instance().getPlayId().equals("")){
			for(int i = 0 ;i<ReadReportListUtil.instance().getListTask().size();i++){
				Map<String,String> map = ReadReportListUtil.instance().getListTask().get(i).getMap();
				// Looks for the list row whose map id equals the stored play id; only the first
				// match is used.
				if(Tool.instance().getString(map.get("id")).equals(ReadReportListUtil.instance().getPlayId())){
					Map<String,String> maps = new HashMap<>();
					maps.put("id",ReadReportListUtil.instance().getPlayId());
					// The task is fetched again by id, and this activity becomes its listener so
					// progress updates reach the reopened screen.
					PlayTask task = ReadReportListUtil.instance().getExistTask(maps);
					task.setProgressListener(this);
					// A paused task shows the play icon and a running one shows the pause icon; a
					// task that has not started keeps the layout's default.
					if(task.isPlay()){
						if(task.isPasue()){
							toPlayRead.setBackgroundResource(R.drawable.play_btn);
						}else{
							toPlayRead.setBackgroundResource(R.drawable.pause_btn);
						}
					}
					playPosition = i;
					setShowInfo(i);
					break;
				}

			}
		}else{
			setShowInfo(0);
		}
	}

	/**
	 * positions must be a valid index whenever the list is non-empty. With an empty list only the
	 * title changes to a placeholder, and author and content keep their old text.
	 */
	private void setShowInfo(int positions) {
		if(ReadReportListUtil.instance().getListTask().size()>0){
			Map<String,String> map = ReadReportListUtil.instance().getListTask().get(positions).getMap();
			readReportTitle.setText(Html.fromHtml(Tool.instance().getString(map.get("title"))));
			readReportAuthor.setText(Tool.instance().getString(map.get("author")));
			readContent.setText(Tool.instance().getString(map.get("content")));
		}else{
			readReportTitle.setText(getResources().getString(R.string.notAddListToReadCenter));
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.read_report_toolbar_menu, menu);
		return true;
	}

	@Override
	public void onClick(View v) {
		// One handler serves the player buttons, the popup's views and action_item1.
		switch (v.getId()){
			case R.id.cancel_window:
				if(mWindow!=null&&mWindow.isShowing()){
					mWindow.dismiss();
				}
				break;
			case R.id.clear_all_list:
				if(ReadReportListUtil.instance().getListTask().size()>0){
					clearAllListDialog();
				}

				break;
			case R.id.close_read_list:
				if(mWindow!=null&&mWindow.isShowing()){
					mWindow.dismiss();
				}
				break;
			case R.id.to_play_refesh:
				if(ReadReportListUtil.instance().getListTask().size()>0){
					// Refresh restarts the current task from the beginning: its sub position is
					// reset to 0 and the pause flag is cleared before play().
					PlayTask task = ReadReportListUtil.instance().getListTask().get(playPosition);
					ReadReportListUtil.instance().setPlayId(Tool.instance().getString(task.getMap().get("id")));
					task.setProgressListener(this);
					task.setSubNowPosition(0);
					task.setPasue(false);
					task.play();
					toPlayRead.setBackgroundResource(R.drawable.pause_btn);
				}
				break;
			case R.id.to_play_prev:
				// Needs at least two items and a current row above the first; otherwise the tap
				// does nothing.
				if(ReadReportListUtil.instance().getListTask().size()>1&&playPosition>0){
					playPosition --;
					setShowInfo(playPosition);
					PlayTask task = ReadReportListUtil.instance().getListTask().get(playPosition);
					ReadReportListUtil.instance().setPlayId(Tool.instance().getString(task.getMap().get("id")));
					task.setProgressListener(this);
					task.play();
					toPlayRead.setBackgroundResource(R.drawable.pause_btn);
				}
				break;
			case R.id.to_play_read:
				if(ReadReportListUtil.instance().getListTask().size()>0){
					PlayTask task = ReadReportListUtil.instance().getListTask().get(playPosition);
					task.setProgressListener(this);
					ReadReportListUtil.instance().setPlayId(Tool.instance().getString(task.getMap().get("id")));
					// The icon is chosen from the pause state before pause() is called: a paused
					// task gets the pause icon and a running one gets the play icon.
					if(task.isPlay()){
						if(task.isPasue()){
							toPlayRead.setBackgroundResource(R.drawable.pause_btn);
						}else{
							toPlayRead.setBackgroundResource(R.drawable.play_btn);
						}
						task.pause();
					}else{
						task.play();
						toPlayRead.setBackgroundResource(R.drawable.pause_btn);
					}
				}
				break;
			case R.id.to_play_next:
				playNext();
				break;
			case R.id.action_item1:
				displayPopupWindow();
				break;
		}
	}

	private void playNext() {
		// With one item or none, next does nothing.
		if(ReadReportListUtil.instance().getListTask().size()>1){
			// Example: with 3 items and playPosition 1, it moves to 2 and plays. At 2, the last
			// row, the task is stopped instead, the bar is reset to 0 and the play icon is shown.
			if(playPosition<ReadReportListUtil.instance().getListTask().size()-1){
				playPosition ++;
				PlayTask task = ReadReportListUtil.instance().getListTask().get(playPosition);
				ReadReportListUtil.instance().setPlayId(Tool.instance().getString(task.getMap().get("id")));
				setShowInfo(playPosition);
				task.setProgressListener(this);
				task.play();
				toPlayRead.setBackgroundResource(R.drawable.pause_btn);
			}else{
				PlayTask task = ReadReportListUtil.instance().getListTask().get(playPosition);
				task.setPlay(false);
				task.stop();
				toPlayProgress.setProgress(0);
				toPlayRead.setBackgroundResource(R.drawable.play_btn);
			}

		}
	}

	/**
	 * Asks before clearing; only the positive button calls clearAllList().
	 */
	protected void clearAllListDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		//设置对话框的标题
		//设置对话框消息提示View
		builder.setMessage(getResources().getString(R.string.clearReadList));
		builder.setTitle("提示");
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				clearAllList();
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	private void clearAllList() {
		if(ReadReportListUtil.instance().getListTask().size()>0){
			// The current task is stopped before the list is emptied so speech ends with it.
			// playPosition itself keeps its old value.
			ReadReportListUtil.instance().getListTask().get(playPosition).stop();
			ReadReportListUtil.instance().getListTask().clear();
		}
		// An empty play id makes isPlaying() fall back to row 0 the next time the screen opens.
		ReadReportListUtil.instance().setPlayId("");
		if(readListAdapter!=null){
			readListAdapter.setList(ReadReportListUtil.instance().getListTask(),playPosition);
			readListAdapter.notifyDataSetChanged();
		}
		readReportTitle.setText(getResources().getString(R.string.notAddListToReadCenter));
		readReportAuthor.setText("");
		readContent.setText("");
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// The new speed goes only to the current task; with an empty list the change is ignored.
		if(ReadReportListUtil.instance().getListTask().size()>0){
			PlayTask task = ReadReportListUtil.instance().getListTask().get(playPosition);
			task.setSpeechSpeed(progress);
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void speakBegin() {

	}
	@Override
	public void speakProgress(int percent, int beginPos, int endPos) {
		toPlayProgress.setProgress(percent);
	}
	@Override
	public void bufferProgress(int percent, int beginPos, int endPos, String info) {
		Log.i(TAG, percent+" "+beginPos+" "+endPos+" "+info);
	}
	@Override
	public void speakComplete(SpeechError speechError) {
		// The finished task is marked as not playing. Only an error-free finish advances to the
		// next item; after an error playback stops on this row.
		ReadReportListUtil.instance().getListTask().get(playPosition).setPlay(false);
		if(speechError==null){
			playNext();
		}
	}

	@Override
	public void isRemove(int position,int removePosition) {
		// Removing the playing item stops it and blanks the details. Removing any other item shifts
		// playPosition so that it still points at the current row.
		if(removePosition ==playPosition){
			ReadReportListUtil.instance().getListTask().get(playPosition).stop();
			ReadReportListUtil.instance().getListTask().remove(playPosition);
			// Clamps the index after a removal. Example: with rows [A,B,C] and playPosition 2,
			// removing C leaves size 2, so playPosition becomes 1. At index 0 it stays 0 even when
			// the list is now empty.
			if(playPosition>0&&playPosition>=ReadReportListUtil.instance().getListTask().size()){
				playPosition = ReadReportListUtil.instance().getListTask().size()-1;
			}
			readListAdapter.notifyDataSetChanged();
			readReportTitle.setText("");
			readReportAuthor.setText("");
			readContent.setText("");
		}else{
			ReadReportListUtil.instance().getListTask().remove(removePosition);
			// Example: with playPosition 3, removing row 1 shifts the current item to index 2.
			if(removePosition<playPosition){
				playPosition--;
			}
			readListAdapter.setList(ReadReportListUtil.instance().getListTask(),playPosition);
			readListAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Tapping the row that is already current does nothing; any other row starts playing and
		// becomes the highlighted row.
		if(playPosition!=position){
			playPosition = position;
			PlayTask task = ReadReportListUtil.instance().getListTask().get(playPosition);
			ReadReportListUtil.instance().setPlayId(Tool.instance().getString(task.getMap().get("id")));
			task.setProgressListener(this);
			task.play();
			toPlayRead.setBackgroundResource(R.drawable.pause_btn);
			setShowInfo(playPosition);
			readListAdapter.setList(ReadReportListUtil.instance().getListTask(),playPosition);
			readListAdapter.notifyDataSetChanged();
		}

	}

	public void displayPopupWindow(){
		View parentView = getWindow().getDecorView();
		// The popup height is the decor view's measured height minus the status bar height, so the
		// list fills the screen below the status bar.
		if(mWindow==null){
			View view = LayoutInflater.from(this).inflate(R.layout.read_center_list_dialog,null ,false);
			mWindow = com.obdenix.brokermarkclient.tool.Tool.instance().getPopupWindow(view,this);

			mWindow.setAnimationStyle(R.style.dialogAnimation);
			mWindow.setOutsideTouchable(true);
			Rect rectangle = new Rect();
			Window window = getWindow();
			window.getDecorView().getWindowVisibleDisplayFrame(rectangle);
			// The top of the visible display frame is taken as the status bar height.
			statusBarHeight = rectangle.top;
			mWindow.setHeight(parentView.getMeasuredHeight()-statusBarHeight);
			initDialog(view);
			mWindow.showAtLocation(parentView,Gravity.BOTTOM,0,statusBarHeight);
		}else{
			mWindow.showAtLocation(parentView,Gravity.BOTTOM,0,statusBarHeight);
		}
		// Refreshes the list and highlighted row each time the popup opens, since the queue may
		// have changed while it was hidden.
		readListAdapter.setList(ReadReportListUtil.instance().getListTask(),playPosition);
		readListAdapter.notifyDataSetChanged();
	}

	private void initDialog(View view) {
		ImageView clearAllList = (ImageView) view.findViewById(R.id.clear_all_list);
		TextView closeReadList = (TextView) view.findViewById(R.id.close_read_list);
		ListView playListview = (ListView) view.findViewById(R.id.play_listview);
		LinearLayout cancelWindow = (LinearLayout) view.findViewById(R.id.cancel_window);
		clearAllList.setOnClickListener(this);
		closeReadList.setOnClickListener(this);
		playListview.setOnItemClickListener(this);
		cancelWindow.setOnClickListener(this);
		// The adapter gets this activity as its remove listener, so deletions in the list come
		// back through isRemove().
		readListAdapter = new ReadListAdapter(this,ReadReportListUtil.instance().getListTask(),playPosition,this);
		playListview.setAdapter(readListAdapter);
	}

}
