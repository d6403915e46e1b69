/*
 * Lists stock search results for adding to the watch list, marking each row by whether its id is
 * selected in a map shared with the caller. getView recycles rows through a tagged ViewHolder and
 * shows the name and an icon-font glyph, coloured from the map. Taps on the glyph are forwarded to
 * the hosting ListView as an item click, so one item listener handles both row and glyph taps.
 */
package com.obdenix.brokermarkclientv2.selectStock.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclientv2.controllers.adapter.AbsListViewAdapter;
import com.obdenix.brokermarkclientv2.presentation.viewmodel.MySelectStockVO;
import com.obdenix.brokermarkclientv2.utils.typeface.TypefaceHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class MyStockAddAdapter extends  AbsListViewAdapter<MySelectStockVO> {
    private static final String TAG="zl";
    /**
     * Keyed by the item's id, not its position; a missing key counts as unselected.
     */
    private HashMap<Integer,Boolean> map;

    public MyStockAddAdapter(Context context, ArrayList<MySelectStockVO> list, HashMap<Integer,Boolean> isSelectMap) {
        super(context, list);
        map=isSelectMap;
    }

    /**
     * Swaps the map reference only; rows reflect the new state the next time getView runs for
     * them.
     */
    public void setMap(HashMap<Integer,Boolean> map){
        this.map=map;
    }

    @Override
    public void setList(ArrayList<MySelectStockVO> list) {
        super.setList(list);
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_myselectstock_search_v2, null);
            viewHolder.name = (TextView) convertView.findViewById(R.id.name);
            viewHolder.isSelect = (TextView) convertView.findViewById(R.id.isselect);
            // The icon font is set once per inflated view; recycled views keep it.
            TypefaceHelper.getInstance().setTypeface(viewHolder.isSelect, "iconfont.ttf");
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // A null name is shown as empty text so a recycled row never keeps the previous row's
        // name.
        if (mList.get(position).name == null) {
            viewHolder.name.setText("");
        } else {
            viewHolder.name.setText(mList.get(position).name);
        }
        viewHolder.isSelect.setText(mContext.getResources().getString(R.string.select));

        /*
        * 设置选中状态的颜色和未选中状态的颜色（框内文字颜色）
        * */
        Log.i(TAG,"map="+String.valueOf(map.get(mList.get(position).id)));
        // The null check comes first because unboxing a missing Boolean would throw; an id mapped
        // to true gets a red glyph, and an absent or false entry gets a white one.
        if (map.get(mList.get(position).id) != null && map.get(mList.get(position).id)) {
            viewHolder.isSelect.setTextColor(mContext.getResources().getColor(R.color.red_backgroud_v2));
        } else {
            viewHolder.isSelect.setTextColor(mContext.getResources().getColor(R.color.white_font1_v2));
        }
        // The cast requires the parent to be a ListView; the click reaches its OnItemClickListener
        // with this position and an id of 0.
        viewHolder.isSelect.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                ((ListView) viewGroup).performItemClick(view, position, 0);
            }
        });
        return convertView;
    }

    class ViewHolder {
        private TextView name, isSelect;
    }
}
