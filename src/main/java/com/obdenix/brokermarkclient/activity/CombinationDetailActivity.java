/*
 * Shows one portfolio's detail screen: a line chart comparing the portfolio's return with an index
 * and a third series on a right-hand axis, then a table of the latest day's holdings and three
 * links to history screens. onCreate binds views and asks for the portfolio's status; that
 * response fires four more requests whose handlers fill the chart series and the table. The three
 * chart handlers each store their series, and the chart is drawn only when all three are present.
 * Axis labels, zero row and spacing are computed into shared fields just before they are handed to
 * the chart view.
 */
package com.obdenix.brokermarkclient.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.dao.BaseDataInfo;
import com.obdenix.brokermarkclient.dao.CombtDetailInfo;
import com.obdenix.brokermarkclient.dao.PathDao;
import com.obdenix.brokermarkclient.interfaces.ScrollViewListener;
import com.obdenix.brokermarkclient.tool.BaseAsyncTask;
import com.obdenix.brokermarkclient.tool.Tool;
import com.obdenix.brokermarkclient.util.HttpUtil;
import com.obdenix.brokermarkclient.util.JsonConvertor;
import com.obdenix.brokermarkclient.util.bean.CombinationInfo;
import com.obdenix.brokermarkclient.widget.Combination;
import com.obdenix.brokermarkclient.widget.InfoCustomButton;
import com.obdenix.brokermarkclient.widget.MainHeadView;
import com.obdenix.brokermarkclient.widget.MyScrollView;
import com.obdenix.brokermarkclient.widget.NewCompanyReportLinearlayout;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Page layout comes from initLayoutInflater; onCreate binds the views and starts the request
 * chain.
 */
