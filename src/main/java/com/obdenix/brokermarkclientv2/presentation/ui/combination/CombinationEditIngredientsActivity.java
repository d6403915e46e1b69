/*
 * Shows and edits the stock rows of an existing portfolio. initParam reads a portfolio id and an
 * adjust date from the launching Intent and asks the presenter for the current adjustment. The
 * reply arrives in showAdjustStockCombination, which fills the name, author, remark and one
 * editable row per holding. Rows are kept as CombinationEntity objects in list, and
 * addViewForContact rebuilds every row view from that list after each add, delete or stock pick,
 * so the list rather than the views holds the data. Per-row text watchers write typed weights and
 * remarks straight back into the row's entity. Tapping a stock code opens a picker for a result,
 * and the save button joins all rows into comma-separated strings and sends them through the
 * presenter.
 */
package com.obdenix.brokermarkclientv2.presentation.ui.combination;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;
import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.data.model.HttpResult;
import com.obdenix.brokermarkclient.data.model.combination.AdjustDetailsResult;
import com.obdenix.brokermarkclient.data.model.combination.AdjustStockResult;
import com.obdenix.brokermarkclient.data.model.combination.AlPortfoliosListResult;
import com.obdenix.brokermarkclient.data.model.combination.CombinationDetailsResult;
import com.obdenix.brokermarkclient.data.model.combination.CombinationEntityResult;
import com.obdenix.brokermarkclient.data.model.meeting.UserOpenEntity;
import com.obdenix.brokermarkclient.data.model.statistics.CombinationEntity;
import com.obdenix.brokermarkclient.data.respository.impl.CombinationRepositoryImpl;
import com.obdenix.brokermarkclient.tool.ConVaule;
import com.obdenix.brokermarkclient.util.JsonConvertor;
import com.obdenix.brokermarkclientv2.controllers.activity.BaseActivity;
import com.obdenix.brokermarkclientv2.presentation.presenters.impl.combination.CombinationPresenterImpl;
import com.obdenix.brokermarkclientv2.presentation.ui.choicestock.SelectStockCurrencyActivity;
import com.obdenix.brokermarkclientv2.utils.MyDateUtils;
import com.obdenix.brokermarkclientv2.utils.SpannableStringUtil;
import com.obdenix.brokermarkclientv2.utils.Tool;
import com.obdenix.brokermarkclientv2.widget.CombinationAddView;
import com.obdenix.brokermarkclientv2.widget.MeetingBuildTextView;
import com.obdenix.brokermarkclientv2.widget.MeetingBuildTwoTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 调整组合成份
 */

