/*
 * Answers the simple class name of the current activity as a char array, or an empty char array
 * when there is none, then finishes the signal.
 */
package com.welvitro.testing;

import android.app.Activity;

public class GetActivityName extends ObjAnswerTask {
	@Override
	protected void execute() {
		Activity activity = ServiceLocator.getCurrentActivity();
		if (activity == null) {
			String nill = new String("");
			
			char[] reet = nill.toCharArray();
			answer.respond(reet, char[].class.getName());
		} else {
			String name = activity.getClass().getSimpleName();
		    
		    char[] reet = name.toCharArray();
			answer.respond(reet, char[].class.getName());
		}
		
		signal.finish();
	}

}
