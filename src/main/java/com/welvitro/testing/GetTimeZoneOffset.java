/*
 * Answers, as a long, the current epoch milliseconds plus the raw offset of the device's current
 * time zone, without daylight saving time.
 */
package com.welvitro.testing;

import android.text.format.Time;

import java.util.TimeZone;

public class GetTimeZoneOffset extends ObjAnswerTask {
	@Override
	protected void execute() {
		String name = Time.getCurrentTimezone();
		TimeZone tz = TimeZone.getTimeZone(name);
		
		long ms = System.currentTimeMillis();
		
		long offset = tz.getRawOffset();
		long runtimeOffset = ms + offset;
		
		answer.respond(runtimeOffset, long.class.getName());
		signal.finish();
	}

}
