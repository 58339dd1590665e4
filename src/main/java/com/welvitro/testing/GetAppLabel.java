/*
 * Answers the application's label from the package manager as a char array, or sets the null error
 * when there is no application; either way the signal finishes.
 */
package com.welvitro.testing;

import android.app.Application;
import android.content.pm.PackageManager;

public class GetAppLabel extends ObjAnswerTask {
	@Override
	protected void execute() {
		Application app = ServiceLocator.getApplication();
		
		if(app == null) {
			setNullError();
		} else {
			final PackageManager pm = app.getPackageManager();
			String appName = pm.getApplicationLabel(app.getApplicationInfo()).toString();
			char[] reet = appName.toCharArray();
			answer.respond(reet, char[].class.getName());
		}
		
		signal.finish();
	}

}
