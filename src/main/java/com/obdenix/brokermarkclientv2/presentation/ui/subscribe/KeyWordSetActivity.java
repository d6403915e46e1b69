/*
 * Edits an existing keyword subscription or creates a new one, depending on the "flag" extra. With
 * flag 1 it loads the stored keyword, name, push state and id by searchId, and displayKeyDate
 * writes them into the fields and labels. The keyword and the name are edited in
 * SubscriberNameSetActivity and come back through onActivityResult. The menu action checks that
 * both are non-empty, then updates (flag 1) or creates (flag 2). The presenter's callbacks finish
 * the screen, returning code 100 with the name after an update and 101 after a delete.
 */
package com.obdenix.brokermarkclientv2.presentation.ui.subscribe;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.data.respository.impl.MySubscribeRepositoryImpl;
import com.obdenix.brokermarkclientv2.controllers.activity.BaseActivity;
import com.obdenix.brokermarkclientv2.presentation.presenters.impl.mysubscribe.KeyWordSetPresenterimple;
import com.obdenix.brokermarkclientv2.utils.SubmitClicklogUtil;
import com.obdenix.brokermarkclientv2.utils.typeface.TypefaceHelper;

public class KeyWordSetActivity extends BaseActivity implements KeyWordSetPresenterimple.View {
    private TextView sub_key;//显示关键子的主标签
    private TextView sub_name;//显示订阅名称主标签
    private RelativeLayout keywordLayout;
    private RelativeLayout nameLayout;
    private TextView sub_key_set;//显示关键字的子标签
    private TextView sub_name_set;//显示订阅名称子的子标签
    private ToggleButton toggleButton;
    private static final String TAG = "zl";
    /**
     * Follows the toggle and is sent with both create and update requests.
     */
    private boolean push;
    public static final int GET_ROME_SET = 0x00000001;
    public static final int GET_CREATE = 0x00000002;
    private Button cancle;
    private int flag;//创建订阅或者修改订阅判断
    private KeyWordSetPresenterimple mPresenter;

    private int searchId = 0;
    /**
     * Record id from displayKeyDate, passed with searchId when updating.
     */
    private int id;
    private String name = "";
    /**
     * Current keyword; it stays empty until loaded or entered, and an empty value blocks saving.
     */
    private String serachx = "";
    /**
     * Static one-slot array, so its label is shared by every instance of this activity; onCreate
     * writes the save or create label into it based on the flag.
     */
    private final static String[] MENU_ITEMS = new String[1];

    @Override
    protected int initLayoutInflater() {
        return R.layout.activity_keywordsubscriber_set;
    }

