/*
 * Reads, through reflection, the click listener an application set on an AutoCompleteTextView,
 * which the widget keeps wrapped inside an internal pass-through listener. The static block
 * resolves both private fields once. getPassThroughListener reads the wrapper from the widget,
 * then the wrapped listener from that wrapper, and returns null if access fails.
 */
package com.welvitro.testing;

import android.view.View;
import android.widget.AutoCompleteTextView;

import java.lang.reflect.Field;

class AutoCompleteClickHelper {
	private static Field wrappedField = null;
	private static Field passThroughField = null;

	static {
		try {
			passThroughField = AutoCompleteTextView.class.getDeclaredField("mPassThroughClickListener");
			passThroughField.setAccessible(true);
			wrappedField = passThroughField.getType().getDeclaredField("mWrapped");
			wrappedField.setAccessible(true);
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		}
	}

	protected View.OnClickListener getPassThroughListener(AutoCompleteTextView widget) {
		View.OnClickListener delegate = null;
		try {
			Object passThroughListener = passThroughField.get(widget);
			delegate = (View.OnClickListener)wrappedField.get(passThroughListener);
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		return delegate;
	}
}
