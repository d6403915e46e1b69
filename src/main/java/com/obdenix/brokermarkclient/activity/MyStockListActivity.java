/*
 * Lets the user see, add, rename and delete named stock lists kept on a server. The first list
 * comes from intent extras; when neither extra gives a list, it is fetched. getRequests shows the
 * progress dialog, posts on a background thread and sends a Message whose what code picks the
 * handler's action. Code 100 shows a toast and 300 decodes the list and binds it. Codes 200 (after
 * a create or rename) and 400 (after a delete) both fetch again as 300. The isDelete flag,
 * switched by the trash button, decides whether each row's icon deletes the list and whether
 * tapping a row opens the rename dialog. stklist is shared between the handler and the adapter,
 * both on the UI thread.
 */
package com.obdenix.brokermarkclient.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.systemUtil.ExitApplication;
import com.obdenix.brokermarkclient.tool.Tool;
import com.obdenix.brokermarkclient.util.HttpUtil;
import com.obdenix.brokermarkclient.util.bean.stock.StockLists;
import com.obdenix.brokermarkclient.widget.LayoutItem;
import com.obdenix.brokermarkclient.widget.MainHeadView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyStockListActivity extends BaseActivity {
    private ListView groups;
    private List<StockLists> stklist;
    private Button btnAddList;
    private Button btnDel;
    private MainHeadView headView;
    private Typeface font;
    private GroupsAdapter adapter;
    private Dialog mDialog;
    private boolean isDelete = false;
    private Button find,commit,cancle;
    private final Context context = this;
    /**
     * Created while the activity is constructed, so handleMessage runs on the main thread. Every
     * message closes the progress dialog first.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
            }
            switch (msg.what) {
                case 100:
                    // obj is either the local failure text or a server "message" value.
                    Tool.instance().showTextToast(context, msg.obj.toString());
                    break;
                // The success text in obj is not shown; a create or rename only causes the lists
                // to be fetched again.
                case 200:
                    // 刷新
                    getRequests("https://www.reports.example/stock/get_lists.json", null, 300);
                    break;
                case 300:
                    // 刷新
                    try {
                        // If an element fails to decode, stklist keeps the entries decoded before
                        // it, and those are still bound below.
                        decodeLists((JSONArray) msg.obj);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Tool.instance().showTextToast(context, "请求发送失败，请重试");
                    }
                    // The first successful fetch creates and attaches the adapter; later fetches
                    // rebind it. decodeLists refills the existing list object, so setMyGroups
                    // usually passes the same reference.
                    if (adapter == null) {
                        if (stklist != null) {
                            adapter = new GroupsAdapter(stklist);
                            groups.setAdapter(adapter);
                        }
                    } else {
                        adapter.setMyGroups(stklist);
                        adapter.notifyDataSetChanged();
                    }
                    break;
                case 400:
                    // 删除
                    if (msg.obj.toString().equals("deleted")) {
                        Tool.instance().showTextToast(context, "已删除");
                    }
                    getRequests("https://www.reports.example/stock/get_lists.json", null, 300);
                    break;

                default:
                    break;
            }
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        ExitApplication.getInstance().addActivity(this);
        setContentView(R.layout.layout_mystocklist);
        // mDialog must exist before setStkList, since getRequests calls mDialog.show() without a
        // null check.
        mDialog = Tool.instance().showRoundProcessDialog(context);
        setStkList();
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    private void setStkList() {
        Intent intent = this.getIntent();
	    try {
			// A JSON-array string extra is decoded straight into stklist.
			if (intent.getStringExtra("stkList") != null) decodeLists(new JSONArray(intent.getStringExtra("stkList")));
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
        // The result replaces the list decoded above. With no parcelable extra it is null, and the
        // server fetch below runs.
        stklist = intent.getParcelableArrayListExtra("stklist");
        // initDefine must come first, because initOperation attaches listeners to the views it
        // finds.
        initDefine();
        initOperation();
        // 从服务器重新刷新自选股列表
        if (stklist == null) {
            getRequests("https://www.reports.example/stock/get_lists.json", null, 300);
        }
    }

    @Override
    public void initDefine() {
        font = Typeface.createFromAsset(getAssets(), "fontawesome-webfont.ttf");
        btnAddList = (Button) findViewById(R.id.btnAddList);
        btnAddList.setTypeface(font);
        groups = (ListView) findViewById(R.id.lv_groups);
        btnDel = (Button) findViewById(R.id.btnDelList);
        btnDel.setTypeface(font);
        headView = (MainHeadView) findViewById(R.id.stocklist_headView);
    }

    @Override
    public void initOperation() {
        btnDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switches delete mode. Notifying the adapter rebinds every visible row, so each
                // icon's glyph and clickability follow isDelete.
                if (isDelete) {
                    isDelete = false;
                    btnDel.setText(R.string.btn_trash);
                    btnDel.setBackgroundColor(getResources().getColor(
                            R.color.transparent));
                } else {
                    btnDel.setText("");
                    btnDel.setBackgroundResource(R.drawable.icon_ok);
                    isDelete = true;
                }
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        });
        btnAddList.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A null argument makes the dialog create a new list instead of renaming one.
                createAddDialog(null);
            }
        });
        headView.getTitle().setText(R.string.setList);

        if (stklist != null) {
            adapter = new GroupsAdapter(stklist);
            groups.setAdapter(adapter);
        }

    }

    /**
     * On a click, stores the clicked view's id in code, but only when it was built with -1; after
     * that first click the id is kept.
     */
    private class ItemListener implements View.OnClickListener {
        int code;

        public ItemListener(int code) {
            this.code = code;
        }

        @Override
        public void onClick(View v) {
            if (code == -1) {
                code = v.getId();
            }
        }
    }

    /**
     * Adds one LayoutItem per string, each with its own ItemListener for the same code. A null or
     * empty array adds nothing.
     */
    private void addView(LinearLayout group, String[] list, int code) {
        if (list != null && list.length > 0) {
            for (int i = 0; i < list.length; i++) {
                LayoutItem item = new LayoutItem(this);
                item.getTv().setText(list[i]);
                item.setOnClickListener(new ItemListener(code));
                group.addView(item);
            }
        }
    }

    /**
     * 向服务器发送请求，结果交由handler处理
     *
     * @param url  请求地址
     * @param map  请求参数
     * @param what 消息类型
     */
    private void getRequests(final String url,
                             final Map<String, String> map,
                             final int what) {
        // Shows the dialog on the calling thread, so this must be called on the UI thread. The
        // handler's dismiss closes it once a reply arrives.
        mDialog.show();
        // The request runs off the main thread, and its result reaches the UI only through
        // handler.
        new Thread() {
            public void run() {
                Message msg = new Message();
                msg.what = what;
                String string;
                try {
                    // map is null for fetches and deletes; a delete carries the list id in the URL
                    // instead.
                    string = HttpUtil.getPostRequest(context, url, map, false);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Network failures become a what 100 message, so the user sees a toast rather
                    // than a silent failure.
                    msg.what = 100;
                    msg.obj = "请求发送失败，请重试";
                    handler.sendMessage(msg);
                    return;
                }
                // A null reply, or a "[]" reply to a code other than 300, sends no message, so the
                // handler never runs and the dialog is not dismissed; for code 300 "[]" empties the list.
                if (string == null || (what != 300 && string.trim().equals("[]"))) {
                    return;
                }

                JSONArray jsonArray;
                try {
                    // For code 200 the reply must be a JSON object with "name". For example,
                    // {"name":"Tech"} gives a success text quoting Tech. Codes 400 and 100 read
                    // "message" instead.
                    switch (what) {
                        case 200:
                            JSONObject json = new JSONObject(string);
                            msg.obj = "分组“" + json.get("name") + "”添加成功";
                            break;
                        case 300:
                            jsonArray = new JSONArray(string);
                            // Decoded by the handler on the UI thread, where the adapter reads it.
                            msg.obj = jsonArray;
                            break;
                        case 400:
                            JSONObject json2 = new JSONObject(string);
                            msg.obj = json2.get("message");
                            break;
                        case 100:
                            json2 = new JSONObject(string);
                            msg.obj = json2.get("message");
                            break;

                    }
                    // A what code not listed above is sent with a null obj.
                    handler.sendMessage(msg);
                } catch (JSONException e) {
                    e.printStackTrace();
                    msg.what = 100;
                    msg.obj = "请求发送失败，请重试";
                    handler.sendMessage(msg);
                }

            }
        }.start();

    }

    /**
     * Refills the existing list object once one exists, so an adapter holding that reference sees
     * the new contents. Each element needs "id", "name" and "default_list". For example,
     * [{"id":"7","name":"Tech","default_list":false}] yields one StockLists.
     */
    private void decodeLists(JSONArray jsonArray) throws JSONException {
        if (stklist == null) {
            stklist = new ArrayList<>();
        } else {
            stklist.clear();
        }
        for (int i = 0; i < jsonArray.length(); i++) {
            StockLists sl = new StockLists();
            JSONObject json = (JSONObject) jsonArray.get(i);
            sl.setId(json.getString("id"));
            sl.setName(json.getString("name"));
            sl.setDefault_list(json.getBoolean("default_list"));
            stklist.add(sl);
        }

    }

    /**
     * 添加新的group
     *
     * @param stockLists 传入对象，即为更新操作，为null则表示添加操作
     */
    private void createAddDialog(final StockLists stockLists) {
        String title;
        String hint;
        final EditText et = new EditText(this);
        // In rename mode, each focus change resets the text to the list's current name and puts
        // the cursor at its end. In add mode this does nothing.
        et.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (stockLists == null) {
                    return;
                }
                String text = stockLists.getName();
                et.setText(text);
                et.setSelection(text.length());
            }
        });
        if (stockLists == null) {
            title = getString(R.string.add_list);
            hint = getString(R.string.add_list_hont);
        } else {
            title = getString(R.string.update_list);
            hint = getString(R.string.update_list_hont);
        }
        et.setHint(hint);
        AlertDialog.Builder builder2 = new AlertDialog.Builder(this);
        builder2.setTitle(title);
        builder2.setView(et);
        builder2.setPositiveButton(R.string.dismiss,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String content = et.getText().toString();
                        // Clicking the button closes the dialog, so an empty name shows a toast
                        // and reopens the same dialog for the same list.
                        if (content == null || content.equals("")) {
                            Tool.instance().showTextToast(context,
                                    "分组名不能为空");
                            createAddDialog(stockLists);
                        } else {
                            Map<String, String> map = new HashMap<String, String>();
                            map.put("name", content);
                            String url;
                            // Create and rename both use code 200, so on success the lists are
                            // fetched again.
                            if (stockLists == null) {
                                url = "https://www.reports.example/stock/create_list.json";
                            } else {
                                url = "https://www.reports.example/stock/update_list_name.json";
                                map.put("list_id", stockLists.getId());
                            }
                            getRequests(url, map, 200);
                        }
                    }
                });
        // A null listener just closes the dialog without sending anything.
        builder2.setNegativeButton(R.string.cancel, null);
        builder2.show();
    }


    /**
     * getCount and getItem use myGroups, while getView reads row data from the outer stklist, so
     * the two must refer to the same list.
     */
    private class GroupsAdapter extends BaseAdapter {
        private List<StockLists> myGroups;

        public GroupsAdapter(List<StockLists> _myGroups) {
            myGroups = _myGroups;
        }

        public void setMyGroups(List<StockLists> _myGroups) {
            myGroups = _myGroups;
        }

        @Override
        public int getCount() {
            int count = myGroups.size();
            return count;
        }

        @Override
        public Object getItem(int position) {
            return myGroups.get(position);
        }


        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MyStockListItemViewsHolder holder;
            if (convertView == null) {
                holder = new MyStockListItemViewsHolder();
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.mystock_items, null);
                // Despite the field names, stkcode holds the mystock_item_stkname view, which is
                // hidden, and stkname holds the mystock_item_stkcode view, which shows the list
                // name in bold.
                holder.stkcode = (TextView) convertView
                        .findViewById(R.id.mystock_item_stkname);
                holder.stkname = (TextView) convertView
                        .findViewById(R.id.mystock_item_stkcode);
                holder.stkcode.setVisibility(View.GONE);
                holder.checkIcon = (TextView) convertView
                        .findViewById(R.id.checkIcon);
                holder.checkIcon.setTypeface(font);
                TextPaint tpaint = holder.stkname.getPaint();
                tpaint.setFakeBoldText(true);
                convertView.setTag(holder);
            } else {
                holder = (MyStockListItemViewsHolder) convertView.getTag();
            }
            final StockLists stockLists = stklist.get(position);
            // Rebound on every bind because rows are recycled. Each listener captures this row's
            // list.
            holder.checkIcon.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The list id is appended to DELETE_LIST_URL. The reply is handled as code
                    // 400, which then fetches the lists again.
                    getRequests(HttpUtil.DELETE_LIST_URL + stockLists.getId(), null, 400);
                }
            });
            holder.stkname.setText(stklist.get(position).getName());
            // In delete mode the icon is clickable and shows the trash glyph. Otherwise it shows
            // the go glyph and is made unclickable.
            if (isDelete) {
                holder.checkIcon.setClickable(true);
                holder.checkIcon.setFocusable(true);
                holder.checkIcon.setText(R.string.btn_trash);

            } else {
                holder.checkIcon.setClickable(false);
                holder.checkIcon.setFocusable(false);
                holder.checkIcon.setText(R.string.btn_go);
            }
            // Tapping a row opens the rename dialog for that list, except in delete mode.
            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (isDelete) {
                        return;
                    }
                    if (stockLists != null) {
                        createAddDialog(stockLists);
                    }
                }
            });
            return convertView;
        }

        private class MyStockListItemViewsHolder {
            TextView stkcode;
            TextView stkname;
            TextView checkIcon;
        }
    }

}
