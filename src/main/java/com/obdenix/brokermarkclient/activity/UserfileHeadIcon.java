/*
 * Screen for choosing a business-card image from the camera or the gallery, uploading it, and
 * passing it on to `NewRegisterActivity`. Tapping the card opens a popup whose buttons start a
 * camera or gallery intent. `onActivityResult` sends the picked image to `Tool.startPhotoZoom`,
 * and the `RESULT_REQUEST_CODE` branch keeps the returned bitmap and starts the upload. The upload
 * runs on a background thread and posts to `handler`. There the JSON is parsed, the returned file
 * id is kept in `extra`, and the card is loaded back from the server. The upload button then hands
 * `extra` and `bitmapCard` to the registration screen.
 */
package com.obdenix.brokermarkclient.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.systemUtil.ExitApplication;
import com.obdenix.brokermarkclient.tool.Tool;
import com.obdenix.brokermarkclient.util.HttpUtil;
import com.obdenix.brokermarkclient.util.ImageLoader;
import com.obdenix.brokermarkclient.util.JsonConvertor;
import com.obdenix.brokermarkclient.util.UserHabit;
import com.obdenix.brokermarkclient.util.bean.NewUserInfo;
import com.obdenix.brokermarkclientv2.utils.typeface.TypefaceHelper;
import com.fenlerel.common.utils.FileUtils;

import java.io.File;
import java.util.Map;

