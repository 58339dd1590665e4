/*
 * Hands the request to DatePickerDateTask on the main thread, which answers and finishes.
 */
package com.welvitro.testing;

public class ShowDatePicker extends ObjAnswerTask {
	@Override
	protected void execute() {
		ServiceLocator.postToMainThread(new DatePickerDateTask(this, request));
	}

}
