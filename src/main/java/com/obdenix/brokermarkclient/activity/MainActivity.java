/*
 * Runs the app's main screen: a left sliding menu next to a content area in which each menu
 * section is shown as an embedded child activity. When a menu item is picked, the MenuButtonBar
 * listener calls showDetails. showDetails maps the item's number to a tab method, and that method
 * empties tabcontent, starts the section's activity through the LocalActivityManager and adds that
 * activity's window view. onCreate has to run in a set order: it checks the host user (or sends
 * the user to login), attaches the SlidingMenu, binds views, reads the launch intent and then
 * picks the first tab. index0, firstopen and isPublic are shared between showDetails and the
 * back-key handling, which either exits on a double press or opens the menu.
 */
package com.obdenix.brokermarkclient.activity;

import android.app.ActivityGroup;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.settings.SettingsActivity;
import com.obdenix.brokermarkclient.systemUtil.ExitApplication;
import com.obdenix.brokermarkclient.tool.Tool;
import com.obdenix.brokermarkclient.util.CheckMySubsribesManager;
import com.obdenix.brokermarkclient.util.HttpUtil;
import com.obdenix.brokermarkclient.util.JsonConvertor;
import com.obdenix.brokermarkclient.util.SharePreferenceUtil;
import com.obdenix.brokermarkclient.util.UserHabit;
import com.obdenix.brokermarkclient.widget.MenuBottom;
import com.obdenix.brokermarkclient.widget.MenuButtonBar;
import com.obdenix.brokermarkclient.widget.MyScrollView;
import com.slidingmenu.lib.SlidingMenu;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * As an ActivityGroup, it can start whole activities and place their decor views inside its own
 * layout. It also handles clicks on the about and settings buttons itself through onClick.
 */
public class MainActivity extends ActivityGroup implements View.OnClickListener{
	private MenuButtonBar menuButtonBar;
	private MenuBottom aboutButton,settingButton;
	private ViewGroup tabcontent;
	private String TAG="MainActivity";
	/**
	 * Set in onCreate only after the host-user check passes, and read through inStance().
	 */
	private static MainActivity mainActivity;
	private SharedPreferences lastShare;
	private MyScrollView menuView;
	private LinearLayout scrollLayout;
	private TextView version;
	/**
	 * Comes from the launch extra "NOTIFICATION" and is passed on to both home tabs.
	 */
	private boolean isNotification;

	private Typeface font;//图标字体
	private Animation mAnimation_in,mAnimation_out;
	private float x,ux;

	private GestureDetector gestureDetector;

	private View mainView;

    /**
     * Returns the instance that onCreate stored. If none is stored yet, it builds one with the
     * plain constructor and stores it. That object has not gone through onCreate, so all its view
     * fields are null.
     */
    public static MainActivity inStance(){
    	if(mainActivity==null){
    		mainActivity=new MainActivity();
            return mainActivity;
    	}
    	else{
    		return mainActivity;
    	}
    }
    /**
     * This is the container that every tab method empties and refills. initFindByViewId sets it
     * again from the activity layout.
     */
    public ViewGroup getTabcontent(){
    	return tabcontent;
    }

    /**
     * Holds the side popup that initPopuptWindow creates. The popup's touch listener sets it back
     * to null when it is dismissed.
     */
    public PopupWindow getPopWindow(){
        return popupWindow;
    }

    public void setPopWindow(PopupWindow pp){
        popupWindow = pp;
    }
    
    public MenuButtonBar getMenuButtonBar(){
    	return menuButtonBar;
    }



    /**
     * Fixed view ids: MENUID (23) goes to the SlidingMenu and POPID (24) to the popup's root view.
     */
    public static int MENUID = 23;
    public static int POPID = 24;

    // popupwindow
    private PopupWindow popupWindow;
    private View popupWindow_view;
    /**
     * Set by setOnTouch just before the popup is built. initOperation uses it once to select item
     * 0, then clears it.
     */
    private boolean popBool;
    private SlidingMenu menu;
    /**
     * notetype starts as "" and takes the TYPE field of the notification JSON. notificationUri is
     * the raw extra and may be null or empty.
     */
    private String notetype="",notificationUri;
    private TextView title,message;
    /**
     * isPublic decides the first tab (5 instead of 0), whether the settings button is hidden, the
     * tab on which back exits, and which analyst activity opens.
     */
    private boolean isLogin,isPublic;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		Log.i(TAG,"public void onCreate(Bundle savedInstanceState) {");

        // Must run before setContentView, because Android refuses window features once content has
        // been added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Adds this activity to ExitApplication's list. exitApp later calls exit() on that same
		// object.
		ExitApplication.getInstance().addActivity(this);

		mainView=this.getLayoutInflater().inflate(R.layout.layout_main, null);
		setContentView(mainView);
		Tool.instance().setCrashHandler(this);
        // A NullPointerException here is taken to mean there is no host user info. The activity
        // then opens LoginActivity, finishes and returns before the static handle, the menu or any
        // views are set up.
        try {
            isPublic=UserHabit.getHostUserInfo().isPublicUser();
        }
        catch (NullPointerException e){
            Intent loginCall=new Intent(MainActivity.this,LoginActivity.class);
            startActivity(loginCall);
            finish();
            return;
        }
        // Stored only after the login check, so inStance() never hands out an activity that is
        // redirecting to login.
        mainActivity=this;




