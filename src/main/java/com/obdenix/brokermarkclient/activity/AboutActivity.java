package com.obdenix.brokermarkclient.activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.data.common.ApplicationParams;
import com.obdenix.brokermarkclient.data.net.HomeDataService;
import com.obdenix.brokermarkclient.tool.ConVaule;
import com.obdenix.brokermarkclient.tool.Tool;
import com.obdenix.brokermarkclient.update.UpdateManager;
import com.obdenix.brokermarkclient.util.HttpUtil;
import com.obdenix.brokermarkclient.widget.MainHeadView;
import com.obdenix.brokermarkclient.widget.PhoneCallButton;
import com.obdenix.brokermarkclientv2.swipeback.app.SwipeBaseActivity;
import com.obdenix.brokermarkclientv2.utils.UniversalImageLoader;

/**
 * 文件名：AboutActivity.java
 *
 */
public class AboutActivity extends SwipeBaseActivity implements View.OnClickListener
{
    private TextView version;
    private MainHeadView headView;
    private Button btnCheckNew;
    private PhoneCallButton phone1;
    private PhoneCallButton phone2;
    private PhoneCallButton phone3;
    private TextView Version_tv;
    private Typeface font;
    private UpdateManager updateManager;
    private TextView textviewLogo;
    private TextView writeTime;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Tool.instance().setCrashHandler(this);

        font = Typeface.createFromAsset(getAssets(), "fontawesome-webfont.ttf"); // 字体名称为fontawesome-webfont.ttf

        findViewById();
        setLintener();
    }

    @Override
    protected int initLayoutInflater() {
        return R.layout.layout_about;
    }

    @Override
    protected void initParam() {

    }

    @Override
    protected void initView() {

    }

    private void findViewById()
    {
        setMiddleTitle(getResources().getString(R.string.top_panel_about));
        headView = (MainHeadView) findViewById(R.id.headView);
        version = (TextView)findViewById(R.id.tv_version);
        textviewLogo = (TextView)findViewById(R.id.textview_logo);
        // The label joins the version name and version code with a dot. For example, name "2.1"
        // and code 5 give "版本：2.1.5".
        version.setText("版本：" + HttpUtil.getAppVersionName(this) +"." + HttpUtil.getAppVersionCode(this));
        btnCheckNew = (Button)findViewById(R.id.btn_checkNew);

        ImageView imageViewAbout = (ImageView)findViewById(R.id.imageView_about);
        phone1 = (PhoneCallButton)findViewById(R.id.phone_fa);
        phone2 = (PhoneCallButton)findViewById(R.id.phone_fb);
        phone3 = (PhoneCallButton)findViewById(R.id.phone_jc);
        Version_tv = (TextView)findViewById(R.id.textView2);
        Version_tv.setText(getString(R.string.version_font) + getString(R.string.copyright));
        Version_tv.setTypeface(font);
        setPhone(ConVaule.PHONE1,phone1);
        setPhone(ConVaule.PHONE2,phone2);
        setPhone(ConVaule.PHONE3,phone3);

        writeTime = (TextView)findViewById(R.id.writeTime);

        // The build time from Tool is appended to the wrightTime label text.
        String time = Tool.instance().getAppVersionTime(this);
        writeTime.setText(getString(R.string.wrightTime) + time);

        // If the shared parameters say a logo exists, it is loaded by appending the logged-in
        // customer name to the comment-image URL. Otherwise the image is hidden and the local name
        // is shown as text in its place.
        if (ApplicationParams.gethasLogo())
        {
            UniversalImageLoader.imageloader(HomeDataService.GET_COMMENT_IMAGE_URL + ApplicationParams.getLoginCustomerName(), imageViewAbout);
        }else{
            imageViewAbout.setVisibility(View.GONE);
            textviewLogo.setVisibility(View.VISIBLE);
            textviewLogo.setText(ApplicationParams.getLocalName());
        }
        
    }

    /**
     * Gives the button its number and the icon font, so all three phone buttons look the same.
     */
    private void setPhone(String phone,PhoneCallButton btn){
    	btn.setPhonenumber(phone);
    	btn.setTypeface(font);
    }
    
    private void setLintener(){
    	btnCheckNew.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				// The flag is a shared static in ConVaule that other code reads. It is set to
				// false before each manual check and stays false afterwards.
				ConVaule.UPDATE_APK_AUTO = false;
		    	// The manager is created once per activity and reused on later clicks.
		    	if(updateManager == null)
		    		updateManager =new UpdateManager(AboutActivity.this);
		    	updateManager.checkUpdate("https://apps.example/PhoneApkVersion.xml");
			}
    	});
    }

    private void init(){
        headView.setTitleText(getResources().getString(R.string.top_panel_about));
        headView.setHiddenIcon(View.GONE);
    }
    
    @Override
    public void onClick(View v)
    {

        switch (v.getId())
        {


        }
    }
    
}
