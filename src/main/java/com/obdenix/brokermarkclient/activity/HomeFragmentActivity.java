/*
 * Runs the app's home screen: a tab strip and ViewPager with five fragments, plus a header ticker
 * that rotates index quotes, notices or news, chosen by a saved preference. A Timer fires every 5
 * seconds and posts to mTimerHandler. mTimerHandler advances mCurrentNum and either shows the next
 * item or starts a BaseAsyncTask for the next page. That task's result goes to mHandler, which
 * parses it, resets the index and shows the first item. On creation the screen also offers to
 * upload the newest pending crash log before checking for an app update, and downloads the full
 * stock list into shared static lists.
 */
package com.obdenix.brokermarkclient.activity;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.speech.RecognizerIntent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.text.Spannable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.artifex.mupdfdemo.AsyncTask;
import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.dao.NewsDetailInfo;
import com.obdenix.brokermarkclient.dao.PageInfo;
import com.obdenix.brokermarkclient.db.DatabaseHelper;
import com.obdenix.brokermarkclient.fragment.FirstCoverFragment;
import com.obdenix.brokermarkclient.fragment.RatingFragment;
import com.obdenix.brokermarkclient.fragment.RecommendFragment;
import com.obdenix.brokermarkclient.fragment.SellRatingFragment;
import com.obdenix.brokermarkclient.fragment.ShangHaiHKFragment;
import com.obdenix.brokermarkclient.tool.BaseAsyncTask;
import com.obdenix.brokermarkclient.tool.ConVaule;
import com.obdenix.brokermarkclient.tool.Tool;
import com.obdenix.brokermarkclient.update.UpdateManager;
import com.obdenix.brokermarkclient.util.HttpUtil;
import com.obdenix.brokermarkclient.util.JsonConvertor;
import com.obdenix.brokermarkclient.util.SharePreferenceUtil;
import com.obdenix.brokermarkclient.util.UserHabit;
import com.obdenix.brokermarkclient.widget.MainHeadView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 首页Activity
 */
@SuppressLint("InflateParams") 
public class HomeFragmentActivity extends BaseFragmentActivity {
	/**
	 * Built by getListList, with one map per prefix group in which each stock object is stored
	 * under its "key" value.
	 */
	private List<Map<String, Map<String, Object>>> listList;
	/**
	 * Created once in initOperation and cancelled in onDestroy, so returning to the screen does
	 * not start a second timer.
	 */
	private Timer mTimer;
	/**
	 * Ticker mode, reread from preferences in each onResume: 0 index quotes, 1 notices, 2 news;
	 * any value above 2 turns the ticker off.
	 */
	private int typeRoll;
	/**
	 * Current page of ticker items for modes 0 and 1, replaced on every successful fetch and
	 * indexed by mCurrentNum.
	 */
	private List<Map<String, Object>> mapList;
	private Typeface font;
	// 搜索
	private EditText mSearchText;
	// 当前界面是否处于前台
	private boolean isOpen;
	
	/**
	 * Page 0 of the pager; a click on tab 0 calls setHasOriginal(true) on it before switching.
	 */
	private RecommendFragment recommendFrament;
	
	private RatingFragment ratingFragment;
	private FirstCoverFragment firstCoverFragment;
	private SellRatingFragment sellRatingFragment;
	private ShangHaiHKFragment shangHaiHKFragment;
	
