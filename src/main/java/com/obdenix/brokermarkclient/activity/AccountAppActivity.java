/*
 * Drives an account registration screen where the user enters a real name, an organization name, a
 * mobile number, an SMS code and a password twice, and uploads a business card photo before
 * submitting. Each field's validity is kept in the static booleanmap under the same integer keys
 * used as EditText tags, so TextWatch, onFocusChange, checkAll and register all read one shared
 * state. Network work runs on plain threads that post result codes to the handler, where positive
 * codes carry a usable reply and negative ones a failure. The SMS flow has a fixed order: the
 * server checks the mobile number, the user solves an image captcha in a dialog, then enters the
 * SMS code, which is confirmed and stored for registration.
 */
package com.obdenix.brokermarkclient.activity;

import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.InputType;
import android.text.Spannable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.tool.ConVaule;
import com.obdenix.brokermarkclient.tool.Tool;
import com.obdenix.brokermarkclient.util.HttpUtil;
import com.obdenix.brokermarkclient.util.ImageLoader;
import com.obdenix.brokermarkclient.util.ImageUtils;
import com.obdenix.brokermarkclient.util.JsonConvertor;
import com.obdenix.brokermarkclient.util.SharePreferenceUtil;
import com.obdenix.brokermarkclient.util.UserHabit;
import com.obdenix.brokermarkclient.util.bean.NewUserInfo;
import com.obdenix.brokermarkclient.widget.InfoUpdatePdLayout;
import com.obdenix.brokermarkclient.widget.PhoneCallButton;
import com.obdenix.brokermarkclientv2.utils.typeface.TypefaceHelper;
import com.fenlerel.common.utils.FileUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class AccountAppActivity extends com.obdenix.brokermarkclientv2.controllers.activity.BaseActivity implements OnClickListener, OnFocusChangeListener {
	private InfoUpdatePdLayout userName, mobile, organizationName,checkNu,password,repassword;
	/**
	 * Check-mark buttons shown beside valid fields, plus mobileCheckBtn for captcha and resend and
	 * authCodeBtn for registration.
	 */
	private Button userNameBtn, mobileBtn, organizationBtn, PDBtn, REPDBtn,checkBtn,mobileCheckBtn,authCodeBtn;
	/**
	 * Keys for booleanmap and values of the EditText tags; showError and getFocus also accept each
	 * key plus 100.
	 */
	private static final int USERNAME = 0;
	private static final int ORGANIZATIONNAME = 1;
	private static final int MOBILE = 2;
	private static final int CHECKCODE = 5;
	private static final int PASSWORD = 7;
	private static final int REPASSWORD = 8;
	private static final int PICIMMIT = 6;
	/**
	 * Validity flags keyed by the field constants: a missing key means the field was never
	 * evaluated, and false means it failed. Being static, the map outlives one activity instance,
	 * which is why initFindViewById clears it.
	 */
	private static Map<Integer, Boolean> booleanmap = new HashMap<Integer, Boolean>();
	private TextView cimmitPic,message,checkDisplay,checkDisplayPD;;
	private ImageView headImage, cardIcon, bpic,imageView;
	private TextView title;
	private EditText editText;
	private Button backButton;
	private Typeface font;
	private View mainView;
	private ImageLoader imageLoader;
	/**
	 * Key of the field the last error dialog was about, possibly offset by 100; getFocus uses it
	 * after the dialog closes.
	 */
	private int tag;
	private ProgressBar mobilePb;
	private Context context = this;
	private PopupWindow popupWindow;
	/**
	 * Request codes for onActivityResult; the gallery picker is started with RESULT_REQUEST_CODE
	 * and the camera with CAMERA_REQUEST_CODE.
	 */
	private static final int IMAGE_REQUEST_CODE = 0;
	private static final int CAMERA_REQUEST_CODE = 1;
	private static final int RESULT_REQUEST_CODE = 2;
	/**
	 * File name under external storage where the camera writes the card photo and where
	 * onActivityResult reads it back.
	 */
	private static final String IMAGE_FILE_NAME = "/businissCard.jpg";// 图片名称
	/**
	 * Static copy of the current activity, used by the handler and the worker threads; onCreate
	 * and onRestart point it at this instance.
	 */
	private static Context mContext ;
	private TextView errorInfo;
	private AlertDialog inputDialog;
	private AlertDialog dialog;
	/**
	 * Runs on the main thread and turns the codes posted by worker threads into UI changes:
	 * 200/-200 captcha, 300/-300 SMS code, 60 countdown tick, 500/-500 registration, 600/-600 card
	 * upload, 700/-700 card preview, 800/-800 mobile check. Its count field is shared by the
	 * upload and mobile-check paths, and a success on either path resets it.
	 */
	private Handler handler = new Handler(){
		// 连续失败次数
		int count =0;
		@SuppressWarnings("unchecked")
		public void handleMessage(final android.os.Message msg) {
			super.handleMessage(msg);
			Tool.instance().showProgressBar(null);
			if(msg.what ==200){//图像验证回调
				Map<String, Object> map = (Map<String, Object>) msg.obj;
				Object _ret = map != null ? map.get("ret") : null;
				// -100 stands for no usable ret, so a null map or a missing ret falls through to
				// the failure branch.
				int ret = -100;
				if (_ret != null) {
					ret = (Integer) _ret;
				}
				String messageStr = (map != null && map.get("message") != null) ? map.get("message").toString() : "";
				if(ret == 1){
					// sendCode unlocks checkCode: only after this point does typing a 6-digit code
					// start SaveMobileThread.
					sendCode = true;
					mobileBtn.setVisibility(View.VISIBLE);
					setCheckDisplayString("短信已发出，请注意查收。", checkDisplay);
					inputDialog.dismiss();
					inputDialog = null;
					// recLen must be set before TimerThread starts, because the thread loops while
					// it is above zero; each tick message lowers it by one in this handler.
					recLen = 60;//60秒后取消
					mobileCheckBtn.setEnabled(false);
					new TimerThread().start();
				}else{
					// A rejected answer loads a fresh captcha image and clears the input, so the
					// retry is made against the new image.
					getImageCode();
					setCheckDisplayString(messageStr, message);
					editText.setText("");
					editText.requestFocus();
				}
			}else if(msg.what == -200){//图像验证失败
				getImageCode();
			}else if(msg.what == 300){
				Map<String, Object> map = (Map<String, Object>) msg.obj;
				Object _ret = map != null ? map.get("ret") : null;
				int ret = -100;
				if (_ret != null) {
					ret = (Integer) _ret;
				}
				String message = (map != null && map.get("message") != null) ? map.get("message").toString() : "";
				Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
				if(ret == 1){
					// The confirmed code is kept in NewUserInfo, where registerCheck later reads
					// it as mobileConfirmCode.
					NewUserInfo.inStance().setAuthCode(checkNu.getEditText().getText().toString());
					booleanmap.put(CHECKCODE, true);
					// Clearing sendCode stops checkCode from sending the same code again;
					// checkMobile and clearCheck reset this state when the number changes.
					sendCode = false;
					setCheckDisplayString("验证成功！", checkDisplay);
					checkBtn.setVisibility(View.VISIBLE);
				}else{
					setCheckDisplayString("验证未通过！", checkDisplay);
				}
			}else if(msg.what == -300){
				setCheckDisplayString("验证失败！", checkDisplay);
			}else if(msg.what == 60){
				// From 60 the button shows 59 down to 1 remaining seconds; at 0 it is restyled,
				// re-enabled and a fresh captcha is loaded for the next request.
				recLen--;
				if(recLen >0){
					mobileCheckBtn.setText("重发("+recLen+")");
				}
				if(recLen ==0){
					mobileCheckBtn.setTextColor(getResources().getColor(R.color.White100));
					mobileCheckBtn.setBackgroundResource(R.drawable.btn_login);
					mobileCheckBtn.setText("重发验证码");
					mobileCheckBtn.setEnabled(true);
					getImageCode();
				}
			}else if(msg.what == 500){//注册成功回调
				String alertDialogMsg;

				// registerCheck sets arg1 to 1 on success, so it gets the fixed pending-review
				// text; the server text is used only for a message whose arg1 is 0 and whose obj
				// is non-null.
				if (msg.obj == null || msg.arg1 == 1) {

					alertDialogMsg = "用户保存成功，请等待审核结果。";
				} else {

					alertDialogMsg = msg.obj.toString();

				}

				Dialog alertDialog = new AlertDialog.Builder(mContext).setTitle(getResources().getString(R.string.toasts)).setMessage(alertDialogMsg).setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Auto-login and stored JSON are cleared before returning to
						// LoginActivity, which receives a boolean extra keyed SettingsActivity.
						SharePreferenceUtil.cancelAutoLogin(mContext);
						SharePreferenceUtil.clearAllJson(mContext);

						Intent mainIntent = new Intent(mContext, LoginActivity.class);
						mainIntent.putExtra("SettingsActivity", true);
						startActivity(mainIntent);
					}
				}).create();
				alertDialog.setCanceledOnTouchOutside(false);
				alertDialog.show();

			}else if(msg.what == -500){
				Toast.makeText(mContext, "注册失败", Toast.LENGTH_SHORT).show();
			} else if(msg.what == 600){//上传名片回调
				// For this code obj is the raw JSON string from uploadCard, not a parsed map as
				// with the other codes.
				Map<String, Object> map = JsonConvertor.getMap(msg.obj.toString());
				if(map == null){
					Tool.instance().showTextToast(mContext,"网络异常");
				}else{
					int ret = 0;
					if(map.get("ret")!=null){
						ret = Tool.instance().getInt(map.get("ret"));
					}
					if(map.get("extra")!=null){
						// extra holds the stored file name returned by the server; it builds
						// picurl and is sent as userfile_name on registration, and it is taken
						// even when ret is not 1.
						extra = map.get("extra").toString();
					}
					if(ret == 1){
						// Dropping the cached bitmap makes getPic download the newly uploaded card
						// instead of showing the previous one.
						bm = null;
						if(isDispley){
							bpic.setVisibility(View.GONE);
							isDispley = false;
						}
						booleanmap.put(PICIMMIT, true);
						cimmitEable();
						picurl = "http://sp.research-portal.example/user/userfile.htm?filename="+extra;

						// The thumbnail is first set from the local photo file, then handed to
						// ImageLoader with the server address.
						cardIcon.setImageBitmap(BitmapFactory.decodeFile(Environment.
								getExternalStorageDirectory()+IMAGE_FILE_NAME));
						if(imageLoader == null){
							imageLoader = new ImageLoader(AccountAppActivity.this);
						}
						imageLoader.DisplayImage(picurl, cardIcon, true);
						
						Tool.instance().showTextToast(mContext, "上传名片成功");
						count = 0;
					}else{
						Toast.makeText(mContext, "上传名片失败", Toast.LENGTH_SHORT).show();
					}
				}
			}else if(msg.what == -600){
				// With count starting at 0, the third consecutive failure switches the toast to
				// the server-busy text.
				count ++;
				String info = "未上传名片成功";
				if(count>=3){
					info ="服务器繁忙，建议稍后再试";
				}
				Toast.makeText(mContext, info, Toast.LENGTH_SHORT).show();
			}else if(msg.what == 700){
				Bitmap bm = (Bitmap) msg.obj;
				// bpic is resized to screen width before the bitmap is set; isDispley records that
				// the large preview is open, so the next tap hides it.
				setImageWight(bm,bpic);
				bpic.setImageBitmap(bm);
				bpic.setVisibility(View.VISIBLE);
				isDispley = true;
			}else if(msg.what ==-700){
				Toast.makeText(mContext, "服务器繁忙，建议稍后再试", Toast.LENGTH_SHORT).show();
			}else if(msg.what == 800){//手机验证回调
				setCheckDisplayString(null, checkDisplay);
				mobilePb.setVisibility(View.GONE);
				// Any parsed reply ends the automatic retry run, so the failure counter restarts.
				count = 0;
				Map<String, Object> map = (Map<String, Object>) msg.obj;
				Object _ret = map != null ? map.get("ret") : null;
				int ret = -100;
				if (_ret != null) {
					ret = (Integer) _ret;
				}
				String messageStr = (map != null && map.get("message") != null) ? map.get("message").toString() : "";
				if(ret == 1){//验证通过
					// Only this reply marks MOBILE valid; checkMobile never sets it to true
					// itself.
					booleanmap.put(MOBILE, true);
					if(mobileBtn.getVisibility() == View.GONE){
						mobileBtn.setVisibility(View.VISIBLE);
					}
				}else{
					setCheckDisplayString(messageStr, checkDisplay);
				}
			}else if(msg.what == -800){
				// Retries the mobile check automatically: failures one to four send it again, and
				// the fifth stops retrying and shows the error.
				count ++;
				if(count <5){
					checkMobileRepuest();//重新请求
				}
				if(count >=5){
					mobilePb.setVisibility(View.GONE);
					setCheckDisplayString("服务器繁忙,手机号码验证失败", checkDisplay);
				}
			}
		};
	};
	/**
	 * True while the large card preview bpic is visible.
	 */
	private boolean isDispley = false;
	/**
	 * Set once the SMS is sent after the captcha step; checkCode requires it.
	 */
	private boolean sendCode = false;
	/**
	 * picurl is the server address of the uploaded card and extra its file name; both are set by
	 * the 600 reply.
	 */
	private String picurl,extra;
	/**
	 * Seconds left in the resend countdown, read by TimerThread and lowered by the handler.
	 */
	private int recLen=60 ;//倒计时60秒
	/**
	 * Cached large card bitmap loaded by getPic; set back to null after each successful upload.
	 */
	private Bitmap bm = null;
	/**
	 * Sets a height that keeps the bitmap's aspect ratio at full screen width: a 1000x600 bitmap
	 * on a 1080-pixel-wide screen gives 600*1080/1000 = 648.
	 */
	private void setImageWight(final Bitmap bm2, ImageView bpic2) {
		int sw = Tool.getScreenWidth(this);
		int w = bm2.getWidth();
		int h = bm2.getHeight();
		int sh = h*sw/w;
		LinearLayout.LayoutParams para = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, sh);
		bpic2.setLayoutParams(para);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// mContext is set before the views are built because the handler and worker threads read
		// it.
		mContext = this;
		Tool.instance().setCrashHandler(this);
		// Order matters: views are looked up first, then configured, then given listeners, because
		// the later two steps use the fields filled here.
		initFindViewById();
		initOperation();
		initListener();
	}

	@Override
	protected int initLayoutInflater() {
		return R.layout.account_app_main;
	}

	@Override
	protected void initParam() {
	}

	@Override
	protected void initView() {
	}

	private void initFindViewById() {
		mainView = getWindow().getDecorView();
		headImage = (ImageView) findViewById(R.id.icon_headImage);
		title = (TextView) findViewById(R.id.top_panel_title);
		backButton = (Button) findViewById(R.id.button);
		userName = (InfoUpdatePdLayout) findViewById(R.id.userName);
		mobile = (InfoUpdatePdLayout) findViewById(R.id.mobile);//手机号码
		organizationName = (InfoUpdatePdLayout) findViewById(R.id.organizationName);
		checkNu = (InfoUpdatePdLayout) findViewById(R.id.check_number);//验证码
		password = (InfoUpdatePdLayout) findViewById(R.id.password);
		repassword = (InfoUpdatePdLayout) findViewById(R.id.repassword);
		authCodeBtn = (Button) findViewById(R.id.authCodeBtn);//注册
		mobileBtn = (Button) findViewById(R.id.mobileBtn);//手机号码按钮
		checkBtn = (Button) findViewById(R.id.checkBtn);//验证码按钮
		userNameBtn = (Button) findViewById(R.id.userNameBtn);
		PDBtn = (Button) findViewById(R.id.PDBtn);//输入密码对钩
		REPDBtn = (Button) findViewById(R.id.REPDBtn);//重复输入密码对钩
		organizationBtn = (Button) findViewById(R.id.organizationBtn);
		cimmitPic = (TextView) findViewById(R.id.id_chooseCard);
		cimmitPic.setOnClickListener(this);
		cardIcon = (ImageView) findViewById(R.id.displayCard);
		cardIcon.setOnClickListener(this);
		checkDisplay = (TextView) findViewById(R.id.check_info);
		checkDisplayPD = (TextView) findViewById(R.id.check_pd_info);//密码后面的提示语
		font = Typeface.createFromAsset(getAssets(), "fontawesome-webfont.ttf");
		checkDisplay.setTypeface(font);
		checkDisplayPD.setTypeface(font);
		PhoneCallButton phone1 = (PhoneCallButton) findViewById(R.id.phone_bt1);
		phone1.setPhonenumber(ConVaule.PHONE1);
		phone1.setTypeface(font);
		PhoneCallButton phone2 = (PhoneCallButton) findViewById(R.id.phone_bt2);
		phone2.setPhonenumber(ConVaule.PHONE2);
		phone2.setTypeface(font);
		// The flags are static, so a new screen starts from an empty map instead of the previous
		// visit's results.
		if(booleanmap==null){
			booleanmap = new HashMap<Integer, Boolean>();
		}else{
			booleanmap.clear();
		}
		
		bpic = (ImageView) findViewById(R.id.bigPic);
		bpic.setOnClickListener(this);
		mobileCheckBtn = (Button) findViewById(R.id.moble_check_Btn);
		mobileCheckBtn.setOnClickListener(this);
		mobilePb = (ProgressBar) findViewById(R.id.mobileProgressBar);
		TypefaceHelper.getInstance().setTypeface(backButton, "iconfont.ttf");
		
	}
	
	
	/**
	 * Sets titles, hints and input types for the six fields. The listener set on mobileCheckBtn
	 * here replaces the activity-wide one attached in initFindViewById.
	 */
	private void initOperation() {
		headImage.setVisibility(View.GONE);
		title.setText(R.string.accountApplication);
		userName.setEditHintText(getResources().getString(R.string.enterRealName));
		userName.getEditText().setInputType(InputType.TYPE_CLASS_TEXT);
		setView(userName,R.string.realName);

		mobile.setEditHintText(getResources().getString(R.string.enterMobile));
		mobile.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER);
		setView(mobile, R.string.mobilePhone);
		
		password.setEditHintText(getResources().getString(R.string.enterCheckPd));
		password.getEditText().setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
		setView(password,R.string.setPassword);
		
		repassword.setEditHintText(getResources().getString(R.string.onceAgainPd));
		repassword.getEditText().setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
		setView(repassword, R.string.confirmPd);

		organizationName.setEditHintText(getResources().getString(R.string.enterOrgName));
		organizationName.getEditText().setInputType(InputType.TYPE_CLASS_TEXT);
		setView(organizationName,R.string.organizationName);
		
		checkNu.setEditHintText(getResources().getString(R.string.checkCodeHint));
		checkNu.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER);
		setView(checkNu,R.string.checkCode);
		mobileCheckBtn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Once the SMS code is verified the button only reports that; otherwise name and
				// mobile must both be valid before the captcha dialog opens.
				if(booleanmap.get(CHECKCODE)!=null && booleanmap.get(CHECKCODE)){
					tag = -1;
					showTextInfo("已成功验证");
				}else{
					checkBtn.setVisibility(View.GONE);
					if(checkAll(new int[]{USERNAME,MOBILE})){//步骤一合法，解锁
						showInputDialog();
					}
				}
			}
		});
		setCheckDisplayString(null, checkDisplay);
		Tool.instance().displaySoftKeyBoard(userName.getEditText());
	}
	/**
	 * Clearing the loader cache first forces a new captcha download instead of the cached picture;
	 * the image goes into the dialog's imageView set up in showInputDialog.
	 */
	private void getImageCode() {
		if(imageLoader == null){
			imageLoader = new ImageLoader(this);
		}
		imageLoader.clearCache();
		imageLoader.DisplayImage("http://sp.research-portal.example/jcaptcha?CAPTCHA_SESSION_KEY=j_captcha_response_sms", imageView, false);
	}
	/**
	 * Gives each field a styled title and splits the row 1:15 between title and input by layout
	 * weight; the layout's built-in verification code part is hidden.
	 */
	private void setView(InfoUpdatePdLayout view, int r) {
		view.getTextView().setTypeface(font);
		view.setTitleText(getTitle(r));
		view.getTextView().setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT,1));
		view.getEditText().setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT, 15));
		view.getVerificationCode().setVisibility(View.GONE);
	}
	/**
	 * Builds the field label from the resource text followed by a space and the six_star string,
	 * sized 15 and 13 dp and coloured gray and red.
	 */
	private Spannable getTitle(int string) {
		String content = getResources().getString(string);
		String redStar = getString(R.string.space)+getString(R.string.six_star);
		Spannable spannable = Tool.instance().getSpannableSizeColor(content, redStar,Tool.instance().dip2px(this,15),Tool.instance().dip2px(this,13),getResources().getColor(R.color.gray),getResources().getColor(R.color.red));
		return spannable;
	}
	/**
	 * A null string hides the TextView; any other text is shown after the menu_logo13 string,
	 * drawn with the font loaded in initFindViewById.
	 */
	private void setCheckDisplayString(String string,TextView tv) {
		if(string==null){
			tv.setVisibility(View.GONE);
		}else{
			tv.setTypeface(font);
			tv.setVisibility(View.VISIBLE);
			tv.setText(Tool.instance().getSpannableSizeColor(getString(R.string.menu_logo13), string,Tool.instance().dip2px(this,15),Tool.instance().dip2px(this,13),getResources().getColor(R.color.black),getResources().getColor(R.color.button)));
		}
		
	}
	private void initListener() {
		backButton.setOnClickListener(this);
		// Tags equal the key constants, so TextWatch, onFocusChange and checkName can map a field
		// to its booleanmap entry; checkNu and repassword get no focus listener.
		userName.getEditText().setTag(0);
		userName.getEditText().addTextChangedListener(new TextWatch(userName.getEditText()));
		userName.getEditText().setOnFocusChangeListener(this);
		organizationName.getEditText().setTag(1);
		organizationName.getEditText().addTextChangedListener(new TextWatch(organizationName.getEditText()));
		organizationName.getEditText().setOnFocusChangeListener(this);
		mobile.getEditText().setTag(2);
		mobile.getEditText().addTextChangedListener(new TextWatch(mobile.getEditText()));
		mobile.getEditText().setOnFocusChangeListener(this);
		checkNu.getEditText().setTag(5);
		checkNu.getEditText().addTextChangedListener(new TextWatch(checkNu.getEditText()));
		password.getEditText().setTag(7);
		password.getEditText().addTextChangedListener(new TextWatch(password.getEditText()));
		password.getEditText().setOnFocusChangeListener(this);
		repassword.getEditText().setTag(8);
		repassword.getEditText().addTextChangedListener(new TextWatch(repassword.getEditText()));
		authCodeBtn.setOnClickListener(this);
		mobileBtn.setOnClickListener(this);
	}
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		int tag = (Integer) v.getTag();
		switch (tag) {
		case USERNAME:
			// Leaving a valid name field shows its check mark; checkName hides it while the text
			// is too short.
			if(!hasFocus && booleanmap.get(tag)!=null &&booleanmap.get(tag)){
				displayInfo(tag,true);
			}
			break;
		case MOBILE:
			// Only an explicit false gives the length error; a number not yet judged by the server
			// leaves no message.
			if(!hasFocus && booleanmap.get(tag)!=null &&!booleanmap.get(tag)){
				if(mobile.getVisibility()==View.VISIBLE){
					mobileBtn.setVisibility(View.GONE);
				}
				setCheckDisplayString("手机号码长度错误", checkDisplay);
			}
			break;
		case ORGANIZATIONNAME:
			if(!hasFocus && booleanmap.get(tag)!=null &&booleanmap.get(tag)){
				displayInfo(tag,true);
			}
			break;
		case PASSWORD://first
			// On leaving the first password field, a valid value shows the check mark and warns
			// only if the repeat field is non-empty and differs; an invalid value gives the length
			// message for 1 to 5 characters and the enter-password prompt otherwise.
			if(!hasFocus){
				if(booleanmap.get(tag)!=null &&booleanmap.get(tag)){
					PDBtn.setVisibility(View.VISIBLE);
					if(repassword.getEditText().getText().toString().length()>0 && !password.getEditText().getText().toString().equals(repassword.getEditText().getText().toString())){
						setCheckDisplayString("两次输入的密码不一致", checkDisplayPD);
					}else{
						setCheckDisplayString(null, checkDisplayPD);
					}
				}else{
					PDBtn.setVisibility(View.GONE);
					if(password.getEditText().getText().toString().length()<6 && password.getEditText().getText().toString().length()>0){
						setCheckDisplayString("密码长度小于6", checkDisplayPD);
					}else{
						setCheckDisplayString("请输入密码", checkDisplayPD);
					}
				}
			}
			break;

		default:
			break;
		}
	}
	/**
	 * Only restyles the register button; clicks are still checked by checkAll in onClick.
	 */
	private void cimmitEable(){//注册按钮是否可用
		if(register()){
			authCodeBtn.setBackgroundResource(R.drawable.btn_login);
			authCodeBtn.setTextColor(getResources().getColor(R.color.White100));
		}else{
			authCodeBtn.setBackgroundResource(R.drawable.settings_btn_bg_seletor);
			authCodeBtn.setTextColor(getResources().getColor(R.color.gray));
		}
	}
	/**
	 * 注册按钮是否可用
	 */
	private boolean register(){
		// True only when all seven flags are present and true; the first missing or false flag
		// ends the loop.
		boolean isAble = true;
		int[] keys = new int[]{USERNAME,MOBILE,CHECKCODE,ORGANIZATIONNAME,PICIMMIT,PASSWORD,REPASSWORD};
		for(int i =0; i<keys.length; i++){
			if(booleanmap.get(keys[i])==null || !booleanmap.get(keys[i])){
				isAble =false;
				break;
			}
		}
		return isAble;
	}
	/**
	 * Under 2 characters marks the field invalid and hides its mark, and 2 or more marks it valid.
	 * Past 15 characters the character before the cursor is removed: typing a 16th character at
	 * the end deletes it and puts the cursor at 15. setText re-enters this watcher, which then
	 * sees 15 characters and stops.
	 */
	private void checkName(EditText editText, Editable s) {//姓名或单位名称
		int code = Integer.parseInt(editText.getTag().toString());
		String userNames = editText.getText().toString();
		if(userNames.length()<2){
			booleanmap.put(code, false);
			displayInfo(code,false);
		}else{
			booleanmap.put(code, true);
			int selectionStart = editText.getSelectionStart();
			int selectionEnd = editText.getSelectionEnd();
			if (userNames.length() > 15 && selectionStart>0) {
				s.delete(selectionStart - 1, selectionEnd);
				editText.setText(s);
				editText.setSelection(15);
			}
		}
	}
	/**
	 * Only the name and organization marks are handled; INVISIBLE keeps the mark's space in the
	 * layout.
	 */
	private void displayInfo(int code,boolean isShow) {
		View v = null;
		switch (code) {
		case USERNAME:
			v = userNameBtn;
			break;
		case ORGANIZATIONNAME:
			v = organizationBtn;
			break;
		default:
			break;
		}
		if(v!=null){
			if(isShow){
				v.setVisibility(View.VISIBLE);
			}else{
				v.setVisibility(View.INVISIBLE);
			}
		}
	}
	private void checkMobile(Editable s) {//手机号码
		// Any edit of the number voids a completed SMS verification, since that code belongs to
		// the old number.
		if(booleanmap.get(CHECKCODE)!=null && booleanmap.get(CHECKCODE)){
			clearCheck();
		}
		booleanmap.put(CHECKCODE, false);
		EditText editText = mobile.getEditText();
		String phone = editText.getText().toString();
		// Fewer than 11 digits is invalid at once; exactly 11 shows the spinner and asks the
		// server, and the handler sets MOBILE from the reply.
		if(phone.length()<11){
			if(mobile.getVisibility()== View.VISIBLE){
				mobileBtn.setVisibility(View.GONE);
			}
			booleanmap.put(MOBILE, false);
		}else{
			int selectionStart = editText.getSelectionStart();
			int selectionEnd = editText.getSelectionEnd();
			if (phone.length()==11) {
				setCheckDisplayString(null, checkDisplay);
				mobilePb.setVisibility(View.VISIBLE);
				checkMobileRepuest();
			}
			// A 12th digit is removed again; setText re-enters this watcher with 11 digits, which
			// starts the server check.
			if (phone.length() > 11 && selectionStart>0) {
				s.delete(selectionStart - 1, selectionEnd);
				editText.setText(s);
				editText.setSelection(11);
			}
		}
	}
	/**
	 * The message starts as -800 and becomes 800 only for a non-empty body, so a blank reply and
	 * an exception are both reported as failures and count toward the handler's retry limit.
	 */
	private void checkMobileRepuest() {
		final String url = "https://sp.research-portal.example/user/checkMobile.json?mobile="+mobile.getEditText().getText().toString();
		new Thread(new Runnable() {
			public void run() {
				Message msg = new Message();
				msg.what = -800;
				try {
					String rsult = HttpUtil.getRequest(url, context);
					if(rsult!=null && !rsult.trim().equals("")){
						Map<String, Object> map = JsonConvertor.getMap(rsult);
						msg.what = 800;
						msg.obj = map;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				handler.sendMessage(msg);
			}
		}).start();
	}
	/**
	 * At exactly 6 digits, and only if the code is not yet verified and an SMS was sent, the code
	 * goes to the server; a 7th character is removed the same way as in checkName.
	 */
	private void checkCode(EditText editText, Editable s) {//验证码
		String check = editText.getText().toString();
		int selectionEnd = editText.getSelectionEnd();
		int selectionStart = editText.getSelectionStart();
		if (check.length()==6) {
			if(booleanmap.get(CHECKCODE)==null || !booleanmap.get(CHECKCODE)){
				if(sendCode){
					Tool.instance().showProgressBar(context);
					new SaveMobileThread().start();
				}
			}
		}
		if (check.length() > 6 && selectionStart>0) {
			s.delete(selectionStart - 1, selectionEnd);
			editText.setText(s);
			editText.setSelection(6);
		}
	}
	/**
	 * Handles both password fields, told apart by tag. Any mismatch first clears REPASSWORD and
	 * warns only if it had been valid. Six or more letters and digits mark the first field valid,
	 * and both fields become valid once the texts match; past 20 characters the last typed one is
	 * removed. Any other character is rejected and removed.
	 */
	private void checkPassword(EditText editText, Editable s) {//密码
		int code = (Integer) editText.getTag();
		String pd = editText.getText().toString();
		if(!password.getEditText().getText().toString().equals(repassword.getEditText().getText().toString())){
			REPDBtn.setVisibility(View.INVISIBLE);
			if(booleanmap.get(REPASSWORD)!=null && booleanmap.get(REPASSWORD)){
				setCheckDisplayString("两次输入的密码不一致", checkDisplayPD);
			}
			booleanmap.put(REPASSWORD, false);
		}
		int selectionStart = editText.getSelectionStart();
		int selectionEnd = editText.getSelectionEnd();
		// The + in the pattern needs at least one character, so an empty field goes to the else
		// branch and changes nothing.
		if(pd.matches("^[0-9a-zA-Z]+$")){
			if(pd.length()<6){
				booleanmap.put(code, false);
				REPDBtn.setVisibility(View.GONE);
				if(code==PASSWORD){
					PDBtn.setVisibility(View.GONE);
				}
			}else{
				if(code==PASSWORD){//第一个密码框
					booleanmap.put(PASSWORD, true);
				}
				if(password.getEditText().getText().toString().equals(repassword.getEditText().getText().toString())){
					booleanmap.put(PASSWORD, true);
					booleanmap.put(REPASSWORD, true);
					PDBtn.setVisibility(View.VISIBLE);
					REPDBtn.setVisibility(View.VISIBLE);
					setCheckDisplayString(null, checkDisplayPD);
				}else{
					// The mismatch warning waits until both fields have the same length, so it
					// does not appear while the repeat is still being typed.
					if(booleanmap.get(PASSWORD)!=null && booleanmap.get(PASSWORD) &&password.getEditText().getText().toString().length()==repassword.getEditText().getText().toString().length()&& !password.getEditText().getText().toString().equals(repassword.getEditText().getText().toString())){
						setCheckDisplayString("两次输入的密码不一致", checkDisplayPD);
						REPDBtn.setVisibility(View.INVISIBLE);
						booleanmap.put(REPASSWORD, false);
					}
					if (pd.length() > 20) {
						if(selectionStart>0){
							s.delete(selectionStart - 1, selectionEnd);
							editText.setText(s);
							editText.setSelection(20);
						}
						Tool.instance().showTextToast(mContext, "密码长度不能超过20个字符");
					}
				}
			}
		}else{
			if(pd!=null && !pd.equals("")){
				Tool.instance().showTextToast(mContext, "密码只能由数字、字母组成！");
				if(pd.length()>0){
					if(selectionStart>0){
						s.delete(selectionStart - 1, selectionEnd);
						
						editText.setText(s);
						try {
							// If the deletion removed a selection of several characters,
							// pd.length()-1 can lie past the new end; the catch then puts the
							// cursor at the end.
							editText.setSelection(pd.length()-1);
						} catch (Exception e) {//防止出现java.lang.IndexOutOfBoundsException
							editText.setSelection(s.length());
						}
						
					}else{
						editText.setText("");
					}
				}
			}
		}
	}
	
	/**
	 * Checks keys in the given order and reports only the first failure: a missing flag as
	 * key+100, meaning the field was never touched, and a false one as key. Null or empty input
	 * returns false.
	 */
	private boolean checkAll(int[] keys){
		if(keys!=null && keys.length>0){
			for (int key : keys) {
				if(booleanmap.get(key)==null){
					showError(key+100);
					return false;
				}else if(!booleanmap.get(key)){
					showError(key);
					return false;
				}
			}
		}else{
			return false;
		}
		return true;
	}
	/**
	 * Example: an untouched mobile field gives 102, which prompts for a number, while a too-short
	 * one gives 2 and the length text. The key is kept in tag so the dialog's close handlers can
	 * focus that field.
	 */
	private void showError(int key) {
		String mesaage = "";
		switch (key) {
		case USERNAME+100:
		case USERNAME:
			if(userName.getEditText().getText().toString().length()==0){
				mesaage = getString(R.string.enterRealName);
			}else{
				mesaage = "姓名长度不能小于两个字符";
			}
			break;
		case ORGANIZATIONNAME+100:
		case ORGANIZATIONNAME:
			if(organizationName.getEditText().getText().toString().length()==0){
				mesaage = getString(R.string.enterOrgName);
			}else{
				mesaage = "名称长度不能小于两个字符";
			}
			break;
		case MOBILE+100:
		case MOBILE:
			if(mobile.getEditText().getText().toString().length()==0){
				mesaage = getString(R.string.enterMobile);
			}else{
				mesaage = "手机号码长度有误";
			}
			break;
		case CHECKCODE+100:
		case CHECKCODE:
			mesaage = getString(R.string.step2);
			break;
		case PICIMMIT+100:
		case PICIMMIT:
			mesaage = "请上传名片";
			break;
		case PASSWORD:
			mesaage = "密码必须由6个或以上的字母、数字组成（字母区分大小写）";
			break;
		case PASSWORD+100:
			mesaage = getString(R.string.setPassword);
			break;
		case REPASSWORD:
			mesaage = "两次输入的密码不一致";
			break;
		case REPASSWORD+100:
			mesaage = getString(R.string.onceAgainPd);
			break;
		default:
			break;
		}
		tag = key;
		if(!mesaage.equals("")){
			showTextInfo(mesaage);
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button:
			finish();
			break;
		
		case R.id.moble_check_Btn:
			if(checkAll(new int[]{USERNAME,MOBILE})){//步骤一合法，解锁
				showInputDialog();
			}
			break;
		case R.id.id_chooseCard:
			// The keyboard is hidden before the photo menu opens.
			InputMethodManager imm = (InputMethodManager)this.getSystemService(
				    Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(mainView.getWindowToken(), 0); //强制隐藏键盘
			showPhotoDialog();
			break;
		// Tapping the thumbnail or the preview toggles the large preview; opening it starts
		// getPic, which downloads only when no bitmap is cached.
		case R.id.displayCard:
		case R.id.bigPic:
			if(isDispley){
				bpic.setVisibility(View.GONE);
				isDispley = false;
			}else{
				Tool.instance().showProgressBar(context);
				new getPic().start();
			}
			break;
		case R.id.authCodeBtn://注册按钮
			// Keys are checked in this order, so the error shown is for the first failing field in
			// it.
			if(checkAll(new int[]{USERNAME,MOBILE,CHECKCODE,ORGANIZATIONNAME,PICIMMIT,PASSWORD,REPASSWORD})){
				registerCheck();
			}
			break;
		case R.id.readModelCancel:
			if (popupWindow != null && popupWindow.isShowing()) {
				popupWindow.dismiss();
			}
			break;
		case R.id.camera://进入摄像界面
			
			Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			
			// 判断存储卡是否可以用，可用进行存储
			if (FileUtils.hasSdcard()) {

				// With storage present the camera writes to the same external file that
				// onActivityResult reads back for CAMERA_REQUEST_CODE.
				intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT,
						Uri.fromFile(new File(Environment
								.getExternalStorageDirectory(),
								IMAGE_FILE_NAME)));
			}

			startActivityForResult(intentFromCapture, CAMERA_REQUEST_CODE);
			popupWindow.dismiss();
			
			break;
		case R.id.picture://从相册中获取
			Intent intentFromGallery = new Intent();
			// 设置文件类型
			intentFromGallery.setType("image/*");
			intentFromGallery.setAction(Intent.ACTION_GET_CONTENT);

			startActivityForResult(intentFromGallery, RESULT_REQUEST_CODE);
			popupWindow.dismiss();
			
			break;

		default:
			break;
		}
	}
	// 显示错误信息
	private void showTextInfo(String mesaage) {
		// The dialog is built once and reused; while it is showing, a new message is dropped
		// rather than replacing the text.
		if (dialog == null) {
			LinearLayout parent = (LinearLayout) getLayoutInflater().inflate(R.layout.dialog_showerror, null, false);
			errorInfo = (TextView) parent.findViewById(R.id.content);
			TextView Ok = (TextView) parent.findViewById(R.id.Ok_btn);
			Ok.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					getFocus(tag);
				}
			});
			AlertDialog.Builder builder = new Builder(this);
			dialog = builder.create();
			dialog.setView(parent);
			dialog.setCanceledOnTouchOutside(true);
			dialog.setCancelable(true);
			dialog.setOnCancelListener(new OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					getFocus(tag);
				}
			});
		}
		if (!dialog.isShowing()) {
			errorInfo.setText(mesaage);
			dialog.show();
		}
	}
	/**
	 * Strips the +100 offset used for untouched fields, so both error codes focus the same
	 * EditText; PICIMMIT and unknown keys move no focus.
	 */
	private void getFocus(int tag){
		EditText editText = null;
		tag = tag>=100?tag-100:tag;
		switch (tag) {
		case USERNAME:
			editText = userName.getEditText();
			break;
		case ORGANIZATIONNAME:
			editText = organizationName.getEditText();
			break;
		case MOBILE:
			editText = mobile.getEditText();
			break;
		case CHECKCODE:
			editText = checkNu.getEditText();
			break;
		case PASSWORD:
			editText = password.getEditText();
			break;
		case REPASSWORD:
			editText = repassword.getEditText();
			break;
		default:
			break;
		}
		if(editText!=null){
			editText.requestFocus();
		}
	}
	/**
	 * Resets the SMS step: clears the code, its flag and the notice, hides the check mark, and
	 * requires a newly sent SMS before checkCode sends again.
	 */
	private void clearCheck() {
		checkNu.getEditText().setText("");
		booleanmap.put(CHECKCODE, false);
		setCheckDisplayString(null, checkDisplay);
		checkBtn.setVisibility(View.GONE);
		sendCode = false;
	}

	/**
	 * Posts the form on a worker thread. The confirm code comes from NewUserInfo, stored on SMS
	 * success, and userfile_name is the extra returned by the card upload. Only a ret that parses
	 * to 1 posts 500; a null body, a missing ret, any other value or an exception posts -500.
	 */
	private void registerCheck() {//注册
		
		new Thread(){
			public void run()
			{
				super.run();
				try{
					String url = "https://sp.research-portal.example/user/register.json";
					Map<String,String> param = new HashMap<String, String>();
					param.put("customerName", organizationName.getEditText().getText().toString());
					param.put("realName", userName.getEditText().getText().toString());
					param.put("mobile", mobile.getEditText().getText().toString());
					param.put("mobileConfirmCode", NewUserInfo.inStance().getAuthCode());
					param.put("password", password.getEditText().getText().toString());
					param.put("userfile_name", extra);
					String result = HttpUtil.getPostRequest(mContext,url,param, false);
					if(result!=null){
						Map<String, Object> map = JsonConvertor.getMap(result);
						if(map!=null&&map.get("ret")!=null){
							int ret = Integer.parseInt(map.get("ret").toString());
							if(ret ==1){
								Message msg = new Message();
								if (map.get("message")!= null)
									msg.obj = map.get("message");
								msg.arg1 = 1;
								msg.what = 500;
								handler.sendMessage(msg);
								return;
							}
						}
					}
					handler.sendEmptyMessage(-500);
				}catch(Exception e){
					e.printStackTrace();
					handler.sendEmptyMessage(-500);
				}
			};
		}.start();
	}
	/**
	 * The popup is inflated and wired on first use and shown centered; later calls only show it
	 * again at bottom-right when it is hidden.
	 */
	private void showPhotoDialog() {
		if(popupWindow==null){
			/**
			 * 加载拍照/相册菜单布局并设置监听事件
			 */
			View readModelView = getLayoutInflater().inflate(R.layout.dialog_faceimage, null);
			popupWindow = new PopupWindow(readModelView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
			/**
			 * 设置动画样式,popupwinddow显示的位置
			 */
			popupWindow.showAtLocation(mainView, Gravity.CENTER, 0, 0);
			popupWindow.setAnimationStyle(R.style.dialogAnimation);
			ColorDrawable dw = new ColorDrawable(0x00000000);  
			popupWindow.setBackgroundDrawable(dw);
			popupWindow.update();  
			Button btnCamera = (Button) readModelView.findViewById(R.id.camera);//拍照
			Button btnPic = (Button) readModelView.findViewById(R.id.picture);//照片查出
			Button readModelCancel = (Button) readModelView.findViewById(R.id.readModelCancel);//取消
			
			btnCamera.setTypeface(font);
			btnPic.setTypeface(font);
			readModelCancel.setOnClickListener(this);
			btnCamera.setOnClickListener(this);
			btnPic.setOnClickListener(this);
		}else if(!popupWindow.isShowing()){
			popupWindow.showAtLocation(mainView,  Gravity.BOTTOM | Gravity.RIGHT, 0, 0);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled camera or gallery screen returns nothing to process.
		if(resultCode != RESULT_CANCELED){
		switch (requestCode) {
		case IMAGE_REQUEST_CODE:
			Uri uri = data.getData();
			Tool.instance().startPhotoZoom0(uri,this);
			break;
		case RESULT_REQUEST_CODE:
			// The picked image is loaded, downscaled, saved to BUSINISS_CARD_PATH and then
			// uploaded from that path; a failed save is reported like a failed upload.
			if(data!=null){
				Bitmap bm = getPath(data);
				if(bm!=null){
					bm = changePix(bm);
					if(Tool.instance().saveJPGE_After(bm, UserHabit.BUSINISS_CARD_PATH) != null){
						Tool.instance().showProgressBar(context);
						uploadCard();
					}else{
						handler.sendEmptyMessage(-600);
					}
				}
			}
			break;
		case CAMERA_REQUEST_CODE:
			
			// 判断存储卡是否可以用，可用进行存储
			if (FileUtils.hasSdcard()) {

				Bitmap bm = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory()+"/businissCard.jpg");
				if(bm!=null){
					bm = changePix(bm);
					if(Tool.instance().saveJPGE_After(bm, UserHabit.BUSINISS_CARD_PATH) != null){
						Tool.instance().showProgressBar(context);
						uploadCard();
					}else{
						handler.sendEmptyMessage(-600);
					}
				}
			}else{
				Toast.makeText(this, "未找到存储卡，无法存储照片！",Toast.LENGTH_LONG).show();
			}
			break;
		default:
			break;
		}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	/**
	 * Caps the longer side at 1000 pixels and keeps the ratio with integer division: 4000x3000
	 * becomes 1000x750, and 800x1200 becomes 666x1000. Smaller images are returned unchanged.
	 */
	private Bitmap changePix(Bitmap bm){
		int W = bm.getWidth();
		int H = bm.getHeight();
		int top = 1000;
		if(W>H){
			if(W>top){
				bm = ImageUtils.zoomBitmap(bm, top,top*H/W);
			}
		}else{
			if(H>top){
				bm = ImageUtils.zoomBitmap(bm, top*W/H ,top);
			}
		}
		return bm;
	}
	/**
	 * Uploads the saved card file under the field name userfile; the raw reply string goes to the
	 * handler as 600 and is parsed there, while a null reply or an exception posts -600.
	 */
	private void uploadCard() {
		new Thread(){
			public void run() {
				super.run();
				try{
					Message msg = null;
					String url ="http://sp.research-portal.example/user/uploadUserFile.json";
					String path = UserHabit.BUSINISS_CARD_PATH;
					String json = HttpUtil.upload(path, "userfile", url, mContext);
					if(json!=null){
						msg = new Message();
						msg.obj = json;
						msg.what = 600;
						handler.sendMessage(msg);
					}else{
						handler.sendEmptyMessage(-600);
					}
				}catch(Exception e){
					e.printStackTrace();
					handler.sendEmptyMessage(-600);
				}
			};
		}.start();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	private void DataResum(){
		if(!NewUserInfo.isClear){
			
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Another instance may have replaced the static mContext while this one was stopped.
		mContext = this;
		getFocus(USERNAME);
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Each return to the screen puts focus back on the name field.
		getFocus(USERNAME);
	}

	/**
	 * 从相册获取图片
	 */
	private Bitmap getPath(Intent data) {
		// Returns null if the provider cannot supply the image, and onActivityResult then has
		// nothing to upload.
		Bitmap bm = null;
		ContentResolver resolver = getContentResolver();

		// 照片的原始资源地址
		Uri originalUri = data.getData();
		try {
			// 使用ContentProvider通过URI获取原始图片
			bm = MediaStore.Images.Media.getBitmap(resolver, originalUri);
			
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bm;
	}
	// 重发验证码倒计时
	class TimerThread extends Thread{
		/**
		 * Posts one tick per second while recLen is above zero; the handler lowers recLen, so this
		 * thread stops after the tick that brings it to 0.
		 */
		public void run()
		{
			try
			{
				while(recLen>0)
				{
					Thread.sleep(1000);
					Message message = new Message();
					message.what = 60;
					handler.sendMessage(message);
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}
	// 校验短信验证码
	class SaveMobileThread extends Thread {
		@Override
		public void run() {
			// Sends the mobile number and the typed code. A parsed reply goes out as 300 even when
			// it rejects the code, and the handler decides from ret; a null reply or an exception
			// gives -300.
			try {
				String code = checkNu.getEditText().getText().toString();
				String url = "https://sp.research-portal.example/user/checkMobileConfirm.json";
				Map<String, String> params = new HashMap<String, String>();
				params.put("mobile", mobile.getEditText().getText().toString());
				params.put("code", code);

				String jsonContent = HttpUtil.postRequest(
						mContext, url, params, false);
				if (jsonContent != null) {
					Map<String, Object> listMap = JsonConvertor
							.getMap(jsonContent);
					Message msg = new Message();
					msg.obj = listMap;
					msg.what = 300;
					handler.sendMessage(msg);
				}else{
					handler.sendEmptyMessage(-300);
				}
			} catch (Exception e) {
				e.printStackTrace();
				handler.sendEmptyMessage(-300);
			}
		}

	}
	//检查图形验证码
	private class ConfirmCodeThread extends Thread {
		/**
		 * The captcha answer typed in the dialog, captured when the thread is created.
		 */
		private String picCode;
		public ConfirmCodeThread(String picCode) {
			this.picCode = picCode;
		}
		@Override
		public void run() {
			try {
				// Sends the real name, the mobile number and the captcha answer; a ret of 1 in the
				// 200 reply means the server sent the SMS.
				Map<String, String> parms = new HashMap<String, String>();
				parms.put("realname", userName.getEditText().getText().toString());
				parms.put("mobile", mobile.getEditText().getText().toString());
				parms.put("j_captcha_response_sms", picCode);
				String json = HttpUtil.postRequest(mContext,
						"https://sp.research-portal.example/user/genMobileConfirmCode.json",
						parms, true);
				if (json != null) {
					Map<String, Object> listMap = JsonConvertor.getMap(json);
					Message msg = new Message();
					msg.what = 200;
					msg.obj = listMap;
					handler.sendMessage(msg);
				}else{
					handler.sendEmptyMessage(-200);
				}
			} catch (Exception e) {
				e.printStackTrace();
				handler.sendEmptyMessage(-200);
			}
		}
		
	}
	/**
	 * Built on first use; later calls fetch a new captcha and clear the answer and message before
	 * showing the dialog again. Submit needs exactly 4 characters before ConfirmCodeThread starts.
	 */
	private void showInputDialog() {
		if(inputDialog!=null){
			getImageCode();
			inputDialog.show();
			editText.setText("");
			message.setText("");
		}else{
			
			View parent = LayoutInflater.from(this).inflate(R.layout.dialog_of_checkcode, null, false);
			message = (TextView) parent.findViewById(R.id.dialog_info);
			editText = (EditText) parent.findViewById(R.id.dialog_editor);
			imageView = (ImageView) parent.findViewById(R.id.dialog_image);
			getImageCode();
			imageView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					getImageCode();
				}
			});
			getImageCode();
			Button button = (Button) parent.findViewById(R.id.dialog_commit);
			button.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					String picCode = editText.getText().toString();
					if(picCode!=null && picCode.length()==4){
						Tool.instance().showProgressBar(context);
						new ConfirmCodeThread(picCode).start();
					}else{
						setCheckDisplayString("请输入正确的的图形码", message);
					}
				}

			});
			AlertDialog.Builder builder = new Builder(context);
			inputDialog = builder.create();
			inputDialog.setView(parent);
			inputDialog.setCanceledOnTouchOutside(true);
			inputDialog.show();
		}
	}
	private class TextWatch implements TextWatcher {
		private EditText editText;
		public TextWatch(EditText editText) {
			this.editText = editText;
		}
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}
		@Override
		public void afterTextChanged(Editable s) {
			// The EditText's tag picks the validation rule, and cimmitEable then refreshes the
			// register button after every edit.
			int tag = (Integer) editText.getTag();
			switch (tag) {
			case USERNAME:
			case ORGANIZATIONNAME:
				checkName(editText, s);
				break;
			case MOBILE:
				checkMobile(s);
				break;
			case CHECKCODE:
				checkCode(editText, s);
				break;
			case PASSWORD:
			case REPASSWORD:
				checkPassword(editText, s);
				break;
			default:
				break;
			}
			cimmitEable();
		}
	}
	/**
	 * 加载名片大图
	 */
	private class getPic extends Thread{
		/**
		 * Starts as -700 and becomes 700 only when a bitmap is available. The card is downloaded
		 * from picurl with a 3-second connect timeout, and only an HTTP 200 response is decoded;
		 * the result stays cached in bm for later taps.
		 */
		public void run() {
			Message msg = new Message();
			msg.what= -700;
			if(bm ==null){
				try {
					URL Url = new URL(picurl);
					HttpURLConnection connection = (HttpURLConnection) Url
							.openConnection();
					connection.setConnectTimeout(3 * 1000);
					connection.setRequestMethod("GET");
					try {
						InputStream inputStream = connection.getInputStream();
						try {
							if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
								bm = BitmapFactory.decodeStream(inputStream);
							}
						} finally {
							inputStream.close();
						}
					} finally {
						connection.disconnect();
					}
				} catch (MalformedURLException e) {
					e.printStackTrace();
				} catch (ProtocolException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				
			}
			if(bm !=null){
				msg.what = 700;
				msg.obj=bm;
			}
			handler.sendMessage(msg);
		}
	}
}
