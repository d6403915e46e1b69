/*
 * Drives a slide-in filter and subscription panel shown over an activity. displayPopupWindow
 * builds the panel once and reuses it afterwards. On the first build it requests the user's
 * subscriptions, and each server reply arrives on a Handler that repaints rows or shows a toast.
 * The organization and meeting-type pickers and a date dialog write into shared fields (brokersid,
 * mOrgPosition, mMeetDate, mySub). sendMessageToActivity later reads those fields to build a JSON
 * filter string for the caller's Handler. Subscribe buttons and row delete links post requests
 * whose successful replies trigger a fresh subscription list load.
 */
package com.obdenix.brokermarkclient.activity;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.tool.BaseAsyncTask;
import com.obdenix.brokermarkclient.tool.ConVaule;
import com.obdenix.brokermarkclient.tool.Tool;
import com.obdenix.brokermarkclient.util.HttpUtil;
import com.obdenix.brokermarkclient.util.JsonConvertor;
import com.obdenix.brokermarkclient.util.Util;
import com.obdenix.brokermarkclient.widget.DateTimeSelectorDialogBuilder;
import com.obdenix.brokermarkclient.widget.MainHeadView;
import com.obdenix.brokermarkclient.widget.NewsGatherItemView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Handles clicks for its own views and the date dialog's save callback, so every listener set in
 * initDialog and initTitleDialog routes into onClick below.
 */
public class SearchPopupWindow implements View.OnClickListener,DateTimeSelectorDialogBuilder.OnSaveListener {

    private Activity mActivity;
    private int mType;
    /**
     * Broker records, each read for BROKERNAME, CC and BROKERID; index i here matches picker row
     * i+1, because the picker puts a no-limit entry first.
     */
    private List<Map<String, Object>> listBrokers;

    private PopupWindow mWindow;
    private EditText mDialogKeyword,mDialogStock;
    private TextView mDialogOrganization,mDialogMeetType,mDialogMeetDate,hideLayout,noticeSub;

    //主题部分的三个button
    private Button mStockBtn,mUnitBtn,mAllStock;

    private CheckBox mMailBox;
    private LinearLayout mDialogLayout;
    //筛选条件区域，可折叠
    private LinearLayout searchLinearCondition;

    //显示我的订阅按钮
    private Button showMySubscibe;
    //筛选条件，发送给Activity
    private int mOrgPosition = 0;
    /**
     * Broker id sent under "brokers"; rebuilt from brokersid on each search, and set to "0" by the
     * clear action.
     */
    private String mSearch = "";
    private String mStkCode = "";

    private PopupWindow mTitleWindow;
    /**
     * Notification flags from the last subscription list reply, read for the email and sms keys.
     */
    private Map<String, Object> mMspStatus;
    /**
     * While mMailBool is false, the next checkbox change counts as a sync from server state and is
     * not saved; the listener sets it back to true after every change.
     */
    private boolean mMailBool = true,mSmsBool = true;
    private DateTimeSelectorDialogBuilder dialogBuilder;
    /**
     * Measured once on first display and reused for every later show.
     */
    private int statusBarHeight;
    private final int STOCKINT = 0,CONFEREN = 1;

    /**
     * Must be called before the organization picker is opened; until then getBrokerArray returns
     * null and that picker shows no rows.
     */
    public void setListBrokers(List<Map<String, Object>> listBrokers) {
        this.listBrokers = listBrokers;
    }

    public SearchPopupWindow(Activity activity, int type,Handler mHandler) {
        super();
        this.mActivity = activity;
        this.mType = type;
        this.mHandler = mHandler;
    }

