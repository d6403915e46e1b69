/*
 * Lets the user put one document into collection groups, take it out of a group, create a new
 * group that holds it, or delete groups. On creation a background thread fetches the document's
 * groups into two lists that share positions, and CollectionAdapter shows them. Button and row
 * clicks then dismiss the dialog and start request threads. Every worker reports only through the
 * shared handler, with a positive code (100, 300, 400, 500, 600) for success and its negation for
 * failure. The handler then updates the caller's collection button and progress bar, which outlive
 * the dialog; that button is made unclickable while a request runs and clickable again when any
 * message arrives.
 */
package com.obdenix.brokermarkclient.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.tool.Tool;
import com.obdenix.brokermarkclient.util.HttpUtil;
import com.obdenix.brokermarkclient.util.JsonConvertor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @name 选择收藏分组
 */
public class SelectDialog extends Dialog {

    /**
     * The caller's collection button; its star text shows whether the document is collected, and
     * handleMessage rewrites it after requests.
     */
    private TextView btnCollection;
    /**
     * Four panels swapped by visibility: wait (loading), list (groups to choose), add (new group
     * name form) and delete (checkbox list).
     */
    private LinearLayout waitLayout, addLayout, listViewLayout,
            listViewDeleteLayout;
    private Button btnAdd, btnMinus, btnNew, btnCancel, btnDeleteCancel,
            btnDeleteComplete;
    private EditText editText;

    private static int width = 150, height = 300;

    private ListView listViewForSelect;
    private ListView listViewForDelete;

    private SimpleAdapter simpleAdapter;
    private Context context;

    private DisplayMetrics dm;
    private Typeface font;
    /**
     * docid is appended to every request URL; listid holds the id of the last group row tapped
     * after the first.
     */
    private String docid, listid = "";
    /**
     * Groups as parsed on load; only read afterwards, for each group's docInList membership value.
     */
    private List<Map<String, Object>> list;
    /**
     * The same groups in the same order, plus the flag and checkflag keys written by the adapter
     * and click handlers; filled by appending in refreshCollectionGroup.
     */
    private List<Map<String, Object>> groupList = new ArrayList<Map<String, Object>>();
    private List<String> choosedList;
    private ProgressBar progressBar;
    private String newListName = "";

    private CollectionAdapter collectionAdapter;
    private SelectAdapter deleteAdapter;
    /**
     * Set to true by CollectionAdapter.getView when it renders a row with no listName.
     */
    private boolean hasDefaultCollection = false;


    /**
     * The progress bar and button belong to the caller and are driven from the handler after this
     * dialog has been dismissed.
     */
    public SelectDialog(Context context, int theme, String docid,
                        TextView button, ProgressBar progressBar) {
        super(context, theme);
        this.context = context;
        this.docid = docid;
        this.progressBar = progressBar;
        this.btnCollection = button;
    }

    /**
     * Uses editText's window token, and editText is looked up in onCreate, so this runs on a
     * dialog that has been created.
     */
    @Override
    public void dismiss() {
        //收藏分组弹出窗消失时，将输入法键盘强制隐藏
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(),0);

