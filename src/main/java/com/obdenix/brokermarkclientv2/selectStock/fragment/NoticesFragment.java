/*
 * Shows a paged, pull-to-refresh list of notices for one stock group and opens a chosen notice
 * while a download-progress dialog is shown. The group id comes from the KEY_SEARCH argument or
 * later from search(). initParams, onRefresh, onLoad and search each reset or advance page, isLoad
 * and position, then ask the shared presenter for that page. The presenter answers through
 * displayMySelectNoticesFragmentList, which swaps the list into the adapter, restores the scroll
 * row and turns paging on or off. A Handler passed to NoticeDetailActivity along with the dialog
 * takes progress messages that drive the dialog's bar and text.
 */
package com.obdenix.brokermarkclientv2.selectStock.fragment;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.activity.NoticeDetailActivity;
import com.obdenix.brokermarkclient.data.model.mystock.MyMeetResult;
import com.obdenix.brokermarkclient.data.respository.impl.StockRepositoryImpl;
import com.obdenix.brokermarkclient.tool.Tool;
import com.obdenix.brokermarkclientv2.presentation.presenters.impl.selectstock.MySelectStockFragmentPresenterImpl;
import com.obdenix.brokermarkclientv2.presentation.viewmodel.MySelectNoticesVo;
import com.obdenix.brokermarkclientv2.presentation.viewmodel.MySelectPointVo;
import com.obdenix.brokermarkclientv2.presentation.viewmodel.MySelectStockFragmentVo;
import com.obdenix.brokermarkclientv2.presentation.viewmodel.MySelectStockReportVo;
import com.obdenix.brokermarkclientv2.presentation.viewmodel.MyStockNewsVO;
import com.obdenix.brokermarkclientv2.selectStock.adapter.NoticesFragmentAdapter;
import com.obdenix.brokermarkclientv2.widget.RefreshListView;

import java.util.ArrayList;
import java.util.List;

