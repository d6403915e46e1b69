/*
 * Wraps the legacy android.hardware.Camera API in a singleton so that several preview surfaces
 * share one Camera. Callers open the camera with doOpenCamera, then attach a SurfaceHolder through
 * doStartPreview or doStartPreviewComment. The first uses 1280x720 when the device lists it. The
 * second picks the lowest-ratio size and resizes the SurfaceView to match. Both init steps set
 * focus, recording hint and a 90-degree orientation, start the preview and cache the resulting
 * parameters in mParams, which setWB and isWB depend on. doStopCamera releases the camera and
 * clears the singleton, so the next getInstance builds a new object.
 */
package com.obdenix.brokermarkclientv2.presentation.ui.demand.util;

import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;
import android.hardware.Camera.CameraInfo;
import android.hardware.Camera.Parameters;
import android.hardware.Camera.Size;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.obdenix.brokermarkclientv2.controllers.activity.BaseActivity;

import java.io.IOException;
import java.util.List;

@SuppressWarnings("deprecation")
public class CameraTools {
    private static final String TAG = "yanzi";
    private Camera mCamera;

    /**
     * Set true by the init methods once startPreview has run; cleared by doStopCamera and by
     * doStartPreview before it restarts.
     */
    private boolean isPreviewing = false;
    private float previewRate;
    /**
     * Used by PreviewSize to read the screen width; it is fixed when the singleton is built.
     */
    private final BaseActivity activity;
    /**
     * Null until a preview has been initialized; refreshed after each preview start and each setWB
     * change.
     */
    private Camera.Parameters mParams;
    private int cameraPosition = 1;
    /**
     * Cleared by doStopCamera and reassigned by the two camera-switch methods.
     */
    private static CameraTools cameraTools = null;
    private int testtag=0;
    /**
     * The last holder passed to a preview start, reused when the camera is switched.
     */
    private SurfaceHolder holder;

    private CameraTools(BaseActivity activity){
        this.activity = activity;
    }

    /**
     * 保证多个surefaceview调用此工具类时，camera始终唯一
     */
    public static synchronized CameraTools getInstance(BaseActivity activity){
        // Only the first caller's activity is kept; later calls return the same object whatever
        // activity they pass, until doStopCamera clears it.
        if(cameraTools == null){
            cameraTools = new CameraTools(activity);
        }
        return cameraTools;
    }

    /**
     * 打开Camera
     *
     * @param callback
     */
    public void doOpenCamera(CamOpenOverCallback callback, BaseActivity baseActivity) {
        // If a camera is already held, this call releases it instead of opening a new one; the
        // callback runs only on the path where mCamera was null, even when open threw.
        if (mCamera == null) {
            try {
                // With no id this opens the first back-facing camera, and returns null on a device
                // that has none.
                mCamera = Camera.open();
            } catch (RuntimeException e) {
                // On failure mCamera stays null and the activity is finished, but the callback
                // below still runs.
                baseActivity.showToast("无法连接相机");
                baseActivity.finish();
            }

            if (callback != null) {
                callback.cameraHasOpened();
            }
        } else {
            doStopCamera();
        }

    }

    /**
     * 获取Camera
     */
    public Camera getmCamera() {
        return mCamera;
    }

