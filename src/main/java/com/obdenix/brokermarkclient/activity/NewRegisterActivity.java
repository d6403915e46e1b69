/*
 * Shows a registrant's details read-only, takes a password twice and posts the registration from a
 * worker thread. initOperation fills each info row from the NewUserInfo singleton and shows the
 * business-card bitmap passed in the intent. The register button runs commit, which checks the
 * password and then calls registerCheck. registerCheck reports back only through handler: what 100
 * for success and -100 for every failure. On success a dialog clears the stored login data and
 * opens LoginActivity.
 */
package com.obdenix.brokermarkclient.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.systemUtil.ExitApplication;
import com.obdenix.brokermarkclient.tool.Tool;
import com.obdenix.brokermarkclient.util.HttpUtil;
import com.obdenix.brokermarkclient.util.ImageLoader;
import com.obdenix.brokermarkclient.util.JsonConvertor;
import com.obdenix.brokermarkclient.util.SharePreferenceUtil;
import com.obdenix.brokermarkclient.util.bean.NewUserInfo;
import com.obdenix.brokermarkclient.widget.InfoUpdatePdLayout;
import com.obdenix.brokermarkclientv2.utils.typeface.TypefaceHelper;

import java.util.HashMap;
import java.util.Map;

public class NewRegisterActivity extends com.obdenix.brokermarkclientv2.controllers.activity.BaseActivity
		implements View.OnClickListener {
	
	private ImageView headImage;
	private TextView title;
	private Button backButton;
	private InfoUpdatePdLayout orgNameIn;
	private InfoUpdatePdLayout userNameIn;
	private InfoUpdatePdLayout PositionIn;	
	private InfoUpdatePdLayout mobileIn;
	private InfoUpdatePdLayout EmailIn;
	private InfoUpdatePdLayout newPasswordIn;
	private InfoUpdatePdLayout resetNewPdIn;
	private ImageView businessCardImg;
	private Button register;
	/**
	 * Business-card image passed in under the "BITMAPCARD" intent extra; stays null when the extra
	 * is absent.
	 */
	private Bitmap bitmap;
	
	@SuppressWarnings("deprecation")
	private ImageLoader imageLoader;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initFindViewById must run first, because initOperation and initListener use the view
		// fields it sets.
		initFindViewById();
		initOperation();
		initListener();
	}

	@Override
	protected void initParam() {
	
	}

	@Override
	protected void initView() {
		
	}
	
	@Override
	protected int initLayoutInflater() {
		return R.layout.newregister_main;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
	}
	
	@SuppressWarnings({ "deprecation"})
	private void initFindViewById() {
		headImage = (ImageView)findViewById(R.id.icon_headImage);
		title = (TextView)findViewById(R.id.top_panel_title);
		backButton = (Button)findViewById(R.id.button);
		orgNameIn = (InfoUpdatePdLayout)findViewById(R.id.orgNameIn);
		userNameIn = (InfoUpdatePdLayout)findViewById(R.id.userNameIn);
		PositionIn = (InfoUpdatePdLayout)findViewById(R.id.PositionIn);
		mobileIn = (InfoUpdatePdLayout)findViewById(R.id.mobileIn);
		EmailIn = (InfoUpdatePdLayout)findViewById(R.id.EmailIn);
		newPasswordIn = (InfoUpdatePdLayout)findViewById(R.id.newPasswordIn);
		resetNewPdIn = (InfoUpdatePdLayout)findViewById(R.id.resetNewPdIn);
		businessCardImg = (ImageView)findViewById(R.id.businessCardImg);
		TypefaceHelper.getInstance().setTypeface(backButton, "iconfont.ttf");
		register = (Button)findViewById(R.id.register);
	}
	
	
	private void initOperation() {
		bitmap = getIntent().getParcelableExtra("BITMAPCARD");
		// The card image is set only when the caller supplied one, so the ImageView otherwise
		// keeps its layout default.
		if(bitmap != null){
			businessCardImg.setImageBitmap(bitmap);
		}
		headImage.setVisibility(View.GONE);
		title.setText(R.string.registerCheck);
		// Each info row is filled from NewUserInfo and disabled, so only the two password rows
		// below can be edited.
		orgNameIn.setTitleText(getResources().getString(R.string.organizationName));
		orgNameIn.getEditText().setEnabled(false);
		orgNameIn.getEditText().setText(NewUserInfo.inStance().getOrgName());
		orgNameIn.getEditText().setInputType(InputType.TYPE_CLASS_TEXT);
		userNameIn.setTitleText(getResources().getString(R.string.realName));
		userNameIn.getEditText().setEnabled(false);
		userNameIn.getEditText().setText(NewUserInfo.inStance().getRealName());
		userNameIn.getEditText().setInputType(InputType.TYPE_CLASS_TEXT);
		PositionIn.setTitleText(getResources().getString(R.string.Position));
		PositionIn.getEditText().setEnabled(false);
		PositionIn.getEditText().setText(NewUserInfo.inStance().getPosition());
		PositionIn.getEditText().setInputType(InputType.TYPE_CLASS_TEXT);
		mobileIn.setTitleText(getResources().getString(R.string.mobilePhone));
		mobileIn.getEditText().setEnabled(false);
		mobileIn.getEditText().setText(NewUserInfo.inStance().getMobile());
		mobileIn.getEditText().setInputType(InputType.TYPE_CLASS_TEXT);
		EmailIn.setTitleText(getResources().getString(R.string.Eemail));
		EmailIn.getEditText().setEnabled(false);
		EmailIn.getEditText().setText(NewUserInfo.inStance().getEmil());
		EmailIn.getEditText().setInputType(InputType.TYPE_CLASS_TEXT);
		newPasswordIn.setTitleText(getResources().getString(R.string.checkPd));
		newPasswordIn.setEditHintText(getResources().getString(R.string.enterCheckPd));
		resetNewPdIn.setTitleText(getResources().getString(R.string.confirmPd));
		resetNewPdIn.setEditHintText(getResources().getString(R.string.onceAgainPd));
	}
	
	private void initListener() {
		backButton.setOnClickListener(this);
		register.setOnClickListener(this);
	}
	
	private void commit(){
		String newPdStr = newPasswordIn.getEditText().getText().toString();
		String conPdStr = resetNewPdIn.getEditText().getText().toString();
		AlertDialog.Builder alert;
		// Checks run in this order: both fields blank after trimming, then an exact mismatch, then
		// length; each failure shows its own dialog and stops there.
		if(newPdStr != null && conPdStr != null && 
				!"".equals(newPdStr.trim()) && !"".equals(conPdStr.trim())){
			if(newPdStr.equals(conPdStr)){
				// Length counts the untrimmed text and both ends are inclusive: "12345" (5) fails
				// and "123456" (6) passes; a 21-character password fails.
				if(newPdStr.length()>=6 && newPdStr.length() <= 20){
					registerCheck();
				}else {
					alert= Tool.instance().getBuilder(this, getResources().getString(R.string.toasts), 
							"密码长度必须为6至20位");
					alert.setPositiveButton(getResources().getString(R.string.confirm), null).create().show();
				}
			}else {
				alert= Tool.instance().getBuilder(this, getResources().getString(R.string.toasts), 
						"两次填写密码不一致");
				alert.setPositiveButton(getResources().getString(R.string.confirm), null).create().show();
			}
		}else {
			alert= Tool.instance().getBuilder(this, getResources().getString(R.string.toasts), 
					"密码不能为空");
			alert.setPositiveButton(getResources().getString(R.string.confirm), null).create().show();
		}
	}

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.button:
			this.finish();
			break;
		case R.id.register:
			commit();
			break;
		default:
			break;
		}
	}
	
	private void registerCheck(){
		// The request runs on a plain thread so the network call stays off the UI thread; results
		// reach the UI only through handler messages.
		new Thread() {
			@Override
			public void run() {
				super.run();
				try {
					String url = "https://register.example/user/register.json";
					Map<String, String> param = new HashMap<String, String>();
					param.put("customerName", NewUserInfo.inStance().getOrgName());
					param.put("realName", NewUserInfo.inStance().getRealName());
					param.put("position", NewUserInfo.inStance().getPosition());
					param.put("mobile", NewUserInfo.inStance().getMobile());
					param.put("mobileConfirmCode", NewUserInfo.inStance().getAuthCode());
					// Reads the password field text from inside the worker thread; the rest of the
					// parameters come from the NewUserInfo singleton.
					param.put("password", newPasswordIn.getEditText().getText().toString());
					param.put("userfile_name", NewUserInfo.inStance().getUserFileName());
					String result = HttpUtil.getPostRequest(NewRegisterActivity.this, url, param, false);
					if(result != null){
						Map<String, Object> map = JsonConvertor.getMap(result);
						if(map != null){
							if(map.get("ret") != null){
								// Only a "ret" that parses to 1 counts as success. A non-numeric
								// "ret" throws from parseInt, and the catch below turns that into
								// -100.
								if(Integer.parseInt(map.get("ret").toString())==1){
									Message msg = new Message();
									if (map.get("message") != null) {
										msg.obj = map.get("message");
									}
									// arg1 is set to 1 for every success message, and
									// handleMessage checks this flag when it picks the dialog
									// text.
									msg.arg1 = 1;
									msg.what = 100;
									handler.sendMessage(msg);
								}else {
									// A null response, a null map, a missing "ret" or a "ret"
									// other than 1 all send the same -100 message.
									handler.sendEmptyMessage(-100);
								}
							}else {
								handler.sendEmptyMessage(-100);
							}
						}else {
							handler.sendEmptyMessage(-100);
						}
					}else {
						handler.sendEmptyMessage(-100);
					}				
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(-100);
				}
			}
		}.start();
	}
	
	/**
	 * Built during field initialisation, so it is tied to the thread that creates the activity,
	 * and handleMessage runs there, where dialogs and toasts can be shown.
	 */
	private android.os.Handler handler = new android.os.Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if (msg != null) {
				if(msg.what == 100){
					String message;
					// The server text is used only when obj is set and arg1 is not 1. A message
					// from registerCheck always has arg1 == 1, so it gets the fixed success text.
					if(msg.obj != null && msg.arg1 != 1){
						message = msg.obj.toString();
					}else{
						message = "用户保存成功，请等待审核结果。";
					}
					Dialog alertDialog = new AlertDialog.Builder(NewRegisterActivity.this)
					.setTitle(getResources().getString(R.string.toasts))
					.setMessage(message)
					.setPositiveButton(getResources().getString(R.string.ok),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									// Confirming cancels auto-login and clears all stored JSON
									// before LoginActivity opens, so it does not start with the
									// previous session's data.
									SharePreferenceUtil.cancelAutoLogin(NewRegisterActivity.this);							
									SharePreferenceUtil.clearAllJson(NewRegisterActivity.this);
									Intent mainIntent = new Intent(NewRegisterActivity.this, LoginActivity.class);
									mainIntent.putExtra("SettingsActivity", true);
									startActivity(mainIntent);
								}
							}).create();
					// With outside touches ignored, the dialog closes through its OK button or
					// back, and only OK runs the cleanup and navigation.
					alertDialog.setCanceledOnTouchOutside(false);
					alertDialog.show();
					
					
				}else if(msg.what == -100){
					// Every -100 message shows the same short failure toast, with no detail from
					// the server.
					Toast.makeText(NewRegisterActivity.this, "注册失败", Toast.LENGTH_SHORT).show();
				}
			}
		}
	};

	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// After the base teardown, the activity is passed to ExitApplication.exit.
		ExitApplication.getInstance().exit(this);
	}
	
}
