/*
 * Lets the user pick one of two image send sizes for the image paths passed in the "listSelect"
 * extra. On creation it reads the saved choice into the static IMAGE_SIZE, marks the matching
 * check icon, and writes the summed file size onto the original-size button. Tapping either size
 * button saves 1 or 2 in the user-habit preferences, returns it as the "size" extra and closes the
 * screen with a slide animation. initViews must run first, because showViews and addListener use
 * the views it looks up.
 */
package com.obdenix.brokermarkclient.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.util.FileSizeUtils;
import com.obdenix.brokermarkclient.util.SharePreferenceUtil;
import com.obdenix.brokermarkclientv2.presentation.ui.base.BaseMVPFragmentActivity;

import java.math.BigDecimal;
import java.util.ArrayList;

public class ChoiceSizeActivity extends BaseMVPFragmentActivity {

    /**
     * Static, so the last choice stays visible to other code in the process. 1 means the
     * standard-size button, 2 the original-size one, and 0 is what preferences return when nothing
     * was saved yet.
     */
    public static int IMAGE_SIZE=1;
    private ImageView imageSdCheck;
    private ImageView imageStoodCheck;
    private Button choiceCancle;
    private Button btSdImage;
    private Button btStoodImage;
    private SharedPreferences share;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.choice_size_layout);
        initViews();
        showViews();
        addListener();
    }

    private void initViews() {
        share=getSharedPreferences(SharePreferenceUtil.SHARE_USER_HABIT,MODE_PRIVATE);
        IMAGE_SIZE=share.getInt(SharePreferenceUtil.SHARE_USER_HABIT_SEND_IMAGE_SIZE,0);
        imageSdCheck= (ImageView) findViewById(R.id.image_sd_check);
        imageStoodCheck= (ImageView) findViewById(R.id.image_stood_check);
        choiceCancle= (Button) findViewById(R.id.choice_cancel);
        btSdImage= (Button) findViewById(R.id.btn_sd_image);
        btStoodImage= (Button) findViewById(R.id.btn_stood_image);
        // With the stored value 0 neither branch runs, so both icons keep the visibility set in
        // the layout.
        if(IMAGE_SIZE==1){
            imageSdCheck.setVisibility(View.VISIBLE);
            imageStoodCheck.setVisibility(View.GONE);
        }
        if(IMAGE_SIZE==2){
            imageSdCheck.setVisibility(View.GONE);
            imageStoodCheck.setVisibility(View.VISIBLE);
        }
    }

    private void showViews() {
        ArrayList<String> imagePathList=getIntent().getStringArrayListExtra("listSelect");
        // The total is treated as bytes, and each path's size string is rounded half-up to two
        // decimals before it is added. An empty list skips the loop and leaves 0.0, shown as
        // "原图(0.0B)".
        Double allSize=0.0;
        if(imagePathList.size()==1){
            String size=FileSizeUtils.getAutoFileOrFilesSizetob(imagePathList.get(0));
            BigDecimal bd = new BigDecimal(size).setScale(2, BigDecimal.ROUND_HALF_UP);
            String decimalString = bd + "";
            allSize = Double.parseDouble(decimalString);
        } else {
            for(int i=0;i<imagePathList.size();i++){
                String size=FileSizeUtils.getAutoFileOrFilesSizetob(imagePathList.get(i));
                BigDecimal bd = new BigDecimal(size).setScale(2, BigDecimal.ROUND_HALF_UP);
                String decimalString = bd + "";
                Double asize = Double.parseDouble(decimalString);
                allSize+=asize;
            }
        }
        // The range picks the unit. For example, 1536 falls in the KB branch, and 1536/1024 = 1.5
        // is shown as "原图(1.50KB)". A total of 1024*1024*1024 or more matches no branch, and the
        // button keeps its layout text.
        if(allSize<1024){
            btStoodImage.setText("原图("+allSize+"B)");
        }
        if(allSize<1024*1024&&allSize>=1024){
            Double aSize=allSize/1024;
            String kbSize=getSizeString(aSize);
            btStoodImage.setText("原图("+kbSize+"KB)");
        }
        if(allSize<1024*1024*1024&&allSize>=1024*1024){
            Double mSize=allSize/(1024*1024);
            String mbSize=getSizeString(mSize);
            btStoodImage.setText("原图("+mbSize+"MB)");
        }


    }

    /**
     * new BigDecimal(double) keeps the exact binary value, which is then rounded half-up to two
     * places, so the text always shows two decimals.
     */
    private String getSizeString(Double mSize) {
        BigDecimal bd = new BigDecimal(mSize).setScale(2, BigDecimal.ROUND_HALF_UP);
        String mbSize = bd + "";
        return mbSize;
    }

    private void addListener() {
        choiceCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This handler sets no result itself and leaves the stored preference unchanged.
                onBackPressed();
                finish();
                overridePendingTransition(R.anim.slide_in_from_top, R.anim.slide_out_to_bottom);
            }
        });
        btSdImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IMAGE_SIZE=1;
                SharedPreferences share=getSharedPreferences(SharePreferenceUtil.SHARE_USER_HABIT,MODE_PRIVATE);
                // commit() writes synchronously, so the choice is saved before the activity
                // finishes, and initViews reads it back next time.
                share.edit().putInt(SharePreferenceUtil.SHARE_USER_HABIT_SEND_IMAGE_SIZE, 1).commit();
                imageSdCheck.setVisibility(View.VISIBLE);
                imageStoodCheck.setVisibility(View.GONE);
                Intent intent=new Intent();
                intent.putExtra("size","1");
                // Both choices return result code 1, so the caller must read the "size" extra to
                // tell them apart.
                setResult(1,intent);
                finish();
                overridePendingTransition(R.anim.slide_in_from_top, R.anim.slide_out_to_bottom);
            }
        });
        btStoodImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IMAGE_SIZE=2;
                SharedPreferences share=getSharedPreferences(SharePreferenceUtil.SHARE_USER_HABIT,MODE_PRIVATE);
                share.edit().putInt(SharePreferenceUtil.SHARE_USER_HABIT_SEND_IMAGE_SIZE,2).commit();
                imageSdCheck.setVisibility(View.GONE);
                imageStoodCheck.setVisibility(View.VISIBLE);
                Intent intent=new Intent();
                intent.putExtra("size","2");
                setResult(1,intent);
                finish();
                overridePendingTransition(R.anim.slide_in_from_top, R.anim.slide_out_to_bottom);
            }
        });
    }
}
