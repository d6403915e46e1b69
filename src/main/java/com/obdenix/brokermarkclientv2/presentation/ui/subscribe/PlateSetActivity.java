/*
 * Lets the user create a new industry subscription or view and edit an existing one, with the mode
 * taken from the "flag" intent extra (1 for edit, 2 for create). In edit mode it asks the
 * presenter for the saved settings, and the reply in displayPlateSetDate fills the name, the
 * switch state and the record id. Picking an industry goes through SelectPlateActivity, and the
 * chosen PlateVO comes back through onActivityResult. The menu button then sends either an update
 * or a create call with that PlateVO, the searchId and the push flag. Presenter callbacks close
 * the screen, returning result code 100 after an update and 101 after a delete.
 */
package com.obdenix.brokermarkclientv2.presentation.ui.subscribe;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.data.respository.impl.MySubscribeRepositoryImpl;
import com.obdenix.brokermarkclientv2.controllers.activity.BaseActivity;
import com.obdenix.brokermarkclientv2.presentation.presenters.impl.mysubscribe.PlateSetPresenterImple;
import com.obdenix.brokermarkclientv2.presentation.viewmodel.IndustryVO;
import com.obdenix.brokermarkclientv2.presentation.viewmodel.PlateVO;
import com.obdenix.brokermarkclientv2.utils.SubmitClicklogUtil;
import com.obdenix.brokermarkclientv2.utils.typeface.TypefaceHelper;

import java.util.ArrayList;

/**
 * 行业订阅设置界面
 */
public class PlateSetActivity extends BaseActivity implements PlateSetPresenterImple.View {
    private static final String TAG = "zl";
    private RelativeLayout setLayout;
    private TextView sub_name, sub_set;
    private ToggleButton toggleButton;
    private Button cancle;
    /**
     * Mirrors the switch state: it is read once in initView, updated on every toggle, and taken
     * from the server only while the user hasn't touched the switch.
     */
    private boolean push;
    /**
     * Subscription id from the "searchId" extra, read only in edit mode; in create mode it stays 0
     * and is still sent to create and delete calls as "0".
     */
    private int searchId = 0;
    /**
     * The industry chosen in SelectPlateActivity; it is null until a choice comes back, which the
     * create path checks before submitting.
     */
    private PlateVO plateVo;
    private PlateSetPresenterImple mPresenter;
    //用于判断是否点击"接收推送"按钮;
    private boolean isHasClick_toggleButton = false;
    //用于判断是否是订阅设置页面过来的请求
    private int flag;//1：查看设置 2：新建订阅
    /**
     * One-slot menu label array; onCreate writes "保存" for edit mode or "创建" for create mode into
     * its only slot.
     */
    private static final String[] MENU_ITEMS = new String[1];
    /**
     * Record id delivered by displayPlateSetDate and sent with updates; it stays 0 until the
     * settings reply arrives.
     */
    private int id = 0;
    //页面来源标记
    public final static int GET_FROM_SET = 1;
    public final static int GET_FROM_CREATE = 2;

    @Override
    protected int initLayoutInflater() {
        return R.layout.activity_platesubscriber_set;
    }

    /**
     * 初始化参数
     */
    @Override
    protected void initParam() {
        // The guard keeps a single presenter if initParam is called again.
        if (mPresenter == null) {
            mPresenter = new PlateSetPresenterImple(mExecutor, mMainThread, this, new MySubscribeRepositoryImpl());
        }

    }

    @Override
    protected String[] initMenu() {
        return MENU_ITEMS;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        flag = getIntent().getIntExtra("flag", 0);
        // Views are looked up first so that initListener and the presenter callbacks find them
        // assigned.
        initView();
        // initParam has to run before the edit branch below, because that branch calls the
        // presenter.
        initParam();
        if (flag == GET_FROM_SET) {
            searchId = getIntent().getIntExtra("searchId", 0);
            //向后台请求设置页面的数据
            mPresenter.getPlateSetDate(searchId + "");
            //显示取消订阅按钮
            cancle.setVisibility(View.VISIBLE);
            MENU_ITEMS[0] = "保存";
            setMiddleTitle("订阅设置");
        } else {
            setMiddleTitle("创建订阅");
            MENU_ITEMS[0] = "创建";
        }
        // This runs after both branches, so the visible title ends up as this resource string in
        // either mode.
        setMiddleTitle(getResources().getString(R.string.industorySubscribe));
        initListener();

    }