        super.dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_select);

        // The font must exist before findViewById runs, because that method applies it to the
        // buttons and the edit text.
        font = Typeface
                .createFromAsset(context.getAssets(), "fontawesome-webfont.ttf");

        findViewById();

        setListener();

        // Starts the loading thread; the wait panel stays visible until message 100 or -100
        // arrives.
        refreshCollectionGroup();

        choosedList = new ArrayList<String>();
    }

    /**
     * Looks up the views of dialog_select and gives the icon font to the buttons and edit text; it
     * needs setContentView to have run first.
     */
    private void findViewById() {
        addLayout = (LinearLayout) this.findViewById(R.id.collection_new_layout);
        listViewLayout = (LinearLayout) this.findViewById(R.id.collection_listview_layout);
        listViewDeleteLayout = (LinearLayout) this.findViewById(R.id.collection_delete_layout);
        waitLayout = (LinearLayout) this.findViewById(R.id.collection_wait_layout);

        listViewForSelect = (ListView) this
                .findViewById(R.id.collection_listview);
        listViewForDelete = (ListView) this
                .findViewById(R.id.collection_listview_delete);

        btnAdd = (Button) this.findViewById(R.id.collection_add);
        btnMinus = (Button) this.findViewById(R.id.collection_minus);
        btnAdd.setTypeface(font);
        btnMinus.setTypeface(font);

        btnNew = (Button) this.findViewById(R.id.collection_btn_new);
        editText = (EditText) this.findViewById(R.id.et_newCollection);
        btnCancel = (Button) this.findViewById(R.id.collection_btn_cancel);
        btnDeleteCancel = (Button) this.findViewById(R.id.collection_delete_btn_cancel);
        btnNew.setTypeface(font);
        editText.setTypeface(font);
        btnCancel.setTypeface(font);
        btnDeleteCancel.setTypeface(font);

        btnDeleteComplete = (Button) this.findViewById(R.id.collection_delete_complete);
    }

    private void setListener() {
        // The plus button swaps the group list for the new-group form.
        btnAdd.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                listViewLayout.setVisibility(View.GONE);
                addLayout.setVisibility(View.VISIBLE);
            }
        });

        // The minus button shows the delete panel with hideHead set, so the first group, the one
        // selected without a listid, cannot be checked for deletion.
        btnMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listViewLayout.setVisibility(View.GONE);
                listViewDeleteLayout.setVisibility(View.VISIBLE);

                deleteAdapter = new SelectAdapter(groupList, true);
                listViewForDelete.setAdapter(deleteAdapter);
            }
        });

        // Cancelling the form returns to the group list without touching the typed name.
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addLayout.setVisibility(View.GONE);
                listViewLayout.setVisibility(View.VISIBLE);
            }
        });

        btnDeleteCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listViewDeleteLayout.setVisibility(View.GONE);
                listViewLayout.setVisibility(View.VISIBLE);
            }
        });

        // Creates a group only when the name is non-empty and matches no existing listName
        // exactly; otherwise it shows a toast and keeps the dialog open.
        btnNew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                newListName = editText.getText().toString();


                if (!"".equals(newListName) && !isExistCol(newListName)) {
                    /**
                     * 更改btnCollection状态，新建分组和读取数据时，不能使用
                     */

                    btnCollection.setClickable(false);
                    // The progress bar stays visible until the handler receives the result
                    // message.
                    progressBar.setVisibility(View.VISIBLE);

                    SelectDialog.this.dismiss();

                    // The name is percent-encoded, so "A B" is sent as "A%20B"; the handler gets
                    // 400 on success and -400 on failure.
                    final String url = HttpUtil.COLLECTION_ADDLIST_URL + "docid=" + docid + "&listname=" + Uri.encode(newListName);
                    startThread(url, 400);
                } else if ("".equals(newListName)){
                    Toast.makeText(context, context.getResources().getString(R.string.enterCollect), Toast.LENGTH_SHORT).show();
                }else {
                    Toast.makeText(context, "收藏夹已存在", Toast.LENGTH_SHORT).show();
                }

            }
        });

        // With at least one checked group it asks for confirmation before deleting; with none it
        // simply returns to the group list.
        btnDeleteComplete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isDelExist()) {
                    final AlertDialog.Builder builder = Tool.instance().getBuilder(context, context.getResources().getString(R.string.toasts), context.getResources().getString(R.string.delFolder));
                    builder.setPositiveButton(context.getResources().getString(R.string.ok),
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    // The dialog is dismissed first, and the handler reports the
                                    // deletion outcome through toasts and the caller's button.
                                    SelectDialog.this.dismiss();

                                    progressBar.setVisibility(View.VISIBLE);

                                    CollectionDeleteThread collectionDeleteThread = new CollectionDeleteThread();
                                    collectionDeleteThread.start();

                                }
                            }).setNegativeButton(
                            context.getResources().getString(R.string.cancel),
                            null).create().show();
                } else {
                    listViewDeleteLayout.setVisibility(View.GONE);
                    listViewLayout.setVisibility(View.VISIBLE);
                }
            }
        });

        // A tap toggles membership in that group: flag "true" means the document is already in it,
        // so the cancel URL with code 500 is used; otherwise the add URL with code 300.
        listViewForSelect.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                /**
                 * 更改btnCollection状态，收藏操作进行时，不能使用
                 */

                btnCollection.setClickable(false);
                progressBar.setVisibility(View.VISIBLE);

                int ret;
                String urlHeader = "";

                String isInList = "";
                // flag is present only for rows CollectionAdapter has rendered with docInList
                // "true"; an absent flag counts as not collected.
                if (groupList.get(position).get("flag") != null) {
                    isInList = groupList.get(position).get("flag").toString();
                }

                if (isInList.equals("true")) {
                        /*
                     * 取消收藏
                     */
                    urlHeader = HttpUtil.COLLECTION_CANCEL_URL;
                    ret = 500;

                } else {
                    /*
                     * 添加收藏
                     */
                    urlHeader = HttpUtil.COLLECTION_ADD_URL;
                    ret = 300;
                }

                String url = urlHeader + "docid=" + docid;

                // Position 0 sends only docid; any other position adds that row's listId, e.g.
                // listId 17 gives "...docid=X&listid=17".
                if (position > 0) {
                    listid = groupList.get(position).get("listId").toString();
                    url = url + "&listid=" + listid;
                }

                /**
                 *  根据选择分组信息与服务器交互
                 */
                SelectDialog.this.dismiss();

                // The request thread sends its result to the handler after the dialog has gone.
                startThread(url, ret);

            }

        });

        // The delete list hides groupList's first entry, so visible row p maps to groupList[p +
        // 1]; tapping the first visible row marks groupList[1].
        listViewForDelete.setOnItemClickListener(new AdapterView.OnItemClickListener()  {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    /*
                     * 行点击事件
                     */
                SelectListItemViewsHolder holder = (SelectListItemViewsHolder) view.getTag();

                // A row tap toggles the box itself, and the new state is copied into checkflag,
                // which isDelExist and CollectionDeleteThread read.
                holder.checkBox.toggle();

                if (holder.checkBox.isChecked()) {
                    groupList.get(position + 1).put("checkflag", "true");
                }else {
                    groupList.get(position + 1).put("checkflag", "false");
                }

            }

        });

        // Caps the new group name at 50 characters.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String  tempSearchKey = editText.getText().toString();
                int selectionStart = editText.getSelectionStart();
                int selectionEnd = editText.getSelectionEnd();
                // At 51 characters the character just before the cursor is removed, e.g. typing a
                // 51st character at the end removes it again and places the cursor at 50.
                if (tempSearchKey.length() > 50) {
                    s.delete(selectionStart - 1, selectionEnd);
                    editText.setText(s);
                    editText.setSelection(50);

                }
            }

        });
    }

    /**
     * Compares colName exactly with each listName, skipping entries without one (the default
     * group); an exception still returns the value found so far through finally.
     */
    private boolean isExistCol(String colName){
        boolean isExist = false;
        try{
            if(groupList != null){
                for(Map<String,Object> map : groupList){

                    if(map.get("listName") != null  ){
                        if(map.get("listName").equals(colName)){
                            isExist = true;
                            break;
                        }
                    }
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }finally{
            return isExist;
        }

    }


    /**
     * True when at least one group has checkflag "true".
     */
    private boolean isDelExist() {
        int delCount = 0;
        for (int i = 0; i < groupList.size(); i++) {
            Object e = groupList.get(i).get("checkflag");
            if (e != null && e.toString().equals("true")) {
                delCount++;
            }
        }
        return delCount != 0;
    }

    /**
     * Built on the thread that creates the dialog, so it runs there, and worker threads pass their
     * results to it as messages instead of touching the views.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            // Each message ends a request, so the progress bar is hidden and the caller's button
            // re-enabled whatever the code.
            progressBar.setVisibility(View.GONE);

            /**
             * 更改btnCollection状态，删除分组和读取数据完成之后，可以使用
             */
            btnCollection.setClickable(true);

            // Loading succeeded: with a single group the minus button is hidden, since the delete
            // list would show no rows.
            if (msg.what == 100) {
                collectionAdapter = new CollectionAdapter(list, groupList);
                listViewForSelect.setAdapter(collectionAdapter);

                waitLayout.setVisibility(View.GONE);
                listViewLayout.setVisibility(View.VISIBLE);

                if (list.size() == 1) {
                    btnMinus.setVisibility(View.GONE);
                } else {
                    btnMinus.setVisibility(View.VISIBLE);
                }


            } else if (msg.what == -100) {

                // Both senders of -100 put a text in obj, which is shown before the dialog closes.
                waitLayout.setVisibility(View.GONE);
                Toast.makeText(context, msg.obj.toString(),
                        Toast.LENGTH_SHORT).show();

                SelectDialog.this.dismiss();

            } else if (msg.what == 400) {
                // A new group was created with the document in it, so the star is shown filled.
                btnCollection
                        .setText(context.getString(R.string.btn_collection_x_b));
                btnCollection.setTypeface(font);

                Toast.makeText(context, "新建分组、收藏成功", Toast.LENGTH_SHORT).show();
            } else if (msg.what == -400) {
                Toast.makeText(context, "新建分组失败，请稍后再试", Toast.LENGTH_SHORT).show();
            } else if (msg.what == 300) {
                // The document was added to a group, so the star is shown filled.
                btnCollection
                        .setText(context.getString(R.string.btn_collection_x_b));
                btnCollection.setTypeface(font);

                Toast.makeText(context, "收藏成功", Toast.LENGTH_SHORT).show();
            } else if (msg.what == -300) {
                Toast.makeText(context, "收藏失败，请稍后再试", Toast.LENGTH_SHORT)
                        .show();
            } else if (msg.what == 500) {

                // list keeps the membership it had when loaded. Only when the document was in just
                // one group does cancelling turn the button back to the empty star.
                int inCount = 0;
                // E.g. docInList "true" in two groups gives inCount 2, so the star stays filled
                // after leaving one of them.
                for (Map<String, Object> m : list) {
                    if (Tool.instance().getString(m.get("docInList")).equals("true")) {
                        inCount++;
                    }
                }
                if (inCount <= 1) {
                    btnCollection
                            .setText(context.getString(R.string.btn_collection_x));
                    btnCollection.setTypeface(font);
                }

                Toast.makeText(context, "取消收藏成功", Toast.LENGTH_SHORT).show();

            } else if (msg.what == -500) {
                Toast.makeText(context, "取消收藏失败", Toast.LENGTH_SHORT).show();
            } else if (msg.what == 600) {
                // obj is 1 for success, 2 for success leaving the document in no group,
                // and 0 for any failure.
                int flag = (Integer) msg.obj;
                if (flag == 1) {
                    Toast.makeText(context, "删除分组成功", Toast.LENGTH_SHORT)
                            .show();
                } else if (flag == 2) {
                    Toast.makeText(context, "删除分组成功", Toast.LENGTH_SHORT)
                            .show();
                    btnCollection
                            .setText(context.getString(R.string.btn_collection_x));
                    btnCollection.setTypeface(font);
                } else {
                    Toast.makeText(context, "删除分组失败", Toast.LENGTH_SHORT)
                            .show();
                }
            }

            // Every message code ends here, including codes no branch matched.
            super.handleMessage(msg);
        }

    };

    /**
     * 多线程用于请求收藏相关接口，获取json返回数据，按不同情况向handler发送消息
     */
    private void startThread(final String url, final int messageCode) {
        // Posts url with blanks removed by replaceBlank, then parses the JSON reply. A ret of 1
        // sends messageCode; a missing map or ret key, a ret of 0, or any exception sends
        // -messageCode.
        Thread thread = new Thread() {

            public void run() {
                try {
                    String jsonString = HttpUtil.getPostRequest(context,
                             Tool.instance().replaceBlank(url), null, false);
                    Map<String, Object> map = JsonConvertor
                            .getMap(jsonString);
                    int ret = 0;
                    if (map != null) {
                        Object e = map.get("ret");
                        if (e != null) {
                            ret = Integer.parseInt(e.toString());
                            if (ret == 1) {
                                handler.sendEmptyMessage(messageCode);
                            }
                        }
                    }

                    if (ret == 0) {
                        handler.sendEmptyMessage(-messageCode);
                    }

                } catch (Exception e) {

                    e.printStackTrace();
                    handler.sendEmptyMessage(-messageCode);
                }

            }
        };

        thread.start();
    }

    private void refreshCollectionGroup() {

        // list and groupList are parsed separately from the same "lists" array, so they share
        // positions. list keeps docInList per group, while groupList also gets flag and checkflag
        // written into it. Message -100 is sent when the groups cannot be read.
        new Thread() {
            public void run() {
                try {
                    String url = HttpUtil.GET_COLLECTION_REPORT_LISTS_URL
                            + docid;

                    // The document's groups come from a GET with docid appended; a null reply
                    // leaves list null, which leads to -100.
                    String jsonString = HttpUtil.getRequest(url, context);
                    if (jsonString != null) {

                        list = JsonConvertor.getList(jsonString, "lists");

                        Map<String, Object> m = new HashMap<String, Object>();

                        List<Map<String, Object>> templist = JsonConvertor.getList(jsonString, "lists");
                        // groupList is appended to, not replaced, and onCreate starts this load
                        // once per dialog.
                        groupList.addAll(templist);

                    }

                    // Success depends only on list being parsed; the handler then binds the
                    // adapter and shows the list panel.
                    if (list != null) {
                        handler.sendEmptyMessage(100);
                    } else {
                        handler.sendMessage(handler.obtainMessage(-100, "获取分组失败"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Tool.instance().saveCrashInfo2File(e, context);
                    handler.sendMessage(handler.obtainMessage(-100, "获取分组失败"));
                }

            }
        }.start();


    }

    /**
     * The row count and names come from groupList, and the star comes from the same position in
     * list; both come from one "lists" array, so their lengths match.
     */
    class CollectionAdapter extends BaseAdapter {

        private List<Map<String, Object>> list;
        private List<Map<String, Object>> groupList;

        public CollectionAdapter(List<Map<String, Object>> list,
                                 List<Map<String, Object>> groupList) {

            this.list = list;
            this.groupList = groupList;

        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            CollectionListItemViewsHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.collection_items, null);
                holder = new CollectionListItemViewsHolder();
                holder.nameView = (TextView) convertView
                        .findViewById(R.id.collection_item_name);
                holder.starView = (TextView) convertView
                        .findViewById(R.id.collection_item_star);

                convertView.setTag(holder);
            } else {
                holder = (CollectionListItemViewsHolder) convertView.getTag();
            }

            // A group without listName is shown as the default and marks hasDefaultCollection.
            String name = "默认";
            Object o = groupList.get(position).get("listName");

            if (o != null) {
                name = o.toString();
            } else {
                hasDefaultCollection = true;
            }

            holder.nameView.setText(name);
            holder.starView.setTypeface(font);

            String listId = null;
            Object temp = groupList.get(position).get("listId");

            if (temp != null) {
                listId = temp.toString();
            }

            // docInList "true" fills the star and writes flag "true" into groupList, which the row
            // click reads; flag is never set back to false here.
            if (Tool.instance().getString(list.get(position).get("docInList")).equals("true")) {
                holder.starView.setText(context.getResources().getString(
                        R.string.btn_collection_x_b));
                holder.starView.setTypeface(font);

                groupList.get(position).put("flag", "true");
            } else {
                holder.starView.setText(context.getResources().getString(
                        R.string.btn_collection_x));
                holder.starView.setTypeface(font);
            }

            return convertView;
        }

        @Override
        public int getCount() {
            // groupList sets the count, so list must hold at least as many entries for
            // list.get(position) above.
            return groupList.size();
        }

        @Override
        public Object getItem(int index) {
            return groupList.get(index);
        }

        @Override
        public long getItemId(int position) {

            return position;
        }

        /*
         * 判断收藏夹中是否含有自己
		 */
        private boolean inlist(String listId) {

            for (int i = 0; i < list.size(); i++) {

                String id = "";
                Object temp = list.get(i).get("docInList");

                if (temp != null) {
                    id = temp.toString();
                }

                if (id.equals(listId)) {
                    return true;
                }
            }
            return false;
        }
    }

    private final class CollectionListItemViewsHolder {
        TextView nameView, starView;
    }

    /**
     * With hideHead the first entry of list is skipped: count is size - 1, and getItem and getView
     * read index + 1.
     */
    class SelectAdapter extends BaseAdapter {

        private List<Map<String, Object>> list;

        private boolean hideHead = false;

        public SelectAdapter(List<Map<String, Object>> list,
                             boolean hideHead) {
            this.list = list;
            this.hideHead = hideHead;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SelectListItemViewsHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.collection_delete_item,
                        null);
                holder = new SelectListItemViewsHolder();
                holder.nameView = (TextView) convertView
                        .findViewById(R.id.delete_list_name);
                holder.checkBox = (CheckBox) convertView
                        .findViewById(R.id.delete_list_item);

                convertView.setTag(holder);
            } else {
                holder = (SelectListItemViewsHolder) convertView.getTag();
            }

            int i = position;

            // E.g. three groups give a count of 2, and positions 0 and 1 show entries 1 and 2.
            if (hideHead && (position < list.size()-1)) {
                i = position + 1;
            }

            String name = "默认";
            Object o = list.get(i).get("listName");

            if (o != null) {
                name = o.toString();
            }

            holder.nameView.setText(name);
            return convertView;
        }

        @Override
        public int getCount() {
            // With hideHead and an empty list this returns -1.
            return hideHead ? (list.size() - 1) : list.size();
        }

        @Override
        public Object getItem(int index) {
            return hideHead ? list.get(index + 1) : list.get(index);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

    }

    private final class SelectListItemViewsHolder {
        TextView nameView;
        CheckBox checkBox;
    }

    /**
     * Removes each checked group with its own GET request and then reports one combined result as
     * message 600.
     */
    class CollectionDeleteThread extends Thread {


        public void run() {

            // 2 is also possible: it is set after the loop.
            int flag = 1;//1表示删除成功，0表示删除失败
            Message msg;
            int count = 0;//标志删除次数

            try {
                for (int i = 0; i < groupList.size(); i++) {

                    Object isChoosed = groupList.get(i).get("checkflag");


                    if (isChoosed != null && isChoosed.toString().equals("true")) {
                        count++;

                        // Each checked group must have a listId; a missing one throws, which ends
                        // the loop and is reported as -100.
                        final String listid = groupList.get(i).get("listId").toString();

                        String temp = HttpUtil.REMOVE_COLLECTIONGROUP_URL + listid;
                        String jsonString = HttpUtil.getRequest(temp, context);

                        Map<String, Object> map = JsonConvertor
                                .getMap(jsonString);

                        Object e = map.get("ret");
                        int result = -1;
                        if (e != null) {
                            // ret is cast straight to Integer; any other type throws and is
                            // reported as -100 instead of 600.
                            result = (Integer) e;
                            if (result <= 0) {
                                flag = 0;

                            }
                        }

                        // A missing ret is treated as a failure, just like a ret of zero or below.
                        if (result == -1) {
                            flag = 0;
                        }
                    }
                }

                // One message 600 covers all deletions: obj is 0 if any failed, 1 otherwise, and 2
                // when all succeeded, every group but the default was deleted and the document is
                // not in the default group.
                if (count != 0) {
                    msg = new Message();
                    msg.what = 600;
                    msg.obj = flag;
                    // E.g. with three groups, deleting the two non-default ones (count 2 = 3 - 1)
                    // while the default group's docInList is not "true" gives obj 2, so the
                    // handler shows the empty star.
                    if (flag == 1 && count == list.size() - 1
                            && !Tool.instance().getString(list.get(0).get("docInList")).equals("true")) {
                        msg.obj = 2;
                    }
                    handler.sendMessage(msg);

                } else {
                    progressBar.setVisibility(View.GONE);
                }

            } catch (Exception e) {
                e.printStackTrace();

                msg = new Message();
                msg.obj = "删除分组操作异常";
                msg.what = -100;
                handler.sendMessage(msg);

            }
        }
    }
}
