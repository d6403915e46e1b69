/*
 * Shows a month calendar of conferences and lists the events fetched from the server under it. A
 * ViewFlipper holds one MyGridView that is backed by a CalendarAdapter. Prev/next clicks swap in a
 * new grid for the adjacent month and narrow the list to that month. A day click narrows the list
 * to that day. Every fetch goes through getServerData: GainServerData POSTs the current filter
 * fields, and jsonConvert then marks event days in the adapter and rebuilds the event rows.
 * isClickItem, startTime, endTime and time are shared state that decide whether and how the rows
 * are filtered. The filter popup reports back through mPopupHandler, which stores new filter
 * fields and asks for a refresh.
 */
package com.obdenix.brokermarkclient.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.GestureDetector.SimpleOnGestureListener;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.artifex.mupdfdemo.AsyncTask;
import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.adapter.CalendarAdapter;
import com.obdenix.brokermarkclient.systemUtil.ExitApplication;
import com.obdenix.brokermarkclient.tool.ConVaule;
import com.obdenix.brokermarkclient.tool.Tool;
import com.obdenix.brokermarkclient.util.HttpUtil;
import com.obdenix.brokermarkclient.util.JsonConvertor;
import com.obdenix.brokermarkclient.util.SpecialCalendar;
import com.obdenix.brokermarkclient.widget.HomeActionBar1;
import com.obdenix.brokermarkclient.widget.MyGridView;
import com.obdenix.brokermarkclient.widget.RefreshScrollView;
import com.obdenix.brokermarkclientv2.controllers.activity.BaseActivity;
import com.obdenix.brokermarkclientv2.presentation.ui.meeting.MeetingDetailsInfoActivity;
import com.obdenix.brokermarkclientv2.utils.SubmitClicklogUtil;
import com.slidingmenu.lib.SlidingMenu;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("SimpleDateFormat")
public class ConferenceCalendar extends BaseActivity implements OnClickListener, OnTouchListener {
	private GestureDetector gestureDetector = null;
	private CalendarAdapter calV = null;
	private ViewFlipper flipper = null;
	private HomeActionBar1 conferenceHead;
	private TextView currentMonth;
	private ImageView prevMonth;
	private ImageView nextMonth;
	private MyGridView gridView = null;
	/**
	 * Static, so the month offset from today outlives this activity; opening the screen again
	 * starts the first grid at the last month shown.
	 */
	private static int jumpMonth = 0;
	private static int jumpYear = 0;
	private List<Map<String, Object>> listData;
	private List<Map<String, Object>> listBrokers;
	private LinearLayout layout_content;
	private RefreshScrollView refreshScrollView;
	private int year_c = 0;
	private int month_c = 0;
	private int day_c = 0;
	private String time;
	/**
	 * Lets the adapter's original highlight flag be saved into currentFlag only on the first
	 * accepted day click.
	 */
	private boolean isFirst=true;
	private int gvFlag = 0;
	private SpecialCalendar sc = null;
	private long startTime;
	private long endTime;
	private long timeStamp;
	private LinearLayout linear;
	private TextView tv_time;
	private TextView tv_stkcodeInfo;
	private TextView tv_title;
	private TextView tv_address;
	private TextView tv_alreadyBottom;
	private Dialog dialog;
	private TextView noResult;
	private long currentTime = 0;
	/**
	 * When true, jsonConvert keeps only events whose date timestamp lies in startTime..endTime;
	 * when false, it lists every event returned.
	 */
	private boolean isClickItem = false;
	private int currentFlag = -1;
	private String mUrl;
	private EditText mDialogTitle;
	private Button mAllStock;
	private Button mStockBtn;
	private Button mUnitBtn;
	private EditText mDialogStock;
	private LinearLayout mSusLayout;
	private LinearLayout content;
	private TextView searchCondition;;
	private PopupWindow mWindow;
	private LinearLayout mDialogLayout;
	private CheckBox mMailBox;
	private CheckBox mMessageBox;
	private Map<String, Object> mMspStatus;
	private TextView mTextStock;
	private TextView mTextOrg;
	private SlidingMenu menu;
	private  SearchPopupWindow  window;

