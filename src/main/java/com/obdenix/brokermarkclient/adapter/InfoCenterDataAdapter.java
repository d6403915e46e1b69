/*
 * Binds a list of Queues entries to rows that each show a type icon, a title, a time label and a
 * block of child lines built per source type, and routes taps on those lines to detail screens, a
 * PDF download or a pop-up. getView recycles rows through ViewHolder, writes the row position into
 * view tags, and calls initOperation, which styles the row and hands the child lines to
 * addContentView. The tag field switches between normal mode, where click listeners open screens,
 * and selection mode, where taps toggle entries in listsCheck and checkStatusList and report the
 * selected count to the caller's Handler. Two dialogs are built on first use and then shared: a
 * download-progress dialog updated by mMHandler, and a cast-detail dialog filled by handler once
 * BaseAsyncTask replies.
 */
package com.obdenix.brokermarkclient.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.artifex.mupdfdemo.AsyncTask;
import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.activity.BondNoticeActivity;
import com.obdenix.brokermarkclient.activity.ConferenceCalendar;
import com.obdenix.brokermarkclient.activity.ConferenceDetailContent;
import com.obdenix.brokermarkclient.activity.HomeActivity;
import com.obdenix.brokermarkclient.activity.HotForInfoDataActivity;
import com.obdenix.brokermarkclient.activity.InvestorRelatDetailActivity;
import com.obdenix.brokermarkclient.activity.InvestorRelationship;
import com.obdenix.brokermarkclient.activity.NewsGatherActivity;
import com.obdenix.brokermarkclient.activity.NewsGatherListActivity;
import com.obdenix.brokermarkclient.activity.NoticeDetailActivity;
import com.obdenix.brokermarkclient.activity.NoticeMainActivity;
import com.obdenix.brokermarkclient.activity.OneStockActivity;
import com.obdenix.brokermarkclient.activity.ReportDetailActivity;
import com.obdenix.brokermarkclient.activity.TimelyBroadcastActivity;
import com.obdenix.brokermarkclient.dao.GgList;
import com.obdenix.brokermarkclient.dao.ParamObj;
import com.obdenix.brokermarkclient.dao.ParamObjList;
import com.obdenix.brokermarkclient.dao.Queues;
import com.obdenix.brokermarkclient.dao.Report;
import com.obdenix.brokermarkclient.tool.BaseAsyncTask;
import com.obdenix.brokermarkclient.tool.ConVaule;
import com.obdenix.brokermarkclient.tool.Tool;
import com.obdenix.brokermarkclient.util.HttpUtil;
import com.obdenix.brokermarkclient.util.JsonConvertor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 信息接收中心的Adapter
 */
public class InfoCenterDataAdapter extends BaseAdapter {
    /**
     * Used to inflate rows, read resources and start activities; several click paths and
     * BaseAsyncTask cast it to Activity, so it must be an Activity whenever those paths can run.
     */
    private Context context;
    /**
     * Entries shown by the adapter; rows index into it directly, and click listeners set
     * readStatus on its elements before calling notifyDataSetChanged.
     */
    private List<Queues> mList;
    private int tag;//标记：0是正常模式，其它为编辑模式
    /**
     * Caller's Handler; each selection toggle sends it a ConVaule.SUCCESS message whose obj is the
     * current size of listsCheck.
     */
    private Handler mHandler;
    public ArrayList<Boolean> checkStatusList;//记录各条目是否被选中
    /**
     * One false per entry of the constructor's list, copied into checkStatusList so every entry
     * starts unselected.
     */
    private List<Boolean> checkList;
    private List<Queues> listsCheck;//已经选择的信息
    /**
     * One false per element of the second list passed to setList, appended to checkStatusList.
     */
    private List<Boolean> checkStaus;
    /**
     * Typeface obtained from Tool once and applied to the icon TextView on every bind.
     */
    private Typeface font;
    /**
     * The download progress dialog and the cast content dialog, each created with its own layout
     * on first use and only shown again by later calls.
     */
    private AlertDialog dialog, castDialog;
    /**
     * Text views inside the cast dialog, bound by initDialog and written by handler when a cast
     * detail arrives; they stay null until the cast dialog has been shown once.
     */
    private TextView tvTime,tvContent;

    //下载文件
    private TextView pdfName,loadingParsent,downLoadTitle;
    /**
     * Together with pdfName, loadingParsent and downLoadTitle, these are looked up by initDialogs
     * and stay null until showDialogLoading has built the download dialog; mMHandler writes to
     * them.
     */
    private ProgressBar progressLoad;

    /**
     * Returns the field itself, not a copy, so the caller sees later toggles, and changes made
     * through the returned list affect the adapter.
     */
    public List<Queues> getListsCheck() {
        return listsCheck;
    }

    /**
     * Replaces the selection list; on the next bind, any row whose id matches an entry in it is
     * forced to selected in checkStatusList.
     */
    public void setListsCheck(List<Queues> listsCheck) {
        this.listsCheck = listsCheck;
    }

    /**
     * A non-null list yields one false flag per entry, so checkStatusList lines up with mList by
     * position. A null list leaves checkStatusList empty and mList null, so getCount must not be
     * reached before setList supplies a list.
     */
    public InfoCenterDataAdapter(List<Queues> list, Context mContext,int tags,int first,Handler handler){
        this.context=mContext;
        this.mList=list;
        this.tag=tags;
        this.mHandler=handler;
        font=Tool.instance().getTypeface(mContext);
        checkStatusList=new ArrayList<>();
        listsCheck=new ArrayList<>();
        if(list!=null) {
            checkList=new ArrayList<>();
            for (int i=0;i<list.size();i++){
                checkList.add(new Boolean(false));
            }
            if(first==1){
                //说明第一次进入
                checkStatusList.clear();
            }
            checkStatusList.addAll(checkList);
        }
    }

    /**
     * Swaps in infoData and the display mode, then extends checkStatusList by one false flag per
     * element of infoDatas. With first equal to 1 the flags are rebuilt from empty; otherwise they
     * are appended, so infoDatas should hold the entries added at the end of infoData. Example: 20
     * rows shown and a page of 10 loaded with first 0 gives 30 flags for the 30 rows of infoData,
     * with flags already set for the first 20 kept.
     */
    public void setList(List<Queues> infoData,List<Queues> infoDatas, int tagss, int first) {
        this.mList=infoData;
        this.tag=tagss;
        if(infoData!=null){
            checkStaus=new ArrayList<>();
            for (int i=0;i<infoDatas.size();i++){
                checkStaus.add(new Boolean(false));
            }
            if(first==1){
                //说明第一次进入
                checkStatusList.clear();
            }
            checkStatusList.addAll(checkStaus);
        }

    }

