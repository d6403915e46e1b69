/*
 * Binds a list of news rows, each a map of fields, into recycled list items that show a thumbnail,
 * an HTML-decoded title and one summary line, and opens a detail screen when a row is tapped.
 * getView inflates or reuses an item view and caches its child views in a ViewHolder.
 * initOperation then reads the row map through Tool, looks up the row's comment count in resultmap
 * by id, and hands the pieces to setDaliyTime to build the summary text. The setters replace the
 * list and count-map references without notifying the list view.
 */
package com.obdenix.brokermarkclient.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.activity.OriginalDetailActivity;
import com.obdenix.brokermarkclient.data.net.HomeDataService;
import com.obdenix.brokermarkclient.tool.Tool;
import com.obdenix.brokermarkclient.util.HttpUtil;
import com.obdenix.brokermarkclient.util.ImageLoader;
import com.obdenix.brokermarkclient.util.bean.OriginalBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OverSeasNewsAdapter extends BaseAdapter {
    private List<Map<String, Object>> mList ;
    private Context mContext ;
    private ImageLoader imageLoader;
    /**
     * A null map keeps the empty HashMap from the field initializer, which runs before this body
     * even though it is declared below. A non-null map is held by reference, so later changes the
     * caller makes to it show up here.
     */
    public OverSeasNewsAdapter(List<Map<String, Object>> llist ,Context context,Map<String,Object> map){
        mList = llist ;
        mContext = context ;
        imageLoader = new ImageLoader(context.getApplicationContext());
        if(map!=null)
        resultmap = map;
    }
    private Map<String, Object> resultmap = new HashMap();
    public void setResultmap(Map<String,Object> resultmap){
        this.resultmap =resultmap;
    }
    public void setList(List<Map<String, Object>> list){
        mList = list ;
    }
    @Override
    public int getCount() {
        // Equivalent to mList.size(); a null list throws here, so the list must be set before the
        // view asks for a count.
        int size = mList.size()>0?mList.size():0 ;
        return size;

    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        View v = view ;
        ViewHolder holder ;
        if(v==null){
            v = LayoutInflater.from(mContext).inflate(R.layout.layout_overseas_point_items_view,null);
            holder = new ViewHolder() ;
            initDefine(v,holder);
            v.setTag(holder);
        }else{
            holder = (ViewHolder)v.getTag();
        }
        initOperation(i,holder);
        return v;
    }
    private void initOperation(int position,ViewHolder holder){
        String num = "";
        // Comment counts are keyed by the row id as a string. For example, id 42 mapped to 3 gives
        // "3评"; a missing id leaves the count blank, so setDaliyTime drops it.
        if(resultmap.containsKey("" + Tool.instance().getString(mList.get(position).get("id")))){
            num = resultmap.get("" + Tool.instance().getString(mList.get(position).get("id"))) + "评";
        }
        String readcount="";
        if(Tool.instance().getInt(mList.get(position).get("readCount"))!=0){
            readcount = Tool.instance().getInt(mList.get(position).get("readCount")) + "阅";
        }
        Log.i("zl", "commentCount=" + num);
        String createTime = Tool.instance().getString(mList.get(position).get("createTime"));
        String commentTime = "" ;
        String source = Tool.instance().getString(mList.get(position).get("source")) ;
        String strauthor= Tool.instance().getString(mList.get(position).get("author"));
        String openName = Tool.instance().getString(mList.get(position).get("openName"));
        String author = "";
        // The author is blanked when it matches a non-empty openName, so the same name is not
        // shown twice.
        if(!openName.equals("") && openName.equals(strauthor)){
            strauthor = "";
        }
        author = strauthor;
        // Arguments map onto setDaliyTime as name = author, readcount = openName and commentCount
        // = num, with the time text produced by Tool.compareDates from createTime.
        setDaliyTime(holder.author,Tool.instance().compareDates(Tool.instance().getLong(createTime),commentTime),author,openName,num );
        String title = Tool.instance().getString(mList.get(position).get("title"));
        // The title is decoded twice. For example, "&amp;amp;" becomes "&amp;" here and then "&"
        // below.
        title = Html.fromHtml(title).toString();
        holder.tvContent1.setText(Html.fromHtml(title));
        String abstracts = Tool.instance().getString(mList.get(position).get("abstract_text"));
        String articleId = HttpUtil.CJNEWS_PIC_URL + Tool.instance().getString(mList.get(position).get("id")) ;
        // A new listener holding this row's map is attached on each bind, so a recycled view never
        // opens the row it showed before.
        holder.overseasLayout.setOnClickListener(new OnCheckTitleListener(mList.get(position)));// 点击标题事件
        // The thumbnail URL is the daily-image prefix followed by the row id.
        String Purl = HomeDataService.GET_DAILY_IMAGE_URL + Tool.instance().getString(mList.get(position).get("id"));
        if(Purl!=null && !Purl.equals("")){
            imageLoader.DisplayImage(Purl, holder.photo, true,0);
        }
    }
    /**
     * Copies the tapped row's date, author, title, attachment type and id into an OriginalBean,
     * then starts OriginalDetailActivity with it under "bean" and with "type" set to "1".
     */
    private class  OnCheckTitleListener implements View.OnClickListener{
        private Map<String,Object> map;
        public OnCheckTitleListener(Map<String,Object> map){
            this.map = map;
        }
        @Override
        public void onClick(View view) {
            OriginalBean bean = new OriginalBean();
            bean.setDtime(Tool.instance().getString(map.get("dtime")));
            bean.setAuthor(Tool.instance().getString(map.get("author")));
            bean.setTitle(Tool.instance().getString(map.get("title")));
            bean.setAttach_type(Tool.instance().getString(map.get("attach_type")));
            bean.setId(Tool.instance().getString(map.get("id")));
            Intent intent = new Intent(mContext, OriginalDetailActivity.class);
            intent.putExtra("bean", bean);
            intent.putExtra("type", "1");
            mContext.startActivity(intent);
        }
    }
    private void initDefine(View v,ViewHolder holder){
        holder.photo = (ImageView)v.findViewById(R.id.overseas_imageView) ;
        holder.tvContent1 = (TextView)v.findViewById(R.id.tv_content1) ;
        holder.timeTv = (TextView)v.findViewById(R.id.timeTv1) ;
        holder.author = (TextView)v.findViewById(R.id.author);
        holder.readcount = (TextView)v.findViewById(R.id.readcount);
        holder.overseasLayout = (RelativeLayout)v.findViewById(R.id.overseas_layout);

    }
    /**
     * Holds the child views found once per inflated item, so rebinding avoids repeated
     * findViewById calls.
     */
    public class ViewHolder {
        private ImageView photo;
        private TextView tvContent1,timeTv,author,readcount;
        private RelativeLayout overseasLayout ;
    }
    /**
     * Joins the non-empty parts in the order name, commentCount, readcount, then the time,
     * separated by single spaces; with all three empty only the time shows. For example, name "A",
     * commentCount "3评", readcount "B" and time "2h" give "A 3评 B 2h". The last branch still
     * inserts the empty readcount, which leaves two spaces before the time.
     */
    public void setDaliyTime(TextView dailyTimes, String dailyTime,
                             String name,String readcount,String commentCount) {
        if (readcount.equals("") && commentCount.equals("") && name.equals("")) {
            dailyTimes.setText(dailyTime);
        } else if (!readcount.equals("") && !commentCount.equals("") && !name.equals("")) {
            dailyTimes.setText(Tool.instance().getString(name)+" " +  commentCount + " " + readcount + " " + dailyTime);
        } else if (!readcount.equals("") && !commentCount.equals("")&& name.equals("")) {
            dailyTimes.setText( commentCount + " " + readcount + " " + dailyTime);
        } else if (!readcount.equals("") && commentCount.equals("") && !name.equals("")) {
            dailyTimes.setText(Tool.instance().getString(name)+" " +   readcount +" "+ dailyTime);
        } else if (!readcount.equals("") && commentCount.equals("") && name.equals("")) {
            dailyTimes.setText(readcount +" "+ dailyTime);
        } else if (readcount.equals("") && !commentCount.equals("") && !name.equals("")) {
            dailyTimes.setText(Tool.instance().getString(name)+" " +  commentCount +" "+ dailyTime);
        } else if (readcount.equals("") && !commentCount.equals("") && name.equals("")) {
            dailyTimes.setText(commentCount +" "+  dailyTime);
        } else if (readcount.equals("") && commentCount.equals("") && !name.equals("")) {
            dailyTimes.setText(Tool.instance().getString(name)+" " + readcount +" "+ dailyTime);
        }
    }
}
