/*
 * Shows the signed-in user's profile page: names from UserHabit's host user info, a head image
 * loaded by a URL built from the user id, and four setting buttons that each open another screen.
 * onCreate looks up the views, fills them in init and then wires clicks in setListener, in that
 * order because each later step uses the views found first. Each navigation click starts its
 * target activity and applies a slide animation through getParent(), the activity this one is
 * embedded in. The detail screen is started for a result, and a successful result reloads the head
 * image.
 */
package com.obdenix.brokermarkclient.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.systemUtil.ExitApplication;
import com.obdenix.brokermarkclient.tool.ConVaule;
import com.obdenix.brokermarkclient.tool.Tool;
import com.obdenix.brokermarkclient.util.HttpUtil;
import com.obdenix.brokermarkclient.util.ImageLoader;
import com.obdenix.brokermarkclient.util.UserHabit;
import com.obdenix.brokermarkclient.widget.MainHeadView;
import com.obdenix.brokermarkclient.widget.RoundedImageView;
import com.obdenix.brokermarkclient.widget.SettingCustomButton;

public class MeActivity extends Activity {
    /**
     * Request code for the profile detail screen, matched in onActivityResult.
     */
    protected static final int RE_FRESH = 0;
    private TextView brokername;
    private SettingCustomButton btnCollection;
    private SettingCustomButton btnDownload;
    private SettingCustomButton btnReadHistory;
    private SettingCustomButton btnRight;
    private TextView go;
    private RoundedImageView headImage;
    private MainHeadView headView;
    /**
     * Created in onCreate before the first head image request.
     */
    private ImageLoader imageLoader;
    private LinearLayout myMessage;
    private TextView phonenumber;
    private TextView username;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView below.
        requestWindowFeature(1);
        ExitApplication.getInstance().addActivity(this);
        setContentView(R.layout.layout_me);
        Tool.instance().setCrashHandler(this);
        this.imageLoader = new ImageLoader(this);
        findViewById();
        init();
        setListener();
        // The image URL is HEADIMAGE_URL followed by the host user's id. The same request is
        // repeated when the detail screen returns OK.
        this.imageLoader.GetHeadImage(HttpUtil.HEADIMAGE_URL + UserHabit.getHostUserInfo().getUserId(), this.headImage);
    }

    private void findViewById() {
        this.btnCollection = (SettingCustomButton) findViewById(R.id.btn_myCollection);
        this.btnReadHistory = (SettingCustomButton) findViewById(R.id.btn_myReadHistory);
        this.btnDownload = (SettingCustomButton) findViewById(R.id.btn_download);
        this.btnRight = (SettingCustomButton) findViewById(R.id.btn_right);
        this.username = (TextView) findViewById(R.id.username);
        this.brokername = (TextView) findViewById(R.id.menu_brokername);
        this.go = (TextView) findViewById(R.id.go);
        this.headView = (MainHeadView) findViewById(R.id.headView);
        this.myMessage = (LinearLayout) findViewById(R.id.mymessage_layout);
        this.headImage = (RoundedImageView) findViewById(R.id.imageView);
        this.phonenumber = (TextView) findViewById(R.id.phonenumber);
    }

    private void init() {
        Resources resources = getResources();
        this.btnCollection.setLogoText(resources.getString(R.string.btn_collection));
        this.btnCollection.setNameText(resources.getString(R.string.me_collection));
        this.btnReadHistory.setLogoText(resources.getString(R.string.btn_history));
        this.btnReadHistory.setNameText(resources.getString(R.string.me_readhistory));
        this.btnDownload.setLogoText(resources.getString(R.string.btn_download));
        this.btnDownload.setNameText(resources.getString(R.string.me_download));
        this.btnRight.setLogoText(resources.getString(R.string.btn_key));
        this.btnRight.setNameText(resources.getString(R.string.me_right));
        this.username.setText(UserHabit.getHostUserInfo().getRealName());
        this.brokername.setText(UserHabit.getHostUserInfo().getCustomerName());
        // The same asset font is set on the go label and on the phone number.
        Typeface font = Typeface.createFromAsset(getAssets(), "fontawesome-webfont.ttf");
        this.go.setTypeface(font);
        this.headView.setTitleText(resources.getString(R.string.top_panel_info));
        this.headView.setIconImage(R.drawable.icon_person);
        this.phonenumber.setTypeface(font);
        // Made clickable so the listener added in setListener receives taps.
        this.phonenumber.setClickable(true);
        // The underline flag is added to the paint's existing flags, which are kept.
        this.phonenumber.getPaint().setFlags(this.phonenumber.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
    }

    private void setListener() {
        this.btnCollection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MeActivity.this, CollectionActivity.class);
                MeActivity.this.startActivity(intent);
                // overridePendingTransition is called on getParent(), so the slide applies to the
                // embedding activity; the other navigation clicks below do the same.
                MeActivity.this.getParent().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
            }
        });
        this.myMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MeActivity.this, MyInfoActivity.class);
                // onActivityResult reloads the head image for RE_FRESH.
                MeActivity.this.startActivityForResult(intent, RE_FRESH);
                MeActivity.this.getParent().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
            }
        });
        this.btnDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MeActivity.this, DownloadListActivity.class);
                MeActivity.this.startActivity(intent);
                MeActivity.this.getParent().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
            }
        });
        this.btnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MeActivity.this, MyRightActivity.class);
                MeActivity.this.startActivity(intent);
                MeActivity.this.getParent().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
            }
        });
        this.btnReadHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MeActivity.this, ReadHistoryActivity.class);
                MeActivity.this.startActivity(intent);
                MeActivity.this.getParent().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
            }
        });
        this.phonenumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // On tablets the tap does nothing. Elsewhere the dialer opens with ConVaule.PHONE1
                // filled in, not the text shown, and ACTION_DIAL leaves placing the call to the
                // user.
                if (!HttpUtil.isTabletDevice(MeActivity.this)) {
                    String phonenumber = ConVaule.PHONE1;
                    Uri uri = Uri.parse("tel:" + phonenumber);
                    Intent it = new Intent(Intent.ACTION_DIAL, uri);
                    MeActivity.this.startActivity(it);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code is ignored.
        switch (requestCode) {
            case RE_FRESH:
                // A cancelled result or a missing result Intent keeps the current image.
                if (resultCode == RESULT_OK && data != null) {
                    this.imageLoader.GetHeadImage(HttpUtil.HEADIMAGE_URL + UserHabit.getHostUserInfo().getUserId(), this.headImage);
                    return;
                }
                return;
            default:
                return;
        }
    }
}
