/*
 * Shows the first selected image and lets the user open the brush editor or a crop, then returns
 * the final image path. Images whose measured size is 512*1024 or more are compressed and saved as
 * a copy. Each file this screen creates is recorded in savePathList: cancel deletes them all, and
 * send deletes them before writing the current bitmap to a new file. onActivityResult takes
 * results from the brush editor (101/102), a crop returning a path (104/103) and the system crop
 * (ConVaule.RESULT_REQUEST_CODE). Each of these results replaces path and oldBitmap.
 */
package com.obdenix.brokermarkclient.editImage;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.tool.ConVaule;
import com.obdenix.brokermarkclient.tool.Tool;
import com.obdenix.brokermarkclient.util.FileSizeUtils;
import com.obdenix.brokermarkclient.util.ImageUtils;
import com.obdenix.brokermarkclientv2.controllers.activity.BaseActivity;
import com.fenlerel.common.utils.FileUtils;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;

public class EditImageActivity extends BaseActivity implements View.OnClickListener {

	private Button mSaveAll;
	private ImageView mImageView;
	private Button brush,exitEdit,crop;
	/**
	 * The file currently shown; it is handed to the brush editor and the crop, and is replaced
	 * after each edit.
	 */
	private String path = "";
	private String oldPath;
	private Bitmap oldBitmap;
	/**
	 * Temporary files created during this session; the original image is never added, so it is
	 * never deleted.
	 */
	private ArrayList<String> savePathList;
	private String pathTag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		initViews();
		showViews();
	}

	@Override
	protected int initLayoutInflater() {
		return R.layout.edit_image_main;
	}

	@Override
	protected void initParam() {

	}

	@Override
	protected void initView() {

	}


	private void initViews() {
		mImageView = (ImageView) findViewById(R.id.crop_image);
		mImageView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		mSaveAll = (Button) findViewById(R.id.save_send);
		brush = (Button)findViewById(R.id.image_edit_brush);
		crop = (Button)findViewById(R.id.image_edit_crop);
		exitEdit = (Button)findViewById(R.id.image_edit_cancel);
		exitEdit.setOnClickListener(this);
		brush.setOnClickListener(this);
		mSaveAll.setOnClickListener(this);
		crop.setOnClickListener(this);
		if (savePathList==null){
			savePathList = new ArrayList<>();
		}
	}


	private void showViews() {
		ArrayList<String> list = getIntent().getStringArrayListExtra("listSelect");
		oldPath = "";
		if (list!=null){
			// Only the first selected image is edited.
			oldPath = list.get(0);
		}
		String size = FileSizeUtils.getAutoFileOrFilesSizetob(oldPath);
		// The size string is rounded half up to two decimals and compared with 524288 (512*1024);
		// for example, "600000.456" becomes 600000.46, so the image is compressed.
		BigDecimal bd = new BigDecimal(size).setScale(2, BigDecimal.ROUND_HALF_UP);
		Double allSize = Double.parseDouble(""+bd);
		pathTag = ""+System.currentTimeMillis();
		if(allSize<512*1024){
			oldBitmap = BitmapFactory.decodeFile(oldPath);
			path = oldPath;
		}else{
			oldBitmap = ImageUtils.compressionImagePath(oldPath);
			path = saveBitmap(oldBitmap,pathTag);
			// The compressed copy is recorded so that cancel or send deletes it.
			savePathList.add(path);
		}
		mImageView.setImageBitmap(oldBitmap);
	}


	private String getSizeString(Double mSize) {
		BigDecimal bd = new BigDecimal(mSize.doubleValue()).setScale(2, BigDecimal.ROUND_HALF_UP);
		return bd + "";
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.image_edit_cancel:
			if (savePathList.size()>0){
				// Each temporary file is deleted; the result of delete is ignored.
				for(int i=0;i<savePathList.size();i++){
					String deletePath = savePathList.get(i);
					File file = new File(deletePath);
					file.delete();
				}
			}
			onBackPressed();
			finish();
			break;
		case R.id.image_edit_brush:
			Intent intentBrush = new Intent(EditImageActivity.this,BrushActivity.class);
			intentBrush.putExtra("path",path);
			// Request 101 matches the brush result handled in onActivityResult.
			startActivityForResult(intentBrush,101);
			break;
		case R.id.image_edit_crop:
			// Crop is offered only when FileUtils reports a storage card.
			if (FileUtils.hasSdcard()){
				File file = new File(path);
				Tool.instance().startPhotoZoom(Uri.fromFile(file),this);
			}else{
				Tool.instance().showTextToast(this, "未找到储存卡，无法存储照片");
			}
			break;
		case R.id.save_send:
			// Temporary files are removed before the final save, so only the newly written file
			// remains.
			for(int i=0;i<savePathList.size();i++){
				String deletePath = savePathList.get(i);
				File file = new File(deletePath);
				file.delete();
			}
		    pathTag = ""+System.currentTimeMillis();
		    // The final file is not added to savePathList, so it outlives this screen and is
		    // returned to the caller under "FilePath" with result code 121.
		    path = saveBitmap(oldBitmap,pathTag);
		    Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putString("FilePath", path);
			intent.putExtras(bundle);
			setResult(121, intent);
		    finish();
		    overridePendingTransition(R.anim.slide_in_from_top, R.anim.slide_out_to_bottom);
			break;
		}
	}

	private void reset(){
		// Shows oldBitmap again and forces a redraw.
		mImageView.setImageBitmap(oldBitmap);
		mImageView.invalidate();
	}


	private String saveBitmap(Bitmap bm, String tag) {
		return ImageUtils.saveToLocal(bm,tag);
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Brush result: the new file is tracked for deletion and decoded as the current image.
		if (requestCode == 101 && resultCode == 102){
			path = data.getStringExtra("brushPath");
			savePathList.add(path);
			oldBitmap = BitmapFactory.decodeFile(path);
			mImageView.setImageBitmap(oldBitmap);
			reset();
		}
		if (requestCode==104 && resultCode == 103){
			path = data.getStringExtra("cropPath");
			savePathList.add(path);
			oldBitmap = BitmapFactory.decodeFile(path);
			mImageView.setImageBitmap(oldBitmap);
			reset();
		}
		// The system crop's result is handled whenever data is present, whatever the result code.
		if(requestCode==ConVaule.RESULT_REQUEST_CODE && data!=null){
			getImageToView(data);   //调手机自带裁剪传回
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	//手机自带裁剪传回的值
	private void getImageToView(Intent data) {
		Bundle extras = data.getExtras();
		if (extras != null) {
			// The cropped bitmap arrives in the "data" extra. If saving returns null, path and the
			// image shown stay as they were.
			Bitmap photo = extras.getParcelable("data");
			pathTag = ""+System.currentTimeMillis();
			String saved = saveBitmap(photo,pathTag);
			if (saved == null) {
				return;
			}
			path = saved;
			savePathList.add(path);
			oldBitmap = BitmapFactory.decodeFile(path);
			mImageView.setImageBitmap(oldBitmap);
			reset();
		}
	}

}
