/*
 * Displays two charts for one portfolio: a historical net-worth chart filled through a chain of
 * presenter callbacks, and an intraday chart filled from WebSocket frames. The presenter chain
 * runs showRetWorthData, then showSZLineData, then showGEMLineData, and that last step draws the
 * historical chart. One socket loads a PERC snapshot and closes, and its close callback opens an
 * RT_JSON client whose frames are appended. A second client is reused for three commands in turn,
 * ending on RTROLLJSON. The three intraday lists are shared with drawing threads under dataLock.
 * Sockets close on pause and destroy and reconnect on restart.
 */
package com.obdenix.brokermarkclientv2.kyb.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.koushikdutta.async.ByteBufferList;
import com.koushikdutta.async.DataEmitter;
import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.dao.PathDao;
import com.obdenix.brokermarkclient.data.model.hottag.TagDefine;
import com.obdenix.brokermarkclient.data.model.hottag.TagDefineRecomResult;
import com.obdenix.brokermarkclient.data.model.hottag.TagStock;
import com.obdenix.brokermarkclient.data.model.networth.NetWorthTimeResult;
import com.obdenix.brokermarkclient.data.respository.impl.NetWorthDataRepositoryImpl;
import com.obdenix.brokermarkclientv2.controllers.activity.BaseActivity;
import com.obdenix.brokermarkclientv2.kyb.JsonCovData;
import com.obdenix.brokermarkclientv2.presentation.presenters.impl.index.NetWorthPresenterImpl;
import com.obdenix.brokermarkclientv2.socket.WebSocketClient;
import com.obdenix.brokermarkclientv2.socket.WebSocketClientCallback;
import com.obdenix.brokermarkclientv2.utils.DrawDataHandle;
import com.obdenix.brokermarkclientv2.utils.DrawNewestDataHandle;
import com.obdenix.brokermarkclientv2.utils.SubmitClicklogUtil;
import com.obdenix.brokermarkclientv2.utils.Tool;
import com.obdenix.brokermarkclientv2.widget.NetWorthGridChart;
import com.obdenix.brokermarkclientv2.widget.NewestGridChart;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 科研宝指数：折线图总界面
 */

public class KybIndexLineActivity extends BaseActivity implements NetWorthPresenterImpl.View, NetWorthGridChart.TouchBarListener,WebSocketClientCallback {
    private final String TAG = "KybIndexLineActivity";
    /**
     * Passed to getSHIndexNumber as the stock code for the historical line.
     */
    private static final String SZ_STKCODE = "000001";
    /**
     * Key used to pull one index's points out of an RTROLLJSON frame; its points are appended to
     * indexGEMDataAll.
     */
    private static final String SZ_STKCODE_KEY = "sz399006";
    /**
     * Key used to pull the other index's points out of an RTROLLJSON frame; its points are
     * appended to indexSHDataAll.
     */
    private static final String SH_STKCODE_KEY = "sh000001";
    /**
     * Passed to getGEMIndexNumber once the SH history has arrived.
     */
    private static final String GEM_STKCODE = "399006";


    @BindView(R.id.netWorthGridChart)
    NetWorthGridChart netWorthGridChart;

