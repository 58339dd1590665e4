/*
 * Hooks CompoundButton widgets by reading the private checked-change listener through reflection
 * and setting a CheckedChangeListener that records changes and forwards them to it. The hash set
 * inherited from WidgetHookBase stops an installed wrapper from being wrapped again when apply
 * runs on the same button more than once.
 */
package com.welvitro.testing;

import android.view.View;
import android.widget.CompoundButton;

import java.lang.reflect.Field;

public class CheckableHook extends WidgetHookBase {

	private static Field listenerField = null;

	static {
		try {
			listenerField = CompoundButton.class.getDeclaredField("mOnCheckedChangeListener");
			listenerField.setAccessible(true);
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean matches(View v) {
		return v instanceof CompoundButton;
	}

	@Override
	public void apply(View v) {
		CompoundButton button = (CompoundButton)v;
		if (listenerField == null)
			return;
		try {
			CompoundButton.OnCheckedChangeListener listener = (CompoundButton.OnCheckedChangeListener)listenerField.get(button);
			if (!containsHash(listener)) {
				CheckedChangeListener checkedChangeListener = new CheckedChangeListener(this, listener);
				addHash(checkedChangeListener);
				button.setOnCheckedChangeListener(checkedChangeListener);
			}
		}
		catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
		catch (IllegalAccessException e) {
			e.printStackTrace();
		}
    }
}
