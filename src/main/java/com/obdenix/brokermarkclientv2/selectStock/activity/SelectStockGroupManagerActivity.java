/*
 * Lets the user manage their stock-watch groups. On start it asks the presenter for the group list
 * and shows it in a swipe-menu list. Swipe-menu taps and the add button become delete, rename and
 * create requests. The list the presenter delivers is kept in stockGroup, so a row position can be
 * mapped back to a group's name and id when a dialog fires. Every change passes through a
 * MaterialDialog first, and only the dialog's confirm path calls the presenter.
 */
package com.obdenix.brokermarkclientv2.selectStock.activity;

import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.data.respository.impl.StockRepositoryImpl;
import com.obdenix.brokermarkclientv2.controllers.activity.BaseActivity;
import com.obdenix.brokermarkclientv2.presentation.presenters.impl.selectstock.MyStockGroupManagerPresenterImpl;
import com.obdenix.brokermarkclientv2.presentation.viewmodel.MySelectStockVO;
import com.obdenix.brokermarkclientv2.selectStock.adapter.StockGroupAdapter;
import com.obdenix.brokermarkclientv2.widget.RefreshSwipeMenuListView.SwipeMenu;
import com.obdenix.brokermarkclientv2.widget.RefreshSwipeMenuListView.SwipeMenuCreator;
import com.obdenix.brokermarkclientv2.widget.RefreshSwipeMenuListView.SwipeMenuItem;
import com.obdenix.brokermarkclientv2.widget.RefreshSwipeMenuListView.SwipeMenuListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 自选股组管理v2
 *
 */
public class SelectStockGroupManagerActivity extends BaseActivity implements MyStockGroupManagerPresenterImpl.View {
    private MyStockGroupManagerPresenterImpl mPresenter;
    private Button addBtn;
    private SwipeMenuListView listView;
    /**
     * Last list delivered by dispalyStockGroup, and empty until the first load arrives. The
     * dialogs index it by the row position the swipe menu reports, so its order must match the
     * adapter's rows.
     */
    private List<MySelectStockVO> stockGroup = new ArrayList<>();
    /**
     * Tags passed to onInputDialogs to choose what the entered name is used for: 1 creates a new
     * group, 2 renames the group at the given position.
     */
    private int CREATE = 1;
    private int RENAME = 2;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are wired before the presenter exists. This works because the listeners read
        // mPresenter only when the user taps, which is after initParam has run.
        initView();
        initParam();

        // Starts the list load and shows the progress indicator; dispalyStockGroup hides it again
        // when the data arrives.
        mPresenter.getMySelectStockList();
        showProgress();
    }

    @Override
    protected int initLayoutInflater() {
        return R.layout.activity_select_stock_managergroup_v2;
    }


    @Override
    protected void initParam() {
        mPresenter = new MyStockGroupManagerPresenterImpl(mExecutor, mMainThread, this, new StockRepositoryImpl(SelectStockGroupManagerActivity.this));
    }

    @Override
    protected void initView() {
        setTitle("组选股分组");
        listView = (SwipeMenuListView) findViewById(R.id.add_list);
        //creating SwipeMenu
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem openItem = new SwipeMenuItem(mContext);
                openItem.setBackground(R.color.gray_v2);
                openItem.setWidth(150);
                openItem.setTitle("重命名");
                openItem.setTitleSize(mContext.getResources().getDimensionPixelSize(R.dimen.font10));
                openItem.setTitleColor(mContext.getResources().getColor(R.color.white_font1_v2));
                SwipeMenuItem deleteItem = new SwipeMenuItem(mContext);
                deleteItem.setBackground(com.loonggg.weekcalendar.R.color.red_backgroud_v2);
                deleteItem.setWidth(150);
                deleteItem.setTitle("删除");
                deleteItem.setTitleSize(mContext.getResources().getDimensionPixelSize(R.dimen.font10));
                deleteItem.setTitleColor(mContext.getResources().getColor(R.color.white_font1_v2));

                // Items are added delete first and rename second, so the click listener sees index
                // 0 for delete and 1 for rename; swapping these two lines would swap the actions.
                menu.addMenuItem(deleteItem);
                menu.addMenuItem(openItem);
            }
        };
        listView.setMenuCreator(creator);
        listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(final int position, SwipeMenu menu, int index) {
                // index is the button's order within the swipe menu; position is the list row it
                // was swiped on.
                switch (index) {
                    case 0:
                        onBasicDialogs(position);
                        break;

                    case 1:
                        onInputDialogs(position, RENAME);
                        break;
                }
            }
        });

        addBtn = (Button) findViewById(R.id.add_group);
        addBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.add_group:
                // The CREATE branch never reads the position, so 0 here has no effect.
                onInputDialogs(0, CREATE);
                break;
        }
    }

    @Override
    public void dispalyStockGroup(HashMap<Integer, MySelectStockVO> mySelectMap, List<MySelectStockVO> mySelectListPOJOList) {
        hideProgress();
        // Keeps the presenter's list for dialog lookups, while the adapter gets its own ArrayList
        // copy, so adding or removing entries in one list does not change the other.
        stockGroup = mySelectListPOJOList;
        listView.setAdapter(new StockGroupAdapter(SelectStockGroupManagerActivity.this, new ArrayList<>(mySelectListPOJOList)));
    }

    @Override
    public void showError(String message) {

    }

    /**
     * Asks the user to confirm deleting the group at list position i and shows its name. Only the
     * positive button sends the delete, and it passes the group's id rather than its position.
     */
    public void onBasicDialogs(final int i) {
        new MaterialDialog.Builder(this)
                .title("确认删除")
                .content(stockGroup.get(i).name)
                .positiveText("确认")
                .negativeText("取消")
                .theme(Theme.LIGHT)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        mPresenter.deleteStockGroup(stockGroup.get(i).id);
                    }
                })
                .show();
    }


    /**
     * Shows a one-line text input. type is CREATE or RENAME, and i is the list position, read only
     * for RENAME.
     */
    public void onInputDialogs(final int i, final int type) {
        new MaterialDialog.Builder(this)
                .title("提示")
                .content("请输入自选股组名")
                .theme(Theme.LIGHT)
                .inputType(InputType.TYPE_CLASS_TEXT)
                .input("请输入组名", "", new MaterialDialog.InputCallback() {
                    @Override
                    public void onInput(MaterialDialog dialog, CharSequence input) {
                        // Null or empty input sends nothing and shows a toast instead.
                        // Whitespace-only text is not empty by this test, so " " is passed on as a
                        // name. A type other than CREATE or RENAME does nothing.
                        if (input != null && !input.toString().equals("")) {
                            if (type == CREATE) {
                                mPresenter.createStockGroup(input.toString());
                            } else if (type == RENAME) {
                                mPresenter.renameStockGroup(input.toString(), stockGroup.get(i).id);
                            }
                        } else {
                            showToast("自选组名不能为空");
                        }

                    }
                })
                .negativeText("取消")
                .positiveText("确定")
                .show();
    }

}
