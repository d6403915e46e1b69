package com.obdenix.brokermarkclient.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.util.ImageLoader;

import java.util.List;

/**
 * The pictures of one folder in the older image picker. One picture at a time can be selected by
 * its tick; every change is broadcast as "change" (extra "Change": the position), which the picker
 * screens listen for. Thumbnails load through the app's image loader, decoded small.
 */
public class ImageGridAdapter extends BaseAdapter {
	private final Context context;
	private final List<String> list;
	private final ImageLoader imageLoader;
	private int selected = -1;

	public ImageGridAdapter(Context context, List<String> list, GridView gridView) {
		this.context = context;
		this.list = list;
		this.imageLoader = new ImageLoader(context);
	}

	/**
	 * The path of the selected picture, or null when none is.
	 */
	public String getSelectPath() {
		return selected >= 0 && selected < list.size() ? list.get(selected) : null;
	}

	@Override
	public int getCount() {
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.image_grid_item, parent, false);
		}
		ImageView image = (ImageView) convertView.findViewById(R.id.grid_image);
		TextView check = (TextView) convertView.findViewById(R.id.grid_image_check);
		imageLoader.DisplayImage("file://" + list.get(position), image, false);
		check.setSelected(position == selected);
		check.setText(position == selected ? "✓" : "");
		check.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selected = selected == position ? -1 : position;
				notifyDataSetChanged();
				Intent intent = new Intent("change");
				intent.putExtra("Change", position);
				context.sendBroadcast(intent);
			}
		});
		return convertView;
	}
}
