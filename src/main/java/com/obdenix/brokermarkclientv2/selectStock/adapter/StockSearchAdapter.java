/*
 * Shows stock search results with a name, a code and an action label drawn in an icon font.
 * Tapping the label is forwarded to the ListView as an item click, so the list's item-click
 * listener handles it. In STOCKGROUP1 mode the label reads 已添加 or the add string, depending on the
 * isSelect map; in other modes it always shows the add string. A choiceStkcode of "1" hides the
 * label.
 */
package com.obdenix.brokermarkclientv2.selectStock.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclientv2.controllers.adapter.AbsListViewAdapter;
import com.obdenix.brokermarkclientv2.presentation.viewmodel.MySearchStockVO;
import com.obdenix.brokermarkclientv2.utils.typeface.TypefaceHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class StockSearchAdapter extends AbsListViewAdapter<MySearchStockVO> {

    /**
     * Keyed by row position. In STOCKGROUP1 mode every shown position needs an entry, because
     * getView unboxes the value and a missing key throws NullPointerException.
     */
    private HashMap<Integer, Boolean> isSelect;
    private int type;
    private String choiceStkcode;
    public StockSearchAdapter(Context context, ArrayList<MySearchStockVO> list, HashMap<Integer, Boolean> isSelect,int type,String choiceStkcodes) {
        super(context, list);
        this.isSelect = isSelect;
        this.type = type;
        choiceStkcode = choiceStkcodes;
    }

    /**
     * Replaces the map, whose keys must line up with the current list positions.
     */
    public void setIsSelect(HashMap<Integer, Boolean> isSelect){
        this.isSelect = isSelect;
    }
    public static final int STOCKGROUP1 = 1;
    public static final int STOCKGROUP2 = 2;
    class ViewHolder {

        private TextView name;

        private TextView isSelect;

        private TextView code;
    }


    @Override
    public void setList(ArrayList<MySearchStockVO> list) {
        super.setList(list);
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup viewGroup) {


        ViewHolder vh = null;

        if (convertView == null) {

            vh = new ViewHolder();

            convertView = mInflater.inflate(R.layout.item_myselectstock_search_v2, null);

            vh.name = (TextView) convertView.findViewById(R.id.name);

            vh.isSelect = (TextView) convertView.findViewById(R.id.isselect);
            vh.code = (TextView) convertView.findViewById(R.id.code);
            TypefaceHelper.getInstance().setTypeface(vh.isSelect, "iconfont.ttf");
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        MySearchStockVO vo = mList.get(position);


        // A null name shows as empty, a three-character name gets two trailing spaces, and other
        // names are shown unchanged.
        if (vo.name == null) {
            vh.name.setText("");
        } else if (vo.name.length() == 3) {
            vh.name.setText(vo.name + "  ");
        } else {
            vh.name.setText(vo.name);
        }


        if (vo.key == null) {
            vh.code.setText("");
        } else {
            vh.code.setText(vo.key);
        }

        if (type == STOCKGROUP1){
            if (isSelect.get(position)) {
                vh.isSelect.setText("已添加");
            } else {
                vh.isSelect.setText(mContext.getResources().getString(R.string.add01));
            }
        } else{
            vh.isSelect.setText(mContext.getResources().getString(R.string.add01));
        }

        vh.code.setVisibility(View.VISIBLE);


        // A new listener is set on each bind and captures this call's position, so a recycled view
        // reports its current row. It passes the tapped label view and an id of 0, and the cast
        // requires the parent to be a ListView.
        vh.isSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ListView)viewGroup).performItemClick(v, position, 0);
            }
        });
        // choiceStkcode is fixed at construction, so when it is "1" every row hides the label.
        if (choiceStkcode != null && choiceStkcode.equals("1")){
            vh.isSelect.setVisibility(View.GONE);
        }
        return convertView;
    }
}
