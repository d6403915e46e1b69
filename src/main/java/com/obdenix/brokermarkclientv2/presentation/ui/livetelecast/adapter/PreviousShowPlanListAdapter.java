/*
 * Adapts PreviousRoadshowEntity records to rows of the item_previous_roadshow_list layout, which
 * PreviousRoadShowListAdapter also uses, showing a thumbnail, a title, a duration and a publish
 * time. Rows are inflated once and reused through a ViewHolder stored in the view's tag. Each
 * field is written only when the entity carries data for it. The publish time is shown after
 * TimeUtil.getReplaceTimeLetter, with no parsing or hour shift.
 */
package com.obdenix.brokermarkclientv2.presentation.ui.livetelecast.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.data.model.livetelecast.PreviousRoadshowResult;
import com.obdenix.brokermarkclient.tool.Tool;
import com.obdenix.brokermarkclient.util.TimeUtil;
import com.obdenix.brokermarkclientv2.utils.UniversalImageLoader;

import java.util.List;

public class PreviousShowPlanListAdapter extends BaseAdapter {

    private Context ctx;
    /**
     * Backing list; getCount treats null as empty, and a null element skips all binding for its
     * row.
     */
    private List<PreviousRoadshowResult.PreviousRoadshowEntity> arrayList;

    public PreviousShowPlanListAdapter(Context ctx, List<PreviousRoadshowResult.PreviousRoadshowEntity> arrayList) {
        this.ctx = ctx;
        this.arrayList = arrayList;
    }

    @Override
    public int getCount() {
        return arrayList == null ? 0 : arrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return arrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only new rows are inflated and have their child views looked up; recycled rows take the
        // holder from their tag.
        if (convertView == null) {
            holder = new ViewHolder();

            convertView = LayoutInflater.from(ctx).inflate(R.layout.item_previous_roadshow_list, null);
            holder.ivPhoto = (ImageView) convertView.findViewById(R.id.roadshow_image);
            holder.txtTitle = (TextView) convertView.findViewById(R.id.roadshow_tvTitle);
            holder.txtDuration = (TextView) convertView.findViewById(R.id.roadshow_tvDuration);
            holder.txtPublishTime = (TextView) convertView.findViewById(R.id.roadshow_tvPublishTime);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        PreviousRoadshowResult.PreviousRoadshowEntity previousRoadshowEntity = arrayList.get(position);

        //显示缩略图
        if (previousRoadshowEntity != null && previousRoadshowEntity.thumbnailList != null && !previousRoadshowEntity.thumbnailList.isEmpty() && previousRoadshowEntity.thumbnailList.get(0) != null) {
            if (previousRoadshowEntity.thumbnailList.get(0) != null && previousRoadshowEntity.playableUrlList != null && !previousRoadshowEntity.playableUrlList.isEmpty() && !previousRoadshowEntity.playableUrlList.get(0).equals("")) {
                UniversalImageLoader.imageloader(previousRoadshowEntity.thumbnailList.get(0), holder.ivPhoto);
            }
        }

        //显示预览视频的title
        if (previousRoadshowEntity != null && previousRoadshowEntity.attributes != null && previousRoadshowEntity.attributes.title != null) {
            if (previousRoadshowEntity.attributes.title != null && !previousRoadshowEntity.attributes.title.equals("")) {
                holder.txtTitle.setText(Tool.instance().getString(previousRoadshowEntity.attributes.title));
            }
        }

        //显示预览视频长度
        if (previousRoadshowEntity != null && previousRoadshowEntity.meta != null && previousRoadshowEntity.meta.durationInSeconds != 0) {
            holder.txtDuration.setText(ctx.getResources().getString(R.string.duration) + ": " + TimeUtil.getVoiceRecorderTime(previousRoadshowEntity.meta.durationInSeconds));
        }

        //显示预览视频发布的时间
        if (previousRoadshowEntity != null && previousRoadshowEntity.publishTime != null) {
            if (previousRoadshowEntity.publishTime != null && !previousRoadshowEntity.publishTime.equals("")) {
                // The publish time is displayed as getReplaceTimeLetter returns it, with no
                // conversion to milliseconds and no hour offset.
                holder.txtPublishTime.setText(ctx.getResources().getString(R.string.publishTime) + ": " + TimeUtil.getReplaceTimeLetter(Tool.instance().getString(previousRoadshowEntity.publishTime)));
            }
        }

        return convertView;
    }


    /**
     * Holds one row's child views so a reused row skips findViewById.
     */
    class ViewHolder {


        ImageView ivPhoto;// 第一张图片

        TextView txtTitle;// 标题

        TextView txtDuration;// 时长

        TextView txtPublishTime;// 发布时间


    }
}
