/*
 * Shows and edits a research account's public profile for the user id passed in the intent.
 * initParam asks the presenter for the info, and diPlayResearchNumInfo fills the rows, keeps the
 * response in result, enables the logo and adds the save menu item. Row taps start other screens
 * with request codes 1000 to 1003, and onActivityResult copies the picked industry name and code
 * into fields that the save action sends to presenter.updateResearchNumInfo. A new logo goes from
 * the popup to a permission check, then to the camera or gallery, Tool.startPhotoZoom,
 * getImageToView and UploadThread. The thread reports back through handler as message 100.
 */
package com.obdenix.brokermarkclientv2.presentation.ui.group;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.text.InputType;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.data.model.HttpResult;
import com.obdenix.brokermarkclient.data.model.group.ResearchIndustoryItemVo;
import com.obdenix.brokermarkclient.data.model.group.ResearchNumInfoResult;
import com.obdenix.brokermarkclient.data.model.group.ResearchNumManagerResult;
import com.obdenix.brokermarkclient.data.respository.impl.ResearchNumManagerRepositoryImpl;
import com.obdenix.brokermarkclient.tool.ConVaule;
import com.obdenix.brokermarkclient.tool.Tool;
import com.obdenix.brokermarkclient.util.HttpUtil;
import com.obdenix.brokermarkclient.util.ImageLoader;
import com.obdenix.brokermarkclient.util.JsonConvertor;
import com.obdenix.brokermarkclient.util.StringUtils;
import com.obdenix.brokermarkclient.util.UserHabit;
import com.obdenix.brokermarkclient.widget.InfoCustomButton;
import com.obdenix.brokermarkclientv2.controllers.activity.BaseActivity;
import com.obdenix.brokermarkclientv2.presentation.presenters.impl.group.ResearchNumManagerPresenterlmpl;
import com.obdenix.brokermarkclientv2.presentation.viewmodel.ResearchNumManagerVO;
import com.obdenix.brokermarkclientv2.utils.HttpValues;
import com.obdenix.brokermarkclientv2.utils.typeface.TypefaceHelper;
import com.fenlerel.common.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ResarchUserInfoActivity extends BaseActivity implements ResearchNumManagerPresenterlmpl.View {
    /**
     * Starts with a slash so it can be appended straight to the external storage directory.
     * camera() writes the photo there, and handler deletes it after a successful upload.
     */
    private static final String IMAGE_FILE_NAME = "/researchImage.jpg";
    //通过MENU_ITEMS来增加操作按钮内容，比如MENU_ITEMS=new String[]{"保存"}，在添加好后再根据activity来修改;
    public String[] MENU_ITEMS =new String[1];
    private InfoCustomButton numManager;

    @Override
    protected int initLayoutInflater() {
        return R.layout.activity_search_user_info;
    }

    @Override
    protected String[] initMenu() {
        return MENU_ITEMS;
    }
    /**
     * Created in initParam. Its callbacks arrive through the View methods below.
     */
    private ResearchNumManagerPresenterlmpl presenter;
    @Override
    protected void initParam() {
        // The presenter is given the base activity's executor and main-thread objects, plus this
        // screen as its View, so its results come back as the callbacks below.
        presenter=new ResearchNumManagerPresenterlmpl(super.mExecutor,super.mMainThread,this,new ResearchNumManagerRepositoryImpl());
        showProgress();
        // The id is read as an int extra with default 0 and sent as a string, so a missing extra
        // requests "0".
        presenter.getResearchUserInfo(getIntent().getIntExtra("userId", 0)+"");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must exist before initParam starts the request, because the callback writes
        // straight into them.
        initView();
        initParam();
    }

    @Override
    protected void initView() {
        imageLoader=new ImageLoader(this);
        faceIcon=(ImageView) findViewById(R.id.faceIcon);
        // Disabled until the info arrives, because the upload thread needs result.openInfo.id.
        faceIcon.setEnabled(false);
        faceIcon.setOnClickListener(this);
        userName=(TextView) findViewById(R.id.userName);
        researchNum=(InfoCustomButton) findViewById(R.id.researchNum);
        researchNum.setTitleText("研究号");
        remark=(InfoCustomButton) findViewById(R.id.remark);
        remark.setTitleText("简介");
        remark.showGO();
        remark.setOnClickListener(this);
        // Rows start blank and are filled by diPlayResearchNumInfo.
        remark.setNameText("");
        industory1=(InfoCustomButton) findViewById(R.id.industory1);
        industory1.setTitleText("研究领域1");
        industory1.showGO();
        industory1.setOnClickListener(this);
        industory1.setNameText("");
        industory2=(InfoCustomButton) findViewById(R.id.industory2);
        industory2.setTitleText("研究领域2");
        industory2.showGO();
        industory2.setOnClickListener(this);
        industory2.setNameText("");
        industory3=(InfoCustomButton) findViewById(R.id.industory3);
        industory3.setTitleText("研究领域3");
        industory3.showGO();
        industory3.setOnClickListener(this);
        industory3.setNameText("");
        numManager=(InfoCustomButton) findViewById(R.id.mubManager);
        numManager.setTitleText("运营员管理");
        numManager.setNameText("");
        numManager.showGO();
        numManager.setOnClickListener(this);
    }



    /**
     * Left empty; this screen acts only on the info and update callbacks.
     */
    @Override
    public void disPlayResearchNumMannagerList(ArrayList<ResearchNumManagerVO> result, ResearchNumManagerResult.PrBean prBean) {

    }

    /**
     * 显示研究号公共部分信息
     *
     * @param result
     */
    private ResearchNumInfoResult result;
    @Override
    public void diPlayResearchNumInfo(ResearchNumInfoResult result) {
        // Hides the progress shown by initParam whatever the outcome.
        hideProgress();
        // Three cases. With openInfo the screen is filled. Without openInfo the server message is
        // toasted. With a null result only the progress is hidden.
        if(result!=null&&result.openInfo!=null){
            faceIcon.setEnabled(true);
            if (result.openInfo.attachName!=null){
                // The logo is requested only when the response names an attachment. The filename
                // is appended as a query parameter.
                imageLoader.GetHeadImage(HttpValues.GET_SESEARCH_NUMBER_LOGO + "?loadType=openlogo&filename="+result.openInfo.attachName, faceIcon);
            }
            this.result=result;
            // The save entry appears only once data has loaded.
            MENU_ITEMS[0]="保存";
            invalidateOptionsMenu();
            setMiddleTitle(StringUtils.getString(result.openInfo.name));
            researchNum.setNameText(StringUtils.getString(result.openInfo.name));
            userName.setText(StringUtils.getString(result.openInfo.name));
            remark.setNameText(StringUtils.getString(result.openInfo.description));
            industory1.setNameText(StringUtils.getString(result.openInfo.industryName));
            // The loaded name and code are kept so a save sends the current value of every slot,
            // even ones the user never picked again.
            industtoryName1=StringUtils.getString(result.openInfo.industryName);
            industtoryCode1=StringUtils.getString(result.openInfo.industryCode);
            industory2.setNameText(StringUtils.getString(result.openInfo.industryName2));
            industtoryName2=StringUtils.getString(result.openInfo.industryName2);
            industtoryCode2=StringUtils.getString(result.openInfo.industryCode2);
            industory3.setNameText(StringUtils.getString(result.openInfo.industryName3));
            industtoryName3=StringUtils.getString(result.openInfo.industryName3);
            industtoryCode3=StringUtils.getString(result.openInfo.industryCode3);
        }else if(result!=null){
            showToast(result.message);
        }
    }

    /**
     * 修改研究号结果
     *
     * @param result
     */
    @Override
    public void disPlayModifyResearchNum(HttpResult result,boolean isSussecc) {

    }

    /**
     * 返回行业列表
     *
     * @param result
     */
    @Override
    public void disPlayResearchIndutory(ArrayList<ResearchIndustoryItemVo> result, boolean ishasData) {

    }

    /**
     * 处理保存研究号信息的结果
     *
     * @param result
     */
    @Override
    public void updateResearchNumInfo(HttpResult result) {
        // The message is toasted for any non-null result. The screen closes only when ret is
        // positive: ret 1 closes it, while ret 0 or a null ret leaves it open.
        if(result!=null) showToast(result.message);
        if(result!=null&&result.ret!=null&&result.ret>0) {
            // 100 is the same success code this screen expects from the screens it starts itself.
            setResult(100);
            finish();
        }
    }

    private ImageView faceIcon;
    private TextView userName;
    private InfoCustomButton researchNum;
    private InfoCustomButton remark;
    private InfoCustomButton industory1;
    private InfoCustomButton industory2;
    private InfoCustomButton industory3;
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.faceIcon:
                showPhotoDialog();
                break;
            case R.id.remark:
                doRemark();
                break;
            case R.id.industory1:
                // All three industry rows open the same picker. The request code 1001, 1002 or
                // 1003 tells onActivityResult which slot to fill.
                Intent intent=new Intent(this, ResearchNumIndustoryActivity.class);
                startActivityForResult(intent, 1001);
                break;
            case R.id.industory2:
                Intent intent2=new Intent(this, ResearchNumIndustoryActivity.class);
                startActivityForResult(intent2, 1002);
                break;
            case R.id.industory3:
                Intent intent3=new Intent(this, ResearchNumIndustoryActivity.class);
                startActivityForResult(intent3, 1003);
                break;
            case R.id.mubManager: {
                Intent intent4 = new Intent(this, ResearchNumUserManagerActivity.class);
                // If the info has not loaded, the manager screen is started without extras.
                if (result!=null) {
                    intent4.putExtra("id", result.openInfo.id);
                    intent4.putExtra("userId",result.openInfo.userId);
                    if (result.users!=null)
                        intent4.putExtra("users", new ArrayList(result.users));
                    if (result.selectUsers!=null)
                        intent4.putExtra("selectUser", new ArrayList(result.selectUsers));
                }
                // A result code of 100 from this screen makes onActivityResult reload the info.
                startActivityForResult(intent4, 1000);
            }
            break;
            case R.id.readModelCancel:
                if(popupWindow!=null) popupWindow.dismiss();
                break;
            // These are the same codes handled in doPermissionGranted. The action runs
            // either now or after the permission is granted.
            case R.id.camera:
                if (checkPermission(ConVaule.PERMISSION_REQUESTCODE_CAMERA))
                    camera();
                break;
            case R.id.picture:
                if (checkPermission(ConVaule.PERMISSION_REQUESTCODE_STORAGE))
                    picture();
                break;
            case R.id.action_item1:
                // The description is read from the remark row's text, not from subscribeName. The
                // industry values are the loaded ones, or the ones picked since.
                presenter.updateResearchNumInfo(result.openInfo.id+"",remark.getTextContent().getText().toString(),
                        industtoryName1,
                        industtoryCode1,
                        industtoryName2,
                        industtoryCode2,
                        industtoryName3,
                        industtoryCode3);
                break;
        }
    }


    /**
     * Runs from the popup's picture button or after the storage permission is granted. The chosen
     * image returns under IMAGE_REQUEST_CODE.
     */
    private void picture() {
        Intent intentFromGallery = new Intent();
        intentFromGallery.setType("image/*"); // 设置文件类型
        intentFromGallery.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(intentFromGallery, ConVaule.IMAGE_REQUEST_CODE);
        // The popup is closed after the chooser is launched.
        popupWindow.dismiss();
    }

    private void camera() {
        // 判断存储卡是否可以用，可用进行存储
        Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Without an SD card no output file is given, and onActivityResult then shows the
        // no-storage toast instead of reading the file.
        if (FileUtils.hasSdcard()) {
            intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT,
                    Uri.fromFile(new File(Environment
                            .getExternalStorageDirectory(), IMAGE_FILE_NAME)));
        }
        startActivityForResult(intentFromCapture, ConVaule.CAMERA_REQUEST_CODE);
        popupWindow.dismiss();
    }
    private String industtoryName1,industtoryName2,industtoryName3;
    private String industtoryCode1,industtoryCode2,industtoryCode3;
    /**
     * Pre-fill for the description dialog. It starts empty and then holds the last text entered,
     * not the loaded description.
     */
    private String subscribeName="";
    private void doRemark() {
        // On confirm, the callback writes the text into the remark row, which the save action
        // reads, and into subscribeName for the next opening.
        new MaterialDialog.Builder(this)
                .title("简介")
                .inputType(InputType.TYPE_CLASS_TEXT)
                .theme(Theme.LIGHT).positiveText(R.string.confirm)
                .input("",subscribeName,new MaterialDialog.InputCallback() {
                    @Override
                    public void onInput(@NonNull MaterialDialog dialog, CharSequence input) {
                        remark.setNameText(input.toString());
                        subscribeName=input.toString();
                    }
                }).show();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The branches are chosen by request code. Codes 1000 to 1003 count only with result code
        // 100, while the image branches accept anything but a cancel.
        if (requestCode==1000&&resultCode==100){
            initParam();
        }else if (requestCode==ConVaule.IMAGE_REQUEST_CODE && resultCode!=RESULT_CANCELED){
            // The gallery URI goes to Tool.startPhotoZoom. Its returned data is handled by the
            // RESULT_REQUEST_CODE branch below.
            Uri uri = data.getData();
            Tool.instance().startPhotoZoom(uri, this);
        }else if (requestCode == ConVaule.RESULT_REQUEST_CODE && resultCode!=RESULT_CANCELED) {// 接收到返回的结果
            if (data != null) {
                getImageToView(data);
            }
        }else if (requestCode == ConVaule.CAMERA_REQUEST_CODE&& resultCode!=RESULT_CANCELED) {// 调用系统相机返回
            if (FileUtils.hasSdcard()) {
                // The same path camera() asked the camera to write to.
                File tempFile = new File(Environment.getExternalStorageDirectory()
                        + IMAGE_FILE_NAME);
                Tool.instance().startPhotoZoom(Uri.fromFile(tempFile), this);
            } else {
                Toast.makeText(this, "未找到存储卡，无法存储照片！", Toast.LENGTH_LONG).show();
            }

        }else if (requestCode==1001&&resultCode==100){
            if (data!=null) {
                industtoryName1 = data.getStringExtra("name");
                industtoryCode1 = data.getStringExtra("code");
                industory1.setNameText(industtoryName1);
            }
        }else if (requestCode==1002&&resultCode==100){
            if (data!=null) {
                industtoryName2 = data.getStringExtra("name");
                industtoryCode2 = data.getStringExtra("code");
                industory2.setNameText(industtoryName2);
            }
        }else if (requestCode==1003&&resultCode==100){
            if (data!=null) {
                industtoryName3 = data.getStringExtra("name");
                industtoryCode3 = data.getStringExtra("code");
                industory3.setNameText(industtoryName3);
            }
        }
    }

    private void getImageToView(Intent data) {
        // The returned bitmap is read from the "data" extra.
        Bundle extras = data.getExtras();
        if (extras != null) {
            Bitmap photo = extras.getParcelable("data");
            String path= UserHabit.LOGO_HEADIMAGE_PATH;
            // If the save fails, an empty message 100 reaches handler with no obj. ret stays -1
            // there, so the failure toast shows and nothing is uploaded.
            if (Tool.instance().saveJPGE_After(photo, path) == null) {
                handler.sendEmptyMessage(100);
                return;
            }
            // Progress is shown before the thread starts. handleMessage hides it when the single
            // result message arrives.
            showRoundProcessDialog(this);
            new UploadThread(path).start();
            // The preview is set at once, before the upload result is known.
            Drawable drawable = new BitmapDrawable(getResources(), photo);
            faceIcon.setImageDrawable(drawable);
        }
    }
    /**
     * Delegates to showProgress, which handleMessage balances with hideProgress.
     */
    public void showRoundProcessDialog(Context mContext) {
        showProgress();
    }
    private boolean update=false;
    /**
     * Created with the activity on the main thread, so handleMessage runs there and may touch
     * views and show toasts.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // Runs for every message before the what check, so any message hides the progress.
            hideProgress();
            if (msg.what==100){
                // Defaults to -1 when obj is null, as with the message from getImageToView.
                // UploadThread sends 0 or 1.
                int ret=-1;
                if (msg.obj!=null){
                    ret=(Integer) msg.obj;
                }
                if (ret==1){
                    update=true;
                    imageLoader.clearCache();
                    Toast.makeText(ResarchUserInfoActivity.this, "上传成功", Toast.LENGTH_SHORT).show();
                    // The temporary camera file is removed only after a successful upload.
                    FileUtils.deleteFile(Environment.getExternalStorageDirectory() + IMAGE_FILE_NAME);
                }else{
                    Toast.makeText(ResarchUserInfoActivity.this, "上传失败，请稍后再试", Toast.LENGTH_SHORT).show();
                }
                super.handleMessage(msg);
            }
        }
    };
    /**
     * Posts the saved logo file with the account's open id in the background. Each run sends
     * exactly one message 100 carrying 0 or 1.
     */
    class UploadThread extends Thread{
        String path="";
        public UploadThread(String path) {
            super();
            this.path=path;
        }
        @Override
        public void run() {
            int success=0;
            Message msg=new Message();
            msg.what=100;
            Map<String,String> map1=new HashMap<>();
            // Reads result from this thread. The upload is reachable only after the info has
            // loaded and enabled faceIcon.
            map1.put("openId",""+result.openInfo.id);
            Map<String ,String> map=new HashMap<>();
            // Maps the "logo" field to the local file path being uploaded.
            map.put("logo", path);
            try {
                String jsonString=HttpUtil.uploadFile(ResarchUserInfoActivity.this, HttpValues.SESEARCH_SAVE_LOGO,
                        "image/jpeg", map1, map);
                Log.v("tag", jsonString);
                if (jsonString!=null){
                    Map<String,Object> maps=JsonConvertor.getMap(jsonString);
                    // The response's ret decides the outcome: ret 2 gives success 1, while ret 0
                    // or a missing ret leaves success 0.
                    Object _ret=maps.get("ret");
                    if (_ret!=null){
                        Integer ret=(Integer) _ret;
                        if (ret>=1){
                            success=1;
                        }
                    }
                }
                msg.obj=success;
                handler.sendMessage(msg);
            } catch (Exception e) {
                e.printStackTrace();
                msg.obj=success;
                handler.sendMessage(msg);
            }
        }
    }
    @Override
    protected void doPermissionGranted(int requestCode) {
        super.doPermissionGranted(requestCode);
        switch (requestCode) {
            case ConVaule.PERMISSION_REQUESTCODE_CAMERA:
                camera();
                break;
            case ConVaule.PERMISSION_REQUESTCODE_STORAGE:
                picture();
                break;
        }
    }
    private PopupWindow popupWindow;
    private void showPhotoDialog() {
        // The popup is built once on first use, with its buttons wired to this activity's onClick.
        // Later calls only show it again if it is hidden.
        if (popupWindow==null){
            View view= getLayoutInflater().inflate(R.layout.dialog_faceimage, null);
            popupWindow=new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            // The first showing is centred. Later showings use the bottom-right gravity on the
            // full-screen popup.
            popupWindow.showAtLocation(mainView, Gravity.CENTER, 0, 0);
            popupWindow.setAnimationStyle(R.style.dialogAnimation);
            // The full-screen popup gets a transparent background.
            ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
            popupWindow.setBackgroundDrawable(dw);
            // Applies the background and animation set after the popup was shown.
            popupWindow.update();
            Button btnCamera=(Button) view.findViewById(R.id.camera);
            Button btnPic=(Button) view.findViewById(R.id.picture);
            Button readModelCancel=(Button) view.findViewById(R.id.readModelCancel);
            // The camera and picture buttons use the icon font.
            TypefaceHelper.getInstance().setTypeface(btnCamera, "iconfont.ttf");
            TypefaceHelper.getInstance().setTypeface(btnPic, "iconfont.ttf");
            readModelCancel.setOnClickListener(this);
            btnCamera.setOnClickListener(this);
            btnPic.setOnClickListener(this);
        }else{
            if (!popupWindow.isShowing()){
                popupWindow.showAtLocation(mainView, Gravity.BOTTOM | Gravity.RIGHT, 0, 0);
            }
        }
    }
    private ImageLoader imageLoader;

    /**
     * Left empty; saving goes through updateResearchNumInfo instead.
     */
    @Override
    public void saveUserInfo(HttpResult result) {

    }
}
