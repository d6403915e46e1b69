/*
 * Previews a list of image paths passed in the intent, one per ViewPager page, and lets the user
 * pick an installed app from a dialog. onCreate looks up views in define(), then operation()
 * styles the bottom bar, reads the paths and attaches ViewImageAdapter, and initListener() keeps
 * the page counter in step with swipes. Tapping the edit label opens a grid of installed apps,
 * filtered by getInstallAppInfo(), unless the 'persist' preference has been saved as true.
 * Selection state in that grid is shared through isclick, lastApp, listMapView and zeroList.
 */
package com.obdenix.brokermarkclient.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.fragment.PreviewFileImageFragment;
import com.obdenix.brokermarkclient.systemUtil.ExitApplication;
import com.obdenix.brokermarkclient.tool.Tool;
import com.obdenix.brokermarkclient.util.bean.AppInfo;
import com.obdenix.brokermarkclientv2.presentation.ui.base.BaseMVPFragmentActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Preview the selected image file
 *
 */
/*
 * com.obdenix.brokermarkclient.activity.PreviewFileImage.java
 */
@SuppressWarnings("ALL")
public class PreviewFileImage extends BaseMVPFragmentActivity implements View.OnClickListener {

    private static final String TAG = PreviewFileImage.class.getSimpleName();
    // Image path collection
    private ArrayList<String> imgUrls;
    // Return
    private TextView chat_image_preview_back;
    // Editing
    private TextView tv_chat_compile;
    // Send images
    private TextView chat_send_image;

    private TextView tv_collect;

    private TextView tv_chat_more;

    // Currently selected image points
    private TextView tv_chat_preview;

    /**
     * Pages through the images; ViewImageAdapter builds each page and the page listener updates
     * tv_chat_preview.
     */
    private ViewPager viewpager;


    @SuppressWarnings("deprecation")

    // Image quality
    private TextView preview_send_image_size;
    // Sending pictures is the arrow mark
    private ImageView image_size_view;
    private RelativeLayout relative_bottom;

    private ViewImageAdapter adapter;

    /**
     * The private 'config' preferences, where the grid dialog writes the 'persist' and 'appName'
     * keys.
     */
    private SharedPreferences sp;

    private ToggleButton preview_selector;


    /**
     * Installed apps shown in the chooser grid, refilled by getInstallAppInfo() each time the
     * dialog opens; grid positions index into this list.
     */
    ArrayList<AppInfo> appList = new ArrayList<AppInfo>();
    private AlertDialog dialog;
    /**
     * Toggle for the grid: true means the next tap on the current app selects it, false means the
     * next tap on it clears the selection. Tapping an app other than the one in lastApp sets it
     * back to true first.
     */
    private boolean isclick = true;
    /**
     * Maps a grid position to the cell view last bound for it, filled in showAppInfo(); the click
     * handler uses it to set and clear highlights on cells other than the one tapped.
     */
    private Map<Integer, View> listMapView = new HashMap<Integer, View>();

    /**
     * Holds at most the one app selected most recently in the grid; its name is compared with the
     * tapped app to detect a switch.
     */
    private List<AppInfo> lastApp;

