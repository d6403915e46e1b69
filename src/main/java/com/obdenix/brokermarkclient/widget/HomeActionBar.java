/*
 * A home-screen action bar. It inflates its layout into itself, keeps references to the menu,
 * voice and list-mode buttons, the search field and the search container, and exposes them through
 * getters so callers can attach listeners. setSearch_layoutVisible reveals the search container.
 */
package com.obdenix.brokermarkclient.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.obdenix.brokermarkclient.R;

public class HomeActionBar extends LinearLayout {

    private Button btnMenu;
    private EditText etSearch;
    private Button btnSpeak; //语音按钮
    private Button btnShowmode;// 文章列表展示的样式切换
    private RelativeLayout search_layout;


    public HomeActionBar(Context context) {
        // Passes a null attribute set to the two-argument constructor, so every instance inflates
        // the same layout.
        this(context, null);
    }

    public HomeActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);


        LayoutInflater.from(context).inflate(R.layout.home_action_bar, this, true);


        btnMenu = (Button) findViewById(R.id.btn_menu);
        etSearch = (EditText) findViewById(R.id.etSearch);

        btnSpeak = (Button) findViewById(R.id.btnSpeak);

        btnShowmode = (Button) findViewById(R.id.btn_listview_showmode);

        search_layout = (RelativeLayout) findViewById(R.id.search_layout);
    }

    public Button getBtnMenu() {
        return btnMenu;
    }

    public EditText getEtSearch() {
        return etSearch;
    }

    public Button getBtnSpeak() {
        return btnSpeak;
    }


    public Button getBtnShowmode() {
        return btnShowmode;
    }

    public RelativeLayout getSearch_layout() {
        return search_layout;
    }

    public void setSearch_layoutVisible(){
        // Acts only when the container is GONE; an INVISIBLE container stays invisible.
        if(search_layout.getVisibility() == View.GONE) {
            search_layout.setVisibility(View.VISIBLE);
        }
    }
}