    @Override
    protected void initParam() {

        if (mPresenter == null) {

            mPresenter = new KeyWordSetPresenterimple(mExecutor, mMainThread, this, new MySubscribeRepositoryImpl());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before initView and initParam. A missing extra gives 0, which takes the create
        // branch below, though on save only flags 1 and 2 send a request.
        flag = getIntent().getIntExtra("flag", 0);

        initView();

        initParam();

        //区分订阅设置和创建订阅
        if (flag == 1) {//订阅设置
            Log.i(TAG, "执行和种类");
            searchId = getIntent().getIntExtra("searchId", 0);
            MENU_ITEMS[0] = "保存";
            cancle.setVisibility(View.VISIBLE);

            // Loaded values arrive through displayKeyDate.
            mPresenter.getKeyWordSetDate("" + searchId);


            setMiddleTitle("订阅设置");
        } else {//创建一个订阅

            MENU_ITEMS[0] = "创建";

            setMiddleTitle("创建订阅");

        }
        // Runs after both branches, so this title replaces the one set just above in either mode.
        setMiddleTitle(getResources().getString(R.string.keywordSubscribe));
    }

    @Override
    protected String[] initMenu() {
        return MENU_ITEMS;
    }

    @Override
    protected void initView() {

        sub_key = (TextView) findViewById(R.id.keyword);

        sub_key_set = (TextView) findViewById(R.id.keywordset);
        TypefaceHelper.getInstance().setTypeface(sub_key_set, "iconfont.ttf");
        sub_key_set.setText(getResources().getString(R.string.go));

        sub_name = (TextView) findViewById(R.id.subscriber_name);
        sub_name_set = (TextView) findViewById(R.id.subscribe_name_set);
        TypefaceHelper.getInstance().setTypeface(sub_name_set, "iconfont.ttf");
        sub_name_set.setText(getResources().getString(R.string.go));

        keywordLayout = (RelativeLayout) findViewById(R.id.keyword_layout);
        nameLayout = (RelativeLayout) findViewById(R.id.name_layout);
        keywordLayout.setOnClickListener(this);
        nameLayout.setOnClickListener(this);


        toggleButton = (ToggleButton) findViewById(R.id.analyst_subscriber_send_message);
        cancle = (Button) findViewById(R.id.cancel_subscriber);
        cancle.setOnClickListener(this);

        //开启推送
        toggleButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                push = b;

            }
        });
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cancel_subscriber:
                // On success the presenter calls displayDeleteKeyWord, which finishes with code
                // 101.
                mPresenter.getDeleteSubscribe("" + searchId);

                //取消订阅
                break;
            case R.id.keyword_layout:


                //关键字

                Intent i2 = new Intent(this, SubscriberNameSetActivity.class);
                i2.putExtra("title", "关键词");
                // The current keyword goes out under "name", and the edited keyword comes back
                // with request code 1000.
                i2.putExtra("name", serachx);
                startActivityForResult(i2, 1000);
                break;
            case R.id.name_layout:
                //订阅名称
                Intent i = new Intent(this, SubscriberNameSetActivity.class);
                i.putExtra("title", "订阅名称");
                i.putExtra("name", name);
                startActivityForResult(i, 1001);
                break;
            case R.id.action_item1:
                // The keyword is checked before the name; trim makes whitespace-only input count
                // as empty, and return skips any request.
                if (serachx.trim().equals("")) {
                    showToast("订阅关键词不能为空");
                    return;
                } else if (name.trim().equals("")) {
                    showToast("订阅名称不能为空");
                    return;
                }

                if (flag == 1) {//修改关键字订阅
                    mPresenter.getUpdateKeyWord(serachx, name, push, "" + searchId, "" + id);
                    // Sends a click log entry with code 9 for an update; creation below uses 8.
                    SubmitClicklogUtil.instance().statisticsLog(mContext, 9);
                } else if (flag == 2) {//创建关键字订阅
                    Log.i(TAG, "name=" + name + "    searchx=" + serachx);
                    mPresenter.getCreateKeyWord(serachx, name, push);
                    SubmitClicklogUtil.instance().statisticsLog(mContext, 8);
                }


                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {


        super.onActivityResult(requestCode, resultCode, data);
        // A new keyword also overwrites the name and its label, so the name must be set after the
        // keyword to differ from it: choosing keyword "x" after name "y" leaves both as "x".
        if (requestCode == 1000 && resultCode == 100) {//更新关键字

            if (data.getStringExtra("name") != null) {
                serachx = data.getStringExtra("name");
                sub_key.setText(serachx);
                name = serachx;
                sub_name.setText(serachx);


            }

        } else if (requestCode == 1001 && resultCode == 100) {//订阅名称
            // Changing the name leaves the keyword as it is.
            if (data.getStringExtra("name") != null) {
                name = data.getStringExtra("name");
                sub_name.setText(name);
            }

        }
    }

    /**
     * Progress display is a no-op on this screen.
     */
    @Override
    public void showProgress() {


    }

    @Override
    public void hideProgress() {


    }

    @Override
    public void showError(String message) {

    }

    @Override
    public void displayKeyDate(String name, String serachx, boolean push, int id) {
        // Stores the loaded values, so a save without further edits resends them unchanged.
        this.push = push;
        this.name = name;
        this.serachx = serachx;
        this.id = id;
        sub_name.setText(name);
        sub_key.setText(serachx);
        toggleButton.setChecked(push);

    }

    @Override
    public void diaplayCreateKeyWord() {
        // Creation finishes without setting a result.
        finish();
    }

    @Override
    public void displayUpdateKeyWord() {
        Intent i = new Intent();
        // Sends back the possibly edited name with code 100.
        i.putExtra("name", name);
        setResult(100, i);
        finish();
    }

    @Override
    public void displayDeleteKeyWord() {
        setResult(101);
        finish();
    }
}
