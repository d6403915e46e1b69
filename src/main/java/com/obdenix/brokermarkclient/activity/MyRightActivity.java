/*
 * Shows the broker rights held in the shared HttpUtil.userRightList: one row per broker, with the
 * broker name and a marker for whether it is readable. onCreate finds the views, sets the header
 * title, attaches the click listener and binds the adapter, in that order. Tapping a row starts
 * HomeActivity with a report-list URL filtered by that broker's id and a search label. The list is
 * read only once, so nothing here reloads it after creation.
 */
package com.obdenix.brokermarkclient.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.systemUtil.ExitApplication;
import com.obdenix.brokermarkclient.tool.Tool;
import com.obdenix.brokermarkclient.util.HttpUtil;
import com.obdenix.brokermarkclient.widget.MainHeadView;

import java.util.List;
import java.util.Map;

public class MyRightActivity extends Activity {

    /**
     * Captured once when the activity is constructed, as a reference to the same list object. A
     * later reassignment of the HttpUtil field is not seen here, but changes to the list's
     * contents are. Null means no adapter is set and there are no rows.
     */
    private List<Map<String, Object>> rightList = HttpUtil.userRightList;
    private ListView rightListView;
    private Resources resources;
    private MainHeadView headView;
    private Typeface font;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, or Android throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ExitApplication.getInstance().addActivity(this);
        setContentView(R.layout.layout_myright);
        Tool.instance().setCrashHandler(this);
        // Loaded before setAdapter so that getView can draw the readable marker in this font.
        font = Typeface.createFromAsset(getAssets(), "fontawesome-webfont.ttf");
        resources = this.getResources();
        // findViewById must run first, because init, setListener and setAdapter all use headView
        // and rightListView.
        findViewById();
        init();
        setListener();
        setAdapter();
    }

    private void findViewById() {
        headView = (MainHeadView) findViewById(R.id.headView);
        rightListView = (ListView) findViewById(R.id.listview_right);
    }

    private void init() {
        headView.setTitleText(resources.getString(R.string.top_panel_right));
    }

    private void setListener() {
        rightListView.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                // The intent is started even when rightList is null; HomeActivity then gets no url
                // or condition extra.
                Intent intent = new Intent(MyRightActivity.this, HomeActivity.class);
                if (rightList != null) {
                    // Row position indexes rightList directly, as the adapter does. For example,
                    // brokerId 12 gives REPORTLIST_URL followed by "&broker=12".
                    String url = HttpUtil.REPORTLIST_URL
                            + "&broker=" + rightList.get(position).get("brokerId").toString();
                    intent.putExtra("url", url);
                    intent.putExtra("condition", "搜索机构 " + rightList.get(position).get("brokerName").toString());
                }
                startActivity(intent);
                // The slide animation is applied through the parent activity that hosts this one.
                MyRightActivity.this.getParent().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
            }
        });
    }

    private void setAdapter() {
        if (rightList != null) {
            rightListView.setAdapter(new RightListViewAdapter());
        }
    }

    /**
     * Set only when rightList is non-null, so these methods never see a null list. Row i shows
     * element i.
     */
    class RightListViewAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return rightList.size();
        }

        @Override
        public Object getItem(int position) {
            return rightList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MyRightItemViewsHolder holder;
            LayoutInflater inflater = MyRightActivity.this.getLayoutInflater();
            // A recycled row reuses the holder stored in its tag, which avoids inflating the
            // layout and looking up its views again.
            if (convertView == null) {
                holder = new MyRightItemViewsHolder();
                convertView = inflater.inflate(R.layout.right_items, null);
                holder.customername = (TextView) convertView.findViewById(R.id.customername);
                holder.readRight = (TextView) convertView.findViewById(R.id.right_read);
                holder.readRight.setTypeface(font);
                convertView.setTag(holder);
            } else {
                holder = (MyRightItemViewsHolder) convertView.getTag();
            }

            Map<String, Object> map = rightList.get(position);
            // Each map needs non-null "brokerName" and "readable" entries, because toString is
            // called on both.
            holder.customername.setText(map.get("brokerName").toString());
            String readable = map.get("readable").toString();
            // Compared as text, so a Boolean true or the string "true" shows the ok marker; any
            // other value, "TRUE" included, shows the no marker.
            if ("true".equals(readable)) {
                holder.readRight.setText(resources.getString(R.string.btn_checkbox_ok));
            } else {
                holder.readRight.setText(resources.getString(R.string.btn_checkbox_no));
            }

            return convertView;
        }

    }

    class MyRightItemViewsHolder {
        TextView customername;
        TextView readRight;
    }
}
