/*
 * Backs a list of stock rows that, in mode 2, lets the user add a search result to their own stock
 * list. The constructor sets one false flag per result. getView inflates or reuses a row and tags
 * the status view with its position. initOperation then renders the row, and sets the flag true
 * when the result's key equals a stkcode in the list given to setList. Tapping a row whose flag is
 * false shows a progress dialog and starts an AsyncTask that posts the key; a positive return code
 * switches the flag and label to added.
 */
package com.obdenix.brokermarkclient.adapter;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.dao.Analyst;
import com.obdenix.brokermarkclient.tool.Tool;
import com.obdenix.brokermarkclient.util.HttpUtil;
import com.obdenix.brokermarkclient.util.bean.stock.MyStock;

import java.util.ArrayList;
import java.util.List;

public class AddMyStockAdapter extends BaseAdapter {

	private Context mContext;
	private List<MyStock> searchList;
	private List<MyStock> searchMyList;
	
	//判断加入自选股列表view显示是已添加还是加入
	private List<Boolean> checkStatusList;
	
	//判断点击加入按钮显示状态position
	private int checkPosition;
	/**
	 * Display mode: 1 shows plain name and code with the status label hidden; 2 shows
	 * HTML-formatted name and key plus the add control.
	 */
	private int mTag;
	/**
	 * Progress dialog replaced on each add click; onPostExecute dismisses whichever one is current
	 * when a request finishes.
	 */
	private Dialog mDialog;
	/**
	 * Overwritten by every initOperation call, so it holds the row most recently rendered rather
	 * than any clicked row.
	 */
	private MyStock currentStock;
	private Typeface font;

	
	public AddMyStockAdapter(Context context, List<MyStock> sList, int tag) {
		mContext = context;
		searchList = sList;
		mTag = tag;
		font = Tool.instance().getTypeface(mContext);
		// checkStatusList stays index-aligned with searchList; with a null list it stays null and
		// getCount returns 0.
		if(sList!=null){
			checkStatusList = new ArrayList<Boolean>();
			for(int i=0;i<sList.size();i++){
				checkStatusList.add(new Boolean(false));
			}
		}
		
	}
	
	public void setList(List<MyStock> sList){
		this.searchMyList = sList;
	}
	
	@Override
	public int getCount() {
		return searchList!=null?searchList.size():0;
	}

	@Override
	public Object getItem(int position) {
		return searchList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HolderView viewHolder = null;
		if (convertView == null) {
			viewHolder = new HolderView();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_add_my_stock_item, null);
			
			viewHolder.stockName = (TextView) convertView.findViewById(R.id.stock_name);
			viewHolder.stockCode = (TextView) convertView.findViewById(R.id.stock_code);
			viewHolder.stockStatus = (TextView) convertView.findViewById(R.id.stock_status);
			// The listener created below keeps this TextView and reads its tag only at click time,
			// so the reuse branch re-tags it to keep clicks pointing at the row now shown.
			viewHolder.stockStatus.setTag(position);
			
			// Attached only when a row is inflated; reused views keep the listener they already
			// have.
			convertView.setOnClickListener(new ConvertViewOnClickListener(viewHolder.stockStatus));
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (HolderView) convertView.getTag();
			viewHolder.stockStatus.setTag(position);
		}
		initOperation(viewHolder,position);
		return convertView;
	}

	private void initOperation(HolderView viewHolder,int position) {
		currentStock = searchList.get(position);
		if(mTag == 1){
			viewHolder.stockName.setText(currentStock.getStkname());
			viewHolder.stockCode.setText(currentStock.getStkcode());
			viewHolder.stockStatus.setVisibility(View.INVISIBLE);
		}else if(mTag == 2){
			viewHolder.stockName.setText(Html.fromHtml(currentStock.getDispName()));
			viewHolder.stockCode.setText(Html.fromHtml(currentStock.getDispKey()));
			
			// In mode 2, searchMyList is read for every row, so setList is expected before rows
			// render.
			String compareCode = currentStock.getKey();
			Boolean hasExist = false;
			for(int i=0;i<searchMyList.size();i++){
				String localStock = searchMyList.get(i).getStkcode();
				if(localStock.equals(compareCode)){
					hasExist = true;
					break;
				}
			}
			// A match only ever sets the flag; a miss leaves an earlier true, such as one set by a
			// successful add, unchanged.
			if(hasExist){
				checkStatusList.set(position, true);
			}
			if(checkStatusList.get(position)){
				viewHolder.stockStatus.setText("已添加");
			}else{
				viewHolder.stockStatus.setText(mContext.getResources().getString(R.string.btn_add));
				// The typeface is applied only to the add label, not to the added text.
				viewHolder.stockStatus.setTypeface(font);
			}
		}
	}

	private class HolderView {
		private TextView stockName;
		private TextView stockCode;
		private TextView stockStatus;
	}
	
	private class ConvertViewOnClickListener implements View.OnClickListener{
		private TextView tvStatus;
		
		
		public ConvertViewOnClickListener(TextView textView) {
			tvStatus = textView;
		}


		@Override
		public void onClick(View v) {
			checkPosition = (Integer) tvStatus.getTag();
			
			if(mTag == 2){
				Boolean isExist = checkStatusList.get(checkPosition);
				// The null check guards the unboxing; only a false or missing flag sends a
				// request.
				if(isExist!=null && isExist){
					Toast.makeText(mContext, "已存在列表中", Toast.LENGTH_SHORT).show();
				}else{
					String addCode = searchList.get(checkPosition).getKey();
					mDialog = Tool.instance().showRoundProcessDialog(mContext);
					sendAddStock(addCode,checkPosition,tvStatus);
				}
			}
		}
		
	}
	
	private void sendAddStock(String code, int checkPosition, TextView view) {
		AddAsyncTask task = new AddAsyncTask(checkPosition,view);
		// The stock key is appended directly to the add URL, and the request runs on AsyncTask's
		// background thread.
		task.execute(new String[] { HttpUtil.ADD_STCOK_CODE_URL+code});
	}
	
	private class AddAsyncTask extends AsyncTask<String, String, String> {
		
		/**
		 * Position and view are captured at click time, so the result updates the row that was
		 * tapped.
		 */
		private int checkPosition;
		private TextView view;
		
		private AddAsyncTask(int checkPosition,TextView view) {
			this.checkPosition = checkPosition;
			this.view = view;
		}

		@Override
		protected String doInBackground(String... params) {
			String result = null;
			try {
				// Any exception leaves result null, which onPostExecute reports with the
				// data-error toast.
				result = HttpUtil.getPostRequest(mContext, params[0], null,false);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPostExecute(String s) {
			if (s != null) {
				Gson gson = new Gson();
				Analyst status = gson.fromJson(s, Analyst.class);
				int ret = Integer.parseInt(status.getRet());
				// ret above zero counts as success; zero or negative leaves the flag false and
				// asks the user to retry.
				if (ret > 0) {
					checkStatusList.set(checkPosition, true);
					view.setText("已添加");
				} else {
					Toast.makeText(mContext, "加入失败,请重试!", Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(mContext, "获取返回数据异常！", Toast.LENGTH_SHORT).show();
			}
			// Runs after every outcome, so the dialog closes on success, failure and null
			// responses alike.
			if (mDialog != null && mDialog.isShowing()) {
				mDialog.dismiss();
			}
		}
	}
	
}
