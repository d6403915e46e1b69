/*
 * Shows a paged, pull-to-refresh list of the user's messages for one category, given as the
 * "source" Intent extra, or the received-messages list when the "isIrex" extra is true. onCreate,
 * pull-to-refresh and load-more each ask the presenter for a page with the current source, page
 * and isLoad values. Rows come back through displayMessageListData, which replaces result and
 * rebinds the adapter. A row click branches on source, and for some categories on keyType or
 * intentType, to a detail screen. Notice and bond-notice rows first resolve a download address in
 * GetHeader, then show a progress dialog that mMHandler updates.
 */
package com.obdenix.brokermarkclientv2.presentation.ui.myself.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.artifex.mupdfdemo.AsyncTask;
import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.activity.ConferenceDetailContent;
import com.obdenix.brokermarkclient.activity.HotForInfoDataActivity;
import com.obdenix.brokermarkclient.activity.InvestorRelatDetailActivity;
import com.obdenix.brokermarkclient.activity.NewsGatherActivity;
import com.obdenix.brokermarkclient.activity.NoticeDetailActivity;
import com.obdenix.brokermarkclient.activity.OriginalDetailActivity;
import com.obdenix.brokermarkclient.activity.ReportDetailActivity;
import com.obdenix.brokermarkclient.dao.Bond;
import com.obdenix.brokermarkclient.data.model.myself.MyMessageItemPOJO;
import com.obdenix.brokermarkclient.data.respository.impl.MyMessageRepositoryImpl;
import com.obdenix.brokermarkclient.util.HttpUtil;
import com.obdenix.brokermarkclient.util.bean.OriginalBean;
import com.obdenix.brokermarkclientv2.controllers.activity.BaseActivity;
import com.obdenix.brokermarkclientv2.explosionpoint.activity.ResearchHotPointActivity;
import com.obdenix.brokermarkclientv2.presentation.presenters.impl.myself.MyMessagePresenterImpl;
import com.obdenix.brokermarkclientv2.presentation.ui.demand.DemandDetailsInfoActivity;
import com.obdenix.brokermarkclientv2.presentation.ui.livetelecast.RoadShowPlanDetailsActivity;
import com.obdenix.brokermarkclientv2.presentation.ui.meeting.MeetingDetailsInfoActivity;
import com.obdenix.brokermarkclientv2.presentation.ui.meeting.MeetingSummaryDetailActivity;
import com.obdenix.brokermarkclientv2.presentation.ui.myself.adapter.MyMessageListAdapter;
import com.obdenix.brokermarkclientv2.presentation.viewmodel.MyMessageVO;
import com.obdenix.brokermarkclientv2.selectStock.activity.StockDetailActivity;
import com.obdenix.brokermarkclientv2.widget.RefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

