/*
 * Fetches a paged list of users from the attention-me endpoint, parses each page into a
 * CustomerUsersEntity and requests further pages when the scroll view asks to load more.
 * initOperation shows a progress dialog and requests page 1, and HttpGetServerData is given
 * mHandler, whose handleMessage routes the response by currentPage. While currentPage is 0 or 1,
 * the response goes to initChatSaffList, which clears the layout, parses, sets currentPage to 1
 * and installs the refresh and load listeners. Later pages go to setChatSaffList with isNextPage
 * true, and usersEntity from the latest parse decides whether onLoad asks for another page.
 */
package com.obdenix.brokermarkclient.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.dao.ChatBookEntity;
import com.obdenix.brokermarkclient.dao.CustomerUsersEntity;
import com.obdenix.brokermarkclient.tool.Tool;
import com.obdenix.brokermarkclient.util.HttpGetServerData;
import com.obdenix.brokermarkclient.util.HttpUtil;
import com.obdenix.brokermarkclient.util.ImageLoader;
import com.obdenix.brokermarkclient.util.JsonConvertor;
import com.obdenix.brokermarkclient.widget.RefreshScrollView;

import java.util.HashMap;
import java.util.Map;

/**
 * 关注我的界面
 */
public class AttentionMeFragment extends Fragment {
    private View enterpriseView;
    private LinearLayout addressLayout;
    private RefreshScrollView refreshScrollView;
    private ImageLoader imageLoader;
    /**
     * Stays 0 until the first response is handled; handleMessage treats any value above 1 as a
     * next-page response.
     */
    private int currentPage;
    private CustomerUsersEntity usersEntity;
    //加载数据对话框控件
    private Dialog mDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        enterpriseView = inflater.inflate(R.layout.enterprise_layout_view, null);
        initDefine(enterpriseView);
        initOperation();
        return enterpriseView;
    }

    protected void initDefine(View view) {
        addressLayout = (LinearLayout) view.findViewById(R.id.addressLayout);
        refreshScrollView = (RefreshScrollView) view.findViewById(R.id.refreshScrollView);
    }

    protected void initOperation() {
        // The dialog is dismissed once a response is parsed, or when the handler gets a null
        // message.
        mDialog = Tool.instance().showRoundProcessDialog(getActivity());

        mDialog.show();

        imageLoader = new ImageLoader(getActivity());
        getServerData(1);
    }

    protected void getServerData(int page) {
        Map<String, String> map = new HashMap<String, String>();
        // The page number is sent as a decimal string, e.g. "2".
        map.put("page", page + "");
        HttpGetServerData gain = new HttpGetServerData(getActivity(),HttpUtil.GET_ATTENTION_ME_LIST,map,false,mHandler);
        gain.execute();
    }

    /**
     * Created with no Looper argument, so it is tied to the thread that builds the fragment, and
     * handleMessage runs there.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg!=null){
                // After onLoad raises currentPage to 2, for example, the response is appended as a
                // next page; the first response arrives with currentPage 0 and takes the initial
                // path.
                if (currentPage > 1) {
                    setChatSaffList(Tool.instance().getString(msg.obj), true);
                } else {
                    initChatSaffList(Tool.instance().getString(msg.obj));
                }
            }
            else{
                Tool.instance().showTextToast(AttentionMeFragment.this.getActivity(), AttentionMeFragment.this
                        .getString(R.string.error1));
                if(mDialog!=null&&mDialog.isShowing()){
                    mDialog.dismiss();
                }
            }
        }
    };

    private void initChatSaffList(String carList) {
        if (addressLayout.getChildCount() > 0) {
            addressLayout.removeAllViews();
        }
        setChatSaffList(carList,false);
        // Set after parsing, so the first page counts as page 1 even though currentPage started at
        // 0.
        currentPage = 1;
        refreshScrollView.setMinimumHeight(-1);
        // The listeners are installed again on each initial load; pull-to-refresh only ends its
        // animation and does not fetch again.
        refreshScrollView.setOnRefreshListener(new RefreshScrollView.OnRefreshListener() {

            @Override
            public void onRefresh() {
                refreshScrollView.onRefreshComplete();
            }

            @Override
            public void onAutoRefresh() {

            }
        });
        refreshScrollView.setOnLoadListener(new RefreshScrollView.OnLoadListener() {

            @Override
            public void onLoad() {
                // Uses usersEntity from the last parse; a response that failed to parse leaves
                // it null, which ends paging.
                if (usersEntity != null && currentPage < usersEntity.getTotalPage()) {
                    // With totalPage 3, for example, pages 2 and 3 are requested; at page 3 the
                    // else branch ends loading and shows the bottom-reached text.
                    currentPage = currentPage + 1;

                    getServerData(currentPage);

                } else {
                    refreshScrollView.onLoadComplete();
                    refreshScrollView.getLoadMoreView().setText(R.string.alreadyloadingbottom);
                }

            }
        });
    }

    public void setChatSaffList(String carList, boolean isNextPage) {
        // Replaced by each response, so onLoad reads the total page count from the latest page
        // parsed.
        usersEntity = JsonConvertor.getObject(carList, CustomerUsersEntity.class);
        if (usersEntity != null && usersEntity.getUsers() != null && usersEntity.getUsers().size() > 0) {
            // Page-1 guard that clears any rows left over before the first page's users are
            // processed.
            if (currentPage == 1 && addressLayout != null && addressLayout.getChildCount() > 0) {
                addressLayout.removeAllViews();
            }
            ChatBookEntity mEntity;
            int sizes = usersEntity.getUsers().size();
            for (int i = 0; i < sizes; i++) {
                mEntity = usersEntity.getUsers().get(i);
                if (mEntity.getUserId() != null
                        && Tool.instance().getString(mEntity.getPeerUserId()).equalsIgnoreCase(
                        Tool.instance().getString(mEntity.getUserId()))) {

                }
            }
        }
        // Only next-page loads end the load-more indicator; the first page has no load in
        // progress.
        if (isNextPage) {
            refreshScrollView.onLoadComplete();
        }
        // Closes the progress dialog after every parse, whether or not any users were found.
        if ( mDialog!=null &&mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }


    private class ObjectOnclick implements View.OnClickListener {
        private ChatBookEntity mEntity;

        private ObjectOnclick(ChatBookEntity entity) {
            mEntity = entity;
        }

        @Override
        public void onClick(View v) {
        }
    }
}
