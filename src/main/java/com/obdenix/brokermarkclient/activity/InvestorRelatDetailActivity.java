/*
 * Shows the detail of one investor-relations activity, identified by the OBJID intent extra, and
 * lets the user queue its text in the shared read-report play list. onCreate binds the views and
 * starts InvestDetailData, which fetches JSON off the UI thread and posts it to the handler as
 * SUCCESS or FAIL. The SUCCESS branch parses the JSON into reportsdetail, fills every field and
 * builds the plain-text content used for playback. The radio panel clicks depend on reportsdetail
 * and content, so the pause and radio buttons do nothing until a fetch has succeeded. The same
 * handler also takes a download-finished message that opens the attachment.
 */
package com.obdenix.brokermarkclient.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.Toast;

import com.google.gson.Gson;
import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.dao.Attachment;
import com.obdenix.brokermarkclient.dao.Attachment3;
import com.obdenix.brokermarkclient.dao.Attachment4;
import com.obdenix.brokermarkclient.dao.Attachment5;
import com.obdenix.brokermarkclient.dao.Attachment6;
import com.obdenix.brokermarkclient.dao.Attachment7;
import com.obdenix.brokermarkclient.dao.Reportsdetail;
import com.obdenix.brokermarkclient.data.common.ApplicationParams;
import com.obdenix.brokermarkclient.db.DatabaseHelper;
import com.obdenix.brokermarkclient.tool.ConVaule;
import com.obdenix.brokermarkclient.tool.Tool;
import com.obdenix.brokermarkclient.util.FileOpenIntentUtil;
import com.obdenix.brokermarkclient.util.HttpUtil;
import com.obdenix.brokermarkclient.widget.InfoTextUDView;
import com.obdenix.brokermarkclient.widget.MainHeadView;
import com.obdenix.brokermarkclient.widget.RadioView;
import com.obdenix.brokermarkclientv2.playcenter.ReadReportCenterActivity;
import com.obdenix.brokermarkclientv2.playcenter.readlist.PlayTask;
import com.obdenix.brokermarkclientv2.playcenter.readlist.ReadReportListUtil;
import com.obdenix.brokermarkclientv2.utils.SubmitClicklogUtil;
import com.fenlerel.common.utils.FileUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InvestorRelatDetailActivity extends com.obdenix.brokermarkclientv2.controllers.activity.BaseActivity {

    private MainHeadView headView;//标题栏
    private InfoTextUDView originalFile;//原始文件
    private InfoTextUDView investorRelaType;//活动形式
    private InfoTextUDView companyPerson;//组织者
    private InfoTextUDView time;//时间
    private InfoTextUDView receptionStaff;//接待人员
    private InfoTextUDView investorActivityContent;//活动内容
    private InfoTextUDView releaseDate;//发布日期
    private com.obdenix.brokermarkclient.widget.RadioView radioView;
    private Typeface font;
    /**
     * Record id from the intent; it is the request parameter, the "id" key for every play-list
     * lookup and the id given to the radio view.
     */
    private String OBJID;
    /**
     * Read from the DOCID extra in initOperation; it is passed to the attachment download and to
     * the file opener.
     */
    private String docId;
    /**
     * Null until a SUCCESS message is handled; onClick checks it before building play-list maps
     * from it.
     */
    private Reportsdetail reportsdetail;
    /**
     * Plain-text form of the topic HTML, set in the SUCCESS branch and sent as the "content" entry
     * when the record is queued for playback.
     */
    private String content;
    /**
     * What codes posted by onPostExecute: SUCCESS carries the response body and FAIL carries a
     * message text.
     */
    private static final int SUCCESS = 200;
    private static final int FAIL = -200;
    /**
     * Replaced in onCreate by the intent extra, so it is null when the extra is absent;
     * doInBackground appends "&ifid=" only when it is not null.
     */
    private String  ifid="";

    /**
     * Built with the no-argument constructor, so it binds to the looper of the thread creating the
     * activity (the main thread) and handleMessage can update views directly.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only assigned in the SUCCESS branch, where it holds the release-date text.
            String htmlDate6;
            // Messages with a null obj are dropped; FAIL shows its text as a toast.
            if (msg != null && msg.obj != null) {
                switch (msg.what) {
                    // Opens the downloaded attachment, but only when the id in the message equals
                    // the attachment OBJID and the file exists both on disk and in the database
                    // record.
                    case ConVaule.DOWNLOADFINISH:

                        Toast.makeText(InvestorRelatDetailActivity.this, "已经下载完成，现在为您打开", Toast.LENGTH_SHORT).show();

                        // The message carries "id rest" separated by a space; only the first token
                        // is used, but the text must contain a space or reading arr[1] throws.
                        String[] arr = msg.obj.toString().split(" ");
                        String bondId = arr[0];
                        String s = arr[1];
                        // Relies on reportsdetail being set, which only happens in the SUCCESS
                        // branch, so this case assumes the detail was loaded before the download
                        // finished.
                        Attachment3 files = reportsdetail.getV_ATTACH();
                        if (!files.equals("")) {
                            // Integer.valueOf throws NumberFormatException when the first token is
                            // not numeric.
                            if (files.getOBJID() == Integer.valueOf(bondId).intValue()) {
                                String attachmentFileName = files.getFILENAME();
                                // The extension is the text after the last dot: "report.final.pdf"
                                // has its last dot at index 12, so substring(13) gives "pdf". With
                                // no dot, lastIndexOf returns -1 and the whole name is used.
                                int nameLength = attachmentFileName.lastIndexOf(".");
                                String filetype = attachmentFileName.substring(nameLength + 1);
                                // The local file is named by the id, not the original name: id 42
                                // with "pdf" gives the PDF directory path plus "42.pdf". The
                                // original name is passed to openFile separately.
                                String currentFile = new FileUtils().getPdfPath() + bondId + "." + filetype;

                                DatabaseHelper databaseHelper = new DatabaseHelper(InvestorRelatDetailActivity.this);

                                // Both checks must pass; a file on disk without a matching
                                // database entry, or the reverse, is not opened and gives no
                                // message.
                                if (new FileUtils().isPdfExist(currentFile) && Tool.instance().cheakPdfExistInDB(bondId, databaseHelper)) {
                                    if (!FileOpenIntentUtil.openFile(InvestorRelatDetailActivity.this, currentFile, attachmentFileName, bondId, docId)) {
                                       Toast.makeText(InvestorRelatDetailActivity.this,"打开失败",Toast.LENGTH_SHORT) .show();
                                    }
                                }
                            }
                        }

                        break;
                    case FAIL:
                        Toast.makeText(InvestorRelatDetailActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                        break;
                    case SUCCESS:
                        // The response body is parsed into Reportsdetail with Gson; every step
                        // below dereferences its nested lists and attachment without null checks.
                        String json = msg.obj.toString();

                        Gson gson = new Gson();
                        reportsdetail = gson.fromJson(json, Reportsdetail.class);

                        // The same file-name expression is reused as the play-list "title" in
                        // onClick.
                        String fileName = Tool.instance().getString(reportsdetail.getV_ATTACH().getFILENAME());

                        originalFile.getInfoDownText().setText(fileName);
                        // Clicking the file name starts the attachment fetch with a new Attachment
                        // carrying only docId, index 0 and this handler.
                        originalFile.getInfoDownText().setOnClickListener(new View.OnClickListener() {


                            @Override
                            public void onClick(View v) {
                                Attachment attachment = new Attachment();
                                attachment.setDOCID(docId);
                                Tool.instance().getInvetorDetailAttach(InvestorRelatDetailActivity.this, reportsdetail, attachment, 0, handler,
                                        "调研结果");

                            }
                        });


                        String name = reportsdetail.getACTIVITYTYPE();
                        //活动类型
                        investorRelaType.getInfoDownText().setText(name);

                        int i1, j1;
                        int size;
                        int vSize;
                        List<Attachment4> V_COMPANIES;
                        //公司与调研人员名字
                        StringBuilder sb = new StringBuilder();
                        // One line per company: an optional "(BROKERTYPE)" prefix, the name, then
                        // each person name after a space. The lines are joined by "\n" with none
                        // after the last. Two companies A (type X, persons P, Q) and B give "(X)A
                        // P Q\nB".
                        V_COMPANIES = reportsdetail.getV_COMPANIES();
                        size = V_COMPANIES.size();
                        for (i1 = 0; i1 < size; i1++) {
                            Attachment4 at4 = V_COMPANIES.get(i1);
                            if (at4.getBROKERTYPE() != null) {
                                sb.append("(" + at4.getBROKERTYPE() + ")");
                            }
                            sb.append(at4.getNAME());
                            List<Attachment5> V_PERSONS = at4.getV_PERSONS();
                            for (j1 = 0; j1 < V_PERSONS.size(); j1++) {
                                Attachment5 at5 = V_PERSONS.get(j1);
                                sb.append(" " + at5.getPERSONNAME());
                            }
                            if (i1 != size - 1) {
                                sb.append("\n");
                            }
                        }

                        companyPerson.getInfoDownText().setText(sb.toString());

                        //时间
                        StringBuilder sb0 = new StringBuilder();
                        // DATE1 is always shown. When DATE2 is present the field reads "start -
                        // end", otherwise just the start. time2 is also reused below for the
                        // release date.
                        String time2 = Tool.instance().toDateM(reportsdetail.getDATE1());

                        if (reportsdetail.getDATE2() == null) {

                            time.getInfoDownText().setText(time2);
                        } else {
                            String time3 = Tool.instance().toDateM(reportsdetail.getDATE2());
                            sb0.append(time2 + " - " + time3);
                            time.getInfoDownText().setText(sb0.toString());
                        }

                        //接待人员
                        StringBuilder sb1 = new StringBuilder();

                        // One line per receptionist, as "POSITIONNAME NAME", with newlines between
                        // lines and none after the last; an empty list leaves the field blank.
                        List<Attachment6> V_RECEPTS1 = reportsdetail.getV_RECEPTS();
                        vSize = V_RECEPTS1.size();
                        for (int j = 0; j < V_RECEPTS1.size(); j++) {
                            Attachment6 at5 = V_RECEPTS1.get(j);
                            sb1.append(at5.getPOSITIONNAME());
                            sb1.append(" " + at5.getNAME());
                            if (j != vSize - 1) {
                                sb1.append("\n");
                            }
                        }

                        receptionStaff.getInfoDownText().setText(sb1.toString());

                        //activity Content
                        StringBuilder sb2 = new StringBuilder();

                        List<Attachment7> V_TOPICS1 = reportsdetail.getV_TOPICS();


                        // Topics are numbered from 1 and bolded, each followed by its RECORD in a
                        // <br> block. The first topic gets no leading <br>, so the text does not
                        // start with a blank line. T1/R1 and T2/R2 give
                        // "<strong>1.T1</strong><br>R1</br><br><strong>2.T2</strong></br><br>R2</br>".
                        for (i1 = 0; i1 < V_TOPICS1.size(); i1++) {
                            Attachment7 at6 = V_TOPICS1.get(i1);
                            if (i1 == 0) {
                                sb2.append("<strong>" + (i1 + 1) + "." + at6.getTOPICS() + "</strong>");
                            } else {
                                sb2.append("<br><strong>" + (i1 + 1) + "." + at6.getTOPICS() + "</strong></br>");
                            }


                            sb2.append("<br>" + at6.getRECORD() + "</br>");


                        }

                        // The HTML is converted twice: once to a plain String without tags for
                        // playback, and once as styled text for the view.
                        content = Html.fromHtml(sb2.toString()).toString();
                        investorActivityContent.getInfoDownText().setText(Html.fromHtml(sb2.toString()));


                        //发布的日期

                        htmlDate6 = time2.substring(0, 10);
                        releaseDate.getInfoDownText().setText(Html.fromHtml(htmlDate6));

                    // SUCCESS has no break of its own and falls into default, which only breaks.
                    default:
                        break;
                }
            }

        }

    };

    /**
     * The order matters: the extras must be read before initOperation uses OBJID for the request
     * and the play-list lookup. initDefine must run before initOperation dereferences the views.
     * radioView.setMtts must come last because radioView is only found in initOperation.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        OBJID = getIntent().getStringExtra("OBJID");
        ifid=getIntent().getStringExtra("ifid");

        initView();
        initDefine();
        initOperation();
        // Asks the framework to rebuild the options menu, which calls onCreateOptionsMenu below.
        invalidateOptionsMenu();
        radioView.setMtts(OBJID);
    }
    
    /**
     * The views looked up in initDefine and initOperation must exist in this layout, or
     * findViewById returns null and the later calls fail.
     */
    protected int initLayoutInflater() {
        return R.layout.invertor_relations_detail;
    }

    @Override
    protected void initParam() {

    }

    protected void initView() {
        setMiddleTitle(getResources().getString(R.string.investorRelaInfo));
    }

    @Override
    protected String[] initMenu() {
        // MENU_ITEMS comes from BaseActivity.
        return MENU_ITEMS;
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The action_item1 id handled in onClick toggles the radio panel.
        getMenuInflater().inflate(R.menu.investor_details_toolbar_menu, menu);
        return true;
    }

    
    /**
     * Looks up the header and the seven info views. The typeface loaded here is applied to the
     * pause button each time its text is changed.
     */
    public void initDefine(){
        headView = (MainHeadView) findViewById(R.id.headView);
        font = Typeface.createFromAsset(getAssets(), "fontawesome-webfont.ttf");


        originalFile = (InfoTextUDView) findViewById(R.id.originalFile);
        investorRelaType = (InfoTextUDView) findViewById(R.id.investorRelaType);
        companyPerson = (InfoTextUDView) findViewById(R.id.companyPerson);
        time = (InfoTextUDView) findViewById(R.id.time);
        receptionStaff = (InfoTextUDView) findViewById(R.id.receptionStaff);
        investorActivityContent = (InfoTextUDView) findViewById(R.id.investorActivityContent);
        releaseDate = (InfoTextUDView) findViewById(R.id.releaseDate);
    }

    public void initOperation() {
        // docId is read here, before any click on the attachment can use it.
        docId = getIntent().getStringExtra("DOCID");
        headView.setTitleText(getResources().getString(R.string.investorRelaInfo));
        headView.setHiddenIcon(View.GONE);
        // Both the header button and its layout go to onClick, which finishes the activity with a
        // slide-out animation.
        headView.getButton().setOnClickListener(this);
        headView.getButtonLayout().setOnClickListener(this);


        // Each InfoTextUDView holds a caption in its upper text and a value in its lower text;
        // only the lower texts are filled later by the handler.
        originalFile.getInfoUpText().setText(R.string.originalFile);
        investorRelaType.getInfoUpText().setText(R.string.investorRelaType);
        companyPerson.getInfoUpText().setText(R.string.companyPerson);
        time.getInfoUpText().setText(R.string.time);
        receptionStaff.getInfoUpText().setText(R.string.receptionStaff);
        investorActivityContent.getInfoUpText().setText(R.string.investorActivityContent);
        releaseDate.getInfoUpText().setText(R.string.releaseDate);

        originalFile.getInfoDownText().setTextColor(getResources().getColor(R.color.button));

        originalFile.getInfoDownText().setBackgroundResource(R.drawable.view_all_bg);
        investorRelaType.getInfoDownText().setBackgroundResource(R.drawable.view_all_bg);
        companyPerson.getInfoDownText().setBackgroundResource(R.drawable.view_all_bg);
        time.getInfoDownText().setBackgroundResource(R.drawable.view_all_bg);
        receptionStaff.getInfoDownText().setBackgroundResource(R.drawable.view_all_bg);
        investorActivityContent.getInfoDownText().setBackgroundResource(R.drawable.view_all_bg);
        releaseDate.getInfoDownText().setBackgroundResource(R.drawable.view_all_bg);

        //设置内层TextView距离边框的距离
        originalFile.getInfoDownText().setPadding(getResources().getDimensionPixelOffset(R.dimen.font5), getResources().getDimensionPixelOffset(R.dimen.font5), getResources().getDimensionPixelOffset(R.dimen.font5), getResources().getDimensionPixelOffset(R.dimen.font5));
        investorRelaType.getInfoDownText().setPadding(getResources().getDimensionPixelOffset(R.dimen.font5), getResources().getDimensionPixelOffset(R.dimen.font5), getResources().getDimensionPixelOffset(R.dimen.font5), getResources().getDimensionPixelOffset(R.dimen.font5));
        companyPerson.getInfoDownText().setPadding(getResources().getDimensionPixelOffset(R.dimen.font5), getResources().getDimensionPixelOffset(R.dimen.font5), getResources().getDimensionPixelOffset(R.dimen.font5), getResources().getDimensionPixelOffset(R.dimen.font5));
        time.getInfoDownText().setPadding(getResources().getDimensionPixelOffset(R.dimen.font5), getResources().getDimensionPixelOffset(R.dimen.font5), getResources().getDimensionPixelOffset(R.dimen.font5), getResources().getDimensionPixelOffset(R.dimen.font5));
        receptionStaff.getInfoDownText().setPadding(getResources().getDimensionPixelOffset(R.dimen.font5), getResources().getDimensionPixelOffset(R.dimen.font5), getResources().getDimensionPixelOffset(R.dimen.font5), getResources().getDimensionPixelOffset(R.dimen.font5));
        investorActivityContent.getInfoDownText().setPadding(getResources().getDimensionPixelOffset(R.dimen.font5), getResources().getDimensionPixelOffset(R.dimen.font5), getResources().getDimensionPixelOffset(R.dimen.font5), getResources().getDimensionPixelOffset(R.dimen.font5));
        releaseDate.getInfoDownText().setPadding(getResources().getDimensionPixelOffset(R.dimen.font5), getResources().getDimensionPixelOffset(R.dimen.font5), getResources().getDimensionPixelOffset(R.dimen.font5), getResources().getDimensionPixelOffset(R.dimen.font5));


        // The progress indicator shown here is hidden in onPostExecute whatever the outcome, so it
        // is always cleared once the task finishes.
        showProgress();
        //在此处加载数据
        getInvestDetail();
        // The lookup map holds only "id". The radio image shows play_center_black when OBJID is
        // already in the play list and add_music_list when it is not.
        Map<String, String> map = new HashMap<String, String>();
        radioView = (com.obdenix.brokermarkclient.widget.RadioView) findViewById(R.id.radioView);
        map.put("id", OBJID);
        boolean isExit = ReadReportListUtil.instance().isExist(map);
        if (!isExit) {
            radioView.getImg_radio().setBackgroundResource(R.drawable.add_music_list);
        } else {
            radioView.getImg_radio().setBackgroundResource(R.drawable.play_center_black);
        }
        // All three radio controls are routed to onClick.
        radioView.getBtn_stop().setOnClickListener(this);
        radioView.getBtn_pause().setOnClickListener(this);
        radioView.getImg_radio().setOnClickListener(this);
    }

    //请求网络投资者活动的详情
    private void getInvestDetail() {
        // A new task is created on each call because an AsyncTask instance can be executed only
        // once.
        InvestDetailData idd = new InvestDetailData();
        idd.execute(OBJID);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resyncs the pause label and the speech-speed bar when the screen returns, since playback
        // can change while another screen is in front.
        setPlayStatus();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // Header back controls: close the screen with the right-slide animation.
            case R.id.layout:
            case R.id.button:
                finish();
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
                break;
            case R.id.btn_pause:
                // Nothing can be queued before the detail has loaded, because the title and
                // content come from it.
                if (reportsdetail == null) {
                    break;
                }
                // Play-list entry: id OBJID, blank author, the attachment file name as title, the
                // plain-text content, and type "txt".
                Map<String, String> map = new HashMap<String, String>();
                map.put("id", OBJID);
                map.put("author", "");
                map.put("title", Tool.instance().getString(reportsdetail.getV_ATTACH().getFILENAME()));
                map.put("content", content);
                map.put("type", "txt");
                boolean isExit = ReadReportListUtil.instance().isExist(map);
                PlayTask taskResearess;
                // A new entry is added as a task, becomes the current play id and starts playing
                // at once; the label is set to btn_xf04c, the glyph setPlayStatus uses for a
                // running task.
                if (!isExit) {//新的任务，添加到播放列表并播放
                    taskResearess = new PlayTask(map, this);
                    ReadReportListUtil.instance().addReportTaskToList(taskResearess);
                    radioView.getImg_radio().setBackgroundResource(R.drawable.play_center_black);
                    showToast("已添加至播放列表");
                    ReadReportListUtil.instance().setPlayId(OBJID);
                    taskResearess.play();
                    radioView.getBtn_pause().setText(R.string.btn_xf04c);
                    radioView.getBtn_pause().setTypeface(font);
                } else {//之前已经启动
                    // An existing task becomes the current play id. If it is playing, pause() is
                    // called and the label is set to the glyph for the opposite of its state
                    // before the call: btn_xf04b if it was running, btn_xf04c if it was paused. A
                    // task that is not playing is started instead.
                    PlayTask task = ReadReportListUtil.instance().getExistTask(map);
                    ReadReportListUtil.instance().setPlayId(OBJID);
                    if (task.isPlay()) {
                        if (!task.isPasue()) {
                            radioView.getBtn_pause().setText(R.string.btn_xf04b);
                            radioView.getBtn_pause().setTypeface(font);
                        } else {
                            radioView.getBtn_pause().setText(R.string.btn_xf04c);
                            radioView.getBtn_pause().setTypeface(font);
                        }
                        task.pause();
                    } else {
                        task.play();
                        radioView.getBtn_pause().setText(R.string.btn_xf04c);
                        radioView.getBtn_pause().setTypeface(font);
                    }
                }

                break;
            case R.id.btn_stop:
                // Stop looks up by id only and does not need reportsdetail. A missing task is
                // skipped, but the label is still reset to btn_xf04b and the panel is hidden.
                Map<String, String> maps = new HashMap<String, String>();
                maps.put("id", OBJID);
                PlayTask task1 = ReadReportListUtil.instance().getExistTask(maps);
                if (task1 != null) {
                    task1.stop();
                }
                radioView.getBtn_pause().setText(R.string.btn_xf04b);
                radioView.getBtn_pause().setTypeface(font);
                radioView.setVisibility(View.GONE);
                break;
            case R.id.img_radio:
                if (reportsdetail == null) {
                    break;
                }
                // Same entry as the pause case. A record not yet listed is added without starting
                // playback; a listed one opens the play center instead.
                Map<String, String> maps1 = new HashMap<String, String>();
                maps1.put("id", OBJID);
                maps1.put("author", "");
                maps1.put("title", Tool.instance().getString(reportsdetail.getV_ATTACH().getFILENAME()));
                maps1.put("content", content);
                maps1.put("type", "txt");
                if (!ReadReportListUtil.instance().isExist(maps1)) {
                    ReadReportListUtil.instance().addReportToList(maps1, this);
                    radioView.getImg_radio().setBackgroundResource(R.drawable.play_center_black);
                    showToast("已添加至播放列表");
                } else {
                    Intent intent = new Intent(this, ReadReportCenterActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.action_item1:
                // Toggles the radio panel. When showing it, the click is logged with code 47 and
                // the button state is refreshed first; an exception there is printed and the panel
                // stays hidden.
                if (radioView.getVisibility() == View.GONE) {
                    try {
                        SubmitClicklogUtil.instance().statisticsLog(mContext, 47);
                        setPlayStatus();
                        radioView.setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    radioView.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * Label rule: btn_xf04c only when a task for OBJID exists, is playing and is not paused.
     * btn_xf04b in every other case, including no task. The seek bar always shows the global
     * speech speed.
     */
    private void setPlayStatus() {
        Map<String, String> maps = new HashMap<String, String>();
        maps.put("id", OBJID);
        PlayTask task1 = ReadReportListUtil.instance().getExistTask(maps);
        if (task1 != null) {
            if (task1.isPlay() && !task1.isPasue()) {
                radioView.getBtn_pause().setText(R.string.btn_xf04c);
                radioView.getBtn_pause().setTypeface(font);
            } else {
                radioView.getBtn_pause().setText(R.string.btn_xf04b);
                radioView.getBtn_pause().setTypeface(font);
            }
        } else {
            radioView.getBtn_pause().setText(R.string.btn_xf04b);
            radioView.getBtn_pause().setTypeface(font);
        }
        radioView.getSeekBar().setProgress(ApplicationParams.getSpeakSpeed());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }




    /**
     * Fetches the record over HTTP in the background and hands the result to the handler on the UI
     * thread.
     */
    private class InvestDetailData extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... params) {

            String result = null;
            try {
                String url = null;
                // The URL is INVRELAVIEW_URL plus the id, plus "&ifid=" and its value when the
                // extra exists: id "42" and ifid "7" give INVRELAVIEW_URL + "42&ifid=7". An empty
                // ifid extra still appends "&ifid=".
                if (ifid!=null) {
                    url=HttpUtil.INVRELAVIEW_URL+params[0]+"&ifid="+ifid;
                }else
                {
                    url=HttpUtil.INVRELAVIEW_URL+params[0];
                }
                result = HttpUtil.getPostRequest(InvestorRelatDetailActivity.this,
                        url, null, false);
            } catch (Exception e) {
                // Any exception is printed and leaves result null, which onPostExecute reports as
                // FAIL.
                e.printStackTrace();
            }

            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Runs on the UI thread. The progress indicator is hidden before the outcome is
            // checked, so both paths clear it.
            hideProgress();

            if (s != null) {
                // Logs the whole raw response body at error level.
                Log.e("123", s);
                Message msg = Message.obtain();
                msg.obj = s;
                msg.what = SUCCESS;
                handler.sendMessage(msg);
            } else {

                // A null result becomes FAIL with a fixed text, which the handler shows as a
                // toast. The detail fields stay empty and reportsdetail stays null.
                Message msg = Message.obtain();
                msg.what = FAIL;
                msg.obj = "无法打开活动的详细内容";
                handler.sendMessage(msg);
            }
        }
    }


}
