/*
 * Shows the invite groups of a meeting as on/off toggle rows in two sections and returns their
 * state to the calling screen. initListener parses the group info and any earlier selection from
 * the launching intent, and marks each group open when its id appears in that selection.
 * setAllToggleStatus then lays out the rows. Each row's listener writes its switch state into the
 * shared InviteGroupsResult and rebuilds every row. The save action, or a successful return from
 * the customer picker, turns the whole group info into JSON with Gson, puts it in the result
 * intent and closes the screen.
 */
package com.obdenix.brokermarkclientv2.presentation.ui.meeting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.data.model.meeting.ConfsDefaultInfoResult;
import com.obdenix.brokermarkclient.data.model.meeting.InviteGroupsResult;
import com.obdenix.brokermarkclient.tool.ConVaule;
import com.obdenix.brokermarkclient.tool.Tool;
import com.obdenix.brokermarkclient.util.JsonConvertor;
import com.obdenix.brokermarkclientv2.controllers.activity.BaseActivity;
import com.obdenix.brokermarkclientv2.utils.typeface.TypefaceHelper;
import com.obdenix.brokermarkclientv2.widget.MeetingToggleView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InviteGroupListActivity extends BaseActivity {
    /**
     * initMenu returns this one-entry array; the save branch of onClick carries the same label.
     */
    public String[] MENU_ITEMS = {"保存"};
    @BindView(R.id.add_invite_linears)
    LinearLayout addInviteLinears;
    @BindView(R.id.add_me_invite_linears)
    LinearLayout addMeInviteLinears;
    @BindView(R.id.add_me_invite_texts)
    TextView addMeInviteTexts;
    @BindView(R.id.add_system_texts)
    TextView addSystemTexts;
    @BindView(R.id.add_system_invite_linears)
    LinearLayout addSystemInviteLinears;
    @BindView(R.id.llSearch)
    LinearLayout llSearch;
    @BindView(R.id.txtSearchIcon)
    TextView txtSearchIcon;
    /**
     * Working list of groups. The toggle listeners flip each entry's isOpen, and save writes this
     * list back into inviteGroupsLists before converting it to JSON.
     */
    private List<InviteGroupsResult> inviteGroupsList;
    /**
     * Group info parsed from the inviteGroup extra. It stays null when that extra is missing or
     * empty; then no rows are built and save returns no result.
     */
    private ConfsDefaultInfoResult inviteGroupsLists;
    /**
     * One map with key, id and name for each open group. It is first parsed from the selectList
     * extra to seed the toggles, then rebuilt from the isOpen flags by setAllToggleStatus.
     */
    private List<Map<String, Object>> selectGroupList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding must come before initView, which reads txtSearchIcon and llSearch and, through
        // initListener, the section layouts; before binding those fields are null.
        ButterKnife.bind(this);
        initParam();
        initView();
    }

    @Override
    protected int initLayoutInflater() {
        return R.layout.activity_invite_group_view;
    }

    /**
     * Nothing is prepared here; all intent extras are read in initListener.
     */
    @Override
    protected void initParam() {

    }

    @Override
    protected void initView() {
        setMiddleTitle(getResources().getString(R.string.inviteGroup));
        // The icon font is applied before the text is set, so the search01 string is drawn with
        // iconfont.ttf.
        TypefaceHelper.getInstance().setTypeface(txtSearchIcon, "iconfont.ttf");
        txtSearchIcon.setText(getResources().getString(R.string.search01));
        // Clicks on the search row go to onClick, which opens the customer picker.
        llSearch.setOnClickListener(this);
        initListener();
    }

    /**
     * Reads the three launch extras, sets each group's isOpen from the earlier selection, then
     * renders the rows.
     */
    private void initListener() {
        String inviteGroup = getIntent().getStringExtra("inviteGroup");
        String selectList = getIntent().getStringExtra("selectList");
        int isSearchTitle = getIntent().getIntExtra("groupAllType", 0);
        // The search row is made visible only for ALL_TYPE_ANALYST_2. For any other value,
        // including the default 0, it keeps whatever visibility it already has.
        if (isSearchTitle == ConVaule.ALL_TYPE_ANALYST_2) {
            llSearch.setVisibility(View.VISIBLE);
        }
        // A null or empty selectList leaves selectGroupList null, so the isOpen flags stay as they
        // arrive in the inviteGroup JSON.
        if (selectList != null && !selectList.equals("")) {
            selectGroupList = JsonConvertor.jsonArray2List(selectList);
        }
        if (inviteGroup != null && !inviteGroup.equals("")) {
            inviteGroupsLists = JsonConvertor.getObject(inviteGroup, ConfsDefaultInfoResult.class);
            inviteGroupsList = inviteGroupsLists.inviteGroups;
            if (selectGroupList != null) {
                // Each group is matched by a linear scan of the selection ids. Example: groups 5,
                // 120 and -1000 with selectList [{id:120}] give 5 closed, 120 open and -1000
                // untouched.
                for (InviteGroupsResult inviteGroupsResult : inviteGroupsList) {
                    int groupId = inviteGroupsResult.id;
                    boolean isSelect = false;
                    for (int i = 0; i < selectGroupList.size(); i++) {
                        // The map value goes through Tool.getInt so it can be compared with the
                        // int group id.
                        int id = Tool.instance().getInt(selectGroupList.get(i).get("id"));
                        if (groupId == id) {
                            isSelect = true;
                            break;
                        }
                    }
                    // Group id -1000 is never overwritten here; its isOpen keeps the value from
                    // the inviteGroup JSON.
                    if (groupId != -1000) {
                        if (isSelect) {
                            inviteGroupsResult.isOpen = true;
                        } else {
                            inviteGroupsResult.isOpen = false;
                        }
                    }
                }
            }

            // Runs whether or not a selection was passed, so the rows always reflect the current
            // flags.
            setAllToggleStatus();
        }
    }

    /**
     * Rebuilds selectGroupList and both sections from the current isOpen flags. It runs once at
     * start and again after every toggle, which is why the list is cleared before it is refilled;
     * otherwise entries would pile up.
     */
    private void setAllToggleStatus() {
        if (selectGroupList == null) {
            selectGroupList = new ArrayList<Map<String, Object>>();
        } else {
            selectGroupList.clear();
        }
        List<InviteGroupsResult> MyGroupList = new ArrayList<InviteGroupsResult>();
        List<InviteGroupsResult> SystemGroupList = new ArrayList<InviteGroupsResult>();
        for (InviteGroupsResult inviteGroupsResult : inviteGroupsList) {
            if (inviteGroupsResult.isOpen) {
                // Both key and id hold the group id, which matches the id lookup in initListener.
                // An open -1000 group is also added here even though it gets no row.
                Map<String, Object> map = new HashMap<>();
                map.put("key", inviteGroupsResult.id);
                map.put("id", inviteGroupsResult.id);
                map.put("name", Tool.instance().getString(inviteGroupsResult.name));
                selectGroupList.add(map);
            }
            // Any id below 100 except -1000 goes to the system section, for example 5 or -3. Id
            // 120, or any id of 100 or more, goes to the personal section. Id -1000 goes to
            // neither.
            if (inviteGroupsResult.id != -1000 && inviteGroupsResult.id < 100) {
                SystemGroupList.add(inviteGroupsResult);
            } else {
                if (inviteGroupsResult.id != -1000)
                    MyGroupList.add(inviteGroupsResult);
            }
        }
        // Old rows are removed first because each call creates fresh toggle views and listeners.
        addMeInviteLinears.removeAllViews();
        addSystemInviteLinears.removeAllViews();
        // A section and its heading are shown or hidden together, depending on whether the section
        // has any groups.
        if (MyGroupList.size() > 0) {
            addMeInviteTexts.setVisibility(View.VISIBLE);
            addMeInviteLinears.setVisibility(View.VISIBLE);
        } else {
            addMeInviteTexts.setVisibility(View.GONE);
            addMeInviteLinears.setVisibility(View.GONE);
        }
        if (SystemGroupList.size() > 0) {
            addSystemTexts.setVisibility(View.VISIBLE);
            addSystemInviteLinears.setVisibility(View.VISIBLE);
        } else {
            addSystemTexts.setVisibility(View.GONE);
            addSystemInviteLinears.setVisibility(View.GONE);
        }
        for (int i = 0; i < MyGroupList.size(); i++) {
            MeetingToggleView myToggleview = createToggleView(MyGroupList.get(i));
            addMeInviteLinears.addView(myToggleview);

        }
        for (int i = 0; i < SystemGroupList.size(); i++) {
            MeetingToggleView systemToggleView = createToggleView(SystemGroupList.get(i));
            addSystemInviteLinears.addView(systemToggleView);
        }
    }

    /**
     * Builds one row bound to the given group; a null group yields a blank row with no listener.
     */
    private MeetingToggleView createToggleView(final InviteGroupsResult inviteGroupsResult) {
        MeetingToggleView toggleView = new MeetingToggleView(this);
        if (inviteGroupsResult != null) {
            toggleView.setToggleTextStr(inviteGroupsResult.name);
            toggleView.setToggleTextTwoStr(inviteGroupsResult.allTypeName);
            if (inviteGroupsResult.isOpen) {
                toggleView.setToggleTurnStatus(true);
            } else {
                toggleView.setToggleTurnStatus(false);
            }
            // The listener is attached only after the initial state is set, so setting that state
            // cannot reach OnCheckAllCloseListener and start a rebuild while rows are still being
            // added.
            toggleView.getToggleTurn().setOnCheckedChangeListener(new OnCheckAllCloseListener(inviteGroupsResult));

        }
        return toggleView;
    }

    @Override
    protected String[] initMenu() {
        return MENU_ITEMS;
    }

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
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.action_item1:
                //保存
                // Without the invite group extra there is nothing to hand back, so the screen
                // closes with no result and the caller keeps its groups.
                if (inviteGroupsLists == null) {
                    backToPreviousActivity();
                    break;
                }
                // Writes the working list back before converting it to JSON. The result's
                // selectList key carries the whole ConfsDefaultInfoResult as JSON, not a list, and
                // selectCustomerList is passed through unchanged from the incoming intent.
                inviteGroupsLists.inviteGroups = inviteGroupsList;
                Intent intent = new Intent();
                intent.putExtra("selectList", new Gson().toJson(inviteGroupsLists));
                intent.putExtra("selectCustomerList", getIntent().getStringExtra("selectCustomerList"));
                this.setResult(RESULT_OK, intent);
                backToPreviousActivity();
                break;
            case R.id.llSearch:
                // The request code must match the one checked in onActivityResult.
                Intent intentCustomer = new Intent(this, BuildMeetingSelectCustomerActivity.class);
                // The incoming customer selection is handed to the picker as its selectList extra,
                // with ALL_TYPE_ANALYST_2 as groupAllType.
                intentCustomer.putExtra("selectList", getIntent().getStringExtra("selectCustomerList"));
                intentCustomer.putExtra("groupAllType", ConVaule.ALL_TYPE_ANALYST_2);
                startActivityForResult(intentCustomer, ConVaule.CUSTOMER_CHOICE_REQUEST);
                break;
        }

    }

    /**
     * A successful customer pick also closes this screen. The picker's selectList comes back as
     * selectCustomerList, and the current group toggles are returned as JSON, the same way save
     * does it. A cancelled result, or one without extras, leaves the screen open.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == ConVaule.CUSTOMER_CHOICE_REQUEST && resultCode == RESULT_OK && data.getExtras() != null) {
            inviteGroupsLists.inviteGroups = inviteGroupsList;
            Intent intent = new Intent();
            intent.putExtra("selectCustomerList", data.getStringExtra("selectList"));
            intent.putExtra("selectList", new Gson().toJson(inviteGroupsLists));
            this.setResult(RESULT_OK, intent);
            backToPreviousActivity();

        }
    }

    /**
     * 邀请组开关监听
     */
    private class OnCheckAllCloseListener implements CompoundButton.OnCheckedChangeListener {
        /**
         * The same object that sits in inviteGroupsList, so changing isOpen here changes what save
         * and onActivityResult return.
         */
        private InviteGroupsResult inviteGroupsResults;

        public OnCheckAllCloseListener(InviteGroupsResult inviteGroupsResult) {
            this.inviteGroupsResults = inviteGroupsResult;
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // The switch state is copied into isOpen, then every row is rebuilt; the rebuild
            // replaces the switch that fired this callback with a new one.
            if (isChecked) {
                inviteGroupsResults.isOpen = true;
            } else {
                inviteGroupsResults.isOpen = false;
            }
            setAllToggleStatus();
        }
    }

}
