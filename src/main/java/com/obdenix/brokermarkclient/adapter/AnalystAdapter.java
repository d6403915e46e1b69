/*
 * Lists analysts with an avatar, name, broker, sector, and their latest document title followed by
 * a smaller grey date. Each row records its position on the title view and its image URL on the
 * avatar view. Tapping the title reads that position back and opens ReportDetailActivity with the
 * last document id as the "docid" extra. Avatars come from CircleImageLoader when the analyst has
 * a picture; otherwise the bundled head drawable is rounded by getRoundCornerImage. getTextString
 * and getSpanableColor build two-part text with separate sizes or colours.
 */
package com.obdenix.brokermarkclient.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.activity.ReportDetailActivity;
import com.obdenix.brokermarkclient.dao.Xcf;
import com.obdenix.brokermarkclient.tool.Tool;
import com.obdenix.brokermarkclient.util.HttpUtil;
import com.obdenix.brokermarkclient.util.bean.CircleImageLoader;

import java.util.List;

public class AnalystAdapter extends BaseAdapter {

	private List<Xcf> mList;
	private Context mContext;
	/**
	 * Shared across rows and overwritten on each bind just before the avatar tag is set and
	 * compared.
	 */
	private String downPath;
	private CircleImageLoader imageLoader;
	
	public AnalystAdapter(Context context, List<Xcf> list) {
		mContext = context;
		mList = list;
		// The loader is built with the application context, not the context passed in.
		imageLoader = new CircleImageLoader(mContext.getApplicationContext());
	}

	public void setList(List<Xcf> list) {
		mList = list;
	}
	
	@Override
	public int getCount() {
		return mList!=null?mList.size():0;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the Xcf at that position.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HolderView holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.analys_item, null);
			holder = new HolderView();
			
			holder.analysHeadImage = (ImageView) convertView.findViewById(R.id.als_head_image);
			holder.analysName = (TextView) convertView.findViewById(R.id.als_name);
			holder.analysBrokerName = (TextView) convertView.findViewById(R.id.als_broker_name);
			holder.analysSector = (TextView) convertView.findViewById(R.id.als_sector);	
			holder.analysLastDocTitle = (TextView) convertView.findViewById(R.id.als_lastDocTitle);
			
			// The click handler reads this tag, and the reuse branch refreshes it, so taps follow
			// the item currently bound.
			holder.analysLastDocTitle.setTag(position);
			
