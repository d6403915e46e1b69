/*
 * Shows one hot tag: its stock list, a chart of a portfolio series against two index series, and a
 * comment thread under it. Presenter replies arrive through the View callbacks. The chart data
 * comes in a chain: the portfolio time range arrives first, then the code SZ_STKCODE series, then
 * the code GEM_STKCODE series. The chart is drawn only when the portfolio and both index lists are
 * all set. Posting or deleting a comment reloads the comment list and the comment count. A
 * portfolio id can come from the intent or, if absent, from the tag's definition.
 */
package com.obdenix.brokermarkclientv2.explosionpoint.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.dao.PathDao;
import com.obdenix.brokermarkclient.data.model.HttpResult;
import com.obdenix.brokermarkclient.data.model.hottag.CommentNumebrResult;
import com.obdenix.brokermarkclient.data.model.hottag.TagDefine;
import com.obdenix.brokermarkclient.data.model.hottag.TagDefineRecomResult;
import com.obdenix.brokermarkclient.data.model.hottag.TagStock;
import com.obdenix.brokermarkclient.data.model.networth.NetWorthTimeResult;
import com.obdenix.brokermarkclient.data.model.reportcomment.CommentCommendResult;
import com.obdenix.brokermarkclient.data.model.reportcomment.CommentsResult;
import com.obdenix.brokermarkclient.data.model.reportcomment.ReadNewsInfoEntityResult;
import com.obdenix.brokermarkclient.data.respository.impl.NetWorthDataRepositoryImpl;
import com.obdenix.brokermarkclient.data.respository.impl.ReportCommentRepositoryImpl;
import com.obdenix.brokermarkclient.tool.Tool;
import com.obdenix.brokermarkclient.util.UserHabit;
import com.obdenix.brokermarkclient.util.bean.user.UserContact;
import com.obdenix.brokermarkclient.widget.ReportDetailsComment;
import com.obdenix.brokermarkclientv2.controllers.activity.BaseActivity;
import com.obdenix.brokermarkclientv2.presentation.presenters.impl.index.NetWorthPresenterImpl;
import com.obdenix.brokermarkclientv2.presentation.presenters.impl.reportcomment.ReportCommentPresenterImpl;
import com.obdenix.brokermarkclientv2.utils.DrawDataHandle;
import com.obdenix.brokermarkclientv2.utils.typeface.TypefaceHelper;
import com.obdenix.brokermarkclientv2.widget.HotTagDetailsView;
import com.obdenix.brokermarkclientv2.widget.NetWorthGridChart;

import java.util.ArrayList;
import java.util.List;

