/*
 * Opens a crop screen with cancel and OK buttons and at once asks Tool.startPhotoZoom to crop the
 * file named by the "path" extra. Cancel finishes the activity. saveToLocal writes a bitmap as
 * JPEG at quality 75 to a file name built from a tag and returns that path, or null if writing
 * fails.
 */
package com.obdenix.brokermarkclient.editImage;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.activity.BaseActivity;
import com.obdenix.brokermarkclient.systemUtil.ExitApplication;
import com.obdenix.brokermarkclient.tool.Tool;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class CropImageActivity extends BaseActivity implements View.OnClickListener{
	private Button cropCancel,cropOk;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window feature is requested before setContentView, which it must precede.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		ExitApplication.getInstance().addActivity(this);
		setContentView(R.layout.layout_crop_view);
		initView();
	}

	private void initView(){
		cropCancel = (Button)this.findViewById(R.id.image_crop_cancel);
		cropOk = (Button)this.findViewById(R.id.image_crop_ok);
		cropCancel.setOnClickListener(this);
		cropOk.setOnClickListener(this);

		// The "path" extra must be present, because new File(null) throws NullPointerException.
		String path = getIntent().getStringExtra("path");
		File file = new File(path);
		Tool.instance().startPhotoZoom(Uri.fromFile(file),this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.image_crop_cancel:
			this.finish();
			break;
		}

	}
	
    public String saveToLocal(Bitmap bitmap,String tag){
    	// For example, tag "1234" gives "/sdcard/operation1234.jpg".
    	String path = "/sdcard/"+"operation"+tag+".jpg";
        try {
            FileOutputStream fileOutputStream = new FileOutputStream(path);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 75, fileOutputStream);
            fileOutputStream.flush();
            fileOutputStream.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // A file that cannot be opened or an IOException yields null instead of the path.
            path = null;
        } catch (IOException e) {
            e.printStackTrace();
            path = null;
        }
        return path;
    }

}