public class UserfileHeadIcon extends com.obdenix.brokermarkclientv2.controllers.activity.BaseActivity
		implements View.OnClickListener{
	
	/**
	 * The leading slash lets both `new File(dir, name)` for the camera and the `dir + name` string
	 * for its result resolve to the same file.
	 */
	private static final String IMAGE_FILE_NAME = "/businissCard.jpg";
    // 请求码
	private static final int IMAGE_REQUEST_CODE = 0;
	/**
	 * These request codes tell apart the results in `onActivityResult`.
	 */
	private static final int CAMERA_REQUEST_CODE = 1;
	private static final int RESULT_REQUEST_CODE = 2;
	private Button backButton;
	private TextView title;
	private ImageLoader imageLoader;
	private Button uploadBtn;  //上传按钮
	/** 选择名片大图    */
	private ImageView cardIcon;
	/**  保存了我上传的名片id */
	private String extra;


	private PopupWindow popupWindow;
	private Typeface font;
	/**选择的名片小图*/
	private Button mChooseCard;
	
	/**
	 * Bitmap from the "data" extra of the result intent, passed on to `NewRegisterActivity`. It
	 * may be null.
	 */
	private Bitmap bitmapCard;
	
	
	/**
	 * Message 100 carries the upload response JSON in `obj`, and -100 means the upload failed.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(msg != null){
				if(msg.what == 100){
					Map<String, Object> map= JsonConvertor.getMap(msg.obj.toString());
					// Defaults to 0, so a response without `ret` counts as a failure.
					int ret = 0;
					if(map.get("ret") != null){
						ret = Tool.instance().getInt(map.get("ret")); //返回值
					}
					if(map.get("extra") != null){
						// Set whenever the response has `extra`, before `ret` is checked, so a
						// failed response can still replace the stored id.
						extra = map.get("extra").toString();//返回名片id
					}
					if(ret == 1){	
						uploadBtn.setEnabled(true);
						// The uploaded image is loaded back from the server by its returned id and
						// shown in `cardIcon`.
						String url = "http://sp.brokerapp.example/user/userfile.htm?filename="+extra;
						imageLoader.DisplayImage(url, cardIcon, true);
						Tool.instance().showTextToast(UserfileHeadIcon.this, "上传名片成功");
					}else{
						Toast.makeText(UserfileHeadIcon.this, "上传名片失败", Toast.LENGTH_SHORT).show();
					}
					
				}else if(msg.what == -100){
					Toast.makeText(UserfileHeadIcon.this, "上传名片失败", Toast.LENGTH_SHORT).show();
				}
			}
		};
	};

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initFindViewById();
		initOperation();
		initListener();
	}

	@Override
	protected int initLayoutInflater() {
		return R.layout.userfile_headicon_main;
	}

	@Override
	protected void initParam() {

	}

	@Override
	protected void initView() {

	}

	protected void onResume() {
		super.onResume();
	}
	
	private void initFindViewById(){
		headImage = (ImageView)findViewById(R.id.icon_headImage);
		title = (TextView)findViewById(R.id.top_panel_title);
		backButton = (Button)findViewById(R.id.button);
		cardIcon = (ImageView)findViewById(R.id.cardIcon);
		uploadBtn = (Button)findViewById(R.id.uploadBtn);
		mChooseCard = (Button) findViewById(R.id.id_chooseCard);
		
		TypefaceHelper.getInstance().setTypeface(backButton,"iconfont.ttf");
	}
	 /**
	  * Used by `initFindViewById` and hidden in `initOperation`.
	  */
	 private ImageView headImage;
	private void initOperation() {
		headImage.setVisibility(View.GONE);
		title.setText(R.string.uploadCard);
		// Must load before `showPhotoDialog` applies it to the popup buttons.
		font = Typeface.createFromAsset(getAssets(), "fontawesome-webfont.ttf");
		imageLoader = new ImageLoader(this);
	}

		
	private void initListener(){
		backButton.setOnClickListener(this);
		cardIcon.setOnClickListener(this);
		uploadBtn.setOnClickListener(this);
		mChooseCard.setOnClickListener(this);
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// The small choose button and the large card image both open the picker popup.
			case R.id.id_chooseCard :
			case R.id.cardIcon:
				showPhotoDialog();
				break;
			case R.id.readModelCancel://取消上传名片
				// The popup is created only on the first `showPhotoDialog` call, hence the null
				// check.
				if(popupWindow != null){
					if(popupWindow.isShowing()){
						popupWindow.dismiss();
					}
				}
				break;
			case R.id.camera:// 拍摄
				Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				// 判断存储卡是否可以用，可用进行存储
				if (FileUtils.hasSdcard()) {
					// With storage present, the camera writes the full image to this file.
					// Otherwise it starts without `EXTRA_OUTPUT`.
					intentFromCapture
							.putExtra(MediaStore.EXTRA_OUTPUT, Uri
									.fromFile(new File(Environment
											.getExternalStorageDirectory(),
											IMAGE_FILE_NAME)));
				}
				startActivityForResult(intentFromCapture, CAMERA_REQUEST_CODE);
				// `popupWindow` is non-null here because the camera and picture buttons exist only
				// inside it.
				popupWindow.dismiss();
				break;
			case R.id.picture:// 从相册中选取
				Intent intentFromGallery = new Intent();
				intentFromGallery.setType("image/*"); // 设置文件类型
				intentFromGallery.setAction(Intent.ACTION_GET_CONTENT);
				startActivityForResult(intentFromGallery,IMAGE_REQUEST_CODE);
				popupWindow.dismiss();
				break ;
			case R.id.button : //关闭按钮
				finish();
				break;
			case R.id.uploadBtn : //上传名片
				// Stores whatever id the last upload response held in `NewUserInfo` before moving
				// to registration.
				NewUserInfo.inStance().setUserFileName(extra);
				Intent intent = new Intent(this, NewRegisterActivity.class);
				intent.putExtra("BITMAPCARD",bitmapCard);
				startActivity(intent);
				overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);

				break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    // 结果码不等于取消时候
	    if (resultCode != RESULT_CANCELED) {
	        switch (requestCode) {
	        case IMAGE_REQUEST_CODE:
	        	 Tool.instance().startPhotoZoom(data.getData(), this);
	            break;
	        case CAMERA_REQUEST_CODE:
	            // 判断存储卡是否可用，存储照片文件
	            if (FileUtils.hasSdcard()) {
	                // Reads back the same file the camera intent was told to write.
	                File tempFile = new File(Environment.getExternalStorageDirectory() + IMAGE_FILE_NAME);
	                Tool.instance().startPhotoZoom(Uri.fromFile(tempFile), this);
	            } else {
	                Toast.makeText(UserfileHeadIcon.this, "未找到存储卡，无法存储照片！", Toast.LENGTH_LONG).show();
	            }
	            break;
	        case RESULT_REQUEST_CODE:
				// A null result intent is ignored, so no upload and no message.
				if(data != null){
	                bitmapCard = getImageToBitmap(data);
	                // The upload is skipped, with the failure toast shown instead, when
	                // `Tool.getImageToView` returns null.
	                if(Tool.instance().getImageToView(data) != null){
					uploadCard();
				}else{
					handler.sendEmptyMessage(-100);
				}
				}
	            break;
	        default:
	        	break;
	        }
	    }
	    super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Returns null when the intent has no extras or no "data" entry.
	 */
	public Bitmap getImageToBitmap(Intent data) {
	    Bundle extras = data.getExtras();
	    Bitmap photo = null;
	        if (extras != null) {
	        	photo = extras.getParcelable("data");
	        }
	    return photo;
	}
	
	private void showPhotoDialog() {
		// The popup is built and wired once, then reused. The first show is centred, and later
		// shows use bottom-right gravity.
		if (popupWindow == null) {
			View view = getLayoutInflater().inflate(
					R.layout.dialog_faceimage, null);
			popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT, true);
			popupWindow.showAtLocation(mainView, Gravity.CENTER, 0, 0);
			popupWindow.setAnimationStyle(R.style.dialogAnimation);
			ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
			popupWindow.setBackgroundDrawable(dw);
			popupWindow.update();

			Button btnCamera = (Button) view.findViewById(R.id.camera);
			Button btnPic = (Button) view.findViewById(R.id.picture);
			Button readModelCancel = (Button) view.findViewById(R.id.readModelCancel);
			btnCamera.setTypeface(font);
			btnPic.setTypeface(font);
			readModelCancel.setOnClickListener(this);
			btnCamera.setOnClickListener(this);
			btnPic.setOnClickListener(this);
		} else {
			if (!popupWindow.isShowing()) {
				popupWindow.showAtLocation(mainView, Gravity.BOTTOM|Gravity.RIGHT,
						0, 0);
			}
		}
	}
	
	/**
	 * 上传 名片
	 */
	private void uploadCard(){
		// `uploadCard` sends the file at `UserHabit.BUSINISS_CARD_PATH`, not `bitmapCard`, as the
		// "userfile" part. A non-null response becomes message 100, and a null response or an
		// exception becomes -100.
		new Thread(){
			public void run() {
				super.run();
				try {
					Message msg = new Message();
					String url = "http://sp.brokerapp.example/user/uploadUserFile.json";
					String path = UserHabit.BUSINISS_CARD_PATH;
					String json = HttpUtil.upload(path, "userfile", url, UserfileHeadIcon.this);
					if(json != null){
						msg.obj = json;
						msg.what = 100;
						handler.sendMessage(msg);
					}else{
						handler.sendEmptyMessage(-100);
					}
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(-100);
				}
			};
		}.start();
	}
	
	
	protected void onStop() {
		super.onStop();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		ExitApplication.getInstance().exit(this);
	}
}
