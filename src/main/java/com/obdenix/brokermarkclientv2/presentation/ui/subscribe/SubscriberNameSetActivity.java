/*
 * Edits a single text value, such as a subscription name or keyword, and returns it to the caller.
 * The "title" extra sets both the page title and the input label, and "name" prefills the field;
 * both are read only when "title" is present. Saving with blank input shows a toast; otherwise the
 * value goes back under "name" with result code 100.
 */
package com.obdenix.brokermarkclientv2.presentation.ui.subscribe;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclientv2.controllers.activity.BaseActivity;
import com.obdenix.brokermarkclientv2.widget.InputView;

/**
 * 设置订阅名称/关键词
 */
public class SubscriberNameSetActivity extends BaseActivity {

    private InputView inputView;
    private String title;
    private String name;
    /**
     * Single menu label; onClick handles the save action under R.id.action_item1.
     */
    private static final String[] MENU_ITEMS = {"保存"};

    @Override
    protected int initLayoutInflater() {
        return R.layout.activity_subscribername_set;
    }

    @Override
    protected void initParam() {

    }

    @Override
    protected String[] initMenu() {
        return MENU_ITEMS;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().getStringExtra("title") != null) {
            title = getIntent().getStringExtra("title");
            name = getIntent().getStringExtra("name");
            setMiddleTitle(title);
        }
        // initView runs after the extras are read so the input gets the title and name; without a
        // "title" extra both are still null here.
        initView();
    }

    @Override
    protected void initView() {
        inputView = (InputView) findViewById(R.id.subscribe_name);
        inputView.setHint("请输入");
        inputView.setTitle(title);
        inputView.setContent(name);
    }

    @Override
    public void onClick(View v) {
        // Base click handling runs first for every click, then the save action is checked.
        super.onClick(v);
        switch (v.getId()) {

            case R.id.action_item1:
                //判断EditText是不是空
                if (inputView.getValue().trim().equals("")) {
                    String tostTitle = "请输入";
                    // Both branches append the title, so the toast reads "请输入" plus the title for
                    // "关键词" or "订阅名称", and just "请输入" for any other title.
                    if ("关键词".equals(title)) {
                        tostTitle += title;
                    } else if ("订阅名称".equals(title)) {
                        tostTitle += title;
                    }
                    showToast(tostTitle);
                } else {
                    Intent intent = new Intent();
                    // The value is returned untrimmed; trimming is used only for the blank check.
                    intent.putExtra("name", inputView.getValue());
                    setResult(100, intent);
                    finish();
                }

        }
    }
}
