/*
 * A list footer that shows the loading state. The constructor inflates reportlist_footer, keeps
 * the notice text and the progress bar, and applies the initial Status. setFooterViewStatus can be
 * called again later to switch states.
 */
package com.obdenix.brokermarkclient.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obdenix.brokermarkclient.R;

/**
 * listview 脚布局view
 */
public class ReportListFooterView extends LinearLayout {
    private Context context;
    private TextView notice;
    private ProgressBar loadingProgress;

    public enum Status {
        NORMAL , ERROR , NOMORE
    }

    public ReportListFooterView(Context context , Status status){
        super(context);
        this.context=context;

        LayoutInflater.from(context).inflate(R.layout.reportlist_footer,this,true);
        notice=(TextView)findViewById(R.id.footer_notice);
        loadingProgress=(ProgressBar)findViewById(R.id.footer_progress);

        setFooterViewStatus(status);
    }

    /**
     * NORMAL shows the loading text with the spinner visible. NOMORE and ERROR each set their own
     * text and hide the spinner with GONE, so it takes no space. A null status matches no branch
     * and leaves the view unchanged.
     */
    public void setFooterViewStatus(Status status) {
        if(status == Status.NORMAL){
            notice.setText("正在加载...");
            loadingProgress.setVisibility(VISIBLE);
        }
        if(status == Status.NOMORE){
            notice.setText("已加载到底");
            loadingProgress.setVisibility(GONE);
        }
        if(status == Status.ERROR){
            notice.setText("发生异常");
            loadingProgress.setVisibility(GONE);
        }
    }
}