//我的消息和我收到的消息列表页面
public class MyMessageListActivity extends BaseActivity implements
        MyMessagePresenterImpl.View {

    @BindView(R.id.message_list)
    RefreshListView listView;

    private MyMessageListAdapter adapter;
    private MyMessagePresenterImpl mPresenter;
    /**
     * A source missing from this map leaves the page title unchanged.
     */
    private HashMap<String, String> mapName = new HashMap<>();//传递过来的type有英文的标识转换为中文的
    private String source = "";
    private int position = 0;
    /**
     * One-based page number: reset to 1 on refresh and incremented before each load-more request.
     */
    private int page = 1;
    /**
     * Backs the adapter; list row i shows result.get(i - 1), because row 0 is the pull-to-refresh
     * header.
     */
    private ArrayList<MyMessageVO> result = new ArrayList<>();
    /**
     * False for a first-page or refresh request, true for a load-more request; it is passed to the
     * presenter with every request.
     */
    private boolean isLoad = false;
    private Context mContext;

    //是否是查看我收到的消息列表
    private boolean isIrexMode;//判断传递过来的是否是我收到的
    private List<Bond> mList;
    /**
     * The download dialog and its views are created once by showDialogLoading and initDialogs,
     * then reused; mMHandler writes progress into them, so they must exist before any progress
     * message is handled.
     */
    private AlertDialog dialog;
    private ProgressBar progressLoad;
    private TextView loadingParsent;
    private TextView downLoadTitle;
    private TextView pdfName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // ButterKnife.bind must come before initView, which uses listView; initMap must come
        // before the title lookup; initParam must create mPresenter before the first request.
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        initMap();
        initView();
        initParam();
        isIrexMode = getIntent().getBooleanExtra("isIrex", false);//如果是收到的消息这里传递过来的是ture
        if (getIntent().getStringExtra("source") != null) {
            source = getIntent().getStringExtra("source");//传递过来的type
            if (mapName.containsKey(source)) {
                setMiddleTitle(mapName.get(source));//页面标题设置为type对应的中文名称
            }
        }
        // In received mode the fixed title is set after the category title, so it overrides that
        // title.
        if (isIrexMode) {
            mPresenter.getReceivedMessageListData(source, page, isLoad);//如果是我收到的消息
            setMiddleTitle("我收到的消息");
        } else {
            mPresenter.getMessageListData(source, page, isLoad);//如果不是我收到的消息，就获取其他的数据
        }
        Log.i("TAG", "执行了");
        // The loading animation is started after the request is sent; displayMessageListData hides
        // it again.
        showProgress();//调用父类的用来显示的加载动画
    }

    @Override
    protected int initLayoutInflater() {
        return R.layout.activity_my_message_list;
    }

    @Override
    protected void initParam() {
        // mExecutor and mMainThread come from BaseActivity; this activity is passed as the
        // presenter's View, so results arrive through the display methods below.
        mPresenter = new MyMessagePresenterImpl(mExecutor, mMainThread, this,
                new MyMessageRepositoryImpl());
    }

    @Override
    protected void initView() {
        // The footer holds the load-more indicator that setLoadFull and setLoadEnable later
        // switch.
        listView.addFooterView();
        listView.setOnRefreshListener(new RefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // 刷新数据，从第一页重新请求
                position = 0;
                page = 1;
                // isLoad false marks a fresh first-page request, not an append.
                isLoad = false;
                if (isIrexMode) {
                    mPresenter.getReceivedMessageListData(source, page, isLoad);
                    setMiddleTitle("我收到的消息");
                } else {
                    mPresenter.getMessageListData(source, page, isLoad);
                }
                showProgress();

            }

            @Override
            public void onAutoRefresh() {

            }

            @Override
            public void OnScrollToEnd() {
            }
        });
        listView.setOnLoadListener(new RefreshListView.OnLoadListener() {
            @Override
            public void onLoad() {
                // Example: 20 rows, last visible position 15 and first item index 5 give 20 + 1 -
                // 10 = 11.
                position = result.size() + 1 - (listView.getLastVisiblePosition() - listView.getFirstItemIndex());
                // Incremented before the request, so the first load-more asks for page 2.
                page++;
                isLoad = true;
                if (isIrexMode) {
                    mPresenter.getReceivedMessageListData(source, page, isLoad);
                    setMiddleTitle("我收到的消息");
                } else {
                    mPresenter.getMessageListData(source, page, isLoad);
                }
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // 第0项是下拉刷新的头部，最后一项是加载更多的尾部
                if (position >= 1 && position < result.size() + 1) {
                    // For example, clicked position 3 opens result.get(2).
                    MyMessageVO vo = result.get(position - 1);
                    // source defaults to "", which matches no branch, so a click then does
                    // nothing.
                    if (source.equals("REPORT")) {
                        // A REPORT row whose intentType is NEWS or REPOST opens the article screen
                        // with its title and id; any other intentType, or none, goes to doReport,
                        // which then branches on keyType.
                        if (vo.intentType != null) {
                            if (vo.intentType.equals("NEWS")) {
                                //新闻sysid
                                OriginalBean bean = new OriginalBean();
                                bean.setTitle(vo.title);
                                bean.setId(vo.id + "");
                                Intent intent = new Intent(MyMessageListActivity.this, OriginalDetailActivity.class);
                                intent.putExtra("bean", bean);
                                startActivity(intent);
                            } else if (vo.intentType.equals("REPOST")) {
                                OriginalBean bean = new OriginalBean();
                                bean.setTitle(vo.title);
                                bean.setId(vo.id + "");
                                Intent intent = new Intent(MyMessageListActivity.this, OriginalDetailActivity.class);
                                intent.putExtra("bean", bean);
                                startActivity(intent);
                            } else {
                                doReport(vo);
                            }
                        } else {
                            doReport(vo);
                        }
                    } else if (source.equals("GG")) {
                        doNotice(vo);
                    } else if (source.equals("BONDGG")) {
                        doBondgg(vo);
                    } else if (source.equals("NEWS")) {
                        doNews(vo);
                    } else if (source.equals("CONF")) {//会议
                        doMeet(vo);
                    } else if (source.equals("CAST")) {//快讯
                        doCast(vo);
                    } else if (source.equals("INVESTOR")) {//调研
                        doInvestor(vo);
                    } else if (source.equals("ALERT")) {
                        //热门提醒都跳转
                        doHot(vo);
                    } else if (source.equals("RTQ")) {
                        doRtq(vo);
                    } else if (source.equals("SYSTEM")) {//系统消息
                        doSystem(vo);
                    } else if (source.equals("OPEN")) {
                        doOpen(vo);
                    } else if (source.equals("INTERACTION")) {
                        doInteraction(vo);
                    } else if (source.equals("REPOST")) {
                        doRepost(vo);
                    }
                }

            }
        });
    }

    //交互消息
    private void doInteraction(MyMessageVO vo) {
        // Branches on keyType; a null or unlisted keyType, and OPENID, start nothing. Ids are sent
        // as strings built from vo.id.
        if (vo.keyType != null && vo.keyType.equals("CONF")) {//会议
            Intent intent = new Intent(this, MeetingDetailsInfoActivity.class);
            intent.putExtra("meetingId", vo.id + "");
            intent.putExtra("meetingName", vo.title);
            startActivity(intent);
        } else if (vo.keyType != null && vo.keyType.equals("ROADSHOW")) {//约路演
            Intent intent = new Intent(this, DemandDetailsInfoActivity.class);
            intent.putExtra("demandId", vo.id + "");
            startActivity(intent);
        } else if (vo.keyType != null && vo.keyType.equals("COMMENTS")) {
            OriginalBean bean = new OriginalBean();
            bean.setTitle(vo.title);
            bean.setId(vo.id + "");
            String cjType = vo.content;
            Intent intent;
            // For COMMENTS rows, content "4" picks the summary screen; any other value, or null,
            // picks the article screen.
            if (cjType != null && cjType.equals("4")) {
                intent = new Intent(this, MeetingSummaryDetailActivity.class);
            } else {
                intent = new Intent(this, OriginalDetailActivity.class);
            }
            intent.putExtra("bean", bean);
            startActivity(intent);
        } else if (vo.keyType != null && vo.keyType.equals("CJNEWS")) {
            //外来资讯
            OriginalBean bean = new OriginalBean();
            bean.setTitle(vo.title);
            bean.setId(vo.id + "");
            Intent intent = new Intent(this, MeetingSummaryDetailActivity.class);
            intent.putExtra("bean", bean);
            startActivity(intent);
        } else if (vo.keyType != null && vo.keyType.equals("OPENID")) {
            //牛人消息不跳转
        } else if (vo.keyType != null && vo.keyType.equals("SELLERROADSHOW")) {
            //约路演 -卖方消息
            Intent intent = new Intent(this, RoadShowPlanDetailsActivity.class);
            intent.putExtra("demandId", vo.id + "");
            startActivity(intent);
        }
    }

    private void doOpen(MyMessageVO vo) {
        //研究号消息直接跳转
        OriginalBean bean = new OriginalBean();
        bean.setTitle(vo.title);
        bean.setId(vo.id + "");
        Intent intent = new Intent(this, OriginalDetailActivity.class);
        intent.putExtra("bean", bean);
        startActivity(intent);
    }

    private void initMap() {
        mapName.put("REPORT", "报告");
        mapName.put("GG", "公告");
        mapName.put("BONDGG", "债券");
        mapName.put("NEWS", "新闻");
        mapName.put("REPOST", "新闻资讯");
        mapName.put("CONF", "会议");
        mapName.put("CAST", "快讯");
        mapName.put("INVESTOR", "调研");
        mapName.put("ALERT", "热门提醒");
        mapName.put("RTQ", "异动");
        mapName.put("SYSTEM", "系统");
        mapName.put("OPEN", "研究号");
        mapName.put("INTERACTION", "买卖方交互");

    }

    private void doRtq(MyMessageVO vo) {
        Intent intent = new Intent(this, StockDetailActivity.class);
        intent.putExtra("stkcode", vo.stkcode);
        intent.putExtra("stkname", vo.stkname + "");
        intent.putExtra("stkKey", vo.content + "");
        startActivity(intent);
    }

    /**
     * Unlike most handlers here, this one sends vo.id1 as the target id. A null vo or keyType, a
     * COMMENTS row with a null intentType, and any unlisted value start nothing.
     */
    private void doSystem(MyMessageVO vo) {
        if (vo != null && vo.keyType != null) {
            if (vo.keyType.equals("COMMENTS") && vo.intentType != null) {
                if (vo.intentType.equals("NEWS")) {
                    OriginalBean bean = new OriginalBean();
                    bean.setTitle(vo.title);
                    bean.setId(vo.id1 + "");
                    String cjType = vo.stkcode;
                    Intent intent;
                    // Here stkcode, not content, selects between the summary and article screens,
                    // with the same "4" test as in doInteraction.
                    if (cjType != null && cjType.equals("4")) {
                        intent = new Intent(this, MeetingSummaryDetailActivity.class);
                    } else {
                        intent = new Intent(this, OriginalDetailActivity.class);
                    }
                    intent.putExtra("bean", bean);
                    startActivity(intent);
                } else if (vo.intentType.equals("REPOST")) {
                    //新闻资讯
                    OriginalBean bean = new OriginalBean();
                    bean.setTitle(vo.title);
                    bean.setId(vo.id1 + "");
                    Intent intent = new Intent(this, OriginalDetailActivity.class);
                    intent.putExtra("bean", bean);
                    startActivity(intent);
                } else if (vo.intentType.equals("TAG")) {
                    //热点观点
                    Intent intent = new Intent(this, ResearchHotPointActivity.class);
                    intent.putExtra("tagid", vo.id1 + "");
                    startActivity(intent);
                } else if (vo.intentType.equals("REPORT")) {
                    //增加报告的跳转
                    Intent intent = new Intent(this, ReportDetailActivity.class);
                    intent.putExtra("docid", vo.id1 + "");
                    startActivity(intent);
                }
            } else if (vo.keyType.equals("NEWS")) {
                //新闻sysid
                OriginalBean bean = new OriginalBean();
                bean.setTitle(vo.title);
                bean.setId(vo.id1 + "");
                Intent intent = new Intent(this, OriginalDetailActivity.class);
                intent.putExtra("bean", bean);
                startActivity(intent);
            } else if (vo.keyType.equals("REPOST")) {
                //新闻sysid
                OriginalBean bean = new OriginalBean();
                bean.setTitle(vo.title);
                bean.setId(vo.id1 + "");
                Intent intent = new Intent(this, OriginalDetailActivity.class);
                intent.putExtra("bean", bean);
                startActivity(intent);
            }
        }
    }

    /**
     * Dispatches reminder rows on keyType: REPORT rows branch again on intentType, the same way as
     * in the REPORT category; STOCK opens the quote screen; HOT opens a web page.
     */
    private void doHot(MyMessageVO vo) {
        // A missing keyType opens nothing.
        if (vo.keyType == null) {
            return;
        }
        if (vo.keyType.equals("REPORT")) {
            if (vo.intentType != null && vo.intentType.equals("NEWS")) {
                doNews(vo);
            } else if (vo.intentType != null && vo.intentType.equals("REPOST")) {
                doRepost(vo);
            } else {
                doReport(vo);
            }
        } else if (vo.keyType.equals("STOCK")) {
            //跳转到行情
            doRtq(vo);
        } else if (vo.keyType.equals("HOT")) {
            //推送点击热点详情
            Intent intent = new Intent(this, HotForInfoDataActivity.class);
            intent.putExtra("URL", vo.page_url + "?userId=" + vo.id1);
            intent.putExtra("TITLE", vo.title);
            startActivity(intent);
        } else if (!vo.keyType.equals("") && vo.keyType.equals("")) {
        }
    }

    private void doHotReport(MyMessageVO vo) {
    }

    private void doInvestor(MyMessageVO vo) {
        // The investigation id is passed as the string form of vo.id under "OBJID".
        Intent intent = new Intent(this, InvestorRelatDetailActivity.class);
        intent.putExtra("OBJID", vo.id + "");
        startActivity(intent);
    }

    private void doCast(MyMessageVO vo) {
        // Nothing opens here; the presenter loads the flash content by id, and it is shown later
        // in displayMessageCast.
        mPresenter.getCastData(vo.id);
    }

    private void doMeet(MyMessageVO vo) {
        Intent intent = new Intent(this, ConferenceDetailContent.class);
        intent.putExtra("id", vo.id + "");
        startActivity(intent);
    }

    private void doNews(MyMessageVO vo) {
        Intent intent = new Intent(this, NewsGatherActivity.class);
        // The page address is HttpUtil.CJNEWS_CLICK with the numeric id appended directly, with no
        // separator.
        intent.putExtra("URL", HttpUtil.CJNEWS_CLICK + vo.id);
        intent.putExtra("TITLE", vo.title);
        startActivity(intent);
    }

    private void doRepost(MyMessageVO vo) {
        // Opens the same web screen with the same address rule as doNews.
        Intent intent = new Intent(this, NewsGatherActivity.class);
        intent.putExtra("URL", HttpUtil.CJNEWS_CLICK + vo.id);
        intent.putExtra("TITLE", vo.title);
        startActivity(intent);
    }

    private void doBondgg(MyMessageVO vo) {
        // Example: id 12 and id1 34 give the base address followed by "?ggid=12&ifid=34".
        // GetHeader resolves the real file address off the main thread.
        String mUrl = HttpUtil.IFQUEUE_DOWNLOAD_BONDGG_PDF_URL + "?ggid=" + vo.id + "&ifid=" + vo.id1;
        GetHeader getHeader = new GetHeader(vo.title);
        getHeader.execute(mUrl);
    }

    private void doNotice(MyMessageVO vo) {
        // Same flow as doBondgg, with the CJGG address as the base.
        String mUrl = HttpUtil.IFQUEUE_DOWNLOAD_CJGG_PDF_URL + "?ggid=" + vo.id + "&ifid=" + vo.id1;
        GetHeader getHeader = new GetHeader(vo.title);
        getHeader.execute(mUrl);
    }

    private void doReport(MyMessageVO vo) {
        // keyType NEWS or REPOST opens the web news screen; any other value opens the report
        // detail screen with vo.id as "docid".
        if (vo.keyType.equals("NEWS")) {
            doNews(vo);
        } else if (vo.keyType.equals("REPOST")) {
            doRepost(vo);
        } else {
            Intent intentDetails = new Intent(this, ReportDetailActivity.class);
            intentDetails.putExtra("docid", vo.id + "");
            startActivity(intentDetails);
        }
    }

    @Override
    protected void backToPreviousActivity() {
        super.backToPreviousActivity();
        Intent intent = new Intent();
        // Sets result code 1000 with an empty Intent, after the base class has handled the back
        // action.
        setResult(1000,intent);
    }

    @Override
    public void displayMessagedata(ArrayList<MyMessageItemPOJO> resultList) {

    }

    @Override
    public void displayMessageListData(boolean isLastPage, ArrayList<MyMessageVO> resultList) {
        // Both indicators are ended because either a refresh or a load-more may have started this
        // request.
        listView.onRefreshComplete();
        listView.onLoadComplete();
        hideProgress();

        // The list is replaced, not appended to, so the adapter shows exactly resultList.
        result = resultList;

        initAdapter();

        // On the last page load-more is turned off and the footer shows its full state; otherwise
        // load-more is turned back on, as a refresh may follow a last page.
        if (isLastPage) {
            listView.setLoadFull(true);
            listView.setFooterView();
            listView.setLoadEnable(false);
        } else {
            listView.setLoadEnable(true);
            listView.setLoadFull(false);
        }


    }

    @Override
    public void displayMessageCast(String content, String time) {
        // Builds a one-off dialog from the flash content and time; the view with id address closes
        // it.
        View v = LayoutInflater.from(this).inflate(R.layout.view_cast_show_dialog, null);
        TextView textContent = (TextView) v.findViewById(R.id.content);
        textContent.setText(content);
        TextView textTime = (TextView) v.findViewById(com.rey.material.R.id.time);
        textTime.setText(time);
        MaterialDialog dialog = new MaterialDialog.Builder(this)
                .customView(v, false)
                .show();
        TextView textView = (TextView) v.findViewById(R.id.address);
        final MaterialDialog finalDialog = dialog;
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finalDialog.dismiss();
            }
        });
    }

    /**
     * 刷新页面数据
     */
    private void initAdapter() {
        // The first call creates the adapter and gives it source once; later calls only swap in
        // the new list and refresh, so the source set at creation stays.
        if (adapter == null) {
            adapter = new MyMessageListAdapter(this, result);
            adapter.setSource(source);
            listView.setAdapter(adapter);
        } else {
            adapter.setList(result);
            adapter.notifyDataSetChanged();
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler mMHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message 1001 carries the percentage as obj text. For example, obj "45" sets the bar
            // to 45 and the label to "45%", and 100 shows the finished title and closes the
            // dialog. It relies on showDialogLoading having created the dialog views.
            if (msg.what == 1001) {
                Log.i("progress", msg.obj.toString() + "up");
                int progress = Integer.parseInt(msg.obj.toString());
                progressLoad.setProgress(progress);
                loadingParsent.setText(progress + "%");
                if (progress == 100) {
                    downLoadTitle.setText("下载完成");
                    dialog.dismiss();
                } else {
                    downLoadTitle.setText(getApplicationContext().getString(R.string.isLoading));
                }
            }
        }
    };

    /**
     * 显示下载进度框
     */
    private void showDialogLoading(String name) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The first call creates, shows and fills the dialog. Later calls reuse it, reset the bar
        // to 0 and the label to "0%", and set the new file name.
        if (dialog == null) {
            dialog = builder.create();
            dialog.show();
            Window dialogWindow = dialog.getWindow();
            // The content view is set after show(), and initDialogs then looks up views inside it,
            // so this order must be kept.
            dialogWindow.setContentView(R.layout.layout_dialog_downloading);
            dialogWindow.setGravity(Gravity.CENTER);

            initDialogs(dialog, name);

            //布局
            WindowManager.LayoutParams params = dialogWindow.getAttributes();
            dialogWindow.setAttributes(params);
        } else {//再次打开
            if (pdfName != null) {
                pdfName.setText("  " + name);
            }
            if (progressLoad != null) {
                progressLoad.setProgress(0);
                loadingParsent.setText("0%");
                downLoadTitle.setText(getApplicationContext().getString(R.string.isLoading));
            }
            dialog.show();
        }
    }


    /**
     * 初始化进度框上的东西
     */
    private void initDialogs(final AlertDialog view, String names) {
        // Stores the dialog views in fields so mMHandler and later showDialogLoading calls can
        // update them.
        progressLoad = (ProgressBar) view.findViewById(R.id.progress_load);
        progressLoad.setProgress(0);
        loadingParsent = (TextView) view.findViewById(R.id.loading_parsent);
        downLoadTitle = (TextView) view.findViewById(R.id.downLoad_title);

        pdfName = (TextView) view.findViewById(R.id.pdf_name);
        pdfName.setText("  " + names);

        TextView castClose = (TextView) view.findViewById(R.id.cast_close);
        castClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();//将进度框隐藏，作用是点击取消也不将下载中断
            }
        });
    }

    /**
     * Resolves a notice's download address in the background, then opens the download with title
     * as the file name.
     */
    private class GetHeader extends AsyncTask<String, String, String> {
        private String title;

        public GetHeader(String name) {
            title = name;
        }

        @Override
        protected String doInBackground(String... urls) {
            String result = "";
            try {
                // Only urls[0] is used. Any exception is logged and leaves result as "", which
                // onPostExecute reports with a toast.
                result = HttpUtil.getPostRequestHeader(getApplicationContext(),
                        urls[0], null, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // A null or empty result shows a failure toast and opens no dialog.
            if (result == null || result.equals("")) {
                Toast.makeText(getApplicationContext(), "重定向地址失败!", Toast.LENGTH_SHORT).show();
            } else {
                String url = result;
                // The dialog is created here first because the same dialog and mMHandler are
                // passed to the download viewer, which reports progress through them.
                showDialogLoading(title);
                NoticeDetailActivity.instance(MyMessageListActivity.this, url, title, "", mMHandler, dialog, "").initOperation();
            }
        }
    }
}
