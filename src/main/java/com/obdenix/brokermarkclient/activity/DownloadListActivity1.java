/*
 * Lists downloaded attachments recorded in the download_pdf_info table on the first page of a
 * two-page pager, opens an item on tap and deletes one item on long press or all items from the
 * footer. onCreate calls findViewById, setFooterView, load and setListener in that order: the
 * footer needs the list view, and load needs the footer's text view. load re-reads the whole
 * table, newest id first, and rebuilds the adapter; both delete dialogs call it again after
 * changing the table, so pdfList stays in step with list positions. The second pager page is
 * inflated from the same layout, but nothing in this class fills it.
 */
package com.obdenix.brokermarkclient.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.artifex.mupdfdemo.MuPDFActivity;
import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.db.DatabaseHelper;
import com.obdenix.brokermarkclient.systemUtil.ExitApplication;
import com.obdenix.brokermarkclient.tool.Tool;
import com.obdenix.brokermarkclient.util.FileOpenIntentUtil;
import com.obdenix.brokermarkclient.widget.CustomViewpager;
import com.obdenix.brokermarkclient.widget.MainHeadView;
import com.fenlerel.common.utils.FileUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DownloadListActivity1 extends Activity{
	/**
	 * Replaced with a new helper on every load call; the delete dialogs and cheakPdfExistInDB use
	 * whichever one is current.
	 */
	private DatabaseHelper databaseHelper ;
	/**
	 * One map per table row, in the same order as the list rows, so a list position indexes
	 * directly into it.
	 */
	private  List<Map<String, String>> pdfList ;
	private MainHeadView headView;
	private ListView listView ;
	private LinearLayout downloadList_footer ;
	private TextView tv_clearDownloadList ;
	private CustomViewpager viewPager;
	/**
	 * titles and views are parallel: the page at index i shows views.get(i) under titles.get(i).
	 */
	private ArrayList<String> titles;
	private ArrayList<View> views;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.layout_downloadlist1);
		
		Tool.instance().setCrashHandler(this);
		ExitApplication.getInstance().addActivity(this);
		
		findViewById();
		setFooterView();
		
		load();
		
		setListener();
		
		titles = new ArrayList<String>();
		titles.add("已下载");
		titles.add("正在下载");
		PagerAdapter mPagerAdapter = new PagerAdapter() {
			
			@Override
			public boolean isViewFromObject(View arg0, Object arg1) {
				// A page's key object is its own view, because instantiateItem returns the view it
				// adds.
				return arg0 == arg1;
			}
						
			@Override
			public int getCount() {

				return views.size();
			}
			
			@Override
			public void destroyItem(View container, int position, Object object) {
				((ViewPager) container).removeView(views.get(position));
			}
			
			@Override
			public CharSequence getPageTitle(int position) {
				 return titles.get(position);
			}
			
			@Override
			public Object instantiateItem(View container, int position) {
				((ViewPager) container).addView(views.get(position));
			   return views.get(position);
			}
		};
		
		viewPager.setAdapter(mPagerAdapter);
		
		
	}
	/**
	 * This overload takes no arguments, so the lookups inside it call the framework's
	 * findViewById(int).
	 */
	private void findViewById() {
		viewPager = (CustomViewpager) findViewById(R.id.viewpager);
		LayoutInflater mLi = LayoutInflater.from(this);
		View view1 = mLi.inflate(R.layout.downloadlist_view1, null);
		View view2 = mLi.inflate(R.layout.downloadlist_view1, null);
		
		views = new ArrayList<View>();
		views.add(view1);
		views.add(view2);
		
		// The list lives only in the first page.
		listView = (ListView) view1.findViewById(R.id.downloadlist);
		
		headView = (MainHeadView) findViewById(R.id.headView);
		headView.setTitleText(getResources().getString(R.string.top_panel_download));
		headView.setIconImage(R.drawable.icon_download);
	}
	private void load() {
		databaseHelper = new DatabaseHelper(this) ;
		SQLiteDatabase db = databaseHelper.getReadableDatabase() ;
		Cursor cursor = db.rawQuery("select * from download_pdf_info order by id desc", new String[]{}) ;
		pdfList = new ArrayList<Map<String,String>>() ;
		// The empty list created on the line above is replaced at once by the converted rows.
		pdfList = converCursorToList(cursor) ;
		cursor.close() ;
		// The footer text shows whether there is anything to clear.
		if(pdfList.size() > 0)
		{
			tv_clearDownloadList.setText("清空已阅读过的附件");
		}else
		{
			tv_clearDownloadList.setText("无已阅读的附件");
		}
		SimpleAdapter adapter = new SimpleAdapter(this, pdfList, R.layout.download_pdf_items, 
				new String[]{"filename","createtime"}, new int[]{R.id.download_pdf_item_filename,R.id.download_pdf_item_createtime});
		listView.setAdapter(adapter);
		// The rows were already copied into maps, so closing the database and cursor leaves the
		// adapter's data intact.
		db.close();
	}
	/**
	 * 设置listView的footer
	 */
	private void setFooterView() {
		 downloadList_footer = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.search_history_footer, null) ;
		 tv_clearDownloadList = (TextView) downloadList_footer.findViewById(R.id.tv_clear) ;
		 tv_clearDownloadList.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				setDeleteAllPdfDialog();
			}
		});
		// The footer takes the list position right after the last row, which equals
		// pdfList.size().
		listView.addFooterView(downloadList_footer);
	}
	private void setListener() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> l, View v, int position,
									long id) {

				// A tap on the footer gives position == pdfList.size(); it is ignored here because
				// the footer has its own click handler.
				if (position >= pdfList.size()) {
					return;
				}
				String objid = pdfList.get(position).get("objid");
				String filetype = pdfList.get(position).get("filetype");
				// The file path is the PDF folder plus objid plus a dot plus the type; objid "123"
				// with type "pdf" gives "<pdf folder>123.pdf".
				String currentFile = new FileUtils().getPdfPath() + objid
						+ "." + filetype;
				String fileName = pdfList.get(position).get("filename");
				String docId = pdfList.get(position).get("docid");

				// 查看附件
				if (new FileUtils().isPdfExist(currentFile)
						&& filetype.equals("pdf") && cheakPdfExistInDB(objid)) {
					// 用MuPDF打开pdf
					Uri uri = Uri.parse(currentFile);
					Intent intent = new Intent(DownloadListActivity1.this,
							MuPDFActivity.class);
					intent.setAction(Intent.ACTION_VIEW);
					intent.setData(uri);
					startActivity(intent);

				} else {

					// openFile returns false when it cannot open the file, which leads to the
					// toast.
					if (FileOpenIntentUtil.openFile(
							DownloadListActivity1.this, currentFile, fileName,
							objid, docId)) {

					} else {
						Toast.makeText(DownloadListActivity1.this, "无法打开该附件",
								Toast.LENGTH_SHORT).show();
					}
				}
			}
		
		}) ;
		
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> l, View v, int position,
					long id) {
				String objid = pdfList.get(position).get("objid") ;
				String filetype = pdfList.get(position).get("filetype") ;
				
				// Builds the same file path that a tap uses, so the dialog deletes the file that
				// would have been opened.
				String currentFile = new FileUtils().getPdfPath() + objid+"."+filetype;
				setDeleteOnePdfDialog(currentFile,objid) ;
				return true;
			}
		}) ;
	}

	private ArrayList<Map<String, String>> converCursorToList(Cursor cursor){
		ArrayList<Map<String, String>> result = new ArrayList<Map<String, String>>();
		while (cursor.moveToNext()) {
			Map<String, String> map = new HashMap<String, String>();
			// Columns are read by position (0 to 4, then 8), so this mapping depends on the
			// table's column order.
			map.put("id", cursor.getString(0));
			map.put("objid", cursor.getString(1));
			map.put("filename", cursor.getString(2));
			map.put("filetype", cursor.getString(3));
			map.put("createtime", cursor.getString(4));
			map.put("docid", cursor.getString(8));
			result.add(map);
		}
		return result;
	}

	protected void setDeleteOnePdfDialog(final String filename,final String objid) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("确认删除该报告吗？");
		builder.setTitle("提示");
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				SQLiteDatabase db = databaseHelper.getWritableDatabase() ;
				Cursor cursor = db.rawQuery("select * from download_pdf_info where objid = ?", new String[]{objid}) ;
				// The row must exist, and it is deleted only after the file delete succeeds, so a
				// failed file delete keeps the record.
				if(cursor.getCount()>0)
				{
					if(FileUtils.deleteFile(filename))
					{
						db.execSQL("delete from download_pdf_info where objid = ?", new String[]{objid}) ;
						Toast.makeText(DownloadListActivity1.this, "删除成功", Toast.LENGTH_SHORT).show(); 
					}
					else
					{
						Toast.makeText(DownloadListActivity1.this, "删除失败", Toast.LENGTH_SHORT).show(); 
					}
				}
				else
				{
					Toast.makeText(DownloadListActivity1.this, "未找到该报告",Toast.LENGTH_SHORT).show() ;
				}
				cursor.close() ;
				
				db.close() ;
				// load reopens the database and rebuilds the adapter, so the deleted row drops out
				// of the list.
				load() ;
				dialog.dismiss();
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();

			}
		});
		builder.create().show();
	}

	protected void setDeleteAllPdfDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("确认删除所有报告吗？");
		builder.setTitle("提示");
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				SQLiteDatabase db = databaseHelper.getWritableDatabase() ;
				String objid = "" ;
				String filetype = "" ;
				Cursor cursor = db.rawQuery("select objid,type from download_pdf_info", new String[]{}) ;
				if(cursor.getCount()>0)
				{
					while(cursor.moveToNext())
					{
						objid = cursor.getString(0) ;
						filetype = cursor.getString(1) ;
						
						String currentFile = new FileUtils().getPdfPath() + objid+"."+filetype;
						// The result of each file delete is ignored; the rows are removed below
						// whatever the outcome.
						FileUtils.deleteFile(currentFile) ;
					}
				}
				cursor.close() ;
				// A null where clause deletes every row in the table.
				db.delete("download_pdf_info", null, null) ;
				db.close() ;
				load() ;
				dialog.dismiss();
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();

			}
		});
		builder.create().show();
	}
	
	
	/**
	 * 根据objid在数据库中查找PDF
	 * @param objid
	 * @return
	 */
	private boolean cheakPdfExistInDB(String objid)
	{
		SQLiteDatabase db = databaseHelper.getWritableDatabase() ;
		Cursor cursor = db.rawQuery("select * from download_pdf_info where objid = ?", new String[]{objid}) ;
		// The row count is read before the cursor and database are closed; any count above zero
		// means the objid is recorded.
		int count = cursor.getCount() ;
		cursor.close() ;
		db.close() ;
		return count >0 ;
	}
}