    @Override
    public int getCount() {
        // List sizes are never negative, so this yields mList.size(); mList must be non-null here.
        return mList.size()>0?mList.size():0;
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A new row is inflated and its views looked up once; later binds of a recycled row reuse
        // the ViewHolder kept in the view's tag.
        if(convertView==null){
            // Inflating with a null parent means the root layout params from the XML are not
            // applied to the row.
            convertView= LayoutInflater.from(context).inflate(R.layout.layout_info_data_center_item,null);
            viewHolder=new ViewHolder();
            initDefine(convertView,viewHolder);
            convertView.setTag(viewHolder);
        }else{
            viewHolder= (ViewHolder) convertView.getTag();
        }
        // The position is rewritten into the tags on each bind because a recycled row serves many
        // positions; OnCheckClickListener reads it from title and OnCheckTagReadListener from
        // image at click time, so taps always act on the entry shown now.
        viewHolder.title.setTag(position);
        viewHolder.icon.setTag(position);
        viewHolder.image.setTag(position);
        viewHolder.imageCheck.setTag(position);
        viewHolder.checkTagLinear.setTag(position);

        // Listeners are reattached on each bind so a mode change takes effect after
        // notifyDataSetChanged. In normal mode checkTagLinear keeps any selection listener from an
        // earlier bind, but that listener checks tag and does nothing while tag is 0.
        if(tag==0){
            viewHolder.title.setOnClickListener(new OnCheckClickListener(viewHolder.title,viewHolder.icon));
        }else if(tag!=0){
            viewHolder.title.setOnClickListener(new OnCheckTagReadListener(viewHolder.image,viewHolder.imageCheck));
            viewHolder.checkTagLinear.setOnClickListener(new OnCheckTagReadListener(viewHolder.image,viewHolder.imageCheck));
        }
        initOperation(position,viewHolder);
        return convertView;
    }
    private class ViewHolder{
        private TextView title;//标题
        private TextView times;//时间
        private TextView icon;//图标
        private LinearLayout content;
        private ImageView image;
        private ImageView imageCheck;
        private LinearLayout checkTagLinear;
        private LinearLayout checkLinearLayout;//imageCheck的外布局，控制imageCheck的显示效果
    }

    /**
     * Source picks the label prefix for the time text, the icon string and the colour of
     * checkTagLinear; readStatus picks a bold or normal title; tag and the selection state pick
     * which check image shows. Example: source CAST gives a time line of 快讯, a space, then the
     * formatted createTime.
     */
    private void initOperation(int position, ViewHolder viewHolder) {
        String source= Tool.instance().getString(mList.get(position).getSource());
        String time= Tool.instance().toDateStr(Tool.instance().getString(mList.get(position).getCreateTime()));
        // A source outside these nine leaves the time without a prefix and keeps whatever icon
        // text and background the recycled row had before.
        if(source.equals("GG")){
            time="公告"+" "+time;
            viewHolder.icon.setText(context.getResources().getString(R.string.noticeIcon));
            viewHolder.checkTagLinear.setBackgroundResource(R.color.gg_color);
        }else if(source.equals("BONDGG")){
            time="债券"+" "+time;
            viewHolder.icon.setText(context.getResources().getString(R.string.bondgg));
            viewHolder.checkTagLinear.setBackgroundResource(R.color.text_normal);
        }else if(source.equals("CAST")){
            time="快讯"+" "+time;
            viewHolder.icon.setText(context.getResources().getString(R.string.quickInfoIcon));
            viewHolder.checkTagLinear.setBackgroundResource(R.color.cast_color);
        }else if(source.equals("INVESTOR")){
            time="调研"+" "+time;
            viewHolder.icon.setText(context.getResources().getString(R.string.invesIcon));
            viewHolder.checkTagLinear.setBackgroundResource(R.color.investor_color);
        }else if(source.equals("CONF")){
            time="会议"+" "+time;
            viewHolder.icon.setText(context.getResources().getString(R.string.meetingIcon));
            viewHolder.checkTagLinear.setBackgroundResource(R.color.conf_color);
        }else if(source.equals("REPORT")){
            time="报告"+" "+time;
            viewHolder.icon.setText(context.getResources().getString(R.string.reportIcon));
            viewHolder.checkTagLinear.setBackgroundResource(R.color.report_color);
        }else if(source.equals("NEWS")){
            time="新闻"+" "+time;
            viewHolder.icon.setText(context.getResources().getString(R.string.newsIcon));
            viewHolder.checkTagLinear.setBackgroundResource(R.color.text_normal);
        }else if(source.equals("ALERT")){
            time="提醒"+" "+time;
            viewHolder.icon.setText(context.getResources().getString(R.string.remind));
            viewHolder.checkTagLinear.setBackgroundResource(R.color.text_normal);
        }else if(source.equals("RTQ")){
            time="异动"+" "+time;
            viewHolder.icon.setText(context.getResources().getString(R.string.line_chart));
            viewHolder.checkTagLinear.setBackgroundResource(R.color.text_normal);
        }
        viewHolder.title.setText(Tool.instance().getString(mList.get(position).getTitle()));
        // Child lines are rebuilt on every bind, so they capture the current position, and whether
        // they get click listeners depends on tag at bind time.
        addContentView(mList.get(position),viewHolder.content,source,position);
        viewHolder.times.setText(time);
        viewHolder.icon.setTypeface(font);
        // readStatus "0" means unread: bold title and black icon; any other value shows the row as
        // read with a normal title and gray icon.
        if(Tool.instance().getString(mList.get(position).getReadStatus()).equals("0")){
            viewHolder.title.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            viewHolder.icon.setTextColor(context.getResources().getColor(R.color.black));
        }else{
            viewHolder.title.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            viewHolder.icon.setTextColor(context.getResources().getColor(R.color.gray));
        }
        // Mode 0 hides the check column. Mode 1 shows it with the empty image, mode 2 sets the
        // flag true for each row as it is bound, and mode 3 sets it false; rows never bound in
        // that mode keep their previous flag.
        if(tag==0){
            viewHolder.checkLinearLayout.setVisibility(View.GONE);
            viewHolder.imageCheck.setVisibility(View.GONE);
        }else if(tag==1){
            viewHolder.checkLinearLayout.setVisibility(View.VISIBLE);
            viewHolder.image.setVisibility(View.VISIBLE);
            viewHolder.imageCheck.setVisibility(View.GONE);
        }else if(tag==2){
            viewHolder.checkLinearLayout.setVisibility(View.VISIBLE);
            viewHolder.image.setVisibility(View.GONE);
            viewHolder.imageCheck.setVisibility(View.VISIBLE);
            checkStatusList.set(position,true);
        }else if(tag==3){
            viewHolder.checkLinearLayout.setVisibility(View.VISIBLE);
            viewHolder.image.setVisibility(View.VISIBLE);
            viewHolder.imageCheck.setVisibility(View.GONE);
            checkStatusList.set(position,false);
        }

        // Entries in listsCheck override the mode: a matching id forces the flag true, so even in
        // mode 3 a previously chosen row still shows checked. Ids are compared as strings through
        // Tool.getString.
        for(int i=0;i<listsCheck.size();i++){
            String id=Tool.instance().getString(listsCheck.get(i).getId());
            String ids=Tool.instance().getString(mList.get(position).getId());
            if(id.equals(ids)){
                //说明id相同
                checkStatusList.set(position,true);
            }
        }
        // The final image choice follows the flag alone; in mode 0 it still runs, but the check
        // column is hidden. checkStatusList must hold at least position + 1 flags or get throws.
        if(checkStatusList.get(position)){
            //说明已被选中
            viewHolder.image.setVisibility(View.GONE);
            viewHolder.imageCheck.setVisibility(View.VISIBLE);
        }else{
            viewHolder.image.setVisibility(View.VISIBLE);
            viewHolder.imageCheck.setVisibility(View.GONE);
        }

    }

