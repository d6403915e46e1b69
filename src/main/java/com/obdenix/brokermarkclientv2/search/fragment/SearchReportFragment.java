/*
 * Shows a paged, pull-to-refresh list of research reports, optionally headed by news rows, and
 * opens report details, news, or downloaded attachments on tap. A refresh fetches page 1 on an
 * AsyncTask and posts the parse to the handler, which swaps mData and the OBJID-keyed summary,
 * image and attachment maps, then code 1 installs a new LazyAdapter. Scrolling to the end runs
 * loadmore, whose worker thread sends the JSON back as code 200 tagged with its page; the handler
 * appends it and scrolls. currentPage, isLoading, _currentPageResultCount and mData are shared
 * between these paths and are changed on the handler's thread. Attachment taps pass the same
 * handler to Tool, and a DOWNLOADFINISH message opens the local file.
 */
package com.obdenix.brokermarkclientv2.search.fragment;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.activity.OriginalActivity;
import com.obdenix.brokermarkclient.activity.OriginalDetailActivity;
import com.obdenix.brokermarkclient.activity.ReportDetailActivity;
import com.obdenix.brokermarkclient.data.common.ApplicationParams;
import com.obdenix.brokermarkclient.db.DatabaseHelper;
import com.obdenix.brokermarkclient.tool.ConVaule;
import com.obdenix.brokermarkclient.tool.Tool;
import com.obdenix.brokermarkclient.util.FileOpenIntentUtil;
import com.obdenix.brokermarkclient.util.HttpUtil;
import com.obdenix.brokermarkclient.util.ImageLoader;
import com.obdenix.brokermarkclient.util.JsonConvertor;
import com.obdenix.brokermarkclient.util.RankConvertor;
import com.obdenix.brokermarkclient.util.SharePreferenceUtil;
import com.obdenix.brokermarkclient.util.bean.OriginalBean;
import com.obdenix.brokermarkclient.widget.RefreshListView;
import com.obdenix.brokermarkclient.widget.ReportListFooterView;
import com.obdenix.brokermarkclientv2.presentation.converter.NewsConverter;
import com.obdenix.brokermarkclientv2.presentation.ui.base.BaseMainMVPFragment;
import com.obdenix.brokermarkclientv2.utils.HttpValues;
import com.obdenix.brokermarkclientv2.utils.UniversalImageLoader;
import com.fenlerel.common.utils.FileUtils;

import java.io.Serializable;
import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Overrides the hooks of BaseMainMVPFragment; only getLayoutId and initParams have bodies, the
 * view and selection hooks are empty.
 */
public class SearchReportFragment extends BaseMainMVPFragment {

