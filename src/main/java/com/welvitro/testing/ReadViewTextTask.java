/*
 * Runs on the main thread for GetViewText: it extracts the view's visible text with
 * VisibleTextFinder, stores it in the owner's text field, answers it as a char array with null
 * sent as empty, and finishes the signal.
 */
package com.welvitro.testing;

import android.view.View;

class ReadViewTextTask implements Runnable {
	final GetViewText owner;
	final View view;
	
	ReadViewTextTask(GetViewText owner, View view) {
		this.owner = owner;
		this.view = view;
	}

	@Override
	public void run() {
		VisibleTextFinder visibleTextFinder = new VisibleTextFinder();
		owner.text = visibleTextFinder.extractText(view);
		
		String text = owner.text;
		char[] reet = (text == null ? "" : text).toCharArray();
		Class<?> clazz = reet.getClass();
		
		owner.answer.respond(reet, clazz.getName());
		owner.signal.finish();
	}

}
