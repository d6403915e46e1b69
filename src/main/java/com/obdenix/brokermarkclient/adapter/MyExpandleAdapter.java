/*
 * Shows local images grouped by folder in an expandable list and lets the user pick one image to
 * send or preview. Each ImageBean in imagePaths is a group, and every group has exactly one child:
 * a grid whose cells come from that folder's path list in mGruopMap. Per-image selection flags
 * live in mSelectList, indexed first by group and then by grid position. A click in any grid
 * updates those flags, the running count, the total size and the selected path list, and also the
 * host screen's header, size label, send button and preview button. Grid cells are bound by
 * writing the shared holder and childList fields and then calling operation, so those steps must
 * stay together.
 */
package com.obdenix.brokermarkclient.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.activity.PreviewFileImage;
import com.obdenix.brokermarkclient.tool.NativeImageLoader;
import com.obdenix.brokermarkclient.util.FileSizeUtils;
import com.obdenix.brokermarkclient.util.bean.ImageBean;
import com.obdenix.brokermarkclient.widget.MyGridView;
import com.obdenix.brokermarkclient.widget.SearchFileImage;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyExpandleAdapter extends BaseExpandableListAdapter {
    private List<ImageBean> imagePaths;
    private Context context;
    /**
     * parentName and imageCounts are scratch values that each getGroupView call overwrites for the
     * group being drawn.
     */
    private String parentName;
    private int imageCounts;
    /**
     * Number of images currently selected. A new pick sets it to 1 and a deselect subtracts 1.
     */
    private int sum = 0;
    /**
     * Running total of the selected files' sizes, parsed from FileSizeUtils strings and formatted
     * by getSumFileSize for tv_fileSize.
     */
    private double sumFileSize = 0.0;
    /**
     * These views belong to the hosting screen. The click handling in operation rewrites their
     * text, colour, enabled state and listeners.
     */
    private TextView tv_fileSize;
    private Button bt_send;
    private TextView tv_searchFile_head;
    /**
     * Grid of the child row most recently inflated by getChildView; every call reassigns it.
     */
    private MyGridView gv_image_show;
    private TextView bt_preview;
    /**
     * Group and position of the last image picked, so the next pick can clear that one flag
     * directly. Both start at 0.
     */
    private int lastChangePosition;
    private int lastChangeGroupPosition;
    private List<String> childList;
    private HashMap<String, List<String>> mGruopMap;
    /**
     * The first entry becomes the send result, and the whole list goes to the preview screen.
     */
    private ArrayList<String> selectImgpaths = new ArrayList<>();//已选择的图片
    //提供选中的图片状态集合
    private List<List<Boolean>> mSelectList;
    /**
     * One holder is shared by every grid adapter. getView stores the current cell's holder here
     * and operation reads it right after, so nothing may run between those two steps.
     */
    private GroupHolder holder;

    /**
     * Keeps references to the host's views and data and builds one list of false flags per folder,
     * sized by getImageCounts. operation indexes these lists by grid position, so each folder's
     * count must cover the size of its path list in mGruopMap. With imagePaths null, mSelectList
     * stays empty and getGroupCount returns 0.
     */
    public MyExpandleAdapter(Context context, List<ImageBean> imagePaths, HashMap<String, List<String>> mGruopMap, TextView tv_fileSize, Button bt_send, TextView tv_searchFile_head, TextView bt_preview) {

        this.context = context;
        this.imagePaths = imagePaths;
        this.mGruopMap = mGruopMap;
        this.tv_fileSize = tv_fileSize;
        this.bt_send = bt_send;
        this.tv_searchFile_head = tv_searchFile_head;
        this.bt_preview = bt_preview;

        mSelectList = new ArrayList<>();
        //初始化选中状态集合
        if (imagePaths != null) {
            for (ImageBean imageBean : imagePaths) {
                List<Boolean> list = new ArrayList<Boolean>();
                int size = imageBean.getImageCounts();
                for (int i = 0; i < size; i++) {//每张图片一个未选中状态
                    list.add(new Boolean(false));
                }
                mSelectList.add(list);
            }
        }
    }

    /**
     * 刷新父List
     *
     * @param mGruopMap
     */
    public void setmGruopMap(HashMap<String, List<String>> mGruopMap) {
        // Only swaps the reference and redraws nothing. Grids built earlier keep the lists they
        // captured until getAdapter runs again.
        this.mGruopMap = mGruopMap;
    }

    /**
     * 重新设置图片选择状态
     *
     * @param imagePaths
     */
    public void setListImage(List<ImageBean> imagePaths) {
        // Replaces the folder list and rebuilds every selection flag as false. With null input,
        // imagePaths becomes null and the old flags remain. sum, sumFileSize, selectImgpaths and
        // the last-change positions are not reset here.
        this.imagePaths = imagePaths;
        //初始化选中状态集合
        if (imagePaths != null) {
            if (mSelectList.size() > 0)
                mSelectList.clear();
            for (ImageBean imageBean : imagePaths) {
                List<Boolean> list = new ArrayList<Boolean>();
                int size = imageBean.getImageCounts();
                for (int i = 0; i < size; i++) {//每张图片一个未选中状态
                    list.add(new Boolean(false));
                }
                mSelectList.add(list);
            }
        }
    }

    @Override
    public int getGroupCount() {
        return imagePaths != null ? imagePaths.size() : 0;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Each folder has a single child row, which holds the whole image grid built in
        // getChildView.
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return imagePaths.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Looks the folder's paths up by its name. With one child per group, childPosition 0
        // returns the first path.
        return mGruopMap.get(imagePaths.get(groupPosition).getFolderName()).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Builds a fresh row on every call and ignores convertView. The row holds an arrow that
     * reflects isExpanded, the folder name and, when the count is above 0, a count such as "(12)".
     * The row is hidden when there are no folders or the folder name is null.
     */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        //显示父菜单
        LinearLayout ll = new LinearLayout(context);
        ll.setOrientation(LinearLayout.HORIZONTAL);

        // These layout sizes are raw pixels, not density-scaled.
        AbsListView.LayoutParams imgParams = new AbsListView.LayoutParams(80, 80);
        ImageView iv = new ImageView(context);
        iv.setPadding(15, 30, 0, 0);
        iv.setLayoutParams(imgParams);
        iv.setImageResource(R.drawable.arrow_right);
        if (isExpanded) {
            iv.setImageResource(R.drawable.arrow_down);
        } else {
            iv.setImageResource(R.drawable.arrow_right);
        }
        ll.addView(iv);

        if (imagePaths != null && imagePaths.size() > 0) {
            parentName = imagePaths.get(groupPosition).getFolderName();
            if (parentName != null) {
                TextView tv_Menu = getTextView();
                tv_Menu.setText(parentName);
                ll.addView(tv_Menu);

                imageCounts = imagePaths.get(groupPosition).getImageCounts();
                if (imageCounts > 0) {
                    StringBuffer sb = new StringBuffer();
                    sb.append("(");
                    sb.append(imageCounts);
                    sb.append(")");

                    AbsListView.LayoutParams countlp = new AbsListView.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT, 100);
                    TextView tv_count = new TextView(context);
                    tv_count.setLayoutParams(countlp);
                    tv_count.setGravity(Gravity.CENTER_VERTICAL);
                    tv_count.setPadding(5, 0, 0, 0);
                    tv_count.setTextSize(20);
                    tv_count.setTextColor(Color.BLACK);
                    tv_count.setText(sb.toString());
                    ll.addView(tv_count);
                }
            } else {
                ll.setVisibility(View.GONE);
            }
        } else {
            ll.setVisibility(View.GONE);
        }
        return ll;

    }

    /**
     * Shared style for the folder name label: 80px tall, centred vertically, 40px left padding and
     * 20sp black text.
     */
    private TextView getTextView() {
        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT, 80);
        TextView textView = new TextView(context);
        textView.setLayoutParams(lp);
        //垂直居中
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setPadding(40, 0, 0, 0);
        textView.setTextSize(20);
        textView.setTextColor(Color.BLACK);
        return textView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        // Inflates a new grid each time and gives it an adapter over this group's paths.
        // getAdapter may return null when there is no data.
        View view = LayoutInflater.from(context).inflate(R.layout.grid_image_adapter, null);
        gv_image_show = (MyGridView) view.findViewById(R.id.gv_image_show);
        BaseAdapter imgAdapter = getAdapter(groupPosition);

        gv_image_show.setAdapter(imgAdapter);
        return view;
    }

    /**
     * 获取图片空间adapter
     *
     * @return
     */
    public BaseAdapter getAdapter(final int groupPosition) {
        // Returns null when mGruopMap or imagePaths is null or imagePaths is empty. If the folder
        // name has no entry in the map, groupList is null and getCount yields 0.
        final int j = groupPosition;
        BaseAdapter imgAdapter = null;
        if (mGruopMap != null && imagePaths != null && imagePaths.size() > 0) {
            // childList is one shared field that every call overwrites. Each grid adapter keeps
            // its own folder's list and sets the field before calling operation.
            final List<String> groupList = mGruopMap.get(imagePaths.get(groupPosition).getFolderName());
            childList = groupList;
            imgAdapter = new BaseAdapter() {
                //创建一个Point对象，用户存储ImageView的宽和高
                private Point cPoint = new Point(0, 0);

                @Override
                public int getCount() {
                    return groupList != null ? groupList.size() : 0;
                }

                @Override
                public Object getItem(int position) {
                    return groupList.get(position);
                }

                @Override
                public long getItemId(int position) {
                    return position;
                }

                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    // Cell views are recycled. A new one gets a fresh holder stored as its tag,
                    // and a recycled one hands its holder back. Either way, the shared holder
                    // field points at this cell before operation runs.
                    if (convertView == null) {
                        convertView = LayoutInflater.from(context).inflate(R.layout.gv_inner_data, null);

                        holder = new GroupHolder();
                        define(convertView);
                        convertView.setTag(holder);
                    } else {
                        holder = (GroupHolder) convertView.getTag();
                    }

                    childList = groupList;
                    // j is this adapter's group, so operation reads selection flags from the right
                    // folder's list.
                    operation(position, convertView, cPoint, j);
                    return convertView;
                }

                // Finds the cell's child views and registers a measure listener. The image's
                // measured size lands in cPoint, which operation passes to the loader as the
                // target size; until the first measure it is 0 by 0.
                private void define(View convertView) {
                    holder.image_layout = (LinearLayout) convertView.findViewById(R.id.image_layout);
                    holder.sfi_img = (SearchFileImage) convertView.findViewById(R.id.sfi_img);
                    holder.show_checked = (RelativeLayout) convertView.findViewById(R.id.show_checked);
                    holder.cb_checked = (ImageView) convertView.findViewById(R.id.cb_checked);
                    holder.sfi_img.setOnMeasureListener(new SearchFileImage.OnMeasureListener() {
                        @Override
                        public void onMeasureSize(int width, int height) {
                            cPoint.set(width, height);
                        }
                    });
                }
            };
        }
        return imgAdapter;
    }

    private class GroupHolder {
        private LinearLayout image_layout;
        private SearchFileImage sfi_img;
        private ImageView cb_checked;
        private RelativeLayout show_checked;
    }

    /**
     * 加载图片并设置选中状态及点击监听
     */
    public void operation(int position, View convertView, Point cPoint, int groupPosition) {
        // Binds one grid cell through the shared holder and childList. It starts loading the
        // image, shows the check overlay when this position's flag is set, and installs the click
        // handler. It does nothing when position is past the end of childList.
        if (childList != null && childList.size() > 0 && position < childList.size()) {
            final String path = childList.get(position);
            // The path is stored as the image view's tag so the asynchronous callback can tell
            // whether the view has since been recycled for another path. The callback draws only
            // when the tag still matches.
            holder.sfi_img.setTag(path);
            final ImageView targetView = holder.sfi_img;
            //利用NativeImageLoader类加载本地图片
            Bitmap bitmap = NativeImageLoader.getInstance().loadNativeImage(path, cPoint, new NativeImageLoader.NativeImageCallBack() {
                @Override
                public void onImageLoader(Bitmap bitmap, String path) {
                    //通过tag找到SearchFileImage
                    ImageView mImageView = path.equals(targetView.getTag()) ? targetView : null;
                    if (bitmap != null && mImageView != null) {
                        mImageView.setImageBitmap(bitmap);
                    }
                }
            });

            // A non-null return is drawn at once; otherwise the image appears when the callback
            // fires.
            if (bitmap != null) {
                holder.sfi_img.setImageBitmap(bitmap);
            }

            // The check overlay shows only when this folder has flags and the flag at this
            // position is true. An empty flag list leaves it hidden.
            if (mSelectList.size() > 0 && mSelectList.get(groupPosition) != null
                    && mSelectList.get(groupPosition).size() > 0 && mSelectList.get(groupPosition).get(position)) {//如果已选中，显示选中状态
                holder.show_checked.setVisibility(View.VISIBLE);
            } else {
                holder.show_checked.setVisibility(View.GONE);
            }

            // Group and position go into view tags, so the listener reads them from the clicked
            // view at click time.
            holder.image_layout.setTag(R.id.tag_groups, groupPosition);
            holder.image_layout.setTag(R.id.tag_users, position);
            //设置图片点击监听
            holder.image_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        int position = (int) v.getTag(R.id.tag_users);
                        int groupPosition = (int) v.getTag(R.id.tag_groups);

                        // The size string is parsed with Double.parseDouble below and treated as
                        // bytes by getSumFileSize. A non-numeric value throws, and the catch stops
                        // the rest of the click.
                        String fileSize = FileSizeUtils.getAutoFileOrFilesSizetob(path);

                        //查看此图片是否已选中
                        if (mSelectList.get(groupPosition).get(position)) {
                            // Deselect: when sum reaches 0, everything returns to the empty state.
                            // Otherwise the path is removed and its size subtracted before the
                            // labels are redrawn.
                            sum = sum - 1;
                            if (sum == 0) {
                                selectImgpaths.clear();

                                tv_searchFile_head.setText("本机文件");

                                bt_send.setEnabled(false);
                                bt_send.setTextColor(Color.GRAY);
                                bt_send.setText("发送(0)");

                                tv_fileSize.setText("已选" + 0.0 + "B");

                                bt_preview.setEnabled(false);
                                bt_preview.setTextColor(Color.GRAY);

                                sumFileSize = 0.0;
                            } else {
                                if (selectImgpaths.contains(path)) {
                                    selectImgpaths.remove(path);
                                }

                                sumFileSize = sumFileSize - Double.parseDouble(fileSize);

                                getSumFileSize(sumFileSize);
                            }

                            mSelectList.get(groupPosition).set(position, false);
                        } else {
                            // The previous pick's flag is cleared through its stored group and
                            // position, without scanning. Because the last-change positions start
                            // at 0, the first pick clears group 0, position 0, which is still
                            // false.
                            mSelectList.get(lastChangeGroupPosition).set(lastChangePosition, false);
                            //选择仅仅只可选一张
                            selectImgpaths.clear();
                            sum = 1;
                            sumFileSize = 0.0;
                            if (!selectImgpaths.contains(path)) {
                                selectImgpaths.add(path);
                            }
                            // Example: a 2048-byte file sets sumFileSize to 2048.0, which
                            // getSumFileSize shows as "2.0KB".
                            sumFileSize = sumFileSize + Double.parseDouble(fileSize);
                            getSumFileSize(sumFileSize);

                            mSelectList.get(groupPosition).set(position, true);

                            lastChangePosition = position;
                            lastChangeGroupPosition = groupPosition;
                        }
                        // Redraws the groups and their grids so the check overlays match the new
                        // flags.
                        notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Formats the total in 1024-based steps and rounds through getSizeString. For
                // example, 1536000 bytes gives 1536000 / 1048576 = 1.4648..., rounded to 1.46 and
                // shown as "1.46MB". It then writes the count into the header, enables send and
                // preview, and installs fresh listeners on both buttons on every run. The
                // listeners read selectImgpaths at click time.
                private void getSumFileSize(double sumFileSize) {
                    String sumfile = "";
                    if (sumFileSize < 1024.0) {
                        // Below 1024 the raw double is shown, e.g. "500.0B".
                        sumfile = sumFileSize + "B";
                    } else if (sumFileSize < 1024.0 * 1024.0 && sumFileSize >= 1024.0) {
                        double asize = sumFileSize / 1024.0;
                        asize = Double.parseDouble(getSizeString(asize));
                        sumfile = asize + "KB";
                    } else if (sumFileSize < 1024.0 * 1024.0 * 1024.0 && sumFileSize >= 1024.0 * 1024.0) {
                        double asize = sumFileSize / (1024.0 * 1024.0);
                        asize = Double.parseDouble(getSizeString(asize));
                        sumfile = asize + "MB";
                    } else if (1024.0 * 1024.0 * 1024.0 <= sumFileSize) {
                        double asize = sumFileSize / (1024.0 * 1024.0 * 1024.0);
                        asize = Double.parseDouble(getSizeString(asize));
                        sumfile = asize + "GB";
                    }

                    StringBuffer sb = new StringBuffer();
                    sb.append("已选");
                    sb.append(sum);
                    sb.append("个");
                    tv_searchFile_head.setText(sb.toString());

                    tv_fileSize.setText("已选" + sumfile);
                    //使发送按钮支持可点击(有选择的状态)
                    bt_send.setEnabled(true);
                    bt_send.setText("发送(" + sum + ")");
                    bt_send.setTextColor(Color.WHITE);
                    //设置发送按钮监听
                    bt_send.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            bt_send.setPressed(true);
                            //返回选中的图片路径
                            Intent intent = new Intent();
                            // The result carries result code 202, the key FilePath and FLAG set to
                            // 1. context is cast to Activity, so the adapter must be built with an
                            // Activity context.
                            Bundle bundle = new Bundle();
                            // Only the first selected path is returned, so selectImgpaths must be
                            // non-empty when send is tapped.
                            String imagePath = selectImgpaths.get(0);
                            bundle.putString("FilePath", imagePath);
                            bundle.putInt("FLAG", 1);
                            intent.putExtras(bundle);

                            ((Activity) context).setResult(202, intent);
                            ((Activity) context).finish();
                        }
                    });

                    bt_preview.setEnabled(true);
                    bt_preview.setTextColor(Color.WHITE);
                    //设置预览按钮监听
                    bt_preview.setOnClickListener(new View.OnClickListener() {//跳转到图片预览界面
                        @Override
                        public void onClick(View v) {
                            bt_preview.setPressed(true);

                            Intent intent = new Intent(context, PreviewFileImage.class);
                            // The preview screen gets the whole list under "selectImgpaths". This
                            // screen then closes with a slide animation.
                            intent.putStringArrayListExtra("selectImgpaths", selectImgpaths);
                            context.startActivity(intent);
                            ((Activity) context).finish();
                            //设置切换activity的动画
                            ((Activity) context).overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                        }
                    });
                }
            });
        }
    }

    // 设置小数位数，传进来是返回的是字符串
    private String getSizeString(double mSize) {
        // Rounds to two decimals, half up: 1.4648 becomes "1.46" and 2.0 becomes "2.00". Callers
        // parse the result back to double, so "2.00" is shown as 2.0.
        BigDecimal bd = new BigDecimal(mSize).setScale(2, BigDecimal.ROUND_HALF_UP);
        return bd + "";
    }
}
