/*
 * Feeds the feedback image grid from a list of path strings and adds a trailing Add cell while
 * fewer than three images are listed. getCount, isAddPosition and getItem agree on that layout:
 * the cell after the last path is the Add cell. getView builds a fresh cell on every call and
 * loads images through ImageLoader2.
 */
package com.huawei.android.sdk.crowdTest.common.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.android.sdk.crowdTest.common.DensityUtil2;
import com.huawei.android.sdk.crowdTest.common.ImageLoader2;

import java.util.Collections;
import java.util.List;

public class ImageGridAdapter2 extends BaseAdapter {
    private final Context context;

    /**
     * Starts as an empty list. setItems stores the caller's list itself, so later changes to that
     * list show after the next notify.
     */
    private List items;

    public ImageGridAdapter2(Context context) {
        this.items = Collections.emptyList();
        this.context = context;
    }

    /**
     * Creates a 100 dp tall cell with an image filling it and a centred label. Both views are
     * stored in the holder for getView to fill in.
     */
    private RelativeLayout createItemView(ImageViewHolder imageViewHolder) {
        RelativeLayout relativeLayout = new RelativeLayout(this.context);
        int size = DensityUtil2.dip2px(this.context, 100);
        AbsListView.LayoutParams relativeLayoutParam = new AbsListView.LayoutParams(
				AbsListView.LayoutParams.WRAP_CONTENT, size);
        relativeLayout.setLayoutParams(relativeLayoutParam);
        relativeLayout.setBackgroundColor(Color.WHITE);

        RelativeLayout.LayoutParams imageParam = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

		ImageView imageView = new ImageView(this.context);
        LinearLayout.LayoutParams imageViewParam = new LinearLayout.LayoutParams(
				size, size);
		imageView.setLayoutParams(imageViewParam);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		imageView.setAdjustViewBounds(true);
		imageView.setBackgroundColor(Color.GRAY);
		// This later call replaces the FIT_CENTER set above, so images are cropped to fill the
		// cell.
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        // imageParam (match parent) replaces the 100 dp LinearLayout params set on the image.
        relativeLayout.addView(imageView, imageParam);

        RelativeLayout.LayoutParams textViewParam = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Places the label over the image centre.
		textViewParam.addRule(RelativeLayout.CENTER_IN_PARENT);

		TextView textView = new TextView(this.context);
		textView.setTextColor(Color.BLACK);
		textView.setTextSize(16F);
		textView.setLayoutParams(textViewParam);

        relativeLayout.addView(textView);

        imageViewHolder.imageView = imageView;
		imageViewHolder.label = textView;
        return relativeLayout;
    }

    /**
     * Stores the list and calls notifyDataSetChanged, which makes the grid rebuild its cells.
     */
    public void setItems(List items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * True for the cell just after the last path; with two paths that is position 2, and with null
     * items it is position 0. With three paths it would be position 3, which getCount never
     * offers.
     */
    public boolean isAddPosition(int position) {
		int itemCount;
        if (this.items == null) {
			itemCount = 0;
        } else {
			itemCount = this.items.size();
        }

        return (position == itemCount);
    }

    /**
     * Returns the item count plus one for the Add cell, except at exactly three items, where no
     * Add cell is added. So 0 gives 1, 2 gives 3 and 3 gives 3; null items count as one cell.
     */
    @Override
    public int getCount() {
        int size = 3;
        if (this.items == null) {
			size = 1;
		} else if (this.items.size() != 3) {
			size = (this.items.size() + 1);
        }
        return size;
    }

    @Override
    public Object getItem(int position) {
        if ((this.items != null) && (this.items.size() == 3))
			return this.items.get(position);
        if ((this.items != null) && (position >= 0)
				&& (position < this.items.size())) {
			return this.items.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Ignores convertView and builds a new cell on every call, as the ViewHolder lint suppression
     * marks. The Add cell gets a fixed background and the label "Add"; image cells load their path
     * and clear the label.
     */
    @Override
    @SuppressLint({ "ViewHolder" })
    public View getView(int index, View convertView, ViewGroup parentView) {
        ImageViewHolder imageViewHolder = new ImageViewHolder(this);
        RelativeLayout relativeLayout = createItemView(imageViewHolder);

        if (isAddPosition(index)) {
            imageViewHolder.imageView.setBackgroundColor(-1118482);
			imageViewHolder.label.setText("Add");
        } else {
			ImageLoader2.getInstance().displayImage(
					imageViewHolder.imageView, (String) this.items.get(index));
			imageViewHolder.label.setText("");
		}

        return relativeLayout;
    }
}
