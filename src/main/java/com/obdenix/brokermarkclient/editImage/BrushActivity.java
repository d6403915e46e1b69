/*
 * Lets the user draw on, erase and add text to an image, then returns the edited image as a file.
 * onCreate decodes the file named by the "path" extra, stops if that fails, and records the screen
 * and bitmap sizes in static fields before initView hands the bitmap to the BrushView and wires
 * the controls. The brush toolbar, the text bubble panel and the pen size panel are toggled from
 * onClick so that opening one hides the others. Text is drawn onto a bubble image and shown in a
 * draggable ImageView, and on confirm it is drawn into the BrushView at that view's screen
 * position. savePic writes the BrushView's bitmap to the cache folder and returns its path with
 * result code 102.
 */
package com.obdenix.brokermarkclient.editImage;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.editImage.view.BrushView;
import com.obdenix.brokermarkclient.editImage.view.ColorPickerDialog;
import com.obdenix.brokermarkclient.editImage.view.PenSizeView;
import com.obdenix.brokermarkclient.util.FileUtils;
import com.obdenix.brokermarkclient.util.ImageUtils;
import com.obdenix.brokermarkclientv2.controllers.activity.BaseActivity;

public class BrushActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Toggles between eraser and pen; isChecked records which mode the BrushView is in.
     */
    TextView cb_eraser;
    Button btn_revocation,btn_advance,btn_penSize,btn_penColor,btn_save;

    LinearLayout ll_penSize;
    SeekBar penSizeSb;
    PenSizeView pv;

    /**
     * Public static, so these hold the sizes from the most recently created instance; ScreenHeight
     * is stored 40 pixels short of the display height.
     */
    public static int ScreenWidth,ScreenHeight;
    public static int bmWidth,bmHeight;

    /**
     * true while the pen is active; each eraser click flips it and calls setEraser or setPen to
     * match.
     */
    private boolean isChecked = true;
    private boolean isOpen = true;
    private BrushView brushImage;
    private Bitmap bitmap;

    private LinearLayout linearBubble,linearbrush, textConfirm;
    private ImageView  iv_show,textStrConfirm;
    private EditText editText;
    private Button btnTextConfirm,btnTextCancel,doodleBrush,textStr,cancelBrush;
    /**
     * Filled by the global layout listener in initView, so they stay 0 until the BrushView has
     * been laid out once.
     */
    public static int width,height;
    /**
     * Color used for the next text bubble; starts black and follows the color picker, so bubbles
     * already drawn keep their old color.
     */
    private int textColor = Color.BLACK;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        WindowManager wm = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
        String path = getIntent().getStringExtra("path");
        // decodeFile returns null for a missing or undecodable file: the screen then says so and
        // closes.
        bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            Toast.makeText(this, "图片读取失败", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        ScreenWidth = wm.getDefaultDisplay().getWidth();
        ScreenHeight = wm.getDefaultDisplay().getHeight();
        // For example, a display height of 1920 is stored as 1880.
        ScreenHeight = ScreenHeight - 40;
        bmWidth = bitmap.getWidth();
        bmHeight = bitmap.getHeight();
        // initView runs only after the decode check, because it passes the bitmap to the
        // BrushView.
        initView();
    }

    @Override
    protected int initLayoutInflater() {
        return R.layout.layout_brush_view;
    }

    @Override
    protected void initParam() {

    }

    @Override
    protected void initView() {
        brushImage = (BrushView) findViewById(R.id.brushView);
        brushImage.setBgBitmap(bitmap);
        // The BrushView's size is read on each global layout pass, since getWidth and getHeight
        // return 0 before layout; the listener is never removed, so later layouts update width and
        // height again.
        ViewTreeObserver vto = brushImage.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                width = brushImage.getWidth();
                height = brushImage.getHeight();
            }
        });
        textConfirm = (LinearLayout)findViewById(R.id.textStr_Confirm);
        linearBubble = (LinearLayout)findViewById(R.id.linear_bubble_view);
        linearbrush = (LinearLayout)findViewById(R.id.bottom1);
        textStrConfirm = (ImageView) findViewById(R.id.textStrConfirms);
        editText = (EditText)findViewById(R.id.edit_text_ts_s);
        btnTextConfirm = (Button)findViewById(R.id.btn_picConfirm);
        btnTextCancel = (Button)findViewById(R.id.btn_picCancel);
        btn_revocation = (Button)findViewById(R.id.revocation);
        btn_advance = (Button)findViewById(R.id.advance);
        doodleBrush = (Button)findViewById(R.id.doodle_brush);
        btn_save = (Button)findViewById(R.id.savePic);
        btn_penSize = (Button)findViewById(R.id.penSize);
        btn_penColor = (Button)findViewById(R.id.penColor);
        textStr = (Button)findViewById(R.id.textStr);
        cancelBrush = (Button)findViewById(R.id.cancel_brush);
        // Every button except the eraser shares onClick, which dispatches on the view id.
        cancelBrush.setOnClickListener(this);
        textStr.setOnClickListener(this);
        doodleBrush.setOnClickListener(this);
        btnTextConfirm.setOnClickListener(this);
        btnTextCancel.setOnClickListener(this);
        btn_revocation.setOnClickListener(this);
        btn_advance.setOnClickListener(this);
        btn_save.setOnClickListener(this);
        btn_penSize.setOnClickListener(this);
        btn_penColor.setOnClickListener(this);
        textStrConfirm.setOnClickListener(this);
        /**
         * 橡皮擦按钮
         */
        cb_eraser = (TextView) findViewById(R.id.cb_eraser);
        cb_eraser.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //改变文字状态
                if(isChecked){
                    cb_eraser.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.friends_sends_pictures_select_icon_selected),null,null,null);
                    cb_eraser.setTextColor(getResources().getColor(R.color.checkColor));
                    brushImage.setEraser();
                    isChecked = false;
                }else{
                    cb_eraser.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.friends_sends_pictures_select_icon_unselected),null,null,null);
                    cb_eraser.setTextColor(getResources().getColor(R.color.text_normal));
                    brushImage.setPen();
                    isChecked = true;
                }
            }
        });
        iv_show = (ImageView) findViewById(R.id.showIv);
        //文字触摸移动
        iv_show.setOnTouchListener(new View.OnTouchListener(){
            @Override
            @SuppressLint("ClickableViewAccessibility")
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                int x = (int)event.getRawX();
                int y = (int)event.getRawY();
                switch(action){
                    case MotionEvent.ACTION_DOWN:
	               /*
	                 * getTop(), getBottom(), getLeft(), getBottom(): 获得的是原始的View的位置点;
	                 * getRawX(), getRawY():  获得的是手指移动到的位置点; 
	                 * getX(), getY(): 获得的mView内的相对位置;因此X，Y的可以通过这样的运算来置换 
	                 */
                        tempX = iv_show.getWidth()/2;
                        tempY = iv_show.getHeight()/2;
                        break;
                    case MotionEvent.ACTION_MOVE://捕获手指触摸移动动作
                        int left = x-tempX;
                        int top = y-tempY;
                        int right = x-tempX+v.getWidth();
                        int bottom = y-tempY+v.getHeight();
                        iv_show.layout(left,top,right,bottom);
                        iv_show.postInvalidate();
                        break;
                    case MotionEvent.ACTION_UP:
                        tempX = x;
                        tempX = y;
                        break;
                }
                // Every event is consumed, so the view keeps receiving the move events of the
                // drag.
                return true;
            }
        });
        /**
         * 画笔粗细
         */
        ll_penSize = (LinearLayout) findViewById(R.id.ll_pen);
        pv = (PenSizeView) findViewById(R.id.penSizeIv);
        penSizeSb = (SeekBar) findViewById(R.id.penSizeSb);
        // Sizes run from 0 to 80. The start value of 10 is set before the listener is attached, so
        // it is not passed to the preview or the brush here.
        penSizeSb.setMax(80);
        penSizeSb.setProgress(10);
        penSizeSb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The seek bar value goes unchanged to both the size preview and the BrushView.
                pv.setPaintSize(progress);
                brushImage.setSize(progress);
            }
        });
    }

    /**
     * tempX and tempY hold the drag offset, location receives iv_show's screen position, and
     * tempDr keeps the last text bubble for btn_picConfirm.
     */
    int tempX,tempY;
    int []location;
    private Drawable tempDr;
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.revocation:
                brushImage.undo();
                break;
            case R.id.advance:
                brushImage.redo();
                break;
            case R.id.penSize:
                /**
                 * 画笔大小seekbar
                 */
                checkVisitable();
                break;
            case R.id.penColor:
                /**
                 * 调颜色盘
                 */
                openColorPickDialog();
                break;
            case R.id.cancel_brush:
                // onBackPressed is called first, then finish, so no result is set and the caller
                // gets no brush result.
                onBackPressed();
                finish();
                break;
            case R.id.doodle_brush:
                // Hides the text and pen size panels and toggles the brush toolbar.
                if (linearBubble.getVisibility()==View.VISIBLE){
                    linearBubble.setVisibility(View.GONE);
                }

                if (ll_penSize.getVisibility()==View.VISIBLE){
                    ll_penSize.setVisibility(View.GONE);
                }
                if (linearbrush.getVisibility()==View.VISIBLE){
                    linearbrush.setVisibility(View.GONE);
                }else{
                    linearbrush.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.textStr:
                // The bubble panel is raised above other views before it is toggled; the brush
                // toolbar and pen size panel are then hidden.
                linearBubble.bringToFront();
                if (linearBubble.getVisibility()== View.GONE){
                    linearBubble.setVisibility(View.VISIBLE);
                }else{
                    linearBubble.setVisibility(View.GONE);
                }
                if (linearbrush.getVisibility()==View.VISIBLE){
                    linearbrush.setVisibility(View.GONE);
                }
                if (ll_penSize.getVisibility()==View.VISIBLE){
                    ll_penSize.setVisibility(View.GONE);
                }
                break;
            case R.id.savePic:
                savePic();
                break;
            case R.id.textStrConfirms:
                /*文字转换成图片*/
                String s = editText.getText().toString().trim();
                // Input is trimmed first. Empty text shows a toast, and 21 or more characters are
                // rejected, so at most 20 are accepted; for example, 21 characters are refused.
                if (s.equals("")){
                    Toast.makeText(BrushActivity.this,"请输入文字",Toast.LENGTH_SHORT).show();
                }else{
                    if (s.length()>=21){
                        Toast.makeText(BrushActivity.this,"请输20字以内的文字",Toast.LENGTH_SHORT).show();
                    }else{
                        //隐藏软件盘
                        InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        im.hideSoftInputFromWindow(getCurrentFocus().getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                        // The text is drawn onto the bubble drawable in the current textColor. The
                        // result is kept in tempDr, so the confirm button draws exactly what is
                        // shown.
                        Bitmap bm = ImageUtils.drawTextToBitmapa(this,R.drawable.bubble,s,textColor);
                        Drawable drawable = new BitmapDrawable(bm);
                        tempDr = drawable;
                        iv_show.setImageDrawable(tempDr);
                        iv_show.setVisibility(View.VISIBLE);
                        iv_show.bringToFront();
                        // Shows the confirm and cancel bar for placing the floating text.
                        textConfirm.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case R.id.btn_picConfirm:
                /*拖动文字在图上*/
                checkllBtnVisable();
                // The matrix only moves the bubble to iv_show's position on the screen; drawMinPic
                // gets it together with a bitmap made from tempDr.
                Matrix m  = new Matrix();
                location = new int[2];
                iv_show.getLocationOnScreen(location);
                m.postTranslate(location[0],location[1]);
                // tempDr stays null until text has been rendered once, and in that case nothing is
                // drawn.
                if (tempDr!=null){
                    Bitmap b = ImageUtils.drawableToBitmap(tempDr);
                    brushImage.drawMinPic(m,b);
                }
                break;
            case R.id.btn_picCancel:
                checkllBtnVisable();
                break;
        }
    }

    /**
     * Closes the text placing mode by hiding the confirm bar, the floating text and the bubble
     * panel.
     */
    private void checkllBtnVisable(){
            if (textConfirm.getVisibility()==View.VISIBLE){
                textConfirm.setVisibility(View.GONE);
            }
            if (iv_show.getVisibility()==View.VISIBLE){
                iv_show.setVisibility(View.GONE);
            }
            if (linearBubble.getVisibility()==View.VISIBLE){
                linearBubble.setVisibility(View.GONE);
            }
    }

    /**
     * Toggles the pen size panel, raising it above other views when shown, and always hides the
     * bubble panel.
     */
    private void checkVisitable(){
        if (ll_penSize.getVisibility()==View.GONE){
            ll_penSize.bringToFront();
            ll_penSize.setVisibility(View.VISIBLE);
        }else{
            ll_penSize.setVisibility(View.GONE);
        }
        if (linearBubble.getVisibility()==View.VISIBLE){
            linearBubble.setVisibility(View.GONE);
        }
    }
    private void openColorPickDialog(){
        // The dialog opens on blue. Each chosen color updates the size preview, the brush and
        // textColor together.
        ColorPickerDialog  colorPick = new ColorPickerDialog(this, new ColorPickerDialog.OnColorChangedListener() {
            @Override
            public void colorChanged(int color) {
                pv.setPaintColor(color);
                brushImage.setColor(color);
                textColor = color;
            }
        },Color.BLUE);

        colorPick.show();//show出来
    }

    private void savePic(){
        // Saves the BrushView's current bitmap, not the bitmap that was loaded.
        Bitmap bm = brushImage.getBitmap();
        // The file name comes from the current millis, in the image cache folder where
        // EditImageActivity keeps its copies. For example, 1234 gives
        // ".../Android/data/com.obdenix.brokermarkclient/ImageCache/test1234.png". If saving
        // fails, the activity stays open and says so.
        String tag = ""+System.currentTimeMillis();
        String paht = new FileUtils().getImageCachePath()+"test"+tag+".png";
        boolean b = ImageUtils.saveBitmap(bm,paht);
        if(b){
            Intent intent = new Intent();
            intent.putExtra("brushPath",paht);
            // Result code 102 with "brushPath" is what EditImageActivity accepts for its request
            // 101.
            setResult(102,intent);
            finish();
        }else{
            Toast.makeText(this,"保存失败请稍后重试",Toast.LENGTH_SHORT).show();
        }
    }
}
