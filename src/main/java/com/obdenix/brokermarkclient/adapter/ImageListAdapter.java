/*
 * Fills one row per picture folder. Each row layout is inflated once, and its three views are
 * cached in a holder tagged on the row, so recycled rows skip the lookups. The list is used as
 * given, so changes to it show only after the list is refreshed.
 */
package com.obdenix.brokermarkclient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.dao.ImageEntity;
import com.obdenix.brokermarkclient.util.ImageLoader;

import java.util.List;

/**
 * The picture folders of the image pickers: cover, name and picture count. Covers load through
 * the app's image loader, decoded small.
 */
public class ImageListAdapter extends BaseAdapter {
	private final Context context;
	private final List<ImageEntity> list;
	private final ImageLoader imageLoader;

	public ImageListAdapter(Context context, List<ImageEntity> list, ListView listView) {
		this.context = context;
		this.list = list;
		this.imageLoader = new ImageLoader(context);
	}

	@Override
	public int getCount() {
		// A null list reports zero rows, so getView is never asked for a row.
		return list == null ? 0 : list.size();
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
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.image_list_item, parent, false);
			holder = new ViewHolder();
			holder.image = (ImageView) convertView.findViewById(R.id.group_image);
			holder.title = (TextView) convertView.findViewById(R.id.group_title);
			holder.count = (TextView) convertView.findViewById(R.id.group_count);
			// The else branch reads this tag back, which works because every convertView passed in
			// was built here.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ImageEntity entity = list.get(position);
		holder.title.setText(entity.getFolderName());
		// The count gets a fixed suffix, so 12 pictures show as "12张".
		holder.count.setText(entity.getImageCounts() + "张");
		imageLoader.DisplayImage(entity.getTopImagePath() == null ? null : "file://" + entity.getTopImagePath(), holder.image, false);
		return convertView;
	}

	private static class ViewHolder {
		ImageView image;
		TextView title;
		TextView count;
	}
}
