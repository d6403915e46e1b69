package com.jzxiang.pickerview;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;

import java.util.Calendar;

/**
 * Stand-in for the jzxiang pickerview's TimePickerDialog: a dialog at the bottom of the screen
 * with a wheel for each field that its Type names (year, month, day, hour, minute), each kept
 * between the builder's minimum and maximum time. The sure button hands the chosen time, in
 * milliseconds, to the listener; fields that the Type leaves out count from their start (day 1,
 * 00:00).
 */
public class TimePickerDialog extends DialogFragment {

    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE};

    private OnDateSetListener callBack;
    private String cancelText = "", sureText = "", titleText = "";
    private final String[] labels = {"", "", "", "", ""};
    private boolean cyclic;
    private long minMillseconds, maxMillseconds = Long.MAX_VALUE, currentMillseconds;
    private int themeColor = Color.DKGRAY, normalColor = Color.GRAY, selectorColor = Color.BLACK;
    private int textSize = 15;
    private Type type = Type.ALL;
    private NumberPicker[] pickers;

    private int fieldCount() {
        return type == Type.ALL ? 5 : type == Type.YEAR_MONTH_DAY ? 3 : 2;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(createView());
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return dialog;
    }

    private View createView() {
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout toolbar = new LinearLayout(getActivity());
        toolbar.setBackgroundColor(themeColor);
        TextView cancel = toolbarText(cancelText, 0);
        TextView title = toolbarText(titleText, 1);
        TextView sure = toolbarText(sureText, 0);
        toolbar.addView(cancel);
        toolbar.addView(title);
        toolbar.addView(sure);
        root.addView(toolbar);

        LinearLayout wheels = new LinearLayout(getActivity());
        wheels.setGravity(Gravity.CENTER);
        pickers = new NumberPicker[fieldCount()];
        Calendar current = calendar(Math.max(minMillseconds, Math.min(maxMillseconds, currentMillseconds)));
        for (int i = 0; i < pickers.length; i++) {
            final int index = i;
            NumberPicker picker = new NumberPicker(getActivity());
            picker.setWrapSelectorWheel(cyclic);
            picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
            // NumberPicker only has text color and size setters from Android Q, so on older
            // devices these wheels keep the platform look. The library draws its own wheel views,
            // which take the selector color and text size on any version.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                picker.setTextColor(selectorColor);
                picker.setTextSize(textSize * getResources().getDisplayMetrics().scaledDensity);
            }
            picker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker p, int oldVal, int newVal) {
                    updateRanges(index + 1);
                }
            });
            pickers[i] = picker;
            wheels.addView(picker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            TextView label = new TextView(getActivity());
            label.setText(labels[i]);
            label.setTextColor(normalColor);
            label.setTextSize(textSize);
            wheels.addView(label);
        }
        for (int i = 0; i < pickers.length; i++) {
            updateRange(i);
            pickers[i].setValue(displayValue(i, current.get(FIELDS[i])));
        }
        updateRanges(0);
        root.addView(wheels);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callBack != null) {
                    callBack.onDateSet(TimePickerDialog.this, selected(pickers.length).getTimeInMillis());
                }
                dismiss();
            }
        });
        return root;
    }

    private TextView toolbarText(String text, int weight) {
        TextView view = new TextView(getActivity());
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setTextSize(16);
        view.setGravity(Gravity.CENTER);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        view.setLayoutParams(new LinearLayout.LayoutParams(weight == 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : 0,
                ViewGroup.LayoutParams.WRAP_CONTENT, weight));
        return view;
    }

    private static Calendar calendar(long millis) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        return c;
    }

    /** The wheel shows months from 1; Calendar counts them from 0. */
    private static int displayValue(int index, int calendarValue) {
        return FIELDS[index] == Calendar.MONTH ? calendarValue + 1 : calendarValue;
    }

    /** The time that the first count wheels name, the other fields at their start. */
    private Calendar selected(int count) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(Calendar.DAY_OF_MONTH, 1);
        for (int i = 0; i < count; i++) {
            int value = pickers[i].getValue();
            c.set(FIELDS[i], FIELDS[i] == Calendar.MONTH ? value - 1 : value);
        }
        return c;
    }

    private void updateRanges(int from) {
        for (int i = from; i < pickers.length; i++) {
            updateRange(i);
        }
    }

    /** Bounds wheel i by the minimum and maximum where the wheels before it sit at their ends. */
    private void updateRange(int i) {
        Calendar min = calendar(minMillseconds);
        Calendar max = calendar(maxMillseconds);
        Calendar prefix = selected(i);
        boolean atMin = true, atMax = true;
        for (int j = 0; j < i; j++) {
            atMin &= prefix.get(FIELDS[j]) == min.get(FIELDS[j]);
            atMax &= prefix.get(FIELDS[j]) == max.get(FIELDS[j]);
        }
        int field = FIELDS[i];
        int low = atMin ? min.get(field) : prefix.getActualMinimum(field);
        int high = atMax ? max.get(field) : prefix.getActualMaximum(field);
        if (i == 0) {
            low = min.get(field);
            high = max.get(field);
        }
        NumberPicker picker = pickers[i];
        int value = picker.getValue();
        picker.setMinValue(displayValue(i, low));
        picker.setMaxValue(displayValue(i, high));
        picker.setValue(Math.max(displayValue(i, low), Math.min(displayValue(i, high), value)));
        picker.setWrapSelectorWheel(cyclic);
    }

    public static class Builder {
        private final TimePickerDialog dialog = new TimePickerDialog();

        public Builder setCallBack(OnDateSetListener listener) {
            dialog.callBack = listener;
            return this;
        }

        public Builder setCancelStringId(String text) {
            dialog.cancelText = text;
            return this;
        }

        public Builder setSureStringId(String text) {
            dialog.sureText = text;
            return this;
        }

        public Builder setTitleStringId(String text) {
            dialog.titleText = text;
            return this;
        }

        public Builder setYearText(String text) {
            dialog.labels[0] = text;
            return this;
        }

        public Builder setMonthText(String text) {
            dialog.labels[1] = text;
            return this;
        }

        public Builder setDayText(String text) {
            dialog.labels[2] = text;
            return this;
        }

        public Builder setHourText(String text) {
            dialog.labels[3] = text;
            return this;
        }

        public Builder setMinuteText(String text) {
            dialog.labels[4] = text;
            return this;
        }

        public Builder setCyclic(boolean cyclic) {
            dialog.cyclic = cyclic;
            return this;
        }

        public Builder setMinMillseconds(long millis) {
            dialog.minMillseconds = millis;
            return this;
        }

        public Builder setMaxMillseconds(long millis) {
            dialog.maxMillseconds = millis;
            return this;
        }

        public Builder setCurrentMillseconds(long millis) {
            dialog.currentMillseconds = millis;
            return this;
        }

        public Builder setThemeColor(int color) {
            dialog.themeColor = color;
            return this;
        }

        public Builder setType(Type type) {
            dialog.type = type;
            return this;
        }

        public Builder setWheelItemTextNormalColor(int color) {
            dialog.normalColor = color;
            return this;
        }

        public Builder setWheelItemTextSelectorColor(int color) {
            dialog.selectorColor = color;
            return this;
        }

        public Builder setWheelItemTextSize(int size) {
            dialog.textSize = size;
            return this;
        }

        public TimePickerDialog build() {
            return dialog;
        }
    }
}