    /**
     * 通过source的不同对各个不同的栏目进行添加内容
     * @param queues
     * @param content
     * @param source
     * @param positions
     */
    private void addContentView(Queues queues, LinearLayout content, String source, int positions) {
        // The content container is recycled with the row, so its old child lines are removed
        // before new ones are added.
        content.removeAllViews();
        ParamObj paramObj=queues.getParamObj();
        // ALERT and RTQ share getAlertData; a source outside the listed values leaves the
        // container empty.
        if(source.equals("CONF")){
            //会议
            getMeetingData(content, paramObj, queues, positions);
        }else if(source.equals("NEWS")||source.equals("CAST")||source.equals("INVESTOR")){
            //新闻
            getNewsAndCastAndInvestorData(queues, content, source, positions);

        }else if(source.equals("GG")||source.equals("BONDGG")){
            //公告
            getGgAndBondggData(queues, content, source, positions);
        }else if(source.equals("REPORT")){
            //报告
            getReportData(queues, content, positions);

        }else if(source.equals("ALERT")){
            //提醒
            getAlertData(content, queues, positions);
        }else if(source.equals("RTQ")){
            //异动
            getAlertData(content, queues, positions);
        }
    }

    /**
     * 会议
     * @param content
     * @param paramObj
     * @param queues
     * @param position
     */
    private void getMeetingData(LinearLayout content, ParamObj paramObj, Queues queues, int position) {
        // Builds one line from the meeting subject and its formatted time, the time drawn grey and
        // smaller by setSpannableString; paramObj must be non-null. Padding is in pixels and
        // setTextSize(12) is in sp.
        TextView tv=new TextView(context);
        tv.setPadding(0,8,0,8);
        tv.setTextSize(12);
        tv.setTextColor(context.getResources().getColor(R.color.bule_content));
        LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        tv.setLayoutParams(params);
        String title= Tool.instance().getString(paramObj.getSubject());
        String times=Tool.instance().toDateStr(Tool.instance().getString(paramObj.getTime()));
        if(tag==0){
            tv.setOnClickListener(new OnCheckMeetingClick(paramObj,queues,position));
        }
        setSpannableString(tv, title, times);
        content.addView(tv);
    }

    /**
     * 提醒
     * @param content
     * @param queues
     * @param position
     */
    private void getAlertData(LinearLayout content, Queues queues, int position) {
        // Builds a single line whose text depends on keytype; REPORT, STOCK and CHANGE5 parse the
        // entry's param as JSON, while HOT shows a fixed string. Any other keytype adds an empty
        // line.
        TextView tv=new TextView(context);
        tv.setPadding(0,8,0,8);
        tv.setTextSize(12);
        tv.setTextColor(context.getResources().getColor(R.color.bule_content));
        LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        tv.setLayoutParams(params);
        String keyType= Tool.instance().getString(queues.getKeytype());
        // Example: brokername A, author B and title T give "A B:T", a space, then the formatted
        // writetime.
        if(keyType.equals("REPORT")){
            String param=Tool.instance().getString(queues.getParam());
            Map<String,Object> map= JsonConvertor.getMap(param);
            String brokerName=Tool.instance().getString(map.get("brokername"));//机构名称
            String author=Tool.instance().getString(map.get("author"));//作者
            String title=Tool.instance().getString(map.get("title"));//标题
            String time=Tool.instance().toDateStr(Tool.instance().getString(map.get("writetime")));//写入时间
            tv.setText(brokerName+" "+author+":"+title+" "+time);
        }else if(keyType.equals("STOCK")){
            String param=Tool.instance().getString(queues.getParam());
            Map<String,Object> map=JsonConvertor.getMap(param);
            String stkName=Tool.instance().getString(map.get("stkname"));//股票名称
            String stkCode=Tool.instance().getString(map.get("stkcode"));//股票代码
            tv.setText(stkName+" "+stkCode);
        }else if(keyType.equals("HOT")){
            tv.setText(context.getResources().getString(R.string.lookDetials));
        }else if(keyType.equals("CHANGE5")){
            String param=Tool.instance().getString(queues.getParam());
            Map<String,Object> map=JsonConvertor.getMap(param);
            String stkName=Tool.instance().getString(map.get("stkName"));//股票名称
            String stkCode=Tool.instance().getString(map.get("stkCode"));//股票代码
            tv.setText(stkName+" "+stkCode);
        }
        // In selection mode no listener is attached, so tapping this line does nothing.
        if(tag==0){
            tv.setOnClickListener(new setOnCheckAlertListener(keyType,queues,position));
        }
        content.addView(tv);
    }

    /**
     * 当触发Alert提醒中的HOT信息时的操作
     * @param position 点击的条目
     * @param id
     * @param status
     */
    private class toReadTask extends AsyncTask<String,String,String> {
        /**
         * position is the row whose readStatus changes once the server confirms the read mark.
         */
        private int position;
        private String id,statu;
        public toReadTask(int positions,String ids,String status){
            this.position=positions;
            this.id=ids;
            this.statu=status;
        }
        @Override
        protected String doInBackground(String... params) {
            // Posts id and status 1 to IFQUEUE_READ_URL off the main thread; an exception is
            // printed and the empty string is returned instead.
            String result="";
            Map<String,String> map=new HashMap<>();
            map.put("id", id);
            map.put("status","1");
            try {
                result= HttpUtil.getPostRequest(context, HttpUtil.IFQUEUE_READ_URL,map,false);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if(s!=null){
                Map<String,Object> map= JsonConvertor.getMap(s);
                if(Tool.instance().getString(map.get("ret")).equals("1")){
                    mList.get(position).setReadStatus("1");
                    notifyDataSetChanged();
                }
            }
        }
    }
    //处理Alert提醒条目的点击事件
    private class setOnCheckAlertListener implements View.OnClickListener {
        /**
         * keyType and queue are captured at bind time; position is the row index in mList.
         */
        private String keyType;
        private Queues queue;
        private int position;
        public setOnCheckAlertListener(String keyTypes,Queues queues,int positions){
            keyType=keyTypes;
            queue=queues;
            this.position=positions;
        }

