/*
 * Shows one analyst's detail screen, filling it from the launching Intent and from a detail record
 * fetched over the network. onCreate runs three steps in order: findViewById binds the views and
 * opens a progress dialog, showView fills names and the avatar from the extras and starts
 * IsAnalystTask, and initAddListener wires the back button and three navigation links. The task's
 * result is parsed into the shared map field. Its callback fills or hides the contact and research
 * fields and then dismisses the dialog; the navigation links later read map for the analyst's id
 * and name.
 */
package com.obdenix.brokermarkclient.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.artifex.mupdfdemo.AsyncTask;
import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.dao.Xcf;
import com.obdenix.brokermarkclient.tool.Tool;
import com.obdenix.brokermarkclient.util.HttpUtil;
import com.obdenix.brokermarkclient.util.JsonConvertor;
import com.obdenix.brokermarkclient.util.UserHabit;
import com.obdenix.brokermarkclient.util.bean.CircleImageLoader;

import java.util.Map;

public class AnalystIsAnalystActivity extends com.obdenix.brokermarkclientv2.controllers.activity.BaseActivity
        implements View.OnClickListener {

    private ImageView imageView_back1, analystDetailsImageHead;
    private TextView btn_go1, btn_go2, btn_go3, analystDetailsTitleName, analystDetailsExperience, analystDetailStactics, analystDetailsPhone, analystDetailsIphone, analystDetailsBusiness;
    private Dialog dialog;
    /**
     * Detail record parsed from the server response; stays null until IsAnalystTask's callback
     * assigns it, and the three link handlers read it.
     */
    private Map<String, Object> map;
    private TextView analyst_details_business_text, analyst_details_email_text, analyst_details_experience_text, analyst_details_group_text, analyst_details_iphone_text, analyst_details_phone2_text, analyst_details_phone_text, analyst_details_position_text, analyst_details_tactics_text;
    private TextView analystDetailsEmail, analystDetailsName, analystDetailsBrokerName, analystDetailsPosition, analystDetailsNewReport, analystDetailsStock, analystDetailsAllReport, analystDetailsGroup, analystDetailsPhone2, division_text;
    private Typeface font;
    /**
     * Set only when the screen is opened with type 1.
     */
    private Xcf xcf;
    /**
     * Built with the activity as context; showView replaces it with one built from the application
     * context.
     */
    private CircleImageLoader imageLoader = new CircleImageLoader(this);
    /**
     * A single reused Toast, so a new message replaces the one on screen instead of queuing behind
     * it.
     */
    private Toast mToast;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before showView and initAddListener, because both dereference the view fields
        // it assigns.
        findViewById();
        showView();
        initAddListener();
    }

    /**
     * Chooses how to fill the header from the integer extra "type". Type 1 carries a serialized
     * Xcf, and type 2 carries separate string extras. Any other value, including the default 0
     * when the extra is absent, matches neither branch, so no text is set and no request is sent.
     */
    private void showView() {
        imageLoader = new CircleImageLoader(getApplicationContext());
        Intent intent = getIntent();
        int types = intent.getIntExtra("type", 0);
        if (types == 1) {
            // The cast only succeeds if the sender put an Xcf under "xcf"; a missing extra leaves
            // xcf null and skips both blocks below.
            xcf = (Xcf) intent.getSerializableExtra("xcf");
            if (xcf != null) {
                analystDetailsName.setText(xcf.getAnalystName());
                analystDetailsBrokerName.setText(xcf.getBrokerName());
                analystDetailsTitleName.setText(xcf.getAnalystName() + " 的详细资料");
                analystDetailsNewReport.setText(xcf.getAnalystName() + "的最新研报");
                analystDetailsStock.setText(xcf.getAnalystName() + "的覆盖股票");
                analystDetailsAllReport.setText("查询" + xcf.getAnalystName() + "的全部报告");
                // 头像显示
                if (xcf.getAnalyst().isPic()) {
                    // The avatar URL is the image prefix plus the analyst id plus ".gif"; for id
                    // "123" the last segment is "123.gif".
                    String downPath = HttpUtil.ANALYST_IMAGE_URL + xcf.getAnalystId() + ".gif";
                    imageLoader.DisplayImage(downPath, analystDetailsImageHead, true);
                } else {
                    // Without a picture, the bundled default head is drawn with 5-pixel rounded
                    // corners by getRoundCornerImage.
                    Bitmap defaultHead = BitmapFactory.decodeResource(getApplicationContext().getResources(), R.drawable.head);
                    analystDetailsImageHead.setImageBitmap(getRoundCornerImage(defaultHead, 5));
                }
                //职位
                if (xcf.getAnalyst().getPosition() == null) {
                    analystDetailsPosition.setVisibility(View.GONE);
                    analyst_details_position_text.setVisibility(View.GONE);
                } else {
                    analystDetailsPosition.setText(xcf.getAnalyst().getPosition());
                }
                // Only the value views are hidden here, not their labels. The detail callback
                // later sets their text but never makes them visible again, so for this case they
                // stay hidden even when the response has data.
                if (!xcf.getAnalyst().isXcf()) {
                    analystDetailsBusiness.setVisibility(View.GONE);
                    analystDetailsExperience.setVisibility(View.GONE);
                    analystDetailStactics.setVisibility(View.GONE);
                    analystDetailsPhone.setVisibility(View.GONE);
                    analystDetailsIphone.setVisibility(View.GONE);
                    analystDetailsEmail.setVisibility(View.GONE);
                }
            }
            if (xcf != null) {
                IsAnalystTask task = new IsAnalystTask();
                // The request URL is the details prefix with the analyst id appended.
                task.execute(HttpUtil.ANALYST_DETAILS_URL + xcf.getAnalystId());
            }
        }
        // Type 2 reads plain string extras and calls pon.equals and pic.equals on them directly,
        // so the sender must supply "position" and "pic".
        if (types == 2) {
            String id = intent.getStringExtra("ID");
            String name = intent.getStringExtra("name");
            String brokerName = intent.getStringExtra("brokerName");
            String pic = intent.getStringExtra("pic");
            String pon = intent.getStringExtra("position");
            analystDetailsName.setText(name);
            analystDetailsBrokerName.setText(brokerName);
            //职位
            if (!pon.equals("")) {
                analystDetailsPosition.setText(pon);
            } else {
                analystDetailsPosition.setVisibility(View.GONE);
                analyst_details_position_text.setVisibility(View.GONE);
            }
            analystDetailsTitleName.setText(name + " 的详细资料");
            analystDetailsNewReport.setText(name + "的最新研报");
            analystDetailsStock.setText(name + "的覆盖股票");
            analystDetailsAllReport.setText("查询" + name + "的全部报告");
            // Here the request is started before the avatar is set, but the result only arrives in
            // the task's callback either way.
            IsAnalystTask task = new IsAnalystTask();
            task.execute(HttpUtil.ANALYST_DETAILS_URL + id);
            //头像
            if (pic.equals("true")) {
                String downPath = HttpUtil.ANALYST_IMAGE_URL + id + ".gif";
                imageLoader.DisplayImage(downPath, analystDetailsImageHead, true);
            } else {
                Bitmap defaultHead = BitmapFactory.decodeResource(getApplicationContext().getResources(), R.drawable.head);
                analystDetailsImageHead.setImageBitmap(getRoundCornerImage(defaultHead, 5));
            }
        }

    }

    /**
     * Besides binding views, this sets the icon font on the three "go" labels and opens the modal
     * progress dialog that IsAnalystTask later dismisses.
     */
    private void findViewById() {
        // Loads the icon font from assets; each "go" label gets the same string resource, which
        // this font renders.
        font = Typeface.createFromAsset(getAssets(), "fontawesome-webfont.ttf");
        imageView_back1 = (ImageView) findViewById(R.id.imageView_back1);
        analystDetailsImageHead = (ImageView) findViewById(R.id.analyst_details_image1);
        btn_go1 = (TextView) findViewById(R.id.btn_go1);
        btn_go1.setText(getResources().getString(R.string.btn_analyst_go));
        btn_go2 = (TextView) findViewById(R.id.btn_go2);
        btn_go2.setText(getResources().getString(R.string.btn_analyst_go));
        btn_go3 = (TextView) findViewById(R.id.btn_go3);
        btn_go3.setText(getResources().getString(R.string.btn_analyst_go));
        btn_go1.setTypeface(font);
        btn_go2.setTypeface(font);
        btn_go3.setTypeface(font);
        analystDetailsTitleName = (TextView) findViewById(R.id.analyst_details_title_name1);
        analystDetailsExperience = (TextView) findViewById(R.id.analyst_details_experience1);
        analystDetailStactics = (TextView) findViewById(R.id.analyst_details_tactics1);
        analystDetailsPhone = (TextView) findViewById(R.id.analyst_details_phone1);
        analystDetailsIphone = (TextView) findViewById(R.id.analyst_details_iphone1);
        analystDetailsBusiness = (TextView) findViewById(R.id.analyst_details_business);
        analystDetailsEmail = (TextView) findViewById(R.id.analyst_details_email1);
        analystDetailsName = (TextView) findViewById(R.id.analyst_details_name_name1);
        analystDetailsBrokerName = (TextView) findViewById(R.id.analyst_details_brokerName1);
        analystDetailsPosition = (TextView) findViewById(R.id.analyst_details_position1);
        analystDetailsNewReport = (TextView) findViewById(R.id.analyst_details_new_report1);
        analystDetailsStock = (TextView) findViewById(R.id.analyst_details_stock1);
        analystDetailsAllReport = (TextView) findViewById(R.id.analyst_details_all_report1);
        analystDetailsGroup = (TextView) findViewById(R.id.analyst_details_group);
        analystDetailsPhone2 = (TextView) findViewById(R.id.analyst_details_phone2);
        analyst_details_business_text = (TextView) findViewById(R.id.analyst_details_business_text);
        analyst_details_email_text = (TextView) findViewById(R.id.analyst_details_email_text);
        analyst_details_experience_text = (TextView) findViewById(R.id.analyst_details_experience_text);
        analyst_details_phone_text = (TextView) findViewById(R.id.analyst_details_phone_text);
        analyst_details_phone2_text = (TextView) findViewById(R.id.analyst_details_phone2_text);
        analyst_details_iphone_text = (TextView) findViewById(R.id.analyst_details_iphone_text);
        analyst_details_position_text = (TextView) findViewById(R.id.analyst_details_position_text);
        analyst_details_tactics_text = (TextView) findViewById(R.id.analyst_details_tactics_text);
        analyst_details_group_text = (TextView) findViewById(R.id.analyst_details_group_text);
        division_text = (TextView) findViewById(R.id.division_text);
        dialog = Tool.instance().showRoundProcessDialog(this);
        // Touches outside the dialog are ignored, so it stays up until the request finishes or
        // fails.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        // For a public user the two sections with ids linear1 and linear3 are removed from the
        // layout.
        if (UserHabit.getHostUserInfo().isPublicUser()) {
            findViewById(R.id.linear1).setVisibility(View.GONE);
            findViewById(R.id.linear3).setVisibility(View.GONE);
        }
    }

    private void initAddListener() {
        imageView_back1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The overridden onBackPressed cancels any pending toast before normal back
                // handling, and finish then closes this screen.
                onBackPressed();
                AnalystIsAnalystActivity.this.finish();
            }

        });
        //最新研报
        analystDetailsNewReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AnalystIsAnalystActivity.this, AnalystNewReportActivity.class);
                // Id and name come from the fetched map, not from the Intent, so this link depends
                // on the detail response having arrived.
                String alsId = Tool.instance().getString(map.get("ANALYSTID"));
                String alsName = Tool.instance().getString(map.get("ANALYSTNAME"));
                Bundle bundle = new Bundle();
                bundle.putString("alsId", alsId);
                bundle.putString("ANALYSTNAME", alsName);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        //覆盖股票
        analystDetailsStock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AnalystIsAnalystActivity.this, AnalystCoverStockActivity.class);
                String alsId = Tool.instance().getString(map.get("ANALYSTID"));
                String alsName = Tool.instance().getString(map.get("ANALYSTNAME"));
                Bundle bundle = new Bundle();
                bundle.putString("alsId", alsId);
                bundle.putString("ANALYSTNAME", alsName);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        // Same pattern as the two links above, opening the all-reports screen with the analyst's
        // id and name.
        analystDetailsAllReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AnalystIsAnalystActivity.this, AnalystAllReportActivity.class);
                String alsId = Tool.instance().getString(map.get("ANALYSTID"));
                String alsName = Tool.instance().getString(map.get("ANALYSTNAME"));
                Bundle bundle = new Bundle();
                bundle.putString("alsId", alsId);
                bundle.putString("ANALYSTNAME", alsName);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    /**
     * Fetches the analyst detail in the background and applies it to the views. The result string
     * is handed on to onPostExecute, where null means failure.
     */
    private class IsAnalystTask extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... params) {
            String result = null;
            try {
                // Only params[0] is used: the full details URL built in showView.
                result = HttpUtil.getPostRequest(AnalystIsAnalystActivity.this, params[0], null, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            if (result != null) {
                // The detail fields sit in a nested "analystDetail" object inside the response,
                // which getMapInMap extracts into map.
                map = JsonConvertor.getMapInMap(result, "analystDetail");
                // The view updates are posted to the UI thread. Each of the eight fields below
                // follows one rule: a null entry hides both the value and its label, and anything
                // else is converted with Tool.getString and shown.
                AnalystIsAnalystActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        //研究行业
                        if (map.get("RESEARCHINDUSTRYNAME") == null) {
                            analystDetailsBusiness.setVisibility(View.GONE);
                            analyst_details_business_text.setVisibility(View.GONE);
                        } else {
                            analystDetailsBusiness.setText(Tool
                                    .instance()
                                    .getString(
                                            map.get("RESEARCHINDUSTRYNAME")));
                        }
                        // 从业经验
                        if (map.get("ANALYSTDESC") == null) {
                            analystDetailsExperience.setVisibility(View.GONE);
                            analyst_details_experience_text.setVisibility(View.GONE);
                        } else {
                            analystDetailsExperience.setText(Tool.instance().getString(map.get("ANALYSTDESC")));
                        }
                        //研究区域
                        if (map.get("AREAFORRESEARCH") == null) {
                            analystDetailStactics.setVisibility(View.GONE);
                            analyst_details_tactics_text.setVisibility(View.GONE);
                        } else {
                            analystDetailStactics.setText(Tool.instance().getString(map.get("AREAFORRESEARCH")));
                        }
                        //座机
                        if (map.get("PHONE1") == null) {
                            analystDetailsPhone.setVisibility(View.GONE);
                            analyst_details_phone_text.setVisibility(View.GONE);
                        } else {
                            analystDetailsPhone.setText(Tool.instance().getString(map.get("PHONE1")));
                        }
                        //手机
                        if (map.get("MOBILE") == null) {
                            analystDetailsIphone.setVisibility(View.GONE);
                            analyst_details_iphone_text.setVisibility(View.GONE);
                        } else {
                            analystDetailsIphone.setText(Tool.instance().getString(map.get("MOBILE")));
                        }
                        //邮箱
                        if (map.get("EMAIL") == null) {
                            analystDetailsEmail.setVisibility(View.GONE);
                            analyst_details_email_text.setVisibility(View.GONE);
                        } else {
                            analystDetailsEmail.setText(Tool.instance().getString(map.get("EMAIL")));
                        }
                        //部门
                        if (map.get("DEPARTMENT") == null) {
                            analystDetailsGroup.setVisibility(View.GONE);
                            analyst_details_group_text.setVisibility(View.GONE);
                        } else {
                            analystDetailsGroup.setText(Tool.instance().getString(map.get("DEPARTMENT")));
                        }
                        //第二座机
                        if (map.get("PHONE2") == null) {
                            analystDetailsPhone2.setVisibility(View.GONE);
                            analyst_details_phone2_text.setVisibility(View.GONE);
                        } else {
                            analystDetailsPhone2.setText(Tool.instance().getString(map.get("PHONE2")));
                        }

                        // The divider is hidden only when the phone, mobile and email value views
                        // are all GONE, whether from null entries here or from the type 1 hiding
                        // earlier.
                        if (analystDetailsPhone.getVisibility() == View.GONE
                                && analystDetailsIphone.getVisibility() == View.GONE
                                && analystDetailsEmail.getVisibility() == View.GONE
                                && analystDetailsEmail.getVisibility() == View.GONE) {
                            division_text.setVisibility(View.GONE);
                        }
                    }
                });
                // The dialog is dismissed only while the activity is not finishing. This call runs
                // on the task's thread, so it may happen before the posted view updates above have
                // run.
                if (!isFinishing()) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            } else {
                // On failure the user sees a toast, the dialog is closed and the screen is left
                // through onBackPressed and finish.
                showToast("网络连接失败，请返回重试");
                if (dialog != null) {
                    dialog.dismiss();
                }
                onBackPressed();
                AnalystIsAnalystActivity.this.finish();
            }
        }
    }

    @Override
    protected int initLayoutInflater() {
        return R.layout.layout_is_analyst_details;
    }

    /**
     * This screen has no separate parameter step; all Intent handling happens in showView.
     */
    @Override
    protected void initParam() {

    }

    /**
     * This screen has no separate view step; views are bound in findViewById, called from
     * onCreate.
     */
    @Override
    protected void initView() {

    }

    @Override
    public void showToast(String content) {
        if (mToast == null) {
            mToast = Toast.makeText(this, content, Toast.LENGTH_SHORT);
        } else {
            mToast.setText(content);
            mToast.setDuration(Toast.LENGTH_SHORT);
        }
        mToast.show();
    }

    @Override
    public void onBackPressed() {
        // Cancelling first removes a failure toast still on screen when the user leaves.
        cancelToast();
        super.onBackPressed();
    }

    public void cancelToast() {
        if (mToast != null) {
            mToast.cancel();
        }
    }

    /**
     * Returns a new ARGB_8888 copy of bitmap with corners of radius roundPixels made transparent;
     * the input is not modified. It draws an opaque rounded rectangle the size of the bitmap, then
     * draws the bitmap over it in SRC_IN mode. For a 100x100 head with radius 5, only pixels
     * inside the rounded rectangle keep their colour, and the four corner arcs become transparent.
     */
    public static Bitmap getRoundCornerImage(Bitmap bitmap, int roundPixels) {
        // ARGB_8888 gives an alpha channel, so the cut-off corners can be transparent.
        Bitmap roundConcerImage = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(roundConcerImage);
        Paint paint = new Paint();
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        RectF rectF = new RectF(rect);
        paint.setAntiAlias(true);
        // The rounded rectangle acts as the mask; its colour does not matter because SRC_IN keeps
        // only the destination's alpha.
        canvas.drawRoundRect(rectF, roundPixels, roundPixels, paint);
        // SRC_IN keeps source pixels only where the destination is already drawn, so the bitmap is
        // clipped to the rounded shape.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // A null source rect draws the whole bitmap into a destination rect of the same size, so
        // no scaling happens.
        canvas.drawBitmap(bitmap, null, rect, paint);
        return roundConcerImage;
    }
}
