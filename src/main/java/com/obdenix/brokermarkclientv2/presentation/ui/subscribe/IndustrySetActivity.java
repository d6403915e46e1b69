/*
 * Shows one analyst-and-industry subscription for viewing and editing, or starts an empty one for
 * creation, as chosen by the "flag" extra. In view mode the presenter loads the stored
 * subscription by searchId, and displayIndustryList fills the title, name, push toggle and grid.
 * The two grid cells after the entries open child screens. onActivityResult puts the returned list
 * into both the result field and the adapter. Saving and deleting go through the presenter, whose
 * displayUpdate and displayDelete callbacks close the screen with result codes 100 and 101.
 */
package com.obdenix.brokermarkclientv2.presentation.ui.subscribe;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.data.model.HttpResult;
import com.obdenix.brokermarkclient.data.respository.impl.MySubscribeRepositoryImpl;
import com.obdenix.brokermarkclientv2.controllers.activity.BaseActivity;
import com.obdenix.brokermarkclientv2.presentation.presenters.impl.mysubscribe.IndustryPresenterImple;
import com.obdenix.brokermarkclientv2.presentation.ui.subscribe.adapter.IndustryGridAdapter;
import com.obdenix.brokermarkclientv2.presentation.viewmodel.IndustryVO;
import com.obdenix.brokermarkclientv2.presentation.viewmodel.Optional.UserEntity;
import com.obdenix.brokermarkclientv2.utils.typeface.TypefaceHelper;
import com.obdenix.brokermarkclientv2.widget.ScrollviewGridView;

import java.util.ArrayList;

/**
 * 行业和分析师订阅
 *
 */
public class IndustrySetActivity extends BaseActivity implements IndustryPresenterImple.View {

    private TextView sub_name;//订阅名称
    private ToggleButton toggleButton;//推送开关控件
    private ScrollviewGridView gridView;//分析师行业展示
    private Button cancle;//删除按钮
    private static final String TAG = "zl";
    private TextView sub_set;
    private int flag = 2;//传值进来表示1为查看，2为创建
    public static final int GET_ROME_SET = 0x00000001;
    public static final int GET_FROM_BULID_ANALYST = 0x00000002;
    private RelativeLayout set_layout;
    /**
     * Mirrors the toggle and is sent as the push flag on save; it is set both by the listener and
     * by loaded data.
     */
    private boolean isPush;
    private IndustryPresenterImple mPresenter;
    /**
     * Record id from the loaded subscription, sent beside searchId in the update request; it stays
     * 0 until displayIndustryList runs.
     */
    private int id;//订阅名称ID
    private String docType = "";
    private TextView title;
    private int searchId = 0;//行业和分析师ID
    private String type = "";
    //查看时接受的分析师
    private ArrayList<UserEntity> result = new ArrayList<>();
    /**
     * Built in onCreate for create mode or in displayIndustryList for view mode; onActivityResult
     * reuses whichever one exists.
     */
    private IndustryGridAdapter adapter;
    private final static String[] MENU_ITEMS = {"保存"};

    @Override
    protected int initLayoutInflater() {
        return R.layout.activity_industry_set;
    }

    @Override
    protected void initParam() {
        // Guarded so repeated calls keep the same presenter; onCreate calls this only on its
        // view-mode path.
        if (mPresenter == null) {
            mPresenter = new IndustryPresenterImple(mExecutor, mMainThread, this, new MySubscribeRepositoryImpl());
        }
    }

    @Override
    protected String[] initMenu() {
        return MENU_ITEMS;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are looked up before the extras are read because both branches below write to
        // them.
        initView();

        searchId = getIntent().getIntExtra("searchId", 0);
        // A missing extra defaults to 2, so a plain launch opens in create mode.
        flag = getIntent().getIntExtra("flag", 2);
        if (flag == 1) {//查看订阅设置
            initParam();
            // The reply arrives through displayIndustryList, which hides the progress shown next.
            mPresenter.getIndustryList("" + searchId);
            showProgress();

        } else if (flag == 2) {//创建订阅
            title.setText("编辑分析师");
            // The adapter gets the same list instance as the result field, with an empty type
            // string.
            adapter = new IndustryGridAdapter("", this, result);
            gridView.setAdapter(adapter);
            sub_name.setText("未填写");
        }
    }