  /**
   * Icon typeface for attachment type glyphs; assigned in define(), so it is set once the first
   * report row has been inflated and before operation() uses it.
   */
  private Typeface font;
  private RefreshListView mainList;
  private TextView searchNoResult;
  private LazyAdapter adapter;
  /**
   * News rows from the last parse, including the appended "more" entry; they are also inserted at
   * the front of mData, so adapter positions below newsData.size() are news rows.
   */
  private List<Map<String, Object>> newsData;
  /**
   * News search parameters from "news_pr"; EditArray flattens its array fields before it is handed
   * to OriginalActivity.
   */
  private Map<String, Object> newspr;
  /**
   * -1 until the first parse; mainListJsonConvert only reports growth in totalResults when the
   * previous value is 0 or more.
   */
  private int _totalResultcount = -1;
  /**
   * Holds mData.size() after a parse or an append and is zeroed when a load-more starts; below 20
   * the handler marks the footer NOMORE and OnScrollToEnd won't load.
   */
  private int _currentPageResultCount = 0;
  /**
   * 1-based number of the last requested page; raised before each load-more request, reset to 1 by
   * refresh, and lowered when a page's response has no reports list.
   */
  private int currentPage;
  /**
   * Rows backing the adapter: news rows (if any) followed by reports; replaced on refresh,
   * appended to on load-more.
   */
  private List<Map<String, Object>> mData;
  /**
   * Keyed by report OBJID; each value holds the report's preview image info, including its OBJID
   * and PAGENUM.
   */
  private HashMap<String, Map<String, Object>> attImageMap;
  /**
   * Summary text keyed by report OBJID, shown only in non-zero read modes.
   */
  private Map<String, Object> summaryMap;
  /**
   * Keyed by report OBJID; each value is a JSON array string listing that report's attachments
   * with OBJID and NAME.
   */
  private Map<String, Object> attachMap;
  /**
   * Scratch list overwritten for each report row rendered in operation().
   */
  private List<Map<String, Object>> attasData;
  /**
   * Rights list taken from HttpUtil.userRightList when an adapter is built; a matching brokerId
   * enables attachment clicks.
   */
  private List<Map<String, Object>> userRight;
  private ReportListFooterView footerView;
  /**
   * Base list URL; each request appends "&page=N" to it.
   */
  private String loadUrl;
  /**
   * Blocks overlapping load-mores; set in loadmore and cleared by the 200 and -2 paths.
   */
  private boolean isLoading = false;
  /**
   * Row style from user preferences: 0 uses the simple layout, non-zero adds summary and image,
   * and 2 also shows the image block with type and page count.
   */
  private int READ_MODE = 0;
  /**
   * Name and extension of the attachment matched by the last DOWNLOADFINISH message.
   */
  private String attachmentFileName;
  private String filetype;
  /**
   * Receives every result of this screen: DOWNLOADFINISH opens a file, 1 shows a refreshed list,
   * 200 appends a page, 400 saves the read mode and rebuilds the adapter, -100 and -2 toast
   * errors. Built without a Looper argument, it runs on the thread that constructs the fragment,
   * which is where mData and the adapter are touched.
   */
  private Handler handler = new Handler() {
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void handleMessage(Message msg) {
      // These footer checks run before dispatch for every message code, so even an error toast
      // updates the footer when fewer than 20 rows are held.
      if (_totalResultcount == 0) {
        footerView.setFooterViewStatus(ReportListFooterView.Status.NOMORE);
      }
      if (_currentPageResultCount < 20) {
        footerView.setFooterViewStatus(ReportListFooterView.Status.NOMORE);
      }

      if (msg.what == ConVaule.DOWNLOADFINISH) {
        Tool.instance().showTextToast(mContext, "已经下载完成，现在为您打开");
        // msg.obj is read as two ids separated by one space: attachment id first, report id
        // second.
        String[] arr = msg.obj.toString().split(" ");
        String bondId = arr[0];//原文档id
        String docId = arr[1];//研报id
        // Scans every report's attachment list for the attachment with that OBJID to recover its
        // name and extension; if several match the last wins, and if none match the fields keep
        // their earlier values.
        for (Map<String, Object> reportMap : mData) {
          String objId = Tool.instance().getString(reportMap.get("OBJID"));
          String attachStr = Tool.instance().getString(attachMap.get(objId));
          if (attachStr != null && attachStr.length() > 0) {
            List<Map<String, Object>> listAtt = JsonConvertor.jsonArray2List(attachStr);
            for (Map<String, Object> filesMap : listAtt) {
              if (Tool.instance().getString(filesMap.get("OBJID")).equals(bondId)) {
                attachmentFileName = filesMap.get("NAME").toString();
                // For "report.final.pdf" the last dot is at index 12, so filetype is "pdf"; a name
                // without a dot gives -1, and the whole name becomes the type.
                int nameLength = attachmentFileName.lastIndexOf(".");
                filetype = attachmentFileName.substring(nameLength + 1);
              }
            }
          }
        }
        // The local path is getPdfPath() plus attachment id and extension, so it only finds files
        // stored under that same naming.
        String currentFile = new FileUtils().getPdfPath() + bondId + "." + filetype;
        DatabaseHelper databaseHelper = new DatabaseHelper(mContext);
        // Opens only when the file exists on disk and is also recorded in the database; if either
        // check fails, the not-found toast is shown.
        if (new FileUtils().isPdfExist(currentFile) && Tool.instance().cheakPdfExistInDB(bondId, databaseHelper)) {
          if (!FileOpenIntentUtil.openFile(mContext, currentFile, attachmentFileName, bondId, docId)) {
            Tool.instance().showTextToast(mContext, "打开失败");
          }
        } else {
          Tool.instance().showTextToast(mContext, "找不到文件");
        }
      } else if (msg.what == 1) {
        //填充数据加载数据
        // 数据为空时，显示“无搜索结果”
        if (mData == null || mData.size() == 0) {
          // An empty or missing list after refresh shows only the no-result text; the old adapter
          // stays in place.
          searchNoResult.setVisibility(View.VISIBLE);
        } else {
          searchNoResult.setVisibility(View.GONE);
          // 数据不为空，正常刷新并且刷新完成之后的处理
          adapter = new LazyAdapter((Activity) mContext, READ_MODE);
          mainList.setAdapter(adapter);
        }
      } else if (msg.what == 200 && msg.arg1 != currentPage) {
        // A refresh reset the page while this load-more ran, so its page is dropped.
        footerView.setVisibility(View.GONE);
        isLoading = false;
      } else if (msg.what == 200) {
        // The reports and the three OBJID-keyed maps are all parsed from the same page JSON.
        String jsonString = msg.obj.toString();
        List<Map<String, Object>> addData = JsonConvertor.getList(jsonString, "reports");
        HashMap<String, Map<String, Object>> addAttImageMap = JsonConvertor.getMapInMapInMap(jsonString, "attImageMap");
        Map<String, Object> addSummaryMap = JsonConvertor.getMapInMap(jsonString, "summaryMap");
        Map<String, Object> addAttachMap = JsonConvertor.getMapInMap(jsonString, "reportAttachMap");
        // A missing reports list rolls currentPage back to the last appended page; in both the
        // missing and the empty case _currentPageResultCount stays at the 0 set by loadmore, so
        // the next scroll-to-end shows NOMORE instead of loading.
        if (addData != null) {
          if (addData.size() > 0) {
            mData.addAll(addData);
            // This becomes the total row count, so after any non-empty page it is 20 or more and
            // loading can go on until a page fails, comes back empty, or mData exceeds
            // _totalResultcount.
            _currentPageResultCount = mData.size();
          }
        } else {
          currentPage--;
        }
        // Merged rather than replaced, so rows from earlier pages keep their summaries, images and
        // attachments.
        if (addAttImageMap != null) {
          attImageMap.putAll(addAttImageMap);
        }
        if (addSummaryMap != null) {
          summaryMap.putAll(addSummaryMap);
        }
        if (addAttachMap != null) {
          attachMap.putAll(addAttachMap);
        }
        footerView.setVisibility(View.GONE);
        if (adapter == null) {
          adapter = new LazyAdapter((Activity) mContext, READ_MODE);
          mainList.setAdapter(adapter);
        }
        adapter.notifyDataSetChanged();
        // Page 3 scrolls to position 41 past any news rows, with a 50 px top offset. The +1
        // matches the click handler's position - 1, where position 0 is taken by the list header.
        mainList.setSelectionFromTop((currentPage - 1) * 20 + 1 + (newsData != null ? newsData.size() : 0), 50);
        // Puts the footer back to NORMAL, overriding the NOMORE that the checks at the top may
        // have set for this same message.
        footerView.setFooterViewStatus(ReportListFooterView.Status.NORMAL);
        isLoading = false;
      } else if (msg.what == 400) {
        // Persists the current READ_MODE and installs a new adapter, since an adapter keeps the
        // mode it was built with.
        SharePreferenceUtil.saveReadMode(mContext, READ_MODE);
        adapter = new LazyAdapter((Activity) mContext, READ_MODE);
        mainList.setAdapter(adapter);
        Tool.instance().showTextToast(mContext, msg.obj.toString());
      } else if (msg.what == -100) {
        Tool.instance().showTextToast(mContext, msg.obj.toString());
      } else if (msg.what == -2) {
        // Clears isLoading, but _currentPageResultCount is still the 0 set by loadmore, so a later
        // scroll-to-end shows NOMORE until a refresh resets it.
        footerView.setFooterViewStatus(ReportListFooterView.Status.ERROR);
        Tool.instance().showTextToast(mContext, msg.obj.toString());
        isLoading = false;
      } else if (msg.what == -500) {
      }
      super.handleMessage(msg);
    }
  };

