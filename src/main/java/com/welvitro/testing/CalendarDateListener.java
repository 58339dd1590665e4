/*
 * Wraps a CalendarView's date-change listener: each day selection is recorded as a "wDate" state
 * event through the owning hook's recorder, then passed to the wrapped listener if there is one.
 */
package com.welvitro.testing;

import android.widget.CalendarView;

class CalendarDateListener implements CalendarView.OnDateChangeListener {
	final CalendarHook owner;
	private CalendarView.OnDateChangeListener delegate;

	public CalendarDateListener(CalendarHook outer, CalendarView.OnDateChangeListener listener) {
		owner = outer;
		delegate = null;
		delegate = listener;
	}

	public void onSelectedDayChange(CalendarView aView, int year, int month, int dayOfMonth) {
		// CalendarView counts months from zero, so January arrives as 0 and is stored as 1.
		UiEvent e = new UiEvent(aView, "wDate", new Object[] {
				new CalendarDate(year, month + 1, dayOfMonth)
		}, true);
		owner.recorder.record(e);
		if (delegate != null)
			delegate.onSelectedDayChange(aView, year, month, dayOfMonth);
	}
}
