/*
 * Android helpers gathered in one singleton, mostly reached through instance(), with a few static
 * methods. Parsers return zero on bad input, epoch-millisecond formatters return an empty string,
 * decimal helpers round and format numbers, and the rest build dialogs, highlight text, tag copied
 * text, control the soft keyboard and query running services or activities. Nearly every method
 * catches its own exceptions and returns a default, so callers cannot tell a failure from a real
 * zero or empty result. The only shared state is the lazily made singleton and a static set of
 * activity classes whose clipboard listener is already registered.
 */
package com.obdenix.brokermarkclientv2.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.support.v7.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.crash.CrashHandler;
import com.obdenix.brokermarkclient.systemUtil.ExitApplication;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

/**
 * 工具类
 */
public class Tool {
    /**
     * Tool has no instance fields, so this shared object carries no state between calls.
     */
    private static Tool _tool = null;

    /**
     * The first call creates the object and later calls return that same object.
     */
    public static Tool instance() {
        if (_tool == null) {
            _tool = new Tool();
        }
        return _tool;
    }

    /**
     * A null value returns 0 without parsing. Text such as "3.5" or "abc" throws
     * NumberFormatException, which is printed and also gives 0.
     */
    public Integer getInt(Object value) {
        Integer ret = 0;
        try {
            if (value != null) {
                ret = Integer.parseInt(value.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Unlike getInt there is no null check: a null value throws NullPointerException at
     * toString(), which the same catch turns into 0.0 with a printed stack trace.
     */
    public double getDouble(Object value) {
        double ret = 0D;
        try {
            ret = Double.parseDouble(value.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Only whole-number text parses, so "10.0" gives 0 here, not 10.
     */
    public Long getLong(Object value) {
        Long ret = 0l;
        try {
            ret = Long.parseLong(value.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Same fallback as getDouble: null or unparsable input gives 0f after printing the exception.
     */
    public float getFloat(Object value) {
        float ret = 0f;
        try {
            ret = Float.parseFloat(value.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * 圆角
     *
     * @param bitmap
     * @param roundPx
     * @return Bitmap
     */
    public static Bitmap getRoundCornerImage(Bitmap bitmap, int roundPx) {
        // The mask is an anti-aliased rounded rectangle drawn onto a blank ARGB_8888 bitmap of the
        // source's size, which needs an alpha channel for transparent corners. With SRC_IN, the
        // source is drawn only where that mask is opaque. The mask has to be drawn before the
        // xfermode is set, or nothing is clipped.
        Bitmap roundConcerImage = Bitmap.createBitmap(bitmap.getWidth(),
                bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(roundConcerImage);
        Paint paint = new Paint();
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        RectF rectF = new RectF(rect);
        paint.setAntiAlias(true);
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, null, rect, paint);
        return roundConcerImage;
    }

    /**
     * yyyy-MM-dd HH:mm:ss 格式时间
     *
     * @param Time
     * @return
     */
    public String toDateMinSec(String Time) {
        String s = "";
        try {
            SimpleDateFormat d = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // Time must be epoch milliseconds in decimal text. Null or non-numeric text throws
            // here, and the empty catch returns "". Each toDate variant below follows this same
            // contract and uses the device's default time zone.
            long loc_time = Long.valueOf(Time);
            s = d.format(new Date(loc_time));
        } catch (Exception e) {

        }
        return s;
    }

    /**
     * yyyy-MM-dd HH:mm 格式时间
     *
     * @param Time
     * @return
     */
    public String toDateMinSecMint(String Time) {
        String s = "";
        try {
            SimpleDateFormat d = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            long loc_time = Long.valueOf(Time);
            s = d.format(new Date(loc_time));
        } catch (Exception e) {

        }
        return s;
    }

    /**
     * yyyy-MM-dd 格式时间
     *
     * @param Time
     * @return
     */
    public String toDate(String Time) {
        String s = "";
        try {
            SimpleDateFormat d = new SimpleDateFormat("yyyy-MM-dd");
            long loc_time = Long.valueOf(Time);
            s = d.format(new Date(loc_time));
        } catch (Exception e) {
        }
        return s;
    }

    /**
     * yy/MM/dd HH:mm 格式时间
     *
     * @param Time
     * @return
     */
    public String toDateSlash(String Time) {
        String s = "";
        try {
            SimpleDateFormat d = new SimpleDateFormat("yy/MM/dd HH:mm");
            long loc_time = Long.valueOf(Time);
            s = d.format(new Date(loc_time));
        } catch (Exception e) {
        }
        return s;
    }

    /**
     * yyyy/MM/dd 格式时间
     *
     * @param Time
     * @return
     */
    public String toDateSplshs(String Time) {
        String s = "";
        try {
            SimpleDateFormat d = new SimpleDateFormat("yyyy/MM/dd");
            long loc_time = Long.valueOf(Time);
            s = d.format(new Date(loc_time));
        } catch (Exception e) {
        }
        return s;
    }

    /**
     * MM月dd日 HH:mm 格式时间
     *
     * @param Time
     * @return
     */
    public String toDateNew(String Time) {
        String s = "";
        try {
            SimpleDateFormat d = new SimpleDateFormat("MM月dd日 HH:mm");
            long loc_time = Long.valueOf(Time);
            s = d.format(new Date(loc_time));
        } catch (Exception e) {
        }
        return s;
    }

    /**
     * yyyyMMdd 格式时间
     *
     * @param Time
     * @return
     */
    public String toDateDay(String Time) {
        String s = "";
        try {
            SimpleDateFormat d = new SimpleDateFormat("yyyyMMdd");
            long loc_time = Long.valueOf(Time);
            s = d.format(new Date(loc_time));
        } catch (Exception e) {
        }
        return s;
    }

    /**
     * 按指定格式 type 格式化时间
     */
    public String toDateMinType(String Time, String type) {
        String s = "";
        try {
            // A bad pattern in type throws IllegalArgumentException from the constructor and also
            // yields "".
            SimpleDateFormat d = new SimpleDateFormat(type);
            long loc_time = Long.valueOf(Time);
            s = d.format(new Date(loc_time));
        } catch (Exception e) {
        }
        return s;
    }

    /**
     * yyyyMMddHHmm 格式时间
     */
    public String toDateDayMint(String Time) {
        String s = "";
        try {
            SimpleDateFormat d = new SimpleDateFormat("yyyyMMddHHmm");
            long loc_time = Long.valueOf(Time);
            s = d.format(new Date(loc_time));
        } catch (Exception e) {
        }
        return s;
    }

    /**
     * A null object throws at toString() and gives "". The literal text "null" is also mapped to
     * "". A String-typed argument selects the getString(String) overload at compile time, and that
     * overload does not filter "null".
     */
    public String getString(Object object) {
        String s = "";
        try {
            if (!"null".equals(object.toString())) {
                s = object.toString();
            }
        } catch (Exception e) {
        }
        return s;
    }

    /**
     * Adding 0.5 before the int cast rounds positive results to the nearest pixel. For example,
     * 3dp at density 1.5 gives 4.5 + 0.5 = 5.0, so 5. Negative values truncate toward zero
     * instead.
     */
    public int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * At density 1.5, 5px gives 3.33 + 0.5 = 3.83, which the cast turns into 3.
     */
    public int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * Double.toString gives the shortest decimal text, so 2.675 becomes BigDecimal 2.675 and
     * rounds HALF_UP at scale 2 to 2.68. new BigDecimal(2.675) would hold 2.67499… and give 2.67.
     * Dividing by one at the given scale is just the rounding step. A null v counts as 0.
     */
    public double round(Double v, int scale) {
        if (scale < 0) {
            throw new IllegalArgumentException(
                    "The scale must be a positive integer or zero");
        }
        BigDecimal b;
        if (v == null) {
            b = new BigDecimal("0.0");
        } else {
            b = new BigDecimal(Double.toString(v));
        }
        BigDecimal one = new BigDecimal("1");
        return b.divide(one, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * The result is computed as a float and widened to double. A value like 0.1f therefore comes
     * back as 0.10000000149011612, not 0.1.
     */
    public double roundFloat(Float f, int scale) {
        if (scale < 0) {
            throw new IllegalArgumentException(
                    "The scale must be a positive integer or zero");
        }
        BigDecimal b;
        if (f == null) {
            b = new BigDecimal("0.0");
        } else {
            b = new BigDecimal(Float.toString(f));
        }
        BigDecimal one = new BigDecimal("1");
        return b.divide(one, scale, BigDecimal.ROUND_HALF_UP).floatValue();
    }

    /**
     * 设置两位小数
     *
     * @param vaule
     * @return
     */
    public String getDecimalFormatString(Object vaule) {
        String a = "";
        try {
            // The pattern always gives two fraction digits, at least one integer digit and no
            // grouping: 0.5 becomes "0.50". DecimalFormat rounds HALF_EVEN by default, so 0.125
            // gives "0.12". The decimal separator follows the default locale. A non-Number or null
            // argument throws IllegalArgumentException, which is caught and gives "".
            DecimalFormat s = new DecimalFormat("##0.00");
            a = s.format(vaule);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return a;
    }

    /**
     * 按指定格式 type 格式化数字
     *
     * @param vaule
     * @return
     */
    public Object getDecimalFormatString(Object vaule, String type) {
        // The return type is Object, but the value is always a String, "" on failure.
        String a = "";
        try {
            DecimalFormat s = new DecimalFormat(type);
            a = s.format(vaule);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return a;
    }

    /**
     * 设置三位小数
     *
     * @param vaule
     * @return
     */
    public Object getDecimalFormatThreeString(Object vaule) {
        String a = "";
        try {
            // Three fixed fraction digits: 1.5 gives "1.500".
            DecimalFormat s = new DecimalFormat("##0.000");
            a = s.format(vaule);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return a;
    }

    /**
     * 把时间转化为long类型
     */
    public long getTimeLongS(String lastTime, String type) {
        long a = 0;
        // Null or blank text returns 0 without parsing. Otherwise the text is read with pattern
        // type in the default time zone, and any parse or pattern error also gives 0. This is the
        // reverse of the toDate formatters.
        if (lastTime != null && lastTime.trim().length() > 0) {
            SimpleDateFormat sdf = new SimpleDateFormat(type);
            try {
                Date d = sdf.parse(lastTime);
                a = d.getTime();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return a;
    }

    /**
     * Elapsed seconds are sorted into buckets with integer division, so 5400 s gives "1小时前". A
     * month counts as 30 days and the cutoff is 360 days, after which toDate prints yyyy-MM-dd.
     * Anything under 60 s shows one minute, and that includes a lastTime in the future, which
     * gives a negative a. A lastTime of 0 returns "".
     */
    public String compareDates(long lastTime, String type) {
        String str = "";
        if (lastTime != 0) {
            try {
                Date d = new Date();
                long a = (d.getTime() - lastTime) / 1000;
                if (a < 60) {
                    str = 1 + "分钟前";
                } else if (a < 3600 && a >= 60) {
                    // The cast applies before dividing, which is fine because a is below 31104000
                    // in every branch that uses it. The week branch can reach at most 4, since
                    // 2591999 / 604800 = 4.
                    int minte = (int) a / 60;
                    str = minte + "分钟前";
                } else if (a < 86400 && a >= 3600) {
                    int hour = (int) a / 3600;
                    str = hour + "小时前";
                } else if (a < 604800 && a >= 86400) {
                    int day = (int) a / 86400;
                    str = day + "天前";
                } else if (a < 2592000 && a >= 604800) {
                    int week = (int) a / 604800;
                    str = week + "周前";
                } else if (a < 31104000 && a >= 2592000) {
                    int month = (int) a / 2592000;
                    str = month + "月前";
                } else {
                    str = toDate(lastTime + "");
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
        return str;
    }

    public Dialog getShowDialog(Context mContext, int layout) {
        Dialog mDialog = new Dialog(mContext);
        // Android throws if a window feature is requested after content is added, so this must
        // come before show() and setContentView().
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = mDialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.dialogAnimationQuick);
        mDialog.setCanceledOnTouchOutside(true);
        // The dialog is shown before its layout is set. The returned dialog is already visible,
        // and callers look up views on it directly. A touch outside dismisses it.
        mDialog.show();
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mDialog.setContentView(layout);
        return mDialog;
    }

    public AlertDialog.Builder getBuilder(Context mContext, String titile,
                                          String message) {
        // The builder is returned unbuilt, so the caller can add buttons before calling create()
        // or show().
        AlertDialog.Builder buyBuilder = new AlertDialog.Builder(mContext);
        buyBuilder.setMessage(message);
        buyBuilder.setTitle(titile);
        return buyBuilder;
    }

    public void setColor(String Content, String keyWord, int color,
                         TextView textView) {
        // Null or empty Content leaves the TextView unchanged. keyWord must not be null, because
        // indexOf would throw outside any catch.
        if (Content != null && !Content.equals("")) {
            int start = Content.indexOf(keyWord);
            int end = start + keyWord.length();
            SpannableStringBuilder style = new SpannableStringBuilder(Content);
            // keyword not found: show the text without highlighting
            if (start >= 0) {
                // Only the first match is coloured: "abcab" with "ab" colours range 0–2 only.
                // EXCLUSIVE_INCLUSIVE also colours text later inserted at the span's end.
                style.setSpan(new ForegroundColorSpan(color), start, end,
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            }
            textView.setText(style);
        }
    }

    /**
     * One entry per activity class, so calling this from every onCreate does not stack listeners.
     * Entries are never removed, and listeners live for the whole process.
     */
    private static final Set<Class<?>> clipListenerClasses = new HashSet<Class<?>>();

    public static void setTextAtClipData(final Activity activity) {
        final Class<?> activityClass = activity.getClass();
        // Set.add returns false for a class already present, which makes the call return early.
        if (!clipListenerClasses.add(activityClass)) {
            return;
        }
        // The application context's clipboard is used, and the listener captures only the class
        // and the manager, not the activity itself.
        final ClipboardManager cm = (ClipboardManager) activity.getApplicationContext()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        cm.addPrimaryClipChangedListener(new ClipboardManager.OnPrimaryClipChangedListener() {

            @Override
            public void onPrimaryClipChanged() {
                // Only the first clip item is read. Clips without text give a null s and are left
                // alone.
                ClipData textClipData = cm.getPrimaryClip();
                ClipData.Item item = textClipData.getItemAt(0);
                CharSequence text = item.getText();
                String s = text == null ? null : text.toString();
                // The listener fires on every clipboard change in the process. It tags the text
                // only while the current activity reported by ExitApplication is the registered
                // class. Calling setPrimaryClip fires the listener again, and the contains check
                // then stops it, so the suffix is added exactly once.
                if (ExitApplication.getInstance().currentActivity() != null
                        && ExitApplication.getInstance().currentActivity()
                        .getClass()
                        .equals(activityClass) && s != null && !s.contains("(来自看研报APP)")) {
                    s += " (来自看研报APP)";
                    ClipData textCd = ClipData.newPlainText("simple text copy", s);
                    cm.setPrimaryClip(textCd);
                }
            }
        });
    }

    public String getString(String str) {
        if (str == null) {
            return "";
        }
        return str;
    }

    public String getRandomCode(int length) {
        Random random = new Random();
        char cs[] = new char[length];
        for (int i = 0; i < cs.length; i++) {
            // Each character first picks one of three groups evenly, then a member of that group.
            // Digits are 1–9, with 0 excluded. So each digit has a 1/27 chance and each letter a
            // 1/78 chance. A length of 0 gives "", and a negative length throws
            // NegativeArraySizeException.
            int index = random.nextInt(3);
            int k = 0;
            if (index == 0) {
                k = random.nextInt(9) + 49;// 1-9 数字 49
            } else if (index == 1) {
                k = random.nextInt(26) + 65;// A-Z 大写字母
            } else if (index == 2) {
                k = random.nextInt(26) + 97;// a-z 小写字母
            }
            cs[i] = (char) k;
        }
        return new String(cs);
    }

    /**
     * 隐藏软键盘
     */
    public static void hideKeyboard(EditText editText) {
        // Turning focusability off drops the current focus. Turning focusable-in-touch-mode back
        // on makes the field focusable again, so a later tap can still focus it. The keyboard is
        // then hidden using the field's window token.
        editText.setFocusable(false);
        editText.setFocusableInTouchMode(true);
        editText.clearFocus();
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /**
     * 弹出软键盘
     */
    public static void showSoftInput(Context context, EditText editText) {
        InputMethodManager m = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        m.showSoftInput(editText, 0);

    }

    public boolean isServiceRunning(Context context, String className) {
        boolean isRunning = false;
        // A null context or class name returns false. Integer.MAX_VALUE puts no cap on the list,
        // and the scan stops at the first service whose fully qualified class name matches.
        if (context != null && className != null) {
            ActivityManager activityManager = (ActivityManager) context
                    .getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningServiceInfo> serviceList = activityManager
                    .getRunningServices(Integer.MAX_VALUE);
            for (ActivityManager.RunningServiceInfo info : serviceList) {
                if (className.equals(info.service.getClassName())) {
                    isRunning = true;
                    break;
                }
            }
        }
        return isRunning;
    }

    /**
     * This must run after layout, because getLayout() is dereferenced directly.
     */
    public boolean canVerticalScroll(EditText editText) {
        int scrollY = editText.getScrollY();
        int scrollRange = editText.getLayout().getHeight();
        int scrollExtent = editText.getHeight() - editText.getCompoundPaddingTop()
                - editText.getCompoundPaddingBottom();
        // The difference is how far the text can scroll. For text 500px tall in a 300px view with
        // 20px paddings, 500 − 260 = 240. Then scrollY 0 can scroll down, since 0 < 239. Text
        // shorter than the view gives a negative difference, and the method returns false.
        int scrollDifference = scrollRange - scrollExtent;
        if (scrollDifference == 0) {
            return false;
        }
        return (scrollY > 0) || (scrollY < scrollDifference - 1);
    }

    public static boolean isActivityRunning(Context mContext, String activityClassName) {
        final ActivityManager activityManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the top activity of the most recent task is checked, so this is true only when that
        // exact class is in front.
        List<ActivityManager.RunningTaskInfo> info = activityManager.getRunningTasks(1);
        if (info != null && info.size() > 0) {
            ComponentName component = info.get(0).topActivity;
            if (activityClassName.equals(component.getClassName())) {
                return true;
            }
        }
        return false;
    }

    public String getMarketStockType(String marketType) {
        String marketStockType = "";
        // Codes "1" to "4" map to the four prefixes. Any other code, null or "" gives "".
        if (marketType != null && !marketType.equals("")) {
            if (marketType.equals("1")) {
                marketStockType = "sh";
            } else if (marketType.equals("2")) {
                marketStockType = "sz";
            } else if (marketType.equals("3")) {
                marketStockType = "hk";
            } else if (marketType.equals("4")) {
                marketStockType = "oc";
            }
        }
        return marketStockType;
    }

    /**
     * 转为不带科学计数法的字符串
     *
     * @param vaule
     * @return
     */
    public String getStringOutE(String vaule) {
        String a = "";
        try {
            // "1.2E+5" becomes "120000" and "1E-3" becomes "0.001". Null or non-numeric text is
            // caught and gives "".
            BigDecimal bd = new BigDecimal(vaule);
            a = bd.toPlainString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return a;
    }

    /**
     * Same pattern as getDecimalFormatThreeString, but typed as String.
     */
    public String getFloatDecimalFormatString(Object vaule) {
        String a = "";
        try {
            DecimalFormat s = new DecimalFormat("##0.000");
            a = s.format(vaule);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return a;
    }

    public void setCrashHandler(Context context) {
        // Initialises the shared CrashHandler instance with the given context; what init sets up
        // is defined in CrashHandler.
        CrashHandler crashHandler = CrashHandler.getInstance();
        crashHandler.init(context);
    }

    public int getWindowHeight(Activity activity) {
        DisplayMetrics metric = new DisplayMetrics();
        // Pixel height as Display.getMetrics reports it for the activity's default display.
        activity.getWindowManager().getDefaultDisplay().getMetrics(metric);
        int height = metric.heightPixels;   // 屏幕高度（像素）
        return height;
    }

}