        // Left menu that can be opened by dragging anywhere on the screen. The behind offset is
        // half the screen width, so on a 1080 px wide screen 540 px of the content stays visible
        // while the menu is open.
        menu = new SlidingMenu(this);
        menu.setId(MENUID);
		menu.setMode(SlidingMenu.LEFT);
		menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		menu.setShadowWidthRes(R.dimen.shadow_width);
		menu.setShadowDrawable(R.drawable.shadow);
		DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenWidth=dm.widthPixels;
		int screenHeight=dm.heightPixels;
		menu.setBehindOffset(screenWidth/2);
		menu.setFadeDegree(0.35f);
		menu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
		menu.setMenu(R.layout.slide_menu);

		mAnimation_in=AnimationUtils.loadAnimation(this, R.anim.alpha_in);
		mAnimation_out=AnimationUtils.loadAnimation(this, R.anim.alpha_out);

		font=Typeface.createFromAsset(getAssets(), "fontawesome-webfont.ttf");
		//数据存储
		lastShare=getSharedPreferences(SharePreferenceUtil.SHARE_JSON_CACHE_TAG, Context.MODE_PRIVATE);
		// Must follow the isPublic lookup, because the settings button is hidden there for public
		// users. Must come before init, which writes text into these views.
		findViewById();
		init();

        // Every selection on the menu bar ends up in showDetails, carrying the item number and the
        // isNotClick flag. It is registered before initReceiver, which selects the first item.
        menuButtonBar.setOnItemChangedListener(new MenuButtonBar.OnItemChangedListener() {
			@Override
			public void onItemChanged(int which, boolean isNotClick) {
				showDetails(which, isNotClick);
			}
		});

