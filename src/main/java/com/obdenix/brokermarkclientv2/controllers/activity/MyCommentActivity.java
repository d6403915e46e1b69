/*
 * Shows the user's own comments in a paged, pull-to-refresh list. initParam creates the presenter
 * and requests page 1. setCommentData receives each page: it clears the list when page is 1 and
 * appends otherwise. Reaching the end requests page + 1 only when the last page held at least 20
 * items; a shorter page is taken as the end. Tapping a row opens the commented document by its
 * docIdType (NEWS, TAG or REPORT), while tapping the footer only shows the no-more message.
 */
package com.obdenix.brokermarkclientv2.controllers.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.activity.OriginalDetailActivity;
import com.obdenix.brokermarkclient.activity.ReportDetailActivity;
import com.obdenix.brokermarkclient.data.model.mysubscribe.CommentResult;
import com.obdenix.brokermarkclient.data.respository.impl.MyCommentListRepositoryImpl;
import com.obdenix.brokermarkclient.util.bean.OriginalBean;
import com.obdenix.brokermarkclientv2.controllers.adapter.MyCommentListAdapter;
import com.obdenix.brokermarkclientv2.explosionpoint.activity.ResearchHotPointActivity;
import com.obdenix.brokermarkclientv2.presentation.presenters.impl.myself.MyCommentPresenterImpl;
import com.obdenix.brokermarkclientv2.swipeback.app.SwipeBaseActivity;
import com.obdenix.brokermarkclientv2.utils.SubmitClicklogUtil;
import com.obdenix.brokermarkclientv2.widget.RefreshListView;

import java.util.ArrayList;

public class MyCommentActivity extends SwipeBaseActivity implements MyCommentPresenterImpl.View, RefreshListView.OnRefreshListener, AdapterView.OnItemClickListener {
    private MyCommentPresenterImpl myCommentPresenter;
    @BindView(R.id.comment_list)
    RefreshListView commentList;

    private int page = 1;
    /**
     * mList collects every loaded page, and the click handler indexes into it. lists holds only
     * the most recent page and decides whether more pages exist.
     */
    private ArrayList<CommentResult> mList;
    private MyCommentListAdapter myCommentListAdapter;
    private TextView tv_msg;
    private LinearLayout list_footer;
    private LinearLayout loading;
    /**
     * Starts empty, so a scroll to the end before the first response counts as no more data.
     */
    private ArrayList<CommentResult> lists = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // initView must run first, because setCommentData later uses the footer views that
        // setFooterView creates.
        initView();
        initParam();
    }

    @Override
    protected int initLayoutInflater() {
        return R.layout.activity_my_comment;
    }

    @Override
    protected void initParam() {

        showProgress();

        //初始化我的评论presenter
        myCommentPresenter = new MyCommentPresenterImpl(mExecutor, mMainThread, this, new MyCommentListRepositoryImpl());

        //请求评论数据
        myCommentPresenter.getCommentDataList(page);

        //添加记录
        SubmitClicklogUtil.instance().statisticsLog(this, 40);
    }

    @Override
    protected void initView() {
        mList = new ArrayList<>();
        setMiddleTitle(getResources().getString(R.string.myComment));
        //设置摘要对象选择监听事件
        commentList.setOnItemClickListener(this);
        //设置上拉下拉刷新监听事件
        commentList.setOnRefreshListener(this);

        //设置自定义footer
        setFooterView();
    }

    /**
     * 初始化底部提示框
     */
    private void setFooterView() {
        list_footer = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.list_footer, null);
        // The "footer" tag is how onItemClick tells the footer row apart from comment rows.
        list_footer.setTag("footer");
        tv_msg = (TextView) list_footer.findViewById(R.id.tv_msg);
        loading = (LinearLayout) list_footer.findViewById(R.id.loading);
        commentList.addFooterView(list_footer);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    //ListView点击事件
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        // Positions are one ahead of mList indexes: position 1 reads index 0.
        if (!view.getTag().equals("footer")) {
            CommentResult entiy = mList.get(position - 1);
            //判断是报告、观点对象还是文章对象
            if (entiy != null) {
                // NEWS opens the article viewer with an OriginalBean built from the comment,
                // leaving date and author blank.
                if (entiy.docIdType.equals("NEWS")) {
                    //判断跳转文章
                    OriginalBean bean = new OriginalBean();
                    bean.setDtime("");
                    bean.setAuthor("");
                    bean.setTitle(entiy.docTitle);
                    bean.setAttach_type(entiy.content_type);
                    bean.setId(entiy.docId + "");
                    Intent intent = new Intent(mContext, OriginalDetailActivity.class);
                    intent.putExtra("bean", bean);
                    startActivity(intent);
                } else if (entiy.docIdType.equals("TAG")) {
                    //判断跳转KeyWords
                    Intent intent = new Intent(mContext, ResearchHotPointActivity.class);
                    intent.putExtra("tagid", entiy.docId + "");
                    startActivity(intent);
                }else if (mList.get(position - 1).docIdType.equals("REPORT")) {
                    Intent intentDetails = new Intent(mContext, ReportDetailActivity.class);
                    intentDetails.putExtra("docid", entiy.docId + "");
                    mContext.startActivity(intentDetails);
                }
            }
        } else {
            // A footer tap after a short last page (under 20 items) shows the no-more text and a
            // toast. After a full page it does nothing.
            if (lists != null && lists.size() < 20) {
                tv_msg.setText(getString(R.string.NoMore));
                showToast("已无更多数据");
            }
        }
    }

    @Override
    public void onRefresh() {
        // Resetting page to 1 makes setCommentData clear mList before it adds the new first page.
        page = 1;
        myCommentPresenter.getCommentDataList(page);
    }

    @Override
    public void OnScrollToEnd() {
        // 20 is the threshold: a last page of 12 items ends paging, while a page of 20 fetches the
        // next one.
        if (lists != null && lists.size() < 20) {
            tv_msg.setText(getString(R.string.NoMore));
        } else {
            tv_msg.setText(getString(R.string.More));
            list_footer.setVisibility(View.VISIBLE);
            // The text is hidden and the spinner shown until setCommentData restores them.
            tv_msg.setVisibility(View.INVISIBLE);
            loading.setVisibility(View.VISIBLE);
            // page is raised before the request, so setCommentData appends instead of clearing.
            page++;
            myCommentPresenter.getCommentDataList(page);
        }
    }

    @Override
    public void onAutoRefresh() {

    }

    @Override
    protected String[] initMenu() {
        return super.initMenu();
    }

    @Override
    public void setCommentData(ArrayList<CommentResult> list) {
        hideProgress();
        //加载完成，取消加载动画
        loading.setVisibility(View.GONE);
        tv_msg.setVisibility(View.VISIBLE);
        // Stops the pull-to-refresh indicator after both refresh and load-more responses.
        commentList.onRefreshComplete();
        // Only page 1 clears the list; later pages append, so pages of 20 and 7 leave 27 rows.
        if (page == 1) {
            mList.clear();
        }
        lists = list;
        mList.addAll(list);

        if (myCommentListAdapter == null) {
            // The first adapter is built on the received list. Later calls hand it the accumulated
            // mList through setList.
            myCommentListAdapter = new MyCommentListAdapter(this, list);
            commentList.setAdapter(myCommentListAdapter);
        } else {
            myCommentListAdapter.setList(mList);
            myCommentListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
