/*
 * Hooks CalendarView widgets by reading their current date-change listener through reflection and
 * setting a recording CalendarDateListener that forwards to it. From KitKat Watch on, the listener
 * lives on an internal delegate object, so the static block resolves the delegate field and a
 * delegate class named by SDK level; below that, the field sits on CalendarView itself. apply
 * first checks through canHook that the needed fields resolved. It then uses the hash set from
 * WidgetHookBase so that a view whose listener is already a recording wrapper is not wrapped
 * again.
 */
package com.welvitro.testing;

import android.os.Build;
import android.view.View;
import android.widget.CalendarView;

import java.lang.reflect.Field;

public class CalendarHook extends WidgetHookBase {

	static private Field delegateField;
	static private Field listenerField;

	static {
		try {
			Class calendarClass = CalendarView.class;
			// Greater than KITKAT is the same as at least KITKAT_WATCH, matching the split in
			// canHook and readListener.
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
				delegateField = CalendarView.class.getDeclaredField("mDelegate");
				delegateField.setAccessible(true);
				try {
					calendarClass = Class.forName(calendarClassName());
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				}
			}

			listenerField = calendarClass.getDeclaredField("mOnDateChangeListener");
			listenerField.setAccessible(true);
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		}
	}

	private boolean canHook() {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT_WATCH) {
			return listenerField != null;
		} else {
			return delegateField != null && listenerField != null;
		}
	}

	private static String calendarClassName() {
		String className;
		// The delegate class name depends on SDK level, changing after Lollipop MR1.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
			className = "android.widget.CalendarViewLegacyDelegate";
		} else {
			className = "android.widget.CalendarView$LegacyCalendarViewDelegate";
		}
		return className;
	}

	private CalendarView.OnDateChangeListener readListener(View v) throws IllegalAccessException {
		Object source = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH)
				? delegateField.get(v) : v;
		return (CalendarView.OnDateChangeListener)listenerField.get(source);
	}

	@Override
	public boolean matches(View v) {
		return v instanceof CalendarView;
	}

	@Override
	public void apply(View v) {
		if (!canHook())
			return;

		try {
			CalendarView.OnDateChangeListener listener = readListener(v);
			if (!containsHash(listener)) {
				CalendarDateListener dateListener = new CalendarDateListener(this, listener);
				addHash(dateListener);
				((CalendarView)v).setOnDateChangeListener(dateListener);
			}
		}
		catch (IllegalArgumentException e1) {
			e1.printStackTrace();
		}
		catch (IllegalAccessException e) {
			e.printStackTrace();
		}
    }
}
