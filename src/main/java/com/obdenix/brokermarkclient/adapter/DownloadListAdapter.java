/*
 * Shows downloaded reports as list rows, each built from a map of string fields such as objid,
 * filetype, filename, docid, openType, isread, pageSize, fileSize and createtime. One touch
 * listener is shared by every row's front layout: a left swipe slides the row to show its delete
 * button, and a tap opens the file. The file path is filename under the PDF folder when openType
 * is NEW, and objid plus "." plus filetype otherwise. The delete button's listener asks for
 * confirmation, then removes the file, the download_pdf_info row and the list entry together. Both
 * listeners find their row through the position stored in the view tag during getView.
 */
package com.obdenix.brokermarkclient.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.db.DatabaseHelper;
import com.obdenix.brokermarkclient.tool.Tool;
import com.obdenix.brokermarkclient.util.FileOpenIntentUtil;
import com.obdenix.brokermarkclient.util.HttpUtil;
import com.obdenix.brokermarkclient.util.ImageLoader;
import com.fenlerel.common.utils.FileUtils;

import java.util.List;
import java.util.Map;

public class DownloadListAdapter extends BaseAdapter {
    private List<Map<String, String>> mListMap;
    private Context mContext;
    private DatabaseHelper databaseHelper;
    public ImageLoader imageLoader;
    private float mDownX;
    private float mUpX;
    private ListView mExpListView;
    private float x; // 手指按下位置
    private float ux; // 手指抬起或滑动位置
    private int offsetX; // 删除按钮宽度，即左滑距离
    private boolean IsShowButton;
    private TextView delete;
    private TextView BtnDelete;


    /**
     * Shared by every row's front layout. It returns true for every event, so the row consumes the
     * whole gesture, and swipe versus tap is decided only at ACTION_UP. The row is identified by
     * the position tag set in getView.
     */
    private View.OnTouchListener  convertTouch = new View.OnTouchListener(){
        @Override
        public boolean onTouch(View v, MotionEvent event) {

            int position = (int) v.getTag();

            // 获取删除按钮宽度
            offsetX = delete.getWidth();

            switch (event.getAction()) {
                // 手指按下
                case MotionEvent.ACTION_DOWN:
                    x = event.getRawX();

                    break;

                // 手指抬起
                case MotionEvent.ACTION_UP:
                    ux = event.getRawX();

                    // 左滑超过阈值则露出删除按钮，否则视为点击
                    if (x - ux > 80) {
                        v.setX(-offsetX);
                    } else {
                        // A tap opens the file only when the row is at rest. Tapping a row that
                        // has slid open closes it instead.
                        if(v.getX() == 0){
                            String objid = mListMap.get(position).get("objid");
                            String filetype = mListMap.get(position).get("filetype");
                            String fileName = mListMap.get(position).get("filename");
                            String docId = mListMap.get(position).get("docid");
                            if (Tool.instance().getString(mListMap.get(position).get("openType")).equals("NEW")){
                                String currentFile = new FileUtils().getPdfPath() + fileName;
                                // This branch does not change the row's isread value in the map,
                                // unlike setReadOnePdfDialog.
                                Tool.instance().updateDownloadData(objid,mContext);
                                FileOpenIntentUtil.openFile(mContext, currentFile, fileName,"","");
                            }else {

                                // Other rows are stored under the object id, not the display name,
                                // and the dialog method decides whether to mark them read.
                                String currentFile = new FileUtils().getPdfPath() + objid +"."+filetype;
                                setReadOnePdfDialog(currentFile,objid,filetype,position,fileName,docId);
                            }
                        }else{
                            v.setX(0);
                        }

                    }
                    break;

                // 手指滑动
                case MotionEvent.ACTION_MOVE:
                    ux = event.getRawX();

                    // 头view随着手指移动
                    if (x - ux > 80) {
                        v.setX(-offsetX);
                    }

                    break;
                default:
                    break;
            }

            return true;
        }
    };



