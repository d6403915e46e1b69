/*
 * Shows the user's combinations in a pull-to-refresh list that reloads itself from the server
 * every 20 seconds. A refresh restarts the repeating Mytimertask on the shared Timer. Each tick
 * starts a DataGain task that POSTs to COMBINATION_URL off the UI thread. Its result either shows
 * the empty-result layout or goes through parseJson and jsonConvert into infos and the adapter.
 * onStop cancels the task, onRestart restarts it if one was ever scheduled, and onDestroy cancels
 * the Timer for good.
 */
package com.obdenix.brokermarkclient.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.adapter.CombinationAdapter;
import com.obdenix.brokermarkclient.systemUtil.ExitApplication;
import com.obdenix.brokermarkclient.util.HttpUtil;
import com.obdenix.brokermarkclient.util.JsonConvertor;
import com.obdenix.brokermarkclient.util.MyToast;
import com.obdenix.brokermarkclient.util.bean.CombinationInfo;
import com.obdenix.brokermarkclient.widget.FormLastSellerLinearlayout;
import com.obdenix.brokermarkclient.widget.MainHeadView;
import com.obdenix.brokermarkclient.widget.RefreshListView;
import com.obdenix.brokermarkclientv2.controllers.activity.BaseActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MyCombinationActivity extends BaseActivity{
    //上下文环境
    private Context context=this;
    protected boolean isLoading = false;
    private LinearLayout list_footer;
    private TextView tv_msg;
    private LinearLayout loading;
    //数据解释
    private List<CombinationInfo> infos;
    //列表适配器
    private CombinationAdapter adapter;
    private String mUrl;
    private String jsonString;
    //组件
    private MainHeadView theHead;
    private FormLastSellerLinearlayout combination_title;
    private LinearLayout main_noresult;
    private RefreshListView mainlist;
    //定时刷新数据
    private Timer timer;
    private TimerTask timerTask;
    /**
     * Gates the "already last page" toast in OnScrollToEnd; the toast is shown only when this is
     * false.
     */
    private boolean isFirst=true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A window feature must be requested before the base class sets the content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        ExitApplication.getInstance().addActivity(this);
        // initDefine must run first because initOperation and initListener use the views it looks
        // up, and initListener also needs the footer views that initOperation creates through
        // setFooterView.
        initDefine();
        initOperation();
        initListener();
    }
    @Override
    protected int initLayoutInflater() {
        return R.layout.combination_main;
    }
    @Override
    protected void initView() {
    }
    @Override
    protected void initParam() {
    }

    public void initDefine(){
        theHead=(MainHeadView)findViewById(R.id.combination_head);
        combination_title=(FormLastSellerLinearlayout)findViewById(R.id.combination_title);
        main_noresult=(LinearLayout)findViewById(R.id.main_noresult);
        mainlist=(RefreshListView)findViewById(R.id.mainlist);
    }
    public void initOperation(){
        theHead.setTitleText(getString(R.string.myCombination));
        // The title row takes the first five entries of combinationArr, so the array needs at
        // least five items or this throws ArrayIndexOutOfBoundsException.
        String[] conbinationTitle=getResources().getStringArray(R.array.combinationArr);
        combination_title.getTv1().setText(conbinationTitle[0]);
        combination_title.getTv2().setText(conbinationTitle[1]);
        combination_title.getTv3().setText(conbinationTitle[2]);
        combination_title.getTv4().setText(conbinationTitle[3]);
        combination_title.getTv5().setText(conbinationTitle[4]);

        setFooterView();
        // The footer starts hidden, and a failed load in DataGain hides it again.
        list_footer.setVisibility(View.GONE);
        mUrl= HttpUtil.COMBINATION_URL;
        // One Timer serves the whole activity; getServiceData schedules work on it and onDestroy
        // cancels it.
        timer  = new Timer();
        main_noresult.setVisibility(View.GONE);
        infos = new ArrayList<CombinationInfo>();
        // The adapter starts with the empty list; jsonConvert later replaces both infos and the
        // adapter's list with the parsed result.
        adapter=new CombinationAdapter(context,infos);
        mainlist.setAdapter(adapter);
    }
    /**
     *设置页尾信息
     */
    private void setFooterView(){
        list_footer = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.list_footer, null);
        list_footer.setTag("footer");
        tv_msg = (TextView)list_footer.findViewById(R.id.tv_msg);
        loading = (LinearLayout) list_footer.findViewById(R.id.loading);
        mainlist.addFooterView(list_footer);
    }
    protected void initListener() {
        mainlist.setOnRefreshListener(new RefreshListView.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // The pull indicator is closed and the footer state reset before the fetch, then
                // getServiceData restarts the 20-second polling with an immediate first load.
                mainlist.onRefreshComplete();
                loading.setVisibility(View.GONE);
                tv_msg.setVisibility(View.GONE);
                isLoading =false;
                getServiceData(mUrl);
            }

            @Override
            public void OnScrollToEnd() {
                if(!isFirst)MyToast.showTextToast(context, R.string.alreadylastPage);
            }

            @Override
            public void onAutoRefresh() {
                getServiceData(mUrl);
            }
        });
        mainlist.autoRefresh();

        mainlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the list header and a position past infos.size() is the footer, so
                // only 1..size maps to data: with 3 items, positions 1 to 3 open infos 0 to 2 and
                // position 4 is ignored.
                if(position>=1&&position<=infos.size()){//-1表示减去表头
                    Intent intent = new Intent(context, CombinationDetailActivity.class);
                    Bundle bundle = new Bundle();
                    CombinationInfo info = infos.get(position-1);
                    bundle.putSerializable("info", info);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                }
            }
        });
    }
    /**
     * Cancels any previous task so only one polling task is scheduled, then schedules a new one
     * with no delay and a 20000 ms period, so data loads at once and every 20 seconds after. Does
     * nothing once onDestroy has set timer to null.
     */
    public void getServiceData(String url){
        if (timer != null) {
            if (timerTask != null) {
                timerTask.cancel();
            }
            timerTask = new Mytimertask(url);
            timer.schedule(timerTask, 0, 20000);
        }
    }
    @Override
    public void onStop() {
        super.onStop();
        // Polling stops while the activity is not visible; the task reference is kept so onRestart
        // can tell that a load had been started.
        if (timerTask != null) {
            timerTask.cancel();
        }
    }
    @Override
    public void onRestart() {
        super.onRestart();
        // Polling resumes only if a task was scheduled before, that is, at least one refresh had
        // happened.
        if (timerTask != null) {
            getServiceData(mUrl);
        }
    }
    @Override
    public void onDestroy() {
        // The Timer is nulled after cancel so a later getServiceData call skips scheduling instead
        // of using a cancelled Timer, which would throw IllegalStateException.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        super.onDestroy();
    }
    private String getIime(){
        long time=System.currentTimeMillis();
        Date date=new Date(time);
        // hh is a 12-hour clock, so 15:04:05 logs as 03:04:05; the value is used only in the log
        // line of Mytimertask.
        SimpleDateFormat format=new SimpleDateFormat("hh:mm:ss");
        return format.format(date);
    }

    private class Mytimertask extends TimerTask{
        String url;
        public Mytimertask(String url) {
            this.url=url;
        }
        @Override
        public void run() {
            // Runs on the Timer's thread; each tick starts a new DataGain, so the request itself
            // runs in the AsyncTask.
            new DataGain().execute(url);
            Log.w("run0000",getIime());
        }
    }

    public class DataGain extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... params) {
            String doc_json = null;
            try {
                // POST with no parameters; any exception is printed and leaves doc_json null,
                // which onPostExecute treats as no result.
                doc_json = HttpUtil.getPostRequest(context, params[0], null,false);
            }catch (Exception e){
                e.printStackTrace();
            }
            return doc_json;
        }

        @Override
        protected void onPostExecute(String s) {
            // A null body from a failed request shows the no-result layout; polling keeps running,
            // so a later successful tick hides it again.
            if(s!=null){
                main_noresult.setVisibility(View.GONE);
                jsonString=s;
                parseJson();
            }else {
                mainlist.onRefreshComplete();
                main_noresult.setVisibility(View.VISIBLE);
                list_footer.setVisibility(View.GONE);
            }
        }
    }
    /**
     * json数据转换
     */
    protected void parseJson() {
        // Fills the list first, then closes the refresh indicator, hides the footer pieces and
        // clears the loading flag.
        jsonConvert(jsonString);
        mainlist.onRefreshComplete();
        loading.setVisibility(View.GONE);
        tv_msg.setVisibility(View.GONE);
        isLoading =false;
    }
    /********************************************json数据解析*****************************************************/
    /**
     * 数据转换
     * @param jsonString json字符串
     */
    public void jsonConvert(String jsonString){
        // infos is replaced rather than filled in place, and the adapter gets the same new list,
        // so the item-click handler, which indexes infos, stays in step with the rows shown.
        infos = JsonConvertor.getListCombinationInfo(jsonString);
        adapter.setInfos(infos);
        adapter.notifyDataSetChanged();
    }
}
