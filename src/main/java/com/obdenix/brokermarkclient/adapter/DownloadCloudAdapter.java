/*
 * Binds reports to an expandable list: each group row shows one report and each child row shows
 * one of its attachments with a download-state icon. Swiping a group row left slides it by the
 * combined width of its detail and delete buttons, measured once, to reveal them, while a short
 * tap toggles expansion. A single click listener reads group and child positions from view tags.
 * It opens the detail screen, deletes a report on the server and its downloaded files locally, or
 * starts or opens an attachment download. Background work reports to the caller's handler, which
 * receives message 102 after a server delete.
 */
package com.obdenix.brokermarkclient.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.activity.ReportDetailActivity;
import com.obdenix.brokermarkclient.dao.Attachment;
import com.obdenix.brokermarkclient.dao.Reports;
import com.obdenix.brokermarkclient.db.DatabaseHelper;
import com.obdenix.brokermarkclient.download.Download;
import com.obdenix.brokermarkclient.tool.Tool;
import com.obdenix.brokermarkclient.util.FileOpenIntentUtil;
import com.obdenix.brokermarkclient.util.HttpUtil;
import com.obdenix.brokermarkclient.util.ImageLoader;
import com.obdenix.brokermarkclient.util.JsonConvertor;
import com.obdenix.brokermarkclient.widget.RefreshExpListView;
import com.fenlerel.common.utils.FileUtils;

import java.util.List;
import java.util.Map;

/**
 * 类描述：云文档适配器
 */
public class DownloadCloudAdapter extends BaseExpandableListAdapter {
    /**
     * Backing data: group i is report i and its children are that report's attachments. It may be
     * null, which getGroupCount treats as empty.
     */
    private List<Reports> mListReport;
    /**
     * Receives message 102 after a server delete and runs the list removal posted from the delete
     * thread. It is also passed to downloads started from a child row.
     */
    private Handler mHandler;
    private Context mContext;
    /**
     * Used by the touch listener to expand and collapse groups, since the row itself consumes the
     * touches.
     */
    private RefreshExpListView exListView;//右滑菜单列表
    private ImageLoader imageLoader;
    /**
     * Shared by all rows: ACTION_DOWN sets touchDownX and later events compare against it, so one
     * drag at a time is tracked.
     */
    private float touchDownX, touchUpX;//手指按键坐标
    /**
     * Each flag lets its pre-draw listener add a button width to offsetX only once for the whole
     * adapter, although listeners are attached to every newly inflated row.
     */
    private boolean detailBool;//获取详情宽度
    private boolean deleteBool;//获取删除宽度
    /**
     * Distance in pixels a swiped row moves left: detail width plus delete width. For example, 120
     * + 120 = 240 gives setX(-240). It stays 0 until the widths have been measured.
     */
    private int offsetX;//偏移坐标

    /**
     * Replaces the data without notifying the list; the caller must refresh the view afterwards.
     */
    public void setmListReport(List<Reports> mListReport) {
        this.mListReport = mListReport;
    }

    private DatabaseHelper databaseHelper;

    public DownloadCloudAdapter(Context context, List<Reports> listReport, Handler handler, RefreshExpListView exListView) {
        this.mContext = context;
        this.mListReport = listReport;
        this.mHandler = handler;
        this.exListView = exListView;
        // The image loader is built on the application context.
        this.imageLoader = new ImageLoader(mContext.getApplicationContext());
        this.detailBool = true;//初始化
        this.deleteBool = true;//初始化
        this.offsetX = 0;
        this.databaseHelper  = new DatabaseHelper(mContext);
    }

    public int getGroupCount() {
        return mListReport != null ? mListReport.size() : 0;
    }

    /**
     * Counts the report's attachments, or 0 when it has none; mListReport must be non-null here.
     */
    public int getChildrenCount(int groupPosition) {
        return mListReport.get(groupPosition).getAttachments() != null ? mListReport.get(groupPosition).getAttachments().size() : 0;
    }

    /**
     * Returns the position itself, not the report; code that needs data reads mListReport
     * directly.
     */
    public Object getGroup(int groupPosition) {
        return groupPosition;
    }