		toShowMySubsribes();
        initReceiver();



	}
	/**
	 * Registers for "PUSH" broadcasts, then chooses the starting tab. Public users get item 5. A
	 * launch from a notification gets item 28, and item 0 is set back to normal. Otherwise item 0
	 * is only marked selected on the bar.
	 */
	private void initReceiver(){
		//是否接受推送
		InnerReceiver receiver=new InnerReceiver();
		IntentFilter filter=new IntentFilter();
		filter.addAction("PUSH");
		this.registerReceiver(receiver, filter);


		// This is the first showDetails call, so it uses up firstopen and the menu is not toggled.
		if(isPublic) {
			showDetails(5,false);
			menuButtonBar.setSelectedState(5, false);
		}
		else if(notificationUri!=null){//根据是否是从Notification跳转进来的
			showDetails(28,false);
			menuButtonBar.setSelectedState(28, false);
			menuButtonBar.setNormalState(0);
		}
		else{
			menuButtonBar.setSelectedState(0, true);
		}
	}
	@Override
	protected void onResume() {
		Log.i(TAG, "onResume");
		super.onResume();
	}
	/**
	 * Starts the check for new subscription content. The listener then passes the result type to
	 * the menu bar so it can show its new-content mark.
	 */
	private void toShowMySubsribes(){
		CheckMySubsribesManager checkMySubsribesManager=new CheckMySubsribesManager(this);
		checkMySubsribesManager.checkNew();
		checkMySubsribesManager.setOnCheckCompleteListener(new CheckMySubsribesManager.  OnCheckCompleteListener() {
			@Override
			public void OnCheckComplete(int type) {
				menuButtonBar.showSubscribeNew(type);
			}
		});
		Log.i(TAG,"visible now!");
	}
	@Override
	public void onPause() {
		super.onPause();
		Log.i(TAG,"onPause!");
	}

    /**
     * Sets popBool so that the popup's first build selects item 0, then shows the popup or builds
     * it.
     */
    private void setOnTouch() {
        popBool=true;
        getPopupWindow();
    }


	/**
	 * Looks up views in the activity window. menuButtonBar and version are set again by
	 * initFindByViewId once the popup exists.
	 */
	private void findViewById(){
		menuView=(MyScrollView)findViewById(R.id.menuView);
		menuButtonBar=(MenuButtonBar)findViewById(R.id.menu_buttonbar);
		tabcontent=(ViewGroup)findViewById(R.id.tabcontent);
		version=(TextView)findViewById(R.id.version);
		aboutButton=(MenuBottom)findViewById(R.id.menu_item13);
		settingButton=(MenuBottom)findViewById(R.id.me_setting);
		if(isPublic) {
			settingButton.setVisibility(View.GONE);
		}
		scrollLayout=(LinearLayout)findViewById(R.id.scrollLayout);
	}

	/**
	 * Reads the launch extras. Only a non-empty notification URI is parsed as JSON, and notetype
	 * is taken only from a non-empty map. initPopuptWindow calls this again, which re-reads the
	 * intent and re-binds the two bottom buttons.
	 */
	private void init(){
		//获取通知的uri
		Intent intent=getIntent();
		isLogin=intent.getBooleanExtra("LOGIN", false);
		isNotification=intent.getBooleanExtra("NOTIFICATION", false);
		notificationUri=intent.getStringExtra("NOTIFICATION_URI");
		Map<String, Object> notity = null;
		if(notificationUri!=null&&!notificationUri.equals("")){
			notity=JsonConvertor.getMap(notificationUri);
		}
		if(notity!=null&&notity.size()>0){
			notetype=Tool.instance().getString(notity.get("TYPE"));
		}
		//初始化textView
		aboutButton.getTextTitle().setText(getString(R.string.menu_item13));
		settingButton.getTextTitle().setText(getString(R.string.me_setting));
		setAboutSetButton(aboutButton);
		setAboutSetButton(settingButton);
		//icon
		aboutButton.getLogoTextView().setText(this.getString(R.string.menu_logo13));
		settingButton.getLogoTextView().setText(this.getString(R.string.menu_logo11));
		menuButtonBar.shortcutMenuEditOnclick(scrollLayout);
		// Joins the version name and code with a dot; for example, name "1.2" and code 15 show
		// "版本:1.2.15".
		version.setText("版本:"+HttpUtil.getAppVersionName(this)+"."+HttpUtil.getAppVersionCode(this));
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {

		super.onWindowFocusChanged(hasFocus);
	}

	/**
	 * Sends the button's clicks to this activity's onClick, which tells the buttons apart by view
	 * id.
	 */
	private void setAboutSetButton(MenuBottom button)
	{

		button.setOnClickListener(this);
		
	}

	/**
	 * The last number passed to showDetails, including 100 from clickMenuButton. dispatchKeyEvent
	 * compares it with the home number (0, or 5 for public users).
	 */
	private int index0 = -1;

	/**
	 * Numbers that match no case, such as 100, load nothing. The content area then keeps whatever
	 * the caller has just put in it.
	 */
	private void showDetails(int which,boolean isNotClick){
		index0=which;
		switch (which) {
		case 0:{
			showDefaultTab();
			break;
		}
		case 1:{
			allReports();
			break;
		}
		case 14:{
			downloadHistoryTab();
			break;
		}
		case 2:{
			searchTab();
			break;
		}
		case 3:{
			columnListTab();
			break;
		}
		case 12:{
			notesTab();
			break;
		}
		case 16:{
			collectionTab();
			break;
		}
		case 17:{
			cloudReadTab();
			break;
		}
		case 18:{
				myInfoTab();
			break;
		}
		case 11:{
			subscribesTab();
			break;
		}
		case 15:{
			myStockTab();
			break;
		}
		case 20:{
				conferenceCalendar();
			break;
		}
		case 21:{
			reportPreviewTab();
			break;
		}
		case 22:{
			historyReportTab();
			break;
		}
		case 23:{
			newsGatherTab();
			break;
		}
		case 24:{
			noticeTab();
			break;
		}
		case 25:{
			timelyBroadcast();
			break;
		}
		case 26:{
			overseasViewPoint();
			break;
		}
		case 27:{
			bondNotice();
			break;
		}
		case 28:{
			infoCenter();
			break;
		}
			case 29:{
				financingVolume();
				break;
			}
		case 10:{
			analyst();
			break;
		}
		case 13:{
			reportPush();
			break;
		}

			case 30:{
				myStockQuery();
				break;
			}
		case 5:{
			newResearch();
			break;
		}
		case 4:{
			rankingStatistics();
			break;
		}
		case 8:{
			shanghaiHK();
			break;
		}

		case 9:{
			alphaGroup();
			break;
		}
            case 31:{
                myCombinationTab();
                break;
            }
            case 32:{
                OriginalTab();
                break;
            }
		case 7:{
			bondCollect();
			break;
		}

		case 6:{
			investorRelations();
			break;
		}

		}




		// For numbers below 20, both bottom buttons get setClickBool(true) and setLayoutSelect(),
		// the same calls clickMenuButton makes on the button that was not clicked. Numbers of 20
		// and above, such as 28, leave the buttons as they are.
		if(which<20){
			aboutButton.setClickBool(true);
			aboutButton.setLayoutSelect();
			settingButton.setClickBool(true);
			settingButton.setLayoutSelect();
		}
		// The very first call never toggles the menu. Later calls toggle it only when isNotClick
		// is true. For example, clickMenuButton passes true, so choosing About after startup
		// closes the open menu.
		if(firstopen){
			firstopen=false;
		}
		else if(isNotClick){
			menu.toggle();
		}




	}
	private boolean firstopen=true;





	/**
	 * A button opens its tab only while its isClickBool() is false. clickMenuButton then updates
	 * both buttons and the menu bar.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.menu_item13:
			if(!aboutButton.isClickBool()){
				aboutTab();
				clickMenuButton(aboutButton, settingButton);
			}
			break;
		case R.id.me_setting:
			if(!settingButton.isClickBool()){
				settingTab();
				clickMenuButton(settingButton, aboutButton);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * button1 is the button that was clicked and button2 the other one. showDetails(100,true) sets
	 * index0 to 100 and toggles the menu without loading anything, so the content the caller just
	 * added stays. Last, the menu bar's previously selected item is drawn as normal.
	 */
	private void clickMenuButton(MenuBottom button1,MenuBottom button2){
		button1.setLayoutSelect();
		button2.setClickBool(true);
		button2.setLayoutSelect();
		showDetails(100,true);
		menuButtonBar.setNormalState(menuButtonBar.getLastButton());
	}

	/**
	 * Time of the last back press that showed the toast. Because it starts at 0, the first press
	 * always shows the toast.
	 */
	private long exitTime=0;
	/**
	 * Two back presses within 2000 ms exit the app. Example: a press at t=10000 sets the stamp; a
	 * press at 11500 (difference 1500) exits; a press at 13000 instead (difference 3000) shows the
	 * toast again and sets a new stamp.
	 */
	private void exitApp()
	{
		if(System.currentTimeMillis()-exitTime>2000){
			Tool.instance().showTextToast(MainActivity.this, "再按一次退出程序");
			exitTime=System.currentTimeMillis();
		}else {
			ExitApplication.getInstance().exit();
		}



	}

	/**
	 * Every tab method follows the same steps: empty tabcontent, start the target through
	 * LocalActivityManager under an id string, and add the returned window's decor view. For an id
	 * that is already running, FLAG_ACTIVITY_CLEAR_TOP makes the manager destroy and recreate that
	 * activity. FLAG_ACTIVITY_SINGLE_TOP with the same component delivers the new intent to the
	 * existing one instead. The cached main-list JSON is "" when nothing has been cached.
	 */
	private void allReports(){
		tabcontent.removeAllViews();
		String json=lastShare.getString(SharePreferenceUtil.SHARE_JSON_MAINLIST, "");
		Intent i=new Intent(this,HomeActivity.class);
		i.putExtra("DEFAULTJSON", json);
		i.putExtra("HOMEPAGE","true");
		i.putExtra("NOTIFICATION",isNotification);
		i.putExtra("NOTIFICATION_URI",notificationUri);
		i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		View v=getLocalActivityManager().startActivity(HomeActivity.class.getName(), i).getDecorView();
		tabcontent.addView(v);
	}
	private void downloadHistoryTab(){
		tabcontent.removeAllViews();
		Intent i=new Intent(this,DownloadListActivity.class);
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		View v=getLocalActivityManager().startActivity(DownloadListActivity.class.getName(), i).getDecorView();
		tabcontent.addView(v);
	}

	/**
	 * Does the same as allReports but shows HomeFragmentActivity. It is the tab for item 0, which
	 * back treats as home for non-public users.
	 */
	private void showDefaultTab(){
		tabcontent.removeAllViews();
		String json=lastShare.getString(SharePreferenceUtil.SHARE_JSON_MAINLIST, "");
		Intent i=new Intent(this,HomeFragmentActivity.class);
		i.putExtra("DEFAULTJSON", json);
		i.putExtra("HOMEPAGE","true");
		i.putExtra("NOTIFICATION", isNotification);
		i.putExtra("NOTIFICATION_URI", notificationUri);
		i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		View v=getLocalActivityManager().startActivity(HomeFragmentActivity.class.getName(), i).getDecorView();
		tabcontent.addView(v);
	}


	/**
	 * Starts the search screen with an empty "search" extra.
	 */
	private void searchTab(){
		tabcontent.removeAllViews();
		Intent i=new Intent(this,SearchActivity.class);
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		i.putExtra("search", "");
		View v=getLocalActivityManager().startActivity(SearchActivity.class.getName(), i).getDecorView();
		tabcontent.addView(v);
	}

	private void columnListTab(){
		tabcontent.removeAllViews();
		Intent i=new Intent(this,ClassificationActivity.class);
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		View v=getLocalActivityManager().startActivity(ClassificationActivity.class.getName(), i).getDecorView();
		tabcontent.addView(v);
	}

	private void rankingStatistics(){
		tabcontent.removeAllViews();
		Intent intent=new Intent(this,RankingStatistics.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		View view=getLocalActivityManager().startActivity(RankingStatistics.class.getName(),intent).getDecorView();
		tabcontent.addView(view);
	}

	private void newResearch(){

		tabcontent.removeAllViews();
		Intent intent=new Intent(this,NewResearch.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		View view=getLocalActivityManager().startActivity(NewResearch.class.getName(),intent).getDecorView();
		tabcontent.addView(view);
	}
	private void investorRelations(){

		tabcontent.removeAllViews();
		Intent intent=new Intent(this,InvestorRelationship.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		View view=getLocalActivityManager().startActivity(InvestorRelationship.class.getName(),intent).getDecorView();
		tabcontent.addView(view);
	}

	private void bondCollect(){


		tabcontent.removeAllViews();
		Intent intent=new Intent(this,BondCollect.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		View view=getLocalActivityManager().startActivity(BondCollect.class.getName(),intent).getDecorView();
		tabcontent.addView(view);
	}

	private void shanghaiHK(){


		tabcontent.removeAllViews();
		Intent intent=new Intent(this,ShanghaiHK.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		View view=getLocalActivityManager().startActivity(ShanghaiHK.class.getName(),intent).getDecorView();
		tabcontent.addView(view);
	}

	private void alphaGroup(){
		tabcontent.removeAllViews();
		Intent intent=new Intent(this,AlphaGroupFragmentActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		View view=getLocalActivityManager().startActivity(AlphaGroupFragmentActivity.class.getName(),intent).getDecorView();
		tabcontent.addView(view);
	}

    /**
     * A stored boolean flag makes setMenuModel(true, label) run only the first time this section
     * is ever opened; later opens skip it. The id string is AnalystActivity's class name, which
     * analyst, myCombinationTab and OriginalTab also use. Moving between these four sections
     * therefore replaces one managed activity under that single id.
     */
    private void myStockQuery(){
        tabcontent.removeAllViews();
        if(!SharePreferenceUtil.get_Boolean(this,"MY_STOCK_QUERY_KEY")){
            SharePreferenceUtil.save_Boolean(this,true,"MY_STOCK_QUERY_KEY");
            menuButtonBar.setMenuModel(true, this.getString(R.string.myStockQuery));
        }
        Intent intent=new Intent(this,MyStockQueryActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        View view=getLocalActivityManager().startActivity(AnalystActivity.class.getName(), intent).getDecorView();
        tabcontent.addView(view);
    }

    private void myCombinationTab(){
        tabcontent.removeAllViews();
        if(!SharePreferenceUtil.get_Boolean(this,"MY_COMBINATION_KEY")){
            SharePreferenceUtil.save_Boolean(this,true,"MY_COMBINATION_KEY");
            menuButtonBar.setMenuModel(true, this.getString(R.string.myCombination));
        }
        Intent intent=new Intent(this,MyCombinationActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        View view=getLocalActivityManager().startActivity(AnalystActivity.class.getName(), intent).getDecorView();
        tabcontent.addView(view);
    }
    private void OriginalTab(){
        tabcontent.removeAllViews();
        if(!SharePreferenceUtil.get_Boolean(this,"ORIGINAL_KEY")){
            SharePreferenceUtil.save_Boolean(this,true,"ORIGINAL_KEY");
            menuButtonBar.setMenuModel(true, this.getString(R.string.original));
        }
        Intent intent=new Intent(this,OriginalActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        View view=getLocalActivityManager().startActivity(AnalystActivity.class.getName(), intent).getDecorView();
        tabcontent.addView(view);
    }
	/**
	 * Non-public users get AnalystIndustryActivity. Public users get AnalystActivity through
	 * setClass on the same intent.
	 */
	private void analyst(){

		tabcontent.removeAllViews();
		Intent intent=new Intent(this,AnalystIndustryActivity.class);
		if(isPublic)
			intent.setClass(this, AnalystActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		View view=getLocalActivityManager().startActivity(AnalystActivity.class.getName(), intent).getDecorView();
		tabcontent.addView(view);
	}

	private void conferenceCalendar(){

		tabcontent.removeAllViews();
		Intent intent=new Intent(this,ConferenceCalendar.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		View view=getLocalActivityManager().startActivity(ConferenceCalendar.class.getName(), intent).getDecorView();
		tabcontent.addView(view);
	}
	/**
	 * Uses the same first-open flag pattern as myStockQuery, here with the key
	 * "REPORT_MODEL_NEW_KEY".
	 */
	private void reportPreviewTab(){
		if(!SharePreferenceUtil.get_Boolean(this,"REPORT_MODEL_NEW_KEY")){
			SharePreferenceUtil.save_Boolean(this,true,"REPORT_MODEL_NEW_KEY");
			menuButtonBar.setMenuModel(true, this.getString(R.string.reportPreview));
		}
		tabcontent.removeAllViews();
		Intent i=new Intent(this,ReportPreviewActivity.class);
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		View v=getLocalActivityManager().startActivity(ReportPreviewActivity.class.getName(), i).getDecorView();
		tabcontent.addView(v);
	}
	private void historyReportTab(){
		if(!SharePreferenceUtil.get_Boolean(this,"HISTORY_MODEL_NEW_KEY")){
			SharePreferenceUtil.save_Boolean(this,true,"HISTORY_MODEL_NEW_KEY");
			menuButtonBar.setMenuModel(true, this.getString(R.string.historyReport));
		}
		tabcontent.removeAllViews();
		Intent i=new Intent(this,HistoryReportActivity.class);
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		View v=getLocalActivityManager().startActivity(HistoryReportActivity.class.getName(), i).getDecorView();
		tabcontent.addView(v);
	}
	private void newsGatherTab(){
		if(!SharePreferenceUtil.get_Boolean(this,"NEWS_MODEL_NEW_KEY")){
			SharePreferenceUtil.save_Boolean(this,true,"NEWS_MODEL_NEW_KEY");
			menuButtonBar.setMenuModel(true, this.getString(R.string.newsGather));
		}
		tabcontent.removeAllViews();
		Intent i=new Intent(this,NewsGatherListActivity.class);
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		View v=getLocalActivityManager().startActivity(NewsGatherListActivity.class.getName(), i).getDecorView();
		tabcontent.addView(v);
	}

	private void noticeTab(){
		if(!SharePreferenceUtil.get_Boolean(this,"NOTICE_MODEL_NEW_KEY")){
			SharePreferenceUtil.save_Boolean(this,true,"NOTICE_MODEL_NEW_KEY");
			menuButtonBar.setMenuModel(true, this.getString(R.string.newestNotice));
		}
		tabcontent.removeAllViews();
		Intent i=new Intent(this,NoticeMainActivity.class);
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		View v=getLocalActivityManager().startActivity(NoticeMainActivity.class.getName(), i).getDecorView();
		tabcontent.addView(v);
	}

	private void timelyBroadcast(){
		if(!SharePreferenceUtil.get_Boolean(this,"TIMELY_MODEL_NEW_KEY")){
			SharePreferenceUtil.save_Boolean(this,true,"TIMELY_MODEL_NEW_KEY");
			menuButtonBar.setMenuModel(true, this.getString(R.string.timelyBroadcast));
		}
		tabcontent.removeAllViews();
		Intent i=new Intent(this,TimelyBroadcastActivity.class);
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		View v=getLocalActivityManager().startActivity(TimelyBroadcastActivity.class.getName(), i).getDecorView();
		tabcontent.addView(v);
	}
	private void overseasViewPoint(){
		if(!SharePreferenceUtil.get_Boolean(this,"OVERSEAS_VIEW_POINT_NEW_KEY")){
			SharePreferenceUtil.save_Boolean(this,true,"OVERSEAS_VIEW_POINT_NEW_KEY");
			menuButtonBar.setMenuModel(true, this.getString(R.string.overseasViewpoint));
		}
		tabcontent.removeAllViews();
		Intent i=new Intent(this,OverseasPointActivity.class);
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		View v=getLocalActivityManager().startActivity(OverseasPointActivity.class.getName(), i).getDecorView();
		tabcontent.addView(v);
	}
	/**
	 * Passes the notification's TYPE on as "NOTETYPE" only when init found a non-empty one, so a
	 * normal open sends no such extra.
	 */
	private void infoCenter(){
		if(!SharePreferenceUtil.get_Boolean(this,"INFO_POINT_NEW_KEY")){
			SharePreferenceUtil.save_Boolean(this,true,"INFO_POINT_NEW_KEY");
			menuButtonBar.setMenuModel(true, this.getString(R.string.infoCenter));
		}
		tabcontent.removeAllViews();
		Intent i=new Intent(this,InfoDataCenterActivity.class);
		if(notetype!=null&&!notetype.equals("")){
			i.putExtra("NOTETYPE", notetype);
		}
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		View v=getLocalActivityManager().startActivity(InfoDataCenterActivity.class.getName(), i).getDecorView();
		tabcontent.addView(v);
		
	}

	private void financingVolume(){
		if(!SharePreferenceUtil.get_Boolean(this,"FINANCING_VOLUME_POINT_NEW_KEY")){
			SharePreferenceUtil.save_Boolean(this,true,"FINANCING_VOLUME_POINT_NEW_KEY");
			menuButtonBar.setMenuModel(true, this.getString(R.string.financingVolume));
		}
		tabcontent.removeAllViews();
		Intent i=new Intent(this,FinancingVolumeActivity.class);
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		View v=getLocalActivityManager().startActivity(FinancingVolumeActivity.class.getName(), i).getDecorView();
		tabcontent.addView(v);

	}

	private void bondNotice(){
		if(!SharePreferenceUtil.get_Boolean(this,"BOND_NOTICE_NEW_KEY")){
			SharePreferenceUtil.save_Boolean(this,true,"BOND_NOTICE_NEW_KEY");
			menuButtonBar.setMenuModel(true, this.getString(R.string.bondNotice));
		}
		tabcontent.removeAllViews();
		Intent i=new Intent(this,BondNoticeActivity.class);
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		View v=getLocalActivityManager().startActivity(BondNoticeActivity.class.getName(), i).getDecorView();
		tabcontent.addView(v);
	}
	
	private void cloudReadTab(){
		tabcontent.removeAllViews();
		Intent i=new Intent(this,CloudHistoryActivity.class);
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		View v=getLocalActivityManager().startActivity(CloudHistoryActivity.class.getName(), i).getDecorView();
		tabcontent.addView(v);
	}

	private void reportPush(){
		tabcontent.removeAllViews();
		Intent i=new Intent(this,ReportPushActivity.class);
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		View v=getLocalActivityManager().startActivity(ReportPushActivity.class.getName(), i).getDecorView();
		tabcontent.addView(v);
	}
	
	/**
	 * Hands the cached subscription JSON to the screen as "DEFAULTJSON", or "" when nothing has
	 * been cached.
	 */
	private void subscribesTab(){
		tabcontent.removeAllViews();
		String json=lastShare.getString(SharePreferenceUtil.SHARE_JSON_MYSUBSCRIBE, "");
		Intent i=new Intent(this,MySubscribesActivity.class);
		i.putExtra("DEFAULTJSON", json);
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		View v=getLocalActivityManager().startActivity(MySubscribesActivity.class.getName(), i).getDecorView();
		tabcontent.addView(v);
	}
	
	private void settingTab(){
		tabcontent.removeAllViews();
		Intent i=new Intent(this,SettingsActivity.class);
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		View v=getLocalActivityManager().startActivity(SettingsActivity.class.getName(), i).getDecorView();
		tabcontent.addView(v);
	}
	
	private void collectionTab(){
		tabcontent.removeAllViews();
		Intent i=new Intent(this,CollectionActivity.class);
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		View v=getLocalActivityManager().startActivity(CollectionActivity.class.getName(), i).getDecorView();
		tabcontent.addView(v);
	}
	
	/**
	 * Does the same with the cached stock JSON.
	 */
	private void myStockTab(){
		tabcontent.removeAllViews();
		String json=lastShare.getString(SharePreferenceUtil.SHARE_JSON_MYSTOCK, "");
		Intent i=new Intent(this,MyStockActivity.class);
		i.putExtra("DEFAULTJSON",json);
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		View v=getLocalActivityManager().startActivity(MyStockActivity.class.getName(), i).getDecorView();
		tabcontent.addView(v);
	}
	
	private void myInfoTab(){
		tabcontent.removeAllViews();
		Intent i=new Intent(this,MyInfoActivity.class);
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		View v=getLocalActivityManager().startActivity(MyInfoActivity.class.getName(), i).getDecorView();
		tabcontent.addView(v);
	}
	
	private void notesTab(){
		if(!SharePreferenceUtil.get_Boolean(this,"NOTES_MODEL_NEW_KEY")){
			SharePreferenceUtil.save_Boolean(this,true,"NOTES_MODEL_NEW_KEY");
			menuButtonBar.setMenuModel(true, this.getString(R.string.allNotes));
		}
		tabcontent.removeAllViews();
		Intent i=new Intent(this,NotesMainActivity.class);
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		View v=getLocalActivityManager().startActivity(NotesMainActivity.class.getName(), i).getDecorView();
		tabcontent.addView(v);
	}

	private void combinationTab(){
		tabcontent.removeAllViews();
		Intent intent=new Intent(this,CombinationFragment.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		View view=getLocalActivityManager().startActivity(CombinationFragment.class.getName(),intent).getDecorView();
		tabcontent.addView(view);
	}
	
	private void aboutTab(){
		tabcontent.removeAllViews();
		Intent i=new Intent(this,AboutActivity.class);
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		View v=getLocalActivityManager().startActivity(AboutActivity.class.getName(), i).getDecorView();
		tabcontent.addView(v);
	}

    /**
     * Back is handled on every action except ACTION_UP, and every back event is consumed because
     * flag stays true. On the home tab only a first, non-repeated ACTION_DOWN counts toward
     * exiting, so holding the key down does not exit. On any other tab, back opens the menu if it
     * is closed, or calls backToDefaultBtn(index0) if it is already open. Example: a non-public
     * user on item 3 presses back; the first press opens the menu and the second calls
     * backToDefaultBtn(3). The menu key is consumed, and all other keys go to the default
     * dispatch.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean flag=true;
        if(event.getKeyCode()==KeyEvent.KEYCODE_BACK&&event.getAction()!=KeyEvent.ACTION_UP){
            int whatExit = 0;
            if(isPublic)
                whatExit = 5;
            if(index0==whatExit){
                if(event.getAction()==KeyEvent.ACTION_DOWN&&event.getRepeatCount()==0){
                    exitApp();
                }
            }
            else{
                if(menu.isMenuShowing()){
                    menuButtonBar.backToDefaultBtn(index0);
                }
                else
                    menu.toggle();
            }

        }
        else if(event.getKeyCode() == KeyEvent.KEYCODE_MENU){
            // menu key is consumed
        }

        else{
            flag=super.dispatchKeyEvent(event);
        }

        return flag;
    }

    // 弹出popupwindow
    private void getPopupWindow() {

        // An existing popup that is hidden is shown again over the content area. In every other
        // case a new popup is built, and that call does not show it.
        if (null != popupWindow && !popupWindow.isShowing() && !isFinishing()) {
            popupWindow.showAtLocation(tabcontent, Gravity.LEFT, 0, 0);
        } else {
            initPopuptWindow();
        }
    }

    // 创建popupwindow
    protected void initPopuptWindow() {

        try {
            if (popupWindow_view == null) {
                popupWindow_view = getLayoutInflater().inflate(R.layout.slide_menu, null, false);
            }
            popupWindow_view.setId(POPID);

            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            int screenWidth = dm.widthPixels;


            // 创建一个PopuWidow对象
            popupWindow = new PopupWindow(popupWindow_view, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT, true);

            popupWindow.setAnimationStyle(R.style.AnimationFade);

            setPopWindow(popupWindow);

            initFindByViewId(popupWindow_view);

            // init still writes to the bottom buttons and the scroll layout found in the activity
            // layout, because initFindByViewId does not rebind those.
            init();

            initOperation();

            popupWindow_view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    DisplayMetrics dm = new DisplayMetrics();
                    getWindowManager().getDefaultDisplay().getMetrics(dm);
                    int screenWidth = dm.widthPixels;


                    // A touch on the right half of the screen dismisses the popup and drops it. On
                    // a 1080 px screen, a touch at x=700 (above 540) closes it. Returning false
                    // lets the touch continue to the popup's own views.
                    if (event.getRawX() > (screenWidth / 2) && null != popupWindow && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                        popupWindow = null;
                    }
                    Log.e("event.getRawX()-->", event.getRawX()+"");
                    return false;
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // 侧滑菜单findviewbyid
    private void initFindByViewId(View view) {
        version=(TextView)view.findViewById(R.id.version);
        menuButtonBar=(MenuButtonBar)view.findViewById(R.id.menu_buttonbar);
        tabcontent=(ViewGroup)findViewById(R.id.tabcontent);
    }

    // 侧滑菜单基本操作
    private void initOperation() {
        lastShare=getSharedPreferences(SharePreferenceUtil.SHARE_JSON_CACHE_TAG, Context.MODE_PRIVATE);
        menuButtonBar.setOnItemChangedListener(new MenuButtonBar.OnItemChangedListener() {
            @Override
            public void onItemChanged(int which, boolean isNotClick) {
                showDetails(which, isNotClick);
            }
        });
        if(popBool){
            popBool=false;
            menuButtonBar.setSelectedState(0, true);
        }
        CheckMySubsribesManager checkMySubsribesManager=new CheckMySubsribesManager(this);
        checkMySubsribesManager.checkNew();
        checkMySubsribesManager.setOnCheckCompleteListener(new CheckMySubsribesManager.  OnCheckCompleteListener() {
            @Override
            public void OnCheckComplete(int type) {
                menuButtonBar.showSubscribeNew(type);
            }
        });
    }



    @Override
	protected void onDestroy() {
		super.onDestroy();
		Log.e(TAG,"onDestroy!");
		
	}
	
	/**
	 * Builds the in-app notice popup once, inflated for ExitApplication's current activity, and
	 * shows it again on later calls. Its title and message come from the "title" and "message"
	 * fields of the JSON. If the JSON does not parse, the previous text stays. Each call then
	 * starts a ShowInputManager so the notice closes after 2000 ms.
	 */
	private void showToast(String uri){
		if(!isFinishing()){
			View parentView=this.getWindow().getDecorView();
			int topBar=this.getWindow().findViewById(Window.ID_ANDROID_CONTENT).getTop();
			if(mWindow==null){
				View view=LayoutInflater.from(ExitApplication.getInstance().currentActivity()).inflate(R.layout.notify_in_app_window, null,false);
				mWindow=Tool.instance().getPopupWindow(view, ExitApplication.getInstance().currentActivity());
				mWindow.setAnimationStyle(R.style.dialogAnimationLR);
				mWindow.setOutsideTouchable(true);
				initDialog(view);
				mWindow.showAtLocation(parentView, Gravity.CENTER, 0, 0);
			}
			else{
				mWindow.showAtLocation(parentView, Gravity.CENTER|Gravity.CENTER_VERTICAL,0,0);
			}
			Map<String, Object> maps=JsonConvertor.getMap(uri);
			if(maps!=null&&title!=null&&message!=null){
				title.setText(Tool.instance().getString(maps.get("title")));
				message.setText(Tool.instance().getString(maps.get("message")));
			}
			ShowInputManager sIM=new ShowInputManager();
			sIM.execute();
		}
	}
	
	/**
	 * Created on first use by showToast and reused afterwards.
	 */
	private PopupWindow mWindow;
	
	private void initDialog(View v){
		title=(TextView)v.findViewById(R.id.title_notify);
		message=(TextView)v.findViewById(R.id.message_notify);
	}
	
	/**
	 * Receives the "PUSH" broadcasts registered in initReceiver and reads their "uri" string
	 * extra.
	 */
	private class InnerReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent.getAction().equals("PUSH")){
				String uri=intent.getStringExtra("uri");
			}
		}
	}
	
	/**
	 * doInBackground only schedules a Timer task and returns at once. 2000 ms later the task
	 * dismisses mWindow if it is still showing, and it does so on the Timer's own thread.
	 */
	private class ShowInputManager extends AsyncTask<String, String, String>{

		@Override
		protected String doInBackground(String... params) {
			Timer timer=new Timer();
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					if(mWindow!=null&&mWindow.isShowing()){
						mWindow.dismiss();
					}
				}
			}, 2000);
			return null;
		}
	}

}