    @BindView(R.id.newestWorthGridChart)
    NewestGridChart newestWorthGridChart;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.kyb_now_time)
    TextView kybNowTime;

    @BindView(R.id.kyb_net_worth)
    TextView kybNetWorth;


    private NetWorthPresenterImpl presenter;
    /**
     * Historical points; showGEMLineData replaces this list with the handle's merged data, and
     * touchBarClick slices it.
     */
    private List<PathDao> pathDaokyb;
    private List<PathDao> pathDaoSZ;
    private List<PathDao> pathDaoGem;

    private DrawDataHandle drawDataHandle;
    private String[] bottomDateArr;

    /**
     * Intraday series, set from PERC snapshots and then appended to by realtime frames; they stay
     * null until their first snapshot arrives.
     */
    private ArrayList<PathDao> indexKybDataAll;
    private ArrayList<PathDao> indexSHDataAll;
    private ArrayList<PathDao> indexGEMDataAll;
    @BindView(R.id.loading_kyb_linear)
    LinearLayout loadingKybLinear;

    /**
     * Holds the first and last balance dates; showSZLineData and showGEMLineData read it, so it
     * must be set first.
     */
    private NetWorthTimeResult netWorthTimeResults;

    private WebSocketClient webSocketClientKYB;
    private WebSocketClient webSocketClientSZ;
    /**
     * Created only in setClosedCallback, so it may be null until the portfolio snapshot socket has
     * closed.
     */
    private WebSocketClient webSocketClientNewData;

    /**
     * Guards appends to the index lists and the copies taken for drawing.
     */
    private final Object dataLock = new Object();

    @Override
    protected int initLayoutInflater() {
        return R.layout.kyb_index_view;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        initView();
        initParam();
    }

    @Override
    protected String[] initMenu() {
        return super.initMenu();
    }

    @Override
    protected void initParam() {
        // The lists start empty so the chart code never sees null before the presenter answers.
        pathDaokyb = new ArrayList<>();
        pathDaoSZ = new ArrayList<>();
        pathDaoGem = new ArrayList<>();

        showProgress();

        presenter = new NetWorthPresenterImpl(mExecutor, mMainThread, this, "", "", 0, new NetWorthDataRepositoryImpl());

        // Both requests go out together; the SH and GEM history requests are chained from
        // showRetWorthData.
        presenter.getNetWorthTime("8");
        presenter.getKybIndexNumber("8");

        webSocketClientKYB = new WebSocketClient("ws://ww4.research.example/researchsite/spring-websocket/hq", "PORTFOLIO_ID 8 PERC", this);
        webSocketClientKYB.createSocket();
    // 上证指数
    webSocketClientSZ = new WebSocketClient("ws://www.quotes.example/websocket/spring-websocket/hq", "INDEX_CODE sh000001  PERC", this);
        // The same client later swaps to the GEM PERC command and then to RTROLLJSON inside
        // setStringAvailable.
        webSocketClientSZ.createSocket();

    }

    @Override
    protected void initView() {
        setMiddleTitle(getResources().getString(com.fenlerel.R.string.app_name));
        netWorthGridChart.setTouchBarListener(this);

        // The intraday chart hides its lower chart and draws a single grid line each way.
        newestWorthGridChart.setNeedHideLowerChart(true);
        newestWorthGridChart.setmLowerChartHeight(75f);
        newestWorthGridChart.setLatitudeNum(1);
        newestWorthGridChart.setLongitudeNum(1);
        newestWorthGridChart.invalidate();

    }

    /**
     * 从webSocket返回的数据
     * @param command 命令行
     * @param message 返回的数据
     */
    @Override
    public void setStringAvailable(String command, String message) {
        // Each command string is one stage of the socket protocol, so the branch chosen tells
        // which stage this frame belongs to.
        if(command.equals("PORTFOLIO_ID 8 PERC")){
            Log.d(TAG,command+"--0");
            Map<String,Object> mapAll= JsonCovData.getMap(message);
            // A frame whose map is null or whose command field is not PERC is ignored, leaving the
            // socket open.
            if(mapAll!=null&&Tool.instance().getString(mapAll.get("command")).equals("PERC")){
                indexKybDataAll= JsonCovData.getIndexData(message);
                if(indexKybDataAll.size()>0){
                    // The socket closes only after a non-empty snapshot; setClosedCallback then
                    // opens the realtime client.
                    webSocketClientKYB.closeSocket(true);
                    drawBitmap();
                    Log.d(TAG,command+"--closeSocket--1");
                }
            }
        }else  if(command.equals("PORTFOLIO_ID 8 RT_JSON")){
            Log.d(TAG,command+"--2"+message);
            // Realtime frames that arrive before the snapshot are dropped, since there is no list
            // to append to yet.
            if(indexKybDataAll!=null){
                Map<String,Object> map= JsonCovData.getMap(message);
                if(map!=null&&Tool.instance().getString(map.get("command")).equals("RT_JSON")) {
                    ArrayList<PathDao> indexData = JsonCovData.getIndexNewestData(Tool.instance().getString(map.get("data")));
                    synchronized (dataLock) {
                        indexKybDataAll.addAll(indexData);
                    }
                }
            }
            // Frames come on the socket's thread; the view is changed on the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    loadingKybLinear.setVisibility(View.GONE);
                }
            });
            // Every RT_JSON frame triggers a redraw, including frames that were dropped;
            // drawBitmap copes with null lists.
            drawBitmap();
        }else  if(command.equals("INDEX_CODE sh000001  PERC")){
            Log.d(TAG,command+"--3");

            // The whole snapshot replaces any earlier list for this index.
            indexSHDataAll= JsonCovData.getIndexData(message);
            if(indexSHDataAll.size()>0){
               Log.d(TAG,command+"--closeSocket--3");
               webSocketClientSZ.closeSocket(true);
               // The client is closed and reopened with the next command, so the order is:
               // sh000001 PERC, then sz399006 PERC, then RTROLLJSON.
               webSocketClientSZ.setCommand("INDEX_CODE sz399006  PERC");
               webSocketClientSZ.createSocket();
            }
        }else  if(command.equals("INDEX_CODE sz399006  PERC")){
            Log.d(TAG,command+"--4");

            indexGEMDataAll=JsonCovData.getIndexData(message);
            if(indexGEMDataAll.size()>0){
                Log.d(TAG,command+"--closeSocket--4");
                webSocketClientSZ.closeSocket(true);
                webSocketClientSZ.setCommand("INDEX_CODE sh000001,sz399006 RTROLLJSON");
                webSocketClientSZ.createSocket();
                // The first intraday draw that includes both index snapshots happens here.
                drawBitmap();
            }
        }else  if(command.equals("INDEX_CODE sh000001,sz399006 RTROLLJSON")){
            Log.d(TAG,command+"-- 5"+message);
            Map<String,Object> map= JsonCovData.getMap(message);
            if(map!=null&&Tool.instance().getString(map.get("command")).equals("RTROLLJSON")) {
                // One RTROLLJSON frame carries both indices and is parsed twice, once for each
                // key.
                ArrayList<PathDao> indexData = JsonCovData.getIndexNewestSZGEMData(message,SH_STKCODE_KEY);
                ArrayList<PathDao> indexDataGEM = JsonCovData.getIndexNewestSZGEMData(message,SZ_STKCODE_KEY);
                // These appends do not redraw; they appear on the next drawBitmap call, which the
                // next RT_JSON frame triggers.
                synchronized (dataLock) {
                    indexSHDataAll.addAll(indexData);
                    indexGEMDataAll.addAll(indexDataGEM);
                }
                }
        }
    }

    /**
     * Copies are taken under dataLock, so the drawing thread iterates lists that socket callbacks
     * can no longer change.
     */
    private void drawBitmap() {
        hideProgress();
        final ArrayList<PathDao> kybData;
        final ArrayList<PathDao> gemData;
        final ArrayList<PathDao> shData;
        synchronized (dataLock) {
            kybData = indexKybDataAll == null ? null : new ArrayList<PathDao>(indexKybDataAll);
            gemData = indexGEMDataAll == null ? null : new ArrayList<PathDao>(indexGEMDataAll);
            shData = indexSHDataAll == null ? null : new ArrayList<PathDao>(indexSHDataAll);
        }
        // A new thread is started on each call, so overlapping frames can build charts at the same
        // time.
        new Thread(new Runnable() {
            @Override
            public void run() {
                DrawNewestDataHandle drawDataHandleNewest = new DrawNewestDataHandle(KybIndexLineActivity.this, kybData, gemData, shData);

                String[] leftTilte=drawDataHandleNewest.getLeftTitle();
                // Reduces the handle's titles to three labels: its first entry, a fixed zero and
                // its fifth entry, so getLeftTitle must return at least five values.
                String[] newLeftTitle=new String[3];
                newLeftTitle[0]=leftTilte[0];
                newLeftTitle[1]="0";
                newLeftTitle[2]=leftTilte[4];


                newestWorthGridChart.setLeftTitle(newLeftTitle);
                String[] newBottomArr=new String[3];
                // The bottom axis always shows fixed session times; the middle label joins the
                // midday close and reopen.
                newBottomArr[0]="9:30";
                newBottomArr[1]="11:30 13:00";
                newBottomArr[2]="15:00";
                newestWorthGridChart.setBottomDateArr(newBottomArr);
                newestWorthGridChart.setOriginalData(kybData);
                // Only the toolbar and the time text are counted above this chart.
                newestWorthGridChart.setOtherViewHeight(toolbar.getHeight()+kybNowTime.getHeight());
                newestWorthGridChart.setViewDataList(drawDataHandleNewest.getKybData());
                newestWorthGridChart.setTouchShowData(drawDataHandleNewest.getGEMmap(),drawDataHandleNewest.getSZmap());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Invalidation is posted to the UI thread and skipped until the portfolio
                        // snapshot exists.
                        if (indexKybDataAll != null)
                            newestWorthGridChart.invalidate();
                    }
                });
            }
        }).start();

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Log.d("MainActivity", "onRestart");
        // Sockets closed in onPause are opened again here.
        buildWebSocket();
    }

    /**
     * 建立websocket
     */
    private void buildWebSocket() {
        // An existing client is reconnected rather than rebuilt, so the command last passed to
        // setCommand is not reset here; the realtime client is not reopened here.
        if (webSocketClientKYB != null) {
            //如果websocket不为空就直接连接
            webSocketClientKYB.createSocket();
        } else {
            webSocketClientKYB = new WebSocketClient("ws://ww4.research.example/researchsite/spring-websocket/hq", "PORTFOLIO_ID 8 PERC", this);
            webSocketClientKYB.createSocket();
        }
        if (webSocketClientSZ != null) {
            webSocketClientSZ.createSocket();
        } else {
            webSocketClientSZ = new WebSocketClient("ws://www.quotes.example/websocket/spring-websocket/hq", "INDEX_CODE sh000001  PERC", this);
            webSocketClientSZ.createSocket();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.d("MainActivity", "onPause");
        // All sockets are closed whenever the screen leaves the foreground.
        closeSocketMethod();
    }

    private void closeSocketMethod() {
        // Each client is checked for null because the realtime client exists only after the first
        // snapshot has closed.
        if (webSocketClientKYB != null) {
            webSocketClientKYB.closeSocket(true);
        }
        if (webSocketClientSZ != null) {
            webSocketClientSZ.closeSocket(true);
        }
        if (webSocketClientNewData != null) {
            webSocketClientNewData.closeSocket(true);
        }
    }


    /**
     * Raw byte frames are not used; all data arrives through setStringAvailable.
     */
    @Override
    public void setDataAvailable(String command, DataEmitter emitter, ByteBufferList bb) {

    }

    @Override
    public void setOnCompleted(String command, Exception ex) {

    }

    @Override
    public void setClosedCallback(String command, Exception ex) {
       // Only the close of the portfolio snapshot socket starts the realtime client; each such
       // close creates a new client.
       if(command.equals("PORTFOLIO_ID 8 PERC")){
           webSocketClientNewData = new WebSocketClient("ws://ww4.research.example/researchsite/spring-websocket/hq", "PORTFOLIO_ID 8 RT_JSON", this);
           webSocketClientNewData.createSocket();
       }

    }

    /**
     * 获取最早和最晚净值日期
     */
    @Override
    public void showRetWorthData(NetWorthTimeResult netWorthTimeResult) {
        // Stored before branching, so a null result also clears the dates that later steps read.
        netWorthTimeResults = netWorthTimeResult;
        if (netWorthTimeResult != null) {
            // First link of the history chain; the SH series is requested over the portfolio's own
            // date range.
            presenter.getSHIndexNumber(netWorthTimeResult.firstBalanceDate + "", netWorthTimeResult.lastBalanceDate + "", SZ_STKCODE);
        } else {
            // A null result repeats both initial requests.
            presenter.getNetWorthTime("8");
            presenter.getKybIndexNumber("8");
        }
    }

    /**
     * 科研宝量化
     */
    @Override
    public void showKybLineData(List<PathDao> list) {
        pathDaokyb = list;
        // Logs a click statistic with event number 13 once the portfolio history arrives.
        SubmitClicklogUtil.instance().statisticsLog(mContext, 13);
    }

    @Override
    public void showSZLineData(List<PathDao> list) {
        pathDaoSZ = list;
        // Second link; reads netWorthTimeResults, which showRetWorthData must have set to a
        // non-null value.
        presenter.getGEMIndexNumber(netWorthTimeResults.firstBalanceDate + "", netWorthTimeResults.lastBalanceDate + "", GEM_STKCODE);
    }

    @Override
    public void showGEMLineData(List<PathDao> list) {
        pathDaoGem = list;
        // Final link; the handle merges the portfolio, GEM and SZ series into one chart data set.
        drawDataHandle = new DrawDataHandle(this, pathDaokyb, pathDaoGem, pathDaoSZ);
        String[] leftTilte = drawDataHandle.getLeftTitle();
        // pathDaokyb now holds the merged points, and touchBarClick later slices it.
        pathDaokyb = drawDataHandle.getKybData();
        netWorthGridChart.setLeftTitle(leftTilte);
        // The start and end dates are parsed as yyyyMMdd strings before the axis labels are built.
        bottomDateArr = drawDataHandle.getBottomDateArr(Tool.instance().getTimeLongS(netWorthTimeResults.firstBalanceDate + "", "yyyyMMdd"), Tool.instance().getTimeLongS(netWorthTimeResults.lastBalanceDate + "", "yyyyMMdd"));
        netWorthGridChart.setBottomDateArr(bottomDateArr);
        netWorthGridChart.setOriginalData(pathDaokyb);
        netWorthGridChart.setDetailsName(getResources().getString(R.string.kybNetWorths));
        netWorthGridChart.setOriginalBottomDateArr(bottomDateArr);

        // Four view heights are summed because this chart sits below the toolbar, both text views
        // and the intraday chart.
        netWorthGridChart.setOtherViewHeight(toolbar.getHeight() + kybNowTime.getHeight() + kybNetWorth.getHeight() + newestWorthGridChart.getHeight());
        netWorthGridChart.setViewDataList(drawDataHandle.getKybData());
        netWorthGridChart.invalidate();
    }

    @Override
    public void touchBarClick(float leftPercent, float rightPercent) {

        // The percentages count from the right. With 100 points, leftPercent 0.8 gives leftBegin
        // 20, and rightPercent 0.3 gives rightEnd 70.
        int leftBegin = (int) (pathDaokyb.size() * (1f - leftPercent));
        int rightEnd = (int) (pathDaokyb.size() * (1f - rightPercent));
        // Continuing the example, getNewDaoList keeps indices 20 up to 100 - 70 = 30, which is ten
        // points.
        List<PathDao> nKybData = getNewDaoList(leftBegin, rightEnd, pathDaokyb);
        String[] leftTilte = drawDataHandle.TouchLeftArr(nKybData);
        netWorthGridChart.setLeftTitle(leftTilte);
        // The slice must hold at least one point; get(0) on an empty slice throws
        // IndexOutOfBoundsException.
        String[] bottomDateArrNew = drawDataHandle.getBottomDateArr(nKybData.get(0).getTime(), nKybData.get(nKybData.size() - 1).getTime());
        netWorthGridChart.setBottomDateArr(bottomDateArrNew);
        netWorthGridChart.setTouchBar(true);
        netWorthGridChart.setOtherViewHeight(toolbar.getHeight() + kybNowTime.getHeight() + kybNetWorth.getHeight() + newestWorthGridChart.getHeight());
        netWorthGridChart.setViewDataList(nKybData);
        // The full series stays as the original data while only the slice is drawn.
        netWorthGridChart.setOriginalData(pathDaokyb);
        netWorthGridChart.invalidate();
    }

    /**
     * rightEnd is the number of points dropped from the end, not an end index; the result is empty
     * when leftBegin is at least size minus rightEnd.
     */
    private List<PathDao> getNewDaoList(int leftBegin, int rightEnd, List<PathDao> pathDaokyb) {
        List<PathDao> list = new ArrayList<>();
        for (int i = leftBegin; i < pathDaokyb.size() - rightEnd; i++) {
            // Each point is copied field by field, so the slice holds new objects rather than
            // references into the full series.
            PathDao pathDao = new PathDao();
            pathDao.setPercent(pathDaokyb.get(i).getPercent());
            pathDao.setDate(pathDaokyb.get(i).getDate());
            pathDao.setTime(pathDaokyb.get(i).getTime());
            pathDao.setData(pathDaokyb.get(i).getData());
            pathDao.setDataGem(pathDaokyb.get(i).getDataGem());
            pathDao.setPercentGem(pathDaokyb.get(i).getPercentGem());
            pathDao.setDataSz(pathDaokyb.get(i).getDataSz());
            pathDao.setPercentSz(pathDaokyb.get(i).getPercentSz());
            list.add(pathDao);
        }

        return list;
    }

    @Override
    public void showTagStockData(List<TagStock> list, TagDefine tagDefine, ArrayList<TagDefineRecomResult> tagDefineRecom) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // onDestroy closes the same clients as onPause, checking each for null.
        if (webSocketClientKYB != null) {
            webSocketClientKYB.closeSocket(true);
        }
        if (webSocketClientSZ != null) {
            webSocketClientSZ.closeSocket(true);
        }
        if (webSocketClientNewData != null) {
            webSocketClientNewData.closeSocket(true);
        }

    }
}
