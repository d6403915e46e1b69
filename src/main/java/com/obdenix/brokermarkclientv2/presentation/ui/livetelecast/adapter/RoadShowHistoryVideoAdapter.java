/*
 * Adapts AllVideosEntity records to rows of item_previous_roadshow_all_list, each showing a
 * content-type icon drawn as an icon-font glyph, a stream name and a content time. getView reuses
 * rows through a ViewHolder tag and binds only non-null entities. setList swaps the backing list
 * for a new one.
 */
package com.obdenix.brokermarkclientv2.presentation.ui.livetelecast.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.data.model.livetelecast.AllVideosEntity;
import com.obdenix.brokermarkclientv2.utils.Tool;
import com.obdenix.brokermarkclientv2.utils.typeface.TypefaceHelper;

import java.util.List;

/**
 * 路演的history视频列表的
 */
public class RoadShowHistoryVideoAdapter extends BaseAdapter {

    private Context ctx;
    /**
     * Replaced by setList; a null list counts as zero rows.
     */
    private List<AllVideosEntity> arrayList;

    public RoadShowHistoryVideoAdapter(Context ctx,List<AllVideosEntity> arrayList) {
        this.ctx= ctx;
        this.arrayList=arrayList;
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
        if (convertView == null) {
            holder = new ViewHolder();

            convertView = LayoutInflater.from(ctx).inflate(R.layout.item_previous_roadshow_all_list, null);
            // The type icon is a TextView, not an ImageView: its glyph comes from a string
            // resource drawn in the icon font.
            holder.ivPhoto = (TextView) convertView.findViewById(R.id.roadshow_image_all);
            holder.txtTitle = (TextView) convertView.findViewById(R.id.roadshow_tvTitle_all);
            holder.txtPublishTime = (TextView) convertView.findViewById(R.id.roadshow_tvPublishTime_all);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        AllVideosEntity previousRoadshowEntity  = arrayList.get(position);

        // A null entity leaves the row as it was inflated or last bound.
        if (previousRoadshowEntity != null) {


            // 内容类型：5 视频 6 音频 7 文档
            int theType = previousRoadshowEntity.contenttype;

            // Content type 0 skips the icon. For any other value the icon font is applied, and 5,
            // 6 and 7 pick the video, audio and document glyphs, while other non-zero types get
            // the font but no new text.
            if(previousRoadshowEntity.contenttype != 0){
                TypefaceHelper.getInstance().setTypeface(holder.ivPhoto, "iconfont.ttf");

                if(theType == 5){// 视频
                    holder.ivPhoto.setText(ctx.getResources().getString(R.string.Icon_video_message));
                }else if(theType == 6){// 音频
                    holder.ivPhoto.setText(ctx.getResources().getString(R.string.Icon_audio_message));
                }else if(theType == 7){// 文档
                    holder.ivPhoto.setText(ctx.getResources().getString(R.string.Icon_doc_message));
                }


            }

            // The stream name serves as the row title and is set only when it is non-empty.
            if (previousRoadshowEntity.streamname != null) {
                if(previousRoadshowEntity.streamname != null && !previousRoadshowEntity.streamname.equals("")){
                    holder.txtTitle.setText(Tool.instance().getString(previousRoadshowEntity.streamname));
                }
            }

            //显示预览视频发布的时间
            if (previousRoadshowEntity.contenttime != null) {
                if(previousRoadshowEntity.contenttime != null && !previousRoadshowEntity.contenttime.equals("")){
                    holder.txtPublishTime.setText(ctx.getResources().getString(R.string.publishTime) + ": "+Tool.instance().getString(previousRoadshowEntity.contenttime));
                }
            }
        }






        return convertView;
    }


    /**
     * This only swaps the reference; the ListView shows the new list after the caller calls
     * notifyDataSetChanged.
     */
    public void setList(List<AllVideosEntity> arrayList){
        this.arrayList = arrayList;
    }



    /**
     * Holds one row's child views so a reused row skips findViewById.
     */
    class ViewHolder {


        TextView ivPhoto;// 类型图标

        TextView txtTitle;// 标题

        TextView txtPublishTime;// 发布时间


    }
}
