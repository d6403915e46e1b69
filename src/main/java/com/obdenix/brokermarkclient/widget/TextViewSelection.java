/*
 * Makes the text selectable and adds one item to its selection menu. Tapping that item takes the
 * current selection, HTML-escapes it, and starts the note screen with it and with the report id
 * given through setDocId.
 */
package com.obdenix.brokermarkclient.widget;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

/**
 * A report summary whose text can be selected: the selection menu gets a "笔记" item that opens a
 * new note (NotesNewActivity) for the report ({@link #setDocId(String)}), filled with the selected text.
 */
public class TextViewSelection extends TextView {
    /**
     * The id checked in onActionItemClicked. Any other menu item gets false back, so it is not
     * consumed here.
     */
    private static final int MENU_NOTES = 1;
    /**
     * Stays null until setDocId is called, and the DOCID extra is then put as null.
     */
    private String docId;

    public TextViewSelection(Context context) {
        this(context, null);
    }

    public TextViewSelection(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTextIsSelectable(true);
        setCustomSelectionActionModeCallback(new ActionMode.Callback() {
            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                menu.add(Menu.NONE, MENU_NOTES, Menu.NONE, "笔记");
                return true;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                // Returns false because the menu is not changed after it is created.
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                if (item.getItemId() != MENU_NOTES) {
                    return false;
                }
                writeNote();
                // Closes the selection menu once the note screen has been started.
                mode.finish();
                return true;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
            }
        });
    }

    public void setDocId(String docId) {
        this.docId = docId;
    }

    /** Opens a new note of the report, prefilled with the selected text. */
    void writeNote() {
        // The two selection ends may come in either order and are -1 when nothing is selected. Min
        // and max put them in order and clamp at 0, so ends 12 and 5 give subSequence(5,12), and
        // no selection gives empty text.
        int start = Math.max(0, Math.min(getSelectionStart(), getSelectionEnd()));
        int end = Math.max(0, Math.max(getSelectionStart(), getSelectionEnd()));
        CharSequence selected = getText().subSequence(start, end);
        Intent intent = new Intent().setClassName(getContext(), "com.obdenix.brokermarkclient.activity.NotesNewActivity");
        intent.putExtra("DOCID", docId);
        // The quote is HTML-escaped before it is passed, so a<b arrives as a&lt;b.
        intent.putExtra("NEW_NOTES", android.text.TextUtils.htmlEncode(selected.toString()));
        // Starting an activity from a Context that is not an Activity needs NEW_TASK, and this
        // view's context is not checked.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getContext().startActivity(intent);
    }
}