    /**
     * Returns the index of the first camera that reports front-facing; if none does, it falls back
     * to the CAMERA_FACING_FRONT constant used as an index.
     */
    private static int findFrontCameraId() {
        CameraInfo info = new CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == CameraInfo.CAMERA_FACING_FRONT) {
                return i;
            }
        }
        return CameraInfo.CAMERA_FACING_FRONT;
    }

    /**
     * 使用SurefaceView预览
     * @param holder
     */
    public void doStartPreview(SurfaceHolder holder) {
        this.holder = holder;
        // A running preview is stopped here and then restarted on the given holder.
        if (isPreviewing) {
            mCamera.stopPreview();
            isPreviewing = false;
        }
        // With no camera open, the holder is still saved for a later switch, but no preview
        // starts.
        if (mCamera != null) {
            try {
                mCamera.setPreviewDisplay(holder);//通过surfaceview显示取景画面
            } catch (IOException e) {
                e.printStackTrace();
            }
            initCamera();
        }
    }
    /**
     * Variant for a SurfaceView whose height follows the chosen preview size. If a preview is
     * already running, it is only stopped and the method returns with isPreviewing unchanged.
     */
    public void doStartPreviewComment(SurfaceHolder holder,SurfaceView surfaceView) {
        this.holder = holder;
        if (isPreviewing) {
            mCamera.stopPreview();
            return;
        }
        if (mCamera != null) {
            try {
                mCamera.setPreviewDisplay(holder);//通过surfaceview显示取景画面
            } catch (IOException e) {
                e.printStackTrace();
            }
            initCameraComment(surfaceView);
        }
    }
    /**
     * 停止预览，释放Camera
     */
    public void doStopCamera() {
        if (mCamera != null) {
            // Clearing the preview callback first keeps frames from reaching it while the camera
            // is stopped and released.
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            isPreviewing = false;
            mCamera.release();
            mCamera = null;
            // Clearing the singleton makes the next getInstance create a fresh object, possibly
            // bound to a different activity.
            cameraTools = null;
            System.gc();
        }
    }

    /**
     * 设置闪光灯
     * @param islighton 开关
     */
    public void setLight(boolean islighton) {
        Camera.Parameters mParams = null;

        // Requires an open camera; TORCH keeps the flash lit continuously until it is set to OFF.
        mParams= mCamera.getParameters();

        if (islighton) {
            mParams.setFlashMode(Parameters.FLASH_MODE_TORCH);
            mCamera.setParameters(mParams);
        }else{
            mParams.setFlashMode(Parameters.FLASH_MODE_OFF);
            mCamera.setParameters(mParams);

        }
    }

    /**
     * 切换前后置摄像头
     * @param Tag true为前置摄像头，false为切换后置摄像头
     */

    public void setCameraSwitch(boolean Tag) {

        // doStopCamera nulls both mCamera and the singleton, so the singleton is pointed back at
        // this object before a camera is reopened.
        doStopCamera();
        cameraTools = this;
        // After the stop, mCamera is null here: true opens the front camera and false opens the
        // default one.
        if (mCamera==null) {
            if (Tag){
            mCamera=Camera.open(findFrontCameraId());
            }else {
                mCamera=Camera.open();
            }
        }else {
            this.doStopCamera();
        }
        // The preview restarts on the holder saved by the last preview call.
        doStartPreview(holder);
    }
    public void setCommentCameraSwitch(boolean Tag,SurfaceView surfaceView) {

        doStopCamera();
        cameraTools = this;
        if (mCamera==null) {
            if (Tag){
                mCamera=Camera.open(findFrontCameraId());
            }else {
                mCamera=Camera.open();
            }
        }else {
            this.doStopCamera();
        }
        doStartPreviewComment(holder,surfaceView);
    }
    /**
     * 设置缩放大小
     * @param position
     */
    public void setZoom(int position) {
        // position should lie in 0..getMaxZoom(); it is passed to the camera unchanged.
        Camera.Parameters parameters = mCamera.getParameters();
        parameters.setZoom(position);
        mCamera.setParameters(parameters);
    }

    /**
     * 设置白平衡
     * @param type 白平衡预设
     */
    public void setWB(String type) {
        // isWB returns {isWhiteBalance, isSupported}. Example: a value listed among white balances
        // gives {true, true} and sets white balance. One listed only as a scene mode gives {false,
        // true} and sets the scene mode. An unlisted value falls back to auto white balance.
        // mParams is re-read after each set so it reflects what the camera accepted.
        Boolean[] booleens = isWB(type);
        Boolean tag = booleens[0];
        Boolean is = booleens[1];
        if (is){


        if (tag) {
            mParams.setWhiteBalance(type);
            mCamera.setParameters(mParams);
            mParams = mCamera.getParameters();
        } else {
            mParams.setSceneMode(type);
            mCamera.setParameters(mParams);
            mParams = mCamera.getParameters();

        }
        }else {
            mParams.setWhiteBalance(Parameters.WHITE_BALANCE_AUTO);
            mCamera.setParameters(mParams);
            mParams = mCamera.getParameters();
        }
    }

    /**
     * Needs mParams from a started preview. White balances are checked before scene modes, so a
     * value in both lists counts as white balance. Index 0 stays null when neither list has the
     * value, so read it only when index 1 is true.
     */
    public Boolean[] isWB(String type){

        Boolean[] booleans = new Boolean[2];
        booleans[1] = false;
        List<String> WBlist = mParams.getSupportedWhiteBalance();
        List<String> modesList = mParams.getSupportedSceneModes();

        for (int i = 0; WBlist != null && i < WBlist.size(); i++) {
            String wb = WBlist.get(i);
            if (TextUtils.equals(wb,type)){
                booleans[0] = true;
                booleans[1] = true;
                return booleans;
            }
        }
        for (int j = 0; modesList != null && j < modesList.size(); j++) {
            String modes = modesList.get(j);
            if (TextUtils.equals(modes,type)){
                booleans[0] = false;
                booleans[1] = true;
                return booleans;
            }

        }
        return booleans;

    }

    public int getMaxZoom(){
        if (mCamera==null){

        }

        // Reads the live camera's maximum zoom index, the upper bound for setZoom.
        int maxZoom = mCamera.getParameters().getMaxZoom();
        return  maxZoom;
    }
    public boolean isPreviewing() {
        return isPreviewing;
    }

    /**
     * The 90-degree display orientation turns the landscape sensor image upright for portrait use.
     */
    private void initCamera() {
        if (mCamera != null) {
            mParams = mCamera.getParameters();
            // Set to 1280x720 when the device lists it; otherwise the default size stays.
            for (Size size : mParams.getSupportedPreviewSizes()) {
                if (size.width == 1280 && size.height == 720) {
                    mParams.setPreviewSize(1280, 720);
                    break;
                }
            }
            // Continuous-video focus is set only when listed, since setParameters rejects
            // unsupported values with a RuntimeException.
            List<String> modeList = mParams.getSupportedFocusModes();
            if (modeList.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                mParams.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
            }
            mParams.setRecordingHint(true);
            mCamera.setDisplayOrientation(90);
            mCamera.setParameters(mParams);//竖拍需要绕过度中心旋转九十度
            mCamera.startPreview();
            isPreviewing = true;
            mParams = mCamera.getParameters();
            /*用来获取实际设置的视频尺寸，如果与设置的不符，则以实际显示的为准，
            这就意味着录制的视频和surfaceView显示的尺寸并不是一样的哦*/
        }
    }
    /**
     * Same setup as initCamera, except that the preview size comes from PreviewSize, which also
     * resizes the SurfaceView.
     */
    private void initCameraComment(SurfaceView surfaceView) {
        if (mCamera != null) {
            mParams = mCamera.getParameters();
            PreviewSize(mParams,surfaceView);
            List<String> modeList = mParams.getSupportedFocusModes();
            if (modeList.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                mParams.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
            }
            mParams.setRecordingHint(true);
            mCamera.setDisplayOrientation(90);// 图像翻转

            mCamera.setParameters(mParams);


            mCamera.startPreview();
            isPreviewing = true;
            mParams = mCamera.getParameters();
            /*用来获取实际设置的视频尺寸，如果与设置的不符，则以实际显示的为准，
            这就意味着录制的视频和surfaceView显示的尺寸并不是一样的哦*/
        }
    }
    // 选取宽高比最小的预览尺寸，并按屏幕宽度调整surfaceView高度
    private  void PreviewSize(Camera.Parameters params,SurfaceView surfaceView){
        // Ties keep the earlier size. Example: 1280x720 (1.78) and 640x480 (1.33) give 640x480; on
        // a 1080-pixel-wide screen the view height becomes 1080 * 1.333 = 1440.
        List<Camera.Size> camerasize = mCamera.getParameters().getSupportedPreviewSizes();
        // w and h stay 0 only when the camera lists no sizes.
        int w = 0;
        int h = 0;
        double tag = 0;
        for (int i = 0; i < camerasize.size(); i++) {
            Camera.Size getsize = camerasize.get(i);
            double withs = getsize.width;
            double heights = getsize.height;
            double v = withs / heights;
            // Zero means no size has been seen yet; every ratio is positive, so the first size is
            // always taken here.
            if (tag == 0){
                tag = v;
                w=(int)withs;
                h=(int)heights;
            }else {
                if (tag==v){

                }else {
                    if (tag>v){
                        tag=v;
                        w=(int)withs;
                        h=(int)heights;
                    }
                }
            }

        }
        params.setPreviewSize(w,h);

        // The screen width in pixels comes from the default display of the activity kept at
        // construction.
        WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);

        Point point = new Point();
        wm.getDefaultDisplay().getSize(point);
        ViewGroup.LayoutParams params1=surfaceView.getLayoutParams();

        // Height is screen width times preview width over height, because the 90-degree display
        // rotation turns the preview's long side vertical on screen.
        double ratio = (double)w/(double)h;
        double width = point.x*ratio;

        params1.height= (int) width;

        surfaceView.setLayoutParams(params1);




    }

    /**
     * Called by doOpenCamera after an open attempt on a camera that was not already held.
     */
    public static interface CamOpenOverCallback{
        void cameraHasOpened();
    }
    /**
     * Returns the first listed preview size whose width is exactly 720; if none matches, it
     * returns the second-to-last entry, which needs at least two sizes.
     */
    public Size getVideoSize(){
        List<Size> sizes = mCamera.getParameters().getSupportedPreviewSizes();
        Size size;
        for (int i = 0; i < sizes.size(); i++) {
            size = sizes.get(i);
            if (size.width==720){
                return size;
            }
        }
        return sizes.get(sizes.size()-2);
    }

}
