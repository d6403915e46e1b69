package com.obdenix.brokermarkclientv2.controllers.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.obdenix.brokermarkclient.util.ImageLoader;

import java.util.ArrayList;

/**
 * 可滚动控件列表适配器基类
 * 
 * @param <T>
 */
public abstract class AbsListViewAdapter<T> extends BaseAdapter {
	protected Context mContext;
	protected ImageLoader imageLoader;
	protected LayoutInflater mInflater;
	protected ArrayList<T> mList;

	/**
	 * The list may be null. getCount then reports 0 and getItem returns null, so an adapter can be
	 * built before data arrives.
	 */
	public AbsListViewAdapter(Context c, ArrayList<T> list) {
		mContext = c;
		mInflater = LayoutInflater.from(mContext);
		imageLoader = new ImageLoader(mContext);
		imageLoader.setOriginal(true);
		mList = list;
	}

	/**
	 * 更新列表
	 * 
	 * @param list
	 */
	public void setList(ArrayList<T> list) {
		// This only swaps the reference. Callers must still call notifyDataSetChanged for the list
		// view to redraw.
		mList = list;
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int contentId) {
		return mList == null ? null : mList.get(contentId);
	}

	@Override
	public long getItemId(int contentId) {
		// The id is the position, so ids are not stable when items are inserted or removed.
		return contentId;
	}

	public abstract View getView(int contentId, View view, ViewGroup group);

	/**
	 * 加载图片
	 * 
	 * @param imageView
	 * @param url
	 */
	protected void loadImage(ImageView imageView, String url) {
		imageLoader.DisplayImage(url, imageView, false);
	}
}
