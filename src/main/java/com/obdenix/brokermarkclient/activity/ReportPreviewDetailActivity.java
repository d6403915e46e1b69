/*
 * Shows the detail page for one report: it reads an ID and TYPE from the launching Intent, picks
 * the history or quick-report endpoint, and requests the detail in the background. The reply
 * reaches mHandler, which closes the progress dialog and either toasts a server message or stores
 * the report map and attachment list, then fills the text views and builds one button per
 * attachment. Download rights come from the shared HttpUtil.userRightList, matched on the report's
 * BROKERID. Attachment clicks start a download whose finish message goes to the second handler,
 * which opens the file only while toastBool is set between onResume and onPause.
 */
package com.obdenix.brokermarkclient.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.tool.BaseAsyncTask;
import com.obdenix.brokermarkclient.tool.ConVaule;
import com.obdenix.brokermarkclient.tool.Tool;
import com.obdenix.brokermarkclient.util.FileOpenIntentUtil;
import com.obdenix.brokermarkclient.util.HttpUtil;
import com.obdenix.brokermarkclient.util.JsonConvertor;
import com.obdenix.brokermarkclient.util.MapUtils;
import com.obdenix.brokermarkclient.widget.AttachmentButton;
import com.obdenix.brokermarkclient.widget.MainHeadView;
import com.obdenix.brokermarkclientv2.controllers.activity.BaseActivity;
import com.fenlerel.common.utils.FileUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * 快速报告，历史记录等页面详细页面
 * 
 */
public class ReportPreviewDetailActivity extends BaseActivity {

    private TextView mReportDetailTitle;//标题

    private TextView mDescAndTypeName;//机构和报告时间

    private TextView mReportDetailIndustry;//相关代码

    private TextView detailEvent;

    private TextView mReportDetailContent;//摘要的内容

    private TextView mOriginalTitle;


    private LinearLayout mAttachLayout;

    /**
     * Report fields keyed by upper-case names, filled by mHandler and read by both
     * setPreviewDetailData and setAttachView.
     */
    private Map<String, Object> mReport;

    /**
     * Attachment maps from the reply; a button's view id is its index in this list.
     */
    private List<Map<String, Object>> mAttachmentList;

    private boolean toastBool;

    /**
     * Reference to the static rights list taken once when the activity is built; a later
     * reassignment of HttpUtil.userRightList is not seen here.
     */
    private List<Map<String, Object>> userRight = HttpUtil.userRightList;
    /**
     * Progress dialog shown in initOperation and closed on the first reply message.
     */
    private Dialog mDialog;

