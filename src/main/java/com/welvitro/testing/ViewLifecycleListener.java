/*
 * Declares callbacks for views and activities being attached and detached, each overloaded by
 * argument type.
 */
package com.welvitro.testing;

import android.app.Activity;
import android.view.View;

public interface ViewLifecycleListener {
	
	public void onAttached(View view);
	
	public void onDetached(View view);
	
	public void onAttached(Activity activity);
	
	public void onDetached(Activity activity);
	
}