    private void initListener() {
        // The activity itself handles clicks on the picker row and the cancel button, and onClick
        // dispatches them by view id.
        setLayout.setOnClickListener(this);
        cancle.setOnClickListener(this);
        // 获取toggleButton中的状态
        toggleButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                //即开关当前切换成isChecked的状态
                push = isChecked;
                //判断是否点击过"接收推送"
                isHasClick_toggleButton = true;
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //跳转选择行业页面
            case R.id.set_layout:
                Intent intent = new Intent(this, SelectPlateActivity.class);
                // Request code 1000 is matched in onActivityResult together with
                // SelectPlateActivity's result code 100.
                startActivityForResult(intent, 1000);
                break;
            //取消订阅
            case R.id.cancel_subscriber:
                mPresenter.getDeleteSubscribe(searchId + "");
                break;
            //设置保存/创建按钮
            case R.id.action_item1:
                // If the flag is anything other than 1 or 2, neither branch runs and the button
                // does nothing.
                if (flag == GET_FROM_SET) {
                    mPresenter.getUpdatePlate(plateVo, searchId + "", push, id+"");
                    //订阅设置更新行业订阅
                    SubmitClicklogUtil.instance().statisticsLog(mContext, 9);
                } else if (flag == GET_FROM_CREATE) {
                    if (plateVo == null) {
                        showToast("请先选择行业");
                        return;
                    }
                    mPresenter.getCreatePlate(plateVo, searchId + "", push);
                    //订阅创建新的行业订阅
                    SubmitClicklogUtil.instance().statisticsLog(mContext, 8);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Example: choosing an industry returns 1000/100 and the PlateVO replaces the current
        // selection; backing out of the picker gives another result code and leaves plateVo as it
        // was.
        if (requestCode == 1000 && resultCode == 100) {
            //判断传回来的参数是否为空
            if (data.getSerializableExtra("PlateVO") != null) {
                plateVo = (PlateVO) data.getSerializableExtra("PlateVO");
                sub_name.setText(plateVo.name);
            }
        }
    }

    @Override
    protected void initView() {
        setLayout = (RelativeLayout) findViewById(R.id.set_layout);
        toggleButton = (ToggleButton) findViewById(R.id.analyst_subscriber_send_message);
        // Seeds push from the layout's initial switch state so an untouched switch still has a
        // value to send.
        push = toggleButton.isChecked();
        sub_name = (TextView) findViewById(R.id.analyst_subscriber_name);
        sub_set = (TextView) findViewById(R.id.analyst_name_set);
        TypefaceHelper.getInstance().setTypeface(sub_set, "iconfont.ttf");
        sub_set.setText(this.getResources().getString(R.string.go));
        cancle = (Button) findViewById(R.id.cancel_subscriber);
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void showError(String s) {

    }

    /**
     * Fills the edit form from the server reply, using only id, industry and isMessage. The switch
     * is set from isMessage only if the user hasn't toggled it yet, so a late reply cannot undo
     * the user's own choice.
     */
    @Override
    public void displayPlateSetDate(int id, String senderOfMessage, String summaryOfMessage, String industry, boolean isMessage, ArrayList<IndustryVO> industryResult) {
        this.id = id;
        //行业订阅名称
        sub_name.setText(industry);
        //设置开关
        if (!isHasClick_toggleButton) {
            toggleButton.setChecked(isMessage);
            push = isMessage;
        }
    }

    /**
     * After a successful update, returns result 100 to the caller, adding the newly picked
     * industry name under "name" only when one was chosen on this screen.
     */
    @Override
    public void displayUpdate() {
        Intent intent = new Intent();
        if (plateVo != null && plateVo.name != null) {
            intent.putExtra("name", plateVo.name);
        }
        setResult(100, intent);
        finish();

    }

    /**
     * Creation closes the screen without setting a result.
     */
    @Override
    public void displayCreate() {
        finish();
    }

    /**
     * After a delete, reports result 101 with no data and closes.
     */
    @Override
    public void diaplayDelete() {
        setResult(101);
        finish();
    }


}
