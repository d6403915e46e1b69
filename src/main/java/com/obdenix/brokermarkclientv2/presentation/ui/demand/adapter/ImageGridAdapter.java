/*
 * Shows a grid of local images for multi-selection, with an optional first cell that serves as a
 * camera entry. When hasCamera is set, a null placeholder sits at index 0 of the list and getView
 * draws it as the camera cell, while every other cell shows a thumbnail, a shade and a toggle
 * icon. Tapping the toggle adds the ImageInfo to selectList or removes it, up to imageNum items,
 * and passes the whole list to OnImageSelectListener. Thumbnails come from NativeImageLoader at
 * the size measured in mPoint, and late results find their cell again through the image path
 * stored as the ImageView's tag.
 */
package com.obdenix.brokermarkclientv2.presentation.ui.demand.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.data.model.demand.entity.ImageInfo;
import com.obdenix.brokermarkclientv2.utils.MyImageView;
import com.obdenix.brokermarkclient.tool.NativeImageLoader;
import com.obdenix.brokermarkclientv2.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class ImageGridAdapter extends BaseAdapter {

    private Context context;
    protected LayoutInflater mInflater;
    private List<ImageInfo> list;
    private GridView mGridView;
    /**
     * While this is true, getView skips loading and shows only the gallery icon.
     */
    private boolean isPauseLoad;
    /**
     * Shared by all cells and overwritten on each measure; it stays at (0,0) until a cell is first
     * measured and is passed to the loader as the target size.
     */
    private Point mPoint = new Point(0, 0);//用来封装ImageView的宽和高的对象
    private boolean hasCamera;
    /**
     * The largest number of images the toggle lets the user select.
     */
    private int imageNum;
    /**
     * setSelectList replaces this with the caller's list, which the toggle then changes in place.
     */
    private ArrayList<ImageInfo> selectList = new ArrayList<>();
    private OnImageSelectListener onImageSelectListener;

    public void setOnImageSelectListener(OnImageSelectListener onImageSelectListener) {
        this.onImageSelectListener = onImageSelectListener;
    }

    public void setIsPauseLoad(boolean isPauseLoad) {
        this.isPauseLoad = isPauseLoad;
    }

    public boolean isPauseLoad() {
        return isPauseLoad;
    }

    public void setHasCamera(boolean hasCamera) {
        this.hasCamera = hasCamera;
        // Inserts the null placeholder at most once: a null or empty list, or one whose first item
        // is already null, is left as it is. setList does not insert the placeholder, so
        // setHasCamera must be called again after setting a new list.
        if (hasCamera && list != null && list.size() > 0 && list.get(0) != null) {
            list.add(0, null);
        }
    }

    public void setSelectList(ArrayList<ImageInfo> selectList) {
        this.selectList = selectList;
    }

    public void setList(List<ImageInfo> list) {
        this.list = list;
    }

    public ImageGridAdapter(Context context, List<ImageInfo> list, GridView mGridView, int imageNum) {
        this.context = context;
        this.imageNum = imageNum;
        this.list = list;
        this.mGridView = mGridView;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // Counts the placeholder as a cell when it is present.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A new cell builds its holder and registers the measure callback; a recycled cell has its
        // old bitmap cleared and its icon shown again, because it may have shown a different
        // image.
        if (convertView == null || convertView.getTag().equals("cameraView")) {
            convertView = mInflater.inflate(R.layout.image_grid_item_irex, null);
            viewHolder = new ViewHolder();
            viewHolder.mImageView = (MyImageView) convertView.findViewById(R.id.child_image_irex);
            viewHolder.txtChange = (TextView) convertView.findViewById(R.id.txtChange);
            viewHolder.textCameraIcon = (TextView) convertView.findViewById(R.id.textCameraIcon);
            viewHolder.textCamera = (TextView) convertView.findViewById(R.id.textCamera);
            viewHolder.rlShade = (RelativeLayout) convertView.findViewById(R.id.rlShade);
            viewHolder.mImageView.setOnMeasureListener(new MyImageView.OnMeasureListener() {
                @Override
                public void onMeasureSize(int width, int height) {
                    mPoint.set(width, height);
                }
            });
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
            viewHolder.mImageView.setImageBitmap(null);
            viewHolder.textCameraIcon.setVisibility(View.VISIBLE);
        }

        // Position 0 is the camera cell only when hasCamera is set; its list entry is the
        // placeholder and is never read.
        if (hasCamera && position == 0) {
            Utils.setDrawable(context, viewHolder.textCameraIcon, -1, context.getString(R.string.Icon_camera));
            viewHolder.textCameraIcon.setVisibility(View.VISIBLE);
            viewHolder.textCamera.setVisibility(View.VISIBLE);
            viewHolder.mImageView.setVisibility(View.INVISIBLE);
            viewHolder.txtChange.setVisibility(View.GONE);
        } else {
            viewHolder.textCamera.setVisibility(View.GONE);
            viewHolder.mImageView.setVisibility(View.VISIBLE);
            viewHolder.txtChange.setVisibility(View.VISIBLE);

            final ImageInfo imageInfo = list.get(position);
            final ViewHolder holder = viewHolder;
            final String path = imageInfo.getImagePath();
            final int orientation = imageInfo.getOrientation();
            // Shade and icon are set from selectList on every bind, so a recycled cell shows the
            // right state.
            if (selectList.contains(imageInfo)) {
                holder.rlShade.setVisibility(View.VISIBLE);
                Utils.setDrawable(context, holder.txtChange, context.getResources().getColor(R.color._fd6849),
                        context.getString(R.string.Icon_changeMecjamosm));
            } else {
                Utils.setDrawable(context, holder.txtChange, context.getResources().getColor(R.color._fd6849),
                        context.getString(R.string.Icon_changeMecjamosmRmove));
                holder.rlShade.setVisibility(View.GONE);
            }

            holder.txtChange.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The shade's visibility is the cell's selected state; for example, with
                    // imageNum 9 and nine images already selected, tapping an unselected cell only
                    // shows a toast.
                    if (holder.rlShade.getVisibility() == View.GONE) {
                        if (selectList.size() >= imageNum) {
                            Toast.makeText(context, "你最多只能选择" + imageNum + "张图片", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        holder.rlShade.setVisibility(View.VISIBLE);
                        Utils.setDrawable(context, holder.txtChange, context.getResources().getColor(R.color._fd6849),
                                context.getString(R.string.Icon_changeMecjamosm));
                        selectList.add(imageInfo);
                    } else {
                        holder.rlShade.setVisibility(View.GONE);
                        Utils.setDrawable(context, holder.txtChange, context.getResources().getColor(R.color._fd6849)
                                , context.getString(R.string.Icon_changeMecjamosmRmove));
                        selectList.remove(imageInfo);
                    }
                    if (onImageSelectListener != null) {
                        // The listener receives the adapter's own list object after every toggle.
                        onImageSelectListener.onImageSelect(selectList);
                    }
                }
            });
            // The tag lets the loader callback find this ImageView by path; if the cell has been
            // rebound to another path or scrolled away, findViewWithTag returns null and the
            // bitmap is dropped.
            viewHolder.mImageView.setTag(path);

            if (!isPauseLoad) {
                // A non-null return is shown at once; otherwise the gallery icon stays until the
                // callback delivers the bitmap.
                Bitmap bitmap = NativeImageLoader.getInstance().loadNativeImage(path, mPoint,
                        orientation, new NativeImageLoader.NativeImageCallBack() {
                            @Override
                            public void onImageLoader(Bitmap bitmap, String path) {
                                ImageView mImageView = (ImageView) mGridView.findViewWithTag(path);
                                if (bitmap != null && mImageView != null) {
                                    mImageView.setImageBitmap(bitmap);
                                    holder.textCameraIcon.setVisibility(View.GONE);
                                }
                            }
                        });

                if (bitmap != null) {
                    viewHolder.mImageView.setImageBitmap(bitmap);
                    viewHolder.textCameraIcon.setVisibility(View.GONE);
                } else {
                    Utils.setDrawable(context, viewHolder.textCameraIcon, -1, context.getString(R.string.Icon_photo_gallery));
                }

            } else {
                Utils.setDrawable(context, viewHolder.textCameraIcon, -1, context.getString(R.string.Icon_photo_gallery));
            }
        }
        return convertView;
    }

    /**
     * Child views of one cell, cached on it with setTag.
     */
    public static class ViewHolder {
        public TextView textCamera;
        public RelativeLayout rlShade;
        public TextView textCameraIcon;
        public MyImageView mImageView;
        public TextView txtChange;
    }

    public interface OnImageSelectListener {
        void onImageSelect(ArrayList<ImageInfo> selectList);
    }

}