    @Override
    protected void initView() {

        setMiddleTitle("订阅设置");

        title = (TextView) findViewById(com.rey.material.R.id.title);
        toggleButton = (ToggleButton) findViewById(R.id.analyst_subscriber_send_message);
        sub_name = (TextView) findViewById(R.id.analyst_subscriber_name);
        sub_set = (TextView) findViewById(R.id.analyst_name_set);
        TypefaceHelper.getInstance().setTypeface(sub_set, "iconfont.ttf");
        sub_set.setText(getResources().getString(R.string.go));

        gridView = (ScrollviewGridView) findViewById(R.id.analyst);
        cancle = (Button) findViewById(R.id.cancel_subscriber);
        set_layout = (RelativeLayout) findViewById(R.id.set_layout);
        set_layout.setOnClickListener(this);
        cancle.setOnClickListener(this);

        //开启，关闭推送
        toggleButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isPush = isChecked;
            }
        });
        //行业和分析师添加和移除按钮点击事件
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Positions past the entries act as action cells: with 3 entries, position 3 opens
                // the add screen and position 4 the remove screen, while taps on entries do
                // nothing.
                if (i == result.size()) {//添加
                    Intent intent = new Intent(IndustrySetActivity.this, IndustrySelectActivity.class);
                    // The current list travels as a Serializable extra; request codes 1002 and
                    // 1000 are matched in onActivityResult.
                    intent.putExtra("result", result);

                    startActivityForResult(intent, 1002);
                } else if (i == result.size() + 1) {//移除
                    Intent intent = new Intent(IndustrySetActivity.this, IndustryReduceActivity.class);
                    intent.putExtra("result", result);

                    startActivityForResult(intent, 1000);
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.set_layout:
                //设置订阅名称
                Intent i = new Intent(this, SubscriberNameSetActivity.class);
                i.putExtra("title", "订阅名称");
                startActivityForResult(i, 1001);
                break;
            case R.id.cancel_subscriber://删除订阅
                // On success the presenter calls displayDelete, which closes the screen with code
                // 101.
                mPresenter.getDelete("" + searchId);
                break;
            case R.id.action_item1://编辑保存
                if (flag == 1) {
                    // Only view mode saves here; intsToString joins the ids, so entries with ids 5
                    // and 7 send "5,7".
                    mPresenter.getUpdateIndustry(sub_name.getText().toString(), IndustrySetActivity.intsToString(result), docType, "" + searchId, "" + id, isPush);

                }


                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        //订阅名称
        if (requestCode == 1001 && resultCode == 100) {
            sub_name.setText(data.getStringExtra("name"));
        } else if (requestCode == 1000 && resultCode == 100) {//分析师取消订阅

            // A missing list extra keeps the previous selection.
            if (data.getSerializableExtra("result") != null) {
                // Reassigning result and passing it to setList keeps the field and the adapter on
                // the same list, so a later save sends what the grid shows.
                result = (ArrayList<UserEntity>) data.getSerializableExtra("result");
                adapter.setList(result);
                adapter.notifyDataSetChanged();

            }
        } else if (requestCode == 1002 && resultCode == 100) {//分析师增订阅
            if (data.getSerializableExtra("result") != null) {
                result = (ArrayList<UserEntity>) data.getSerializableExtra("result");
                Log.i("zl", "size=" + result.size());
                adapter.setList(result);
                adapter.notifyDataSetChanged();
            }

        }
    }


    @Override
    public void displayIndustryList(int id, String docType, String type, String title, String name, boolean push, ArrayList<UserEntity> result) {
        hideProgress();
        this.id = id;
        this.docType = docType;
        this.result = result;
        this.type = type;
        // The title parameter shadows the field, so this. is needed to reach the TextView.
        this.title.setText(title);
        toggleButton.setChecked(push);
        isPush = push;
        sub_name.setText(name);
        adapter = new IndustryGridAdapter(type, IndustrySetActivity.this, this.result);
        gridView.setAdapter(adapter);
    }

    /**
     * Left empty, so an analyst list from the presenter has no effect on this screen.
     */
    @Override
    public void displayAnalystList(String type, String title, String name, boolean push, ArrayList<IndustryVO> result) {

    }

    @Override
    public void showSaveAnalyst(HttpResult httpResult) {

    }


    @Override
    public void displayUpdate() {
        Intent intent = new Intent();
        // Returns the current name label text with code 100.
        intent.putExtra("name", sub_name.getText().toString());
        setResult(100, intent);
        finish();
    }

    @Override
    public void displayDelete() {
        // Code 101 marks a deletion, separate from the 100 used after an update.
        setResult(101);
        finish();
    }

    /**
     * 将列表中各项的ID拼接为逗号分隔的String
     */
    public static String intsToString(ArrayList<UserEntity> stockList) {
        String fscIds = "";

        if (stockList != null && stockList.size() > 0) {
            StringBuffer buff = new StringBuffer();

            for (int i = 0; i < stockList.size(); i++) {
                if (stockList.get(i).getId() == null) {
                    continue;
                }
                buff.append(stockList.get(i).getId().intValue() + ",");
            }

            // If every id was null the buffer is empty; this check returns "" before substring(0,
            // length - 1) would get a negative end.
            if (buff.toString().replace(",", "").trim().equals("")) {
                return fscIds;
            } else {
                Log.i("zl", buff.toString().substring(0, buff.length() - 1));
                // Drops the trailing comma added after the last id.
                return buff.toString().substring(0, buff.length() - 1);
            }
        }
        return fscIds;
    }

    @Override
    public void showError(String message) {

    }
}
