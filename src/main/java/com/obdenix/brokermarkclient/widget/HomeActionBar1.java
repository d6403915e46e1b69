/*
 * Inflates the top_pane_main header into this LinearLayout and sets up its left button according
 * to how the hosting activity is embedded. When the activity has a parent activity, the button
 * toggles the SlidingMenu found in that parent under MainActivity.MENUID. Otherwise the button
 * closes the activity with a right-slide transition and passes it to ExitApplication. After
 * construction, callers fill in the title, ranking text and head image through the getters.
 */
package com.obdenix.brokermarkclient.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.activity.MainActivity;
import com.obdenix.brokermarkclient.systemUtil.ExitApplication;
import com.obdenix.brokermarkclientv2.utils.typeface.TypefaceHelper;
import com.slidingmenu.lib.SlidingMenu;

public class HomeActionBar1 extends LinearLayout {
    private Button btnMenu;
    private TextView tvFirstface, tvRanking;
    private SlidingMenu menu;
    private ImageView img;

    public HomeActionBar1(Context context) {
        this(context, null);
    }

    /**
     * The context is cast to Activity, so this view must be created with an Activity context; any
     * other Context throws ClassCastException during construction.
     */
    public HomeActionBar1(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.top_pane_main, this,
                true);
        btnMenu = (Button) findViewById(R.id.button);
        // Applies iconfont.ttf to the menu button, so its text is drawn with that font's glyphs.
        TypefaceHelper.getInstance().setTypeface(btnMenu, "iconfont.ttf");
        tvFirstface = (TextView) findViewById(R.id.top_panel_title);
        tvRanking = (TextView) findViewById(R.id.complateT);
        img = (ImageView) findViewById(R.id.icon_headImage);
        final Activity activity = (Activity) context;
        if (activity.getParent() != null) {
            menu = (SlidingMenu) activity.getParent().findViewById(MainActivity.MENUID);
            // If the parent has no view with MENUID, no listener is set and tapping the button
            // does nothing.
            if (menu != null) {
                btnMenu.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        menu.toggle();
                    }
                });
            }

        } else {
            btnMenu.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.finish();
                    // overridePendingTransition is called right after finish() so the slide
                    // animation applies to this closing activity.
                    activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
                    ExitApplication.getInstance().exit(activity);
                }
            });
        }
    }

    public Button getBtnMenu() {
        return btnMenu;
    }

    public TextView getTvFirstface() {
        return tvFirstface;
    }

    public TextView getTvRanking() {
        return tvRanking;
    }

    public ImageView getHeadImg() {
        return img;
    }
}
