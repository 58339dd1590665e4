package com.welvitro.testing;

import android.widget.AutoCompleteTextView;
import android.widget.ListPopupWindow;
import android.widget.PopupWindow;

import java.lang.reflect.Field;

/**
 * Finds the suggestion popup window of an AutoCompleteTextView.
 */
class PopupLocator {
	static PopupWindow findPopup(AutoCompleteTextView view) {
		try {
			Field listPopupField = AutoCompleteTextView.class.getDeclaredField("mPopup");
			listPopupField.setAccessible(true);
			Object listPopup = listPopupField.get(view);
			Field popupField = ListPopupWindow.class.getDeclaredField("mPopup");
			popupField.setAccessible(true);
			return (PopupWindow) popupField.get(listPopup);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
