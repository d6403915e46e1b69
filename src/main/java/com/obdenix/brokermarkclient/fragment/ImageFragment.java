/*
 * Scans the device's media store for image files on a background thread and groups their paths by
 * the name of the folder that contains them. The scan thread fills mGruopMap, then posts SCAN_OK
 * to handler. handleMessage turns the map into one ImageBean per folder (name, image count, first
 * path) and gives both map and list to the expandable adapter. A host must pass in the file-size,
 * header and preview text views and the send button through the setters before the view is
 * created, because initOperation passes them into the adapter constructor.
 */
package com.obdenix.brokermarkclient.fragment;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.activity.BaseFragment;
import com.obdenix.brokermarkclient.adapter.MyExpandleAdapter;
import com.obdenix.brokermarkclient.util.MyToast;
import com.obdenix.brokermarkclient.util.bean.ImageBean;
import com.obdenix.brokermarkclient.widget.RefreshExpListView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ImageFragment extends BaseFragment {
    private RefreshExpListView expandableListView;
    /**
     * Starts empty so the adapter has a list at construction. handleMessage replaces it, and it
     * becomes null when the scan finds no images.
     */
    private List<ImageBean> list = new ArrayList<ImageBean>();
    /**
     * Message code the scan thread sends once grouping is complete.
     */
    private final int SCAN_OK = 1;
    /**
     * Maps a folder name to the paths of images found in it. It is cleared at the start of each
     * scan and filled from the scan thread.
     */
    private HashMap<String, List<String>> mGruopMap = new HashMap<String, List<String>>();
    private MyExpandleAdapter adapter;
    private TextView bt_preview;
    private Button bt_send;
    private TextView tv_fileSize;
    private TextView tv_searchFile_head;
    /**
     * handleMessage runs on the looper of the thread that created this fragment. When that thread
     * is the one running initOperation, the message waits until initOperation has built adapter,
     * even though the scan starts first.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SCAN_OK:
                    //为adapter设置HaspMap
                    adapter.setmGruopMap(mGruopMap);
                    //调转换方法，转换为List<ImageBean> 集合
                    list = subGroupOfImage(mGruopMap);
                    adapter.setListImage(list);
                    adapter.notifyDataSetChanged();
                    break;
            }
        }
    };
    private LinearLayout showData;
    private RelativeLayout noOtherData;

    //设置文件数
    public void setTv_searchFile_head(TextView tv_searchFile_head) {
        // These setters only store the views. To reach the adapter they must be called before
        // onCreateView, because the adapter is constructed in initOperation.
        this.tv_searchFile_head = tv_searchFile_head;
    }

    public void setTv_fileSize(TextView tv_fileSize) {
        this.tv_fileSize = tv_fileSize;
    }

    //设置可选文件数和总大小
    public void setBt_send(Button bt_send) {
        this.bt_send = bt_send;
    }

    //设置预览查看
    public void setBt_preview(TextView bt_preview) {
        this.bt_preview = bt_preview;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentView = inflater.inflate(R.layout.layout_phone_file, null);
        initDefine(fragmentView);//初始化变量
        initOperation();
        initListener();
        return fragmentView;
    }

    //初始化变量
    @Override
    protected void initDefine(View view) {
        showData = (LinearLayout) view.findViewById(R.id.showData);
        expandableListView = (RefreshExpListView) view.findViewById(R.id.expandableList);
        noOtherData = (RelativeLayout) view.findViewById(R.id.noOtherData);
    }

    //设置相关显示及内容
    @Override
    protected void initOperation() {
        showData.setVisibility(View.VISIBLE);
        noOtherData.setVisibility(View.GONE);
        // The scan starts before the adapter exists; its result arrives later through handler.
        getPicParentPath();
        //设置没有group的indicator
        expandableListView.setGroupIndicator(null);
        adapter = new MyExpandleAdapter(getActivity(), list, mGruopMap, tv_fileSize, bt_send, tv_searchFile_head, bt_preview);
        expandableListView.setAdapter(adapter);
        //把内容展开
        expandableListView.expandGroup(0);
    }

    /**
     * 组装分组界面的数据源，因为我们扫描手机的时候将图片信息放在HashMap中
     * 所以需要遍历HashMap将数据组装成List
     */
    private List<ImageBean> subGroupOfImage(HashMap<String, List<String>> mGruopMap) {
        // Returns null rather than an empty list when no folder was found.
        if (mGruopMap.size() == 0) {
            return null;
        }
        List<ImageBean> list = new ArrayList<ImageBean>();
        Iterator<Map.Entry<String, List<String>>> it = mGruopMap.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, List<String>> entry = it.next();
            ImageBean mImageBean = new ImageBean();
            String key = entry.getKey();
            List<String> value = entry.getValue();

            mImageBean.setFolderName(key);
            mImageBean.setImageCounts(value.size());
            // Every group list holds at least one path, because a list is created only together
            // with its first path. The order of groups follows HashMap iteration and is not
            // sorted.
            mImageBean.setFirstImagePath(value.get(0));

            list.add(mImageBean);
        }
        return list;
    }

    /**
     * 利用ContentProvider扫描手机中的所有图片，此方法在运行在子线程中，按所在文件夹分组
     */
    public void getPicParentPath() {
        //判断sd卡是否存在
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // Without mounted external storage, no scan runs and no SCAN_OK message is sent, so
            // the adapter keeps its initial empty data.
            MyToast.showTextToast(getActivity(), "SDCard不存在，请安装后再试");
            return;
        }
        mGruopMap.clear();
        final ContentResolver resolver = getActivity().getContentResolver();
        new Thread() {
            @Override
            public void run() {
                Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                String[] projection = new String[]{MediaStore.Images.Media.DATA};
                Cursor mCursor = resolver.query(mImageUri, projection, null, null, null);
                // A null cursor ends the thread without sending SCAN_OK.
                if (mCursor == null) {
                    return;
                }
                //遍历
                mCursor.moveToFirst();
                while (!mCursor.isAfterLast()) {
                    //获取图片的路径
                    String path = mCursor.getString(mCursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                    File parentfile = new File(path).getParentFile();
                    // Groups are keyed by the folder's own name only, so folders with the same
                    // name under different parents share one group.
                    String name = parentfile.getName();
                    //利用一个HashMap来保存图片的路径，再将数据转换为List集合
                    if (!mGruopMap.containsKey(name)) {
                        List<String> chileList = new ArrayList<String>();
                        chileList.add(path);
                        mGruopMap.put(name, chileList);
                    } else {
                        mGruopMap.get(name).add(path);
                    }
                    mCursor.moveToNext();
                }
                //通知handler
                Message msg = Message.obtain();
                msg.what = SCAN_OK;
                handler.sendMessage(msg);
                mCursor.close();
            }
            ;
        }.start();

    }

    //监听事件
    @Override
    protected void initListener() {
        expandableListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
            }
        });
    }

    //点击相应事件
    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    ;

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
