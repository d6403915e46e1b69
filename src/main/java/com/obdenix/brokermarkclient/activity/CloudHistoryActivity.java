/*
 * Shows a paged, searchable list of reports from a server, with each report as a group and its
 * attachments as children in an expandable list. Page requests and the clear-all request run on
 * background threads and post their results to one main-thread Handler. The Handler merges each
 * page into _listReports after marking the attachments already recorded in the local download
 * table. Tapping an attachment, if the user holds the download right for its broker, either queues
 * a download or opens the saved file. A popup of sessions from the response switches APP_ID, which
 * every later request sends; currentPage, search and isLoading are shared by the listeners and the
 * Handler.
 */
package com.obdenix.brokermarkclient.activity;

import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.adapter.DownloadCloudAdapter;
import com.obdenix.brokermarkclient.dao.Attachment;
import com.obdenix.brokermarkclient.dao.Reports;
import com.obdenix.brokermarkclient.db.DatabaseHelper;
import com.obdenix.brokermarkclient.download.Download;
import com.obdenix.brokermarkclient.systemUtil.ExitApplication;
import com.obdenix.brokermarkclient.tool.ConVaule;
import com.obdenix.brokermarkclient.tool.Tool;
import com.obdenix.brokermarkclient.util.FileOpenIntentUtil;
import com.obdenix.brokermarkclient.util.HttpUtil;
import com.obdenix.brokermarkclient.util.JsonConvertor;
import com.obdenix.brokermarkclient.widget.MainHeadView;
import com.obdenix.brokermarkclient.widget.RefreshExpListView;
import com.obdenix.brokermarkclientv2.swipeback.app.SwipeBaseActivity;
import com.obdenix.brokermarkclientv2.utils.SubmitClicklogUtil;
import com.obdenix.brokermarkclientv2.widget.MeetingBuildTextView;
import com.obdenix.brokermarkclientv2.widget.materialsearchview.MaterialSearchView;
import com.fenlerel.common.utils.FileUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CloudHistoryActivity extends SwipeBaseActivity implements View.OnClickListener{
	private MainHeadView headView;
	private RefreshExpListView downloadCloudlist;
	private DownloadCloudAdapter cloudAdapter;
	private DatabaseHelper databaseHelper;
	private PopupWindow window;
	private Button cloudDel,localPhone;
	/**
	 * Filled from the "sessions" array of a page response; the localPhone button opens the popup
	 * only once this holds at least one entry.
	 */
	private List<Map<String, Object>> listSessions;
	private List<Reports> _listPushReports;

	private LinearLayout loading,list_footer;
	private TextView tv_msg;
	/**
	 * Set true when a next-page request starts on scroll-to-end; the Handler clears it on both a
	 * page result (101) and a failure (0).
	 */
	private boolean isLoading;
	/**
	 * Reports across all loaded pages in list order; null until the first successful page, and set
	 * to null again after a clear-all succeeds.
	 */
	private List<Reports> _listReports;
	/**
	 * Size of the most recent page; a value of at least pageSize means another page may exist.
	 */
	private int _currentResultCount;
	private int currentPage;
	private final int pageSize = 10;
	/**
	 * toastBool is true from onResume until onPause and decides whether a finished download shows
	 * a toast.
	 */
	private boolean isCloudPush, toastBool;
	private Toast toast;

	private final String APP_ID_ANDROID = "20"; // Android
	private final String APP_ID_IPHONE = "10"; // iPhone
	private final String APP_ID_IPAD = "11"; // ipad 看研报
	private final String APP_ID_WEB = "0"; // web
    /**
     * Sent as "appid" by both the page and clear requests; OnCheckLookTypeListener replaces it
     * with the chosen session's app id.
     */
    private String APP_ID = APP_ID_ANDROID;

	private MaterialSearchView searchView;
	private EditText historySearchEdit;
	/**
	 * Query sent with next-page and auto-refresh requests; pull-to-refresh and a session switch
	 * reset it to "".
	 */
	private String search;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Tool.instance().setCrashHandler(this);
		// Views must be found first: initOperation adds the footer to the list and starts the
		// first fetch, and both use these fields.
		initFindViewById();
		initOperation();
		initListener();
	}

	@Override
	protected void initParam() {

	}
	@Override
	protected int initLayoutInflater(){
		return R.layout.cloudhistory;
	}
	@Override
	protected void initView() {
	}
	@Override
	protected void onResume() {
		super.onResume();
		cloudDel.setClickable(true);
		// Reloads on every return to the screen, so downloads made elsewhere are reflected in the
		// sync marks.
		downloadCloudlist.autoRefresh();
		toastBool = true;
	}

	private void initFindViewById() {
		headView = (MainHeadView) findViewById(R.id.headView);
		downloadCloudlist = (RefreshExpListView) findViewById(R.id.downloadlist);
		cloudDel = (Button) findViewById(R.id.cloudDel);
		historySearchEdit = (EditText)findViewById(R.id.historySearchEdit) ;
		localPhone = (Button)findViewById(R.id.localPhone);
		initSearchView();
	}

	private void initSearchView() {
		searchView = (MaterialSearchView) findViewById(R.id.search_view);
		searchView.setVoiceSearch(false);
		searchView.setCursorDrawable(R.drawable.color_cursor_white);
		searchView.setSuggestions(getResources()
				.getStringArray(R.array.query_suggestions));
		
		searchView.setOnQueryTextListener(new MaterialSearchView.OnQueryTextListener() {
			@Override
			public boolean onQueryTextSubmit(String query) {
				
				// A new query always starts again from page 1, so the Handler replaces the list
				// instead of appending to it.
				currentPage = 1;
				search = query;
				downloadCloudlist.autoRefresh();
				return false;
			}
			
			@Override
			public boolean onQueryTextChange(String newText) {
				return false;
			}
		});
		searchView.setOnSearchViewListener(new MaterialSearchView.SearchViewListener() {
			
			@Override
			public void onSearchViewShown() {

			}
			
			@Override
			public void onSearchViewClosed() {

			}
		});
	
		// The search bar starts closed; it opens through the menu item bound in
		// onCreateOptionsMenu.
		searchView.closeSearch();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_search_view, menu);
		MenuItem item = menu.findItem(R.id.action_search);
		searchView.setMenuItem(item);
		return true;
	}

	@Override
	public void onBackPressed() {
		// Back closes an open search bar first, and leaves the screen only when no search is
		// showing.
		if (searchView.isSearchOpen()) {
			searchView.closeSearch();
		} else {
			super.onBackPressed();
		}
	}
	private void initOperation() {
		isCloudPush = false;
		setMiddleTitle(getResources().getString(R.string.menu_item8));

		currentPage = 1;
		headView.setTitleText(getResources().getString(R.string.menu_item8));
		headView.setHiddenIcon(View.GONE);
		// The footer is attached here, before setAdapter below, and stays hidden until a
		// scroll-to-end asks for more.
		setCloudFooterView();
		list_footer.setVisibility(View.GONE);
		databaseHelper = new DatabaseHelper(this);
		// _listReports is still null at this point; the Handler hands the adapter the filled list
		// through setmListReport.
		cloudAdapter = new DownloadCloudAdapter(this, _listReports,handler,downloadCloudlist);
		downloadCloudlist.setAdapter(cloudAdapter);
		historySearchEdit.setOnKeyListener(new View.OnKeyListener() {
			
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Acts only on key-down so one Enter press triggers one refresh; the text is read
				// into search before the refresh, which sends it.
				if(keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN){
					Tool.instance().hideKeyboard(historySearchEdit);
					search = historySearchEdit.getText().toString();

					downloadCloudlist.autoRefresh();
				}
				return false;
			}
		});
		// The progress indicator is hidden by the Handler on whatever message arrives first.
		showProgress();
		getCloudData(currentPage,"");
	}

	private void setCloudFooterView() {
		list_footer = (LinearLayout) (LayoutInflater
				.from(getApplicationContext())).inflate(R.layout.list_footer,
				null);
		list_footer.setTag("footer");
		tv_msg = (TextView) list_footer.findViewById(R.id.tv_msg);
		loading = (LinearLayout) list_footer.findViewById(R.id.loading);
		downloadCloudlist.addFooterView(list_footer);
	}


	private void initListener() {
		cloudDel.setOnClickListener(this);
		cloudDel.setTag(Integer.valueOf(4));
		localPhone.setOnClickListener(this);
		

		downloadCloudlist
		.setOnRefreshListener(new RefreshExpListView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// Pull-to-refresh drops any active query and reloads page 1 unfiltered.
				search = "";
				currentPage = 1;
				getCloudData(currentPage,"");
				Log.e("onRefresh--->", "");
			}

			@Override
			public void OnScrollToEnd() {

				// isLoading stops a second next-page request until the handler resets it.
				if (_currentResultCount >= pageSize
						&& isLoading == false) {
					list_footer.setVisibility(View.VISIBLE);
					loading.setVisibility(View.VISIBLE);
					tv_msg.setVisibility(View.GONE);
					isLoading = true;
					// Pre-increment keeps currentPage equal to the page in flight, so the Handler
					// appends instead of replacing because currentPage is not 1.
					getCloudData(++currentPage,search);
				} else {
					list_footer.setVisibility(View.GONE);
				}
				Log.e("OnScrollToEnd--->", "");

			}

			@Override
			public void onAutoRefresh() {
				// Unlike onRefresh, this keeps the current search text.
				currentPage = 1;
				getCloudData(currentPage,search);
			}
		});

		downloadCloudlist.requestFocusFromTouch();
		downloadCloudlist.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				// groupPosition indexes _listReports directly, so the adapter's groups must stay
				// in the same order as this list.
				Attachment att = _listReports.get(groupPosition).getAttachments().get(childPosition);
				String brokerid = _listReports.get(groupPosition).getBROKERID();// 拥有下载权限才能下载

				// Without the download right the click does nothing and false is returned.
				if(hasRight(brokerid)){
					// Sync 0 means not yet downloaded; getCompareList and updateCloudList set 2
					// once the file is present. The flags are set before the insert so that the
					// row stores sync 1 and downloading true.
					if(att.getSync() == 0){
						att.setSync(1);
						att.setDownloading(true);
						DatabaseHelper databaseHelper = new DatabaseHelper(CloudHistoryActivity.this);
						try{
							SQLiteDatabase db = databaseHelper.getWritableDatabase();
							assert db != null;
							// The eleven values follow the downloading_info column order; the
							// number and the flags are stored as text.
							db.execSQL("insert into downloading_info values(?,?,?,?,?,?,?,?,?,?,?)", new String[] { null, att.getOBJID(),att.getDOCID(), att.getNAME(),
									att.getCONTENTSIZE(), att.getCREATETIMESTAMP(),att.getUPDATETIMESTAMP(),
									att.getPAGENUM(), Integer.toString(att.getSync()), Boolean.toString(att.isDownloading()),Boolean.toString(false)});
							db.close();
						}catch(Exception e){
							e.printStackTrace();
						}
						cloudAdapter.notifyDataSetChanged();
						Download download = new Download(CloudHistoryActivity.this);
						// The Download is given the Handler; its DOWNLOADFINISH message carries
						// the attachment objid, which updateCloudList marks as done.
						download.getDownloadData("开始下载", att.getOBJID(), att.getDOCID(),att.getNAME(), att.getPAGENUM(),handler,true);
					}else{
						Reports reports = _listReports.get(groupPosition);
						// With a nonzero sync, the file opens only when the whole report is marked
						// downloadable and has attachments.
						if(reports.isDownloadbl() && reports.getATTACHCOUNT() != null && reports.getAttachments().size() > 0){
							Attachment attChild = reports.getAttachments().get(childPosition);
							// Path is the pdf directory + objid + "." + the name's extension; e.g.
							// objid "A1", name "q3.pdf" gives ".../A1.pdf". A name with no dot
							// makes lastIndexOf return -1, so the whole name is used as the
							// extension. deleteCloudData builds the same path.
							String  currentFile = new FileUtils().getPdfPath() + attChild.getOBJID() + "." + attChild.getNAME().substring(attChild.getNAME().lastIndexOf(".") + 1);
							String filename = attChild.getNAME();
							FileOpenIntentUtil.inStance().openFile(CloudHistoryActivity.this, currentFile, filename, attChild.getOBJID(), attChild.getDOCID());
						}
					}
				}
				return false;
			}
		});
		Tool.instance().expandableSelectedGrouplist(downloadCloudlist);
	}

	/**
	 * Returns the "downloadable" value of the first rights entry whose brokerId string equals
	 * brokerId; Boolean.parseBoolean is true only for "true" in any case. A null rights list or no
	 * matching entry gives false.
	 */
	private boolean hasRight(String brokerId){
		if(HttpUtil.userRightList != null){
			for(int i=0;i<HttpUtil.userRightList.size();i++){
				Object _brokerId = HttpUtil.userRightList.get(i).get("brokerId");
				if(_brokerId != null && brokerId.equals(_brokerId.toString())){
					return Boolean.parseBoolean(HttpUtil.userRightList.get(i).get("downloadable").toString());
				}
			}
		}else{
			return false;
		}
		return false;
	}
	@Override
	protected void onRestart() {
		super.onRestart();
	}

    private void getCloudData(final int page,final String searchStr) {
        // The refresh indicator is stopped and the footer message shown before the request even
        // starts.
        downloadCloudlist.onRefreshComplete();
        loading.setVisibility(View.GONE);
        tv_msg.setVisibility(View.VISIBLE);
        new Thread() {
            public void run() {
                super.run();
                Map<String, String> rawParams = new HashMap<String, String>();
                // The page argument is sent, not currentPage, so the page is fixed at the time of
                // the call.
                rawParams.put("page", Integer.toString(page));
                rawParams.put("pagesize", Integer.toString(pageSize));
                rawParams.put("appid", APP_ID);
                rawParams.put("search", searchStr);
                Message msg = new Message();
                String url = HttpUtil.GETCLOUD_URL;
                try {
                    String result = HttpUtil.getPostRequest(CloudHistoryActivity.this,
                            url, rawParams,false);
                    // A null body and an exception both become what 0, which the Handler reports
                    // as a failed load.
                    if (result != null) {
                        msg.obj = result;
                        msg.what = 101;
                    } else {
                        msg.what = 0;
                        msg.obj = null;
                    }
                    // The Handler was created with the activity on the main thread, so
                    // handleMessage runs there even though this runs on a worker thread.
                    handler.sendMessage(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                    msg.what = 0;
                    msg.obj = null;
                    handler.sendMessage(msg);
                }
            }
        }.start();
    }

	/**
	 * Runs on the main thread and dispatches on msg.what: 101 is a page of history, DOWNLOADFINISH is a
	 * finished download whose obj is the attachment objid, 102 is a delete count, 103 is the
	 * clear-all response. A what of 0 is a failed or empty page request; it clears the paging
	 * guard and shows a toast.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// Runs for every message, download completions included.
			hideProgress();
			if (msg != null) {
				if (msg.what == 101 && msg.obj != null) {
					SubmitClicklogUtil.instance().statisticsLog(CloudHistoryActivity.this, 26);//云端历史
					tv_msg.setVisibility(View.GONE);
					isLoading = false;
					
					List<Reports> tempReportList = Reports.getReportsList(msg.obj.toString());
					
					// Must run before the merge so the sync marks and downloadable flags are
					// already set when the adapter redraws.
					getCompareList(tempReportList);
					
					_currentResultCount = tempReportList.size();

					
					try {
						JSONObject object = new JSONObject(msg.obj.toString());
						// listSessions is replaced only when the response has a "sessions" key;
						// otherwise the previous sessions are kept.
						if(object.has("sessions")){
							listSessions = JsonConvertor.getList(object.toString(), "sessions");
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
						
					if (_listReports == null) {
						_listReports = new ArrayList<Reports>();
					}
					if(currentPage==1){
						// removeAll with the list itself empties it, so page 1 replaces the
						// content while later pages append.
						_listReports.removeAll(_listReports);
					}
					_listReports.addAll(tempReportList);
					cloudAdapter.setmListReport(_listReports);
					// 当获取当数小于每页的条数时，隐藏视图
					if(_currentResultCount < pageSize){
						list_footer.setVisibility(View.GONE);
					}
					
					cloudAdapter.notifyDataSetChanged();
					downloadCloudlist.onRefreshComplete();
				} else if(msg.what == 0) {
					isLoading = false;
					Tool.instance().showTextToast(CloudHistoryActivity.this, "加载失败");
				} else if(ConVaule.DOWNLOADFINISH == msg.what) {
					// msg.obj is the finished attachment's objid; updateCloudList ignores a null
					// _listReports.
					updateCloudList(_listReports,msg.obj.toString());
					// No toast while the activity is paused, because onPause clears toastBool.
					if (toastBool) {
						Tool.instance().showTextToast(CloudHistoryActivity.this, "下载完成");
					}
					cloudAdapter.notifyDataSetChanged();
				} else if(msg.what == 102){
					String retStr = msg.obj.toString();
					// msg.obj is parsed as an integer count; any value above zero counts as a
					// successful delete.
					if(retStr != null && Integer.parseInt(retStr.toString())> 0){
						Tool.instance().showTextToast(CloudHistoryActivity.this, "删除成功");
						cloudAdapter.notifyDataSetChanged();
					}else{
						Tool.instance().showTextToast(CloudHistoryActivity.this, "删除失败");
					}
				} else if(msg.what == 103){
					String jsonString = msg.obj.toString();
					Map<String, Object> content = JsonConvertor.getMap(jsonString);
					// On a positive "ret", every listed report's local files and rows are removed
					// before the list is dropped and the adapter is given null.
					if(content.get("ret") != null && Integer.parseInt(content.get("ret").toString())> 0){
						Tool.instance().showTextToast(CloudHistoryActivity.this, "删除成功");
						
						int size = _listReports.size();
						
						for(int i=0;i<size;i++){
							Reports reports = _listReports.get(i);
							deleteCloudData(reports);
						}
						_listReports.removeAll(_listReports);
						_listReports = null;
						
						cloudAdapter.setmListReport(_listReports);
						cloudAdapter.notifyDataSetChanged();
					}else{
						Tool.instance().showTextToast(CloudHistoryActivity.this, "删除失败");
					}
				}
			}
		}

	};


	
	protected void onPause() {
		super.onPause();
		if (toast != null) {
			toast.cancel();
		}
		// Download completions that arrive while paused update the list without a toast.
		toastBool = false;
	}
	protected void onStop() {
		super.onStop();

	}

	
	/**
	 * 獲取本地下載好的cloudList
	 * 
	 * @param _list
	 */
	private void getCompareList(List<Reports> _list) {
		int listCount = _list.size();
		SQLiteDatabase db = databaseHelper.getReadableDatabase();
		try {
			Cursor cursor = db.rawQuery(
					"select * from download_pdf_info order by id desc",
					new String[] {});
			List<Map<String, String>> pdfList = converCursorToList(cursor);
			cursor.close();

			for (int i = 0; i < listCount; i++) {
				Reports reports = _list.get(i);
				int reportAttCount = reports.getAttachments().size();
				int reportANum = 0;
				for (int j = 0; j < reportAttCount; j++) {
					for (int k = 0; k < pdfList.size(); k++) {
						if (pdfList.get(k).get("objid").equals(reports.getAttachments().get(j).getOBJID())) {
							reports.getAttachments().get(j).setSync(2);
							reportANum++;
						}
					}
				}
				if(reportAttCount == reportANum){
					reports.setDownloadbl(true);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.close();
		}

	}

	/**
	 * Finds the first report that holds objId, marks that attachment with sync 2 and recounts its
	 * sync-2 attachments. The report is flagged downloadable when all of them are done; the search
	 * stops after that report, and a null list does nothing.
	 */
	private void updateCloudList(List<Reports> reportList, String objId) {
		if(reportList != null){
			int count = reportList.size();
			boolean reportANum = false;
			for(int i=0;i<count;i++){
				int attDown = 0;
				Reports reports = reportList.get(i);
				int reportAttCount = reports.getAttachments().size();
				for (int j = 0; j < reportAttCount; j++) {
					if (objId.equals(reports.getAttachments().get(j).getOBJID())) {
						reports.getAttachments().get(j).setSync(2);
						reportANum = true;
						break;
					}
				}
				if(reportANum){
					for(int k=0;k<reportAttCount;k++){
						if(reports.getAttachments().get(k).getSync() == 2){
							attDown++;
						}
					}
					if(reportAttCount == attDown){
						reports.setDownloadbl(true);
					}
					break;
				}
			}
		}
	}

	/**
	 * Reads columns by position 0 to 7, so the keys are only right while download_pdf_info keeps
	 * that column order.
	 */
	private ArrayList<Map<String, String>> converCursorToList(Cursor cursor) {
		ArrayList<Map<String, String>> result = new ArrayList<Map<String, String>>();
		while (cursor.moveToNext()) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("id", cursor.getString(0));
			map.put("objid", cursor.getString(1));
			map.put("filename", cursor.getString(2));
			map.put("filetype", cursor.getString(3));
			map.put("createtime", cursor.getString(4));
			map.put("fileSize", cursor.getString(5));
			map.put("pageSize", cursor.getString(6));
			map.put("isread", cursor.getString(7));
			result.add(map);
		}
		return result;
	}


	private void cloudDelData() {
		// Only the positive button starts delCloudAll; the negative button has a null listener and
		// just dismisses the dialog.
		String message = "是否清空所有阅读历史?";
		AlertDialog.Builder builder = Tool.instance().getBuilder(CloudHistoryActivity.this,
				getResources().getString(R.string.toasts), message);
		builder.setPositiveButton(getResources().getString(R.string.ok),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						delCloudAll();
					}
				});
		builder.setNegativeButton(getResources().getString(R.string.cancel),
				null).create().show();
	}

	private void delCloudAll() {
		
		new Thread() {
			public void run() {
				super.run();
				try {
					String url = HttpUtil.CLOUDHISTORY_CLEAR_URL;
					Map<String,String> map=new HashMap<String,String>();
					map.put("appid", APP_ID);
					String result = HttpUtil.getPostRequest(CloudHistoryActivity.this, url,map, false);
					
					// A null body or an exception posts nothing, so the user sees no toast in
					// either case.
					if(result != null){
						Message msg = new Message();
						msg.what = 103;
						msg.obj  = result;
						handler.sendMessage(msg);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();

	}
	
	/**
	 * Runs on the main thread from the Handler's clear-all branch, one database open and close per
	 * attachment. The file is deleted and its download_pdf_info row removed only when such a row
	 * exists. The downloading_info cleanup runs for every attachment either way.
	 */
	private void deleteCloudData(Reports reports){
		int size = reports.getAttachments().size();
		for(int i=0;i<size;i++){
			String objid = reports.getAttachments().get(i).getOBJID();
			String attName = reports.getAttachments().get(i).getNAME();
			String filetype = attName.substring(attName.lastIndexOf(".") + 1);
			String currentFilename = new FileUtils().getPdfPath() + objid + "." + filetype;
			SQLiteDatabase db = databaseHelper.getWritableDatabase();
			String sql = "select * from download_pdf_info where objid = ?";
			Cursor cursor = db.rawQuery(sql, new String[] { objid });
			if (cursor.getCount() > 0) {
				FileUtils.deleteFile(currentFilename);
				    sql = "delete from download_pdf_info where objid = ?";
					db.execSQL(sql, new Object[] { objid });
				} 
				cursor.close();
				db.close();
			delDownloadingData(objid);
		}
	}
	/**
	 * If downloading_info has a row for objId, the row is deleted. Then the first queued task
	 * whose second data element equals objId is cancelled and removed from the task list. The loop
	 * breaks right after the removal, so the shifted indices are not visited. The database is
	 * closed in the finally block even after a failure.
	 */
	private void delDownloadingData(String objId){
		SQLiteDatabase db = null;
		try{
			db = databaseHelper.getWritableDatabase();
			String sql = "select * from downloading_info where objid = ?";
			Cursor cursor = db.rawQuery(sql, new String[] { objId });
			int count = cursor.getCount();
			cursor.close();
			if (count > 0) {
				sql = "delete from downloading_info where objid = ?";
				db.execSQL(sql, new Object[] { objId });
				if(Download.inStance().getAsyncTasksList() != null){
					for (int i = 0; i < Download.inStance().getAsyncTasksList().size(); i++) {
						if (Download.inStance().getAsyncTasksList().get(i).getData()[1].equals(objId)) {
							Download.inStance().getAsyncTasksList().get(i).cancel(true);
							if(Download.inStance().getAsyncTasksList().get(i) != null){
								Download.inStance().getAsyncTasksList().remove(i);
							}
							break;
						}
					}
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if(db != null){
				db.close();
			}
		}
	}
	
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancel:
			if(window != null && window.isShowing())
				window.dismiss();
			break;
		case R.id.localPhone:
			// The popup needs session data from a successful page response; before that the button
			// does nothing.
			if(listSessions != null && listSessions.size()>0)
				setPopupWindow();
			break;
		case R.id.cloudDel:
			cloudDelData();
			break;
		default:
			break;
		}
	}



	/**
	 * The popup is built only on the first call, from the sessions held at that moment; later
	 * calls just show the same window again if it is hidden.
	 */
	private void setPopupWindow(){
		View parent = this.getWindow().getDecorView();
		if(window == null){
			View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.cloud_history_popupwindow, null, false);
			window = Tool.instance().getPopupWindowWrop(view, this);
			window.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
			LinearLayout cloudHistoryLayout = (LinearLayout) view.findViewById(R.id.cloudHistoryLayout);
			Button cancel = (Button) view.findViewById(R.id.cancel);
			cancel.setOnClickListener(this);
			if(listSessions != null){
					int size = listSessions.size();
					for(int i=0;i<size;i++){
						Map<String, Object> map = listSessions.get(i);
						MeetingBuildTextView info = new MeetingBuildTextView(this);
						String deviceName = Tool.instance().getString(map.get("DEVICE_NAME"));
						// Each row is labelled by its APP_ID; an id matching none of the four
						// constants gets no left-hand text.
						if(Tool.instance().getString(map.get("APP_ID")).equals(APP_ID_ANDROID)){
							if(deviceName.equals("")){
								info.setLefttvStr("本机");
							}else{
								info.setLefttvStr("本机"+"("+deviceName+")");
							}
						}else if(Tool.instance().getString(map.get("APP_ID")).equals(APP_ID_IPHONE)){
							if(deviceName.equals("")){
								info.setLefttvStr("Iphone");
							}else{
								info.setLefttvStr("Iphone"+"("+deviceName+")");
							}
                        }else if(Tool.instance().getString(map.get("APP_ID")).equals(APP_ID_IPAD)){
							if(deviceName.equals("")){
								info.setLefttvStr("IPAD");
							}else{
								info.setLefttvStr("IPAD"+"("+deviceName+")");
							}
						}else if(Tool.instance().getString(map.get("APP_ID")).equals(APP_ID_WEB)){
							info.setLefttvStr("看研报网站");
						}
						String readTime = Tool.instance().getString(map.get("MAX_READ"));
						info.setRighttvStr("阅读于: " + Tool.instance().getCurcompareDate(readTime));
						info.setLeftStarGone();
						info.setOnClickListener(new OnCheckLookTypeListener(map));
						cloudHistoryLayout.addView(info);
					}
			}
		}else{
			if(!window.isShowing())
				window.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
		}
	}

	/**
	 * Switching a session changes APP_ID for every later request, including clear-all. It relabels
	 * the localPhone button, reloads page 1 with no query and closes the popup.
	 */
	private class OnCheckLookTypeListener implements View.OnClickListener{
		
		private Map<String, Object> map;
		public OnCheckLookTypeListener(Map<String, Object> maps){
			this.map = maps;
		}
		@Override
		public void onClick(View v) {
			APP_ID = Tool.instance().getString(map.get("APP_ID"));
			final String deviceName = Tool.instance().getString(map.get("DEVICE_NAME"));
			if(APP_ID.equals(APP_ID_ANDROID)){
				if(deviceName.equals("")){
					localPhone.setText("本机");
				}else{
					localPhone.setText("本机"+"("+deviceName+")");
				}
			}else if(APP_ID.equals(APP_ID_IPHONE)){
				if(deviceName.equals("")){
					localPhone.setText("Iphone");
				}else{
					localPhone.setText("Iphone"+"("+deviceName+")");
				}
            }else if(APP_ID.equals(APP_ID_IPAD)){
				if(deviceName.equals("")){
					localPhone.setText("IPAD");
				}else{
					localPhone.setText("IPAD"+"("+deviceName+")");
				}
			}else if(APP_ID.equals(APP_ID_WEB)){
				localPhone.setText("看研报网站");
			}
			currentPage = 1;
			search = "";
			getCloudData(currentPage,"");
			if(window != null && window.isShowing()){
				window.dismiss();
			}
		}
		
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		ExitApplication.getInstance().exit(this);
	}
}
