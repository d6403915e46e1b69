/*
 * Binds the user's watch-list rows into a swipe-capable RecyclerView. SwipeMenuAdapter asks for
 * the row layout through onCreateContentView, and onCompatCreateViewHolder wraps that view in a
 * SelectStockViewHolder. onBindViewHolder then fills the name, code, price and change from the
 * shared list. Price and change are coloured by the sign of the change, rows without real-time
 * data show a neutral placeholder, and only the final row shows its separator line. Taps are
 * reported by position to the listener set through setOnItemClickListener.
 */
package com.obdenix.brokermarkclientv2.selectStock.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclientv2.presentation.viewmodel.MySelectStockFragmentVo;
import com.obdenix.brokermarkclientv2.widget.swiperecyclerview.SwipeMenuAdapter;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class MySelectFragmentAdapter extends SwipeMenuAdapter{
    private Context context;
    private List<MySelectStockFragmentVo> list;
    private OnItemClickListener onItemClickListener;
    public static final int NORMAL = 13;
    /**
     * Pattern ######0.00 always prints two decimals and at least one integer digit, so 0.5 formats
     * as 0.50 and 3 formats as 3.00.
     */
    private DecimalFormat df;


    public MySelectFragmentAdapter(Context context, ArrayList<MySelectStockFragmentVo> list){
        this.context=context;
        this.list=list;
        df = new DecimalFormat("######0.00");
    }
    /**
     * Replaces the list reference only; the caller must call notifyDataSetChanged afterwards or
     * the RecyclerView keeps showing rows from the old list.
     */
    public void setList(List<MySelectStockFragmentVo> list){
        this.list = list;
    }

    /**
     * 创建内容布局
     */
    @Override
    public View onCreateContentView(ViewGroup parent, int viewType) {
        return LayoutInflater.from(context).inflate(R.layout.item_myselectfragment_v2,parent,false);
    }

    /**
     * 创建ViewHolder
     */
    @Override
    public RecyclerView.ViewHolder onCompatCreateViewHolder(View realContentView, int viewType) {
        return new SelectStockViewHolder(realContentView);
    }
    /**
     * Every row reports the same type, so one content layout and one holder class cover the whole
     * list.
     */
    @Override
    public int getItemViewType(int position) {
        return NORMAL;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        SelectStockViewHolder viewholder = (SelectStockViewHolder) holder;
        // The listener is reattached on each bind so the captured position matches the row's
        // current data; with no listener set, taps do nothing.
        viewholder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onItemClickListener!=null){
                    onItemClickListener.OnItemClickListener(position);
                }
            }
        });
        MySelectStockFragmentVo vo = list.get(position);
        viewholder.stockName.setText(vo.stkname);
        viewholder.stockCode.setText(vo.stkcode);
        viewholder.currentPrice.setText(""+df.format(vo.price));
        // When rt is set, openPrice is shown as a fraction scaled to percent. 0.0123 becomes 1.23%
        // in red, while zero or a negative value such as -0.005 becomes 0.00% or -0.50% in green,
        // and the price takes the same colour.
        if (vo.rt) {
            viewholder.chg.setText(df.format(vo.openPrice * 100) + "%");
            if (vo.openPrice>0){
                viewholder.chg.setTextColor(context.getResources().getColor(R.color.red_backgroud1_v2));
                viewholder.currentPrice.setTextColor(context.getResources().getColor(R.color.red_backgroud1_v2));//大于0 红
            }else {
                viewholder.chg.setTextColor(context.getResources().getColor(R.color.green));
                viewholder.currentPrice.setTextColor(context.getResources().getColor(R.color.green));//不大于0 绿
            }
        }else {
            viewholder.chg.setText("--");
            viewholder.chg.setTextColor(context.getResources().getColor(R.color.white_font1_v2));
            viewholder.currentPrice.setTextColor(context.getResources().getColor(R.color.white_font1_v2));
        }
        // Visibility is set in both branches because holders are recycled; for a list of 5, only
        // position 4 shows the line.
        if(position==list.size()-1){
            viewholder.line.setVisibility(View.VISIBLE);
        }else{
            viewholder.line.setVisibility(View.GONE);
        }
    }
    @Override
    public int getItemCount() {
        return list.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.onItemClickListener = onItemClickListener;
    }
    public interface OnItemClickListener{
        void OnItemClickListener(int position);
    }
    class SelectStockViewHolder extends RecyclerView.ViewHolder{
        public TextView stockName,stockCode,chg,currentPrice,line;
        public SelectStockViewHolder(View itemView) {
            super(itemView);
            stockName = (TextView) itemView.findViewById(R.id.stock_name);
            stockCode = (TextView) itemView.findViewById(R.id.stock_code);
            chg = (TextView) itemView.findViewById(R.id.chg);
            currentPrice = (TextView) itemView.findViewById(R.id.current_price);
            line = (TextView) itemView.findViewById(R.id.line);
        }
    }
}
