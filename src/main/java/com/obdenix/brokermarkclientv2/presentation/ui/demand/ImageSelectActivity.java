/*
 * Lets the user pick a capped number of JPEG or PNG photos from the device's media store, browse
 * them by folder, or take a new one with the camera. A background scan fills one list of all
 * images and a per-folder map, then posts SCAN_OK so the main thread can build the grid adapter.
 * The folder popup later swaps which list the grid shows. Preview and camera results come back
 * through onActivityResult, and the final selection leaves as result code 202 carrying selectList
 * and isOrial.
 */
package com.obdenix.brokermarkclientv2.presentation.ui.demand;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.data.model.demand.entity.ImageFolder;
import com.obdenix.brokermarkclient.data.model.demand.entity.ImageInfo;
import com.obdenix.brokermarkclient.tool.ConVaule;
import com.obdenix.brokermarkclientv2.controllers.activity.BaseActivity;
import com.obdenix.brokermarkclientv2.presentation.ui.demand.adapter.ImageGridAdapter;
import com.obdenix.brokermarkclientv2.presentation.ui.demand.adapter.ImageListAdapter;
import com.obdenix.brokermarkclientv2.utils.DialogUtils;
import com.obdenix.brokermarkclientv2.utils.FileUtils;
import com.obdenix.brokermarkclientv2.utils.SharedPreferencesHelper;
import com.obdenix.brokermarkclientv2.utils.Tool;
import com.obdenix.brokermarkclientv2.utils.Utils;
import com.obdenix.brokermarkclientv2.utils.imageCache.ImageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/*
 * 图片的主选择页面
 */

public class ImageSelectActivity extends BaseActivity implements View.OnClickListener, ImageGridAdapter.OnImageSelectListener {

