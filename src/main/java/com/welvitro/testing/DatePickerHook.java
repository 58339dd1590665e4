/*
 * Hooks DatePicker widgets by reading their current date-changed listener through reflection and
 * reinitialising the picker with a recording DatePickerListener that wraps it. From KitKat Watch
 * on, the listener is held by an internal delegate object, so the static block resolves the
 * delegate field and a delegate class chosen by SDK level. At KitKat and below, the listener is a
 * field of DatePicker itself. DatePickerListener also calls readListener and installListener after
 * each change to check that its wrapper is still in place.
 */
package com.welvitro.testing;

import android.os.Build;
import android.view.View;
import android.widget.DatePicker;

import java.lang.reflect.Field;

public class DatePickerHook extends WidgetHookBase {
	static private Field listenerField;
	static private Field delegateField;

	static {
		try {
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
				delegateField = DatePicker.class.getDeclaredField("mDelegate");
				delegateField.setAccessible(true);
			}

			listenerField = resolveDelegateClass().getDeclaredField("mOnDateChangedListener");
			listenerField.setAccessible(true);
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Needs delegateField from KitKat Watch on; apply checks this through canHook before calling
	 * it.
	 */
	DatePicker.OnDateChangedListener readListener(DatePicker picker) throws IllegalAccessException {
		Object source = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH
				? delegateField.get(picker) : picker;
		return (DatePicker.OnDateChangedListener)listenerField.get(source);
	}

	private static Class resolveDelegateClass() throws ClassNotFoundException {
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
			return DatePicker.class;
		} else {
			String className;
			if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT_WATCH) {
				className = "android.widget.DatePicker$AbstractTimePickerDelegate";
			} else {
				className = "android.widget.DatePicker$AbstractDatePickerDelegate";
			}
			return Class.forName(className);
		}
	}

	final void installListener(DatePicker widget, DatePicker.OnDateChangedListener listener) {
		if (!containsHash(listener)) {
			DatePickerListener datePickerListener = new DatePickerListener(this, listener);
			addHash(datePickerListener);
			int day = widget.getDayOfMonth(), month = widget.getMonth();
			// init is given the picker's current year, month and day, so the shown date stays as
			// it was and only the listener changes.
			widget.init(widget.getYear(), month, day, datePickerListener);
		}
	}

	private boolean canHook() {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT_WATCH) {
			return listenerField != null;
		} else {
			return delegateField != null && listenerField != null;
		}
	}

	@Override
	public boolean matches(View v) {
		return v instanceof DatePicker;
	}

	@Override
	public void apply(View v) {
		if (!canHook())
			return;

		try {
			DatePicker picker = (DatePicker)v;
			DatePicker.OnDateChangedListener listener = readListener(picker);
			installListener(picker, listener);
		}
		catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
    }
}
