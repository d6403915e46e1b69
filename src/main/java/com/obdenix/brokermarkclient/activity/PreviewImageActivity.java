/*
 * Shows the first selected image with a quality label, plus send and back actions, reusing the
 * preview layout. initViews() reads the 'listSelect' paths, restores the saved quality choice from
 * the user-habit preferences and decodes only the first path into bitmap. Send returns that path
 * to the caller with result code 202; back returns the quality mode with result code 1 once
 * onActivityResult has set it. onDestroy recycles the bitmap.
 */
package com.obdenix.brokermarkclient.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.adapter.ImageGridAdapter;
import com.obdenix.brokermarkclient.editImage.view.ViewPagerFixed;
import com.obdenix.brokermarkclient.util.ImageUtils;
import com.obdenix.brokermarkclient.util.SharePreferenceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Image preview and picture editing interface
 *
 */
/*
 * com.obdenix.brokermarkclient.activity.PreviewImageActivity.java
 */
public class PreviewImageActivity extends com.obdenix.brokermarkclientv2.controllers.activity.BaseActivity {

	// Select a picture list
	private ArrayList<String> previewList;
	//Send image quality
	private TextView imageSize;
	// Return
	private TextView back;
	// Preview the number of selected pictures
	private TextView previewNumb;
	// Image quality Selection
	private ImageView imageSizeView;
	//The user selects the image quality
	private String mode;
	private SharedPreferences share;
	//Current Bitmap
	private Bitmap bitmap;

	private ViewPagerFixed viewpager;

	private ToggleButton previewSelector;


	private ImageView showImage;
	private List<String> list;

	private GridView mGridView;

	private ImageGridAdapter adapter;

	private int imgCount;
	//Send
	private TextView sendImage;
	//Edit
	private TextView editImage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initViews() must run first, since addListener() attaches listeners to the views it looks
		// up.
		initViews();
		addListener();
	}

	@Override
	protected int initLayoutInflater() {
		return R.layout.preview_image_layout;
	}

	@Override
	protected void initParam() {

	}

	@Override
	protected void initView() {

	}

	private void initViews() {
		// 'listSelect' must be in the intent; a null list would throw at the size checks below.
		previewList = getIntent().getStringArrayListExtra("listSelect");
		back = (TextView) findViewById(R.id.chat_image_preview_back);
		imageSize = (TextView) findViewById(R.id.preview_send_image_size);
		viewpager = (ViewPagerFixed) findViewById(R.id.viewpager);
		imageSizeView = (ImageView) findViewById(R.id.image_size_view);
		showImage = (ImageView) findViewById(R.id.showImage);
		previewNumb = (TextView) findViewById(R.id.tv_chat_preview );
		editImage = (TextView) findViewById(R.id.tv_chat_compile);
		sendImage = (TextView) findViewById(R.id.bt_preview_send);

		share = getSharedPreferences(
				SharePreferenceUtil.SHARE_USER_HABIT, Context.MODE_PRIVATE);
		// A saved value of 0, which is also the default, leaves the layout's label unchanged; 1
		// and 2 set the two quality labels.
		int imageUserChoice = share.getInt(SharePreferenceUtil.SHARE_USER_HABIT_SEND_IMAGE_SIZE, 0);
		if (imageUserChoice == 1) {
			imageSize.setText("标清");
		}
		if (imageUserChoice == 2) {
			imageSize.setText("原图");
		}
		// With any images the quality controls use the highlight color, and so does the edit label
		// when exactly one image is selected; an empty list grays the quality controls.
		if (previewList.size() > 0) {
			if (previewList.size() == 1) {
				editImage.setTextColor(getResources().getColor(R.color.imageButtomTitleColor));
			}
			imageSize.setTextColor(getResources().getColor(R.color.imageButtomTitleColor));
			imageSizeView.setBackgroundResource(R.drawable.triangleblue);
		} else {
			imageSize.setTextColor(getResources().getColor(R.color.editColor));
			imageSizeView.setBackgroundResource(R.drawable.trianglegray);
		}

		sendImage.setText("发送");
		sendImage.setTextColor(Color.WHITE);
		sendImage.setBackgroundColor(getResources().getColor(R.color.imageButtomTitleColor));

		if (previewList.size() > 0) {
			// Only the first path is decoded, through ImageUtils.compressImageFromFile; this is
			// the bitmap that onDestroy recycles.
			Bitmap path = ImageUtils.compressImageFromFile(previewList.get(0));
			bitmap = path;
			showImage.setImageBitmap(bitmap);
		}
	}

	private void addListener() {
		sendImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Sends only when the first path is non-empty, returning it as 'FilePath' with
				// FLAG 1 under result code 202.
				if (previewList != null && previewList.size() > 0 && !previewList.get(0).equals("")) {
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putString("FilePath", previewList.get(0));
					bundle.putInt("FLAG", 1);
					intent.putExtras(bundle);
					setResult(202, intent);
					finish();
					overridePendingTransition(R.anim.slide_in_right,  R.anim.slide_out_right);
				}
			}
		});

		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// mode is set only in onActivityResult; when it is set, back returns it as 'size'
				// with result code 1 instead of the normal back handling.
				if (mode != null) {
					Intent intent = new Intent();
					intent.putExtra("size",mode);
					setResult(1, intent);
					finish();
				} else {
					onBackPressed();
					finish();
					overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
				}

			}
		});

	}

	// 处理返回并传递的图片选择方式
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 0 with result code 1 is handled; mode '1' and '2' map to the same
		// labels as the saved values 1 and 2, and any other value leaves the label unchanged.
		if (requestCode == 0 && resultCode == 1) {
			mode = data.getStringExtra("size");
			if (mode.equals("1")) {
				imageSize.setText("标清");
			}

			if (mode.equals("2")) {
				imageSize.setText("原图");
			}

		}
		super.onActivityResult(requestCode, resultCode, data);

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		int id = v.getId();
	}

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Recycling frees the decoded pixels; the isRecycled check skips a bitmap that has already
        // been recycled.
        if(bitmap!=null&&!bitmap.isRecycled()){
            bitmap.recycle();
            System.gc();
        }
    }
}
