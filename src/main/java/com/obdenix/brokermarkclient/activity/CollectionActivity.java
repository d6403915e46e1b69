/*
 * Lists the user's collection folders from the server in a pull-to-refresh list and lets the user
 * open, rename or delete them. Each load runs refreshAsyncTask in the background and sends the
 * parsed list to the handler as message 100. The handler replaces collectionList and wraps it in a
 * new CheckBoxAdapter. Rename and delete run on their own threads and report back as messages 200
 * and 300, and a successful change triggers a fresh load. The mode string and btnDelBool are
 * shared state that decide how clicks are handled and how rows are drawn.
 */
package com.obdenix.brokermarkclient.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.tool.Tool;
import com.obdenix.brokermarkclient.util.AnimationController;
import com.obdenix.brokermarkclient.util.HttpUtil;
import com.obdenix.brokermarkclient.util.JsonConvertor;
import com.obdenix.brokermarkclient.util.StringUtils;
import com.obdenix.brokermarkclient.widget.MainHeadView;
import com.obdenix.brokermarkclient.widget.RefreshListView;
import com.obdenix.brokermarkclientv2.swipeback.app.SwipeBaseActivity;
import com.obdenix.brokermarkclientv2.utils.SubmitClicklogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 
 * @ClassName: CollectionActivity
 * @Description:收藏夹
 */
public class CollectionActivity extends SwipeBaseActivity implements View.OnClickListener{
	private RefreshListView mylistListView;
	/**
	 * Holds the current folder maps. The handler replaces this list on each successful load rather
	 * than editing it, and DeleteThread reads it by index.
	 */
	private List<Map<String, Object>> collectionList = new ArrayList<Map<String, Object>>();
	private CheckBoxAdapter checkBoxAdapter;
	private LinearLayout modifyDeleteLayout,modifyNewLayout;
	private LinearLayout modifyLayout;
	private Button btnOk;
	private Button btnCancel;
	private CheckBox lastCheckBox;//最后选中的checkbox控件
	private Button btnNewOk,btnNewCancel,btnDelete;//完成 取消 删除 按钮
	private TextView newTitle;//新建 or 重命名
	private EditText editText;
	private String renameOldName,renameId;//重命名收藏夹时需要记录的之前的收藏夹名字 和 重命名收藏夹的id
	private MainHeadView headView;
	private Typeface font;
	/**
	 * In "NORMAL", an item click opens a folder and a long press starts a rename. While the rename
	 * panel is open the value is "RENAME", which blocks both until a panel button sets it back to
	 * "NORMAL".
	 */
	private String mode = "NORMAL";
	private AnimationController animationController = new AnimationController();

    @Override
    protected int initLayoutInflater() {
        return R.layout.layout_collection;
    }

    @Override
    protected void initParam() {
    }

    @Override
    protected void initView() {
    }