  @Override
  protected int getLayoutId() {
    return R.layout.layout_fragment_reportlist;
  }

  @Override
  protected void initViews(LayoutInflater layout) {
  }

  /**
   * The order is needed: views and listeners exist before the arguments are parsed, and the
   * adapter is set before autoRefresh, because refresh's onPostExecute calls
   * adapter.notifyDataSetChanged. The bundle keys read are "condition", "url" and "DEFAULTJSON".
   */
  @Override
  protected void initParams(Bundle savedInstanceState) {
    findViewById();
    setListener();
    currentPage = 1;
    String _title;
    loadUrl = HttpUtil.REPORTLIST_URL;
    Bundle bundle = getArguments();
    if (bundle != null) {
      _title = bundle.getString("condition");
      if (_title != null) {
        _title.toString();
      }
      String url = bundle.getString("url");
      // A null or empty url keeps HttpUtil.REPORTLIST_URL as the base.
      if (!"".equals(url) && url != null) {
        loadUrl = url;
      }
      Object _defaultjson = bundle.get("DEFAULTJSON");
      if (_defaultjson != null) {
        String defaultjson = _defaultjson.toString();
        if (!"".equals(defaultjson)) {
          // Prefills the list from JSON passed in the arguments; defaultFlag true stops a growth
          // message from being sent for it.
          mainListJsonConvert(defaultjson, true);
        }
      }
    }
    //控制行显示属性
    SharedPreferences share = mContext.getSharedPreferences(SharePreferenceUtil.SHARE_USER_HABIT, Context.MODE_PRIVATE);
    // Read from the user-habit preferences with 0 as default; the value is fixed into each adapter
    // when it is built.
    READ_MODE = share.getInt(
        SharePreferenceUtil.SHARE_USER_HABIT_READMODE,
        0);

    adapter = new LazyAdapter((Activity) mContext, READ_MODE);
    mainList.setAdapter(adapter);
    mainList.autoRefresh();
  }

  @Override
  protected void onFragmentSelected() {

  }

  @Override
  protected void onFragmentUnselected() {

  }

  /**
   * The footer is added once and starts hidden; its "footer" tag is what the click listener checks
   * to ignore taps on it.
   */
  private void findViewById() {
    mainList = (RefreshListView) findViewById(R.id.reportlist);
    footerView = new ReportListFooterView(mContext, ReportListFooterView.Status.NORMAL);
    footerView.setTag("footer");
    mainList.addFooterView(footerView);
    footerView.setVisibility(View.GONE);
    searchNoResult = (TextView) findViewById(R.id.searchNoResult);
    // Fills the shared HttpUtil.pinYinStockList from the saved prefix data only when it is null or
    // empty.
    if (HttpUtil.pinYinStockList == null || HttpUtil.pinYinStockList.size() == 0) {
      HttpUtil.pinYinStockList = JsonConvertor.getList(ApplicationParams.getPrefixlistData(), "prefixlist");
    }
  }