    /**
     * Message code the scan thread sends to mHandler once every cursor row has been read.
     */
    private static final int SCAN_OK = 1;
    private ListView lvImageFolder;
    private GridView mGridView;
    public TextView txtSelectFolder;
    private TextView txtSelectFolderIcon;
    private RelativeLayout rlSelectFolder;
    private PopupWindow popupWindow;
    public ImageGridAdapter gridAdapter;
    private TextView txtPreview;
    private TextView txtSend;
    private TextView back;
    private Dialog progressDialog;
    /**
     * Maximum number of images that may be picked; initView replaces it from the "imageNum" extra,
     * and it is passed to the grid adapter and the preview screen.
     */
    private int imageNum = 9;
    /**
     * Set only from the preview screen's 122 result, and sent back with the selection.
     */
    private boolean isOrial;//是否原图标识

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initView runs first because the SCAN_OK handler builds the adapter on mGridView, which
        // initView looks up.
        initView();
        getImages();
    }

    @Override
    protected int initLayoutInflater() {
        return R.layout.activity_image_select;
    }

    @Override
    protected void initParam() {

    }

    @Override
    protected void initView() {
        // Defaults to 9 when the caller gives no "imageNum" extra.
        imageNum = getIntent().getIntExtra("imageNum", 9);
        mGridView = (GridView) findViewById(R.id.gvImage);
        txtSelectFolder = (TextView) findViewById(R.id.txtSelectFolder);
        rlSelectFolder = (RelativeLayout) findViewById(R.id.rlSelectFolder);
        txtSelectFolderIcon = (TextView) findViewById(R.id.txtSelectFolderIcon);
        txtPreview = (TextView) findViewById(R.id.txtPreview);
        txtSend = (TextView) findViewById(R.id.txtSend);
        back = (TextView) findViewById(R.id.back);
        Utils.setDrawable(this, back, getString(R.string.Icon_back));
        Utils.setDrawable(this, txtSelectFolderIcon, getString(R.string.Icon_right_bottom));

        rlSelectFolder.setOnClickListener(this);
        txtPreview.setOnClickListener(this);
        txtSend.setOnClickListener(this);
        back.setOnClickListener(this);


        // The adapter's pause flag is set while the grid flings and cleared otherwise; the grid is
        // only redrawn when the flag was actually set.
        mGridView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
                    gridAdapter.setIsPauseLoad(true);
                } else {
                    if (gridAdapter.isPauseLoad()) {
                        gridAdapter.setIsPauseLoad(false);
                        gridAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // By default the preview gets the shown list itself, with the tapped position
                // unchanged.
                ArrayList<ImageInfo> imgList = mList;
                //如果第一个数据是拍照，imgList应该是非拍照的数据，所以要截取
                if (mList.get(0) == null) {
                    // A null first entry marks the camera cell, so position 0 opens the camera.
                    // Any other position is shifted by one against a copy of the list that lacks
                    // that entry; for example, tapping position 3 previews imgList index 2.
                    if (position == 0) {
                        //相机对话框
                        Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // The random 15-character name is stored in shared preferences so that
                        // onActivityResult can rebuild the photo's path when the camera returns.
                        String IMAGE_FILE_NAME = Tool.instance().getRandomCode(15) + ".png";
                        if (FileUtils.hasSdcard()) {
                            intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(ImageUtils.getTempDirectory(), IMAGE_FILE_NAME)));
                        }
                        SharedPreferencesHelper.saveString(ImageSelectActivity.this, "CHAT_CARAMER_TAG", "CHAT_CARAMER_KEY", IMAGE_FILE_NAME);
                        startActivityForResult(intentFromCapture, ConVaule.CAMERA_REQUEST_CODE);
                        return;
                    } else {
                        // Copying keeps mList untouched, because the grid and the all-images group
                        // share that list object.
                        imgList = new ArrayList<ImageInfo>(mList);
                        imgList.remove(0);
                        position = position - 1;
                    }
                }

                Intent intent = new Intent(ImageSelectActivity.this, ImagePreviewActivity.class);
                intent.putParcelableArrayListExtra("selectList", selectList);
                intent.putParcelableArrayListExtra("imgList", imgList);
                intent.putExtra("position", position);
                intent.putExtra("num", imageNum);
                // Request code 120 routes the preview's 121 or 122 result to onActivityResult.
                startActivityForResult(intent, 120);
            }
        });

    }

    /*******************
     * 利用ContentProvider扫描手机中的图片，此方法在运行在子线程中
     *******************/
    private void getImages() {

        // This is dismissed when SCAN_OK arrives or when the activity is destroyed.
        mProgressDialog = ProgressDialog.show(this, null, "正在加载...");

        // The media query and the per-image rotation reads run off the main thread. The results
        // reach the UI only through mHandler.
        new Thread(new Runnable() {

            @Override
            public void run() {

                Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                ContentResolver mContentResolver = getContentResolver();

                //只查询jpeg和png的图片
                Cursor mCursor = mContentResolver.query(mImageUri, null,
                        MediaStore.Images.Media.MIME_TYPE + "=? or "
                                + MediaStore.Images.Media.MIME_TYPE + "=?",
                        new String[]{"image/jpeg", "image/png"}, MediaStore.Images.Media.DATE_MODIFIED + " desc");

                // Rows come newest first because of the DATE_MODIFIED desc order, so every list
                // built here keeps that order.
                if (mCursor != null) {
                    while (mCursor.moveToNext()) {
                        // A row that fails, for example one whose path has no parent directory, is
                        // logged and skipped without stopping the scan.
                        try {
                            //获取图片的路径
                            String path = mCursor.getString(mCursor.getColumnIndex(MediaStore.Images.Media.DATA));
                            int size = mCursor.getInt(mCursor.getColumnIndex(MediaStore.Images.Media.SIZE));

                            ImageInfo mImageBean = new ImageInfo();
                            mImageBean.setImagePath(path);
                            // Rotation is read from each file once, at scan time, and stored on
                            // its ImageInfo.
                            int of = ImageUtils.readPictureDegree(path);
                            mImageBean.setOrientation(of);
                            mImageBean.setSize(size);
                            String parentName = "";
                            // Images are grouped by the name of their direct parent directory
                            // only. Two directories with the same name on different paths
                            // therefore fall into one group.
                            parentName += new File(path).getParentFile().getName();
                            // The all-images key is inserted before any folder key, and the
                            // LinkedHashMap keeps that order, so it is always the first group. It
                            // maps to mList itself, not a copy.
                            if (!mGruopMap.containsKey("全部图片")) {
                                mGruopMap.put("全部图片", mList);
                            }

                            if (!mGruopMap.containsKey(parentName)) {
                                ArrayList<ImageInfo> chileList = new ArrayList<>();
                                chileList.add(mImageBean);
                                mGruopMap.put(parentName, chileList);
                            } else {
                                mGruopMap.get(parentName).add(mImageBean);
                            }
                            // Each image goes into both its folder list and mList, so the
                            // all-images group holds every row that scanned without error.
                            mList.add(mImageBean);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    // Posted once after all rows are read; the cursor is closed afterwards on this
                    // thread.
                    mHandler.sendEmptyMessage(SCAN_OK);

                    mCursor.close();
                }
            }
        }).start();
    }

    /**
     * Shown by getImages during the scan and dismissed either on SCAN_OK or in onDestroy. It is
     * null after onDestroy.
     */
    private Dialog mProgressDialog;

    /**
     * Created on the main thread without a looper argument, so handleMessage runs on the main
     * looper and may touch views.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SCAN_OK:
                    // A null dialog means onDestroy has already run, so no adapter is built for a
                    // destroyed screen.
                    if (mProgressDialog == null) {
                        break;
                    }
                    mProgressDialog.dismiss();


                    // The adapter receives mList, which is the same list the all-images group
                    // holds, together with the imageNum cap.
                    gridAdapter = new ImageGridAdapter(ImageSelectActivity.this, mList, mGridView, imageNum);
                    // All images are shown first, and that view is the only one that offers the
                    // camera cell.
                    gridAdapter.setHasCamera(true);
                    gridAdapter.setOnImageSelectListener(ImageSelectActivity.this);
                    mGridView.setAdapter(gridAdapter);

                    break;
            }
        }
    };

    /********
     * 按文件夹存储图片
     */
    public HashMap<String, ArrayList<ImageInfo>> mGruopMap = new LinkedHashMap<String, ArrayList<ImageInfo>>();

    /**
     * The images the grid currently shows. It starts as the all-images list and is replaced by a
     * folder's list when one is picked.
     */
    private ArrayList<ImageInfo> mList = new ArrayList<>();
    /**
     * Current selection. The adapter callback and the preview result replace this reference rather
     * than copying into it.
     */
    private ArrayList<ImageInfo> selectList=new ArrayList<>();

    /**
     * Folder rows built the first time the popup opens; popup clicks index into it by position.
     */
    private List<ImageFolder> folderList;

    /*************
     * 组装文件夹列表的数据源，因为扫描手机的时候将图片信息放在HashMap中 所以需要遍历HashMap将数据组装成List
     */
    private List<ImageFolder> subGroupOfImage(HashMap<String, ArrayList<ImageInfo>> mGruopMap) {
        // An empty map yields null rather than an empty list.
        if (mGruopMap.size() == 0) {
            return null;
        }
        List<ImageFolder> list = new ArrayList<ImageFolder>();

        // Entries come back in insertion order, so the all-images group becomes row 0 of the
        // folder list.
        Iterator<Map.Entry<String, ArrayList<ImageInfo>>> it = mGruopMap.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, ArrayList<ImageInfo>> entry = it.next();

            ImageFolder mImageBean = new ImageFolder();
            String key = entry.getKey();
            List<ImageInfo> value = entry.getValue();

            mImageBean.setFolderName(key);
            // A null camera placeholder at index 0 is skipped. For example, [null, a, b] gives top
            // image a and a count of 2. A list without the placeholder uses index 0, its newest
            // image, and its full size.
            if (value.get(0) == null) {
                mImageBean.setTopImagePath(value.get(1).getImagePath());
                mImageBean.setImageCounts(value.size() - 1);
            } else {
                mImageBean.setTopImagePath(value.get(0).getImagePath());
                mImageBean.setImageCounts(value.size());
            }
            list.add(mImageBean);
        }

        return list;
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();

        if (i == R.id.rlSelectFolder) {
            if (popupWindow != null && popupWindow.isShowing()) {
                hideFolderWindow();
            } else {
                showFolderWindow();
            }
        } else if (i == R.id.txtSend) {
            // Send only acts when at least one image is picked. It returns the selection and the
            // original-image flag as result 202, then finishes.
            if (selectList != null && selectList.size() > 0) {
                // The loading dialog is created once and reused. onStop dismisses and clears it,
                // so a later send builds a new one.
                if (progressDialog == null) {
                    progressDialog = DialogUtils.createLoadingDialog(ImageSelectActivity.this, "loading");
                    progressDialog.setCanceledOnTouchOutside(true);
                }
                progressDialog.show();
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putParcelableArrayList("selectList", selectList);
                bundle.putBoolean("isOrial", isOrial);
                intent.putExtras(bundle);
                setResult(202, intent);
                finish();
            }
        } else if (i == R.id.back) {
            finish();
        } else if (i == R.id.txtPreview) {
            // Previewing the selection passes it as both the selection and the browsed list, with
            // no position extra.
            if (selectList != null && selectList.size() > 0) {
                Intent intent = new Intent(ImageSelectActivity.this, ImagePreviewActivity.class);
                intent.putParcelableArrayListExtra("selectList", selectList);
                intent.putParcelableArrayListExtra("imgList", selectList);
                intent.putExtra("num", imageNum);
                startActivityForResult(intent, 120);
            }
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
     * 隐藏文件夹选择PopWindow
     */
    public void hideFolderWindow() {
        // Slides the folder list down by its own height over 300 ms and dismisses the popup only
        // when the slide ends, so the exit stays visible.
        ObjectAnimator anim = ObjectAnimator.ofFloat(lvImageFolder, "translationY", 0, lvImageFolder.getHeight()).setDuration(300);
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                popupWindow.dismiss();
            }
        });
        anim.start();

    }

    /**
     * 显示文件夹选择PopWindow
     */
    private void showFolderWindow() {
        View view = getLayoutInflater().inflate(R.layout.dialog_select_imagefolder, null);
        // The popup, folder rows and list adapter are built only on the first open and reused
        // afterwards, so folders are not regrouped later.
        if (popupWindow == null) {
            // The popup height matches the grid's current height, and focus is turned off right
            // after construction.
            popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, mGridView.getHeight(), true);
            popupWindow.setFocusable(false);
            lvImageFolder = (ListView) view.findViewById(R.id.lvImageFolder);
            ViewGroup.LayoutParams layoutParams = lvImageFolder.getLayoutParams();
            // The list fills 80% of the grid height, for example 800 pixels in a 1000-pixel grid.
            layoutParams.height = (int) (mGridView.getHeight() * 0.8);


            folderList = subGroupOfImage(mGruopMap);
            ImageListAdapter adapter = new ImageListAdapter(this, folderList, lvImageFolder);
            lvImageFolder.setAdapter(adapter);
            lvImageFolder.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Switches the grid to the picked folder's list; row 0 gives back the scanned
                    // all-images list.
                    mList = mGruopMap.get(folderList.get(position).getFolderName());

                    gridAdapter.setList(mList);

                    // Row 0 is the all-images group, the only one that shows the camera cell.
                    if (position == 0) {
                        gridAdapter.setHasCamera(true);
                    } else {
                        gridAdapter.setHasCamera(false);
                    }

                    gridAdapter.notifyDataSetChanged();
                    hideFolderWindow();
                    txtSelectFolder.setText(folderList.get(position).getFolderName());


                }
            });
        }

        // A second call while the popup is showing does nothing here.
        if (!popupWindow.isShowing()) {
            popupWindow.showAsDropDown(txtSelectFolder, 0, 0);

            // The list starts one layout height below its place and slides up to rest over 300 ms.
            ObjectAnimator animator = ObjectAnimator.ofFloat(lvImageFolder, "translationY", lvImageFolder.getLayoutParams().height, 0);
            animator.setDuration(300);

            // Grid loading is paused during the slide and resumed with a full refresh when it
            // ends.
            gridAdapter.setIsPauseLoad(true);

            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    gridAdapter.setIsPauseLoad(false);
                    gridAdapter.notifyDataSetChanged();
                }
            });
            animator.start();
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open folder popup; only a later press leaves the screen.
        if (popupWindow != null && popupWindow.isShowing()) {
            hideFolderWindow();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Dropping pending messages stops a late SCAN_OK from building an adapter after
        // destruction. Clearing the dialog also makes the handler's null check skip it.
        mHandler.removeCallbacksAndMessages(null);
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
        super.onDestroy();
    }

    @Override
    public void onImageSelect(ArrayList<ImageInfo> list) {
        // Receives the whole current selection from the grid adapter or the 122 result. The
        // preview and send buttons are enabled only while the selection is non-empty.
        this.selectList =list;
        if (list.size() > 0) {
            txtPreview.setEnabled(true);
            // With three images picked, the buttons read 预览(3) and 发送(3).
            txtPreview.setText("预览(" + list.size() + ")");
            txtSend.setEnabled(true);
            txtSend.setText(text + "(" + list.size() + ")");
        } else {
            txtPreview.setEnabled(false);
            txtPreview.setText("预览");
            txtSend.setEnabled(false);
            txtSend.setText(text);
        }
    }

    /**
     * Base label of the send button; onImageSelect appends the count in parentheses.
     */
    private String text = "发送";


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Request 120 is the preview screen, whether it was opened from the grid, the preview
        // button or after a camera shot.
        if (requestCode == 120) {
            // The preview's extras are passed on unchanged as this screen's 202 result, which is
            // the same code the send button uses.
            if (resultCode == 121) {//直接发送
                Intent intent = new Intent();
                Bundle bundle = data.getExtras();
                intent.putExtras(bundle);
                setResult(202, intent);
                finish();
            } else if (resultCode == 122) {//从预览返回当前
                // The edited selection and original flag are taken over first; then the adapter
                // and the button counters are synced to them.
                selectList = data.getParcelableArrayListExtra("selectList");
                isOrial= data.getBooleanExtra("isOrial", false);
                gridAdapter.setSelectList(selectList);

                gridAdapter.notifyDataSetChanged();

                onImageSelect(selectList);
            }
        }
        if (requestCode == ConVaule.CAMERA_REQUEST_CODE && resultCode == RESULT_OK) {
            String fileName = SharedPreferencesHelper.getString(ImageSelectActivity.this, "CHAT_CARAMER_TAG", "CHAT_CARAMER_KEY");
            // The path is the temp directory string followed by the saved file name.
            String imgPath = ImageUtils.getTempDirectory() + fileName;
            ImageInfo imageInfo = new ImageInfo();
            int rotation = ImageUtils.readPictureDegree(imgPath);
            imageInfo.setImagePath(imgPath);
            imageInfo.setOrientation(rotation);
            imageInfo.setSize(FileUtils.getFileSize(imgPath));
            SharedPreferencesHelper.getInstance(ImageSelectActivity.this).remove("CHAT_CARAMER_KEY");
            Intent intent = new Intent(ImageSelectActivity.this, ImagePreviewActivity.class);
            ArrayList<ImageInfo> list = new ArrayList<>();
            list.add(imageInfo);
            // The new photo is opened alone in the preview, as both the selection and the browsed
            // list. Its 121 or 122 result comes back under request 120.
            intent.putParcelableArrayListExtra("selectList", list);
            intent.putParcelableArrayListExtra("imgList", list);
            intent.putExtra("num", imageNum);
            startActivityForResult(intent, 120);

        }
    }
}