    /**
     * Also just a position; the attachment is found through mListReport and the group index.
     */
    public Object getChild(int groupPosition, int childPosition) {
        return childPosition;
    }

    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    /**
     * Ids are positions, which shift when a report is removed, so they are not stable.
     */
    public boolean hasStableIds() {
        return false;
    }

    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupHolder groupHolder;
        // Views are inflated and wired once per new row; recycled rows reuse the holder and are
        // only rebound below.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.download_cloud_items, null);

            groupHolder = new GroupHolder();

            groupHolder.downloadImg = (ImageView) convertView.findViewById(R.id.downloadImg);

            groupHolder.downloadCloudCreateTime = (TextView) convertView.findViewById(R.id.downloadCloudCreateTime);

            groupHolder.downloadFilename = (TextView) convertView.findViewById(R.id.downloadFilename);

            groupHolder.downloadName = (TextView) convertView.findViewById(R.id.downloadName);

            groupHolder.cloudGroupImg = (ImageView) convertView.findViewById(R.id.cloudGroupImg);

            groupHolder.downloadingImg = (ImageView) convertView.findViewById(R.id.downloadingImg);

            groupHolder.readTimes = (TextView) convertView.findViewById(R.id.readTimes);

            groupHolder.relativeLayout = convertView.findViewById(R.id.relativeLayout);

            groupHolder.detailText = (TextView) convertView.findViewById(R.id.detailText);

            groupHolder.deleteText = (TextView) convertView.findViewById(R.id.deleteText);

            //点击事件传递
            groupHolder.deleteText.setOnClickListener(new DownloadClickListener());

            groupHolder.detailText.setOnClickListener(new DownloadClickListener());

            //动态获取偏移坐标（注意获取viewTreeObserver和设置监听对象为何）
            final TextView detailT = groupHolder.detailText;
            final TextView deleteT = groupHolder.deleteText;
            // The listeners run before every draw, but only the first to see each flag true adds a
            // width, so each measurement is taken once for the adapter.
            ViewTreeObserver detailvto = groupHolder.detailText.getViewTreeObserver();

            ViewTreeObserver deletevto = groupHolder.detailText.getViewTreeObserver();

            detailvto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    if (detailBool) {//只获取一次
                        detailBool = false;

                        // The width is read in pre-draw because the button has been measured by
                        // then; before measurement getMeasuredWidth returns 0.
                        int width = detailT.getMeasuredWidth();

                        offsetX += width;
                    }

