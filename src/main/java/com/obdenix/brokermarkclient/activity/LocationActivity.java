/*
 * Lets the user pick a city, either from an alphabetized list read from a local SQLite city
 * database or from an address found by an IP location lookup and shown in the list's header row.
 * Lookups and saves run on worker threads that report back through the handler's message codes:
 * 100 and -100 for the lookup, 200 and -200 for the save. All view updates therefore happen on the
 * main thread. A chosen city is first saved to the server, and only a success sets the result
 * Intent and finishes. A side letter bar, a floating letter and a window overlay bubble help the
 * user jump through the list.
 */
package com.obdenix.brokermarkclient.activity;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.db.CityDBManager;
import com.obdenix.brokermarkclient.tool.ConVaule;
import com.obdenix.brokermarkclient.util.HttpUtil;
import com.obdenix.brokermarkclient.util.JsonConvertor;
import com.obdenix.brokermarkclient.util.StringUtils;
import com.obdenix.brokermarkclient.util.UserHabit;
import com.obdenix.brokermarkclient.util.bean.baidu.CityModel;
import com.obdenix.brokermarkclient.widget.MyLetterListView;
import com.obdenix.brokermarkclient.widget.NormalBottomView;
import com.obdenix.brokermarkclient.widget.NormalHeadView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LocationActivity extends com.obdenix.brokermarkclientv2.controllers.activity.BaseActivity {
    private BaseAdapter adapter;
    /**
     * Maps a sort letter to the list position of its first city, counting the header row as
     * position 0. It is rebuilt by the ListAdapter constructor.
     */
    private HashMap<String, Integer> alphaIndexer;
    private TextView alphabet;
    /**
     * City confirmed by the server, set on the save thread.
     */
    private String choice;
    private LinearLayout cityHeadView;
    private SQLiteDatabase database;
    private Typeface font;
    private NormalHeadView headView;
    private MyLetterListView letterListView;
    /**
     * Members of the lookup response's content object. It is written on the lookup thread and set
     * to null after a failed lookup.
     */
    private Map<String, Object> location;
    private ListView mCityLit;
    private ArrayList<CityModel> mCityNames;
    private NormalBottomView normalBottomView;
    private TextView overlay;
    private OverlayThread overlayThread;
    /**
     * Indexed like alphaIndexer. Slot 0 is "#", and slot i+1 holds a letter only where a new
     * letter group starts; the other slots stay null.
     */
    private String[] sections;
    private TextView tvLocation;
    private WindowManager windowManager;
    /**
     * True once the latest lookup has finished, with or without an address. It gates the relocate
     * button and the header row click.
     */
    private boolean getLocation = false;
    /**
     * Built in a field initializer while the activity is constructed on the main thread, so
     * messages sent from worker threads are handled there and may touch views.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 100) {
                // A lookup can succeed yet give no address, and then the header text is left as it
                // was.
                if (LocationActivity.this.location != null && LocationActivity.this.location.get("address") != null) {
                    LocationActivity.this.tvLocation.setText(LocationActivity.this.location.get("address").toString());
                }
                LocationActivity.this.getLocation = true;
            }
            if (msg.what == -100) {
                LocationActivity.this.tvLocation.setText("定位失败");
                LocationActivity.this.location = null;
                LocationActivity.this.getLocation = true;
            }
            if (msg.what == 200) {
                LocationActivity.this.hideProgress();
                // choice is written by the saving thread before it sends 200, so here it holds the
                // saved city.
                UserHabit.hostUserContact.setCity(LocationActivity.this.choice);
                Intent intent = new Intent();
                intent.putExtra("location", LocationActivity.this.choice);
                LocationActivity.this.setResult(RESULT_OK, intent);
                LocationActivity.this.finish();
            }
            if (msg.what == -200) {
                LocationActivity.this.hideProgress();
                Toast.makeText(LocationActivity.this, "保存失败请稍后重试", Toast.LENGTH_SHORT).show();
            }
            super.handleMessage(msg);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are looked up first because init fills them and setListener attaches to them.
        findViewById();
        init();
        setListener();
        // If the permission is not yet held, doPermissionGranted starts the lookup once it is
        // granted.
        if (checkPermission(ConVaule.PERMISSION_REQUESTCODE_LOCATION)) {
            GetIpLocationThread();
        }
    }

    @Override
    protected void doPermissionGranted(int permssionSetting) {
        super.doPermissionGranted(permssionSetting);
        if (permssionSetting == ConVaule.PERMISSION_REQUESTCODE_LOCATION) {
            this.tvLocation.setText("正在定位...");
            // Cleared so the header row and the relocate button treat the address as pending until
            // message 100 or -100 arrives.
            this.getLocation = false;
            GetIpLocationThread();
        }
    }

    @Override
    protected int initLayoutInflater() {
        return R.layout.layout_location;
    }

    @Override
    protected void initParam() {
    }

    @Override
    protected void initView() {
    }

    private void findViewById() {
        this.cityHeadView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.city_headview, null);
        this.tvLocation = (TextView) this.cityHeadView.findViewById(R.id.tv_location);
        this.mCityLit = (ListView) findViewById(R.id.city_list);
        this.letterListView = (MyLetterListView) findViewById(R.id.cityLetterListView);
        this.headView = (NormalHeadView) findViewById(R.id.headView);
        this.normalBottomView = (NormalBottomView) findViewById(R.id.bottomView);
        this.alphabet = (TextView) findViewById(R.id.alphabet);
    }

    private void setListener() {
        this.letterListView.setOnTouchingLetterChangedListener(new LetterListViewListener());
        this.mCityLit.setOnItemClickListener(new CityListOnItemClick());
        this.normalBottomView.setBtnRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignored while a lookup is still running, so the button never starts a second
                // overlapping lookup.
                if (LocationActivity.this.getLocation && LocationActivity.this.checkPermission(ConVaule.PERMISSION_REQUESTCODE_LOCATION)) {
                    // Scrolls back to the header row so the new status text is visible.
                    LocationActivity.this.mCityLit.setSelection(0);
                    LocationActivity.this.tvLocation.setText("正在定位...");
                    LocationActivity.this.getLocation = false;
                    LocationActivity.this.GetIpLocationThread();
                }
            }
        });
        this.mCityLit.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Position 0 is the header row, which has no letter, so the floating letter is
                // hidden.
                if (firstVisibleItem <= 0) {
                    LocationActivity.this.alphabet.setVisibility(View.GONE);
                    return;
                }
                LocationActivity.this.alphabet.setVisibility(View.VISIBLE);
                // Because of the header offset, list position p shows city p-1. For example, first
                // visible item 3 shows the letter of the third city.
                LocationActivity.this.alphabet.setText(LocationActivity.this.mCityNames.get(firstVisibleItem - 1).getNameSort());
            }
        });
    }

    private void init() {
        this.font = Typeface.createFromAsset(getAssets(), "fontawesome-webfont.ttf");
        this.normalBottomView.setRightBtnText(getResources().getString(R.string.btn_location));
        this.headView.setTitleText("添加城市");
        CityDBManager dbManager = new CityDBManager(this);
        // The manager's open and close run before the database file is opened directly from
        // DB_PATH, so the file is read only after that step.
        dbManager.openDateBase();
        dbManager.closeDatabase();
        this.database = SQLiteDatabase.openOrCreateDatabase(CityDBManager.DB_PATH + "/china_city_name.db", null);
        this.mCityNames = getCityNames();
        // Closed right after reading, because the list works from the in-memory mCityNames from
        // here on.
        this.database.close();
        // Replaced again by the ListAdapter constructor during setAdapter below.
        this.alphaIndexer = new HashMap<>();
        this.overlayThread = new OverlayThread();
        initOverlay();
        // Added before the adapter is set, so every list position is one more than that city's
        // index in mCityNames.
        this.mCityLit.addHeaderView(this.cityHeadView);
        setAdapter(this.mCityNames);
    }

    private void GetIpLocationThread() {
        new Thread() {
            @Override
            public void run() {
                try {
                    // Runs off the main thread because the request blocks. A null result posts
                    // -100, like a failed request.
                    String result = HttpUtil.getRequest("http://api.map.baidu.com/location/ip?ak=YOUR_BAIDU_AK", LocationActivity.this);
                    if (result != null) {
                        // Only the content object is kept, and the handler reads its address
                        // entry.
                        LocationActivity.this.location = JsonConvertor.getMapInMap(result, "content");
                        LocationActivity.this.handler.sendEmptyMessage(100);
                    } else {
                        LocationActivity.this.handler.sendEmptyMessage(-100);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LocationActivity.this.handler.sendEmptyMessage(-100);
                }
            }
        }.start();
    }

    private ArrayList<CityModel> getCityNames() {
        ArrayList<CityModel> names = new ArrayList<>();
        // Ordering by NameSort keeps cities with the same letter next to each other, which the
        // adapter's grouping and letter index rely on. An empty table gives an empty list, and
        // then sections holds only "#".
        Cursor cursor = this.database.rawQuery("SELECT * FROM T_City ORDER BY NameSort", null);
        for (int i = 0; i < cursor.getCount(); i++) {
            cursor.moveToPosition(i);
            CityModel cityModel = new CityModel();
            cityModel.setCityName(cursor.getString(cursor.getColumnIndex("CityName")));
            cityModel.setNameSort(cursor.getString(cursor.getColumnIndex("NameSort")));
            names.add(cityModel);
        }
        cursor.close();
        return names;
    }

    private void setAdapter(List<CityModel> list) {
        if (list != null) {
            this.adapter = new ListAdapter(this, list);
            this.mCityLit.setAdapter(this.adapter);
        }
    }

    private void initOverlay() {
        this.overlay = (TextView) LayoutInflater.from(this).inflate(R.layout.overlay, null);
        this.overlay.setVisibility(View.INVISIBLE);
        // The flags are NOT_FOCUSABLE | NOT_TOUCHABLE, so the letter bubble never takes input. The
        // bubble starts INVISIBLE and is removed in onDestroy.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, PixelFormat.TRANSLUCENT);
        this.windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        this.windowManager.addView(this.overlay, lp);
    }

    public void showRoundProcessDialog(Context mContext) {
        // The context argument is not used; the base class's progress indicator is shown.
        showProgress();
    }

    private class ListAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private List<CityModel> list;

        public ListAdapter(Context context, List<CityModel> list) {
            this.inflater = LayoutInflater.from(context);
            this.list = list;
            LocationActivity.this.alphaIndexer = new HashMap<>();
            // One slot per city plus one for the header row.
            LocationActivity.this.sections = new String[list.size() + 1];
            LocationActivity.this.sections[0] = "#";
            LocationActivity.this.alphaIndexer.put("#", 0);
            for (int i = 0; i < list.size(); i++) {
                String currentStr = list.get(i).getNameSort();
                // The first city compares with a blank, so it always starts a group.
                String previewStr = i - 1 >= 0 ? list.get(i - 1).getNameSort() : " ";
                // Example: sorts A, A, B give sections ["#", "A", null, "B"] and alphaIndexer
                // {#=0, A=1, B=3}.
                if (!previewStr.equals(currentStr)) {
                    String name = list.get(i).getNameSort();
                    LocationActivity.this.alphaIndexer.put(name, i + 1);
                    LocationActivity.this.sections[i + 1] = name;
                }
            }
        }

        @Override
        public int getCount() {
            // Counts cities only, because the ListView adds the header row itself.
            return this.list.size();
        }

        @Override
        public Object getItem(int position) {
            return this.list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are recycled, and the holder saves repeated view lookups. Every branch below
            // resets the letter visibility and background because a recycled row keeps its last
            // ones.
            if (convertView == null) {
                convertView = this.inflater.inflate(R.layout.city_letter_listview_item, null);
                holder = new ViewHolder();
                holder.alpha = (TextView) convertView.findViewById(R.id.alpha);
                holder.name = (TextView) convertView.findViewById(R.id.name);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.name.setText(this.list.get(position).getCityName());
            String currentStr = this.list.get(position).getNameSort();
            String previewStr = position - 1 >= 0 ? this.list.get(position - 1).getNameSort() : " ";
            String nextStr = position + 1 < this.list.size() ? this.list.get(position + 1).getNameSort() : " ";
            // Example with sorts A, A, B: row 0 shows letter A with the top-corner background. Row
            // 1 hides the letter and gets the bottom-corner background because the next sort
            // differs. Row 2 starts group B. Any middle row of a group of three or more gets the
            // no-corner background.
            if (!previewStr.equals(currentStr)) {
                holder.alpha.setVisibility(View.VISIBLE);
                holder.alpha.setText(currentStr);
                holder.name.setBackgroundResource(R.drawable.shape_location_top_corner_no_bottom_line);
            } else {
                holder.alpha.setVisibility(View.GONE);
                if (!nextStr.equals(currentStr)) {
                    holder.name.setBackgroundResource(R.drawable.shape_location_bottom_corner_no_top_line);
                } else {
                    holder.name.setBackgroundResource(R.drawable.shape_location_no_corner_without_bottom);
                }
            }
            return convertView;
        }

        private class ViewHolder {
            TextView alpha;
            TextView name;

            private ViewHolder() {
            }
        }
    }

    private class LetterListViewListener implements MyLetterListView.OnTouchingLetterChangedListener {
        private LetterListViewListener() {
        }

        @Override
        public void onTouchingLetterChanged(String s) {
            // Letters with no city are ignored, so touching them neither scrolls nor shows the
            // bubble.
            if (LocationActivity.this.alphaIndexer.get(s) != null) {
                int position = LocationActivity.this.alphaIndexer.get(s);
                LocationActivity.this.mCityLit.setSelection(position);
                LocationActivity.this.overlay.setText(LocationActivity.this.sections[position]);
                LocationActivity.this.overlay.setVisibility(View.VISIBLE);
                // The pending hide is cancelled before it is posted again, so the bubble
                // disappears 1.5 s after the last letter change rather than the first.
                LocationActivity.this.handler.removeCallbacks(LocationActivity.this.overlayThread);
                LocationActivity.this.handler.postDelayed(LocationActivity.this.overlayThread, 1500L);
            }
        }
    }

    /**
     * A Runnable posted on the handler, so it runs on the main thread and is never started as a
     * thread.
     */
    private class OverlayThread implements Runnable {
        private OverlayThread() {
        }

        @Override
        public void run() {
            LocationActivity.this.overlay.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        // The bubble was added to the window manager rather than the activity's layout, so it is
        // removed here before super.onDestroy.
        this.windowManager.removeView(this.overlay);
        super.onDestroy();
    }

    class CityListOnItemClick implements AdapterView.OnItemClickListener {
        CityListOnItemClick() {
        }

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            String show = "";
            // Position 0 is the header row, and its address is used only once a lookup has
            // finished with one.
            if (position == 0) {
                if (LocationActivity.this.getLocation && LocationActivity.this.location != null && LocationActivity.this.location.get("address") != null) {
                    show = LocationActivity.this.location.get("address").toString();
                }
            } else {
                // The ListView's adapter wraps the header, so getItem takes the list position as
                // it is and returns city position-1.
                CityModel cityModel = (CityModel) LocationActivity.this.mCityLit.getAdapter().getItem(position);
                show = cityModel.getCityName();
            }
            // An empty name here means the header row was tapped before an address arrived.
            if (show == null || show.length() == 0) {
                Toast.makeText(LocationActivity.this, "正在定位", Toast.LENGTH_SHORT).show();
                return;
            }
            Toast.makeText(LocationActivity.this, show, Toast.LENGTH_SHORT).show();
            if (!"".equals(show)) {
                LocationActivity.this.showRoundProcessDialog(LocationActivity.this);
                // Saved on the server first; its answer (200 or -200) finishes with the city or
                // says that saving failed.
                new SaveLocationThread(show).start();
            }
        }
    }

    class SaveLocationThread extends Thread {
        private String location = "";

        public SaveLocationThread(String location) {
            this.location = location;
        }

        @Override
        public void run() {
            // Stays -1 unless the server answers with a ret member, and only 1 counts as saved. A
            // ret that is not an Integer throws and also ends in -200.
            int ret = -1;
            try {
                if (!"".equals(this.location)) {
                    // The city name is URL-encoded and appended to the save URL.
                    String json = HttpUtil.getRequest(HttpUtil.SAVECONTACT_CITY_URL + StringUtils.urlEncode(this.location), LocationActivity.this);
                    if (json != null) {
                        Object retValue = JsonConvertor.getMap(json).get("ret");
                        if (retValue != null) {
                            ret = (Integer) retValue;
                        }
                    }
                }
                if (ret == 1) {
                    LocationActivity.this.choice = this.location;
                    LocationActivity.this.handler.sendEmptyMessage(200);
                } else {
                    LocationActivity.this.handler.sendEmptyMessage(-200);
                }
            } catch (Exception e) {
                e.printStackTrace();
                LocationActivity.this.handler.sendEmptyMessage(-200);
            }
        }
    }
}
