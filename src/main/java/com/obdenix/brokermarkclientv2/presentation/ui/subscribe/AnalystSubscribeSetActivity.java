/*
 * Edits an existing analyst subscription or builds a new one, chosen by the "isEdit" extra. In
 * edit mode initView asks IndustryPresenterImple for the stored analysts by searchId, and
 * displayAnalystList fills the grid, name and push toggle; in create mode the fields start blank
 * with push on. resultList is the working analyst set: the load result or the picks returned from
 * AnalystSelectActivity replace it, and save joins its ids into one string. Push toggling and
 * deletion go through MySubscribePresenterImpl, and a successful result handled by saveSuccess
 * returns code 1101.
 */
package com.obdenix.brokermarkclientv2.presentation.ui.subscribe;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.activity.AnalystIsAnalystActivity;
import com.obdenix.brokermarkclient.data.model.HttpResult;
import com.obdenix.brokermarkclient.data.respository.impl.MySubscribeRepositoryImpl;
import com.obdenix.brokermarkclient.tool.Tool;
import com.obdenix.brokermarkclientv2.controllers.activity.BaseActivity;
import com.obdenix.brokermarkclientv2.presentation.presenters.impl.mysubscribe.IndustryPresenterImple;
import com.obdenix.brokermarkclientv2.presentation.presenters.impl.mysubscribe.MySubscribePresenterImpl;
import com.obdenix.brokermarkclientv2.presentation.ui.subscribe.adapter.AnalystGridAdapter;
import com.obdenix.brokermarkclientv2.presentation.viewmodel.IndustryVO;
import com.obdenix.brokermarkclientv2.presentation.viewmodel.MySubscribeVo;
import com.obdenix.brokermarkclientv2.presentation.viewmodel.Optional.UserEntity;
import com.obdenix.brokermarkclientv2.utils.SubmitClicklogUtil;
import com.obdenix.brokermarkclientv2.widget.MyGridView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AnalystSubscribeSetActivity extends BaseActivity implements IndustryPresenterImple.View, MySubscribePresenterImpl.View, AdapterView.OnItemClickListener {

    public String[] MENU_ITEMS = {"保存"};
    @BindView(R.id.myGridView)
    MyGridView myGridView;
    @BindView(R.id.subscribe_name_change)
    TextView subscribeNameChange;
    @BindView(R.id.subscribe_name_layout)
    RelativeLayout subscribeNameLayout;
    @BindView(R.id.subscribe_Info_Push)
    ToggleButton subscribeInfoPush;

    @BindView(R.id.delete_subscribe)
    Button deleteSubscribe;
    private MaterialDialog dialog;
    private IndustryPresenterImple mPresenter;
    private MySubscribePresenterImpl mPresenters;
    private AnalystGridAdapter adapter;
    /**
     * Current analysts in grid order. Their ids are what gets saved, and the list's size marks
     * where the add and delete tiles sit in the grid.
     */
    private ArrayList<IndustryVO> resultList = new ArrayList<>();
    /**
     * Local push state. Once a subscription id exists it changes only after the server confirms a
     * toggle.
     */
    private boolean push;
    /**
     * Set after a confirmed push toggle, so that leaving through home still reports 1101 to the
     * caller.
     */
    private boolean isChange;
    private boolean isEdit;
    private String id = "";
    private String subscribeName = "";
    /**
     * Subscription key from the "searchId" extra, 0 when the extra is absent. It is sent as text
     * to load, update and delete.
     */
    private int searchId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding must come first because initView touches the bound grid, toggle, label and
        // button.
        ButterKnife.bind(this);

        initView();
        // mPresenters is created here, after initView, so nothing in initView may call it.
        initParam();
    }

    @Override
    protected String[] initMenu() {
        return MENU_ITEMS;
    }

    @Override
    protected void initView() {
        isEdit = getIntent().getBooleanExtra("isEdit", false);
        myGridView.setOnItemClickListener(this);
        searchId = getIntent().getIntExtra("searchId", 0);
        id = getIntent().getStringExtra("Ids");
        mPresenter = new IndustryPresenterImple(mExecutor, mMainThread,
                this, new MySubscribeRepositoryImpl());
        if (isEdit) {
            setMiddleTitle(getResources().getString(R.string.subscribe_setting));
            // This dialog is dismissed in displayAnalystList, which relies on it having been
            // created here.
            dialog = Dialog(getResources().getString(R.string.loading));
            mPresenter.getAnalystList("" + searchId);
        } else {
            // Replaces the menu label for the create case. initMenu returns whichever array this
            // field holds when it is called.
            MENU_ITEMS = new String[]{"创建"};
            push = true;
            subscribeInfoPush.setChecked(push);
            setMiddleTitle(getResources().getString(R.string.buildSubscribe));
            subscribeNameChange.setText(R.string.notInput);
            deleteSubscribe.setVisibility(View.GONE);
        }
        adapter = new AnalystGridAdapter("ANALYSTS", this, new ArrayList<IndustryVO>());
        myGridView.setAdapter(adapter);

    }

    @Override
    protected int initLayoutInflater() {
        return R.layout.activity_analyst_subscribe_view;
    }

    @Override
    protected void initParam() {
        mPresenters = new MySubscribePresenterImpl(mExecutor, mMainThread,
                this, new MySubscribeRepositoryImpl());
    }

    @OnClick({R.id.subscribe_name_layout, R.id.subscribe_Info_Push, R.id.delete_subscribe})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Home and action_item1 are not in the @OnClick list, so these two cases run only when
            // other code passes those views to onClick.
            case android.R.id.home:
                if (isChange) {
                    Intent intent = new Intent();
                    setResult(1101, intent);
                }
                backToPreviousActivity();
                break;
            case R.id.action_item1:
                // The placeholder text set in create mode counts as no name, as does a blank or
                // whitespace-only name.
                if (subscribeName.trim().equals("") || subscribeName.trim().equals(getString(R.string.notInput))) {
                    showToast("" + getString(R.string.SubscribeNameNotNull));
                    break;
                }
                if (getStringAnalystId().equals("")) {
                    showToast(getString(R.string.pleaseSelectAnalyst));
                    break;
                }
                dialog = Dialog(getResources().getString(R.string.loading));
                if (isEdit) {
                    // Update sends the stored searchId, the joined ids and the name; create sends
                    // the ids, the push flag and the name. The click log receives 9 for update and
                    // 8 for create.
                    mPresenter.UpdateSelectAnalyst("" + searchId, getStringAnalystId(), subscribeName);
                    SubmitClicklogUtil.instance().statisticsLog(mContext, 9);
                } else {
                    mPresenter.SaveSelectAnalyst(getStringAnalystId(), push, subscribeName);
                    SubmitClicklogUtil.instance().statisticsLog(mContext, 8);
                }
                break;
            case R.id.subscribe_name_layout:
                showInputDialog();
                break;
            case R.id.subscribe_Info_Push:
                // Without a saved subscription only the local flag is toggled
                if (Tool.instance().getString(searchId).equals("") || Tool.instance().getString(id).equals("")) {
                    if (push) {
                        push = false;
                    } else {
                        push = true;
                    }
                    break;
                }
                // The request asks for the opposite of the current flag. push itself is flipped
                // only in showTogglePush, once the response shows success.
                if (push) {
                    mPresenters.setTogglePushSubscribe(id, "false");
                } else {
                    mPresenters.setTogglePushSubscribe(id, "true");
                }
                break;
            case R.id.delete_subscribe:

                //删除订阅
                showProgress();
                mPresenters.setDeleteSubSearchSubscribe(searchId + "");
                break;
            default:
                break;
        }
    }

    /**
     * Joins resultList ids with commas and no trailing separator, so ids 12, 7 and 30 give
     * "12,7,30". An empty list gives the empty string that blocks saving. The local id shadows the
     * field of the same name.
     */
    private String getStringAnalystId() {
        StringBuilder stringBuffer = new StringBuilder();
        for (int i = 0; i < resultList.size(); i++) {
            String id = resultList.get(i).id + "";
            stringBuffer.append(id);
            if (i != resultList.size() - 1) {
                stringBuffer.append(",");
            }

        }
        return stringBuffer.toString();
    }

    private void showInputDialog() {
        // The input starts pre-filled with the current name. Confirming updates both the label and
        // subscribeName, which save then validates.
        new MaterialDialog.Builder(this)
                .title(R.string.inputSubscribeName)
                .inputType(InputType.TYPE_CLASS_TEXT)
                .theme(Theme.LIGHT)
                .positiveText(R.string.confirm)
                .input("", subscribeName, new MaterialDialog.InputCallback() {
                    @Override
                    public void onInput(@NonNull MaterialDialog dialog, CharSequence input) {
                        subscribeNameChange.setText(input.toString());
                        subscribeName = input.toString();
                    }
                })
                .show();

    }

    @Override
    public void showSaveAnalyst(HttpResult httpResult) {
        saveSuccess(httpResult);
    }

    @Override
    public void displayIndustryList(int id, String docType, String type, String title, String name, boolean pushed, ArrayList<UserEntity> result) {
    }

    @Override
    public void displayAnalystList(String type, String title, String name, boolean pushed, ArrayList<IndustryVO> result) {
        // Takes the working list, push flag and name from the loaded subscription, so later saves
        // and toggles start from server state.
        dialog.dismiss();
        resultList = result;
        push = pushed;
        subscribeInfoPush.setChecked(push);
        subscribeName = name;
        subscribeNameChange.setText(name);
        adapter.setList(result);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void displayUpdate() {

    }

    @Override
    public void displayDelete() {

    }

    @Override
    public void showMySubscribeList(List<MySubscribeVo> subscribesResult) {

    }

    @Override
    public void showSubscribeTemplateList(List<MySubscribeVo> subscribesResult) {

    }

    @Override
    public void showTogglePush(HttpResult httpResult) {
        // Only a positive ret counts as success. Any other result leaves push as it was and
        // sets the toggle's checked state back to match it.
        if (httpResult != null && httpResult.ret != null && (httpResult.ret > 0)) {
            // A tap on a ToggleButton flips its own checked state, so both branches set it
            // explicitly from push.
            isChange = true;
            if (push) {
                push = false;
                subscribeInfoPush.setChecked(push);
            } else {
                push = true;
                subscribeInfoPush.setChecked(push);
            }
        } else {
            subscribeInfoPush.setChecked(push);
        }
    }

    @Override
    public void showChangeToMySearch(HttpResult httpResult) {


    }

    @Override
    public void showTemplateCreateSubscribe(HttpResult httpResult) {


    }

    @Override
    public void showDeleteSubSearchSubscribe(HttpResult httpResult) {
        saveSuccess(httpResult);
    }

    private void saveSuccess(HttpResult httpResult) {
        // Dismisses only when a dialog exists and is showing, because the delete path does not
        // create one.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // A null result, a null ret, or a ret of zero or less leaves the screen open with no
        // message.
        if (httpResult == null || httpResult.ret == null || httpResult.ret <= 0) {
            return;
        }
        Intent intent = new Intent();
        // The caller receives the current name under "name" with code 1101.
        intent.putExtra("name", subscribeName);
        setResult(1101, intent);
        backToPreviousActivity();
    }

    @Override
    public void showProgress() {
    }

    @Override
    public void hideProgress() {
    }

    @Override
    public void showError(String error) {

    }


    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

        // Positions 0 to size-1 are analysts, size is the add tile and size+1 is the delete tile.
        // With three analysts, positions 0 to 2 open details, 3 opens selection in "add" mode and
        // 4 opens it in "delete" mode.
        if (resultList != null) {
            if (i == resultList.size()) {
                //增加分析师
                Intent intent = new Intent(this, AnalystSelectActivity.class);
                intent.putExtra("list", (Serializable) getSelectList());
                intent.putExtra("type", "add");
                startActivityForResult(intent, 1103);
            } else if (i == (resultList.size() + 1)) {
                //删除分析师
                Intent intent = new Intent(this, AnalystSelectActivity.class);
                intent.putExtra("list", (Serializable) getSelectList());
                intent.putExtra("type", "delete");
                startActivityForResult(intent, 1103);
            } else {
                IndustryVO analyst = resultList.get(i);
                Intent intent = new Intent(this, AnalystIsAnalystActivity.class);
                // The detail screen gets type 2, the id and pic as text, and an empty position
                // when the analyst has none.
                intent.putExtra("type", 2);
                intent.putExtra("ID", "" + analyst.id);
                intent.putExtra("name", analyst.name);
                intent.putExtra("brokerName", analyst.brokerName);
                intent.putExtra("pic", "" + analyst.pic);
                if (analyst.position != null) {
                    intent.putExtra("position", analyst.position);
                } else {
                    String pon = "";
                    intent.putExtra("position", pon);
                }
                startActivity(intent);
            }
        }
    }

    /**
     * Converts resultList to maps with keys "id", "name" and "brokername" for
     * AnalystSelectActivity. A null list gives an empty list.
     */
    private List<Map<String, String>> getSelectList() {
        List<Map<String, String>> newlist = new ArrayList<>();
        if (resultList != null) {
            for (int i = 0; i < resultList.size(); i++) {
                IndustryVO analyst = resultList.get(i);
                Map<String, String> map = new HashMap<>();
                map.put("id", "" + analyst.id);
                map.put("name", analyst.name);
                map.put("brokername", analyst.brokerName);
                Log.i("zl","name="+analyst.name);
                Log.i("zl","brokerName="+analyst.brokerName);

                newlist.add(map);
            }
        }
        return newlist;
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a 1102 reply to request 1103 is handled. Any other code, such as backing out, keeps
        // the current list.
        if (requestCode == 1103) {
            if (resultCode == 1102) {
                //选择分析师返回
                List<Map<String, String>> selectList = (List<Map<String, String>>) data.getSerializableExtra("selectList");
                ArrayList<IndustryVO> list = new ArrayList<>();
                if (selectList != null) {
                    for (int i = 0; i < selectList.size(); i++) {
                        Map<String, String> map = selectList.get(i);
                        // parseInt expects the numeric text that getSelectList writes for "id";
                        // missing or non-numeric text throws. Only the name and id come from the
                        // map, and the other arguments are fixed.
                        IndustryVO industryVO = new IndustryVO(map.get("name"), Integer.parseInt(map.get("id")), true, "", true, "");
                        list.add(industryVO);
                    }
                    // A null "selectList" leaves resultList and the grid as they were. isChange is
                    // not set here, so only a save reports the new set to the caller.
                    resultList = list;
                    adapter.setList(list);
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }
}