public class CombinationEditIngredientsActivity extends BaseActivity implements CombinationPresenterImpl.View,View.OnTouchListener,
        OnDateSetListener {

    public String[] MENU_ITEMS = new String[]{""};

    /**
     * ButterKnife.bind in onCreate fills the fields below through the generated binding class, so
     * they are null before that call and again after unbind.
     */
    @BindView(R.id.combination_Introduction_ed)
    EditText combinationIntroductionEd;
    @BindView(R.id.user_words_combination)
    TextView userWordsCombination;
    @BindView(R.id.add_combination_ingredients_linear)
    LinearLayout addCombinationIngredientsLinear;
    @BindView(R.id.add_combination_ingredients)
    TextView addCombinationIngredients;
    @BindView(R.id.all_weight_number)
    TextView allWeightNumber;
    @BindView(R.id.creat_combination_btn)
    Button creatCombinationBtn;
    @BindView(R.id.combination_name)
    MeetingBuildTwoTextView combinationName;
    @BindView(R.id.combination_author)
    MeetingBuildTwoTextView combinationAuthor;
    @BindView(R.id.combination_time)
    MeetingBuildTextView combinationTime;
    @BindView(R.id.delete_contact)
    TextView deleteContact;
    @BindView(R.id.combination_linear_stock)
    LinearLayout combinationLinearStock;
    @BindView(R.id.build_combination_scoll)
    ScrollView buildCombinationScoll;

    /**
     * Built in initParam, and every network reply comes back through the View callbacks
     * implemented below.
     */
    private CombinationPresenterImpl combinationPresenter;

    private List<UserOpenEntity> userOpenList;
    private String openId;

    /**
     * The row whose stock code was tapped last, set by OnCheckSotckListener.
     */
    private CombinationEntity combinationCheckStockEntity;

    /**
     * Rows in display order. addViewForContact resets each entry's index to its position, and
     * onActivityResult finds the row to fill by that index.
     */
    private ArrayList<CombinationEntity> list;

    /**
     * Epoch millis of the last adjust date from the server, used as the earliest day the date
     * picker allows. It stays 0 until showAdjustStockCombination sets it.
     */
    private long lastTime;

    /**
     * Holds -1 when no pick is pending. It takes the tapped row's index before the picker opens
     * and goes back to -1 once the result is handled.
     */
    private int indexStock = -1;//选择的持仓对象
    /**
     * Both start as empty strings, so the presenter calls never get null when the Intent lacks the
     * extra.
     */
    private String portfolioid="";
    private String adjustdateStr="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding has to happen before initParam and initView, because both use bound views.
        ButterKnife.bind(this);
        initParam();
        initView();
        initListener();
    }

    @Override
    protected int initLayoutInflater() {
        return R.layout.combination_edit_ingredient_view;
    }

    @Override
    protected void initParam() {
        // The progress indicator stays up until showAdjustStockCombination hides it.
        showProgress();
        if (getIntent().getStringExtra("portfolioid") != null ) {
            portfolioid=getIntent().getStringExtra("portfolioid");
        }
        if (getIntent().getStringExtra("adjustdateStr") != null ) {
            adjustdateStr=getIntent().getStringExtra("adjustdateStr");
        }
        combinationPresenter = new CombinationPresenterImpl(mExecutor, mMainThread, this, new CombinationRepositoryImpl());
        // Asynchronous request. Its reply later replaces the placeholder row added below.
        combinationPresenter.getAdjustCombinationInfo(portfolioid,adjustdateStr);

        list = new ArrayList<>();
        // Starts with one blank row, so an input row exists before the server reply arrives, or if
        // the reply has no details.
        list.add(new CombinationEntity("", "", "", ""));
        addViewForContact();

    }

    @Override
    protected void initView() {
        setMiddleTitle("调整组合成份");
        combinationName.setLefttvStr("组合名称");
        combinationName.setRighttvHintStr("未填写");
        combinationName.getRighttv().setFocusable(false);

        combinationAuthor.setLefttvStr("创建人");
        combinationAuthor.setRighttvHintStr("未填写");
        combinationAuthor.getRighttv().setFocusable(false);
        combinationTime.setLefttvStr("创建时间");
        combinationTime.setRighttvStr("未选择");

        // Overwrites the placeholder just set with today's date. This text is what the save sends
        // as the date unless the picker changes it.
        combinationTime.setRighttvStr(MyDateUtils.instance().toDate(System.currentTimeMillis() + ""));

        // The counter starts at 100 remaining characters, and the intro field's watcher keeps it
        // updated.
        userWordsCombination.setText(SpannableStringUtil.getSpannableColor("100/", "100", getResources().getColor(R.color.lightgray), getResources().getColor(R.color.red)));

    }

    private void initListener() {
        addCombinationIngredients.setOnClickListener(this);
        combinationTime.setOnClickListener(this);
        allWeightNumber.setOnClickListener(this);
        creatCombinationBtn.setOnClickListener(this);
        combinationIntroductionEd.setOnTouchListener(this);

        combinationIntroductionEd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Remaining count is 100 minus the current length, so 30 typed characters show
                // 70/100.
                int words = 100 - s.toString().length();
                userWordsCombination.setText(SpannableStringUtil.getSpannableColor(words + "/", "100", getResources().getColor(R.color.lightgray), getResources().getColor(R.color.red)));
            }
        });
        combinationName.getRighttv().setOnFocusChangeListener(new View.OnFocusChangeListener() {
            // When the name field loses focus, the presenter checks the typed name together with
            // portfolioid. A negative ret in showCompareCombinationName shows its message and puts
            // focus back on the field.
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    combinationPresenter.CompareCombinationName(combinationName.getRighttv().getText().toString(),portfolioid);
                }
            }
        });
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (view.getId() == R.id.combination_Introduction_ed) {
            // While the intro field can scroll vertically, the parent is told not to intercept
            // touches, so a drag scrolls the text and not the outer ScrollView. On ACTION_UP
            // interception is allowed again. Returning false lets the EditText still handle the
            // event.
            if (Tool.instance().canVerticalScroll(combinationIntroductionEd)) {
                view.getParent().requestDisallowInterceptTouchEvent(true);
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    view.getParent().requestDisallowInterceptTouchEvent(false);
                }
            }
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.combination_time:
                // The dialog is rebuilt on each tap, so its minimum picks up the latest lastTime.
                showTimeDialog();
                mDialogAll.show(getSupportFragmentManager(), "all");
                break;
            case R.id.add_combination_ingredients:
                // New rows are blank. Redrawing the whole list gives every row fresh listeners and
                // shows the delete control once there are two rows.
                list.add(new CombinationEntity("", "", "", ""));
                addViewForContact();
                break;
            case R.id.creat_combination_btn:
                // Only the name is required. Rows with empty codes or weights are still sent.
                if(combinationName.getRighttv().getText().toString().trim().equals("")){
                    showToast("请输入组合名称");
                    break;
                }
                String stocks="";
                String weight="";
                String remarks="";
                // Joins each field across rows with commas, with no trailing comma, so slot i of
                // every string belongs to the same row. Rows (A,40,"") and (B,60,"x") give stocks
                // "A,B", weight "40,60" and remarks ",x". A comma typed in a remark is sent as a
                // full-width "，", so it cannot split the remark into another row's slot.
                for (int i = 0; i < list.size(); i++) {
                    stocks = stocks+Tool.instance().getString(list.get(i).stockcode);
                    weight = weight+Tool.instance().getString(list.get(i).weight);

                    remarks = remarks+Tool.instance().getString(list.get(i).remark).replace(",", "，");
                    if(i != list.size()-1){
                        stocks=stocks+",";
                        weight=weight+",";
                        remarks=	remarks+",";
                    }
                }

                // The reply goes to showSaveAdjustStockCombination, which hides this progress.
                showProgress();
                combinationPresenter.getSaveAdjustCombinationInfo(portfolioid,combinationTime.getRighttv().getText().toString(),
                        stocks,weight,remarks,combinationIntroductionEd.getText().toString());
                break;
            default:
                break;
        }
    }

    /**
     * Replaced by showTimeDialog on every tap of the time row.
     */
    private TimePickerDialog mDialogAll;

    private void showTimeDialog() {

        // Allows days from lastTime up to now and opens on now, with year, month and day wheels
        // only. The chosen value comes back through onDateSet.
        mDialogAll = new TimePickerDialog.Builder()
                .setCallBack(this)
                .setCancelStringId("取消")
                .setSureStringId("确定")
                .setTitleStringId("时间选择")
                .setYearText("年")
                .setMonthText("月")
                .setDayText("日")
                .setHourText("时")
                .setMinuteText("分")
                .setCyclic(false)
                .setMinMillseconds(lastTime)
                .setMaxMillseconds(System.currentTimeMillis())
                .setCurrentMillseconds(System.currentTimeMillis())
                .setThemeColor(getResources().getColor(com.jzxiang.pickerview.R.color.timepicker_dialog_bg))
                .setType(Type.YEAR_MONTH_DAY)
                .setWheelItemTextNormalColor(getResources().getColor(com.jzxiang.pickerview.R.color.timetimepicker_default_text_color))
                .setWheelItemTextSelectorColor(getResources().getColor(com.jzxiang.pickerview.R.color.timepicker_toolbar_bg))
                .setWheelItemTextSize(15)
                .build();
    }

    @Override
    public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
        // The formatted text shown here is what the save reads back from the time row as the date.
        String time = MyDateUtils.instance().toDateMinSecMint(millseconds + "");
        combinationTime.setRighttvStr(time);

    }

    /**
     * Rebuilds every row view from list. It clears the container, renumbers each entity's index to
     * its position, and wires listeners that capture the entity itself rather than the position,
     * so edits and deletes reach the right entity even after renumbering. The delete control is
     * set up only when there are at least two rows, so a lone row cannot be removed.
     */
    private void addViewForContact() {
        addCombinationIngredientsLinear.removeAllViews();
        for (int i = 0; i < list.size(); i++) {
            list.get(i).index = i;
            CombinationAddView meetingAddContactView = new CombinationAddView(this);
            meetingAddContactView.getSktcodeTv().setText(list.get(i).stockcode);
            meetingAddContactView.getSknameTv().setText(list.get(i).stockname);
            meetingAddContactView.getWeightTv().setText(list.get(i).weight);
            // Gaining or losing focus on any weight field recomputes the total label from the
            // whole list.
            meetingAddContactView.getWeightTv().setOnFocusChangeListener(new onWeightFocusChangeListener());
            meetingAddContactView.getRemarkTv().setText(list.get(i).remark);
            meetingAddContactView.getSktcodeTv().setOnClickListener(new OnCheckSotckListener(list.get(i)));
            // The watchers are attached after the initial setText calls, so filling a row from its
            // entity does not write back into the entity.
            meetingAddContactView.getWeightTv().addTextChangedListener(new OnInputTextChangeListener(1, list.get(i)));
            meetingAddContactView.getRemarkTv().addTextChangedListener(new OnInputTextChangeListener(2, list.get(i)));
            if (list.size() > 1) {
                meetingAddContactView.setDeleteContactVisible();
                meetingAddContactView.getDeleteContact().setOnClickListener(new OnDeleteContactListener(list.get(i)));
            }
            addCombinationIngredientsLinear.addView(meetingAddContactView);
        }
    }

    @Override
    public void showConfUsageSnip(CombinationEntityResult combinationentityresult) {

    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker reply is a JSON array in the selectList extra. Only the first entry's key and
        // name are used, and they are written into the row at indexStock.
        if (requestCode == ConVaule.STKCODE_CHOICE_REQUEST && resultCode == Activity.RESULT_OK) {
            //持仓对象
            List<Map<String, Object>> selectStockList = JsonConvertor.jsonArray2List(data.getStringExtra("selectList"));
            if (selectStockList != null && selectStockList.size() > 0) {
                list.get(indexStock).stockcode = com.obdenix.brokermarkclient.tool.Tool.instance().getString(selectStockList.get(0).get("key"));
                list.get(indexStock).stockname = com.obdenix.brokermarkclient.tool.Tool.instance().getString(selectStockList.get(0).get("name"));
            }

            // Cleared whether or not a stock came back, then the rows are redrawn so the new code
            // and name appear.
            indexStock = -1;
            addViewForContact();

        }
    }

    /**
     * Removes the captured entity from list (List.remove matches it through equals) and redraws,
     * which renumbers the remaining rows.
     */
    private class OnDeleteContactListener implements View.OnClickListener {

        private CombinationEntity combinationEntity;

        public OnDeleteContactListener(CombinationEntity meetingContactEntitys) {
            combinationEntity = meetingContactEntitys;
        }

        @Override
        public void onClick(View v) {
            list.remove(combinationEntity);
            addViewForContact();
        }
    }

    /**
     * Routes a row's text into its entity: type 1 updates weight and type 2 updates remark. Any
     * other type is ignored.
     */
    private class OnInputTextChangeListener implements TextWatcher {
        private int type;
        private CombinationEntity combinationEntity;

        public OnInputTextChangeListener(int i, CombinationEntity meetingContactEntitys) {
            type = i;
            combinationEntity = meetingContactEntitys;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (type == 1) {
                // A weight above 100, such as 120, only triggers a warning. The entity keeps its
                // previous weight while the field still shows 120, so both the total and the save
                // use the earlier value.
                if (Tool.instance().getFloat(s.toString()) > 100) {
                    showToast("单只股票权重不可超过100");
                } else {
                    combinationEntity.weight = s.toString();
                }
            } else if (type == 2)
                combinationEntity.remark = s.toString();
        }
    }

    private class OnCheckSotckListener implements View.OnClickListener {

        private CombinationEntity combinationStockEntity;

        public OnCheckSotckListener(CombinationEntity combinationEntity) {
            this.combinationStockEntity = combinationEntity;
        }

        @Override
        public void onClick(View v) {
            // Remembers which row to fill. Its index is current because addViewForContact
            // renumbered the rows when this listener was created.
            combinationCheckStockEntity = combinationStockEntity;
            indexStock = combinationCheckStockEntity.index;
            Intent intent = new Intent(CombinationEditIngredientsActivity.this, SelectStockCurrencyActivity.class);
            intent.putExtra("type", "stock");
            intent.putExtra("selectType", "1");
            startActivityForResult(intent, ConVaule.STKCODE_CHOICE_REQUEST);
        }
    }

    /**
     * Sums every row's weight string as a float, so rows 40 and 60.5 give 100.5.
     */
    private float getAllWeight() {
        float weight = 0;
        for (int i = 0; i < list.size(); i++) {
            weight += Tool.instance().getFloat(list.get(i).weight);
        }
        return weight;
    }
    @Override
    public void showAdjustStockCombination(AdjustStockResult listResult) {
        //获取调整成份组合信息回调
        hideProgress();
        if (listResult != null) {
             if (listResult.portfolio != null) {
                 combinationName.setRighttvStr(Tool.instance().getString(listResult.portfolio.name));
                 combinationAuthor.setRighttvStr(Tool.instance().getString(listResult.portfolio.realName));
                 // Becomes the earliest selectable day in the date picker.
                 lastTime=MyDateUtils.instance().getTimeLongSDay(listResult.lastAdjustdate);

                 combinationIntroductionEd.setText(Tool.instance().getString(listResult.portfolio.remark));
            }
            if (listResult.adjust != null ) {
                if(listResult.adjust.details !=null) {
                    // Drops the placeholder or earlier rows and builds one row per detail.
                    list.clear();
                    double totalWeight=0;
                    for (int i = 0; i < listResult.adjust.details.size(); i++) {
                        AdjustStockResult.AdjustBean.DetailsBean combinationStock=
                                listResult.adjust.details.get(i);
                        // Weights arrive as fractions and are shown as percentages, so 0.25
                        // becomes "25.0".
                        list.add(new CombinationEntity(combinationStock.stkcode, combinationStock.stkname, combinationStock.weight*100.0 + "", combinationStock.remark));
                    }
                    addViewForContact();
                    // The label first shows the server's total_weight, so 1.0 reads 共100.0%. After
                    // edits the weight focus listener replaces it with the row sum, using the
                    // prefix 共:.
                    totalWeight=listResult.adjust.total_weight*100.0;
                    allWeightNumber.setText("共"+totalWeight+"%");

                }
            }
        }
    }

    @Override
    public void showSaveAdjustStockCombination(HttpResult httpResult) {
        //保存调整成份组合回调
        hideProgress();
        if (httpResult != null) {
            // Only a positive ret counts as success. The caller gets RESULT_OK with an empty
            // Intent and the screen closes. Otherwise the server message is shown as a toast.
            if (httpResult.ret != null && httpResult.ret >0) {
                Intent intent = new Intent();
                setResult(Activity.RESULT_OK, intent);
                finish();

            }else
            {
                showToast(httpResult.message);
            }

        }
    }


    @Override
    public void showCreateCombination(HttpResult httpResult) {
        hideProgress();
        if (httpResult != null) {

            // Handles the reply the same way as the save reply: a positive ret finishes with
            // RESULT_OK, and anything else toasts the message.
            if (httpResult.ret != null && httpResult.ret >0) {
                Intent intent = new Intent();
                setResult(Activity.RESULT_OK, intent);
                finish();
            }else
            {
                showToast(httpResult.message);
            }
        }
    }

    @Override
    public void showDeleteCombination(HttpResult httpResult) {
        if (httpResult != null) {
            // Only a positive ret has an effect, finishing with RESULT_OK. Other replies leave the
            // screen as it is.
            if (httpResult.ret != null && httpResult.ret >0) {
                Intent intent = new Intent();
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        }
    }

    @Override
    public void showCombinationList(AlPortfoliosListResult listResult) {

    }

    @Override
    public void showCombinationDetailsInfo(CombinationDetailsResult listResult) {

    }

    @Override
    public void showCompareCombinationName(HttpResult httpResult) {
        if (httpResult != null) {
            // Only a negative ret counts as a name clash. Its message goes into a dialog, and
            // focus returns to the name field.
            if (httpResult.ret != null && httpResult.ret < 0) {
                showDialog(httpResult.message);
                combinationName.getRighttv().requestFocus();
            }
        }
    }

    private void showDialog(String msg) {
        // Single-button dialog whose callback does nothing, so pressing confirm just closes it.
        MaterialDialog.Builder simpleDialog = new MaterialDialog.Builder(this.mContext)
                .title(this.getResources().getString(R.string.toasts))
                .content(msg)
                .theme(Theme.LIGHT)
                .positiveText(R.string.confirm)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialogs, DialogAction which) {

                    }
                });
        simpleDialog.show();
    }
    /**
     * Attached to every weight field. It fires on both focus gain and loss and writes 共:<sum>%, so
     * rows 40 and 60 give 共:100.0%.
     */
    private class onWeightFocusChangeListener implements View.OnFocusChangeListener{

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            allWeightNumber.setText("共:"+getAllWeight()+"%");
        }
    }

    @Override
    public void showCombinationAdjustDetailsInfo(AdjustDetailsResult listResult) {

    }
}
