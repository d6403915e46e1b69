/*
 * Shows the images of one folder in a grid, lets the user pick one, and returns it to the caller.
 * The caller passes the paths in the "data" extra and the folder in "foldName". The adapter holds
 * the selection, and each button asks it for getSelectPath(), where null means nothing is picked.
 * A "change" broadcast makes the screen re-check the selection and move focus onto the edit
 * button, so its focus listener can recolor the bottom bar. Sending, or a finished edit, ends with
 * result code 202, and a "close" broadcast finishes the screen with no result.
 */
package com.obdenix.brokermarkclient.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.adapter.ImageGridAdapter;
import com.obdenix.brokermarkclient.dao.ImageEntity;
import com.obdenix.brokermarkclient.editImage.EditImageActivity;
import com.obdenix.brokermarkclient.editImage.view.GridViewWithHeaderAndFooter;
import com.obdenix.brokermarkclient.tool.Tool;
import com.obdenix.brokermarkclient.util.FileSizeUtils;
import com.obdenix.brokermarkclient.util.SharePreferenceUtil;
import com.obdenix.brokermarkclientv2.controllers.activity.BaseActivity;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class ImageGridActivity extends BaseActivity {
	private SharedPreferences share;
	private List<String> list;
	private TextView fdName;
	/**
	 * Static, so every instance shares it and it holds whichever folder was opened last.
	 */
	public static String folderName;
	/**
	 * Row position of the folder as a string, copied from the "itemPosition" extra.
	 */
	public static String itmePosition;
	private ImageGridAdapter adapter;// 自定义适配器
	private GridViewWithHeaderAndFooter mGridView;// 显示图片的GridView
	private TextView sendImage;
	private TextView back;
	private TextView cancle;
	private TextView imageEdit;
	private TextView preview;
	private TextView imageSize;
	private TextView triangleView;
	private Double allSize;
	private TextView tv_msg;
	private ImageView imageSdCheck;
	private ImageView imageStoodCheck;
	private ImageView imageView;
	/**
	 * Saved size choice: 1 is standard definition, 2 is original, and 0, the default when nothing
	 * is stored, leaves the layout's label and check marks untouched.
	 */
	private int imageUserChoice;
	private PopupWindow popupWindow;
	private Button choiceCancle;
	/**
	 * Kept in a field because onDestroy must unregister the same instance that initReceiver
	 * registered.
	 */
	private InnerReceiver receiver;

	@Override
	protected int initLayoutInflater() {
		return R.layout.show_image_activity;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
		showViews();
		addListener();
		initReceiver();
	}

	@Override
	protected void initView() {

	}

	@Override
	protected void initParam() {

	}

	// 初始化控件
	private void initViews() {
		mGridView = (GridViewWithHeaderAndFooter) findViewById(R.id.child_grid);
		imageSize = (TextView) findViewById(R.id.chat_send_image_size);
		sendImage = (TextView) findViewById(R.id.chat_send_image);
		back = (TextView) findViewById(R.id.chat_send_image_back);
		cancle = (TextView) findViewById(R.id.chat_send_image_cancle);
		preview = (TextView) findViewById(R.id.chat_image_preview);
		fdName = (TextView) findViewById(R.id.folder_name);
		imageEdit = (TextView) findViewById(R.id.image_edit_edit);
		triangleView = (TextView) findViewById(R.id.chat_send_image_view);

	}

	private void showViews() {
		Intent intent = getIntent();
		/* 获取该文件夹下的所有图片 */
		list = getIntent().getStringArrayListExtra("data");
		// Must run after list is read, because the footer text uses list.size().
		setFooterView();
		ImageEntity name = (ImageEntity) intent.getSerializableExtra("foldName");
		itmePosition = intent.getStringExtra("itemPosition");
		folderName = name.getFolderName();
		fdName.setText(folderName);
		share = this.getSharedPreferences(SharePreferenceUtil.SHARE_USER_HABIT, Activity.MODE_PRIVATE);
		imageUserChoice = share.getInt(SharePreferenceUtil.SHARE_USER_HABIT_SEND_IMAGE_SIZE, 0);
		if (imageUserChoice == 1) {
			imageSize.setText("标清");
		}
		if (imageUserChoice == 2) {
			imageSize.setText("原图");
		}

		/* 给grid_view设置适配器 */
		adapter = new ImageGridAdapter(this, list, mGridView);
		mGridView.setAdapter(adapter);
		// Scrolls to the last cell; ImageListActivity fills each folder list from a query sorted
		// by modification time ascending, so the newest images sit at the end.
		mGridView.setSelection(list.size());

	}

	private void setFooterView() {

		LinearLayout headView = (LinearLayout) LayoutInflater.from(ImageGridActivity.this).inflate(R.layout.grid_image_footer, null);

		headView.setTag("footer");
		LayoutInflater layoutInflater = LayoutInflater.from(this);
		// Footer shows the image count, e.g. 37 paths give "共37张照片".
		View footer = layoutInflater.inflate(R.layout.grid_image_footer, null);
		tv_msg = (TextView) footer.findViewById(R.id.tv_msg);
		tv_msg.setText("共" + list.size() + "张照片");
		mGridView.addFooterView(footer);
	}

	private class InnerReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {

			if ("change".equals(intent.getAction())) {
				int position = intent.getIntExtra("Change", 0);
				List<Integer> listPosition = new ArrayList<Integer>();
				listPosition.add(position);
				// With a selection the edit button is made focusable and focused, which fires
				// onFocusChange with hasFocus true. With none, dropping focusability takes focus
				// away, so the listener sees false and grays the bar.
				if (adapter.getSelectPath() != null) {
					imageEdit.setFocusable(true);
					imageEdit.setFocusableInTouchMode(true);
					imageEdit.requestFocus();
					imageEdit.requestFocusFromTouch();
					sendImage.setText("发送");
				} else {
					imageEdit.setFocusable(false);
					imageEdit.setFocusableInTouchMode(false);
					imageEdit.requestFocus();
					imageEdit.requestFocusFromTouch();
					sendImage.setText("发送");
				}
			}
			// The cancel button below sends this action, so every screen listening for it finishes
			// at the same time.
			if ("close".equals(intent.getAction())) {
				finish();
			}

		}
	}

	/**
	 * 广播添加
	 */
	private void initReceiver() {

		receiver = new InnerReceiver();

		IntentFilter filter = new IntentFilter();
		filter.addAction("close");
		filter.addAction("change");
		registerReceiver(receiver, filter);
	}

	private void addListener() {
		// 返回
		back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// No result is set before finishing, so the caller gets RESULT_CANCELED.
				onBackPressed();
				finish();
			}
		});
		// 取消并关闭所有选图界面
		cancle.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent("close");
				intent.putExtra("close", 1);
				sendBroadcast(intent);
				finish();
				overridePendingTransition(R.anim.slide_in_from_top, R.anim.slide_out_to_bottom);

			}
		});
		// 预览
		preview.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (adapter.getSelectPath() != null) {
					// Request 0: the preview answers with result 1 and a "size" extra, handled in
					// onActivityResult.
					Intent intent = new Intent(ImageGridActivity.this, PreviewImageActivity.class);
					ArrayList<String> listSelect = new ArrayList<String>();
					listSelect.add(adapter.getSelectPath());
					intent.putStringArrayListExtra("listSelect", listSelect);
					startActivityForResult(intent, 0);

				}
			}
		});
		imageEdit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (adapter.getSelectPath() != null) {
					// Request 120: a result of 121 from the editor is forwarded to the caller in
					// onActivityResult.
					Intent intent = new Intent(ImageGridActivity.this, EditImageActivity.class);
					ArrayList<String> listSelect = new ArrayList<String>();
					listSelect.add(adapter.getSelectPath());
					intent.putStringArrayListExtra("listSelect", listSelect);
					startActivityForResult(intent, 120);
					overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.slide_out_to_top);
				}

			}
		});
		imageEdit.setOnFocusChangeListener(new OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {
				// Focus gained: preview, size, triangle and send are highlighted, and the edit
				// label only when a selection exists.
				if (hasFocus) {
					if (adapter.getSelectPath() != null) {
						imageEdit.setTextColor(getResources().getColor(R.color.editImageColor));
					}
					preview.setTextColor(getResources().getColor(R.color.editImageColor));
					imageSize.setTextColor(getResources().getColor(R.color.editImageColor));
					Drawable img = getResources().getDrawable(R.drawable.triangleblue);
					img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
					triangleView.setCompoundDrawables(img, null, null, null);
					sendImage.setTextColor(getResources().getColor(R.color.editImageColor));
					sendImage.setText("发送");
				} else {
					// Focus lost with no selection grays the whole bar; with a selection only the
					// edit label turns gray and the rest stay highlighted.
					if (adapter.getSelectPath() == null) {
						imageEdit.setTextColor(getResources().getColor(R.color.editColor));
						preview.setTextColor(getResources().getColor(R.color.editColor));
						imageSize.setTextColor(getResources().getColor(R.color.editColor));
						Drawable img = getResources().getDrawable(R.drawable.trianglegray);
						img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
						triangleView.setCompoundDrawables(img, null, null, null);
						sendImage.setTextColor(getResources().getColor(R.color.editColor));
						sendImage.setText("发送");
					} else {
						imageEdit.setTextColor(getResources().getColor(R.color.editColor));
						sendImage.setText("发送");
					}

				}
			}
		});
		// 标清
		imageSize.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The picker opens only with a selection, since showImageSize needs the selected
				// path to measure.
				if (adapter.getSelectPath() != null) {
					showDialogImageSize();
				}

			}
		});
		// 发送
		sendImage.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				// FilePath is null when nothing is picked; the caller receives it with FLAG 1
				// under result 202.
				bundle.putString("FilePath", adapter.getSelectPath());
				bundle.putInt("FLAG", 1);
				intent.putExtras(bundle);
				setResult(202, intent);
				finish();
			}
		});
	}

	/*
	 * 弹出图片尺寸选择框
	 */
	private void showDialogImageSize() {
		View parent = ImageGridActivity.this.getWindow().getDecorView();
		// The popup and its listeners are built once on first use and then reused for each later
		// opening.
		if (popupWindow == null) {
			View view = LayoutInflater.from(this.getApplicationContext()).inflate(R.layout.choice_size_layout, null, false);
			popupWindow = Tool.instance().getPopupWindow(view, this);
			popupWindow.setOutsideTouchable(true);
			imageSdCheck = (ImageView) view.findViewById(R.id.image_sd_check);
			imageStoodCheck = (ImageView) view.findViewById(R.id.image_stood_check);
			choiceCancle = (Button) view.findViewById(R.id.choice_cancel);

			choiceCancle.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (popupWindow.isShowing()) {
						popupWindow.dismiss();
					}
				}
			});

			Button btSdImage = (Button) view.findViewById(R.id.btn_sd_image);
			Button btStoodImage = (Button) view.findViewById(R.id.btn_stood_image);

			// The original-size label is computed each time the popup is built, from the file
			// selected at that moment.
			showImageSize(btStoodImage);

			// The check marks follow the saved choice only when the popup is built; after that
			// only the two buttons below change them.
			if (imageUserChoice == 1) {
				imageSdCheck.setVisibility(View.VISIBLE);
				imageStoodCheck.setVisibility(View.GONE);
			}
			if (imageUserChoice == 2) {
				imageSdCheck.setVisibility(View.GONE);
				imageStoodCheck.setVisibility(View.VISIBLE);
			}
			btSdImage.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					imageSdCheck.setVisibility(View.VISIBLE);
					imageStoodCheck.setVisibility(View.GONE);
					imageUserChoice = 1;
					SharedPreferences share = ImageGridActivity.this.getSharedPreferences(SharePreferenceUtil.SHARE_USER_HABIT,
							Activity.MODE_PRIVATE);
					// commit writes synchronously, so the choice is stored before the popup closes
					// and showViews reads it on the next opening.
					share.edit().putInt(SharePreferenceUtil.SHARE_USER_HABIT_SEND_IMAGE_SIZE, 1).commit();
					imageSize.setText("标清");
					popupWindow.dismiss();

				}
			});
			btStoodImage.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					imageSdCheck.setVisibility(View.GONE);
					imageStoodCheck.setVisibility(View.VISIBLE);
					imageUserChoice = 2;
					SharedPreferences share = ImageGridActivity.this.getSharedPreferences(SharePreferenceUtil.SHARE_USER_HABIT,
							Activity.MODE_PRIVATE);
					share.edit().putInt(SharePreferenceUtil.SHARE_USER_HABIT_SEND_IMAGE_SIZE, 2).commit();
					imageSize.setText("原图");
					popupWindow.dismiss();
				}
			});

			popupWindow.showAtLocation(parent, Gravity.LEFT | Gravity.CENTER_VERTICAL, 0, 0);
		} else {
			// On reuse only the size label is recomputed, because the selection may have changed
			// since the popup was built.
			showImageSize((Button) popupWindow.getContentView().findViewById(R.id.btn_stood_image));
			popupWindow.showAtLocation(parent, Gravity.LEFT | Gravity.CENTER_VERTICAL, 0, 0);
		}
	}

	private void showImageSize(Button btStoodImage) {
		// The returned string must parse as a decimal number of bytes, or the BigDecimal
		// constructor throws.
		String size = FileSizeUtils.getAutoFileOrFilesSizetob(adapter.getSelectPath());
		BigDecimal bd = new BigDecimal(size);
		bd = bd.setScale(2, BigDecimal.ROUND_HALF_UP);
		allSize = Double.parseDouble("" + bd);

		// Bytes below 1024 print the rounded double as is, e.g. 512 gives "原图(512.0B)".
		if (allSize < 1024) {
			btStoodImage.setText("原图(" + allSize + "B)");

		}
		// E.g. 1500 bytes / 1024 = 1.46484375, shown as "原图(1.46KB)".
		if (allSize < 1048576 && allSize >= 1024) {
			Double aSize = allSize / 1024;
			String kbSize = getSizeString(aSize);
			btStoodImage.setText("原图(" + kbSize + "KB)");
		}
		// E.g. 2621440 bytes / 1048576 = 2.5, shown as "原图(2.50MB)". Sizes of 1 GiB or more match
		// no branch and keep the previous label.
		if (allSize < 1073741824 && allSize >= 1048576) {
			Double mSize = allSize / 1048576;
			String mbSize = getSizeString(mSize);
			btStoodImage.setText("原图(" + mbSize + "MB)");
		}
	}

	private String getSizeString(Double mSize) {
		// The double is converted exactly and then rounded half up to two places, e.g. 1.5 becomes
		// "1.50".
		BigDecimal bb = new BigDecimal(mSize);
		bb = bb.setScale(2, BigDecimal.ROUND_HALF_UP);
		return bb + "";
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A preview result changes only the label; neither imageUserChoice nor the stored
		// preference is updated.
		if (requestCode == 0 && resultCode == 1) {
			String mode = data.getStringExtra("size");
			if (mode.equals("1")) {
				imageSize.setText("标清");
			}
			if (mode.equals("2")) {
				imageSize.setText("原图");
			}
		}

		// The editor's extras are passed through unchanged under result 202, the same code the
		// send button uses.
		if (resultCode == 121 && requestCode == 120) {
			Intent intent = new Intent();
			Bundle bundle = data.getExtras();
			intent.putExtras(bundle);
			setResult(202, intent);
			finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {
		// Pairs with registerReceiver in initReceiver; without it the receiver would outlive the
		// activity.
		unregisterReceiver(receiver);
		super.onDestroy();
	}
}
