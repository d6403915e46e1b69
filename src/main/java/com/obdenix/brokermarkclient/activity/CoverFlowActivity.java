/*
 * Lists the downloaded files recorded in the download_pdf_info table, newest id first, as a 3D
 * cover-flow gallery. onCreate looks up the views, then initOperation reads every row into pdfList
 * and binds it to a reflecting image adapter, and initListener shows the empty-state text when no
 * rows came back. Tapping an item builds the local file path from the row's objid and filetype and
 * passes it to setReadOnePdfDialog. That method marks the entry read and opens it, or tries to
 * open it and warns when that fails. pdfList is shared by the adapter and the click handler, so
 * list positions index straight into it.
 */
package com.obdenix.brokermarkclient.activity;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.pl.polidea.coverflow.CoverFlow;
import com.pl.polidea.coverflow.ReflectingImageAdapter;
import com.pl.polidea.coverflow.ResourceImageAdapter;
import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.db.DatabaseHelper;
import com.obdenix.brokermarkclient.systemUtil.ExitApplication;
import com.obdenix.brokermarkclient.tool.Tool;
import com.obdenix.brokermarkclient.util.FileOpenIntentUtil;
import com.obdenix.brokermarkclientv2.controllers.activity.BaseActivity;
import com.fenlerel.common.utils.FileUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 3D滚动界面
 *
 */
public class CoverFlowActivity extends BaseActivity implements OnClickListener{
	
	private CoverFlow coverflowReflect;
	private Button backBtn;
	private DatabaseHelper databaseHelper;
	/**
	 * One map per table row, keyed by the names set in converCursorToList, in newest-first order.
	 */
	private List<Map<String, String>> pdfList;
	/**
	 * Empty-state message, visible only when pdfList has no entries.
	 */
	private TextView textView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Tool.instance().setCrashHandler(CoverFlowActivity.this);

		initFindviewById();
		initOperation();
		initListener();
	}

	@Override
	protected int initLayoutInflater() {
		return R.layout.layout_coverflow;
	}

	@Override
	protected void initParam() {

	}

	@Override
	protected void initView() {

	}

	private void initFindviewById() {
		coverflowReflect = (CoverFlow) findViewById(R.id.coverflowReflect);
		backBtn = (Button) findViewById(R.id.backBtn);
		textView = (TextView) findViewById(R.id.textView);
	}
	private void initOperation() {
		databaseHelper = new DatabaseHelper(this);
		SQLiteDatabase db = databaseHelper.getReadableDatabase();
		// Reads all columns because converCursorToList maps them by position.
		Cursor cursor = db.rawQuery("select * from download_pdf_info order by id desc", new String[] {  });
		pdfList = new ArrayList<Map<String, String>>();
		pdfList = converCursorToList(cursor);
		// The cursor is closed before the database that produced it.
		cursor.close();
		db.close();
		
		setupCoverFlow(coverflowReflect, true);
	}
	private void initListener() {
		backBtn.setOnClickListener(this);
		if (pdfList != null && pdfList.size()>0) {
			textView.setVisibility(View.GONE);
		} else {
			textView.setVisibility(View.VISIBLE);
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	//setupCoverFlow
	private void setupCoverFlow(CoverFlow mCoverFlow, boolean reflect) {
		// With reflect set to true, as initOperation passes, the resource adapter is wrapped so
		// covers are drawn with reflections.
		BaseAdapter coverImageAdapter;
		if (reflect)
			coverImageAdapter = new ReflectingImageAdapter(new ResourceImageAdapter(this, pdfList));
		else
			coverImageAdapter = new ResourceImageAdapter(this, pdfList);

		mCoverFlow.setAdapter(coverImageAdapter);
		// Starts the gallery on the first item.
		mCoverFlow.setSelection(0, true);
		setupListeners(mCoverFlow);
	}

	/**
	 * Maps columns by index, so the table's column order must stay id, objid, filename, filetype,
	 * createtime, fileSize, pageSize, isread, docid; for example column 1 becomes "objid".
	 */
	private ArrayList<Map<String, String>> converCursorToList(Cursor cursor) {
		ArrayList<Map<String, String>> result = new ArrayList<Map<String, String>>();
		while (cursor.moveToNext()) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("id", cursor.getString(0));
			map.put("objid", cursor.getString(1));
			map.put("filename", cursor.getString(2));
			map.put("filetype", cursor.getString(3));
			map.put("createtime", cursor.getString(4));
			map.put("fileSize", cursor.getString(5));
			map.put("pageSize", cursor.getString(6));
			map.put("isread", cursor.getString(7));
			map.put("docid", cursor.getString(8));
			result.add(map);
		}
		return result;
	}
	
	private void setupListeners(CoverFlow mCoverFlow) {
		mCoverFlow.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, final View view, final int position, long id) {
				String objid = pdfList.get(position).get("objid");
				String filetype = pdfList.get(position).get("filetype");
				// For objid "abc" and filetype "pdf" the path is the PDF directory followed by
				// "abc.pdf".
				String currentFile = new FileUtils().getPdfPath() + objid + "." + filetype;
				String fileName = pdfList.get(position).get("filename");
				String docId = pdfList.get(position).get("docid");
				setReadOnePdfDialog(currentFile, objid, filetype, position, fileName, docId);
			}
		});
		mCoverFlow.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view,
					int position, long id) {
				Log.e("", "");
			}
			@Override
			public void onNothingSelected(AdapterView<?> adapterView) {
				Log.e("", "");
			}
		});
	}
	/**
	 * 获得对应点击附件操作
	 * @param currentFile
	 */
	protected void setReadOnePdfDialog(String currentFile,String objid,String filetype,int position,String filename,String docId){
		// Opening as read needs both the file on disk and a table row for objid. In that branch
		// the in-memory entry's isread becomes "true" and the stored record is updated before
		// opening, and the result of openFile is not checked.
		if(new FileUtils().isPdfExist(currentFile)&&cheakPdfExistInDB(objid)){
			pdfList.get(position).remove("isread");
			pdfList.get(position).put("isread", "true");
			Tool.instance().updateDownloadData(objid,CoverFlowActivity.this);
			FileOpenIntentUtil.inStance();
			FileOpenIntentUtil.openFile(CoverFlowActivity.this, currentFile,filename,objid,docId);
		}else{
			// Otherwise the file is still offered to openFile, and a toast appears only when
			// openFile returns false.
			if(!FileOpenIntentUtil.openFile(CoverFlowActivity.this, currentFile,filename,objid,docId)){
				Toast.makeText(CoverFlowActivity.this, "无法打开该附件", Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	/**
	 * Runs a parameterised query on objid and returns true when at least one row matches.
	 */
	private boolean cheakPdfExistInDB(String objid) {
		SQLiteDatabase db = databaseHelper.getWritableDatabase();
		Cursor cursor = db.rawQuery("select * from download_pdf_info where objid = ?", new String[] { objid });
		int count = cursor.getCount();
		cursor.close();
		db.close();
		return (count > 0) ? true : false;
	}
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// After finishing, the activity is handed to the shared ExitApplication instance.
		case R.id.backBtn:
			finish();
			ExitApplication.getInstance().exit(this);
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
