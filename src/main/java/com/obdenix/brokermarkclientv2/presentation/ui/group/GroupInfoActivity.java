/*
 * Lets the user set up a new group or edit an existing one (name, description, sharing level,
 * buyer/seller type, category and which opens share it), then hands those settings to a
 * member-selection screen. initParam reads the intent and the cached open list into fields and
 * picks defaults. initView renders them into the rows and the open list, and click handlers open
 * input or single-choice dialogs that write straight back into the same fields. The selected open
 * IDs live in one HashSet shared by the list adapter (through the Handler) and the outgoing
 * intent. When the member screen reports success for request code 1000, this screen passes that
 * result upward and closes.
 */
package com.obdenix.brokermarkclientv2.presentation.ui.group;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.InputType;
import android.view.Menu;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.data.model.HttpResult;
import com.obdenix.brokermarkclient.data.model.group.MyGroupMaintainResult;
import com.obdenix.brokermarkclient.data.model.group.MyGroupMaintainVO;
import com.obdenix.brokermarkclient.data.model.group.MyGroupManageResult;
import com.obdenix.brokermarkclient.data.model.group.MySelectMemberGroupVO;
import com.obdenix.brokermarkclient.data.model.group.OpenBean;
import com.obdenix.brokermarkclient.data.respository.impl.MyGroupMaintainRepositoryImpl;
import com.obdenix.brokermarkclient.tool.ConVaule;
import com.obdenix.brokermarkclient.tool.Tool;
import com.obdenix.brokermarkclient.util.UserHabit;
import com.obdenix.brokermarkclientv2.controllers.activity.BaseActivity;
import com.obdenix.brokermarkclientv2.presentation.presenters.impl.group.MyGroupMaintainPresenterImpl;
import com.obdenix.brokermarkclientv2.presentation.ui.group.adapter.MyGroupInfoOpenIdAdapter;
import com.obdenix.brokermarkclientv2.utils.GlobalCache;
import com.obdenix.brokermarkclientv2.widget.MeetingBuildTextView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * 功能：组设置
 */
public class GroupInfoActivity extends BaseActivity implements MyGroupMaintainPresenterImpl.View, View.OnClickListener {


    /**
     * Each row is a custom two-sided text view: the left text is a label and the right text shows
     * the current value, both set in initView.
     */
    @BindView(R.id.tv_group_name)
    MeetingBuildTextView mbtvGroupName;
    @BindView(R.id.tv_group_description)
    MeetingBuildTextView mbtvGroupDescription;
    @BindView(R.id.tv_share_level)
    MeetingBuildTextView mbtvShareLevel;
    @BindView(R.id.tv_group_type)
    MeetingBuildTextView mbtvGroupType;
    @BindView(R.id.tv_group_alltype)
    MeetingBuildTextView mbtvGroupAllType;
    /**
     * Lists the selectable opens; it gets an adapter only when at least one usable open exists,
     * and the sharing choice shows or hides it.
     */
    @BindView(R.id.lv_openIds)
    ListView lvOpenIds;
    /**
     * Opens member selection through slectMember, which validates the form first.
     */
    @BindView(R.id.tvEditMember)
    TextView tvEditMember;


    /**
     * Must be non-empty before leaving for member selection; for new groups it starts as a
     * generated default not used by any passed group.
     */
    private String groupName;
    private String groupDescription;

    /**
     * Index into groupTypeItems; new groups default to 1 for host user type "20" and 2 otherwise,
     * and the analyst category forces 2.
     */
    private int groupType;

    /**
     * Index into shareItems; value 2 means sharing with chosen opens and relies on the third share
     * item having been added.
     */
    private int shareLevel;

    /**
     * One-based category code, so every list lookup subtracts one; compared with
     * ConVaule.ALL_TYPE_ANALYST_2 to choose the member screen.
     */
    private int groupAllType;

