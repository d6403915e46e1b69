/*
 * Gathers the app's helpers as instance methods on one lazily created shared object. They cover
 * date text built from millisecond values, size and colored-text formatting, screen and resource
 * lookups, and toasts and dialogs (several of which are moved onto the main thread). They also
 * cover system queries, SQLite records of downloaded files and the flow that starts attachment
 * downloads. Most date output goes through a private formatter that turns bad input into an empty
 * string, and parsing goes through getTime, which tries several patterns in turn. Downloads pass
 * through downloadAttach, which puts a main-thread relay handler between Download and the caller's
 * handler. A static task list keeps the same key from being queued twice.
 */
package com.obdenix.brokermarkclient.tool;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.obdenix.brokermarkclient.MyApplication;
import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.util.UserHabit;
import com.obdenix.brokermarkclient.systemUtil.ExitApplication;
import com.obdenix.brokermarkclient.crash.CrashHandler;
import com.obdenix.brokermarkclient.dao.Attachment;
import com.obdenix.brokermarkclient.dao.Reports;
import com.obdenix.brokermarkclient.dao.Reportsdetail;
import com.obdenix.brokermarkclient.db.DatabaseHelper;
import com.obdenix.brokermarkclient.download.Download;
import com.obdenix.brokermarkclient.util.DownloadAsyncTask;
import com.obdenix.brokermarkclient.util.HttpUtil;
import com.obdenix.brokermarkclient.util.JsonConvertor;
import com.obdenix.brokermarkclient.widget.SelectDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.regex.Pattern;

/**
 * 工具类：日期、大小、屏幕、文字、对话框等。与 brokermarkclientv2.utils.Tool 共有的成员由父类提供。
 */
public class Tool extends com.obdenix.brokermarkclientv2.utils.Tool {
    /**
     * Created on the first call to instance without locking; after that every caller shares it,
     * including its progressDialog.
     */
    private static Tool _tool = null;
    /** 正在下载的任务（objid 或标题） */
    private static final List<String> taskList = new ArrayList<String>();
    /**
     * Holds only the dialog shown by the last showProgressBar call; the earlier one is dismissed
     * before a new one is shown.
     */
    private Dialog progressDialog;

    public static Tool instance() {
        if (_tool == null) {
            _tool = new Tool();
        }
        return _tool;
    }

    // ------------------------------------------------------------ 日期

    private String format(String pattern, Object millis) {
        try {
            // millis can be a Long or a numeric String, and toString plus trim handles both, so "
            // 1500 " reads as 1500 ms. A non-number or null throws inside the try and gives an
            // empty string.
            return new SimpleDateFormat(pattern).format(new Date(Long.valueOf(millis.toString().trim())));
        } catch (Exception e) {
            return "";
        }
    }

    /** yyyy-MM-dd HH:mm */
    public String toDateM(String time) {
        return format("yyyy-MM-dd HH:mm", time);
    }

    /** yyyy-MM-dd HH:mm */
    public String gainDateM(String time) {
        return format("yyyy-MM-dd HH:mm", time);
    }

    /** yyyy-MM-dd */
    public String toDateStr(String time) {
        return format("yyyy-MM-dd", time);
    }

    /** HH:mm */
    public String toTimeStr(String time) {
        return format("HH:mm", time);
    }

    /** yyyy/MM/dd */
    public String AnalystDateSlash(String time) {
        return format("yyyy/MM/dd", time);
    }

    /** MM-dd */
    public String toDateRanking(String time) {
        return format("MM-dd", time);
    }

    /** yyyy-MM-dd，统计图按 "-" 拆出年月日 */
    public String toDateDayS(String time) {
        return format("yyyy-MM-dd", time);
    }

    /** yyyy年MM月dd日 */
    public String toDateDayText(String time) {
        return format("yyyy年MM月dd日", time);
    }

    /** 与当前时间比较，如"3分钟前" */
    public String formatDate(Object time) {
        String t = getTime(getString(time));
        // Text that getTime cannot read gives an empty string instead of a parse error.
        return t == null ? "" : compareDates(Long.parseLong(t), "");
    }

    /** 消息时间，如"9:05"、"昨天 9:05"、"星期三"，见 MyDateUtils.formatMsgDate */
    public String formatMsgDate(String date, String pattern) {
        return com.obdenix.brokermarkclientv2.utils.MyDateUtils.instance().formatMsgDate(date, pattern);
    }

