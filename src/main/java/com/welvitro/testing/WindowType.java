/*
 * Window classes that WindowFinder assigns: application window, sub-window or attached dialog.
 */
package com.welvitro.testing;

public enum WindowType {
	APP_WINDOW,
	SUB_WINDOW,
	APP_ATTACHED_DIALOG
}
