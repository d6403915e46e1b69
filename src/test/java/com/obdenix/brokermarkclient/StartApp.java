package com.obdenix.brokermarkclient;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.telephony.TelephonyManager;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

/**
 * The start command (README "Start"), not a test: surefire's default includes leave it out and
 * start.sh runs it alone. Robolectric plays the host: it creates the app from the manifest,
 * launches the launcher activity, runs the main looper while the app's background work goes on,
 * launches each activity of the app that the app starts, and writes the visible text of the screen
 * and a PNG of it to target/start/. With -Dstart.user and -Dstart.password it types them into the
 * login screen and taps the login button; -Dstart.tap="A,B" then taps, in turn, the views that show
 * the texts A and B (such as the bottom tab titles), writing the screen after each.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    private static final File OUT = new File("target/start");
    private Activity current;
    private int step;

    @Test
    public void start() throws Exception {
        OUT.mkdirs();
        Application app = RuntimeEnvironment.getApplication();
        // The device's part: its identity, and the permissions the login screen asks the user for.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000001");
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        try {
            current = launch(launch);
        } catch (ClassNotFoundException e) {
            System.out.println("The launcher activity " + launch.getComponent().getClassName()
                    + " is not in the build yet (see pom.xml's excludes).");
            return;
        }
        settle();
        show("start");
        String user = System.getProperty("start.user", "");
        if (!user.isEmpty()) {
            ((EditText) current.findViewById(R.id.userEditText)).setText(user);
            ((EditText) current.findViewById(R.id.pwdEditText)).setText(System.getProperty("start.password", ""));
            current.findViewById(R.id.bnLogin).performClick();
            settle();
            show("login");
        }
        for (String text : System.getProperty("start.tap", "").split(",")) {
            if (text.isEmpty()) {
                continue;
            }
            View view = find(current.getWindow().getDecorView(), text);
            if (view == null) {
                System.out.println("no view shows \"" + text + "\"");
                continue;
            }
            // A tab title's click listener sits on its parent layout.
            while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
                view = (View) view.getParent();
            }
            view.performClick();
            settle();
            show("tap " + text);
        }
    }

    private Activity launch(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Runs the main looper for a few seconds of real time, letting the app's threads and its
     * requests to the stand-in server answer, and launches the activities that the app starts.
     */
    private void settle() throws Exception {
        long seconds = Long.getLong("start.settle", 8);
        long end = System.currentTimeMillis() + seconds * 1000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.shadowMainLooper().idleFor(100, TimeUnit.MILLISECONDS);
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() != null
                    && next.getComponent().getPackageName().equals(current.getPackageName())) {
                try {
                    current = launch(next);
                } catch (ClassNotFoundException e) {
                    System.out.println("not in the build: " + next.getComponent().getClassName());
                }
            }
            Thread.sleep(100);
        }
    }

    private void show(String what) throws Exception {
        step++;
        StringBuilder text = new StringBuilder();
        text.append("== ").append(what).append(": ").append(current.getClass().getName()).append('\n');
        View decor = current.getWindow().getDecorView();
        collect(decor, text);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                text.append("-- dialog\n");
                collect(dialog.getWindow().getDecorView(), text);
            }
        }
        if (ShadowToast.getTextOfLatestToast() != null) {
            text.append("-- toast: ").append(ShadowToast.getTextOfLatestToast()).append('\n');
        }
        System.out.print(text);
        String name = String.format("%02d", step);
        try (Writer w = new OutputStreamWriter(new FileOutputStream(new File(OUT, name + ".txt")), StandardCharsets.UTF_8)) {
            w.write(text.toString());
        }
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (FileOutputStream png = new FileOutputStream(new File(OUT, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
    }

    private static void collect(View view, StringBuilder out) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            CharSequence text = textView.getText();
            if (textView instanceof EditText && text.length() == 0 && textView.getHint() != null) {
                text = "[" + textView.getHint() + "]";
            } else if (textView instanceof EditText && textView.getTransformationMethod() instanceof PasswordTransformationMethod
                    && text.length() > 0) {
                text = "******";
            }
            if (text.toString().trim().length() > 0) {
                out.append(text.toString().trim()).append('\n');
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    private static View find(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString().trim())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
