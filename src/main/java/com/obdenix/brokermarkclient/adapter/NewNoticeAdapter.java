/*
 * Lists announcements held as maps, one row per entry with stock code, title and date, on
 * alternating white and mint backgrounds. Tapping the code or the title opens the entry's url.
 * Links whose extension contains "htm" open in ShowNocticeHtmActivity. Anything else shows a
 * download progress dialog and hands the work to NoticeDetailActivity, together with this
 * adapter's handler and dialog. Progress returns as messages to the handler, which moves the bar
 * and closes the dialog at 100.
 */
package com.obdenix.brokermarkclient.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.activity.NoticeDetailActivity;
import com.obdenix.brokermarkclient.tool.Tool;
import com.obdenix.brokermarkclient.util.imageShow.ImageToMaxLoader;
import com.obdenix.brokermarkclientv2.presentation.ui.activities.ShowNocticeHtmActivity;

import java.util.List;
import java.util.Map;

/**
 * 新的公告
 */
public class NewNoticeAdapter extends BaseAdapter {
    private List<Map<String, Object>> mList;
    private ImageToMaxLoader imageLoader;
    private Context mContext;
    /**
     * Views inside the progress dialog, found by initDialogs. They stay null until the first
     * non-htm tap, and the handler expects them to be set.
     */
    private TextView loadingParsent, downLoadTitle, pdfName;
    /**
     * Created once by showDialogLoading and reused for every later download.
     */
    private AlertDialog dialog;
    private ProgressBar progressLoad;

    public NewNoticeAdapter(List<Map<String, Object>> list, Context context) {
        mList = list;
        this.mContext = context;
        imageLoader = new ImageToMaxLoader(context);
    }

    public void setList(List<Map<String, Object>> list) {
        mList = list;
    }

    @Override
    public int getCount() {
        // mList must not be null; an empty list gives 0.
        return mList.size() > 0 ? mList.size() : 0;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.new_notice_items_view, null);

            viewHolder = new ViewHolder();
            initDefine(convertView, viewHolder);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Even positions are white and odd ones mint, so row 0 is white.
        if (position % 2 == 0) {
            convertView.setBackgroundColor(Color.WHITE);
        } else {
            convertView.setBackgroundColor(mContext.getResources().getColor(R.color.mint));
        }
        initOperation(position, viewHolder);
        return convertView;
    }

    /**
     * Fills a row from the keys stkcode, title and ggDate, passing each value through
     * Tool.getString. Both the code and the title get a listener bound to this row's map.
     */
    private void initOperation(int position, ViewHolder viewHolder) {
        final Map<String, Object> map = mList.get(position);
        viewHolder.tvStkcode.setText(Tool.instance().getString(map.get("stkcode")));
        viewHolder.tvContent.setText(Tool.instance().getString(map.get("title")));
        // The date string goes through Tool.toDateRanking before display.
        viewHolder.timeTv.setText(Tool.instance().toDateRanking(Tool.instance().getString(map.get("ggDate"))));
        viewHolder.tvStkcode.setTextColor(mContext.getResources().getColor(R.color.bule_content));
        viewHolder.tvContent.setTextColor(mContext.getResources().getColor(R.color.bule_content));
        viewHolder.tvContent.setGravity(Gravity.LEFT);
        viewHolder.tvStkcode.setOnClickListener(new NoticeOnclick(map));
        viewHolder.tvContent.setOnClickListener(new NoticeOnclick(map));
    }

    private void initDefine(View convertView, ViewHolder viewHolder) {
        viewHolder.tvStkcode = (TextView) convertView.findViewById(R.id.tv_stkcode);
        viewHolder.tvContent = (TextView) convertView.findViewById(R.id.tv_content);
        viewHolder.timeTv = (TextView) convertView.findViewById(R.id.tv_time);
    }

    public class ViewHolder {
        private TextView tvStkcode;
        private TextView tvContent;
        private TextView timeTv;
    }

    private class NoticeOnclick implements View.OnClickListener {
        private Map<String, Object> map;

        private NoticeOnclick(Map<String, Object> map) {
            this.map = map;
        }

        @Override
        public void onClick(View v) {
            String mUrl = Tool.instance().getString(map.get("url"));
            // The type is the text after the last dot, lower-cased. For example, ".../a.HTML"
            // gives "html", which contains "htm" and opens the page view, while "report.pdf" gives
            // "pdf" and starts the download. With no dot, the whole url is tested.
            String attachmentType = mUrl.substring(mUrl.lastIndexOf(".") + 1).toLowerCase();
            if (attachmentType.equals("htm") || attachmentType.contains("htm")) {
                Intent intent = new Intent(mContext, ShowNocticeHtmActivity.class);
                intent.putExtra("url", mUrl);
                intent.putExtra("title", Tool.instance().getString(map.get("title")));
                mContext.startActivity(intent);
            } else {
                String mTitle = Tool.instance().getString(map.get("title"));
                String id = Tool.instance().getString(map.get("id"));
                // The dialog is shown before NoticeDetailActivity starts, so progress messages
                // find its views in place.
                showDialogLoading(mTitle);
                NoticeDetailActivity.instance(mContext, mUrl, mTitle, id, handler, dialog, "公司公告").initOperation();
            }
        }
    }

    /**
     * The first call builds the dialog, installs the custom download layout and looks up its
     * views. Later calls only reset the name, bar, percentage and title to the starting state and
     * show the dialog again.
     */
    private void showDialogLoading(String name) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        if (dialog == null) {
            dialog = builder.create();
            dialog.show();
            Window dialogWindow = dialog.getWindow();
            dialogWindow.setContentView(R.layout.layout_dialog_downloading);
            dialogWindow.setGravity(Gravity.CENTER);

            // Must follow setContentView, because the views it looks up belong to the custom
            // layout.
            initDialogs(dialog, name);

            // The attributes are written back unchanged.
            WindowManager.LayoutParams params = dialogWindow.getAttributes();
            dialogWindow.setAttributes(params);
        } else {
            if (pdfName != null) {
                pdfName.setText("  " + name);
            }
            if (progressLoad != null) {
                progressLoad.setProgress(0);
                loadingParsent.setText("0%");
                downLoadTitle.setText(mContext.getString(R.string.isLoading));
            }
            dialog.show();
        }
    }

    /**
     * Finds the dialog's bar, percentage, title and name views and prefixes the name with two
     * spaces. The close label only dismisses the dialog.
     */
    private void initDialogs(AlertDialog view, String names) {
        progressLoad = (ProgressBar) view.findViewById(R.id.progress_load);
        progressLoad.setProgress(0);
        loadingParsent = (TextView) view.findViewById(R.id.loading_parsent);
        downLoadTitle = (TextView) view.findViewById(R.id.downLoad_title);
        pdfName = (TextView) view.findViewById(R.id.pdf_name);
        pdfName.setText("  " + names);
        TextView castClose = (TextView) view.findViewById(R.id.cast_close);
        castClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Created with no Looper argument, so it runs on the thread that builds the adapter. Message
     * 1001 carries the percent as the text of msg.obj; for example, "45" sets the bar and label to
     * 45%. At 100 the title reads done and the dialog closes, and other message codes are ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1001) {
                int progress = Integer.parseInt(msg.obj.toString());
                progressLoad.setProgress(progress);
                loadingParsent.setText(progress + "%");
                if (progress == 100) {
                    downLoadTitle.setText("下载完成");
                    dialog.dismiss();
                } else {
                    downLoadTitle.setText(mContext.getString(R.string.isLoading));
                }
            }
        }
    };
}