    /**
     * This only swaps the backing list. The caller must call notifyDataSetChanged for rows to
     * redraw.
     */
    public void setmListMap(List<Map<String, String>> mListMap) {
        this.mListMap = mListMap;
    }

    public DownloadListAdapter(List<Map<String, String>> listMap,
                               Context context,ListView mListView) {
        this.mListMap = listMap;
        this.mContext = context;
        // The image loader is given the application context rather than the passed context.
        imageLoader = new ImageLoader(mContext.getApplicationContext());
        databaseHelper = new DatabaseHelper(mContext);
        this.mExpListView = mListView;
    }


    @Override
    public int getCount() {
        // A null list shows zero rows.
        return mListMap != null ? mListMap.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the row map.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        // Child views are looked up once per inflated row. The delete click listener is attached
        // only then, because it reads the row position from the tag, which is refreshed on every
        // bind.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.download_pdf_items, null);
            holder = new Holder();
            holder.frontLayout = (LinearLayout) convertView.findViewById(R.id.front);
            holder.downloadImg = (ImageView) convertView.findViewById(R.id.downloadImg);
            holder.downloadNewIcon = (ImageView) convertView.findViewById(R.id.downloadNewIcon);
            holder.downloadCreatetime = (TextView) convertView.findViewById(R.id.download_pdf_item_createtime);
            holder.downloadFilename = (TextView) convertView.findViewById(R.id.download_pdf_item_filename);
            holder.deleteBtn = (TextView) convertView.findViewById(R.id.delLine);
            holder.deleteBtn.setOnClickListener(onClickListener);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        // Recycled rows may carry an old position and a slid offset. Re-tagging and resetting X to
        // 0 on each bind gives the right index and closes a row that scrolls back into view.
        holder.frontLayout.setTag(position);
        holder.frontLayout.setOnTouchListener(convertTouch);
        holder.frontLayout.setX(0);

        // The touch listener reads its slide width from this field.
        delete = holder.deleteBtn;
        holder.deleteBtn.setTag(position);

        Map<String,String> map = mListMap.get(position);
        // For example, pageSize "12" and fileSize "1.2M" give "12P  1.2M  " followed by the
        // createtime. A missing key prints as "null" through string concatenation.
        String otherInfo = map.get("pageSize")+"P  "+map.get("fileSize")+"  "+map.get("createtime");
        holder.downloadCreatetime.setText(otherInfo);
        holder.downloadFilename.setText(map.get("filename"));

        // Only the exact string "false" marks a row unread, with bold text and the new icon. Both
        // branches set the typeface, fake bold and icon visibility, so a recycled row never keeps
        // the previous row's style.
        if(map.get("isread").equals("false")){
            holder.downloadFilename.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            holder.downloadFilename.getPaint().setFakeBoldText(true);
            holder.downloadNewIcon.setVisibility(View.VISIBLE);
        }else{
            holder.downloadNewIcon.setVisibility(View.GONE);
            holder.downloadFilename.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            holder.downloadFilename.getPaint().setFakeBoldText(false);
        }

        /* 封面 */
        String imageUrl = HttpUtil.REPORTLIST_LARGEIMAGE_URL + map.get("objid");
        imageLoader.DisplayImage(imageUrl, holder.downloadImg, true);

        return convertView;

    }

