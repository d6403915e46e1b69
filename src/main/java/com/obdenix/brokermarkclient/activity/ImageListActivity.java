/*
 * Scans the device's JPEG and PNG images, groups them by parent folder and lists the folders, with
 * row 0 opening the camera. A worker thread fills mGruopMap and then posts SCAN_OK, so the
 * Handler, created on the main thread, builds the folder list and adapter there. Picking a folder
 * opens ImageGridActivity with request 100, and a camera photo goes to PreviewImageActivity under
 * that same code. A "close" broadcast finishes this screen.
 */
package com.obdenix.brokermarkclient.activity;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.adapter.ImageListAdapter;
import com.obdenix.brokermarkclient.dao.ImageEntity;
import com.obdenix.brokermarkclient.util.Util;
import com.obdenix.brokermarkclient.widget.MainHeadView;
import com.obdenix.brokermarkclientv2.controllers.activity.BaseActivity;
import com.fenlerel.common.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ImageListActivity extends BaseActivity {
	/**
	 * 扫描完成后
	 */
	private static final int SCAN_OK = 1;
	/**
	 * 显示手机中的所有图片的列表控件
	 */
	private ListView mGroupListView;
	/**
	 * 扫描拿到的所有图片文件夹
	 */
	private List<ImageEntity> list = new ArrayList<ImageEntity>();
	/**
	 * 按文件夹名分组的图片路径
	 */
	private HashMap<String, List<String>> mGruopMap = new HashMap<String, List<String>>();
	private ProgressDialog mProgressDialog;
	private ImageView imageCarcme;
	/**
	 * 取消按钮
	 */
	private TextView cancle;
	private MainHeadView imagrListTitle;

	private ImageListAdapter adapter;
	private RelativeLayout relative_title;
	/**
	 * 相机照片的保存路径，拍照返回后交给预览
	 */
	private String capturePath;

	@Override
	protected int initLayoutInflater() {
		return R.layout.image_list_layout;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
		getImages();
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
		mGroupListView = (ListView) findViewById(R.id.main_grid);
		cancle = (TextView) findViewById(R.id.mainlist_cancle);
		imagrListTitle = (MainHeadView) findViewById(R.id.imagrListTitle);
		imageCarcme = (ImageView) findViewById(R.id.imageCarcme);
		relative_title = (RelativeLayout) findViewById(R.id.relative_title);

	}

	private class InnerReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			if ("close".equals(intent.getAction())) {
				finish();
			}

		}
	}

	/**
	 * 广播添加
	 */
	private void initReceiver() {

		InnerReceiver receiver = new InnerReceiver();

		IntentFilter filter = new IntentFilter();
		// Only "close" is handled; ImageGridActivity's cancel button sends it.
		filter.addAction("close");

		registerReceiver(receiver, filter);

	}

	private void addListener() {
		// 设置ListView的点击事件
		mGroupListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Row 0 always starts the camera; any other row is used directly as an index into
				// list.
				if (position == 0) {
					// 利用Intent启动摄像功能
					Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					// 保存照相图片地址
					String IMAGE_FILE_NAME = "/" + Util.instance().getRandomCode(15) + ".png";
					// Kept in a field because the camera result does not carry the path; a random
					// 15-character name goes in the external storage root.
					capturePath = new File(Environment.getExternalStorageDirectory(), IMAGE_FILE_NAME).getPath();
					// 判断是否装载成功，只有成功才保存
					if (FileUtils.hasSdcard()) {
						// 如果有sd卡，把文件写到sd卡上
						intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(capturePath)));
					}
					startActivityForResult(intentFromCapture, 0);
					overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.slide_out_to_top);
				} else {

					// Looks up the same list object held by the map; the cast holds because the
					// scan stores only ArrayLists.
					List<String> childList = mGruopMap.get(list.get(position).getFolderName());
					ImageEntity folder = list.get(position);
					/* 跳转至显示具体图片的界面 */
					Intent mIntent = new Intent(ImageListActivity.this, ImageGridActivity.class);
					mIntent.putExtra("itemPosition", position + "");
					mIntent.putExtra("foldName", folder);
					mIntent.putStringArrayListExtra("data", (ArrayList<String>) childList);
					startActivityForResult(mIntent, 100);
				}

			}
		});
		// 取消
		cancle.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.slide_in_from_top, R.anim.slide_out_to_bottom);

			}
		});
	}

	/**
	 * 用来扫描图片
	 */

	private void getImages() {

		/* 显示进度条 */
		mProgressDialog = ProgressDialog.show(this, null, "正在加载...");
		new Thread(new Runnable() {
			@Override
			public void run() {
				Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
				ContentResolver mContentResolver = ImageListActivity.this.getContentResolver();
				// Sorted by DATE_MODIFIED ascending, so each folder's list runs from oldest to
				// newest.
				Cursor mCursor = mContentResolver.query(mImageUri, null, MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=?",
						new String[] { "image/jpeg", "image/png" }, MediaStore.Images.Media.DATE_MODIFIED);
				if (mCursor != null) {
					while (mCursor.moveToNext()) {
						// Each row has its own try, so a row whose path or parent cannot be read
						// is skipped and the scan goes on.
						try {
							// 获取图片的路径
							String path = mCursor.getString(mCursor.getColumnIndex(MediaStore.Images.Media.DATA));
							// 获取该图片的父路径名
							String parentName = new File(path).getParentFile().getName() + "";
							if (!mGruopMap.containsKey(parentName)) {
								List<String> chileList = new ArrayList<String>();
								chileList.add(path);
								// 如果没有包含这个父路径，将它添加到map中
								mGruopMap.put(parentName, chileList);
							} else {
								mGruopMap.get(parentName).add(path);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					/* 加载完成后隐藏进度框并更新UI */
					mHandler.sendEmptyMessage(SCAN_OK);
					mCursor.close();
				}
			}
		}).start();
	}

	/**
	 * Handler在扫描后获取到数据后刷新UI界面
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case SCAN_OK:
					mProgressDialog.dismiss();
					// list is reassigned here, so the click handler indexes the same list the
					// adapter shows. Folder order follows HashMap iteration and is not sorted.
					adapter = new ImageListAdapter(ImageListActivity.this, list = subGroupOfImage(mGruopMap), mGroupListView);
					mGroupListView.setAdapter(adapter);
					break;
			}
		}
	};

	/**
	 * 把按文件夹分组的图片转换成文件夹列表，没有图片时返回null
	 */
	private List<ImageEntity> subGroupOfImage(HashMap<String, List<String>> mGruopMap) {
		// Returns null when the scan found no images.
		if (mGruopMap.size() == 0) {
			return null;
		}
		List<ImageEntity> list = new ArrayList<ImageEntity>();
		ImageEntity mImageEntity;
		Iterator<Map.Entry<String, List<String>>> it = mGruopMap.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry<String, List<String>> entry = it.next();
			mImageEntity = new ImageEntity();
			String key = entry.getKey();
			List<String> value = entry.getValue();

			mImageEntity.setFolderName(key);
			mImageEntity.setImageCounts(value.size());
			// Safe, because every list is created holding one path; with the ascending sort this
			// is the folder's oldest image.
			mImageEntity.setTopImagePath(value.get(0));
			list.add(mImageEntity);

		}
		return list;

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result other than RESULT_CANCELED is passed up as result 5 with FLAG 1. Back or
		// cancel in the grid returns RESULT_CANCELED, so this screen stays open.
		if (requestCode == 100 && resultCode != RESULT_CANCELED) {
			Intent intent = new Intent();
			Bundle bundle = data.getExtras();
			// FLAG 1 is added to whatever extras the grid or preview returned.
			bundle.putInt("FLAG", 1);
			intent.putExtras(bundle);
			setResult(5, intent);
			finish();
		} else {
			// RESULT_OK comes from the camera. Preview uses request 100, so its result goes
			// through the branch above.
			if (requestCode == 0 && resultCode == RESULT_OK) {
				Intent intent = new Intent(this, PreviewImageActivity.class);
				ArrayList<String> listSelect = new ArrayList<String>();
				listSelect.add(capturePath);
				intent.putStringArrayListExtra("listSelect", listSelect);
				startActivityForResult(intent, 100);
				overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
			}
		}
	}
}