    private MainHeadView mHeadView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views must be found before the request starts, because the reply handler writes into
        // them.
        super.onCreate(savedInstanceState);
        initDefine();
        initOperation();
        initEvent();
    }

    @Override
    protected int initLayoutInflater() {
        // Layout resource for this page, returned to BaseActivity.
        return R.layout.report_preview_detail;
    }

    /**
     * Left empty; setup runs from onCreate through initDefine, initOperation and initEvent.
     */
    @Override
    protected void initParam() {

    }

    @Override
    protected void initView() {

    }

    /**
     * 查找页面中的控件
     */
    public void initDefine() {
        mHeadView = (MainHeadView) findViewById(R.id.id_headView);

        mReportDetailTitle = (TextView) findViewById(R.id.report_detail_title);

        mDescAndTypeName = (TextView) findViewById(R.id.descAndTypeName);

        mReportDetailIndustry = (TextView) findViewById(R.id.report_detail_industry);
        detailEvent = (TextView) findViewById(R.id.report_detail_event);

        mReportDetailContent = (TextView) findViewById(R.id.report_detail_content);

        mOriginalTitle = (TextView) findViewById(R.id.id_originaltitle);

        mAttachLayout = (LinearLayout) findViewById(R.id.report_detail_attachment_layout);
    }

    /**
     * 设置标题并请求详细数据
     */
    public void initOperation() {
        Intent intent = getIntent();

        String id = intent.getStringExtra("ID");
        String type = intent.getStringExtra("TYPE");

        // The dialog opens before the request and is closed in mHandler on any reply, success or
        // not.
        mDialog = Tool.instance().showRoundProcessDialog(this);
        Map<String, String> map = new HashMap<String, String>();
        map.put("id", id);

        // TYPE is compared, ignoring case, with the full class name of HistoryReportActivity; a
        // match loads DETAILHIS with the history title, and any other TYPE loads FAST_REPORT with
        // the preview title.
        if (Tool.instance().getString(type)
                .equalsIgnoreCase(HistoryReportActivity.class.getName())) {
            mHeadView.setTitleText(getString(R.string.historyDetail));
            new BaseAsyncTask(this, HttpUtil.DETAILHIS, map,
                    false, mHandler).execute();
        } else {
            mHeadView.setTitleText(getString(R.string.reportPreview));
            new BaseAsyncTask(this, HttpUtil.FAST_REPORT, map,
                    false, mHandler).execute();
        }
    }

    public void initEvent() {

    }

    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Closing comes first so a failed or non-success reply still removes the spinner.
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
            }
            if (msg != null) {
                if (msg.what == ConVaule.SUCCESS) {
                    if (msg.obj != null) {
                        Map<String, Object> map = JsonConvertor.getMap(msg.obj.toString());
                        // A non-empty "message" in the reply is shown as a toast and nothing is
                        // rendered; only a reply without one is parsed as a report.
                        if (!Tool.instance().getString(map.get("message")).equalsIgnoreCase("")) {
                            if (map != null) {
                                try {
                                    Tool.instance().showTextToast(getApplicationContext(), Tool.instance().getString(map.get("message")));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            String jsonString = msg.obj.toString();
                            // Some replies carry the report under "report" and others under "doc",
                            // so "doc" is the fallback.
                            mReport = JsonConvertor.getMapInMap(jsonString, "report");
                            if (mReport == null) {
                                mReport = JsonConvertor.getMapInMap(jsonString, "doc");
                            }
                            mAttachmentList = JsonConvertor.getList(jsonString, "attachments");
                            setPreviewDetailData();
                        }
                    }
                }
            }
        }

    };

    private void setPreviewDetailData() {

        mReportDetailTitle.setText(Tool.instance().getString(mReport.get("TITLE")));
        // Builds "机构:<broker>  |  报告时间:<date>", with the date formatted from WRITETIME by
        // gainDateM.
        String desc = "机构:" + Tool.instance().getString(mReport.get("BROKERNAME"))
                + "  |  报告时间:" + Tool.instance().gainDateM(mReport.get("WRITETIME").toString());

        mDescAndTypeName.setText(desc);

        // Optional fields (industry code, event, original title) are hidden with GONE when the key
        // is absent instead of showing an empty label.
        Object object = mReport.get("SINITEKINDUSTRYCODE");
        if (object != null) {
            mReportDetailIndustry.setText("相关代码:" + object.toString());
        } else
            mReportDetailIndustry.setVisibility(View.GONE);
        object = mReport.get("EVENT");
        if (object != null) {
            String temp = object.toString();
            detailEvent.setVisibility(View.VISIBLE);
            detailEvent.setText("事件:" + temp);
        } else
            detailEvent.setVisibility(View.GONE);

        // Attachment rows are added to their own layout, so building them before setting the
        // summary does not affect its text.
        setAttachView();

        String str = Tool.instance().getString(mReport.get("SUMMARY"));

        mReportDetailContent.setText(str);

        Object title = mReport.get("ORIGINALTITLE");
        if (title != null)
            mOriginalTitle.setText("原始标题:" + title.toString());
        else
            mOriginalTitle.setVisibility(View.GONE);
    }

    /**
     * 设置数据，显示附件
     */
    private void setAttachView() {
        Typeface mFont = Tool.instance().getTypeface(getApplicationContext());// 获取字体

        // The report's broker id decides, through hasRight, whether its attachments can be
        // downloaded.
        final String brokerId = Tool.instance().getString(mReport.get("BROKERID"));

        // An empty attachment list adds no rows.
        if (mAttachmentList.size() > 0) {
            for (int i = 0; i < mAttachmentList.size(); i++) {


                LinearLayout ll = new LinearLayout(this);
                ll.setOrientation(LinearLayout.HORIZONTAL);
                ll.setGravity(4);
                ll.setVerticalGravity(4);
                ll.setHorizontalGravity(4);

                // The name is split at its last dot; a base name over 20 characters is cut to 20
                // plus "..." plus the extension, e.g. "AnnualReportSummaryForQ4.pdf" becomes
                // "AnnualReportSummaryF...pdf".
                String str = mAttachmentList.get(i).get("NAME").toString();
                int j = str.lastIndexOf(".");
                String name = str.substring(0, j);
                String type = str.substring(j + 1);
                String str2;
                if (name.length() > 20)
                    str2 = name.substring(0, 20) + "..." + type;
                else
                    str2 = str;
                Object pageNum = mAttachmentList.get(i).get("PAGENUM");
                Object contentSize = mAttachmentList.get(i).get("CONTENTSIZE");
                mAttachmentList.get(i).get("OBJID");

                if (pageNum != null)
                    str2 += (" " + pageNum.toString() + "页 ");
                if (contentSize != null) {
                    // CONTENTSIZE must be stored as an Integer; it is shown in integer thousands,
                    // so 153600 becomes " 153k".
                    int size = (Integer) contentSize;
                    str2 += (" " + size / 1000 + "k");
                }

                // The icon kind comes from MapUtils.getFileType for the extension.
                final AttachmentButton tvAttachment = new AttachmentButton(this, MapUtils.getFileType(type));

                tvAttachment.getTv_type().setTypeface(mFont);// 设置字体
                tvAttachment.getTv_type().setTextColor(
                        getResources().getColor(R.color.button));
                // The label matches by substring, so "docx" gets btn_doc and "pptx" gets btn_ppt;
                // other types get an empty label.
                if (type.contains("pdf")) {
                    tvAttachment.getTv_type().setText(R.string.btn_pdf);
                } else if (type.contains("doc")) {
                    tvAttachment.getTv_type().setText(R.string.btn_doc);
                } else if (type.contains("ppt")) {
                    tvAttachment.getTv_type().setText(R.string.btn_ppt);
                } else {
                    tvAttachment.getTv_type().setText("");
                }
                tvAttachment.getTv_type().setVisibility(View.VISIBLE);

                tvAttachment.setClickable(true);
                tvAttachment.setTextViewText(str2);
                tvAttachment.getTextView1().setTextSize(13);
                // The index stored as view id lets the click listener find the attachment again in
                // mAttachmentList.
                tvAttachment.setId(i);// 设置id，方便点击下载
                tvAttachment.setTag(str2);
                // Without the right, the button is greyed and gets no listener; with it, the
                // listener checks the right again when clicked.
                if (hasRight(brokerId)) {
                    View.OnClickListener listener = new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (hasRight(brokerId)) {
                                int i = v.getId();// 根据视图控件找回该视图控件的id
                                // getReportAttach is given the handler below, which receives
                                // DOWNLOADFINISH when the file is ready.
                                Tool.instance().getReportAttach(ReportPreviewDetailActivity.this, mAttachmentList, i, handler, null, true);
                            } else
                                Toast.makeText(getApplicationContext(), "您没有阅读此报告的权限", Toast.LENGTH_SHORT).show();
                        }

                    };
                    tvAttachment.setOnClickListener(listener);
                } else
                    tvAttachment.setTextColor(getResources().getColor(R.color.gray));

                ll.addView(tvAttachment);
                mAttachLayout.addView(ll);
            }

        }
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null) {
                // DOWNLOADFINISH is what getReportAttach sends back here. The file opens
                // only while the activity is resumed and not finishing.
                if (msg.what == ConVaule.DOWNLOADFINISH) {
                    if (toastBool && !isFinishing()) {
                        if (msg.obj != null) {
                            String str = msg.obj.toString();
                            // The message text is split on spaces: the first part keys
                            // getReportInfo and is passed to openFile along with the second part.
                            String str2[] = str.split(" ");
                            Map<String, String> map = Tool.instance().getReportInfo(str2[0]);
                            String type = Tool.instance().getString(map.get("type"));
                            // The local path is FileUtils' PDF directory plus objid, a dot and the
                            // type, e.g. objid "A1" with type "pdf" gives "<dir>A1.pdf".
                            String pdfPath = new FileUtils().getPdfPath() + Tool.instance().getString(map.get("objid")) + "." + type;
                            String title = Tool.instance().getString(map.get("title"));
                            FileOpenIntentUtil.openFile(ReportPreviewDetailActivity.this, pdfPath, title, str2[0], str2[1]);
                        }
                    }
                }
            }
        }

    };

    @Override
    protected void onResume() {
        super.onResume();
        // Set here and cleared in onPause, so a download that finishes while the page is in the
        // background does not open a file.
        toastBool = true;
    }

    /**
     * 判断用户是否具有可以下载的权限
     */
    private boolean hasRight(String brokerId) {
        // The first entry whose brokerId matches decides, via Boolean.parseBoolean on
        // "downloadable" (true only for "true" in any case); a null list or no match gives false.
        if (userRight != null) {
            for (int i = 0; i < userRight.size(); i++) {
                Object object = userRight.get(i).get("brokerId");
                if (object != null) {
                    if (brokerId.equals(object.toString()))
                        return Boolean.parseBoolean(userRight.get(i).get("downloadable").toString());
                }
            }
            return false;
        } else
            return false;
    }

    /**
     * This override, onDestroy and onKeyDown only delegate to BaseActivity.
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);
    }

    @Override
    protected void onPause() {
        super.onPause();
        toastBool = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

}