  private void setListener() {
    // Position 0 is the list header, so list position p maps to row p - 1. With 3 news items plus
    // the "more" entry (newsData size 4), positions 1 to 3 open the news items and position 4
    // opens the news list screen. Every other position opens the report at mData row p - 1, which
    // counts the news rows at its front.
    mainList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> l, View v, int position, long id) {
        if (!v.getTag().toString().equals("footer")) {
          if (newsData != null && newsData.size() > 0 && position <= newsData.size()) {
            if (position < newsData.size()) {
              Map<String, Object> map = newsData.get(position - 1);
              OriginalBean bean = new OriginalBean();
              bean.setDtime(Tool.instance().getString(map.get("dtime")));
              bean.setAuthor(Tool.instance().getString(map.get("author")));
              bean.setTitle(Tool.instance().getString(map.get("title")));
              bean.setAttach_type(Tool.instance().getString(map.get("attach_type")));
              bean.setId(Tool.instance().getString(map.get("id")));
              Intent intent = new Intent(mContext, OriginalDetailActivity.class);
              intent.putExtra("bean", bean);
              startActivity(intent);
            } else if (position == newsData.size()) {
              Intent intentOriginal = new Intent(mContext, OriginalActivity.class);
              // Flattens newspr's array fields before it is put in the intent.
              EditArray();
              intentOriginal.putExtra("newspr", (Serializable) newspr);
              startActivity(intentOriginal);
            }
          } else {
            Map<String, Object> map = mData.get(position - 1);
            String docid = Tool.instance().getString(map.get("OBJID"));
            Intent intent = new Intent(mContext, ReportDetailActivity.class);
            intent.putExtra("docid", docid);
            startActivity(intent);
          }
        }
      }

    });
    // Pull-to-refresh and auto refresh both reload page 1; scrolling to the end loads more only
    // when at least 20 rows are held, the total isn't exceeded and no load is running, otherwise
    // the footer shows NOMORE.
    mainList.setOnRefreshListener(new RefreshListView.OnRefreshListener() {

      @Override
      public void onRefresh() {
        refreshAsyncTask();
      }

      @Override
      public void onAutoRefresh() {
        refreshAsyncTask();
      }

      @Override
      public void OnScrollToEnd() {
        if (_currentPageResultCount >= 20 &&
            !(mData.size() > _totalResultcount) && !isLoading) {
          loadmore();
        } else {
          footerView.setFooterViewStatus(ReportListFooterView.Status.NOMORE);
          footerView.setVisibility(View.VISIBLE);
        }
      }
    });
  }

  /**
   * Turns each of the four fields, when non-empty, from JSON array text into comma-separated text
   * by stripping brackets and double quotes, so ["a","b"] becomes a,b. It changes newspr in place,
   * so a second call finds nothing left to strip.
   */
  private void EditArray() {
    String search = Tool.instance().getString(newspr.get("searches"));
    //判断是否为空
    if (!search.equals("")) {
      search = search.replace("[", "").replace("]", "").replaceAll("\"", "");
      newspr.put("searches", search);
    }

    String cjtypes = Tool.instance().getString(newspr.get("cjtypes"));
    if (!cjtypes.equals("")) {
      cjtypes = cjtypes.replace("[", "").replace("]", "").replaceAll("\"", "");
      newspr.put("cjtypes", cjtypes);
    }

    String doccolumns = Tool.instance().getString(newspr.get("doccolumns"));
    if (!doccolumns.equals("")) {
      doccolumns = doccolumns.replace("[", "").replace("]", "").replaceAll("\"", "");
      newspr.put("doccolumns", doccolumns);
    }

    String sources = Tool.instance().getString(newspr.get("sources"));
    if (!sources.equals("")) {
      sources = sources.replace("[", "").replace("]", "").replaceAll("\"", "");
      newspr.put("sources", sources);
    }
  }

  /**
   * Fetches page 1 in the background; the parse and the swap of mData are posted to the handler so
   * they run on its thread, then code 1 installs the new adapter.
   */
  private void refreshAsyncTask() {
    new AsyncTask<Void, Void, Void>() {
      @Override
      protected Void doInBackground(Void... params) {
        try {
          String url = loadUrl + "&page=1";
          String jsonString = HttpUtil.getRequest(url, mContext);
          // A null response skips parsing, while onPostExecute still notifies the adapter and ends
          // the refresh.
          if (jsonString != null) {
            // The raw JSON is cached as the last main list only when the host activity's local
            // class name is MainActivity and the response has no check_session_status.
            if (mContext != null && ((Activity) mContext).getLocalClassName().equals("MainActivity")) {
              Map<String, Object> checkSessionMap = JsonConvertor.getMap(jsonString);
              if (checkSessionMap.get("check_session_status") == null) {
                SharePreferenceUtil.saveLastMainListJson(mContext, jsonString);
              }
            }
            // The list reads mData on the UI thread, so the new page replaces it there
            final String json = jsonString;
            handler.post(new Runnable() {
              public void run() {
                try {
                  // The page is reset in the same posted step that replaces mData, so data and
                  // page number never disagree on the handler's thread.
                  currentPage = 1;
                  mainListJsonConvert(json, false);
                  sendMessage(1, null);
                } catch (Exception e) {
                  sendMessage(-100, "刷新数据异常");
                }
              }
            });
          }
        } catch (SocketTimeoutException e) {
          // A timeout and any other failure both end in a -100 toast, with different texts.
          sendMessage(-100, "连接超时");
          e.getStackTrace();
        } catch (Exception e) {
          sendMessage(-100, "刷新数据异常");
          e.getStackTrace();
        }
        return null;
      }

      @Override
      protected void onPostExecute(Void result) {
        adapter.notifyDataSetChanged();
        mainList.onRefreshComplete();
      }
    }.execute();
  }

  /**
   * Runs on the UI thread from OnScrollToEnd: it marks loading, zeroes _currentPageResultCount,
   * shows the footer and claims the next page before the worker starts. The worker only does the
   * HTTP call and hands the JSON to the handler as code 200; a null response or an exception
   * becomes code -2.
   */
  private void loadmore() {
    isLoading = true;
    _currentPageResultCount = 0;
    footerView.setFooterViewStatus(ReportListFooterView.Status.NORMAL);
    footerView.setVisibility(View.VISIBLE);
    // Captured in a final local so the message carries the page it actually fetched, even if a
    // refresh resets currentPage meanwhile.
    final int page = ++currentPage;
    new Thread() {
      public void run() {
        try {
          // The pre-increment on the UI thread means that from page 1 this requests page 2.
          // currentPage is shared with the handler's scroll position math.
          String jsonString = HttpUtil.getRequest(loadUrl + "&page=" + String.valueOf(page), mContext);
          if (jsonString != null) {
            Message msg = new Message();
            msg.what = 200;
            msg.arg1 = page;
            msg.obj = jsonString;
            handler.sendMessage(msg);
          } else {
            sendMessage(-2, "更多加载异常");
          }
        } catch (Exception e) {
          e.printStackTrace();
          sendMessage(-2, "更多加载异常");
        }
      }
    }.start();
  }

  /**
   * Posts a handler code with an optional toast text; Handler.sendMessage can be called from any
   * thread, so both workers use it.
   */
  private void sendMessage(int what, String obj) {
    Message msg = new Message();
    msg.what = what;
    msg.obj = obj;
    handler.sendMessage(msg);
  }

  /**
   * Replaces all list state from one response. If it carries check_session_status, the state is
   * left as it was and -500 is sent. News rows get a "more" entry appended (imagePic "false") and
   * are placed before the reports: 3 news and 20 reports give newsData 4, mData 24 and
   * _currentPageResultCount 24.
   */
  private void mainListJsonConvert(String json, boolean defaultFlag) {
    Map<String, Object> checkSessionMap = JsonConvertor.getMap(json);
    if (checkSessionMap.get("check_session_status") == null) {
      mData = JsonConvertor.getList(json, "reports");
      newsData = JsonConvertor.getList(json, "news");
      //当有新闻跳新闻加载更多
      if (newsData != null && newsData.size() > 0) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("title", "查看更多");
        map.put("imagePic", "false");
        newsData.add(map);
        mData.addAll(0, newsData);
      }
      //设置了订阅的新闻列表
      newspr = JsonConvertor.getMapInMap(json, "news_pr");
      summaryMap = JsonConvertor.getMapInMap(json, "summaryMap");
      attImageMap = JsonConvertor.getMapInMapInMap(json, "attImageMap");
      attachMap = JsonConvertor.getMapInMap(json, "reportAttachMap");
      int old = _totalResultcount;
      Map<String, Object> map = JsonConvertor.getMapInMap(json, "pagedresult");
      // A missing totalResults throws on unboxing; on the refresh path that exception becomes the
      // -100 toast.
      _totalResultcount = (Integer) map.get("totalResults");
      int dif = _totalResultcount - old;
      // Growth is reported only after an earlier parse and not for default JSON: totals 100 then
      // 103 send code 500 with 3.
      if (old >= 0 && dif > 0 && !defaultFlag) {
        Message msg = new Message();
        msg.obj = dif;
        msg.what = 500;
        handler.sendMessage(msg);
      }
      //设置当前页面展示个数
      if (mData != null) {
        _currentPageResultCount = mData.size();
      }
    } else {
      handler.sendEmptyMessage(-500);
    }
  }

  // 根据服务返回报告的个数对页面进行初始化
  private class LazyAdapter extends BaseAdapter {
    private Activity mActivity;
    /**
     * One loader per adapter, built on the application context; it fetches report preview images
     * in non-zero read modes.
     */
    public ImageLoader imageLoader;
    private int readMode = 0;
    @Override
    public int getViewTypeCount() {
      return 2;
    }
    @Override
    public int getItemViewType(int position) {
      //位置控制
      int type = 0;
      if (newsData != null && newsData.size() > 0) {
        if (position < newsData.size()) {
          type = 0;
        } else {
          type = 1;
        }
      } else {
        type = 1;
      }
      return type;
    }

    public LazyAdapter(Activity activity, int readMode) {
      imageLoader = new ImageLoader(activity.getApplicationContext());
      this.readMode = readMode;
      mActivity = activity;
      // Rights are read when the adapter is built, so hasRight sees the list as it was at that
      // moment.
      userRight = HttpUtil.userRightList;
    }

    @Override
    public int getCount() {
      return mData != null ? mData.size() : 0;
    }

    @Override
    public Object getItem(int i) {
      return mData.get(i);
    }

    @Override
    public long getItemId(int i) {
      return i;
    }

    /**
     * getViewTypeCount returns 2, so a recycled view always comes from the same type and its tag
     * holds the matching holder. readMode is fixed per adapter, so a recycled report view always
     * has the layout that mode inflates.
     */
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
      LayoutInflater inflater = mActivity.getLayoutInflater();
      int type = getItemViewType(i);
      HomeListViewHolder holder = null;
      HomeNewsHolder homeNewsHolder = null;
      if (view == null) {
        if (type == 1) {
          holder = new HomeListViewHolder();
          // The simple layout leaves the summary, image, type and relayout fields of the holder
          // null; operation only touches them in non-zero modes or after a null check.
          if (readMode != 0) {
            view = inflater.inflate(R.layout.items, null);
            holder.report_summary = view.findViewById(R.id.summary);
            holder.report_image = view.findViewById(R.id.reportimage);
            holder.typePage = view.findViewById(R.id.typePage);
            holder.reportRelayout = view.findViewById(R.id.reportRelayout);
          } else {
            view = inflater.inflate(R.layout.simple_items, null);
          }
          define(view, holder);
          view.setTag(holder);
        } else if (type == 0) {
          homeNewsHolder = new HomeNewsHolder();
          view = inflater.inflate(R.layout.news_list_layout, null);
          homeNewsHolder.report_news_time = view.findViewById(R.id.report_news_time);
          homeNewsHolder.report_news_image = view.findViewById(R.id.report_news_image);
          homeNewsHolder.report_news_title = view.findViewById(R.id.report_news_title);
          homeNewsHolder.news_linear_layout = view.findViewById(R.id.news_linear_layout);
          homeNewsHolder.report_news_read_all = view.findViewById(R.id.report_news_red_all);
          view.setTag(homeNewsHolder);
        }
      } else {
        if (type == 1) {
          holder = (HomeListViewHolder) view.getTag();
        } else if (type == 0) {
          homeNewsHolder = (HomeNewsHolder) view.getTag();
        }
      }
      if (type == 0) {
        operationNews(i, homeNewsHolder);
      } else if (type == 1) {
        operation(i, holder);
      }
      return view;
    }

    /**
     * Fills a news row. The "more" entry (imagePic "false") shows only its read-all text and hides
     * the news body. The image URL uses the daily endpoint plus id when image2 is "true", else the
     * comment endpoint plus broker name.
     */
    private void operationNews(int i, HomeNewsHolder holder) {
      final Map<String, Object> mMap = mData.get(i);

      holder.report_news_time.setText(Tool.instance().getString(mMap.get("cjdate")));
      holder.report_news_title.setText(Html.fromHtml(Tool.instance().getString(mMap.get("title")).toString()));
      if (Tool.instance().getString(mMap.get("imagePic")).equals("false")) {
        holder.report_news_read_all.setVisibility(View.VISIBLE);
        holder.report_news_read_all.setText(Html.fromHtml(Tool.instance().getString(mMap.get("title"))).toString());
        holder.news_linear_layout.setVisibility(View.GONE);
      } else {
        holder.report_news_read_all.setVisibility(View.GONE);
        holder.news_linear_layout.setVisibility(View.VISIBLE);
      }
      String imageUrl;
      if (Tool.instance().getString(mMap.get("image2")).equals("true")) {
        imageUrl = HttpValues.GET_DAILY_IMAGE_URL + Tool.instance().getString(mMap.get("id"));
      } else {
        // brokerId "6" gets a fixed broker name; any other empty name is looked up by
        // NewsConverter. Both writes go into the row map, so the name stays in mData for later
        // binds.
        if (Tool.instance().getString(mMap.get("brokerId")).equals("6")) {
          mMap.put("brokerName", "中金公司");
          imageUrl = HttpValues.GET_COMMENT_IMAGE_URL + Tool.instance().getString(mMap.get("brokerName"));
        } else {
          if (Tool.instance().getString(mMap.get("brokerName")).equals("")) {
            mMap.put("brokerName", NewsConverter.getBrokerName(Tool.instance().getString(mMap.get("brokerId"))));
          }
          imageUrl = HttpValues.GET_COMMENT_IMAGE_URL + Tool.instance().getString(mMap.get("brokerName"));
        }
      }
      UniversalImageLoader.imageloader(imageUrl, holder.report_news_image);
    }

    /**
     * Fills a report row. OBJID, DOCTYPENAME and DOCCOLUMNDESC are read with toString, and
     * INVESTRANK, INDUSTRYRANK and, in non-zero modes, IMAGEFLAG are unboxed as Integer, so each
     * must be present.
     */
    private void operation(int i, HomeListViewHolder holder) {
      final Map<String, Object> mMap = mData.get(i);
      String objid = mMap.get("OBJID").toString();
      String time = (String) mMap.get("WRITETIME");
      holder.report_time.setText(time);
      String brokerName = (String) mMap.get("BROKERNAME");
      String analyst = (String) mMap.get("ORIGINALAUTHOR");
      String doctypename = mMap.get("DOCTYPENAME").toString();
      String doccolumndesc = mMap.get("DOCCOLUMNDESC").toString();
      // Broker "X" with analyst "Li" renders as "X|Li" then the gray "type|column"; a null analyst
      // or "无作者" drops the "|Li" part.
      if (analyst == null || "无作者".equals(analyst)) {
        analyst = "";
      } else {
        analyst = "|" + analyst;
      }
      holder.report_brokername.setText(
          Html.fromHtml(brokerName + analyst + "&nbsp;&nbsp;<font color='#999999'>" + doctypename + "|" + doccolumndesc + "</font>"));
      Object _investOrigin = mMap.get("INVESTRANKORIGIN");
      Object _industryOrign = mMap.get("INDUSTRYRANKORIGIN");
      int investRank = (Integer) mMap.get("INVESTRANK");
      int industryRank = (Integer) mMap.get("INDUSTRYRANK");
      StringBuffer sb = new StringBuffer();
      // The leading img tag is drawn through Tool's ImageGetter passed to Html.fromHtml below.
      sb.append("<img src=\"2130837909\"/>");
      String title = (String) mMap.get("TITLE");
      sb.append(title);
      sb.append("&nbsp;");
      sb.append("<font size=10>");
      Object _pageNum = mMap.get("PAGENUM");
      String pageNum = Tool.instance().getString(_pageNum);
      String recommendation = RankConvertor.getRecommendationByRank(investRank, _investOrigin, industryRank, _industryOrign);
      if (recommendation != null) {
        sb.append(recommendation);
      }
      // Adds a small gray page count such as "12页" after any recommendation from RankConvertor.
      if (pageNum != null) {
        sb.append("&nbsp;<small><font color='#999999'>");
        sb.append(pageNum + "页");
        sb.append("</font></small>");
      }
      holder.report_title.setText(
          Html.fromHtml(sb.toString(), Tool.instance().getImageGetter(mContext), null));
      Object _tagline = mMap.get("TAGLINE");
      Object _stkname = mMap.get("STKNAME");
      Object _stkcode = mMap.get("STKCODE");
      // Tag text shows commas as spaces, so "a,b" is shown as "a b"; the stock line appears as
      // "name(code)" only when both values are present.
      if (_tagline != null) {
        String currentTagline = _tagline.toString();
        holder.report_tag.setVisibility(View.VISIBLE);
        holder.report_tag.setText(
            currentTagline.replace(",", " "));
      } else {
        holder.report_tag.setVisibility(View.GONE);
      }
      if (_stkname != null && _stkcode != null) {
        String stkname = _stkname.toString();
        String stkcode = _stkcode.toString();
        holder.report_stk.setText(stkname + "(" + stkcode + ")");
        holder.report_stk.setVisibility(View.VISIBLE);
      } else {
        holder.report_stk.setVisibility(View.GONE);
      }
      if (readMode != 0) {
        Object _summary = summaryMap.get(objid);
        if (_summary != null) {
          String summary = _summary.toString();
          holder.report_summary.setText(summary);
          holder.report_summary.setVisibility(View.VISIBLE);
        } else {
          holder.report_summary.setVisibility(View.GONE);
        }
        int imageFlag = (Integer) mMap.get("IMAGEFLAG");
        // The placeholder is set first so a recycled row doesn't show the previous report's image
        // before the loader fills this one.
        holder.report_image.setImageResource(R.drawable.image_bg);
        if (imageFlag == 1) {
          holder.report_image.setVisibility(View.VISIBLE);
        } else {
          holder.report_image.setVisibility(View.GONE);
        }
        if (attImageMap != null) {
          Map<String, Object> oneAttImageMap = attImageMap.get(objid);
          if (oneAttImageMap != null) {
            String imageUrl = HttpUtil.REPORTLIST_IMAGE_URL + oneAttImageMap.get("OBJID");
            imageLoader.DisplayImage(imageUrl, holder.report_image, true);
          }
        }
      }
      final String brokerId = Tool.instance().getString(mMap.get("BROKERID"));
      // Recycled rows still hold the previous report's attachment lines, so they are cleared
      // before the new ones are added.
      if (holder.report_attach.getChildCount() > 0) {
        holder.report_attach.removeAllViews();
      }
      // Ends as the name of the last attachment looped over; the readMode 2 block uses it for the
      // type label.
      String report = "";
      if (attachMap != null) {
        String attachStr = Tool.instance().getString(attachMap.get(objid));

        if (attachStr != null && attachStr.length() > 0) {
          attasData = JsonConvertor.jsonArray2List(attachStr);
          int attSize = 0;
          if (attasData != null) {
            attSize = attasData.size();
          }
          // Each attachment gets one line. The name is checked for "pdf", then "doc", then "ppt"
          // to choose the glyph, so "x.docx" gets the doc glyph, and other names hide the line.
          // Only brokers with a right get a click listener; the others are grayed out.
          for (int atti = 0; atti < attSize; atti++) {
            final Map<String, Object> map = attasData.get(atti);
            LinearLayout linear = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.report_desc_layout, null);
            TextView iv_pdf_report = linear.findViewById(R.id.iv_pdf_report);
            TextView reportName = linear.findViewById(R.id.reportName);
            report = Tool.instance().getString(map.get("NAME"));
            if (!report.equals("")) {
              iv_pdf_report.setTypeface(font);
              if (report.contains("pdf")) {
                iv_pdf_report.setText(getResources().getString(R.string.btn_pdf));
              } else if (report.contains("doc")) {
                iv_pdf_report.setText(getResources().getString(R.string.btn_doc));
              } else if (report.contains("ppt")) {
                iv_pdf_report.setText(getResources().getString(R.string.btn_ppt));
              } else {
                linear.setVisibility(View.GONE);
              }
              iv_pdf_report.setTextColor(Color.RED);
              reportName.setText(report);
            }

            if (hasRight(brokerId)) {
              linear.setOnClickListener(new AttachOnClick(map));
            } else {
              iv_pdf_report.setTextColor(getResources().getColor(R.color.gray));
              reportName.setTextColor(getResources().getColor(R.color.gray));
            }
            holder.report_attach.addView(linear);
            holder.report_attach.setVisibility(View.VISIBLE);
          }
        } else {
          holder.report_attach.setVisibility(View.GONE);
        }
      }
      // Mode 2 shows the image block only when IMAGEFLAG is 1 and labels it with the last
      // attachment's type and page count, for example "PDF  12P".
      if (readMode == 2) {
        int imageFlag = (Integer) mMap.get("IMAGEFLAG");
        holder.report_image.setImageResource(R.drawable.image_bg);
        if (imageFlag == 1) {
          holder.reportRelayout.setVisibility(View.VISIBLE);
        } else {
          holder.reportRelayout.setVisibility(View.GONE);
        }
        Map<String, Object> oneAttImageMap = new HashMap<String, Object>();
        if (attImageMap != null) {
          oneAttImageMap = attImageMap.get(objid);
        }
        String imgPage = "";
        if (oneAttImageMap != null) {
          Object _pagesize = oneAttImageMap.get("PAGENUM");
          if (_pagesize != null) {
            int pagesize = (Integer) _pagesize;
            if (pagesize > 0) {
              imgPage = pagesize + "P";
            }
          }
        }
        if (oneAttImageMap != null) {
          String imageUrl = HttpUtil.REPORTLIST_IMAGE_URL + oneAttImageMap.get("OBJID");
          imageLoader.DisplayImage(imageUrl, holder.report_image, true);
          String type = "";
          if (report.contains("pdf")) {
            type = "PDF";
          } else if (report.contains("doc")) {
            type = "DOC";
          } else if (report.contains("ppt")) {
            type = "PPT";
          }
          holder.typePage.setText(type + "  " + imgPage);
        }
      } else {//如果非二级模式,则清除布局
        // reportRelayout is null in the simple layout used by mode 0, hence the check.
        if (holder.reportRelayout != null) {
          holder.reportRelayout.setVisibility(View.GONE);
        }
      }
    }

    /**
     * Holds one attachment's map and passes it with the fragment's handler to
     * Tool.getReportAttach1, using the parent activity when this activity is embedded in one.
     */
    private class AttachOnClick implements View.OnClickListener {
      private Map<String, Object> mMap;

      private AttachOnClick(Map<String, Object> mMap) {
        this.mMap = mMap;
      }

      public void onClick(View v) {
        if (mActivity.getParent() != null) {
          Tool.instance().getReportAttach1(mActivity.getParent(), mMap, handler);
        } else {
          Tool.instance().getReportAttach1(mActivity, mMap, handler);
        }
      }
    }

    /**
     * True when any rights entry's brokerId, compared as a string, equals the row's BROKERID, so
     * "12" matches an Integer 12; a null list gives false.
     */
    private boolean hasRight(String brokerId) {
      if (userRight != null) {
        int size = userRight.size();
        for (int i = 0; i < size; i++) {
          Object _brokerId = userRight.get(i).get("brokerId");
          if (_brokerId != null && brokerId.equals(_brokerId.toString())) {
            return true;
          }
        }
        return false;
      }

      return false;
    }

    /**
     * Binds the views that both report layouts share; title and time ids come from
     * com.rey.material's R. It also loads the icon font from assets on each call.
     */
    private void define(View view, HomeListViewHolder holder) {
      holder.report_attach = view.findViewById(R.id.layout_attach);
      holder.report_title = view.findViewById(com.rey.material.R.id.title);
      holder.report_time = view.findViewById(com.rey.material.R.id.time);
      holder.report_brokername = view.findViewById(R.id.menu_brokername);
      holder.report_stk = view.findViewById(R.id.stknamecode);
      holder.report_tag = view.findViewById(R.id.tag);
      font = Typeface.createFromAsset(mActivity.getAssets(), "fontawesome-webfont.ttf");
    }
  }

  /**
   * View cache for a news row, stored as the row view's tag.
   */
  public class HomeNewsHolder {
    private TextView report_news_time;
    private ImageView report_news_image;
    private TextView report_news_title;
    private LinearLayout news_linear_layout;
    private TextView report_news_read_all;
  }

  /**
   * View cache for a report row; report_image, report_summary, reportRelayout and typePage are
   * only set for the non-zero read mode layout.
   */
  public class HomeListViewHolder {
    private TextView report_time;
    private ImageView report_image;
    private TextView report_title;
    private TextView report_brokername;
    private TextView report_stk;
    private TextView report_tag;
    private TextView report_summary;
    private LinearLayout report_attach;
    private RelativeLayout reportRelayout;
    private TextView typePage;
  }
}
