/*
 * Lists the 20 newest read-history rows (highest objid first) from the read_history table, and
 * opens a tapped row's document in ReportDetailActivity by its docid. load queries the database,
 * turns the cursor into maps with converCursorToList, binds them with a SimpleAdapter and rebuilds
 * the options menu, which has a clear item only while rows exist. Clearing asks for confirmation,
 * deletes every row and calls load again to redraw the list.
 */
package com.obdenix.brokermarkclient.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.db.DatabaseHelper;
import com.obdenix.brokermarkclient.systemUtil.ExitApplication;
import com.obdenix.brokermarkclient.tool.Tool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReadHistoryActivity extends com.obdenix.brokermarkclientv2.controllers.activity.BaseActivity implements
        View.OnClickListener {

    private DatabaseHelper databaseHelper;
    private LinearLayout searchHistory_footer;
    private TextView tv_clearSearchHistory;
    /**
     * Replaced on each load and passed to that load's adapter, so list positions always index this
     * list.
     */
    private List<Map<String, Object>> readHistoryList;
    private ListView listView;

    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // load needs listView from findViewById, so the order of these calls matters.
        findViewById();
        load();
        setListener();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        MenuInflater inflater = getMenuInflater();
        // The menu is inflated only when rows exist; its first item loses its icon and is retitled
        // as clear, and that item's id is handled in onClick.
        if (readHistoryList != null && readHistoryList.size() > 0) {
            inflater.inflate(R.menu.mysubscribe_toolbar_menu, menu);
            menu.getItem(0).setIcon(null);
            menu.getItem(0).setTitle(R.string.clear);

        }

        return super.onCreateOptionsMenu(menu);
    }


    @Override
    protected int initLayoutInflater() {
        return R.layout.layout_readhistory;
    }

    @Override
    protected void initParam() {

    }

    @Override
    protected void initView() {

    }


    /**
     * 查找控件
     */
    private void findViewById() {
        listView = (ListView) findViewById(R.id.readhistorylist);
        // This is the private no-argument method, not Activity.findViewById(int).
        setMiddleTitle(getResources().getString(R.string.top_panel_history));

    }

    /**
     * 加载数据并显示在界面上。
     */
    private void load() {
        databaseHelper = new DatabaseHelper(this);
        SQLiteDatabase db = databaseHelper.getReadableDatabase();
        // The query has no placeholders, so the argument array is empty.
        Cursor cursor = db.rawQuery(
                "select * from read_history order by objid desc LIMIT 20",
                new String[] {});
        readHistoryList = new ArrayList<Map<String, Object>>();
        readHistoryList = converCursorToList(cursor);
        cursor.close();
        // Runs onCreateOptionsMenu again, so the clear item disappears after the table has been
        // emptied.
        invalidateOptionsMenu();
        // Keys bind by position to views: writetime to time, title to title, broker to
        // menu_brokername, summary to summary; objid and docid are not displayed.
        SimpleAdapter simpleAdapter = new SimpleAdapter(this,
                readHistoryList, R.layout.simple_items, new String[] {
                "writetime", "title", "broker", "summary" },
                new int[] { R.id.time, R.id.title, R.id.menu_brokername,
                        R.id.summary });
        listView.setAdapter(simpleAdapter);
        // The database is closed only after the cursor has been closed.
        db.close();
    }

    /**
     * 将阅读历史的Cursor实体转换成List<Map<String,Object>>
     *
     * @param cursor
     * @return ArrayList<Map<String, Object>>
     */

    private ArrayList<Map<String, Object>> converCursorToList(Cursor cursor) {
        ArrayList<Map<String, Object>> result = new ArrayList<Map<String, Object>>();
        while (cursor.moveToNext()) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("objid", cursor.getString(0));
            map.put("writetime", cursor.getString(1));
            map.put("title", Html.fromHtml(cursor.getString(2)));
            map.put("broker", cursor.getString(3));
            map.put("summary", cursor.getString(4));
            map.put("docid", cursor.getString(5));
            result.add(map);

        }
        return result;
    }

    /**
     * 监听历史列表点击事件
     */
    private void setListener() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position,
                                    long id) {
                // Looks up the tapped row's docid for the detail screen.
                String docid = readHistoryList.get(position).get("docid")
                        .toString();
                Intent intent = new Intent(ReadHistoryActivity.this,
                        ReportDetailActivity.class);
                intent.putExtra("docid", docid);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_left,
                        R.anim.slide_out_left);

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The back button exits through ExitApplication and then finishes this activity.
            case R.id.button:
                ExitApplication.getInstance().exit(ReadHistoryActivity.this);
                finish();
                break;
            case R.id.action_item1:
                alert();
                break;
            default:
                break;
        }
    }

    /**
     * Confirm is attached to the negative button and cancel to the positive one; cancel has no
     * listener, so it only closes the dialog.
     */
    private void alert() {
        AlertDialog.Builder builder = Tool
                .instance()
                .getBuilder(
                        this,
                        getResources().getString(R.string.toasts),
                        "是否清空历史记录");
        builder.setNegativeButton(
                getResources().getString(R.string.confirm),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SQLiteDatabase db = databaseHelper
                                .getWritableDatabase();
                        // A null where clause deletes every row in the table.
                        db.delete("read_history", null, null);
                        db.close();
                        load();
                    }
                });
        builder.setPositiveButton(
                getResources().getString(R.string.cancel),
                null).create().show();
    }

}
