/*
 * Builds its views in code: a white row holding a back label and a one-line EditText, above a
 * white list of suggestions, all hidden until showSearch. Text changes flow from the watcher into
 * filterSuggestions, which refills shownSuggestions (the list the adapter reads), and then on to
 * the query listener. searchOpen and the visibility record whether the bar is open. Both
 * showSearch and closeSearch clear the text, which itself runs that watcher with an empty string.
 */
package com.obdenix.brokermarkclientv2.widget.materialsearchview;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A search bar laid over the toolbar: the menu item given to {@link #setMenuItem(MenuItem)} opens
 * it, "返回" closes it. Typing tells {@link OnQueryTextListener#onQueryTextChange} and lists the
 * suggestions that contain the text; the search key or a tapped suggestion submits the query to
 * {@link OnQueryTextListener#onQueryTextSubmit}, which closes the bar unless it returns true.
 */
public class MaterialSearchView extends FrameLayout {

    public interface OnQueryTextListener {
        boolean onQueryTextSubmit(String query);

        boolean onQueryTextChange(String newText);
    }

    public interface SearchViewListener {
        void onSearchViewShown();

        void onSearchViewClosed();
    }

    private final EditText searchSrcText;
    private final ListView suggestionsListView;
    private final List<String> shownSuggestions = new ArrayList<>();
    private final ArrayAdapter<String> suggestionsAdapter;
    /**
     * Starts empty rather than null, so filtering works before setSuggestions is called.
     */
    private String[] suggestions = new String[0];
    private OnQueryTextListener onQueryChangeListener;
    private SearchViewListener searchViewListener;
    private boolean searchOpen;

    public MaterialSearchView(Context context) {
        this(context, null);
    }

    public MaterialSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackgroundColor(Color.WHITE);
        // 12 dp in pixels, the padding on each side of the back label.
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        TextView back = new TextView(context);
        back.setText("返回");
        back.setPadding(pad, pad, pad, pad);
        back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                closeSearch();
            }
        });
        searchSrcText = new EditText(context);
        searchSrcText.setSingleLine(true);
        searchSrcText.setHint("搜索");
        searchSrcText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchSrcText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Any editor action, not only the search key, submits the current text.
                submit(searchSrcText.getText().toString());
                return true;
            }
        });
        searchSrcText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filters before telling the listener, so the list already matches when the
                // listener hears of the change.
                filterSuggestions(s.toString());
                if (onQueryChangeListener != null) {
                    onQueryChangeListener.onQueryTextChange(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        bar.addView(back);
        // Width 0 with weight 1 lets the field take all the row space the back label leaves.
        bar.addView(searchSrcText, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        // The adapter is backed by shownSuggestions itself, so that list is changed in place and
        // each change is followed by notifyDataSetChanged.
        suggestionsAdapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, shownSuggestions);
        suggestionsListView = new ListView(context);
        suggestionsListView.setBackgroundColor(Color.WHITE);
        suggestionsListView.setAdapter(suggestionsAdapter);
        suggestionsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes shownSuggestions, which holds exactly what the list shows.
                submit(shownSuggestions.get(position));
            }
        });
        column.addView(bar);
        column.addView(suggestionsListView);
        addView(column);
        // Hidden from the start, with searchOpen false to match.
        setVisibility(GONE);
    }

    public void setOnQueryTextListener(OnQueryTextListener listener) {
        onQueryChangeListener = listener;
    }

    public void setOnSearchViewListener(SearchViewListener listener) {
        searchViewListener = listener;
    }

    /** Voice search has no recognizer here, so the bar offers typing alone whatever is set. */
    public void setVoiceSearch(boolean voiceSearch) {
    }

    public void setCursorDrawable(int drawable) {
        // setTextCursorDrawable exists only from API 29, so on older systems the call does
        // nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            searchSrcText.setTextCursorDrawable(drawable);
        }
    }

    public void setSuggestions(String[] suggestions) {
        // Null is stored as an empty array. The array is kept as given, and a change takes effect
        // at the next keystroke.
        this.suggestions = suggestions == null ? new String[0] : suggestions;
    }

    public void setMenuItem(MenuItem menuItem) {
        menuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                showSearch();
                return true;
            }
        });
    }

    public boolean isSearchOpen() {
        return searchOpen;
    }

    public void showSearch() {
        // Clearing first runs the text watcher, so onQueryTextChange gets an empty string before
        // onSearchViewShown.
        searchSrcText.setText(null);
        setVisibility(VISIBLE);
        searchOpen = true;
        searchSrcText.requestFocus();
        if (searchViewListener != null) {
            searchViewListener.onSearchViewShown();
        }
    }

    public void closeSearch() {
        // Returns early when the bar is already closed, so a repeat call does not tell the
        // listener again.
        if (!searchOpen && getVisibility() == GONE) {
            return;
        }
        // As in showSearch, clearing goes through the watcher and sends an empty
        // onQueryTextChange.
        searchSrcText.setText(null);
        shownSuggestions.clear();
        suggestionsAdapter.notifyDataSetChanged();
        setVisibility(GONE);
        searchOpen = false;
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Hides the keyboard opened for the field.
            imm.hideSoftInputFromWindow(getWindowToken(), 0);
        }
        if (searchViewListener != null) {
            searchViewListener.onSearchViewClosed();
        }
    }

    private void filterSuggestions(String text) {
        shownSuggestions.clear();
        // Empty text shows no suggestions. Matching ignores case and finds the text anywhere: with
        // Apple and Grape, typing ap lists both.
        if (text.length() > 0) {
            for (String s : suggestions) {
                if (s.toLowerCase().contains(text.toLowerCase())) {
                    shownSuggestions.add(s);
                }
            }
        }
        suggestionsAdapter.notifyDataSetChanged();
    }

    private void submit(String query) {
        // A blank or space-only query is dropped, and the bar stays open.
        if (query.trim().length() == 0) {
            return;
        }
        // With no listener set, a submit simply closes the bar.
        if (onQueryChangeListener == null || !onQueryChangeListener.onQueryTextSubmit(query)) {
            closeSearch();
        }
    }
}