    /**
     * Holds the clicked view of position 0 when that row is selected, because row 0 is highlighted
     * through the clicked view rather than through listMapView; selecting another app later clears
     * its background through this list.
     */
    private ArrayList<View> zeroList;


    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ExitApplication.getInstance().addActivity(this);
        setContentView(R.layout.preview_image_layout);
        Tool.instance().setCrashHandler(PreviewFileImage.this);
        // define() must run before operation() and initListener(), since both use the view fields
        // it fills.
        define();
        operation();
        // set listener
        initListener();
    }

    /**
     * definition of this class
     */
    public void define() {
        chat_image_preview_back = (TextView) findViewById(R.id.chat_image_preview_back);
        tv_chat_preview = (TextView) findViewById(R.id.tv_chat_preview);
        tv_chat_compile = (TextView) findViewById(R.id.tv_chat_compile);
        preview_send_image_size = (TextView) findViewById(R.id.preview_send_image_size);
        tv_collect = (TextView) findViewById(R.id.tv_collect);
        tv_chat_more = (TextView) findViewById(R.id.tv_chat_more);
        viewpager = (ViewPager) findViewById(R.id.viewpager);
        relative_bottom = (RelativeLayout) findViewById(R.id.relative_bottom);
        sp = getSharedPreferences("config", MODE_PRIVATE);
        preview_selector = (ToggleButton) findViewById(R.id.preview_selector);
        image_size_view = (ImageView) findViewById(R.id.image_size_view);
    }

    /**
     * method name: operation
     * function: set various properties of the control, as well as listeners
     */
    public void operation() {
        // PreviewImageActivity uses the same layout; here the quality toggle and its arrow are
        // hidden and the bottom-bar labels are restyled.
        preview_selector.setVisibility(View.GONE);
        image_size_view.setVisibility(View.GONE);
        relative_bottom.setBackgroundColor(getResources().getColor(R.color.gray_chatFootView));
        chat_image_preview_back.setOnClickListener(this);
        tv_chat_compile.setOnClickListener(this);
        tv_chat_compile.setText(getString(R.string.openOtherApplication));
        tv_chat_compile.setTextSize(18f);
        tv_chat_compile.setTextColor(getResources().getColor(R.color.gray_chatFootView_line));
        preview_send_image_size.setText(getString(R.string.transmit));
        preview_send_image_size.setTextSize(18f);
        preview_send_image_size.setTextColor(getResources().getColor(R.color.gray_chatFootView_line));
        tv_collect.setVisibility(View.VISIBLE);
        tv_collect.setText(getString(R.string.menu_item6));
        tv_collect.setTextColor(getResources().getColor(R.color.gray_chatFootView_line));
        tv_chat_more.setVisibility(View.VISIBLE);
        tv_chat_more.setText(getString(R.string.theMore));
        tv_chat_more.setTextColor(getResources().getColor(R.color.gray_chatFootView_line));
        // Get data from an intent
        Intent intent = getIntent();
        // 'selectImgpaths' must be present in the intent: a missing extra gives null and the
        // size() calls below would throw.
        imgUrls = intent.getStringArrayListExtra("selectImgpaths");
        // The back label places the number of paths between two fixed Chinese text pieces.
        chat_image_preview_back.setText("已选" + imgUrls.size() + "张");
        // The counter starts on the first page, so three images show 1/3; an empty list would show
        // 1/0.
        tv_chat_preview.setText(1 + "/" + imgUrls.size());
        List<Fragment> listFragement = new ArrayList<Fragment>();
        for (int i = 0; i < imgUrls.size(); i++) {
            Fragment fragment = new Fragment();
            listFragement.add(fragment);
        }
        // The adapter reads imgUrls whenever it builds a page or counts them, so imgUrls must be
        // set before this point.
        adapter = new ViewImageAdapter(getSupportFragmentManager());
        viewpager.setAdapter(adapter);
    }

    /**
     * Initialize the event listener
     */
    @SuppressWarnings("deprecation")
    public void initListener() {
        // setOnPageChangeListener replaces any earlier listener on the pager rather than adding
        // another one.
        viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int arg0) {
                // Pages are zero-based, so selecting index 2 of 5 shows 3/5.
                tv_chat_preview.setText((arg0 + 1) + "/" + imgUrls.size());
                // Checked before the last-page case, so with a single image only the first-page
                // toast can appear; toasts fire on selection, for example after swiping back to
                // index 0.
                if (arg0 == 0) {
                    Tool.instance().showTextToast(PreviewFileImage.this, getResources().getString(R.string.alreadyFirstPage));
                } else if (arg0 == imgUrls.size() - 1) {
                    Tool.instance().showTextToast(PreviewFileImage.this, getResources().getString(R.string.alreadyLastPage));
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
    }


    @SuppressWarnings({"deprecation", "NewApi"})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.chat_image_preview_back:

                onBackPressed();
                finish();
                // The transition override comes after finish() so that it applies to this closing
                // transition.
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);

                break;
            case R.id.tv_chat_compile:
                // Once 'persist' has been saved by the dialog's always button, a tap on this label
                // does nothing.
                boolean isPersist = sp.getBoolean("persist", false);
                if (!isPersist) {
                    // If the application is not set
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    View view = LayoutInflater.from(this).inflate(R.layout.alterdialog_layout, null);
                    // Calling third-party application instances
                    GridView gv_showApp = (GridView) view.findViewById(R.id.gridview);
                    // Just a button
                    final Button bt_onlyOneTime = (Button) view.findViewById(R.id.bt_onlyOneTime);
                    // Both buttons stay disabled until an app in the grid is selected, and are
                    // disabled again when that selection is cleared.
                    bt_onlyOneTime.setEnabled(false);
                    // always on
                    final Button bt_presist = (Button) view.findViewById(R.id.bt_presist);
                    bt_presist.setEnabled(false);
                    // appList must be refilled before the grid adapter below reads its size.
                    getInstallAppInfo();
                    gv_showApp.setAdapter(new BaseAdapter() {
                        private HolderGroup holder;

                        @Override
                        public int getCount() {
                            return appList != null ? appList.size() : 0;
                        }

                        @Override
                        public Object getItem(int position) {
                            return appList.get(position);
                        }

                        @Override
                        public long getItemId(int position) {
                            return position;
                        }

                        @Override
                        public View getView(final int position, View convertView,
                                            ViewGroup parent) {
                            // Cells are recycled: a new view gets a holder stored as its tag, a
                            // reused one gets its holder back, and holder is then shared with
                            // showAppInfo() and init() through the field.
                            if (convertView == null) {
                                convertView = LayoutInflater.from(PreviewFileImage.this).inflate(R.layout.gridview_adapter, null);
                                holder = new HolderGroup();
                                // to initialize
                                init(convertView);
                                convertView.setTag(holder);
                            } else {
                                holder = (HolderGroup) convertView.getTag();
                            }
                            // Also records this cell in listMapView, so the map holds the view
                            // last bound for each position.
                            showAppInfo(position, convertView);
                            // A new click listener is attached on every bind, so the captured
                            // position matches the row the cell now shows.
                            convertView.setOnClickListener(new View.OnClickListener() {

                                @SuppressWarnings("deprecation")
                                @Override
                                public void onClick(View v) {
                                    final AppInfo appInfo = appList.get(position);
                                    // Tapping an app other than the one last selected resets
                                    // isclick, so the tap selects it instead of clearing it.
                                    if (lastApp != null) {
                                        String appName = lastApp.get(0).getAppName();
                                        String appName2 = appInfo.getAppName();
                                        if (!appName.equals(appName2)) {
                                            isclick = true;
                                        }
                                    }

                                    // v2 ends up holding the stored view of the latest index that
                                    // differs from the tapped position, and is used to clear other
                                    // cells' highlights.
                                    View v2 = null;
                                    for (int i = 0; i < appList.size(); i++) {
                                        AppInfo appInfo2 = appList.get(i);
                                        // view is the stored cell for the tapped position; it does
                                        // not change with i.
                                        View view = listMapView.get(position);
                                        if (i != position) {
                                            v2 = listMapView.get(new Integer(i));
                                        }
                                        // Rows are matched by app name, so this branch runs for
                                        // the tapped row and for any other row with the same name.
                                        if (appInfo2.getAppName().equals(appInfo.getAppName())) {
                                            if (isclick) {
                                                // Row 0 is highlighted through the clicked view v
                                                // and remembered in zeroList; other rows are
                                                // highlighted through their stored view.
                                                if (i == 0) {
                                                    v.setBackgroundColor(getResources().getColor(R.color.transblack1));
                                                    if (zeroList == null) {
                                                        zeroList = new ArrayList<View>();
                                                    } else {
                                                        zeroList.clear();
                                                    }
                                                    zeroList.add(v);
                                                } else {
                                                    view.setBackgroundColor(getResources().getColor(R.color.transblack1));
                                                }
                                                bt_onlyOneTime.setEnabled(true);
                                                bt_presist.setEnabled(true);
                                                bt_onlyOneTime.setTextColor(getResources().getColor(R.color.black));
                                                bt_presist.setTextColor(getResources().getColor(R.color.black));
                                                // The next tap on this same app falls into the
                                                // clearing branch.
                                                isclick = false;
                                                if (lastApp != null) {
                                                    lastApp.clear();
                                                } else {
                                                    lastApp = new ArrayList<AppInfo>();
                                                }
                                                // lastApp is cleared first, so it never holds more
                                                // than the one selected app.
                                                lastApp.add(appInfo);
                                            } else {
                                                // A second tap on the selected app clears its
                                                // highlight and disables both buttons again.
                                                isclick = true;
                                                bt_onlyOneTime.setEnabled(false);
                                                bt_presist.setEnabled(false);
                                                bt_onlyOneTime.setTextColor(getResources().getColor(R.color.gray));
                                                bt_presist.setTextColor(getResources().getColor(R.color.gray));
                                                if (i == 0) {
                                                    v.setBackgroundColor(getResources().getColor(R.color.transparent));
                                                } else {
                                                    view.setBackgroundColor(getResources().getColor(R.color.transparent));
                                                }
                                            }
                                        } else {
                                            // Rows with another name lose any highlight: row 0
                                            // through the view kept in zeroList, the others
                                            // through v2.
                                            if (i == 0) {
                                                // The first item's view is only known once it has been selected
                                                if (zeroList != null && !zeroList.isEmpty()) {
                                                    View view2 = zeroList.get(0);
                                                    view2.setBackgroundColor(getResources().getColor(R.color.transparent));
                                                }
                                            } else {
                                                if (v2 != null) {
                                                    v2.setBackgroundColor(getResources().getColor(R.color.transparent));
                                                }
                                            }
                                        }
                                    }
                                    // The two button listeners are attached again on each tap, so
                                    // they capture the appInfo tapped last.
                                    bt_onlyOneTime.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                        }
                                    });
                                    bt_presist.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            //记录程序  appName
                                            SharedPreferences.Editor edit = sp.edit();
                                            edit.putBoolean("persist", true);
                                            edit.putString("appName", appInfo.getAppName());
                                            edit.commit();
                                        }
                                    });
                                }
                            });
                            return convertView;
                        }

                        private void showAppInfo(final int position,
                                                 View convertView) {
                            final AppInfo appInfo = appList.get(position);
                            holder.iv_appIcon.setImageDrawable(appInfo.getAppIcon());
                            holder.tv_appName.setText(appInfo.getAppName());
                            listMapView.put(position, convertView);
                        }

                        private void init(View convertView) {
                            holder.iv_appIcon = (ImageView) convertView.findViewById(R.id.imageView);
                            // The icon size is fixed at 100 by 100 pixels, not density-independent
                            // units.
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(100, 100);
                            holder.iv_appIcon.setLayoutParams(params);
                            holder.tv_appName = (TextView) convertView.findViewById(R.id.textView);
                        }

                        class HolderGroup {
                            private ImageView iv_appIcon;
                            private TextView tv_appName;
                        }
                    });
                    // The grid view is attached with wrap-content size after show() rather than
                    // being set through the builder.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT);
                    dialog = builder.create();
                    dialog.show();
                    dialog.addContentView(view, params);
                }
                break;
        }
    }


    /**
     * Rebuilds appList from every installed package (flags 0), keeping only apps whose label
     * contains one of four fixed substrings; AppInfo's equals decides which duplicates are
     * skipped. The label and icon are loaded for every package before the filter runs, so the cost
     * grows with the number of installed packages.
     */
    private void getInstallAppInfo() {
        List<PackageInfo> packages = getPackageManager().getInstalledPackages(0);
        if (appList != null) {
            appList.clear();
        }
        for (PackageInfo packageInfo : packages) {
            //APP version
            int versionCode = packageInfo.versionCode;
            //app version name
            String versionName = packageInfo.versionName;
            String packageName = packageInfo.packageName;
            String appName = packageInfo.applicationInfo.loadLabel(getPackageManager()).toString();
            String appInstallTime = Tool.instance().getDateToMonth(packageInfo.lastUpdateTime);
            Drawable appIcon = packageInfo.applicationInfo.loadIcon(getPackageManager());
            if (appName.contains("QQ") || appName.contains("微信") || appName.contains("图库") || appName.contains("微博")) {
                final AppInfo appInfo = new AppInfo(versionCode, appName, versionName, packageName, appInstallTime, appIcon);
                if (!appList.contains(appInfo)) {
                    appList.add(appInfo);
                }
            }
        }
    }


    /**
     * Builds one PreviewFileImageFragment per path. FragmentPagerAdapter calls getItem only when
     * no fragment exists yet for a position, and it keeps the fragments it creates in the fragment
     * manager.
     */
    private class ViewImageAdapter extends FragmentPagerAdapter {

        public ViewImageAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(final int position) {
            PreviewFileImageFragment gif = new PreviewFileImageFragment();
            gif.setImagePath(imgUrls.get(position));
            gif.setViewPager(viewpager);
            return gif;
        }

        @Override
        public int getCount() {
            // The page count follows imgUrls, so changing that list requires notifying the
            // adapter.
            return imgUrls.size();
        }
    }

}