public class ResearchHotPointActivity extends BaseActivity implements NetWorthPresenterImpl.View, NetWorthGridChart.TouchBarListener,ReportCommentPresenterImpl.View,ReportDetailsComment.OnClickCommendListener {
    private NetWorthPresenterImpl presenter;
    /**
     * Index code passed with the second index request. showGEMLineData receives that series and
     * draws the chart.
     */
    private static final String GEM_STKCODE="399006";
    /**
     * Index code passed with the first index request, made once the portfolio time range is known.
     */
    private static final String SZ_STKCODE="000001";
    @BindView(R.id.explosionPointGridChart)
    NetWorthGridChart explosionPointGridChart;
    private String portfolioid;
    private String tagid;
    /**
     * Holds first and last balance dates. These give the date range for both index requests and
     * for the chart's bottom labels.
     */
    private NetWorthTimeResult netWorthTimeResults;
    /**
     * Portfolio series from getKybIndexNumber. After drawing starts it is replaced by
     * DrawDataHandle's merged list, which touchBarClick slices.
     */
    private List<PathDao> pathDaokyb;
    private List<PathDao> pathDaoGem;
    private List<PathDao> pathDaoSZ;
    private String[] bottomDateArr;
    /**
     * Created in showGEMLineData. touchBarClick uses it to recompute axis titles and dates, so a
     * touch before the chart is drawn has no handler.
     */
    private DrawDataHandle drawDataHandle;
    @BindView(R.id.bottom_linear)
    LinearLayout bottomLinear;//底部topview
    private String tagName;
    @BindView(R.id.hot_stock_details_linear)
    LinearLayout hotStockDetailsLinear;
    @BindView(R.id.stock_details_list)
    LinearLayout stockDetailsList;
    @BindView(R.id.all_scrollview)
    ScrollView allScrollview;
    @BindView(R.id.space_top)
    TextView spaceTop;
    @BindView(R.id.background_comment)
    RelativeLayout backgroundComment;
    @BindView(R.id.can_input_words)
    TextView canInputWords;
    @BindView(R.id.inputEdit_comment)
    EditText inputEditComment;
    @BindView(R.id.comment_confirms)
    TextView commentConfirms;
    @BindView(R.id.input_comment_linear)
    LinearLayout inputCommentLinear;
    @BindView(R.id.show_inputEdit)
    TextView showInputEdit;
    @BindView(R.id.comment_title)
    TextView commentTitle;
    @BindView(R.id.comment_details_linear)
    LinearLayout commentDetailsLinear;
    @BindView(R.id.tv_bottom_select_stkcode)
    TextView tvBottomSelectStkcode;
    @BindView(R.id.tv_bottom_tallk)
    TextView tvBottomTallk;
    @BindView(R.id.tv_bottom_collection)
    TextView tvBottomCollection;
    @BindView(R.id.tv_bottom_share)
    TextView tvBottomShare;
    private ReportCommentPresenterImpl presentersComment;
    private ArrayList<CommentsResult> commentContact;
    private ReportDetailsComment reportDetailsComment;
    /**
     * Positions 0 and 1 map to the reply and delete branches in showDialogMyComment's switch, so
     * the order must match.
     */
    private static final String[] MENU_RPLY_ITEMS = {"回复评论","删除评论"};
    /**
     * Empty for a top-level comment. Holds the replied-to user's id when answering a comment, and
     * is sent with the post.
     */
    private String originalUserId;
    /**
     * Set by the nickname dialog and stored into the host contact only after the save succeeds.
     */
    private String nickName;
    /**
     * Last tapped like view. showCommentCommendNumber writes the new count into it, so a second
     * tap before the reply redirects the update.
     */
    private TextView tvCommend;
    /**
     * Kept so showGEMLineData can pass hot points to the chart even if the tag data arrived before
     * the chart data.
     */
    private ArrayList<TagDefineRecomResult> tagDefineRecoms;
    /**
     * Allows exactly one re-request after a null net-worth reply.
     */
    private boolean netWorthRetried;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding must run before initParam and initView, which use the @BindView fields.
        ButterKnife.bind(this);
        initParam();
        initView();
    }

    @Override
    protected int initLayoutInflater() {
        return R.layout.research_hot_point_view;
    }

    @Override
    protected void initParam() {
        // Progress is shown before any request. It is hidden when the chart finishes drawing, when
        // the net-worth retry also fails, or by comment replies.
        showProgress();
        presenter = new NetWorthPresenterImpl(mExecutor, mMainThread, this, "", "",0,new NetWorthDataRepositoryImpl());
        portfolioid=getIntent().getStringExtra("portfolioid");
        tagid=getIntent().getStringExtra("tagid");
        tagName=getIntent().getStringExtra("searchStr");
        // Without a tag id no stock list is requested. The comment requests below still run with
        // the null id.
        if (tagid!=null){
            presenter.getTagStockData(tagid);
        }
        // With no portfolio id in the intent, the chart chain waits until showTagStockData
        // supplies the tag's default portfolio.
        if (portfolioid!=null&&!portfolioid.equals("")){
            presenter.getNetWorthTime(portfolioid);
            presenter.getKybIndexNumber(portfolioid);
        }
        presentersComment = new ReportCommentPresenterImpl(mExecutor, mMainThread, this ,new ReportCommentRepositoryImpl());
        // Loads the first batch of comments and the total count independently of the chart
        // requests.
        presentersComment.getReportCommentData(1, 20, "TAG", "TAG", this.tagid);
        presentersComment.getCommentNumber(this.tagid,"TAG");
    }
    @Override
    protected void initView() {
        TypefaceHelper.getInstance().setTypeface(tvBottomTallk,"iconfont.ttf");
        tvBottomTallk.setText(getResources().getString(R.string.commentIcon)+" 评论");
        explosionPointGridChart.setTouchBarListener(this);
        if (tagName!=null){
            setMiddleTitle(tagName);
        }
        showInputEdit.setOnClickListener(this);
        backgroundComment.setOnClickListener(this);
        commentConfirms.setOnClickListener(this);
        tvBottomTallk.setOnClickListener(this);
        inputEditComment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                // Shows how many of 500 characters remain; typing 120 characters gives
                // "还可以输入380个字".
                int leng=s.length();
                leng=500-leng;
                canInputWords.setText("还可以输入"+leng+"个字");
            }
        });
    }

    @Override
    public void showRetWorthData(NetWorthTimeResult pathDao) {
        netWorthTimeResults =pathDao;
        //净值成功后查询上证指数
        if (pathDao!=null){
            // Dates are sent as strings by concatenation. The reply arrives in showSZLineData,
            // which starts the second index request.
            presenter.getSHIndexNumber(""+pathDao.firstBalanceDate,""+pathDao.lastBalanceDate,SZ_STKCODE);
        }else {
            // A null reply issues both portfolio requests again once. A further null reply stops
            // and hides the progress.
            if (!netWorthRetried){
                netWorthRetried=true;
                presenter.getNetWorthTime(portfolioid);
                presenter.getKybIndexNumber(portfolioid);
            }else {
                hideProgress();
            }
        }

    }

    @Override
    public void showKybLineData(List<PathDao> pathDaoList) {
        pathDaokyb=pathDaoList;
    }

    @Override
    public void showSZLineData(List<PathDao> pathDaoList) {
        // Reads netWorthTimeResults without a check. It relies on this reply only following a
        // non-null showRetWorthData, the sole place that requests it.
        pathDaoSZ=pathDaoList;
        //上证指数成功后查询创业板
        presenter.getGEMIndexNumber(""+netWorthTimeResults.firstBalanceDate
                ,""+netWorthTimeResults.lastBalanceDate,GEM_STKCODE);
    }
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.background_comment:
                hideCommentLayout();
                break;
            case R.id.show_inputEdit:
                // Clearing the reply target makes the next post a top-level comment rather than a
                // reply left over from an earlier tap.
                originalUserId="";
                showInputEdit(getResources().getString(R.string.iwantsaid));
                break;
            case R.id.tv_bottom_tallk:
                // Scroll target is the total height of the views above the comment area. Heights
                // of 400, 300, 600 and 20 scroll to y=1320.
                int bottomHeight=explosionPointGridChart.getHeight()+hotStockDetailsLinear.getHeight()+stockDetailsList.getHeight()+spaceTop.getHeight();
                allScrollview.scrollTo(0,bottomHeight);
                break;
            case R.id.comment_confirms:
                // A user without a nickname is asked for one first. The typed comment is kept but
                // must be sent again after the name is saved.
                if (UserHabit.getHostUserContact().getNickName().equals("")){
                    showInputDialog();
                }else {
                    submitViewComment(UserHabit.getHostUserContact().getNickName());
                }
                break;
        }
    }

    private void showInputEdit(String hints){
        // The dim background, the input bar and the hidden bottom bar change together.
        // hideCommentLayout reverses all three and closes the keyboard.
        backgroundComment.setVisibility(View.VISIBLE);
        inputCommentLinear.setVisibility(View.VISIBLE);
        bottomLinear.setVisibility(View.GONE);
        inputEditComment.setHint(hints);
        Tool.instance().displaySoftKeyBoard(inputEditComment);
    }
    private void hideCommentLayout(){
        backgroundComment.setVisibility(View.GONE);
        inputCommentLinear.setVisibility(View.GONE);
        bottomLinear.setVisibility(View.VISIBLE);
        Tool.instance().hideKeyboard(inputEditComment);
    }
    private void submitViewComment(String nickName){
        String commentStr=inputEditComment.getText().toString();
        // An empty comment shows a toast and sends nothing, so progress is shown only when a post
        // request is made.
        if (commentStr.equals("")){
            showToast(getResources().getString(R.string.pleaseInputMore));
        }else {
            showProgress();
            presentersComment.getCommentPostData("TAG","TAG",tagid,commentStr,originalUserId,"",false);
        }
    }

    @Override
    public void showSubscribeCheckOpenSub(HttpResult datasList) {
    }
    @Override
    public void showReadNewsInfo(ReadNewsInfoEntityResult readNewsInfoEntity) {
    }
    @Override
    public void showSubscribeSaveorDeleteOpenSub(HttpResult datasList) {
    }

    @Override
    public void showReportCommentData(ArrayList<CommentsResult> commentsResults) {
        // A null reply leaves the current list on screen. An empty list reaches showLinearView,
        // which hides the section.
        if (commentsResults!=null){
            this.commentContact=commentsResults;
            showLinearView(commentContact);
        }
    }


    @Override
    public void onClickCommentItem(String cls,final CommentsResult commentsResult) {
        // "DELETE" offers both reply and delete in a dialog. "COMMENT" opens the reply input
        // directly with the author's nickname in the hint.
        if (cls.equals("DELETE")){
            //删除,弹框是否删除
            showDialogMyComment(getResources().getString(R.string.deleteMyComment), commentsResult);
        }else if (cls.equals("COMMENT")){
            originalUserId=commentsResult.userId + "";
            showInputEdit(getResources().getString(R.string.reply)+commentsResult.nickName+":");
        }
    }
    private void showDialogMyComment(String message, final CommentsResult commentsResult) {
        new MaterialDialog.Builder(ResearchHotPointActivity.this)
                .title(message)
                .titleColorRes(R.color.gray_chatText)
                .items(MENU_RPLY_ITEMS)
                .itemsColorRes(R.color.black)
                .dividerColorRes(R.color.black)
                .theme(Theme.LIGHT)
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
                        switch (position){
                            case 0:
                                originalUserId=commentsResult.userId + "";
                                showInputEdit(getResources().getString(R.string.reply)+commentsResult.nickName+":");
                                break;
                            case 1:
                                showProgress();
                                // Deletes by comment id. The outcome arrives in showDeleteComment,
                                // which hides progress and reloads the list.
                                presentersComment.getDeleteComment(""+commentsResult.id, "TAG", "TAG");
                                break;
                        }
                    }
                })
                .positiveText("取消").show();
    }
    private void showInputDialog() {
        new MaterialDialog.Builder(this)
                .title(R.string.setNickName).inputType(InputType.TYPE_CLASS_TEXT)
                .theme(Theme.LIGHT)
                .positiveText(R.string.confirm)
                .input("", "", new MaterialDialog.InputCallback() {
                    @Override
                    public void onInput(@NonNull MaterialDialog dialog, CharSequence input) {
                        nickName = input.toString();
                        // An empty name shows a toast and does not save. Otherwise the name is
                        // saved with the rest of the stored contact fields unchanged.
                        if (nickName.equals("")){
                            showToast(getResources().getString(R.string.NickNameNotNull));
                        }else {
                            showProgress();
                            UserContact userContact = UserHabit.hostUserContact;

                            presentersComment.getSaveNickNameData(nickName,
                                    userContact.getCity(), userContact.getDepartment(),
                                    userContact.getPosition(), userContact.getDuty(),
                                    userContact.getInterest_area(),userContact.getResearch_subject()
                                    ,userContact.getTeam_name());
                        }
                    }
                }).show();
    }
    @Override
    public void showCommentPostData(HttpResult result) {
        // Progress and the input layout are hidden whatever the result. The count is also reloaded
        // after a failure or a null reply.
        hideProgress();
        hideCommentLayout();
        if (result!=null && result.ret!=null){
            if (result.ret > 0){
                showToast(result.message);
                //发布成功后清空
                inputEditComment.setText("");
                //更新一下列表
                presentersComment.getReportCommentData(1, 20, "TAG", "TAG", tagid);
            }else {
                showToast(result.message);
            }
        }
        presentersComment.getCommentNumber(tagid,"TAG");
    }
    @Override
    public void showSaveNickNameData(HttpResult result) {
        hideProgress();
        hideCommentLayout();
        if (result!=null && result.ret!=null){
            if (result.ret>0){
                showToast(result.message);
                // The new nickname is written to the in-memory contact and then saved through
                // setHostUserContact, so the next confirm tap posts directly.
                UserHabit.hostUserContact.setNickName(nickName);
                UserHabit.setHostUserContact(UserHabit.hostUserContact);
            }else {
                showToast(result.message);
            }
        }
    }
    @Override
    public void onClickCommendListener(TextView tvCommend,CommentsResult commentsResult) {
        //点赞
        this.tvCommend = tvCommend;
        // Stores the tapped view before requesting, so the reply in showCommentCommendNumber knows
        // which count to update.
        if (presenter != null){
            presentersComment.getCommentCommendNumber(commentsResult.commentType, commentsResult.docIdType, commentsResult.id + "");
        }
    }
    @Override
    public void showCommentCommendNumber(CommentCommendResult commentCommendResult) {
        if (commentCommendResult!=null){
            TypefaceHelper.getInstance().setTypeface(tvCommend,"iconfont.ttf");
            // Replaces the view's text with the like icon and the GOOD count from the reply.
            tvCommend.setText(getResources().getString(R.string.commend)+" "+commentCommendResult.GOOD);
        }
    }


    private void showLinearView(ArrayList<CommentsResult> commentContact) {
        // An empty list hides the comments and their title. A non-empty list shows both and builds
        // a new ReportDetailsComment into commentDetailsLinear each time.
        if (commentContact.size()>0){
            commentDetailsLinear.setVisibility(View.VISIBLE);
            commentTitle.setVisibility(View.VISIBLE);
            reportDetailsComment = new ReportDetailsComment(this);
            reportDetailsComment.addViewComment(commentDetailsLinear,commentContact,this);
        }else {
            commentDetailsLinear.setVisibility(View.GONE);
            commentTitle.setVisibility(View.GONE);
        }
    }

    @Override
    public void showDeleteComment(HttpResult result) {
        hideProgress();
        if (result!=null && result.ret!=null){
            if (result.ret > 0){
                showToast(result.message);
                presentersComment.getReportCommentData(1, 20, "TAG", "TAG", tagid);
            }else {
                showToast(result.message);
            }
        }
        presentersComment.getCommentNumber(tagid,"TAG");
    }

    @Override
    public void showCommentNumberData(CommentNumebrResult commentNumebrResult) {
        if (commentNumebrResult!=null){
            TypefaceHelper.getInstance().setTypeface(tvBottomTallk,"iconfont.ttf");
            // A count of zero shows the word label instead of "0" beside the icon.
            if (commentNumebrResult.count>0){
                tvBottomTallk.setText(getResources().getString(R.string.commentIcon)+" "+commentNumebrResult.count);
            }else {
                tvBottomTallk.setText(getResources().getString(R.string.commentIcon)+" "+getString(R.string.comment));
            }
        }
    }

    @Override
    public void showGEMLineData(List<PathDao> pathDaoList) {
        pathDaoGem=pathDaoList;
        // Each index reply re-checks this. The chart is drawn only once all three lists are
        // non-null, whichever arrives last.
        if (pathDaokyb!=null&&pathDaoGem!=null && pathDaoSZ!=null){
            drawDataHandle=new DrawDataHandle(this,pathDaokyb,pathDaoGem,pathDaoSZ);
            String[] leftTilte=drawDataHandle.getLeftTitle();
            pathDaokyb=drawDataHandle.getKybData();
            explosionPointGridChart.setLeftTitle(leftTilte);
            // The int dates are turned into strings and parsed with pattern yyyyMMdd, so 20200131
            // reads as 31 January 2020, giving the range for the bottom labels.
            bottomDateArr=drawDataHandle.getBottomDateArr(com.obdenix.brokermarkclientv2.utils.Tool.instance().getTimeLongS(""+netWorthTimeResults.firstBalanceDate,"yyyyMMdd")
                    ,com.obdenix.brokermarkclientv2.utils.Tool.instance().getTimeLongS(""+netWorthTimeResults.lastBalanceDate,"yyyyMMdd"));
            explosionPointGridChart.setBottomDateArr(bottomDateArr);
            // The full merged series is kept as original data, so later touch-bar slices can be
            // drawn against it.
            explosionPointGridChart.setOriginalData(pathDaokyb);
            explosionPointGridChart.setMultipleNumber(10);
            if (tagName!=null){
                explosionPointGridChart.setDetailsName(tagName+"组合");
            }
            explosionPointGridChart.setHotPointList(tagDefineRecoms);
            explosionPointGridChart.setOriginalBottomDateArr(bottomDateArr);
            explosionPointGridChart.setOtherViewHeight(toolbar.getHeight());
            explosionPointGridChart.setViewDataList(drawDataHandle.getKybData());
            explosionPointGridChart.invalidate();
            hideProgress();
        }
    }

    @Override
    public void touchBarClick(float left, float right) {
        // left and right are fractions measured from the series end. With 100 points, left 0.8
        // gives start 20 and right 0.3 gives end 70. getNewDaoList then keeps indices 20 to 29.
        int leftBegin= (int) (pathDaokyb.size()*(1-left));
        int rightEnd=(int) (pathDaokyb.size()*(1-right));
        List<PathDao> nKybData=getNewDaoList(leftBegin,rightEnd,pathDaokyb);
        String[] leftTilte=drawDataHandle.TouchLeftArr(nKybData);
        explosionPointGridChart.setLeftTitle(leftTilte);
        // Reads the first and last points of the slice, so the touch range must select at least
        // one point.
        String[] bottomDateArrNew=drawDataHandle.getBottomDateArr(nKybData.get(0).getTime(),nKybData.get(nKybData.size()-1).getTime());
        explosionPointGridChart.setBottomDateArr(bottomDateArrNew);
        explosionPointGridChart.setTouchBar(true);
        explosionPointGridChart.setOtherViewHeight(toolbar.getHeight());
        explosionPointGridChart.setViewDataList(nKybData);
        // The chart shows the slice but keeps the full series as original data, so a later touch
        // is still measured on all points.
        explosionPointGridChart.setOriginalData(pathDaokyb);
        explosionPointGridChart.invalidate();
    }
    private List<PathDao> getNewDaoList(int start,int end,List<PathDao> nKybData){
        List<PathDao> pathDaos=new ArrayList<>();
        // end counts points dropped from the tail, so the loop stops at size minus end. If start
        // is at or past that point, the list is empty.
        for (int i=start;i<nKybData.size()-end;i++){
            // Each point is copied field by field into a new PathDao, so the slice holds its own
            // objects rather than entries of pathDaokyb.
            PathDao pathDao=new PathDao();
            pathDao.setPercent(nKybData.get(i).getPercent());
            pathDao.setDate(nKybData.get(i).getDate());
            pathDao.setTime(nKybData.get(i).getTime());
            pathDao.setData(nKybData.get(i).getData());
            pathDao.setDataGem(nKybData.get(i).getDataGem());
            pathDao.setPercentGem(nKybData.get(i).getPercentGem());
            pathDao.setDataSz(nKybData.get(i).getDataSz());
            pathDao.setPercentSz(nKybData.get(i).getPercentSz());
            pathDaos.add(pathDao);
        }
        return pathDaos;
    }

    @Override
    public void showTagStockData(List<TagStock> tagStockList,TagDefine tagDefine,ArrayList<TagDefineRecomResult> tagDefineRecomResults) {
        //标签对应股票
        //先移除再添加
        stockDetailsList.removeAllViews();
        if (tagStockList!=null&&tagStockList.size()>0){
            for (int i=0;i<tagStockList.size();i++){
                TagStock stockTag=tagStockList.get(i);
                HotTagDetailsView hotTagDetailsView=new HotTagDetailsView(this);
                hotTagDetailsView.setHotTagStockDetails(stockTag);
                hotTagDetailsView.setOnClickListener(new OnClickTagLinearListener(stockTag));
                stockDetailsList.addView(hotTagDetailsView);
            }
        }
        //标签默认组合名字
        if (tagDefine!=null && (portfolioid==null || portfolioid.equals(""))){
            portfolioid=tagDefine.portfolioid+"";
            presenter.getNetWorthTime(portfolioid);
            presenter.getKybIndexNumber(portfolioid);
            tagName= tagDefine.tag_name;
            setMiddleTitle(mContext.getResources().getString(R.string.hotExplosionPointStock)+tagName);
        }
        tagDefineRecoms=tagDefineRecomResults;
        // If the chart is already drawn, the hot points are applied now. Otherwise showGEMLineData
        // applies the saved list when drawing.
        if (pathDaokyb!=null&&pathDaoGem!=null&& pathDaoSZ!=null){
            explosionPointGridChart.setHotPointList(tagDefineRecoms);
            explosionPointGridChart.invalidate();
        }
    }

    /**
     * Each stock row gets its own listener holding that row's TagStock, so a tap shows the
     * matching description.
     */
    private class OnClickTagLinearListener implements View.OnClickListener {
        private TagStock stockTags;
        public OnClickTagLinearListener(TagStock stockTag) {
            stockTags = stockTag;
        }
        @Override
        public void onClick(View v) {
            new MaterialDialog.Builder(ResearchHotPointActivity.this)
                    .title(stockTags.stkcode+"."+stockTags.stockKv.market+" "+stockTags.stkname+" 描述")
                    .content(stockTags.description)
                    .positiveText(R.string.confirm).theme(Theme.LIGHT)
                    .show();
        }
    }

}
