/*
 * Runs on the main thread for ShowDatePicker against a cached CalendarView or DatePicker named by
 * request.kind. With a second argument of 0 it reads a date: the first argument picks minimum (0),
 * maximum (1) or, for anything else, the current date. That date is answered as day, month and
 * year. Otherwise it sets a CalendarView to the year, month and day in arguments 2 to 4.
 */
package com.welvitro.testing;

import android.widget.CalendarView;
import android.widget.DatePicker;

import java.util.Calendar;

final class DatePickerDateTask implements Runnable {
	final ShowDatePicker owner;
	private final Command request;

	DatePickerDateTask(ShowDatePicker owner, Command request) {
		this.owner = owner;
		this.request = request;
	}

	private long getMinDate3(Object calendarView) {
		if (calendarView instanceof CalendarView) {
			return ((CalendarView) calendarView).getMinDate();
		} else if (calendarView instanceof DatePicker) {
			return ((DatePicker) calendarView).getMinDate();
		} else {
			return 0L;
		}
	}

	private long getMaxDate3(Object calendarView) {
		if (calendarView instanceof CalendarView) {
			return ((CalendarView) calendarView).getMaxDate();
		} else if (calendarView instanceof DatePicker) {
			return ((DatePicker) calendarView).getMaxDate();
		} else {
			return 0L;
		}
	}

	/**
	 * A DatePicker has no single date here, so it yields 0, the epoch in local time.
	 */
	private long getDate3(Object calendarView) {
		if (calendarView instanceof CalendarView) {
			return ((CalendarView) calendarView).getDate();
		} else if (calendarView instanceof DatePicker) {
			return 0L;
		} else {
			return 0L;
		}
	}

	@Override
	public void run() {
		ObjectCacheHolder cache = ObjectCacheHolder.getInstance();

		Object obj = cache.lookup(request.kind);
		if (obj == null || !(obj instanceof CalendarView || obj instanceof DatePicker)) {
			owner.setNullError();
			owner.signal.finish();
			return;
		}

		int arg0 = Integer.parseInt(request.types.get(0));
		int arg1 = Integer.parseInt(request.types.get(1));

		if (arg1 == 0) {
			long date;
			if (arg0 == 0) {
				date = getMinDate3(obj);
			} else if (arg0 == 1) {
				date = getMaxDate3(obj);
			} else {
				date = getDate3(obj);
			}
			Calendar miliDate = Calendar.getInstance();
			miliDate.setTimeInMillis(date);

			Integer imsec = miliDate.get(Calendar.DAY_OF_MONTH);
			owner.answer.respond(imsec, int.class.getName());

			// Calendar.MONTH is zero-based, so January is answered as 0.
			imsec = Integer.valueOf(miliDate.get(Calendar.MONTH));
			owner.answer.respond(imsec, int.class.getName());

			imsec = miliDate.get(Calendar.YEAR);
			owner.answer.respond(imsec, int.class.getName());

			owner.signal.finish();
		} else {
			if (obj instanceof CalendarView) {
				CalendarView calendarView = (CalendarView) obj;
				arg0 = Integer.parseInt(request.types.get(2));
				int arg2 = Integer.parseInt(request.types.get(3));
				int arg3 = Integer.parseInt(request.types.get(4));

				Calendar c = Calendar.getInstance();
				// Year, month and day come from arguments 2, 3 and 4, with the month zero-based;
				// the time of day stays at the current time from getInstance.
				c.set(arg0, arg2, arg3);

				long date = c.getTimeInMillis();
				try {
					calendarView.setDate(date);
				} catch (Exception e) {
					// A rejected date is clamped: one past the maximum takes the maximum, any
					// other takes the minimum.
					date = (date > calendarView.getMaxDate()) ? calendarView.getMaxDate() : calendarView.getMinDate();
					calendarView.setDate(date);
				}

				owner.signal.finish();
				return;
			}
		}
		// Reached when a set is requested on a DatePicker, which is answered as a null error.
		owner.setNullError();
		owner.signal.finish();
	}
}