    View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The row index is read from the tag at click time and kept final, so the confirmation
            // callback removes that same entry.
            final int index = (Integer) v.getTag();
            switch (v.getId()) {

                case R.id.delLine:



                    final String objid = mListMap.get(index).get("objid");
                    final String filetype = mListMap.get(index).get("filetype");

                    String currentFile;
                    // Uses the same path rule as the touch handler, so the deleted file is the one
                    // a tap would open.
                    if(Tool.instance().getString(mListMap.get(index).get("openType")).equals("NEW")){
                        currentFile = new FileUtils().getPdfPath() + Tool.instance().getString(mListMap.get(index).get("filename"));
                    }else{
                        currentFile = new FileUtils().getPdfPath() + objid+"."+filetype;
                    }

                    AlertDialog.Builder builder = Tool.instance().getBuilder(mContext,
                            mContext.getResources()
                                    .getString(R.string.toasts),
                            mContext.getResources().getString(R.string.delReport));
                    final String finalCurrentFilename = currentFile;
                    builder.setPositiveButton(
                            mContext.getResources().getString(R.string.ok),
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    // On confirm, the database is checked again for the objid.
                                    // Only when a row exists are the file, the database row and
                                    // the list entry deleted, in that order; otherwise a not-found
                                    // toast is shown.
                                    SQLiteDatabase db = databaseHelper.getWritableDatabase();
                                    Cursor cursor1 = db.rawQuery("select * from download_pdf_info where objid = ?",new String[]{objid});
                                    int count1 = cursor1.getCount();
                                    cursor1.close();
                                    if(count1 > 0){
                                        FileUtils.deleteFile(finalCurrentFilename);
                                        db.execSQL("delete from download_pdf_info where objid = ?",
                                                new String[] { objid });

                                        // Removing the entry and refreshing rebinds every row.
                                        // Later rows move up by one and get fresh position tags.
                                        mListMap.remove(index);
                                        notifyDataSetChanged();
                                        Toast.makeText(mContext, "删除成功",Toast.LENGTH_SHORT).show();
                                    }else{
                                        Toast.makeText(mContext, "未找到该报告",Toast.LENGTH_SHORT).show();
                                    }
                                    // The database is closed on both the found and not-found
                                    // paths.
                                    db.close();
                                    dialog.dismiss();

                                }
                            });
                    // The cancel button has no listener, so it only dismisses the dialog.
                    builder.setNegativeButton(mContext.getResources().getString(R.string.cancel), null);
                    builder.create().show();
                    break;
                default:
                    break;
            }
        }
    };

    private class Holder{
        private LinearLayout frontLayout;
        private ImageView downloadImg;
        private ImageView downloadNewIcon;
        private TextView downloadCreatetime;
        private TextView downloadFilename;
        private TextView deleteBtn;
    }

    /**
     * Used for non-NEW rows. If the file is on disk and download_pdf_info has its objid, the row's
     * isread is set to "true", Tool records the change, and the list refreshes so the bold text
     * and new icon clear before the file opens. Otherwise the method still tries to open the file
     * and shows a toast only when openFile returns false.
     */
    protected void setReadOnePdfDialog(String currentFile, String objid,
                                       String filetype,int position,String filename,String docId) {

        if(new FileUtils().isPdfExist(currentFile)&&cheakPdfExistInDB(objid)){
            mListMap.get(position).remove("isread");
            mListMap.get(position).put("isread", "true");
            Tool.instance().updateDownloadData(objid, mContext);
            notifyDataSetChanged();

            FileOpenIntentUtil.inStance();
            FileOpenIntentUtil.openFile(mContext, currentFile,filename,objid,docId);

        } else {
            if (!FileOpenIntentUtil.openFile(mContext, currentFile,filename,objid,docId)) {
                Toast.makeText(mContext, "无法打开该附件", Toast.LENGTH_SHORT).show();
            }
        }

    }


    /**
     * Returns true when download_pdf_info has at least one row for the objid. The cursor and the
     * database are both closed before returning.
     */
    private boolean cheakPdfExistInDB(String objid) {
        SQLiteDatabase db = databaseHelper.getWritableDatabase();
        Cursor cursor = db.rawQuery(
                "select * from download_pdf_info where objid = ?",new String[]{objid});
        int count = cursor.getCount();
        cursor.close();
        db.close();
        if(count>0){
            return true;
        }else{
            return false;
        }
    }
}
