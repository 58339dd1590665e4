/*
 * A hook that tests whether a view matches and installs recording on it.
 */
package com.welvitro.testing;

import android.view.View;

public interface WidgetHook {
	void setRecorder(EventRecorder recorder);
	boolean matches(View widget);
	void apply(View widget);
}