                    // Returning true lets the draw proceed.
                    return true;
                }
            });
            deletevto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    if (deleteBool) {//只获取一次
                        deleteBool = false;

                        int width = deleteT.getMeasuredWidth();

                        offsetX += width;
                    }
                    return true;
                }
            });
            convertView.setTag(groupHolder);
        } else {
            groupHolder = (GroupHolder) convertView.getTag();
        }

        //触控属性以及赋值
        groupHolder.relativeLayout.setTag(groupPosition);
        // The group position just stored in the tag is what convertTouch reads to expand or
        // collapse this group.
        groupHolder.relativeLayout.setOnTouchListener(convertTouch);
        // Resets any slide left over from a recycled row, so a reused view never shows the buttons
        // opened for another report.
        groupHolder.relativeLayout.setX(0);

        //赋值给详细和删除主键
        groupHolder.detailText.setTag(R.id.tag_groups, groupPosition);
        // The click listener reads these tags to know which report the button belongs to.
        groupHolder.deleteText.setTag(R.id.tag_groups, groupPosition);

        Reports reports = mListReport.get(groupPosition);
        if (reports != null) {
            // The cover image is keyed by the first attachment's OBJID. A report without
            // attachments has no cover, and the image loader clears the row's image for it.
            String imageUrl = getChildrenCount(groupPosition) > 0 ? HttpUtil.REPORTLIST_LARGEIMAGE_URL + reports.getAttachments().get(0).getOBJID() : null;

            imageLoader.DisplayImage(imageUrl, groupHolder.downloadImg, true);

            groupHolder.downloadCloudCreateTime.setText(Tool.instance().toDateM(reports.getWRITETIME()));

            groupHolder.downloadFilename.setText(reports.getTITLE());

            String otherStr;

            // Example: broker "A" and author "B" give "A | B"; a null or empty author gives just
            // "A".
            if (reports.getORIGINALAUTHOR() != null && !"".equals(reports.getORIGINALAUTHOR())) {
                otherStr = reports.getBROKERNAME() + " | " + reports.getORIGINALAUTHOR();
            } else {
                otherStr = reports.getBROKERNAME();
            }

            groupHolder.downloadName.setText(otherStr);

            // CREATETIME must be a numeric string, or Long.valueOf throws.
            groupHolder.readTimes.setText("阅读于：" + Tool.instance().getDateSecond(Long.valueOf(reports.getCREATETIME())));

            // The arrow follows the expansion state passed in by the list.
            if (isExpanded) {
                groupHolder.cloudGroupImg.setImageResource(R.drawable.up);
            } else {
                groupHolder.cloudGroupImg.setImageResource(R.drawable.down);
            }

            // isDownloadbl decides whether the downloading marker is visible; GONE also frees its
            // space.
            if (reports.isDownloadbl()) {
                groupHolder.downloadingImg.setVisibility(View.VISIBLE);
            } else {
                groupHolder.downloadingImg.setVisibility(View.GONE);
            }
        }

        return convertView;
    }


    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildHolder childHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.download_cloud_subitems, null);
            childHolder = new ChildHolder();
            childHolder.subCloudView = (TextView) convertView.findViewById(R.id.subCloudView);
            childHolder.cloudSubImg = (ImageView) convertView.findViewById(R.id.cloudSubImg);
            childHolder.subCloudView.setOnClickListener(new DownloadClickListener());
            convertView.setTag(childHolder);
        } else {
            childHolder = (ChildHolder) convertView.getTag();
        }

        // Both positions are stored on the text view so the shared click listener can find the
        // attachment.
        childHolder.subCloudView.setTag(R.id.tag_groups, groupPosition);
        childHolder.subCloudView.setTag(R.id.tag_users, childPosition);

        Reports reports = mListReport.get(groupPosition);
        childHolder.subCloudView.setText(reports.getAttachments().get(childPosition).getNAME());//设置名字

        // Sync 1 shows the syncing icon, 2 the finished icon, and any other value, including 0,
        // the download icon.
        if (reports.getAttachments().get(childPosition).getSync() == 1) {//同步中
            childHolder.cloudSubImg.setImageResource(R.drawable.btn_sync);
        } else if (reports.getAttachments().get(childPosition).getSync() == 2) {//同步完成
            childHolder.cloudSubImg.setImageResource(R.drawable.btn_downloadok);
        } else {//否则为未下载
            childHolder.cloudSubImg.setImageResource(R.drawable.btn_download);
        }

        return convertView;
    }


    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    //右滑Listener
    private View.OnTouchListener convertTouch = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // The tag holds the group position set during binding.
            final int position = (Integer) v.getTag();

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    //手指按下坐标
                    touchDownX = event.getRawX();
                    break;
                case MotionEvent.ACTION_MOVE://滑动
                    touchUpX = event.getRawX();
                    // A drag of more than 100 pixels to the left, for example from x 500 to 380,
                    // slides the row open; rightward drags never do.
                    if (touchDownX - touchUpX > 100) {//向前滑动
                        v.setX(-offsetX);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    touchUpX = event.getRawX();
                    if (touchDownX - touchUpX > 100) {
                        v.setX(-offsetX);
                    } else {//显示隐藏
                        // A tap on a closed row toggles the group; a tap on an open row only
                        // closes it.
                        if (v.getX() == 0) {//判断当前滑块是否隐藏
                            if (exListView.isGroupExpanded(position)) {//点击则隐藏，分两种情况 1.组处于展开展开 直接隐藏 2.组处于展开隐藏 直接展开
                                exListView.collapseGroup(position);
                            } else {
                                exListView.expandGroup(position);
                            }
                        } else {
                            v.setX(0);//隐藏，赋值为0
                        }
                    }
                    break;
                default:
                    break;
            }
            // Returning true consumes each event, so the row keeps receiving the MOVE and UP
            // events that follow.
            return true;
        }
    };


    /**
     * The request runs on a new thread. The report is removed only when "ret" parses to a count
     * above 0, from the list that held it, on the main thread, where the list is drawn, ahead of
     * message 102.
     */
    private void delCloudHistory(final String docId, final int groupPosition) {
        // The list and report are captured now, so the removal targets this report object even if
        // the list is replaced or positions shift before the reply arrives.
        final List<Reports> reportList = mListReport;
        final Reports deleted = reportList.get(groupPosition);
        new Thread() {
            @Override
            public void run() {
                try {
                    String url = HttpUtil.CLOUDHISTORY_DEL_URL + docId;
                    String jsonString = HttpUtil.getRequest(url, mContext);
                    // A null reply ends the thread with no message.
                    if (jsonString != null) {
                        Map<String, Object> content = JsonConvertor.getMap(jsonString);
                        if (content.get("ret") != null) {
                            // A non-numeric "ret" throws here, and the catch then skips both the
                            // removal and the message.
                            int deleteResultCount = Integer.parseInt(content.get("ret").toString());
                            if (deleteResultCount > 0)
                                mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        reportList.remove(deleted);
                                    }
                                });
                        }

                        // Sent for any non-null reply, even when "ret" is absent or 0; obj then
                        // carries null or that raw value.
                        Message msg = new Message();
                        msg.what = 102;
                        msg.obj = content.get("ret");
                        mHandler.sendMessage(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    private class DownloadClickListener implements View.OnClickListener {
        public void onClick(View view) {
            // All three clickable views carry the group position under tag_groups; the view id
            // picks the action.
            final int groupPosition = (Integer) view.getTag(R.id.tag_groups);//左滑菜单
            switch (view.getId()) {
                case R.id.detailText: {//跳转详情
                    Reports reports = mListReport.get((groupPosition));
                    Intent intent = new Intent(mContext, ReportDetailActivity.class);
                    String docid = reports.getDOCID();
                    intent.putExtra("docid", docid);
                    mContext.startActivity(intent);
                    break;
                }
                case R.id.deleteText: {//删除报告
                    // Nothing is deleted until the positive button is pressed.
                    final AlertDialog.Builder builder = Tool.instance().getBuilder(mContext, mContext.getResources().getString(R.string.toasts), mContext.getResources().getString(R.string.delReport));

                    builder.setPositiveButton(mContext.getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                // The position was captured at click time; the report is looked up
                                // again when the dialog is confirmed.
                                Reports reports = mListReport.get((groupPosition));
                                String docid = reports.getDOCID();
                                // The server delete runs in the background, while the local files
                                // below are removed straight away, whatever the server replies.
                                delCloudHistory(docid, groupPosition);
                                for (Object o : reports.getAttachments()) {
                                    Attachment att = (Attachment) o;
                                    String objid = att.getOBJID();
                                    String name = att.getNAME();
                                    // Takes the text after the last dot, so "a.b.pdf" gives "pdf".
                                    // A name with no dot gives lastIndexOf -1, so the whole name
                                    // is used.
                                    String filetype = name.substring(name.lastIndexOf('.') + 1);
                                    FileUtils fileUtils = new FileUtils();
                                    // The local file is the PDF directory plus OBJID and that
                                    // extension, the same rule used when opening a downloaded
                                    // attachment.
                                    String currentFilename = fileUtils.getPdfPath() + objid + "." + filetype;
                                    SQLiteDatabase db = databaseHelper.getWritableDatabase();
                                    Cursor cursor = db.rawQuery("select * from download_pdf_info where objid = ?", new String[]{objid});
                                    // Only attachments recorded in download_pdf_info have their
                                    // file and record removed.
                                    if (cursor.getCount() > 0) {
                                        FileUtils.deleteFile(currentFilename);
                                        db.execSQL("delete from download_pdf_info where objid = ?", new String[]{objid});
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    builder.setNegativeButton(mContext.getResources().getString(R.string.cancel), null);
                    builder.create().show();
                    break;
                }
                case R.id.subCloudView://跳转到PDF

                    int childPosition = (Integer) view.getTag(R.id.tag_users);

                    Reports re = mListReport.get(groupPosition);

                    Attachment attch = re.getAttachments().get(childPosition);
                    String brokerid = mListReport.get(groupPosition).getBROKERID();

                    // Without the broker right the click does nothing.
                    boolean bl = Tool.instance().hasRight(brokerid);

                    if (bl) {
                        // Sync 0 means not yet downloaded; the attachment is marked syncing and
                        // downloading in memory before the queue is checked.
                        if (attch.getSync() == 0) {
                            attch.setSync(1);
                            attch.setDownloading(true);
                            DatabaseHelper databaseHelper = new DatabaseHelper(mContext);
                            try {
                                boolean b = Tool.instance().isTaskExist(attch.getOBJID(), mContext);
                                // An OBJID is queued once: if a task already exists, a dialog says
                                // so and no row is inserted or download started.
                                if (!b) {
                                    SQLiteDatabase db = databaseHelper.getWritableDatabase();
                                    assert db != null;
                                    // Inserts eleven values: the first is null, sync and
                                    // downloading are stored as strings, and the last is false.
                                    db.execSQL("insert into downloading_info values(?,?,?,?,?,?,?,?,?,?,?)", new String[]{null, attch.getOBJID(), attch.getDOCID(), attch.getNAME(), attch.getCONTENTSIZE(), attch.getCREATETIMESTAMP(), attch.getUPDATETIMESTAMP(), attch.getPAGENUM(), Integer.toString(attch.getSync()), Boolean.toString(attch.isDownloading()), Boolean.toString(false)});
                                    db.close();
                                    // Redraws so the row shows the syncing icon at once.
                                    notifyDataSetChanged();

                                    // The download reports back through mHandler.
                                    Download download = new Download(mContext);
                                    download.getDownloadData("开始下载", attch.getOBJID(), attch.getDOCID(),
                                            attch.getNAME(), attch.getPAGENUM(), mHandler, true);
                                } else {
                                    final AlertDialog.Builder builder = Tool.instance().getBuilder(mContext, mContext.getResources().getString(R.string.toasts), mContext.getResources().getString(R.string.existTask));
                                    builder.setNegativeButton(mContext.getResources().getString(R.string.ok), null).create().show();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            // Sync is 1 or 2 here, so the local copy is opened instead of starting
                            // a download.
                            Reports reports = mListReport.get(groupPosition);
                            if (reports.isDownloadbl()) {
                                // ATTACHCOUNT must be null or numeric; both a positive count and
                                // the report's isDownloadbl flag are needed to open the file.
                                if (reports.getATTACHCOUNT() != null && Integer.parseInt(reports.getATTACHCOUNT()) > 0) {
                                    Attachment att = reports.getAttachments().get(childPosition);
                                    // Same path rule as in the delete: PDF directory, then OBJID,
                                    // then the extension after the last dot of NAME.
                                    String currentFile = new FileUtils().getPdfPath() + att.getOBJID() + "." + att.getNAME().substring(att.getNAME().lastIndexOf(".") + 1);
                                    String fileName = att.getNAME();

                                    FileOpenIntentUtil.inStance();
                                    FileOpenIntentUtil.openFile(mContext, currentFile, fileName, att.getOBJID(), att.getDOCID());
                                }
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Caches the child row's views in its tag.
     */
    private class ChildHolder {
        private TextView subCloudView;
        private ImageView cloudSubImg;
    }

    /**
     * Caches the group row's views; relativeLayout is the sliding part, and detailText and
     * deleteText are the buttons it uncovers.
     */
    private class GroupHolder {
        private ImageView downloadImg;
        private TextView downloadCloudCreateTime;
        private TextView downloadFilename;
        private TextView downloadName;
        private ImageView cloudGroupImg;
        private ImageView downloadingImg;
        private TextView readTimes;
        private View relativeLayout;
        private TextView detailText;
        private TextView deleteText;
    }
}
