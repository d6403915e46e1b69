package com.obdenix.brokermarkclientv2.presentation.ui.meeting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.HorizontalScrollView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclientv2.controllers.activity.BaseActivity;
import com.obdenix.brokermarkclientv2.widget.richeditor.RichEditor;

/**
 * Edits the HTML body of a meeting summary. The body comes in as the "body_html" extra; the menu
 * action "完成" hands the edited HTML back as the "html" extra with RESULT_OK. The formatting bar
 * shows while the keyboard is up.
 */
public class HtmlRichEditorActivity extends BaseActivity {
    @BindView(R.id.rich_Editor)
    RichEditor mEditor;
    @BindView(R.id.font_util)
    HorizontalScrollView fontUtil;
    @BindView(R.id.editLayout)
    RelativeLayout editLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding must come before initView; otherwise mEditor, fontUtil and editLayout are still
        // null when initView uses them.
        ButterKnife.bind(this);
        initParam();
        initView();
    }

    @Override
    protected int initLayoutInflater() {
        return R.layout.activity_html_rich_editor;
    }

    @Override
    protected String[] initMenu() {
        return new String[]{"完成"};
    }

    @Override
    protected void initParam() {
        setMiddleTitle("编辑正文");
    }

    @Override
    protected void initView() {
        // Loads the incoming HTML into the editor, then hooks up the keyboard check and the
        // formatting buttons.
        String html = getIntent().getStringExtra("body_html");
        // When the extra is missing, setHtml is skipped and the editor keeps its initial content.
        if (html != null) {
            mEditor.setHtml(html);
        }
        // Runs after every layout pass, so the bar follows the keyboard each time it opens or
        // closes.
        editLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The gap between the root view and the edit layout stands in for the keyboard
                // height. For example, a root of 1920 and a layout of 1100 give 820, which is over
                // 100, so the bar shows. A layout of 1850 gives 70, so the bar hides.
                int heightDiff = editLayout.getRootView().getHeight() - editLayout.getHeight();
                fontUtil.setVisibility(heightDiff > 100 ? View.VISIBLE : View.GONE);
            }
        });
        // The activity itself is the listener, so all five buttons end up in onClick below.
        findViewById(R.id.action_bold).setOnClickListener(this);
        findViewById(R.id.action_italic).setOnClickListener(this);
        findViewById(R.id.action_underline).setOnClickListener(this);
        findViewById(R.id.action_undo).setOnClickListener(this);
        findViewById(R.id.action_redo).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // One switch handles the formatting buttons and the menu action; any other id goes to the
        // base class.
        switch (v.getId()) {
            case R.id.action_bold:
                mEditor.setBold();
                break;
            case R.id.action_italic:
                mEditor.setItalic();
                break;
            case R.id.action_underline:
                mEditor.setUnderline();
                break;
            case R.id.action_undo:
                mEditor.undo();
                break;
            case R.id.action_redo:
                mEditor.redo();
                break;
            // The menu action. setResult must run before the screen is left, so the caller
            // receives RESULT_OK together with the editor's current HTML.
            case R.id.action_item1:
                Intent intent = new Intent();
                intent.putExtra("html", mEditor.getHtml());
                setResult(RESULT_OK, intent);
                backToPreviousActivity();
                break;
            default:
                // Ids not handled here keep the base class's click behaviour.
                super.onClick(v);
                break;
        }
    }
}
