/*
 * Edits one field of the logged-in user's contact profile, chosen by the integer extra "code": 0
 * nickname, 1 city, 2 department, 3 position, 4 duty, 5 investment preference, 6 research field, 7
 * research team. initOperation fills the title, hint and current value from hostUserContact. It
 * also wires special input for the city (a LocationActivity picker) and the preference (a list
 * loaded from the server). Tapping the header's save text checks the nickname rule, builds a
 * request map holding all eight fields with the edited one replaced, and posts it on a
 * SaveNickNameThread. On a ret of 1 the thread applies the text to hostUserContact on the UI
 * thread, stores it through UserHabit and closes the activity.
 */
package com.obdenix.brokermarkclient.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.tool.Tool;
import com.obdenix.brokermarkclient.util.HttpUtil;
import com.obdenix.brokermarkclient.util.JsonConvertor;
import com.obdenix.brokermarkclient.util.SharePreferenceUtil;
import com.obdenix.brokermarkclient.util.UserHabit;
import com.obdenix.brokermarkclient.util.bean.user.UserContact;
import com.obdenix.brokermarkclient.widget.MainHeadView;
import com.obdenix.brokermarkclientv2.controllers.activity.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class MyInfoEditorActivity extends BaseActivity {

    private EditText editText;
    private MainHeadView headView;
    private TextView textView;
    private LinearLayout editor;
    private int code;
    private Context context = this;
    private ListView listView;
    private List<String> list;
    /**
     * Taken from UserHabit when the activity is created; reads of current values and the setter
     * calls on a successful save all go through this reference.
     */
    private UserContact hostUserContact = UserHabit.hostUserContact;
    /**
     * Request parameters; setMap rewrites all eight keys on every save, so values from an earlier
     * attempt do not carry into the next.
     */
    private Map<String,String> map = new HashMap<String,String>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initDefine();
        initOperation();
    }

    @Override
    protected int initLayoutInflater() {
        return R.layout.myinfoeditor_activity_layout;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initParam() {
    }

    public void initDefine( ) {
        headView = (MainHeadView)findViewById(R.id.update_head);
        headView.getTvStatistics().setText("保存");
        headView.getTvStatistics().setVisibility(View.VISIBLE);
        textView = (TextView)findViewById(R.id.title);
        editText = (EditText)findViewById(R.id.editText);
        listView = (ListView)findViewById(R.id.list_interest_area);
        editor = (LinearLayout)findViewById(R.id.linearLayout_editor);
    }


    public void initOperation( ) {
        // A missing extra gives -1, which matches no case below: the title and content stay empty,
        // and a save posts the stored values unchanged.
        code = this.getIntent().getIntExtra("code",-1);
        if(code==1){//设置城市
            // The city is not typed: the field cannot take focus, so a tap runs the click listener
            // that opens LocationActivity, and onResume then shows the city from hostUserContact.
            editText.setFocusable(false);
            editText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editText.setFocusable(false);
                    Intent intent = new Intent(context,LocationActivity.class);
                    startActivity(intent);
                }
            });
        }else if(code == 5){//从列表中选择
            // The preference is picked rather than typed: the field cannot take focus and a row
            // tap copies that row's text into it, while the rows come from a background load.
            editText.setFocusable(false);
            listView.setVisibility(View.VISIBLE);
            setListView();
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // This ListView has no header, so position indexes list directly; row 0 is the
                    // "无" (none) entry added by setListView.
                    editText.setText(list.get(position));
                }
            });
        }
        String  title="";
        String editext_content="";
        String hint="";
        switch (code){
            case 0:
                title = "昵称";
                editext_content = hostUserContact.getNickName();
                hint = "请输入"+title;
                break;
            case  1:
                title = "城市";
                editext_content = hostUserContact.getCity();
                hint= "请选择"+title;
                break;
            case  2:
                title = "部门";
                editext_content = hostUserContact.getDepartment();
                hint= "请输入"+title;
                break;
            case  3:
                title = "岗位";
                editext_content = hostUserContact.getPosition();
                hint= "请输入"+title;
                break;
            case  4:
                title = "职务";
                editext_content = hostUserContact.getDuty();
                hint= "请输入"+title;
                break;
            case  5:
                title = "投资偏好";
                editext_content = hostUserContact.getInterest_area();
                hint= "请选择"+title;
                break;
            case  6:
                title = "研究领域";
                editext_content = hostUserContact.getResearch_subject();
                hint = "请输入"+title;
                break;
            case  7:
                title = "研究小组";
                editext_content = hostUserContact.getTeam_name();
                hint = "请输入"+title;
                break;
            default:
                break;
        }
        textView.setText(title);
        headView.setTitleText(title);
        // A blank stored value shows the hint instead, e.g. "请输入部门" ("enter department") for code
        // 2.
        if(!editext_content.trim().equals("")) {
            editText.setText(editext_content);
        }else {
            editText.setHint(hint);
        }
        headView.getTvStatistics().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = editText.getText().toString();
                // A nickname edit must not be blank; every other field can be saved only once a
                // nickname is stored, so a user with an empty nickname is told to set it first.
                if(code==0){
                    if(text.trim().equals("")){
                        Toast.makeText(context,"昵称不能为空",Toast.LENGTH_SHORT).show();
                        return;
                    }
                }else{
                    if(hostUserContact.getNickName().equals("")){
                        Toast.makeText(context,"请先设置昵称",Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                // The request always carries the whole profile: setMap copies every stored field
                // and the switch below replaces only the edited one, e.g. code 2 with text "Sales"
                // sends the stored values plus department=Sales.
                map = setMap();
                switch (code){
                    case 0:{
                        map.put("nickname",text);
                        break;
                    }
                    case 1:{
                        map.put("city", text);
                        break;
                    }
                    case 2:{
                        map.put("department", text);
                        break;
                    }
                    case 3:{
                        map.put("position", text);
                        break;
                    }
                    case 4:{
                        map.put("duty", text);
                        break;
                    }
                    case 5:{
                        map.put("interest_area", text);
                        break;
                    }
                    case 6:{
                        map.put("research_subject",text);
                        break;
                    }
                    case 7:{
                        map.put("team_name", text);
                        break;
                    }
                }
                // Progress is shown here and hidden by SaveNickNameThread on both its normal and
                // exception paths.
                showProgress();
                new SaveNickNameThread(text).start();
                // Runs right after the thread starts, before any reply, so it stores the contact
                // without the new text; the success path applies the text and stores it again.
                UserHabit.setHostUserContact(hostUserContact);
            }
        });
    }
    /**
     * 设置修改数据
     * @return 请求参数
     */
    private Map<String,String> setMap(){
        map.put("nickname",hostUserContact.getNickName());
        map.put("city",hostUserContact.getCity());
        map.put("department",hostUserContact.getDepartment());
        map.put("position",hostUserContact.getPosition());
        map.put("duty",hostUserContact.getDuty());
        map.put("interest_area",hostUserContact.getInterest_area());
        map.put("research_subject",hostUserContact.getResearch_subject());
        map.put("team_name",hostUserContact.getTeam_name());
        return map;
    }
    /**
     * 程序重获取焦点时
     */
    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs after onCreate and after coming back from LocationActivity, so the
        // city field is reloaded from hostUserContact each time.
        if(code==1){
            editText.setText(hostUserContact.getCity());
        }
    }

    private void setListView(){
        new Thread(){
            @Override
            public void run() {
                try {
                    // Network first; a null or blank reply falls back to the JSON cached in shared
                    // preferences under INTEREST_AREA_LIST.
                    String jsonString =HttpUtil.getRequest(HttpUtil.INTEREST_AREA_LIST_URL,context);//投资偏好
                    if(jsonString==null||jsonString.trim().equals("")){
                        jsonString = SharePreferenceUtil.getString(context,
                                SharePreferenceUtil.SHARE_JSON_CACHE_TAG, "INTEREST_AREA_LIST");
                    }
                    if(jsonString!=null&&!jsonString.trim().equals("")){
                        // Whatever JSON is used, fresh or cached, is written back to the cache
                        // before it is parsed.
                        SharePreferenceUtil.saveString(context,SharePreferenceUtil.SHARE_JSON_CACHE_TAG, "INTEREST_AREA_LIST",jsonString);
                        JSONArray array = new JSONArray(jsonString);
                        if(array!=null&&array.length()>0){
                            // Each array element becomes a row after a leading "无" (none) entry:
                            // ["A","B"] gives three rows "无", "A", "B". An empty array falls
                            // through to the timeout message.
                            list = new ArrayList<String>();
                            list.add("无");
                            for(int i = 0;i<array.length();i++){
                                list.add(array.get(i).toString());
                            }
                            // list is built on this worker thread and reaches the UI only through
                            // runUI, which sets the adapter on the main thread.
                            runUI(1);
                            return;
                        }
                    }
                    runUI(0);
                } catch (Exception e) {
                    // Invalid JSON or a network error ends here and shows the same timeout message
                    // as an empty result.
                    e.printStackTrace();
                    runUI(0);
                }
            }
            // index 0 shows the network-timeout toast and 1 attaches MyAdapter; both run on the UI
            // thread through runOnUiThread.
            private void runUI(final int index){
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(index==0){
                            Toast.makeText(context,"网络连接超时",Toast.LENGTH_SHORT).show();
                        }else if(index==1){
                            listView.setAdapter(new MyAdapter());
                        }
                    }
                });
            }
        }.start();
    }
    /**
     * 程序失去焦点时
     */
    @Override
    protected void onPause() {
        super.onPause();
        // Hides the soft keyboard whenever the screen loses focus, e.g. when LocationActivity
        // opens.
        Tool.instance().hideKeyboard(editText);
    }

    /**
     * Reads list directly, so it is attached only after setListView has filled list.
     */
    class MyAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return list.size();
        }
        @Override
        public Object getItem(int position) {
            return list.get(position);
        }
        @Override
        public long getItemId(int position) {
            return position;
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder;
            // Inflates text_view once per row view and keeps its TextView in a Holder tag, so
            // recycled views skip findViewById.
            if (convertView == null) {
                convertView= LayoutInflater.from(context).inflate(R.layout.text_view, null);
                holder = new Holder();
                holder.tv = (TextView) convertView.findViewById(R.id.textView_content);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            holder.tv.setText(list.get(position));
            return convertView;
        }
        class Holder{
            TextView tv;
        }
    }
    //保存用户资料
    class SaveNickNameThread extends Thread{
        String text;
        public  SaveNickNameThread(String text){
            this.text = text;
        }

        @Override
        public void run() {
            // Stays -1 if the reply is null or has no "ret", which counts as a failed save.
            int ret = -1;
            try {
                String json = HttpUtil.getPostRequest(context,HttpUtil.SAVECONTACT_URL,map,false);
                if(json!=null){
                    Map<String ,Object> infomap = JsonConvertor.getMap(json);
                    Object conn = infomap.get("ret");
                    if(conn!=null){
                        // The ret value is cast to Integer; only a ret of 1 counts as success.
                        ret = (Integer)conn;
                    }
                }
                // hideProgress is called before the result is shown, here and in the catch block,
                // so the progress does not stay up after the request ends.
                hideProgress();
                if(ret==1){
                    runUiThread(1);
                }else{
                    runUiThread(0);
                }
            } catch (Exception e) {
                e.printStackTrace();
                hideProgress();
                runUiThread(-1);
            }
        }
        /**
         * index 1 applies the saved text and finishes, 0 reports a failed save and -1 a network
         * timeout; all run on the UI thread.
         */
        private  void  runUiThread(final int index){
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(index == 0){
                        Toast.makeText(context,"保存失败请稍后重试",Toast.LENGTH_SHORT).show();
                    }else if(index==-1){
                        Toast.makeText(context,"网络连接超时",Toast.LENGTH_SHORT).show();
                    }else if(index == 1){
                        // Applies the text to the same field that the request replaced, chosen by
                        // code, so the local contact matches what was sent.
                        switch (code){
                            case 0:{
                                hostUserContact.setNickName(text);
                                break;
                            }
                            case 1:{
                                hostUserContact.setCity(text);
                                break;
                            }
                            case 2:{
                                hostUserContact.setDepartment(text);
                                break;
                            }
                            case 3:{
                                hostUserContact.setPosition(text);
                                break;
                            }
                            case 4:{
                                hostUserContact.setDuty(text);
                                break;
                            }
                            case 5:{
                                hostUserContact.setInterest_area(text);
                                break;
                            }
                            case 6:{
                                hostUserContact.setResearch_subject(text);
                                break;
                            }
                            case 7:{
                                hostUserContact.setTeam_name(text);
                                break;
                            }
                        }
                        // Stores the updated contact, then shows the success message and closes
                        // the screen.
                        UserHabit.setHostUserContact(hostUserContact);
                        Toast.makeText(context,"保存成功",Toast.LENGTH_SHORT).show();
                        finish();
                    }
                }
            });
        }
    }
}
