/*
 * Shows the user's watch-list stocks by group, with pull-to-refresh, a delayed search for stocks
 * to add, a trash mode for deleting, and a switch for a price-change alert subscription. Network
 * work runs on plain threads, timer tasks or an AsyncTask, and results come back through two
 * main-thread handlers: handler takes stock-list, search, add and delete results by code (100,
 * -100, 200, -200, 300, 400), and Ohandler takes group-list, alert and group-creation replies
 * (codes 0 to 3). The loaded list is indexed by group id in myStockMap, and currentList picks
 * which group the CheckBoxAdapter shows. putMap and the adapter's empty-list path put a '所有自选股报告'
 * row first, so list positions are offset by one. onCreate has to load the icon font, bind views,
 * then run init to build the adapter before any list is shown.
 */
package com.obdenix.brokermarkclient.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.systemUtil.ExitApplication;
import com.obdenix.brokermarkclient.tool.Tool;
import com.obdenix.brokermarkclient.util.AnimationController;
import com.obdenix.brokermarkclient.util.HttpUtil;
import com.obdenix.brokermarkclient.util.JsonConvertor;
import com.obdenix.brokermarkclient.util.SharePreferenceUtil;
import com.obdenix.brokermarkclient.util.StringUtils;
import com.obdenix.brokermarkclient.util.bean.stock.MyStock;
import com.obdenix.brokermarkclient.util.bean.stock.MyStockKv;
import com.obdenix.brokermarkclient.util.bean.stock.StockLists;
import com.obdenix.brokermarkclient.widget.MainHeadView;
import com.obdenix.brokermarkclient.widget.RefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnClickListener only for btnDel, which setListener registers with this object;
 * onClick switches on the view id.
 */
public class MyStockActivity extends Activity implements OnClickListener{

    private RelativeLayout noresultLayout;
    private MainHeadView headView;
    private Button btnOk,btnCancel,btnAdd,btnClear,btnDel;
    private LinearLayout modifyDeleteLayout;
    private ToggleButton openAlert;
    private RefreshListView listView; 
    private CheckBoxAdapter checkBoxAdapter;
    private RelativeLayout searchlayout;
    private EditText editText;
    private TextView query;
    private ProgressBar progressBar;
    private Dialog mDialog;
    private FastSearchAdapter searchAdapter;
    private List<MyStockKv> searchList;
    private List<MyStock> myStockList;//我的自选股列表
    private ListView searchListView;
    
    private LinearLayout detailInfo;
    private TextView keyWord,rate;
    private RelativeLayout viewK,viewR;
    private TextView setting;//setting为自选股分组设置图标
    private LinearLayout group;//group为选择分组下拉框
    private TextView g_icon;//下拉框图标
    private TextView g_title;//分组名称

    private Dialog waitDialog;
    
    /**
     * Daemon timer created at the end of onCreate; startWaitTimer does nothing while it is null,
     * so text changes before then schedule no search.
     */
    private Timer mTimer;
    /**
     * The search still waiting to run; startWaitTimer cancels it whenever a newer keystroke
     * schedules a replacement.
     */
    private MyTimerTask mTimerTask;
    private TextView setting2;
    private TextView prompt;
    
    /**
     * Set by decodeLists from the entry whose default_list is true; AddMyStockThread sends it as
     * list_id while the '00' (全部) view is shown.
     */
    private String defaultListId;     //当前的默认分组Id
    private StockLists currentList;   //当前分组名称对应的StockLists
    /**
     * Raw group-list JSON stored by getRequest for request code 3 and handed unchanged to
     * MyStockListActivity by setting2.
     */
    private String json;
    // 自定义字体名称
    private Typeface font;
    
    /**
     * Whether trash mode is on; toggled in onClick and copied into the adapter's mBool, which
     * decides whether row icons show the trash glyph and accept clicks.
     */
    private boolean btnDelBool;
    
