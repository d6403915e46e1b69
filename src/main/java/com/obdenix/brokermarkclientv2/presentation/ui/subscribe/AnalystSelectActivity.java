/*
 * Lets the user pick analysts in a hosted SelectAnalystFragment and hands the picks back to the
 * caller. initView reads the "list" and "type" extras and passes them to a new fragment, or reuses
 * the one already in the container. onPrepareOptionsMenu shows the fragment's checked count on the
 * confirm item, and onMenuClick returns the fragment's checked maps as "selectList" with result
 * code 1102. The fragment field must be set by initView before the menu is prepared or confirmed.
 */
package com.obdenix.brokermarkclientv2.presentation.ui.subscribe;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclientv2.controllers.activity.BaseActivity;
import com.obdenix.brokermarkclientv2.presentation.ui.subscribe.fragment.SelectAnalystFragment;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class AnalystSelectActivity extends BaseActivity implements SelectAnalystFragment.OnListFragmentInteractionListener
{


    private String TAG = AnalystSelectActivity.class.getSimpleName();
    public String[] MENU_ITEMS = {"确定"};
    private MenuItem mMenuItem;
    FragmentManager fragmentManager = getFragmentManager();

    private SelectAnalystFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        initParams();//初始化参数

        initView();
    }

    @Override
    protected int initLayoutInflater()
    {
        return R.layout.activity_subscribe_select;
    }

    protected void initParams()
    {
        setMiddleTitle(getString(R.string.selectAnalyst));
    }

    @Override
    protected String[] initMenu()
    {
        return MENU_ITEMS;
    }

    @Override
    protected void initParam()
    {

    }

    @Override
    protected void initView()
    {
        List<Map<String,Object>> selectAnalystList = (List<Map<String, Object>>) getIntent().getSerializableExtra("list");
        String type = getIntent().getStringExtra("type");
        // After recreation the FragmentManager has already restored the fragment, so adding
        // another would stack a second copy. The restored one keeps its original arguments, so no
        // bundle is built for it.
        Fragment restored = fragmentManager.findFragmentById(R.id.fragment_container);
        if (restored instanceof SelectAnalystFragment) {
            fragment = (SelectAnalystFragment) restored;
            return;
        }
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragment = new SelectAnalystFragment();
        fragmentTransaction.add(R.id.fragment_container, fragment);
        Bundle bundle = new Bundle();
        bundle.putSerializable("list", (Serializable) selectAnalystList);
        bundle.putString("type", type);
        fragment.setArguments(bundle);
        fragmentTransaction.commit();
    }

    @Override
    public void onListFragmentInteraction()
    {


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {

        mMenuItem = menu.findItem(R.id.action_item1);
        return super.onCreateOptionsMenu(menu);
    }


    @Override
    public boolean onPrepareOptionsMenu(Menu menu)
    {
        // The title shows the count only when something is checked. With 3 checked items it reads
        // as the confirm text followed by "(3)", and zero gives the plain confirm text.
        int itemNumber = fragment.getIsCheckItemNumber();
        if(itemNumber == 0) {
            //显示
            menu.findItem(R.id.action_item1).setTitle(R.string.confirm);
        } else {
            menu.findItem(R.id.action_item1).setTitle(getString(R.string.confirm) + "(" + itemNumber + ")");
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId()) {
            case R.id.action_item1: //确定
                onMenuClick();
                break;
        }
    }

    public void onMenuClick()
    {
        Intent intent = new Intent();
        intent.putExtra("selectList", (Serializable) fragment.getCheckMapLists());
        // Code 1102 is what AnalystSubscribeSetActivity checks for under its request 1103 before
        // it reads "selectList".
        setResult(1102, intent);
        backToPreviousActivity();
    }

}
