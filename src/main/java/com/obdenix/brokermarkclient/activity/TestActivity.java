/*
 * Sets up a test screen that shows a fixed multi-line text in a TextViewSelection widget, then
 * opens a two-entry single-choice dialog as soon as the activity is created.
 */
package com.obdenix.brokermarkclient.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.widget.TextViewSelection;

public class TestActivity extends BaseActivity {

    /**
     * Sample text laid out like Java stack-trace lines, separated by newlines and mostly
     * tab-indented, so the widget has several lines to display.
     */
    private String result="t com.obdenix.brokermarkclient.widget.TextViewSelection.onTouchEvent(TextViewSelection.java:90)\n"+
            "\tat android.view.View.dispatchTouchEvent(View.java:7714)\n"+
            "\tat android.view.Choreographer.doCallbacks(Choreographer.java:574)\n" +
            "\tat android.view.Choreographer.doFrame(Choreographer.java:542)";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.second);

        // The cast requires the layout's textViewWidget view to be a TextViewSelection; any other
        // view type throws a ClassCastException here.
        TextViewSelection textViewWidget=(TextViewSelection) findViewById(R.id.textViewWidget);
        textViewWidget.setText(result);

        SurfaceView mSurfaceView=new SurfaceView(this);
        SurfaceHolder surfaceHolder=mSurfaceView.getHolder();
        surfaceHolder.addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {

            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {

            }
        });

        showSingleChoiceButton();
    }

    private void showSingleChoiceButton(){
        final String province []={"芜湖","合肥"};
        AlertDialog.Builder singleChiceDialog=new AlertDialog.Builder(this);
        singleChiceDialog.setTitle("请选择省份");
// 第二个参数是默认选项，此处设置为0
        singleChiceDialog.setSingleChoiceItems(province,0,null);
        singleChiceDialog.setPositiveButton("确定",null);
        singleChiceDialog.setNegativeButton("取消",null);
        singleChiceDialog.show();
    }
}
