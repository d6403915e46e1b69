package com.pl.polidea.coverflow;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for the polidea coverflow's AbstractCoverFlowImageAdapter: an adapter whose items are
 * an image over a title, filled by the subclass's createBitmap (a returned bitmap is shown; null
 * leaves the image to the subclass).
 */
@SuppressWarnings("deprecation")
public abstract class AbstractCoverFlowImageAdapter extends BaseAdapter {

    private static final int ITEM_WIDTH_DP = 150;
    private static final int IMAGE_HEIGHT_DP = 200;

    protected abstract Bitmap createBitmap(int position, ImageView icon, TextView title);

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Context context = parent.getContext();
        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout item = new LinearLayout(context);
        item.setOrientation(LinearLayout.VERTICAL);
        item.setGravity(Gravity.CENTER_HORIZONTAL);
        item.setLayoutParams(new Gallery.LayoutParams((int) (ITEM_WIDTH_DP * density),
                ViewGroup.LayoutParams.WRAP_CONTENT));
        ImageView icon = new ImageView(context);
        icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
        item.addView(icon, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (IMAGE_HEIGHT_DP * density)));
        TextView title = new TextView(context);
        title.setGravity(Gravity.CENTER);
        title.setMaxLines(2);
        item.addView(title);
        Bitmap bitmap = createBitmap(position, icon, title);
        if (bitmap != null) {
            icon.setImageBitmap(bitmap);
        }
        return item;
    }
}
