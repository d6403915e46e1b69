/*
 * Shows a video with its thumbnail and closes when the top bar or back is tapped. The "isList"
 * extra picks the source: either a URI string with a thumbnail URL loaded through
 * UniversalImageLoader, or a local file path whose thumbnail is built on the device from the
 * "text" extra.
 */
package com.obdenix.brokermarkclientv2.presentation.ui.demand;

import android.app.Activity;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclientv2.presentation.ui.demand.service.MediaController;
import com.obdenix.brokermarkclientv2.utils.StringUtils;
import com.obdenix.brokermarkclientv2.utils.UniversalImageLoader;
import com.obdenix.brokermarkclientv2.widget.VideoView;

import java.io.File;

/**
 * 视频播放页面
 */
public class SuccessActivity extends Activity {

	private FrameLayout flyTop;
	private VideoView vv_video;
	private MediaController mController;
	private ImageView image;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_success);
		flyTop = (FrameLayout) findViewById(R.id.flyTop);
		vv_video = (VideoView) findViewById(R.id.vv_video);
		image = (ImageView) findViewById(com.rey.material.R.id.image);
		mController = new MediaController(this);
		Bundle extras = getIntent().getExtras();
		boolean isList = getIntent().getBooleanExtra("isList", false);
		// The video view is wired to the controller only when a source is present: a non-empty URI
		// in list mode, or an existing file otherwise.
		if (isList) {
			if (!StringUtils.isStrEmpty(getIntent().getStringExtra("url"))) {
				Uri videoURI1 = Uri.parse(getIntent().getStringExtra("url"));
				vv_video.setVideoURI(videoURI1);
				vv_video.setMediaController(mController);
				mController.setMediaPlayer(vv_video);
			}
			UniversalImageLoader.imageloader(getIntent().getStringExtra("thumbnail"), image);
		} else {
			File file = new File(extras.getString("url"));
			if (file.exists()) {
				vv_video.setVideoPath(file.getAbsolutePath());//录制的视频路径
				vv_video.setMediaController(mController);
				mController.setMediaPlayer(vv_video);
			}
			// The thumbnail comes from the path in "text", not from the "url" path used for
			// playback.
			image.setImageBitmap(createVideoThumbnail(extras.getString("text")));
		}

		flyTop.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * @descrb 创建视频缩略图
	 */
	private Bitmap createVideoThumbnail(String url) {
		// ThumbnailUtils returns null when it cannot read a frame, and the image view is then left
		// empty.
		int kind = MediaStore.Video.Thumbnails.MINI_KIND;
		Bitmap bitmap = null;
		bitmap = ThumbnailUtils.createVideoThumbnail(url, kind);
		return bitmap;
	}

	public void paly() {
		// Swaps the thumbnail out for the video view.
		image.setVisibility(View.GONE);
		vv_video.setVisibility(View.VISIBLE);
	}

	@Override
	public void onBackPressed() {
		finish();
	}
}
