/*
 * Lets the user page through local images passed in the intent, mark some of them up to a limit,
 * toggle the isOrial flag and return the result. onCreate reads the extras, and initView builds
 * the pager, header labels and click handlers. Swiping moves currentImage and refreshes the
 * counter, select icon and size label, and onClick routes the back, send, toggle and select
 * actions. Each page loads its image from its file path through NativeImageLoader, sized to the
 * screen.
 */
package com.obdenix.brokermarkclientv2.presentation.ui.demand;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.data.model.demand.entity.ImageInfo;
import com.obdenix.brokermarkclientv2.controllers.activity.BaseActivity;
import com.obdenix.brokermarkclientv2.utils.ControlsUtils;
import com.obdenix.brokermarkclientv2.utils.CustomToast;
import com.obdenix.brokermarkclientv2.utils.DialogUtils;
import com.obdenix.brokermarkclient.tool.NativeImageLoader;
import com.obdenix.brokermarkclientv2.utils.Utils;
import com.obdenix.brokermarkclientv2.widget.TouchImageView;

import java.math.BigDecimal;
import java.util.ArrayList;

public class ImagePreviewActivity extends BaseActivity implements  View.OnClickListener {
    private TextView back;
    private ViewPager viewPager;
    private TextView txtSend;
    private TextView txtImageNum;
    private TextView txtOrialSize;
    private TextView txtIsOrial;
    private TextView txtSelect;
    private LinearLayout llSelect;
    private LinearLayout llIsOrial;
    /**
     * The limit comes from the "num" extra, which defaults to 0; a value of 9 also keeps the
     * llIsOrial toggle and the send label, and any other value hides the toggle and shows a
     * confirm label.
     */
    private int imageNum;
    private boolean isOrial;
    /**
     * The image on the page now shown; select and send act on it.
     */
    private ImageInfo currentImage;
    private ArrayList<ImageInfo> imgList;
    private TouchImageAdapter adapter;
    /**
     * Null when the intent carries no "selectList", and created on the first select or send;
     * contains and remove rely on ImageInfo.equals.
     */
    private ArrayList<ImageInfo> selectList;
    /**
     * Screen width and height in pixels, passed to the loader as the target size.
     */
    private Point mPoint;
    private Dialog progressDialog;
    private int position;