        @Override
        public void onClick(View v) {
            // Only REPORT, STOCK and HOT are handled; any other key type, CHANGE5 included, does
            // nothing on a tap of the content line.
            if(tag==0) {
                // REPORT marks the row read locally before opening the report, passing the entry's
                // keyword as docid and starting with request code 1002 so the host activity
                // receives a result.
                if (keyType.equals("REPORT")) {
                    mList.get(position).setReadStatus("1");
                    notifyDataSetChanged();
                    Intent intent = new Intent(context, ReportDetailActivity.class);
                    String docid = Tool.instance().getString(queue.getKeyword());
                    String ifid = Tool.instance().getString(queue.getId());
                    intent.putExtra("docid", docid);
                    intent.putExtra("ifid", ifid);
                    ((Activity) context).startActivityForResult(intent, 1002);
                } else if (keyType.equals("STOCK")) {
                    // The stock screen opens only when param is non-empty and parses to a
                    // non-empty map; otherwise the tap neither opens anything nor marks the row
                    // read.
                    String param = Tool.instance().getString(queue.getParam());
                    if (!param.equals("")) {
                        Map<String, Object> map = JsonConvertor.getMap(param);
                        if (map != null && map.size() > 0) {
                            mList.get(position).setReadStatus("1");
                            notifyDataSetChanged();
                            Intent intent = new Intent(context, OneStockActivity.class);
                            intent.putExtra("STKNAME", Tool.instance().getString(map.get("stkname")));
                            intent.putExtra("STKCODE", Tool.instance().getString(map.get("stkcode")));
                            intent.putExtra("IFID", Tool.instance().getString(queue.getId()));
                            context.startActivity(intent);

                        }
                    }
                } else if (keyType.equals("HOT")) {
                    // HOT marks the row read through toReadTask, so the title loses its bold style
                    // only after the server replies; the page from page_url opens right away,
                    // whatever that reply is.
                    String id = Tool.instance().getString(queue.getId());
                    if (!id.equals("")) {
                        Map<String, String> map = new HashMap<>();
                        map.put("id", id);
                        map.put("status", "1");
                        //将该条标记为已读
                        toReadTask task = new toReadTask(position, id, "1");
                        task.execute();
                    }
                    String param = Tool.instance().getString(queue.getParam());
                    if (!param.equals("")) {
                        Map<String, Object> map = JsonConvertor.getMap(param);
                        if (map != null) {
                            String url = Tool.instance().getString(map.get("page_url"));
                            Intent intent = new Intent(context, HotForInfoDataActivity.class);
                            intent.putExtra("URL", url);
                            intent.putExtra("TITLE", Tool.instance().getString(queue.getTitle()));
                            context.startActivity(intent);
                        }
                    }
                }
            }
        }
    }

    /**
     * 新闻、接洽（investor）、快讯
     * @param queues
     * @param content
     * @param source
     * @param position
     */
    private void getNewsAndCastAndInvestorData(Queues queues, LinearLayout content, String source, int position) {
        // Adds one line per ParamObjList entry; NEWS and INVESTOR show its title, CAST its
        // content, each followed by the grey time. A null or empty list leaves the container
        // empty.
        List<ParamObjList> paramObjlist=queues.getParamObjList();
        if(paramObjlist!=null&&paramObjlist.size()>0){
            for(int i=0;i<paramObjlist.size();i++){
                TextView tv=new TextView(context);
                tv.setPadding(0,8,0,8);
                tv.setTextSize(12);
                tv.setTextColor(context.getResources().getColor(R.color.bule_content));
                LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                tv.setLayoutParams(params);
                String title="";
                // There is no header line in this layout, so the listener's index i points
                // straight into paramObjList.
                if(source.equals("NEWS")||source.equals("INVESTOR")){
                    title= Tool.instance().getString(paramObjlist.get(i).getTitle());
                    if(source.equals("NEWS")){
                        if(tag==0){
                            tv.setOnClickListener(new OnCheckNewsClickListener(queues,i,position));
                        }
                    }else if(source.equals("INVESTOR")){
                        if(tag==0){
                            tv.setOnClickListener(new OnCheckNewsClickListener(queues,i,position));
                        }
                    }
                }else if(source.equals("CAST")){
                    title=Tool.instance().getString(paramObjlist.get(i).getContent());
                    if(tag==0){
                        tv.setOnClickListener(new OnScreenClickListener(queues,source,i,position));
                    }
                }
                String time=Tool.instance().toDateStr(Tool.instance().getString(paramObjlist.get(i).getTime()));
                setSpannableString(tv, title, time);
                // Inside the loop i is always below the list size, so a 1-pixel grey separator
                // goes before every line except the first. Example: three entries give line,
                // separator, line, separator, line.
                if(i!=paramObjlist.size()&&i!=0){
                    TextView tv1=new TextView(context);
                    LinearLayout.LayoutParams params1=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,1);
                    tv1.setLayoutParams(params1);
                    tv1.setBackgroundColor(context.getResources().getColor(R.color.gray));
                    content.addView(tv1);
                }
                content.addView(tv);
            }
        }
    }

