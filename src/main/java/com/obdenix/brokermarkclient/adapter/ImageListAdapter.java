package com.obdenix.brokermarkclient.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.dao.ImageEntity;

import java.util.List;

/**
 * The picture folders of the image pickers: cover, name and picture count. Covers are decoded
 * small on a worker thread and set on the row of the list that still shows that cover's path.
 */
public class ImageListAdapter extends BaseAdapter {
	private static final int THUMB_SIZE = 128;
	private final Context context;
	private final List<ImageEntity> list;
	private final ListView mListView;

	public ImageListAdapter(Context context, List<ImageEntity> list, ListView listView) {
		this.context = context;
		this.list = list;
		this.mListView = listView;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.image_list_item, parent, false);
			holder = new ViewHolder();
			holder.image = (ImageView) convertView.findViewById(R.id.group_image);
			holder.title = (TextView) convertView.findViewById(R.id.group_title);
			holder.count = (TextView) convertView.findViewById(R.id.group_count);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ImageEntity entity = list.get(position);
		holder.title.setText(entity.getFolderName());
		holder.count.setText(entity.getImageCounts() + "张");
		holder.image.setImageBitmap(null);
		holder.image.setTag(entity.getTopImagePath());
		loadCover(entity.getTopImagePath());
		return convertView;
	}

	private void loadCover(final String path) {
		if (path == null) {
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(path, options);
				options.inSampleSize = Math.max(1, Math.min(options.outWidth, options.outHeight) / THUMB_SIZE);
				options.inJustDecodeBounds = false;
				final Bitmap bitmap = BitmapFactory.decodeFile(path, options);
				mListView.post(new Runnable() {
					@Override
					public void run() {
						ImageView image = (ImageView) mListView.findViewWithTag(path);
						if (image != null && bitmap != null) {
							image.setImageBitmap(bitmap);
						}
					}
				});
			}
		}).start();
	}

	private static class ViewHolder {
		ImageView image;
		TextView title;
		TextView count;
	}
}
