/*
 * Lists search suggestions for one category and turns a tapped suggestion into a query message for
 * a Handler. mTag names the current category and is the key into three maps: display strings,
 * plain strings for the condition text, and the raw result maps that supply the query value. All
 * three are indexed by the same position, so their lists must share order and length for a
 * category. The click listener reads the row position from a keyed view tag, builds a URL fragment
 * for the category, appends the condition text, and sends the result as message 200.
 */
package com.obdenix.brokermarkclient.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.util.MapUtils;
import com.obdenix.brokermarkclient.util.StringUtils;

import java.util.List;
import java.util.Map;

public class SearchListAdapter extends BaseAdapter {

	private List<String> mGenerals ;
	private Map<String,List<String>> mAdapterListMap ;
	private Context mContext ;
	private String mTag ;
	private Handler mHandler ;
	private Map<String,List<Map<String,Object>>> mSearchResultMap ;
	private Map<String,List<String>> mAdapterListMapForSearch ;
	public void setmTag(String tag){
		mTag = tag ;
	}
	public SearchListAdapter(List<String > mGenerals,
							 Map<String,List<String>> mAdapterListMap, Context mContext,String tag,Handler handler,Map<String,List<Map<String,Object>>> mSearchResultMap,
							 Map<String,List<String>> mAdapterListMapForSearch) {
		super();
		this.mGenerals = mGenerals;
		this.mAdapterListMap = mAdapterListMap;
		this.mContext = mContext;
		this.mTag = tag ;
		this.mHandler = handler ;
		this.mSearchResultMap = mSearchResultMap ;
		this.mAdapterListMapForSearch = mAdapterListMapForSearch ;

	}

	@Override
	public int getCount() {
		// A non-null map with no entry for mTag throws here, so setmTag must only be given
		// categories present in the map.
		return mAdapterListMap!=null?mAdapterListMap.get(mTag).size():0;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HolderView holderView = null ;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.search_rectag_items, null);
			holderView = new HolderView();
			holderView.recTagText = (TextView) convertView
					.findViewById(R.id.recTagText);
			convertView.setTag(holderView);
		} else {
			holderView = (HolderView) convertView.getTag();
		}
        convertView.setOnClickListener(new OnClickListener());
		// The position goes under the R.id.tag_users key so it does not replace the holder stored
		// as the plain tag; the listener reads it back at click time.
		convertView.setTag(R.id.tag_users, position);
		convertView.setBackgroundResource(R.drawable.search_bg_selector);
        // Display strings may carry HTML markup, which fromHtml renders.
        holderView.recTagText.setText(Html.fromHtml(mAdapterListMap.get(mTag).get(position).toString()));
		return convertView;
	}

	private class HolderView {
		private TextView recTagText;
	}

    public String getCondition(int position){
        // The category's prefix from MapUtils, then a space, then the plain search string at the
        // same position.
        return MapUtils.getSerarchListGenerals().get(mTag) + " " + mAdapterListMapForSearch.get(mTag).get(position);
    }

    private class OnClickListener implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            int position = (Integer) v.getTag(R.id.tag_users);
            String url = "";
            String condition = "";
            Message msg = new Message();
            msg.what = 200 ;
            String name = "";
            // Brokers are queried by their id, industries by their "key" (which replaces the name
            // read here), and the other categories by name.
            if(mTag.equals("brokers")){
                name = mSearchResultMap.get(mTag).get(position).get("id").toString();
            }else{
                name = mSearchResultMap.get(mTag).get(position).get("name").toString();
            }
            // Each known category maps to its own query parameter, with the value URL-encoded.
            if(mTag.equals("stocks")){
                url = "&stock=" + StringUtils.urlEncode(name);
                condition = getCondition(position);
            }else if(mTag.equals("tags")){
                url = "&search=" + StringUtils.urlEncode(name);
                condition = getCondition(position);
            }else if(mTag.equals("analysts")){
                url = "&analyst=" + StringUtils.urlEncode(name);
                condition = getCondition(position);
            }else if(mTag.equals("brokers")){
                url = "&broker=" + StringUtils.urlEncode(name);
                condition = getCondition(position);
            }else if(mTag.equals("industries")){
                name = mSearchResultMap.get(mTag).get(position).get("key").toString() ;
                url = "&industry=" + StringUtils.urlEncode(name);
                condition = getCondition(position);
            }
            // The query fragment and condition are joined with the literal "obdenix", for example
            // "&stock=600000sinitek" plus the condition. An unknown tag sends just "obdenix".
            url = url + "obdenix" + condition ;
            msg.obj = url ;
            mHandler.sendMessage(msg);
        }
    }

}