    /**
     * Stays true until editOrCreateGroup sees a successful result.
     */
    private boolean isNewGroup;
    /**
     * Read from the intent and forwarded unchanged; for new groups it also drops the last category
     * option.
     */
    private boolean contactMode;
    /**
     * Receives toggle messages from the open list adapter, which is handed this handler in
     * initView.
     */
    private Handler handler;
    /**
     * Set only when editing; stays null for new groups and is forwarded as is.
     */
    private String groupId;
    /**
     * Existing members of an edited group, passed through to the member screen.
     */
    private ArrayList<MySelectMemberGroupVO> selectData;

    private List<String> shareItems;
    private List<String> groupTypeItems;
    private List<String> groupAllTypeItems;
    /**
     * allOpenNames and allOpenNamesMap are parallel: index i holds a display name and a one-entry
     * map from that name to its openId.
     */
    private List<String> allOpenNames;
    private List<HashMap<String, String>> allOpenNamesMap;
    /**
     * Holds openIds as strings; it is created in initParam before any fill, so the handler and
     * adapter work on one shared instance.
     */
    private HashSet<String> selectOpenIds;
    private MyGroupInfoOpenIdAdapter adapter;
    /**
     * Modes for showInputDialog, matched in its switch.
     */
    private final static int INPUT_GROUP_NAME = 1;
    private final static int INPUT_GROUP_DESCRIPTION = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        initParam();
        initView();
    }

    @Override
    protected int initLayoutInflater() {
        return R.layout.activity_group_info_view;
    }

    /**
     * Built at the end of initParam with the executor and main thread inherited from the base
     * activity; in this screen only editOrCreateGroup calls it.
     */
    private MyGroupMaintainPresenterImpl mPresenter;

    @Override
    protected void initParam() {
        // Each entry is expected to carry "openId" and "name" keys; entries without both are
        // skipped below.
        List<Map<String, Object>> userOpenList = GlobalCache.userOpenList;
        contactMode = getIntent().getBooleanExtra("contactMode",false);
        // Message what 0 is a checkbox toggle from the adapter: arg1 0 means the open was checked,
        // so its ID is removed; any other arg1 adds it. Null or empty IDs are ignored.
        handler = new Handler() {
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 0: {
                        String selectId = (String)msg.obj;
                        boolean isCheck =false;
                        if(msg.arg1 ==0){
                            isCheck =true;
                        }else{
                            isCheck = false;
                        }
                        if(selectOpenIds!=null&& selectId!=null&&!selectId.equals("")){
                            if(!isCheck){
                                selectOpenIds.add(selectId);
                            }else{
                                selectOpenIds.remove(selectId);
                            }
                        }

                        break;
                    }
                }
            }
        };
        // Only used when editing; a new group ignores it even if one is passed.
        MyGroupMaintainVO myGroupMaintainVO = (MyGroupMaintainVO) getIntent().getSerializableExtra(
                "data");
        // Defaults to true, so a caller that omits the flag gets the new-group path.
        isNewGroup = getIntent().getBooleanExtra("isNewGroup", true);
        // Category falls back to the institutional constant when the caller passes none.
        groupAllType = getIntent().getIntExtra("alltype",ConVaule.All_TYPE_INSTITUTIONAL_1);
        selectOpenIds  = new HashSet<>();
        // An edited group's existing opens become the preselected set, each non-null open's openId
        // stored as a string.
        if (myGroupMaintainVO != null && !isNewGroup) {
            groupId = Tool.instance().getString(myGroupMaintainVO.id);
            groupName = Tool.instance().getString(myGroupMaintainVO.groupName);
            groupDescription = Tool.instance().getString(myGroupMaintainVO.groupDescription);
            shareLevel = myGroupMaintainVO.shareLevel;
            groupType = myGroupMaintainVO.groupType;
            selectData = myGroupMaintainVO.groupMemberList;
            ArrayList<OpenBean> sOpenId = myGroupMaintainVO.groupOpens;
            if(sOpenId!=null&&sOpenId.size()>0) {
                for (OpenBean bean : sOpenId) {
                    if(bean!=null) {
                        selectOpenIds.add(bean.openId + "");
                    }
                }
            }
        }
        allOpenNames = new ArrayList<>();
        allOpenNamesMap = new ArrayList<>();
        // Entries with a missing or empty openId or name are skipped, which keeps the two lists
        // aligned. For a new group every kept open starts selected; three valid entries give three
        // selected IDs.
        if(userOpenList!=null&&userOpenList.size()!=0)
        for(int i=0;i<userOpenList.size();i++){
            if(userOpenList.get(i)!=null&&userOpenList.get(i).get("openId")!=null&&!userOpenList.get(i).get("openId").equals("")
                    &&userOpenList.get(i)!=null&&userOpenList.get(i).get("name")!=null&&!userOpenList.get(i).get("name").equals(""))
            {
                HashMap<String, String> map = new HashMap<>();
                map.put(userOpenList.get(i).get("name") + "", userOpenList.get(i).get("openId") + "");
                allOpenNames.add(userOpenList.get(i).get("name") + "");
                allOpenNamesMap.add(map);
                if(isNewGroup)
                {
                    selectOpenIds.add(userOpenList.get(i).get("openId") + "");
                }

            }
        }

        shareItems = new ArrayList<>();
        // The last sharing option is appended only when a usable open exists. With a three-item
        // array and no opens, shareItems has two entries, so index 2 cannot be chosen.
        String[] arrStr = getResources().getStringArray(R.array.share_items);
        for (int i = 0; i < arrStr.length; i++) {
            if(i<arrStr.length-1){
                shareItems.add(arrStr[i]);
            }
            if(i ==arrStr.length-1 && allOpenNamesMap!=null&&allOpenNamesMap.size()!=0&&allOpenNames!=null&&allOpenNames.size()!=0)
            shareItems.add(arrStr[i]);
        }
        groupTypeItems = new ArrayList<>();
         arrStr = getResources().getStringArray(R.array.grouptype_items);
        for (int i = 0; i < arrStr.length; i++)
            groupTypeItems.add(arrStr[i]);
        groupAllTypeItems = new ArrayList<>();
         arrStr = getResources().getStringArray(R.array.groupAlltype_items);
        for (int i = 0; i < arrStr.length; i++)
            groupAllTypeItems.add(arrStr[i]);
        // New groups in contact mode lose the last category option.
        if(isNewGroup&&contactMode){
            groupAllTypeItems.remove(groupAllTypeItems.size()-1);
        }
        if(isNewGroup&&allOpenNamesMap.size()>0){
            this.shareLevel =2;
        }

        // This runs after the earlier shareLevel = 2 and overrides it for new groups. Sharing
        // level 2 is used when at least one usable open was kept above, otherwise 0.
        if (isNewGroup) {
            boolean isSeller = false;
            if (UserHabit.getHostUserInfo() != null && UserHabit.getHostUserInfo().getUserType() != null&&UserHabit.getHostUserInfo().getUserType().equals("20"))
                 isSeller = true;
            if(isSeller){
                groupType = 1;
            }else{
                groupType = 2;
            }
            if(allOpenNamesMap.size()!=0){
                shareLevel = 2;
            }else{
                shareLevel = 0;
            }
        }
        mPresenter = new MyGroupMaintainPresenterImpl(mExecutor,mMainThread,this,new MyGroupMaintainRepositoryImpl());

    }

    @Override
    protected void initView() {
        setMiddleTitle("组设置");
        mbtvGroupName.setLefttvStr("组名");
        mbtvGroupName.setRighttvHint("未填写");
        mbtvGroupDescription.setLefttvStr("描述");
        mbtvGroupDescription.setRighttvHint("未填写");
        // The description row hides its required-field star, matching that an empty description is
        // accepted.
        mbtvGroupDescription.getLeftStar().setVisibility(View.INVISIBLE);
        mbtvShareLevel.setLefttvStr("共享");
        // Values are looked up by index, so shareLevel and groupType must fall within their lists;
        // the category lookup subtracts one from the one-based code.
        mbtvShareLevel.setRighttvStr(shareItems.get(shareLevel));
        mbtvGroupType.setLefttvStr("买卖方类型");
        mbtvGroupType.setRighttvStr(groupTypeItems.get(groupType));
        mbtvGroupAllType.setLefttvStr("组类别");
        mbtvGroupAllType.setRighttvStr(groupAllTypeItems.get(groupAllType-1));
        // Hides the built-in separator line of every row.
        mbtvGroupName.getLineBulid().setVisibility(View.GONE);
        mbtvGroupDescription.getLineBulid().setVisibility(View.GONE);
        mbtvShareLevel.getLineBulid().setVisibility(View.GONE);
        mbtvGroupType.getLineBulid().setVisibility(View.GONE);
        mbtvGroupAllType.getLineBulid().setVisibility(View.GONE);
        // The adapter receives the live selectOpenIds set and the handler, so checkbox changes
        // update the same set that slectMember later sends.
        if(allOpenNamesMap!=null&&allOpenNamesMap.size()!=0&&allOpenNames!=null&&allOpenNames.size()!=0) {
            adapter = new MyGroupInfoOpenIdAdapter(this, selectOpenIds, allOpenNamesMap,allOpenNames, handler);
            lvOpenIds.setAdapter(adapter);
        }
        // When editing, name and description come from the passed group and the type and category
        // rows are hidden, so those values cannot change here.
        if (!isNewGroup) {
            mbtvGroupName.setRighttvStr(groupName);
            mbtvGroupDescription.setRighttvStr(groupDescription);
            mbtvGroupType.setVisibility(View.GONE);
            mbtvGroupAllType.setVisibility(View.GONE);
        }else{
            // A new group gets a generated default name based on its category.
            groupName = getNewNameIndex(groupAllType);
            mbtvGroupName.setRighttvStr(groupName);
        }
        initListener();
    }

    /**
     * 功能：默认名称（我的机构组，个人组，研究号组）
     */
    private String getNewNameIndex(int mode){
        // listData is the caller's existing groups and mode is the one-based category. Candidates
        // are tried in order: the base name, then base plus 1 up to base plus the list size, and
        // the first one matching no existing name wins. Since n names can match at most n of the
        // n+1 candidates, one is always free. Example: existing 我的机构组 and 我的机构组1 give 我的机构组2.
        ArrayList<MyGroupMaintainVO> listData = (ArrayList<MyGroupMaintainVO>) getIntent().getSerializableExtra("listData");
        // A mode other than 1, 2 or 3 falls through the switch and returns this initial value.
        String newName = "";
        switch(mode) {
            case 1:
                newName = "我的机构组";
                // A null or empty list keeps the plain base name.
                if (listData != null) {
                    if (listData.size() > 0) {
                        for (int j = 0; j <= listData.size(); j++) {
                            if (j != 0) {
                                newName = "我的机构组" + j;
                            }
                            boolean b = false;
                            for (int i = 0; i < listData.size(); i++) {
                                MyGroupMaintainVO vo = listData.get(i);
                                // Null or empty existing names never block a candidate.
                                if (vo != null && vo.groupName != null && !vo.groupName.equals("")) {
                                    if (newName.equals(vo.groupName)) {
                                        b = true;
                                        break;
                                    }
                                }
                            }
                            // A match moves on to the next suffix; no match ends the search with
                            // the current candidate.
                            if (b) {
                                continue;
                            } else {
                                break;
                            }
                        }
                    }
                }
                break;
            case 2:
                // Same search with the personal-group base; here the inner scan keeps going after
                // a match, which yields the same candidate.
                newName = "我的个人组";
                if (listData != null) {
                    if (listData.size() > 0) {
                        for (int j = 0; j <= listData.size(); j++) {
                            if (j != 0) {
                                newName = "我的个人组" + j;
                            }
                            boolean b = false;
                            for (int i = 0; i < listData.size(); i++) {
                                MyGroupMaintainVO vo = listData.get(i);
                                if (vo != null && vo.groupName != null && !vo.groupName.equals("")) {
                                    if (newName.equals(vo.groupName)) {
                                        b = true;
                                    }
                                }
                            }
                            if (b) {
                                continue;
                            } else {
                                break;
                            }
                        }
                    }
                }
                break;
            case 3:
                // Same search with the third category's base name.
                newName = "我的研究号组";
                if (listData != null) {
                    if (listData.size() > 0) {
                        for (int j = 0; j <= listData.size(); j++) {
                            if (j != 0) {
                                newName = "我的研究号组" + j;
                            }
                            boolean b = false;
                            for (int i = 0; i < listData.size(); i++) {
                                MyGroupMaintainVO vo = listData.get(i);
                                if (vo != null && vo.groupName != null && !vo.groupName.equals("")) {
                                    if (newName.equals(vo.groupName)) {
                                        b = true;
                                    }
                                }
                            }
                            if (b) {
                                continue;
                            } else {
                                break;
                            }
                        }
                    }
                }
                break;
        }

        return newName;
    }
    private void initListener() {
        // Every row uses this activity as listener, and onClick dispatches by view ID.
        mbtvShareLevel.setOnClickListener(this);
        mbtvGroupDescription.setOnClickListener(this);
        mbtvGroupType.setOnClickListener(this);
        mbtvGroupAllType.setOnClickListener(this);
        mbtvGroupName.setOnClickListener(this);
        tvEditMember.setOnClickListener(this);
    }


    /**
     * These callbacks are required by the presenter's view interface; this screen does nothing
     * with their results.
     */
    @Override
    public void showGroupMaintainList(MyGroupManageResult result) {

    }

    @Override
    public void showSelectMemberList(MyGroupMaintainResult result) {

    }

    @Override
    public void editOrCreateGroup(HttpResult result) {
        // Success means a non-null result with ret above zero: progress is hidden, the group stops
        // counting as new and the server message is shown. Otherwise the open list is requested
        // again for the host user and progress is shown.
        if(result!=null&&result.ret!=null&&result.ret>0) {
            hideProgress();
            isNewGroup = false;
            showToast(result.message);
        }
        else{
            isNewGroup = isNewGroup;
            mPresenter.getSubscribeOpenList(UserHabit.getHostUserInfo().getUserId());
            showProgress();
        }
    }

    @Override
    public void myGroupDeleteMembers(HttpResult result) {

    }

    @Override
    public void completeSaveMember(HttpResult result) {

    }

    @Override
    public void showSelectMemberByContactsList(HttpResult result) {

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onClick(View view) {
        // The mode numbers passed here must match the cases in showSelectDialog and
        // showInputDialog.
        switch (view.getId()) {
            case R.id.tv_group_name: {
                //组名
                showInputDialog(INPUT_GROUP_NAME);
                break;
            }
            case R.id.tv_group_alltype: {
                showSelectDialog(3);
                break;
            }
            case R.id.tv_group_type: {
                showSelectDialog(2);
                break;
            }
            case R.id.tv_group_description: {
                showInputDialog(INPUT_GROUP_DESCRIPTION);
                break;
            }
            case R.id.tv_share_level: {
                showSelectDialog(1);
                break;
            }
            case R.id.tvEditMember: {
                slectMember();
                break;
            }
        }
    }

    /**
     * 输入框信息
     * 1:组名
     * 2：描述
     */
    private void showInputDialog(int inputMode) {
        switch (inputMode) {
            case INPUT_GROUP_NAME: {
                // The name dialog is prefilled with the current name and bounded to 10 characters
                // by its input range.
                new MaterialDialog.Builder(mContext)
                        .title("编辑组名")
                        .positiveText("确定")
                        .negativeText("取消")
                        .dividerColorRes(R.color.black)
                        .titleColorRes(R.color.gray_chatText)
                        .contentColorRes(R.color.black)
                        .theme(Theme.LIGHT)
                        .inputType(InputType.TYPE_CLASS_TEXT)
                        .inputRange(0, 10)
                        .input("请输入机构组名称(10个字以内)", Tool.instance().getString(groupName), new MaterialDialog.InputCallback() {
                            @Override
                            public void onInput(MaterialDialog dialog, CharSequence input) {
                                // Blank or whitespace-only input is rejected: clearing the
                                // mShowing flag two superclasses up the dialog's hierarchy keeps
                                // it open so the user can retry.
                                if (input.toString().trim().isEmpty()) {
                                    showToast("组名称不能为空");
                                    try {
                                        Field field = dialog.getClass().getSuperclass().getSuperclass().getDeclaredField("mShowing");
                                        field.setAccessible(true);
                                        field.set(dialog, false);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    // Valid input restores the flag so the dialog can close, then
                                    // stores the trimmed name and shows it in the row.
                                    try {
                                        Field field = dialog.getClass().getSuperclass().getSuperclass().getDeclaredField("mShowing");
                                        field.setAccessible(true);
                                        field.set(dialog, true);
                                        groupName = input.toString().trim();
                                        mbtvGroupName.setRighttvStr(groupName);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                            }
                        }).onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                    }
                }).onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // Cancel restores the flag in case an earlier blank entry cleared it, so
                        // the dialog closes normally.
                        try {
                            Field field = dialog.getClass().getSuperclass().getSuperclass().getDeclaredField("mShowing");
                            field.setAccessible(true);
                            field.set(dialog, true);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).show();
                break;
            }
            case INPUT_GROUP_DESCRIPTION: {
                // The description allows up to 20 characters and may be empty; it is trimmed and
                // shown as entered.
                new MaterialDialog.Builder(mContext)
                        .title("编辑描述")
                        .positiveText("确定")
                        .negativeText("取消")
                        .dividerColorRes(R.color.black)
                        .titleColorRes(R.color.gray_chatText)
                        .contentColorRes(R.color.black)
                        .theme(Theme.LIGHT)
                        .inputType(InputType.TYPE_CLASS_TEXT)
                        .inputRange(0, 20)
                        .input("请输入描述(20个字以内)", Tool.instance().getString(groupDescription), new MaterialDialog.InputCallback() {
                            @Override
                            public void onInput(MaterialDialog dialog, CharSequence input) {
                                groupDescription = Tool.instance().getString(input.toString()).trim();
                                mbtvGroupDescription.setRighttvStr(groupDescription);
                            }
                        }).onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                    }
                }).show();

                break;
            }
        }

    }

    /**
     * 选择框信息
     * 1:共享
     * 2：买方卖方类型
     * 3：组类别
     */
    private void showSelectDialog(int mode) {
        // mode picks the list and the preselected index: 1 is sharing, 2 buyer/seller type, 3
        // category, whose one-based code is shifted down. For example, groupAllType 2 preselects
        // item 1.
        int preSelect =0;
        List<String> items = null;
        switch (mode) {
            case 1:
                items = shareItems;
                preSelect = shareLevel;
                break;
            case 2:
                items = groupTypeItems;
                preSelect = groupType;
                break;
            case 3:
                items = groupAllTypeItems;
                preSelect = groupAllType-1;
                break;
        }
        new MaterialDialog.Builder(mContext)
                .negativeText("取消")
                .items(items)
                .itemsCallbackSingleChoice(preSelect, new MaterialDialog.ListCallbackSingleChoice() {
                    @Override
                    public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                        // Each choice writes back into its field and refreshes the matching row at
                        // once.
                        switch(mode){
                            case 1:
                                shareLevel = which;
                                mbtvShareLevel.setRighttvStr(shareItems.get(shareLevel));
                                // The open list appears only when the last option is picked and
                                // the list has three entries, meaning the open-sharing option
                                // exists; any other choice hides it.
                                if(which == shareItems.size()-1&&shareItems.size()==3) {
                                    lvOpenIds.setVisibility(View.VISIBLE);
                                }else{
                                    lvOpenIds.setVisibility(View.GONE);
                                }
                                break;
                            case 2:
                                groupType = which;
                                mbtvGroupType.setRighttvStr(groupTypeItems.get(groupType));
                                break;
                            case 3:
                                // Converts the zero-based position back to the one-based category
                                // code.
                                groupAllType = which+1;
                                mbtvGroupAllType.setRighttvStr(groupAllTypeItems.get(groupAllType-1));
                                // Choosing the analyst category forces type 2, greys the type row
                                // and makes it unclickable; any other category unlocks it again.
                                if(groupAllType==ConVaule.ALL_TYPE_ANALYST_2){
                                    groupType = 2;
                                    mbtvGroupType.setRighttvStr(groupTypeItems.get(groupType));
                                    mbtvGroupType.setClickable(false);
                                    mbtvGroupType.getRighttv().setTextColor(Color.GRAY);
                                }else{
                                    mbtvGroupType.setClickable(true);
                                    mbtvGroupType.getRighttv().setTextColor(Color.BLACK);
                                }
                                break;
                        }
                        return false;
                    }
                }).onNegative(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

            }
        }).titleColorRes(R.color.gray_chatText)
                .theme(Theme.LIGHT)
                .show();
    }

    public void slectMember() {
        // A name is required, and sharing level 2 needs at least one selected open; either failure
        // shows a toast and stays on this screen.
        if (groupName == null || groupName.equals("")) {
            showToast("组名称不可为空！");
            return;
        }
        if (shareLevel == 2) {
            if (selectOpenIds.size()==0) {
                showToast("请选择需共享的研究号！");
                return;
            }
        }
        // Every current setting, including groupId and selectData, is forwarded as an extra.
        Intent intent = new Intent();
        intent.putExtra("isNewGroup",isNewGroup);
        intent.putExtra("contactMode",contactMode);
        intent.putExtra("shareLevel", shareLevel);
        intent.putExtra("groupName", groupName);
        intent.putExtra("groupId", groupId);
        intent.putExtra("groupDescription", groupDescription);
        intent.putExtra("selectData", selectData);
        intent.putExtra("groupType",groupType);
        intent.putExtra("allType",groupAllType);
        // The selected IDs travel as a one-element list holding the set, and the extra is omitted
        // when none are selected.
        ArrayList<HashSet<String>> areas = new ArrayList<>();
        if(selectOpenIds!=null&&selectOpenIds.size()!=0) {
            areas.add(selectOpenIds);
            intent.putExtra("selectOpenIds", areas);
        }
        // The analyst category goes to the analyst member screen; every other category goes to the
        // customer selection screen.
        if(groupAllType==ConVaule.ALL_TYPE_ANALYST_2) {
            intent.setClass(this, GroupMemberAnalystShowActivity.class);
        }else{
            intent.setClass(this, MyGroupSelectCustomerActivity.class);
        }
        // Request code 1000 is matched in onActivityResult.
        startActivityForResult(intent, 1000);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1000: {
                // Only a 1000 result whose data extra is "OK" counts. This screen then reports the
                // same "OK" with result code 100 and finishes, passing completion up to its own
                // caller; any other result leaves it open.
                if (data != null && data.getStringExtra("data") != null && data.getStringExtra("data").equals("OK")) {
                    Intent intent = new Intent();
                    intent.putExtra("data", "OK");
                    setResult(100, intent);
                    finish();
                }
            }
        }
    }
}
