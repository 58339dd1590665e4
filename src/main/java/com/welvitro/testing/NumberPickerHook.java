/*
 * Hooks NumberPicker widgets by reading the private value-change listener through reflection and
 * setting a NumberPickerValueListener that wraps it, unless that listener's hash is already in the
 * set from WidgetHookBase. If the field cannot be found or read, the picker is left unhooked.
 */
package com.welvitro.testing;

import android.view.View;
import android.widget.NumberPicker;

import java.lang.reflect.Field;

public class NumberPickerHook extends WidgetHookBase {
	static private Field listenerField;
	static {
		try {
			listenerField = NumberPicker.class.getDeclaredField("mOnValueChangeListener");
			listenerField.setAccessible(true);
		} catch (NoSuchFieldException e) {
			listenerField = null;
		}
	}
	@Override
	public boolean matches(View v) {
		return v instanceof NumberPicker;
	}
	@Override
	public void apply(View v) {
		if (listenerField == null)
			return;
		NumberPicker n = (NumberPicker)v;
		try {
			NumberPicker.OnValueChangeListener listener = (NumberPicker.OnValueChangeListener)listenerField.get(n);
			if (!containsHash(listener)) {
				NumberPickerValueListener valueListener = new NumberPickerValueListener(this,
						listener);
				addHash(valueListener);
				n.setOnValueChangedListener(valueListener);
			}
		}
		catch (IllegalArgumentException e) {
			// ignored, picker stays unhooked
		}
		catch (IllegalAccessException e) {
			// ignored, picker stays unhooked
		}
	}
}