			convertView.setTag(holder);
		} else {
			holder = (HolderView) convertView.getTag();
			holder.analysLastDocTitle.setTag(position);
		}
		Xcf analystEntity = mList.get(position);
		if(analystEntity!=null){
			// The avatar URL is the image base URL plus the analyst id and ".gif".
			downPath = HttpUtil.ANALYST_IMAGE_URL+analystEntity.getAnalystId()+".gif";
			holder.analysHeadImage.setTag(downPath);//图片路径作为Tag，加载头像前与之比对
			
			holder = (HolderView) convertView.getTag();
			holder.analysName.setText(analystEntity.getAnalystName());
			holder.analysSector.setText("");
			try {
				String analyStr = null;
				// When industry and area match ignoring case, the text is shown once; otherwise it
				// is "industry area". Any exception here is logged, and the sector is left empty on
				// this pass.
				if (Tool.instance().getString(analystEntity.getAnalyst().getIndustryName()).equalsIgnoreCase(Tool.instance().getString(analystEntity.getAnalyst().getArea()))) {
					analyStr = Tool.instance().getString(analystEntity.getAnalyst().getIndustryName());
					holder.analysSector.setText(analyStr);
				} else {
					analyStr = Tool.instance().getString(analystEntity.getAnalyst().getIndustryName()) + " " + Tool.instance().getString(analystEntity.getAnalyst().getArea());
					holder.analysSector.setText(analyStr);
				}
				holder.analysSector.setText(analyStr);
			} catch (Exception e) {
				e.printStackTrace();
			}
			String title = "";
			if (analystEntity.getLastDocTitle() != null) {
				title = analystEntity.getLastDocTitle();
			}
			String time = "";
			if (analystEntity.getLastDocDate() != null) {
				time = Tool.instance().gainDateM(analystEntity.getLastDocDate());
			}
			// One space always separates title and time, and both spans start after it. For
			// example, title "Q3" with a five-character time gives an 8-character string with
			// spans from 3 to 8.
			String titleTime = title + " " +time;
			SpannableString ttle = new SpannableString(titleTime);
			// The true flag makes the 10 a dip size, so the date shrinks consistently across
			// screen densities.
			ttle.setSpan(new AbsoluteSizeSpan(10, true), title.length()+1, titleTime.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			ttle.setSpan(new ForegroundColorSpan(Color.GRAY), title.length()+1, titleTime.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			holder.analysLastDocTitle.setText(ttle);
			
			if (analystEntity.getBrokerName() != null) {
				holder.analysBrokerName.setText(analystEntity.getBrokerName());
			} else {
				holder.analysBrokerName.setText("");
			}

			//加载分析师头像
			try{
				if(analystEntity.getAnalyst()!=null){
					if (analystEntity.getAnalyst().isPic()) {
						// The loader is asked for the image only when the avatar's tag equals the
						// URL computed for this row; otherwise the rounded default is shown.
						if(holder.analysHeadImage!=null && holder.analysHeadImage.getTag().equals(downPath)){
							imageLoader.DisplayImage(downPath, holder.analysHeadImage,true);
						}else{
							// The default head drawable is decoded on each bind and rounded with a
							// 5-pixel corner radius.
							Bitmap bm = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.head);
							holder.analysHeadImage.setImageBitmap(getRoundCornerImage(bm, 5));
						}
					} else {
						Bitmap bm = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.head);
						holder.analysHeadImage.setImageBitmap(getRoundCornerImage(bm, 5));
					}
				}else{
					Bitmap bm = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.head);
					holder.analysHeadImage.setImageBitmap(getRoundCornerImage(bm, 5));
				}
			}catch(Exception e){
				e.printStackTrace();
			}
			// A fresh listener is set on every bind; it takes its position from the clicked view's
			// tag rather than from this call's position.
			holder.analysLastDocTitle.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					int position = (Integer) v.getTag();
					Xcf analystEty = mList.get(position);
					int docId = analystEty.getLastDocId();
					
					Intent intent = new Intent(mContext,ReportDetailActivity.class);
					String docid = "" + docId;
					intent.putExtra("docid",docid);
					// NEW_TASK lets startActivity work when mContext is not an Activity;
					// EXCLUDE_FROM_RECENTS keeps the report out of the recent-tasks list.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
					mContext.startActivity(intent);
				}
			});
			
		}
		return convertView;
	}

	private class HolderView {
		private ImageView analysHeadImage;
		private TextView analysName;
		private TextView analysBrokerName;
		private TextView analysSector;
		private TextView analysLastDocTitle;
		private TextView analysLastDocDate;
		private TextView analysLastDocTitle1;
	}
	
	
	public Spannable getTextString(String text1, String text2, int size1,
			int size2) {
		// Null parts become empty strings, so with "Ab" and "cde" size1 covers 0 to 2 and size2
		// covers 2 to 5; without the dip flag, both sizes are in pixels.
		if (text1 == null) {
			text1 = "";
		}
		if (text2 == null) {
			text2 = "";
		}

		Spannable spannable = null;
		spannable = new SpannableString(text1 + text2);

		spannable.setSpan(new AbsoluteSizeSpan(size1), 0, text1.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannable.setSpan(new AbsoluteSizeSpan(size2), text1.length(),
				text1.length() + text2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		return spannable;
	}

	public Spannable getSpanableColor(String text1, String text2, int color1,
			int color2) {
		// Null parts become empty strings; color1 spans text1 and color2 spans text2, split at
		// text1's length.
		if (text1 == null) {
			text1 = "";
		}
		if (text2 == null) {
			text2 = "";
		}
		Spannable spannable = null;
		spannable = new SpannableString(text1 + text2);

		spannable.setSpan(new ForegroundColorSpan(color1), 0, text1.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannable.setSpan(new ForegroundColorSpan(color2), text1.length(),
				text1.length() + text2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		return spannable;
	}
	
	/**
	 * 给图片添加圆角
	 */
	public static Bitmap getRoundCornerImage(Bitmap bitmap,int roundPixels) {
		// Draws an anti-aliased rounded rectangle the size of the source onto a new ARGB_8888
		// bitmap, then draws the source with SRC_IN so only pixels inside that shape survive. The
		// corners stay transparent, which needs the alpha channel; roundPixels is both the x and y
		// corner radius.
		Bitmap roundConcerImage = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(roundConcerImage);
		Paint paint = new Paint();
		Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		RectF rectF = new RectF(rect);
		
		paint.setAntiAlias(true);
		canvas.drawRoundRect(rectF, roundPixels, roundPixels, paint);
		// The mask must be drawn before this mode is set, because SRC_IN keeps the source only
		// where the destination already has pixels.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, null, rect, paint);
		return roundConcerImage;
	}
}
