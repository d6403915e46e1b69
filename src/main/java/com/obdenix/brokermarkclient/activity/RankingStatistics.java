/*
 * Shows one hot-ranking list picked by the "TYPE" intent extra (REPORT, STOCK or INVRELA), with a
 * row of period tabs above a pager that holds one matching fragment. Tab clicks and the type
 * chooser both build a URL in getTypeUrl from the selected tab (mPosition) and the chosen count
 * type (typePosition), and RankingReportData posts to it off the main thread and passes the JSON
 * reply to the fragment at index 0. On creation, while the shared stock lookup in ConVaule is
 * still empty, DataGain fetches the full stock list, writes it to a file and parses it into
 * ConVaule.listMap and ConVaule.listList. The fields layout, viewPager, fragmentList, tabWidth and
 * menu are inherited from BaseFragmentActivity and set or used here.
 */
package com.obdenix.brokermarkclient.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.artifex.mupdfdemo.AsyncTask;
import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.adapter.BaseSimpleAdapter;
import com.obdenix.brokermarkclient.fragment.BrokerFragment;
import com.obdenix.brokermarkclient.fragment.IndustryFragment;
import com.obdenix.brokermarkclient.fragment.ReportFragment;
import com.obdenix.brokermarkclient.fragment.StockFragment;
import com.obdenix.brokermarkclient.tool.ConVaule;
import com.obdenix.brokermarkclient.tool.Tool;
import com.obdenix.brokermarkclient.util.HttpUtil;
import com.obdenix.brokermarkclient.util.JsonConvertor;
import com.obdenix.brokermarkclient.widget.HomeActionBar1;
import com.obdenix.brokermarkclientv2.utils.HttpValues;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class RankingStatistics extends BaseFragmentActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private HomeActionBar1 homeActionBar;
    private PopupWindow popwindow;
    /**
     * Read by the tab click handler to reset the previous tab, and by setStatictisUrl to reload
     * the tab that is showing.
     */
    private int mPosition = 0;// 当前选中的标签位置
    /**
     * Set from the TYPE extra in initOperation and read later by tab sizing, URL building and
     * reply routing, so it must be set before addTabText runs.
     */
    private String type;
    private SharedPreferences sp;
    private ReportFragment reportFragment;
    private StockFragment stockFragment;
    private IndustryFragment industryFragment;
    private BrokerFragment brokerFragment;
    /**
     * Indexed by typePosition in setStatictisUrl to set the action bar's ranking label.
     */
    private String[] readRank;//排行类型列表
    /**
     * Entries are compared with "d0" to "d3" in getDataUrl to pick a period.
     */
    private String[] dayCode;
    /**
     * The two choices in showDataChoice; index 0 or 1 becomes typePosition.
     */
    private ArrayList<Object> origList;//类型选项
    private AlertDialog.Builder builder;
    private AlertDialog dialog;
    private float min = 0f, max = 0f;
    /**
     * In INVRELA URLs, 0 selects type=COMPANY_COUNT and 1 selects type=TIMES; IndustryFragment
     * also gets it with each reply.
     */
    private int typePosition = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_rankingstatistics);
        // initDefine must run first, because initOperation uses homeActionBar, layout and
        // viewPager, which are looked up there.
        initDefine();
        initOperation();

    }

    @Override
    protected void initDefine() {
        super.initDefine();
        // Only getDataUrl writes to these preferences, under "RankStaPosition".
        sp = getSharedPreferences("config", Context.MODE_PRIVATE);
        homeActionBar = (HomeActionBar1) findViewById(R.id.homeActionBar1);
        // layout receives the tabs built in addTabText, and viewPager is filled by setViewPager.
        layout = (LinearLayout) findViewById(R.id.layout_menu);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
    }

    @Override
    protected void initOperation() {
        super.initOperation();

        type = getIntent().getStringExtra("TYPE");
        homeActionBar.getTvFirstface().setText(R.string.menu_item15);
        readRank = getResources().getStringArray(R.array.rankInvrelaType);
        dayCode = getResources().getStringArray(R.array.daycode);
        // The label starts at the first entry and is visible only for INVRELA, the one type whose
        // URL depends on typePosition.
        homeActionBar.getTvRanking().setText(readRank[0]);
        homeActionBar.getTvRanking().setVisibility(View.INVISIBLE);
        if (type.equals("INVRELA")) {
            homeActionBar.getTvRanking().setVisibility(View.VISIBLE);
        }
        // Clicks go to onClick below, which dispatches on the view id.
        homeActionBar.getTvRanking().setOnClickListener(this);
        origList = new ArrayList<Object>();
        origList.add("调研家数");
        origList.add("调研次数");
        String[] tabArr = null;
        if (type.equals("REPORT") || type.equals("STOCK")) {
            if (type.equals("REPORT")) {
                homeActionBar.getTvFirstface().setText(R.string.reportHot);
            } else if (type.equals("STOCK")) {
                homeActionBar.getTvFirstface().setText(R.string.stockHot);
            }
            tabArr = getResources().getStringArray(R.array.rankArr);
        } else if (type.equals("INVRELA")) {
            tabArr = getResources().getStringArray(R.array.invrelaArr);
            homeActionBar.getTvFirstface().setText(R.string.researchHot);
        }
        // Each tab keeps its index, which its click handler passes to getTypeUrl.
        for (int i = 0; i < tabArr.length; i++) {
            addTabText(tabArr[i], i);
        }
        // Exactly one fragment is added, so the pager has a single page and RankingReportData
        // always reads index 0.
        fragmentList = new ArrayList<Fragment>();
        if (type.equals("REPORT")) {
            reportFragment = new ReportFragment();
            fragmentList.add(reportFragment);
        } else if (type.equals("STOCK")) {
            stockFragment = new StockFragment();
            fragmentList.add(stockFragment);
        } else if (type.equals("INVRELA")) {
            industryFragment = new IndustryFragment();
            industryFragment.setTv_rank(homeActionBar.getTvRanking());
            fragmentList.add(industryFragment);
        }
        setViewPager(fragmentList);
        // The lookup is static and shared across screens, so it is fetched only while listList is
        // null: before any successful parse, or after getListList returned null.
        if (ConVaule.listList == null) {
            saveInfo();
        }
    }


    /**
     * Every call stores the width in the inherited tabWidth: three tabs per screen width for
     * INVRELA, four otherwise; on a 1080 px wide screen that is 360 px or 270 px.
     */
    private void addTabText(String title, final int position) {
        TextView tab = new TextView(this);
        tab.setText(title);
        tab.setTextColor(getResources().getColor(R.color.black));
        tab.setFocusable(true);
        tab.setSingleLine();
        tab.setGravity(Gravity.CENTER);
        tab.setBackgroundResource(R.drawable.classes_leftbar_bg_selector);
        DisplayMetrics dm = Tool.instance().getDisplayMetrics(this);
        if (type.equals("INVRELA")) {
            tabWidth = dm.widthPixels / 3;
        } else {
            tabWidth = dm.widthPixels / 4;
        }

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(tabWidth,
                LinearLayout.LayoutParams.MATCH_PARENT);
        tab.setLayoutParams(params);
        tab.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The clicked tab is highlighted first, and then the previous tab is reset unless
                // the user clicked the same tab again.
                TextView textView = (TextView) layout.getChildAt(position);
                textView.setSelected(true);
                textView.setTextSize(15);
                textView.setTextColor(getResources()
                        .getColor(R.color.button));

                if (mPosition != position) {
                    TextView view = (TextView) layout.getChildAt(mPosition);
                    view.setTextSize(15);
                    view.setTextColor(getResources().getColor(R.color.black));
                    view.setSelected(false);
                }
                // Stored so that a later type change in setStatictisUrl reloads this tab.
                mPosition = position;
                String url = getTypeUrl(position);
                reportsRankingSelect(url);
            }
        });
        // Tab 0 starts highlighted to match mPosition's initial value of 0; no ranking request is
        // sent from here.
        if (position == 0) {
            tab.setSelected(true);
            tab.setTextSize(15);
            tab.setTextColor(getResources().getColor(R.color.button));
        }
        layout.addView(tab);
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click before the id switch runs.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.button:
                // menu is inherited and can be null, so it is checked before toggling.
                if (this.menu != null) {
                    this.menu.toggle();
                }
                break;
            case R.id.complateT:
                showDataChoice();
                break;
            default:
                break;
        }
    }

    /**
     * Choosing item 0 or 1 records typePosition and reloads the current tab through
     * setStatictisUrl; the single positive button only closes the dialog.
     */
    private void showDataChoice() {//功能 弹出框
        new MaterialDialog.Builder(this)
                .title("类型")
                .titleColorRes(R.color.gray_chatText)
                .items(origList)
                .itemsColorRes(R.color.black)
                .dividerColorRes(R.color.black)
                .theme(Theme.LIGHT)
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                        if (which == 0) {
                            typePosition = 0;
                            setStatictisUrl(typePosition);
                        } else if (which == 1) {
                            typePosition = 1;
                            setStatictisUrl(typePosition);
                        }
                    }
                })
                .positiveText("取消")
                .show();
    }

    /**
     * The dialog is shown before its window content is replaced, so the custom layout_dialog takes
     * the place of the layout the dialog builds when shown; params.y = 100 moves the centered
     * window 100 px down. Item clicks go to onItemClick.
     */
    private void addRankText(String[] readRank) {
        builder = new AlertDialog.Builder(this);
        dialog = builder.create();
        dialog.show();
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setContentView(R.layout.layout_dialog);
        dialogWindow.setGravity(Gravity.CENTER);
        ListView list = (ListView) dialog.findViewById(R.id.listview);
        BaseSimpleAdapter adapter = new BaseSimpleAdapter(readRank, this);
        list.setAdapter(adapter);
        WindowManager.LayoutParams params = dialogWindow.getAttributes();
        params.y = 100;
        dialogWindow.setAttributes(params);
        list.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // The list position is used as the type index, so it must fall within readRank.
        setStatictisUrl(position);

    }

    /**
     * Sets the label from readRank[position], closes popwindow if it is open, stores the type and
     * reloads the tab in mPosition. The position only chooses the type; the tab stays as it is.
     */
    private void setStatictisUrl(int position) {
        homeActionBar.getTvRanking().setText(readRank[position]);
        if (popwindow != null && popwindow.isShowing()) {
            popwindow.dismiss();
        }
        typePosition = position;
        String url = getTypeUrl(mPosition);
        reportsRankingSelect(url);
    }

    /**
     * Saves the position with a synchronous commit, then picks a URL from the pager page (0
     * report, 1 broker, 2 stock, 3 industry) and dayCode[position]. For example, page 2 with "d1"
     * gives RANKING_STOCK_YESTERDAY_URL. It returns null when no branch matches.
     */
    public String getDataUrl(int position) {
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("RankStaPosition", position);
        editor.commit();
        String url = null;

        if (viewPager.getCurrentItem() == 0) {
            if (dayCode[position].equals("d0")) {
                url = HttpUtil.RANKING_REPORT_TODAY_URL;
            } else if (dayCode[position].equals("d1")) {
                url = HttpUtil.RANKING_REPORT_YESTERDAY_URL;
            } else if (dayCode[position].equals("d2")) {
                url = HttpUtil.RANKING_REPORT_DAY_BEFORE_YESTERDAY_URL;
            } else if (dayCode[position].equals("d3")) {
                url = HttpUtil.RANKING_REPORT_LAST_THREE_DAY_URL;
            }
        } else if (viewPager.getCurrentItem() == 1) {
            if (dayCode[position].equals("d0")) {
                url = HttpUtil.RANKING_BROKER_TODAY_URL;
            } else if (dayCode[position].equals("d1")) {
                url = HttpUtil.RANKING_BROKER_YESTERDAY_URL;
            } else if (dayCode[position].equals("d2")) {
                url = HttpUtil.RANKING_BROKER_DAY_BEFORE_YESTERDAY_URL;
            } else if (dayCode[position].equals("d3")) {
                url = HttpUtil.RANKING_BROKER_LAST_THREE_DAY_URL;
            }
        } else if (viewPager.getCurrentItem() == 2) {
            if (dayCode[position].equals("d0")) {
                url = HttpUtil.RANKING_STOCK_TODAY_URL;
            } else if (dayCode[position].equals("d1")) {
                url = HttpUtil.RANKING_STOCK_YESTERDAY_URL;
            } else if (dayCode[position].equals("d2")) {
                url = HttpUtil.RANKING_STOCK_DAY_BEFORE_YESTERDAY_URL;
            } else if (dayCode[position].equals("d3")) {
                url = HttpUtil.RANKING_STOCK_LAST_THREE_DAY_URL;
            }
        } else if (viewPager.getCurrentItem() == 3) {
            if (dayCode[position].equals("d0")) {
                url = HttpUtil.RANKING_INDUSTRY_TODAY_URL;
            } else if (dayCode[position].equals("d1")) {
                url = HttpUtil.RANKING_INDUSTRY_YESTERDAY_URL;
            } else if (dayCode[position].equals("d2")) {
                url = HttpUtil.RANKING_INDUSTRY_DAY_BEFORE_YESTERDAY_URL;
            } else if (dayCode[position].equals("d3")) {
                url = HttpUtil.RANKING_INDUSTRY_LAST_THREE_DAY_URL;
            }
        }
        return url;
    }

    /**
     * For REPORT and STOCK, tabs 0 to 3 map to today, yesterday, the day before yesterday and the
     * last three days. For INVRELA, tabs 0 to 2 map to day=7, 14 and 30, with the type taken from
     * typePosition. For example, INVRELA, tab 1 and typePosition 1 give INVRELA_HOT_URL +
     * "?type=TIMES&day=14". Cases that match no branch return an empty string.
     */
    private String getTypeUrl(int position) {
        String url = "";
        if (type.equals("REPORT")) {
            if (position == 0) {
                url = HttpUtil.RANKING_REPORT_TODAY_URL;
            } else if (position == 1) {
                url = HttpUtil.RANKING_REPORT_YESTERDAY_URL;
            } else if (position == 2) {
                url = HttpUtil.RANKING_REPORT_DAY_BEFORE_YESTERDAY_URL;
            } else if (position == 3) {
                url = HttpUtil.RANKING_REPORT_LAST_THREE_DAY_URL;
            }

        } else if (type.equals("STOCK")) {
            if (position == 0) {
                url = HttpUtil.RANKING_STOCK_TODAY_URL;
            } else if (position == 1) {
                url = HttpUtil.RANKING_STOCK_YESTERDAY_URL;
            } else if (position == 2) {
                url = HttpUtil.RANKING_STOCK_DAY_BEFORE_YESTERDAY_URL;
            } else if (position == 3) {
                url = HttpUtil.RANKING_STOCK_LAST_THREE_DAY_URL;
            }

        } else if (type.equals("INVRELA")) {
            if (position == 0) {
                if (typePosition == 0) {
                    url = HttpValues.INVRELA_HOT_URL + "?type=COMPANY_COUNT&day=7";
                } else if (typePosition == 1) {
                    url = HttpValues.INVRELA_HOT_URL + "?type=TIMES&day=7";
                }
            } else if (position == 1) {
                if (typePosition == 0) {
                    url = HttpValues.INVRELA_HOT_URL + "?type=COMPANY_COUNT&day=14";
                } else if (typePosition == 1) {
                    url = HttpValues.INVRELA_HOT_URL + "?type=TIMES&day=14";
                }
            } else if (position == 2) {
                if (typePosition == 0) {
                    url = HttpValues.INVRELA_HOT_URL + "?type=COMPANY_COUNT&day=30";
                } else if (typePosition == 1) {
                    url = HttpValues.INVRELA_HOT_URL + "?type=TIMES&day=30";
                }
            }
        }
        return url;
    }

    private void reportsRankingSelect(String url) {
        new RankingReportData().execute(url);
    }

    /**
     * Posts to the URL with null parameters. Any exception leaves the result null, and
     * onPostExecute then does nothing, so the fragment keeps the data it already shows.
     */
    private class RankingReportData extends android.os.AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... params) {
            String result = null;
            try {
                result = HttpUtil.getPostRequest(RankingStatistics.this, params[0], null, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if (s != null) {

                // The reply goes by type to the fragment at index 0, which initOperation created
                // for that same type, so the casts match.
                if (type.equals("REPORT")) {
                    reportFragment = (ReportFragment) fragmentList.get(0);
                    reportFragment.jsonConvert(s);
                } else if (type.equals("STOCK")) {
                    stockFragment = (StockFragment) fragmentList.get(0);
                    stockFragment.jsonConvert(s);
                } else if (type.equals("INVRELA")) {
                    industryFragment = (IndustryFragment) fragmentList.get(0);
                    // typePosition is read when the reply arrives, not when the request was sent.
                    industryFragment.jsonConvert(s, typePosition);
                } else if (viewPager.getCurrentItem() == 3) {
                }
            }
        }
    }

    @Override
    protected void setViewPager(ArrayList<Fragment> fragmentList) {
        super.setViewPager(fragmentList);
        // The page listener is attached after the base class has set up the pager with the
        // fragments.
        viewPager.setOnPageChangeListener(mPageLinearListener);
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
    }

    /**
     * 获取所有小券商及股票数据
     */
    public void saveInfo() {
        // The key "prefixlist" is kept by DataGain, but jiexiData parses with its own literal
        // "prefixlist".
        getServiceData(HttpUtil.STOCK_ALL_URL, "prefixlist");

    }

    /**
     * 获取所有小券商及股票数据
     */
    public void getServiceData(String url, String key) {
        new DataGain(this, key).execute(url);
    }

    /**
     * Being static, it holds only the Context it is given, with no implicit reference to the
     * activity. It extends the AsyncTask class from com.artifex.mupdfdemo, not android.os. A null
     * reply leaves ConVaule untouched, so the next creation of this screen fetches again.
     */
    public static class DataGain extends AsyncTask<String, String, String> {
        private final Context context;
        private String key;

        public DataGain(Context context, String key) {
            this.context = context;
            this.key = key;
        }

        @Override
        protected String doInBackground(String... params) {
            String result = null;
            try {
                result = HttpUtil.getPostRequest(context, params[0], null, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if (s != null) {
                //将所有股票信息以文件形式保存
                String f = context.getResources().getString(R.string.allStockInfo);
                // The raw reply is written to the file named by R.string.allStockInfo before
                // parsing, so the file keeps the reply even if parsing fails.
                Tool.instance().writeFile(s, f);

                /**
                 * 解析所有小券商及股票数据
                 */
                jiexiData(s);
            }
        }
    }

    /**
     * Both static fields are replaced together, and listList is built from listMap, so index i in
     * each refers to the same prefixlist entry.
     */
    public static void jiexiData(String data) {
        List<Map<String, Object>> listMap = JsonConvertor.getList(data,
                "prefixlist");
        ConVaule.listMap = listMap;
        ConVaule.listList = getListList(listMap);
    }

    /**
     * Builds one map per prefixlist entry, keyed by each stock's "key". Entries without stocks get
     * an empty map so that indices line up with listMap. An entry whose stocks fail to parse also
     * gets an empty map. A duplicate key keeps the last stock. Returns null for null or empty input.
     */
    private static List<Map<String, Map<String, Object>>> getListList(
            List<Map<String, Object>> list) {
        List<Map<String, Map<String, Object>>> list1 = null;
        if (list != null && list.size() > 0) {
            list1 = new ArrayList<>();
            for (Map<String, Object> map : list) {
                if (!Tool.instance()
                        .getString(map.get("stocks")).equalsIgnoreCase("")) {
                    try {
                        JSONArray stocksArray = new JSONArray(map.get("stocks")
                                .toString());
                        Map<String, Map<String, Object>> mapChild = new HashMap<>();
                        for (int i = 0; i < stocksArray.length(); i++) {
                            JSONObject stockItem = stocksArray.getJSONObject(i);
                            Map<String, Object> infoMap = JsonConvertor
                                    .getMap(stockItem.toString());
                            mapChild.put(
                                    Tool.instance().getString(infoMap.get("key")),
                                    infoMap);
                        }
                        list1.add(mapChild);
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Stocks that parsed before the failure are thrown away along with the
                        // partial map, so the entry ends up completely empty.
                        list1.add(new HashMap<String, Map<String, Object>>());
                    }
                } else {
                    list1.add(new HashMap<String, Map<String, Object>>());
                }
            }
        }
        return list1;
    }

}