    /**
     * 公告、债券
     * @param queues
     * @param content
     * @param source
     * @param position
     */
    private void getGgAndBondggData(Queues queues, LinearLayout content, String source, int position) {
        // Adds a header line plus one line per notice, so the loop runs size + 1 times and notice
        // lines read ggList at i - 1; getParamObj must be non-null. Example: two notices give
        // header, separator, notice 0, separator, notice 1.
        List<GgList> ggList=queues.getParamObj().getGgList();
        if(ggList!=null&&ggList.size()>0){
            for(int i=0;i<ggList.size()+1;i++){
                TextView tv=new TextView(context);
                tv.setPadding(0,8,0,8);
                tv.setTextSize(12);
                tv.setTextColor(context.getResources().getColor(R.color.bule_content));
                LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                tv.setLayoutParams(params);
                if(i==0){
                    //第一个条目代表的是当前有几篇公告（s)
                    if(source.equals("GG")){
                        // GG headers start with the stock code and BONDGG headers with the
                        // keyword, each followed by the new-notice count; code X with count 3
                        // gives X共3篇新公告.
                        tv.setText(Tool.instance().getString(queues.getParamObj().getStkcode())+"共"+Tool.instance().getString(queues.getParamObj().getNewCount())+"篇新公告");
                        tv.setTextColor(context.getResources().getColor(R.color.bule_content));
                        if(tag==0){
                            // The listener gets i, so OnScreenClickListener treats 0 as the header
                            // and any other i as notice i - 1.
                            tv.setOnClickListener(new OnScreenClickListener(queues, source, i,position));
                        }
                    } else if(source.equals("BONDGG")){
                        tv.setText(Tool.instance().getString(queues.getParamObj().getKeyword()) + "共" + Tool.instance().getString(queues.getParamObj().getNewCount()) + "篇新公告");
                        tv.setTextColor(context.getResources().getColor(R.color.bule_content));
                        if(tag==0){
                            tv.setOnClickListener(new OnScreenClickListener(queues,source,i,position));
                        }
                    }
                }else{
                    String title=Tool.instance().getString(ggList.get(i-1).getTitle());
                    String time=Tool.instance().toDateStr(Tool.instance().getString(ggList.get(i-1).getTime()));
                    setSpannableString(tv, title, time);
                    if(tag==0){
                        tv.setOnClickListener(new OnScreenClickListener(queues,source,i,position));
                    }
                }
                content.addView(tv);
                // The separator follows every line but the last, where i equals ggList.size().
                if(i!=ggList.size()){
                    TextView tv1=new TextView(context);
                    LinearLayout.LayoutParams params1=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,1);
                    tv1.setLayoutParams(params1);
                    tv1.setBackgroundColor(context.getResources().getColor(R.color.gray));
                    content.addView(tv1);
                }
            }
        }
    }


    /**
     * 报告
     * @param queues
     * @param content
     * @param position
     */
    private void getReportData(Queues queues, LinearLayout content, int position) {
        // Uses the same header-plus-items layout as the notices: the header shows the saved search
        // name, the new-report count and the latest report time, and line i shows report i - 1
        // with its write time.
        List<Report> report=queues.getParamObj().getReports();
        if(report!=null&&report.size()>0){
            for(int i=0;i<report.size()+1;i++){
                TextView tv=new TextView(context);
                tv.setPadding(0,8,0,8);
                tv.setTextSize(12);
                tv.setTextColor(context.getResources().getColor(R.color.bule_content));
                LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                tv.setLayoutParams(params);
                if(i==0){
                    //第一个条目显示名称、新报告数及最新报告时间
                    tv.setText(Tool.instance().getString(queues.getParamObj().getName())+Tool.instance().getString(queues.getParamObj().getNewCount())+" 最新报告时间:"+Tool.instance().toDateStr(Tool.instance().getString(queues.getParamObj().getTime())));
                    tv.setTextColor(context.getResources().getColor(R.color.bule_content));
                }else{
                    String title=Tool.instance().getString(report.get(i-1).getTitle());
                    String time=Tool.instance().toDateStr(Tool.instance().getString(report.get(i - 1).getWriteTime()));
                    setSpannableString(tv, title, time);
                }
                // The header gets a listener too, with index 0, which OnCheckReportListener turns
                // into the report list; other indexes open single reports.
                if(tag==0){
                    tv.setOnClickListener(new OnCheckReportListener(queues, i,position));
                }
                content.addView(tv);
                if(i!=report.size()){
                    TextView tv1=new TextView(context);
                    LinearLayout.LayoutParams params1=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,1);
                    tv1.setLayoutParams(params1);
                    tv1.setBackgroundColor(context.getResources().getColor(R.color.gray));
                    content.addView(tv1);
                }
            }
        }
    }

    private void setSpannableString(TextView tv, String title, String times) {
        // Strips HTML from the title, appends a space and the time, then colours the time grey and
        // sizes it to 10 dp; the spans run from s.length() + 1 to the end of the text. Example:
        // title ABC and time 10:30 give "ABC 10:30" with both spans over characters 4 to 9.
        String s= Html.fromHtml(title).toString();
        SpannableString spannableString = new SpannableString(s+" "+times);
        spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.gray)),s.length()+1, (s+times).length()+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(10, true), s.length() + 1,(s+times).length()+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.setText(spannableString);
    }


    /**
     * Fetches a header result for the given URL in the background with
     * HttpUtil.getPostRequestHeader and, when it is non-empty, uses it as the address handed to
     * NoticeDetailActivity, after showing the progress dialog named after title.
     */
    private class GetHeader extends AsyncTask<String,String,String>{
        private String title;
        public GetHeader(String titles){
            this.title=titles;
        }
        @Override
        protected String doInBackground(String... params) {
            String result="";
            try {
                // Any exception leaves the empty string, which onPostExecute reports with a toast.
                result= HttpUtil.getPostRequestHeader(context,params[0],null,false);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if(s!=null&&!s.equals("")){
                String url=s;
                // showDialogLoading must run first because it creates dialog on first use; the
                // dialog and mMHandler are then passed to NoticeDetailActivity.instance, and
                // mMHandler's 1001 messages move the progress bar.
                showDialogLoading(title);
                NoticeDetailActivity.instance(context, url, "", title, mMHandler, dialog, "").initOperation();
            }else{
                Toast.makeText(context,"重定向地址失败!",Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * 公告、债券、快讯条目的点击事件：第一个条目打开对应的页面，
     * 其后的公告条目则下载对应的PDF
     */
    private class OnScreenClickListener implements View.OnClickListener {
        /**
         * position is the child line index within the row, where 0 is the header for GG and
         * BONDGG, and positions is the row index in mList.
         */
        private  Queues queues;
        private String source;
        private int position;
        private int positions;
        public OnScreenClickListener(Queues queue,String sources,int ids,int position){
            this.queues=queue;
            this.source=sources;
            this.position=ids;
            this.positions=position;
        }
        @Override
        public void onClick(View v) {
            if(tag==0) {
                // The row is marked read locally at once, before the target screen or download
                // starts.
                mList.get(positions).setReadStatus("1");
                notifyDataSetChanged();
                if (position == 0 || source.equals("CAST")) {
                    // Header taps open the full notice list, BONDGG keyed by keyword and GG by
                    // stock code, both with request code 1002.
                    if (source.equals("BONDGG")) {
                        String keyword = Tool.instance().getString(queues.getParamObj().getKeyword());
                        Intent intent = new Intent(context, BondNoticeActivity.class);
                        intent.putExtra("keyword", keyword);
                        ((Activity) context).startActivityForResult(intent, 1002);
                    } else if (source.equals("GG")) {
                        String stkcode = Tool.instance().getString(queues.getParamObj().getStkcode());
                        Intent intent = new Intent(context, NoticeMainActivity.class);
                        intent.putExtra("stkcode", stkcode);
                        ((Activity) context).startActivityForResult(intent, 1002);
                    } else if (source.equals("CAST")) {
                        // CAST children are indexed from 0 with no header, so every cast entry
                        // reaches this branch.
                        String id = Tool.instance().getString(queues.getParamObjList().get(position).getId());
                        String ifid = Tool.instance().getString(queues.getId());
                        showCastContentDialog(id, ifid);
                    }
                } else {
                    // Notice lines download a PDF: line i maps to ggList[i - 1], whose id becomes
                    // ggid beside the entry id as ifid. Example: tapping the third line of a GG
                    // block (i = 2) uses ggList[1] with IFQUEUE_DOWNLOAD_CJGG_PDF_URL.
                    if (source.equals("BONDGG") || source.equals("GG")) {
                        String id = Tool.instance().getString(queues.getParamObj().getGgList().get(position - 1).getId());
                        String ifid = Tool.instance().getString(queues.getId());
                        String mUrl = "";
                        if (source.equals("BONDGG")) {
                            mUrl = HttpUtil.IFQUEUE_DOWNLOAD_BONDGG_PDF_URL + "?ggid=" + id + "&ifid=" + ifid;
                            Log.i("zl", "mRul=" + mUrl);
                            Log.i("zl", "ggid=" + id);
                            Log.i("zl", "ifid=" + ifid);
                        } else if (source.equals("GG")) {
                            mUrl = HttpUtil.IFQUEUE_DOWNLOAD_CJGG_PDF_URL + "?ggid=" + id + "&ifid=" + ifid;
                        }
                        String mTitle = Tool.instance().getString(queues.getParamObj().getGgList().get(position - 1).getTitle());
                        GetHeader getHeader = new GetHeader(mTitle);
                        getHeader.execute(mUrl);
                    }
                }
            }
        }
    }
    /**
     * 新闻、调研、接洽（investor）
     */
    private class OnCheckNewsClickListener implements View.OnClickListener {
        /**
         * Here positions is the child line index into ParamObjList and position is the row index,
         * the reverse of the naming in OnScreenClickListener.
         */
        private Queues queue;
        private int position;
        private int positions;
        public OnCheckNewsClickListener(Queues queues,int id,int positin){
            queue=queues;
            this.positions=id;
            this.position=positin;
        }
        @Override
        public void onClick(View v) {
            if(tag==0) {
                mList.get(position).setReadStatus("1");
                notifyDataSetChanged();
                // Source is read from the queue captured at bind time, so NEWS and INVESTOR rows
                // share this listener and branch here.
                String source = Tool.instance().getString(queue.getSource());
                if (source.equals("NEWS")) {
                    Intent intent = new Intent(context, NewsGatherActivity.class);
                    String ifid = Tool.instance().getString(queue.getId());
                    // The news URL carries newsid and ifid as query parameters; TITLE is passed as
                    // the raw getTitle value, not through Tool.getString.
                    intent.putExtra("URL", HttpUtil.CJNEWS_CLICK + "?newsid=" + queue.getParamObjList().get(positions).getId() + "&ifid=" + ifid);
                    intent.putExtra("TITLE", queue.getParamObjList().get(positions).getTitle());
                    ((Activity) context).startActivityForResult(intent, 1002);
                } else if (source.equals("INVESTOR")) {
                    // INVESTOR opens without a request code and plays a slide-in animation.
                    Intent intent = new Intent(context, InvestorRelatDetailActivity.class);
                    intent.putExtra("OBJID", Tool.instance().getString(queue.getParamObjList().get(positions).getId()));
                    intent.putExtra("ifid", Tool.instance().getString(queue.getId()));
                    context.startActivity(intent);
                    ((Activity) context).overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                }
            }
        }
    }

    /**
     * 会议的条目点击事件
     */
    private class OnCheckMeetingClick implements View.OnClickListener {
        private ParamObj paramObj;
        private Queues queue;
        private int id;
        public OnCheckMeetingClick(ParamObj paramObjs,Queues queues,int position){
            this.paramObj=paramObjs;
            this.queue=queues;
            this.id=position;
        }
        @Override
        public void onClick(View v) {
            if(tag==0) {
                // Here id is still the int row index; the String id declared below shadows it for
                // the rest of the method, so this lookup must stay above that declaration.
                mList.get(id).setReadStatus("1");
                notifyDataSetChanged();
                Intent intent = new Intent(context, ConferenceDetailContent.class);
                // The meeting id sent to the detail screen comes from paramObj, while the queue
                // entry supplies ifid.
                String id = Tool.instance().getString(paramObj.getId());
                String ifid = Tool.instance().getString(queue.getId());
                intent.putExtra("id", id);
                intent.putExtra("ifid", ifid);
                ((Activity) context).startActivityForResult(intent, 1002);
            }
        }
    }

    //报告：第一个条目打开报告列表，其后的条目打开报告详情
    private class OnCheckReportListener implements View.OnClickListener {
        private Queues queue;
        private int position;
        /**
         * id is the child line index, 0 for the header, and position is the row index.
         */
        private int id;
        public OnCheckReportListener(Queues queues,int ids,int positions){
            queue=queues;
            this.position=positions;
            this.id=ids;
        }
        @Override
        public void onClick(View v) {
            if(tag==0) {
                mList.get(position).setReadStatus("1");
                notifyDataSetChanged();
                // The string test is the same as id == 0: the header opens HomeActivity with the
                // report list URL for the saved search id, which is passed both as searchSaveId
                // and as searchId.
                if (("" + id).equals("0")) {
                    Intent intent = new Intent(context, HomeActivity.class);
                    String url = HttpUtil.REPORTLIST_URL + "&SEARCHSAVEID=" + Tool.instance().getString(mList.get(position).getParamObj().getSearchId());
                    intent.putExtra("url", url);
                    intent.putExtra("condition", "订阅" + " " + Tool.instance().getString(mList.get(position).getParamObj().getName()));
                    intent.putExtra("searchSaveId", Tool.instance().getString(mList.get(position).getParamObj().getSearchId()));
                    intent.putExtra("searchId", Tool.instance().getString(mList.get(position).getParamObj().getSearchId()));
                    intent.putExtra("ifid", Tool.instance().getString(mList.get(position).getId()));
                    intent.putExtra("fromInfoDataCenter",1);
                    context.startActivity(intent);
                } else {
                    Intent intent = new Intent(context, ReportDetailActivity.class);
                    // Line id shows report id - 1, so that report's id becomes docid. Example: the
                    // second report line (id 2) opens reports[1].
                    String docid = Tool.instance().getString(mList.get(position).getParamObj().getReports().get(id - 1).getId());
                    intent.putExtra("docid", docid);
                    intent.putExtra("ifid", Tool.instance().getString(mList.get(position).getId()));
                    context.startActivity(intent);
                }
            }
        }
    }

    private void showDialogLoading(String name) {
        // The download dialog is built once and reused; on reuse the bar and percent reset to 0,
        // the title returns to the loading text and the file label is renamed. A builder is made
        // on each call but only the first call uses it.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (dialog == null) {
            dialog = builder.create();
            // show() comes before setContentView on the window so the custom layout replaces the
            // dialog's default content; initDialogs can look up its views only after that.
            dialog.show();
            Window dialogWindow = dialog.getWindow();
            dialogWindow.setContentView(R.layout.layout_dialog_downloading);
            dialogWindow.setGravity(Gravity.CENTER);
            initDialogs(dialog,name);
            WindowManager.LayoutParams params = dialogWindow.getAttributes();
            dialogWindow.setAttributes(params);
        } else {
            if(pdfName!=null) {
                pdfName.setText("  " + name);
            }
            if(progressLoad!=null) {
                progressLoad.setProgress(0);
                loadingParsent.setText("0%");
                downLoadTitle.setText(context.getString(R.string.isLoading));
            }
            dialog.show();
        }
    }

    /**
     * Caches the dialog's progress widgets in fields so mMHandler can update them from later
     * messages, resets the bar to 0 and shows the name after two spaces. The close button only
     * dismisses the dialog.
     */
    private void initDialogs(AlertDialog view,String names) {
        progressLoad= (ProgressBar) view.findViewById(R.id.progress_load);
        progressLoad.setProgress(0);
        loadingParsent= (TextView) view.findViewById(R.id.loading_parsent);
        downLoadTitle= (TextView) view.findViewById(R.id.downLoad_title);
        pdfName= (TextView) view.findViewById(R.id.pdf_name);
        pdfName.setText("  "+names);
        TextView castClose = (TextView) view.findViewById(R.id.cast_close);
        castClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Created with the no-argument Handler constructor, so it runs on the Looper of the thread
     * that builds the adapter, and it relies on initDialogs having filled the widget fields. Only
     * what 1001 is handled; obj's string form is a whole percent, so obj 45 sets the bar to 45 and
     * the text to 45%, and 100 shows the finished title and dismisses the dialog.
     */
    private Handler mMHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what==1001){
                Log.i("progress",msg.obj.toString()+"up");
                // A non-numeric obj makes parseInt throw here.
                int progress= Integer.parseInt(msg.obj.toString());
                progressLoad.setProgress(progress);
                loadingParsent.setText(progress+"%");
                if(progress==100){
                    downLoadTitle.setText("下载完成");
                    dialog.dismiss();
                }else{
                    downLoadTitle.setText(context.getString(R.string.isLoading));
                }
            }
        }
    };

    private class OnCheckTagReadListener implements View.OnClickListener {
        /**
         * check is the row's empty image and checked its ticked one; selection toggles between the
         * two.
         */
        private ImageView check,checked;
        public OnCheckTagReadListener(ImageView image,ImageView imageCheck){
            this.check=image;
            this.checked=imageCheck;
        }
        @Override
        public void onClick(View v) {
            if(tag!=0){
                // The row comes from the image's tag, rewritten on each bind, so a recycled row
                // toggles the entry it shows now.
                int position= (int) check.getTag();
                if(listsCheck.size()==0){
                    listsCheck.add(mList.get(position));
                    checked.setVisibility(View.VISIBLE);
                    check.setVisibility(View.GONE);
                    checkStatusList.set(position,true);
                }else{
                    // Every selected id is mapped to its index as a string; a tapped id found in
                    // the map is deselected, and one not found is added. Example: selected ids a,
                    // b, c and a tap on b's row give a:0, b:1, c:2, so index 1 is removed, leaving
                    // a and c. With duplicate ids the last index wins.
                    String id=Tool.instance().getString(mList.get(position).getId());
                    Map<String,Object> map=new HashMap<>();
                    for (int i=0;i<listsCheck.size();i++){
                        String hasId=Tool.instance().getString(listsCheck.get(i).getId());
                        map.put(hasId,i+"");
                    }
                    String checkNum=Tool.instance().getString(map.get(id));
                    if(checkNum.equals("")){
                        listsCheck.add(mList.get(position));   //该list用来存放已被选中的
                        checked.setVisibility(View.VISIBLE);
                        check.setVisibility(View.GONE);
                        checkStatusList.set(position,true);
                    }else{
                        // parseInt yields an int, so this calls remove by index, not remove by
                        // object.
                        listsCheck.remove(Integer.parseInt(checkNum));//点击后删除列表中对应已经被选择了的条目
                        checked.setVisibility(View.GONE);
                        check.setVisibility(View.VISIBLE);
                        checkStatusList.set(position, false);
                    }
                }
                // Each toggle reports the new selection count to the caller's handler; the example
                // above sends 2.
                Message message=new Message();
                message.what=ConVaule.SUCCESS;
                message.obj=listsCheck.size();
                mHandler.sendMessage(message);
            }

        }
    }

    /**
     * Handles taps on a row title in normal mode and opens the section screen for the entry's
     * source with fromInfoDataCenter set to 1; the GG, BONDGG, CAST, INVESTOR, CONF and NEWS
     * screens also get the entry id as ifid.
     */
    private class OnCheckClickListener implements View.OnClickListener {
        private TextView title,icon;
        public OnCheckClickListener(TextView titles,TextView icons){
            this.title=titles;
            this.icon=icons;
        }
        @Override
        public void onClick(View v) {
            if(tag==0){
                int positions= (int) title.getTag();
                String source= Tool.instance().getString(mList.get(positions).getSource());
                if(source.equals("GG")){
                    Intent intent=new Intent(context, NoticeMainActivity.class);
                    intent.putExtra("fromInfoDataCenter",1);
                    intent.putExtra("ifid",Tool.instance().getString(mList.get(positions).getId()));
                    context.startActivity(intent);
                }else if(source.equals("BONDGG")){
                     Intent intent=new Intent(context, BondNoticeActivity.class);
                    intent.putExtra("fromInfoDataCenter",1);
                    intent.putExtra("ifid", Tool.instance().getString(mList.get(positions).getId()));
                    context.startActivity(intent);
                }else if(source.equals("CAST")){
                    Intent intent=new Intent(context,TimelyBroadcastActivity.class);
                    intent.putExtra("fromInfoDataCenter",1);
                    intent.putExtra("ifid",Tool.instance().getString(mList.get(positions).getId()));
                    context.startActivity(intent);
                }else if(source.equals("INVESTOR")) {
                    Intent intent = new Intent(context, InvestorRelationship.class);
                    intent.putExtra("fromInfoDataCenter",1);
                    intent.putExtra("ifid",Tool.instance().getString(mList.get(positions).getId()));
                    context.startActivity(intent);
                }else if(source.equals("CONF")){
                     Intent intent=new Intent(context,ConferenceCalendar.class);
                    intent.putExtra("fromInfoDataCenter",1);
                    intent.putExtra("ifid",Tool.instance().getString(mList.get(positions).getId()));
                    context.startActivity(intent);
                }else if(source.equals("REPORT")){
                    Intent intent=new Intent(context,HomeActivity.class);
                    String url=HttpUtil.REPORTLIST_URL+"&SEARCHSAVEID="+Tool.instance().getString(mList.get(positions).getParamObj().getSearchId());
                    intent.putExtra("url", url);
                    intent.putExtra("condition","订阅"+" "+Tool.instance().getString(mList.get(positions).getParamObj().getName()));
                    intent.putExtra("searchSaveId",Tool.instance().getString(mList.get(positions).getParamObj().getSearchId()));
                    intent.putExtra("searchId",Tool.instance().getString(mList.get(positions).getParamObj().getSearchId()));
                    intent.putExtra("fromInfoDataCenter", 1);
                    context.startActivity(intent);
                }else if(source.equals("NEWS")){
                    Intent intent=new Intent(context,NewsGatherListActivity.class);
                    intent.putExtra("fromInfoDataCenter", 1);
                    intent.putExtra("ifid", Tool.instance().getString(mList.get(positions).getId()));
                    context.startActivity(intent);
                }else if(source.equals("ALERT")||source.equals("RTQ")){
                    // ALERT and RTQ entries route by keytype using the JSON in param; with an
                    // empty param the map stays null, and an empty map also opens nothing. REPORT
                    // here reads docid from param, whereas the content-line listener uses the
                    // keyword.
                    String keytype=Tool.instance().getString(mList.get(positions).getKeytype());
                    String param=Tool.instance().getString(mList.get(positions).getParam());
                    Map<String,Object> map=null;
                    if(!param.equals("")){
                        map= JsonConvertor.getMap(param);
                    }
                    if(keytype.equals("REPORT")&&map!=null&&map.size()>0){
                        Intent intent=new Intent(context, ReportDetailActivity.class);
                        intent.putExtra("docid",Tool.instance().getString(map.get("docid")));
                        intent.putExtra("ifid",Tool.instance().getString(mList.get(positions).getId()));
                        context.startActivity(intent);
                    }else if(keytype.equals("STOCK")&&map!=null&&map.size()>0){
                        Intent intent=new Intent(context, OneStockActivity.class);
                        intent.putExtra("STKNAME",Tool.instance().getString(map.get("stkname")));
                        intent.putExtra("STKCODE",Tool.instance().getString(map.get("stkcode")));
                        intent.putExtra("IFID",Tool.instance().getString(mList.get(positions).getId()));
                        context.startActivity(intent);
                    }else if(keytype.equals("CHANGE5")&&map!=null&&map.size()>0){
                        Intent intent=new Intent(context, OneStockActivity.class);
                        intent.putExtra("STKNAME",Tool.instance().getString(map.get("stkName")));
                        intent.putExtra("STKCODE",Tool.instance().getString(map.get("stkCode")));
                        intent.putExtra("IFID",Tool.instance().getString(mList.get(positions).getId()));
                        context.startActivity(intent);
                    }else if(keytype.equals("HOT")&&map!=null&&map.size()>0){
                        String url=Tool.instance().getString(map.get("page_url"));
                        Intent intent=new Intent(context,HotForInfoDataActivity.class);
                        intent.putExtra("URL",url);
                        intent.putExtra("TITLE",Tool.instance().getString(mList.get(positions).getTitle()));
                        context.startActivity(intent);
                    }
                }
                // Title and icon are restyled as read directly on the views; readStatus in mList
                // is not changed here, so the next bind of this row restores the style from the
                // stored value.
                title.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                icon.setTextColor(context.getResources().getColor(R.color.gray));
                Log.d("aaaaa","hasClick");
            }
        }
    }
    /**
     * Looks up each row view once per inflated row and stores it in the holder; these ids must
     * exist in layout_info_data_center_item.
     */
    private void initDefine(View convertView, ViewHolder viewHolder) {
        viewHolder.icon = (TextView) convertView.findViewById(R.id.iconItem);
        viewHolder.times = (TextView) convertView.findViewById(R.id.info_center_times);
        viewHolder.title = (TextView) convertView.findViewById(R.id.info_center_title);
        viewHolder.image = (ImageView) convertView.findViewById(R.id.info_center_image);
        viewHolder.imageCheck = (ImageView) convertView.findViewById(R.id.info_center_imageCheck);
        viewHolder.content = (LinearLayout) convertView.findViewById(R.id.info_center_content);
        viewHolder.checkLinearLayout = (LinearLayout) convertView.findViewById(R.id.checkLinearLayout);
        viewHolder.checkTagLinear = (LinearLayout) convertView.findViewById(R.id.checkTag_linear);
    }

    /**
     * Receives the cast detail reply from BaseAsyncTask on the Looper of the adapter's thread. For
     * ConVaule.SUCCESS, obj is a JSON string: content, stripped of HTML, fills the dialog body,
     * and sourceType plus the formatted createTime fill the time line. tvContent and tvTime are
     * already bound because showCastContentDialog builds the dialog before starting the task.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what==ConVaule.SUCCESS) {
                Map<String, Object> map = JsonConvertor.getMap(msg.obj.toString());
                String content = Html.fromHtml(Tool.instance().getString(map.get("content"))).toString();
                tvContent.setText(content);
                tvTime.setText(Tool.instance().getString(map.get("sourceType")) + " " + Tool.instance().toDateStr(Tool.instance().getString(map.get("createTime"))));
            }
        }
    };

    /**
     * Shows the shared cast dialog, building and binding it on first use, then requests the
     * details for id and ifid with handler as the receiver. A reused dialog keeps showing the
     * previous cast's text until handler gets the new reply, and context must be an Activity for
     * the BaseAsyncTask cast.
     */
    private void showCastContentDialog(String id,String ifid) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (castDialog == null) {
            castDialog = builder.create();
            castDialog.show();
            Window dialogWindow = castDialog.getWindow();
            dialogWindow.setContentView(R.layout.layout_show_cast_content_dialog);
            dialogWindow.setGravity(Gravity.CENTER);
            initDialog(castDialog);
            WindowManager.LayoutParams params = dialogWindow.getAttributes();
            dialogWindow.setAttributes(params);
        } else {
            castDialog.show();
        }
        Map<String,String> map=new HashMap<>();
        map.put("id",id);
        map.put("ifid",ifid);
        BaseAsyncTask baseTask=new BaseAsyncTask((Activity) context, HttpUtil.CJCAST_READ_DETAILS_URL,map,false,handler);
        baseTask.execute(new String[0]);
    }

    /**
     * Binds the cast dialog's text views into tvContent and tvTime for handler, and makes its
     * close button dismiss castDialog.
     */
    private void initDialog(AlertDialog view) {
        tvContent= (TextView) view.findViewById(R.id.cast_content);
        tvTime = (TextView)view.findViewById(R.id.cast_time);
        TextView castClose = (TextView) view.findViewById(R.id.cast_close);
        castClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                castDialog.dismiss();
            }
        });
    }

}
