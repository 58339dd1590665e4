/*
 * Records each DatePicker date change as a "wDate" state event with a one-based month, forwards it
 * to the wrapped listener, then re-reads the picker's listener through the owning hook.
 */
package com.welvitro.testing;

import android.widget.DatePicker;

class DatePickerListener implements DatePicker.OnDateChangedListener {
	final DatePickerHook owner;
	private DatePicker.OnDateChangedListener delegate;

	public DatePickerListener(DatePickerHook outer, DatePicker.OnDateChangedListener listener) {
		owner = outer;
		delegate = null;
		delegate = listener;
	}

	public void onDateChanged(DatePicker aView, int year, int monthOfYear, int dayOfMonth) {
		UiEvent e = new UiEvent(aView, "wDate", new Object[] {
				new CalendarDate(year, monthOfYear + 1, dayOfMonth)
		}, true);
		owner.recorder.record(e);
		if (delegate != null)
			delegate.onDateChanged(aView, year, monthOfYear, dayOfMonth);
		try {
			// If this wrapper is still set, nothing happens; if the wrapped listener took its
			// place again, this wrapper is reinstalled; any other listener is wrapped through
			// installListener.
			DatePicker.OnDateChangedListener current = owner.readListener(aView);
			if (current == this)
				return;
			else if (current == delegate)
				aView.init(aView.getYear(), aView.getMonth(), aView.getDayOfMonth(), this);
			else {
				// listener has been replaced, hook the new one
				owner.installListener(aView, current);
			}
		}
		catch (IllegalArgumentException e1) {
			e1.printStackTrace();
		}
		catch (IllegalAccessException e2) {
			e2.printStackTrace();
		}
	}
}