    public void displayPopupWindow() {
        View decorView = mActivity.getWindow().getDecorView();
        // The panel and its views are built only on the first call; later calls just show the same
        // window, so filter state and subscription rows persist between openings.
        if(null == mWindow){
            View dialogView = LayoutInflater.from(mActivity).inflate(R.layout.meeting_dialog, null,false);
            mWindow = Tool.instance().getPopupWindow(dialogView, mActivity);
            mWindow.setAnimationStyle(R.style.dialogAnimationLR);
            mWindow.setOutsideTouchable(true);
            Rect rectangle = new Rect();
            Window window = mActivity.getWindow();
            // The visible frame's top is taken as the status bar height; the window is sized to
            // fill the decor view below it and is shown at that offset.
            window.getDecorView().getWindowVisibleDisplayFrame(rectangle);
            statusBarHeight = rectangle.top;
            mWindow.setHeight(decorView.getMeasuredHeight() - statusBarHeight);
            initDialog(dialogView);
            // Loads the subscription rows asynchronously; the window is shown before the reply, so
            // the rows appear once mListSubsHandler runs.
            new BaseAsyncTask(mActivity,HttpUtil.LIST_SUBS_CLICK_QUOTE,null,false,mListSubsHandler).execute();
            mWindow.showAtLocation(decorView, Gravity.TOP, 0, statusBarHeight);
        }else {
            mWindow.showAtLocation(decorView, Gravity.TOP, 0, statusBarHeight);
        }
    }

