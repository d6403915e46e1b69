/*
 * Shows a full-screen, swipeable gallery of the picture messages that share the roadshow id and
 * broker corp id of the message passed in the launching intent. onCreate reads that message and
 * binds the pager. loadDate then fetches the picture list on a background thread and, back on the
 * UI thread, installs a TouchImageAdapter over messageList and jumps to the passed message's page.
 * Each page shows a cached thumbnail first, then the full image with a circular progress bar. A
 * tap closes the activity, and a long press opens a popup that saves the shown bitmap as a
 * timestamped PNG and asks the media scanner to index it.
 */
package com.obdenix.brokermarkclientv2.presentation.ui.demand;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.format.Time;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.data.model.demand.entity.MicroShowMessage;
import com.obdenix.brokermarkclientv2.controllers.activity.BaseActivity;
import com.obdenix.brokermarkclientv2.presentation.ui.demand.service.RoadShowMessageService;
import com.obdenix.brokermarkclientv2.utils.ControlsUtils;
import com.obdenix.brokermarkclientv2.utils.CustomToast;
import com.obdenix.brokermarkclientv2.utils.HttpClientUtil;
import com.obdenix.brokermarkclientv2.utils.NumberTool;
import com.obdenix.brokermarkclientv2.utils.imageCache.ImageUtils;
import com.obdenix.brokermarkclientv2.widget.CircleProgressBar;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ImageLoadActivity extends BaseActivity{

    private ViewPager viewPager;
    /**
     * Created on the first long press and reused after that, so its content view and listeners all
     * come from that first inflation.
     */
    private PopupWindow longPopupWindow;
    // 弹窗当前要保存的图片
    private Bitmap popupImage;
    /**
     * Replaced by the list the service returns once loading finishes, and read by position in the
     * adapter, which is only created after that assignment.
     */
    private List<MicroShowMessage> messageList=new ArrayList<>();
    private TouchImageAdapter adapter;
    /**
     * The message the activity was opened for; its ids select the list, and indexOf on it picks
     * the starting page, so matching depends on MicroShowMessage.equals.
     */
    private MicroShowMessage message;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        message=getIntent().getParcelableExtra("message");
        // initView must run before loadDate, because onPostExecute sets the adapter on viewPager.
        initView();
        loadDate();
    }

    @Override
    protected int initLayoutInflater() {
        return R.layout.activity_imageload_pager;
    }

    @Override
    protected void initParam() {

    }
    private void loadDate(){
        // The service query runs off the main thread in doInBackground, and onPostExecute runs on
        // the main thread, so the pager is touched only there.
        new AsyncTask<Void, Void, List<MicroShowMessage>>(){

            @Override
            protected List<MicroShowMessage> doInBackground(Void... voids) {

                return RoadShowMessageService.getInstantce(getApplicationContext()).findPictureMessageList(message.getRoadshowid(), message.getBrokercorpid());
            }

            @Override
            protected void onPostExecute(List<MicroShowMessage> list) {
                messageList=list;
                // For example, if the passed message is third in the returned list, indexOf gives
                // 2 and the pager opens on that page.
                int position=messageList.indexOf(message);
                adapter=new TouchImageAdapter();
                viewPager.setAdapter(adapter);
                viewPager.setCurrentItem(position);
            }
        }.execute();
    }
    @Override
    protected void initView() {
        viewPager=(ViewPager) findViewById(R.id.viewPager);
    }
    /**
     * 显示长按拷贝
     */
    private void showpopupWindow(final Bitmap loadedImage) {
        // Updated on every call, so the save button, whose listener was attached on the first
        // call, writes the bitmap from the latest long press.
        popupImage = loadedImage;
        // A new view is inflated on each call, but it becomes the window's content only the first
        // time; on later calls it serves only as the anchor for showAtLocation.
        final View view = getLayoutInflater().inflate(R.layout.dialog_commentlong, null);
        if (longPopupWindow == null) {
            longPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            longPopupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
            ColorDrawable dw = new ColorDrawable(0x00000000);
            // 设置弹出窗体的背景
            longPopupWindow.setBackgroundDrawable(dw);
            longPopupWindow.update();
            // Back dismisses the popup if it is showing, and returning true consumes every key
            // that reaches this view.
            view.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        if (longPopupWindow.isShowing()) {
                            longPopupWindow.dismiss();
                        }
                    }
                    return true;
                }
            });
            TextView txt_copy = (TextView) view.findViewById(R.id.txt_copy);
            txt_copy.setText("保存到手机");
            RelativeLayout rlyTop=(RelativeLayout)view.findViewById(R.id.rlyTop);
            txt_copy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Images go into an IRExImage folder under the ImageUtils image directory;
                    // mkdir creates only that last level, so the parent must already exist.
                    File file=new File(ImageUtils.getImageDirectory()+"/IRExImage");
                    if(!file.exists()){
                        file.mkdir();
                    }
                    // The name follows a year-month-day-hour-minute-second pattern, so two saves
                    // in the same second get the same name, and the delete below lets the later
                    // save replace the earlier one.
                    File f=new File(file,getFile("png"));
                    if(f.exists()){
                        f.delete();
                    }
                    try {
                        FileOutputStream out = new FileOutputStream(f);
                        try {
                            // PNG is lossless, so the quality value has no effect; the finally
                            // block closes the stream even if compress or flush throws.
                            popupImage.compress(Bitmap.CompressFormat.PNG, 100, out);
                            out.flush();
                        } finally {
                            out.close();
                        }
                        // The popup is dismissed and the toast shown only after the write
                        // succeeds; on an IOException only the stack trace is printed and the
                        // popup stays open.
                        if (longPopupWindow != null) {
                            longPopupWindow.dismiss();
                        }
                        CustomToast.showToast(ImageLoadActivity.this, "已保存!", 1000);

                        // 最后通知图库更新
                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        Uri uri = Uri.fromFile(f);
                        intent.setData(uri);
                        sendBroadcast(intent);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            });
            // Tapping the rlyTop area closes the popup without saving.
            rlyTop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (longPopupWindow != null) {
                        longPopupWindow.dismiss();
                    }
                }
            });
        } else {
            // Later long presses only re-show the existing window, with its original content and
            // listeners.
            if (!longPopupWindow.isShowing()) {
                longPopupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
            }
        }
    }
    /**
     * Formats the current local time with strftime-style fields into fourteen digits, then appends
     * a dot and the extension.
     */
    private String getFile(String extension) {
        Time t = new Time();
        t.setToNow(); // 取得系统时间。
        return t.format("%Y%m%d%H%M%S") + "." + extension;
    }
    /**
     * Each page is an inflated activity_imageload layout that is added to the container and also
     * returned as the page key, so isViewFromObject compares identity and destroyItem removes that
     * same view.
     */
    class TouchImageAdapter extends PagerAdapter {
        @Override
        public void finishUpdate(ViewGroup container) {
            super.finishUpdate(container);
        }

        @Override
        public int getCount() {
            return messageList.size();
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {
            final MicroShowMessage currentMessage=messageList.get(position);
            View view= View.inflate(ImageLoadActivity.this,R.layout.activity_imageload,null);
            final ImageView imageView = (ImageView) view.findViewById(R.id.imageView);
            final CircleProgressBar progressBar = (CircleProgressBar) view.findViewById(R.id.progressBar);
            // A single tap anywhere on the image closes the gallery.
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
            //绑定图片

            Bitmap thumb=RoadShowMessageService.getInstantce(getApplicationContext()).getThumb(currentMessage.getMsgid());
            if(thumb!=null){
                imageView.setImageBitmap(thumb);
            }
            // bindImage fills imageView at screen width and reports progress through the listener;
            // every callback posts its view changes through runOnUiThread.
            RoadShowMessageService.getInstantce(getApplicationContext()).bindImage(imageView, currentMessage, true, ControlsUtils.getScreenWidthPx(ImageLoadActivity.this), new HttpClientUtil.OnUpdateListener() {
                @Override
                public void onTotal(final long total) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressBar.setProgress(0);
                            progressBar.setVisibility(View.VISIBLE);
                            // A total of -1 makes the maximum fall back to the message's
                            // contentsize, parsed by NumberTool.safeToInteger with 0 as the
                            // default.
                            if(total==-1){
                                progressBar.setMaxProgress(NumberTool.safeToInteger(currentMessage.getContentsize(),0));
                            }else {
                                progressBar.setMaxProgress((int) total);
                            }

                        }
                    });
                }
                @Override
                public void onProcess(final long process) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressBar.setProgress((int) process);
                            // Reaching the maximum hides the bar; for example, a maximum of 2048
                            // and progress of 2048 hide it and rebind the long press.
                            if(process>=progressBar.getMaxProgress()){
                                progressBar.setVisibility(View.GONE);
                                imageView.setOnLongClickListener(new View.OnLongClickListener() {
                                    @Override
                                    public boolean onLongClick(View view) {
                                        showpopupWindow(((BitmapDrawable)imageView.getDrawable()).getBitmap());
                                        return true;
                                    }
                                });
                            }
                        }
                    });

                }
            });
            // A long press works from the start, and it saves whatever drawable the view holds
            // when pressed, which may still be the thumbnail.
            imageView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    showpopupWindow(((BitmapDrawable)imageView.getDrawable()).getBitmap());
                    return true;
                }
            });
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