	private String ifid;

	/**
	 * Captures today's year, 1-based month (Calendar.MONTH is 0-based, hence +1) and day once.
	 * Every CalendarAdapter built later measures jumpMonth/jumpYear from these values.
	 */
	public ConferenceCalendar() {
		Calendar calendar = Calendar.getInstance();
		year_c = calendar.get(Calendar.YEAR);
		month_c = calendar.get(Calendar.MONTH) + 1;
		day_c = calendar.get(Calendar.DAY_OF_MONTH);
	}

	/**
	 * Order matters: initDefine must find the views before initOperation uses them, and
	 * setListener comes last because it starts the first load.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Tool.instance().setCrashHandler(this);
		initDefine();
		initOperation();
		setListener();
	}

	@Override
	protected int initLayoutInflater() {
		return R.layout.layout_conference_calendar;
	}

	@Override
	protected void initParam() {

	}

	@Override
	protected void initView() {

	}

	@SuppressLint("SimpleDateFormat")
	protected void initDefine() {

		conferenceHead = (HomeActionBar1) findViewById(R.id.conferenceHead);
		currentMonth = (TextView) findViewById(R.id.currentMonth);
		prevMonth = (ImageView) findViewById(R.id.prevMonth);
		nextMonth = (ImageView) findViewById(R.id.nextMonth);
		layout_content = (LinearLayout) findViewById(R.id.layout_content);
		refreshScrollView = (RefreshScrollView) findViewById(R.id.pull_refresh_scrollview);

		refreshScrollView.setMinimumHeight(-1);
		noResult = (TextView) findViewById(R.id.noResult_search);
		searchCondition=(TextView) findViewById(R.id.search_condition);
		tv_alreadyBottom=(TextView) findViewById(R.id.tv_alreadyBottom);
		content= (LinearLayout) findViewById(R.id.conferencecontent);

		// When opened with fromInfoDataCenter == 1, the menu button shows the back icon instead.
		if(getIntent().getIntExtra("fromInfoDataCenter",0) == 1) {
			conferenceHead.getBtnMenu().setBackgroundResource(R.drawable.back_icon);
		}
        // ifid may be absent, in which case null is stored and later sent as is in the request
        // map.
        ifid = getIntent().getStringExtra("ifid");

	}

	/**
	 * Builds the first calendar grid for the current jump offsets and sets up the action bar's
	 * screen button, whose click reaches onClick.
	 */
	protected void initOperation() {
		dialog = Tool.instance().showRoundProcessDialog(this);
		noResult.setVisibility(View.GONE);

		gestureDetector = new GestureDetector(this, new MyGestureListener());
		flipper = (ViewFlipper) findViewById(R.id.flipper);
		// Cleared so the flipper holds exactly one grid; enterNextMonth/enterPrevMonth rely on the
		// old grid being at index 0.
		flipper.removeAllViews();
		calV = new CalendarAdapter(this, getResources(), jumpMonth, jumpYear, year_c,
				month_c, day_c);

		addGridView();
		gridView.setAdapter(calV);
		flipper.addView(gridView);

		addTextToTopTextView(currentMonth);
		conferenceHead.getTvFirstface().setText(getResources().getString(R.string.conferenceCalendar));//标题栏设置为会议日历
		if(conferenceHead.getTvRanking().getVisibility() == View.INVISIBLE){//更多筛选
			conferenceHead.getTvRanking().setVisibility(View.VISIBLE);
		}
		conferenceHead.getTvRanking().setText(getResources().getString(R.string._screen));
		conferenceHead.getTvRanking().setOnClickListener(this);
		isClickItem=false;
		mUrl = HttpUtil.CONFERENCE_CALENDAR_URL;
	}

