/*
 * Side-menu item inflated from menu_items: an inner Button together with a FontAwesome logo text,
 * a logo image, a label, a "new" badge and a model TextView. Several View methods are overridden
 * to forward to the inner Button, so listeners, tags, clickability and selection apply to that
 * Button rather than to this RelativeLayout. setSelected also recolours the logo and label, and
 * showNotice and hideNotice control the badge.
 */
package com.obdenix.brokermarkclient.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdenix.brokermarkclient.R;

public class MenuButton extends RelativeLayout {
    @SuppressWarnings("unused")
    private final String       TAG = MenuButton.class.getName();

    private Button              button;
    private TextView logo;
    private ImageView logoImage;
    private TextView textView;
    private TextView newText;
    private TextView mNewModel;
    /**
     * Taken from the constructor context and used for colour lookups in setSelected.
     */
    private Resources           resources;

    public MenuButton(Context context) {
        this(context, null);
    }

    public MenuButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.menu_items, this, true);
        Typeface font = Typeface.createFromAsset(context.getAssets(), "fontawesome-webfont.ttf");
        logo = (TextView)findViewById(R.id.logo);
        logo.setTypeface(font);
        logoImage = (ImageView)findViewById(R.id.logoImage);
        button = (Button) findViewById(R.id.button);
        textView = (TextView) findViewById(R.id.text);
        newText = (TextView) findViewById(R.id.newText);
        mNewModel = (TextView)findViewById(R.id.id_newModel);
        resources = context.getResources();
    }

    public TextView getmNewModel() {
        return mNewModel;
    }

    /**
     * An int argument selects this overload over View.setTag(Object), so the tag is stored on the
     * inner Button. Read it from the clicked view passed to the listener, not from this view's
     * getTag().
     */
    public void setTag(int i) {
        button.setTag(i);
    }

    public void setLogoText(String str) {
        logo.setText(str);
    }

    public void setLogoImage(int resId) {
        logoImage.setImageResource(resId);
    }

    public void setButtonText(String str) {
        textView.setText(str);
    }

    public TextView get_TextView() {
        return textView;
    }

    /**
     * Clicks are registered on the inner Button; this layout itself gets no listener.
     */
    public void setOnClickListener(View.OnClickListener lis) {
        button.setOnClickListener(lis);
    }

    /**
     * super.setSelected is not called, so only the Button's selected state changes. Passing true
     * makes the logo and label 0xffffffff, and passing false restores the menu colours.
     */
    public void setSelected(boolean b) {
        button.setSelected(b);
        if (b) {
            logo.setTextColor(0xffffffff);
            textView.setTextColor(0xffffffff);
        } else {
            logo.setTextColor(resources.getColor(R.color.menu_btn_logo_font));
            textView.setTextColor(resources.getColor(R.color.menu_btn_font));
        }
    }

    public void setClickable(boolean b) {
        button.setClickable(b);
    }

    public TextView getNewText() {
        return newText;
    }

    /**
     * Counts above 99 show "N": 100 gives "N" and 99 gives "99". Negative counts are shown as they
     * are.
     */
    public void showNotice(int count) {
        newText.setVisibility(View.VISIBLE);
        String newStr;
        if (count > 99) {
            newStr = "N";
        }
        else {
            newStr = String.valueOf(count);
        }
        newText.setText(newStr);
    }

    public void hideNotice() {
        newText.setVisibility(View.GONE);
    }

}
