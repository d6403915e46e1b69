/*
 * Wraps a labeled text field with a red-star marker and a delete icon drawn in an icon font,
 * configured from the ivTitle, ivHint, ivInputType and ivTitleHidden layout attributes. The delete
 * icon is visible only while focus is inside this view and the field holds non-blank text. Both
 * the focus listener and the text watcher apply that rule, and tapping the icon clears the field.
 * After each text change an optional afterTextChangedListener is notified. Getters expose the
 * inner views so callers can style them or listen to them directly.
 */
package com.obdenix.brokermarkclientv2.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclientv2.utils.typeface.TypefaceHelper;

public class InputView extends LinearLayout {
    private TextView lbltitle, lblredStar, lbldelete;
    private EditText content;

    private String strTitle = "";
    private String strtextHint = "";
    private int inputType;
    private boolean titleHidden = false;
    private RelativeLayout leftLayout;

    public InputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // init must run first, because the next line reads the input type from the inflated field.
        init(context);
        inputType = content.getInputType();
        if (attrs != null) {
            TypedArray attrsTypedArray = context.obtainStyledAttributes(attrs,
                    R.styleable.InputView);
            if (attrsTypedArray != null) {
                // Returns null when the attribute is missing, and the title then shows as empty.
                strTitle = attrsTypedArray.getString(R.styleable.InputView_ivTitle);
                // An absent attribute, or no attrs at all, keeps the input type that the inflated
                // layout gives the field.
                inputType = attrsTypedArray.getInt(R.styleable.InputView_ivInputType, inputType);
                strtextHint = attrsTypedArray.getString(R.styleable.InputView_ivHint);
                // hideTitle removes the whole left layout, not only the title text.
                titleHidden = attrsTypedArray.getBoolean(R.styleable.InputView_ivTitleHidden, false);
                attrsTypedArray.recycle();
            }
        }
        lbltitle.setText(strTitle);
        setHint(strtextHint);
        setInputType(inputType);

        if (titleHidden) {
            hideTitle();
        }

        lbldelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                content.setText("");
            }
        });
        // Starts hidden. The watcher and the focus listener below decide visibility after that.
        lbldelete.setVisibility(View.INVISIBLE);
        content.addTextChangedListener(new MyTextWatcher());

        content.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // A focused field holding "  " still hides the icon, because the text is trimmed
                // first.
                if (view.hasFocus() && !getValue().trim().equals("")) {
                    lbldelete.setVisibility(View.VISIBLE);
                } else {
                    lbldelete.setVisibility(View.INVISIBLE);

                }
            }
        });


    }

    /**
     * Null until set; the watcher skips the call in that case.
     */
    private afterTextChangedListener textChangedListener;

    public void setAfterTextChangedListener(afterTextChangedListener listener) {
        textChangedListener = listener;
    }


    public InputView(Context context) {
        this(context, null);
    }

    /**
     * defStyle is dropped; this delegates to the two-argument constructor.
     */
    public InputView(Context context, AttributeSet attrs, int defStyle) {
        this(context, attrs);
    }

    private void init(Context context) {
        // Inflates with this view as parent, so the layout's views become its children.
        inflate(context, R.layout.login_input_view, this);
        lbltitle = (TextView) findViewById(R.id.title_input);
        lblredStar = (TextView) findViewById(R.id.redStar_input);
        lbldelete = (TextView) findViewById(R.id.delete_input);
        content = (EditText) findViewById(R.id.content_input);
        leftLayout = (RelativeLayout) findViewById(R.id.left_layout);

        TypefaceHelper.getInstance().setTypeface(lbldelete, "iconfont.ttf");
        lbldelete.setText(context.getResources().getString(R.string.cuo));
    }

    public void setTitle(String str) {
        lbltitle.setText(str);
    }

    public void setTitle(int str) {
        lbltitle.setText(str);
    }

    private void isNotNull(boolean b) {
        if (b) {
            lblredStar.setVisibility(View.VISIBLE);
        } else {
            lblredStar.setVisibility(View.INVISIBLE);
        }
    }

    public String getValue() {
        // Never returns null: a field with no text gives "".
        return (null != content.getText()) ? content.getText().toString() : "";
    }

    public TextView getTitle() {
        return lbltitle;
    }

    public EditText getContent() {
        return content;
    }

    public TextView getDelete() {
        return lbldelete;
    }

    public TextView getRedStar() {
        return lblredStar;
    }

	public void setHint(String text) {
		content.setHint(text);
	}


	/**
	 * A null value leaves the current text in place, while setContent passes whatever it gets to
	 * the field.
	 */
	public void setDefaultContent(String text) {
		if (text != null) {
			content.setText(text);
		}
	}

	public void hideTitle() {
		leftLayout.setVisibility(View.GONE);
	}

    public void setInputType(int type) {
        content.setInputType(type);
    }

    public void setContent(String str) {
        content.setText(str);
    }

	public void setContentTextColor(int color) {
		content.setTextColor(color);
	}

    public interface afterTextChangedListener {
        void afterTextChanged();
    }

    private class MyTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // hasFocus on this view is true when focus sits on it or on any child, so typing in
            // the inner field counts.
            if (InputView.this.hasFocus() && !getValue().trim().equals("")) {
                lbldelete.setVisibility(View.VISIBLE);
            } else {
                lbldelete.setVisibility(View.INVISIBLE);

            }
            // Runs on every change, including programmatic setText calls and the clear done by the
            // delete icon.
            if (textChangedListener != null) {
                textChangedListener.afterTextChanged();
            }
        }

    }
}
