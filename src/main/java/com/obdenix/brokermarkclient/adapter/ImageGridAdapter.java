package com.obdenix.brokermarkclient.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdenix.brokermarkclient.R;

import java.util.List;

/**
 * The pictures of one folder in the older image picker. One picture at a time can be selected by
 * its tick; every change is broadcast as "change" (extra "Change": the position), which the picker
 * screens listen for. Thumbnails are decoded small on a worker thread.
 */
public class ImageGridAdapter extends BaseAdapter {
	private static final int THUMB_SIZE = 128;
	private final Context context;
	private final List<String> list;
	private final GridView mGridView;
	private int selected = -1;

	public ImageGridAdapter(Context context, List<String> list, GridView gridView) {
		this.context = context;
		this.list = list;
		this.mGridView = gridView;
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
		String path = list.get(position);
		image.setImageBitmap(null);
		image.setTag(path);
		loadThumb(path);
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

	private void loadThumb(final String path) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(path, options);
				options.inSampleSize = Math.max(1, Math.min(options.outWidth, options.outHeight) / THUMB_SIZE);
				options.inJustDecodeBounds = false;
				final Bitmap bitmap = BitmapFactory.decodeFile(path, options);
				mGridView.post(new Runnable() {
					@Override
					public void run() {
						ImageView image = (ImageView) mGridView.findViewWithTag(path);
						if (image != null && bitmap != null) {
							image.setImageBitmap(bitmap);
						}
					}
				});
			}
		}).start();
	}
}
