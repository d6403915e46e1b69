/*
 * Lists the user's broker authorizations, one MyAuthorityTv row per entry of
 * HttpUtil.userRightList, each with read and download markers. initView starts a background thread
 * that builds the rows. Each row is posted back to the UI thread to be added to the
 * authorityBroker container, so rows appear one at a time after the screen opens.
 */
package com.obdenix.brokermarkclientv2.presentation.ui.myself.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.tool.Tool;
import com.obdenix.brokermarkclient.util.HttpUtil;
import com.obdenix.brokermarkclientv2.controllers.activity.BaseActivity;
import com.obdenix.brokermarkclientv2.presentation.converter.NewsConverter;
import com.obdenix.brokermarkclientv2.widget.MyAuthorityTv;

public class MyAuthorityActivity extends BaseActivity {

    @BindView(R.id.authority_broker)
    LinearLayout authorityBroker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        initParam();
        initView();
    }

    @Override
    protected int initLayoutInflater() {
        return R.layout.activity_authority_view;
    }

    @Override
    protected void initParam() {

    }

    @Override
    protected void initView() {
        setMiddleTitle("我的授权机构");
        new Thread(new Runnable() {
            @Override
            public void run() {
                addView();
            }
        }).start();
    }

    /**
     * 添加机构授权view
     */
    private void addView() {
        // Each entry is read by the keys brokerId, readable and downloadable, and each value
        // passes through Tool.getString before it is compared.
        for (int i = 0; i < HttpUtil.userRightList.size(); i++) {
            String brokerid = Tool.instance().getString(HttpUtil.userRightList.get(i).get("brokerId"));
            // Entries with broker id "6" or "1951" get no row. i still advances past them, so the
            // stripe pattern below follows the list index and not the shown row.
            if (!brokerid.equals("6") && !brokerid.equals("1951")) {
                final MyAuthorityTv myAuthorityTv = new MyAuthorityTv(this);
                String brokerName = NewsConverter.getBrokerNames(brokerid);
                myAuthorityTv.getBrokerNameAuthority().setText(brokerName + "(" + brokerid + ")");
                // Only the exact string "true" shows a marker. Any other value sets it INVISIBLE,
                // which keeps its space in the layout.
                if (Tool.instance().getString(HttpUtil.userRightList.get(i).get("readable")).equals("true")) {
                    myAuthorityTv.getReadable().setVisibility(View.VISIBLE);
                } else {
                    myAuthorityTv.getReadable().setVisibility(View.INVISIBLE);
                }
                if (Tool.instance().getString(HttpUtil.userRightList.get(i).get("downloadable")).equals("true")) {
                    myAuthorityTv.getDownloadable().setVisibility(View.VISIBLE);
                } else {
                    myAuthorityTv.getDownloadable().setVisibility(View.INVISIBLE);
                }
                // Rows for even list indexes get the f8f8f8 background; odd ones keep the default.
                if (i % 2 == 0) {
                    myAuthorityTv.setBackground(R.color.f8f8f8);
                }
                // The row is built on the worker thread, but adding it to the container must
                // happen on the UI thread. myAuthorityTv is final so the Runnable can capture it.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        authorityBroker.addView(myAuthorityTv);
                    }
                });
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }
}