	/**
	 * Runs the POST off the UI thread and hands the response text to jsonConvert, or shows the
	 * empty state when no text came back.
	 */
	class GainServerData extends AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... params) {

			// Stays null if the request throws; onPostExecute treats null as "no result".
			String result=null;
			try {
				Map<String, String> map = new HashMap<String, String>();
				// The filter values are fields filled by mPopupHandler. Before any filter is
				// chosen they default to empty strings and mysub false.
				map.put("combo", "true");
				map.put("type", type);
				map.put("start", ipt_start);
				map.put("search", mSearch);
				map.put("stkcode", mStkCode);
				map.put("broker", brokers);
				map.put("mysub", mysub + "");

                map.put("ifid",ifid);
				result = HttpUtil.getPostRequest(ConferenceCalendar.this,params[0], map, false);
			} catch (Exception e) {
				e.printStackTrace();
			}

			return result;
		}

		@Override
		protected void onPostExecute(String s) {
			// A non-null response goes to jsonConvert, which handles its own empty-list case and
			// ends the refresh and spinner.
			if(s!=null){
				jsonConvert(s);
			}else{
				noResult.setVisibility(View.VISIBLE);
				content.setVisibility(View.GONE);
				refreshScrollView.onRefreshComplete();
				dialog.dismiss();
			}
		}

	}

	private class MyGestureListener extends SimpleOnGestureListener {
	}


	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return gestureDetector.onTouchEvent(event);
	}

	/**
	 * Feeds every touch to the gesture detector first, then dispatches it normally, so gesture
	 * handling never consumes events meant for child views.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		gestureDetector.onTouchEvent(ev);
		return super.dispatchTouchEvent(ev);

	}

	/**
	 * The final autoRefresh starts the first load through this refresh listener.
	 */
	private void setListener() {
		prevMonth.setOnClickListener(this);
		nextMonth.setOnClickListener(this);
		refreshScrollView.setOnRefreshListener(new RefreshScrollView.OnRefreshListener() {


			@Override
			public void onRefresh() {
				// A manual pull resets isClickItem, so it always lists all events rather than the
				// last selected day or month.
				isClickItem = false;
				mUrl = HttpUtil.CONFERENCE_CALENDAR_URL;
				getServerData(mUrl);
			}

			@Override
			public void onAutoRefresh() {
				// Keeps isClickItem as it is, so refreshes started after a day or month selection
				// stay filtered to startTime..endTime.
				getServerData(mUrl);
			}

		});
		refreshScrollView.autoRefresh();
	}
	
	public void getServerData(String url){

		new GainServerData().execute(url);
	}
	
	/**
	 * 解析请求得来的数据
	 * @param json  json数据
	 */
	public void jsonConvert(String json) {
		SubmitClicklogUtil.instance().statisticsLog(this, 12);
			// listBrokers is kept for the filter popup, which gets it in onClick.
			listData = JsonConvertor.getList(json, "events");
			listBrokers = JsonConvertor.getList(json, "brokers");
			// The adapter receives a set of "month-day" keys so it can mark the days that have
			// events.
			if (null != calV) {
				getCalenderMapDate(json);
				calV.setmMapData(getCalenderMapDate(json));
				calV.notifyDataSetChanged();
			}
			if(listData!=null&&listData.size()>0) {
				if (noResult.getVisibility() != View.GONE){
				noResult.setVisibility(View.GONE);
			}
			// Rows are rebuilt from scratch: the container is emptied and the list walked from
			// last to first. Each row is inserted at index 0, so the final on-screen order matches
			// listData order.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					layout_content.removeAllViews();
					int enter = 0;
					// length counts events outside the range, enter counts events processed, and
					// comeIn records whether any row was added in filtered mode.
					int length = 0;
					boolean comeIn = false;
					for (int i = listData.size() - 1; i >= 0; i--) {
						if (isClickItem) {
							try {

								// An event whose date fails to parse throws into the catch below
								// and is skipped. enter is then not incremented, so the "以下是…"
								// toast will not appear for that load.
								long data = Tool.instance().getTimeStamp1(
										Tool.instance().getString(
												listData.get(i).get("date")));
								if (startTime <= data && data <= endTime) {

									linear = (LinearLayout) LayoutInflater.from(
											ConferenceCalendar.this).inflate(
											R.layout.conference_calendar_adapter,null);
									tv_time = (TextView) linear
											.findViewById(R.id.tv_time);
									tv_stkcodeInfo = linear
											.findViewById(R.id.tv_stkcodeInfo);
									tv_title = (TextView) linear
											.findViewById(R.id.tv_title);
									tv_address = (TextView) linear
											.findViewById(R.id.tv_address);

									String mDate = Tool.instance().toDateM(
											Tool.instance().getTime(
													Tool.instance().getString(
															listData.get(i).get(
																	"date"))));
									// A time part of exactly "00:00" is dropped together with the
									// space before it, so all-day events show only their date.
									if (mDate.substring(
											mDate.lastIndexOf(" ") + 1,
											mDate.length()).equalsIgnoreCase(
											"00:00")) {
										mDate = mDate.substring(0,
												mDate.lastIndexOf(" "));

									}
									tv_time.setText(mDate);
									String stk = Tool.instance() .getString(listData.get(i).get("stockcode"));
									// A non-empty stock code is wrapped in parentheses and
									// appended to the stock name; an empty one leaves only the
									// name.
									if (!stk.equals("")) {
										stk = "(" + stk + ")";
									}
									tv_stkcodeInfo.setText(Tool.instance()
											.getString(
													listData.get(i).get(
															"stockname"))
											+ stk);
									tv_stkcodeInfo
											.setTextColor(getResources()
													.getColor(
															R.color.calendar_stock));
									tv_title.setText(Tool.instance().getString(
											listData.get(i).get("title")));
									String address = Tool.instance().getString(
											listData.get(i).get("location"));
									// The address line is hidden when the location is empty or
									// equals the R.string.wu text; otherwise it is prefixed with
									// the R.string.address label.
									if (address == null
											|| address.equals("")
											|| address.equals(getString(R.string.wu))) {
										tv_address.setVisibility(View.GONE);
									} else {
										tv_address.setText(getResources()
												.getString(R.string.address)
												+ address);
									}

									LayoutParams layoutParams = new LayoutParams(
											LayoutParams.MATCH_PARENT,
											LayoutParams.WRAP_CONTENT);

									linear.setOnClickListener(new OnitemClickLinearListener(listData.get(i)));
									layout_content.addView(linear, 0,layoutParams);
									comeIn = true;
								} else {
									length++;
									// When every event falls outside the range, the empty state is
									// shown and run returns early, skipping the "loaded to bottom"
									// footer below.
									if (length == listData.size()) {
										refreshScrollView.onRefreshComplete();
										noResult.setVisibility(View.VISIBLE);
										dialog.dismiss();
										content.setVisibility(View.GONE);
										return;
									}
								}
								enter++;
								// The toast naming the selected day or month appears only after
								// the last event is processed and at least one row was added.
								if (enter == listData.size() && comeIn) {
									Tool.instance().showTextToast(
											ConferenceCalendar.this,
											"以下是" + time + "的会议");
								}
							}catch (Exception e) {
								e.printStackTrace();
							}
						} else {

							linear = (LinearLayout) LayoutInflater.from(
									ConferenceCalendar.this).inflate(
									R.layout.conference_calendar_adapter,null);

							tv_time = (TextView) linear
									.findViewById(R.id.tv_time);
							tv_stkcodeInfo = linear
									.findViewById(R.id.tv_stkcodeInfo);
							tv_title = (TextView) linear
									.findViewById(R.id.tv_title);
							tv_address = (TextView) linear
									.findViewById(R.id.tv_address);

							String mDate = Tool.instance().toDateM(
									Tool.instance().getTime(
											Tool.instance().getString(
													listData.get(i).get("date"))));
							if (mDate.substring(mDate.lastIndexOf(" ") + 1,
									mDate.length()).equalsIgnoreCase("00:00")) {
								mDate = mDate
										.substring(0, mDate.lastIndexOf(" "));
							}

							tv_time.setText(mDate);
							String stk = Tool.instance().getString(
									listData.get(i).get("stockcode"));
							if (!stk.equals("")) {

								stk = "(" + stk + ")";
							}
							tv_stkcodeInfo.setText(Tool.instance().getString(
									listData.get(i).get("stockname"))
									+ stk);

							tv_stkcodeInfo.setTextColor(getResources()
									.getColor(R.color.calendar_stock));
							tv_title.setText(Tool.instance().getString(
									listData.get(i).get("title")));

							String address = Tool.instance().getString(
									listData.get(i).get("location"));

							if (address == null
									|| address.equals("")
									|| address.equals(getString(R.string.wu))) {

								tv_address.setVisibility(View.GONE);
							} else {

								tv_address.setText(getResources().getString(
										R.string.address)
										+ address);
							}

							LayoutParams layoutParams = new LayoutParams(
									LayoutParams.MATCH_PARENT,
									LayoutParams.WRAP_CONTENT);
							linear.setOnClickListener(new OnitemClickLinearListener(listData.get(i)));
							layout_content.addView(linear, 0, layoutParams);
						}
					}
					// Reached whenever at least one event was in range, or in unfiltered mode: it
					// ends the pull refresh, shows the list and footer, and dismisses the spinner.
					refreshScrollView.onRefreshComplete();
					content.setVisibility(View.VISIBLE);
					tv_alreadyBottom.setVisibility(View.VISIBLE);
					tv_alreadyBottom.setText(getResources().getString(R.string.alreadyloadingbottom));
					dialog.dismiss();
				}
			});
		} else {
				// An empty or missing events list shows the empty state and clears the footer
				// text.
				refreshScrollView.onRefreshComplete();
				noResult.setVisibility(View.VISIBLE);
				tv_alreadyBottom.setText("");
				content.setVisibility(View.GONE);				dialog.dismiss();

			}
	}

	/**
	 * Each row gets its own listener holding that event's map, so a click opens the details for
	 * that event's id and title.
	 */
	private class OnitemClickLinearListener implements OnClickListener {
		private Map<String,Object> map;

		public OnitemClickLinearListener(Map<String,Object> maps) {
			map = maps;
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(ConferenceCalendar.this, MeetingDetailsInfoActivity.class);
            String id = Tool.instance().getString(map.get("id"));
            intent.putExtra("meetingId", id);
            intent.putExtra("meetingName", Tool.instance().getString(map.get("title")));
			ConferenceCalendar.this.startActivity(intent);
			// When this activity is hosted inside a parent activity, the transition is applied to
			// the parent so the slide animation is played there.
			if (getParent() != null) {
				getParent().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
			} else {
				overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.prevMonth:
			// Both month buttons hide the list and show the spinner before the new month is
			// requested; the spinner is created if it does not exist yet.
			content.setVisibility(View.GONE);
			if (dialog != null)
				dialog.show();
			else {
				dialog = Tool.instance().showRoundProcessDialog(this);
			}
			noResult.setVisibility(View.GONE);
			enterPrevMonth(gvFlag);
			break;
		case R.id.nextMonth:
			content.setVisibility(View.GONE);
			if (dialog != null)
				dialog.show();
			else {
				dialog = Tool.instance().showRoundProcessDialog(this);
			}
			noResult.setVisibility(View.GONE);
			enterNextMonth(gvFlag);
			break;
			case R.id.complateT:
				// The popup is created once, using mode 1 and mPopupHandler, and then reused. Its
				// broker list is refreshed from the last response each time and is null before any
				// response arrives.
				if(window==null) {
					 window = new SearchPopupWindow(this, 1, mPopupHandler);
					window.displayPopupWindow();
				} else {
					window.displayPopupWindow();
				}
				window.setListBrokers(listBrokers);
				break;
		}
	}


	/**
	 * Narrows the list to the whole month now on the grid, then fetches with isClickItem set. It
	 * is called after each month change.
	 */
	public void setNextSearch() {

		int year = jumpYear + year_c;
		int month = jumpMonth + month_c;
		// Normalises the offset month into 1..12. For example, month_c 11 with jumpMonth 3 gives
		// 14, which becomes month 2 of the next year; month_c 1 with jumpMonth -12 gives -11,
		// which becomes month 1 of the previous year.
		while (month > 12) {
			month -= 12;
			year++;
		}
		while (month < 1) {
			month += 12;
			year--;
		}

		// currentTime is left at 0 until the first day click or month change, which then sets it
		// to now.
		if (currentTime <= 0)
			currentTime = new Date().getTime();
		SimpleDateFormat spf = new SimpleDateFormat("MM");
		SimpleDateFormat spf1 = new SimpleDateFormat("yyyy");
		int currentMon = Integer.parseInt(spf.format(currentTime));
		int currentYear = Integer.parseInt(spf1.format(currentTime));
		// A fetch happens only when the shown month number is at least the current month number,
		// or the shown year is at least the current year. For example, with current month 6, month
		// 3 of the previous year fails both tests and nothing is fetched.
		if (currentMon <= month || currentYear <= year) {
			sc = new SpecialCalendar();
			boolean isLeapyear = sc.isLeapYear(year);
			int daysOfMonth = sc.getDaysOfMonth(isLeapyear, month);
			StringBuffer sb = new StringBuffer();
			sb.append(year);
			sb.append("-");
			// Months below 10 get a leading zero, so month 3 produces the suffix "-03" in time.
			if (month < 10) {
				String resetMon = "0" + month;
				sb.append(resetMon);
			} else {
				sb.append(month);
			}
			time = sb.toString();
			// The range runs from the 1st at 00:00:00 to the last day at 23:59:59, using the day
			// count SpecialCalendar gives for that month and year.
			startTime = Tool.instance().getTimeStamp1(time + "-01 00:00:00");
			endTime = Tool.instance().getTimeStamp1(
					time + "-" + daysOfMonth + " 23:59:59");
            mUrl = HttpUtil.CONFERENCE_CALENDAR_URL;;
			isClickItem = true;
			this.getServerData(mUrl);
		}

	}

	/**
	 * Builds a fresh grid and adapter for the next month and animates to it. The old grid is then
	 * removed, so the flipper again holds one child.
	 */
	private void enterNextMonth(int gvFlag) {
		addGridView();
		jumpMonth++;
		calV = new CalendarAdapter(this, getResources(), jumpMonth, jumpYear,
				year_c, month_c, day_c);
		gridView.setAdapter(calV);
		addTextToTopTextView(currentMonth);
		// With gvFlag at 0, the new grid goes in at index 1, right after the current grid.
		flipper.addView(gridView, gvFlag + 1);
		flipper.setInAnimation(AnimationUtils.loadAnimation(this,
				R.anim.push_left_in));
		flipper.setOutAnimation(AnimationUtils.loadAnimation(this,
				R.anim.push_left_out));
		flipper.showNext();
		// Once the new grid is showing, the old one at index 0 is removed and the new grid becomes
		// the only child.
		flipper.removeViewAt(0);
		this.setNextSearch();
	}

	private void enterPrevMonth(int gvFlag) {
		addGridView();
		jumpMonth--;
		calV = new CalendarAdapter(this, getResources(), jumpMonth, jumpYear,
				year_c, month_c, day_c);
		gridView.setAdapter(calV);
		addTextToTopTextView(currentMonth);
		flipper.addView(gridView, gvFlag + 1);
		flipper.setInAnimation(AnimationUtils.loadAnimation(this,
				R.anim.push_right_in));
		flipper.setOutAnimation(AnimationUtils.loadAnimation(this,
				R.anim.push_right_out));
		// With two children and the current grid at index 0, showPrevious wraps around to the new
		// grid at index 1.
		flipper.showPrevious();
		flipper.removeViewAt(0);
		this.setNextSearch();
	}

	/**
	 * Creates a new seven-column grid each time; it replaces gridView, and onItemClick reads the
	 * calV current at click time.
	 */
	private void addGridView() {
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int widthPixels = dm.widthPixels;
		int heightPixels = dm.heightPixels;

		gridView = new MyGridView(this);
		gridView.setNumColumns(7);
		gridView.setColumnWidth(40);
		gridView.setGravity(Gravity.CENTER_VERTICAL);
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		gridView.setVerticalSpacing(getResources().getDimensionPixelOffset(R.dimen.font2));
		gridView.setHorizontalSpacing(getResources().getDimensionPixelOffset(R.dimen.font2));
		// Touches on the grid also go to the gesture detector.
		gridView.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return gestureDetector.onTouchEvent(event);
			}
		});

		gridView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// Only positions that pass both offset tests are accepted. For example, with start
				// 3 and end 33, position 0 passes (3 <= 7) and position 26 passes (26 <= 26), but
				// position 27 is ignored.
				int startPosition = calV.getStartPositon();
				int endPosition = calV.getEndPosition();
				if (startPosition <= position + 7
						&& position <= endPosition - 7) {

					// Only the part before the first "." of the adapter's date text is used as the
					// day.
					String scheduleDay = calV.getDateByClickItem(position)
							.split("\\.")[0]; // 这一天的阳历
					String scheduleYear = calV.getShowYear();
					String scheduleMonth = calV.getShowMonth();
					timeStamp = Tool.instance().getTimeStamp(scheduleYear, scheduleMonth, scheduleDay);
					currentTime = new Date().getTime();
					StringBuffer sb = new StringBuffer();
					sb.append(scheduleYear);
					sb.append("-");
					sb.append(scheduleMonth);
					sb.append("-");
					sb.append(scheduleDay);
					time = sb.toString();
					startTime = Tool.instance().getTimeStamp1(time + " 00:00:00");
					endTime = Tool.instance().getTimeStamp1(time + " 23:59:59");
					// A day whose 23:59:59 end is already past only gets a toast; the selection
					// and list stay unchanged.
					if(endTime<currentTime){
						Tool.instance().showTextToast(
								ConferenceCalendar.this, time+"的会议已经过期不存在");
					}else{
						if (isFirst ) {
							currentFlag = calV.getCurrentFlag();
							isFirst = false;
						}
						// The clicked cell becomes the adapter's highlight, and the refresh then
						// lists only that day's events because isClickItem is set.
						calV.setCurrentFlag(position);
						calV.notifyDataSetChanged();
						isClickItem = true;
						if (noResult.getVisibility() != View.GONE){
							noResult.setVisibility(View.GONE);
						}						
						refreshScrollView.autoRefresh();					
					}				

				}

			}
		});
		gridView.setLayoutParams(params);
	}

	/**
	 * Writes the adapter's shown year and month into the header as year 年 month 月 followed by a
	 * tab, so calV must be set before this is called.
	 */
	public void addTextToTopTextView(TextView view) {
		StringBuffer textDate = new StringBuffer();
		textDate.append(calV.getShowYear()).append("年")
				.append(calV.getShowMonth()).append("月").append("\t");
		view.setText(textDate);
	}

	
	/**
	 * 
	 * @param jsonArrayString
	 *            json数据, 含 events 数组, 每项带 date 字段
	 * @return Map<String,Object> calenderDataMap
	 */
	@SuppressLint("SimpleDateFormat")
	public static Map<String, Object> getCalenderMapDate(String jsonArrayString) {
		// Keys and values are both the event's month and day. Year is ignored, and duplicate days
		// collapse into one entry.
		Map<String, Object> calenderDateMap = new HashMap<String, Object>();
		JSONArray jsonArray;
		try {
			jsonArray = new JSONObject(jsonArrayString).getJSONArray("events");
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject item = jsonArray.getJSONObject(i);
				SimpleDateFormat d = new SimpleDateFormat("MMdd");
				// The date string goes through Tool.getTime, and its result must parse as epoch
				// milliseconds for Long.valueOf.
				Long loc_time = Long.valueOf(Tool.instance().getTime(
						Tool.instance().getString(item.getString("date"))));
				String dateTemp = d.format(new Date(loc_time));
				// Parsing "MMdd" as an int drops the leading zero, so 5 March gives "0305" and the
				// key "305", while 1 December gives "1201".
				String dateT = "" + Integer.parseInt(dateTemp);
				calenderDateMap.put(dateT, dateT);
			}
		} catch (JSONException e) {
			e.getStackTrace();
		}
		return calenderDateMap;
	}


	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ExitApplication.getInstance().exit(this);
	}

	/**
	 * The filter fields below are set by mPopupHandler and read by GainServerData on every
	 * request.
	 */
	private String mSearch="";
	private String mStkCode="";
	private boolean mMailBool=true ;
	private boolean mSmsBool=true;
	private  boolean mysub=false;
	private  String type="";
	private  String ipt_start="";
	private  String brokers="";
	private  Handler mPopupHandler=new  Handler(){
		@Override
		public void handleMessage(Message msg){
			super.handleMessage(msg);
			// Only ConVaule.SUCCESS messages are handled; msg.obj must hold the popup's JSON text.
			// A parse failure is caught and leaves the earlier filter fields untouched.
			if(msg!=null&& msg.what== ConVaule.SUCCESS.intValue()){
				try {
					Map<String, Object> map = JsonConvertor.getMap(msg.obj.toString());
					mSearch=Tool.instance().getString(map.get("search"));
					// The popup's "stocks" value is what is later sent to the server as "stkcode".
					mStkCode=Tool.instance().getString(map.get("stocks"));
					mysub=Boolean.parseBoolean(Tool.instance().getString(map.get("mysub")));
					type=Tool.instance().getString(map.get("type"));
					ipt_start=Tool.instance().getString(map.get("ipt_start"));
					brokers=Tool.instance().getString(map.get("brokers"));
					// mySubString and brokerid are used only for the condition label, not in the
					// request.
					String mySubString=Tool.instance().getString(map.get("mySubString"));
					String brokerid=Tool.instance().getString(map.get("brokerid"));

					showSearchCondition(mySubString,brokerid);
					// The refresh after new filters keeps the current isClickItem, so a selected
					// day or month range still applies.
					refreshScrollView.autoRefresh();

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}
	};

	/**
	 * 筛选条件
	 * @param mySubString
	 * @param brokerid
	 */
	private void showSearchCondition(String mySubString,String brokerid){
		StringBuffer buffer=new StringBuffer();
		if(!mySubString.equals("")){
			buffer.append(mySubString);
		}
		String[] array=getResources().getStringArray(R.array.meetingTypes); //获取xml里对应定义的会议类型
		// A type of "0" means no type filter; type n shows entry n-1 of meetingTypes, so "2" shows
		// the second entry.
		if(!type.equals("0")){
			buffer.append("  会议类型:"+array[Integer.parseInt(type)-1]); //获取对应会议条件显示字符
		}
		if(!ipt_start.equals("")){
			buffer.append("  日期范围:"+ipt_start);
		}
		if(!mSearch.equals("")){
			buffer.append("  关键字:"+mSearch);
		}
		// A brokerid of "-不限-" adds nothing to the label, just like an empty one.
		if(!brokerid.equals("")&&!brokerid.equals("-不限-")){
			buffer.append("  机构:"+brokerid);
		}
		if(!mStkCode.equals("")){
			buffer.append("  股票代码:"+mStkCode);
		}
		// The label is hidden when no condition produced text; otherwise it is shown with the
		// "当前查询条件" prefix.
		if(buffer.toString().equals("")){
			searchCondition.setVisibility(View.GONE);
		}else{
			searchCondition.setText("当前查询条件  "+buffer.toString());
			searchCondition.setVisibility(View.VISIBLE);
		}

	}



}