    /**
     * 把时间文字转为毫秒数文字：已是数字的原样返回，"yyyy-MM-dd HH:mm:ss"、"yyyy-MM-dd HH:mm"、
     * "yyyy-MM-dd" 形式的按本地时区换算；无法识别时返回 null
     */
    public String getTime(String time) {
        if (time == null) {
            return null;
        }
        String t = time.trim();
        // This check runs before the patterns, so a digit-only string is never read as a date.
        if (t.matches("-?\\d+")) {
            return t;
        }
        // The longest patterns come first because SimpleDateFormat.parse(String) can stop before
        // the end of the text. If "yyyy-MM-dd" were tried first, it would accept a date followed
        // by a time and drop the time. The slash forms are tried last.
        String[] patterns = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd", "yyyy/MM/dd HH:mm:ss", "yyyy/MM/dd"};
        for (String p : patterns) {
            try {
                SimpleDateFormat sdf = new SimpleDateFormat(p);
                // Strict parsing rejects out-of-range fields such as month 13 instead of rolling
                // them over into the next year.
                sdf.setLenient(false);
                return "" + sdf.parse(t).getTime();
            } catch (Exception e) {
                // 试下一种格式
            }
        }
        return null;
    }

    /**
     * There is no try here, so a null format or date text throws to the caller, unlike getLong.
     */
    public String getTime(SimpleDateFormat format, long time) {
        return format.format(new Date(time));
    }

    public long getLong(SimpleDateFormat format, String time) {
        try {
            return format.parse(time).getTime();
        } catch (Exception e) {
            // Any failure, including null text or a null format, returns 0, which callers cannot
            // tell apart from the zero instant.
            return 0;
        }
    }

    /** "yyyy-MM-dd" 转毫秒，失败为 0 */
    public long getTimeLong(String date) {
        // Delegates to the inherited two-argument getTimeLongS with the date-only pattern.
        return getTimeLongS(date, "yyyy-MM-dd");
    }

    /** "yyyy-MM-dd HH:mm:ss"（可只有日期）转毫秒，失败为 0 */
    public long getTimeStamp1(String time) {
        String t = getTime(time);
        // Because this goes through getTime, plain digits pass through as milliseconds and any of
        // its patterns is accepted.
        return t == null ? 0 : Long.parseLong(t);
    }

    /** 年、月、日转当天零点的毫秒数 */
    public long getTimeStamp(String year, String month, String day) {
        return getTimeLongS(year.trim() + "-" + month.trim() + "-" + day.trim(), "yyyy-MM-dd");
    }

    /** yyyy-MM-dd */
    public String getTimeDate(long time) {
        return format("yyyy-MM-dd", time);
    }

    /** yyyy-MM-dd HH:mm:ss */
    public String getDateSecond(Long time) {
        // A null Long makes format throw, which gives an empty string.
        return format("yyyy-MM-dd HH:mm:ss", time);
    }

    /** yyyy-MM-dd HH:mm:ss，与服务器给的头像时间戳比较 */
    public String getFullDate(Long time) {
        return format("yyyy-MM-dd HH:mm:ss", time);
    }

    /** yyyy-MM-dd */
    public String getDateToMonth(long time) {
        return format("yyyy-MM-dd", time);
    }

    /** 有具体时刻的开始/结束时间：yyyy-MM-dd HH:mm */
    public String getDatecovertStart(Long time) {
        return format("yyyy-MM-dd HH:mm", time);
    }

    /** 零点开始（全天）：yyyy-MM-dd */
    public String getDatecovertNo(Long time) {
        return format("yyyy-MM-dd", time);
    }

    /** 零点结束（全天）：yyyy-MM-dd */
    public String getDatecovertEnd(Long time) {
        return format("yyyy-MM-dd", time);
    }

    /** 与当前时间比较，如"3分钟前"；时间可为毫秒数或日期文字 */
    public String getCurcompareDate(String time) {
        // Follows the same path as formatDate but takes only a String; compareDates receives the
        // milliseconds and an empty second argument.
        String t = getTime(time);
        return t == null ? "" : compareDates(Long.parseLong(t), "");
    }

