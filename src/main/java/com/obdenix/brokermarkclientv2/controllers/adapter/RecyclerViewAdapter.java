/*
 * Feeds a fixed three-row RecyclerView in which each row has its own layout: a header row, a
 * select row and a point row. getItemViewType returns the position itself, so the switch in
 * onCreateViewHolder picks a distinct layout and holder for rows 0, 1 and 2. Binding only logs the
 * position, and the header holder wires its select block to open MySelectStockActivity.
 */
package com.obdenix.brokermarkclientv2.controllers.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclientv2.selectStock.activity.MySelectStockActivity;

public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;

    public RecyclerViewAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        // viewType equals the row position here. A type outside 0 to 2 would leave viewHolder
        // null, which a count of 3 keeps from happening.
        switch (viewType) {
            case 0:
                viewHolder = new MyViewHolder_head(LayoutInflater.from(
                        context).inflate(R.layout.item_fragment_home_pager1_v2,
                        viewGroup, false));
                break;
            case 1:
                viewHolder = new MyViewHolder_select(LayoutInflater.from(
                        context).inflate(
                        R.layout.item_fragment_home_pager2_v2, viewGroup,
                        false));
                break;
            case 2:
                viewHolder = new MyViewHolder_point(LayoutInflater.from(
                        context).inflate(
                        R.layout.item_fragment_home_pager3_v2, viewGroup,
                        false));
                break;

        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int ii) {

        // The rows carry static layouts, so binding does no work beyond logging the position under
        // the tag "zl".
        Log.i("zl", "ii=" + ii);
    }

    @Override
    public int getItemViewType(int position) {
        // Using the position as the type puts each row in its own recycle pool, so a holder is
        // never reused for a different row.
        return position;
    }

    @Override
    public int getItemCount() {
        // Must stay in step with the three cases in onCreateViewHolder's switch.
        return 3;
    }

    /**
     * Header row holder. Only the select block gets this holder as its click listener, so onClick
     * acts on my_select alone.
     */
    class MyViewHolder_head extends RecyclerView.ViewHolder implements View.OnClickListener {
        private LinearLayout select;
        private LinearLayout meet_report, meet_calender, comment_point;

        public MyViewHolder_head(View itemView) {
            super(itemView);
            select = (LinearLayout) itemView.findViewById(R.id.my_select);
            meet_report = (LinearLayout) itemView.findViewById(R.id.my_report);
            meet_report = (LinearLayout) itemView.findViewById(R.id.my_meet);
            comment_point = (LinearLayout) itemView.findViewById(R.id.my_point);
            select.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.my_select:
                    Intent intent = new Intent(context, MySelectStockActivity.class);
                    context.startActivity(intent);
                    break;
                default:
                    break;
            }
        }
    }

    ;

    class MyViewHolder_select extends RecyclerView.ViewHolder {
        public MyViewHolder_select(View itemView) {
            super(itemView);
        }
    }

    ;

    class MyViewHolder_point extends RecyclerView.ViewHolder {
        public MyViewHolder_point(View itemView) {
            super(itemView);
        }
    }

    ;

}
