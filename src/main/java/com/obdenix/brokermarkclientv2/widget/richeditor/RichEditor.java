/*
 * Each public call becomes one call on the page's RE script object, written as a javascript:
 * string and passed to exec, which runs it at once or queues it; onPageFinished replays the queue
 * in call order. Content comes back through the RichEditorHost bridge into mContents, and setHtml
 * also writes mContents directly, so getHtml returns whichever of the two came last.
 */
package com.obdenix.brokermarkclientv2.widget.richeditor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * An HTML editor in a web view (assets/editor/rich_editor.html): the formatting calls run the
 * page's editing commands on the selection, and {@link #getHtml()} returns the content as the page
 * last reported it. Calls made before the page has loaded run once it has.
 */
@SuppressLint("SetJavaScriptEnabled")
public class RichEditor extends WebView {
    private static final String SETUP_HTML = "file:///android_asset/editor/rich_editor.html";
    /**
     * Scripts asked for before the page finished loading, kept in call order and emptied once they
     * have been replayed.
     */
    private final List<String> pending = new ArrayList<>();
    private boolean isReady;
    /**
     * Written by the bridge callback, which WebView runs on its own background thread rather than
     * the UI thread, so the field is volatile for readers of getHtml.
     */
    private volatile String mContents = "";

    public RichEditor(Context context) {
        this(context, null);
    }

    public RichEditor(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The page's RE calls and its onChange reports both need scripts enabled.
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void onChange(String html) {
                mContents = html;
            }
        }, "RichEditorHost");
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Marked ready before the replay so that calls from here on run at once; the queue
                // is then cleared so nothing runs twice.
                isReady = true;
                for (String trigger : pending) {
                    load(trigger);
                }
                pending.clear();
            }
        });
        loadUrl(SETUP_HTML);
    }

    public String getHtml() {
        return mContents;
    }

    public void setHtml(String contents) {
        // Null is stored as the empty string, so getHtml does not return null right after this
        // call.
        mContents = contents == null ? "" : contents;
        try {
            // URLEncoder form-encodes everything but letters, digits and . - * _, so quotes and
            // backslashes in the content cannot close the single-quoted argument; spaces become
            // plus signs.
            exec("javascript:RE.setHtml('" + URLEncoder.encode(mContents, "UTF-8") + "');");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always there
        }
    }

    public void undo() {
        exec("javascript:RE.undo();");
    }

    public void redo() {
        exec("javascript:RE.redo();");
    }

    public void setBold() {
        exec("javascript:RE.setBold();");
    }

    public void setItalic() {
        exec("javascript:RE.setItalic();");
    }

    public void setSubscript() {
        exec("javascript:RE.setSubscript();");
    }

    public void setSuperscript() {
        exec("javascript:RE.setSuperscript();");
    }

    public void setStrikeThrough() {
        exec("javascript:RE.setStrikeThrough();");
    }

    public void setUnderline() {
        exec("javascript:RE.setUnderline();");
    }

    public void setHeading(int heading) {
        exec("javascript:RE.setHeading('" + heading + "');");
    }

    public void setTextColor(int color) {
        exec("javascript:RE.setTextColor('" + rgba(color) + "');");
    }

    public void setTextBackgroundColor(int color) {
        exec("javascript:RE.setTextBackgroundColor('" + rgba(color) + "');");
    }

    public void setIndent() {
        exec("javascript:RE.setIndent();");
    }

    public void setOutdent() {
        exec("javascript:RE.setOutdent();");
    }

    public void setAlignLeft() {
        exec("javascript:RE.setJustifyLeft();");
    }

    public void setAlignCenter() {
        exec("javascript:RE.setJustifyCenter();");
    }

    public void setAlignRight() {
        exec("javascript:RE.setJustifyRight();");
    }

    private static String rgba(int color) {
        // Colour channels go out as 0-255 and alpha as a 0-1 fraction; for example 0x80FF0000
        // gives red 255, green 0, blue 0 and alpha 128/255, about 0.502.
        return "rgba(" + Color.red(color) + "," + Color.green(color) + "," + Color.blue(color) + "," + Color.alpha(color) / 255f + ")";
    }

    private void exec(String trigger) {
        if (isReady) {
            load(trigger);
        } else {
            pending.add(trigger);
        }
    }

    private void load(String trigger) {
        // evaluateJavascript takes bare script, so the 11-character javascript: prefix is cut off;
        // the null callback discards any result.
        evaluateJavascript(trigger.substring("javascript:".length()), null);
    }
}