    /**
     * Button label prefix; initSendButton appends the selection count.
     */
    private String text = "发送";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        selectList = getIntent().getParcelableArrayListExtra("selectList");
        imgList = getIntent().getParcelableArrayListExtra("imgList");
        position = getIntent().getIntExtra("position", 0);
        imageNum = getIntent().getIntExtra("num", 0);
        // position must be a valid index into imgList, and imgList must be present, because get
        // runs before any check.
        currentImage = imgList.get(position);
        mPoint = new Point(ControlsUtils.getScreenWidthPx(this), ControlsUtils.getScreenHeightPx(this));
        initView();
    }

    @Override
    protected int initLayoutInflater() {
        return R.layout.activity_preview_image;
    }

    @Override
    protected void initParam() {

    }

    @Override
    protected void initView() {
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        adapter = new TouchImageAdapter();
        viewPager.setAdapter(adapter);
        llIsOrial=(LinearLayout)findViewById(R.id.llIsOrial);
        txtSend=(TextView)findViewById(R.id.txtSend);
        if(imageNum!=9){
            llIsOrial.setVisibility(View.GONE);
             text="确定";
            txtSend.setText(text);
        }
        back=(TextView)findViewById(R.id.back);
        txtImageNum=(TextView)findViewById(R.id.txtImageNum);
        txtOrialSize=(TextView)findViewById(R.id.txtOrialSize);
        txtIsOrial=(TextView)findViewById(R.id.txtIsOrial);
        txtSelect=(TextView)findViewById(R.id.txtSelect);
        llSelect=(LinearLayout)findViewById(R.id.llSelect);
        Utils.setDrawable(this, back, getString(R.string.Icon_back));
        Utils.setDrawable(this, txtIsOrial, -1, getString(R.string.Icon_changeMecjamosmRmove));
        if (selectList != null && selectList.contains(currentImage)) {
            Utils.setDrawable(this, txtSelect, -1, getString(R.string.Icon_changeMecjamosm));
        } else {
            Utils.setDrawable(this, txtSelect, -1, getString(R.string.Icon_changeMecjamosmRmove));
        }
        // Starts at "1/N" whatever the position; for example, position 3 of 10 makes
        // setCurrentItem fire the page listener, which writes "4/10".
        txtImageNum.setText((1) + "/" + imgList.size());
        txtOrialSize.setText("原图(" + getSizeString(Double.valueOf(currentImage.getSize())) + ")");
        initSendButton();
        txtSend.setOnClickListener(this);
        back.setOnClickListener(this);
        llSelect.setOnClickListener(this);
        llIsOrial.setOnClickListener(this);
        // Registered before setCurrentItem, so the initial jump also refreshes currentImage and
        // the labels.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                currentImage = imgList.get(position);
                txtImageNum.setText((position + 1) + "/" + imgList.size());
                if (selectList != null && selectList.contains(currentImage)) {
                    Utils.setDrawable(ImagePreviewActivity.this, txtSelect, -1, getString(R.string.Icon_changeMecjamosm));
                } else {
                    Utils.setDrawable(ImagePreviewActivity.this, txtSelect, -1, getString(R.string.Icon_changeMecjamosmRmove));
                }
                txtOrialSize.setText("原图(" + getSizeString(Double.valueOf(currentImage.getSize())) + ")");
            }
        });
        viewPager.setCurrentItem(position);
    }

    public void initSendButton() {
        // For example, three selected images turn the label into the prefix followed by "(3)".
        if (selectList != null && selectList.size() > 0) {
            txtSend.setText(text+"(" + selectList.size() + ")");
        } else {
            txtSend.setText(text);
        }
    }

    @Override
    public void onClick(View v) {
        int vId=v.getId();
        if(vId==R.id.back){
            onBackPressed();
        }else if(vId==R.id.txtSend){
            // Created once and reused; onStop dismisses it and clears the field, so a fresh dialog
            // is built next time.
            if (progressDialog == null) {
                progressDialog = DialogUtils.createLoadingDialog(ImagePreviewActivity.this, "loading");
                progressDialog.setCanceledOnTouchOutside(true);
            }
            progressDialog.show();
            // With nothing selected, send returns the current page alone; because the list is
            // empty here, the limit check stops only when imageNum is 0 or less, e.g. the default
            // 0.
            if (selectList == null || selectList.size() == 0) {
                if (selectList == null) {
                    selectList = new ArrayList<>();
                }
                if (selectList.size() >= imageNum) {
                    progressDialog.dismiss();
                    CustomToast.showToast(ImagePreviewActivity.this, "你最多只能选择" + imageNum + "张图片", 1000);
                    return;
                }
                selectList.add(currentImage);
            }
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("selectList", selectList);
            bundle.putBoolean("isOrial", isOrial);
            intent.putExtras(bundle);
            // The caller receives result code 121, with the list under "selectList" and the flag
            // under "isOrial".
            setResult(121, intent);
            finish();

        }else if(vId==R.id.llIsOrial){
            if (isOrial) {
                isOrial = false;
                Utils.setDrawable(ImagePreviewActivity.this, txtIsOrial, -1, getString(R.string.Icon_changeMecjamosmRmove));
            } else {
                Utils.setDrawable(ImagePreviewActivity.this, txtIsOrial, -1, getString(R.string.Icon_changeMecjamosm));
                isOrial = true;
            }
        }else if(vId==R.id.llSelect){
            if (selectList == null) {
                selectList = new ArrayList<>();
            }
            // Selecting toggles: a selected image is removed; otherwise it is added unless the
            // limit is reached, e.g. limit 3 with 3 selected shows the toast and leaves the icon
            // and button unchanged.
            if (selectList.contains(currentImage)) {
                selectList.remove(currentImage);
                Utils.setDrawable(ImagePreviewActivity.this, txtSelect, -1, getString(R.string.Icon_changeMecjamosmRmove));
            } else {
                if (selectList.size() >= imageNum) {
                    CustomToast.showToast(ImagePreviewActivity.this, "你最多只能选择" + imageNum + "张图片", 1000);
                    return;
                }
                selectList.add(currentImage);
                Utils.setDrawable(ImagePreviewActivity.this, txtSelect, -1, getString(R.string.Icon_changeMecjamosm));
            }
            initSendButton();
        }



    }

    @Override
    protected void onStop() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        super.onStop();
    }

    /**
     * Sizes below 1024 keep the Double's text, e.g. "512.0B". KB rounds to whole numbers, e.g.
     * 1536 gives 1.5 and then "2KB". MB keeps two decimals, e.g. 1572864 gives "1.50MB". Sizes of
     * 1 GiB or more give an empty string.
     */
    private String getSizeString(Double allSize) {
        String s = "";
        if (allSize < 1024) {
            // 字符串类型大小
            s = allSize + "B";
        } else if (allSize < 1048576 && allSize >= 1024) {
            Double aSize = allSize / 1024;
            String kbSize = getScaleNum(aSize, 0);
            s = kbSize + "KB";
        } else if (allSize < 1024 * 1024 * 1024 && allSize >= 1048576) {
            Double mSize = allSize / (1024 * 1024);
            String mbSize = getScaleNum(mSize, 2);
            s = mbSize + "MB";
        }
        return s;
    }

    private String getScaleNum(Double num, int scale) {
        // new BigDecimal(double) keeps the exact binary value, so half-up rounding applies to that
        // value before it is turned into text.
        BigDecimal bd = new BigDecimal(num).setScale(scale, BigDecimal.ROUND_HALF_UP);
        return bd + "";
    }
    /**
     * Finishes without calling setResult, so the caller gets the default canceled result.
     */
    @Override
    public void onBackPressed() {
        finish();
    }
    /**
     * Each page is a TouchImageView created in code and added at full size; the same view is
     * returned as the page key, so destroyItem removes it.
     */
    class TouchImageAdapter extends PagerAdapter {
        @Override
        public void finishUpdate(ViewGroup container) {
            super.finishUpdate(container);
        }

        @Override
        public int getCount() {
            return imgList.size();
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {


            ImageInfo imageInfo = imgList.get(position);
            final String path = imageInfo.getImagePath();
            int orientation=imageInfo.getOrientation();
            final TouchImageView imageView = new TouchImageView(ImagePreviewActivity.this);
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            // The bitmap can come from the return value or from the callback; if nothing is
            // returned at once, default_img shows until the callback supplies a non-null bitmap.
            Bitmap bitmap = NativeImageLoader.getInstance().loadNativeSourceImage(path, mPoint,orientation, new NativeImageLoader.NativeImageCallBack() {
                @Override
                public void onImageLoader(Bitmap bitmap, String path) {
                    if (bitmap != null) {
                        imageView.setImageBitmap(bitmap);
                    }
                }
            });
            if (bitmap != null) {
                imageView.setImageBitmap(bitmap);
            } else {
                imageView.setImageResource(R.drawable.default_img);
            }


            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

}