    private void initDialog(View dialogView){
        MainHeadView dialogHeadView = (MainHeadView)dialogView.findViewById(R.id.id_dialogHeadView);
        Button selectBtn = (Button)dialogView.findViewById(R.id.id_select);
        showMySubscibe = (Button)dialogView.findViewById(R.id.id_show_my_subscibe);
        mDialogOrganization = (TextView)dialogView.findViewById(R.id.id_dialogOrganization);
        mDialogMeetType = (TextView)dialogView.findViewById(R.id.id_dialogMeetType);
        mDialogMeetDate = (TextView)dialogView.findViewById(R.id.id_dialogMeetDate);
        hideLayout = (TextView) dialogView.findViewById(R.id.hide_layout);
        mDialogStock = (EditText)dialogView.findViewById(R.id.id_dialogStock);
        mDialogKeyword = (EditText)dialogView.findViewById(R.id.id_dialogKeyword);
        mStockBtn = (Button)dialogView.findViewById(R.id.id_subcribeStock);
        mUnitBtn = (Button)dialogView.findViewById(R.id.id_subscribeUnit);
        mAllStock = (Button)dialogView.findViewById(R.id.id_subscribeAllStock);
        mMailBox = (CheckBox) dialogView.findViewById(R.id.id_mailBox);
        mDialogLayout = (LinearLayout) dialogView.findViewById(R.id.id_dialogLayout);
        searchLinearCondition = (LinearLayout) dialogView.findViewById(R.id.search_linear_condition);
        mDialogMeetType.setOnClickListener(this);
        mDialogMeetDate.setOnClickListener(this);
        mDialogOrganization.setOnClickListener(this);
        showMySubscibe.setOnClickListener(this);
        selectBtn.setOnClickListener(this);
        mStockBtn.setOnClickListener(this);
        hideLayout.setOnClickListener(this);
        mUnitBtn.setOnClickListener(this);
        mAllStock.setOnClickListener(this);
        Util.instance().setStockTextWatcher(mDialogStock, mStockBtn, mActivity);
        dialogHeadView.getTvStatistics().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clear action: restores the default labels, empties both inputs and resets the
                // filter fields, so the next search carries no broker, keyword or date and meeting
                // type 0. The all-broker and stock subscribe buttons are greyed until something
                // re-enables them.
                mAllStock.setEnabled(false);
                mAllStock.setTextColor(mActivity.getResources().getColor(R.color.gray));
                mStockBtn.setEnabled(false);
                mStockBtn.setTextColor(mActivity.getResources().getColor(R.color.gray));
                mDialogMeetType.setText(mActivity.getResources().getString(R.string._allMeet));
                mDialogMeetDate.setText(mActivity.getResources().getString(R.string._fromNow));
                mDialogKeyword.setText("");
                mDialogOrganization.setText(mActivity.getResources().getString(R.string._azonic));
                mDialogStock.setText("");
                // Unlike sendMessageToActivity, which starts from an empty string, clearing leaves
                // "0" here; the all-broker subscribe sends this value when no broker is picked.
                mSearch = "0";
                mStkCode = "";
                mKeyword = "";
                mMeetDate = "";
                brokersid = -1;
                mOrgPosition = 0;
            }
        });
        mMailBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only user changes are saved: setDialogStockData lowers mMailBool before it
                // checks the box from server state, so that change skips the request, and the flag
                // is then reset for the next user toggle.
                if(mMailBool){
                    Map<String, String> maps = new HashMap<String, String>();
                    maps.put("email",""+mMailBox.isChecked());
                    new BaseAsyncTask(mActivity,HttpUtil.SAVE_SUB_CLICK_QUOTE,maps,false,mSaveStatusHandler).execute();
                }
                mMailBool = true;
            }
        });
        dialogHeadView.getTvStatistics().setVisibility(View.VISIBLE);
        dialogHeadView.getTvStatistics().setText(R.string.clear);
        dialogHeadView.getButton().setText(R.string.cancel);
        dialogHeadView.getButton().setTextSize(14);
        dialogHeadView.getButton().setOnClickListener(this);
        dialogHeadView.setTitleText(mActivity.getString(R.string._screenSubscribe));

    }

    private Handler mHandler;
    /**
     * These handlers are created with the no-argument constructor, so each binds to the looper of
     * the thread that builds this object, and reply handling runs there. This one toasts only when
     * the reply's ret is positive; any other reply is silent.
     */
    private Handler mSaveStatusHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what == ConVaule.SUCCESS){
                try {
                    JSONObject object = new JSONObject(msg.obj.toString());
                    if(object.has("ret") && object.getInt("ret") > 0){
                        Tool.instance().showTextToast(mActivity, mActivity.getString(R.string.setSuccess));
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
    };

    private Handler mStockSaveHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg != null && msg.what == ConVaule.SUCCESS){
                try {
                    JSONObject object = new JSONObject(msg.obj.toString());
                    // A positive ret toasts success and reloads the subscription list so the new
                    // row appears; any other ret toasts failure. A non-success message is ignored,
                    // and an unparsable body only prints a stack trace.
                    if(object.has("ret") && object.getInt("ret") > 0){
                        Tool.instance().showTextToast(mActivity, "订阅成功");
                        new BaseAsyncTask(mActivity,HttpUtil.LIST_SUBS_CLICK_QUOTE,null,false,mListSubsHandler).execute();
                    }else {
                        Tool.instance().showTextToast(mActivity, "订阅失败");
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
    };

    private Handler mListSubsHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg != null && msg.what == ConVaule.SUCCESS){
                // The same reply carries the rows under "subs" and the notification flags under
                // "status"; the flags are stored first because setDialogStockData reads them from
                // the field.
                List<Map<String, Object>> mapList = JsonConvertor.getList(msg.obj.toString(), "subs");
                mMspStatus = JsonConvertor.getMapInMap(msg.obj.toString(),"status");
                setDialogStockData(mapList);
            }
        }
    };

    private void setDialogStockData(List<Map<String, Object>> mapList){
        // A null or empty list leaves the existing rows as they are, and only an empty list
        // re-enables the unit button. The status part below still runs.
        if(mDialogLayout != null && mapList != null && mapList.size() > 0){
            mDialogLayout.removeAllViews();
            Map<String, Object> mapData;
            int size = mapList.size();
            // The unit button is re-enabled before the rows are built so that getItemView can grey
            // it again when a MYSTOCK row exists; reversing this order would leave it enabled.
            mUnitBtn.setEnabled(true);
            mUnitBtn.setTextColor(mActivity.getResources().getColor(R.color.button));
            for(int i = 0;i < size;i ++){
                mapData = mapList.get(i);
                mDialogLayout.addView(getItemView(mapData));
            }
        }else if(mDialogLayout != null && mapList != null){
            mUnitBtn.setEnabled(true);
            mUnitBtn.setTextColor(mActivity.getResources().getColor(R.color.button));
        }
        if(mMspStatus != null){
            // When the server reports email on and the box is unchecked, mMailBool becomes false,
            // so the setChecked change below is not saved back. When the box is already checked,
            // setChecked fires nothing and the flag stays true.
            if(Tool.instance().getBoolean(Tool.instance().getString(mMspStatus.get("email")))){
                mMailBool = mMailBox.isChecked();
                mMailBox.setChecked(true);
            }
            if(Tool.instance().getBoolean(Tool.instance().getString(mMspStatus.get("sms")))){
                mSmsBool = false;
            }
        }
    }

    /**
     * Builds one subscription row, choosing the label by stkcode compared ignoring case. MYSTOCK
     * shows the own-stock text and disables the unit button, ALL shows the broker name plus an
     * all-meetings suffix, and any other value shows the code itself. The right-hand cell is the
     * delete link.
     */
    private NewsGatherItemView getItemView(Map<String, Object> mapData){
        NewsGatherItemView mItemView = new NewsGatherItemView(mActivity);
        mItemView.getmLayout().setPadding(0, mActivity.getResources().getDimensionPixelOffset(R.dimen.font10), 0,
                mActivity.getResources().getDimensionPixelOffset(R.dimen.font10));
        if(Tool.instance().getString(mapData.get("stkcode")).equalsIgnoreCase("MYSTOCK")) {
            mItemView.getmNewsItem1().setText(R.string.optionalUnitMeeting);
            mUnitBtn.setEnabled(false);
            mUnitBtn.setTextColor(mActivity.getResources().getColor(R.color.gray));
        }else if(Tool.instance().getString(mapData.get("stkcode")).equalsIgnoreCase("ALL")){
            mItemView.getmNewsItem1().setText(Tool.instance().getString(mapData.get("brokerName")) + "的所有会议");
        }else {
            mItemView.getmNewsItem1().setText(Tool.instance().getString(mapData.get("stkcode")));
        }
        mItemView.getmNewsItem3().setText(R.string.deleteLine);
        mItemView.getmNewsItem1().setTextColor(Color.BLACK);
        mItemView.getmNewsItem3().setTextColor(Color.GRAY);
        mItemView.getmNewsItem3().setGravity(Gravity.RIGHT);
        mItemView.getmNewsItem3().setPadding(0, 0,
                mActivity.getResources().getDimensionPixelOffset(R.dimen.font10), 0);
        mItemView.getmNewsItem3().setOnClickListener(new StockDeleteClick(mapData, mItemView));
        return  mItemView;
    }

    /**
     * Delete link for one row; it keeps the row's map to send its stkcode and the row view to
     * remove after success. Each instance owns its own reply handler.
     */
    private class StockDeleteClick implements  View.OnClickListener{
        private Map<String, Object> mMap;
        private NewsGatherItemView mItemView;
        private StockDeleteClick(Map<String, Object> map,NewsGatherItemView itemView){
            this.mMap = map;
            this.mItemView = itemView;
        }
        @Override
        public void onClick(View v) {
            Map<String, String> maps = new HashMap<String, String>();
            maps.put("stkcode", Tool.instance().getString(mMap.get("stkcode")));
            new BaseAsyncTask(mActivity, HttpUtil.DELETE_SUB_CLICK_QUOTE,maps,false,mDeleteSubHandler).execute();
        }
        private Handler mDeleteSubHandler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if(msg.what == ConVaule.SUCCESS){
                    try {
                        JSONObject object = new JSONObject(msg.obj.toString());
                        if(object.has("ret") && object.getInt("ret") > 0){
                            // The toast shows the server's own message text from the reply.
                            Tool.instance().showTextToast(mActivity, Tool.instance().getString(object.getString("message")));
                            new BaseAsyncTask(mActivity,HttpUtil.LIST_SUBS_CLICK_QUOTE,null,false,mListSubsHandler).execute();
                            // The row is removed here as well as by the reload, because
                            // setDialogStockData leaves old rows in place when the refreshed list
                            // is empty. Deleting the last subscription therefore depends on this
                            // removal.
                            mDialogLayout.removeView(mItemView);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }

            }
        };
    }

    /**
     * Returns null when no brokers were given, which initTitleDialog treats as no rows. Otherwise
     * index 0 is a no-limit entry and index i is broker i-1, shown as name(CC); for two brokers
     * the array has three entries.
     */
    private String[] getBrokerArray(){
        String[] strBrokers = null;
        if(listBrokers != null && listBrokers.size() > 0){
            int size = listBrokers.size();
            strBrokers = new String[size+1];
            strBrokers[0] = "-不限-";
            Map<String, Object> mapData;
            for(int i = 1;i <= size; i++){
                mapData = listBrokers.get(i-1);
                strBrokers[i] = Tool.instance().getString(mapData.get("BROKERNAME"))
                        +"(" + Tool.instance().getString(mapData.get("CC")) + ")";
            }
        }
        return strBrokers;
    }

    private String[] getMeetintType(){
        String[] strings = mActivity.getResources().getStringArray(R.array.meetingTypes);
        return strings;
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()){
            // Search: publishes the filters to the caller, hides the keyboard for both text fields
            // and closes the panel.
            case R.id.id_select:
                sendMessageToActivity();
                Util.instance().hideSoftInputFromWindow(mActivity, mDialogKeyword);
                Util.instance().hideSoftInputFromWindow(mActivity, mDialogStock);
                if(null != mWindow && mWindow.isShowing()){
                    mWindow.dismiss();
                }

                break;
            // toShowTitle flips the my-subscription flag and already dismisses the panel. The
            // filters are then sent with the new flag, and the second dismiss is skipped because
            // the window is no longer showing.
            case R.id.id_show_my_subscibe:
                toShowTitle();
                sendMessageToActivity();
                Util.instance().hideSoftInputFromWindow(mActivity, mDialogKeyword);
                Util.instance().hideSoftInputFromWindow(mActivity, mDialogStock);
                if(null != mWindow && mWindow.isShowing()){
                    mWindow.dismiss();
                }
                break;
            case R.id.id_subscribeUnit:
                // Subscribes to the user's own-stock meetings through the MYSTOCK marker; the
                // reply reloads the rows, and the resulting MYSTOCK row greys this button.
                Map<String, String> maps = new HashMap<String, String>();
                maps.put("stkcode", "MYSTOCK");
                new BaseAsyncTask(mActivity, HttpUtil.SAVE_SUB_CLICK_MY_STOCK_QUOTE,maps,false,mStockSaveHandler).execute();
                break;
            case R.id.id_subscribeAllStock:
                // A broker picked in the organization picker sets mSearch to its id. With no pick,
                // the current mSearch is sent unchanged, such as "0" after clear or "" after a
                // search.
                if(brokersid != -1){
                    if(listBrokers != null && brokersid < listBrokers.size()){
                        mSearch = Tool.instance().getString(listBrokers.get(brokersid).get("BROKERID"));
                    }
                }
                Map<String, String> allMap = new HashMap<String, String>();
                allMap.put("stkcode", "ALL");
                allMap.put("brokerid",mSearch);
                new BaseAsyncTask(mActivity, HttpUtil.SAVE_SUB_CLICK_MY_STOCK_QUOTE,allMap,false,mStockSaveHandler).execute();
                break;
            case R.id.id_subcribeStock:
                // Only a non-empty stock code is sent; the field is cleared before the request, so
                // the entered code remains only in the request map.
                if(mDialogStock != null && !Tool.instance().getString(mDialogStock.getText().toString()).equalsIgnoreCase("")){
                    Map<String, String> mapsStock = new HashMap<String, String>();
                    mapsStock.put("stkcode", mDialogStock.getText().toString());
                    mDialogStock.setText("");
                    new BaseAsyncTask(mActivity, HttpUtil.SAVE_SUB_CLICK_MY_STOCK_QUOTE,mapsStock,false,mStockSaveHandler).execute();
                }

                break;
            // Closes the panel without sending filters, so picks made since the last search stay
            // in the fields for the next one.
            case R.id.button:
                Util.instance().hideSoftInputFromWindow(mActivity, mDialogKeyword);
                Util.instance().hideSoftInputFromWindow(mActivity, mDialogStock);
                if(null != mWindow && mWindow.isShowing()){
                    mWindow.dismiss();
                }
                break;
            // Tapping the area outside the list in a picker popup closes that popup.
            case R.id.id_outsideView:
                if (null != mTitleWindow && mTitleWindow.isShowing()){
                    mTitleWindow.dismiss();
                }
                break;
            case R.id.hide_layout:
                // clearAnimation first drops any held rotation, so expanding returns the toggle
                // view to its resting angle without a reverse animation. Collapsing hides the
                // conditions and turns the view 90 degrees over 100 ms, held there by
                // setFillAfter.
                clickBool = !clickBool;
                hideLayout.clearAnimation();
                if (clickBool) {
                    searchLinearCondition.setVisibility(View.GONE);
                    RotateAnimation rotateAnimation = new RotateAnimation(0.0f, 90.0f,
                            Animation.RELATIVE_TO_SELF, 0.5f,
                            Animation.RELATIVE_TO_SELF, 0.5f);
                    LinearInterpolator lin = new LinearInterpolator();
                    rotateAnimation.setInterpolator(lin);
                    rotateAnimation.setDuration(100);//设置动画持续时间
                    rotateAnimation.setFillAfter(true);
                    hideLayout.startAnimation(rotateAnimation);
                } else {
                    searchLinearCondition.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.id_dialogMeetType:
                getTiltePopupWindow(2);
                break;
            case R.id.id_dialogMeetDate:
                // The date dialog is created once and kept; this object is its save listener, so
                // each pick arrives in onSaveSelectedDate.
                if(dialogBuilder == null){
                    dialogBuilder = DateTimeSelectorDialogBuilder.getInstance(mActivity);
                    dialogBuilder.setOnSaveListener(this);
                }
                dialogBuilder.show();
                break;
            case R.id.id_dialogOrganization:
                getTiltePopupWindow(1);
                break;
            default:
                break;
        }
    }

    /**
     * Index into listBrokers of the picked broker, or -1 for none; picker row 0, the no-limit
     * entry, maps to -1.
     */
    private int brokersid = -1;
    private String mMeetDate = "";
    @Override
    public void onSaveSelectedDate(String data) {
        mDialogMeetDate.setText(data);
        // Dashes are stripped for the request, so a yyyy-MM-dd pick is sent as yyyyMMdd while the
        // label keeps the dashed form.
        mMeetDate = data.replaceAll("-","");
    }

    /**
     * Click on one picker row: mString is the row text, mPosition its index, and itemType names
     * the picker that built it (1 organization, 2 meeting type).
     */
    private class ItemOnclick implements View.OnClickListener{
        private String mString;
        private int mPosition,itemType;
        private ItemOnclick(String str,int position,int types){
            this.mString = str;
            this.mPosition = position;
            this.itemType = types;
        }
        @Override
        public void onClick(View v) {
            if(itemType == 1){
                mDialogOrganization.setText(mString);
                // Choosing the no-limit entry greys the all-broker subscribe button, since no
                // broker id would be known; any real broker enables it.
                if(mString.equals("-不限-")){
                    mAllStock.setEnabled(false);
                    mAllStock.setTextColor(mActivity.getResources().getColor(R.color.gray));
                }else {
                    mAllStock.setEnabled(true);
                    mAllStock.setTextColor(mActivity.getResources().getColor(R.color.button));
                }
                brokersid = mPosition-1;
            }else if(itemType == 2){
                mDialogMeetType.setText(mString);
                // The meeting type code skips 1: row 0 gives 0, row 1 gives 2, row 2 gives 3, and
                // so on; the code is sent as "type".
                if(mPosition == 0){
                    mOrgPosition = 0;
                }else {
                    mOrgPosition = mPosition+1;
                }
            }
            if (null != mTitleWindow && mTitleWindow.isShowing()){
                mTitleWindow.dismiss();
            }
        }
    }

    private String mKeyword = "";
    private void sendMessageToActivity(){
        // mSearch is rebuilt from brokersid on every call. A bounds check makes a stale index past
        // the current broker list send an empty id.
        mSearch="";
        if(brokersid != -1){
            if(listBrokers != null && brokersid < listBrokers.size()){
                mSearch = Tool.instance().getString(listBrokers.get(brokersid).get("BROKERID"));
            }
        }
        mStkCode =  mDialogStock.getText().toString();
        mKeyword = mDialogKeyword.getText().toString();
        String broker = mDialogOrganization.getText().toString();
        // A meet date equal to that label text is sent as empty.
        if(mMeetDate.equals("从此开始的")){
            mMeetDate = "";
        }
        // The message body names several fields: "brokers" holds the broker id, "brokerid" the
        // shown organization label, "type" the meeting type code, "mysub" the my-subscription flag
        // and "ipt_start" the compact date. mysub and type hold a boolean and an int, so they are
        // wrapped in quotes without escaping.
        Message  message = new Message();
        // string values are quoted and escaped so user input cannot break the JSON
        message.obj = "{\"brokers\":" + JSONObject.quote(mSearch) + ","
                +"\"stocks\":" + JSONObject.quote(mStkCode) + ","
                +"\"mysub\":" + "\"" + mySub + "\","
                +"\"search\":" + JSONObject.quote(mKeyword) + ","
                +"\"type\":" + "\"" +mOrgPosition + "\","
                +"\"brokerid\":" + JSONObject.quote(broker) + ","
                +"\"mySubString\":" + JSONObject.quote(mySubString) + ","
                +"\"ipt_start\":" + JSONObject.quote(mMeetDate) +"}";
        message.what = ConVaule.SUCCESS;
        mHandler.sendMessage(message);
    }

    /**
     * Label text sent under mySubString; it is non-empty only while mySub is true.
     */
    private String mySubString = "";
    /**
     * clickBool is true while the conditions area is collapsed.
     */
    private boolean mySub = false,clickBool = false;
    /**
     * setSelectMySub runs before mySub is flipped, so it paints the button for the state being
     * entered: from off it shows the cancel style, and from on the plain style.
     */
    private void toShowTitle(){
        if (!mySub){
            setSelectMySub();
            mySub = true;
            mySubString = "我订阅的所有会议";
        }else {
            setSelectMySub();
            mySub = false;
            mySubString = "";
        }
        if(null != mWindow && mWindow.isShowing()){
            mWindow.dismiss();
        }
    }

    private void setSelectMySub(){
        if (!mySub){
            showMySubscibe.setBackgroundResource(R.drawable.btn_cancel_show_my_subscibe);
            showMySubscibe.setText(mActivity.getResources().getString(R.string.cancelonlyShowMySubscribeMeeting));
            showMySubscibe.setTextColor(mActivity.getResources().getColor(R.color.text_normal));
        }else {
            showMySubscibe.setBackgroundResource(R.drawable.btn_show_my_subscibe);
            showMySubscibe.setText(mActivity.getResources().getString(R.string.onlyShowMySubscribeMeeting));
            showMySubscibe.setTextColor(mActivity.getResources().getColor(R.color.black));
        }
    }

    /**
     * A new view and window are built on every open, replacing mTitleWindow; number selects the
     * list, 1 for organizations and 2 for meeting types.
     */
    private void getTiltePopupWindow(int number){
        View decorView = mActivity.getWindow().getDecorView();
        View popupWindowView = LayoutInflater.from(mActivity).inflate(R.layout.text_popupwindow_view, null,false);
        mTitleWindow = Tool.instance().getPopupWindow(popupWindowView, mActivity);
        mTitleWindow.setAnimationStyle(R.style.dialogAnimationLR);
        mTitleWindow.setOutsideTouchable(true);
        initTitleDialog(popupWindowView,number);
        mTitleWindow.showAtLocation(decorView, Gravity.CENTER,0,0);
    }

    // type 1: broker list, type 2: meeting types
    private void initTitleDialog(View dialogView,int type){
        // The outside area routes to onClick's id_outsideView case, which dismisses mTitleWindow.
        View mOutsideView = dialogView.findViewById(R.id.id_outsideView);
        LinearLayout mLayout = (LinearLayout)dialogView.findViewById(R.id.id_dialogLayout);
        mOutsideView.setOnClickListener(this);
        String[] brokerArrays = null;
        if(type == 1){
            brokerArrays = getBrokerArray();
        }else if(type == 2){
            brokerArrays = getMeetintType();
        }
        // No rows are added when the list is null or empty, as for organizations before
        // setListBrokers is called.
        if(brokerArrays != null && brokerArrays.length > 0){
            NewsGatherItemView mItemView;
            for(int i = 0;i < brokerArrays.length; i ++){
                mItemView = new NewsGatherItemView(mActivity);
                mItemView.getmLayout().setPadding(0, mActivity.getResources().getDimensionPixelOffset(R.dimen.font10), 0,
                        mActivity.getResources().getDimensionPixelOffset(R.dimen.font10));
                mItemView.getmNewsItem1().setText(brokerArrays[i]);
                mItemView.getmNewsItem3().setVisibility(View.GONE);
                // The row index is passed so ItemOnclick can map it: for organizations to the
                // index minus one in listBrokers, and for meeting types to the type code.
                mItemView.setOnClickListener(new ItemOnclick(brokerArrays[i],i,type));
                mLayout.addView(mItemView);
            }
        }
    }
}