    /** 七天前的日期 yyyy-MM-dd */
    public String getLastSevenDate() {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, -7);
        // Calendar.add crosses month and year boundaries, so seven days before the 3rd of a month
        // lands in the previous month.
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
    }

    /** Calendar.DAY_OF_WEEK 转"星期日"…"星期六" */
    public String getWeek(int week) {
        String[] weeks = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
        // Calendar.DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), hence the minus one; any
        // other value gives an empty string.
        return week >= 1 && week <= 7 ? weeks[week - 1] : "";
    }

    /** 安装包最后更新的日期 yyyy-MM-dd */
    public String getAppVersionTime(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // lastUpdateTime is a long in milliseconds. A lookup failure falls into the catch and
            // gives an empty string.
            return format("yyyy-MM-dd", info.lastUpdateTime);
        } catch (Exception e) {
            return "";
        }
    }

    // ------------------------------------------------------------ 数值与文字

    public boolean getBoolean(String value) {
        // After trimming, "true" in any case or "1" counts as true; every other value is false.
        return "true".equalsIgnoreCase(getString(value).trim()) || "1".equals(getString(value).trim());
    }

    /** 在数组中查找（数组不必有序） */
    public boolean binarySearch(int[] arr, int key) {
        if (arr == null) {
            return false;
        }
        // Sorting a copy leaves the caller's array order untouched. The cost is a full sort on
        // every call just to report presence.
        int[] sorted = arr.clone();
        Arrays.sort(sorted);
        return Arrays.binarySearch(sorted, key) >= 0;
    }

    /** 字节数转 B、KB、M、G；非数字返回空串 */
    public String getFileSize(String size) {
        try {
            long bytes = Long.parseLong(size.trim());
            DecimalFormat df = new DecimalFormat("#0.00");
            // Thresholds are powers of 1024, and only B has no decimals: 512 gives "512B", 1536
            // gives "1.50KB" and 5242880 gives "5.00M".
            if (bytes < 1024) {
                return bytes + "B";
            } else if (bytes < 1048576) {
                return df.format((double) bytes / 1024) + "KB";
            } else if (bytes < 1073741824) {
                return df.format((double) bytes / 1048576) + "M";
            }
            return df.format((double) bytes / 1073741824) + "G";
        } catch (Exception e) {
            return "";
        }
    }

    public String getFileSizeString(String size) {
        return getFileSize(size);
    }

    /** 去掉空格、回车、换行、制表符 */
    public String replaceBlank(String str) {
        // \s* also matches empty spans, which replaceAll replaces with nothing, so the net effect
        // is removing every whitespace character. Null becomes an empty string.
        return str == null ? "" : Pattern.compile("\\s*|\t|\r|\n").matcher(str).replaceAll("");
    }

    /** 全为英文字母，且有小写（登录页的机构码输入框据此转为大写，大写后即不再是） */
    public boolean isAcronym(String str) {
        // For example, "abc" and "aBC" are true, while "ABC" and "ab1" are false.
        return str != null && str.matches("[a-zA-Z]+") && !str.equals(str.toUpperCase());
    }

    /** 数字随机串 */
    public String getRandomNumber(int length) {
        // Each digit is 0 to 9, so leading zeros are kept. A length of 0 or less gives an empty
        // string.
        Random random = new Random();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            sb.append(random.nextInt(10));
        }
        return sb.toString();
    }

    /** 前段 first 用 firstColor，后段 second 用 secondColor */
    public Spannable getSpannableColor(String first, String second, int firstColor, int secondColor) {
        first = getString(first);
        second = getString(second);
        SpannableString span = new SpannableString(first + second);
        // Spans use character indexes: with "ab" and "cde", the first color covers 0 to 2 and the
        // second covers 2 to 5.
        span.setSpan(new ForegroundColorSpan(firstColor), 0, first.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new ForegroundColorSpan(secondColor), first.length(), first.length() + second.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

    public Spannable getSpannableColor1(String title, String key, int titleColor, int keyColor) {
        return getSpannableColor(title, key, titleColor, keyColor);
    }

    public Spannable getSpannableColor2(String title, String key, String code, int titleColor, int keyColor, int codeColor) {
        title = getString(title);
        key = getString(key);
        code = getString(code);
        SpannableString span = new SpannableString(title + key + code);
        // a ends the title and b ends the key. For example, a 3-char title, 2-char key and 4-char
        // code are colored at 0–3, 3–5 and 5–9.
        int a = title.length();
        int b = a + key.length();
        span.setSpan(new ForegroundColorSpan(titleColor), 0, a, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new ForegroundColorSpan(keyColor), a, b, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new ForegroundColorSpan(codeColor), b, b + code.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

    /** 前后两段分别用各自的字号（像素）与颜色 */
    public Spannable getSpannableSizeColor(String first, String second, int firstSize, int secondSize, int firstColor, int secondColor) {
        Spannable span = getSpannableColor(first, second, firstColor, secondColor);
        int a = getString(first).length();
        span.setSpan(new AbsoluteSizeSpan(firstSize), 0, a, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The second size runs from the end of the first part to the end of the whole text,
        // matching the color spans already set.
        span.setSpan(new AbsoluteSizeSpan(secondSize), a, span.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

    /** 整行文字中，keyWord 用 keyColor，code 用 codeColor */
    public void setTextViewColor(String content, String keyWord, String code, int keyColor, int codeColor, TextView textView) {
        content = getString(content);
        SpannableString span = new SpannableString(content);
        colorFirst(span, content, keyWord, keyColor);
        colorFirst(span, content, code, codeColor);
        textView.setText(span);
    }

    private void colorFirst(SpannableString span, String content, String part, int color) {
        if (part != null && part.length() > 0) {
            // lastIndexOf colors the last place the part appears, so "a" in "banana" colors only
            // index 5. An absent, null or empty part adds no span.
            int start = content.lastIndexOf(part);
            if (start >= 0) {
                span.setSpan(new ForegroundColorSpan(color), start, start + part.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }

    /** 文字中与搜索词相同的部分标红 */
    public void setRedText(Context context, TextView textView, String keyword) {
        CharSequence text = textView.getText();
        if (text == null || keyword == null || keyword.length() == 0) {
            return;
        }
        String content = text.toString();
        // The span is rebuilt from plain characters, so any spans the view already showed are
        // replaced.
        SpannableString span = new SpannableString(content);
        int color = Color.RED;
        // Each search restarts after the previous match, so matches never overlap: "aa" in "aaaa"
        // colors 0–2 and 2–4.
        int start = content.indexOf(keyword);
        while (start >= 0) {
            span.setSpan(new ForegroundColorSpan(color), start, start + keyword.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            start = content.indexOf(keyword, start + keyword.length());
        }
        textView.setText(span);
    }

    // ------------------------------------------------------------ 资源与屏幕

    /** drawable 名对应的资源 id，找不到为 0 */
    public int getResourceId(String name) {
        try {
            // Looks the name up by reflection on R.drawable; a name with no such field, or null,
            // gives 0.
            return R.drawable.class.getField(name).getInt(null);
        } catch (Exception e) {
            return 0;
        }
    }

    /** Html 的 img：src 为 drawable 资源 id（数字）或 drawable 名 */
    public Html.ImageGetter getImageGetter(final Context context) {
        return new Html.ImageGetter() {
            @Override
            public Drawable getDrawable(String source) {
                int id;
                try {
                    // A source of digits is used directly as a resource id. Anything else is
                    // treated as a drawable name, and an id of 0 leaves the image out.
                    id = Integer.parseInt(source.trim());
                } catch (NumberFormatException e) {
                    id = getResourceId(source);
                }
                if (id == 0) {
                    return null;
                }
                Drawable drawable = context.getResources().getDrawable(id);
                // Bounds are set to the intrinsic size because a drawable's default bounds are
                // empty and it would draw at zero size.
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                return drawable;
            }
        };
    }

    public DisplayMetrics getDisplayMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** 状态栏与标题栏的高度 */
    public int getTitleHeight(Activity activity) {
        Rect frame = new Rect();
        Window window = activity.getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(frame);
        View content = window.findViewById(Window.ID_ANDROID_CONTENT);
        int top = content == null ? 0 : content.getTop();
        // frame.top is the height above the visible area and the content view's top is its offset
        // inside the window; for example, 48 and 112 give 160. Before layout, both can still be 0.
        return frame.top + top;
    }

    /** 标签页文字的图标字体 */
    public Typeface getTypeface(Context context) {
        // The font file must be in the app's assets, and each call creates a new Typeface from it.
        return Typeface.createFromAsset(context.getAssets(), "iconfont.ttf");
    }

    /** 图标字体 fontawesome */
    public Typeface getFont(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "fontawesome-webfont.ttf");
    }

    /** 1 像素高的分隔线 */
    public View getLineView(Context context) {
        View line = new View(context);
        // The height of 1 is in pixels, not dp, so the line looks thinner on dense screens.
        line.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        line.setBackgroundColor(Color.LTGRAY);
        return line;
    }

    /** 全屏弹窗，点外部或返回键关闭 */
    public PopupWindow getPopupWindow(View view, Activity activity) {
        PopupWindow window = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        // A non-null background, even a transparent one, is what lets a focusable PopupWindow
        // close on outside touches and the back key on older Android versions.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return window;
    }

    /** 与屏幕同宽、高度随内容的弹窗 */
    public PopupWindow getPopupWindowWrop(View view, Activity activity) {
        PopupWindow window = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // Same settings as getPopupWindow except the height. Focusable is true in both, so the
        // window receives key events, including back.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return window;
    }

    // ------------------------------------------------------------ 提示与对话框

    private void runOnMain(Runnable r) {
        // On the main thread the work runs inline, before the call returns. From any other thread
        // it is only queued, so the caller cannot assume it has run yet.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            new Handler(Looper.getMainLooper()).post(r);
        }
    }

    public void showTextToast(final Context context, final String text) {
        // A null context or null text is ignored rather than throwing.
        if (context == null || text == null) {
            return;
        }
        runOnMain(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void showTextToast(Context context, int resId) {
        if (context != null) {
            // resId is resolved on the calling thread; only the toast itself moves to the main
            // thread.
            showTextToast(context, context.getString(resId));
        }
    }

    /** 圆形进度对话框（已显示） */
    public Dialog showRoundProcessDialog(Context context) {
        Dialog dialog = new Dialog(context);
        // Title removal has to happen before setContentView, which is why it is the first call.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(new ProgressBar(context));
        // A transparent window background leaves only the spinner visible, without the dialog
        // frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Only outside touches are blocked; the back key can still cancel the dialog.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        return dialog;
    }

    /** 传入 context 显示进度框，传入 null 关闭上一次显示的进度框 */
    public void showProgressBar(final Context context) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                // Dismissal errors are printed and the reference is cleared anyway, so the next
                // call can still show a new dialog.
                if (progressDialog != null) {
                    try {
                        progressDialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    progressDialog = null;
                }
                if (context != null) {
                    progressDialog = showRoundProcessDialog(context);
                }
            }
        });
    }

    /** 网络出错：活动界面上弹框，否则提示 */
    public void showNetworkErrorDialog(final Context context, final String message) {
        if (context == null) {
            return;
        }
        runOnMain(new Runnable() {
            @Override
            public void run() {
                // The extra message, when given, goes on its own line under the fixed text.
                String msg = "网络连接失败，请检查网络" + (message == null ? "" : "\n" + message);
                // A finishing Activity cannot host a new dialog, so a finishing Activity or any
                // non-Activity context gets a toast instead.
                if (context instanceof Activity && !((Activity) context).isFinishing()) {
                    new AlertDialog.Builder(context).setTitle("提示").setMessage(msg)
                            .setPositiveButton("确定", null).show();
                } else {
                    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /** 没有阅读权限的说明 */
    public void showRightStatement(Context context) {
        new AlertDialog.Builder(context).setTitle("提示").setMessage("您没有阅读此报告的权限，如需开通请联系您的客户经理")
                .setPositiveButton("确定", null).show();
    }

    /** 设备上没有语音识别时的提示 */
    public void googleVoiceDialog(Context context) {
        new AlertDialog.Builder(context).setTitle("提示").setMessage("您的设备不支持语音识别")
                .setPositiveButton("确定", null).show();
    }

    // ------------------------------------------------------------ 系统

    public boolean isNetworkUnavailable(Context context) {
        return !isOnline(context);
    }

    public boolean isOnline(Context context) {
        // A missing ConnectivityManager counts as offline. So does having no active network, or
        // having one that exists but is not connected.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** 是否装了包名为 packageName 的应用 */
    public boolean isInstaill(Context context, String packageName) {
        try {
            // Only NameNotFoundException is caught; any other failure propagates to the caller.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void copy(String text, Context context) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setPrimaryClip(ClipData.newPlainText("text", text));
    }

    public void displaySoftKeyBoard(final EditText editText) {
        // Focusability is forced on and focus is requested first, because showSoftInput only works
        // for a view that has focus.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // A null InputMethodManager just skips the keyboard after focus has been taken.
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /** 把文字写入文件（覆盖），按需建目录 */
    public void writeFile(String content, String path) {
        try {
            File file = new File(path);
            // A bare file name has no parent, so no directory is made.
            if (file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }
            // try-with-resources closes the stream even if write fails. The outer catch only
            // prints, so callers get no result telling them whether the write worked.
            try (OutputStreamWriter writer = new OutputStreamWriter(new FileOutputStream(file), "UTF-8")) {
                writer.write(content == null ? "" : content);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 图片存为 JPEG，返回路径 */
    public String saveJPGE_After(Bitmap bitmap, String path) {
        try {
            File file = new File(path);
            if (file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }
            try (FileOutputStream out = new FileOutputStream(file)) {
                // Quality 100 keeps the most detail JPEG allows, and an existing file at the path
                // is overwritten.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Returning null instead of the path is how the caller learns that the save failed.
            return null;
        }
        return path;
    }

    /** 调用系统裁剪，裁成 150x150 的头像 */
    public void startPhotoZoom(Uri uri, Activity activity) {
        // Asks for a 1:1 crop at 150x150; the result comes back to onActivityResult under
        // RESULT_REQUEST_CODE.
        activity.startActivityForResult(cropIntent(uri, 1, 1, 150, 150), ConVaule.RESULT_REQUEST_CODE);
    }

    /** 调用系统裁剪名片 */
    public void startPhotoZoom0(Uri uri, Activity activity) {
        // Uses a 5:3 crop at 500x300 with the same request code as startPhotoZoom, so the request
        // code alone cannot tell an avatar crop from a card crop.
        activity.startActivityForResult(cropIntent(uri, 5, 3, 500, 300), ConVaule.RESULT_REQUEST_CODE);
    }

    private Intent cropIntent(Uri uri, int aspectX, int aspectY, int outputX, int outputY) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", aspectX);
        intent.putExtra("aspectY", aspectY);
        intent.putExtra("outputX", outputX);
        intent.putExtra("outputY", outputY);
        // return-data asks the crop app to put the bitmap in the result extras under "data", which
        // is where getImageToView reads it.
        intent.putExtra("return-data", true);
        return intent;
    }

    /** 裁剪结果里的图片 */
    public Bitmap getImageToView(Intent data) {
        Bundle extras = data.getExtras();
        // With no extras or no "data" parcelable, the result is null and nothing is saved.
        Bitmap photo = extras == null ? null : (Bitmap) extras.getParcelable("data");
        if (photo != null) {
            // The caller uploads the card from this file next.
            if (saveJPGE_After(photo, UserHabit.BUSINISS_CARD_PATH) == null) {
                // A failed save returns null even though a bitmap came back.
                return null;
            }
        }
        return photo;
    }

    /** 推送的新订阅消息：打开我的订阅，消息内容作为 DEFAULTJSON */
    public Intent getNotificationIntent(Map<String, Object> map) {
        Intent intent = new Intent();
        // The component is named explicitly by package and class. NEW_TASK lets the intent be
        // started from a non-Activity context.
        intent.setComponent(new ComponentName("com.obdenix.brokermarkclient",
                "com.obdenix.brokermarkclient.activity.MySubscribesActivity"));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Only a map with a non-null "subscribes" entry is serialized; otherwise the intent
        // carries no extra.
        if (map.get("subscribes") != null) {
            intent.putExtra("DEFAULTJSON", new Gson().toJson(map));
        }
        return intent;
    }

    // ------------------------------------------------------------ 崩溃日志

    public void saveCrashInfo2File(Exception e, Context context) {
        CrashHandler.getInstance().saveCrashInfo2File(e, context);
    }

    // ------------------------------------------------------------ 下载记录

    /** download_pdf_info 是否记录了该 objid */
    public boolean cheakPdfExistInDB(String objid, DatabaseHelper databaseHelper) {
        SQLiteDatabase db = databaseHelper.getReadableDatabase();
        // The objid is bound as a parameter rather than concatenated, and any number of matching
        // rows counts as present.
        Cursor cursor = db.rawQuery("select * from download_pdf_info where objid = ?", new String[]{objid});
        int count = cursor.getCount();
        cursor.close();
        db.close();
        return count > 0;
    }

    /** 标记已下载的文件为已读 */
    public void updateDownloadData(String objid, Context context) {
        SQLiteDatabase db = new DatabaseHelper(context).getWritableDatabase();
        // isread is stored as the text "true", not as a number.
        db.execSQL("update download_pdf_info set isread = ? where objid = ?", new Object[]{"true", objid});
        db.close();
    }

    /** 该任务是否已在下载；不在则登记，下载结束由 setDELTaskList 注销 */
    public boolean isTaskExist(String key, Context context) {
        // The check and the registration happen under one lock, so two threads asking for the same
        // key cannot both get false.
        synchronized (taskList) {
            if (taskList.contains(key)) {
                return true;
            }
            // The key stays registered until setDELTaskList removes it; a download that ends
            // without that call keeps later requests for the key reported as running.
            taskList.add(key);
            return false;
        }
    }

    public void setDELTaskList(String key) {
        synchronized (taskList) {
            // Removing a key that is not registered does nothing.
            taskList.remove(key);
        }
    }

    /** downloading_info 的行转为附件 */
    public List<Attachment> downloadingCursorToList(Cursor cursor) {
        List<Attachment> list = new ArrayList<Attachment>();
        // Reads from the cursor's current position to the end and does not close it, so the caller
        // still owns the cursor.
        while (cursor.moveToNext()) {
            Attachment att = new Attachment();
            att.setOBJID(cursor.getString(cursor.getColumnIndex("objid")));
            att.setDOCID(cursor.getString(cursor.getColumnIndex("docid")));
            att.setNAME(cursor.getString(cursor.getColumnIndex("name")));
            att.setCONTENTSIZE(cursor.getString(cursor.getColumnIndex("contentsize")));
            att.setCREATETIMESTAMP(cursor.getString(cursor.getColumnIndex("createtime")));
            att.setUPDATETIMESTAMP(cursor.getString(cursor.getColumnIndex("updatetime")));
            att.setPAGENUM(cursor.getString(cursor.getColumnIndex("pagenum")));
            // sync is stored as text and converted by getInt. isdownloading and isread are true
            // only when their text is "true" in any case.
            att.setSync(getInt(cursor.getString(cursor.getColumnIndex("sync"))));
            att.setDownloading(Boolean.parseBoolean(cursor.getString(cursor.getColumnIndex("isdownloading"))));
            att.setRead(Boolean.parseBoolean(cursor.getString(cursor.getColumnIndex("isread"))));
            list.add(att);
        }
        return list;
    }

    /**
     * A time given as text, in milliseconds: a number is taken as milliseconds already, anything
     * else is read as "yyyy-MM-dd HH:mm:ss" (0 when it is neither).
     */
    public long getTimeLongS(String time) {
        try {
            // Digits are tried first, so "1500" is taken as 1500 ms. Text that throws here,
            // including null, is retried with the "yyyy-MM-dd HH:mm:ss" pattern.
            return Long.parseLong(time.trim());
        } catch (Exception e) {
            return getTimeLongS(time, "yyyy-MM-dd HH:mm:ss");
        }
    }

    /** download_pdf_info 中该 objid 的记录：objid、title、type（无记录时只有 objid） */
    public Map<String, String> getReportInfo(String objid) {
        // objid is put first so the map holds it even when no row is found.
        Map<String, String> map = new HashMap<String, String>();
        map.put("objid", objid);
        SQLiteDatabase db = new DatabaseHelper(MyApplication.getAppContext()).getReadableDatabase();
        // order by id desc makes moveToFirst pick the row with the largest id when the objid was
        // recorded more than once.
        Cursor cursor = db.rawQuery("select objid, title, type from download_pdf_info where objid = ? order by id desc",
                new String[]{objid});
        if (cursor.moveToFirst()) {
            map.put("title", cursor.getString(1));
            String type = cursor.getString(2);
            // 记录中的类型可能带点，如 ".pdf"
            map.put("type", type != null && type.startsWith(".") ? type.substring(1) : type);
        }
        cursor.close();
        db.close();
        return map;
    }

    /** 分组列表一次只展开一组 */
    public void expandableSelectedGrouplist(final ExpandableListView listView) {
        listView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                // An expand listener cannot stop the expansion, so it closes every other open
                // group afterwards. With no adapter there are no groups to close.
                int count = listView.getExpandableListAdapter() == null ? 0 : listView.getExpandableListAdapter().getGroupCount();
                for (int i = 0; i < count; i++) {
                    if (i != groupPosition && listView.isGroupExpanded(i)) {
                        listView.collapseGroup(i);
                    }
                }
            }
        });
    }

    /** 应用在前台时收到推送：在当前界面弹框，点"查看"打开 intent（为 null 时只关闭） */
    public void showNotificationDialog(String message, Intent intent) {
        showPushDialog("新消息", message, intent);
    }

    /** 推送的报告下载消息：在当前界面弹框，点"查看"打开推送报告列表 */
    public void showNotificationDownloadDialog(String message, Intent intent) {
        showPushDialog("报告推送", message, intent);
    }

    private void showPushDialog(final String title, final String message, final Intent intent) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                // The dialog needs an Activity window, so with no current activity, or one that is
                // finishing, the message is dropped.
                final Activity activity = ExitApplication.getInstance().currentActivity();
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle(title).setMessage(message);
                if (intent != null) {
                    builder.setPositiveButton("查看", new android.content.DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(android.content.DialogInterface dialog, int which) {
                            activity.startActivity(intent);
                        }
                    }).setNegativeButton("取消", null);
                } else {
                    builder.setPositiveButton("确定", null);
                }
                builder.show();
            }
        });
    }

    // ------------------------------------------------------------ 权限、券商

    /** 用户对该券商的报告能否下载：userRightList 中第一条 brokerId 相同的 downloadable */
    public boolean hasRight(String brokerId) {
        if (HttpUtil.userRightList != null) {
            // Entries with a null brokerId are skipped, and a null list or no match denies the
            // right.
            for (Map<String, Object> right : HttpUtil.userRightList) {
                Object id = right.get("brokerId");
                if (id != null && id.toString().equals(brokerId)) {
                    // Only "true", in any case, allows the download.
                    return Boolean.parseBoolean(getString(right.get("downloadable")));
                }
            }
        }
        return false;
    }

    /** 按拼音分组的券商（每组的 brokers 为 JSON 数组）展开为 HttpUtil.brokerList */
    public void ConvertorMyBrokerList() {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        if (HttpUtil.pinYinBrokerList != null) {
            for (Map<String, Object> group : HttpUtil.pinYinBrokerList) {
                // Groups are appended in list order, so the flat list keeps the order of the
                // pinyin groups.
                list.addAll(JsonConvertor.jsonArray2List(getString(group.get("brokers"))));
            }
        }
        // The whole list is replaced, and it becomes an empty list when pinYinBrokerList is null.
        HttpUtil.brokerList = list;
    }

    /** 收藏报告：弹出收藏分组选择框 */
    public void setCollectionInfo(Activity activity, String docid, TextView button, ProgressBar progressBar) {
        // The dialog is built with the app's dialog style and is given the button and progress bar
        // to update.
        new SelectDialog(activity, R.style.dialog, docid, button, progressBar).show();
    }

    // ------------------------------------------------------------ 附件下载

    /** 已在下载的同一附件的任务交给 download，并把进度改发到 handler；没有时 download 不带任务 */
    public void setDLAsyncTask(Attachment att, Handler handler, Download download) {
        for (DownloadAsyncTask task : Download.getAsyncTasksList()) {
            // Element 1 of the task's data is compared with the attachment's objid, so
            // att.getOBJID() must not be null.
            if (att.getOBJID().equals(task.getData()[1])) {
                task.setHandler(handler);
                // Only the first matching task is handed over; its progress then goes to the new
                // handler.
                download.setAsynTask(task);
                return;
            }
        }
    }

    /** 报告的第 index 个附件：isDownLoad 时存入下载目录，否则存入缓存目录；进度（1）和完成（DOWNLOADFINISH）发到 handler */
    public void getReportAttach(Context context, List<Map<String, Object>> attachments, int index, Handler handler,
                                PopupWindow popupWindow, boolean isDownLoad) {
        Map<String, Object> map = attachments.get(index);
        // tag and url are null, so downloadAttach takes the report path through getDownloadData
        // and forwards progress; index must be within attachments.
        downloadAttach(context, null, getString(map.get("OBJID")), getString(map.get("DOCID")), getString(map.get("NAME")),
                getString(map.get("PAGENUM")), null, handler, true, popupWindow, isDownLoad);
    }

    /** 列表中的一个报告附件，存入下载目录；只有完成（DOWNLOADFINISH）发到 handler */
    public void getReportAttach1(Activity activity, Map<String, Object> map, Handler handler) {
        // isDownLoad is true, so the finish message's obj is just "objid docid".
        downloadAttach(activity, null, getString(map.get("OBJID")), getString(map.get("DOCID")), getString(map.get("NAME")),
                getString(map.get("PAGENUM")), null, handler, false, null, true);
    }

    /** 债券募集说明书 */
    public void getBondAttach(Context context, List<Map<String, Object>> listMap, Map<String, Object> filesMap, int index,
                              Handler handler, String tag) {
        String id = getString(filesMap.get("ATTACHID"));
        // docid is empty and the page count is "0"; the non-null url, the bond base URL followed
        // by ATTACHID, selects getBondDownloadData.
        downloadAttach(context, tag, id, "", getString(filesMap.get("FILENAME")), "0",
                HttpUtil.BOND_COLLECT_TO_NET_URL + id, handler, false, null, true);
    }

    /** 投资者关系列表中的附件 */
    public void getInvetorAttach(Context context, Reports reports, Attachment attachment, int index, Handler handler, String tag) {
        // The report's objid serves as docid, and the attachment's objid is appended to the
        // download URL.
        downloadAttach(context, tag, attachment.getOBJID(), String.valueOf(reports.getOBJID()), attachment.getFILENAME(), "0",
                HttpUtil.INVRELA_DATADOWN_URL + attachment.getOBJID(), handler, false, null, true);
    }

    /** 投资者关系详情的附件；attachment 只带 docid */
    public void getInvetorDetailAttach(Activity activity, Reportsdetail reportsdetail, Attachment attachment, int index,
                                       Handler handler, String tag) {
        // The id in the URL and the objid both come from V_ATTACH, while docid comes from the
        // attachment that was passed in.
        String id = String.valueOf(reportsdetail.getV_ATTACH().getOBJID());
        downloadAttach(activity, tag, id, attachment.getDOCID(), reportsdetail.getV_ATTACH().getFILENAME(), "0",
                HttpUtil.INVRELA_DATADOWN_URL + id, handler, false, null, true);
    }

    /**
     * 下载附件（url 为空时是报告附件）。完成时发 DOWNLOADFINISH 到 handler，obj 为 "objid docid"；存入缓存目录时
     * arg1 为 1，obj 为 "objid docid 文件名 类型"。文件已在时不再下载，直接发 DOWNLOADFINISH。
     */
    private void downloadAttach(final Context context, String tag, final String objid, final String docid, final String name,
                                String pageNum, String url, final Handler handler, final boolean progress,
                                final PopupWindow popupWindow, final boolean isDownLoad) {
        // relay is bound to the main looper, so messages from the download are handled on the UI
        // thread whatever thread they were sent from.
        Handler relay = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Progress is forwarded only when progress is on, and the new message keeps only
                // obj.
                if (msg.what == 1 && progress) {
                    handler.sendMessage(handler.obtainMessage(1, msg.obj));
                    return;
                }
                // Only the finish message and what 50 continue past this point; every other
                // message is ignored.
                if (msg.what != ConVaule.DOWNLOADFINISH && msg.what != 50) {
                    return;
                }
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                // what 50 closes the popup just as a finish does, but then ends with the 下载失败
                // toast and sends nothing to handler.
                if (msg.what == 50) {
                    showTextToast(context, "下载失败");
                    return;
                }
                // The default obj is "objid docid", the form used when the file went to the
                // download directory.
                Message done = handler.obtainMessage(ConVaule.DOWNLOADFINISH, objid + " " + docid);
                if (!isDownLoad) {
                    done.arg1 = 1;
                    // The type is the text after the last dot, so "a.b.pdf" gives "pdf". A name
                    // with no dot gives the whole name, because lastIndexOf returns -1 and
                    // substring(0) keeps everything.
                    done.obj = objid + " " + docid + " " + name + " " + name.substring(name.lastIndexOf(".") + 1);
                }
                handler.sendMessage(done);
            }
        };
        // Each call makes its own Download. Running tasks are found later through the static
        // Download.getAsyncTasksList, as setDLAsyncTask does.
        Download download = new Download(context);
        DownloadAsyncTask task = url == null
                ? download.getDownloadData(tag, objid, docid, name, pageNum, relay, isDownLoad)
                : download.getBondDownloadData(tag, objid, docid, name, pageNum, relay, url);
        // When Download returns no task, a finish is sent through relay, so the caller gets the
        // same message, arg1 and popup handling as after a real download.
        if (task == null) {
            relay.sendEmptyMessage(ConVaule.DOWNLOADFINISH);
        }
    }
}