public class CombinationDetailActivity extends com.obdenix.brokermarkclientv2.controllers.activity.BaseActivity
		implements View.OnClickListener {
	private MainHeadView headView;
	private Combination pathScrollView; //画图
	private LinearLayout contentLayout;
	/**
	 * Parsed status response; its portfolioid and first and last balance dates drive the follow-up
	 * requests.
	 */
	private Map<String, Object> liquidateMap;
	private ArrayList<PathDao> balanceList;// 组合
	private ArrayList<PathDao> code300List;// 沪深300
	private ArrayList<PathDao> detailCountList;
	/**
	 * These three lists stay null until their response is parsed; the chart handlers use non-null
	 * on all three as the signal to draw.
	 */
	private ArrayList<BaseDataInfo> balanceFloatList;
	private ArrayList<BaseDataInfo> code300FloatList;
	private ArrayList<BaseDataInfo> detailIntList;
	private CombinationInfo combinationInfo;
	/**
	 * Running lowest and highest percentage change across both percentage series, rounded to two
	 * decimals; both start at 0, so the left axis always includes zero.
	 */
	private float minF;
	private float maxF;
	/**
	 * Index within the five left-axis labels (0 is the top label) that holds "0", set by
	 * getMaxAndMinProportion or setMaxEqualMin.
	 */
	private int zeroPosition; // 零点的位置
	/**
	 * Step between neighbouring axis labels; both axis methods overwrite it, so it holds whichever
	 * was computed last.
	 */
	private int spacing;
	/**
	 * Highest and lowest whole-number value of the right-axis series; both start at 0, and only
	 * rightMax shapes the right labels.
	 */
	private int rightMax;
	private int rightMin;
	/**
	 * Short bottom-axis labels and longer per-point labels; setPercentage fills both, and they are
	 * indexed like the plotted points.
	 */
	private String[] dateArr;
	private String[] dateDisplayArr;
	private List<CombtDetailInfo> combtDetailInfoList;
	private NewCompanyReportLinearlayout chartContentTitle;
	private MyScrollView scrollView;
	private NewCompanyReportLinearlayout chartSuspensionView;
	/**
	 * Scroll offset past which the floating table header is shown; it stays 0 until the holdings
	 * table has been built.
	 */
	private int sumHeight;

	/**
	 * Handles the portfolio status response and starts the four dependent requests; there is no
	 * try block here, so a malformed response is not caught.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(msg!=null && msg.obj!=null){
				liquidateMap = JsonConvertor.getMap(msg.obj.toString());

				Map<String, String> detailMap = new HashMap<String, String>();
				// The portfolio id sent onward comes from the status response, not from the
				// intent's CombinationInfo.
				String portfolioid = Tool.instance().getString(liquidateMap.get("portfolioid"));
				detailMap.put("portfolioid", portfolioid);
				// All four requests are started at once, so their handlers may run in any order;
				// that is why the chart is drawn only when all three series exist.
				new BaseAsyncTask(CombinationDetailActivity.this, HttpUtil.DETAIL_COUNT, detailMap, false, detailHandler).execute();
				new BaseAsyncTask(CombinationDetailActivity.this, HttpUtil.BALANCE, detailMap, false, balanceHandler).execute();
				Map<String,String> detailIndex = new HashMap<String, String>();
				// The index quotes are requested for the portfolio's own balance date range, so
				// both lines cover the same period.
				detailIndex.put("start", Tool.instance().getString(liquidateMap.get("firstBalanceDate")));
				detailIndex.put("end",Tool.instance().getString(liquidateMap.get("lastBalanceDate")));
				new BaseAsyncTask(CombinationDetailActivity.this, HttpUtil.INDEX_QUOTES,
						detailIndex, false, quotesHandler).execute();

				//当日明细
				Map<String,String> detailMapBalance = new HashMap<String, String>();
				detailMapBalance.put("portfolioid",portfolioid);
				// The holdings table is for the portfolio's last publish date taken from the
				// intent extra.
				detailMapBalance.put("dt", Tool.instance().getString(combinationInfo.getLastPubDate()));
				new BaseAsyncTask(CombinationDetailActivity.this, HttpUtil.DETAIL_BALANCE,
						detailMapBalance, false, detailBalanceHandler).execute();
			}
		}
	};

	/**
	 * 走势图的折点
	 */
	private Handler detailHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(msg!=null && msg.obj!=null){
				try{
					// Converts the raw values into whole numbers plus percentage change from the
					// first point, and widens rightMax and rightMin as it goes.
					detailCountList  = JsonConvertor.getStringArray2(msg.obj.toString());
					detailIntList = setDetailPercentage(detailCountList);
					// Whichever of the three chart responses arrives last triggers the draw.
					if(detailIntList!=null && balanceFloatList!=null && code300FloatList!=null){
						displayChart();
					}
				}catch(Exception e){
					// If parsing fails, the exception is only printed and this series keeps its
					// earlier value, so the chart is not drawn unless it was already set.
					e.printStackTrace();
				}
			}
		}
	};

	/**
	 * 组合收益走势
	 */
	private Handler balanceHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(msg!=null && msg.obj!=null){
				try{
					balanceList  = JsonConvertor.getStringArray2(msg.obj.toString());
					// setPercentage also widens minF and maxF and rewrites the shared date arrays.
					balanceFloatList = setPercentage(balanceList);
					if(detailIntList!=null && balanceFloatList!=null && code300FloatList!=null){
						displayChart();
					}
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		}
	};

	/**
	 * 沪深300指数行情
	 */
	private Handler quotesHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(msg!=null && msg.obj!=null){
				try{
					code300List  = JsonConvertor.getStringArray2(msg.obj.toString());
					// Its size becomes the chart's maximum point count in displayChart.
					code300FloatList = setPercentage(code300List);
					if(detailIntList!=null && balanceFloatList!=null && code300FloatList!=null){
						displayChart();
					}
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		}
	};


	/**
	 * 当日股票明细
	 */
	private Handler detailBalanceHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(msg!=null && msg.obj!=null){
					// Rebuilds the table and only then measures the chart and header, so the
					// floating header's scroll threshold uses sizes from the moment the table
					// arrives.
					combtDetailInfoList  = JsonConvertor.jsonToList(msg.obj.toString(),CombtDetailInfo.class);
				    displayContentView();
				// Scrolling past the chart plus the in-list header means the in-list header is off
				// screen.
				sumHeight = pathScrollView.getHeight()+chartContentTitle.getHeight();
			}
		}
	};
	/**
	 * 初始化变量
	 */
	public void initDefine(){
		// Must run before initOperation, which uses these views.
		headView = (MainHeadView)findViewById(R.id.headView);
		pathScrollView = (Combination)findViewById(R.id.pathScrollView);
		contentLayout = (LinearLayout)findViewById(R.id.contentLayout);
		chartContentTitle= (NewCompanyReportLinearlayout)findViewById(R.id.chartContentTitle);
		scrollView = (MyScrollView)findViewById(R.id.scrollView);
		chartSuspensionView = (NewCompanyReportLinearlayout)findViewById(R.id.chartSuspensionView);
	}
	/**
	 * 初始化业务
	 */
	public void initOperation(){
		// The "info" extra must hold a CombinationInfo; its id starts the request chain and its
		// last publish date is used later.
		combinationInfo = (CombinationInfo)getIntent().getSerializableExtra("info");
		headView.setTitleText(getString(R.string.ingredientsDay));
		//走势图
		Map<String,String> map  =new HashMap<String, String>();
		map.put("portfolioid", combinationInfo.getId());
		new BaseAsyncTask(this, HttpUtil.GET_LIQUIDATE_STATUS, map, false, mHandler).execute();
		// Resets the state that the chart calculations accumulate into.
		minF = 0;
		maxF = 0;
		rightMin = 0;
		rightMax = 0;
		dateArr = null;
		sumHeight = 0;
		// The in-list header and the floating header get the same five column titles so they look
		// alike when one replaces the other.
		chartContentTitle.getTv1().setText(R.string.cover_stock_code);
		chartContentTitle.getTv2().setText(R.string._name);
		chartContentTitle.getTv3().setText(R.string.positionRatio);
		chartContentTitle.getTv4().setText(R.string.daysMixed);
		chartContentTitle.getTv5().setText(R.string.rateReturn);
		LinearLayout parent = chartContentTitle.getParentLayout();
		parent.setPadding(0,0,0,0);
		//悬浮的标题
		chartSuspensionView.getTv1().setText(R.string.cover_stock_code);
		chartSuspensionView.getTv2().setText(R.string._name);
		chartSuspensionView.getTv3().setText(R.string.positionRatio);
		chartSuspensionView.getTv4().setText(R.string.daysMixed);
		chartSuspensionView.getTv5().setText(R.string.rateReturn);
		LinearLayout parent1 = chartSuspensionView.getParentLayout();
		parent1.setPadding(0,0,0,0);

		// Shows the floating header once the scroll offset reaches sumHeight and hides it above
		// that; the visibility checks avoid repeated calls on every scroll event.
		scrollView.setScrollViewListener(new ScrollViewListener() {
			@Override
			public void onScrollChanged(MyScrollView scrollView, int x, int y, int oldx, int oldy) {
				if(y>=sumHeight){
					if(chartSuspensionView.getVisibility()!=View.VISIBLE){
						chartSuspensionView.setVisibility(View.VISIBLE);
					}
				}else{
					if(chartSuspensionView.getVisibility()!=View.GONE){
						chartSuspensionView.setVisibility(View.GONE);
					}
				}
			}
		});
	}

	/**
	 * 画出走势图
	 */
	private void displayChart(){
		// Read at draw time, when the layout has already been measured.
		int headViewHeight = headView.getHeight();

		pathScrollView.setShowTopTitles(false);// 是否显示顶部标题
		pathScrollView.setShowLowerChartTabs(false);// 是否显示下部图标
		pathScrollView.setLongitudeNum(3);// 到时间线竖线数为3条
		pathScrollView.setLatitudeNum(4);// 横线个数4
		pathScrollView.setBalanceFloatList(balanceFloatList);
		pathScrollView.setCode300FloatList(code300FloatList);
		pathScrollView.setDetailIntList(detailIntList);
		// getMaxAndMinProportion must run before the next two lines because it sets zeroPosition
		// and spacing.
		pathScrollView.setLeftTitle(getMaxAndMinProportion(maxF, minF));// 设置左侧标签
		pathScrollView.setZeroPosition(zeroPosition);// 零点位置
		// This passes the left-axis spacing; the getMaxAndMinDetailProportion call below
		// overwrites the spacing field afterwards.
		pathScrollView.setScaleValueSpacing(spacing);// 设置间距
		pathScrollView.setBottomDateArr(dateArr); //设置日期
		pathScrollView.setDateDisplayArr(dateDisplayArr);
		// The index series length sets how many points the chart spans.
		pathScrollView.setMaxCount(code300FloatList.size());// 最大标点数
		pathScrollView.setOtherViewHeight(headViewHeight);
		// Right-axis labels come from rightMax alone and start at 0 at the bottom.
		pathScrollView.setRightTitle(this.getMaxAndMinDetailProportion(rightMax, rightMin));
		pathScrollView.freshPostInvalidate();
	}
	/**
	 * 显示明细的数据
	 * 当日明细
	 */
	private void displayContentView(){
		// Clears earlier rows so a repeated response does not duplicate the table.
		if(contentLayout.getChildCount()>0)
			contentLayout.removeAllViews();

		// With no holdings, the table, total row and history links are all left off.
		if(combtDetailInfoList==null || combtDetailInfoList.size()<=0)
			return;

		int size = combtDetailInfoList.size();
		float sumWeight = 0;
		// "##0.00" keeps a leading zero: 0.05 gives "0.05" and 0 gives "0.00". Zero profits are
		// also set to "0.00%" explicitly below.
		DecimalFormat decimalFormat = new DecimalFormat("##0.00");
		// Screen density converts the 15dp vertical padding into pixels for each row.
		DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		float density = dm.density;
		for (int i = 0; i < size; i++) {
			CombtDetailInfo combtDetailInfo = combtDetailInfoList.get(i);

			NewCompanyReportLinearlayout reportLinearlayout = new NewCompanyReportLinearlayout(this);
			LinearLayout parent = reportLinearlayout.getParentLayout();
			parent.setPadding(0,(int)(15*density),0,(int)(15*density));
			// Odd rows get the tinted background, striping the table.
			if(i%2!=0){
				reportLinearlayout.setBackgroundColor(getResources().getColor(R.color.color_f8f8f8));
			}
			reportLinearlayout.getTv1().setText(combtDetailInfo.getSTKCODE());
			// Weights are fractions; they are summed here and shown as a percentage in the total
			// row.
			sumWeight = sumWeight+combtDetailInfo.getWEIGHT();
			// Fractions are multiplied by 100 before formatting, so 0.1234 is shown as "12.34%".
			reportLinearlayout.getTv3().setText(decimalFormat.format(combtDetailInfo.getWEIGHT()*100)+"%");
			reportLinearlayout.getTv4().setText(decimalFormat.format(combtDetailInfo.getPROFIT()*100)+"%");
			reportLinearlayout.getTv5().setText(decimalFormat.format(combtDetailInfo.getTOTAL_PROFIT()*100)+"%");
			// Positive values are coloured red and negative ones with the stock_green colour; zero
			// keeps the default colour and is written as "0.00%".
			if(combtDetailInfo.getPROFIT()>0){
				reportLinearlayout.getTv4().setTextColor(Color.RED);
			}else if (combtDetailInfo.getPROFIT() < 0) {
				reportLinearlayout.getTv4().setTextColor(getResources().getColor(R.color.stock_green));
			} else {
				reportLinearlayout.getTv4().setText("0.00%");
			}
			if(combtDetailInfo.getTOTAL_PROFIT()>0){
				reportLinearlayout.getTv5().setTextColor(Color.RED);
			}else if (combtDetailInfo.getTOTAL_PROFIT() < 0) {
				reportLinearlayout.getTv5().setTextColor(getResources().getColor(R.color.stock_green));
			} else {
				reportLinearlayout.getTv5().setText("0.00%");
			}

			// Each row is followed by a separator line.
			contentLayout.addView(reportLinearlayout);
			contentLayout.addView(Tool.instance().getLineView(getApplicationContext()));
		}

		/**
		 * 总权重
		 */
		TextView sumWeightView = new TextView(this);
		TextView tempView = new TextView(this);
		// The total row is at index size, so it continues the striping: with 3 rows it is tinted,
		// and tempView takes the other colour.
		if(size%2!=0){
			sumWeightView.setBackgroundColor(getResources().getColor(R.color.color_f8f8f8));
			tempView.setBackgroundColor(Color.WHITE);
		}else{
			sumWeightView.setBackgroundColor(Color.WHITE);
			tempView.setBackgroundColor(getResources().getColor(R.color.color_f8f8f8));
		}

		ViewGroup.LayoutParams tv_params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		sumWeightView.setLayoutParams(tv_params);
		sumWeightView.setGravity(Gravity.CENTER);
		sumWeightView.setPadding(0,(int)(15*density),0,(int)(15*density));
		tempView.setPadding(0,(int)(15*density),0,(int)(15*density));
		// For weights 0.3 and 0.25 the total reads 55.00%.
		sumWeightView.setText("总权重："+decimalFormat.format(sumWeight*100)+"%");
		sumWeightView.setTextColor(Color.BLACK);
		sumWeightView.setTextSize(15);
		contentLayout.addView(sumWeightView);
		contentLayout.addView(Tool.instance().getLineView(getApplicationContext()));
		// tempView is an empty padded row between the total and the history links.
		contentLayout.addView(tempView);
		contentLayout.addView(Tool.instance().getLineView(getApplicationContext()));
		/**
		 * 收益历史明细表
		 */
		InfoCustomButton infoCustomButton0 = getCustomButton(density,getString(R.string.earningsHistoryDetailstable),0);
		contentLayout.addView(infoCustomButton0);
		contentLayout.addView(Tool.instance().getLineView(getApplicationContext()));
		/**
		 * 全部交易历史表
		 */
		InfoCustomButton infoCustomButton1 = getCustomButton(density, getString(R.string.all_transaction_history_table), 1);
		contentLayout.addView(infoCustomButton1);
		contentLayout.addView(Tool.instance().getLineView(getApplicationContext()));
		/**
		 * 全部调仓历史表
		 */
		InfoCustomButton infoCustomButton2 = getCustomButton(density, getString(R.string.all_adjust_history_table), 2);
		contentLayout.addView(infoCustomButton2);
		contentLayout.addView(Tool.instance().getLineView(getApplicationContext()));
	}

	/**
	 * Builds a one-line link row: it hides the user info and content parts, shows the arrow
	 * through showGO, and uses a selector background so a press is visible.
	 */
	private InfoCustomButton getCustomButton(float density,String resStr,int type){
		final InfoCustomButton customButton = new InfoCustomButton(this);

		customButton.getTextView0().setText(resStr);
		customButton.getTextView0().setTextColor(Color.BLACK);
		customButton.setPadding(0,(int)(15*density),0,(int)(15*density));

		customButton.getUserInfoView().setVisibility(View.GONE);
		customButton.getTextContent().setVisibility(View.GONE);
		customButton.showGO();
		customButton.getTextView2().setTextColor(Color.BLACK);
		customButton.getParentLayout().setBackgroundColor(Color.TRANSPARENT);
		customButton.setBackgroundResource(R.drawable.chat_clickbg_selector);
		// Each button gets its own listener carrying its type.
		customButton.setOnClickListener(new CombinationClick(type));
		return customButton;
	}


	@Override
	protected int initLayoutInflater() {
		// Layout inflated by the base class for this screen.
		return R.layout.combination_detail;
	}

	@Override
	protected void initParam() {

	}

	@Override
	protected void initView() {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The view lookups must come before initOperation, which writes to those views.
		super.onCreate(savedInstanceState);
		initDefine();
		initOperation();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * 设置百分比
	 * @param list
	 * @return
	 */
	private ArrayList<BaseDataInfo> setPercentage(List<PathDao> list){
		// Turns raw values into BaseDataInfo points holding the value, the percentage change from
		// the first point and a short date, and fills both shared date arrays.
		ArrayList<BaseDataInfo> floatList = new ArrayList<BaseDataInfo>();

		int size = list.size();
		// dateArr and dateDisplayArr are sized by the longest list processed so far and shared by
		// both series. Each later call rewrites the indices it covers, so the last list processed
		// supplies those dates.
		if(dateArr==null || dateArr.length<size){
			dateArr = new String[size];
		}
		if(dateDisplayArr==null || dateDisplayArr.length<size){
			dateDisplayArr = new String[size];
		}
		for (int i = 0; i < size; i++) {
			// Change is measured against the first value: for values 100, 105 and 98 the
			// percentages are 0, 5.00 and -2.00, so minF ends at -2 and maxF at 5.
			float f = (list.get(i).getData() - list.get(0).getData())
					/ list.get(0).getData();
			DecimalFormat decimalFormat = new DecimalFormat("###.00");
			// Formatting and parsing back rounds the percentage to two decimals.
			f = Float.parseFloat(decimalFormat.format(f * 100));
			// minF and maxF are not reset between calls, so they cover both the portfolio and the
			// index series.
			if (minF > f) {
				minF = f;
			}
			if (maxF < f) {
				maxF = f;
			}
			BaseDataInfo baseDataInfo = new BaseDataInfo();
			// The stored value is also rounded to two decimals.
			baseDataInfo.setData(Float.parseFloat(decimalFormat.format(list.get(i).getData())));
			baseDataInfo.setPercent(f);

			//设置底部日期  格式：日.月
			Calendar calendar = Calendar.getInstance();
			// Each point's time is in epoch milliseconds.
			calendar.setTimeInMillis(list.get(i).getTime());
			int year = calendar.get(Calendar.YEAR);
			int month = calendar.get(Calendar.MONTH) + 1;
			int week = calendar.get(Calendar.DAY_OF_WEEK);
			int day = calendar.get(Calendar.DAY_OF_MONTH);

			StringBuffer sb= new StringBuffer();
			sb.append(day);
			sb.append(".");
			sb.append(getMonth(month));
			// Short label is the day, a dot, then the month name from getMonth.
			dateArr[i] = sb.toString();
			baseDataInfo.setDate(dateArr[i]);
			floatList.add(baseDataInfo);
			//踩点时显示的日期  格式：星期, 月 日, 年
			StringBuffer sb2=new StringBuffer();
			// The long label is the weekday from Tool, then the month name, the day and the year.
			sb2.append(Tool.instance().getWeek(week));
			sb2.append(", ");
			sb2.append(getMonth(month));
			sb2.append(" ");
			sb2.append(day);
			sb2.append(", ");
			sb2.append(year);
			dateDisplayArr[i] = sb2.toString();
		}

		return floatList;
	}

	/**
	 * 获取最大最小均分
	 *
	 * @param max
	 * @param min
	 * @return
	 */
	public String[] getMaxAndMinProportion(float max, float min) {
		// Builds five left-axis labels from top to bottom, all multiples of spacing, and sets
		// zeroPosition to the label that reads "0".
		int n = 5;// 共有5个标签
		String[] arr = new String[n];
		spacing = 0; // 每个标签的间距
		// All values are zero or above, so zero is the bottom label: max 7 gives spacing 5 and
		// labels 20, 15, 10, 5, 0.
		if (min >= 0) {
			spacing = getSpacingInfo(max);// 分几个区
			for (int i = arr.length - 1; i >= 0; i--) {
				// Index 0 is the top label, so the largest multiple goes first.
				arr[arr.length - 1 - i] = spacing * i + "";
			}
			zeroPosition = 4;
		} else if (max <= 0) {
			// All values are zero or below, so zero sits at the top and the labels step down to -4
			// times spacing.
			spacing = getSpacingInfo(Math.abs(min));
			for (int i = arr.length - 1; i >= 0; i--) {
				arr[i] = -1 * spacing * i + "";
			}
			zeroPosition = 0;
		} else {
			// With mixed signs, the spacing starts from the full range max - min and grows until
			// both sides of zero fit in the 4 intervals.
			spacing = getSpacingInfo(max - min);
			// Example: max 5 and min -2 give spacing getSpacingInfo(7) = 5, and 1 + 1 intervals
			// fit in 4, so no growth is needed.
			while (Math.ceil(Math.abs(min) / spacing) + Math.ceil(max / spacing) > 4) {
				spacing += 5;
			}
			// Places zero so that just enough intervals lie below it to cover min.
			setMaxEqualMin(arr, spacing, Math.abs(min));

		}
		return arr;
	}

	/**
	 * 正负值都存在时设置标签及零点位置
	 *
	 * @param arr
	 * @param i
	 * @param min
	 */
	private void setMaxEqualMin(String[] arr, int i, float min) {
		// Fills the labels for a range with both signs: j is how many intervals below zero are
		// needed to reach min, and zero goes in row 4 - j.
		int j = 0;
		// j is min divided by i, rounded up: min 2 and i 5 give j 1.
		if (min % i != 0) {
			j = (int) (min / i + 1);
		} else {
			j = (int) (min / i);
		}
		// With i 5 and j 1 the labels run 15, 10, 5, 0, -5 and zeroPosition is 3.
		for (int m = arr.length - 1; m >= 0; m--) {
			if (m - j > 0) {
				arr[arr.length - 1 - m] = (m - j) * i + "";
			} else if (m - j == 0) {
				// This index is what the chart gets as its zero position.
				zeroPosition = arr.length - 1 - m;
				arr[arr.length - 1 - m] = "0";
			} else {
				// Below zero, each row moves one more step of i further from zero.
				arr[arr.length - 1 - m] = -1 * i * (j - m) + "";
			}

		}

	}

	/**
	 * 获取最大最小均分
	 *
	 * @param max
	 * @param min
	 * @return
	 */
	public String[] getMaxAndMinDetailProportion(float max, float min) {
		// Right-axis labels always run from 4 times spacing down to 0; a negative rightMin does
		// not move the bottom label.
		int n = 5;// 共有5个标签
		String[] arr = new String[n];
		// This overwrites the spacing field, so after displayChart getSpacing returns the
		// right-axis step, not the left.
		spacing = getSpacingInfo(max);// 分几个区
		for (int i = arr.length - 1; i >= 0; i--) {
			arr[arr.length - 1 - i] = spacing * i + "";
		}
		return arr;

	}

	/**
	 * 将最大值均分为n(4)份（每根竖线的间距）
	 * @param max
	 * @return
	 */
	private int getSpacingInfo(float max){
		// Returns a step that is a multiple of 5, with four steps reaching at least max: 5 times
		// max/5 rounded up, then rounded up to a multiple of 4, divided by 4.
		int spacingInfo = 0;
		int temp = 0;
		int i = 0;
		// Rounds max/5 up: 23 gives 5 and 20 gives 4.
		if (max % 5 != 0) {
			i = (int) (max / 5 + 1);
		} else {
			i = (int) (max / 5);
		}
		temp = 5 * i;
		// 取能被4整除的5的倍数
		while (temp % 4 != 0) {
			// i is raised until 5i divides by 4, which means until i is a multiple of 4: for max
			// 23, i goes 5, 6, 7, 8, giving 40 and a step of 10.
			++i;
			temp = 5 * i;
		}
		// A max of 0 gives a step of 0, so every label reads "0".
		spacingInfo = temp / 4;
		return spacingInfo;
	}

	/**
	 * 设置百分比 走势图的点位，右侧竖排数字
	 *
	 * @param list
	 * @return
	 */
	private ArrayList<BaseDataInfo> setDetailPercentage(ArrayList<PathDao> list) {
		// Builds the right-axis points; it does not touch the shared date arrays, so the bottom
		// labels come only from the two percentage series.
		ArrayList<BaseDataInfo> floatList = new ArrayList<BaseDataInfo>();

		int size = list.size();
		for (int i = 0; i < size; i++) {
			// The plotted value is cut to a whole number, so 12.9 becomes 12.
			int tempVal = (int)list.get(i).getData();
			float base = list.get(0).getData();
			// A first value of 0 gives 0 percent for every point instead of dividing by zero.
			float f = base == 0 ? 0 : (list.get(i).getData() - base) / base;
			DecimalFormat decimalFormat = new DecimalFormat("###.00");
			f = Float.parseFloat(decimalFormat.format(f * 100));
			// The extremes are tracked on the whole-number values and keep growing across
			// responses.
			if (rightMax < tempVal) {
				rightMax = tempVal;
			}
			if (rightMin > tempVal) {
				rightMin = tempVal;
			}
			Calendar calendar = Calendar.getInstance();
			calendar.setTimeInMillis(list.get(i).getTime());
			int month = calendar.get(Calendar.MONTH) + 1;
			int day = calendar.get(Calendar.DAY_OF_MONTH);
			StringBuffer sb= new StringBuffer();
			sb.append(day);
			sb.append(".");
			sb.append(getMonth(month));
			BaseDataInfo baseDataInfo = new BaseDataInfo();
			// The point stores the whole-number value, not the raw float.
			baseDataInfo.setData(tempVal);
			baseDataInfo.setPercent(f);
			baseDataInfo.setDate(sb.toString());
			floatList.add(baseDataInfo);
		}

		return floatList;
	}

	/**
	 * 根据数字获取中文
	 * @param month
	 * @return
	 */
	private String getMonth(int month){
		// Returns the month name for 1 to 12 and an empty string for any other number.
		String s = "";
		switch (month) {
			case 1:
				s = "一月";
				break;
			case 2:
				s = "二月";
				break;
			case 3:
				s = "三月";
				break;
			case 4:
				s = "四月";
				break;
			case 5:
				s = "五月";
				break;
			case 6:
				s = "六月";
				break;
			case 7:
				s = "七月";
				break;
			case 8:
				s = "八月";
				break;
			case 9:
				s = "九月";
				break;
			case 10:
				s = "十月";
				break;
			case 11:
				s = "十一月";
				break;
			case 12:
				s = "十二月";
				break;
		}
		return s;
	}

	// 零点的位置
	public int getZeroPosition() {
		// Holds whichever zero row the last left-axis calculation set.
		return zeroPosition;
	}
	// 获取间距
	public int getSpacing() {
		// Holds whichever axis step was computed last.
		return spacing;
	}


	@Override
	public void onClick(View v) {
		// Links use CombinationClick, so this listener only defers to the base class.
		super.onClick(v);

	}

	/**
	 * Click handler for the three history links; it keeps the type given when the button was
	 * built.
	 */
	private final class CombinationClick implements View.OnClickListener{
		private int type;
		private CombinationClick(int type){
			this.type=type;
		}

		@Override
		public void onClick(View v) {
			// Each case opens a history screen with the portfolio id under "COMBINATION_ID"; any
			// other type does nothing.
			switch (type){
				case 0:
					/**
					 * 收益历史明细表
					 */
					Intent intent = new Intent(getApplicationContext(), EarningsHistoryActivity.class);
					// The id comes from the intent's CombinationInfo, not from the status
					// response.
					intent.putExtra("COMBINATION_ID",combinationInfo.getId());
					startActivity(intent);
					break;
				case 1:
					/**
					 * 全部交易历史表
					 */
					Intent intent1 = new Intent(getApplicationContext(),AllTransactionHistoryActivity.class);
					intent1.putExtra("COMBINATION_ID",combinationInfo.getId());
					startActivity(intent1);
					break;
				case 2:
					/**
					 * 全部调仓历史表
					 */
					Intent intent2=new Intent(getApplicationContext(),AllAdjustHistoryActivity.class);
					intent2.putExtra("COMBINATION_ID",combinationInfo.getId());
					startActivity(intent2);
					break;
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed and closes the screen; any other key returns false without reaching the
		// base class.
		boolean result = false;
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			finish();
			// Plays the slide-right animation as the screen closes.
			overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_right);
			result = true;
		} else {
			result = false;
		}
		return result;
	}
}
