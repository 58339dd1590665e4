package com.welvitro.testing;

/**
 * A recorded date; the month is 1-based.
 */
public class CalendarDate {
	public final int year;
	public final int month;
	public final int day;

	public CalendarDate(int year, int month, int day) {
		this.year = year;
		this.month = month;
		this.day = day;
	}
}
