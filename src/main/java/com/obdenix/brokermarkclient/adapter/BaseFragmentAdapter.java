/*
 * A list adapter that renders two kinds of row from maps of research-report and news data, with an
 * optional header view placed before all other rows. Rows whose adjusted position is below the
 * size of newsData use the news layout. All other rows use the report layout. Both kinds read
 * their fields from mListData at that same position. Report rows combine data looked up by the
 * row's OBJID in attImageMap, summaryMap and reportAttMap. readMode chooses how much detail a
 * report row shows. oldReadMode records the mode that recycled report views were inflated under,
 * so a mode change makes getView inflate fresh views.
 */
package com.obdenix.brokermarkclient.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.tool.Tool;
import com.obdenix.brokermarkclient.util.AttachOnClick;
import com.obdenix.brokermarkclient.util.HttpUtil;
import com.obdenix.brokermarkclient.util.ImageLoader;
import com.obdenix.brokermarkclient.util.RankConvertor;
import com.obdenix.brokermarkclientv2.presentation.converter.NewsConverter;
import com.obdenix.brokermarkclientv2.utils.HttpValues;
import com.obdenix.brokermarkclientv2.utils.UniversalImageLoader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 研读的适配器
 *
 */
public class BaseFragmentAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Loads report preview images in readMode 2, using the context passed to the constructor.
     */
    public ImageLoader imageLoader;
    /**
     * Summary text keyed by report OBJID, shown in readMode 1 and 2; a missing key hides the
     * summary view.
     */
    private Map<String, Object> summaryMap;
    /**
     * Per-report attachment image data keyed by OBJID; each inner map supplies PAGENUM (an
     * Integer) and the OBJID used to build the preview image URL.
     */
    private HashMap<String, Map<String, Object>> attImageMap;
    /**
     * Detail level for report rows: 0 shows the compact row with no summary or image, 1 adds the
     * summary, and 2 adds the summary and the preview image block.
     */
    private int readMode;
    /**
     * Screen width captured once in the constructor; the star bar's length is scaled from it.
     */
    private int screenWidth;
    /**
     * 记录上一次更新顺序类型
     */
    private int oldReadMode;
    /**
     * 记录上一次更新的最大时间
     */
    private String lastSearchTime;
    /**
     * Row data shared by both row types; when a header view is present, adapter position p reads
     * element p - 1.
     */
    private List<Map<String, Object>> mListData;
    /**
     * 需要加载的附件列表
     */
    private Map<String, List<Map<String, Object>>> reportAttMap;
    /**
     * 附件图标字体
     */
    private Typeface mFont;
    /**
     * 判断是否有下载权限
     */
    private List<Map<String, Object>> userRight;
    /**
     * Passed to each AttachOnClick so that attachment downloads can report back to the owner of
     * this handler.
     */
    private Handler mHandler;
    /**
     * 首页新闻信息
     */
    private List<Map<String, Object>> newsData;
    /**
     * 原始内容
     */
    private View original;

    /**
     * Takes effect on the next getView calls; because it no longer equals oldReadMode, recycled
     * views are skipped until a report row is inflated under the new mode.
     */
    public void setReadMode(int readMode) {
        this.readMode = readMode;
    }

    /**
     * Replaces the row list reference; the caller is expected to call notifyDataSetChanged so the
     * ListView picks up the new count.
     */
    public void setList(List<Map<String, Object>> mListData) {
        this.mListData = mListData;
    }

    /**
     * Sets the list whose size decides how many leading rows use the news layout.
     */
    public void setNewsList(List<Map<String, Object>> mListDatas) {
        this.newsData = mListDatas;
    }

    /**
     * The cutoff time for the "new" badge: report rows written after it and with no read log get
     * the badge.
     */
    public void setLastSearchTime(String lastSearchTime) {
        this.lastSearchTime = lastSearchTime;
    }

    /**
     * Replaces the per-OBJID attachment image map read by initOperation.
     */
    public void setMapInMapInMap(HashMap<String, Map<String, Object>> attImageMap) {
        this.attImageMap = attImageMap;
    }

    /**
     * Replaces the per-OBJID summary map read in readMode 1 and 2.
     */
    public void setMap(Map<String, Object> summaryMap) {
        this.summaryMap = summaryMap;
    }

    /**
     * Replaces the per-OBJID attachment lists; initOperation reads this map without a null check,
     * so it must not be set to null.
     */
    public void setListMap(Map<String, List<Map<String, Object>>> reportAttMap) {
        this.reportAttMap = reportAttMap;
    }

    /**
     * Builds an adapter with no news rows and no header view; oldReadMode starts equal to
     * readMode, so recycled views are reused at once.
     */
    public BaseFragmentAdapter(int readMode, List<Map<String, Object>> mListData,
                               HashMap<String, Map<String, Object>> attImageMap, Map<String, Object> summaryMap, Context mContext, Map<String, List<Map<String, Object>>> reportAttMap, String lastSearchTime, Handler handler) {
        this.imageLoader = new ImageLoader(mContext);
        this.readMode = readMode;
        this.oldReadMode = readMode;
        this.mListData = mListData;
        this.attImageMap = attImageMap;
        this.summaryMap = summaryMap;
        this.reportAttMap = reportAttMap;
        this.lastSearchTime = lastSearchTime;
        this.mContext = mContext;
        mFont = Tool.instance().getTypeface(mContext);
        // Holds the same list object as HttpUtil.userRightList at this moment; if that static
        // field is later given a new list, this adapter keeps the old one.
        userRight = HttpUtil.userRightList;
        this.mHandler = handler;
        screenWidth = Tool.getScreenWidth(mContext);
    }

    /**
     * Same setup as the first constructor, plus the news list that makes the leading rows use the
     * news layout.
     */
    public BaseFragmentAdapter(int readMode, List<Map<String, Object>> mListData,
                               HashMap<String, Map<String, Object>> attImageMap, Map<String, Object> summaryMap, Context mContext, Map<String, List<Map<String, Object>>> reportAttMap, List<Map<String, Object>> newsDatas, String lastSearchTime, Handler handler) {
        this.imageLoader = new ImageLoader(mContext);
        this.readMode = readMode;
        this.oldReadMode = readMode;
        this.mListData = mListData;
        this.attImageMap = attImageMap;
        this.summaryMap = summaryMap;
        this.reportAttMap = reportAttMap;
        this.lastSearchTime = lastSearchTime;
        this.newsData = newsDatas;
        this.mContext = mContext;
        mFont = Tool.instance().getTypeface(mContext);
        userRight = HttpUtil.userRightList;
        this.mHandler = handler;
        screenWidth = Tool.getScreenWidth(mContext);
    }

    /**
     * Same setup as the first constructor, plus a header view; while it is non-null, getCount adds
     * one row and getView shifts every position down by one.
     */
    public BaseFragmentAdapter(int readMode, List<Map<String, Object>> mListData,
                               HashMap<String, Map<String, Object>> attImageMap, Map<String, Object> summaryMap, Context mContext, Map<String, List<Map<String, Object>>> reportAttMap, String lastSearchTime, Handler handler, View original) {
        this.imageLoader = new ImageLoader(mContext);
        this.readMode = readMode;
        this.oldReadMode = readMode;
        this.mListData = mListData;
        this.attImageMap = attImageMap;
        this.summaryMap = summaryMap;
        this.reportAttMap = reportAttMap;
        this.lastSearchTime = lastSearchTime;
        this.mContext = mContext;
        mFont = Tool.instance().getTypeface(mContext);
        userRight = HttpUtil.userRightList;
        this.mHandler = handler;
        screenWidth = Tool.getScreenWidth(mContext);
        this.original = original;
    }


    /**
     * Counts one extra row for the header view: with a header and 5 items this gives 6, and with a
     * header and a null list it gives 1. The news rows are not counted separately, because they
     * also come from mListData.
     */
    @Override
    public int getCount() {
        if (original != null) {
            return mListData != null ? mListData.size() + 1 : 1;
        } else {
            return mListData != null ? mListData.size() : 0;
        }
    }

    /**
     * Returns the position itself, not the row map, so callers must index mListData themselves.
     */
    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Two layouts are recycled separately, matching the type values 0 and 1 from getItemViewType.
     */
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    /**
     * Type 0 (news) applies only to positions below newsData's size; with 3 news entries,
     * positions 0 to 2 are news and position 3 onward are reports. A null or empty newsData makes
     * every row a report.
     */
    @Override
    public int getItemViewType(int position) {
        int type;
        if (newsData != null && newsData.size() > 0) {
            if (position < newsData.size()) {
                type = 0;
            } else type = 1;
        } else {
            type = 1;
        }
        return type;
    }

    /**
     * Inflates or reuses a view for the row's type, then fills it: report rows through
     * initOperation and news rows through operationNews.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (original != null) {
            // Turns the adapter position into a data index, so the header row becomes -1. With
            // null or empty newsData, -1 yields type 1, and initOperation then shows the header
            // view.
            position--;
        }
        Holder holder = null;
        HomeNewsHolder homeNewsHolder = null;
        int type = getItemViewType(position);
        // Reuses the view only if it carries a holder and readMode has not changed since the last
        // inflation. The cast assumes the ListView hands back a view of the same type, which
        // getViewTypeCount and getItemViewType ensure.
        if (convertView != null && convertView.getTag() != null && oldReadMode == readMode) {
            if (type == 1) {
                holder = (Holder) convertView.getTag();
            } else if (type == 0) {
                homeNewsHolder = (HomeNewsHolder) convertView.getTag();
            }
        } else {
            if (type == 1) {
                holder = new Holder();
                // Records the mode this fresh report view was built under, so later rows may reuse
                // views again.
                oldReadMode = readMode;
                convertView = LayoutInflater.from(mContext).inflate(R.layout.base_fragment_adapter, null);
                initDefine(holder, convertView);
                convertView.setTag(holder);
            } else if (type == 0) {
                homeNewsHolder = new HomeNewsHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.news_list_layout, null);
                homeNewsHolder.report_news_time = (TextView) convertView.findViewById(R.id.report_news_time);
                homeNewsHolder.report_news_image = (ImageView) convertView.findViewById(R.id.report_news_image);
                homeNewsHolder.report_news_title = (TextView) convertView.findViewById(R.id.report_news_title);
                homeNewsHolder.news_linear_layout = (LinearLayout) convertView.findViewById(R.id.news_linear_layout);
                homeNewsHolder.report_news_read_all = (TextView) convertView.findViewById(R.id.report_news_red_all);
                convertView.setTag(homeNewsHolder);
            }
        }
        // The holder filled here is whichever one the branch above produced for this type.
        if (type == 1) {
            initOperation(holder, position);
        } else if (type == 0) {
            operationNews(position, homeNewsHolder);
        }
        return convertView;
    }

    /**
     * 首页新闻
     */
    private void operationNews(int position, HomeNewsHolder holder) {
        // Fills a news row. It may write brokerName back into the row map, so the change persists
        // for later binds.
        Map<String, Object> mMap = mListData.get(position);
        holder.report_news_time.setText(Tool.instance().getString(mMap.get("cjdate")));

        holder.report_news_title.setText(Tool.instance().getString(mMap.get("title")));
        // When imagePic is the string "false", the title is shown as full text and the image
        // layout is hidden; any other value shows the image layout.
        if (Tool.instance().getString(mMap.get("imagePic")).equals("false")) {
            holder.report_news_read_all.setVisibility(View.VISIBLE);
            holder.report_news_read_all.setText(Tool.instance().getString(mMap.get("title")));
            holder.news_linear_layout.setVisibility(View.GONE);
        } else {
            holder.report_news_read_all.setVisibility(View.GONE);
            holder.news_linear_layout.setVisibility(View.VISIBLE);
        }

        String imageUrl;
        // The image URL comes from one of two sources: the daily-image URL plus the id when
        // b_image2 is "true", or otherwise the comment-image URL plus the broker name.
        if (Tool.instance().getString(mMap.get("b_image2")).equals("true")) {
            imageUrl = HttpValues.GET_DAILY_IMAGE_URL + Tool.instance().getString(mMap.get("id"));
        } else {
            // For brokerId "6", brokerName is always overwritten with a fixed name before the URL
            // is built.
            if (Tool.instance().getString(mMap.get("brokerId")).equals("6")) {
                mMap.put("brokerName", "中金公司");
                imageUrl = HttpValues.GET_COMMENT_IMAGE_URL + Tool.instance().getString(mMap.get("brokerName"));
            } else {
                // An empty brokerName is filled from NewsConverter using brokerId, so the URL
                // never ends with an empty name.
                if (Tool.instance().getString(mMap.get("brokerName")).equals("")) {
                    mMap.put("brokerName", NewsConverter.getBrokerNames(Tool.instance().getString(mMap.get("brokerId"))));
                }
                imageUrl = HttpValues.GET_COMMENT_IMAGE_URL + Tool.instance().getString(mMap.get("brokerName"));
            }
        }
        UniversalImageLoader.imageloader(imageUrl, holder.report_news_image);
    }

    /**
     * Looks up every report-row child view once per inflated view and stores it in the holder, so
     * later binds skip findViewById.
     */
    private void initDefine(Holder holder, View view) {
        holder.report_summary = (TextView) view.findViewById(R.id.summary);
        holder.report_image = (ImageView) view.findViewById(R.id.reportimage);
        holder.reportRelayout = (RelativeLayout) view.findViewById(R.id.reportRelayout);
        holder.typePage = (TextView) view.findViewById(R.id.typePage);
        holder.report_title = (TextView) view.findViewById(R.id.title);
        holder.report_time = (TextView) view.findViewById(R.id.time);
        holder.report_brokername = (TextView) view.findViewById(R.id.menu_brokername);
        holder.report_stk = (TextView) view.findViewById(R.id.stknamecode);
        holder.newReportIcon = (ImageView) view.findViewById(R.id.newReportIcon);
        holder.downAttIcon = (TextView) view.findViewById(R.id.downAttIcon);
        holder.downAttTitle = (TextView) view.findViewById(R.id.downAttTitle);
        holder.redLine = (TextView) view.findViewById(R.id.line_red);
        holder.line = (FrameLayout) view.findViewById(R.id.star_line);
        holder.originalView = (LinearLayout) view.findViewById(R.id.originalView);
        holder.digestLinear = (LinearLayout) view.findViewById(R.id.fragmentLayout);
    }

    /**
     * Binds one report row. Position -1 shows the header view. Any other position fills the row
     * from mListData, attImageMap, summaryMap, reportAttMap and the user's download rights.
     */
    private void initOperation(Holder holder, int position) {
        // Clears the container before adding the header view, so the header is not added twice to
        // a recycled view.
        if (position == -1) {
            holder.originalView.removeAllViews();
            holder.digestLinear.setVisibility(View.GONE);
            holder.originalView.addView(original);
        } else {
            // Clearing the container here removes the header view from a recycled row that
            // previously displayed it.
            holder.originalView.removeAllViews();
            holder.digestLinear.setVisibility(View.VISIBLE);
            // Mode 0 hides the summary and image widgets; modes 1 and 2 show them here, and later
            // steps may hide them again per row.
            if (readMode == 0) {
                holder.report_summary.setVisibility(View.GONE);
                holder.report_image.setVisibility(View.GONE);
                holder.reportRelayout.setVisibility(View.GONE);
                holder.typePage.setVisibility(View.GONE);
            } else {
                holder.report_summary.setVisibility(View.VISIBLE);
                holder.report_image.setVisibility(View.VISIBLE);
                holder.reportRelayout.setVisibility(View.VISIBLE);
                holder.typePage.setVisibility(View.VISIBLE);
            }
            Map<String, Object> map = this.mListData.get(position);
            String objid = Tool.instance().getString(map.get("OBJID"));
            String time = Tool.instance().getString(map.get("WRITETIME"));
            // Any failure to parse STAR_COUNT as an integer hides the star line instead of
            // breaking the bind.
            try {
                String star = Tool.instance().getString(map.get("STAR_COUNT"));
                if (star != null) {
                    int starCount = Integer.parseInt(star);
                    holder.line.setVisibility(View.VISIBLE);
                    // The bar length is scaled so that a count of 20 fills the full width. The
                    // width is integer-divided before becoming a float: with screenWidth 1080 it
                    // is (1080 - 20) / 2 = 530, and STAR_COUNT 10 gives 10 * 530 / 20 = 265 px.
                    float width = (screenWidth - 20) / 2;
                    ViewGroup.LayoutParams lp = holder.redLine.getLayoutParams();
                    lp.height = 2;
                    lp.width = (int) (starCount * width / 20);
                    holder.redLine.setLayoutParams(lp);
                } else holder.line.setVisibility(View.GONE);
            } catch (Exception e) {
                holder.line.setVisibility(View.GONE);
            }
            // Tool.getTime converts WRITETIME; when it returns non-null, that value replaces the
            // raw time and is also used for the "new" comparison below.
            String timeStr = Tool.instance().getTime(time);
            if (timeStr != null) {
                time = timeStr;
            }
            holder.report_time.setText(Tool.instance().gainDateM(time));
            String title = Tool.instance().getString(map.get("TITLE"));
            String brokerName = Tool.instance().getString(map.get("BROKERNAME"));
            String analyst = Tool.instance().getString(map.get("ORIGINALAUTHOR"));
            String doctypename = Tool.instance().getString(map.get("DOCTYPENAME"));
            String doccolumndesc = Tool.instance().getString(map.get("DOCCOLUMNDESC"));
            // Drops the author part when it is missing or equals the placeholder value, so that
            // part appears as "|author" only for real authors.
            if (analyst != null && !"无作者".equals(analyst)) {
                analyst = "|" + analyst;
            } else {
                analyst = "";
            }
            // Renders, for example, "Broker|Author" followed by two non-breaking spaces and
            // "type|column" in gray.
            holder.report_brokername.setText(Html.fromHtml(brokerName + analyst + "&nbsp;&nbsp;<font color='#999999'>" + doctypename + "|" + doccolumndesc + "</font>"));
            // The raw and numeric ratings for investment and industry are combined by
            // RankConvertor into one recommendation text, which is appended to the title.
            String _investOrigin = Tool.instance().getString(map.get("INVESTRANKORIGIN"));
            String _industryOrign = Tool.instance().getString(map.get("INDUSTRYRANKORIGIN"));
            int investRank = Tool.instance().getInt(map.get("INVESTRANK"));
            int industryRank = Tool.instance().getInt(map.get("INDUSTRYRANK"));
            // 转换等级
            String recommendation = RankConvertor.getRecommendationByRank(
                    investRank, _investOrigin, industryRank, _industryOrign);
            String _stkname = Tool.instance().getString(map.get("STKNAME"));
            String _stkcode = Tool.instance().getString(map.get("STKCODE"));
            // The stock line appears as "name(code)" only when both name and code are non-empty.
            if (!"".equals(_stkname) && !"".equals(_stkcode)) {
                holder.report_stk.setText(_stkname + "(" + _stkcode + ")");
                holder.report_stk.setVisibility(View.VISIBLE);
            } else {
                holder.report_stk.setVisibility(View.GONE);
            }
            // The empty map is a default when attImageMap is null; if the lookup finds no entry
            // for this OBJID, the variable becomes null, and the page and image steps are skipped.
            Map<String, Object> oneAttImageMap = new HashMap<String, Object>();
            if (attImageMap != null) {
                oneAttImageMap = attImageMap.get(objid);
            }
            title = title + "  " + recommendation;
            // 页面
            String titlePage = "";
            String imgPage = "";
            // A positive PAGENUM adds the page count. For PAGENUM 12, titlePage is "12页", imgPage
            // is "12P", and a page icon is put before the title.
            if (oneAttImageMap != null) {
                Object _pagesize = oneAttImageMap.get("PAGENUM");
                if (_pagesize != null) {
                    // PAGENUM must be stored as an Integer; the cast fails for any other type, and
                    // this is not caught.
                    int pagesize = (Integer) _pagesize;
                    if (pagesize > 0) {
                        titlePage = pagesize + "页";
                        imgPage = pagesize + "P";
                        // The img src is the drawable's resource id as text, which is handed to
                        // Tool's ImageGetter when the HTML is parsed.
                        title = "<img src=\"" + R.drawable.pag_icon + "\"/>" + title;
                    }
                }
            }
            // Shows the title with its recommendation, followed by the page count in small gray
            // text.
            holder.report_title.setText(Html.fromHtml(title + "&nbsp;<small><font color='#999999'>" + titlePage + "</small>"
                    , Tool.instance().getImageGetter(mContext), null));
            Object readLog = map.get("READ_LOG");
            // Resets the color and bold state every time, so a recycled view does not keep the
            // style of its previous row.
            holder.report_title.setTextColor(mContext.getResources().getColor(R.color.cloudGray));
            holder.report_title.getPaint().setFakeBoldText(false);
            // The summary, preview image and "new" badge are updated only in modes 1 and 2; in
            // mode 0 the badge keeps whatever state the view already had.
            if (readMode == 2 || readMode == 1) {
                if (summaryMap != null) {
                    Object _summary = summaryMap.get(objid);
                    if (_summary != null) {
                        String summary = _summary.toString();
                        if (holder.report_summary != null) {
                            holder.report_summary.setText(summary);
                            holder.report_summary.setVisibility(View.VISIBLE);
                        } else {
                            Log.e("holder.report_summary--->", "null_null");
                        }
                    } else {
                        holder.report_summary.setVisibility(View.GONE);
                    }
                }
                if (readMode == 2) {
                    // IMAGEFLAG must be an Integer in the row map. A value of 1 shows the image
                    // block, and any other value hides it.
                    int imageFlag = (Integer) map.get("IMAGEFLAG");
                    holder.report_image.setImageResource(R.drawable.image_bg);
                    if (imageFlag == 1) {
                        holder.reportRelayout.setVisibility(View.VISIBLE);
                    } else {
                        holder.reportRelayout.setVisibility(View.GONE);
                    }
                    // The placeholder image is set first, so a recycled row does not show the
                    // previous report's image while the new one loads.
                    if (oneAttImageMap != null) {
                        String imageUrl = HttpUtil.REPORTLIST_IMAGE_URL
                                + oneAttImageMap.get("OBJID"); // 图片地址
                        imageLoader.DisplayImage(imageUrl, holder.report_image,
                                true);
                        String type = getType(objid);
                        holder.typePage.setText(type + "  " + imgPage);
                    }
                } else {
                    holder.reportRelayout.setVisibility(View.GONE);
                }
                // 文章为新的
                String lastTime = lastSearchTime != null ? Tool.instance().getTime(lastSearchTime) : null;
                // Both times must parse as longs once converted. For example, with lastTime 1000
                // and timeStr 1500 the report is newer; it then shows the badge if READ_LOG is
                // null or 0, and hides it if READ_LOG is 3.
                if (lastTime != null && timeStr != null) {
                    long longLast = Long.parseLong(lastTime);
                    long longCreate = Long.parseLong(timeStr);
                    if (longCreate > longLast) {
                        // 有阅读日志，不是新的
                        if (readLog != null && Integer.parseInt(readLog.toString()) > 0) {
                            holder.newReportIcon.setVisibility(View.GONE);
                        } else {
                            holder.newReportIcon.setVisibility(View.VISIBLE);
                        }
                    } else {
                        holder.newReportIcon.setVisibility(View.GONE);
                    }
                } else {
                    holder.newReportIcon.setVisibility(View.GONE);
                }
            }
            // The attachment colors are reset at the start of each bind, because the no-right and
            // no-attachment branches below turn them gray.
            holder.downAttIcon.setTypeface(mFont);
            holder.downAttIcon.setTextColor(mContext.getResources().getColor(R.color.button));
            holder.downAttTitle.setTextColor(mContext.getResources().getColor(R.color.black));
            // reportAttMap must be non-null here. A missing key is treated as no attachments.
            List<Map<String, Object>> attListMap = reportAttMap.get(objid);
            // With exactly one attachment, its name and a type icon are shown, and tapping the
            // name downloads it only if the user has rights for the report's broker.
            if (attListMap != null && attListMap.size() == 1) {
                Map<String, Object> attMap = reportAttMap.get(objid).get(0);
                String downAttTitle = Tool.instance().getString(attMap.get("NAME"));
                String brokerId = Tool.instance().getString(map.get("BROKERID"));
                holder.downAttTitle.setText(downAttTitle);
                // 下载附件
                if (downAttTitle.contains("pdf")) {
                    holder.downAttIcon.setText(R.string.btn_pdf);
                } else if (downAttTitle.contains("doc")) {
                    holder.downAttIcon.setText(R.string.btn_doc);
                } else if (downAttTitle.contains("ppt")) {
                    holder.downAttIcon.setText(R.string.btn_ppt);
                } else {
                    holder.downAttIcon.setText("");
                }
                // Without rights, a tap opens the rights statement instead, and both views turn
                // gray.
                if (hasRight(brokerId)) {
                    holder.downAttTitle.setOnClickListener(new AttachOnClick(attListMap.get(0), mContext, mHandler));
                } else {
                    holder.downAttTitle.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Tool.instance().showRightStatement(mContext);
                        }
                    });
                    holder.downAttTitle.setTextColor(mContext.getResources().getColor(R.color.gray));
                    holder.downAttIcon.setTextColor(mContext.getResources().getColor(R.color.gray));
                }
            } else if (attListMap != null && attListMap.size() > 1) {
                holder.downAttTitle.setOnClickListener(null);
                holder.downAttTitle.setClickable(false);
                holder.downAttIcon.setText("");
                holder.downAttTitle.setText(mContext.getResources().getString(R.string.moreAttachDetail));
            } else {
                holder.downAttTitle.setOnClickListener(null);
                holder.downAttTitle.setTextColor(mContext.getResources().getColor(R.color.gray));
                holder.downAttIcon.setTextColor(mContext.getResources().getColor(R.color.gray));
                holder.downAttIcon.setText("");
                holder.downAttTitle.setText(mContext.getResources().getString(R.string.noAttach));
            }
        }
    }


    /**
     * 判断是否有权限
     */
    private boolean hasRight(String brokerId) {
        // Returns the downloadable flag of the first rights entry whose brokerId matches. It
        // returns false when the list is null or no entry matches. Boolean.parseBoolean treats
        // only "true" in any letter case as true. brokerId must be non-null.
        if (userRight != null) {
            int size = userRight.size();
            for (int i = 0; i < size; i++) {
                Object _brokerId = userRight.get(i).get("brokerId");
                if (_brokerId != null && brokerId.equals(_brokerId.toString())) {
                    return Boolean.parseBoolean(userRight.get(i).get(
                            "downloadable").toString());
                }
            }
            return false;
        }
        return false;
    }

    /**
     * 得到附件的文件类型（大写）
     */
    private String getType(String _objId) {
        // Returns the first attachment's FILETYPE in upper case, for example "pdf" gives "PDF".
        // The loop body returns on its first pass once an attachment is found. The result is ""
        // when reportAttMap is null or empty, or when FILETYPE is absent.
        String type = "";
        if (reportAttMap != null) {
            int size = reportAttMap.size();
            for (int i = 0; i < size; i++) {
                Map<String, Object> obj = reportAttMap.get(_objId).get(0);
                if (obj != null) {
                    if (obj.get("FILETYPE") != null) {
                        type = obj.get("FILETYPE").toString().toUpperCase();
                    }
                    return type;
                }
            }
            return type;
        } else {
            return type;
        }
    }

    /**
     * 首页新闻holder
     */
    public class HomeNewsHolder {
        /**
         * Child views of the news layout, looked up once when the view is inflated and stored as
         * its tag.
         */
        private TextView report_news_time;
        private TextView report_news_title;
        private ImageView report_news_image;
        private TextView report_news_read_all;
        private LinearLayout news_linear_layout;
    }

    /**
     * Child views of the report layout, filled by initDefine and stored as the view's tag for
     * reuse.
     */
    private class Holder {
        /**
         * 综述
         */
        private TextView report_summary;
        private ImageView report_image;
        private RelativeLayout reportRelayout;
        /**
         * 图片中文页
         */
        private TextView typePage;
        /**
         * 标题
         */
        private TextView report_title;
        /**
         * 时间
         */
        private TextView report_time;
        /**
         * 分析师
         */
        private TextView report_brokername;
        /**
         * 股票名称
         */
        private TextView report_stk;
        /**
         * 是否是新的研究
         */
        private ImageView newReportIcon;
        /**
         * 附件标示
         */
        private TextView downAttIcon;
        /**
         * 附件标题
         */
        private TextView downAttTitle;
        /**
         * 星级
         */
        private TextView redLine;
        /**
         * Container of the star bar, hidden when STAR_COUNT is missing or cannot be parsed.
         */
        private FrameLayout line;

        /**
         * Holds the header view on the header row; it is emptied on every bind.
         */
        private LinearLayout originalView;

        /**
         * Report content area, hidden on the header row and shown on all other report rows.
         */
        private LinearLayout digestLinear;
    }

}