public class NoticesFragment extends StockBaseFragment implements MySelectStockFragmentPresenterImpl.View
        , RefreshListView.OnRefreshListener,RefreshListView.OnLoadListener{
    private RefreshListView listView;
    /**
     * Group id used until the arguments or search() supply another one.
     */
    private int groupId=4055;
    private boolean isLoad=false;
    private MySelectStockFragmentPresenterImpl mPresenter;
    private NoticesFragmentAdapter adapter;
    /**
     * 1-based page index sent to the presenter; refresh and search reset it to 1, and each load
     * raises it by one.
     */
    private int page=1;
    /**
     * List row to select after the next result is shown: 0 for a fresh list, or the value computed
     * in onLoad when paging.
     */
    private int position;
    /**
     * Download dialog built once by showDialogLoading and reused on every later item click; it is
     * also handed to NoticeDetailActivity.
     */
    private AlertDialog dialog;
    private TextView loadingParsent;
    private TextView pdfName;
    private TextView downLoadTitle;
    private ProgressBar progressLoad;
    /**
     * Copy of the last list given to the adapter; item clicks and onLoad index into it.
     */
    private  ArrayList<MySelectNoticesVo> resultList;
    @Override
   protected int getLayoutId() {
        return R.layout.fragment_notices_v2;
    }

    @Override
    protected void initViews(LayoutInflater layout) {
        listView = (RefreshListView) findViewById(R.id.notices_list);
        listView.setOnRefreshListener(this);
        listView.setOnLoadListener(this);
        listView.addFooterView();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows are offset by one from resultList, so row n maps to item n-1; the row just
                // past the last item is ignored.
                if(resultList.size()!=position-1){
                String mUrl=resultList.get(position-1).url;
                    Log.i("zl", "url=" + mUrl);
                String mTitle= Tool.instance().getString(resultList.get(position-1).title);
                String ids= Tool.instance().getString(resultList.get(position-1).id);

                    // The dialog is shown, or reset to 0%, before the detail activity is started,
                    // so progressLoad and the other views are bound before the handler updates
                    // them.
                    showDialogLoading(mTitle);

                    // Hands over the handler and dialog so progress can be reported back to this
                    // fragment; the last argument is a fixed category label.
                    NoticeDetailActivity.instance(mContext,mUrl,mTitle,ids,handler,dialog,"公司公告").initOperation();
            }
            }
        });
    }

    @Override
    protected void initParams(Bundle savedInstanceState) {
        position = 0;
        page=1;
        isLoad=false;
        
        Bundle bundle = getArguments();
        String stockgroupidstr = "";
        if (bundle != null) {
             stockgroupidstr = bundle.getString( StockBaseFragment.KEY_SEARCH);
        }
        // A missing bundle or a null or empty KEY_SEARCH value keeps the current groupId; any
        // other value must parse as an int, or Integer.parseInt throws NumberFormatException.
        if(stockgroupidstr!=null&&!"".equals(stockgroupidstr)){
            groupId=Integer.parseInt(stockgroupidstr);
        }
        doParams();
    }
    private void doParams() {
        // The presenter is created only once and reused by onRefresh, onLoad and search, which
        // call it without a null check.
        if(mPresenter==null) {
            mPresenter = new MySelectStockFragmentPresenterImpl(mExecutor, mMainThread, this,
                    new StockRepositoryImpl(mContext));
        }
        mPresenter.getMySelectNoticesFragmentList(groupId, page, isLoad);
    }

    @Override
    protected void onFragmentSelected() {

    }

    @Override
    protected void onFragmentUnselected() {

    }

    @Override
    public void displayMySelectStockFragmentList(List<MySelectStockFragmentVo> result) {

    }

    @Override
    public void displayMySelectReportFragmentList(boolean isLastPage, List<MySelectStockReportVo> result) {

    }

    @Override
    public void displayMySelectNoticesFragmentList(boolean isLastPage, List<MySelectNoticesVo> result) {
        // Replies to both refresh and load arrive here: the refresh header is always closed, but
        // the load footer only when page is above 1.
        listView.onRefreshComplete();
        initAdapter(result);
        if(page>1){
            listView.onLoadComplete();
        }
        // On the last page the footer switches to its full state and further loading is turned
        // off; otherwise loading is turned back on for the next scroll to the end.
        if(isLastPage){
            listView.setLoadFull(true);
            listView.setFooterView();
            listView.setLoadEnable(false);
        }else {
            listView.setLoadEnable(true);
            listView.setLoadFull(false);
        }
    }

    private void initAdapter(List<MySelectNoticesVo> result) {
        if(resultList==null){
            resultList=new ArrayList<>();
        }
        // resultList is replaced by a new copy of result on every call, and that copy is the list
        // the adapter is given.
        resultList=new ArrayList<>(result);
        // The first result creates and attaches the adapter; later results pass it the new list
        // and notify it. Both paths then select position.
        if(adapter==null){
            adapter = new NoticesFragmentAdapter(mContext, resultList);
            listView.setAdapter(adapter);
            listView.setSelection(position);
        }else {
            adapter.setList(resultList);
            adapter.notifyDataSetChanged();
            listView.setSelection(position);
        }
    }

    @Override
    public void displayMySelectPointFragmentList(boolean isLastPage, List<MySelectPointVo> result) {

    }

    @Override
    public void displayMySelectNewsFragmentList(boolean isLastPage, List<MyStockNewsVO> result) {

    }

    @Override
    public void displayMyMeetFragmentList(MyMeetResult result) {

    }

    @Override
    public void displayDelete() {

    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void showError(String message) {

    }

    @Override
    public void onRefresh() {
        // A pull-to-refresh starts again at page 1 and goes back to the top row when the reply
        // arrives.
        page=1;
        position = 0;
        isLoad=false;
        mPresenter.getMySelectNoticesFragmentList(groupId,page,isLoad);
    }

    @Override
    public void OnScrollToEnd() {

    }

    @Override
    public void onAutoRefresh() {

    }

    @Override
    public void onLoad() {
        // Picks the row to show once the next page arrives: list size minus the visible span, plus
        // one. With 20 items and rows 10 to 19 visible, position = 20 - 9 + 1 = 12.
        position=resultList.size()-(listView.getLastVisiblePosition()-listView.getFirstVisiblePosition())+1;
        page=page+1;
        isLoad=true;
        mPresenter.getMySelectNoticesFragmentList(groupId, page, isLoad);
    }

    @Override
    public void search(String str) {
        // A null or empty string selects group 0; any other value must parse as an int.
        int search=0;
        if(str!=null&&!"".equals(str)){
            search=Integer.parseInt(str);
        }
        Log.i("zl", "searhId3=" + search);
        groupId=search;
        isLoad=false;
        page=1;
        position=0;
        // Puts the list into its loading state before the first page for the new group is
        // requested.
        listView.loading();

        mPresenter.getMySelectNoticesFragmentList(groupId,page,isLoad);
    }

    @Override
    public void displayMySelectStockQuotesList(List<MySelectStockFragmentVo> result) {

    }
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int back=msg.what;
            // Only what == 1001 is handled, and obj must be a percentage whose toString() parses
            // as an int. At 100 the title shows a fixed completion text and the dialog is
            // dismissed; below 100 the title shows the loading string.
            if(back==1001){

                int progressNum=Integer.parseInt(msg.obj.toString());
                progressLoad.setProgress(progressNum);
                loadingParsent.setText(progressNum+"%");
                if(progressNum==100){
                    downLoadTitle.setText("下载完成");
                    dialog.dismiss();
                }else {
                    downLoadTitle.setText(mContext.getString(R.string.isLoading));
                }
            }
        }
    };

    /**
     * 显示dialog
     */
    private void showDialogLoading(String name){
        // The first call builds the dialog. It is shown before its window content is replaced, so
        // the download layout set afterwards takes the place of the default AlertDialog content,
        // and then initDialogs binds its views.
        AlertDialog.Builder b=new AlertDialog.Builder(mContext);
        if(dialog==null){
        dialog=b.create();
            dialog.show();
            Window dialogWindow = dialog.getWindow();
            dialogWindow.setContentView(R.layout.layout_dialog_downloading);
            dialogWindow.setGravity(Gravity.CENTER);
            initDialogs(dialog, name);
            WindowManager.LayoutParams params =
                    dialogWindow.getAttributes();
            dialogWindow.setAttributes(params);
        }else {
            // Later calls reuse the same dialog: they write the new name and reset the bar,
            // percent and title before showing it again.
            if(pdfName!=null)
            pdfName.setText("  "+name);
            if(progressLoad!=null) {
            progressLoad.setProgress(0);
            loadingParsent.setText("0%");
            downLoadTitle.setText(mContext.getString(R.string.isLoading));
            }
            dialog.show();
        }

    }
    /**
     * Binds the progress bar and texts from the dialog's custom layout into fields used by the
     * handler and by later showDialogLoading calls; the close text only dismisses the dialog.
     */
    private void initDialogs(AlertDialog view,String names) {
        progressLoad = (ProgressBar)view.findViewById(R.id.progress_load);
        progressLoad.setProgress(0);
        loadingParsent = (TextView) view.findViewById(R.id.loading_parsent);
        downLoadTitle=(TextView)view.findViewById(R.id.downLoad_title);
        pdfName= (TextView)view.findViewById(R.id.pdf_name);
        pdfName.setText("  "+names);
        TextView castClose= (TextView) view.findViewById(R.id.cast_close);
        castClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }
}