    /**
     * Groups decoded from the server plus a trailing '00' entry named 全部; createGroup lists them
     * in this order.
     */
    private List<StockLists> stklist;
    /**
     * 利用TextWatch 监听输入框变化开始搜索
     */
    TextWatcher searchTextWatcher=new TextWatcher() {
        
        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                int count) {
              
        }
        
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                int after) {
            
        }
        
        /**
         * 关键字改变
         */
        @Override
        public void afterTextChanged(Editable s) {
            // Spaces and punctuation are stripped only for this check: '. -' leaves nothing and
            // just hides the clear button, while '60 0' passes and startWaitTimer then searches
            // for the unstripped text.
            if(editText.getText().toString().replaceAll(" ","")
                    .replaceAll("\\p{Punct}","").length()>0){
                progressBar.setVisibility(View.VISIBLE); 
                btnClear.setVisibility(View.VISIBLE);
                startWaitTimer();
            }else{
                btnClear.setVisibility(View.INVISIBLE);
            }
        }
    };

    private AnimationController animationController = new AnimationController();


    /**
     * 标识 是否为添加股票模式
     */
    private boolean isAddMode = false;

    /**
     * 标识 是否为删除股票模式
     */
    private boolean isDeleteMode = false;

    /**
     * Main-thread handler for the worker threads' results; msg.obj must be an Integer for 300 and
     * 400 and the query string for 200, because the branches below cast or print it.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // Every message first closes the add/delete wait dialog and syncs the empty-result
            // view with myStockList, so a null or empty list shows noresultLayout.
            if (waitDialog != null && waitDialog.isShowing()) {
                waitDialog.dismiss();
            }
            if(myStockList!=null){
                if(myStockList.size()>0){
                    noresultLayout.setVisibility(View.GONE);
                }else{
                    noresultLayout.setVisibility(View.VISIBLE);
                }
            }else{
                noresultLayout.setVisibility(View.VISIBLE);
            }
            if (msg.what == 100) {//获取本地我的自选股列表，成功
                btnAdd.setClickable(true);
                if(mDialog!=null&&mDialog.isShowing()&&!isFinishing()){
                    mDialog.dismiss();
                }
                // Shows only the selected group; the '00' key holds the full list. A group with no
                // stocks yields null here, and setMyStockList then substitutes a list holding just
                // the report row.
                checkBoxAdapter.setMyStockList(myStockMap.get(currentList==null?"00":currentList.getId()));
                checkBoxAdapter.notifyDataSetChanged();
            }
            if(msg.what==-100){//获取本地我的自选股列表，失败
                btnAdd.setClickable(true);
                Tool.instance().showTextToast(MyStockActivity.this, "异常3");
            }
            if(msg.what==200){//获取模糊匹配股票列表，成功
                progressBar.setVisibility(View.GONE);
                // A result that arrives after the box was cleared is dropped, so old matches do
                // not reappear under an empty query.
                if(editText.getText().length()>0){
                    searchAdapter=new FastSearchAdapter(MyStockActivity.this,searchList);
                    searchListView.setAdapter(searchAdapter);
                    query.setText("查询关键词 "+msg.obj.toString()+" 的结果");
                }
            }

            if(msg.what==-200){//获取模糊匹配股票列表，失败
                progressBar.setVisibility(View.GONE);
            }

            if(msg.what==300){//删除自选股列表的信息，更新我的自选股列表
                int ret = (Integer) msg.obj;
                // 1 means the server reported ret of at least 1; the reload then fetches the list
                // without the deleted stock.
                if(ret==1){
                    Tool.instance().showTextToast(MyStockActivity.this, "自选股删除成功");
                    listView.autoRefresh();
                }else{
                    Tool.instance().showTextToast(MyStockActivity.this, "自选股删除失败，请稍后再试");
                }
            }

            if (msg.what==400) {//执行添加自选股操作，更新我的自选股列表
                hideKeyboard();
                int ret = (Integer) msg.obj;
                // On success the screen leaves add mode with the same steps as the second tap on
                // btnAdd, then reloads the list so the new stock appears.
                if(ret==1){
                    listView.setClickable(true);
                    listView.setRefreshable(true);
                    searchlayout.setVisibility(View.GONE);
                    animationController.rotateCounterclockwise(MyStockActivity.this, btnAdd);
                    isAddMode = false;
                    Tool.instance().showTextToast(MyStockActivity.this, "自选股添加成功");
                    listView.autoRefresh();
                }else{
                    Tool.instance().showTextToast(MyStockActivity.this, "自选股添加失败，请稍后再试");
                }
                // btnDel is shown again whether the add worked or not.
                btnDel.setVisibility(View.VISIBLE);
            }

            super.handleMessage(msg);
        }
    };

    /**
     * 单例模式，创建一个实例对象
     */
    private static MyStockActivity instance;

    /**
     * Returns a lazily created static object. DelIconListener calls updateDeleteData on it, and
     * that method only starts a thread with the code, handler and context passed in, so no field
     * of the returned object is read.
     */
    public static MyStockActivity inStance() {
        if (null == instance)
            instance = new MyStockActivity();
        return instance;
    }

    public Handler getHandler() {
        return handler;
    }

    /**
     * 动态更新删除自选股的状态
     * @param stkCode 股票代码
     * @param stockHandler checkBoxAdapter中的handler
     */
    public void updateDeleteData(String stkCode,Handler stockHandler, Context context){
        // The result comes back as message 300 on stockHandler, not on this object's handler
        // field.
        DeleteStockThread deleteThread = new DeleteStockThread(stkCode,stockHandler,context);
        deleteThread.start();
    }

    /**
     * 删除自选股线程（执行删除自选股操作）
     *
     */
    public class DeleteStockThread extends Thread{

        private String mStkCode;
        private Handler mHandler;
        private Context mContext;

        public DeleteStockThread(String stkCode,Handler stockHandler,Context context){
            this.mStkCode = stkCode;
            this.mHandler = stockHandler;
            mContext = context;
        }

        /**
         * Sends 300 with obj 1 or 0: success starts at 1 and drops to 0 when there is no response,
         * no 'ret' key, or ret below 1. Example: ret 0 gives 0 and ret 2 gives 1. An exception
         * also sends 0.
         */
        @Override
        public void run(){
            Message msg = new Message();
            msg.what = 300;
            try{
                int success = 1;
                String url = HttpUtil.MYSTOCK_DELETE_URL + this.mStkCode;
                String json = HttpUtil.getRequest(url, mContext);
                if (json != null) {
                    Object ret = JsonConvertor.getMap(json).get("ret");
                    if (ret != null) {
                        if((Integer)ret<1){
                            success = 0;
                        }
                    }else{
                        success = 0;
                    }
                } else {
                    success = 0;
                }
                msg.obj = success;
                // With a null handler the result is discarded.
                if(mHandler!=null) {
                    mHandler.sendMessage(msg);
                }
            }catch (Exception e) {
                e.printStackTrace();
                msg.obj = 0;
                this.mHandler.sendMessage(msg);
            }
        }
    }

    /**
     * Order matters: font is loaded before findViewById because g_icon uses it, views are bound
     * before setListener and init use them, and init builds checkBoxAdapter before message 100 can
     * be handled. A cached list passed as the DEFAULTJSON extra is shown at once, and autoRefresh
     * then starts a network reload.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        ExitApplication.getInstance().addActivity(this);
        setContentView(R.layout.layout_mystock);
        Tool.instance().setCrashHandler(this);
        font = Typeface.createFromAsset(getAssets(), "fontawesome-webfont.ttf") ;
        findViewById(); 
        setListener();
        init();
        
        String defaultjson = "";
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            Object defaultObj = bundle.get("DEFAULTJSON");
            if (defaultObj != null) {
                defaultjson = defaultObj.toString();
                if(!"".equals(defaultjson)){
                    Gson gson = new Gson();
                    myStockList =gson.fromJson(defaultjson, new TypeToken<List<MyStock>>(){}.getType());
                    // putMap also puts the report row first in myStockList before message 100
                    // reads the map.
                    putMap(myStockList);
                    handler.sendEmptyMessage(100);
                }
            }
        }
        // Fires onAutoRefresh, which runs refreshAsyncTask.
        listView.autoRefresh(); 
        //判断此缓存有无,无需等待刷新,有则默认显示缓存数据
        if("".equals(defaultjson)){
            // The blocking progress dialog appears only when no cached list was shown; message 100
            // dismisses it.
            mDialog = Tool.instance().showRoundProcessDialog(this);
        }
        // Daemon timer, so it does not keep the process alive; it backs the search delay in
        // startWaitTimer.
        mTimer = new Timer(true); //服务结束，系统自动销毁定时器
    }

    /**
     * This no-argument method overloads Activity.findViewById(int), so the calls inside with an id
     * still reach the framework lookup.
     */
    private void findViewById(){
        noresultLayout = (RelativeLayout)findViewById(R.id.noResult);
        headView = (MainHeadView)findViewById(R.id.headView);
        listView = (RefreshListView)findViewById(R.id.stock_listview);
        modifyDeleteLayout = (LinearLayout) findViewById(R.id.modify_delete_layout);
        btnOk = (Button) findViewById(R.id.btnOk);
        btnCancel = (Button) findViewById(R.id.btnCancel);
        btnAdd = (Button) findViewById(R.id.btnAdd);
        btnDel = (Button) findViewById(R.id.btnDel);
        searchlayout = (RelativeLayout)findViewById(R.id.search_layout);
        btnClear = (Button)findViewById(R.id.btnClear);
        editText = (EditText)findViewById(R.id.editText);
        progressBar = (ProgressBar)findViewById(R.id.progressBar);
        query=(TextView)findViewById(R.id.query);
        searchListView = (ListView)findViewById(R.id.search_listview);
        
        detailInfo = (LinearLayout)findViewById(R.id.rtquote_setting);
        openAlert = (ToggleButton)findViewById(R.id.switch1);
        keyWord = (TextView)findViewById(R.id.tv_keyWord);
        viewK = (RelativeLayout)findViewById(R.id.view_keyword);
        viewR = (RelativeLayout)findViewById(R.id.view_rate);
        rate = (TextView)findViewById(R.id.tv_rate);
        setting = (TextView)findViewById(R.id.setting);
        group = (LinearLayout)findViewById(R.id.group);
        g_icon = (TextView)findViewById(R.id.g_icon);
        g_icon.setTypeface(font);
        g_title = (TextView)findViewById(R.id.g_title);
        setting2 = (TextView)findViewById(R.id.setting2);
        prompt = (TextView)findViewById(R.id.message_tv);
    }

    /**
     * Mode steps are spread over several handlers: leaving add mode happens both here in btnAdd
     * and in message 400, and leaving delete mode both in btnCancel and in btnAdd, so a change to
     * one copy has to be made in the others.
     */
    private void setListener() {
        /**
         * 输入框监听
         */
        editText.addTextChangedListener(searchTextWatcher);

        /**
         * 点击确定按钮，删除我的自选股
         */
        btnOk.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Leaves delete mode first; the wait dialog opens only when checkChoosed finds a
                // selected stock, and it is closed by the next message that reaches handler.
                isDeleteMode = false;
                listView.setRefreshable(true);
                modifyDeleteLayout.setVisibility(View.GONE);

                if(checkChoosed()){
                    showRoundProcessDialog(MyStockActivity.this);
                }

            }
        });

        /**
         * 删除模式，取消删除
         */
        btnCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                isDeleteMode = false;
                listView.setRefreshable(true);
                // Clears the visible and selected flags on each stock so rows return to normal;
                // myStockList must be non-null here.
                for(int i=0; i< myStockList.size(); i++){
                    myStockList.get(i).setVisible(false);
                    myStockList.get(i).setSelected(false);
                }
                dataChanged();

                modifyDeleteLayout.setVisibility(View.GONE);
            }
        });

        /**
         * 添加自选股，执行旋转动画
         */
        btnAdd.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                //取消删除模式
                if(isDeleteMode){
                    isDeleteMode = false;
                    listView.setRefreshable(true);
                    for(int i=0; i< myStockList.size(); i++){
                    	myStockList.get(i).setVisible(false);
                    	myStockList.get(i).setSelected(false);
                    }
                    dataChanged();

                    modifyDeleteLayout.setVisibility(View.GONE);
                }

                // First tap enters add mode: the list cannot be clicked or pulled to refresh while
                // the search panel covers it.
                if(!isAddMode){
                    btnDel.setVisibility(View.GONE);
                    listView.setClickable(false);
                    listView.setRefreshable(false);
                    animationController.rotateClockwise(MyStockActivity.this, view);
                    animationController.slideInFromBottom(searchlayout, 500, 0);
                    isAddMode = true;
                    //show soft Input board
                    editText.requestFocus();

                    String editStr = editText.getText().toString();
                    // 搜索框已有内容时直接开始搜索
                    if (editStr != null && editStr.length() > 0) {
                        startWaitTimer();
                    }
                }
                else{
                    // Second tap closes the panel and restores the list and the trash button.
                    btnDel.setVisibility(View.VISIBLE);
                    listView.setClickable(true);
                    listView.setRefreshable(true);
                    searchlayout.setVisibility(View.GONE);
                    animationController.rotateCounterclockwise(MyStockActivity.this, view);
                    isAddMode = false;
                }
            }
        });

        /**
         * 下拉刷新
         */
        listView.setOnRefreshListener(new RefreshListView.OnRefreshListener(){

            @Override
            public void onRefresh() {
                refreshAsyncTask();
            }
            
            /**
             * 滑动到底端
             */
            @Override
            public void OnScrollToEnd() {}

            /**
             *  自动刷新
             */
            @Override
            public void onAutoRefresh() {
                refreshAsyncTask();
            }
        });

        /**
         * 1. 自选股删除模式时（点击删除，或确定按钮时生效）
         * 2. 非删除模式
         *    点击列表condition   所有自选股报告
         */
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            	// The clicked position is shifted down by one before indexing the shown group's list,
            	// the adapter's. Index 0 of it is then the "所有自选股报告" row, which opens all reports
            	// instead of a single stock.
            	int i1 = i-1;
            	// In delete mode a tap only toggles the selection that checkChoosed later reads.
            	if (isDeleteMode) {
                    MyStock myStock = (MyStock) checkBoxAdapter.getItem(i1);
                    if (myStock.isSelected()) {
                        myStock.setSelected(false);
                    } else {
                        myStock.setSelected(true);
                    }
            	} else {
            		Intent intent = new Intent(MyStockActivity.this, HomeActivity.class);
                    if(i1==0){
                        intent.putExtra("url", HttpUtil.MYSTOCK_ALL);
                        intent.putExtra("condition", "所有自选股报告");
                    }else{
                        // Other rows open the report list filtered by the URL-encoded stock name.
                        MyStock stock = (MyStock) checkBoxAdapter.getItem(i1);
                        String url = HttpUtil.REPORTLIST_URL + "&stock=" + StringUtils.urlEncode(stock.getStkname());
                        intent.putExtra("url", url);
                        intent.putExtra("condition", "自选股 "+stock.getStkname());
                    }
                    startActivity(intent);
                    // getParent() must be non-null here, which on Android holds only when this
                    // activity is embedded in another.
                    getParent().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
            	}
            }
        });

        /**
         * 点击某一个搜索到的结果，跳转搜索结果的自选股列表
         */
        searchListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Opens reports for the tapped match without adding it; adding goes through the
                // row's plus button.
                MyStockKv stock = searchList.get(i);
                Intent intent = new Intent(MyStockActivity.this, HomeActivity.class);
                String url = HttpUtil.REPORTLIST_URL + "&stock=" + StringUtils.urlEncode(stock.getName());
                intent.putExtra("url", url);
                intent.putExtra("condition", "自选股 "+stock.getName());
                startActivity(intent);
            }
        });

        /**
         * 清除所有搜索框
         */
        btnClear.setOnClickListener(new OnClickListener(){
            @Override
            public void onClick(View view) {
                // Setting empty text fires afterTextChanged, which hides this button again.
                editText.setText("");
            }
        });
        
        btnDel.setOnClickListener(this);

        
        // Checked shows the settings icon and saves the subscription with the current keyword and
        // rate; unchecked deletes it and hides the settings panels.
        openAlert.setOnCheckedChangeListener(new OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                    boolean isChecked) {
                if (isChecked) {
                    setting.setVisibility(View.VISIBLE);
                    setOpenAlert();
                    
                } else {
                    closeAlert();
                    setting.setVisibility(View.GONE);
                }
            }
        });
        
        keyWord.setOnClickListener(new android.view.View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                showDialog(true);
            }
        });
        
        rate.setOnClickListener(new android.view.View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                showDialog(false);
            }
        });
        setting.setOnClickListener(new android.view.View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // setting_showing tracks whether detailInfo is open, so each tap flips it.
                if(!setting_showing){
                    setting_showing = true;
                    detailInfo.setVisibility(View.VISIBLE);
                }else{
                    setting_showing = false;
                    detailInfo.setVisibility(View.GONE);
                }
            }


        });
        viewK.setOnClickListener(new android.view.View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                showDialog(true);
            }
        });
        viewR.setOnClickListener(new android.view.View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                showDialog(false);
            }
        });
        setting2.setOnClickListener(new OnClickListener() {
            
	            @Override
	            public void onClick(View v) {
	            	Intent intent=new Intent(MyStockActivity.this,MyStockListActivity.class);
	                // Passes the raw group-list JSON from the last code-3 request; it is null
	                // until that request has been decoded.
	                intent.putExtra("stkList", json);
	                startActivity(intent);
	            }
            });
    
        // Opens the group chooser, which shows nothing until decodeLists has filled stklist.
        group.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createGroup();
            }
        });
    }
    
    /**
     * Resets the view to the '00' group, starts the group-list and alert-state requests, and
     * builds a new CheckBoxAdapter from myStockList. onRestart calls it again, so it also drops
     * any group chosen earlier.
     */
    private void init() {
        // '00' is the key putMap uses for the full list and that AddMyStockThread replaces with
        // defaultListId.
        currentList = new StockLists("00","");
        
        getRequest("https://www.reports.example/stock/get_lists.json", null, 3);
        //设置默认分组名
        g_title.setText("全部");
        
        isOpened();
        btnDelBool=false;
        headView.setTitleText(getResources().getString(R.string.top_panel_stock));
        headView.setHiddenIcon(View.GONE);
        // 设置字体
        btnOk.setTypeface(font);
        btnCancel.setTypeface(font);
        btnAdd.setTypeface(font);
        btnClear.setTypeface(font);
        btnDel.setTypeface(font);
        // The adapter constructor sets prompt's visibility, so init must run after findViewById.
        checkBoxAdapter = new CheckBoxAdapter(myStockList,getApplicationContext(),btnDelBool,handler);
        listView.setAdapter(checkBoxAdapter);
    }
    
    /**
     * Builds the report row with an empty code; putMap puts one at the head of each list so
     * adapter position 0 is that row.
     */
    private MyStock addFirstItem(){
        MyStock myStock=new MyStock();
        myStock.setStkname("所有自选股报告");
        myStock.setStkcode("");
        return myStock;
    }

    /**
     * 刷新我的自选股列表
     */
    private void refreshAsyncTask() {
    	
       // Fetches the list in the background, replaces myStockList, caches the raw JSON in
       // preferences only when parsing gave a list, rebuilds myStockMap and posts 100 for the
       // adapter. A null response posts nothing; onPostExecute still ends the pull-to-refresh
       // spinner in every case.
       new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                try {
                    String url = HttpUtil.MYSTOCK_URL;
                    String json = HttpUtil.getRequest(url, MyStockActivity.this);
                    if (json != null) {
                        Gson gson = new Gson();
                        myStockList = gson.fromJson(json, new TypeToken<List<MyStock>>() {
                        }.getType());
                        if (myStockList != null) {
                            SharePreferenceUtil.saveLastMyStockListJson(MyStockActivity.this,json);
                            putMap(myStockList);
                        }
                        handler.sendEmptyMessage(100);
                    }else{
                        //json可能为null
                        if(mDialog!=null){
                            mDialog.dismiss();
                        }
                        progressBar.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.getStackTrace();
                    // The exception is written to the crash file through Tool.
                    Tool.instance().saveCrashInfo2File(e,MyStockActivity.this);
                    if(mDialog!=null){
                        mDialog.dismiss();
                    }
                }
                return null;
            }
            @Override
            protected void onPostExecute(Void result) {
                if(checkBoxAdapter!=null){
                    checkBoxAdapter.notifyDataSetChanged();  
                }
                // Ends the header spinner even when the fetch failed.
                listView.onRefreshComplete();
            }
        }.execute();
    }

    /**
     * 隐藏软键盘
     */
    private void hideKeyboard(){
        // Dropping focus before hiding the input, with focusableInTouchMode turned back on, lets
        // the box take focus again on the next touch.
        editText.setFocusable(false);
        editText.setFocusableInTouchMode(true);
        editText.clearFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /**
     * 数据更新后通知适配器
     */
    private void dataChanged() {
        checkBoxAdapter.notifyDataSetChanged();
    }

    /**
     * 添加自选股按钮-click事件处理
     * @param v
     */
    public void OnItemAddStockBtnClickListener(View v) {
        // v is the plus button from FastSearchAdapter, whose tag holds the stock key; the wait
        // dialog closes when message 400 arrives.
        showRoundProcessDialog(this);
        AddMyStockThread addMyStockThread = new AddMyStockThread(v.getTag().toString());
        addMyStockThread.start();
    }

    /**
     *添加我的自选股线程（执行添加自选股操作）
     *
     */
    class AddMyStockThread extends Thread{

        private Context mContext;
        private String stkcode;

        public AddMyStockThread(String stkcode){
            this.stkcode = stkcode;
        }

        /**
         * Posts 400 with obj 1 only when the reply carries ret equal to 1; another ret, a missing
         * ret, no reply or an exception gives 0. The group is the shown one, or defaultListId
         * while '00' is shown: group '7' appends '&list_id=7' after the stock code.
         */
        public void run(){
            Message msg = new Message();
            msg.what = 400;
            try{
                int success = 0;
                String listid  = MyStockActivity.this.currentList.getId();
                if(listid.equals("00")){
                    listid = "&list_id=" + MyStockActivity.this.defaultListId;
                }else{
                    listid = "&list_id=" + listid;
                }
                String url = HttpUtil.MYSTOCK_ADD_URL + stkcode + listid;

                String json = HttpUtil.getRequest(url, MyStockActivity.this);
                if (json != null) {
                    Object ret = JsonConvertor.getMap(json).get("ret");
                    if (ret != null) {
                        if((Integer)ret==1){
                            success = 1;
                        }
                    }
                }else{
                    if(mDialog!=null){
                        mDialog.dismiss();
                    }
                }
                msg.obj = success;
                if(handler!=null)
                    handler.sendMessage(msg);
            }catch (Exception e) {
                e.printStackTrace();
                msg.obj = 0;
                handler.sendMessage(msg);
            }
        }
    }

    /**
     * 判断是否有勾选的自选股
     */
    private boolean checkChoosed() {
        // True as soon as one stock is selected; an empty list gives false.
        for(int i=0;i< myStockList.size();i++){
            if(myStockList.get(i).isSelected()) return true;
        }
        return false;
    }


    /**
     * Lists search matches; each row's plus button is tagged with the stock key for
     * OnItemAddStockBtnClickListener and hidden for stocks already in myStockList.
     */
    public class FastSearchAdapter extends BaseAdapter{
        private Context mContext;
        private List<MyStockKv> mSearchList;
        
        public FastSearchAdapter(Context context, List<MyStockKv> searchList) {
            mContext = context;
            mSearchList = searchList;
        }

        @Override
        public int getCount() {
            return mSearchList.size();
        }

        @Override
        public Object getItem(int i) {
            return mSearchList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            SearchListViewHolder holder;
            // Recycled rows keep their holder, so every field set below has to be set again for
            // each position, including the plus visibility.
            if(view==null){
                holder=new SearchListViewHolder();
                view= LayoutInflater.from(mContext).inflate(R.layout.mystock_search_items, null);
                holder.stkname=(TextView)view.findViewById(R.id.mystock_search_item_stkname);
                holder.stkcode=(TextView)view.findViewById(R.id.mystock_search_item_stkcode);
                holder.stkcode.setVisibility(View.VISIBLE);
                holder.plus=(Button)view.findViewById(R.id.plus);
                view.setTag(holder);
            }else{
                holder=(SearchListViewHolder)view.getTag();
            }
            MyStockKv stock=mSearchList.get(i);
            holder.stkname.setText(stock.getName());
            holder.stkcode.setText(stock.getKey());
            // Reads the activity's myStockList, so a newly added stock hides its plus only after
            // that list is reloaded.
            if(checkInMyStockList(stock.getKey())){
                holder.plus.setVisibility(View.GONE);
            }else{
                holder.plus.setVisibility(View.VISIBLE);
            }
            holder.plus.setTag(stock.getKey());
            return view;
        }
        
        private class SearchListViewHolder{
            TextView stkname;
            TextView stkcode;
            Button plus;
        }
        
    }

    /**
     * 判断是否已经添加过此自选股
     * @param code
     * @return false，没有添加过
     */
    public boolean checkInMyStockList(String code){
        // Linear scan by stock code; a null list means nothing is held yet. code must be non-null.
        if(myStockList!=null){
            for(int i=0;i< myStockList.size();i++){
                if(code.equals(myStockList.get(i).getStkcode())) return true;
            }
        }
        return false;
    }

    /**
     * Keeps the dialog in waitDialog so the first lines of handleMessage can close it.
     */
    public void showRoundProcessDialog(Context mContext) {
        waitDialog = Tool.instance().showRoundProcessDialog(mContext);
    }

    /**
     * 输入停止800毫秒后按关键字搜索股票
     */
    class MyTimerTask extends TimerTask{
        /**
         * The text captured when the task was scheduled, so later typing does not change what this
         * run searches for.
         */
        String query = "";

        public MyTimerTask(String query){
            this.query = query;
        }

        /**
         * Posts -200 unless the reply parses to a non-empty list, in which case searchList is
         * replaced and 200 carries the query. The finally block sends the message whether the
         * request threw or not, and both codes hide the progress bar.
         */
        @Override
        public void run() {
            Message msg = new Message();
            msg.what = -200;
            try{
                // Uri.encode escapes the query for use in the URL.
                String url = HttpUtil.MYSTOCK_SEARCH_URL + Uri.encode(query);
                String json = HttpUtil.getRequest(url, MyStockActivity.this);
                if (json != null) {
                    Gson gson = new Gson();
                    List<MyStockKv> templist = gson.fromJson(json, new TypeToken<List<MyStockKv>>(){}.getType());
                    if(templist!=null&&templist.size()>0){
                        MyStockActivity.this.searchList = templist;
                        msg.what = 200;
                        msg.obj = query;
                    }

                }else{
                    if (mDialog != null) {
                        mDialog.dismiss();
                    }
                }
            }catch (Exception e) {
                e.printStackTrace();
            } finally {
                handler.sendMessage(msg);
            }
        }

    }

    /**
     * Delays the search: each call cancels the pending task and schedules one 800 ms later, so
     * typing 'a', 'b', 'c' within that window sends one request for 'abc'.
     */
    private void startWaitTimer(){
        if(mTimer != null){
            if(mTimerTask != null)
                mTimerTask.cancel();
            mTimerTask = new MyTimerTask(editText.getText().toString());
            mTimer.schedule(mTimerTask,  800);
        }
    }
    
    // 点击事件
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btnDel:
            // The first tap turns trash mode on and shows the confirm icon, the next restores the
            // trash glyph; the adapter then redraws every row with the new mode.
            btnDelBool = !btnDelBool;
            if(btnDelBool){
                btnDel.setText("");
                btnDel.setBackgroundResource(R.drawable.icon_ok);
            }else{
                btnDel.setText(R.string.btn_trash);
               btnDel.setBackgroundColor(getResources().getColor(R.color.transparent));
            }
            
            if(checkBoxAdapter!=null){
                checkBoxAdapter.setmBool(btnDelBool);
                checkBoxAdapter.notifyDataSetChanged();
            }
            break;


        }
    }
    
    /**
     * Draws the shown group's stocks with a per-row icon that acts as a delete button in trash
     * mode and shows the btn_go glyph otherwise. It holds its own list reference, apart from the
     * activity's myStockList, and reads prompt, listNames and currentList from the activity.
     */
    public class CheckBoxAdapter extends BaseAdapter {
        private boolean mBool;
        private List<MyStock> myStockList;
        private Context mContext;
        private Handler mHandler;
        private Typeface font;
       
        
        public void setmBool(boolean mBool) {
            this.mBool = mBool;
        }
        
        /**
         * A null or empty list is replaced by one holding only the report row and the empty-group
         * prompt is shown; a non-null empty list is changed in place.
         */
        public void setMyStockList(List<MyStock> myStockList){
            this.myStockList=myStockList;
            if(myStockList!=null&&myStockList.size()>0){
                prompt.setVisibility(View.GONE);
            }else{
                if(myStockList==null){
                    this.myStockList=new ArrayList<MyStock>();
                }
                MyStock myStock=new MyStock();
                myStock.setStkname("所有自选股报告");
                myStock.setStkcode("");
                this.myStockList.add(myStock);
                prompt.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Same empty-list rule as setMyStockList. mBool starts from btnDelBool, and handler
         * receives delete results as message 300.
         */
        public CheckBoxAdapter( List<MyStock> myStockList, Context context, boolean mBool, Handler handler) {
            this.myStockList = myStockList;
            this.mContext = context;
            this.mBool = mBool;
            this.mHandler = handler;
            font = Typeface.createFromAsset(this.mContext.getAssets(), "fontawesome-webfont.ttf") ;
            if(myStockList!=null&&myStockList.size()>0){
                prompt.setVisibility(View.GONE);
            }else{
                if(myStockList==null){
                    this.myStockList=new ArrayList<MyStock>();
                }
                MyStock myStock=new MyStock();
                myStock.setStkname("所有自选股报告");
                myStock.setStkcode("");
                this.myStockList.add(myStock);
                prompt.setVisibility(View.VISIBLE);
            }
            
        }

        public int getCount() {
            return myStockList==null?0:myStockList.size();
        }

        public Object getItem(int position) {
            return myStockList==null?null:myStockList.get(position);
        }

        public long getItemId(int position) {
            return 0;
        }

        private class MyStockListItemViewsHolder{
            TextView stkname;
            TextView stkcode;
            TextView listname;
            TextView checkIcon;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MyStockListItemViewsHolder holder;
            if (convertView == null) {
                holder = new MyStockListItemViewsHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.mystock_items, null);
                holder.stkname = (TextView)convertView.findViewById(R.id.mystock_item_stkname);
                holder.stkcode = (TextView)convertView.findViewById(R.id.mystock_item_stkcode);
                holder.listname=(TextView)convertView.findViewById(R.id.mystock_item_listId);
                holder.checkIcon = (TextView) convertView.findViewById(R.id.checkIcon);
                holder.checkIcon.setOnClickListener(new DelIconListener());
                TextPaint tpaint=holder.stkname.getPaint();
                tpaint.setFakeBoldText(true);
                convertView.setTag(holder);
            } else {
                holder = (MyStockListItemViewsHolder) convertView.getTag();
            }
            MyStock myStock = myStockList.get(position);
            holder.stkname.setText(myStock.getStkname());
            holder.stkcode.setText(myStock.getStkcode());
            holder.listname.setText("所属组："+listNames.get(myStock.getListId()));
            holder.checkIcon.setTypeface(font);
            // The position tag lets DelIconListener find the stock when the icon is clicked.
            holder.checkIcon.setTag(position);
            // listNames is filled by decodeLists; the group label shows only in the '00' view and
            // never on row 0.
            if(currentList.getId().equals("00")&&position!=0){
                holder.listname.setVisibility(View.VISIBLE);
            }else{
                holder.listname.setVisibility(View.GONE);
            }
            // Row 0 is the report row and is drawn larger in the button color.
            if(position==0){
                holder.stkname.setTextColor(getResources().getColor(R.color.button));
                holder.stkname.setTextSize(17);
            }else{
                holder.stkname.setTextColor(getResources().getColor(R.color.black));
                holder.stkname.setTextSize(15);
            }
            // The report row never gets the delete action, even in trash mode.
            if (mBool&&position!=0) {
                holder.checkIcon.setClickable(true);
                holder.checkIcon.setFocusable(true);
                holder.checkIcon.setText(R.string.btn_trash);
            }else {
                holder.checkIcon.setClickable(false);
                holder.checkIcon.setFocusable(false);
                holder.checkIcon.setText(R.string.btn_go);
            }
            
            return convertView;
        }

        /**
         * 删除自选股图标-点击监听事件
         */
        private class DelIconListener implements OnClickListener{

            @Override
            public void onClick(View view) {
                switch (view.getId()){
                    case R.id.checkIcon:
                        // The index check skips a tag from a row drawn before the list shrank.
                        int index = (Integer)view.getTag();
                        if(index<myStockList.size()){
                            MyStock stock = myStockList.get(index);
                            // Sends the stock code straight away; there is no confirmation step
                            // before the delete request.
                            inStance().updateDeleteData(stock.getStkcode(),mHandler, mContext);
                        }
                        break;

                }
            }
        }
    }
    
    /**
     * Whether detailInfo is currently opened by the setting icon.
     */
    private boolean setting_showing=false;
    /**
     * Stocks keyed by group id, rebuilt by putMap after each load; '00' holds the full list.
     */
    private Map<String, List<MyStock>> myStockMap=new HashMap<String, List<MyStock>>();
    /**
     * Group id to name, filled by decodeLists and read when rows show their group.
     */
    private Map<String,String> listNames=new HashMap<String, String>();
    /**
     * Main-thread handler for getRequest and isOpened: 0 and 2 toast the server text, 1 applies
     * the loaded alert settings, 2 also reloads the groups, and 3 reloads the stocks once groups
     * are known.
     */
    private Handler Ohandler = new Handler(){
        @Override
        public void handleMessage (Message msg){
            switch(msg.what){
                case 0:
                    Tool.instance().showTextToast(MyStockActivity.this, msg.obj.toString());
                    break;
                case 1:
                    if(msg.obj!=null){
                        // msg.obj is the keyword and rate pair built by isOpened.
                        openAlert((String[])msg.obj);
                    }
                    break;
                case 2:
                    Tool.instance().showTextToast(MyStockActivity.this, msg.obj.toString());
                    // A new group was created, so the group list is requested again; its code-3
                    // reply in turn refreshes the stock list.
                    getRequest("https://www.reports.example/stock/get_lists.json",null,3);
                    break;
                case 3:
                    refreshAsyncTask();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Builds the save-subscription request from the shown texts: '所有股票' maps to keyword ALL and
     * anything else to MYSTOCK, and the rate loses its percent sign, so '3%' is sent as rate=3.
     * The reply message is toasted through Ohandler code 0.
     */
    private void setOpenAlert(){
        String keyword= keyWord.getText().toString();
        String Srate= rate.getText().toString();
        StringBuffer buffer = new StringBuffer();
        buffer.append("https://www.reports.example/rtquote/save_sub.json?keytype=CHANGE5");
        if(keyword!=null&&keyword.equals("所有股票")){
            buffer.append("&keyword=ALL");
        }else{
            buffer.append("&keyword=MYSTOCK");
        }
        if(Srate!=null){
            buffer.append("&rate="+Srate.replaceAll("%", ""));
        }else{
            buffer.append("&rate=5");
            rate.setText("5%");
        }
        getRequest(buffer.toString(),null,0);

    }
    /**
     * sts holds keyword then change rate; a rate of '5.0' shows as '5%'. setChecked(true) fires
     * the switch listener when the switch was off, which shows the settings icon and sends the
     * save request again with these values.
     */
    private void openAlert(String [] sts){
        if (sts[0].equals("MYSTOCK")) {
            keyWord.setText("自选股");
        } else {
            keyWord.setText("所有股票");
        }
        rate.setText(sts[1].replace(".0", "")+"%");
        openAlert.setChecked(true);
    }
    /**
     * Hides the settings panel and deletes the subscription; the reply message is toasted through
     * code 0.
     */
    private void closeAlert(){
        detailInfo.setVisibility(View.GONE);
        getRequest("https://www.reports.example/rtquote/delete_sub.json?keytype=CHANGE5", null, 0);
    }
    /**
     * 发送网络请求，结果交由Ohandler处理
     */

    private void getRequest(final String url, final Map<String,String> map, final int what){
        // what picks the reply handling, and callers here pass 0, 2 or 3: a failed send becomes
        // code 0 with a retry text, a null or '[]' reply ends without a message, and code 3 stores
        // json and decodes the groups before posting. A JSONException drops the message.
        new Thread() {
            public void run() {
                //用Post方式提交数据
                Message msg = new Message();
                msg.what = what;
                String result;
                try {
                    result = HttpUtil.getPostRequest(MyStockActivity.this, url, map, false);
                } catch (Exception e) {
                    e.printStackTrace();
                    msg.what = 0;
                    msg.obj = "请求发送失败，请重试";
                    // 回传
                    Ohandler.sendMessage(msg);
                    return;
                }

                // Nothing is posted here, so no toast or refresh follows an empty reply.
                if (result == null || result.trim().equals("[]")){
                    return;
                }
                try {
                    switch(what){
                        case 0:
                            msg.obj=new JSONObject(result).get("message");
                            break;
                        case 2:
                            msg.obj="分组“"+new JSONObject(result).get("name")+"”添加成功";
                            break;
                        case 3:
                            // Stored before parsing, so setting2 can pass it on even if decoding
                            // later throws.
                            json=result;
                            JSONArray jsonArray = new JSONArray(result);
                            if(jsonArray != null && jsonArray.length() > 0) {
                                decodeLists(jsonArray);
                            }
                            break;
                    }
                    Ohandler.sendMessage(msg);
                } catch (JSONException e) {

                }
            }
        }.start();
    }

    /**
     * 解析得到 stlist（自选股分组列表）
     * @param jsonArray
     * @throws JSONException
     */
    private void decodeLists(JSONArray jsonArray) throws JSONException {
        // Reuses stklist, clearing it, so the group chooser sees only the latest groups. Each
        // entry needs id, name and default_list, or a JSONException ends decoding. When several
        // entries have default_list true, the last one sets defaultListId.
        if(stklist == null) {
            stklist = new ArrayList<StockLists>();
        } else {
            stklist.clear();
        }
        JSONObject json;
        for(int i = 0; i < jsonArray.length(); i++) {
            StockLists sl = new StockLists();
            json = (JSONObject)jsonArray.get(i);
            if(json.getBoolean("default_list")){
                defaultListId = json.getString("id");
            }
            sl.setId(json.getString("id"));
            sl.setName(json.getString("name"));
            sl.setDefault_list(json.getBoolean("default_list"));
            listNames.put(sl.getId(), sl.getName());
            stklist.add(sl);
        }
        // '00' named 全部 is appended last, so in createGroup it appears just before the cancel
        // entry.
        stklist.add(new StockLists("00","全部"));
    }
    
    
    /**
     * Shows either the two keyword choices or the rate list; a choice updates the text and saves
     * the subscription at once. A rate entry equal to the cancel string does nothing.
     */
    private void showDialog(final boolean isKeyword) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final String[] rates = getResources().getStringArray(R.array.spinner_rates);
        if(isKeyword){
            builder.setItems(getResources().getStringArray(R.array.spinner_keyWords),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if(which==0){
                                keyWord.setText("自选股");
                                setOpenAlert();
                            }else if(which==1){
                                keyWord.setText("所有股票");
                                setOpenAlert();
                            }
                        }
                    });
        }else{
            builder.setItems(rates, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) { judge(rates[which]); }
                private void judge(String nu) {
                    if (!nu.equals(getString(R.string.cancel))) {
                        rate.setText(nu);
                        setOpenAlert();
                    }
                }
            });
        }
        builder.show();
    }
    
    
    /**
     * Reads the current subscription in the background and, when one exists, posts its keyword and
     * changeRate as code 1; a missing reply, empty subs or any error leaves the switch as it is.
     * Only the first subscription is used.
     */
    private void isOpened() {
        new Thread() {
            public void run() {
                try {
                    
                    String jsonString = HttpUtil.getRequest("https://www.reports.example/rtquote/list_subs.json",MyStockActivity.this);
                    if(jsonString == null || jsonString.trim().equals("")){
                        return;
                    }
                    JSONArray subs = new JSONObject(jsonString).getJSONArray("subs");
                    if(subs == null || subs.length() == 0){
                        return;
                    }
                    JSONObject json = subs.getJSONObject(0);
                    String[] sts = {json.getString("keyword"),json.getString("changeRate")};
                    Message msg = new Message();
                    msg.obj = sts;
                    msg.what = 1;
                    // 回传
                    Ohandler.sendMessage(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }
    
    /**
     * Lists stklist names with a cancel title appended: with three groups count is 3, titles has
     * four entries and tap 3 is cancel. A chosen group becomes currentList, and the reload posts
     * 100, which shows that group's list from myStockMap. Does nothing before stklist is loaded.
     */
    private void createGroup() {
        if(stklist!=null){
            final int count=stklist.size();
            if (count>0) {
                String[] titles = new String[count+1];
                for (int i = 0; i < count; ++i)
                    titles[i] = stklist.get(i).getName();
                titles[count] = "取消";
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("选择分组");
                builder.setItems(titles, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int position) {
                        if (position != count) {
                            currentList = stklist.get(position);
                            g_title.setText(currentList.getName());
                            //根据新建列表名称的不同，显示不同股票信息
                            refreshAsyncTask();
                        }
                    }
                });
                builder.show();
            }
        }
    }
    
    /**
     * Offers add, update, delete and cancel; only the first choice opens a dialog, and the others
     * just close the menu.
     */
    private void createEditDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setItems(new String[] { getString(R.string.add), getString(R.string.update), getString(R.string.deleteComment), getString(R.string.cancel) }, 
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch(which){
                        case 0:
                            createAddDialog();
                            break;
                        }
                    }
        });
        builder.show();
    }
    
    /**
     * An empty name shows a toast and opens the dialog again; a name is posted as the 'name' field
     * with code 2, whose reply toasts the created name and reloads the groups.
     */
    private void createAddDialog() {
        final EditText et=new EditText(this);
        et.setHint("请输入分组名");
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.add_list));
        builder.setView(et);
        builder.setPositiveButton(R.string.dismiss, new DialogInterface.OnClickListener(){

            @Override
            public void onClick(DialogInterface dialog, int which) {
                String content=et.getText().toString();
                if(content!=null && !content.equals("")){
                    Map<String,String> map=new HashMap<String, String>();
                    map.put("name", content);
                    getRequest("https://www.reports.example/stock/create_list.json", map, 2);
                } else {
                    Tool.instance().showTextToast(MyStockActivity.this, "分组名不能为空");
                    createAddDialog();
                }
                
            }
        });
        builder.setNegativeButton(R.string.cancel, null);
        builder.show();
    }

    /**
     * Indexes the stock list by group id. "00" maps to the full list itself, and each group gets
     * its own list whose first entry is the "所有自选股报告" row. Example: A in group 1, B in group 2, C
     * in group 1 gives "00" → [row, A, B, C], "1" → [row, A, C], "2" → [row, B]. A null or empty
     * list leaves the map empty.
     */
    private void putMap(List<MyStock> myStockList2) {
        // The map is rebuilt from scratch, so groups emptied since the last load disappear.
        if(myStockMap!=null)
            myStockMap.clear();
        if(myStockList2!=null&&myStockList2.size()>0){
            myStockMap.put("00",myStockList2);
            for(int i=0;i<myStockList2.size();i++){
                List<MyStock> stocks=myStockMap.get(myStockList2.get(i).getListId());
                if(stocks==null){
                    stocks=new ArrayList<MyStock>();
                    stocks.add(0, addFirstItem());
                    myStockMap.put(myStockList2.get(i).getListId(), stocks);
                }
                stocks.add(myStockList2.get(i));
            }
            // The row goes into the caller's list after indexing, so it is not copied into any
            // group; because '00' holds this same list, that key sees the row too.
            myStockList2.add(0, addFirstItem());
        }
    }

    /**
     * Returning to the screen reloads the stocks and reruns init, which also requests the groups
     * and alert state again and shows the 全部 group.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        refreshAsyncTask();
        init();
    }
}
