/*
 * Connects SelectStockGroupSubscriberActivity's annotated fields and handlers to the views under a
 * given root. The constructor finds each view by id, checks its type, stores it in the activity
 * field, keeps its own reference and installs a listener. The five toggles all forward to onCheck
 * and drop the checked state, while the rate label forwards clicks to onClickRate. unbind reverses
 * this: it clears the activity fields and removes every listener it installed. It may be called
 * only once.
 */
package com.obdenix.brokermarkclientv2.selectStock.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obdenix.brokermarkclient.R;

public class SelectStockGroupSubscriberActivity_ViewBinding<T extends SelectStockGroupSubscriberActivity> implements Unbinder {
    /**
     * Activity being bound. unbind sets it to null, which is how a second unbind is detected.
     */
    protected T target;
    /**
     * Views the listeners were set on, kept so that unbind can remove those listeners after the
     * activity fields have been cleared.
     */
    private View view2131755692;
    private View view2131755693;
    private View view2131755694;
    private View view2131755696;
    private View view2131755695;
    private View view2131755697;

    @UiThread
    public SelectStockGroupSubscriberActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is missing from source, and castView throws if the
        // view is not a ToggleButton. The description string names the field and method in that
        // error message.
        view = Utils.findRequiredView(source, R.id.push_report, "field 'push_report' and method 'onCheck'");
        target.push_report = Utils.castView(view, R.id.push_report, "field 'push_report'", ToggleButton.class);
        view2131755692 = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            // The checked value is ignored, because onCheck rereads all five toggles itself.
            public void onCheckedChanged(CompoundButton p0, boolean p1) {
                target.onCheck();
            }
        });
        view = Utils.findRequiredView(source, R.id.push_gg, "field 'push_gg' and method 'onCheck'");
        target.push_gg = Utils.castView(view, R.id.push_gg, "field 'push_gg'", ToggleButton.class);
        view2131755693 = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton p0, boolean p1) {
                target.onCheck();
            }
        });
        view = Utils.findRequiredView(source, R.id.push_conf, "field 'push_conf' and method 'onCheck'");
        target.push_conf = Utils.castView(view, R.id.push_conf, "field 'push_conf'", ToggleButton.class);
        view2131755694 = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton p0, boolean p1) {
                target.onCheck();
            }
        });
        view = Utils.findRequiredView(source, R.id.push_news, "field 'push_news' and method 'onCheck'");
        target.push_news = Utils.castView(view, R.id.push_news, "field 'push_news'", ToggleButton.class);
        // push_news is kept in view2131755696 and push_investor in view2131755695, and unbind
        // clears them using the same pairing.
        view2131755696 = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton p0, boolean p1) {
                target.onCheck();
            }
        });
        view = Utils.findRequiredView(source, R.id.push_investor, "field 'push_investor' and method 'onCheck'");
        target.push_investor = Utils.castView(view, R.id.push_investor, "field 'push_investor'", ToggleButton.class);
        view2131755695 = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton p0, boolean p1) {
                target.onCheck();
            }
        });
        view = Utils.findRequiredView(source, R.id.push_five_stock_change, "field 'push_five_stock' and method 'onClickRate'");
        target.push_five_stock = Utils.castView(view, R.id.push_five_stock_change, "field 'push_five_stock'", TextView.class);
        view2131755697 = view;
        // The debouncing listener drops further clicks posted before the current one has been
        // handled, so a quick double tap opens a single rate dialog.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onClickRate();
            }
        });
    }

    @CallSuper
    public void unbind() {
        // The local copy lets the fields be cleared while this.target is still set; this.target is
        // nulled last, after all listeners are gone.
        T target = this.target;
        // A second call throws IllegalStateException, because the first call nulled target.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        // Clearing these fields means the activity no longer holds the views after unbinding.
        target.push_report = null;
        target.push_gg = null;
        target.push_conf = null;
        target.push_news = null;
        target.push_investor = null;
        target.push_five_stock = null;

        ((CompoundButton) view2131755692).setOnCheckedChangeListener(null);
        view2131755692 = null;

        ((CompoundButton) view2131755693).setOnCheckedChangeListener(null);
        view2131755693 = null;

        ((CompoundButton) view2131755694).setOnCheckedChangeListener(null);
        view2131755694 = null;

        ((CompoundButton) view2131755696).setOnCheckedChangeListener(null);
        view2131755696 = null;

        ((CompoundButton) view2131755695).setOnCheckedChangeListener(null);
        view2131755695 = null;

        // The label got a click listener rather than a checked-change listener, so it is removed
        // with setOnClickListener(null).
        view2131755697.setOnClickListener(null);
        view2131755697 = null;

        this.target = null;
    }
}
