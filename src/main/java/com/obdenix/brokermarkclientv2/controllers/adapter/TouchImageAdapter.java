/*
 * Supplies banner pages to a ViewPager, one per NewsBannerVO in mList. Each page inflates
 * home_page_image_view and either shows a bundled drawable with up to two caption buttons or loads
 * the item's imgUrl through UniversalImageLoader. The page and button listeners keep only the
 * index and read mList when tapped, so a tap after setmList sees the new list's entry at that
 * index. Button taps, and image taps in the REPOST section, log click code 14 and open
 * ResearchHotPointActivity or OverseasPointActivity.
 */
package com.obdenix.brokermarkclientv2.controllers.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.activity.OverseasPointActivity;
import com.obdenix.brokermarkclientv2.explosionpoint.activity.ResearchHotPointActivity;
import com.obdenix.brokermarkclientv2.presentation.viewmodel.NewsBannerVO;
import com.obdenix.brokermarkclientv2.utils.SubmitClicklogUtil;
import com.obdenix.brokermarkclientv2.utils.UniversalImageLoader;

import java.util.List;

/**
 * 新闻轮播广告栏适配器
 */
public class TouchImageAdapter extends PagerAdapter implements View.OnTouchListener {
    private List<NewsBannerVO> mList;//图片集合
    private Context mContext;


    public TouchImageAdapter(Context context, List<NewsBannerVO> list) {
        mList = list;
        mContext = context;
    }

    @Override
    public int getCount() {
        // A null list yields zero pages, so instantiateItem, which reads mList without a null
        // test, is not reached.
        return mList != null ? mList.size() : 0;
    }

    /**
     * Does not notify the pager; the caller has to call notifyDataSetChanged so that getCount and
     * the pages catch up.
     */
    public void setmList(List<NewsBannerVO> mList) {
        this.mList = mList;

    }

    @Override
    public View instantiateItem(ViewGroup container, int position) {
        View view = View.inflate(mContext, R.layout.home_page_image_view, null);
        ImageView imageView = (ImageView) view.findViewById(R.id.home_page_image);
        imageView.setTag(position);
        TextView leftButton = (TextView) view.findViewById(R.id.leftButton);
        TextView rightButton = (TextView) view.findViewById(R.id.RightButton);

        // The literal marker "loacl" selects the bundled banner_words background instead of a
        // download. The buttons show only when jumpType is "button", labelled from button_config
        // and button_config1. imgUrl and jumpType must be non-null here, since equals is called on
        // them.
        if (mList.get(position).imgUrl.equals("loacl")) {
            imageView.setBackgroundResource(R.drawable.banner_words);
            if (mList.get(position).jumpType.equals("button")) {
                leftButton.setVisibility(View.VISIBLE);
                rightButton.setVisibility(View.VISIBLE);
                leftButton.setText(mList.get(position).button_config);
                rightButton.setText(mList.get(position).button_config1);
            } else {
                leftButton.setVisibility(View.GONE);
                rightButton.setVisibility(View.GONE);
            }
        } else {
            // For remote images the buttons' visibility is left as the layout declares it.
            UniversalImageLoader.imageloader(mList.get(position).imgUrl, imageView, new SimpleLoadingListener(leftButton, rightButton, position, imageView));
        }

        // Listeners are attached on both paths; buttons set to GONE still hold listeners but
        // cannot be tapped.
        leftButton.setOnClickListener(new onLeftOnClickListener(position));
        rightButton.setOnClickListener(new onRightOnClickListener(position));
        imageView.setOnClickListener(new onPageClickListener(position));
        // The page view itself is added and returned as the key, which is why isViewFromObject
        // compares by identity and destroyItem can remove the key directly.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Never consumes the event, leaving it to the view's other handlers.
        return false;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }


    @Override
    public void finishUpdate(ViewGroup container) {
        super.finishUpdate(container);
    }

    private class SimpleLoadingListener extends SimpleImageLoadingListener {
        private TextView leftButton;
        private TextView rightButton;
        private int positions;
        private ImageView imageView;

        public SimpleLoadingListener(TextView leftButton, TextView rightButton, int position, ImageView imageViews) {
            this.leftButton = leftButton;
            this.rightButton = rightButton;
            this.positions = position;
            imageView = imageViews;
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            super.onLoadingComplete(imageUri, view, loadedImage);

        }
    }

    /**
     * Image tap: only the section "REPOST" does anything, logging code 14 and opening the overseas
     * aggregation screen; a null or any other section is ignored.
     */
    private class onPageClickListener implements View.OnClickListener {

        private int mPosition;

        public onPageClickListener(int position) {
            mPosition = position;
        }

        @Override
        public void onClick(View v) {
            String section = mList.get(mPosition).section;
            if (section != null) {
                if (section.equals("REPOST")) {
                    SubmitClicklogUtil.instance().statisticsLog(mContext, 14);
                    Intent intentOverSeas = new Intent(mContext, OverseasPointActivity.class);
                    intentOverSeas.putExtra("title", mContext.getString(R.string.InformationAggregation));
                    mContext.startActivity(intentOverSeas);

                }
            }
        }
    }

    /**
     * Left button: opens ResearchHotPointActivity using the first set of fields, button_config,
     * portfolioid and tagid.
     */
    private class onLeftOnClickListener implements View.OnClickListener {
        private int leftPosition;

        public onLeftOnClickListener(int position) {
            leftPosition = position;
        }

        @Override
        public void onClick(View v) {
            SubmitClicklogUtil.instance().statisticsLog(mContext, 14);
            Intent intent = new Intent(mContext, ResearchHotPointActivity.class);
            intent.putExtra("searchStr", mList.get(leftPosition).button_config);
            intent.putExtra("portfolioid", mList.get(leftPosition).portfolioid);
            intent.putExtra("tagid", mList.get(leftPosition).tagid);

            intent.putExtra("tagName", mList.get(leftPosition).tagid);
            mContext.startActivity(intent);

        }
    }

    /**
     * Right button: same target as the left one, but using the second set of fields,
     * button_config1, portfolioid1 and tagid1.
     */
    private class onRightOnClickListener implements View.OnClickListener {
        private int rightPosition;

        public onRightOnClickListener(int position) {
            rightPosition = position;
        }

        @Override
        public void onClick(View v) {
            SubmitClicklogUtil.instance().statisticsLog(mContext, 14);
            Intent intent = new Intent(mContext, ResearchHotPointActivity.class);
            intent.putExtra("searchStr", mList.get(rightPosition).button_config1);
            intent.putExtra("portfolioid", mList.get(rightPosition).portfolioid1);
            intent.putExtra("tagid", mList.get(rightPosition).tagid1);
            mContext.startActivity(intent);

        }
    }
}