	private View mainView;
	private MainHeadView mHeadView;
	/**
	 * 当前轮播内容的序号
	 */
	private int mCurrentNum;
	/**
	 * 轮播内容的分页信息
	 */
	private PageInfo mPageInfo;
	/**
	 * Parsed news page for mode 2, holding both the news list and its paging info; set to null in
	 * onResume when the ticker is off.
	 */
	private NewsDetailInfo mDetailInfo;
	/**
	 * 语音识别请求码
	 */
	protected final static int RESULT_SPEECH = 1;
	/**
	 * 刷新请求码
	 */
	protected final static int RESULT_REFRESH = 2;
	/**
	 * Receives the results of every ticker fetch, both the first one from onResume and the page
	 * fetches from mTimerHandler, and runs on the main thread because it is created with the
	 * activity.
	 */
	private Handler mHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg!=null) {
				if (msg.what == ConVaule.SUCCESS) {
					if (msg.obj!=null) {
						mHeadView.getmLayout().setVisibility(View.GONE);
						mHeadView.getNewsLayout().setVisibility(View.VISIBLE);
						mHeadView.getmNewsTitle().setGravity(Gravity.CENTER_VERTICAL|Gravity.RIGHT);
						// Each fetch delivers a new page or a fresh quote list, so the index
						// restarts at its first item.
						mCurrentNum = 0;
						if (typeRoll == 2) {
							// In news mode the whole response is one object holding both the news
							// list and its paging info.
							mDetailInfo = JsonConvertor.getObject(msg.obj
									.toString(), NewsDetailInfo.class);
							if (mDetailInfo != null && mDetailInfo.getNews() != null
									&& mDetailInfo.getNews().size() > 0) {
								setNewsInfo();
							}
						} else if (typeRoll == 0) {
							// In quote mode the response is a bare JSON array with one object per
							// index.
							mapList = JsonConvertor.jsonArray2List(msg.obj.toString());
							if (mapList!=null&&mapList.size()>0) {
								getIndustryReal(mapList.get(0));
							}
						}else if (typeRoll == 1) {
							try {
								JSONObject obj = new JSONObject(msg.obj.toString());
								// In notice mode the paging info sits under "pr" and the items
								// under "list"; mTimerHandler reads mPageInfo later to ask for the
								// next page.
								mPageInfo = JsonConvertor.getObject(obj.getJSONObject("pr").toString(), PageInfo.class);
								mapList = JsonConvertor.getList(msg.obj.toString(), "list");
								if (mapList!=null&&mapList.size()>0) {
									getNoticeInfo(mapList.get(0));
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				}
			}
		}
		
	};
	/**
	 * 轮播定时器
	 */
	private Handler mTimerHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Ticks are skipped while offline or while the activity is finishing, so the index
			// does not advance then.
			if (Tool.instance().isOnline(HomeFragmentActivity.this)) {
				if (!isFinishing()) {
					// The index moves before the bounds checks: after mHandler shows item 0, the
					// first tick selects item 1.
					mCurrentNum++;
					if (typeRoll == 2&&mDetailInfo!=null&&mDetailInfo.getPr()!=null) {
						// A new page is requested when the index reaches pageSize - 1 or runs past
						// the news list; for example, with pageSize 10 the tick that brings the
						// index to 9 sends the request instead of showing an item.
						if (mCurrentNum>=mDetailInfo.getPr().getPageSize()-1 || mDetailInfo.getNews()==null || mCurrentNum>=mDetailInfo.getNews().size()) {
							Map<String, String> mMap = new HashMap<String, String>();
							mMap.put("page", mDetailInfo.getPr().getPage()+1+"");
							mMap.put("pageSize", mDetailInfo.getPr().getPageSize()+"");
							// The result comes back through mHandler, which resets mCurrentNum and
							// shows the first news item of the new page.
							BaseAsyncTask task = new BaseAsyncTask(HomeFragmentActivity.this, HttpUtil.CJNEWS_JSON_URL, mMap, false, mHandler);
							task.execute();
						} else {
							setNewsInfo();
						}
					} else if (typeRoll == 0&&mapList!=null&&mapList.size()>0) {
						// Quotes are not paged, so after the last index the same fixed quote list
						// is fetched again and the rotation starts over.
						if (mCurrentNum>=mapList.size()) {
							BaseAsyncTask task = new BaseAsyncTask(HomeFragmentActivity.this, "https://quotes.brokerapp.example/websocket/quotes.json?stkcodes=sh000001,sh000300,sz399001,sz399005,sz399006", null, false, mHandler);
							task.execute();
						} else {
							getIndustryReal(mapList.get(mCurrentNum));
						}
					} else if (typeRoll == 1&&mapList!=null&&mapList.size()>0) {
						// Notices page like news, but use mPageInfo from the last notice response
						// and go past the end of mapList before asking for the next page.
						if (mCurrentNum>=mapList.size()) {
							Map<String, String> mMap = new HashMap<String, String>();
							mMap.put("page", mPageInfo.getPage()+1+"");
							mMap.put("pageSize", mPageInfo.getPageSize()+"");
							BaseAsyncTask task = new BaseAsyncTask(HomeFragmentActivity.this, HttpUtil.CJGG_JSON_URL, mMap, false, mHandler);
							task.execute();
						} else {
							getNoticeInfo(mapList.get(mCurrentNum));
						}
					}
				}
			}
		}
		
	};
	/**
	 * Runs on the Timer's own thread, so it only posts an empty message and leaves all view work
	 * to mTimerHandler on the main thread; nothing is posted between onPause and onResume.
	 */
	private TimerTask mTimerTask = new TimerTask() {
		@Override
		public void run() {
			if (typeRoll<=2&&isOpen) {
				Message message = new Message();
				mTimerHandler.sendMessage(message);
			}
		}
	};
	private UpdateManager updateManager;
	/**
	 * Created in getCrashLogAndUpload and reused later by the cancel button and by the upload task
	 * to clear the crash table.
	 */
	private DatabaseHelper databaseHelper;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Inflated with no parent, which is why the class suppresses the InflateParams lint.
		mainView = LayoutInflater.from(this).inflate(R.layout.home_fragment_activity, null);
		setContentView(mainView);
		// initDefine binds the views that initOperation then configures, so the two calls must
		// stay in this order.
		initDefine();// 变量
		initOperation();// 操作
		saveInfo();
		Log.i("HomeFragmentA","onCreate");
	}

	@Override
	protected void initDefine() {
		super.initDefine();
		mHeadView = (MainHeadView) findViewById(R.id.id_headView);
		// layout, viewPager and btn_menu are declared in the base activity; the tab strip and
		// pager setup below use them.
		layout=(LinearLayout) findViewById(R.id.layout_menu);
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		btn_menu = (Button) findViewById(R.id.button);
		// 搜索
		mSearchText = (EditText) findViewById(R.id.id_searchText);
	}

	@SuppressWarnings("deprecation")
	@SuppressLint("ClickableViewAccessibility") 
	@Override
	protected void initOperation() {
		super.initOperation();
		font=Tool.instance().getFont(HomeFragmentActivity.this);
		mHeadView.setTitleText(getString(R.string.first_interface));
		mHeadView.getTvStatistics().setTypeface(Tool.instance().getTypeface(HomeFragmentActivity.this));
		mHeadView.getTvStatistics().setText(getResources().getString(R.string.infoAllData));
		mHeadView.getTvStatistics().setTextSize(15f);
		// This second setTypeface call replaces the one set a few lines earlier, so the statistics
		// label ends up in the font from getFont.
		mHeadView.getTvStatistics().setTypeface(font);
		mSearchText.setOnClickListener(this);
		mHeadView.getTvStatistics().setOnClickListener(this);
		mHeadView.getTvStatistics().setVisibility(View.VISIBLE);
		
		mTimer = new Timer();
		// First tick after 5 seconds, then one every 5 seconds for the life of the activity.
		mTimer.schedule(mTimerTask, 5000, 5000);
		
		// The crash check either shows the upload dialog or goes on directly to the update check.
		getCrashLogAndUpload();
		
		 String[] tabArr = this.getResources().getStringArray(R.array.homeActionArr);  
		 // Each tab's index is the pager page it opens, so the order of homeActionArr must match
		 // the order of fragmentList below.
		 for (int  i=0;i<tabArr.length;i++) {
			 addTabText(tabArr[i], i);
		}
		 
		fragmentList = new ArrayList<Fragment>();
		recommendFrament = new RecommendFragment();
		ratingFragment = new RatingFragment();
		firstCoverFragment = new FirstCoverFragment();
		sellRatingFragment = new SellRatingFragment();
		shangHaiHKFragment = new ShangHaiHKFragment();
		
		// The order of the adds sets the page index of each fragment.
		fragmentList.add(recommendFrament);
		fragmentList.add(shangHaiHKFragment);
		fragmentList.add(firstCoverFragment);
		fragmentList.add(ratingFragment);
		fragmentList.add(sellRatingFragment);
		
		setViewPager(fragmentList);
	}
	
	/**
	 * Reads only the newest crash row that has not been uploaded; with such a row the user is
	 * asked about uploading it, otherwise the update check starts at once.
	 */
	private void getCrashLogAndUpload(){
		databaseHelper=new DatabaseHelper(this);
		SQLiteDatabase db = databaseHelper.getWritableDatabase();
		Cursor cursor = null;
		try{
			cursor = db.rawQuery("select * from crash_info where isupload=? order by id desc limit 1 offset 0",
					new String[] {"0"});
			Map<String,String> map;
			if(cursor.getCount()>0&&cursor.moveToFirst()){
				map=new HashMap<String, String>();
				// The column positions assume the crash_info layout id, filename, createtime,
				// isupload.
				map.put("id", cursor.getLong(0)+"");
				map.put("filename", cursor.getString(1));
				map.put("createtime", cursor.getString(2));
				map.put("isupload", cursor.getString(3));
				if(map.get("isupload").equalsIgnoreCase("0")){
					setCrashAlert(map);
				}else{
					updateApk();
				}
			}else{
				updateApk();
			}
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if (cursor != null) {
				cursor.close();
			}
			// The database is closed in finally so that it is released whichever branch ran.
			db.close();
		}
	}
	/**
	 * OK uploads the named log file; Cancel deletes every row of crash_info, not just this one,
	 * and then starts the update check.
	 */
	private void setCrashAlert(final Map<String,String> map){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(getString(R.string.crashLogToast));
		builder.setTitle(getString(R.string.toasts));
		builder.setPositiveButton(getString(R.string.ok),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,
							int which) {
						CrashLogUploadServer crashLogUploadServer=new CrashLogUploadServer();
						// The task reads the file name as params[0] and the creation time as
						// params[1].
						crashLogUploadServer.execute(map.get("filename"),map.get("createtime"));
					}
				});
		builder.setNegativeButton(getString(R.string.cancel),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,
							int which) {
						SQLiteDatabase db = databaseHelper.getWritableDatabase();
						db.execSQL("delete from crash_info", new String[]{});
						db.close();
						updateApk();
					}
				});
		builder.create().show();
	}
	
	/**
	 * 获取全部股票数据并保存
	 */
	public void saveInfo()
	{
		getServiceData(HttpUtil.STOCK_ALL_URL, "prefixlist");
	}
	public void getServiceData(String url,String str)
	{
		DataGain dataGain=new DataGain(str);
		dataGain.execute(url);
	}
	
	/**
	 * Downloads the full stock list in the background; on success it saves the raw text to a file
	 * named by the allStockInfo string and parses it into the shared lists.
	 */
	public class DataGain extends AsyncTask<String, String, String> {

		private String key;

		public DataGain(String str) {
			key = str;

		}

		@Override
		protected String doInBackground(String... params) {
			String str = null;
			try {
				// On an exception the result stays null and onPostExecute does nothing, so the
				// file and the shared lists keep their earlier contents.
				str = HttpUtil.getPostRequest(HomeFragmentActivity.this,
						params[0], null, false);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return str;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (result != null) {
				String f=getResources().getString(R.string.allStockInfo);
				Tool.instance().writeFile(result, f);
					jiexiData(result);
			}
		}

	}
	/**
	 * The parsed lists are stored in static ConVaule fields so other screens can read them without
	 * downloading again.
	 */
	public void jiexiData(String str){
			ConVaule.listMap = JsonConvertor.getList(str, "prefixlist");
			ConVaule.listList = getListList(ConVaule.listMap);
	
	}
	
	/**
	 * Returns null for a null or empty list. A group with an empty "stocks" value gets an empty
	 * map, so in that case the positions still line up with listMap. For example, a group whose
	 * stocks array holds one object with key "a" becomes the map {"a" -> that object}.
	 */
	private List<Map<String, Map<String, Object>>> getListList(List<Map<String, Object>>list){
		if (list != null && list.size() > 0) {
			this.listList = new ArrayList<Map<String,Map<String, Object>>>();
			for (Map<String, Object> map : list) {
				if (!Tool.instance().getString(map.get("stocks")).equalsIgnoreCase("")) {
					try {
						JSONArray jsonArray = new JSONArray(map.get("stocks").toString());
						Map<String, Map<String, Object>> childMap = new HashMap<String, Map<String, Object>>();
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject item = jsonArray.getJSONObject(i);
							Map<String, Object> mapChild = JsonConvertor.getMap(item.toString());
							childMap.put(Tool.instance().getString(mapChild.get("key")), mapChild);
						}
						listList.add(childMap);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}else {
					listList.add(new HashMap<String, Map<String,Object>>());
				}
			}
			return listList;
		}
		return null;
	}
	
	private void addTabText(String content,final int position) {
		// 设置TextView属性
		 TextView textView=new TextView(this);
		textView.setText(content);
		textView.setTextColor(getResources().getColor(R.color.black));
		textView.setFocusable(true);
		textView.setSingleLine();
		textView.setGravity(Gravity.CENTER);
		textView.setBackgroundResource(R.drawable.classes_leftbar_bg_selector);
		DisplayMetrics dm=Tool.instance().getDisplayMetrics(this);
		// Each tab is a quarter of the screen minus 20 pixels, and the two 10-pixel margins add
		// those 20 back; on a 1080-pixel screen that is 250 + 20 = 270 pixels, exactly one
		// quarter.
		tabWidth= dm.widthPixels / 4-20; 
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(tabWidth, LinearLayout.LayoutParams.MATCH_PARENT);
		params.setMargins(10, 0, 10, 0);
		textView.setLayoutParams(params);
		textView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				viewPager.setCurrentItem(position);
				if (position ==0) {
					recommendFrament.setHasOriginal(true);
				}
				// The listener is called directly as well as through setCurrentItem, so the
				// selection logic also runs when the tab clicked is already the current page.
				mPageChangeListener.onPageSelected(position);
			}
		});
		// The first tab starts selected and highlighted, matching the page the pager shows at
		// start.
		if(position==0){
			textView.setSelected(true);
			textView.setTextSize(15);
			textView.setTextColor(getResources().getColor(R.color.button));
		}
		layout.addView(textView);
	}

	@Override
	protected void setViewPager(ArrayList<Fragment> fragmentList) {
		super.setViewPager(fragmentList);
	}
	@Override
	protected void onResume() {
		super.onResume();
		isOpen = true;
		typeRoll = SharePreferenceUtil.getInt(this, "TYPE_ROLL_MODEL_TAG", "TYPE_ROLL_MODEL_KEY");
		if (typeRoll<=2) {
			if (typeRoll == 0) {
				BaseAsyncTask task = new BaseAsyncTask(this, "https://quotes.brokerapp.example/websocket/quotes.json?stkcodes=sh000001,sh000300,sz399001,sz399005,sz399006", null, false, mHandler);
				task.execute();
			} else if (typeRoll == 1) {
				BaseAsyncTask task = new BaseAsyncTask(this, HttpUtil.CJGG_JSON_URL, null, false, mHandler);
				task.execute();
			}else if(typeRoll == 2) {
				BaseAsyncTask task = new BaseAsyncTask(this, HttpUtil.CJNEWS_JSON_URL, null, false, mHandler);
				task.execute();
			}
		} else {
			mDetailInfo=null;
			mHeadView.getmLayout().setVisibility(View.VISIBLE);
			mHeadView.getNewsLayout().setVisibility(View.GONE);
		}
	}


	/**
	 *	公告轮播展示逻辑
	 */
	private void getNoticeInfo(Map<String, Object> map){
		String stkName = Tool.instance().getString(map.get("title"))+"  ";
		String date = Tool.instance().toDateRanking(Tool.instance().getString(map.get("ggDate")));
		Spannable spannable = Tool.instance().getSpannableColor(stkName,date, getResources().getColor(R.color.bule_content), getResources().getColor(R.color.gray));
		mHeadView.getmNewsTitle().setText(spannable);
		mHeadView.getmNewsTitle().setOnClickListener(new NewsInfoClick(Tool.instance().getString(map.get("url")), Tool.instance().getString(map.get("title"))));
	}
	
	
	/**
	 *  指数行情轮播展示逻辑
	 */
	private void getIndustryReal(Map<String, Object> map) {
		StringBuffer html = new StringBuffer();
		boolean isRedOrGreen = true;
		if (map != null) {
			html.append(Tool.instance().getString(map.get("price")) +"  "); //实时股价
			if (!Tool.instance().getString(map.get("priceChange2")).equalsIgnoreCase("")) {
				String priceChang2 = Tool.instance().getString(map.get("priceChange2"));
				Log.i("priceChang2---->",priceChang2);
				try {
					// Keeps two decimals by cutting the string itself, for example "12.3456"
					// becomes "12.34"; if the cut fails, the full string is kept.
					priceChang2 = priceChang2.substring(0,priceChang2.lastIndexOf(".") + 3);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if(Tool.instance().getFloat(priceChang2) > 0){
					isRedOrGreen = true;
					html.append("  +");
				}else{
					isRedOrGreen = false;
				}
				Object priceRate2 = Tool.instance().getDecimalFormatString(Tool.instance().getFloat(priceChang2));
				html.append(priceRate2.toString()+"  ");
			}
			if (!Tool.instance().getString(map.get("priceChangeRate2")).equalsIgnoreCase("")) {
				try {
					String priceChangeRate2 = "";
					// toPlainString avoids exponent notation such as 1.2E-4 before the string is
					// cut to four decimals; for example 0.012345 becomes "0.0123", which is then
					// multiplied by 100 to give the percentage 1.23.
					priceChangeRate2 = priceChangeRate2 + new BigDecimal(Tool.instance().getString(map.get("priceChangeRate2"))).toPlainString();
					priceChangeRate2 = priceChangeRate2.substring(0,priceChangeRate2.lastIndexOf(".") + 5);
					if(Tool.instance().getFloat(priceChangeRate2) > 0){
						html.append(" +");
					}
					Object priceRate2 = Tool.instance().getDecimalFormatString(Tool.instance().getFloat(priceChangeRate2) * 100);
					html.append(priceRate2.toString()+"%");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		int color = 0;
		if (isRedOrGreen) {
			color = getResources().getColor(R.color.red);
		} else {
			color = getResources().getColor(R.color.stock_green);
		}
		String stkName = Tool.instance().getString(map.get("stkName"))+"  ";
		Spannable spannable = Tool.instance().getSpannableColor(stkName,html.toString(), getResources().getColor(R.color.black), color);
		mHeadView.getmNewsTitle().setText(spannable);
	}
	
	/**
	 * 设置新闻轮播内容
	 */
	private void setNewsInfo() {
		String title = Tool.instance().getString(mDetailInfo.getNews().get(mCurrentNum).getTitle()).replace("<em>", "").replace("</em>", "");
		Spannable spannable = Tool.instance().getSpannableSizeColor(title, Tool.instance().formatDate(mDetailInfo.getNews().get(mCurrentNum).getCreateTime()),
				getResources().getDimensionPixelSize(R.dimen.font12), getResources().getDimensionPixelSize(R.dimen.font10)
				, getResources().getColor(R.color.bule_content), getResources().getColor(R.color.gray));
		mHeadView.getmNewsTitle().setText(spannable);
		mHeadView.getmNewsTitle().setOnClickListener(new NewsInfoClick(mDetailInfo.getNews().get(mCurrentNum).getUrl()
				, mDetailInfo.getNews().get(mCurrentNum).getTitle()));
	}
	
	/**
	 * Captures the URL and title of the item shown when it is created. On a click, news mode opens
	 * the news page, and any other mode opens the notice detail screen.
	 */
	private class NewsInfoClick implements View.OnClickListener {
		private String url;
		private String title;
		
		private NewsInfoClick(String url, String title) {
			this.url = url;
			this.title = title;
		}
		@Override
		public void onClick(View v) {
			if (typeRoll == 2) {
				Intent intent=new Intent(getApplicationContext(), NewsGatherActivity.class);
				intent.putExtra("URL", url);
				intent.putExtra("TITLE", title.replace("<em>", "").replace("</em>", ""));
				startActivity(intent);
				overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
			}else {
				NoticeDetailActivity.instance(HomeFragmentActivity.this, url , "", title, null, null, "").initOperation();
			}
		}
		
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// The timer keeps running after pause; this flag makes its task skip posting until the
		// next onResume.
		isOpen = false;
	}
	@Override
	protected void onDestroy() {
		if (mTimer != null) {
			// Cancelling stops the timer thread so no ticks arrive after the activity is gone.
			mTimer.cancel();
		}
		super.onDestroy();
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_menu:
			if (menu != null) {
				menu.toggle();
			}
			break;
		// Starts free-form speech recognition; if no recognizer app is installed, a dialog from
		// Tool is shown instead.
		case R.id.btnSpeak:
			Intent intent = new Intent( RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
			intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
			try {
				startActivityForResult(intent, RESULT_SPEECH);
			} catch (ActivityNotFoundException a) {
				Tool.instance().googleVoiceDialog(HomeFragmentActivity.this);
			}
			break;
		case R.id.id_searchText:
			Intent intent1 = new Intent(HomeFragmentActivity.this,SearchActivity.class);
			intent1.putExtra("search", "");
			startActivity(intent1);
			break;
		case R.id.complateT:
			Intent intent2 = new Intent(getApplicationContext(),InfoDataCenterActivity.class);
			intent2.putExtra(HomeFragmentActivity.class.getName(),true);
			startActivity(intent2);
			overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
			break;
		default:
			
			break;
		}

	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case RESULT_SPEECH:
			// The recognizer lists its results most likely first, so the first one becomes the
			// search text.
			if (resultCode == RESULT_OK && null != data) {
				ArrayList<String> text = data
						.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
				Intent intent = new Intent(HomeFragmentActivity.this,
						SearchActivity.class);
				intent.putExtra("search", text.get(0));
				startActivity(intent);
			}
			break;
		default:
			break;
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Uploads the crash log file with the app id, the logged-in user's id (empty if there is none)
	 * and a device string built as "androidId_release_model_device", using "FAILED" when no
	 * Android ID is available.
	 */
	private class CrashLogUploadServer extends android.os.AsyncTask<String, String, String> {
		private String createtime;
		@Override
		protected String doInBackground(String... params) {
			List<NameValuePair> rawParams = new ArrayList<NameValuePair>();
			rawParams.add(new BasicNameValuePair("appid", "20"));
			rawParams.add(new BasicNameValuePair("userid", UserHabit.getHostUserInfo() != null ? UserHabit.getHostUserInfo().getUserId() : ""));
			String mDeviceID = Settings.Secure.getString(HomeFragmentActivity.this.getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
			if (mDeviceID == null || mDeviceID.length() <= 0) {
				mDeviceID = "FAILED";
			}
			createtime=params[1];
			rawParams.add(new BasicNameValuePair("device", mDeviceID + "_" + Build.VERSION.RELEASE + "_" +
					Build.MODEL + "_" + Build.DEVICE));
			String str = null;
			try {
				str = HttpUtil.uploadCrashLog(HomeFragmentActivity.this, params[0], rawParams);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return str;
		}
		@Override
		protected void onPostExecute(String s) {
			super.onPostExecute(s);
			// A null response means the upload failed. The records are then kept, the failure is
			// shown and the update check starts.
			if (s != null) {
				try {
					// On success every crash row is deleted, and the update check waits until the
					// user confirms the success dialog.
					SQLiteDatabase db = databaseHelper.getWritableDatabase();
					db.execSQL("delete from crash_info", new String[]{});
					db.close();
					final AlertDialog.Builder builder;
					builder=Tool.instance().getBuilder(HomeFragmentActivity.this,getString(R.string.toasts),
							getString(R.string.uploadSuccess));
					builder.setNegativeButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
													int which) {
									updateApk();
								}
							}).create().show();
				}catch(Exception e){
					e.printStackTrace();
				}
			}else{
				Tool.instance().showTextToast(HomeFragmentActivity.this, "上传失败");
				updateApk();
			}
		}
	}
	/**
	 * Sets the global auto-update flag, creates the UpdateManager once and reuses it on later
	 * calls, then checks the published version file.
	 */
	private void updateApk(){
		ConVaule.UPDATE_APK_AUTO=true;
		if(updateManager==null){
			updateManager=new UpdateManager(this);
		}
		updateManager.checkUpdate("https://www.brokerapp.example/PhoneApkVersion.xml");
	}
}