    /**
     * The font must be loaded before init applies it, and the views must be found before init and
     * setListener use them. The progress indicator shown here is hidden when the handler receives
     * its first message.
     */
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		font = Typeface.createFromAsset(getAssets(),
				"fontawesome-webfont.ttf");
		findViewById();
		init();
		setListener();
		showProgress();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every return to this screen and reaches refreshAsyncTask through onAutoRefresh,
		// so the folders reload after coming back from an opened folder.
		mylistListView.autoRefresh();
	}
	
	private void findViewById() {
		mylistListView = (RefreshListView) findViewById(R.id.collection_mylist_listview);
		btnOk = (Button) findViewById(R.id.btnOk);
		btnCancel = (Button) findViewById(R.id.btnCancel);
		modifyLayout = (LinearLayout) findViewById(R.id.collection_modify_layout);
		modifyDeleteLayout = (LinearLayout) findViewById(R.id.modify_delete_layout);
		modifyNewLayout = (LinearLayout) findViewById(R.id.modify_new_layout);
		newTitle = (TextView) findViewById(R.id.title);
		btnNewOk = (Button) findViewById(R.id.new_btnOk);
		btnNewCancel = (Button) findViewById(R.id.new_btnCancel);
		editText = (EditText) findViewById(R.id.new_editText);
		btnDelete = (Button) findViewById(R.id.btnDelete);
		headView = (MainHeadView) findViewById(R.id.headView);
	}

	private Menu menu;
	/**
	 * Resets delete mode so rows start by showing report counts, and gives the four panel buttons
	 * the icon font.
	 */
	private void init()
	{
		btnDelBool =false ;
		btnOk.setTypeface(font);
		btnCancel.setTypeface(font);
		btnNewOk.setTypeface(font);
		btnNewCancel.setTypeface(font);

		headView.setTitleText(getResources().getString(R.string.top_panel_collection));
		setMiddleTitle(getResources().getString(R.string.top_panel_collection));
		headView.setHiddenIcon(View.GONE);
	}

	private void setListener() {

		/**
		 * 输入框焦点变化时 隐藏键盘
		 */
		editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View view, boolean b) {
				/*关闭虚拟键盘*/
				InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
				// Hides the soft keyboard on any focus change of the name field, whether the field
				// gained or lost focus.
				imm.hideSoftInputFromWindow(view.getWindowToken(),0);
			}
		});

		// A pull-down and an auto refresh both reload through refreshAsyncTask. Reaching the end
		// of the list loads nothing more.
		mylistListView.setOnRefreshListener(new RefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				refreshAsyncTask();
			}

			@Override
			public void OnScrollToEnd() {

			}

			@Override
			public void onAutoRefresh() {
				refreshAsyncTask();
			}
		});


		/**
		 * 点击收藏夹时打开该收藏夹的报告列表
		 */
		mylistListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int pos, long id) {

				int position = pos-1;//减去列表头部

				// A row without listId opens the default collection with the plain URL. A row with
				// listId 7 appends "&SEARCH_LISTID=7", and HomeActivity receives "收藏夹 " plus the
				// folder name as its condition.
				if("NORMAL".equals(mode)){
					String url = HttpUtil.GET_COLLECTION_URL;
					String name = getResources().getString(R.string.normalCollect);
					if(collectionList.get(position).get("listId")!=null){
						url+="&SEARCH_LISTID="+collectionList.get(position).get("listId").toString();
						name = "收藏夹 "+collectionList.get(position).get("listName").toString();
					}
					Intent intent = new Intent(CollectionActivity.this, HomeActivity.class);
					intent.putExtra("url",url);
					intent.putExtra("condition",name);
					intent.putExtra("isCollection",true);
					startActivity(intent);

					// When this activity has a parent, the slide transition is set through the
					// parent instead.
					if (getParent() != null) {
						getParent().overridePendingTransition(
								R.anim.slide_in_left, R.anim.slide_out_left);
					} else {
						overridePendingTransition(R.anim.slide_in_left,
								R.anim.slide_out_left);
					}
				}
			}
		});



		mylistListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
										   int pos, long id) {

				int position = pos-1;//减去列表头部
				Object url = collectionList.get(position).get("listId");

				// Rows without listId cannot be renamed. The handler returns true in every case,
				// which consumes the long press.
				if("NORMAL".equals(mode) && url!=null){
					mylistListView.setRefreshable(false);
					mode = "RENAME";
					newTitle.setText("收藏夹重命名");
					String name = collectionList.get(position).get("listName").toString();
					// Names are cut to 50 characters, the same limit the text watcher enforces on
					// the field.
					if(name!=null && name.length()>50)
						name=name.substring(0,50);

					// The OK button uses the kept old name to skip the request when nothing
					// changed, and uses the id to pick the folder.
					renameOldName = name;
					renameId = collectionList.get(position).get("listId").toString();
					editText.setText(name);
					editText.setSelection(name.length());
					editText.requestFocus();
					modifyDeleteLayout.setVisibility(View.GONE);
					modifyNewLayout.setVisibility(View.VISIBLE);
					AnimationController animationController = new AnimationController();
					animationController.slideInFromBottom(modifyLayout, 500, 0);
					// Keeps only one row marked. A recorded checkbox is hidden, and its row's
					// "visible" entry is cleared using the row index stored in its tag.
					if(lastCheckBox!=null){
						lastCheckBox.setVisibility(View.INVISIBLE);
						int p = (Integer)lastCheckBox.getTag();
						collectionList.get(p).put("visible", "false");
					}
					// checkChoosed finds a marked row by this "flag" entry, and dataChanged asks
					// the adapter to redraw.
					collectionList.get(position).put("visible", "true");
					collectionList.get(position).put("flag", "true");

					dataChanged();
				}
				return true;
			}
		});

		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clears every row's "visible" entry, turns pull refresh back on and hides the
				// panel. "flag" entries are left as they are.
				mylistListView.setRefreshable(true);
				mode = "NORMAL";

				for(int i=0;i<collectionList.size();i++){
					collectionList.get(i).put("visible", "false");
				}

				dataChanged();

				AnimationController animationController = new AnimationController();
				modifyLayout.setVisibility(View.GONE);

			}
		});

		/**
		 * 重命名取消按钮点击事件
		 */
		btnNewCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Pull refresh comes back on, all "visible" entries are cleared and the panel is
				// hidden.
				mylistListView.setRefreshable(true);
				for(int i=0;i<collectionList.size();i++){
					collectionList.get(i).put("visible", "false");
				}
				dataChanged();
				modifyLayout.setVisibility(View.GONE);
				mode = "NORMAL";
			}
		});

		/**
		 * 重命名完成按钮点击事件
		 */
		btnNewOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Pull refresh is re-enabled as soon as OK is pressed, even when the empty-name
				// toast keeps the panel open.
				if("RENAME".equals(mode)){
					mylistListView.setRefreshable(true);
					String newName = editText.getText().toString();
					if(newName.length()>0){
						// The name passes through replaceBlank before the comparison, so an edit
						// that replaceBlank undoes counts as unchanged and sends no request.
						newName = Tool.instance().replaceBlank(newName);

						if(!renameOldName.equals(newName)){
							// The panel closes at once without waiting for the result. The
							// progress indicator stays up until the handler receives the thread's
							// 200 message.
							showRoundProcessDialog(CollectionActivity.this);
							RenameThread renameThread = new RenameThread(renameId,newName);
							renameThread.start();
							mode = "NORMAL";
							for(int i=0;i<collectionList.size();i++){
								collectionList.get(i).put("visible", "false");
							}
							dataChanged();
							modifyLayout.setVisibility(View.GONE);
						}else{
							mode = "NORMAL";
							for(int i=0;i<collectionList.size();i++){
								collectionList.get(i).put("visible", "false");
							}
							dataChanged();
							modifyLayout.setVisibility(View.GONE);
						}
					}else{
						// An empty name keeps the panel open and leaves the mode at "RENAME".
						Tool.instance().showTextToast(CollectionActivity.this,"请输入收藏夹名");
					}
				}
			}
		});


		editText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Enforces a 50-character limit by removing the character just typed. Example: the
				// field holds 50 characters with the cursor at the end and one more is typed. The
				// length becomes 51 with start and end at 51, so delete(50, 51) removes it and the
				// cursor goes to 50. The setText call re-enters this watcher, but the length is
				// then 50 and nothing happens.
				String str = editText.getText().toString();
				int start = editText.getSelectionStart();
				int end = editText.getSelectionEnd();
				if (str.length() > 50) {
					s.delete(start - 1, end);
					editText.setText(s);
					editText.setSelection(50);
				}
			}
		});

	}

	/**
	 * When true, every row after the first shows a trash icon in place of the report count, and
	 * its count view acts as a delete button. action_item1 in onClick toggles it.
	 */
	private boolean btnDelBool=false;
	/**
	 * Adapter类
	 * @ClassName: CheckBoxAdapter
	 * @Description: 自定义ListView的数据适配器
	 */
	class CheckBoxAdapter extends BaseAdapter {

		/**
		 * The handler always passes the same object it assigns to collectionList, so indexes here
		 * match DeleteThread's lookups.
		 */
		private List<Map<String, Object>> list;

		public CheckBoxAdapter(List<Map<String, Object>> list) {
			this.list = list;
		}
		/**
		 * One listener is shared by every row's count view. The row index that getView stores in
		 * the view's tag picks the folder to delete after the user confirms.
		 */
		private View.OnClickListener del = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final int index=(Integer) v.getTag();
				AlertDialog.Builder builder= Tool.instance().getBuilder(CollectionActivity.this, getResources().getString(R.string.toasts), getResources().getString(R.string.delFolder));
				builder.setPositiveButton(getResources().getString(R.string.ok),new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which)
					{


						// DeleteThread reports through message 300, and on success a reload
						// removes the row. The dataChanged call here only redraws the current
						// list.
						showRoundProcessDialog(CollectionActivity.this);
						DeleteThread deleteThread = new DeleteThread(index);
						deleteThread.start();
						dataChanged();
					}
				});
				builder.setNegativeButton(getResources().getString(R.string.cancel), null).create().show();

			}
		};
		@Override
		public View getView(final int i, View view,
							ViewGroup viewGroup) {
			// Views are looked up once, when a row is inflated, and cached in its tag. The delete
			// listener and the bold name are set only then, because recycled rows already have
			// them.
			CollectionListItemViewsHolder holder = null;
			if (view == null) {
				holder = new CollectionListItemViewsHolder();
				view = getLayoutInflater().inflate(R.layout.collection_mylist_item,
						null);
				holder.listNameView = (TextView) view
						.findViewById(R.id.collection_mylist_item_listname);
				holder.count=(TextView) view
						.findViewById(R.id.collection_mylist_item_count);
				holder.count.setOnClickListener(del);

				TextPaint tp = holder.listNameView.getPaint();
				tp.setFakeBoldText(true);


				holder.updateTimeView=(TextView) view
						.findViewById(R.id.collection_mylist_item_updatetime);
				view.setTag(holder);
			} else {
				holder = (CollectionListItemViewsHolder) view.getTag();
			}

			final Map<String, Object> map = list.get(i);
			Object _updateTime = null;

			// The last-added time is preferred and updateTime is the fallback. When both are
			// missing, the time line is hidden.
			if (map.get("lastaddtime") != null) {
				_updateTime = map.get("lastaddtime");
			} else {
				_updateTime = map.get("updateTime");
			}
			holder.listNameView
					.setText(map.get("listName").toString());
			// The tag is set again on every bind because a recycled view may now show a different
			// row.
			holder.count.setTag(i);
			// Row 0 never gets a trash icon, so its count view is never clickable, even in delete
			// mode.
			if (btnDelBool&&i!=0){
				holder.count.setClickable(true);
				holder.count.setFocusable(true);
				holder.count.setText("");
				holder.count.setBackgroundResource(R.drawable.icon_trash);
			}else{
				holder.count.setClickable(false);
				holder.count.setFocusable(false);
				holder.count.setText(map.get("reportCount").toString());
				holder.count.setBackgroundResource(R.drawable.del_btn_bg);
			}


			String lastDocTitle = Tool.instance().getString(map.get("lastdoctitle"));

			if (_updateTime != null) {
				String time = Tool.instance().getTime(_updateTime.toString());
				String lastTime =Tool.instance().toDateStr(time);
				holder.updateTimeView.setVisibility(View.VISIBLE);
				holder.updateTimeView.setText("最后添加于:"+lastTime + "  " +lastDocTitle);

			} else {
				holder.updateTimeView.setVisibility(View.GONE);
			}

			return view;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int i) {
			return list.get(i);
		}

		@Override
		public long getItemId(int i) {
			// Every row reports id 0. The click listeners work from positions instead.
			return 0;
		}
	}

	private final class CollectionListItemViewsHolder {
		TextView listNameView,count;
		TextView updateTimeView;
	}


	/**
	 * Created with the activity, so messages are handled on the main thread, and this is the only
	 * place collectionList is replaced. Each message first hides the progress indicator. 100
	 * carries the new list and -100 reports a load failure. 200 and 300 carry a 1 or 0 result from
	 * RenameThread and DeleteThread.
	 */
	private Handler handler = new Handler() {
		
		public void handleMessage(Message msg) {

			hideProgress();
			if (msg.what == 100) {
				hideProgress();
				collectionList = (List<Map<String, Object>>) msg.obj;
				checkBoxAdapter = new CheckBoxAdapter(
						collectionList);
				mylistListView
						.setAdapter(checkBoxAdapter);
				// Rebuilds the options menu so onCreateOptionsMenu sees the new list size.
				invalidateOptionsMenu();
			}
			// 异常
			if (msg.what == -100) {
				Tool.instance().showTextToast(CollectionActivity.this,"异常8");
			}

			if(msg.what == 200){
				int ret = (Integer) msg.obj;
				// Only a result of 1 counts as success. A success reloads the list through
				// autoRefresh so the change shows.
				if(ret==1){
					Tool.instance().showTextToast(CollectionActivity.this,"收藏夹重命名成功");
					mylistListView.autoRefresh();
				}else{
					Tool.instance().showTextToast(CollectionActivity.this,"收藏夹重命名失败，请稍后再试");
				}
			}

			if (msg.what == 300) {
				int ret = (Integer) msg.obj;
				if(ret==1){
					Tool.instance().showTextToast(CollectionActivity.this,"收藏夹删除成功");
					mylistListView.autoRefresh();
				}else{
					Tool.instance().showTextToast(CollectionActivity.this,"收藏夹删除失败，请稍后再试");
				}
			}

			super.handleMessage(msg);
		}
	};


	/**
	 * A missing "lists" key gives an empty list, and a null response sends no message. Any
	 * exception is saved to the crash file and reported as -100.
	 */
	private void refreshAsyncTask() {
		AsyncTask<Void, Void, Void> asyncTask = new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... params) {
				try {
					String url = HttpUtil.GET_COLLECTION_LISTS_URL;
					String json = HttpUtil.getRequest(url, CollectionActivity.this);
					if (json != null) {
						// A new list is built instead of clearing the old one, so the adapter
						// still bound to the old list keeps showing it until the 100 message makes
						// this list current and wraps it in a fresh adapter.
						List<Map<String, Object>> newList = new ArrayList<Map<String, Object>>();
						Object _listJson = JsonConvertor.getMap(json).get("lists");
						if (_listJson != null) {
							newList.addAll(JsonConvertor.jsonArray2List(_listJson.toString()));
						}

						handler.obtainMessage(100, newList).sendToTarget();
					} else {
						hideProgress();
					}
				} catch (Exception e) {
					e.getStackTrace();
					Tool.instance().saveCrashInfo2File(e,CollectionActivity.this);
					handler.sendEmptyMessage(-100);
				}
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {

				// Runs on the main thread after every attempt, failed or not. It logs click
				// statistic 25, redraws the rows and ends the refresh animation.
				SubmitClicklogUtil.instance().statisticsLog(CollectionActivity.this,25);

				if (checkBoxAdapter != null)
					checkBoxAdapter.notifyDataSetChanged();
				mylistListView.onRefreshComplete();
			}
		};
		asyncTask.execute();
	}

	/**
	 * The adapter is null until the first 100 message, so redraws before then are skipped.
	 */
	private void dataChanged(){
		if(checkBoxAdapter!=null){
			checkBoxAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Ignores its context argument and only shows the activity's progress indicator.
	 */
	public void showRoundProcessDialog(Context mContext) {
		showProgress();
	}


	/**
	 * The result starts as 1 and drops to 0 when the response is null, has no "ret", or has a ret
	 * below 1. Any exception, including a ret that is not an Integer, also sends 0.
	 */
	class DeleteThread extends Thread {

		private int _position;

		public DeleteThread(int position) {
			_position = position;
		}

		public void run() {

			int success = 1;
			Message msg = new Message();
			msg.what = 300;
			try {
				// The folder is read from collectionList when the thread runs, so the index must
				// still point to the same row then.
				String listid = collectionList.get(_position).get("listId").toString();
				String url = HttpUtil.REMOVE_COLLECTIONGROUP_URL+ listid;
				String json = HttpUtil.getRequest(url, CollectionActivity.this);
				if (json != null) {
					Object _ret = JsonConvertor.getMap(json).get("ret");
					if(_ret != null){
						int ret = (Integer) _ret;
						if(ret<1)
							success = 0;
					}else
						success = 0;
				} else
					success = 0;
				msg.obj = success;
				handler.sendMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
				msg.obj = 0;
				handler.sendMessage(msg);
			}
		}
	}

	/**
	 * The result starts as 0 and becomes 1 only when ret is exactly 1. A ret of 2 therefore counts
	 * as failure here but as success in DeleteThread.
	 */
	class RenameThread extends Thread {

		private String listid;
		private String listname;

		public RenameThread(String _listid,String _listname) {
			this.listid = _listid;
			this.listname = _listname;
		}

		public void run() {

			int success = 0;
			Message msg = new Message();
			msg.what = 200;
			try {
				// The name is URL-encoded because it goes into the query string. The id is added
				// as is.
				String url = HttpUtil.COLLECTION_RENAME_URL + "listid=" + listid+"&listname="+ StringUtils.urlEncode(listname);
				String json = HttpUtil.getRequest(url, CollectionActivity.this);
				if (json != null) {
					Object _ret = JsonConvertor.getMap(json).get("ret");
					if(_ret != null){
						int ret = (Integer) _ret;
						if(ret==1)
							success = 1;
					}
				}
				msg.obj = success;
				handler.sendMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
				msg.obj = 0;
				handler.sendMessage(msg);
			}
		}
	}


	/**
	 * Returns true at the first row whose "flag" entry is "true", and false for an empty list.
	 */
	private boolean checkChoosed(){
		boolean flag=false;
		for (int i=0;i<collectionList.size();i++){
			if (collectionList.get(i).get("flag").toString().equals("true")){
				flag=true;
				break;
			}
		}
		return flag;
	}

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
		// Kept in a field because onClick changes the title of item 0 when delete mode toggles.
		this.menu = menu;
        MenuInflater inflater = getMenuInflater();

		// The action appears only when there are two or more folders. With row 0 alone, which
		// never gets a trash icon, delete mode would change nothing.
		if(collectionList!=null && collectionList.size()>1){
			inflater.inflate(R.menu.mysubscribe_toolbar_menu, menu);

			// The icon is removed so item 0 shows as text with the deleteLine title.
			menu.getItem(0).setIcon(null);

			menu.getItem(0).setTitle(R.string.deleteLine);
		}
        return super.onCreateOptionsMenu(menu);
    }

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			//编辑更新按钮
			case R.id.action_item1:

				if (checkBoxAdapter!=null) {
					// Toggles only after a list has loaded. Item 0 reads complate while deleting
					// and editUpdate otherwise, and dataChanged redraws every row's count view.
					btnDelBool=!btnDelBool;
					if (btnDelBool) {
						menu.getItem(0).setTitle(R.string.complate);
					}else{
						menu.getItem(0).setTitle(R.string.editUpdate);
					}
					dataChanged();
				}
				break;
			default:
				break;
		}
	}
}
