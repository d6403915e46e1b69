/*
 * Runs one POST request off the main thread through HttpUtil.getPostRequest and reports the
 * outcome to the caller's Handler on the main thread. A non-null response becomes a SUCCESS
 * message carrying the body. A null response, including one left null because the request threw,
 * sends FAIL and shows a toast. Nothing is delivered when the activity is null or finishing.
 */
package com.obdenix.brokermarkclient.tool;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.util.HttpUtil;

import java.util.Map;

public class BaseAsyncTask extends AsyncTask<String,String,String> {

    private Activity mActivity;
    private String mUrl;
    private Map<String,String> rawParams;
    private boolean beforeLogin;
    private Handler mHandler;

    public BaseAsyncTask(Activity mActivity, String mUrl, Map<String,String> rawParams, boolean beforeLogin, Handler mHandler){
        this.mActivity=mActivity;
        this.mUrl=mUrl;
        this.rawParams=rawParams;
        this.beforeLogin=beforeLogin;
        this.mHandler=mHandler;
    }

    @Override
    protected String doInBackground(String... params) {
        String result=null;
        try {
            // The varargs passed to execute are ignored; every request input comes from the
            // constructor fields.
            result= HttpUtil.getPostRequest(mActivity,mUrl,rawParams,beforeLogin);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        // Skips delivery once the activity is gone, because the toast below reads its string and
        // context from mActivity.
        if(mActivity!=null&&!mActivity.isFinishing()){
            if(null!=s){
                Message message=new Message();
                message.what=ConVaule.SUCCESS;
                message.obj=s;
                mHandler.sendMessage(message);
            }else{
                mHandler.sendEmptyMessage(ConVaule.FAIL);
                Tool.instance().showTextToast(mActivity,mActivity.getString(R.string.error1));
            }
        }
    }
}
