package com.obdenix.brokermarkclient.widget;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.util.Calendar;
import java.util.Locale;

/**
 * A date picker dialog for the search forms: the chosen date goes to {@link OnSaveListener} as
 * "yyyy-MM-dd", and the dialog opens again on the last chosen date.
 */
public class DateTimeSelectorDialogBuilder {

	public interface OnSaveListener {
		void onSaveSelectedDate(String selectedDate);
	}

	private final Activity activity;
	private final Calendar date = Calendar.getInstance();
	private OnSaveListener onSaveListener;

	private DateTimeSelectorDialogBuilder(Activity activity) {
		this.activity = activity;
	}

	public static DateTimeSelectorDialogBuilder getInstance(Activity activity) {
		return new DateTimeSelectorDialogBuilder(activity);
	}

	public void setOnSaveListener(OnSaveListener onSaveListener) {
		this.onSaveListener = onSaveListener;
	}

	public void show() {
		new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
				date.set(year, month, dayOfMonth);
				if (onSaveListener != null) {
					onSaveListener.onSaveSelectedDate(String.format(Locale.CHINA, "%04d-%02d-%02d", year, month + 1, dayOfMonth));
				}
			}
		}, date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH)).show();
	}
}
