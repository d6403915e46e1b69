/*
 * Connects GlobalFinanceActivity's view fields to the inflated layout and later disconnects them.
 * The constructor finds each view by id under source and writes it into the target's fields, and
 * unbind sets those same fields back to null. ButterKnife.bind(this) in the activity creates this
 * binding, which writes the activity's fields directly, so those fields cannot be private.
 */
package com.obdenix.brokermarkclientv2.presentation.ui.globalfinance;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.sundeepk.compactcalendarview.CompactCalendarView;
import com.loonggg.weekcalendar.view.WeekCalendar;
import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.widget.RefreshListView;

public class GlobalFinanceActivity_ViewBinding<T extends GlobalFinanceActivity> implements Unbinder {
    /**
     * Non-null from construction until unbind; unbind checks for null to detect a second call.
     */
    protected T target;

    @UiThread
    public GlobalFinanceActivity_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing from the layout or the view is not of
        // the given class. The quoted field name appears in that error message.
        target.weekCalendar = Utils.findRequiredViewAsType(source, R.id.week_calendar, "field 'weekCalendar'", WeekCalendar.class);
        target.openCalendar = Utils.findRequiredViewAsType(source, R.id.open_calendar, "field 'openCalendar'", TextView.class);
        target.weekCalendarRelative = Utils.findRequiredViewAsType(source, R.id.week_calendar_relative, "field 'weekCalendarRelative'", RelativeLayout.class);
        target.compactcalendarView = Utils.findRequiredViewAsType(source, R.id.compactcalendar_view, "field 'compactcalendarView'", CompactCalendarView.class);
        target.closeMonthBotton = Utils.findRequiredViewAsType(source, R.id.close_month_botton, "field 'closeMonthBotton'", TextView.class);
        target.compactcalendarViewLayout = Utils.findRequiredViewAsType(source, R.id.compactcalendar_view_layout, "field 'compactcalendarViewLayout'", RelativeLayout.class);
        target.mainListFinance = Utils.findRequiredViewAsType(source, R.id.mainList_finance, "field 'mainListFinance'", RefreshListView.class);
        target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", TextView.class);
        target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", TextView.class);
        target.txtTitleTwo = Utils.findRequiredViewAsType(source, R.id.txtTitleTwo, "field 'txtTitleTwo'", TextView.class);
    }

    /**
     * A subclass that overrides unbind must call this version so the activity's fields are still
     * cleared.
     */
    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind fails with an exception instead of doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.weekCalendar = null;
        target.openCalendar = null;
        target.weekCalendarRelative = null;
        target.compactcalendarView = null;
        target.closeMonthBotton = null;
        target.compactcalendarViewLayout = null;
        target.mainListFinance = null;
        target.back = null;
        target.txtTitle = null;
        target.txtTitleTwo = null;

        // Dropping the target reference lets the activity be garbage-collected even if this
        // binding object is still referenced.
        this.target = null;
    }
}
